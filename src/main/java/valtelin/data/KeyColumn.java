/*
 * Describes one key that pairs a master data set column with a slave column, plus the comparison
 * type and sort direction ADataSet uses to align slave rows with master rows. Type names from
 * column metadata are folded into three codes, string, integer and floating point, and any
 * unrecognised name is treated as a string.
 */
package valtelin.data;

import java.util.StringTokenizer;

/**
 * 索引定义
 */
public class KeyColumn {
	
    public final static int COLTYPE_STR = 0;
    public final static int COLTYPE_INT = 1;
    public final static int COLTYPE_DOUBLE = 2;

	/**
	 * 主表的字段名
	 */
	private String _masterCol;

	/**
	 * 从表的字段名
	 */
	private String _slaveCol;

	/**
	 * 数据类型，0：字符串类型；1：整数类型；2：浮点数类型；
	 */
	private int _colType = COLTYPE_STR;

	/**
	 * 排序方法，true：正序排序；否则为逆序排序。
	 */
	private boolean _asc = true;
	

	/**
	 * 
	 * @param masterCol
	 * @param slaveCol
	 * @param colType 列类型名，如varchar、int、double等
	 */
	public KeyColumn(String masterCol, String slaveCol, String colType){
		_masterCol = masterCol;
		_slaveCol = slaveCol;
		setColType(colType);
	}

	/**
	 * Accepts "MASTER,SLAVE" or a single name used for both sides. Only the first two
	 * comma-separated parts are read, each trimmed, so " A , B " gives A and B.
	 */
	public KeyColumn(String colName, String colType) {
        StringTokenizer stk = new StringTokenizer(colName, ",");
        // An empty name, or one made only of commas, leaves both columns null and the type at
        // string.
        if (stk.hasMoreTokens()) {
            _masterCol = stk.nextToken().trim();
            if(stk.hasMoreTokens()) {
            	_slaveCol = stk.nextToken().trim();
            }else{
            	_slaveCol = _masterCol;
            }
            setColType(colType);
        }
	}

	private void setColType(String colType) {
	    // Matching ignores case, so "VARCHAR2" and "Integer" are recognised; a null type throws.
	    String str = colType.toLowerCase();
	    if(str.equals("varchar")){
	    	_colType = COLTYPE_STR;
	    }else if(str.equals("str")){
	    	_colType = COLTYPE_STR;
	    }else if(str.equals("char")){
	    	_colType = COLTYPE_STR;
	    }else if(str.equals("varchar2")){
	    	_colType = COLTYPE_STR;
	    }else if(str.equals("int")){
	    	_colType = COLTYPE_INT;
	    }else if(str.equals("integer")){
	    	_colType = COLTYPE_INT;
	    }else if(str.equals("float")){
	    	_colType = COLTYPE_DOUBLE;
	    }else if(str.equals("double")){
	    	_colType = COLTYPE_DOUBLE;
	    }else if(str.equals("numeric")){
	    	_colType = COLTYPE_DOUBLE;
	    }else if(str.equals("number")){
	    	_colType = COLTYPE_DOUBLE;
	    }else if(str.equals("decimal")){
	    	_colType = COLTYPE_DOUBLE;
	    }else {
	    	//[无类型]默认转字符串
	    	_colType = COLTYPE_STR;
	    }
	}

	/**
	 * @return key的类型
	 */
	public int getColType() {
		return _colType;
	}
	

	public void setMasterCol(String masterCol) {
		_masterCol = masterCol;
	}

	public String getMasterCol() {
		return _masterCol;
	}

	public void setSlaveCol(String slaveCol) {
		_slaveCol = slaveCol;
	}

	public String getSlaveCol() {
		return _slaveCol;
	}

	public boolean getAsc(){
		return _asc;
	}
	
	/**
	 * A descending key reverses the sign of compareMaster's result for this column.
	 */
	public void setAsc(boolean value){
		_asc = value;
	}
}
