/*
 * Static helpers shared across the program: file copy, move and delete, starting a child process
 * or dropping a stop marker file, byte-length string cutting and padding, number and date
 * formatting, type-name mapping for generated Java source, and JDOM XML loading, saving and child
 * lookup. Many of the file, process and XML helpers catch their own exceptions and report failure
 * through a return value (false, -1, null or an empty string), so callers must check results
 * rather than expect exceptions. moveFile builds on copyFile and deleteFile, and typeCanCastUp
 * compares names through decodeClassArray. Both XML loaders share one builder setup, and
 * getXmlItemValueEx goes through getXmlItemNodeEx, which steps through getXmlItemNode one path
 * segment at a time.
 */
package valtelin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds only static helpers; the public constructor does nothing.
 */
public class Funcs {
	public Funcs() {
	}
	
	public static void deleteFile(String fileName) 
	{
		try
		{
			File file = new File(fileName);
			// A missing file is skipped, and the boolean result of delete is dropped, so the
			// caller cannot tell from here whether the file went away.
			if (file.exists())
			{
				file.delete();
			}			
		}
		catch (Exception e)
		{
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
	}	
	
	public static void copyFile(String srcFile, String targetFile)
	{
		FileOutputStream output = null;
		FileInputStream input = null;
		try
		{
			// The target is opened before the source, so a missing source still leaves an empty
			// target behind; in moveFile both lengths are then 0 and the equality check passes.
			output = new FileOutputStream(targetFile);
			input = new FileInputStream(srcFile);
			byte[] data = new byte[1024];
			int len = -1;
			while ((len = input.read(data)) != -1)
			{
				// Only the len bytes that read actually filled are written, so the last short
				// chunk is not padded.
				output.write(data,0,len);
			}			
		}
		catch (Exception e)
		{
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
		finally
		{
			// Each stream is closed in its own try, so a failing close on one does not skip the
			// other.
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (Exception e)
				{
					
				}
			}
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
					
				}
			}
		}
	}
	
	public static void moveFile(String srcFile, String targetFile)
	{
		// Copies and then deletes, so both files exist for a moment. copyFile only logs a failure, so
		// the source is deleted only when the target is a file holding as many bytes.
		copyFile(srcFile,targetFile);
		File target = new File(targetFile);
		if (target.isFile() && target.length() == new File(srcFile).length())
			deleteFile(srcFile);		
	}
	
	//当waitRet为false时，不等待进程的返回
	//成功返回0，否则返回小于0的失败错误号；返回的是进程的退出码
	public static int execNewProcess(String initDir,String cmdStr,boolean waitRet)
	{
		int ret = -1;
		try
	    {
			Process proc = null;
			// A null or empty initDir runs the child in this process's working directory;
			// otherwise it starts in initDir. A null environment array makes the child inherit
			// this process's environment. Runtime.exec splits cmdStr on whitespace, so an argument
			// cannot contain a space.
			if ((initDir!=null)&&(!initDir.equals("")))
			{
		        proc = Runtime.getRuntime().exec(cmdStr,null,new File(initDir));
			}
			else
			{
				proc = Runtime.getRuntime().exec(cmdStr);
			}
			if (waitRet)
			{
				// Blocks until the child exits and returns its exit code. A failed start also
				// yields -1, which cannot be told apart from an exit code of -1. The output pipes
				// are drained meanwhile, so a child writing much output cannot block on a full pipe.
				drain(proc.getInputStream());
				drain(proc.getErrorStream());
				ret = proc.waitFor();
			}
			else
			{
				// Without waiting, 0 only means the process started; its exit code is never read.
				ret = 0;
			}
	    } 
	    catch (Exception e) 
	    {
	      ADebug.printStackTrace(ADebug.DEBUG1,e);
	      ret = -1;
	    }
	    return ret;
	}
	
	// Reads and drops a child process's output on a daemon thread.
	private static void drain(final InputStream in)
	{
		Thread reader = new Thread()
		{
			public void run()
			{
				byte[] data = new byte[1024];
				try
				{
					// The loop ends at end of stream, which comes when the child closes that
					// output or exits.
					while (in.read(data) != -1)
					{
					}
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		};
		// A daemon thread, so a reader still blocked on a pipe does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}
	
	public static void killFlowProcess(int flowId) throws Exception
	{
	    // Only signals a stop by creating an empty file named after flowId under the stop
	    // directory of the ADMS_HOME system property; no process is touched here. The property and
	    // the directory must both exist or a RuntimeException is thrown, and an existing marker is
	    // left as it is because createNewFile then just returns false.
	    String admsHome = System.getProperty("ADMS_HOME");
	    if(admsHome==null) throw new RuntimeException("====请先设置ADMS_HOME");
	    
	    File file = new File(admsHome+"/stop");
	    if(!file.exists())
	    	throw new RuntimeException("===请先创建目录"+admsHome+"/stop");
	    
	    File killFile = new File(admsHome+"/stop/"+flowId);
	    killFile.createNewFile();		
	}
	
	public static String dumpXmlToStr(Element root,String encoding) {
		// The declaration is written by hand with the given encoding name while the element is
		// rendered to a Java string, so the caller must encode the result with the same charset
		// for the declaration to hold. If rendering fails, the declaration alone is returned.
		String text = "<?xml version=\"1.0\" encoding=\""+encoding+"\"?>\n";
		try {
			XMLOutputter out = new XMLOutputter();
			text += out.outputString(root);
		} catch (Exception e) {
			ADebug.printStackTrace(ADebug.DEBUG1,e);
		}
		return text;
	}	
	
	public static String dumpXmlToStr(Element root) {
		// GBK is the default declaration here, unlike saveJDOM, which keeps the outputter's
		// default when no encoding is given.
		return dumpXmlToStr(root,"GBK");
	}
	
	public static String safeSubStr(String encoding,String text,int start,int stop)
	{
		try
		{
			// Cuts by byte offsets in the given encoding (platform default when null or empty),
			// then decodes the slice. A negative stop or one past the end means to the end.
			// Example in UTF-8: 'a中b' is 5 bytes; start 0, stop 4 gives 'a中' and stop -1 gives the
			// whole text. A start beyond the bytes, stop before start, null text or an unknown
			// encoding all end in the catch and give an empty string.
			byte[] bytes;
			if ((encoding==null)||(encoding.equals("")))
			{
				bytes = text.getBytes();
			}
			else
			{
				bytes = text.getBytes(encoding);	
			}
			int len = stop - start;
			if ((stop<0)||(stop>bytes.length))
			{
				len = bytes.length - start;
			}			
			return ((encoding==null)||(encoding.equals(""))) ? new String(bytes,start,len) : new String(bytes,start,len,encoding);
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	public static int safeGetStrLen(String encoding,String text)
	{
		try
		{
			// Byte length in the given encoding: 'a中' is 4 in UTF-8 and 3 in GBK. An unknown
			// encoding falls back to the character count.
			if ((encoding==null)||(encoding.equals("")))
			{
				return text.getBytes().length;
			}
			else
			{
				return text.getBytes(encoding).length;
			}			
		}
		catch (Exception e)
		{
			return text.length();
		}
	}
	
	public static String formatDate(Date dd,String fmt) {
		// A new formatter per call, so concurrent callers share no SimpleDateFormat state.
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		return sdf.format(dd);
	}

	public static double formatDouble(double d, String fmtstr) {
		double retd = d;
		// Rounds by formatting with the pattern and parsing back: 3.14159 with '0.00' gives 3.14.
		// The pattern must yield plain digits, since a grouping separator or a locale decimal
		// comma makes parseDouble throw NumberFormatException.
		DecimalFormat df = new DecimalFormat(fmtstr);
		retd = Double.parseDouble(df.format(d));
		return retd;
	}

	public static String formatDoubleStr(double d, String fmtstr) {
		String retd = "";
		DecimalFormat df = new DecimalFormat(fmtstr);
		retd = df.format(d);
		return retd;
	}

	public static String formatDoubleStr(String d, String fmtstr) {
		String retd = d;
		// The input is parsed first, so non-numeric text throws NumberFormatException before any
		// formatting.
		double dd = Double.parseDouble(d);
		DecimalFormat df = new DecimalFormat(fmtstr);
		retd = df.format(dd);
		return retd;
	}
	
	/**
	 * 按字节长度用空格补齐到len；right为true时在左边补空格，否则在右边补
	 * @param text
	 * @param len
	 * @param right
	 * @return
	 */
	public static String formatString(String text,int len,boolean right)
	{
		String ret = "";
		int byteLen = 0;
		
		if (text != null)
		{
			// Length is counted in platform-default bytes, so a wide character counts more than
			// once: under GBK 'ab中' is 4 bytes and len 6 adds 2 spaces, under UTF-8 it is 5 bytes
			// and gets 1.
			byteLen = text.getBytes().length;
		}
		else
		{
			text = "";
		}
		
		if (byteLen < len)
		{
			StringBuffer sb = new StringBuffer(len - byteLen);
			for (int i=0;i<(len-byteLen);i++)
			{
				sb.append(' ');
			}
			if (right)
			{
				ret = sb + text;
			}
			else
			{
				ret = text + sb;
			}
			sb = null;
		}
		else
		{
			// Text already at or over len comes back whole, never cut; a null text was turned into
			// the empty string and is padded like it.
			ret = text;
		}
		return ret;
	}	
	
	/**
	 * 生成随机长串
	 * @param len
	 * @return
	 */
	public static String genRandomStr(int len) 
	{
		String[] all = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z",
						"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z",
						"0","1","2","3","4","5","6","7","8","9"};
		int allLen = all.length;
		// The alphabet holds 62 letters and digits.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		// A len of 0 or less gives an empty string.
		for (int i = 0; i < len; i++) {
			sb.append(all[random.nextInt(allLen)]);
		}
		random = null;
		return sb.toString();
	}	
	
	/**
	 * 检查文件路径的目录是否存则则创建
	 * @param fileName
	 */
	public static void checkAndCreateDirs(String fileName,boolean isFolder)
	{
		File f = new File(fileName);
		// With isFolder the whole path is created as directories; otherwise only its parent is, so
		// 'out/a/b.txt' creates 'out/a'.
		if (isFolder)
		{
			f.mkdirs();	
		}
		else
		{
			// A bare file name is taken in the working directory, which exists. A false result
			// from mkdirs is ignored.
			f.getAbsoluteFile().getParentFile().mkdirs();
		}
	}	
	
	/**
	 * 向txt文件的前面或后面添加行
	 * @param text
	 * @param txtFile
	 * @param position  0表示前面；1表示最后面
	 * @return 成功true；否则 false
	 */
	public static boolean addStrToTxtFile(String text,String txtFile,int position)
	{
		boolean ret = false;
		try
		{			
			StringList sl1 = new StringList(text);
			StringList sl2 = new StringList();
			sl2.LoadFromFile(txtFile);
			// Lines are inserted at index 0 from last to first, so they keep their order: new
			// lines x, y go in as y then x, giving x, y, then the old lines.
			if (position == 0)
			{
				for (int i = sl1.Count() - 1;i>-1;i--)
				{
					sl2.insert(sl1.Items(i),0);
				}
			}
			else
			{
				// Any position other than 0 appends.
				for (int i=0;i<sl1.Count();i++)
				{
					sl2.Add(sl1.Items(i));
				}
			}
			// The whole file is read and written back, and any exception from loading or saving
			// only turns into a false result.
			sl2.SaveToFile(txtFile);
			ret = true;
			sl1 = null;
			sl2 = null;
		}
		catch (Exception e)
		{
			
		}
		return ret;
	}	
	
	//用反射判断某个类是不是另外一个的子类：全名
	public static boolean typeCanCastUp(String son,String parent)
	{
		// Equal names succeed without loading anything, so even an unknown class name matches
		// itself.
		if (son.equals(parent)) return true;
		
		try
		{
			// Class.forName also initializes son; a name that cannot be found, a primitive name
			// included, gives false.
			Class c = Class.forName(son);
			while (true)
			{
				// The interfaces of each class on the chain; the list grows by their
				// super-interfaces as it is walked.
				List intfs = new ArrayList(Arrays.asList(c.getInterfaces()));
				// Example: 'java.util.ArrayList' against 'java.util.Collection' finds List among
				// ArrayList's interfaces, then Collection among List's super-interfaces, and
				// returns true.
				for (int i = 0;i<intfs.size();i++)
				{
					Class intf = (Class)intfs.get(i);
					if (Funcs.decodeClassArray(intf.getName()).equals(parent)) return true;
					intfs.addAll(Arrays.asList(intf.getInterfaces()));
				}
				// Interfaces and Object have a null superclass, which ends the walk with false; an
				// interface son therefore never matches 'java.lang.Object'.
				Class sc = c.getSuperclass();
				if (sc == null)
				{
					return false;
				}
				if (Funcs.decodeClassArray(sc.getName()).equals(parent)) return true;
				c = sc;
			}
			
		}
		catch (ClassNotFoundException ex)
		{
			return false;
		}
	}	
	
	/**
	 * 强制退出
	 * @param value=0（正常退出），非0（异常退出）
	 */
	public static void lete(int value)
	{
		// Ends the whole JVM, not just the caller; code after this call in the caller does not
		// run.
		System.exit(value);
	}	
	
	public static boolean isPrimitive(String type) 
	{
		// Matches only the eight primitive keywords, case-sensitively; 'void' and wrapper names
		// give false.
		if (type == null) return false;
		if (type.equals("boolean")) return true;
		if (type.equals("byte")) return true;
		if (type.equals("char")) return true;
		if (type.equals("short")) return true;
		if (type.equals("int")) return true;
		if (type.equals("long")) return true;
		if (type.equals("float")) return true;
		if (type.equals("double")) return true;
		return false;
	}	
	
	
	/**
	 * 根据基本类型字符串,返回包装类型名
	 * @param primitiveType
	 * @return
	 */
	public static String getWrapperName(String primitiveType) 
	{
		// 'boolean' has no entry here and maps to the empty string like any unknown name; wrapper
		// names are simple, not package-qualified.
		if (primitiveType == null) return "";
		if (primitiveType.equals("byte")) return "Byte";
		if (primitiveType.equals("char")) return "Character";
		if (primitiveType.equals("short")) return "Short";
		if (primitiveType.equals("int")) return "Integer";
		if (primitiveType.equals("long")) return "Long";
		if (primitiveType.equals("float")) return "Float";
		if (primitiveType.equals("double")) return "Double";
		return "";
	}	
	
	/**
	 * 主要用在构造包装器对象时使用，比如:new Byte(primitiveExpr)，primitiveType为byte
	 * @param primitiveType
	 * @param primitiveExpr
	 * @return
	 */
	public static String getWrapperExpr(String primitiveType, String primitiveExpr) 
	{
		// Builds Java source text, not a value: ('int', 'x+1') gives 'new Integer(x+1)'. A null
		// primitiveType throws NullPointerException, unlike a null expression, and 'boolean' gives
		// the empty string.
		if (primitiveExpr == null) return "";
		if (primitiveType.equals("byte")) return "new Byte("+primitiveExpr+")";
		if (primitiveType.equals("char")) return "new Character("+primitiveExpr+")";
		if (primitiveType.equals("short")) return "new Short("+primitiveExpr+")";
		if (primitiveType.equals("int")) return "new Integer("+primitiveExpr+")";
		if (primitiveType.equals("long")) return "new Long("+primitiveExpr+")";
		if (primitiveType.equals("float")) return "new Float("+primitiveExpr+")";
		if (primitiveType.equals("double")) return "new Double("+primitiveExpr+")";
		return "";
	}	
	
	public static String getResultSetMethodName(String type) 
	{
		// Maps a field type to a java.sql.ResultSet getter name for generated code; boolean, char
		// and unknown types give the empty string.
		if (type == null) return "";
		if (type.equals("String")) return "getString";
		if (type.equals("int")) return "getInt";
		if (type.equals("long")) return "getLong";
		if (type.equals("float")) return "getFloat";
		if (type.equals("double")) return "getDouble";
		if (type.equals("byte")) return "getByte";
		if (type.equals("short")) return "getShort";
		return "";
	}	
	
	
	/**
	 * 首字母大写
	 * @param text
	 * @return
	 */
	public static String upperFirstChar(String text) 
	{
		// Only the first char changes, so 'userName' gives 'UserName'; null and empty come back as
		// given.
		if ((text==null)||(text.length()<1)) return text;
		char[] chs = text.toCharArray();
		chs[0] = Character.toUpperCase(chs[0]);
		return new String(chs);
	}	
	
	public static String lowerFirstChar(String text) 
	{
		if ((text==null)||(text.length()<1)) return text;
		char[] chs = text.toCharArray();
		chs[0] = Character.toLowerCase(chs[0]);
		return new String(chs);
	}
	
	public static String makech()
	{
		try
		{
			// getLocalIpAddr already catches its own failures, so this gives the local address
			// text or the empty string.
			return getLocalIpAddr();
		}
		catch (Exception e)
		{
			return "";
		}
	}		
	
	//外部实体一律解析为空内容，避免读取本地文件或访问网络
	private static SAXBuilder newSafeBuilder()
	{
		SAXBuilder builder = new SAXBuilder();
		// Both loaders take their builder from here, so the entity resolver is set up in one
		// place.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}
	
	/**
	 * 文件加载到JDOM
	 * @param xmlFile
	 * @return
	 */
	public static Document loadJDOMFromFile(String xmlFile) 
	{
		Document doc = null;
		FileInputStream fis = null;
	    try
	    {	    	
	    	fis = new FileInputStream(xmlFile);
	    	SAXBuilder builder = newSafeBuilder();
	    	doc = builder.build(fis);
	    }
	    catch (Exception ex)
	    {	    	
	    	// A failure is both printed to standard error and logged, then reported as a null
	    	// document.
	    	ex.printStackTrace();
	    	ADebug.printStackTrace(ADebug.DEBUG1,ex);
    		doc = null;
	    }
	    finally
	    {
	    	// Closed in finally, so a parse failure still releases the file.
	    	try
	    	{
		    	if (fis != null)
		    	{
		    		fis.close();
		    	}
	    	}
	    	catch (IOException e)
	    	{
	    		
	    	}
	    }
	    return doc;
    }
	
	public static Document loadJDOMFromString(String xmlStr)
	{
		Document doc = null;
		StringReader reader = null;
		try
		{
			// A null xmlStr makes the StringReader constructor throw, which is caught and returns
			// null like a parse error.
			reader = new StringReader(xmlStr);
			SAXBuilder builder = newSafeBuilder();
	    	doc = builder.build(reader);		
		}
		catch (Exception ex)
		{
			ADebug.printStackTrace(ADebug.DEBUG1,ex);
			doc = null;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return doc;
	}
	
	public static boolean saveJDOM(Document doc, String fileName)
	{
    	// Pretty-prints with newlines and a two-space indent.
    	return saveJDOM(doc,fileName,true,"  ",null);
	}
	
	/**
	 * 
	 * @param doc
	 * @param fileName
	 * @param encoding 如果为空则默认为“UTF-8"。当然还包括ISO-8859-1，GBK
	 * @return
	 */
	public static boolean saveJDOM(Document doc, String fileName, String encoding)
	{
    	return saveJDOM(doc,fileName,true,"  ",encoding);
	}	
	
	/**
	 * 
	 * @param doc
	 * @param fileName
	 * @param newLines
	 * @param indent
	 * @param encoding 如果为空则默认为“UTF-8"。当然还包括ISO-8859-1，GBK
	 * @return
	 */
	public static boolean saveJDOM(Document doc, String fileName, boolean newLines,String indent,String encoding)
	{
		FileOutputStream fos = null;
		try
		{
			// Opened with append false, so an existing file is truncated before anything is
			// written; if output then fails, the file is left empty or partly written.
			fos = new FileOutputStream(fileName,false);
		}
		catch (FileNotFoundException ex)
		{
			// A path that cannot be opened, such as one with a missing parent directory, gives
			// false; checkAndCreateDirs can create the parent first.
			return false;
		}
	    XMLOutputter outputter = new XMLOutputter();
	    try
	    {
	    	if ((encoding!=null)&&(!encoding.equals("")))
	    	{
	    		outputter.setEncoding(encoding);
	    	}
	    	outputter.setNewlines(newLines);
	    	outputter.setIndent(indent);
	    	outputter.output(doc, fos);
	    }
	    catch (IOException e)
	    {
	    	return false;
	    }
	    finally
	    {	    	
	    	try
	    	{
	    		if (fos != null)
		    	{
		    		fos.close();
		    	}
	    	}
	    	catch (IOException e)
	    	{
	    		
	    	}
	    }
	    // Reached only after a successful output; errors while closing are ignored.
	    return true;
	}
	
	/**
	 * 
	 * @param doc
	 * @param os  此参数可以实现将XML输出到内存，比如:ByteArrayOutputStream
	 * @return
	 */
	public static boolean saveJDOM(Document doc, OutputStream os)
	{
		return saveJDOM(doc,os,true,"  ",null);
	}	
	
	/**
	 * 
	 * @param doc
	 * @param os
	 * @param encoding 如果为空则默认为“UTF-8"。当然还包括ISO-8859-1，GBK
	 * @return
	 */
	public static boolean saveJDOM(Document doc, OutputStream os, String encoding)
	{
		return saveJDOM(doc,os,true,"  ",encoding);
	}	
	
	/**
	 * 
	 * @param doc
	 * @param os
	 * @param newlines  是否要换行，一般为true
	 * @param indent     缩进字符，一般为"  "
	 * @param encoding 如果为空则默认为“UTF-8"。当然还包括ISO-8859-1，GBK
	 * @return
	 */
	public static boolean saveJDOM(Document doc, OutputStream os, boolean newlines,String indent,String encoding)
	{
	    // The stream is left open, so the caller owns it and may keep writing; the file version
	    // closes its own stream instead.
	    XMLOutputter outputter = new XMLOutputter();
	    try
	    {
	    	if ((encoding!=null)&&(!encoding.equals("")))
	    	{
	    		outputter.setEncoding(encoding);
	    	}
	    	outputter.setNewlines(newlines);
	    	outputter.setIndent(indent);
	    	outputter.output(doc, os);
	    	return true;
	    }
	    catch (IOException e)
	    {
	    	return false;
	    }
	}
	
	/**
	 * 获得一个doc的某个节点下的特定内容
	 * @param doc
	 * @param some
	 * @return
	 */
	public static Element getXmlSomeRoot(Document doc,String some)
	{
		// Searches only the root's direct children and returns the first with that exact name, or
		// null; a null doc also gives null.
		if (doc == null) return null;
		Element root = doc.getRootElement();
		List sons = root.getChildren();
		for (int i = 0;i<sons.size();i++)
		{
			Element son = (Element)sons.get(i);
			if (son.getName().equals(some)) return son;
		}
		return null;
	}		
	
	public static Element getXmlItemNode(Element parentNode,String itemName)
	{
		// Same first-match search one level under any element; getXmlItemNodeEx calls it once per
		// path segment.
		if (parentNode == null) return null;
		List sons = parentNode.getChildren();
		for (int i = 0;i<sons.size();i++)
		{
			Element son = (Element)sons.get(i);
			if (son.getName().equals(itemName)) return son;
		}
		return null;
	}	
	
	/**
	 * 递归获得节点，主要是给出XML的 /path/path/node
	 * @param parentNode
	 * @param itemPath
	 * @return
	 */
	public static Element getXmlItemNodeEx(Element parentNode,String itemPath)
	{
		if (parentNode == null) return null;
		String itemName = "";
		String nextName = "";
		// Splits at the first slash: 'a/b/c' looks up child 'a' and recurses with 'b/c'. A
		// trailing slash, as in 'a/', leaves nextName empty and returns 'a'. A missing step gives
		// a null son, and the recursive call returns null at its null check.
		int idx = itemPath.indexOf("/");
		if (idx>-1)
		{
			itemName = itemPath.substring(0,idx);
			if (itemPath.length()>idx+1)
			{
				nextName = itemPath.substring(idx+1);
			}
		}
		else
		{
			itemName = itemPath;
		}
		Element son = getXmlItemNode(parentNode,itemName);
		if (!nextName.equals(""))
		{
			return getXmlItemNodeEx(son,nextName);
		}
		else
		{
			return son;
		}		
	}	
	
	
	//与getXmlItemNodeEx的区别就是返回值的不同。会自动转换为""
	public static String getXmlItemValueEx(Element parentNode,String itemPath)
	{
		Element son = getXmlItemNodeEx(parentNode,itemPath);
		if (son != null)
		{
			// getText gives the element's own text only, not the text of nested children.
			return son.getText();
		}
		else
		{
			return "";
		}
	}	
	
	/**
	 * 获得给定节点下名称完全相同的子节点List
	 * @param parentNode
	 * @param itemName
	 * @return
	 */
	public static List getXmlChildren(Element parentNode,String itemName)
	{
		// A null parent gives null while a parent without matches gives an empty list, so callers
		// must handle both.
		if (parentNode == null) return null;
		List children = new ArrayList();
		List sons = parentNode.getChildren();
		for (int i = 0;i<sons.size();i++)
		{
			Element son = (Element)sons.get(i);
			if (son.getName().equals(itemName))
			{
				children.add(son);	
			}
		}
		return children;
	}	
	
	public static String getXmlItemValue(Element parentNode,String itemName)
	{
		// Unlike getXmlItemValueEx, a null parent gives null while a missing child gives the empty
		// string.
		if (parentNode == null) return null;
		List sons = parentNode.getChildren();
		for (int i = 0;i<sons.size();i++)
		{
			Element son = (Element)sons.get(i);
			if (son.getName().equals(itemName)) return son.getText();
		}
		return "";
	}	
	
	public static String getPackageName(String className)
	{
		// Everything before the last dot: 'a.b.C' gives 'a.b'; a name without a dot makes
		// substring(0, -1) throw StringIndexOutOfBoundsException.
		return className.substring(0,className.lastIndexOf('.'));
	}	
	
	
	public static String repalceChar(String inStr,char findCh,char replaceCh)
	{
		// Replaces every occurrence, the same result as String.replace(char, char).
		char[] chs = inStr.toCharArray();
		for (int i=0;i<chs.length;i++)
		{
			if (chs[i] == findCh)
			{
				chs[i] = replaceCh;
			}			
		}
		return new String(chs);
	}
	
	
	public static String getFileSuffix(String fileName)
	{
		// Text after the last dot: 'a.tar.gz' gives 'gz'; without a dot lastIndexOf is -1, so the
		// whole name comes back, and a dot only in a directory, as in 'dir.v1/file', gives
		// 'v1/file'.
		return fileName.substring(fileName.lastIndexOf('.')+1);
	}
	
	public static String getLocalIpAddr()
	{
		try
		{
			// The address the local host name resolves to, which may be a loopback address.
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			return "";
		}
	}	
	
	public static String getFileMostRightName(String fileName)
	{
		// Last path element only: 'dir/a.txt' gives 'a.txt'.
		File f = new File(fileName);		
		return f.getName();
	}
	
	public static String removeFileSuffix(String fileName)
	{
		// 'a.b.txt' gives 'a.b'; a name without a dot throws, because substring(0, -1) is out of
		// range.
		return fileName.substring(0,fileName.lastIndexOf('.'));
	}
	
	public static ArrayList getSubDirs(String folder)
	{
		ArrayList dirs = new ArrayList();
		File root = new File(folder);
		// Gives names, not paths, in listFiles order; a missing folder or a plain file gives an
		// empty list.
		if (root.exists() && root.isDirectory())
		{
			File[] subs = root.listFiles();
			File dir;
			for (int i=0;i<subs.length;i++)
			{
				dir = subs[i];
				if (dir.isDirectory())
				{
					dirs.add(dir.getName());
				}
			}
			return dirs;		
		}
		else
		{
			return dirs;
		}
	}	
	
	public static String getLeftOf2Str(String text)
	{
		// Text before the first space: 'a b c' gives 'a'; with no space indexOf is -1 and
		// substring throws.
		return text.substring(0,text.indexOf(' '));
	}
	
	public static String getRightOf2Str(String text)
	{
		// Text after the last space: 'a b c' gives 'c'; with no space the whole text comes back.
		return text.substring(text.lastIndexOf(' ')+1);
	}
	
	/**
	 * 产生2个串之间的空格, 以便于做报表用。如果长度本来就大于totLen，怎取最小的minBlanks
	 * @param str1
	 * @param str2
	 * @param totLen
	 * @param minBlanks
	 * @return
	 */
	public static String genBlanksBetween2Str(String str1,String str2,int totLen,int minBlanks)
	{
		// Counts chars, not bytes: totLen 10 with 'ab' and 'cde' gives 5 spaces; if that falls
		// below minBlanks, minBlanks is used instead.
		int blank = totLen - str1.length()-str2.length();
		if (blank < minBlanks)
		{
			blank = minBlanks;
		}
		byte[] bytes = new byte[blank];
		for (int i=0;i<blank;i++)
		{
			bytes[i] = 0x20;	//相当于： ' '
		}
		return new String(bytes);
	}
	
	
	/**
	 * 解码类的数组。[Ljava.lang.String; 转为 java.lang.String[]
	 * @param text
	 * @return
	 */
	public static String decodeClassArray(String text)
	{
		// A name not starting with '[' passes through unchanged.
		if (text.charAt(0) != '[') return text;
		String base = "";
		String dims = "";
		int i = 0;
		// One '[]' per leading '[': '[[I' gives 'int[][]', and '[Ljava.lang.String;' gives
		// 'java.lang.String[]' once the 'L' and trailing ';' are dropped.
		while (i<text.length())
		{
			if (text.charAt(i) == '[')
			{
				i++;
				dims += "[]";
			}
			else
			{
				break;
			}
		}
		// An unknown type letter leaves base empty, so only the brackets come back.
		switch (text.charAt(i))
		{
			case 'I':
				base = "int";
				break;
			case 'J':
				base = "long";
				break;
			case 'D':
				base = "double";
				break;
			case 'F':
				base = "float";
				break;
			case 'Z':
				base = "boolean";
				break;
			case 'S':
				base = "short";
				break;
			case 'C':
				base = "char";
				break;
			case 'B':
				base = "byte";
				break;
			case 'L':
				base = text.substring(i+1,text.length()-1);
				break;
		}
		return base+dims;
	}
	
	public static void logLine(String ln)
	{
		// Logs at ADebug.DEBUG1, the level the other helpers here use for their stack traces.
		ADebug.println(ADebug.DEBUG1,ln);
	}
	
}
