/*
 * Reads and writes one dataset record: start marker, name, row count, column count, rows as DfmRow
 * records, end marker. On read, the name is looked up upper-cased in dsmap, which must be set
 * first, and a row-less copy of that schema receives the rows. On write, ds must be set, and its
 * cursor is run from before the first row to the end.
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

public class DfmDs extends DfmObj {

	protected MemTreeDataSet ds;

	protected Map dsmap;
	
	protected List rows = new ArrayList();
	
	/**
	 * Separator between the name and the true row count when the count may not fit the two-byte
	 * field.
	 */
	public final static String DS_NAME_ROW_CNT_SP = "<____>";
	
	public void desc(int tab) {
		showTab(tab);
		ADebug.println(ADebug.DEBUG1, "ds:" + ds.getName());
		for (int i = 0; i < rows.size(); i++) {
			DfmRow row = (DfmRow)rows.get(i);
			row.desc(tab + 1);
		}
	}
	
	public void read(InputStream is) throws Exception {
		//开始符
		readFixStr(is,2);
		//数据集名
		String dsname = readShortStr(is);
		//记录个数
		int rowcnt = readInt(is, 2);
		//为了支持超过32767的行数，修改了保存DsName的方式
		//以下的作用就是当保存的时候，发现行数超过32767，则在数据集名称后面加上"<____>"+rowCount("<____><行数>")
		String[] names = dsname.split(DS_NAME_ROW_CNT_SP);
		if(names.length > 1) {
			dsname = names[0];
			// For example the name A<____>40000 yields name A and 40000 rows, overriding the
			// two-byte count.
			rowcnt = Integer.parseInt(names[1]);
		}
		
		//字段个数
		int colcnt = readInt(is, 2);
		
		MemTreeDataSet srcds = (MemTreeDataSet)this.dsmap.get(dsname.toUpperCase());
		if (srcds == null)
			throw new RuntimeException("meta文件中没有找到数据集：" + dsname);
		ds = DfmObj.copyDs(srcds);
		
		for (int i = 0; i < rowcnt; i++) {
			DfmRow row = new DfmRow();
			row.setDs(this.ds);
			row.setColcnt(colcnt);
			row.setDsmap(dsmap);
			row.read(is);
			rows.add(row);
		}
		//结束标志
		readFixStr(is,2);
		
	}
	
	public void write(OutputStream os) throws Exception {
		if (this.ds == null) {
			throw new RuntimeException("写中间数据文件格式错误：要写的数据集为空。");
		}
		
		DataOutputStream dos = getDataOs(os);
		//开始标志
		writeFixStr(dos, "<D");
		int rowcnt = ds.getNoDeleteRowCount();
		String dsName = ds.getName();
		//为了支持超过32767的行数，修改了保存DsName的方式
		//以下的作用就是当保存的时候，发现行数超过32767，则在数据集名称后面加上DS_NAME_ROW_CNT_SP+rowCount("<____><行数>")
		if(rowcnt >= Short.MAX_VALUE ) {
			dsName = ds.getName()+DS_NAME_ROW_CNT_SP+rowcnt;
		}
		//写入数据集名称
		writeShortStr(dos, dsName);
		//写入记录行数
		dos.writeShort(rowcnt);
		int colcnt = ds.getMetas().length;
		//写入列数
		dos.writeShort(colcnt);
		//写入记录
		ds.beforeFirst();
		while(ds.next()) {
			DfmRow row = new DfmRow();
			row.setDs(ds);
			row.setColcnt(colcnt);
			row.write(dos);
		}
		//结束标志
		this.writeFixStr(dos, ">D");
	}

	public MemTreeDataSet getDs() {
		return ds;
	}

	public void setDs(MemTreeDataSet ds) {
		this.ds = ds;
	}

	public Map getDsmap() {
		return dsmap;
	}

	public void setDsmap(Map dsmap) {
		this.dsmap = dsmap;
	}
	
}
