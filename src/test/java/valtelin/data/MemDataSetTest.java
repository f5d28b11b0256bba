/*
 * Exercises MemDataSet: its cursor, getters by 1-based column number or case-insensitive name,
 * mark/reset, soft deletes, multi-key sorts, createIndex, a self-maintaining DSIndex, and JDBC
 * loading against in-memory H2, either whole or in fetch-size batches. people builds a three-row
 * fixture, add appends one row, and column lists one column over the rows the cursor visits.
 */
package valtelin.data;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MemDataSetTest {

	public static MemDataSet people() {
		MemDataSet ds = new MemDataSet();
		ds.setName("PEOPLE");
		ds.addMetaColumn("name", "str", "java.lang.String", 20, 0);
		ds.addMetaColumn("age", "int", "java.lang.String", 5, 0);
		ds.addMetaColumn("score", "double", "java.lang.String", 8, 2);
		ds.buildMetaMap();
		add(ds, "Ann", "30", "9.5");
		add(ds, "Bob", "25", "10.25");
		add(ds, "Cid", "40", "7");
		return ds;
	}

	/**
	 * Each value fills the next column of the row just added.
	 */
	public static void add(MemDataSet ds, String... values) {
		ds.addRow();
		for (String v : values) {
			ds.addColumn(v);
		}
	}

	/**
	 * The walk starts at beforeFirst and uses next(), so rows marked deleted are left out.
	 */
	public static String column(MemDataSet ds, String col) {
		List<String> list = new ArrayList<String>();
		ds.beforeFirst();
		while (ds.next()) {
			list.add(ds.getColValue(col));
		}
		return list.toString();
	}

	@Test
	public void cursorGettersMarkAndDelete() {
		MemDataSet ds = people();
		assertEquals(3, ds.getColCount());
		ds.beforeFirst();
		assertTrue(ds.next());
		assertEquals("Ann", ds.getColValue(1));
		// AGE finds column age, so names match regardless of case.
		assertEquals(30, ds.getColValueInt("AGE"));
		assertEquals(9.5, ds.getColValueNum(3), 0);
		assertTrue(ds.next());
		// mark saves row Bob; after last moves to Cid, reset returns to Bob.
		ds.mark();
		assertTrue(ds.last());
		assertEquals("Cid", ds.getColValue("name"));
		ds.reset();
		assertEquals("Bob", ds.getColValue("name"));
		ds.previous();
		assertEquals("Ann", ds.getColValue("name"));
		// absolute counts from 0: 2 is Cid, and 3 is past the last of three rows.
		assertTrue(ds.absolute(2));
		ds.setColValue("age", "41");
		assertEquals(41, ds.getColValueInt(2));
		assertFalse(ds.absolute(3));

		ds.absolute(1);
		// deleteRow only marks the row. getRowCount still gives 3, while getNoDeleteRowCount and
		// the cursor see 2.
		ds.deleteRow();
		assertEquals("[Ann, Cid]", column(ds, "name"));
		assertEquals(3, ds.getRowCount());
		assertEquals(2, ds.getNoDeleteRowCount());
		ds.clear();
		assertEquals("[]", column(ds, "name"));
	}

	@Test
	public void sortsByStringNumericAndDescendingKeys() {
		MemDataSet ds = people();
		add(ds, "Dan", "9", "7");
		// The ages are 30, 25, 40 and 9, and the expected order 25, 30, 40, 9 is ascending text
		// order. With true as the ascending flag, this String[] form compares values as strings.
		ds.sort(new String[] {"age"}, true);
		assertEquals("[Bob, Ann, Cid, Dan]", column(ds, "name"));
		// With ascending false and numeric true, the order is 40, 30, 25, 9.
		ds.sort(new SortInfo[] {new SortInfo("age", false, true)});
		assertEquals("[Cid, Ann, Bob, Dan]", column(ds, "name"));
		// Scores sorted numerically ascending give 7, 7, 9.5, 10.25. The two 7s are then ordered
		// by name descending, which puts Dan before Cid.
		ds.sort(new SortInfo[] {new SortInfo("score", true, true), new SortInfo("name", false)});
		assertEquals("[Dan, Cid, Ann, Bob]", column(ds, "name"));
		// Descending as text, "9.5" > "7" > "10.25", and the tie at 7 again falls to name
		// descending: Ann, Dan, Cid, Bob.
		ds.sort(new String[] {"score", "name"}, false);
		assertEquals("[Ann, Dan, Cid, Bob]", column(ds, "name"));
	}

	@Test
	public void createIndexKeysTheNamedColumnAndSkipsDeletedRows() {
		MemDataSet ds = people();
		// Maps each age text to its row number: "25" is Bob at 1. Once Ann is deleted, her "30" is
		// no longer a key.
		Map index = ds.createIndex("age");
		assertEquals(3, index.size());
		assertEquals(Integer.valueOf(1), index.get("25"));
		ds.absolute(0);
		ds.deleteRow();
		assertFalse(ds.createIndex("age").containsKey("30"));
	}

	@Test
	public void dsIndexStaysSortedAsRowsAreAddedChangedAndDeleted() {
		MemDataSet ds = people();
		// The index orders rows by age. The test expects it to re-sort itself after addRow,
		// setColValue and deleteRow without any call to rebuild it.
		DSIndex byAge = new DSIndex(ds) {
			public int compare(Object a, Object b) {
				return getDs().getColValueInt("age", (MemDataSetRow) a) - getDs().getColValueInt("age", (MemDataSetRow) b);
			}
		};
		assertEquals("[25, 30, 40]", ages(ds, byAge));
		add(ds, "Eve", "20", "1");
		assertEquals("[20, 25, 30, 40]", ages(ds, byAge));
		// absolute(0) is Ann in table order, not the youngest row, so Ann's 30 becomes 50.
		ds.absolute(0);
		ds.setColValue("age", "50");
		assertEquals("[20, 25, 40, 50]", ages(ds, byAge));
		// Row 1 is Bob (25), which drops out of the index.
		ds.absolute(1);
		ds.deleteRow();
		assertEquals("[20, 40, 50]", ages(ds, byAge));
	}

	private static String ages(MemDataSet ds, DSIndex index) {
		List<String> list = new ArrayList<String>();
		for (Object row : index.getIndex()) {
			list.add(ds.getColValue("age", (MemDataSetRow) row));
		}
		return list.toString();
	}

	@Test
	public void loadsFromJdbcWholeAndPagesThroughBatches() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:memds;DB_CLOSE_DELAY=-1");
		Statement st = con.createStatement();
		st.execute("create table t(id int, name varchar(10))");
		for (int i = 1; i <= 7; i++) {
			st.execute("insert into t values(" + i + ", 'n" + i + "')");
		}
		MemDataSet all = new MemDataSet();
		// buildMetaMap is called after the load and before any lookups by name.
		assertTrue(all.loadFromResultSet(st.executeQuery("select id, name from t order by id")));
		all.buildMetaMap();
		assertEquals(7, all.getRowCount());
		all.absolute(6);
		assertEquals("n7", all.getColValue("name"));

		MemDataSet paged = new MemDataSet();
		// With fetch size 3, rows are pulled as next() needs them. The held row count peaks at 4,
		// never 7, yet all seven names come through.
		paged.setFetchSize(3);
		paged.setResultSet(st.executeQuery("select id, name from t order by id"));
		List<String> names = new ArrayList<String>();
		int most = 0;
		while (paged.next()) {
			names.add(paged.getColValue(2));
			most = Math.max(most, paged.getRowCount());
		}
		assertEquals("[n1, n2, n3, n4, n5, n6, n7]", names.toString());
		assertEquals(4, most);

		all.clear();
		all.setFetchSize(3);
		// With a fetch size set, loadFromResultSet still ends up holding all five matching rows.
		assertTrue(all.loadFromResultSet(st.executeQuery("select id, name from t where id > 2 order by id")));
		assertEquals("[n3, n4, n5, n6, n7]", column(all, "NAME"));
		all.clear();
		assertTrue(all.loadFromResultSet(st.executeQuery("select id, name from t order by id")));
		// After clear and a fresh load, last() reaches the final row.
		assertTrue(all.last());
		assertEquals("n7", all.getColValue("NAME"));
		con.close();
	}
}
