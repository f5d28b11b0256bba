/*
 * Stores gzipped, Base64-encoded XML split across the condition columns of an in-memory H2 table
 * and checks that ConditionUtil joins and unzips them. setUp fills the table, writes conf/adms.xml
 * under a temporary ADMS_HOME and points the property there. The tests must run after setUp, and
 * restore must put ADMS_HOME back and close the connection afterwards.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Conditions stored zipped over three columns of ss_ad, read through the admsdb pool of ADMS_HOME. */
public class ConditionUtilTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static String oldHome;
	/**
	 * This open connection keeps the H2 in-memory database alive between setUp and the tests.
	 */
	static Connection con;

	/**
	 * Gzips the bytes and Base64-encodes the result with the MIME encoder.
	 */
	static String zipped(String xml) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		new GZipper().zipBytes(xml.getBytes(), os);
		return Base64.getMimeEncoder().encodeToString(os.toByteArray());
	}

	@BeforeClass
	public static void setUp() throws Exception {
		con = DriverManager.getConnection("jdbc:h2:mem:cond", "sa", "");
		con.createStatement().execute("create table ss_ad(ad_id int, condition1 varchar(4000), condition2 varchar(4000),"
				+ " condition3 varchar(4000), condition4 varchar(4000), condition5 varchar(4000), condition6 varchar(4000))");
		String java = zipped("<java><if a=\"1\">中文</if></java>");
		String delphi = zipped("<delphi/>");
		PreparedStatement ps = con.prepareStatement("insert into ss_ad values(?, ?, ?, ?, ?, ?, ?)");
		ps.setInt(1, 5);
		// The Java XML goes into condition1 to condition3 in cuts at 10 and 20. The Delphi XML
		// goes into condition4 to condition6 in cuts at 5 and 9. Each dump therefore has to join
		// its three columns in order before decoding.
		ps.setString(2, java.substring(0, 10));
		ps.setString(3, java.substring(10, 20));
		ps.setString(4, java.substring(20));
		ps.setString(5, delphi.substring(0, 5));
		ps.setString(6, delphi.substring(5, 9));
		ps.setString(7, delphi.substring(9));
		ps.execute();

		new File(tmp.getRoot(), "conf").mkdir();
		// The pool uses an empty password with crypt false, maxActive 5 and maxWait 100.
		Files.write(new File(tmp.getRoot(), "conf/adms.xml").toPath(),
				("<adms>" + SimpleDbConfigTest.node("admsdb", "jdbc:h2:mem:cond", "", "false", "5", "100") + "</adms>")
						.getBytes("UTF-8"));
		oldHome = System.getProperty("ADMS_HOME");
		System.setProperty("ADMS_HOME", tmp.getRoot().getPath());
	}

	@AfterClass
	public static void restore() throws Exception {
		EnvCheckerTest.restoreAdmsHome(oldHome);
		con.close();
	}

	@Test
	public void dumpsTheJoinedAndUnzippedXml() throws Exception {
		assertEquals("<java><if a=\"1\">中文</if></java>", ConditionUtil.dumpJavaXml("ss_ad", 5, "ad_id"));
		assertEquals("<delphi/>", ConditionUtil.dumpDelphiXml("ss_ad", 5, "ad_id"));
		// No row has ad_id 6, and the expected result is an empty string rather than an exception.
		assertEquals("", ConditionUtil.dumpJavaXml("ss_ad", 6, "ad_id"));
		// These 10 calls plus the 3 above make 13 dumps against a pool capped at 5 active
		// connections. The test therefore depends on each dump giving its connection back.
		for (int i = 0; i < 5; i++) {
			ConditionUtil.dumpJavaXml("ss_ad", 5, "ad_id");
			ConditionUtil.dumpDelphiXml("ss_ad", 5, "ad_id");
		}
	}
}
