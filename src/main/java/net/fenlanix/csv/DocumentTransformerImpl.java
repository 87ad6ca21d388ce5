/*
 * Reads the whole input as UTF-8 with the default CSV format into a list of records held in
 * memory. It then fills one page with a single table through row, so each field goes in escaped.
 */
package net.fenlanix.csv;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fenlanix.common.AbstractDocumentTransformer;
import net.fenlanix.io.IOUnit;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.ecs.xhtml.table;

/**
 * Converts a CSV file to one page holding a table: a row per record, a cell per field.
 */
public class DocumentTransformerImpl extends AbstractDocumentTransformer<List<CSVRecord>> {

	@Override
	protected List<CSVRecord> readDocument(InputStream in) throws Exception {
		// Closing the parser closes the reader and with it the input stream.
		try (CSVParser parser = CSVFormat.DEFAULT.parse(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			return parser.getRecords();
		}
	}

	@Override
	protected void addPages(List<CSVRecord> records, IOUnit unit) {
		table table = new table();
		for (CSVRecord record : records) {
			// CSVRecord is Iterable<String>, so it feeds row directly; a record with fewer fields
			// gives a shorter row.
			table.addElement(row(record));
		}
		newPage().addElement(table);
	}
}
