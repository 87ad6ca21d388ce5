/*
 * Tests the Word paths with three inputs. A .docx is built here with a paragraph, a table and a
 * paragraph holding a 20 by 20 PNG. A .doc sample is read from the test classpath. A damaged .docx
 * must fail as an XHTMLConversionException caused by DocumentContentsReadException, with the
 * matching message sent.
 */
package net.fenlanix.word;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.fenlanix.ConversionTestBase;
import net.fenlanix.common.UpdateMessages;
import net.fenlanix.exception.DocumentContentsReadException;
import net.fenlanix.exception.XHTMLConversionException;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;

public class WordConversionTest extends ConversionTestBase {

	@Test
	public void convertsDocxWithPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 20x20 PNG is enough, since only placement and the written file are checked, not
		// the pixels.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		File file = new File(folder.getRoot(), "in.docx");
		try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
			document.createParagraph().createRun().setText("First paragraph");
			XWPFTable table = document.createTable(1, 2);
			table.getRow(0).getCell(0).setText("cell one");
			table.getRow(0).getCell(1).setText("cell two");
			XWPFRun run = document.createParagraph().createRun();
			run.setText("Second paragraph");
			// Units.toEMU turns 20 points into the EMU size addPicture expects.
			run.addPicture(new ByteArrayInputStream(png.toByteArray()), Document.PICTURE_TYPE_PNG, "dot.png", Units.toEMU(20), Units.toEMU(20));
			document.write(out);
		}
		String html = convert(file);
		// The expected string fixes body order: paragraph, then table, then the second paragraph's
		// text directly followed by its picture under image1.png, the name its picture data
		// carries.
		assertTrue(html, html.contains("<p>First paragraph</p><table><tr><td>cell one</td><td>cell two</td></tr></table>"
				+ "<p>Second paragraph<img src='image1.png' file="));
		assertTrue(new File(out, "image1.png").isFile());
		assertPreview(1);
	}

	@Test
	public void convertsDoc() throws Exception {
		// sample.doc must be on the test classpath; otherwise getResource returns null and toURI
		// throws NullPointerException.
		String html = convert(new File(getClass().getResource("/sample.doc").toURI()));
		// The & in the sample must show as &#38;, and the table rows must follow the paragraph.
		assertTrue(html, html.contains("<p>Word report: fish &#38; chips</p><table><tr><td>Name</td><td>Price</td></tr>"));
	}

	@Test
	public void damagedDocxFailsToRead() throws Exception {
		File file = folder.newFile("in.docx");
		// Bytes that are not a zip make XWPFDocument fail inside readDocument, so the failure
		// comes from the read step and not from the transform.
		Files.write(file.toPath(), "not a zip".getBytes());
		try {
			convert(file);
			fail();
		} catch (XHTMLConversionException e) {
			assertTrue(e.getCause() instanceof DocumentContentsReadException);
			assertTrue(messages.contains(UpdateMessages.DOCUMENT_CONTENTS_READ_FAILED));
		}
	}
}
