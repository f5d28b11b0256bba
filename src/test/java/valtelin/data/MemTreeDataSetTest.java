/*
 * Tests MemTreeDataSet built from an orders/items master-detail pair: offspring lookups and
 * counts, saving and restoring the cursors across the tree, and XML round trips through a string,
 * a meta/data element pair and files. ordersTree is the shared fixture, which the DFM pack tests
 * reuse. The last test runs the class's main and checks its final printed line.
 */
package valtelin.data;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MemTreeDataSetTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Orders 1, 2, 3 with items a, b on order 1 and 卡号一 on order 3. */
	public static MemTreeDataSet ordersTree() {
		MemDataSet orders = ADataSetTest.ds("ORDERS", "int", "id", new String[][] {{"1", "o1"}, {"2", "o2"}, {"3", "o3"}});
		MemDataSet items = ADataSetTest.ds("ITEMS", "int", "order_id", new String[][] {{"1", "a"}, {"1", "b"}, {"3", "卡号一"}});
		orders.addSlave(items);
		items.initKeyColumns(1);
		items.setKeyColumn(0, "id", "order_id");
		orders.beforeFirst(true);
		orders.next();
		return orders.createMemTreeDS(true);
	}

	@Test
	public void treeFromMasterDetailAndOffspringLookups() {
		MemTreeDataSet tree = ordersTree();
		assertEquals(3, tree.getRowCount());
		// With false, the count covers ITEMS under every order: a and b, plus the one on order 3.
		// An unknown name gives -1. getAllOffspring("ITEMS"), by contrast, holds 2 rows.
		assertEquals(3, tree.getOffspringDsRowCountByName("ITEMS", false));
		assertEquals(-1, tree.getOffspringDsRowCountByName("NONE", false));
		assertEquals(2, tree.getAllOffspring("ITEMS").getRowCount());

		// Two next calls put the cursor on order 2, which has no items. Both its offspring set and
		// the true-flag count, which covers only the current row, are 0.
		tree.next();
		tree.next();
		assertEquals(0, tree.getOffspringByName("ITEMS").getRowCount());
		assertEquals(0, tree.getOffspringDsRowCountByName("ITEMS", true));
		tree.next();
		MemTreeDataSet items = tree.getOffspringByName("ITEMS");
		assertEquals(1, items.getRowCount());
		items.next();
		assertEquals("卡号一", items.getColValue("val"));
	}

	@Test
	public void markTreeResetTreeAndBeforeFirstOfChildren() {
		MemTreeDataSet tree = ordersTree();
		tree.absolute(0);
		MemTreeDataSet items = tree.getOffspringByName("ITEMS");
		items.absolute(1);
		// markTree saves the position of the tree and of its items (order 1, item b). resetTree
		// restores both after they have been moved.
		tree.markTree();
		tree.absolute(2);
		items.beforeFirst();
		tree.resetTree();
		assertEquals("1", tree.getColValue("id"));
		assertEquals("b", items.getColValue("val"));

		// beforeFirst(true) also rewinds the children, so items.next() lands on a and the tree's
		// next() lands on order 1.
		assertTrue(tree.beforeFirst(true));
		assertTrue(items.next());
		assertEquals("a", items.getColValue("val"));
		assertTrue(tree.next());
		assertEquals("1", tree.getColValue("id"));
	}

	@Test
	public void xmlRoundTripThroughStringElementsAndFile() throws Exception {
		MemTreeDataSet tree = ordersTree();
		// The returned array holds the root at element 0.
		MemTreeDataSet[] back = MemTreeDataSet.xmlStringToDs(MemTreeDataSet.getXmlString(tree));
		assertEquals("ORDERS", back[0].getName());
		assertEquals(3, back[0].getOffspringDsRowCountByName("ITEMS", false));

		// Meta and data are written as separate documents, and createDsFromElement needs both root
		// elements to rebuild the sets.
		MemTreeDataSet[] all = {tree, tree.getAllOffspring("ITEMS")};
		back = MemTreeDataSet.createDsFromElement(MemTreeDataSet.metaToXml(all).getRootElement(),
				MemTreeDataSet.dataToXml(all).getRootElement());
		back[0].absolute(0);
		assertEquals("o1", back[0].getColValue("val"));
		// On order 1 the current-row count is 2 (a and b).
		assertEquals(2, back[0].getOffspringDsRowCountByName("ITEMS", true));

		// The dir/missing folders do not exist; writeToFile is expected to create them.
		String file = new File(tmp.getRoot(), "dir/missing/t.xml").getPath();
		MemTreeDataSet.writeToFile(tree, file);
		back = MemTreeDataSet.xmlFileToDs(file);
		back[0].absolute(2);
		MemTreeDataSet items = back[0].getOffspringByName("ITEMS");
		items.absolute(0);
		assertEquals("卡号一", items.getColValue("val"));

		String both = new File(tmp.getRoot(), "other/both.xml").getPath();
		// Writing the array form also reads back with three rows in the root.
		MemTreeDataSet.writeToFile(all, both);
		assertEquals(3, MemTreeDataSet.xmlFileToDs(both)[0].getRowCount());
	}

	@Test
	public void demoMainCountsDetailRows() throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a failing main still
		// gives the console back.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			MemTreeDataSet.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buf.toString().trim().split("\n");
		// Only the last printed line is checked, and main is expected to end by printing 4.
		assertEquals("4", lines[lines.length - 1].trim());
	}
}
