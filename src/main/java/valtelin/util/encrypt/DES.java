package valtelin.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES decryption of a password kept as hex text.
 */
public class DES {

	private static final String Algorithm = "DES";

	/**
	 * 解密十六进制密文
	 * @param key 密钥, 取其前8个字节
	 * @param src DES密文的十六进制串(每字节两位, 大小写均可)
	 * @return 解密后的字节
	 */
	public byte[] decodeStr(String key, String src) throws Exception {
		SecretKey deskey = SecretKeyFactory.getInstance(Algorithm)
				.generateSecret(new DESKeySpec(key.getBytes()));
		Cipher c1 = Cipher.getInstance(Algorithm);
		c1.init(Cipher.DECRYPT_MODE, deskey);
		return c1.doFinal(hex2byte(src));
	}

	private byte[] hex2byte(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int n = 0; n < b.length; n++) {
			b[n] = (byte) Integer.parseInt(hex.substring(n * 2, n * 2 + 2), 16);
		}
		return b;
	}
}
