/*
 * Static helpers for byte-oriented string work: case-insensitive comparison that folds only ASCII
 * letters, padding and slicing measured in bytes of the platform default charset, quote stripping,
 * and a reversible escape format for CR, LF and '%'. StringList uses StrEncode and StrDecode to
 * keep multi-line values on one line, and textToHtml in turn relies on StringList to split text
 * into lines. The int constants select modes for FixedStr, CompareStr and getDBIdent.
 */
package valtelin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 字符串相关实用操作
 * 
 */
public final class StringUtils {
	/**
	 * 左对齐
	 */
	public static final int FILL_LEFT = -1;

	/**
	 * 右对齐
	 */
	public static final int FILL_RIGHT = 1;

	/**
	 * 字符串精确比较(大小写敏感)
	 */
	public static final int COMPARE_STRICT = 0;

	/**
	 * 字符串比较,忽略大小写
	 */
	public static final int COMPARE_IGNORECASE = 1;

	/**
	 * 模糊比较,源字串包含子字串
	 */
	public static final int COMPARE_PARTIALKEY = 2;

	/**
	 * 模糊比较,子字串在源字串中出现即可
	 */
	public static final int COMPARE_LOOSE = 3;

	/**
	 * 数据库DB存储大写
	 */
	public static final int STORE_UPPER_CASE = 0;

	/**
	 * 数据库DB存储小写
	 */
	public static final int STORE_LOWER_CASE = 1;

	/**
	 * 数据库DB不区分大小写
	 */
	public static final int STORE_IGNORE_CASE = 2;

