/*
 * Shared static helpers. They look up MIME types by file extension, copy input streams into
 * outputs created by an IOUnit's stream provider, measure stream length, and prepare WMF bytes.
 * They also keep numbered output directories in static state. getNextOutDir has to run before
 * getOutDir returns anything but null, and setOutDir has to run first or the names begin with
 * "null".
 */
package net.fenlanix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeMap;

import net.fenlanix.exception.XHTMLConversionException;
import net.fenlanix.io.IOUnit;

/**
 * Utility class to modularize some basic IO operations. 
 * 
 */

public final class FileUtilities {

    public static final String EXTENSION_HTML = "html";
    public static final String EXTENSION_HTM = "htm";
    public static final String EXTENSION_DOC = "doc";
    public static final String EXTENSION_DOCX = "docx";
    public static final String EXTENSION_XLS = "xls";
    public static final String EXTENSION_XLSX = "xlsx";
    public static final String EXTENSION_CSV = "csv";
    public static final String EXTENSION_PPT = "ppt";
    public static final String EXTENSION_PPTX = "pptx";
    public static final String EXTENSION_XML = "xml";
    public static final String EXTENSION_PNG = "png";

    public static final String MIME_TYPE_XLS = "application/vnd.ms-excel";
    public static final String MIME_TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String MIME_TYPE_DOC = "application/msword";
    public static final String MIME_TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String MIME_TYPE_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /**
     * Sentinel that getContentType returns for any extension missing from the table, such as
     * "csv", "pdf" or "".
     */
    public static final String UNKNOWN_FILE_TYPE = "UNKNOWN_FILE_TYPE";

    /**
     * Filled once by the static block below. Keys are lowercase extensions without the dot.
     */
    private static TreeMap<String, String> mimeTypeTable = new TreeMap<String, String>();
    /**
     * the base directory of the extracted document contents
     */
    private static String outDir;
    /**
     * Set only by getNextOutDir.
     */
    private static String currOutDir;

    static {

        // Only six pairs are registered, so the html, htm, xml and png constants above have no
        // MIME entry.
        String[][] MIMETYPE_LOOKUP = { { EXTENSION_DOC, MIME_TYPE_DOC },
                { EXTENSION_DOCX, MIME_TYPE_DOCX }, { EXTENSION_XLS, MIME_TYPE_XLS },
                { EXTENSION_XLSX, MIME_TYPE_XLSX }, { EXTENSION_PPT, MIME_TYPE_PPT },
                { EXTENSION_PPTX, MIME_TYPE_PPTX }, };

        for (int i = 0; i < MIMETYPE_LOOKUP.length; i++) {
            mimeTypeTable.put(MIMETYPE_LOOKUP[i][0], MIMETYPE_LOOKUP[i][1]);
        }
    };

    /**
     * @return the current output directory
     */
    public static String getOutDir() {
        return currOutDir;
    }

    public static String getNextOutDir() {
        // Appends the counter and then increments it. With outDir "out/" and count starting at 1,
        // the first call gives "out/1" and the next "out/2". The counter is static, so every
        // caller shares one sequence.
        currOutDir = outDir + count++;
        return currOutDir;
    }

    
    /**
     * @param dir the base output directory to set
     */
    public static void setOutDir(String dir) {
        outDir = dir;
    }


    public static String getContentType(String ext) {

        // Lowercasing lets "DOCX" match. A null ext throws NullPointerException here, and
        // getMimeType catches it.
        String contentType = mimeTypeTable.get(ext.toLowerCase());

        if (contentType == null) {

            contentType = UNKNOWN_FILE_TYPE;
        }

        return contentType;
    }

    public static String getExtension(String filename) {

        if (filename == null) {

            return null;

        }

        // Only the last dot counts, so "a.tar.gz" gives "gz" and "report." gives "". Because
        // callers pass full paths, "/my.dir/file" gives "dir/file".
        int dot = filename.lastIndexOf(".");
        if (dot == -1) {
            return "";
        }

        return filename.substring(dot + 1, filename.length());
    }

