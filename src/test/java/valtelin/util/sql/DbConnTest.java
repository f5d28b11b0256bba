/*
 * Opens an in-memory H2 connection through DbConn using a named driver class, and checks that an
 * unknown driver class fails.
 */
package valtelin.util.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DbConnTest {
	@Test
	public void connectsThroughTheNamedDriver() throws Exception {
		Connection con = new DbConn().getConnection("sa", "", "org.h2.Driver", "jdbc:h2:mem:dbconn");
		ResultSet rs = con.createStatement().executeQuery("select 40 + 2");
		rs.next();
		assertEquals(42, rs.getInt(1));
		con.close();
		try {
			new DbConn().getConnection("sa", "", "no.such.Driver", "jdbc:h2:mem:dbconn");
			fail();
		} catch (ClassNotFoundException e) {
			// The ClassNotFoundException carries just the driver class name as its message.
			assertEquals("no.such.Driver", e.getMessage());
		}
	}
}
