/*
 * Contract for testing a string against a rule and for converting that rule into its matching
 * form.
 */
package valtelin.util.match;

public interface IMatcher
{
	public boolean match(String matcher,String str);
	public String transformRule(String rule);
}
