package net.fenlanix.v2003.ppt;

/**
 * Converts a .ppt slide show: SlideShowFactory reads it as it reads a .pptx one.
 */
public class DocumentTransformerImpl extends net.fenlanix.v2007.ppt.DocumentTransformerImpl {
}
