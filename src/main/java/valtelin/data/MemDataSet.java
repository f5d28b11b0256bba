/*
 * Holds a table of rows in memory, filled from a JDBC ResultSet or built by hand, and walks it
 * with a cursor. loadFromResultSet reads column metadata and then rows, either all at once or in
 * batches of the fetch size. doNext and doLast pull those batches on demand, keeping only the last
 * row of the previous batch. Values are read by 1-based column index or name from the current row,
 * with optional trimming and charset recoding, and the typed getters parse the string form. Row
 * additions, deletions and value changes are passed to the registered DSIndex objects while
 * auto-building is on, and the row list can be sorted in place through this class's own compare.
 */
package valtelin.data;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valtelin.util.ADebug;

/**
 * Implements Comparator over MemDataSetRow so sort can hand itself to Collections.sort; the
 * comparison used is whichever sort call ran last.
 */
public class MemDataSet extends ADataSet implements Comparator {
  /**
   * Column metadata in column order; column n (1-based) sits at list position n-1.
   */
  private List _metas;
  /**
   * Column count used by every loop, loader, copy and dump; addMeta and setMetas keep it in step
   * with _metas, but setCurMetaLen can change it alone.
   */
  private int _curMetaLen = 0;
  /**
   * Rows held in memory, deleted ones included; with a fetch size, only the current batch plus the
   * carried-over last row of the previous batch.
   */
  private ArrayList  _rows = new ArrayList ();
  private MemDataSetRow _curRow = null;
  private int _addColIdx = 0;
  /**
   * Row count the cursor navigates by; doNextA stops at _rowCount - 1 rather than at the list
   * size.
   */
  private int _rowCount = 0;
  /**
   * 0-based cursor position in _rows; -1 means before the first row, where _curRow is null.
   */
  private int _memRowIdx = -1;
  private ResultSet _rs = null;
  /**
   * Rows per batch; 0 or less makes loadRowsFromRS read to the end in one call.
   */
  private int _fetchSize = 0;
  /**
   * Set before each read and cleared only when a batch fills up, so it stays true after the
   * ResultSet runs out or a read fails; while true, loadRowsFromRS returns 0.
   */
  private boolean _rsLoadOver = false;
  private int _realRowCount = 0;// 真实行数, 不含删除的
  private List _indexList = null;
  // 增删改行时是否自动维护索引
  private boolean _autoBuildIndex =true;
  /**
   * Target charset for recoding in getColValue; null, empty or the text "null" turns recoding off.
   */
  private String charsetName;
  /**
   * Charset used to encode the stored string to bytes before they are decoded as charsetName.
   */
  private String inCharsetName;

