/*
 * Copies an embedded image into memory, writes it out through the unit's stream provider, and,
 * when a file id is given, adds it to the image cache and tags the img element with that id. The
 * WMF type constants are the values initFirstWMFBytes checks.
 */
package net.fenlanix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fenlanix.exception.XHTMLConversionException;
import net.fenlanix.io.IOUnit;

import org.apache.ecs.xhtml.img;

public class ImageUtils {

    public static final int PPT_WMF = 1;
    public static final int DOC_WMF = 2;
    public static final int OTHER_WMF = -1;

    public static String copyImage(InputStream is, String pictName, Double _width, Double _height,
            IOUnit unit, String fileId, img image){

        // Drops any directory part, so the output name is a bare file name.
        pictName = trim(pictName);

        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buf = new byte[4096];
            int length = 0;

            try(is; out){
                while((length = is.read(buf)) != -1){

                    out.write(buf, 0, length);
                }
            }catch(IOException e){
                e.printStackTrace();
                throw new XHTMLConversionException("unable to add contents to output stream", e);
            }
            byte[] bytes = out.toByteArray();

            // The image is written out before the size check below, so an oversized image still
            // reaches the output.
            FileUtilities.addFile(pictName, new ByteArrayInputStream(bytes), unit);

            // Images over 1159230 bytes throw here. The empty catch below swallows this, so the
            // image is neither cached nor tagged.
            if(bytes.length > 1159230){
                throw new RuntimeException("too large an image");
            }

            if(fileId != null){
                Utils.addToImageCache(fileId, pictName, new ByteArrayInputStream(bytes));
                image.addAttribute("file", fileId);
            }
        }catch(Exception e){
        }
        // Every failure is swallowed, so the trimmed name comes back whether or not the copy
        // succeeded.
        return pictName;

    }

    private static String trim(String pictName){

        // Strips up to the last slash of each kind in turn, so "a/b\\c.png" gives "c.png".
        if(pictName.indexOf("/") != -1){
            pictName = pictName.substring(pictName.lastIndexOf("/") + 1, pictName.length());
        }
        if(pictName.indexOf("\\") != -1){
            pictName = pictName.substring(pictName.lastIndexOf("\\") + 1, pictName.length());
        }

        return pictName;
    }

    private static String getImageUri(String pictName, IOUnit unit){

        // Only a FileStreamProvider has a base directory, giving e.g. "base/pic.png". Other
        // providers yield null.
        if (unit.getStreamProvider() instanceof FileStreamProvider) {

            FileStreamProvider provider = (FileStreamProvider) unit.getStreamProvider();
            return provider.getBaseDir() + "/" + pictName;
        }

        return null;
    }

}
