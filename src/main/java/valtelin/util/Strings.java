package valtelin.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * List of text lines with case-insensitive name=value lookup. Lines starting with '#' are
 * comments. StringList implements it.
 */
public interface Strings {

	/**
	 * 获取指定索引标识处的内容(若为#开始会包括注释符)
	 * 
	 * @param index
	 * @return 字符串内容
	 */
	public String Items(int index);

	/**
	 * 获取指定索引标识处的名称(值、属性前的字符串内容,注释返回"")
	 * 
	 * @param index
	 * @return 能够获取到,返回名称内容,获取不到返回""
	 */
	public String Names(int index);

	/**
	 * 获取内容Key是name的值
	 * 
	 * @param name
	 *            标识参数名
	 * @return
	 */
	public String Values(String name);

	/**
	 * 更改或者添加堆栈中元素
	 * 
	 * @param name
	 * @param value
	 */
	public void setValue(String name, String value);

	/**
	 * 查找字符串在Strings中的位置
	 * 
	 * @param str
	 *            要查找的字符串
	 * @return 下标,未找到返回-1
	 */
	public int indexOf(String str);

	/**
	 * 查找Key在Strings中的位置
	 * 
	 * @param name
	 *            要查找的字符串
	 * @return 下标,未找到返回-1
	 */
	public int indexOfName(String name);

	/**
	 * 以字符串形式获取Strings
	 * 
	 * @return
	 */
	public String getString();

	/**
	 * 储存初始化字符串到Strings,不同类实现有不同效果
	 * 
	 * @param str
	 */
	public void setString(String str);

	/**
	 * 载入文件内容到Strings
	 * 
	 * @param fileName
	 */
	public void LoadFromFile(String fileName);

	/**
	 * 从文件对象载入内容
	 * 
	 * @param file
	 */
	public void LoadFromFile(File file);

	/**
	 * StringList replaces the current content and closes the stream when done.
	 */
	public void LoadFromStream(InputStream is);

	/**
	 * 保存Strings对象到文件
	 * 
	 * @param fileName
	 */
	public void SaveToFile(String fileName);

	public void SaveToFile(File file);

	/**
	 * StringList writes unencoded text and closes the stream.
	 */
	public void SaveToStream(OutputStream os);

	/**
	 * 获取Strings中字符串数量
	 * 
	 * @return 字符串数
	 */
	public int Count();

	/**
	 * 添加一个字符串到Strings
	 * 
	 * @param str
	 *            要添加的字符串
	 * @return 新字符串的索引
	 */
	public int Add(String str);

	/**
	 * 删除指定索引的字符串
	 * 
	 * @param index
	 *            要删除字符串的索引
	 */
	public void Delete(int index);

	/**
	 * 清空字符串列表
	 * 
	 */
	public void Clear();
}
