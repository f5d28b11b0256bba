/*
 * Pins the byte order of ArrayUtils' int and long conversions and their offset-taking readers.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayUtilsTest {
	@Test
	public void littleEndianIntAndLong() {
		// Little-endian: the lowest byte, 0x01, comes first.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, ArrayUtils.IntToByteArray(0x04030201));
		assertEquals(-2, ArrayUtils.ByteArrayToInt(ArrayUtils.IntToByteArray(-2)));
		assertEquals(0x04030201, ArrayUtils.ByteArrayToInt(new byte[] {9, 1, 2, 3, 4}, 1));
		// The sign bit is set and the five low bytes are distinct, so a swapped or dropped byte or
		// a lost sign would show.
		long big = Long.MIN_VALUE + 0x0102030405L;
		assertEquals(big, ArrayUtils.ByteArrayToLong(ArrayUtils.LongToByteArray(big)));
		byte[] shifted = new byte[9];
		System.arraycopy(ArrayUtils.LongToByteArray(-3L), 0, shifted, 1, 8);
		assertEquals(-3L, ArrayUtils.ByteArrayToLong(shifted, 1));
		// Long.MIN_VALUE has only its top bit set, which must land in the last byte, index 7, as
		// 0x80.
		assertEquals(0x80, ArrayUtils.LongToByteArray(Long.MIN_VALUE)[7] & 0xFF);
	}
}
