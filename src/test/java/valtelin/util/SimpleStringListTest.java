/*
 * Checks that SimpleStringList reads lines from a file, writes them back with CRLF endings, and
 * appends rather than replaces on a second load.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleStringListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadAndSaveLines() throws Exception {
		File in = tmp.newFile("in.txt");
		Files.write(in.toPath(), "one\ntwo".getBytes());
		SimpleStringList sl = new SimpleStringList();
		sl.loadFromFile(in.getPath());
		assertEquals(2, sl.Count());
		assertEquals("two", sl.Items(1));
		sl.Add("three");
		File out = new File(tmp.getRoot(), "out.txt");
		sl.saveToFile(out.getPath());
		// Every line, the last included, ends with CRLF.
		assertEquals("one\r\ntwo\r\nthree\r\n", new String(Files.readAllBytes(out.toPath())));
		sl.loadFromFile(out.getPath());
		// The 3 lines are appended to the 3 already held, giving 6.
		assertEquals(6, sl.Count());
	}
}
