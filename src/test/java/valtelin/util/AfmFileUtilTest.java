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

	@Test
	public void walksTheResourceRecords() throws Exception {
		final File good = afm(new File(tmp.getRoot(), "good.afm"), 4);
		String out = ADebugTest.console(new Runnable() {
			public void run() {
				try {
					ADebug.setLevel(ADebug.DEBUG1);
					AfmFileUtil.checkAfmRes(good.getPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out.matches("(?s)startLen=====4\nlogo.png\nform.txt\n\\[.*\\]==========afm正常\n"));

		final File bad = afm(new File(tmp.getRoot(), "bad.afm"), 0);
		out = ADebugTest.console(new Runnable() {
			public void run() {
				try {
					AfmFileUtil.checkAfmRes(bad.getPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out.contains("==========afm异常"));
	}
}