	/**
	 * 获取子字串在源字符串中的位置,找不到返回-1
	 * 
	 * @param subString
	 *            子字串
	 * @param source
	 *            源字符串
	 * @return 返回在源字符串中的位置,找不到返回-1
	 */
	public static final int Pos(String subString, String source) {
		// Works on default-charset bytes, so the result is a byte offset, which differs from a
		// char index once non-ASCII text precedes the match.
		byte[] srcBytes = source.getBytes();
		byte[] subBytes = subString.getBytes();

		boolean notEquals = false;
		// The second bound stops before a window would run past the end; an empty subString
		// matches at 0 in any non-empty source, but an empty source gives -1.
		for (int i = 0; i < srcBytes.length && i + subBytes.length <= srcBytes.length; i++) {
			notEquals = false;
			for (int j = 0; j < subBytes.length; j++) {
				notEquals = !CompareIgnoreCase(srcBytes[i + j], subBytes[j]);
				if (notEquals) {
					break;
				}
			}
			if (!notEquals) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取去掉两边空格的字符串
	 * 
	 * @param s
	 * @return
	 */
	public static final String getTrimStr(String s) {
		// Null maps to "", so callers such as StringList.LoadFromResultset store an empty value
		// instead of null.
		if (s == null) {
			return "";
		}
		return s.trim();
	}

	/**
	 * 按指定长度修正字符串
	 * 
	 * @param obj
	 *            要修正的字符串
	 * @param fixedLen
	 *            要修正的长度
	 * @param fillMode
	 *            对齐方向 -1:左对齐 1:右对齐
	 * @param toFill
	 *            填充的字符,如' '或'0'
	 * @return 返回修正后的字符串
	 */
	public static final String FixedStr(Object obj, int fixedLen, int fillMode,
			byte toFill) {
		String src = obj == null ? "" : obj.toString();

		// Length is measured in bytes; a string already at or over fixedLen is returned whole,
		// never cut.
		if (src.getBytes().length >= fixedLen) {
			return src;
		}

		// The buffer is first filled entirely with toFill, and the text bytes are then copied over
		// one end.
		byte[] buf = new byte[fixedLen];

		for (int i = 0; i < fixedLen; i++) {
			buf[i] = toFill;
		}

		byte[] sbuf = src.getBytes();
		switch (fillMode) {
		// Copies from the last byte backwards to right-align, e.g. FixedStr("42", 5, FILL_RIGHT,
		// (byte) '0') gives "00042".
		case FILL_RIGHT:
			for (int i = 0; i < sbuf.length; i++) {
				buf[fixedLen - 1 - i] = sbuf[sbuf.length - 1 - i];
			}
			break;
		// FILL_LEFT and any other mode left-align, e.g. "42   " with a space as filler.
		default:
			for (int i = 0; i < sbuf.length; i++) {
				buf[i] = sbuf[i];
			}
			break;
		}
		return new String(buf);
	}

	/**
	 * 忽略大小写的字符(码)比较
	 * 
	 * @param b1
	 * @param b2
	 * @return
	 */
	public static final boolean CompareIgnoreCase(byte b1, byte b2) {
		boolean equals = (b1 == b2);
		if (!equals) {
			// Only 65..90 and 97..122 are folded, by a difference of 32, e.g. 'A' (65) matches 'a'
			// (97); all other bytes must be equal.
			if ((b1 >= 65) && (b1 <= 90)) { // char A..Z
				if (b1 + 32 == b2) {
					return true;
				}
				return false;
			}
			if ((b1 >= 97) && (b1 <= 122)) { // char a..z
				if (b1 - 32 == b2) {
					return true;
				}
				return false;
			}
		}
		return equals;
	}

	/**
	 * 忽略大小写的字符串比较
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static final boolean CompareIgnoreCase(String s1, String s2) {

		// Both arguments must be non-null. Lengths are compared in chars and then in bytes before
		// the byte loop.
		if (s1.length() != s2.length()) {
			return false;
		}

		byte[] b1 = s1.getBytes();
		byte[] b2 = s2.getBytes();
		// Without this check the byte loop could index past the end of the shorter array.
		if (b1.length != b2.length) {
			return false;
		}

		for (int i = 0; i < b1.length; i++) {
			if (!CompareIgnoreCase(b1[i], b2[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 字符串比较
	 * 
	 * @param s1
	 *            第一个字符串
	 * @param s2
	 *            第二个字符串
	 * @param compareOptions
	 *            比较选项
	 * @return 返回比较结果,相等返回true
	 */
	public static final boolean CompareStr(String s1, String s2,
			int compareOptions) {
		switch (compareOptions) {
		case COMPARE_IGNORECASE:
			return CompareIgnoreCase(s1, s2);
		case COMPARE_PARTIALKEY:
			// Argument order matters: PARTIALKEY is true when s2 contains s1, case-sensitively,
			// while COMPARE_LOOSE makes the same containment test ignoring ASCII case through Pos.
			if (s2.indexOf(s1) > -1) {
				return true;
			}
			return false;
		case COMPARE_LOOSE:
			if (Pos(s1, s2) > -1) {
				return true;
			}
			return false;
		default:
			// COMPARE_STRICT and unknown options land here and need exact equality.
			if (s2.compareTo(s1) == 0) {
				return true;
			}
			return false;
		}

	}

	/**
	 * 转换字符串字符集
	 * 
	 * @param src
	 * @param encoding
	 * @return
	 */
	public static final String transCharset(String src, String encoding) {
		try {
			// Re-encodes with the platform default charset and decodes those bytes as the named
			// encoding; an unknown encoding name yields "".
			return new String(src.getBytes(), encoding);
		} catch (UnsupportedEncodingException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
		}
		return "";
	}

	/**
	 * 获取数据库DB标识
	 * 
	 * @param src
	 *            标识
	 * @param storeType
	 *            存储规则
	 * @return 返回当前处理后的数据库DB标识
	 */
	public static final String getDBIdent(String src, int storeType) {
		String result = src;
		switch (storeType) {
		// STORE_IGNORE_CASE and any other value leave the identifier unchanged.
		case STORE_UPPER_CASE:
			result = src.toUpperCase();
			break;
		case STORE_LOWER_CASE:
			result = src.toLowerCase();
			break;
		}
		return result;
	}

	/**
	 * HEX方式编码\r\n%字符, '%'+'%'表示字符'%，%0d表示字符\r, %0a表示字符\n
	 * 
	 * @param src
	 * @return
	 */
	public static String StrEncode(String src) {
		try {
			int readC;
			ByteArrayInputStream bis = new ByteArrayInputStream(src.getBytes());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			readC = bis.read();
			while (readC != -1) {
				// '%' is doubled so StrDecode can tell a literal percent from an escape, e.g.
				// "a%b\n" encodes as "a%%b%0a".
				if (readC == '%') {
					bos.write(readC);
					bos.write(readC); // 自己转自己以区分解码形式
				} else if ((readC == '\r') || (readC == '\n')) {
					// toHexString gives "d" for CR and "a" for LF, so a '0' is prefixed to form
					// the two-digit escapes "%0d" and "%0a".
					String hexC = Integer.toHexString(readC);
					bos.write('%');
					byte[] b = hexC.getBytes();
					if (b.length < 2) {
						bos.write('0');
					}
					bos.write(b);
				} else {
					bos.write(readC);
				}
				readC = bis.read();
			}
			return bos.toString();

		} catch (IOException e) {
			ADebug.printStackTrace(ADebug.DEBUG1, e);
			return src;
		}
	}

	/**
	 * 自定义解码，过双%字符，%0d表示\r符，%0a表示\n符, 其他'%'+2个HEX表示ASCII码字符
	 * 
	 * @param src
	 * @return
	 */
	public static String StrDecode(String src) {
		int readC;
		ByteArrayInputStream bis = new ByteArrayInputStream(src.getBytes());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		readC = bis.read();
		while (readC != -1) {
			if (readC == '%') {
				readC = bis.read();
				if (readC == -1) {
					// A '%' as the very last byte is dropped.
					break;
				}
				// "%%" yields one '%'; anything else after '%' is read as two hex digits forming
				// one byte.
				if (readC == '%') {
					bos.write('%');
					readC = bis.read();
				} else {
					byte[] pair = new byte[2];
					pair[0] = (byte) readC;
					readC = bis.read();
					// An escape cut short after one digit is dropped too.
					if (readC == -1) {
						break;
					}
					pair[1] = (byte) readC;
					String hex = new String(pair);
					// Non-hex digits make parseInt throw NumberFormatException, which reaches the
					// caller.
					int cValue = Integer.parseInt(hex, 16);
					bos.write(cValue);
					readC = bis.read();
				}
			} else {
				bos.write((byte) readC);
				readC = bis.read();
			}
		}
		return bos.toString();

	}

	/**
	 * Strips a matching quote pair from text longer than 2 chars, returns null when such text is
	 * not enclosed by quote at both ends, and returns text of 2 chars or fewer unchanged, so "''"
	 * stays as is.
	 */
	static String checkLiteral(String src, char quote) {
		String result;
		int sLen = src.length();
		result = src;
		if (sLen > 2) {
			if ((src.charAt(0) != quote) || (src.charAt(sLen - 1) != quote)) {
				return null;
			}
			result = src.substring(1, sLen - 1);
		}
		return result;
	}

	/**
	 * 去除字符串两端引号("aa",'aa' == > aa)
	 * 
	 * @param src
	 * @return
	 */
	public static String unLiteral(String src) {
		String result;
		src = src.trim();
		// Double quotes are tried first, then single quotes on a null result, and if both fail the
		// trimmed text is returned, e.g. "'aa'" gives aa.
		result = checkLiteral(src, '\"');
		if (result == null) {
			result = checkLiteral(src, '\'');
		}
		if (result == null) {
			result = src;
		}
		return result;
	}

	/**
	 * 把文本用html换行形式显示
	 * 
	 * @param text
	 * @return
	 */
	public static String textToHtml(String text) {
		String result = "";
		// Splitting through StringList accepts LF, CRLF or lone CR breaks; each line, the last
		// included, is followed by "<br>".
		StringList lines = new StringList(text);

		for (int i = 0; i < lines.Count(); i++) {
			result += lines.Items(i);
			result += "<br>";
		}
		return result;
	}

	/**
	 * 截取字符串
	 * 
	 * @param src
	 * @param start
	 * @param end
	 */
	public static String subStringByte(String src, int start, int end) {
		// Offsets count default-charset bytes with end exclusive, e.g. subStringByte("abcdef", 1,
		// 4) gives "bcd"; start not below end gives "".
		if (start >= end) {
			return "";
		}
		byte[] data = new byte[end - start];
		byte[] srcByte = src.getBytes();
		for (int i = 0; i < srcByte.length; i++) {
			if (i >= start && i < end) {
				data[i - start] = srcByte[i];
			}
		}
		return new String(data);
	}

	/**
	 * 截取尾部结尾
	 * 
	 * @param start
	 * @return
	 */
	public static String subStringByte(String src, int start) {
		// end is the full byte length, so the slice runs from start to the last byte.
		int end = src.getBytes().length;
		return subStringByte(src, start, end);
	}

	/**
	 * 不足len的时候最前面补0
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static String getBeforeZeroStr(String src, int len) {
		// Padding is counted in bytes, e.g. getBeforeZeroStr("7", 3) gives "007"; a source already
		// at or over len comes back unchanged.
		int srcLen = src.getBytes().length;
		if (srcLen >= len) {
			return src;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < len - srcLen; i++) {
			buffer.append("0");
		}
		buffer.append(src);
		return buffer.toString();
	}

	/**
	 * 不足len的时候最后面补0
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static String getAfterZeroStr(String src, int len) {
		// Same byte-count rule with zeros appended, e.g. getAfterZeroStr("7", 3) gives "700".
		int srcLen = src.getBytes().length;
		if (srcLen >= len) {
			return src;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(src);
		for (int i = 0; i < len - srcLen; i++) {
			buffer.append("0");
		}
		return buffer.toString();
	}
}
