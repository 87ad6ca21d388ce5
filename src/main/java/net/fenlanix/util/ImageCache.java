/*
 * Process-wide store of decoded images, keyed by a file id and then by image name. getCache
 * creates the single instance on first use without locking. clear swaps in a new empty map, so
 * inner maps that callers already hold are not emptied.
 */
package net.fenlanix.util;

import java.util.HashMap;
import java.util.Map;

import org.xhtmlrenderer.resource.ImageResource;

public class ImageCache {

	private static ImageCache cache = null;
	
	Map<String, Map<String, ImageResource>> cacheMap = null;
	
	private ImageCache() {
		cacheMap = new HashMap<String, Map<String, ImageResource>>();
	}

	public static ImageCache getCache(){
		if(cache == null){
			cache = new ImageCache();
		}
		return cache;
	}
	
	public Map<String, ImageResource> getMap(String fileId){
		return cacheMap.get(fileId);
	}
	
	public void putMap(String fileId, Map<String, ImageResource> map){
		cacheMap.put(fileId, map);
	}
    
	public void clear(){
	    cacheMap = new HashMap<String, Map<String,ImageResource>>();
	}
}
