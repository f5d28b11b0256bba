/*
 * Shares one H2 table with ids 1 to 10, created once before all tests and closed after them.
 * RSDataSet is checked as a window of rows over a scrollable result. MemoDataSet is filled by
 * hand, filled from a whole result, and filled in fetch-size batches.
 */
package valtelin.data;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** RSDataSet and MemoDataSet over an H2 table of ten rows. */
public class ResultSetDataSetsTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for as long as the JVM runs.
	 */
	static Connection con;

	@BeforeClass
	public static void table() throws Exception {
		con = DriverManager.getConnection("jdbc:h2:mem:rsds;DB_CLOSE_DELAY=-1");
		Statement st = con.createStatement();
		st.execute("create table t(id int, name varchar(10))");
		for (int i = 1; i <= 10; i++) {
			st.execute("insert into t values(" + i + ", 'n" + i + "')");
		}
	}

	@AfterClass
	public static void close() throws Exception {
		con.close();
	}

	/**
	 * Each call gives a fresh scrollable, read-only result, so previous() and absolute() can move
	 * over it.
	 */
	static ResultSet scroll() throws Exception {
		return con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				.executeQuery("select id, name from t order by id");
	}

	/**
	 * Collects ID over the rows next() visits from beforeFirst.
	 */
	static String ids(ADataSet ds) {
		List<String> list = new ArrayList<String>();
		ds.beforeFirst();
		while (ds.next()) {
			list.add(ds.getColValue("ID"));
		}
		return list.toString();
	}

	@Test
	public void rsDataSetShowsItsRowWindow() throws Exception {
		// Arguments 3 and 5 give ids 3 to 5, so the bounds are 1-based and inclusive. previous()
		// from the first row of the window returns false.
		RSDataSet ds = new RSDataSet(scroll(), 3, 5);
		ds.buildMetaMap();
		assertEquals(3, ds.getRowCount());
		assertEquals(2, ds.getColCount());
		assertEquals("[3, 4, 5]", ids(ds));
		ds.beforeFirst();
		ds.next();
		assertFalse(ds.previous());
		ds.next();
		assertTrue(ds.previous());
		assertEquals("n3", ds.getColValue("name"));
		assertEquals(3, ds.getColValueInt(1));

		// An end past the table stops at row 10, and -1, -1 gives all ten rows, with absolute(0)
		// on id 1.
		assertEquals("[9, 10]", ids(new RSDataSet(scroll(), 9, 20) {{ buildMetaMap(); }}));
		RSDataSet all = new RSDataSet(scroll(), -1, -1);
		all.buildMetaMap();
		assertEquals(10, ids(all).split(",").length);
		assertTrue(all.absolute(0));
		assertEquals("1", all.getColValue("ID"));
	}

	@Test
	public void memoDataSetBuiltByHand() {
		MemoDataSet ds = new MemoDataSet();
		// The two-argument addMetaColumn is used here; getColType later reports the type in upper
		// case.
		ds.addMetaColumn("ID", "int");
		ds.addMetaColumn("NAME", "varchar");
		ds.buildMetaMap();
		ds.addRow();
		ds.addColumn("1");
		ds.addColumn("a");
		ds.addRow();
		ds.addColumn("2");
		ds.addColumn("b");
		assertEquals(2, ds.getRowCount());
		assertEquals("VARCHAR", ds.getColType(2));
		ds.beforeFirst();
		ds.next();
		// Only NAME changes on row 1; the ids stay 1 and 2.
		ds.setColValue("NAME", "z");
		assertEquals("[1, 2]", ids(ds));
		assertTrue(ds.absolute(0));
		assertEquals("z", ds.getColValue("name"));
		assertEquals(1, ds.getColValueInt(1));
	}

	@Test
	public void memoDataSetCachesResultSetInBatches() throws Exception {
		MemoDataSet whole = new MemoDataSet();
		assertTrue(whole.loadFromResultSet(scroll()));
		assertEquals(10, whole.getRowCount());
		// A second load replaces the earlier rows, so the count drops from 10 to 2.
		assertTrue(whole.loadFromResultSet(con.createStatement().executeQuery("select id, name from t where id < 3")));
		assertEquals(2, whole.getRowCount());
		whole.absolute(0);
		assertEquals(1, whole.getColValueInt(1));

		MemoDataSet paged = new MemoDataSet();
		// With fetch size 3, at most 4 rows are held at once, while all 10 names are still read in
		// order.
		paged.setFetchSize(3);
		paged.setResultSet(con.createStatement().executeQuery("select id, name from t order by id"));
		List<String> names = new ArrayList<String>();
		int most = 0;
		while (paged.next()) {
			names.add(paged.getColValue(2));
			most = Math.max(most, paged.getRowCount());
		}
		assertEquals(10, names.size());
		assertEquals("n10", names.get(9));
		assertEquals(4, most);

		MemoDataSet last = new MemoDataSet();
		last.setFetchSize(3);
		last.setResultSet(con.createStatement().executeQuery("select id, name from t order by id"));
		// last() on a batched set still reaches row 10.
		assertTrue(last.last());
		assertEquals("n10", last.getColValue(2));
	}
}
