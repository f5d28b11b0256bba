/*
 * Builds small resource files in a temporary folder and judges AfmFileUtil.checkAfmRes only by the
 * debug text it prints. afm writes the file, check captures the output, and the test compares a
 * well-formed file with two broken ones.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AfmFileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each record is a two-byte name length, the name, a four-byte data size and the data, so each
	 * 8-character name gives 17 bytes and the whole file is 4 + 34 + 4 = 42 bytes.
	 */
	static File afm(File file, int start) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeBytes("BODY");
		String[] names = {"logo.png", "form.txt"};
		for (String name : names) {
			out.writeShort(name.length());
			out.writeBytes(name);
			out.writeInt(3);
			out.writeBytes("abc");
		}
		out.writeInt(start);
		out.close();
		return file;
	}

	static String check(final File file) {
		return ADebugTest.console(new Runnable() {
			public void run() {
				try {
					ADebug.setLevel(ADebug.DEBUG1);
					AfmFileUtil.checkAfmRes(file.getPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void walksTheResourceRecords() throws Exception {
		// 4 equals the byte length of the BODY prefix; the output must echo it, list both names in
		// write order and end with the good-file marker.
		String out = check(afm(new File(tmp.getRoot(), "good.afm"), 4));
		assertTrue(out.matches("(?s)startLen=====4\nlogo.png\nform.txt\n\\[.*\\]==========afm正常\n"));

		out = check(afm(new File(tmp.getRoot(), "bad.afm"), 0));
		assertTrue(out.contains("==========afm异常"));

		File shortData = new File(tmp.getRoot(), "short.afm");
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(shortData));
		dos.writeBytes("BODY");
		dos.writeShort(8);
		dos.writeBytes("font.ttf");
		// The record declares 5000 data bytes, but only 300 zeros and the four-byte trailer follow
		// it.
		dos.writeInt(5000);
		dos.write(new byte[300]);
		dos.writeInt(4);
		dos.close();
		out = check(shortData);
		assertTrue(out.contains("==========afm异常"));
		assertFalse(out.contains("==========afm正常"));
	}
}
