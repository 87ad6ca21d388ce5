package net.fenlanix.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.fenlanix.exception.XHTMLConversionException;
import net.fenlanix.io.IStreamProvider;

/**
 * Provides a wrapper around java I/O API
 * 
 */
public class FileStreamProvider implements IStreamProvider {

	private String baseDir;
	
	
	@Override
	public OutputStream createFile(String name) throws XHTMLConversionException{
		try{
		// The path is baseDir joined with "/". If baseDir was never set, Java string concatenation
		// makes the path begin with "null/". A missing directory surfaces as
		// XHTMLConversionException.
		return new FileOutputStream(baseDir + "/" + name);
		}catch(FileNotFoundException e){
			throw new XHTMLConversionException("unable to create outputstream for"+name,e);
	}
	}
	
	/**
	 * @param _baseDir the baseDir to set
	 */
	public void setBaseDir(String _baseDir) {
		this.baseDir = _baseDir;
	}

	/**
	 * @return the baseDir
	 */
	public String getBaseDir() {
		return baseDir;
	}
}