  public MemDataSet() {
    super();
  }
  public MemDataSet(String charsetName, String inCharsetName) {
    this.charsetName = charsetName;
    this.inCharsetName = inCharsetName;
  }
  /**
   * Builds a tree view over this data set and leaves its cursor before the first row; allRow is
   * passed straight to loadFromMDS.
   */
  public MemTreeDataSet createMemTreeDS(boolean allRow) {
    MemTreeDataSet mtds = new MemTreeDataSet(this);
    mtds.loadFromMDS(allRow);
    mtds.beforeFirst();
    return mtds;
  }
  /**
   * Returns false for a null ResultSet, a failed metadata read or a failed row read; counts and
   * cursor are set only on success.
   */
  public boolean loadFromResultSet(ResultSet rs) {
    if (rs == null) {
      return false;
    }
    if (!loadMetaFromRS(rs)) {
      return false;
    }
    // Reads the whole result set when the fetch size is 0. Otherwise it reads at most one batch,
    // and the cursor pulls later batches as it moves. Rows of an earlier result set are dropped.
    this.clear();
    this.setResultSet(rs);
    if (loadRowsFromRS(rs, _fetchSize) < 0) {
      return false;
    }
    // Because clear ran first, these counts equal the rows read in this first batch.
    _rowCount = _rows.size();
    _realRowCount=_rows.size();
    _memRowIdx = -1;
    return true;
  }
  /**
   * Replaces the metadata with one entry per ResultSet column. A driver that throws on
   * getPrecision or getScale leaves that value 0 instead of failing the load. The JDBC precision
   * goes into the meta's size and the JDBC scale into its precision.
   */
  public boolean loadMetaFromRS(ResultSet rs) {
    if (rs == null) {
      return false;
    }
    try {
      ResultSetMetaData rsmd = rs.getMetaData();
      int colcount = rsmd.getColumnCount();
      this.setMetaMaxSize(colcount);
      for (int i = 0; i < colcount; ++i) {
        String name = rsmd.getColumnName(i + 1);
        String type = rsmd.getColumnTypeName(i + 1);
        String className = rsmd.getColumnClassName(i + 1);
        int size = 0;
        try{
        size = rsmd.getPrecision(i + 1);
        }catch(Exception e){}
        int precision = 0;
        try{
        precision = rsmd.getScale(i + 1);
        }catch(Exception e){}

        this.addMeta(new MemDataSetMeta(name, type, className, size, precision));
      }
      return true;
    }
    catch (Exception e) {
      ADebug.printStackTrace(ADebug.DEBUG1, e);

    }
    return false;
  }
  /**
   * Appends up to fetchSize rows (all remaining when fetchSize is 0 or less). Returns how many
   * were read, 0 when the ResultSet is already used up, or -1 for a null ResultSet or any read
   * error.
   */
  public int loadRowsFromRS(ResultSet rs, int fetchSize) {
    if (rs == null) {
      return -1;
    }
    if (_rsLoadOver) {
      return 0;
    }
    int cnt = 0;
    try {
      // Before a further batch, every row but the last is dropped and the cursor shifted by the
      // same amount, so a cursor on the last row ends at index 0. Example: 50 rows with the cursor
      // at 49 leave one row and cursor 0; after 50 more, _rowCount is 51 and doNext moves to 1.
      if (this._rows.size() > 0) {
        int tot = this._rows.size();
        Object lastRow = this._rows.get(tot - 1);
        this._rows.clear();
        this._rows.add(lastRow);
        this._rowCount = 1;
        this._realRowCount = 1;
        _memRowIdx -= (tot - 1);
      }
      this._rsLoadOver = true;
      while (rs.next()) {
        // addRow makes the new row current and notifies indexes before its values exist; values
        // are appended to the row data directly, so indexColumn is not run for them.
        this.addRow();
        for (int i = 0; i < this._curMetaLen; ++i) {
          if (rs.getObject(i+1) == null) {
            this._curRow.getRowData().add(null);
          } else {
            Object obj = rs.getObject(i+1);
            // Blob contents become a String decoded with the platform default charset; other
            // non-null values are stored as the driver's getString text, and SQL NULL stays null.
            if(obj instanceof java.sql.Blob) {
              Blob blob = (Blob) obj;
              this._curRow.getRowData().add(new String(blob.getBytes(1, (int) blob.length())));
            } else {
              this._curRow.getRowData().add(rs.getString(i+1));
            }
          }
        }
        ++cnt;
        if (fetchSize > 0 && cnt >= fetchSize) {
          this._rsLoadOver = false;
          return cnt;
        }
      }
      return cnt;
    }
    catch (Exception e) {
      ADebug.printStackTrace(ADebug.DEBUG1, e);
    }
    return -1;
  }
  /**
   * Reads the next batch from the stored ResultSet, first loading metadata if neither rows nor
   * columns exist yet; returns -1 without a ResultSet, which keeps doNext and doLast from loading.
   */
  private int loadMore() {
    if (_rs == null) {
      return -1;
    }
    if (_rowCount < 1 && _curMetaLen < 1) {
      this.loadMetaFromRS(_rs);
    }
    return this.loadRowsFromRS(_rs, _fetchSize);
  }

  /**
   * this function not copy rows
   * @param mds
   */
  public void copyMetaFrom(MemDataSet mds) {
    int cnt = mds.getColCount();
    this.setMetaMaxSize(cnt);
    MemDataSetMeta[] metas = mds.getMetas();
    for (int i = 0; i < cnt; ++i) {
      this.addMeta(metas[i].cloneMeta());
    }
    this.buildMetaMap();
  }
  /**
   * Appends one row holding the current-row values of mds for columns 1 to this set's column
   * count; mds must be positioned on a row and have at least that many columns.
   */
  public void copyRowFrom(MemDataSet mds) {
    this.addRow();
    for (int i = 1; i <= this._curMetaLen; ++i) {
      this.addColumn(mds.getColObject(i));
    }
  }

