package valtelin.util;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Simple Database connection pool, through the Apache commons-dbcp
 * pooling driver.
 */
public class SimpleDbPool {
    /**
     * Goes through the commons-dbcp pooling driver. The pool must already be registered under
     * poolName; otherwise the error is logged and null is returned.
     */
    public static Connection getConnection(String poolName) {
        try {
            return DriverManager.getConnection("jdbc:apache:commons:dbcp:/" + poolName);
        } catch (Exception e) {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            return null;
        }
    }
}
