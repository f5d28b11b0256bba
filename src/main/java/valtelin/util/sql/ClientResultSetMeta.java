package valtelin.util.sql;

public class ClientResultSetMeta
{
	private String _colName = "";
	private String _colType = "";
	private int _colLength = 0;

	public ClientResultSetMeta(String colName, String colType, int colLength)
	{
		// Upper-cased so that ClientResultSet can find columns by name. A null name or type throws
		// NullPointerException.
		setColName(colName.toUpperCase());
		setColType(colType.toUpperCase());
		setColLength(colLength);
	}
	/**
	 * @return Returns the _colLength.
	 */
	public int getColLength()
	{
		return _colLength;
	}
	/**
	 * @param length
	 *            The _colLength to set.
	 */
	public void setColLength(int length)
	{
		_colLength = length;
	}
	/**
	 * @return Returns the _colName.
	 */
	public String getColName()
	{
		return _colName;
	}
	/**
	 * @param name
	 *            The _colName to set.
	 */
	public void setColName(String name)
	{
		// Stored as given without upper-casing, so a name set here is found by name only if it is
		// already upper case.
		_colName = name;
	}
	/**
	 * @return Returns the _colType.
	 */
	public String getColType()
	{
		return _colType;
	}
	/**
	 * @param type
	 *            The _colType to set.
	 */
	public void setColType(String type)
	{
		_colType = type;
	}
}
