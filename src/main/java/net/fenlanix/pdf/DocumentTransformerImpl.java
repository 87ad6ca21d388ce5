package net.fenlanix.pdf;

import java.io.InputStream;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Converts a PDF file to a page for each PDF page, holding a paragraph for each line of its text.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<PDDocument> {

	@Override
	protected PDDocument readDocument(InputStream in) throws Exception {
		return Loader.loadPDF(in.readAllBytes());
	}

	@Override
	protected void addPages(PDDocument document, IOUnit unit) throws Exception {
		// The document is closed once every page is read, also when reading fails.
		try (PDDocument pdf = document) {
			PDFTextStripper stripper = new PDFTextStripper();
			for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
				// Start and end are both i, so getText returns page i alone. PDFBox counts pages
				// from 1.
				stripper.setStartPage(i);
				stripper.setEndPage(i);
				paragraphs(newPage(), stripper.getText(pdf));
			}
		}
	}
}
