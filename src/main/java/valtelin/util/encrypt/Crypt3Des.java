/*
 * Encrypts and decrypts byte arrays and whole files with Triple DES through the JCE, logging any
 * failure through ADebug and returning null or false instead of throwing. encrypt and decrypt
 * build the key from raw bytes on every call. encryptFile and decryptFile read the whole file into
 * memory, pass it through them and write the result. encryptFile may write a caller-supplied
 * prefix before the ciphertext, so decryptFile must be given that prefix's length as skipBytes and
 * the same key string.
 */
package valtelin.util.encrypt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import valtelin.util.ADebug;

/**
 * 类似加密程序(3des)
 *
 */
public class Crypt3Des {
	
	/**
	 * The same name serves as the key algorithm and as the Cipher transformation; since no mode or
	 * padding is named, the provider's defaults apply on both sides.
	 */
	private static final String Algorithm = "DESede"; //定义 加密算法,可用 DES,DESede,Blowfish

		//keybyte为加密密钥，长度为24字节
		//src为被加密的数据缓冲区（源）
	public byte[] encrypt(byte[] keybyte, byte[] src) {
		// A new Cipher is made on each call. Any exception, including one for a key of the wrong
		// length or unusable input, is logged and ends in the null return.
		try {
			//生成密钥
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			//加密
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		} catch (NoSuchPaddingException ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		} catch (Exception ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		}
		return null;
	}

	//keybyte为加密密钥，长度为24字节
	//src为加密后的缓冲区
	public byte[] decrypt(byte[] keybyte, byte[] src) {
		// Mirror of encrypt in DECRYPT_MODE with the same key rules; an exception from doFinal is
		// logged and yields null.
		try {
			//生成密钥
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			//解密
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.DECRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		} catch (NoSuchPaddingException ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		} catch (Exception ex) {
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
		}
		return null;
	}

