/*
 * Converts between int or long values and little-endian byte arrays, with index 0 holding the
 * least significant byte; each From-array method is the inverse of the matching To-array method.
 */
package valtelin.util;

public class ArrayUtils {
	/**
	 * Needs at least 4 bytes; masking each shifted byte strips sign extension, e.g.
	 * {0x01,0x00,0x00,0x80} becomes 0x80000001, which is -2147483647.
	 */
	public static int ByteArrayToInt(byte[] bytes){
	    int result = 0;
	    result += bytes[0] & 0xFF;
	    result += (bytes[1] << 8) & 0xFF00;
	    result += (bytes[2] << 16) & 0xFF0000;
	    result += (bytes[3] << 24) & 0xFF000000;
	    return result;
	}

	/**
	 * Reads b[offset] through b[offset+3], so offset+3 must lie inside the array.
	 */
	public static int ByteArrayToInt(byte[] b, int offset){
	    int result = 0;
	    result += b[offset] & 0xFF;
	    result += (b[offset + 1] << 8) & 0xFF00;
	    result += (b[offset + 2] << 16) & 0xFF0000;
	    result += (b[offset + 3] << 24) & 0xFF000000;
	    return result;
	}

	/**
	 * For example 258 (0x102) becomes {0x02, 0x01, 0x00, 0x00}.
	 */
	public static byte[] IntToByteArray(int value){
	    byte[] result = new byte[4];
	
	    result[0] = (byte) (value & 0xFF);
	    result[1] = (byte) ((value >> 8) & 0xFF);
	    result[2] = (byte) ((value >> 16) & 0xFF);
	    result[3] = (byte) ((value >> 24) & 0xFF);
	
	    
	    return result;
	}

	public static long ByteArrayToLong(byte[] bytes){
	    long result = 0;
	    result += bytes[0] & 0xFF;
	    // Each byte is cast to long before shifting because an int shift uses only the low 5 bits
	    // of its distance, so shifts of 32 and more would wrap.
	    result += ((long)bytes[1] << 8) & 0xFF00;
	    result += ((long)bytes[2] << 16) & 0xFF0000;
	    result += ((long)bytes[3] << 24) & 0xFF000000L;
	    result += ((long)bytes[4] << 32) & 0xFF00000000L;
	    result += ((long)bytes[5] << 40) & 0xFF0000000000L;
	    result += ((long)bytes[6] << 48) & 0xFF000000000000L;
	    result += ((long)bytes[7] << 56) & 0xFF00000000000000L;
	    return result;
	}

	/**
	 * Reads b[offset] through b[offset+7], so offset+7 must lie inside the array.
	 */
	public static long ByteArrayToLong(byte[] b, int offset){
	    long result = 0;
	    result += b[offset] & 0xFF;
	    result += ((long)b[offset + 1] << 8) & 0xFF00;
	    result += ((long)b[offset + 2] << 16) & 0xFF0000;
	    result += ((long)b[offset + 3] << 24) & 0xFF000000L;
	    result += ((long)b[offset + 4] << 32) & 0xFF00000000L;
	    result += ((long)b[offset + 5] << 40) & 0xFF0000000000L;
	    result += ((long)b[offset + 6] << 48) & 0xFF000000000000L;
	    result += ((long)b[offset + 7] << 56) & 0xFF00000000000000L;
	    return result;
	}

	/**
	 * The arithmetic shift copies the sign bit, but the 0xFF mask keeps only the low 8 bits, so
	 * negative values round-trip through ByteArrayToLong.
	 */
	public static byte[] LongToByteArray(long value){
	    byte[] result = new byte[8];
	
	    result[0] = (byte) (value & 0xFF);
	    result[1] = (byte) ((value >> 8) & 0xFF);
	    result[2] = (byte) ((value >> 16) & 0xFF);
	    result[3] = (byte) ((value >> 24) & 0xFF);
        result[4] = (byte) ((value >> 32) & 0xFF);
        result[5] = (byte) ((value >> 40) & 0xFF);
        result[6] = (byte) ((value >> 48) & 0xFF);
        result[7] = (byte) ((value >> 56) & 0xFF);
	
	    
	    return result;
	}
}
