package net.fenlanix.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import net.fenlanix.exception.DocumentContentsReadException;
import net.fenlanix.exception.PreviewCreationException;
import net.fenlanix.exception.XHTMLConversionException;
import net.fenlanix.io.IOUnit;
import net.fenlanix.util.FileUtilities;
import net.fenlanix.util.ImageCache;
import net.fenlanix.util.ImageUtils;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.xhtml.body;
import org.apache.ecs.xhtml.div;
import org.apache.ecs.xhtml.head;
import org.apache.ecs.xhtml.html;
import org.apache.ecs.xhtml.img;
import org.apache.ecs.xhtml.meta;
import org.apache.ecs.xhtml.p;
import org.apache.ecs.xhtml.td;
import org.apache.ecs.xhtml.tr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xhtmlrenderer.extend.ReplacedElement;
import org.xhtmlrenderer.extend.UserAgentCallback;
import org.xhtmlrenderer.layout.LayoutContext;
import org.xhtmlrenderer.resource.ImageResource;
import org.xhtmlrenderer.swing.AWTFSImage;
import org.xhtmlrenderer.swing.ImageReplacedElement;
import org.xhtmlrenderer.swing.Java2DRenderer;
import org.xhtmlrenderer.swing.SwingReplacedElementFactory;

/**
 * What every transformer repeats: the observers, the steps of transformDocument and the preview.
 * A format class only reads its format, in readDocument, and adds its pages, in addPages.
 *
 * @param <D> the document as the format's library reads it
 */
public abstract class AbstractDocumentTransformer<D> extends IConversionJob {

	/** Width in pixels of a rendered preview; its height follows the page. */
	private static final int PREVIEW_WIDTH = 800;

	/** Keeps this job's pictures apart from other documents' in the ImageCache. */
	private final String fileId = UUID.randomUUID().toString();

	/**
	 * Every observer gets each message, in the order the observers were added.
	 */
	private final List<Observer> observers = new ArrayList<Observer>();

	/** One div a page of the input, filled by transformDocument. */
	private List<div> pages;

	/**
	 * Reads the input with the format's library.
	 */
	protected abstract D readDocument(InputStream in) throws Exception;

	/**
	 * Adds each page of the document as a div got from newPage, in order.
	 */
	protected abstract void addPages(D document, IOUnit unit) throws Exception;

	@Override
	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	/**
	 * Observers always get null as the Observable; only the UpdateMessages argument carries the
	 * key and data.
	 */
	private void update(String key, Object data) {
		for (Observer observer : observers) {
			observer.update(null, UpdateMessages.createUpdateMessage(key, data));
		}
	}

	@Override
	public void transformDocument(IOUnit unit) throws XHTMLConversionException {

		// The messages come in a fixed order (started, read, transformation started and finished),
		// which the tests check key by key.
		update(UpdateMessages.JOB_STARTED, null);
		D document;
		try {
			document = readDocument(unit.getInFileStream());
		} catch (Exception e) {
			// The read failure goes to observers as DocumentContentsReadException and is also the
			// cause of the thrown XHTMLConversionException, so callers can tell a read failure
			// from a transformation failure.
			DocumentContentsReadException readException = new DocumentContentsReadException("unable to read the document contents", e);
			update(UpdateMessages.DOCUMENT_CONTENTS_READ_FAILED, readException);
			throw new XHTMLConversionException("unable to read the document contents", readException);
		}
		update(UpdateMessages.DOCUMENT_CONTENTS_READ_FINISHED, null);

		update(UpdateMessages.HTML_TRANSFORMATION_STARTED, null);
		String name = "index." + FileUtilities.EXTENSION_HTML;
		try {
			// Reset before addPages, so a second transformDocument starts with no pages. newPage
			// cannot be used before this line has run.
			pages = new ArrayList<div>();
			addPages(document, unit);
			// The whole XHTML is built in memory and written once as UTF-8, the charset its meta
			// element declares.
			FileUtilities.addFile(name, new ByteArrayInputStream(xhtml(pages).getBytes(StandardCharsets.UTF_8)), unit);
		} catch (Exception e) {
			update(UpdateMessages.HTML_TRANSFORMATION_FAILED, e);
			// An XHTMLConversionException from addPages is rethrown as it is, so it is not wrapped
			// a second time.
			if (e instanceof XHTMLConversionException) {
				throw (XHTMLConversionException) e;
			}
			throw new XHTMLConversionException("unable to transform the document to XHTML", e);
		}
		// The finished message carries the name of the written file.
		update(UpdateMessages.HTML_TRANSFORMATION_FINISHED, name);
	}

