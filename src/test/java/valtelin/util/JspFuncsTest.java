/*
 * Checks that JspFuncs.buildCBOptions turns a StringList into newline-joined OPTION tags with only
 * the first one marked selected.
 */
package valtelin.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class JspFuncsTest {
	@Test
	public void buildsOptionsFirstSelected() {
		// "Yes=1" gives label Yes and value 1, while " Maybe " has no '=' and is trimmed to serve
		// as both.
		assertEquals("<OPTION selected value=\"1\">Yes</OPTION>\n<OPTION value=\"Maybe\">Maybe</OPTION>",
				JspFuncs.buildCBOptions(new StringList("Yes=1\n Maybe ")));
	}
}
