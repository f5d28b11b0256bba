/*
 * Encodes one row of a tree dataset as a "<r" marker, the row's column values, its child datasets
 * and a ">r" marker, and decodes that same layout. Each column goes through a DfmData bound to the
 * dataset and a 1-based column index. The child datasets go through the row's DfmChildDs, which on
 * read gets the same dataset map. ds and colcnt must be set before reading or writing.
 */
package valtelin.data.dfm;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valtelin.data.MemTreeDataSet;
import valtelin.util.ADebug;

/**
 * 行， dfm数据集for row格式。
 * 包含本行各数据列数据值和子数据集。
 * -----
 * 总格式：cols, dataset, cols, dataset ...
 *
 */
public class DfmRow extends DfmObj {
    protected MemTreeDataSet ds;
    /**
     * Number of columns handled per row; columns are numbered 1 to colcnt, so 3 gives indices 1, 2
     * and 3.
     */
    protected int colcnt;
    /**
     * Only read fills this list, and it keeps growing across calls. desc prints the first colcnt
     * entries, so it needs a prior read whenever colcnt is above zero.
     */
    protected List cols = new ArrayList();
    protected DfmChildDs child = new DfmChildDs();
    protected Map dsmap;

    public void desc(int tab) {
        showTab(tab);
        ADebug.println(ADebug.DEBUG1, "data:");
        for (int i = 0; i < colcnt; i++) {
            DfmData col = (DfmData)cols.get(i);
            col.desc(tab+1);
        }

        showTab(tab);
        ADebug.println(ADebug.DEBUG1, "child ds:");
        child.desc(tab+1);
    }

    @Override
    public void read(InputStream is) throws Exception {
        // Two characters are consumed for the "<r" marker that write emits, and two more below for
        // ">r".
        readFixStr(is, 2);// row start
        // The new row is added before any column is read, so the values that follow belong to it.
        ds.addRow();
        for (int i = 0; i < colcnt; i++) {
            DfmData col = new DfmData();
            col.setDs(ds);
            col.setColidx(i + 1);
            col.read(is);
            cols.add(col);
        }
        child.setDs(ds);
        // 子数据集沿用本行的数据集映射
        child.setDsmap(dsmap);
        child.read(is);
        readFixStr(is, 2);// row end
    }

    @Override
    public void write(OutputStream os) throws Exception {
        DataOutputStream dos = getDataOs(os);

        // start row
        writeFixStr(dos, "<r");
        // write all cols
        for (int i = 0; i < colcnt; i++) {
            // Unlike read, write keeps no DfmData objects, so desc shows nothing from a write.
            DfmData col = new DfmData();
            col.setDs(ds);
            col.setColidx(i + 1);
            col.write(dos);
        }
        // write child ds
        child.setDs(ds);
        child.write(dos);

        // end row
        writeFixStr(dos, ">r");
    }

    public MemTreeDataSet getDs() {
        return ds;
    }
    public void setDs(MemTreeDataSet ds) {
        this.ds = ds;
    }
    public int getColcnt() {
        return colcnt;
    }
    public void setColcnt(int colcnt) {
        this.colcnt = colcnt;
    }

    public Map getDsmap() {
        return dsmap;
    }
    public void setDsmap(Map dsmap) {
        this.dsmap = dsmap;
    }
}
