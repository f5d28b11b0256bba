/*
 * Reads an XML document in which a meta element lists the columns, with their type and length
 * attributes, followed by row elements. It checks the counts, column types and lengths, and the
 * cursor moves. getColLength(2) is the name column's 10. previous() from the first row fails, and
 * so does absolute(3) on two rows.
 */
package valtelin.data;

import static org.junit.Assert.*;

import org.junit.Test;

import valtelin.util.Funcs;

public class XmlDataSetTest {
	@Test
	public void readsRowsAfterTheMetaElement() {
		XmlDataSet ds = new XmlDataSet(Funcs.loadJDOMFromString("<dataset><meta>"
				+ "<id type=\"int\" length=\"5\"/><name type=\"str\" length=\"10\"/></meta>"
				+ "<row><id>1</id><name>a</name></row><row><id>2</id><name>b</name></row></dataset>"));
		ds.buildMetaMap();
		assertEquals(2, ds.getRowCount());
		assertEquals(2, ds.getColCount());
		assertEquals("int", ds.getColType(1));
		assertEquals(10, ds.getColLength(2));
		ds.beforeFirst();
		assertTrue(ds.next());
		assertEquals("a", ds.getColValue("NAME"));
		assertTrue(ds.next());
		assertEquals(2, ds.getColValueInt(1));
		assertFalse(ds.next());
		assertTrue(ds.previous());
		assertEquals("a", ds.getColValue("name"));
		assertFalse(ds.previous());
		assertFalse(ds.absolute(3));
	}
}
