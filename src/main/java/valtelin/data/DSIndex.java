/*
 * Keeps a sorted list of a MemDataSet's non-deleted rows, ordered by the compare method a subclass
 * supplies as the Comparator. The constructor registers the index with its data set and builds it
 * at once when the set auto-builds indexes. Otherwise buildIndex must run before getIndex returns
 * a list. An added row is sorted into place once its row data is as long as the set's current
 * metadata, so a row filled column by column is placed when its last column arrives.
 */
package valtelin.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class DSIndex implements Comparator {
    private MemDataSet ds;

    private List data; // of rows

    /**
     * Leaves ds unset; setDs must be called before buildIndex.
     */
    public DSIndex() {
    }

    public DSIndex(MemDataSet ds) {
        this.ds = ds;
        ds.addIndex(this);

        if (ds.isAutoBuildIndex()) {
            buildIndex();
        }
    }

    public void buildIndex() {
        data = new ArrayList();
        for (int i = 0; i < ds.getRows().size(); i++) {
            MemDataSetRow mdsr = (MemDataSetRow) ds.getRows().get(i);
            if (!mdsr.isDelete()) {
                data.add(mdsr);
            }
        }

        sort();

    }

    public void sort() {
        Collections.sort(data, this);
    }

    public void addData(MemDataSetRow row) {
        data.add(row);

        if (row.getRowData().size() == ds.getCurMetaLen()) {// complete new row
            sort();
        }
    }

    public void deleteData(MemDataSetRow row) {
        // Removing a row keeps the rest in order, so no re-sort is needed.
        data.remove(row);
    }

    public void updateData() {
        sort();
    }

    public void updateColumn(MemDataSetRow row) {
        if (row.getRowData().size() == ds.getCurMetaLen()) {// complete new row
            sort();
        }
    }

    public List getIndex() {
        return data;
    }

    public MemDataSet getDs() {
        return ds;
    }

    public void setDs(MemDataSet ds) {
        this.ds = ds;
    }

}