	/**
	 * Renders page pageNum (1 is the first) of the XHTML that transformDocument made to
	 * preview&lt;pageNum&gt;.png, taking the pictures from the ImageCache.
	 */
	@Override
	public void createPreviewImage(IOUnit unit, float pageNum) throws PreviewCreationException {

		update(UpdateMessages.PREVIEW_IMAGE_CREATION_STARTED, null);
		// pageNum is cut to an int for both the file name and the page: 2.7 gives preview2.png
		// from the second page.
		String name = "preview" + (int) pageNum + "." + FileUtilities.EXTENSION_PNG;
		try {
			// A page past the last one, or a call before transformDocument, throws here and is
			// reported as PreviewCreationException. The page goes through xhtml alone, so it gets
			// the same head as index.html.
			String page = xhtml(Collections.singletonList(pages.get((int) pageNum - 1)));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)));

			// The width is fixed at 800 pixels; the renderer takes the height from the laid-out
			// page.
			Java2DRenderer renderer = new Java2DRenderer(document, PREVIEW_WIDTH);
			renderer.getSharedContext().setReplacedElementFactory(new SwingReplacedElementFactory() {
				@Override
				protected ReplacedElement replaceImage(UserAgentCallback uac, LayoutContext context, Element elem, int cssWidth, int cssHeight) {
					// The img's file attribute picks this job's map in the ImageCache. An img with
					// no cached picture, such as a .doc WMF, is loaded the default way.
					Map<String, ImageResource> images = ImageCache.getCache().getMap(elem.getAttribute("file"));
					ImageResource resource = images == null ? null : images.get(elem.getAttribute("src"));
					if (resource == null) {
						return super.replaceImage(uac, context, elem, cssWidth, cssHeight);
					}
					// The cast holds for entries from Utils.addToImageCache, which stores
					// AWTFSImage.
					return new ImageReplacedElement(((AWTFSImage) resource.getImage()).getImage(), cssWidth, cssHeight);
				}
			});
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// EXTENSION_PNG serves both as the file extension and as the ImageIO format name.
			ImageIO.write(renderer.getImage(), FileUtilities.EXTENSION_PNG, png);
			FileUtilities.addFile(name, new ByteArrayInputStream(png.toByteArray()), unit);
		} catch (Exception e) {
			update(UpdateMessages.PREVIEW_IMAGE_CREATION_FAILED, e);
			throw new PreviewCreationException("unable to create the preview of page " + (int) pageNum, e);
		}
		update(UpdateMessages.PREVIEW_IMAGE_CREATION_FINISHED, name);
	}

	private static String xhtml(List<div> divs) {

		// The pages are joined in list order, each div kept whole.
		body body = new body();
		for (div page : divs) {
			body.addElement(page);
		}
		meta contentType = new meta();
		contentType.setHttpEquiv("Content-Type");
		contentType.setContent("text/html; charset=UTF-8");
		html html = new html();
		html.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
		html.addElement(new head().addElement(contentType));
		return html.addElement(body).toString();
	}

	/**
	 * @return a new div, the next page of the XHTML
	 */
	protected div newPage() {
		// The div joins the list when it is made, so page order is the order of the newPage calls,
		// even when a page is filled later.
		div page = new div();
		pages.add(page);
		return page;
	}

	/**
	 * Adds the text to the element through ECS's character filter, so that markup in it stays text.
	 */
	protected static <E extends ConcreteElement> E text(E element, String text) {
		// The filter is set before the text is added, so "<" is written as "&#60;" and "&" as
		// "&#38;".
		element.setFilterState(true);
		element.addElementToRegistry(text);
		return element;
	}

	/**
	 * Adds a paragraph to the page for each line of the text that is not blank.
	 */
	protected static void paragraphs(div page, String text) {
		// \R splits on any line break, \r\n counting as one. Blank lines give no paragraph, and
		// text made only of blanks gives none at all.
		for (String line : text.split("\\R")) {
			if (!line.isBlank()) {
				page.addElement(text(new p(), line));
			}
		}
	}

	/**
	 * @return a table row with a cell for each text
	 */
	protected static tr row(Iterable<String> cells) {
		// Each cell goes through text, so markup in a cell stays text.
		tr row = new tr();
		for (String cell : cells) {
			row.addElement(text(new td(), cell));
		}
		return row;
	}

	/**
	 * Writes the picture beside the XHTML and into the ImageCache through ImageUtils.copyImage.
	 *
	 * @return the img that shows it
	 */
	protected img picture(InputStream in, String name, double width, double height, IOUnit unit) {
		img image = new img();
		// copyImage gets the img and fileId, and the img comes out with a file attribute that
		// createPreviewImage uses to find the picture.
		image.setSrc(ImageUtils.copyImage(in, name, width, height, unit, fileId, image));
		return image;
	}
}
