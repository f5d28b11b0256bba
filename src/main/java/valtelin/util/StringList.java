/*
 * Holds an ordered list of text lines in an ArrayList and treats lines of the form name=value as
 * case-insensitive key/value entries, with lines starting with '#' as comments. Loading from
 * strings, bytes, files and streams clears the list and splits the text in LoadFromStream, while
 * Properties and ResultSet rows are loaded as name=value lines; output is built by getString.
 * LoadFromStream records whether CR was seen so getString writes the same line endings back. A
 * first line equal to the encoded marker makes the following lines be decoded with
 * StringUtils.StrDecode, matching what getString(true) writes.
 */
package valtelin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 简化版StringList, 依赖于StringUtils
 *
 */
public class StringList implements Strings {

	/**
	 * Written as the first line by getString(true); when LoadFromStream meets it as the first line
	 * it is dropped and the remaining lines are decoded.
	 */
	static final String STRING_LIST_ENCODED = "#Encoded";

	/**
	 * Raw lines, comments and blank lines included; every index used by the accessors refers to a
	 * position here.
	 */
	ArrayList strings = new ArrayList();
	
	/**
	 * Set by LoadFromStream when any '\r' is read and reset by Clear; getString then writes "\r\n"
	 * instead of "\n" between lines.
	 */
	boolean useCr = false;

	public StringList() {
	}

	/**
	 * 构造StringList, 以给定的字符串为列表内容
	 * 
	 * @param text
	 *            初始化字符串
	 */
	public StringList(String text) {
		setString(text);
	}

	/**
	 * 构造StringList, 以给定的字符数组为列表内容
	 * 
	 * @param bytes
	 *            初始化字节数组
	 */
	public StringList(byte[] bytes) {
		setString(bytes);
	}

	/**
	 * 判断指定索引处的内容是否是注释(#开始)
	 * 
	 * @param index
	 *            要判断内容的下标
	 * @return 是注释返回true
	 */
	boolean isREM(int index) {
		String item = Items(index);
		return isREM(item);
	}

	/**
	 * 判断给定字符串是否是注释
	 * 
	 * @param line
	 *            要测试的字符串
	 * @return 返回测试结果
	 */
	boolean isREM(String line) {
		return line.startsWith("#");
	}

	/**
	 * 获取指定索引值的当前的值
	 * 
	 * @param index
	 *            选择项的索引
	 * @return 被选中的字符串
	 */
	public String Items(int index) {
		return (String) strings.get(index);
	}

	/**
	 * 替换指定索引值的当前的值
	 * 
	 * @param idx
	 *            选择项的索引
	 * @param str
	 *            要替换的字符串
	 */
	public void setItem(int idx, String str) {
		strings.set(idx, str);
	}

	/**
	 * 获取指定索引标识处的名称(注释、=号前的字符串内容)
	 * 
	 * @param index
	 *            要获取内容的下标
	 * @return 能够获取到,返回字符串内容,获取不到返回""
	 */
	public String Names(int index) {
		// Comment lines never have a name, even when they contain '='.
		if (isREM(index))
			return "";
		String item = Items(index);
		// Only the first '=' splits name from value, so "a=b=c" gives the name "a".
		int pos = item.indexOf("=");
		if (pos == -1)
			return "";
		else
			return item.substring(0, pos);
	}

	/**
	 * 获取指定key的值
	 * 
	 * @param name
	 *            标识参数名
	 * @return
	 */
	public String values(String name) {
		// A missing name and an empty value both yield "".
		int idx = indexOfName(name);
		if (idx == -1)
			return "";

		String item = Items(idx);
		int pos = item.indexOf("=");
		// Everything after the first '=' is the value, e.g. "Host=a=b" gives "a=b".
		return item.substring(pos + 1);
	}

	/**
	 * 获取指定key的值
	 * 
	 * @param name
	 *            标识参数名
	 * @return
	 */
	public String Values(String name) {
		return values(name);
	}

	/**
	 * 更改或者添加堆栈中元素
	 * 
	 * @param name
	 * @param value
	 */
	public void setValue(String name, String value) {
		// An existing entry keeps its position but its whole line is rewritten with the caller's
		// spelling of the name; a new entry goes to the end.
		int idx = indexOfName(name);
		String pair = name + "=" + value;
		if (idx == -1) {
			strings.add(pair);
		} else {
			strings.set(idx, pair);
		}
	}

	/**
	 * 查找字符串在StringList中的位置
	 * 
	 * @param str
	 *            要查找的字符
	 * @return 下标,未找到返回-1
	 */
	public int indexOf(String str) {
		// Whole-line, case-sensitive match, unlike indexOfName.
		return strings.indexOf(str);
	}

