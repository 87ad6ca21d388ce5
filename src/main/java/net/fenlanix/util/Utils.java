package net.fenlanix.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.xhtmlrenderer.resource.ImageResource;
import org.xhtmlrenderer.swing.AWTFSImage;

public class Utils {

	/**
	 * Reads the picture and stores it under pictName in the map that ImageCache keeps for fileId,
	 * making the map on first use. A picture that Java cannot read is not stored.
	 */
	public static void addToImageCache(String fileId, String pictName, InputStream is) throws IOException {

		// ImageIO.read returns null when no reader knows the format. The throw keeps such a
		// picture out of the cache.
		BufferedImage image = ImageIO.read(is);
		if(image == null){
			throw new IOException("unable to read the picture " + pictName);
		}
		// A second picture under the same pictName replaces the first in this fileId's map.
		Map<String, ImageResource> map = ImageCache.getCache().getMap(fileId);
		if(map == null){
			map = new HashMap<String, ImageResource>();
			ImageCache.getCache().putMap(fileId, map);
		}
		// Stored as AWTFSImage, the type createPreviewImage casts to.
		map.put(pictName, new ImageResource(pictName, AWTFSImage.createImage(image)));
	}
}
