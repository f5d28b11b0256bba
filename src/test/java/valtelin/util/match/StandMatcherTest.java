/*
 * Checks StandMatcher's wildcard rules and case handling, plus ReplaceTool's wildcard replacement.
 */
package valtelin.util.match;

import static org.junit.Assert.*;

import org.junit.Test;

public class StandMatcherTest {
	@Test
	public void wildcardMatchAndReplace() {
		StandMatcher m = new StandMatcher();
		assertTrue(m.match("*.txt", "A.TXT"));
		// The true flag makes matching case-sensitive.
		assertFalse(new StandMatcher(true).match("*.txt", "A.TXT"));
		// Here '?' matches zero or one character, '+' matches one or more, and '.' matches only
		// itself.
		assertTrue(m.match("a?c", "ac"));
		assertTrue(m.match("a?c", "abc"));
		assertTrue(m.match("a+", "abbb"));
		assertFalse(m.match("a.c", "abc"));
		assertFalse(m.match("*", null));
		assertEquals("X b2.doc", ReplaceTool.replaceAll("a1.txt b2.doc", "*.txt", "X"));
	}
}
