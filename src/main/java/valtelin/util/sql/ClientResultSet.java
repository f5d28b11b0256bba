/*
 * Holds a JDBC result's column descriptions and rows in memory, and lets callers move a cursor
 * over them and read or change values by 1-based column number or by column name. Each row is a
 * list of column values in _metas order, so metadata must be loaded or added before rows are read
 * in. Data can be loaded all at once, loaded in batches that carry the previous batch's last row
 * forward, or built by hand with addRow and addColumn.
 */
package valtelin.util.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class ClientResultSet
{
	private ArrayList _metas = new ArrayList();
	private ArrayList _data = new ArrayList();
	private int _rowCount = 0;
	/**
	 * Cursor into _data, 0-based, where -1 means before the first row; getAbsoluteIdx reports it
	 * 1-based.
	 */
	private int _idx = -1;
	public boolean loadFromResultSet(ResultSet rs) throws SQLException
	{
		if (rs == null) {
			return false;
		}
		// 从ResultSet中读取meta数据
		if (loadMetaFromRS(rs) == false) {
			return false;
		}
		// 从ResultSet中读取数据, 不保留之前的行
		_data = new ArrayList();
		int cnt = loadRowsFromRS(rs, 0);
		if (cnt < 0) {
			return false;
		}
		// Reset from the list size because loadRowsFromRS adds its count onto whatever _rowCount
		// held before.
		_rowCount = _data.size();
		_idx = -1;
		return true;
	}
	/**
	 * 从ResultSet中读取数据,保留上一批的最后一行; fetchSize为0时读取全部
	 */
	public int loadRowsFromRS(ResultSet rs, int fetchSize)
	{
		if (rs == null) {
			return -1;
		}
		int cnt = 0;
		try
		{
			// 从ResultSet中读取数据
			int colcount = _metas.size();
			if( _data == null ) {
				_data = new ArrayList();
            }
			// Keeps only the previous batch's last row, at position 0, and shifts the cursor back
			// by the number of rows dropped. For example, with 5 rows and the cursor on the last
			// one (4), the cursor moves to 0 and stays on that same row.
			if( _data.size() > 0 ) {
				int tot = _data.size();
				Object lastRow = _data.get(tot-1);
				_data.clear();
				_data.add(lastRow);
				_rowCount = 1;
				_idx -= tot-1; //修正位置
            }
			while (rs.next()) {
				ArrayList row = new ArrayList(colcount);
				for (int i = 0; i < colcount; i++) {
					row.add(rs.getObject(i + 1));
				}
				_data.add(row);
				cnt++;
				// The check comes after the row is added, so a fetchSize of 3 stores exactly 3
				// rows and leaves the ResultSet positioned for the next batch; a fetchSize of 0 or
				// less reads to the end.
				if(fetchSize > 0 && cnt >= fetchSize) {
					break;
			    }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		_rowCount += cnt;
		return cnt;
	}

	/**
	 * 从ResultSet中读取meta数据
	 */
	public boolean loadMetaFromRS(ResultSet rs)
	{
		if (rs == null) {
			return false;
		}
		try
		{
			ResultSetMetaData rsmd = rs.getMetaData();
			int colcount = rsmd.getColumnCount();
			_metas = new ArrayList(colcount);
			for (int i = 0; i < colcount; i++) {
				String name = rsmd.getColumnName(i + 1);
				String type = rsmd.getColumnTypeName(i + 1);
				int len = rsmd.getColumnDisplaySize(i + 1);
				_metas.add(new ClientResultSetMeta(name, type, len));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public void addMetaColumn(String colName, String colType)
	{
		_metas.add(new ClientResultSetMeta(colName, colType, 0));
	}
	public void addMetaColumn(String colName, String colType, int colLength)
	{
		_metas.add(new ClientResultSetMeta(colName, colType, colLength));
	}
	/**
	 * 返回集合前
	 */
	public void beforeFirst()
	{
		_idx = -1;
	}
	public boolean next()
	{
		if (_rowCount < 1) {
			return false;
		}
		// Moves forward only as far as the last loaded row; at the end the cursor stays where it
		// is and false is returned.
		if (_idx < _rowCount - 1) {
			_idx++;
			return true;
		}
		return false;
	}

	public boolean previous()
	{
		if (_idx > -1) {
			_idx--;
		}
		return true;
	}

	public boolean last()
	{
		_idx = _rowCount - 1;
		return true;
	}

	public boolean absolute(int row)
	{
		if (row > 0) {
			if (row > _rowCount) {
				return false;
			}
			_idx = row - 1;
			return true;
		} else if (row < 0) {
			if (-row > _rowCount) {
				return false;
			}
			// Negative rows count from the end: with 5 rows, -1 gives index 4 and -5 gives 0. Row
			// 0 leaves the cursor unchanged and returns false.
			_idx = _rowCount + row;
			return true;
		}
		return false;
	}
	public int getAbsoluteIdx()
	{
		return _idx + 1;
	}
	public ArrayList getMetaData()
	{
		return _metas;
	}
	public int getColumnCount()
	{
		return _metas.size();
	}

	public String getMetaColName(int colIndex)
	{
		return ((ClientResultSetMeta) _metas.get(colIndex - 1)).getColName();
	}
	public String getMetaColType(int colIndex)
	{
		return ((ClientResultSetMeta) _metas.get(colIndex - 1)).getColType();
	}
	public int getMetaColLength(int colIndex)
	{
		return ((ClientResultSetMeta) _metas.get(colIndex - 1)).getColLength();
	}
	public String getString(int colIndex)
	{
		ArrayList row = (ArrayList) _data.get(_idx);
		Object o = row.get(colIndex - 1);
		if (o == null) {
			// A SQL NULL comes back as the text "null", not as a Java null.
			return "null";
		}
		return o.toString();
	}
	public String getString(String colName)
	{
		int colIndex = indexOfMeta(colName);
		return getString(colIndex + 1);
	}
	/**
	 * 按列名(不区分大小写)查找列的位置,从0开始;找不到返回-1
	 */
	private int indexOfMeta(String colName)
	{
		// ClientResultSetMeta upper-cases stored names, so upper-casing the argument makes the
		// lookup case-insensitive.
		String str = colName.toUpperCase();
		for (int i = 0; i < _metas.size(); i++) {
			ClientResultSetMeta crsm = (ClientResultSetMeta) _metas.get(i);
			if (crsm.getColName().equals(str)) {
				return i;
			}
		}
		return -1;
	}
	public void setString(int colIndex, String colValue)
	{
		// Column numbers below 1 are ignored; this is also what happens to a set by an unknown
		// name, since -1 + 1 gives 0.
		if (colIndex > 0) {
			ArrayList row = (ArrayList) _data.get(_idx);
			row.set(colIndex - 1, colValue);
		}
	}
	public void setString(String colName, String colValue)
	{
		int colIndex = indexOfMeta(colName);
		setString(colIndex + 1, colValue);
	}
	public void setObject(int colIndex, Object colObject)
	{
		if (colIndex > 0) {
			ArrayList row = (ArrayList) _data.get(_idx);
			row.set(colIndex - 1, colObject);
		}
	}
	public void setObject(String colName, Object colObject)
	{
		int colIndex = indexOfMeta(colName);
		setObject(colIndex + 1, colObject);
	}
	public void addRow()
	{
		// The new row starts empty and becomes the current row, so values added with addColumn
		// fill it from left to right in column order.
		ArrayList row = new ArrayList();
		_data.add(row);
		_rowCount = _data.size();
		_idx = _rowCount - 1;
	}
	public void addColumn(String value)
	{
		ArrayList row = (ArrayList) _data.get(_idx);
		row.add(value);
	}
	public int getRowCount()
	{
		return _data.size();
	}
	
	public int size() {
		return _data.size();
	}
	

}
