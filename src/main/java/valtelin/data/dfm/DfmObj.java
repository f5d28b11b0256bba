/*
 * Base of the DFM records, whose subclasses read and write themselves through these helpers.
 * Numbers are big-endian, strings are default-encoding bytes prefixed by a two- or four-byte
 * length, and markers are raw fixed-length text.
 */
package valtelin.data.dfm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import valtelin.data.MemTreeDataSet;
import valtelin.util.ADebug;

public abstract class DfmObj {

	public abstract void read(InputStream is) throws Exception;
	
	public abstract void write(OutputStream os) throws Exception;

	public byte[] checkNextByte(InputStream is, int len) throws Exception {
		// Peeks without consuming: the stream must support mark and reset, as ByteArrayInputStream
		// does.
		is.mark(len);
		byte[] nextbyte = new byte[len];
		is.read(nextbyte);
		is.reset();
		return nextbyte;
	}
	
	public boolean checkNextByte(InputStream is, int len, String checkStr) throws Exception {
		String nextStr = new String(checkNextByte(is, len));
		return checkStr.equals(nextStr);
	}
	
	public byte[] read(InputStream is, int len) throws Exception {
		byte[] byt = new byte[len];
		// Takes whatever one read call returns; callers use it to skip markers without checking
		// them.
		is.read(byt);
		return byt;
	}
	
	public String readFixStr(InputStream is, int len) throws Exception {
		byte[] byt = read(is, len);
		return new String(byt);
	}
	
	public int readInt(InputStream is,int len) throws Exception {
		byte[] byt = read(is, len);
		return getIntData(byt);
	}
	
	public String readStr(InputStream is, int len) throws Exception {
		//取记录长度
		int strLen = readInt(is,len);
		return new String(readLen(is, strLen));
	}
	
	public byte[] readData(InputStream is, int len) throws Exception {
		//取记录长度
		int strLen = readInt(is,len);
		return readLen(is, strLen);
	}
	
	private byte[] readLen(InputStream is, int len) throws Exception {
		// A four-byte length with its top bit set comes out negative from getIntData and is
		// rejected here.
		if (len < 0)
			throw new IOException("invalid length: " + len);
		// Reads in chunks of at most 8192 bytes, so a large declared length allocates no buffer of
		// that size up front; at end of stream the bytes read so far are returned.
		int chunk = Math.min(len, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remain = len;
		while (remain > 0) {
			int n = is.read(buf, 0, Math.min(remain, buf.length));
			if (n < 0)
				break;
			bos.write(buf, 0, n);
			remain -= n;
		}
		return bos.toByteArray();
	}
	
	public String readShortStr(InputStream is) throws Exception {
		return readStr(is, 2);
	}
	
	public String readIntStr(InputStream is) throws Exception {
		return readStr(is, 4);
	}
	
	public void writeFixStr(OutputStream os, String str) throws Exception {
		os.write(str.getBytes());
	}
	
	public void writeShortStr(DataOutputStream dos, String str) throws Exception {
		dos.writeShort(str.getBytes().length);
		dos.write(str.getBytes());
	}
	
	public void writeIntStr(DataOutputStream dos, String str) throws Exception {
		dos.writeInt(str.getBytes().length);
		dos.write(str.getBytes());
	}
	
	public void writeIntByte(DataOutputStream dos, byte[] data) throws Exception {
		dos.writeInt(data.length);
		dos.write(data);
	}
	
	protected int getIntData(byte[] data) {
		// Unsigned big-endian: bytes 0x01, 0x02 give 258; two bytes never go negative, four bytes
		// can.
		int result = (data[0] & 0xff);
		for (int i = 1; i < data.length; i++) {
			result = (result << 8) + (data[i] & 0xff);
		}
		return result;
	}

	public DataOutputStream getDataOs(OutputStream os) {
		DataOutputStream dos = null;
		// An existing DataOutputStream is reused so nested records write through the same object.
		if (os instanceof DataOutputStream)
			dos = (DataOutputStream)os;
		else
			dos = new DataOutputStream(os);
		return dos;
	}
	
	protected void showTab(int cnt) {
		for (int i = 0; i < cnt; i++) {
			ADebug.print(ADebug.DEBUG1, "\t");
		}
	}
	
	public static MemTreeDataSet copyDs(MemTreeDataSet ds) {
		// The copy takes name and column layout but no rows.
		MemTreeDataSet tards = new MemTreeDataSet();
		tards.setMetas(ds.getMetas());
		tards.setMetaMap(ds.getMetaMap());
		tards.setName(ds.getName());
		tards.setCurMetaLen(ds.getCurMetaLen());
		return tards;
	}
}
