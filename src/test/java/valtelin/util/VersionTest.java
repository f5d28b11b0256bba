/*
 * Checks that Version.query gives three dotted numbers, then " build" and eight digits.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {
	@Test
	public void queryGivesVersionAndBuild() {
		assertTrue(Version.query().matches("\\d+\\.\\d+\\.\\d+ build\\d{8}"));
	}
}
