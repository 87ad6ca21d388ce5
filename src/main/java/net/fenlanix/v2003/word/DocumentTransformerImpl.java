/*
 * Walks the paragraphs of the HWPF range in order. A plain paragraph becomes a p built from its
 * character runs, and a table is taken whole at the first of its paragraphs met, as rows of
 * cleaned cell text. Picture runs become img elements: WMF pictures go through FileUtilities' WMF
 * path with a bare src, and the others go through picture, which also puts them in the ImageCache.
 * Control characters are stripped from all text before it is added.
 */
package net.fenlanix.v2003.word;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;
import net.fenlanix.util.FileUtilities;
import net.fenlanix.util.ImageUtils;

import org.apache.ecs.xhtml.div;
import org.apache.ecs.xhtml.img;
import org.apache.ecs.xhtml.p;
import org.apache.ecs.xhtml.table;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableRow;

/**
 * Converts a .doc document to one page: its paragraphs, with their pictures in place, and the
 * paragraphs that stand in a table as that table's cells.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<HWPFDocument> {

	@Override
	protected HWPFDocument readDocument(InputStream in) throws Exception {
		return new HWPFDocument(in);
	}

	@Override
	protected void addPages(HWPFDocument document, IOUnit unit) throws Exception {
		div page = newPage();
		Range range = document.getRange();
		PicturesTable pictures = document.getPicturesTable();
		for (int i = 0; i < range.numParagraphs(); i++) {
			Paragraph paragraph = range.getParagraph(i);
			if (paragraph.isInTable()) {
				Table table = range.getTable(paragraph);
				table rows = new table();
				for (int r = 0; r < table.numRows(); r++) {
					TableRow row = table.getRow(r);
					List<String> cells = new ArrayList<String>();
					for (int c = 0; c < row.numCells(); c++) {
						cells.add(plainText(row.getCell(c).text()));
					}
					rows.addElement(row(cells));
				}
				page.addElement(rows);
				// This skips the table's other paragraphs, and the loop's i++ supplies the last
				// step. A table of 5 paragraphs starting at i=3 resumes at i=8.
				i += table.numParagraphs() - 1;
				continue;
			}
			p html = new p();
			for (int r = 0; r < paragraph.numCharacterRuns(); r++) {
				CharacterRun run = paragraph.getCharacterRun(r);
				// A run with no picture contributes its text to the same p, so runs join with no
				// separator.
				if (!pictures.hasPicture(run)) {
					text(html, plainText(run.text()));
					continue;
				}
				Picture picture = pictures.extractPicture(run, false);
				String name = picture.suggestFullFileName();
				// WMF pictures bypass picture and the ImageCache; their bytes pass through
				// initFirstWMFBytes with DOC_WMF before they are written under the suggested name.
				if (picture.suggestPictureType() == PictureType.WMF) {
					byte[] bytes = FileUtilities.initFirstWMFBytes(picture.getContent(), ImageUtils.DOC_WMF);
					FileUtilities.addWMFFile(name, new ByteArrayInputStream(bytes), unit);
					html.addElement(new img().setSrc(name));
				} else {
					html.addElement(picture(new ByteArrayInputStream(picture.getContent()), name, picture.getWidth(), picture.getHeight(), unit));
				}
			}
			page.addElement(html);
		}
	}

	/**
	 * @return the text without Word's marks for paragraph and cell ends, pictures and fields
	 */
	private static String plainText(String text) {
		// \p{Cntrl} matches characters 0 to 31 and 127, so tabs and line breaks inside a run are
		// removed too.
		return text.replaceAll("\\p{Cntrl}", "");
	}
}
