/*
 * Walks the body elements of the .docx in document order onto one page. A paragraph becomes a p in
 * which each run's text is followed by that run's embedded pictures. Each picture is written and
 * cached through picture under the file name its data carries. A table becomes rows of cell text,
 * one cell per table cell, and any other kind of body element is passed over.
 */
package net.fenlanix.v2007.word;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;

import org.apache.ecs.xhtml.div;
import org.apache.ecs.xhtml.p;
import org.apache.ecs.xhtml.table;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * Converts a .docx document to one page: its paragraphs, with their pictures in place, and tables
 * in the order of the body.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<XWPFDocument> {

	@Override
	protected XWPFDocument readDocument(InputStream in) throws Exception {
		return new XWPFDocument(in);
	}

	@Override
	protected void addPages(XWPFDocument document, IOUnit unit) {
		div page = newPage();
		for (IBodyElement element : document.getBodyElements()) {
			if (element instanceof XWPFParagraph) {
				p paragraph = new p();
				for (XWPFRun run : ((XWPFParagraph) element).getRuns()) {
					// Text is added escaped and appended with no separator, so adjacent runs join
					// as stored.
					text(paragraph, run.text());
					for (XWPFPicture picture : run.getEmbeddedPictures()) {
						XWPFPictureData data = picture.getPictureData();
						// getDepth supplies the picture's height, and getWidth its width.
						paragraph.addElement(picture(new ByteArrayInputStream(data.getData()), data.getFileName(),
								picture.getWidth(), picture.getDepth(), unit));
					}
				}
				page.addElement(paragraph);
			} else if (element instanceof XWPFTable) {
				table table = new table();
				for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
					List<String> cells = new ArrayList<String>();
					for (XWPFTableCell cell : row.getTableCells()) {
						// A cell's text goes in as one string, with no split into paragraphs as
						// the body gets.
						cells.add(cell.getText());
					}
					table.addElement(row(cells));
				}
				page.addElement(table);
			}
		}
	}
}
