/*
 * Draws each slide at the show's page size onto a white RGB image and encodes it as PNG. That
 * image goes to picture, so it is written beside the XHTML and stored in the ImageCache. The page
 * then gets one paragraph for each non-blank line of each text shape, in shape order.
 */
package net.fenlanix.v2007.ppt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;
import net.fenlanix.util.FileUtilities;

import org.apache.ecs.xhtml.div;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;

/**
 * Converts a slide show to a page for each slide: the slide drawn as slide&lt;N&gt;.png, then the
 * text of its text shapes.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<SlideShow<?, ?>> {

	@Override
	protected SlideShow<?, ?> readDocument(InputStream in) throws Exception {
		return SlideShowFactory.create(in);
	}

	@Override
	protected void addPages(SlideShow<?, ?> show, IOUnit unit) throws Exception {
		Dimension size = show.getPageSize();
		int number = 1;
		for (Slide<?, ?> slide : show.getSlides()) {
			// The image is made one pixel per unit of page size. The white fill comes first
			// because a TYPE_INT_RGB image starts black.
			BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setPaint(Color.WHITE);
			graphics.fillRect(0, 0, size.width, size.height);
			slide.draw(graphics);
			// Disposing the graphics before encoding releases the context; the image keeps what
			// was drawn.
			graphics.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, FileUtilities.EXTENSION_PNG, png);

			div page = newPage();
			// number starts at 1 and rises once per slide, so the names run slide1.png, slide2.png
			// in slide order.
			page.addElement(picture(new ByteArrayInputStream(png.toByteArray()), "slide" + number++ + "." + FileUtilities.EXTENSION_PNG,
					size.width, size.height, unit));
			for (Shape<?, ?> shape : slide.getShapes()) {
				if (shape instanceof TextShape) {
					paragraphs(page, ((TextShape<?, ?>) shape).getText());
				}
			}
		}
	}
}
