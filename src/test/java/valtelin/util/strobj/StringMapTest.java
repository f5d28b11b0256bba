/*
 * Converts maps to separator-joined text and back with StringMap. It checks upper-cased keys, null
 * results for empty or non-map input, and an error for an empty entry.
 */
package valtelin.util.strobj;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import valtelin.util.ADebug;
import valtelin.util.ADebugTest;

public class StringMapTest {
	@Test
	public void mapToTextAndBack() {
		StringMap sm = new StringMap("=", "~");
		Map map = new LinkedHashMap();
		map.put("k1", "v1");
		map.put("k2", "v2");
		assertEquals("k1=v1~k2=v2", sm.objToStr(map));
		// A trailing "~" is accepted. Keys are upper-cased by default, so k2 is looked up as K2.
		Map back = sm.strToMap("k1=v1~k2=v2~");
		assertEquals("v2", back.get("K2"));
		assertEquals(2, back.size());
		sm.setToUpperCaseKey(false);
		assertEquals("v1", sm.strToMap("k1=v1").get("k1"));
		assertNull(sm.strToObj(""));
		assertNull(sm.objToStr("not a map"));
		try {
			// An empty entry between two "~" separators throws, with the message containing this
			// text.
			sm.strToMap("a=b~~c=d");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("分隔串"));
		}
		StringMap dots = new StringMap(".", "|");
		// With both transform flags on, "." and "|" split as plain text, so "a.1|b.2" gives key B
		// the value "2".
		dots.setKeySpTransform(true);
		dots.setPropSpTransform(true);
		assertEquals("2", dots.strToMap("a.1|b.2").get("B"));
	}

	@Test
	public void demoMainPrintsTheText() {
		String out = ADebugTest.console(new Runnable() {
			public void run() {
				ADebug.setLevel(ADebug.DEBUG1);
				StringMap.main(new String[0]);
			}
		});
		assertTrue(out.contains("a.b"));
		assertTrue(out.contains("ccc.ddd"));
		assertTrue(out.contains("~~~"));
	}
}