	/**
	 * 查找key在StringList中的位置
	 * 
	 * @param name
	 *            要查找的变量key字符串
	 * @return 下标,未找到返回-1
	 */
	public int indexOfName(String name) {
		// Returns the first match, so with duplicate names the later lines are never reached by
		// values or setValue.
		for (int i = 0; i < Count(); i++) {
			String item = Items(i);
			if (isREM(item)) {
				continue;
			}
			int pos = item.indexOf("=");
			if (pos == -1) {
				continue;
			}
			// The byte-wise comparison folds only ASCII letters, so other characters must match
			// exactly.
			if (StringUtils.CompareIgnoreCase(item.substring(0, pos), name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 以字符串形式获取StringList
	 */
	public String getString() {
		return getString(false);
	}

	/**
	 * 以字符串形式获取StringList编码后的结果
	 */
	public String getString(boolean encoded) {
		// Separators go only between lines, so no trailing line break is written; e.g. items "a"
		// and "b" with useCr set give "a\r\nb".
		StringBuffer buf = new StringBuffer();

		if (encoded) {
			buf.append(STRING_LIST_ENCODED);
			if( useCr ){
				buf.append("\r");
			}
			buf.append("\n");
		}

		int cnt = Count();
		for (int i = 0; i < cnt; i++) {
			String item = Items(i);
			// Encoding turns embedded CR and LF into escapes so each item stays on one line and
			// survives reloading.
			if (encoded)
				item = StringUtils.StrEncode(item);

			buf.append(item);

			if (i < cnt - 1){
				if( useCr ){
					buf.append("\r");
				}
				buf.append("\n");
			}
		}
		return buf.toString();
	}

	/**
	 * 以字符串形式获取StringList,等同于getString()
	 */
	@Override
	public String toString() {
		return getString();
	}

	/**
	 * 载入初始字符串内容到StringList,以'\n'为分割依据
	 * 
	 * @param text
	 *            初始化字符串
	 */
	public void setString(String text) {
		if (text == null)
			Clear();
		else {
			// Converted with the platform default charset, which ByteArrayOutputStream.toString in
			// closeLine also uses when rebuilding the lines.
			byte[] bytes = text.getBytes();
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			LoadFromStream(bis);
		}
	}

	/**
	 * 载入初始字符数组到StringList,以'\n'为分割依据
	 * 
	 * @param bytes
	 *            初始化字节数组
	 */
	public void setString(byte[] bytes) {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		LoadFromStream(bis);
	}

	/**
	 * 载入文件内容到StringList
	 * 
	 * @param fileName
	 */
	public void LoadFromFile(String fileName) {
		InputStream is;
		try {
			is = new FileInputStream(fileName);
			LoadFromStream(is);
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
	}

	/**
	 * 载入文件内容到StringList
	 * 
	 * @param file
	 */
	public void LoadFromFile(File file) {
		InputStream is;
		try {
			is = new FileInputStream(file);
			LoadFromStream(is);
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
	}

	/**
	 * 保存StringList内容到文件
	 * 
	 * @param fileName
	 */
	public void SaveToFile(String fileName) {
		OutputStream os;
		try {
			os = new FileOutputStream(fileName);
			SaveToStream(os);
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
	}

	/**
	 * 保存StringList内容到文件
	 * 
	 * @param file
	 */
	public void SaveToFile(File file) {
		OutputStream os;
		try {
			os = new FileOutputStream(file);
			SaveToStream(os);
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
	}

	/**
	 * 保存StringList内容到流,完成后关闭流
	 * 
	 * @param os
	 */
	public void SaveToStream(OutputStream os) {
		try {
			// Writes the plain form, never the encoded one, in the platform default charset; the
			// stream is closed here, so callers cannot reuse it.
			byte[] bytes = getString().getBytes();
			os.write(bytes);
			os.close();
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}

	}

	/**
	 * Set by the first closeLine of each load: true when that line was the encoded marker.
	 */
	boolean loadEncoded = false;

	/**
	 * Reset to true by LoadFromStream so the next completed line is checked for the marker.
	 */
	boolean firstClose = true;

	/**
	 * 结束当前行并加入列表; 首行为编码标记时不加入,后续行按编码解码
	 */
	 void closeLine(ByteArrayOutputStream os) {
		String s = os.toString();
		// Only the first line of a load is tested; a marker appearing later is kept as an ordinary
		// comment line.
		if (firstClose) {
			loadEncoded = s.equals(STRING_LIST_ENCODED);
			firstClose = false;
			if (!loadEncoded) {
				strings.add(s);
			}
			os.reset();
		} else {
			if (loadEncoded) {
				s = StringUtils.StrDecode(s);
			}
			strings.add(s);
			os.reset();
		}
	}

	/**
	 * 从流中读取StringList去掉换行符'\n'
	 * 
	 * @param is
	 */
	public void LoadFromStream(InputStream is) {
		// Clear also resets useCr, so the flag reflects only the stream being read.
		Clear();
		firstClose = true;
		try {
			byte[] one = new byte[1];
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int rd = is.read();
			while (rd != -1) {
				one[0] = (byte) rd;
				// A '\r' always ends the current line; a following '\n' is consumed with it, and
				// any other byte is reprocessed through the continue, so "a\rb" gives two lines
				// just like "a\r\nb".
				if (one[0] == '\r') {
					// \r ignored
					useCr = true;
					rd = is.read();
					if (rd == -1) {
						break;
					}
					one[0] = (byte) rd;
					if (one[0] == '\n') {
						closeLine(os);
					}else{
						closeLine(os);
						continue;
					}
					
				} else {
					// Empty lines between separators are kept as "" items.
					if (one[0] == '\n') {
						closeLine(os);
					} else {
						os.write(one);
					}
				}
				rd = is.read();
			}
			// A last line without a terminator is still added, but a trailing separator adds no
			// empty item, so "a\nb\n" loads as two lines.
			if (os.size() > 0) {
				closeLine(os);
			}
			is.close();
		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
	}

	/**
	 * 获取StringList中字符串数量
	 * 
	 * @return 字符串数
	 */
	public int Count() {
		return strings.size();
	}

	/**
	 * 插入字符串到指定位置
	 * 
	 * @param str
	 *            要插入的字符串
	 * @param p
	 *            插入的位置
	 * @return 该位置有效则返回新字符串的索引,无效返回-1
	 */
	public int insert(String str, int p) {
		// ArrayList rejects positions below 0 or above Count(), and that exception becomes -1; p
		// equal to Count() appends.
		try {
			strings.add(p, str);
			return p;
		} catch (Exception e) {
			return -1;
		}
	};

	/**
	 * 添加一个字符串到StringList
	 * 
	 * @param str
	 *            要添加的字符串
	 * @return 新字符串的索引
	 */
	public int Add(String str) {
		strings.add(str);
		// The new item is always last, so its index is size minus one.
		return strings.size() - 1;
	}

	/**
	 * 删除指定索引的字符串
	 * 
	 * @param index
	 *            要删除字符串的索引
	 */
	public void Delete(int index) {
		strings.remove(index);
	}

	/**
	 * 清空字符串列表
	 * 
	 */
	public void Clear() {
		strings.clear();
		useCr = false;
	}

	/**
	 * 载入属性对象到StringList
	 * 
	 */
	public void LoadFromProperties(Properties props) {
		Clear();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(bos);
		// Properties.list writes a "-- listing properties --" header first, which loads as an item
		// without a name, and shortens values longer than 40 characters to 37 followed by "...".
		props.list(writer);
		writer.flush();
		setString(bos.toString());
	}

	/**
	 * 数据集载入字符串列表
	 * 
	 * @param rs
	 */
	public void LoadFromResultset(ResultSet rs) throws SQLException {
		String fldName, fldValue;
		int cnt;
		Clear();

		ResultSetMetaData rsmd = rs.getMetaData();
		// Reads only the row the ResultSet is currently on; JDBC columns are 1-based, hence i + 1.
		cnt = rsmd.getColumnCount();
		for (int i = 0; i < cnt; i++) {
			fldName = rsmd.getColumnName(i + 1);
			fldValue = rs.getString(i + 1);
			// SQL NULL becomes "" through getTrimStr, and a column name repeating an earlier one
			// case-insensitively overwrites that entry.
			setValue(fldName, StringUtils.getTrimStr(fldValue));
		}
	}

	/**
	 * 保存StringList到属性对象
	 * 
	 */
	public void SaveToProperties(Properties props) {
		// The target is emptied first, so it ends up holding only this list's named entries.
		props.clear();
		for (int i = 0; i < Count(); i++) {
			// Comments and lines without '=' give an empty name and are skipped.
			String aName = Names(i);
			if (aName == null || aName.equals("")) {
				continue;
			}
			// Values returns the first matching line, so duplicate names all store that first
			// value.
			props.put(aName, Values(aName));
		}
	}

}
