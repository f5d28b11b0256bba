/*
 * Writes .xls workbooks through AExcel, appends to them and reads them back. Sheets are found by
 * name or by index. Columns are addressed by number from 1 or by letter, and rows by moveToRow
 * from 0. A merged block reads its top-left text. Files live in a JUnit temporary folder.
 */
package valtelin.data;

import static org.junit.Assert.*;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeNewThenAppendAndReadBack() throws Exception {
		// The out subfolder does not exist yet, and openWritable is still expected to succeed.
		String path = new File(tmp.getRoot(), "out/book.xls").getPath();
		AExcel w = new AExcel(path);
		assertTrue(w.openWritable("S1", false));
		w.next();
		// Column 1 and column B are the first two columns, so the later read of A returns v0.
		w.setValue(1, "v0");
		w.setValue("B", "w0");
		w.next();
		w.setValue("A", "v1");
		w.close();

		AExcel r = new AExcel(path);
		assertTrue(r.open("S1"));
		assertEquals(2, r.getRowCount());
		r.next();
		assertEquals("v0", r.getValue(1));
		assertEquals("w0", r.getValue("B"));
		r.next();
		assertEquals("v1", r.getValue("A"));
		r.close();

		AExcel a = new AExcel(path);
		assertTrue(a.openWritable());
		// moveToRow(1) is the second row written, the one holding v1.
		assertTrue(a.moveToRow(1));
		a.setValue("B", "w1");
		a.close();
		// Reopened by sheet index with true: the earlier cells v0 and v1 survive next to the new
		// x0 and w1, as the read-back shows.
		assertTrue(a.openWritable(0, true));
		a.moveToRow(0);
		a.setValue("C", "x0");
		a.close();

		r = new AExcel(path, true);
		assertTrue(r.open(0));
		r.moveToRow(0);
		assertEquals("v0", r.getValue("A"));
		assertEquals("x0", r.getValue("C"));
		r.moveToRow(1);
		assertEquals("v1", r.getValue(1));
		assertEquals("w1", r.getValue(2));
		r.close();

		a = new AExcel(new File(tmp.getRoot(), "byindex.xls").getPath());
		assertTrue(a.openWritable(0, false));
		a.next();
		a.setValue(1, "i0");
		a.close();
		assertTrue(a.open(0));
		a.moveToRow(0);
		assertEquals("i0", a.getValue(1));
		a.close();
	}

	@Test
	public void mergedCellsReadTheirTopLeftAndUnknownSheetFails() throws Exception {
		File file = tmp.newFile("merged.xls");
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet s = wb.createSheet("M", 0);
		s.addCell(new Label(0, 0, "top"));
		s.addCell(new Label(2, 1, "x"));
		// Cells (0,0) to (1,1) become one block, so B2 inside it reads "top", while the x at
		// column 3, row 2 lies outside it.
		s.mergeCells(0, 0, 1, 1);
		wb.write();
		wb.close();

		AExcel r = new AExcel(file.getPath());
		// An unknown sheet name makes open return false instead of throwing.
		assertFalse(new AExcel(file.getPath()).open("nope"));
		assertTrue(r.open("M"));
		r.moveToRow(1);
		assertEquals("top", r.getValue("B"));
		assertEquals("x", r.getValue(3));
		r.close();
	}
}
