/*
 * Reads and writes one dataset schema: start marker, field count, dataset name, one DfmMeta per
 * column, end marker. Read builds a fresh, row-less MemTreeDataSet named from the record and adds
 * each column to it; setDs fills the column list from an existing dataset for writing.
 */
package valtelin.data.dfm;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import valtelin.data.MemDataSetMeta;
import valtelin.data.MemTreeDataSet;
import valtelin.util.ADebug;

public class DfmMetas extends DfmObj {

	protected String dsName = "";
	
	protected List metas = new ArrayList();
	
	protected MemTreeDataSet ds;

	public void desc(int tab) {
		showTab(tab);
		ADebug.print(ADebug.DEBUG1, "数据集：" + dsName);
		
		for (int i = 0; i < metas.size(); i++) {
			DfmMeta meta = (DfmMeta)metas.get(i);
			meta.desc(tab+1);
		}
	}

	public void read(InputStream is) throws Exception {
		ds = new MemTreeDataSet();
		metas.clear();
		//读入开始符
		read(is, 2);
		//读入字段个数
		int metaCnt = readInt(is,2);
		//读入数据集名
		setDsName(readShortStr(is));
		ds.setName(getDsName());
		
		for (int i = 0; i < metaCnt; i++) {
			DfmMeta meta = new DfmMeta();
			meta.read(is);
			metas.add(meta);
			ds.addMeta(meta.getMeta());
		}
		
		//读入结束符
		read(is, 2);
		// Called only after every column is added, so the map it builds covers all of them.
		ds.buildMetaMap();
	}
	
	public void write(OutputStream os) throws Exception {
		DataOutputStream dos = getDataOs(os);
		//写入开始符
		writeFixStr(dos,"<M");
	
		// The count comes from the list setDs filled, not from ds, so setDs must run before write.
		int metaSize = this.metas.size();
		
		//写入字段个数
	
		dos.writeShort(metaSize);
		
		
		//写入数据集名
		writeShortStr(dos, dsName);
		
		//写入字段描述
		for (int i = 0; i < metaSize; i++) {
			DfmMeta meta = (DfmMeta)metas.get(i);
			// Each column goes to os directly; the wrapper has no buffer, so the order of bytes is
			// kept.
			meta.write(os);
		}
		
		//写入结束符
		writeFixStr(dos,">M");	
	}

	public MemTreeDataSet getDs() {
		return ds;
	}

	public void setDs(MemTreeDataSet ds) {
		this.ds = ds;
		if(this.ds != null) {
			this.metas.clear();
			MemDataSetMeta[] metas = this.ds.getMetas();
			for (int i = 0; i < metas.length; i++) {
				DfmMeta meta = new DfmMeta();
				meta.setMeta(metas[i]);
				this.metas.add(meta);
			}
		}
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
}
