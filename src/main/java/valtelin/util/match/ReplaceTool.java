/*
 * Replaces each part of txt that matches the wildcard pattern repSrc, after StandMatcher turns it
 * into a regex, with repValue.
 */
package valtelin.util.match;

public class ReplaceTool
{
	static StandMatcher matcher = new StandMatcher();
   public static String replaceAll(String txt,String repSrc,String repValue) {
   	String rule = matcher.transformRule(repSrc);
   	return txt.replaceAll(rule,repValue);
   }
}