  /**
   * Discards the existing metadata and column count; columns are then added one by one through
   * addMeta.
   */
  public void setMetaMaxSize(int size) {
    _metas = new ArrayList ();
    _curMetaLen = 0;
  }
  public void addMetaColumn(String colName, String colType, String atClass,
                         int len,int precision) {
    addMeta(new MemDataSetMeta(colName, colType, atClass, len, precision));

  }

  /**
   * Appends a column description, creating the list on first use; the name-to-index map is only
   * filled by buildMetaMap.
   */
  public void addMeta(MemDataSetMeta meta) {
    if (_metas == null) {
      _metas=new ArrayList ();
    }
    _metas.add(meta);
    _curMetaLen++;
  }
  public MemDataSetMeta getColMeta(String colName) {
    return this.getColMeta(getColIndex(colName));
  }
  public MemDataSetMeta getColMeta(int colIdx) {
    return (MemDataSetMeta) _metas.get(colIdx - 1);
  }
  public MemDataSetRow getCurRow() {
    return _curRow;
  }
  /**
   * Makes the new row current without moving _memRowIdx, so a later doNext continues from the old
   * position.
   */
  public void addRow(ArrayList  row) {
    _curRow = new MemDataSetRow(row);
    _rows.add(_curRow);
    _addColIdx = 0;
    _rowCount++;
    _realRowCount++;
    indexAdd();
  }
  public void addRow() {
    _curRow = new MemDataSetRow(new ArrayList ());
    _rows.add(_curRow);
    _addColIdx = 0;
    _rowCount++;
    _realRowCount++;
    indexAdd();
  }
  /**
   * Only flags the current row, which must not be null: it stays in _rows and in getRowCount,
   * while next skips it and _realRowCount drops by one.
   */
  public boolean deleteRow() {
    this._curRow.setDelete(true);
    _realRowCount--;
    indexDelete();
    return true;
  }

  /**
   * Appends to the current row, so values must be added in column order after addRow.
   */
  public void addColumn(String colValue) {
    this._curRow.getRowData().add(colValue);
    indexColumn();
  }
  public void addColumn(Object colValue) {
    this._curRow.getRowData().add(colValue);
    indexColumn();
  }
  /**
   * Counts deleted rows too, and with batched loading only the rows held in memory.
   */
  public int getRowCount() {
    return _rows.size();
  }
  public int getNoDeleteRowCount() {
    return _realRowCount;
  }
  public int getColCount() {
    return _curMetaLen;
  }
  public boolean beforeFirst(){
      _memRowIdx = -1;
    return true;
  }
  /**
   * -2 means no mark, since -1 is a valid cursor position before the first row.
   */
  protected int _markRowIdx=-2;
  private MemDataSetRow _markRow = null;
  public void mark(){
    _markRowIdx=_memRowIdx;
    _markRow = _curRow;
  }
  /**
   * Restores both the index and the row object; does nothing before the first mark.
   */
  public void reset(){
    if(_markRowIdx!=-2){
      _memRowIdx=_markRowIdx;
      _curRow = _markRow;
    }
  }

