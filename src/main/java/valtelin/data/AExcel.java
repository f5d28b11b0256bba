/*
 * Wraps one worksheet of an Excel workbook read or written through the JXL library, with a forward
 * row cursor over its cells. One of open or openWritable loads the workbook and a sheet and caches
 * its row count. While a sheet is held, further opens return false until close(), which writes a
 * writable workbook to its file before closing it. next and moveToRow fetch a row's cells into
 * currentCells. getValue and setValue address columns from 1, or by a string that
 * JXLUtil.getColumn turns into that number.
 */
package valtelin.data;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import valtelin.util.ADebug;
import valtelin.util.excel.JXLUtil;

public class AExcel {

    private String excelPath;

    private WorkbookSettings workbookSettings;
    private Workbook workbook;
    private WritableWorkbook writableWorkbook;
    private Sheet sheet;

    private int rowIndex;
    private int maxRowCount;
    private Cell[] currentCells;

    /**
     * The row index starts at -1, before the first row, so the first next() reads row 0.
     */
    public AExcel(String excelPath) {
        super();
        this.excelPath = excelPath;
        this.workbookSettings = getWorkbookSettings(false);
        this.rowIndex = -1;
    }

    /**
     * The flag goes into the JXL settings used for reading and for new workbooks.
     */
    public AExcel(String excelPath, boolean suppressWarnings) {
        super();
        this.excelPath = excelPath;
        this.workbookSettings = getWorkbookSettings(suppressWarnings);
        this.rowIndex = -1;
    }

    private WorkbookSettings getWorkbookSettings(boolean flag) {
        WorkbookSettings wss = new WorkbookSettings();
        wss.setSuppressWarnings(flag);
        return wss;
    }

    private Workbook getWorkbook() throws BiffException, IOException {
        File file = new File(excelPath);
        // Throws if the file is missing or cannot be read as a workbook; the open methods catch
        // this and return false.
        Workbook wb = Workbook.getWorkbook(file, workbookSettings);
        return wb;
    }

    private WritableWorkbook getWritableWorkbook(boolean append) throws BiffException, IOException {
        File file = new File(excelPath);
        File parent = file.getParentFile();
        // a bare file name has no parent directory
        if (parent != null) {
            // Creates any missing directories so a new file can be written.
            parent.mkdirs();
        }

        WritableWorkbook wwb = null;
        if (append) {
            Workbook oWorkbook = Workbook.getWorkbook(file, workbookSettings);
            // Reading the file filled workbookSettings with its write-access text, so the copy gets
            // fresh settings.
            wwb = Workbook.createWorkbook(file, oWorkbook, new WorkbookSettings());
            // The source workbook can be released once the writable copy exists.
            oWorkbook.close();
        } else {
            // Without append, an empty workbook is created at this path and replaces the file's
            // contents when close() writes it.
            wwb = Workbook.createWorkbook(file, workbookSettings);
        }
        return wwb;
    }

    public boolean open() {
        // Opens the first sheet read-only.
        return open(0);
    }

