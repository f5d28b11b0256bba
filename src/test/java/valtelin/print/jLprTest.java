/*
 * Sends jobs from jLpr to an LpdReceiver thread on local port 515. It checks the queue the
 * receiver saw, the data bytes and lines of its control file. Each test starts its own receiver
 * and waits up to ten seconds for it to finish.
 */
package valtelin.print;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import lpd.LpdReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Sends jobs to the stubs/ LPD receiver on 127.0.0.1:515. */
public class jLprTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void printFileSendsARawJob() throws Exception {
		File file = tmp.newFile("report.txt");
		Files.write(file.toPath(), "raw bytes".getBytes("UTF-8"));
		LpdReceiver lpd = new LpdReceiver(515);
		lpd.start();
		new jLpr().printFile(file.getPath(), "127.0.0.1", "queue1");
		lpd.join(10000);
		assertEquals("queue1", lpd.queue);
		assertEquals("raw bytes", new String(lpd.dataFile, "UTF-8"));
		// In raw mode the J line carries the file name and the data file line starts with o.
		assertTrue(lpd.controlFile.contains("Jreport.txt\n"));
		assertTrue(lpd.controlFile.contains("\nodfA"));
	}

	@Test
	public void printStreamInTextMode() throws Exception {
		LpdReceiver lpd = new LpdReceiver(515);
		lpd.start();
		jLpr lpr = new jLpr();
		lpr.setPrintRaw(false);
		lpr.printStream(new ByteArrayInputStream("line one\n".getBytes("UTF-8")), "127.0.0.1", "text", "doc");
		lpd.join(10000);
		assertEquals("text", lpd.queue);
		assertEquals("line one\n", new String(lpd.dataFile, "UTF-8"));
		// With setPrintRaw(false) that line starts with p, and the N line carries the given
		// document name.
		assertTrue(lpd.controlFile.contains("\npdfA"));
		assertTrue(lpd.controlFile.contains("Ndoc\n"));
	}

	@Test(expected = java.io.IOException.class)
	public void missingFileThrows() throws Exception {
		// No receiver is started here, and the IOException is expected from the missing file.
		new jLpr().printFile(new File(tmp.getRoot(), "none").getPath(), "127.0.0.1", "q");
	}
}
