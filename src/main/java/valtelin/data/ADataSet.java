/*
 * Base cursor for data sets. It holds a current row index, a status of none, touched or over, and
 * links to one master and any number of slaves. Most row movement and value methods here return
 * fixed defaults that subclasses override. Slaves are linked with addSlave, which also sets their
 * master. Each key column pairs a master column with a slave column and gets its type from the
 * slave's own metadata. next(true) advances this set, realigns it with the master's current row
 * through compareMaster, then resets and advances each slave in turn. The alignment is a
 * merge-style scan and relies on both sets being ordered by the key columns.
 */
package valtelin.data;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据集抽象类，不同的子类实现不同的数据集，所有主从等关系由定义在此抽象类的数据集来实现。
 */
public class ADataSet {

    /**
     * 名称
     */
    private String _name;

    /**
     * 内部使用的主从关系
     */
    private KeyColumn[] _keyCols;

    /**
     * 主从关系。
     */
    // 主
    private ADataSet _master = null;

    // 从
    private ArrayList _slaves = null;

    /**
     * 当前活动行的索引
     */
    private int _rowIdx = 0;

    /**
     * 列别名、数据类型、自定义数据等在此关联加入。
     */
    protected HashMap _metaMap = new HashMap();

    /**
     * 状态
     */
    public static final int STS_NONE = 0;
    public static final int STS_TOUCHED = 1;// 被触摸过该表时，才设为1
    /**
     * Set by setOver, for example when next runs out of rows while seeking the master's key;
     * isOver tests for exactly this value.
     */
    public static final int STS_OVER = 9;

    /**
     * touch() only raises the status from none to touched and never lowers an over status, since 9
     * is not below 1; setStatus can set any value.
     */
    private int _status = STS_NONE;

    // 数据比较工具
    private Collator _collator;

    /**
     * 建立主从关系
     */
    public void addSlave(ADataSet slave) {
        // The slave list is created lazily, so getSlaves returns null until the first addSlave.
        if (_slaves == null) {
            _slaves = new ArrayList();
        }
        _slaves.add(slave);
        // The back link is what makes the slave's next() align itself with this set's current row.
        slave.setMaster(this);
    }

    public boolean hasSlave() {
        if (_slaves != null && _slaves.size() > 0) {
            return true;
        }
        return false;
    }

    public ArrayList getSlaves() {
        // Returns the list held by this set, not a copy; it is null if no slave was ever added.
        return _slaves;
    }

    /**
     * 清除主从关系。
     */
    public void clearRelations() {
        // Only this set's own master link is cleared; the slaves removed from the list keep their
        // master reference to this set.
        setMaster(null);
        if (_slaves != null) {
            _slaves.clear();
        }
    }

    //---------------------------// 主从关系 {
    /**
     * 初始化主从关键列定义
     * 
     * @param size 关键列的长度
     */
    public void initKeyColumns(int size) {
        // Allocates empty slots. Each index must be filled by setKeyColumn before compareMaster or
        // rowOfMasterDetail, which dereference every element.
        _keyCols = new KeyColumn[size];
    }

    /**
     * 设置主从关键列的定义
     * 
     * @param idx 关键列的索引，从0开始
     * @param colName 关键列的名字
     */
    public void setKeyColumn(int idx, String colName) {
        // The type comes from this set's own column, so call this on the slave after its metadata
        // is loaded. The single-name KeyColumn constructor also splits the name at a comma. The
        // base getColType gives an empty type, which KeyColumn treats as a string key.
        String colType = getColType(getColIndex(colName));
        _keyCols[idx] = new KeyColumn(colName, colType);
    }

    /**
     * Master and slave columns may have different names here; the type still comes from the
     * slave-side column.
     */
    public void setKeyColumn(int idx, String masterColName, String slaveColName) {
        String colType = getColType(getColIndex(slaveColName));
        _keyCols[idx] = new KeyColumn(masterColName, slaveColName, colType);
    }

