/*
 * Manual drivers for the dfm classes, each run by hand. main decodes a packed file through
 * DfmPack. writes loads two tables, saves their formats through DfmMetaFile, links them as master
 * and slave, and saves the tree through DfmFile. read and readDsdata read back the separate
 * metadata and data files, in that order, because the data reader needs the map that read returns.
 * writeDsdata and write save a single table's data and metadata.
 */
package valtelin.data.dfm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import valtelin.data.MemDataSet;
import valtelin.data.MemTreeDataSet;
import valtelin.util.ADebug;
import valtelin.util.StringList;

public class Test {
    public static void main(String[] args) throws Exception {
        InputStream is = new FileInputStream(new File("D:/1181.dfm"));
        MemDataSet ds = DfmPack.readDs(is);
        // DfmPack.readDs leaves the stream open, so it is closed here.
        is.close();
        System.out.println(ds.getName());
    }
    private static void t3() {
        new StringBuffer(new String(new byte[0]));
        StringList str = new StringList();
        byte[] data = null;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        str.LoadFromStream(is);
    }
    public static void writes() throws Exception {
        Connection conn = getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("select * from ss_flow_flow_instance");
        MemDataSet ds = new MemDataSet();
        ds.setFetchSize(0);
        ds.loadFromResultSet(rs);
        ds.setName("flow");
        ds.buildMetaMap();
        ADebug.println(ADebug.DEBUG1, "select flow rows====" + ds.getRowCount());
        MemDataSet flow = ds;
        // Running a new query on the same Statement closes the flow ResultSet under JDBC rules, so
        // only the param one is closed explicitly; the flow rows are already loaded into memory.
        rs = stmt.executeQuery("select * from ss_flow_flow_instance_param");
        ds = new MemDataSet();
        ds.setFetchSize(0);
        ds.loadFromResultSet(rs);
        rs.close();
        stmt.close();
        conn.close();
        ds.setName("param");
        ds.buildMetaMap();
        ADebug.println(ADebug.DEBUG1, "select param rows====" + ds.getRowCount());
        MemDataSet param = ds;

        //测试生成元数据
        DfmMetaFile meta = new DfmMetaFile();
        // The map is keyed by dataset name, the same key the pack format uses to tell datasets
        // apart.
        Map map = new HashMap();
        map.put(flow.getName(), flow);
        map.put(param.getName(), param);
        meta.setDsmap(map);
        OutputStream os = new FileOutputStream(new File("d:/flow_meta.dfm"));
        meta.write(os);
        os.close();

        // param becomes the slave of flow, with one key column, INST_ID, at position 0.
        flow.addSlave(param);
        param.setMaster(flow);
        param.initKeyColumns(1);
        param.setKeyColumn(0, "INST_ID");
        ADebug.println(ADebug.DEBUG1, "flow rows==========" + flow.getRowCount());
        MemTreeDataSet tree = flow.createMemTreeDS(true);
        ADebug.println(ADebug.DEBUG1, "flow tree rows==" + tree.getRowCount());
        ADebug.println(ADebug.DEBUG1, "flow ds name==" + tree.getName());

        // 测试生成dfm数据文件
        MemTreeDataSet[] dsarr = new MemTreeDataSet[] {tree};
        // Only the data is written here; the metadata went to its own file above, so reading needs
        // both files.
        DfmFile file = new DfmFile();
        file.setDatasets(dsarr);
        os = new FileOutputStream(new File("d:/flow.dfm"));
        file.write(os);
        os.close();
    }

    public static void readDsdata(Map dsmap, String filename) throws Exception {
        DfmFile file = new DfmFile();
        // dsmap must be the map that read returns for the matching metadata file, since DfmFile
        // decodes the rows against it, as DfmPack.read does.
        file.setDsmap(dsmap);
        InputStream is = new FileInputStream(new File(filename));
        file.read(is);
        is.close();

        file.desc(0);
    }

    public static void writeDsdata(Map dsmap) throws Exception {
        // 获得数据
        Connection conn = getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("select * from op_bill");
        MemDataSet ds = new MemDataSet();
        ds.setFetchSize(0);
        ds.loadFromResultSet(rs);
        rs.close();
        stmt.close();
        conn.close();
        ds.setName("test");
        MemTreeDataSet tree = ds.createMemTreeDS(true);

        // 写文件
        MemTreeDataSet[] dsarr = new MemTreeDataSet[] {tree};

        DfmFile file = new DfmFile();
        file.setDatasets(dsarr);
        // The same map that describes the datasets is handed to the writer before write.
        file.setDsmap(dsmap);
        OutputStream os = new FileOutputStream(new File("d:/test.dfm"));
        file.write(os);
        os.close();
    }

    public static Map read(String filename) throws Exception {
        DfmMetaFile file = new DfmMetaFile();

        InputStream is = new FileInputStream(new File(filename));
        Map map = file.getDsmap(is);
        is.close();
        return map;
    }

    public static void write() throws Exception {
        // 获得数据
        Connection conn = getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("select * from op_bill");
        MemDataSet ds = new MemDataSet();
        ds.setFetchSize(0);
        ds.loadFromResultSet(rs);
        rs.close();
        stmt.close();
        conn.close();
        ds.setName("test");
        // ds now refers to the tree dataset, so the metadata is written for it under the name
        // "test".
        ds = ds.createMemTreeDS(true);

        // 写文件
        DfmMetaFile file = new DfmMetaFile();
        Map map = new HashMap();
        // The key is taken after the reassignment, so it is the tree dataset's name.
        map.put(ds.getName(), ds);
        file.setDsmap(map);
        OutputStream os = new FileOutputStream(new File("d:/test_meta.dfm"));
        file.write(os);
        os.close();
    }

    public static Connection getConnection() throws Exception {
        Class.forName("com.ibm.db2.jcc.DB2Driver");
        // "jdbc:db2://<hostname>:<port>/<database>"
        return DriverManager.getConnection(
            "jdbc:db2://localhost:50000/ADMS5", "adms", "<password>");
    }
}
