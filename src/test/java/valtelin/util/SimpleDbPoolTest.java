/*
 * Registers a commons-dbcp pool by hand and checks that SimpleDbPool.getConnection borrows from it
 * by name, that closing the connection returns it, and that an unknown name gives null.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.junit.Test;

public class SimpleDbPoolTest {
	@Test
	public void connectsThroughAPoolTheCallerRegistered() throws Exception {
		GenericObjectPool pool = new GenericObjectPool(null);
		// This constructor installs itself as the pool's object factory. The arguments set no
		// statement pool, no validation query, read-only off and auto-commit on.
		new PoolableConnectionFactory(new DriverManagerConnectionFactory("jdbc:h2:mem:pooled", "sa", ""), pool,
				null, null, false, true);
		// Loading the class registers PoolingDriver with DriverManager, so getDriver can find it.
		Class.forName("org.apache.commons.dbcp.PoolingDriver");
		((PoolingDriver) DriverManager.getDriver("jdbc:apache:commons:dbcp:")).registerPool("/orders", pool);

		// The pool is registered as "/orders" but looked up as "orders", so the test relies on
		// SimpleDbPool adding the slash after the dbcp URL prefix.
		Connection con = SimpleDbPool.getConnection("orders");
		assertTrue(con.createStatement().executeQuery("select 1").next());
		assertEquals(1, pool.getNumActive());
		con.close();
		assertEquals(0, pool.getNumActive());
		assertNull(SimpleDbPool.getConnection("unregistered"));
	}
}
