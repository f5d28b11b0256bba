/*
 * Configures database connections through XML files under an adms root and checks SimpleDbConfig's
 * direct connections, DES-encrypted passwords, named pools and their limits, and the default
 * config under ADMS_HOME. The static keeper connection keeps the in-memory database and its user
 * alive for all tests. desHex and node are also used by ConditionUtilTest.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The database, jdbc:h2:mem:cfg, belongs to user sa with the password "secret". */
public class SimpleDbConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	static Connection keeper;

	@BeforeClass
	public static void database() throws Exception {
		// The first connection to an H2 in-memory database creates it with these credentials, so
		// every later login must give "secret".
		keeper = DriverManager.getConnection("jdbc:h2:mem:cfg", "sa", "secret");
	}

	/** The DES cipher text of text as hex, under the key SimpleDbConfig uses. */
	public static String desHex(String text) throws Exception {
		// Plain "DES" is ECB with PKCS5 padding in the standard provider. The 6-byte "secret" pads
		// to one 8-byte block, which gives 16 hex digits.
		Cipher c = Cipher.getInstance("DES");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
		StringBuilder sb = new StringBuilder();
		for (byte b : c.doFinal(text.getBytes())) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * Driver, user and maxIdle are fixed. The other settings are passed as strings so that
	 * malformed values can be tested.
	 */
	public static String node(String name, String url, String pass, String crypt, String maxActive, String maxWait) {
		return "<" + name + "><url>" + url + "</url><driver>org.h2.Driver</driver><user>sa</user><pass>" + pass
				+ "</pass><crypt>" + crypt + "</crypt><maxActive>" + maxActive + "</maxActive><maxWait>" + maxWait
				+ "</maxWait><maxIdle>1</maxIdle></" + name + ">";
	}

	File config(String body) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), ("<adms>" + body + "</adms>").getBytes("UTF-8"));
		return file;
	}

	/**
	 * Closing after the query hands a pooled connection back, so callers can request again.
	 */
	static boolean works(Connection con) throws Exception {
		if (con == null) {
			return false;
		}
		boolean ok = con.createStatement().executeQuery("select 1").next();
		con.close();
		return ok;
	}

	@Test
	public void directConnectionWithPlainAndDesPasswords() throws Exception {
		// " TRUE " checks that the crypt flag is trimmed and read without regard to case. The
		// third entry stores the cipher text with crypt false, so the hex is sent as the password
		// and the login fails.
		File file = config(node("plain", "jdbc:h2:mem:cfg", "secret", "false", "2", "100")
				+ node("des", "jdbc:h2:mem:cfg", desHex("secret"), " TRUE ", "2", "100")
				+ node("undecoded", "jdbc:h2:mem:cfg", desHex("secret"), "false", "2", "100"));
		assertTrue(works(new SimpleDbConfig(file.getPath(), "plain").getConnection()));
		assertTrue(works(new SimpleDbConfig(file.getPath(), "des").getConnection()));
		assertFalse(works(new SimpleDbConfig(file.getPath(), "undecoded").getConnection()));
		assertFalse(new SimpleDbConfig(new File(tmp.getRoot(), "none.xml").getPath(), "des").loadConfig());
	}

	@Test
	public void poolsBuiltOnFirstRequestReusedAndRemoved() throws Exception {
		File file = config(node("des", "jdbc:h2:mem:cfg", desHex("secret"), "true", "2", "100"));
		SimpleDbConfig conf = new SimpleDbConfig(file.getPath());
		assertTrue(works(conf.getPoolConnection("des")));
		// The file is now empty of pools, yet the second request succeeds, so the pool is cached
		// from the first request and not rebuilt from the file.
		Files.write(file.toPath(), "<adms/>".getBytes("UTF-8"));
		assertTrue(works(conf.getPoolConnection("des")));
		conf.removePoolByName("des");
		assertNull(conf.getPoolConnection("des"));

		conf.addPoolConnection("added", "jdbc:h2:mem:cfg", "org.h2.Driver", "sa", "secret", 2, 100, 1);
		assertTrue(works(conf.getPoolConnection("added")));
	}

	@Test
	public void poolLimitsAndTheFallbackForABadValue() throws Exception {
		File file = config(node("limited", "jdbc:h2:mem:cfg", "secret", "false", "2", "100")
				+ node("bad", "jdbc:h2:mem:cfg", "secret", "false", "2", "x"));
		SimpleDbConfig conf = new SimpleDbConfig(file.getPath());
		// These connections are never closed, so with maxActive 2 the third request gets null
		// after waiting up to 100 ms.
		assertNotNull(conf.getPoolConnection("limited"));
		assertNotNull(conf.getPoolConnection("limited"));
		assertNull(conf.getPoolConnection("limited"));
		// Three requests to "bad", one more than its maxActive of 2, all succeed; only its maxWait
		// differs from "limited".
		for (int i = 0; i < 3; i++) {
			assertNotNull(conf.getPoolConnection("bad"));
		}
	}

	@Test
	public void defaultConfigReadsAdmsHome() throws Exception {
		String old = System.getProperty("ADMS_HOME");
		System.setProperty("ADMS_HOME", tmp.getRoot().getPath());
		try {
			new File(tmp.getRoot(), "conf").mkdir();
			Files.write(new File(tmp.getRoot(), "conf/adms.xml").toPath(),
					("<adms>" + node("admsdb", "jdbc:h2:mem:cfg", "secret", "false", "2", "100") + "</adms>").getBytes());
			// getDefaultDbConfig reads conf/adms.xml below ADMS_HOME.
			assertTrue(works(SimpleDbConfig.getDefaultDbConfig().getPoolConnection("admsdb")));
		} finally {
			EnvCheckerTest.restoreAdmsHome(old);
		}
	}
}