  /**
   * Cursor moves call this after changing _memRowIdx so that value reads use the row at that
   * index.
   */
  private void locateCurRow() {
    if (_memRowIdx < 0) {
      _curRow = null;
    }
    else {
      _curRow = (MemDataSetRow) _rows.get(_memRowIdx);
    }
  }
  /**
   * Moves within the loaded rows only; false at the end leaves the cursor on the last row.
   */
  private boolean doNextA() {
    if (_rowCount < 1) {
      return false;
    }
    if (_memRowIdx < (_rowCount - 1)) {
      ++_memRowIdx;
      return true;
    }
    return false;
  }
  /**
   * When the loaded rows run out, fetches one more batch and retries; the index shift done by
   * loadRowsFromRS makes the retry land on the first new row.
   */
  public boolean doNext() {
    boolean ret = doNextA();
    if (!ret) {
      if (this.loadMore() > 0) {
        ret = doNextA();
      }
    }
    if (ret) {
      this.locateCurRow();
    }
    return ret;
  }
  /**
   * Stops at -1 and returns true even then; rows dropped by an earlier batch cannot be reached
   * again.
   */
  public boolean doPrevious() {
    if (_memRowIdx > -1) {
      --_memRowIdx;
      this.locateCurRow();
    }
    return true;
  }
  public boolean doLast() {
    // Loads the remaining batches, so with a fetch size this is the last row of the result set.
    while (this.loadMore() > 0) {
    }
    // Without a ResultSet, loadMore returns -1 at once, so this goes to the last row in memory; it
    // returns false only when no rows are held.
    _memRowIdx = _rowCount - 1;
    if (_memRowIdx > -1) {
      this.locateCurRow();
      return true;
    }
    return false;
  }
  /**
   * Fills the inherited _metaMap with each column name and its 1-based index.
   */
  public void buildMetaMap() {
    for (int i = 0; i < _curMetaLen; ++i) {
      _metaMap.put( ( (MemDataSetMeta) _metas.get(i)).getColName(),
                   new Integer(i + 1));
    }

  }

  public String getColType(int colIdx) {
      return ((MemDataSetMeta) _metas.get(colIdx-1)).getColType();
  }
  public int getColLength(int colIdx) {
      return ((MemDataSetMeta) _metas.get(colIdx-1)).getSize();
  }
  /**
   * Takes a 0-based position checked against the full list, deleted rows included; out-of-range
   * values leave the cursor unchanged and return false.
   */
  public boolean absolute(int row) {
    if (row > -1 && row < getRowCount()) {
      _memRowIdx = row;
      this.locateCurRow();
      return true;
    }
    return false;
  }
  public int getAbsoluteIdx(){
    return _memRowIdx;
  }
  public Object getColObject(int idx) {
      return getColObject(idx, _curRow);
  }
  public Object getColObject(String colName) {
      return getColObject(this.getColIndex(colName),_curRow);
  }
  public String getColValue(int idx) {
    return getColValue(idx, _curRow);
  }
  /**
   * Any failure, such as a name whose index is out of range, is logged and gives an empty string
   * instead of an exception; the object getters by name do not catch.
   */
  public String getColValue(String colName) {
      try {
            return getColValue(this.getColIndex(colName), _curRow);
        } catch (Exception e) {
            ADebug.println(ADebug.DEBUG1, "Error: ds.getColValue, dsName = "+ this.getName()+", colName = "+colName);
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            return "";
        }
  }
  public double getColValueNum(int idx) {
    return this.getColValueNum(idx, _curRow);
  }
  public double getColValueNum(String colName) {
    return this.getColValueNum(this.getColIndex(colName), _curRow);
  }

  public float getColValueFloat(int idx) {
    return this.getColValueFloat(idx, _curRow);
  }
  public float getColValueFloat(String colName) {
    return this.getColValueFloat(this.getColIndex(colName), _curRow);
  }

  public int getColValueInt(int idx) {
    return this.getColValueInt(idx, _curRow);
  }
  public int getColValueInt(String colName) {
    return this.getColValueInt(this.getColIndex(colName), _curRow);
  }

  public boolean getColValueBool(int idx) {
    return this.getColValueBool(idx, _curRow);
  }
  public boolean getColValueBool(String colName) {
    return this.getColValueBool(this.getColIndex(colName), _curRow);
  }

  /**
   * Indexes are 1-based; a null stored value is returned as null.
   */
  public Object getColObject(int idx, MemDataSetRow row) {
      if (row.getRowData().get(idx - 1) == null) {
        return null;
      } else {
        return row.getRowData().get(idx - 1);
      }
  }
  public Object getColObject(String colName, MemDataSetRow row) {
      return getColObject(getColIndex(colName),row);
  }