		//转换成十六进制字符串
	public String byte2hex(byte[] b) {
		String hs="";
		String stmp="";

		for (int n=0;n<b.length;n++) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, and short results are
			// padded to two digits, so {0x0A, (byte)0xFF} becomes "0A:FF".
			stmp=(java.lang.Integer.toHexString(b[n]&0XFF));
			if (stmp.length()==1) hs=hs+"0"+stmp;
			else hs=hs+stmp;
			// Colons go only between bytes, so an empty array yields an empty string.
			if (n<b.length-1)  hs=hs+":";
		}
		return hs.toUpperCase();
	}

	/**
	 * Builds a 24-character key from 62 letters and digits using SecureRandom. Since all of them
	 * are ASCII, getBytes() yields 24 bytes under an ASCII-compatible default charset.
	 */
	public String genRandomKey(){
		
		String all="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int alllen=all.length();
		Random random=new SecureRandom();
		StringBuffer sb=new StringBuffer();		
		
		for(int i=0;i<24;i++){
			sb.append(all.charAt(random.nextInt(alllen)));
		}
		
//			return 24Bytes 
		random=null;
		return sb.toString();		
	}	
	
	/**
	 * 文件加密
	 * @param key 加密密钥
	 * @param srcFileName 加密源文件名
	 * @param dstFileName 加密后的目标文件名
	 * @return 成功时为true
	 */
	public boolean encryptFile(String key,byte[] encodedKey,String srcFileName,String dstFileName){
		// ret becomes true only after the output stream is closed; a null from encrypt or any
		// exception leaves it false.
		boolean ret=false;
		try{
			FileInputStream fis=new FileInputStream(srcFileName);
			byte[] srcByte=new byte[fis.available()];
			fis.read(srcByte);
			fis.close();
			fis=null;
				//generate encoded data
			byte[] encoded=encrypt(key.getBytes(),srcByte);
			if(encoded==null) return ret;

			FileOutputStream fos=new FileOutputStream(dstFileName);
			// The optional encodedKey bytes go first and are not encrypted; decryptFile skips them
			// when its skipBytes equals encodedKey.length.
			if(encodedKey!=null){
				fos.write(encodedKey);
			}
			// The ciphertext is written in slices of at most batchSize bytes; for 25,000,000 bytes
			// the loop writes 10,000,000, 10,000,000, then 5,000,000.
			int batchSize=10000000;
			int bufSize=encoded.length;
			int len=0;
			for(int idx=0;idx<bufSize;idx+=len){
				if((idx+batchSize)<bufSize){
					len=batchSize;
				}else{
					len=bufSize-idx;
				}
				fos.write(encoded,idx,len);
			}
				
			fos.close();
			fos=null;
			ret=true;
		}catch(Exception e){
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
		return ret;
	}
	
	/**
	 * 文件解密
	 * @param key 加密密钥
	 * @param srcFileName 解密源文件名
	 * @param dstFileName 解密后的目标文件名
	 * @return 成功时为true
	 */
	public boolean decryptFile(String key,int skipBytes,String srcFileName,String dstFileName){
		boolean ret=false;
		try{
			FileInputStream fis=new FileInputStream(srcFileName);
			// The buffer leaves out the prefix: a 1,048-byte file with skipBytes 24 gives 1,024
			// bytes, read after skip moves past the prefix.
			byte[] srcByte=new byte[fis.available()-skipBytes];
			if(skipBytes>0){
				fis.skip(skipBytes);
			}
			fis.read(srcByte);
			fis.close();
			fis=null;
			
			byte[] decoded=decrypt(key.getBytes(),srcByte);
			if(decoded==null) return ret;
			FileOutputStream fos=new FileOutputStream(dstFileName);
			fos.write(decoded);
			fos.close();
			fos=null;
			ret=true;
		}catch(Exception e){
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
		return ret;
	}	
	
		/**
		 * Round-trips a short mixed-language string with a fresh random key and logs timestamps
		 * around each step.
		 */
		void test1(){
				
			String  szSrc = "This is a 3DES test. 测试";
					
			String keystr=genRandomKey();
			ADebug.println(ADebug.DEBUG1,"密钥:"+keystr);
			byte[] keyBytes=keystr.getBytes();
								
			ADebug.println(ADebug.DEBUG1,"time: "+System.currentTimeMillis());
			
			
			ADebug.println(ADebug.DEBUG1,"加密前的字符串:" + szSrc);
			
			byte[] encoded = encrypt(keyBytes,szSrc.getBytes());
			
			ADebug.println(ADebug.DEBUG1,"time: "+System.currentTimeMillis());
			
			ADebug.println(ADebug.DEBUG1,"加密后的字符串:" + (new String(encoded)));
			
			byte[] srcBytes = decrypt(keyBytes,encoded);
			
			ADebug.println(ADebug.DEBUG1,"time: "+System.currentTimeMillis());
			
			ADebug.println(ADebug.DEBUG1,"解密后的字符串:" + (new String(srcBytes)));
	}

	/**
	 * Encrypts one fixed file with a fixed 24-character key and logs timestamps, to time
	 * whole-file encryption.
	 */
	void testEncFile(){
		
			ADebug.println(ADebug.DEBUG1,"start: "+System.currentTimeMillis());
				
			byte[] keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00,
			};
					
			String keystr="123456789012345678901234";			
			keyBytes=keystr.getBytes();
								
			ADebug.println(ADebug.DEBUG1,"time: "+System.currentTimeMillis());
			
			
			try{
				FileInputStream fis=new FileInputStream("c:/tttt/1.afm.gz");
				byte[] srcByte=new byte[fis.available()];
				fis.read(srcByte);
				fis.close();
				ADebug.println(ADebug.DEBUG1,"b4 enc:    "+System.currentTimeMillis());
				byte[] dstByte=encrypt(keyBytes,srcByte);
				ADebug.println(ADebug.DEBUG1,"after enc: "+System.currentTimeMillis());
				FileOutputStream fos=new FileOutputStream("c:/tttt/1.afm.d3");
				fos.write(dstByte);
				fos.close();
				ADebug.println(ADebug.DEBUG1,"stop: "+System.currentTimeMillis());				
				
			}catch(Exception e){
				ADebug.printStackTrace(ADebug.DEBUG1,e);
			}						
				
	}	
	
	/**
	 * Counterpart of testEncFile, decrypting a fixed file with the same key.
	 */
	void testDecFile(){
		
			ADebug.println(ADebug.DEBUG1,"start: "+System.currentTimeMillis());
				
			byte[] keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00,
			};
					
			String keystr="123456789012345678901234";			
			keyBytes=keystr.getBytes();
								
			ADebug.println(ADebug.DEBUG1,"time: "+System.currentTimeMillis());
			
			
			try{
				FileInputStream fis=new FileInputStream("c:/admssample20.des");
				byte[] srcByte=new byte[fis.available()];
				fis.read(srcByte);
				fis.close();
				ADebug.println(ADebug.DEBUG1,"b4 enc:    "+System.currentTimeMillis());
				byte[] dstByte=decrypt(keyBytes,srcByte);
				ADebug.println(ADebug.DEBUG1,"after enc: "+System.currentTimeMillis());
				FileOutputStream fos=new FileOutputStream("c:/admssample20.des.pdf");
				fos.write(dstByte);
				fos.close();
				ADebug.println(ADebug.DEBUG1,"stop: "+System.currentTimeMillis());				
				
			}catch(Exception e){
				ADebug.printStackTrace(ADebug.DEBUG1,e);
			}						
				
	}	
	
		public static void main(String[] args) {
				Crypt3Des test=new Crypt3Des();
				
				
				test.testEncFile();
				
		}


}