    /**
     * @param name
     * @param source
     * @param unit
     * @throws XHTMLConversionException
     */
    public static void addFile(String name, InputStream source, IOUnit unit)
            throws XHTMLConversionException {

        // The IOUnit must already have a stream provider set, or this throws NullPointerException.
        OutputStream out = unit.getStreamProvider().createFile(name);

        byte[] buf = new byte[4096];
        int length = 0;

        // Both streams are closed on exit, out first, so the caller's source can't be read again
        // afterwards.
        try (source; out) {

            while ((length = source.read(buf)) != -1) {

                out.write(buf, 0, length);

            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new XHTMLConversionException("unable to add contents to output stream", e);
        }
    }

    /**
     * Reads the whole stream into memory just to count its bytes, and closes the source. On an
     * IOException it returns the count read so far.
     */
    public static int getStreamLength(InputStream source) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buf = new byte[4096];
        int length = 0;

        try (source) {

            while ((length = source.read(buf)) != -1) {

                out.write(buf, 0, length);

            }

            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.size();
    }

    /**
     * Output directory numbering starts at 1.
     */
    private static int count = 1;

    /**
     * Copies the bytes unchanged to the named output and closes both streams, like addFile.
     */
    public static void addWMFFile(String name, InputStream source, IOUnit unit)
            throws XHTMLConversionException {
        OutputStream out = unit.getStreamProvider().createFile(name);

        byte[] buf = new byte[4096];
        int length = 0;

        try (source; out) {

            while ((length = source.read(buf)) != -1) {

                out.write(buf, 0, length);

            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new XHTMLConversionException("unable to add contents to output stream", e);
        }
    }

    private static byte[] wordWMFHeaders = { (byte) 0xd7, (byte) 0xcd, (byte) 0xc6, (byte) 0x9a, 0x00,
            0x00, 0x68, (byte) 0xf4, 0x5a, (byte) 0xf4, (byte) 0xa6, 0x0b, (byte) 0x98, 0x0b,
            (byte) 0xe8, 0x03, 0x00, 0x00, 0x00, 0x00, (byte) 0xf5, 0x54 };

    /**
     * @param buf
     * @param type
     * @return
     */
    public static byte[] initFirstWMFBytes(byte[] buf, int type) {

        // PowerPoint WMF, left as is
        if (type == ImageUtils.PPT_WMF) {
            return buf;
        }

        // Word WMF, prefixed with the placeable header
        if (type == ImageUtils.DOC_WMF) {

            // isInitNeeded returns true for every buffer, so a DOC_WMF buffer always gets the
            // header prefix.
            if (!isInitNeeded(buf)) {

                return buf;
            } else {

                // For DOC_WMF the result is the 22-byte header followed by the original bytes, so a
                // 100-byte buffer becomes 122 bytes.
                byte[] newBuf = new byte[buf.length + wordWMFHeaders.length];

                System.arraycopy(wordWMFHeaders, 0, newBuf, 0, wordWMFHeaders.length);
                System.arraycopy(buf, 0, newBuf, wordWMFHeaders.length, buf.length);

                return newBuf;
            }
        }

        // Any other type, including OTHER_WMF, returns buf unchanged.
        return buf;

    }

    private static boolean isInitNeeded(byte[] buf) {
        return true;
    }

    /**
     * A missing file is skipped silently. The stream is closed both by addFile and by this try
     * block.
     */
    public static void addFile(String name, File file, IOUnit unit) throws IOException,
            XHTMLConversionException {

        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                addFile(name, in, unit);
            }
        }
    }

    /**
     * A failed lookup returns "", which matches no MIME constant and is not UNKNOWN_FILE_TYPE
     * either, so ConversionJobfactory returns null for it.
     */
    public static String getMimeType(File file){

        try{
            return  getContentType(getExtension(file.getAbsolutePath()));        
        }catch(Exception e){
            return "";
        }
    }
    
}
