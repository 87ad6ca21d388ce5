/*
 * Picks a conversion job for a file from its MIME type, which FileUtilities derives from the file
 * extension, and creates that job by reflection from a class name. Office extensions map to six
 * job classes. CSV and PDF files are not in the MIME table, so they come back as UNKNOWN_FILE_TYPE
 * and are then matched by their extension.
 */
package net.fenlanix.common;

import java.io.File;

import net.fenlanix.util.FileUtilities;

public abstract class ConversionJobfactory {

	public static IConversionJob getTransformer(File inFile){

		IConversionJob transformer = null;
		String mimeType = FileUtilities.getMimeType(inFile);
		try {

			if(FileUtilities.MIME_TYPE_DOCX.equals(mimeType)){
				// Class.forName loads the class by name at runtime, so each job class only has to
				// be on the classpath and has to have a public no-argument constructor.
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2007.word.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.MIME_TYPE_PPTX.equals(mimeType)){
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2007.ppt.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.MIME_TYPE_XLSX.equals(mimeType)){
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2007.excel.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.MIME_TYPE_DOC.equals(mimeType)){
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2003.word.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.MIME_TYPE_XLS.equals(mimeType)){
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2003.excel.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.MIME_TYPE_PPT.equals(mimeType)){
				transformer = (IConversionJob) Class.forName("net.fenlanix.v2003.ppt.DocumentTransformerImpl").newInstance();
			}
			else if(FileUtilities.UNKNOWN_FILE_TYPE.equals(mimeType)){
				// getExtension must return exactly "csv", so "DATA.CSV" gets no job, while
				// getContentType lowercases the extension, so "REPORT.DOCX" still maps.
				if("csv".equals(FileUtilities.getExtension(inFile.getAbsolutePath()))){
					transformer = (IConversionJob) Class.forName("net.fenlanix.csv.DocumentTransformerImpl").newInstance();
				}else if(inFile.getAbsolutePath().endsWith(".pdf")){
					transformer = (IConversionJob) Class.forName("net.fenlanix.pdf.DocumentTransformerImpl").newInstance();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return transformer;
	}
}
