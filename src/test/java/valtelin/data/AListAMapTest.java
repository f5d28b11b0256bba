/*
 * Checks AList's cursor over an empty and a filled list, where beforeFirst resets the index to -1
 * and delete removes by value. Also checks that AMap.delete returns the value it removed.
 */
package valtelin.data;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class AListAMapTest {
	@Test
	public void listCursor() {
		AList list = new AList();
		assertNull(list.get());
		assertFalse(list.next());
		list.add("a");
		list.addAll(Arrays.asList("b", "c"));
		assertTrue(list.next());
		assertEquals("a", list.get());
		list.next();
		list.next();
		assertEquals("c", list.get());
		assertFalse(list.hasNext());
		assertFalse(list.next());
		list.beforeFirst();
		assertEquals(-1, list.getIndex());
		list.delete("b");
		assertEquals("[a, c]", list.cloneList().toString());
	}

	@Test
	public void mapWrapper() {
		AMap map = new AMap();
		assertTrue(map.isEmpty());
		map.put("k", "v");
		assertTrue(map.containsKey("k"));
		assertEquals("v", map.delete("k"));
		assertEquals(0, map.size());
	}
}
