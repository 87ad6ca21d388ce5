/*
 * Tests the CSV path end to end: table output with a quoted comma and escaped markup, the exact
 * message sequence of a good run, no job for a .txt file, and the failure messages when the
 * preview page is out of range or the output folder is missing.
 */
package net.fenlanix.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import net.fenlanix.ConversionTestBase;
import net.fenlanix.common.ConversionJobfactory;
import net.fenlanix.common.UpdateMessages;
import net.fenlanix.exception.PreviewCreationException;
import net.fenlanix.exception.XHTMLConversionException;

import org.junit.Test;

public class CsvConversionTest extends ConversionTestBase {

	private File csv() throws Exception {
		File file = folder.newFile("in.csv");
		// The quoted field keeps its comma, and the unquoted a < b must come out as &#60;.
		Files.write(file.toPath(), "name,note\n\"Smith, John\",a < b\n".getBytes());
		return file;
	}

	@Test
	public void convertsToTableAndPreview() throws Exception {
		String html = convert(csv());
		assertTrue(html, html.contains("<tr><td>Smith, John</td><td>a &#60; b</td></tr>"));
		assertPreview(1);
		// The messages are checked as an exact ordered array, so adding or reordering a message in
		// transformDocument or createPreviewImage breaks this test.
		assertArrayEquals(new String[] { UpdateMessages.JOB_STARTED, UpdateMessages.DOCUMENT_CONTENTS_READ_FINISHED,
				UpdateMessages.HTML_TRANSFORMATION_STARTED, UpdateMessages.HTML_TRANSFORMATION_FINISHED,
				UpdateMessages.PREVIEW_IMAGE_CREATION_STARTED, UpdateMessages.PREVIEW_IMAGE_CREATION_FINISHED },
				messages.toArray());
	}

	@Test
	public void noJobForText() {
		assertNull(ConversionJobfactory.getTransformer(new File("a.txt")));
	}

	@Test
	public void previewPastLastPageFails() throws Exception {
		convert(csv());
		try {
			// The CSV makes one page, so page 2 is past the end: pages.get(1) throws, and
			// createPreviewImage reports PREVIEW_IMAGE_CREATION_FAILED and throws
			// PreviewCreationException.
			job.createPreviewImage(unit, 2);
			fail();
		} catch (PreviewCreationException e) {
			assertTrue(messages.contains(UpdateMessages.PREVIEW_IMAGE_CREATION_FAILED));
		}
	}

	@Test
	public void missingOutputFolderFails() throws Exception {
		try {
			// The folder is never created, so writing index.html fails in the transform step,
			// which reports HTML_TRANSFORMATION_FAILED and throws XHTMLConversionException.
			convert(csv(), new File(folder.getRoot(), "missing"));
			fail();
		} catch (XHTMLConversionException e) {
			assertTrue(messages.contains(UpdateMessages.HTML_TRANSFORMATION_FAILED));
		}
	}
}