  /**
   * Returns "" for a null value. A String value is trimmed when its meta asks for it and, with
   * charsetName set, encoded to inCharsetName bytes and decoded as charsetName. Any exception, for
   * example from a non-String value, restarts from toString and recodes from platform default
   * bytes instead.
   */
  public String getColValue(int idx,MemDataSetRow row) {
    if (row.getRowData().get(idx - 1) == null) {
      return "";
    }
    String value = "";
    try {
      value = (String) row.getRowData().get(idx - 1);

      if (this.getColMeta(idx).getTrim()) {
        value = value.trim();
      }
      if(charsetName != null&&!"".equals(charsetName)&&!"null".equals(charsetName)) {
        value = new String(value.getBytes(inCharsetName), charsetName);
      }
    } catch (Exception e) {
      value = row.getRowData().get(idx - 1).toString();

      if (this.getColMeta(idx).getTrim()) {
        value = value.trim();
      }
      if(charsetName != null&&!"".equals(charsetName)&&!"null".equals(charsetName)) {
        try {
          value = new String(value.getBytes(), charsetName);
        } catch (UnsupportedEncodingException e1) {
          ADebug.printStackTrace(ADebug.DEBUG1, e1);
        }
      }
    }
    return value;
  }
  public String getColValue(String colName,MemDataSetRow row){
      return getColValue(getColIndex(colName),row);
  }
  /**
   * Unparsable text, including the "" of a null value, gives 0.0 and a debug log; the float, int
   * and boolean getters below return 0 or false without logging. Example: "12.5" is 12.5 here but
   * 0 from getColValueInt.
   */
  public double getColValueNum(int idx,MemDataSetRow row){
    double value=0.0;
    try{
      value = Double.parseDouble(getColValue(idx,row).trim());
    }catch(Exception e){
      ADebug.println(ADebug.DEBUG1,"getColValueNum, value: ["+getColValue(idx,row)+"]");
      ADebug.printStackTrace(ADebug.DEBUG1, e);
    }
    return value;
  }
  public double getColValueNum(String colName,MemDataSetRow row){
    return getColValueNum(getColIndex(colName),row);
  }
  public float getColValueFloat(int idx,MemDataSetRow row){
    float value=0.0f;
    try{
      value = Float.parseFloat(getColValue(idx,row).trim());
    }catch(Exception e) {}
    return value;
  }
  public float getColValueFloat(String colName,MemDataSetRow row){
    return getColValueFloat(getColIndex(colName),row);
  }
  public int getColValueInt(int idx,MemDataSetRow row){
    int value=0;
    try{
      value = Integer.parseInt(getColValue(idx,row).trim());
    }catch(Exception e){}
    return value;
  }

  public int getColValueInt(String colName,MemDataSetRow row){
    return getColValueInt(getColIndex(colName),row);
  }
  /**
   * True only for text equal to "true" ignoring case; anything else is false.
   */
  public boolean getColValueBool(int idx,MemDataSetRow row) {
    boolean value=false;
    try{
      value = Boolean.valueOf(getColValue(idx,row).trim()).booleanValue();
    }catch(Exception e){}
    return value;
  }
  public boolean getColValueBool(String colName, MemDataSetRow row) {
    return this.getColValueBool(getColIndex(colName),row);
  }

  /**
   * A name whose index is not positive is ignored silently; the String value goes to the Object
   * overload.
   */
  public void setColValue(String colName,String colValue){
    int idx=getColIndex(colName);
    if(idx>0){
      setColValue(idx,colValue);
    }
  }
  public void setColValue(String colName, Object colValue) {
    int idx = getColIndex(colName);
    if (idx > 0) {
      setColValue(idx, colValue);
    }
  }
  /**
   * Writes into the current row at 0-based position idx-1, then lets every index update.
   */
  public void setColValue(int idx,Object colValue){
    this._curRow.setColumnValue(idx-1,colValue);
    indexUpdate();
  }
  /**
   * Returns a new array, so changing it leaves the list alone, though the meta objects themselves
   * are shared.
   */
  public MemDataSetMeta[] getMetas() {
    return (MemDataSetMeta[]) (_metas.toArray(new MemDataSetMeta[_metas.size()]));
  }

  /**
   * Replaces the metadata and column count without touching rows; the name map is left to
   * buildMetaMap.
   */
  public void setMetas(MemDataSetMeta[] metas) {
    _metas = new ArrayList ();
    _curMetaLen = 0;
    for (int i = 0; i < metas.length; ++i) {
      _metas.add(metas[i]);
      _curMetaLen ++;
    }
  }

