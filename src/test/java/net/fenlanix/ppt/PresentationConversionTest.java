/*
 * Builds a two-slide show in the .pptx and .ppt formats through the common SlideShow interface,
 * one text box per slide. It checks that each slide yields a div with its picture first and its
 * text after.
 */
package net.fenlanix.ppt;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import net.fenlanix.ConversionTestBase;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.TextBox;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.Test;

public class PresentationConversionTest extends ConversionTestBase {

	private void assertConverts(SlideShow<?, ?> show, String name) throws Exception {
		for (String text : new String[] { "Hello slides", "Second & last" }) {
			TextBox<?, ?> box = show.createSlide().createTextBox();
			box.setText(text);
			box.setAnchor(new java.awt.Rectangle(50, 50, 400, 100));
		}
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			show.write(out);
		}
		String html = convert(file);
		// Only the presence of the file attribute after src is matched, not its value.
		assertTrue(html, html.contains("<img src='slide1.png' file="));
		assertTrue(html, html.contains("/><p>Hello slides</p></div><div><img src='slide2.png' file="));
		// The & in the slide text must come out as &#38;.
		assertTrue(html, html.contains("/><p>Second &#38; last</p></div>"));
		// The slide pictures must exist as files in the output folder.
		assertTrue(new File(out, "slide1.png").isFile() && new File(out, "slide2.png").isFile());
		assertPreview(2);
	}

	@Test
	public void convertsPptx() throws Exception {
		assertConverts(new XMLSlideShow(), "in.pptx");
	}

	@Test
	public void convertsPpt() throws Exception {
		assertConverts(new HSLFSlideShow(), "in.ppt");
	}
}
