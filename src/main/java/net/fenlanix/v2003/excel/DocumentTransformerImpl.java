package net.fenlanix.v2003.excel;

/**
 * Converts an .xls workbook: WorkbookFactory reads it as it reads an .xlsx one.
 */
public class DocumentTransformerImpl extends net.fenlanix.v2007.excel.DocumentTransformerImpl {
}
