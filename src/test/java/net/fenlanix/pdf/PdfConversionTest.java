/*
 * Creates a two-page PDF with one Helvetica line per page and converts it. It checks that each PDF
 * page became its own div holding one paragraph, then renders the preview of page 2.
 */
package net.fenlanix.pdf;

import static org.junit.Assert.assertTrue;

import java.io.File;

import net.fenlanix.ConversionTestBase;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;

public class PdfConversionTest extends ConversionTestBase {

	@Test
	public void convertsEachPageAndPreview() throws Exception {
		File file = new File(folder.getRoot(), "in.pdf");
		try (PDDocument pdf = new PDDocument()) {
			for (String line : new String[] { "First page", "Second page" }) {
				PDPage page = new PDPage();
				pdf.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
					content.beginText();
					content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
					content.newLineAtOffset(50, 700);
					content.showText(line);
					content.endText();
				}
			}
			pdf.save(file);
		}
		String html = convert(file);
		// Each page holds one line of text, which paragraphs turns into exactly one p; blank lines
		// from the stripper are dropped.
		assertTrue(html, html.contains("<div><p>First page</p></div><div><p>Second page</p></div>"));
		assertPreview(2);
	}
}
