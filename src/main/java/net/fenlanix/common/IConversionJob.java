/*
 * Declares the contract each conversion job implements: converting an IOUnit's input, producing a
 * preview image for a page number, and accepting observers for progress.
 */
package net.fenlanix.common;

import java.util.Observer;

import net.fenlanix.exception.PreviewCreationException;
import net.fenlanix.exception.XHTMLConversionException;
import net.fenlanix.io.IOUnit;

public abstract class IConversionJob {

    public abstract  void transformDocument(IOUnit unit) throws XHTMLConversionException;

    public abstract void addObserver(Observer observer);

    public abstract void createPreviewImage(IOUnit unit, float pageNum) throws PreviewCreationException;

}
