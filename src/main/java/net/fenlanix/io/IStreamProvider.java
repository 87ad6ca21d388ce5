package net.fenlanix.io;

import java.io.OutputStream;

import net.fenlanix.exception.XHTMLConversionException;

/**
 * Common IO operations abstraction
 * 
 */
public interface IStreamProvider {

  /**
   * Opens a resource for writing, returning an OutputStream
   * 
   * @param name
   * @return
   * @throws XHTMLConversionException
   */
  public OutputStream createFile(String name) throws XHTMLConversionException;
}
