/*
 * Checks the digit-shifting codes, and that SimpleEncrypt's demo main prints an encrypted line
 * followed by its decoding.
 */
package valtelin.util.encrypt;

import static org.junit.Assert.*;

import org.junit.Test;

import valtelin.util.ADebug;
import valtelin.util.ADebugTest;

public class SimpleEncryptTest {
	@Test
	public void digitShiftingCodesAndBack() {
		// With key "A", each digit rises by 5 and other characters stay put: a3b4- becomes a8b9-.
		assertEquals("a8b9-", SimpleEncode.encodeStr("a3b4-", "A"));
		assertEquals("a3b4-", SimpleEncode.decodeStr("a8b9-", "A"));
		// With key "Z" each digit rises by 1 and wraps past 9: 9018 becomes 0129.
		assertEquals("0129", SimpleEncode.encodeStr("9018", "Z"));
		assertEquals("1", SimpleEncode.encodeStr("0", "\n"));
		String code = SimpleEncode.encodeStr("0123456789", "中");
		assertTrue(code.matches("[0-9]{10}"));
		assertEquals("0123456789", SimpleEncode.decodeStr(code, "中"));

		assertEquals("37", SimpleEncrypt.encrypt("81", "AB"));
		assertEquals("81", SimpleEncrypt.decode("37", "AB"));
	}

	@Test
	public void demoMainDecodesWhatItEncrypted() {
		String out = ADebugTest.console(new Runnable() {
			public void run() {
				ADebug.setLevel(ADebug.DEBUG1);
				SimpleEncrypt.main(new String[0]);
			}
		});
		String[] lines = out.trim().split("\n");
		assertEquals(2, lines.length);
		// Only the second printed line ends in the plain digit string, which shows the first line
		// holds its encrypted form.
		assertTrue(lines[1].endsWith("]9878731087346678970783417499"));
		assertFalse(lines[0].endsWith("]9878731087346678970783417499"));
	}
}
