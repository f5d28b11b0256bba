/*
 * Checks Printer against the lpr found first on PATH. The assertions expect that lpr to record its
 * arguments, one per line, in the args file and the bytes it printed in the file file, both under
 * LPR_STUB_DIR.
 */
package valtelin.print;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs against stubs/lpr, which the pom puts first on PATH. */
public class PrinterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String lprSaw(String name) throws Exception {
		return new String(Files.readAllBytes(new File(System.getenv("LPR_STUB_DIR"), name).toPath()), "UTF-8");
	}

	@Test
	public void printRunsLprWithServerQueueAndJob() throws Exception {
		File file = tmp.newFile("page.txt");
		Files.write(file.toPath(), "hello printer".getBytes("UTF-8"));
		File spool = new File(System.getenv("LPR_STUB_DIR"));
		spool.mkdirs();
		// The printcap lists only q1 and q2, so queue nosuch makes print return false.
		Files.write(new File(spool, "printcap").toPath(), "q1\nq2\n".getBytes("UTF-8"));
		assertTrue(new Printer("srv", "q1").print(file.getPath(), "job1"));
		assertEquals("-S\nsrv\n-P\nq1\n-J\njob1\n" + file.getPath() + "\n", lprSaw("args"));
		assertEquals("hello printer", lprSaw("file"));

		// With an empty server name the -S pair is left out of the arguments.
		assertTrue(new Printer("", "q2").print(file.getPath()));
		assertEquals("-P\nq2\n" + file.getPath() + "\n", lprSaw("args"));
		assertFalse(new Printer("srv", "nosuch").print(file.getPath()));
	}

	@Test
	public void missingFileIsNotPrinted() {
		// A missing file makes print return false rather than throw.
		assertFalse(new Printer("srv", "q1").print(new File(tmp.getRoot(), "none.txt").getPath()));
	}
}
