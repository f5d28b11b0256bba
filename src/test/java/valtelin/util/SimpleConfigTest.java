/*
 * Checks that SimpleConfig reads values by slash-separated paths below the XML root and returns an
 * empty string for a missing path or a missing file.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void valuesByPath() throws Exception {
		File file = tmp.newFile("conf.xml");
		Files.write(file.toPath(), "<conf><src><url>ftp://in</url></src><dst><arch><file>a.zip</file></arch></dst></conf>"
				.getBytes("UTF-8"));
		SimpleConfig conf = new SimpleConfig(file.getPath());
		assertEquals("ftp://in", conf.getConfigValue("src/url"));
		assertEquals("a.zip", conf.getConfigValue("dst/arch/file"));
		assertEquals("", conf.getConfigValue("dst/none"));
		// A missing file does not make the constructor throw.
		assertEquals("", new SimpleConfig(new File(tmp.getRoot(), "none.xml").getPath()).getConfigValue("src/url"));
	}
}
