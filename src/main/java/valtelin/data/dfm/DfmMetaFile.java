/*
 * Reads and writes the schema file that DfmFile depends on: a fourteen-byte header, a two-byte
 * count, one DfmMetas record per dataset, and a five-byte end marker. getDsmap reads such a file
 * and returns its schemas keyed by upper-cased name, the map DfmDs looks names up in. writeDs and
 * setDsmap supply the datasets to write, and write turns any non-tree dataset into a tree schema
 * first.
 */
package valtelin.data.dfm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import valtelin.data.MemDataSet;
import valtelin.data.MemTreeDataSet;

public class DfmMetaFile extends DfmObj {

	protected Map dsmap = null;
	
	protected List dfmmetas = new ArrayList();

	public void desc() {
		for (int i = 0; i < dfmmetas.size(); i++) {
			DfmMetas ds = (DfmMetas)dfmmetas.get(i);
			ds.desc(0);
		}
	}
	
	public Map getDsmap(byte[] data) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		return getDsmap(bis);
	}
	
	public Map getDsmap(InputStream is) throws Exception {
		this.read(is);
		// A new map is built on each call, replacing any map set before.
		dsmap = new HashMap();
		Iterator it = dfmmetas.iterator();
		while (it.hasNext()) {
			DfmMetas metas = (DfmMetas)it.next();
			MemTreeDataSet ds = metas.getDs();
			dsmap.put(ds.getName().toUpperCase(), ds);
		}
		return dsmap;
	}
	
	public void read(InputStream is) throws Exception {
		dfmmetas.clear();
		//格式标志
		read(is, 14);
		//数据集个数
		int dsCnt = readInt(is,2);
		for (int i = 0; i < dsCnt; i++) {
			DfmMetas metas = new DfmMetas();
			metas.read(is);
			dfmmetas.add(metas);
		}
		//结束标志
		read(is, 5);
	}
	
	public void write(OutputStream os) throws Exception {
		DataOutputStream dos = getDataOs(os);
		//格式标志
		os.write("%DFM-META-1.0%".getBytes());
		
		if(dsmap != null) {
			//写入数据集个数
			dos.writeShort(dsmap.size());
			Iterator it = dsmap.keySet().iterator();
			while(it.hasNext()) {
				String dsName = (String)it.next();
				MemDataSet ds = (MemDataSet)dsmap.get(dsName);
				MemTreeDataSet tree = null;
				if(ds instanceof MemTreeDataSet) {
					tree = (MemTreeDataSet)ds;					
				}
				else {
					tree = ds.createMemTreeDS(false);
					// The converted tree replaces the value under the same key, leaving the key
					// set unchanged.
					dsmap.put(dsName, tree);
				}
				
				DfmMetas metas = new DfmMetas();
				metas.setDs(tree);
				// The record carries the map key as its name, not the dataset's own name.
				metas.setDsName(dsName);
				//如果数据集名为空，则抛出异常
				if(dsName == null || "".equals(dsName) ) {
					throw new RuntimeException("写格式错误：发现空名称数据集，写中间数据文件的数据集必须有名称。");
				}
				metas.write(os);
			}
		}
		else {
			dos.writeShort(0);
		}
		
		os.write("%EOF%".getBytes());		
	}
	
	public byte[] writeDs(MemDataSet[] dses) throws Exception {
		dsmap = new HashMap();
		for (int i = 0; i < dses.length; i++) {
			dsmap.put(dses[i].getName(), dses[i]);
		}
		return getData();
	}
	
	public byte[] getData() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		write(bos);
		return bos.toByteArray();
	}

	public Map getDsmap() {
		return dsmap;
	}

	public void setDsmap(Map dsmap) {
		this.dsmap = dsmap;
	}

}
