/*
 * Serializes a master dataset and every dataset nested in its rows into one byte stream, and reads
 * such a stream back. write walks the master-detail tree with listAllChildren to collect each
 * distinct dataset. DfmMetaFile then encodes their formats, and DfmFile encodes the row data. read
 * takes the two blocks back in that same order and hands the dataset map from the metadata to
 * DfmFile before it decodes any rows. The static helpers wrap this in byte-array form; the other
 * methods are manual read, write and file utilities.
 */
package valtelin.data.dfm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valtelin.data.MemDataSet;
import valtelin.data.MemDataSetRow;

/**
 * 数据集文件格式（总包）。
 *
 */
public class DfmPack extends DfmObj {

    /**
     * Master dataset: it must be set before write, and read fills it.
     */
    protected MemDataSet ds;
    /**
     * Flat list of every dataset reached from ds; write rebuilds it, so any value set beforehand
     * is replaced.
     */
    protected MemDataSet[] dses;

    private  DfmFile filetool = new DfmFile();
    private  DfmMetaFile metatool = new DfmMetaFile();

    @Override
    public void read(InputStream is) throws Exception {
        //1. 读元数据
        byte[] meta = readData(is, 4);
        Map dsmap = metatool.getDsmap(meta);
        //2. 读dfm文件
        byte[] data = readData(is, 4);
        // The map from the metadata must reach filetool before readDs, because the rows are
        // decoded against those formats.
        filetool.setDsmap(dsmap);
        ds = filetool.readDs(data);
    }

    @Override
    public void write(OutputStream os) throws Exception {
        // Without a master there is nothing to walk or encode, so write stops here before anything
        // reaches the stream.
        if (ds == null) {
            throw new RuntimeException("要写的数据集为空。");
        }

        DataOutputStream dos = getDataOs(os);

        // 获得所有的dataset，主从
        List descList = new ArrayList();
        // The walk is depth-first with the master first, so dses[0] is always ds itself.
        listAllChildren(ds, descList);
        dses = new MemDataSet[descList.size()];
        descList.toArray(dses);

        // 写meta数据(格式)
        byte[] meta = metatool.writeDs(dses);
        // Metadata goes first so that read can build the dataset map before it meets the row data.
        writeIntByte(dos, meta);

        // 写数据文件的数据
        byte[] data = filetool.writeDs(ds);
        writeIntByte(dos, data);
    }

    /**
     *　遍历主从数据集。
     */
    public void listAllChildren(MemDataSet root, List allDs) {
        root.beforeFirst();
        boolean contains = true;
        // Duplicates are found by name only, so every listed dataset needs a non-null name. For a
        // "flow" master whose every row holds a "param" child, the result is [flow, param] however
        // many rows there are.
        for (int i = 0; i < allDs.size(); i++) {
            MemDataSet ds = (MemDataSet)allDs.get(i);
            if (ds.getName().equals(root.getName())) {
                contains = false;
                break;
            }
        }
        // A child whose name is already listed is not added again, but the loop below still walks
        // its rows.
        if (contains) {
            allDs.add(root);
        }

        // 遍历每一行的子数据集，DfmFile 也写每一行的子数据集
        List rows = root.getRows();
        for (int r = 0; r < rows.size(); r++) {
            List list = ((MemDataSetRow)rows.get(r)).getChildren();
            // Rows without children give null here and are skipped.
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                MemDataSet ds = (MemDataSet)list.get(i);
                listAllChildren(ds, allDs);
            }
        }
    }

    //------------------------
    // exposed methods
    //------------------------

    /** 读文件数据集 */
    public static MemDataSet readDs(InputStream is) throws Exception {
        DfmPack pack = new DfmPack();
        pack.read(is);
        // The stream is left open; the caller owns it and must close it.
        return pack.ds;
    }
    public static MemDataSet readDs(byte[] data) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        return readDs(bis);
    }

    /** 写文件数据集 */
    public static byte[] writeDs(MemDataSet mainds) throws Exception {
        DfmPack pack = new DfmPack();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // write never reads a value preset in dses, so only the master is needed here.
        pack.ds = mainds;
        pack.write(bos);
        return bos.toByteArray();
    }
    /** metads 会在写入时按主从数据集重新生成。*/
    public static byte[] writeDs(MemDataSet mainds, MemDataSet[] metads) throws Exception {
        DfmPack pack = new DfmPack();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        pack.ds = mainds;
        pack.dses = metads;
        pack.write(bos);
        return bos.toByteArray();
    }

    /** 保存文件 */
    public static void saveFile(String fileName, byte[] data) throws Exception {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // Missing parent directories are created. A bare file name has no parent and lands in the
        // working directory, and an existing file is overwritten.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bos.write(data);
        bos.flush();
        bos.close();
    }

    //------------------------
    // for debug
    //--------------------------
    public static void main(String[] args) throws Exception {
        System.out.println("---------------");
        MemDataSet ds = readDs(new FileInputStream(new File("d:/dfm.dfm")));
        System.out.println("ds====" + ds);
        // Prints the number of column metas and the row count of the decoded master.
        System.out.println(ds.getMetas().length + "====" + ds.getRowCount());
    }

    public static void write(String file) throws Exception {
        Connection conn = getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("select * from ss_flow_flow_instance");
        MemDataSet ds = new MemDataSet();
        ds.setFetchSize(0);
        ds.loadFromResultSet(rs);
        rs.close();
        stmt.close();
        conn.close();
        // The name is set before encoding because listAllChildren tells datasets apart by name.
        ds.setName("flow");
        ds.buildMetaMap();

        // This dataset has no children, so the packed metadata describes this one dataset only.
        byte[] data = writeDs(ds);
        saveFile(file, data);
    }

    public static void read(String file) throws Exception {
        byte[] data = getFileContent(file);

        MemDataSet ds = readDs(data);
        ds.dumpData();
    }

    public static Connection getConnection() throws Exception {
        // Loads the DB2 JCC driver by class name before asking DriverManager for a connection.
        Class.forName("com.ibm.db2.jcc.DB2Driver");
        // "jdbc:db2://<hostname>:<port>/<database>"
        return DriverManager.getConnection(
            "jdbc:db2://localhost:50000/ADMS5", "adms", "<password>");
    }

    public static byte[] getFileContent(String fileName) throws Exception {
        // 获得文件
        File file = new File(fileName);
        // Returns null when the file does not exist, so callers must check before decoding.
        if (file.exists()) {
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            byte[] b = new byte[1024];
            int len = -1;
            //构造目标数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(b, 0, b.length)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            is.close();
            return baos.toByteArray();
        }
        return null;
    }
}