  /**
   * Resets the finished flag so loadMore reads from the new ResultSet; rows already held are kept.
   */
  public void setResultSet(ResultSet rs) {
    this._rs = rs;
    this._rsLoadOver = false;
  }
  public ResultSet getResultSet() {
    return this._rs;
  }
  public void setFetchSize(int size) {
    this._fetchSize = size;
  }
  public int getFetchSize() {
    return this._fetchSize;
  }
  public int getCurMetaLen() {
      return _curMetaLen;
  }
  /**
   * Changes the column count used by loaders, copies and dumps without changing _metas.
   */
  public void setCurMetaLen(int metaLen) {
      this._curMetaLen=metaLen;
  }
  public int getMemRowIdx() {
      return _memRowIdx;
  }
  /**
   * Moves the index only; _curRow keeps the old row until a cursor method calls locateCurRow.
   */
  public void setMemRowIdx(int idx) {
      _memRowIdx=idx;
  }

  public String getCharsetName() {
    return charsetName;
  }
  public void setCharsetName(String charsetName) {
    this.charsetName = charsetName;
  }
  public String getInCharsetName() {
    return inCharsetName;
  }
  public void setInCharsetName(String inCharsetName) {
    this.inCharsetName = inCharsetName;
  }
  /**
   * Returns the live list that sort reorders in place.
   */
  public List getRows() {
    return _rows;
  }
  /**
   * Walks with beforeFirst and next, so it skips deleted rows and changes the caller's cursor
   * position.
   */
  public void dumpData(){
    ADebug.println(ADebug.DEBUG1,"dump MemDataSet ---- "+getName()+",  count = "+getRowCount());
    ADebug.println(ADebug.DEBUG1,"dump metas: ");
    for(int i=0;i<this._curMetaLen;i++){
      ADebug.println(ADebug.DEBUG1,"        meta col["+i+"]: "+_metas.get(i).toString());
    }
    ADebug.println(ADebug.DEBUG1,"dump rows: ");
    this.beforeFirst();
    while(this.next()){
      ADebug.println(ADebug.DEBUG1,"row ------------------------------------ ");
      for(int i=0;i<this._curMetaLen;i++){
        ADebug.println(ADebug.DEBUG1,"    col["+i+"]: "+this.getColObject(i+1));
      }
    }
  }
  /**
   * Walks _rows directly without the cursor; prints child set names and only the first _curMetaLen
   * values of each row.
   */
  public void forceDumpData(boolean containDelete){
    ADebug.println(ADebug.DEBUG1,"dump MemDataSet ---- "
                   +getName()+",  allCount = "+getRowCount()+", effectiveCount = "+getNoDeleteRowCount());
    ADebug.println(ADebug.DEBUG1,"dump metas: ");
    for(int i=0;i<this._curMetaLen;i++){
      ADebug.println(ADebug.DEBUG1,"        meta col["+i+"]: "+_metas.get(i).toString());
    }
    ADebug.println(ADebug.DEBUG1,"dump rows: ");
    for(int j=0;j<this._rows.size();j++){
      MemDataSetRow mdsr=(MemDataSetRow)_rows.get(j);
      if(!mdsr.isDelete() || containDelete) {
        ADebug.println(ADebug.DEBUG1, "row ------------------------------------ "+(mdsr.isDelete()?"Deleted":""));
        if(mdsr.getChildren()!=null && !mdsr.getChildren().isEmpty()) {
          for(int i=0;i<mdsr.getChildren().size();i++) {
            MemDataSet mds=(MemDataSet)mdsr.getChildren().get(i);
            ADebug.println(ADebug.DEBUG1, "child ------------ "+(mds.getName()));
          }
        }
        for(int i=0;i<this._curMetaLen;i++){
          ADebug.println(ADebug.DEBUG1,"    col["+i+"]: "+mdsr.getRowData().get(i));
        }
      }
    }
  }
  /**
   * Like forceDumpData, but prints every stored value of a row however many columns the metadata
   * has, and no children.
   */
  public void expediteDumpData(boolean containDelete){
    ADebug.println(ADebug.DEBUG1,"dump MemDataSet ---- "
                   +getName()+",  allCount = "+getRowCount()+", effectiveCount = "+getNoDeleteRowCount());
    ADebug.println(ADebug.DEBUG1,"dump metas: ");
    for(int i=0;i<this._curMetaLen;i++){
      ADebug.println(ADebug.DEBUG1,"        meta col["+i+"]: "+_metas.get(i).toString());
    }
    ADebug.println(ADebug.DEBUG1,"dump rows: ");
    for(int j=0;j<this._rows.size();j++){
      MemDataSetRow mdsr=(MemDataSetRow)_rows.get(j);
      if(!mdsr.isDelete() || containDelete) {
        ADebug.println(ADebug.DEBUG1, "row ------------------------------------ "+(mdsr.isDelete()?"Deleted":""));
        for(int i=0;i<mdsr.getRowData().size();i++){
          ADebug.println(ADebug.DEBUG1,"    col["+i+"]: "+mdsr.getRowData().get(i));
        }
      }
    }
  }