    /**
     * 设置关键列。
     * 
     * @param keyCols 一个数组，表示关键列；
     *        如果数组的元素中包含逗号(,)，则逗号前的字段为主数据集字段名，逗号后的字段为从数据集字段名。
     */
    public void setKeyCols(String[] keyCols) {
        if (keyCols != null) {
            _keyCols = new KeyColumn[keyCols.length];
            for (int i = 0; i < keyCols.length; i++) {
                // A throwaway KeyColumn is built only to split an entry such as "ID,PARENT_ID" at
                // the comma. That gives the slave name PARENT_ID, or the whole trimmed name when
                // there is no comma, whose type is then looked up.
                String slaveCol = new KeyColumn(keyCols[i], "str").getSlaveCol();
                String colType = getColType(getColIndex(slaveCol));
                _keyCols[i] = new KeyColumn(keyCols[i], colType);
            }
        } else {
            // With the keys cleared, key columns must be set again before next() is used on a set
            // that has a master.
            _keyCols = null;
        }
    }

    /**
     * The array is kept as given, so later changes the caller makes to it affect this set.
     */
    public void setKeyCols(KeyColumn[] keyCols) {
        _keyCols = keyCols;
    }

    /**
     * 根据master的当前活动行数据，判断slave当前活动行是否是对应的同一个master的从行。
     * 
     * @param masterDs
     * @return true：是；false：否。
     */
    public boolean rowOfMasterDetail(ADataSet masterDs) {
        // Every key is compared as a string with equals, whatever its declared type, so "1" and
        // "1.0" differ. The first mismatch returns false, and an empty key array returns true.
        for (int i = 0; i < _keyCols.length; i++) {
            String mValue = masterDs.getColValue(_keyCols[i].getMasterCol());
            String dValue = this.getColValue(_keyCols[i].getSlaveCol());
            if (!mValue.equals(dValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 与主数据行进行比较
     * 
     * @param masterDs
     * @return >0表示当前从行大于主行；=0表示当前从行等于主行；<0表示当前从行小于主行。
     */
    public int compareMaster(ADataSet masterDs) {
        // Keys are compared in order and the first non-zero result decides, as in a multi-column
        // sort, with a descending key flipping the sign. Example: keys (A ascending, B
        // descending), slave (1, 5), master (1, 3). A gives 0; B gives 1, flipped to -1, so the
        // slave row counts as below the master row.
        int ret = 0;
        for (int i = 0; i < _keyCols.length; i++) {
            KeyColumn col = _keyCols[i];
            switch (col.getColType()) {
                case KeyColumn.COLTYPE_STR:
                    ret = compareMasterKeyStr(col, masterDs);
                    break;
                case KeyColumn.COLTYPE_INT:
                    ret = compareMasterKeyInt(col, masterDs);
                    break;
                case KeyColumn.COLTYPE_DOUBLE:
                    ret = compareMasterKeyDouble(col, masterDs);
                    break;
                default:
                    break;
            }
            if (ret != 0) {
                if (!col.getAsc()) {
                    ret = -ret;
                }
                return ret;
            }
        }
        return ret;
    }

    // 按字符串比较
    private int compareMasterKeyStr(KeyColumn col, ADataSet masterDs) {
        String mValue = masterDs.getColValue(col.getMasterCol());
        String dValue = this.getColValue(col.getSlaveCol());
        // Without a collator, String.compareTo orders by UTF-16 code units. setCollator switches
        // to locale-aware ordering, which should match the order the rows were sorted in.
        if (_collator == null) {
            return dValue.compareTo(mValue);
        }
        return _collator.compare(dValue, mValue);
    }

    // 按整数比较
    private int compareMasterKeyInt(KeyColumn col, ADataSet masterDs) {
        int mValue = masterDs.getColValueInt(col.getMasterCol());
        int dValue = this.getColValueInt(col.getSlaveCol());
        // Callers use only the sign, so -1, 0 or 1 is returned; a difference could overflow.
        return dValue < mValue ? -1 : (dValue == mValue ? 0 : 1);
    }

    // 按浮点数比较
    private int compareMasterKeyDouble(KeyColumn col, ADataSet masterDs) {
        // This is a plain double comparison: a NaN on either side is neither equal nor less, so it
        // compares as 1.
        double mValue = masterDs.getColValueNum(col.getMasterCol());
        double dValue = this.getColValueNum(col.getSlaveCol());
        if (dValue == mValue) {
            return 0;
        } else if (dValue < mValue) {
            return -1;
        }
        return 1;
    }
    
    //-----------------------// }



    /**
     * 被触动，表示曾经有对数据集中行的操作。
     */
    public void touch() {
        // Only a status of none is promoted, so a set already marked over stays over.
        if (_status < STS_TOUCHED) {
            _status = STS_TOUCHED;
        }
    }

    /**
     * 是否被触摸到
     */
    public boolean touched() {
        // A set also counts as touched once its row index has moved past zero, even if touch() was
        // never called.
        if (_status < STS_TOUCHED && _rowIdx <= 0) {
            return false;
        }
        return true;
    }

    // 是否遍历到了结束。
    public boolean isOver() {
        if (_status == STS_OVER) {
            return true;
        }
        return false;
    }

    public void setOver() {
        // Nothing in this class clears the over status except setStatus.
        _status = STS_OVER;
    }

    //------------------------------------------------//{

    /**
     * 指向集合的开始,即第一行的之前。
     * 
     * @param moveSlaves 为true表示让从表也移动到其开始。
     * @return 总是返回true。
     */
    public boolean beforeFirst(boolean moveSlaves) {
        // The subclass hook positions this set; its result is ignored and true is returned either
        // way.
        beforeFirst();
        
        if (moveSlaves && _slaves != null) {
            for (int i = 0; i < _slaves.size(); i++) {
                ADataSet ds = (ADataSet) _slaves.get(i);
                // Recurses with the same flag, so a whole master-slave tree is rewound depth
                // first.
                ds.beforeFirst(moveSlaves);
            }
            return true;
        }

        return true;
    }

    /**
     * 指向集合的开始,即第一行的之前。需要各子类实现。
     */
    public boolean beforeFirst() {
        // The base version moves nothing and reports failure.
        return false;
    }

    /**
     * 移动到集合的下一行。 需要各子类实现。
     * 
     * @return true表示移动到了有效的一行；false表示无下一行。
     */
    public boolean doNext() {
        // The base version always reports a row; subclasses move their cursor here and return
        // false at the end.
        return true;
    }

    public boolean next() {
        // Moving the slaves too is the default.
        return next(true);
    }

    public boolean doLast() {
        return true;
    }

    public boolean last() {
        // Unlike next, last() neither changes the row index nor realigns slaves.
        return doLast();
    }

    /**
     * 移动到集合的下一行。
     * 
     * @param moveSlaves
     *            true表示顺带移动关系表。
     * @return true表示移动到了有效的一行；false表示无下一行。
     */
    public boolean next(boolean moveSlaves) {
        // A failed move leaves the row index and the slaves untouched.
        if (!doNext()) {
            return false;
        }

        // The index counts rows delivered; each rollback below undoes this increment.
        _rowIdx++;
        // With a master, the slave is merged against the master's current key. Rows below the key
        // are skipped, a row above it is pushed back for a later master row, and only an equal row
        // is delivered.
        if (_master != null) {
            int ret = compareMaster(_master);
            // Example: master key 5 and slave key 7 mean the slave has no rows for 5, so the row
            // is stepped back for the master row with key 7 to claim.
            if (ret > 0) {// 内层多出了记录。
                doPrevious();
                _rowIdx--;
                return false;
            }
            if (ret < 0) {// 当前明细行比主行还要小，则要顺着找。
                // Skipped rows do not raise _rowIdx, which counts only the row finally delivered.
                while (true) {
                    if (!doNext()) {
                        // Running out of rows while still below the master key marks this set
                        // over.
                        setOver();
                        return false;
                    }

                    int ret2 = compareMaster(_master);
                    if (ret2 < 0) {
                        continue;
                    }
                    if (ret2 > 0) {
                        doPrevious();
                        _rowIdx--;
                        return false;
                    }
                    break;
                }
            } // end of ret<0
        } // end of _master!=null

        // Each slave restarts its count and advances once. Its own master check then aligns it
        // with this row, so a slave's index counts its rows within the current master row.
        if (moveSlaves && _slaves != null) {
            ArrayList dses = getSlaves();
            for (int i = 0; i < dses.size(); i++) {
                ADataSet ds = (ADataSet) dses.get(i);
                ds.resetRowIdx();
                ds.next();
            }
            return true;
        }

        return true;
    }

    /**
     * 移动到集合的上一行 需要各子类实现。
     */
    public boolean doPrevious() {
        // The base version moves nothing and reports failure.
        return false;
    }

    /**
     * 移动到集合的上一行。
     */
    public boolean previous() {
        // Unlike next, this changes neither the row index nor the slaves.
        return doPrevious();
    }

    /**
     * 获取数据集的总行数
     */
    public int getRowCount() {
        return 0;
    }

    /**
     * 获取数据集的总列数 需要各子类实现。
     */
    public int getColCount() {
        return 0;
    }

    //----------------------// meta {
    public void buildMetaMap() {
    }
    
    /**
     * 根据列名，获取其索引值。
     * 
     * @param colName
     * @return 未找到时返回-1
     */
    public int getColIndex(String colName) {
        // Names are matched upper-cased, so the map's keys must be stored in upper case with
        // Integer values. A null name throws here.
        Object o = _metaMap.get(colName.toUpperCase());
        if (o != null) {
            return ((Integer) o).intValue();
        }
        return -1;
    }

    /**
     * 取列类型 需要各子类实现。
     */
    public String getColType(int colIdx) {
        // The empty type is mapped by KeyColumn to a string key.
        return "";
    }

    /**
     * 取列长度
     */
    public int getColLength(int colIdx) {
        return 0;
    }

    public int getColLength(String colName) {
        return getColLength(getColIndex(colName));
    }
    //--------------------------//}

    /**
     * 直接指向某行。
     * 
     * @return true:该行可用; false:该行不可用。
     */
    public boolean absolute(int row) {
        // The base version only reports success; it neither moves nor updates the row index.
        return true;
    }

    /**
     * 返回当前行索引 从1开始
     */
    public int getAbsoluteIdx() {
        // Same counter as getRowIdx: 0 before the first next() and 1 after it. For a slave it is
        // reset to 0 each time its master advances.
        return _rowIdx;
    }

    /**
     * 以Object类型返回指定列的值 需要各子类实现。
     * 
     * @param idx
     *            该列的编号
     */
    public Object getColObject(int idx) {
        return null;
    }

    /**
     * 以String类型返回指定列的值
     * 
     * @param idx
     *            该列的编号
     */
    public String getColValue(int idx) {
        // The base value is empty, so with it every string key compares equal.
        return "";
    }

    /**
     * 以Double类型返回指定列的值
     * 
     * @param idx
     *            该列的编号
     */
    public double getColValueNum(int idx) {
        return 0;
    }

    /**
     * 以Float类型返回指定列的值
     * 
     * @param idx
     *            该列的编号
     */
    public float getColValueFloat(int idx) {
        return 0;
    }

    public int getColValueInt(int idx) {
        return 0;
    }

    public boolean getColValueBool(int idx) {
        return false;
    }

    public Object getColObject(String colName) {
        // Each by-name getter resolves the name through getColIndex and passes -1 on when the name
        // is unknown, leaving the outcome to the index-based overload.
        return getColObject(getColIndex(colName));
    }

    public String getColValue(String colName) {
        return getColValue(getColIndex(colName));
    }

    public double getColValueNum(String colName) {
        return getColValueNum(getColIndex(colName));
    }

    public float getColValueFloat(String colName) {
        return getColValueFloat(getColIndex(colName));
    }

    public int getColValueInt(String colName) {
        return getColValueInt(getColIndex(colName));
    }

    public boolean getColValueBool(String colName) {
        return getColValueBool(getColIndex(colName));
    }

    /**
     * 设置数据集的名字
     * 
     * @param name
     */
    public void setName(String name) {
        // Stored upper-cased; a null name throws.
        _name = name.toUpperCase();
    }

    /**
     * 取数据集名字
     */
    public String getName() {
        return _name;
    }

    public void setMaster(ADataSet master) {
        // Sets only this side; addSlave is what also records the slave in the master's list.
        _master = master;
    }

    public ADataSet getMaster() {
        return _master;
    }

    public void resetRowIdx() {
        // Called by the master's next before advancing this set.
        _rowIdx = 0;
    }

    public void incRowIdx() {
        // Raises the count without moving the cursor.
        _rowIdx++;
    }

    public int getRowIdx() {
        return _rowIdx;
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        // Any value is accepted, including one that turns an over status back to none.
        this._status = status;
    }


    public HashMap getMetaMap() {
        // Returns the map that getColIndex reads, not a copy.
        return _metaMap;
    }

    public void setMetaMap(HashMap map) {
        // Replaces the lookup map; key column types already resolved are not recomputed.
        _metaMap = map;
    }

    public KeyColumn[] getKeyCols() {
        return _keyCols;
    }

    public Collator getCollator() {
        return _collator;
    }

    public void setCollator(Collator collator) {
        // Affects only string key ordering in compareMaster, not rowOfMasterDetail, which uses
        // equals.
        _collator = collator;
    }
}
