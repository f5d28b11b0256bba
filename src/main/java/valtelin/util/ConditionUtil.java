/*
 * Reads three text columns of one row chosen by key, joins them in column order and decodes the
 * result with StrZipUtil.unzipCondition. The two dump methods differ only in the columns read, 1-3
 * or 4-6, and both take a connection from the "admsdb" pool of the default SimpleDbConfig.
 */
package valtelin.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ConditionUtil {
	public static String dumpJavaXml(String tableName, int pkId, String pkName)
	throws Exception{
		String result = "";
		// The table name, key column and id are concatenated into the SQL text, so the names must
		// be valid identifiers.
		String sql = "select condition1,condition2,condition3 from " 
			+ tableName + " where  " + pkName + " = " + pkId;

		Connection con = 
			SimpleDbConfig.getDefaultDbConfig().getPoolConnection("admsdb");
		// The connection goes back to the pool when the call ends, on success or on error.
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();

			// Only the first matching row is used; with no match the method returns an empty
			// string.
			if (rs.next()){
				// A null column is concatenated as the text "null" by Java string concatenation.
				String xml = rs.getString(1) + rs.getString(2) + rs.getString(3);
				result = StrZipUtil.unzipCondition(xml);
			}
			rs.close();
			ps.close();
		} finally {
			con.close();
		}
		
		return result;
	}

	public static String dumpDelphiXml(String tableName, int pkId, String pkName)
	throws Exception{
		String result = "";
		String sql = "select condition4,condition5,condition6 from " 
			+ tableName + " where " + pkName + " = " + pkId;

		Connection con = 
			SimpleDbConfig.getDefaultDbConfig().getPoolConnection("admsdb");
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();

			if (rs.next()){
				String xml = rs.getString(1) + rs.getString(2) + rs.getString(3);
				result = StrZipUtil.unzipCondition(xml);
			}
			rs.close();
			ps.close();
		} finally {
			con.close();
		}
		
		return result;
	}
	
	/**
	 * Sets ADMS_HOME and the most verbose debug level, then prints both decoded columns for one
	 * row.
	 */
	public static void main(String[] args) throws Exception{
		ADebug.setLevel(ADebug.DEBUGALL); 
		System.setProperty(EnvChecker.STR_ADMS_HOME, "d:/valtelin/adms51");
		System.out.println(ConditionUtil.dumpJavaXml("ss_ad", 55341, "ad_id"));
		System.out.println(ConditionUtil.dumpDelphiXml("ss_ad", 55341, "ad_id"));
	}
}
