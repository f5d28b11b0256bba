/*
 * Rotates each character of a digit string by a shift taken from the key's bytes in turn; decode
 * reverses encrypt given the same key.
 */
package valtelin.util.encrypt;

import valtelin.util.ADebug;

/*
    # 文字を加密、解読クラス
*/

public class SimpleEncrypt
{
	
	
	public static String encrypt(String src, String key)
	{	    
	    byte[] seeks = key.getBytes();
	    int seeklen = seeks.length;
	    
		char[] srcChars = src.toCharArray();		
		char[] tarChars = new char[srcChars.length];
		
		for(int i = 0; i< srcChars.length; i++) {
		    // Character i uses key byte i mod key length, so key "ab" shifts even positions by 7
		    // (97) and odd ones by 8 (98). An empty key makes the modulo throw ArithmeticException
		    // for non-empty text.
		    tarChars[i] = encryptArithmetic(srcChars[i], seeks[i % seeklen]);
		}		
		
		return new String(tarChars);				
	}
	
	public static String decode(String src, String key) 
	{
	    byte[] seeks = key.getBytes();
	    int seeklen = seeks.length;
	    
		char[] srcChars = src.toCharArray();		
		char[] tarChars = new char[srcChars.length];
		
		for(int i = 0; i< srcChars.length; i++) {
		    tarChars[i] = decodeArithmetic(srcChars[i], seeks[i % seeklen]);		    
		}		
		
		return new String(tarChars);								
	}
	
	private static char encryptArithmetic(char c, int seek) 
	{    	    	    
	    return (char)((c-48 + (seek % 10))%10 + 48);		
	}
	private static char decodeArithmetic(char c, int seek) 
	{    	    
	    // Adding 10 before subtracting inverts encryptArithmetic: '9' with seek 97 encodes to '6'
	    // and decodes back to '9'.
	    return (char)((c-48 + 10 - (seek % 10))%10 + 48);					
	}
	
	public static void main(String[] args)
	{
	    String key = "adiueo89a中国*&)%$$##";	    	    
	    String src = "9878731087346678970783417499";
	    String pass = encrypt(src, key);	
	    String ret = decode(pass, key);
	    ADebug.println(ADebug.DEBUG1,pass);
	    ADebug.println(ADebug.DEBUG1,ret);
	}
}
