/*
 * Reads and writes one column description: start marker, then column name, type and class name as
 * two-byte-length strings, then length and precision as two-byte numbers, and an end marker.
 * setMeta copies the fields out of a MemDataSetMeta for writing; read fills the fields and builds
 * a new MemDataSetMeta from them. Write uses only the fields, so they must be filled by setMeta or
 * the setters beforehand.
 */
package valtelin.data.dfm;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import valtelin.data.MemDataSetMeta;
import valtelin.util.ADebug;

public class DfmMeta extends DfmObj {

	protected String colname = "";
	
	protected String coltype = "";
	
	protected String clsname = "";
	
	protected int collen = 0;
	
	protected int colpos = 0;
	
	protected MemDataSetMeta meta;

	public void desc(int tab) {
		showTab(tab);
		ADebug.println(ADebug.DEBUG1, new StringBuilder().append("meta:")
				.append("\tcolname:").append(colname)
				.append("\t").append("coltype:").append(coltype)
				.append("\t").append("clsname:").append(clsname)
				.append("\t").append("collen:").append(collen)
				.append("\t").append("colpos:").append(colpos).append("\n")
				.toString());
		
	}

	public MemDataSetMeta getMeta() {
		return meta;
	}

	public void setMeta(MemDataSetMeta meta) {
		this.meta = meta;
		// A null meta leaves the previous field values, which are empty strings and zeros on a
		// fresh object; colpos receives the precision.
		if(meta != null) {
			setColname(meta.getColName());
			setClsname(meta.getClassName());
			setColtype(meta.getColType());
			setCollen(meta.getSize());
			setColpos(meta.getPrecision());
		}
	}

	public String getColname() {
		return colname;
	}

	public void setColname(String colname) {
		this.colname = colname;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getClsname() {
		return clsname;
	}

	public void setClsname(String clsname) {
		this.clsname = clsname;
	}

	public int getCollen() {
		return collen;
	}

	public void setCollen(int collen) {
		this.collen = collen;
	}

	public int getColpos() {
		return colpos;
	}

	public void setColpos(int colpos) {
		this.colpos = colpos;
	}

	public void read(InputStream is) throws Exception {
		
		//开始符
		read(is, 2);
		
		//字段名称
		setColname(readShortStr(is));
		
		//字段类型
		
		setColtype(readShortStr(is));
		//字段Java类型
		setClsname(readShortStr(is));
		//字段长度
		setCollen(this.readInt(is, 2));
		//字段精度
		setColpos(readInt(is, 2));
		
		
		//结束符
		read(is, 2);
		
		// The two-byte numbers come back unsigned, 0 to 65535, so a negative length or precision
		// written with writeShort reads back large, for example -1 as 65535.
		this.meta = new MemDataSetMeta(this.colname, this.coltype, this.clsname, 
											this.collen,this.colpos);
	}
	
	public void write(OutputStream os) throws Exception {
		DataOutputStream dos = getDataOs(os);
		//开始符
		writeFixStr(dos, "<m");
		//写入字段名称
		writeShortStr(dos,colname);
		writeShortStr(dos, coltype);
		//字段Java类型
		writeShortStr(dos,this.clsname);
		//字段长度
		dos.writeShort(this.collen);
		//字段精度
		dos.writeShort(this.colpos);
		//结束符
		writeFixStr(dos,">m");	
			
	}
}
