/*
 * Pins the behaviour of StringUtils' static helpers for searching, comparing, fixed-width filling,
 * % escaping, removing quotes and cutting strings by byte position.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void posAndCompare() {
		// Pos ignores case and returns a zero-based index, or -1 when the text is absent.
		assertEquals(2, StringUtils.Pos("CD", "abcdef"));
		assertEquals(-1, StringUtils.Pos("x", "abc"));
		assertTrue(StringUtils.CompareStr("ABC", "abc", StringUtils.COMPARE_IGNORECASE));
		assertFalse(StringUtils.CompareStr("ABC", "abc", StringUtils.COMPARE_STRICT));
		// PARTIALKEY matches a substring but keeps case; LOOSE matches a substring ignoring case.
		assertTrue(StringUtils.CompareStr("bc", "abcd", StringUtils.COMPARE_PARTIALKEY));
		assertFalse(StringUtils.CompareStr("BC", "abcd", StringUtils.COMPARE_PARTIALKEY));
		assertTrue(StringUtils.CompareStr("BC", "abcd", StringUtils.COMPARE_LOOSE));
	}

	@Test
	public void fixedStrPadsBytesAndKeepsLongText() {
		// FILL_RIGHT keeps the text at the right and fills on the left; FILL_LEFT does the
		// opposite. null gives all fill.
		assertEquals("00042", StringUtils.FixedStr("42", 5, StringUtils.FILL_RIGHT, (byte) '0'));
		assertEquals("42   ", StringUtils.FixedStr(42, 5, StringUtils.FILL_LEFT, (byte) ' '));
		assertEquals("     ", StringUtils.FixedStr(null, 5, StringUtils.FILL_LEFT, (byte) ' '));
		// Counted in bytes, the two CJK characters already reach the width of 5, so nothing is
		// added, and longer text is kept whole.
		assertEquals("中文", StringUtils.FixedStr("中文", 5, StringUtils.FILL_RIGHT, (byte) ' '));
		assertEquals("abcdef", StringUtils.FixedStr("abcdef", 3, StringUtils.FILL_RIGHT, (byte) ' '));
	}

	@Test
	public void encodeDecodeAndLiterals() {
		assertEquals("50%%%0d%0a", StringUtils.StrEncode("50%\r\n"));
		// Besides %%, %0d and %0a, any %XX hex code is decoded, so %41 gives 'A'. An incomplete
		// escape such as "%4" is dropped.
		assertEquals("50%\r\nA", StringUtils.StrDecode("50%%%0d%0a%41"));
		assertEquals("ab", StringUtils.StrDecode("ab%4"));
		// unLiteral trims first and strips only a matching pair of single or double quotes.
		assertEquals("aa", StringUtils.unLiteral(" \"aa\" "));
		assertEquals("aa", StringUtils.unLiteral("'aa'"));
		assertEquals("'aa", StringUtils.unLiteral("'aa"));
		// Every newline becomes <br>, the last one included.
		assertEquals("a<br>b<br>", StringUtils.textToHtml("a\nb"));
	}

	@Test
	public void bytesAndZeroPadding() {
		// Byte positions run from the start index inclusive to the end index exclusive, so equal
		// indexes give an empty string.
		assertEquals("bc", StringUtils.subStringByte("abcdef", 1, 3));
		assertEquals("def", StringUtils.subStringByte("abcdef", 3));
		assertEquals("", StringUtils.subStringByte("abcdef", 3, 3));
		// Zeros are added before or after the text up to the width; text already longer than the
		// width is left unchanged.
		assertEquals("007", StringUtils.getBeforeZeroStr("7", 3));
		assertEquals("700", StringUtils.getAfterZeroStr("7", 3));
		assertEquals("1234", StringUtils.getAfterZeroStr("1234", 3));
	}
}
