package valtelin.data;

import java.sql.ResultSet;
import java.util.List;

import valtelin.util.ADebug;
import valtelin.util.sql.ClientResultSet;
import valtelin.util.sql.ClientResultSetMeta;

/**
 * <p>Title: MemoDataSet.java </p>
 * <p>Description: provide cache and fetch mechanism, then make every database have
 *     a unified interface to access, like a client offline mode.</p>
 */

public class MemoDataSet extends ADataSet {

  /**
   * Cursor positions and row numbers here are 1-based, and the column indexes used for reads and
   * writes are also 1-based.
   */
  private ClientResultSet _crs; // offline raw dataset.
  private ResultSet _rs = null; // resultSet from DB resource, if this is null, so the data can only from offline mode(txt, xml).
  private int _fetchSize = 0; // how much need to cached, 0 will cache all result.

  public MemoDataSet() {
    _crs = new ClientResultSet();
  }

  /**
   * read information from DB resource, then cache to memory, save the data as _crs,
   * MemoDataSet's data comes from ClientResultSet, and the information from ResultSet is saved in ClientResultSetMeta
   * instance. Row data will save in the map of DataEntity.
   * @param rs raw ResultSet.
   * @return success or fail.
   *
   * @see ClientResultSetMeta
   * @see valtelin.util.sql.DataEntity
   */
  public boolean loadFromResultSet(ResultSet rs) {
    // Any exception raised while loading is turned into false, so the caller never sees the cause.
    try {
      return _crs.loadFromResultSet(rs);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * need more data from DB resource or not.
   * @return >0 if table truly have data, else if no more.
   */
  private int loadMore() {
    // Without a live ResultSet this returns -1, so data built with addRow/addColumn never triggers
    // a fetch.
    if (_rs == null) {
      return -1;
    }

    // Metadata is read only once, while the cursor has not moved past row 0 and no columns exist
    // yet; later calls only append rows.
    if (_crs.getAbsoluteIdx() < 1 && _crs.getColumnCount() < 1) {
      _crs.loadMetaFromRS(_rs);
    }

    // Loads at most _fetchSize rows per call; 0 loads all remaining rows, per the field's rule.
    return _crs.loadRowsFromRS(_rs, _fetchSize);
  }

  /**
   * output all data for debug.
   */
  public void dumpData() {
    ADebug.println(ADebug.DEBUG1,
                   "dump MemoDataSet ---- " + getName() + ",  count = " + getRowCount());
    ADebug.println(ADebug.DEBUG1, "dump metas: ");

    List metas = _crs.getMetaData();

    for (int i = 0; i < metas.size(); i++) {
      ADebug.println(ADebug.DEBUG1, "        meta col[" + i + "]: " + metas.get(i));
    }

    ADebug.println(ADebug.DEBUG1, "dump rows: ");
    // This moves the shared cursor and leaves it after the last row, so callers must reposition
    // before reading.
    _crs.beforeFirst();

    while (_crs.next()) {
      for (int i = 0; i < _crs.getMetaData().size(); i++) {
        ADebug.println(ADebug.DEBUG1,
                       "    col[" + i + "]: " + _crs.getString(i + 1));
      }
    }
  }

  /**
   * add a column info to meta.
   * @param colName column name.
   * @param colType column type.
   *
   * @see valtelin.util.sql.DataEntity
   */
  public void addMetaColumn(String colName, String colType) {
    _crs.addMetaColumn(colName, colType);
  }

  /**
   * add a empty row.
   */
  public void addRow() {
    _crs.addRow();
  }

  /**
   * add a column value, the data will assign with from left to right.
   * @param value value to store in.
   */
  public void addColumn(String value) {
    _crs.addColumn(value);
  }

  /**
   * reset the cursor, so the next position will be the first row.
   * @return always true.
   */
  public boolean beforeFirst() {
    _crs.beforeFirst();
    return true;
  }

  /**
   * forward one row, if offline have the next row, return true, else if online have
   * more data return true, other return false.
   * @return has the next row or not.
   */
  public boolean doNext() {
    // Cached rows are used first; only when they run out is one more batch fetched, and the move
    // is tried once more.
    boolean ret = _crs.next();

    if (!ret && loadMore() > 0) {
      ret = _crs.next();
    }

    return ret;
  }

  /**
   * back one row.
   * @return can or can't go.
   */
  public boolean doPrevious() {
    return _crs.previous();
  }

  /**
   * seek to last, should first load more data from resultset, and then move the cursor.
   * online will load left data, offline just move the cursor.
   * @return can or can't go.
   */
  public boolean doLast() {
    // Loads batches until one comes back short, so with a nonzero fetch size last() lands on the
    // real last row. A fetch size of 0 loads all remaining rows in one call.
    while (loadMore() >= _fetchSize && _fetchSize > 0) {
      ;
    }

    return _crs.last();
  }

  /**
   * row count information.
   * @return how many rows loaded.
   * @see valtelin.util.sql.ClientResultSet
   */
  public int getRowCount() {
    return _crs.getRowCount();
  }

  /**
   * meta information.
   * @return how many columns have.
   * @see valtelin.util.sql.ClientResultSetMeta
   */
  public int getColCount() {
    return _crs.getColumnCount();
  }

  /**
   * initialize the map of meta data info, key -->  column's name which save in the meta data instance.
   * @see valtelin.util.sql.ClientResultSetMeta
   */
  public void buildMetaMap() {
    List metas = _crs.getMetaData();

    for (int i = 0; i < metas.size(); i++) {
      ClientResultSetMeta crsm = (ClientResultSetMeta)metas.get(i);
      // Names are stored in their original case, mapped to 1-based indexes that match getString.
      _metaMap.put(crsm.getColName(), new Integer(i + 1));
    }
  }

  /**
   * get specify column type name, the information saved in meta data instance.
   * @param colIdx column index.
   * @return data type.
   */
  public String getColType(int colIdx) {
    return _crs.getMetaColType(colIdx);
  }

  /**
   * the length of specify column which comes from meta data.
   * @param colIdx column index.
   * @return length, 0 -- error or dosen't have.
   */
  public int getColLength(int colIdx) {
    return _crs.getMetaColLength(colIdx);
  }

  /**
   * move to any row in the row data set.
   * @param row the row wanna go, starts with 0.
   * @return success or fail.
   */
  public boolean absolute(int row) {
    // Takes a 0-based row and converts it to the 1-based cursor, e.g. 0 -> 1. Only rows already
    // cached are accepted, since getRowCount counts loaded rows.
    if ( (row > -1) && (row < getRowCount())) {
      _crs.absolute(row + 1);
      return true;
    } else {
      return false;
    }
  }

  /**
   * which row is current position.
   * @return index.
   * @see valtelin.util.sql.ClientResultSet
   */
  public int getAbsoluteIdx() {
    return _crs.getAbsoluteIdx();
  }

  /**
   * get specify column data to string type.
   * @param idx column index(1...n).
   * @return string value format.
   */
  public String getColValue(int idx) {
    return _crs.getString(idx);
  }

  /**
   * read from dataentity to number type.
   * @param idx column index(1...n).
   * @return number format.
   */
  public double getColValueNum(int idx) {
    try {
      // Surrounding whitespace is trimmed first, e.g. " 12.5 " -> 12.5; a null or unparseable
      // value gives 0.0.
      return Double.parseDouble(getColValue(idx).trim());
    } catch (Exception e) {
      return 0.0;
    }
  }

  /**
   * read from DataEntity object to float type.
   * @param idx column index.
   * @return float format.
   */
  public float getColValueFloat(int idx) {
    try {
      return Float.parseFloat(getColValue(idx).trim());
    } catch (Exception e) {
      return 0.0f;
    }
  }

  /**
   * DataEntity --> integer.
   * @param idx column index.
   * @return integer format.
   */
  public int getColValueInt(int idx) {
    try {
      return Integer.parseInt(getColValue(idx).trim());
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * read from data entity to boolean type.
   * @param idx column index.
   * @return boolean format.
   */
  public boolean getColValueBool(int idx) {
    try {
      // Gives true only for "true" in any case; every other value, and null, gives false.
      return Boolean.valueOf(getColValue(idx).trim()).booleanValue();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * read column value to string type from DataEntity object.
   * @param colName column name.
   * @return string format.
   */
  public String getColValue(String colName) {
    return getColValue( (getColIndex(colName)));
  }

  /**
   * set column data with string type.
   * @param colName column name.
   * @param colValue column data.
   */
  public void setColValue(String colName, String colValue) {
    int idx = getColIndex(colName);
    // Only a positive index is written; for any other index the call does nothing.
    if (idx > 0) {
      _crs.setString(idx, colValue);
    }
  }

  /**
   * Same rule as setColValue: a value is stored only when the name resolves to a positive index.
   */
  public void setColObject(String colName, Object colObject) {
    int idx = getColIndex(colName);
    if (idx > 0) {
      _crs.setObject(idx, colObject);
    }
  }

  /**
   * ClientResultSet getter.
   */
  public ClientResultSet getClientResultSet() {
    return _crs;
  }

  /**
   * ResultSet setter.
   */
  public void setResultSet(ResultSet rs) {
    this._rs = rs;
  }

  /**
   * ResultSet getter.
   */
  public ResultSet getResultSet() {
    return _rs;
  }

  /**
   * FetchSize setter.
   */
  public void setFetchSize(int size) {
    this._fetchSize = size;
  }

  /**
   * FetchSize getter.
   * @return fetch size.
   */
  public int getFetchSize() {
    return this._fetchSize;
  }

}