  public void dumpMeta() {
    ADebug.println(ADebug.DEBUG1,"dump MemDataSetMeta ---- "+getName());
    ADebug.println(ADebug.DEBUG1,"dump metas: ");
    for(int i=0;i<this._curMetaLen;i++){
      ADebug.println(ADebug.DEBUG1,"        meta col["+i+"]: "+_metas.get(i).toString());
    }
  }

  public int getRealRowCount() {
    return _realRowCount;
  }

  public Map createIndex(String colName){
    int idx=this.getColIndex(colName);
    return this.createIndex(idx);
  }

    /**
     * Maps each value of 1-based column idx to the 0-based list position of a non-deleted row;
     * with duplicate values the later row wins. The map is a snapshot and goes stale after rows
     * are added, deleted or sorted.
     */
    public Map createIndex(int idx) {
      HashMap indexMap=new HashMap();
      for(int i=0;i< _rows.size();i++){
        MemDataSetRow mdsr=(MemDataSetRow)_rows.get(i);
        if(!mdsr.isDelete()){
          indexMap.put(mdsr.getRowData().get(idx-1),new Integer(i));
        }
      }
      return indexMap;
    }

    /**
     * Repeats the move while the row reached is flagged deleted, so callers of next only see live
     * rows.
     */
    public boolean next() {
      boolean flag = super.next();
      if(flag && _curRow.isDelete()) {
        flag = next();
      }
      return flag;
    }

    /**
     * Empties the rows and resets the cursor, but keeps metadata, the ResultSet, fetch size,
     * indexes and mark.
     */
    public void clear() {
      _rowCount = 0;
      _realRowCount = 0;
      _memRowIdx = -1;
      _rows = new ArrayList();
      _curRow = null;
    }

    public List getIndexList() {
      return _indexList;
    }
    public void setIndexList(List list) {
      _indexList = list;
    }
    public void addIndex(DSIndex dsIndex) {
      if(_indexList == null) {
        _indexList = new ArrayList();
      }
      _indexList.add(dsIndex);
    }
    private boolean isIndexEmpty() {
      if(_indexList != null && _indexList.size() !=0) {
        return false;
      }
      return true;
    }
    /**
     * Each index hook does nothing without indexes or with auto-building off; this one runs when a
     * row is appended, before its values are added.
     */
    private void indexAdd() {
      if(isIndexEmpty() || !isAutoBuildIndex()) {
        return;
      }
      for(int i = 0;i < _indexList.size();i++) {
        DSIndex dsIndex = (DSIndex)_indexList.get(i);
        dsIndex.addData(_curRow);
      }
    }
    private void indexDelete() {
      if(isIndexEmpty() || !isAutoBuildIndex()) {
        return;
      }
      for(int i = 0;i < _indexList.size();i++) {
        DSIndex dsIndex = (DSIndex)_indexList.get(i);
        dsIndex.deleteData(_curRow);
      }
    }
    private void indexUpdate() {
      if(isIndexEmpty() || !isAutoBuildIndex()) {
        return;
      }
      for(int i = 0;i < _indexList.size();i++) {
        DSIndex dsIndex = (DSIndex)_indexList.get(i);
        dsIndex.updateData();
      }
    }
    /**
     * Runs after each addColumn with the current row.
     */
    private void indexColumn() {
      if(isIndexEmpty() || !isAutoBuildIndex()) {
        return;
      }
      for(int i = 0;i < _indexList.size();i++) {
        DSIndex dsIndex = (DSIndex)_indexList.get(i);
        dsIndex.updateColumn(_curRow);
      }
    }
    public boolean isAutoBuildIndex() {
      return _autoBuildIndex;
    }
    public void setAutoBuildIndex(boolean buildIndex) {
      _autoBuildIndex = buildIndex;
    }
    /**
     * Rebuilds every index even when auto-building is off, and returns true in every case.
     */
    public boolean buildAllIndex() {
      boolean result = true;
      if(isIndexEmpty()) {
        return result;
      }
      for(int i = 0;i < _indexList.size();i++) {
        DSIndex dsIndex = (DSIndex)_indexList.get(i);
        dsIndex.buildIndex();
      }
      return result;
    }
    /**
     * Sort keys and direction read by the comparator at compare time; the last sort call sets
     * them.
     */
    private String[] cols = null;
    private boolean asc;
    private SortInfo[] sortinfo = null;

