/*
 * Checks that EnvChecker accepts ADMS_HOME only when it names a directory. It also offers
 * restoreAdmsHome, which the other tests use to undo their changes to the property.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit makes a new instance for each test, so this captures the value before that test runs.
	 */
	String old = System.getProperty("ADMS_HOME");

	@After
	public void restore() {
		restoreAdmsHome(old);
	}

	/** Puts back the ADMS_HOME property a test changed. */
	public static void restoreAdmsHome(String old) {
		// System.setProperty throws on a null value, so an unset property must be cleared instead.
		if (old == null) {
			System.clearProperty("ADMS_HOME");
		} else {
			System.setProperty("ADMS_HOME", old);
		}
	}

	@Test
	public void admsHomeMustBeAFolder() throws Exception {
		System.clearProperty("ADMS_HOME");
		assertFalse(EnvChecker.isAdmsEnvironmentOK());
		System.setProperty("ADMS_HOME", tmp.newFile("plain").getPath());
		assertFalse(EnvChecker.isAdmsEnvironmentOK());
		System.setProperty("ADMS_HOME", tmp.getRoot().getPath());
		assertTrue(EnvChecker.isAdmsEnvironmentOK());
	}
}
