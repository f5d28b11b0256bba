/*
 * Round-trips bytes and files through Crypt3Des with a generated 24-character key. Bad input gives
 * null or false rather than an exception. The file methods add a plain header before the
 * ciphertext, and decryptFile skips that header by a byte count.
 */
package valtelin.util.encrypt;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Crypt3DesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bytesAndFilesRoundTrip() throws Exception {
		Crypt3Des des = new Crypt3Des();
		String key = des.genRandomKey();
		assertTrue(key.matches("[0-9a-zA-Z]{24}"));
		// Two keys joined make 48 characters that are not all digits, so generated keys are not
		// purely numeric.
		assertFalse((key + des.genRandomKey()).matches("\\d{48}"));
		byte[] plain = "3DES test 测试".getBytes("UTF-8");
		byte[] enc = des.encrypt(key.getBytes(), plain);
		assertFalse(new String(enc, "ISO-8859-1").contains("3DES"));
		assertArrayEquals(plain, des.decrypt(key.getBytes(), enc));
		// A five-byte key is too short for 3DES, and encrypt answers with null instead of
		// throwing.
		assertNull(des.encrypt("short".getBytes(), plain));
		// A fresh random key cannot decrypt the data, and decrypt answers with null.
		assertNull(des.decrypt(des.genRandomKey().getBytes(), enc));
		assertEquals("0A:FF:00", des.byte2hex(new byte[] {10, (byte) 0xFF, 0}));

		File src = tmp.newFile("plain.bin");
		Files.write(src.toPath(), plain);
		File enc1 = new File(tmp.getRoot(), "enc.bin");
		File dec = new File(tmp.getRoot(), "dec.bin");
		// "HEAD" is written in front of the ciphertext, so decryptFile must be told to skip its 4
		// bytes.
		assertTrue(des.encryptFile(key, "HEAD".getBytes(), src.getPath(), enc1.getPath()));
		assertEquals("HEAD", new String(Files.readAllBytes(enc1.toPath()), 0, 4, "ISO-8859-1"));
		assertTrue(des.decryptFile(key, 4, enc1.getPath(), dec.getPath()));
		assertArrayEquals(plain, Files.readAllBytes(dec.toPath()));
		assertFalse(des.decryptFile(key, 0, new File(tmp.getRoot(), "none").getPath(), dec.getPath()));
	}
}
