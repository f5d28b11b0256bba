/*
 * Returns a fixed build identifier string kept in a private static field.
 */
package valtelin.util;

/**
 * 版本查询
 * 
 * 
 */
public class Version {
	private static String _version = "5.5.01 build20120925";

	/**
	 * 查询版本信息
	 * 
	 * @return
	 */
	public static String query() {
		return _version;
	}

}
