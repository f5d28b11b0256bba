/*
 * Matches strings against wildcard rules by turning them into Java regular expressions. Dots are
 * escaped first, then *, ? and + each get a dot placed in front, and the result must match the
 * whole string. Unless checkUpLower is set, both the rule and the string are lower-cased before
 * matching.
 */
package valtelin.util.match;

import java.util.regex.Pattern;

/** 
 * ***********************
 * <p>
 * 描述：标准匹配器
 * </p>
 * ***********************
 */
public class StandMatcher implements IMatcher
{
	private boolean checkUpLower = false;
	public StandMatcher()
	{

	}
	public StandMatcher(boolean checkUpLower)
	{
		this.setCheckUpLower(checkUpLower);
	}
	/**
	 * 去无效化
	 * <p>功能描述：将正则表达式中的特殊字符转义,比如.;将其前面加上'\'变成'\.' 
	 */
	protected String invalidateMatcher(String str)
	{
		char[] oldMatchers = this.getOldMatcher();
		if (oldMatchers == null)
			return str;
		for (int i = 0; i < oldMatchers.length; i++)
		{
			// The pattern finds the character literally and the replacement writes a backslash
			// before it, so a.txt becomes a\.txt.
			str = str.replaceAll("\\" + oldMatchers[i],"\\\\\\" + oldMatchers[i]);
		}
		return str;
	}
	/**
	 * 合理化
	 * <p>功能描述：将通配字符转成符合正则表达式的字符串
	 * <p>如*转换成.* ?转换成.? +转换成.+ 
	 */
	protected String validateRule(String str)
	{
		String[] newMatchers = this.getNewMatcher();
		if (newMatchers == null)
			return str;
		for (int i = 0; i < newMatchers.length; i++)
		{
			// Each wildcard gains a dot in front, so after escaping, *.log becomes .*\.log;
			// escaping runs first because running it afterwards would also escape these new dots.
			str = str.replaceAll("\\" + newMatchers[i],".\\" + newMatchers[i]);
		}
		return str;
	}

	/* （非 Javadoc）
	 * @see valtelin.util.match.IMatcher#transformRule(java.lang.String)
	 */
	public String transformRule(String rule)
	{
		String tRule = invalidateMatcher(rule);
		tRule = validateRule(tRule);
		return tRule;
	}
	public boolean match(String rule, String str)
	{
		// A null string never matches, and Pattern.matches needs the whole string to match, not
		// just a part of it.
		if(str == null)
			return false;
		String tRule = transformRule(rule);
		if(checkUpLower)
			return Pattern.matches(tRule,str);
		else {
			return Pattern.matches(tRule.toLowerCase(),str.toLowerCase());
		}	
	}
	/**
	 * <p>功能描述：取得需要转义的字符 
	 */
	public char[] getOldMatcher()
	{
		char[] oldMatchers = { '.' };
		return oldMatchers;
	}
	/**
	 * <p>功能描述：取得通配字符 
	 */
	public String[] getNewMatcher()
	{
		String[] newMatchers = { "*", "?", "+" };
		return newMatchers;
	}
	/**
	 * @return Returns the checkUpLower.
	 */
	public boolean isCheckUpLower()
	{
		return checkUpLower;
	}
	/**
	 * @param checkUpLower The checkUpLower to set.
	 */
	public void setCheckUpLower(boolean checkUpLower)
	{
		this.checkUpLower = checkUpLower;
	}	
}
