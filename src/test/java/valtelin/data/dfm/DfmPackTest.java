/*
 * Round-trips data sets through the DFM format. DfmPack writes a tree, including the slave sets
 * under each row, to bytes or a file and reads it back. DfmMetaFile and DfmFile are also used on
 * their own. The tests cover a three-level tree, soft-deleted rows, a row count past a short, the
 * debug dump of a read pack and refusal of an unnamed set.
 */
package valtelin.data.dfm;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valtelin.data.MemDataSet;
import valtelin.data.MemDataSetTest;
import valtelin.data.MemTreeDataSet;
import valtelin.data.MemTreeDataSetTest;
import valtelin.util.ADebug;
import valtelin.util.ADebugTest;

public class DfmPackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rows get ids 1 to rows and a letter from a to z that wraps after 26, so row 27 gets a again.
	 */
	static MemDataSet letters(String name, int rows) {
		MemDataSet ds = new MemDataSet();
		ds.setName(name);
		ds.addMetaColumn("id", "int", "java.lang.String", 10, 0);
		ds.addMetaColumn("txt", "str", "java.lang.String", 10, 0);
		ds.buildMetaMap();
		for (int i = 1; i <= rows; i++) {
			MemDataSetTest.add(ds, "" + i, "" + (char) ('a' + (i - 1) % 26));
		}
		return ds;
	}

	@Test
	public void packFileRoundTripOfTwoLevelTree() throws Exception {
		MemTreeDataSet tree = MemTreeDataSetTest.ordersTree();
		String file = new File(tmp.getRoot(), "sub/orders.dfm").getPath();
		// The sub folder does not exist yet. The read-back root is a MemTreeDataSet, which is cast
		// below.
		DfmPack.saveFile(file, DfmPack.writeDs(tree));
		MemDataSet back = DfmPack.readDs(DfmPack.getFileContent(file));
		assertEquals("ORDERS", back.getName());
		assertEquals("[o1, o2, o3]", MemDataSetTest.column(back, "val"));
		MemTreeDataSet root = (MemTreeDataSet) back;
		assertEquals(3, root.getOffspringDsRowCountByName("ITEMS", false));
		root.absolute(2);
		MemTreeDataSet items = root.getOffspringByName("ITEMS");
		assertEquals("[卡号一]", MemDataSetTest.column(items, "val"));
		// A missing file gives null from getFileContent, not an exception.
		assertNull(DfmPack.getFileContent(new File(tmp.getRoot(), "none.dfm").getPath()));
	}

	static MemDataSet ints(String name, String[] cols, String[][] rows) {
		MemDataSet ds = new MemDataSet();
		ds.setName(name);
		for (String col : cols) {
			ds.addMetaColumn(col, "int", "java.lang.String", 10, 0);
		}
		ds.buildMetaMap();
		for (String[] row : rows) {
			MemDataSetTest.add(ds, row);
		}
		return ds;
	}

	@Test
	public void childSetsOfEveryRowGoIntoTheMeta() throws Exception {
		MemDataSet cust = ints("CUST", new String[] {"cid"}, new String[][] {{"1"}, {"2"}});
		MemDataSet ord = ints("ORD", new String[] {"cid", "oid"}, new String[][] {{"1", "10"}});
		MemDataSet line = ints("LINE", new String[] {"oid", "qty"}, new String[][] {{"10", "5"}, {"20", "7"}});
		cust.addSlave(ord);
		ord.setKeyCols(new String[] {"cid"});
		ord.addSlave(line);
		// There are three levels: CUST to ORD on cid, then ORD to LINE on oid. LINE row 20 has no
		// order, so only qty 5 ends up in the tree.
		line.setKeyCols(new String[] {"oid"});
		cust.beforeFirst(true);
		cust.next();
		MemTreeDataSet back = (MemTreeDataSet) DfmPack.readDs(DfmPack.writeDs(cust.createMemTreeDS(true)));
		// Customer 2 has no orders, yet each deeper level still reads back with its one row.
		assertEquals(1, back.getOffspringDsRowCountByName("ORD", false));
		assertEquals(1, back.getOffspringDsRowCountByName("LINE", false));
		back.absolute(0);
		assertEquals("[5]", MemDataSetTest.column(back.getOffspringByName("LINE"), "qty"));
	}

	@Test
	public void deletedRowsAreLeftOutOfTheCount() throws Exception {
		MemDataSet src = letters("T", 3);
		src.beforeFirst();
		src.next();
		MemTreeDataSet tree = src.createMemTreeDS(true);
		tree.absolute(1);
		// Row 1 (b) is marked deleted and left out of the pack, so 2 rows come back.
		tree.deleteRow();
		MemDataSet back = DfmPack.readDs(DfmPack.writeDs(tree));
		assertEquals(2, back.getRowCount());
		assertEquals("[a, c]", MemDataSetTest.column(back, "txt"));
	}

	@Test
	public void metaFileAndDataFileUsedDirectly() throws Exception {
		MemDataSet ds = letters("PLAIN", 2);
		// getDsmap turns the meta bytes into a map keyed by set name. DfmFile is given that map
		// through setDsmap before readDs decodes the data bytes.
		byte[] meta = new DfmMetaFile().writeDs(new MemDataSet[] {ds});
		Map map = new DfmMetaFile().getDsmap(meta);
		assertTrue(map.containsKey("PLAIN"));
		byte[] data = new DfmFile().writeDs(ds);
		DfmFile reader = new DfmFile();
		reader.setDsmap(map);
		assertEquals("[a, b]", MemDataSetTest.column(reader.readDs(data), "txt"));
	}

	@Test
	public void descListsTheRowsAndChildSetsRead() throws Exception {
		MemTreeDataSet tree = MemTreeDataSetTest.ordersTree();
		List all = new ArrayList();
		// The tree and its offspring sets are gathered so the meta covers every set the reader
		// will meet.
		new DfmPack().listAllChildren(tree, all);
		final DfmFile reader = new DfmFile();
		reader.setDsmap(new DfmMetaFile().getDsmap(new DfmMetaFile().writeDs((MemDataSet[]) all.toArray(new MemDataSet[0]))));
		reader.read(new DfmFile().writeDs(tree));
		String out = ADebugTest.console(new Runnable() {
			public void run() {
				// The level is set inside the captured run, so desc's output lands in the buffer.
				ADebug.setLevel(ADebug.DEBUG1);
				reader.desc(0);
			}
		});
		assertTrue(out.contains("2 col value:o3"));
		assertTrue(out.contains("2 col value:卡号一"));
	}

	@Test
	public void rowCountPastShortGoesInTheName() throws Exception {
		// Short.MAX_VALUE + 1 is 32768 rows, one more than a short holds. The name still reads
		// back as BIG, all 32768 rows return, and absolute(32767), the last row, has id 32768.
		MemDataSet big = letters("BIG", Short.MAX_VALUE + 1);
		big.beforeFirst();
		big.next();
		MemDataSet back = DfmPack.readDs(DfmPack.writeDs(big.createMemTreeDS(true)));
		assertEquals("BIG", back.getName());
		assertEquals(Short.MAX_VALUE + 1, back.getRowCount());
		back.absolute(Short.MAX_VALUE);
		assertEquals("" + (Short.MAX_VALUE + 1), back.getColValue("id"));
	}

	@Test
	public void unnamedDataSetIsRefused() throws Exception {
		try {
			// An empty name makes writeDs throw a RuntimeException whose message holds the fixed
			// text checked below.
			new DfmFile().writeDs(letters("", 1));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("空名称"));
		}
	}
}
