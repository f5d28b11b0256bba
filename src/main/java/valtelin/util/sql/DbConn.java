package valtelin.util.sql;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * A plain JDBC connection, made by loading the driver class and asking DriverManager.
 */
public class DbConn {

    /**
     * Get a new database connection; the caller must close it.
     * 
     * @param user database user.
     * @param pass user's password.
     * @param driver JDBC driver class name.
     * @param url JDBC url.
     * @return a new connection.
     */
    public Connection getConnection(String user, String pass, String driver,
            String url) throws Exception {
        Class.forName(driver);
        return DriverManager.getConnection(url, user, pass);
    }
}
