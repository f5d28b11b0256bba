package valtelin.util.test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import valtelin.data.MemoDataSet;
import valtelin.util.sql.DbConn;

public class TestDs{
    public static void main(String[] args) {
        Connection connCust = null;
        ResultSet rsCust = null;

        try {
            DbConn dbcCust = new DbConn();
            connCust = dbcCust.getConnection("adms", "<password>",
                    "com.ibm.db2.jcc.DB2Driver",
                    "jdbc:db2://192.168.0.39:50000/adms_02");
            // A scroll-insensitive, read-only result set is requested for MemoDataSet.
            String sql = "select * from ar_sys_param";
            Statement smt = connCust.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                           ResultSet.CONCUR_READ_ONLY);
            rsCust = smt.executeQuery(sql);

            MemoDataSet mds = new MemoDataSet();
            mds.setResultSet(rsCust);
            mds.setFetchSize(10);
            int idx = 1;
            // 取全部数据
            while (mds.next()) {
                System.out.println("col1, line[" + (idx++) + "] === " +
                                   mds.getColValue(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close is in its own try, so a failure closing the result set still lets the
            // connection close.
            if (rsCust != null) {
                try {
                    rsCust.close();
                } catch (Exception e) {
                }
            }
            if (connCust != null) {
                try {
                    connCust.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
