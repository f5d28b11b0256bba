/*
 * Reads and writes one column value of the current row as a four-byte length followed by the
 * string bytes, between two-byte markers.
 */
package valtelin.data.dfm;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import valtelin.data.MemTreeDataSet;
import valtelin.util.ADebug;

public class DfmData extends DfmObj {

	protected MemTreeDataSet ds;
	
	protected int colidx;
	
	protected String value;

	
	public void desc(int tab) {
		showTab(tab);
		ADebug.println(ADebug.DEBUG1, "" + colidx + " col value:" + value);
	}

	
	public void read(InputStream is) throws Exception {
		//开始符
		readFixStr(is,2);
		//数据值
		this.value = readIntStr(is);
		// Read ignores colidx: each value is appended, so columns fill in the order they arrive.
		this.ds.addColumn(value);
		//结束符
		readFixStr(is, 2);
	}
	
	public void write(OutputStream os) throws Exception {
		
		DataOutputStream dos = getDataOs(os);
		//开始标志
		writeFixStr(dos, "<d");
		// Write takes the value at colidx from the row the cursor is on.
		value = this.ds.getColValue(colidx);
		//写入值
		writeIntStr(dos, value);
		//结束符
		writeFixStr(dos, "<d");
	}


	public MemTreeDataSet getDs() {
		return ds;
	}


	public void setDs(MemTreeDataSet ds) {
		this.ds = ds;
	}


	public int getColidx() {
		return colidx;
	}


	public void setColidx(int colidx) {
		this.colidx = colidx;
	}

}
