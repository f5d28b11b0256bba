/*
 * Supplies JDBC connections from one XML config file in two ways: direct DriverManager connections
 * from one node's settings read by loadConfig, and pooled connections from named commons-dbcp data
 * sources kept in a list. Pools are added explicitly with addPoolConnection or lazily by
 * getPoolConnection, which reads the node named after the pool on first request. In both paths the
 * password goes through DES decoding when the node's crypt value is true.
 */
package valtelin.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.jdom.Document;
import org.jdom.Element;

import valtelin.util.encrypt.DES;

/**
 * Simple database configrations. 
 */
public class SimpleDbConfig {
    /**
     * Created on the first getDefaultDbConfig call and reused afterwards.
     */
    private static SimpleDbConfig _defaultDbConfig = null;
    private String _configFile;
    private String _dbNodeName;
    private String _crypt;
    private String _user;
    private String _pass;
    private String _driver;
    private String _url;

    private List _pools = new ArrayList();

    /**
     * The Default config file is ADMS_HOME/conf/adms.xml.
     * 
     * @return the default db config instance.
     */
    public static SimpleDbConfig getDefaultDbConfig() {
        // Uses the one-argument constructor, so no node is loaded; this instance suits
        // getPoolConnection, which reads nodes by pool name. If ADMS_HOME is unset, the
        // concatenation yields null/conf/adms.xml.
        if (_defaultDbConfig == null) {
            String admsHome = System.getProperty("ADMS_HOME");
            _defaultDbConfig = new SimpleDbConfig(admsHome
                    + "/conf/adms.xml");
        }
        return _defaultDbConfig;
    }

    /**
     * Constrator. Does not load the config.
     * 
     * @param configFile db config file.
     */
    public SimpleDbConfig(String configFile) {
        _configFile = configFile;
    }

    /**
     * Constrator.
     * 
     * @param configFile config file name.
     * @param dbNodeName config node name.
     */
    public SimpleDbConfig(String configFile, String dbNodeName) {
        _configFile = configFile;
        _dbNodeName = dbNodeName;
        // The result is ignored; if loading fails the connection fields stay null and
        // getConnection then returns null.
        loadConfig();
    }

    private SimplePool getPoolByName(String dbName) {
        for (int i = 0; i < _pools.size(); i ++) {
            SimplePool pool = (SimplePool) _pools.get(i);
            // Returns the first pool with a matching name, so a later pool added under the same
            // name is never reached here.
            if (pool.name.equals(dbName)) {
                return pool;
            }
        }
        return null;
    }

    private void addPool(SimplePool pool) {
        _pools.add(pool);
    }
    
    public void removePoolByName(String dbName) {
        int idx = -1;
        for (int i = 0; i < _pools.size(); i ++) {
            SimplePool pool = (SimplePool) _pools.get(i);
            if (pool.name.equals(dbName)) {
                try {
                    // A close failure is only logged; the entry is still removed below.
                    pool.dataSource.close();
                } catch (SQLException e) {
                    ADebug.printStackTrace(ADebug.DEBUG1, e);
                }
                idx = i;
                // Stops at the first match, so one pool of that name is removed per call.
                break;
            }
        }
        
        if (idx > -1) {
            _pools.remove(idx);
        }
    }

    public void addPoolConnection(String dbName, String url, String driver,
            String user, String pass, int maxActive, int maxWait, int maxIdle) {
        BasicDataSource bds = new BasicDataSource();
        bds.setUrl(url);
        bds.setDriverClassName(driver);
        bds.setUsername(user);
        bds.setPassword(pass);
        // If any setter throws, all three limits are reset to 10, 5 and 3, including ones already
        // set.
        try {
            bds.setMaxActive(maxActive);
            bds.setMaxWait(maxWait);
            bds.setMaxIdle(maxIdle);
        } catch (Exception ee) {
            bds.setMaxActive(10);
            bds.setMaxWait(5);
            bds.setMaxIdle(3);
        }

        SimplePool pool = new SimplePool(dbName, bds);
        addPool(pool);        
    }
    
