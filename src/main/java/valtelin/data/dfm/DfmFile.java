/*
 * Reads and writes a whole data file: a nine-byte format header, a two-byte dataset count, one
 * DfmDs record per dataset, and a five-byte end marker. Reading needs dsmap filled first, from a
 * meta file or through addDs, because each record finds its schema there; the datasets read are
 * kept in datasets. Writing turns any dataset that is not a tree into one and stores that tree
 * back in datasets before writing it.
 */
package valtelin.data.dfm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valtelin.data.MemDataSet;
import valtelin.data.MemTreeDataSet;

public class DfmFile extends DfmObj {

	protected MemDataSet datasets[] = null;
	
	protected List dfmdses = new ArrayList();
	
	protected Map dsmap;
	
	public void desc(int tab) {
		for (int i = 0; i < dfmdses.size(); i++) {
			DfmDs ds = (DfmDs)dfmdses.get(i);
			ds.desc(tab);
		}
	}
	
	public void read(byte[] data) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		read(bis);
	}
	
	public void read(InputStream is) throws Exception {
		dfmdses.clear();
		//格式标志
		read(is, 9);
		//读入数据集个数
		int dsCnt = readInt(is, 2);
		datasets = new MemDataSet[dsCnt];
		for (int i = 0; i < dsCnt; i++) {
			DfmDs dfmds = new DfmDs();
			dfmds.setDsmap(dsmap);
			dfmds.read(is);
			datasets[i] = dfmds.ds;
			dfmdses.add(dfmds);
		}
		//结束标志
		read(is, 5);
	}
	
	public byte[] getData() throws Exception  {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		this.write(bos);
		bos.flush();
		return bos.toByteArray();
	}
	
	public byte[] writeDs(MemDataSet ds) throws Exception {
		datasets = new MemDataSet[] {ds};
		return getData();
	}
	
	public MemDataSet readDs(byte[] data) throws Exception {
		read(data);
		MemDataSet mainDs = null;
		// Returns the first dataset without a master, or null when every dataset has one; the
		// array comes from the read just done.
		for (int i = 0; i < datasets.length; i++) {
			if(datasets[i].getMaster() == null) {		
				mainDs = datasets[i];			
				break;
			}
		}
		return mainDs;
	}
	
	public void write(OutputStream os) throws Exception {
		DataOutputStream dos = getDataOs(os);
		//格式标志
		writeFixStr(dos, "%DFM-1.0%");
		// With no datasets set, neither a count nor records are written, only the header and end
		// marker.
		if(datasets != null) {
			//写入数据集个数
			dos.writeShort(datasets.length);
			for (int i = 0; i < datasets.length; i++) {			
				MemDataSet ds = datasets[i];
				MemTreeDataSet tree = null;
				if(ds instanceof MemTreeDataSet) {
					tree = (MemTreeDataSet)ds;
				}
				else {		//如果  不是MemTreeDataSet 转化为MemTreeDataSet
					ds.beforeFirst();
					// The cursor is placed on the first row before conversion; the name check
					// below uses the unconverted dataset's name.
					ds.next();
					datasets[i] = tree = ds.createMemTreeDS(true);
				}

				//如果数据集名为空，则抛出异常
				String dsName = ds.getName();
				if(dsName == null || "".equals(dsName) ) {
					throw new RuntimeException("写格式错误：发现空名称数据集，写中间数据文件的数据集必须有名称。");
				}
				DfmDs dfmds = new DfmDs();
				dfmds.setDs(tree);
				dfmds.write(dos);
			}
		}
		//结束格式标志
		writeFixStr(dos, "%EOF%");
	}
	
	public MemDataSet[] getDatasets() {
		return datasets;
	}

	public void setDatasets(MemDataSet[] datasets) {
		this.datasets = datasets;
	}

	public Map getDsmap() {
		return dsmap;
	}

	public void setDsmap(Map dsmap) {
		this.dsmap = dsmap;
	}

	/**
	 * Registers the dataset under its name, which ADataSet keeps in upper case as DfmDs looks it
	 * up. Other dataset types are converted to trees first.
	 */
	public void addDs(MemDataSet ds) {
		if (dsmap == null)
			dsmap = new HashMap();
		
		if (!(ds instanceof MemTreeDataSet))
			ds = ds.createMemTreeDS(false);
			
		// A second dataset with the same name replaces the first.
		dsmap.put(ds.getName(), ds);
	}
	
}