    private interface DsCompareEvent {
      public int doCompare (MemDataSet ds, MemDataSetRow row1, MemDataSetRow row2);
    }
    private DsCompareEvent evt;
    /**
     * Delegates to the strategy set by the last sort; before any sort, all rows compare equal.
     */
    public int compare(Object o1, Object o2) {
      MemDataSetRow m1 = (MemDataSetRow) o1;
      MemDataSetRow m2 = (MemDataSetRow) o2;
      if(evt != null) {
        return evt.doCompare(this, m1, m2);
      }
      return 0;
    }
    public void sort(String[] cols) {
      sort(cols,true);
    }
    /**
     * Compares the getColValue strings of each key column in order, moving to the next key only on
     * a tie; text order puts "10" before "9". Descending negates the whole result.
     * Collections.sort is stable, so equal rows keep their order; deleted rows are sorted too, and
     * the cursor index is not updated.
     */
    public void sort(final String[] cols, final boolean asc) {
      this.cols = cols;
      this.asc = asc;
      evt = new DsCompareEvent (){
        public int doCompare(MemDataSet ds, MemDataSetRow mdsr1, MemDataSetRow mdsr2) {
          String[] cols = MemDataSet.this.cols;
          boolean asc = MemDataSet.this.asc;
          if(cols==null) {
            return 0;
          }
          int result = compareToAllKey(ds, mdsr1, mdsr2, cols, 0);
          if(asc)
            return result;
          else
            return -result;
        }
        private int compareToAllKey(MemDataSet ds, MemDataSetRow mdsr1, MemDataSetRow mdsr2, String[] cols, int keyIndex) {
          String key1 = ds.getColValue(cols[keyIndex], mdsr1);
          String key2 = ds.getColValue(cols[keyIndex], mdsr2);
          if (keyIndex == cols.length - 1)
            return key1.compareTo(key2);
          else {
            int result = key1.compareTo(key2);
            if (result != 0)
              return result;
            else
              return compareToAllKey(ds, mdsr1, mdsr2, cols, keyIndex+1);
          }
        }
      };

      Collections.sort(getRows(), this);
    }
    /**
     * The first SortInfo giving a non-zero result decides; null criteria make every pair equal, so
     * the stable sort leaves the order as is.
     */
    public void sort(final SortInfo[] sorts){
      sortinfo = sorts;
      evt = new DsCompareEvent() {
        public int doCompare(MemDataSet ds, MemDataSetRow row1, MemDataSetRow row2) {
          SortInfo[] sortinfo = MemDataSet.this.sortinfo;
          if(sortinfo==null) {
            return 0;
          }
          for(int i=0;i<sortinfo.length;i++) {
            int ret = sortinfo[i].compare(ds, row1, row2);
            if(ret!=0) {
              return ret;
            }
          }
          return 0;
        }
      };
      Collections.sort(getRows(), this);
      }
  }
