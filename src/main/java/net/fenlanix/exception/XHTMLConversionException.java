/*
 * Checked exception used for conversion and output-stream failures, keeping the cause.
 */
package net.fenlanix.exception;

public class XHTMLConversionException extends Exception {

	public XHTMLConversionException(String msg, Throwable th){
		super(msg,th);
	}
}