    /**
     * Creates the named pool from the config node of the same name on first use; any failure is
     * logged and null returned.
     */
    public Connection getPoolConnection(String dbName) {
        try {
            SimplePool pool = getPoolByName(dbName);
            if (pool == null) {
                // The file is parsed again for each new pool name; nothing read by loadConfig is
                // reused.
                Document doc = Funcs.loadJDOMFromFile(_configFile);
                if (doc == null) {
                    return null;
                }
                Element dbNode = Funcs.getXmlSomeRoot(doc, dbName);
                BasicDataSource bds = new BasicDataSource();
                String cryptStr = Funcs.getXmlItemValue(dbNode, "crypt");
                bds.setUrl(Funcs.getXmlItemValue(dbNode, "url"));
                bds.setDriverClassName(Funcs.getXmlItemValue(dbNode, "driver"));
                bds.setUsername(Funcs.getXmlItemValue(dbNode, "user"));
                String pwdStr = Funcs.getXmlItemValue(dbNode, "pass");
                // Trims and lower-cases first, so a value like " TRUE " enables decoding; any
                // other or missing value leaves the password as stored.
                if (cryptStr != null && cryptStr.trim().toLowerCase().equals("true")) {
                    DES des = new DES();
                    byte[] bb = des.decodeStr("DES_KEY_PLACEHOLDER", pwdStr);
                    pwdStr = new String(bb);
                }
                bds.setPassword(pwdStr);
                try {
                    // Example: maxActive 20 with a non-numeric maxWait ends at 10, 5 and 3,
                    // because the second parse fails into the catch that resets all three.
                    bds.setMaxActive(Integer.parseInt(Funcs.getXmlItemValue(dbNode, "maxActive")));
                    bds.setMaxWait(Integer.parseInt(Funcs.getXmlItemValue(dbNode, "maxWait")));
                    bds.setMaxIdle(Integer.parseInt(Funcs.getXmlItemValue(dbNode, "maxIdle")));
                } catch (Exception ee) {
                    bds.setMaxActive(10);
                    bds.setMaxWait(5);
                    bds.setMaxIdle(3);
                }

                // Reached only when every step above succeeded; an earlier exception skips
                // registration, so the next call tries again.
                pool = new SimplePool(dbName, bds);
                addPool(pool);
            }
            return pool.dataSource.getConnection();
        } catch (Exception e) {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            return null;
        }
    }

    /**
     * Load the config file. If error, return false.
     */
    public boolean loadConfig() {
        // Parses the file on each call, so calling again picks up changed settings for the node
        // named by _dbNodeName.
        Document doc = Funcs.loadJDOMFromFile(_configFile);
        if (doc == null) {
            return false;
        }
        Element dbNode = Funcs.getXmlSomeRoot(doc, _dbNodeName);
        _crypt = Funcs.getXmlItemValue(dbNode, "crypt");
        _user = Funcs.getXmlItemValue(dbNode, "user");
        _pass = Funcs.getXmlItemValue(dbNode, "pass");
        _driver = Funcs.getXmlItemValue(dbNode, "driver");
        _url = Funcs.getXmlItemValue(dbNode, "url");
        return true;
    }

    /**
     * Get a database connection.
     * 
     * @return database connection.
     */
    public Connection getConnection() {
        try {
            // Instantiating the driver class registers it with DriverManager before connecting; a
            // null _driver, as after the one-argument constructor without loadConfig, throws here
            // and the method returns null.
            Class.forName(_driver).newInstance();
            Properties props = new Properties();
            props.put("user", _user);
            String pwdStr = _pass;
            if (_crypt != null && _crypt.trim().toLowerCase().equals("true")) {
                DES des = new DES();
                byte[] bb = des.decodeStr("DES_KEY_PLACEHOLDER", pwdStr);
                pwdStr = new String(bb);
            }
            props.put("password", pwdStr);
            // A new unpooled connection per call; the caller must close it.
            Connection conn = DriverManager.getConnection(_url, props);
            return conn;
        } catch (Exception ex) {
            ADebug.printStackTrace(ADebug.DEBUG1, ex);
            return null;
        }
    }

    /**
     * @return Returns the configFile.
     */
    public String getConfigFile() {
        return _configFile;
    }

    /**
     * @param file The configFile to set.
     */
    public void setConfigFile(String file) {
        _configFile = file;
    }

    /**
     * @return Returns the dbNodeName
     */
    public String getDbNodeName() {
        return _dbNodeName;
    }

    /**
     * @param nodeName The dbNodeName to set.
     */
    public void setDbNodeName(String nodeName) {
        _dbNodeName = nodeName;
    }

    /**
     * @return Returns the driver.
     */
    public String getDriver() {
        return _driver;
    }

    /**
     * @param _driver The driver to set.
     */
    public void setDriver(String _driver) {
        this._driver = _driver;
    }

    /**
     * @return Returns the pass.
     */
    public String getPass() {
        return _pass;
    }

    /**
     * @param _pass The pass to set.
     */
    public void setPass(String _pass) {
        this._pass = _pass;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return _url;
    }

    /**
     * @param _url The url to set.
     */
    public void setUrl(String _url) {
        this._url = _url;
    }

    /**
     * @return Returns the user.
     */
    public String getUser() {
        return _user;
    }

    /**
     * @param _user The user to set.
     */
    public void setUser(String _user) {
        this._user = _user;
    }

    /**
     * @return Returns the crypt.
     */
    public String getCrypt() {
        return _crypt;
    }

    /**
     * @param crypt The crypt to set.
     */
    public void setCrypt(String crypt) {
        _crypt = crypt;
    }
    
    /**
     * Pairs a pool name with its data source; as a non-static inner class each instance also holds
     * its enclosing SimpleDbConfig.
     */
    private class SimplePool {
        public String name = "";
        public BasicDataSource dataSource = null;
        
        public SimplePool(String name, BasicDataSource dataSource) {
            this.name = name;
            this.dataSource = dataSource;
        }
    }

}
