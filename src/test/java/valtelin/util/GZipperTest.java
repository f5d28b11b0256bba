/*
 * Checks that GZipper's file, stream and byte-array methods produce valid gzip data that
 * round-trips, and that a missing source gives false. It then checks that repeated calls do not
 * pile up open file descriptors.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GZipperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads until read returns -1 and decodes as UTF-8, matching how the test writes its sources.
	 */
	static String gunzip(InputStream in) throws Exception {
		GZIPInputStream zin = new GZIPInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[256];
		for (int n; (n = zin.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	@Test
	public void zipsFileToFileAndStreamAndBytes() throws Exception {
		File src = tmp.newFile("src.txt");
		Files.write(src.toPath(), "some text 中文".getBytes("UTF-8"));
		GZipper z = new GZipper();
		File gz = new File(tmp.getRoot(), "src.gz");
		assertTrue(z.zipFile(src.getPath(), gz.getPath()));
		assertEquals("some text 中文", gunzip(new FileInputStream(gz)));

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(z.zipFile(src.getPath(), os));
		assertEquals("some text 中文", gunzip(new ByteArrayInputStream(os.toByteArray())));
		os = new ByteArrayOutputStream();
		assertTrue(z.zipBytes("bytes".getBytes("UTF-8"), os));
		assertEquals("bytes", gunzip(new ByteArrayInputStream(os.toByteArray())));
		assertFalse(z.zipFile(new File(tmp.getRoot(), "none").getPath(), new ByteArrayOutputStream()));

		// Counts this process's descriptors through /proc, so the check needs Linux. After 40 more
		// zip calls fewer than 5 may be added, which tolerates unrelated descriptors but not one
		// left open per call.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			z.zipFile(src.getPath(), gz.getPath());
			z.zipFile(src.getPath(), new ByteArrayOutputStream());
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 5);
	}
}
