/*
 * Filters debug output by one static threshold: a call prints only when its level is at or below
 * _level, and passed messages are forwarded to ADebug, with println adding a yyMMdd-HH:mm:ss
 * timestamp.
 */
package valtelin.util;

import java.util.Date;

/**
 * Simple output debug infomations.
 * If level is not greater than the _level of the debug,
 * the message will be print out.
 */
public class SimpleDebug {
    /**
     * Starts at 0, so only MAIN passes until setLevel; after setLevel(INFO), ERR (2) prints but
     * DEBUG1 (11) does not.
     */
    private static int _level = 0;
    
    public static final int MAIN = 0;
    public static final int CRITICAL = 1;
    public static final int ERR = 2;
    public static final int WARNING = 3;
    public static final int INFO = 4;
    public static final int DEBUG1 = 11;
    public static final int DEBUG2 = 12;
    public static final int DEBUG3 = 13;
    public static final int DEBUG4 = 14;
    public static final int DEBUG5 = 15;
    
    public static void setLevel(int level) {
        _level = level;
    }
    
    public static int getLevel() {
        return _level;
    }
    
    public static void print(int level, String str) {
        if (level <= _level) {
            // The caller's level only gates output; the message goes on at ADebug.DEBUG1.
            ADebug.print(ADebug.DEBUG1, str);
        }
    }
    
    public static void println(int level, String str) {
        if (level <= _level) {
            ADebug.println(ADebug.DEBUG1, "[" + Funcs.formatDate(new Date(), "yyMMdd-HH:mm:ss") + "]" + str);
        }
    }

    public static void printStackTrace(int level, Exception e) {
        if (level <= _level) {
            ADebug.println(ADebug.DEBUG1, "[" + Funcs.formatDate(new Date(), "yyMMdd-HH:mm:ss") + "], stack trace:");
            e.printStackTrace();
        }
    }
}
