/*
 * Presents a JDBC ResultSet as a data set limited to a window of rows, from a begin index to an
 * end index. The constructor clamps the bounds and fixes the window size. beforeFirst places the
 * cursor just before the window, and doNext and doPrevious then move inside it, keeping the offset
 * in _row. Column values and metadata are read straight from the ResultSet, and read failures come
 * back as empty strings, zeros or false.
 */
package valtelin.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import valtelin.util.ADebug;

/**
 * <p>Title: RSDataSet.java </p>
 *
 * <p>Description: builder ResultSet as DataSet.</p>
 */


public class RSDataSet extends ADataSet {

  private ResultSet _rs;

  /**
   * JDBC row number where the window starts; 0 and 1 both start at JDBC row 1.
   */
  private int _bidx; // first row displayed
  private int _eidx; // last row displayed
  private int _row; // row pointer
  private int _rowCount; // all rows displayed


  public RSDataSet(ResultSet rs, int bidx, int eidx) {
    super();

    setResultSet(rs);
    setBeginIdx(bidx);
    setEndIdx(eidx);

    // A negative begin falls back to 0 and a negative end to 9999999, which leaves the window
    // open-ended in practice.
    if (_bidx < 0) {
      _bidx = 0;
    }
    if(_eidx<0){
      _eidx = 9999999;
    }

    // Window size in rows, e.g. bidx 5 and eidx 14 give 10; getRowCount reports this value whether
    // or not the ResultSet holds that many rows.
    _rowCount = _eidx-_bidx+1;
  }

  public boolean beforeFirst(){
    try {
      // absolute(bidx-1) leaves the cursor one row before the window, so the following next()
      // lands on row bidx (bidx 5 goes to row 4). _row -1 marks the position before the first
      // window row.
      if (_bidx == 0) {
        _rs.beforeFirst();
      } else {
        _rs.absolute(_bidx-1);
      }
      _row = -1;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean doNext(){
    try {
      // The _row check stops after _rowCount rows even when the ResultSet has more. _row is the
      // 0-based offset inside the window.
      if (_row < (_rowCount-1) && _rs.next()) {
          _row++;
      } else {
          return false;
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean doPrevious(){
    try {
      // Refuses to step back past the window's first row, where _row is 0.
      if (_row > 0 && _rs.previous()) {
        _row--;
      } else {
        return false;
      }
      return true;
    } catch (Exception e) {
      ADebug.printStackTrace(ADebug.DEBUG1, e);
      return false;
    }
  }

  public boolean doLast(){
    try {
      // Moves to the ResultSet's last row whatever _eidx is, and leaves _row unchanged.
      return _rs.last();
    } catch (Exception e) {
      ADebug.printStackTrace(ADebug.DEBUG1, e);
    }

    return false;
  }

  public int getRowCount(){
    return _rowCount;
  }

  public int getColCount(){
    try {
      return _rs.getMetaData().getColumnCount();
    } catch (Exception e) {
      return 0;
    }
  }

  public void buildMetaMap(){
    try {
      for (int i = 1; i <= _rs.getMetaData().getColumnCount(); i++) {
        // Names are upper-cased before storing, and each maps to its 1-based JDBC column number.
        String name = _rs.getMetaData().getColumnName(i).toUpperCase();
        this._metaMap.put(name, new Integer(i));
      }
    } catch (SQLException e) {
      ADebug.printStackTrace(ADebug.DEBUG1, e);
    }
  }

  public String getColType(int colIdx){
    try {
      return _rs.getMetaData().getColumnTypeName(colIdx);
    } catch (Exception e) {
      return "";
    }
  }

  public int getColLength(int colIdx){
    try {
      return _rs.getMetaData().getColumnDisplaySize(colIdx);
    } catch (Exception e) {
      return 0;
    }
  }

  public boolean absolute(int row){
    try {
      // row is an offset from the first row of the window, e.g. bidx 5 with row 0 goes to JDBC
      // row 5. As in beforeFirst, bidx 0 starts at row 1. _row is not updated.
      return _rs.absolute((_bidx == 0 ? 1 : _bidx)+row);
    } catch (Exception e) {
      return false;
    }
  }

  public String getColValue(int colIdx){
    try {
      return _rs.getString(colIdx);
    } catch (Exception e) {
      return "";
    }
  }

  public double getColValueNum(int colIdx){
    try {
      return _rs.getDouble(colIdx);
    } catch (Exception e) {
      return 0.0;
    }
  }

  public float getColValueFloat(int colIdx){
    try {
      return _rs.getFloat(colIdx);
    } catch (Exception e) {
      return 0;
    }
  }

  public int getColValueInt(int colIdx){
    try {
      return _rs.getInt(colIdx);
    } catch (Exception e) {
      return 0;
    }
  }

  public boolean getColValueBool(int colIdx){
    try {
      return _rs.getBoolean(colIdx);
    } catch (Exception e) {
      return false;
    }
  }

  public String getColValue(String colName){
    return getColValue(getColIndex(colName));
  }

  public double getColValueNum(String colName){
    return getColValueNum(getColIndex(colName));
  }

  public void setResultSet(ResultSet rs){
    _rs = rs;
  }

  public ResultSet getResultSet(){
    return _rs;
  }

  public void setBeginIdx(int idx){
    _bidx = idx;
  }

  public int getBeginIdx(){
    return _bidx;
  }

  public void setEndIdx(int idx){
    _eidx = idx;
  }

  public int getEndIdx(){
    return _eidx;
  }

}
