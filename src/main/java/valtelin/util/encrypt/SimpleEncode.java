/*
 * Rotates every digit in a string by a key-derived amount from 1 to 9 and leaves all other
 * characters untouched; decodeStr undoes encodeStr given the same key.
 */
package valtelin.util.encrypt;

/*
    # SimpleEncode.java
    #
    # 内容:
    #       系統編碼
*/
public class SimpleEncode
{
	public static String encodeStr(String src, String key) 
	{    	    		    
	    int keyInt = getKeyInt(key);
		char[] chars = src.toCharArray();		
		
		for(int i = 0; i< chars.length; i++) {
			if(chars[i] >= '0' && chars[i]<='9') {
				chars[i] = encodeChar(chars[i], keyInt);
			}
		}		
		
		return new String(chars);
	}
	
	private static int getKeyInt(String key) {
		byte[] keyByte = key.getBytes();
	    int allInt = 0;
	    for(int i= 0; i< keyByte.length; i++) {
	    	allInt += keyByte[i];	    	
	    }
	    // Signed bytes can make the sum negative, and the double modulo keeps the result in 0..9:
	    // a sum of -13 gives 3, key "ab" (195) gives 5. Zero becomes 1, so digits always change.
	    int keyInt = (allInt % 10 + 10) % 10;	    
	    if(keyInt == 0) {
	    	return 1;
	    }
	    return keyInt;
	}
	
	public static String decodeStr(String src, String key) 
	{
	    int keyInt = getKeyInt(key);
		char[] chars = src.toCharArray();		
		
		for(int i = 0; i< chars.length; i++) {
			if(chars[i] >= '0' && chars[i]<='9') {
				chars[i] = decodeChar(chars[i], keyInt);
			}
		}		
		
		return new String(chars);
	}
	
	public static char encodeChar(char c, int keyInt)
	{	    
	    // With keyInt 5, '7' becomes '2'.
	    return (char)((c-48 + (keyInt % 10))%10 + 48);
	}
	
	public  static char decodeChar(char c, int keyInt)
	{
	    // Adding 10 keeps the value nonnegative, so '2' with keyInt 5 returns to '7'.
	    return (char)((c-48 + 10 - (keyInt % 10))%10 + 48);
	}
}
