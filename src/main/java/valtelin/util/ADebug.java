/*
 * Level-filtered logging facade: each static print method compares the caller's level with one
 * shared threshold and, only when level <= threshold, writes either to the console with a
 * timestamp prefix or through SLog. The output target comes from a lazily created singleton, which
 * reads the ADMS_LOG system property once, on first use. The threshold starts at 0, so only
 * CRITICAL messages pass until setLevel raises it.
 */
package valtelin.util;

import java.util.Date;

import valtelin.util.log.SLog;

public class ADebug {
    /**
     * Created on the first getADebug call, so ADMS_LOG is read only then and later changes to that
     * property have no effect.
     */
    private static ADebug _adebug = null;
    public static int LT_CONSOLE = 0;
    public static int LT_LOG4J = 1;
    /**
     * Only LT_CONSOLE and LT_LOG4J are acted on; any other value passed to setLogType makes every
     * print method output nothing.
     */
    private int _logType = LT_CONSOLE;
    
    /**
     * Shared by all callers; a message passes when its level is <= this value, e.g. after
     * setLevel(INFO), which is 3, CRITICAL through INFO print and DEBUG1 (4) is dropped.
     */
    private static int _level = 0;
    /**
     * Lower numbers are more severe, so raising the threshold admits progressively more verbose
     * levels.
     */
    public static final int CRITICAL = 0;
    public static final int ERROR = 1;
    public static final int WARNNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG1 = 4;
    public static final int DEBUG2 = 5;
    public static final int DEBUG3 = 6;
    public static final int DEBUG4 = 7;
    public static final int DEBUG5 = 8;
    public static final int DEBUGALL = 9;

    public static ADebug getADebug(){
        if (_adebug == null)
        {
            _adebug = new ADebug();
            String logType = System.getProperty("ADMS_LOG");
            // Upper-casing first lets "log4j" or "Log4j" select SLog as well.
            if (logType != null && logType.toUpperCase().equals("LOG4J") )
            {
                _adebug.setLogType(LT_LOG4J);
            }
        }
        
        return _adebug;
    }
    
    public static void setLevel(int level){
        _level = level;
    }

    public static int getLevel(){
        return _level;
    }

    /**
     * Unlike println, the console branch adds no timestamp and no newline; the SLog branch always
     * logs at info.
     */
    public static void print(int level, String msg){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.print(msg);
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.info(msg);
            }
        }
    }

    public static void println(int level, String msg){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                // The prefix uses a two-digit year and 24-hour time.
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.info(msg);
            }
        }
    }

    /**
     * A null object is logged as an empty string; toString runs before the level check, so it is
     * called even when the message is dropped.
     */
    public static void println(int level, Object obj){
        String msg = "";
        if (obj != null)
            msg = obj.toString();

        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.info(msg);
            }
        }
    }

    public static void printStackTrace(int level,Throwable e){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "], stack trace:");
                // Throwable.printStackTrace writes to System.err, so the header and trace go to
                // different streams.
                e.printStackTrace();
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.info("Throw Exception .");
                SLog.error("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]",e);
            }
        }
    }
    /**
     * Java picks this overload for Exception arguments at compile time; it behaves exactly like
     * the Throwable version.
     */
    public static void printStackTrace(int level,Exception e){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "], stack trace:");
                e.printStackTrace();
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.info("Throw Exception .");
                SLog.error("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]",e);
            }
        }
    }

    public static void printErr(int level, String msg){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                // On the console, errors go to System.out like ordinary messages; only the SLog
                // branch marks them as errors.
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.error("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]:" + msg);
            }
        }
    }

    public static void printErr(int level, String msg, Throwable e){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
                e.printStackTrace();
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.error("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]:" + msg,e);
            }
        }
    }

    /**
     * The console output matches println; only the SLog branch uses warn level, without a
     * timestamp.
     */
    public static void printWarn(int level, String msg){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.warn(msg);
            }
        }
    }

    public static void printWarn(int level, String msg, Throwable e){
        if (level <= _level){
            if (getADebug().getLogType() == LT_CONSOLE)
            {
                System.out.println("[" + Funcs.formatDate(new Date(),"yyMMdd-HH:mm:ss") + "]" + msg);
                e.printStackTrace();
            }
            else if (getADebug().getLogType() == LT_LOG4J)
            {
                SLog.warn(msg,e);
            }
        }
    }

    public int getLogType() {
        return _logType;
    }

    /**
     * All static print methods consult the singleton, so changing this affects every later call
     * program-wide.
     */
    public void setLogType(int type) {
        this._logType = type;
    }
}
