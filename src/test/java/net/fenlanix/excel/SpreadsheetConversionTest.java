/*
 * Builds the same two-sheet workbook in both the XSSF and HSSF formats and writes it under an
 * .xlsx or .xls name. It checks that each converts to the same XHTML and can preview its second
 * page.
 */
package net.fenlanix.excel;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import net.fenlanix.ConversionTestBase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class SpreadsheetConversionTest extends ConversionTestBase {

	private void assertConverts(Workbook workbook, String name) throws Exception {
		Row row = workbook.createSheet("Prices").createRow(0);
		row.createCell(0).setCellValue(2);
		// The expected 42 (2*21) shows that the converter evaluates the formula instead of
		// printing its text.
		row.createCell(1).setCellFormula("A1*21");
		workbook.createSheet("Notes").createRow(0).createCell(0).setCellValue("salt & pepper");
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		String html = convert(file);
		assertTrue(html, html.contains("<div><h2>Prices</h2><table><tr><td>2</td><td>42</td></tr></table></div>"));
		assertTrue(html, html.contains("<div><h2>Notes</h2><table><tr><td>salt &#38; pepper</td></tr></table></div>"));
		// Page 2 is the Notes sheet, so this renders the second div.
		assertPreview(2);
	}

	@Test
	public void convertsXlsx() throws Exception {
		assertConverts(new XSSFWorkbook(), "in.xlsx");
	}

	@Test
	public void convertsXls() throws Exception {
		assertConverts(new HSSFWorkbook(), "in.xls");
	}
}
