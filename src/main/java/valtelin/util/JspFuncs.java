/*
 * Builds the HTML option tags for a select box from name=value lines.
 */
package valtelin.util;

public class JspFuncs {
	
	public JspFuncs() {
	}
	
	/**
	 * 将name=value列表构造成<OPTION>的JSP代码串
	 * @param nvs 是格式为：name=value 的字符串列表
	 * @return
	 */
	public static String buildCBOptions(StringList nvs)
	{
		String item = "";
		String name = "";
		String value = "";
		String ret = "";
		for (int i=0;i<nvs.Count();i++)
		{
			item = nvs.Items(i);
			// Splits at the first '=', so 'a=b=c' shows 'a' with value 'b=c'; a line without '='
			// is trimmed and used as both, the first option is always marked selected, and an
			// empty list gives an empty string.
			int eq = item.indexOf('=');
			if (eq<0)
			{
				name = item.trim();
				value = name;
			}
			else
			{
				name = item.substring(0, eq);
				value = item.substring(eq+1);
			}
			if (i==0)
			{
				ret += "<OPTION selected";
			}
			else
			{
				ret += "\n<OPTION";
			}
			ret += (" value=\"" +value + "\">" + name + "</OPTION>");
		}
		return ret;
	}

}
