/*
 * Reads and writes the block of child datasets under the current row of a tree dataset: a two-byte
 * marker, a two-byte count, one DfmDs record per child, then a closing marker. The caller must set
 * ds, and for read also dsmap, and place ds on the row that owns the children.
 */
package valtelin.data.dfm;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valtelin.data.MemTreeDataSet;

public class DfmChildDs extends DfmObj {

	protected MemTreeDataSet ds;
	
	protected List dfmdses = new ArrayList();
	
	protected Map dsmap;
	
	public void desc(int tab) {
		for (int i = 0; i < dfmdses.size(); i++) {
			DfmDs ds = (DfmDs)dfmdses.get(i);
			ds.desc(tab);
		}
	}
	
	public void read(InputStream is) throws Exception {
		dfmdses.clear();
		//开始标志
		readFixStr(is,2);
		//读入数据集个数
		int dsCnt = this.readInt(is, 2);
		for (int i = 0; i < dsCnt; i++) {
			DfmDs dfmds = new DfmDs();
			dfmds.setDsmap(dsmap);
			dfmds.read(is);
			// Each child is attached to whichever row is current in ds, so the cursor must stay on
			// the owning row for the whole loop.
			this.ds.getCurRow().addChild(dfmds.getDs());
			dfmdses.add(dfmds);
		}
		//结束标志
		readFixStr(is,2);
	}
	
	public void write(OutputStream os) throws Exception {
		dfmdses.clear();
		DataOutputStream dos = getDataOs(os);
		//开始符
		writeFixStr(dos, "<d");
		List childs = this.ds.getCurRow().getChildren();
		// A row with no child list writes a count of zero and no child records.
		int dsCnt = childs==null?0:childs.size();
		//写入数据集个数
		dos.writeShort(dsCnt);

		for (int i = 0; i < dsCnt; i++) {
			MemTreeDataSet childds = (MemTreeDataSet)childs.get(i);
			DfmDs dfmds = new DfmDs();
			dfmds.setDs(childds);
			dfmds.write(dos);
		}
		//结束符
		writeFixStr(dos, "<d");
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
