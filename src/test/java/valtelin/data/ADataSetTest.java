/*
 * Tests how a slave data set follows its master's cursor. On each master row, the slave is
 * expected to sit on the rows whose key matches, for int, string, double/number and varchar key
 * columns. ds builds a two-column fixture, and walk records which slave rows each master row
 * reaches.
 */
package valtelin.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class ADataSetTest {

	/**
	 * The first column is the key, with the given type and scale 2; the second is val.
	 */
	static MemDataSet ds(String name, String type, String keyCol, String[][] rows) {
		MemDataSet ds = new MemDataSet();
		ds.setName(name);
		ds.addMetaColumn(keyCol, type, "java.lang.String", 10, 2);
		ds.addMetaColumn("val", "str", "java.lang.String", 10, 0);
		ds.buildMetaMap();
		for (String[] row : rows) {
			MemDataSetTest.add(ds, row);
		}
		return ds;
	}

	/** Walks the master and lists the detail rows each master row gets. */
	static String walk(MemDataSet master, MemDataSet detail) {
		StringBuilder sb = new StringBuilder();
		master.beforeFirst(true);
		while (master.next()) {
			sb.append(master.getColValue(1)).append(':');
			// A slave row index of at least 1 that is not past the end means the slave has
			// matching rows. The do-while reads the current row before calling next(), so the list
			// runs from the first match until next() returns false.
			if (detail.getRowIdx() >= 1 && !detail.isOver()) {
				do {
					sb.append(detail.getColValue("val")).append(',');
				} while (detail.next());
			}
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void masterNextMovesSlaveOntoMatchingRowsSkippingOrphans() {
		MemDataSet master = ds("M", "int", "id", new String[][] {{"1", "m1"}, {"2", "m2"}, {"3", "m3"}});
		MemDataSet detail = ds("D", "int", "id", new String[][] {{"0", "orphan"}, {"1", "a"}, {"1", "b"}, {"3", "c"}});
		master.addSlave(detail);
		detail.initKeyColumns(1);
		detail.setKeyColumn(0, "id");
		// Detail row 0 has no master and master 2 has no details, so master 2 prints an empty list
		// and the orphan never appears.
		assertEquals("1:a,b, 2: 3:c,", walk(master, detail));
	}

	@Test
	public void intKeysCompareAsNumbersFromTheSlaveColumnOfAPair() {
		MemDataSet master = ds("M", "str", "id", new String[][] {{"2", "m2"}, {"10", "m10"}});
		MemDataSet detail = ds("D", "int", "ref", new String[][] {{"2", "x"}, {"10", "y"}, {"10", "z"}});
		master.addSlave(detail);
		// The pair "ID,REF" names master column ID and slave column REF, in upper case although
		// the columns were declared as id and ref. The slave key is int, so 10 matches 10 and does
		// not sort after 2 as text would.
		detail.setKeyCols(new String[] {"ID,REF"});
		assertEquals("2:x, 10:y,z,", walk(master, detail));
	}

	@Test
	public void doubleAndStringKeys() {
		MemDataSet master = ds("M", "double", "id", new String[][] {{"1.5", "m"}, {"2.25", "n"}});
		MemDataSet detail = ds("D", "number", "ref", new String[][] {{"1.50", "x"}, {"2.25", "y"}});
		master.addSlave(detail);
		detail.initKeyColumns(1);
		detail.setKeyColumn(0, "id", "ref");
		// Slave 1.50 matches master 1.5, so double/number keys are compared by value, not by their
		// text.
		assertEquals("1.5:x, 2.25:y,", walk(master, detail));

		master = ds("M", "str", "code", new String[][] {{"A", "m"}, {"B", "n"}});
		detail = ds("D", "varchar", "code", new String[][] {{"A", "x"}, {"B", "y"}, {"C", "orphan"}});
		master.addSlave(detail);
		detail.setKeyCols(new String[] {"code"});
		// C has no master row, so the walk never reaches it.
		assertEquals("A:x, B:y,", walk(master, detail));
	}
}
