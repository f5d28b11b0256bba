/*
 * Exercises Funcs' static helpers for files, processes, the flow stop directory under ADMS_HOME,
 * JDOM XML, byte-counted text, number formatting and class-name handling. Each test works in its
 * own temporary folder. Only processesAndFlowStop changes ADMS_HOME, and it restores the property
 * in a finally block.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FuncsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void fileHelpers() throws Exception {
		File src = tmp.newFile("a.txt");
		Files.write(src.toPath(), "one\ntwo".getBytes("UTF-8"));
		String dir = tmp.getRoot().getPath();
		Funcs.copyFile(src.getPath(), dir + "/b.txt");
		assertEquals("one\ntwo", read(new File(dir, "b.txt")));
		Funcs.moveFile(dir + "/b.txt", dir + "/c.txt");
		assertFalse(new File(dir, "b.txt").exists());
		// Position 0 puts the text before the existing lines and position 1 after them, each
		// joined by a newline.
		assertTrue(Funcs.addStrToTxtFile("zero", dir + "/c.txt", 0));
		assertTrue(Funcs.addStrToTxtFile("three\nfour", dir + "/c.txt", 1));
		assertEquals("zero\none\ntwo\nthree\nfour", read(new File(dir, "c.txt")));
		new File(dir, "d").mkdir();
		// A directory as the target leaves c.txt in place, as the next assertion expects.
		Funcs.moveFile(dir + "/c.txt", dir + "/d");
		assertTrue(new File(dir, "c.txt").exists());
		Funcs.deleteFile(dir + "/c.txt");
		assertFalse(new File(dir, "c.txt").exists());

		Funcs.checkAndCreateDirs(dir + "/x/y/file.txt", false);
		Funcs.checkAndCreateDirs(dir + "/z", true);
		assertTrue(new File(dir, "x/y").isDirectory());
		// A name with no parent directory must not throw.
		Funcs.checkAndCreateDirs("bare.txt", false);
		// The three subdirectories are d, x and z; bare.txt was resolved against the working
		// directory, not this folder.
		assertEquals(3, Funcs.getSubDirs(dir).size());
		assertTrue(Funcs.getSubDirs(dir + "/none").isEmpty());
		assertEquals("gz", Funcs.getFileSuffix("a.tar.gz"));
		assertEquals("a.tar", Funcs.removeFileSuffix("a.tar.gz"));
		assertEquals("f.txt", Funcs.getFileMostRightName(dir + "/f.txt"));
	}

	@Test(timeout = 30000)
	public void processesAndFlowStop() throws Exception {
		File dir = tmp.getRoot();
		// Each stream gets 4000 lines of about 40 bytes, roughly 160,000 bytes. That is more than
		// an OS pipe buffer usually holds, so the call finishes only if both stdout and stderr are
		// drained; the timeout stops a hang. The final touch proves the script ran to its end.
		Files.write(new File(dir, "loud.sh").toPath(), ("i=0; while [ $i -lt 4000 ]; do echo $i-out-line-of-forty-characters-here;"
				+ " echo $i-err-line-of-forty-characters-here >&2; i=$((i+1)); done; touch loud.txt").getBytes("UTF-8"));
		assertEquals(0, Funcs.execNewProcess(dir.getPath(), "sh loud.sh", true));
		assertTrue(new File(dir, "loud.txt").exists());
		assertEquals(0, Funcs.execNewProcess(dir.getPath(), "touch waited.txt", true));
		assertTrue(new File(dir, "waited.txt").exists());
		// An empty directory string is accepted, the command's own exit code comes back, and a
		// command that cannot start gives -1.
		assertEquals(1, Funcs.execNewProcess("", "false", true));
		assertEquals(-1, Funcs.execNewProcess("", "no-such-command-here", true));
		// With wait false the call returns 0 at once, so the file is polled for up to 100 × 50 ms,
		// about 5 seconds.
		assertEquals(0, Funcs.execNewProcess(dir.getPath(), "touch later.txt", false));
		for (int i = 0; i < 100 && !new File(dir, "later.txt").exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(new File(dir, "later.txt").exists());

		String old = System.getProperty("ADMS_HOME");
		System.setProperty("ADMS_HOME", dir.getPath());
		try {
			try {
				// ADMS_HOME has no stop directory yet, so the call must throw, with a message
				// naming that path.
				Funcs.killFlowProcess(7);
				fail();
			} catch (RuntimeException e) {
				assertTrue(e.getMessage().contains("/stop"));
			}
			new File(dir, "stop").mkdir();
			// Once the stop directory exists, the call creates an entry named after the flow
			// number.
			Funcs.killFlowProcess(7);
			assertTrue(new File(dir, "stop/7").exists());
		} finally {
			EnvCheckerTest.restoreAdmsHome(old);
		}
	}

	@Test
	public void xmlLoadSaveAndLookups() throws Exception {
		Document doc = Funcs.loadJDOMFromString("<cfg><db><url>jdbc:x</url><name>中文</name></db>"
				+ "<item>1</item><item>2</item></cfg>");
		Element db = Funcs.getXmlSomeRoot(doc, "db");
		assertEquals("jdbc:x", Funcs.getXmlItemValue(db, "url"));
		// For a missing child, getXmlItemValue gives an empty string while getXmlItemNode gives
		// null.
		assertEquals("", Funcs.getXmlItemValue(db, "none"));
		assertNull(Funcs.getXmlItemNode(db, "none"));
		assertEquals("中文", Funcs.getXmlItemNodeEx(doc.getRootElement(), "db/name").getText());
		// Ex variants take slash-separated paths, and a missing step anywhere yields an empty
		// string.
		assertEquals("", Funcs.getXmlItemValueEx(doc.getRootElement(), "db/none/deeper"));
		assertEquals(2, Funcs.getXmlChildren(doc.getRootElement(), "item").size());
		assertNull(Funcs.loadJDOMFromString("<broken>"));

		File gbk = new File(tmp.getRoot(), "gbk.xml");
		assertTrue(Funcs.saveJDOM(doc, gbk.getPath(), "GBK"));
		// Only the ASCII declaration is compared, so reading the GBK file as UTF-8 is enough here.
		assertTrue(read(gbk).startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		// Loading honours the declared GBK encoding, which is what brings the Chinese text back
		// intact.
		Document back = Funcs.loadJDOMFromFile(gbk.getPath());
		assertEquals("中文", Funcs.getXmlItemValueEx(back.getRootElement(), "db/name"));
		assertNull(Funcs.loadJDOMFromFile(new File(tmp.getRoot(), "none.xml").getPath()));

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(Funcs.saveJDOM(doc, os, "GBK"));
		assertTrue(new String(os.toByteArray(), "GBK").contains("<name>中文</name>"));
		assertEquals("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<item>1</item>",
				Funcs.dumpXmlToStr((Element) Funcs.getXmlChildren(doc.getRootElement(), "item").get(0)));
	}

	@Test
	public void textNumbersAndClasses() throws Exception {
		// In GBK each of the two CJK characters takes 2 bytes, so "中文ab" is 6 bytes. Bytes 2 to 4
		// give "文", and an end of -1 runs to the end.
		assertEquals("文", Funcs.safeSubStr("GBK", "中文ab", 2, 4));
		assertEquals("ab", Funcs.safeSubStr("GBK", "中文ab", 4, -1));
		assertEquals("", Funcs.safeSubStr("GBK", null, 0, 1));
		assertEquals(6, Funcs.safeGetStrLen("GBK", "中文ab"));
		// GregorianCalendar months count from zero, so 11 is the twelfth month.
		assertEquals("2026-12-18", Funcs.formatDate(new GregorianCalendar(2026, 11, 18).getTime(), "yyyy-MM-dd"));
		assertEquals(3.14, Funcs.formatDouble(3.14159, "0.00"), 0);
		assertEquals("003.1", Funcs.formatDoubleStr(3.14159, "000.0"));
		assertEquals("2.50", Funcs.formatDoubleStr("2.5", "0.00"));
		assertEquals("   ab", Funcs.formatString("ab", 5, true));
		assertEquals("ab   ", Funcs.formatString("ab", 5, false));
		// Text longer than the width is returned whole, not cut.
		assertEquals("abcdef", Funcs.formatString("abcdef", 3, true));
		assertTrue(Funcs.genRandomStr(12).matches("[a-zA-Z0-9]{12}"));

		assertTrue(Funcs.typeCanCastUp("java.util.ArrayList", "java.util.AbstractList"));
		assertTrue(Funcs.typeCanCastUp("java.util.ArrayList", "java.util.List"));
		// Collection is reached only through List, and Serializable only through Number, so
		// inherited supertypes must be searched, not just direct ones.
		assertTrue(Funcs.typeCanCastUp("java.util.ArrayList", "java.util.Collection"));
		assertTrue(Funcs.typeCanCastUp("java.lang.Integer", "java.io.Serializable"));
		assertFalse(Funcs.typeCanCastUp("java.lang.String", "java.lang.Number"));
		// An unknown class name gives false rather than an exception.
		assertFalse(Funcs.typeCanCastUp("no.Such", "java.lang.Object"));
		assertEquals("int[][]", Funcs.decodeClassArray("[[I"));
		assertEquals("java.lang.String[]", Funcs.decodeClassArray("[Ljava.lang.String;"));
		assertEquals("java.util.Date", Funcs.decodeClassArray(Date.class.getName()));
		assertTrue(Funcs.isPrimitive("char"));
		assertFalse(Funcs.isPrimitive("String"));
		assertEquals("Integer", Funcs.getWrapperName("int"));
		assertEquals("", Funcs.getWrapperName("boolean"));
		assertEquals("new Long(x)", Funcs.getWrapperExpr("long", "x"));
		assertEquals("getString", Funcs.getResultSetMethodName("String"));
		assertEquals("", Funcs.getResultSetMethodName("boolean"));
		assertEquals("Name", Funcs.upperFirstChar("name"));
		assertEquals("nAME", Funcs.lowerFirstChar("NAME"));
		// 10 - 3 - 2 leaves 5 blanks. In the second case 5 - 8 - 2 is negative, so the minimum of
		// 2 is used.
		assertEquals("     ", Funcs.genBlanksBetween2Str("abc", "de", 10, 1));
		assertEquals("  ", Funcs.genBlanksBetween2Str("abcdefgh", "ij", 5, 2));
	}
}
