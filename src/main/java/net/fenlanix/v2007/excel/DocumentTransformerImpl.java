/*
 * Reads any workbook WorkbookFactory accepts and makes one page per sheet in workbook order,
 * headed by the escaped sheet name. One DataFormatter and one formula evaluator serve every sheet,
 * so a formula shows its computed value: A1*21 with A1=2 gives 42.
 */
package net.fenlanix.v2007.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;

import org.apache.ecs.xhtml.div;
import org.apache.ecs.xhtml.h2;
import org.apache.ecs.xhtml.table;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Converts a workbook to a page for each sheet: the sheet's name, then a table of its cells as the
 * spreadsheet shows them.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<Workbook> {

	@Override
	protected Workbook readDocument(InputStream in) throws Exception {
		return WorkbookFactory.create(in);
	}

	@Override
	protected void addPages(Workbook workbook, IOUnit unit) {
		DataFormatter formatter = new DataFormatter();
		FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		for (Sheet sheet : workbook) {
			div page = newPage();
			page.addElement(text(new h2(), sheet.getSheetName()));
			table table = new table();
			for (Row row : sheet) {
				List<String> cells = new ArrayList<String>();
				// getLastCellNum is one past the last cell index, so every column up to it is
				// covered. A missing cell is null and formats as an empty string, which keeps the
				// columns aligned. Rows absent from the sheet are not iterated, so they leave no
				// row.
				for (int i = 0; i < row.getLastCellNum(); i++) {
					cells.add(formatter.formatCellValue(row.getCell(i), evaluator));
				}
				table.addElement(row(cells));
			}
			page.addElement(table);
		}
	}
}
