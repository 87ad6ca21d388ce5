/*
 * Checked exception that wraps a preview creation failure, keeping its cause.
 */
package net.fenlanix.exception;

public class PreviewCreationException extends Exception {

	public PreviewCreationException(String msg, Throwable th){
		super(msg,th);
	}
}
