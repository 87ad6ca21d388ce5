/*
 * Checked exception that wraps a failure to read document contents, keeping its cause.
 */
package net.fenlanix.exception;

public class DocumentContentsReadException extends Exception {

	public DocumentContentsReadException(String msg, Throwable th){
		super(msg,th);
	}
}
