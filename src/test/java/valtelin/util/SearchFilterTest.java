/*
 * Checks how SearchFilter reads "name=value" equality lines and "name*value" contains lines, and
 * how it applies them all to a StringList record.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SearchFilterTest {
	@Test
	public void equalAndContainsConditions() {
		// Spaces around the name and value are trimmed and the blank line is skipped. Every
		// condition must hold, names match regardless of case, and equality is exact, so "anna"
		// fails.
		SearchFilter f = new SearchFilter(new StringList("name = ann\n\ncity*ond"));
		assertFalse(f.isNull());
		assertTrue(f.checkFilter(new StringList("NAME=ann\ncity=London")));
		assertFalse(f.checkFilter(new StringList("name=anna\ncity=London")));
		assertFalse(f.checkFilter(new StringList("name=ann\ncity=Paris")));
		assertFalse(f.checkFilter(new StringList("city=London")));
		// With both signs present the line acts as equality on the name "a*b", the only name the
		// record has.
		assertTrue(new SearchFilter(new StringList("a*b=c")).checkFilter(new StringList("a*b=c")));
	}

	@Test
	public void emptyValueFailsAndNoConditionMatchesAll() {
		// An empty value fails even against an empty value, and a line with neither sign fails
		// too.
		assertFalse(new SearchFilter(new StringList("name=")).checkFilter(new StringList("name=")));
		assertFalse(new SearchFilter(new StringList("flag")).checkFilter(new StringList("flag=1")));
		// Whitespace-only lines leave no conditions, so isNull is true and any record passes.
		SearchFilter none = new SearchFilter(new StringList("\n \n"));
		assertTrue(none.isNull());
		assertTrue(none.checkFilter(new StringList("x=1")));
	}
}
