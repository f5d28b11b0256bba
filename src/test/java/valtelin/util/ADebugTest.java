/*
 * Checks level filtering of ADebug and SimpleDebug output. console swaps System.out for a buffer
 * while the runnable runs and restores it in finally.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ADebugTest {
	public static String console(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void consoleLinesAreFilteredByLevel() {
		String out = console(new Runnable() {
			public void run() {
				ADebug.setLevel(ADebug.DEBUG1);
				ADebug.println(ADebug.ERROR, "shown");
				ADebug.println(ADebug.DEBUG2, "hidden");
				ADebug.print(ADebug.INFO, "raw");
				SimpleDebug.setLevel(SimpleDebug.WARNING);
				SimpleDebug.println(SimpleDebug.ERR, "simple");
				SimpleDebug.println(SimpleDebug.INFO, "quiet");
				ADebug.setLevel(ADebug.INFO);
				SimpleDebug.println(SimpleDebug.MAIN, "below ADebug level");
			}
		});
		// ERROR passes at DEBUG1 and DEBUG2 does not. print adds no line break, so the next stamp
		// follows raw directly. SimpleDebug ERR passes at WARNING while INFO does not, and MAIN is
		// dropped once ADebug is at INFO. Only the println lines carry the stamp with six digits
		// and a time.
		assertTrue(out.matches("(?s)\\[\\d{6}-\\d\\d:\\d\\d:\\d\\d\\]shown\\s+raw\\[.*\\]simple\\s*"));
	}
}