    public boolean open(String sheetName) {
        boolean flag = true;
        try {
            // A second open before close() returns false and keeps the earlier workbook and sheet.
            if (sheet == null) {
                workbook = getWorkbook();
                sheet = workbook.getSheet(sheetName);
                maxRowCount = sheet.getRows();
            } else {
                flag = false;
            }
        } catch (Exception e) {
            // Failures are logged at DEBUG1 level and reported as false, leaving sheet null.
            flag = false;
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        return flag;
    }

    public boolean open(int sheetIndex) {
        boolean flag = true;
        try {
            if (sheet == null) {
                workbook = getWorkbook();
                sheet = workbook.getSheet(sheetIndex);
                maxRowCount = sheet.getRows();
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        return flag;
    }

    public boolean openWritable() {
        // Defaults to the first sheet in append mode, so the file must already exist.
        return openWritable(0, true);
    }

    public boolean openWritable(String sheetName, boolean append) {
        boolean flag = true;
        try {
            if (sheet == null) {
                writableWorkbook = getWritableWorkbook(append);
            	sheet = writableWorkbook.getSheet(sheetName);
            	// A name not present in the workbook gets a new sheet added after the last one.
            	if(sheet == null){
            		sheet = writableWorkbook.createSheet(sheetName, writableWorkbook.getSheets().length);
            	}
                maxRowCount = sheet.getRows();
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        return flag;
    }

    public boolean openWritable(int sheetIndex, boolean append) {
        boolean flag = true;
        try {
            if (sheet == null) {
                writableWorkbook = getWritableWorkbook(append);
                // A new workbook has no sheets yet; the sheet is then added after the last one.
                sheet = sheetIndex < writableWorkbook.getNumberOfSheets() ? writableWorkbook.getSheet(sheetIndex)
                        : writableWorkbook.createSheet("Sheet" + (sheetIndex + 1), writableWorkbook.getNumberOfSheets());
                maxRowCount = sheet.getRows();
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            ADebug.printStackTrace(ADebug.DEBUG1, e);
        }
        return flag;
    }

    public void close() throws IOException, WriteException {
        if (workbook != null) {
            // The read-only workbook is only released.
            workbook.close();
            workbook = null;
        }
        if (writableWorkbook != null) {
            // Only here is a writable workbook's content written to the file; without close()
            // every setValue change is lost.
            writableWorkbook.write();
            writableWorkbook.close();
            writableWorkbook = null;
        }
        // Clearing the sheet lets the next open succeed; rowIndex and maxRowCount keep their old
        // values.
        sheet = null;
    }

    public boolean beforeFirst() {
        boolean flag = true;
        // Resets only the cursor; the open sheet stays.
        rowIndex = -1;
        currentCells = null;
        return flag;
    }

    public boolean next() {
        boolean flag = true;
        // Rows are 0-based. Past the last row this returns false, but rowIndex keeps rising and
        // currentCells keeps the last row read.
        rowIndex++;
        if (rowIndex < maxRowCount) {
            currentCells = sheet.getRow(rowIndex);
        } else {
            flag = false;
        }
        return flag;
    }

    public int getCurrentIndex() {
        return rowIndex;
    }

    public Cell[] getCurrentCells() {
        return currentCells;
    }

    public boolean moveToRow(int rowIndex) {
        boolean flag = true;
        // An out-of-range row leaves the cursor unchanged.
        if (rowIndex < maxRowCount && rowIndex > -1) {
            this.rowIndex = rowIndex;
            currentCells = sheet.getRow(rowIndex);
        } else {
            flag = false;
        }
        return flag;
    }

    public int getRowCount() {
        // The count is cached at open, so rows written past it with setValue are not reached by
        // next.
        return maxRowCount;
    }

    public String getValue(int colIndex) {
        String value = null;
        // Columns are 1-based, so colIndex 1 reads currentCells[0]. A column beyond the row's
        // stored cells gives null, as does a call before any row is fetched.
        if (currentCells != null && colIndex <= currentCells.length) {
            value = JXLUtil.getCellContent(sheet, currentCells[colIndex - 1]);
        }
        return value;
    }

    public String getValue(String columnNumber) {
        return getValue(JXLUtil.getColumn(columnNumber));
    }

    public void setValue(int colIndex, String value) throws RowsExceededException, WriteException, IOException {
        // Label takes a 0-based column and row, so colIndex 3 on row 0 writes cell C1. setValue
        // works only after openWritable, since the sheet is cast to a writable one.
        Label cell = new Label(colIndex - 1, rowIndex, value);
        ((WritableSheet) sheet).addCell(cell);
    }

    public void setValue(String columnNumber, String value) throws RowsExceededException, WriteException, IOException {
        setValue(JXLUtil.getColumn(columnNumber), value);
    }

}
