/*
 * Static shortcuts over GLog: messages without a logger name go to the "log.info" logger, except
 * errors, which go to "log.error". The overloads that take a name look that logger up through
 * GLog's cache on every call. Loading this class fetches both fixed loggers, so it triggers GLog's
 * first log4j configuration.
 */
package valtelin.util.log;

/** 
 * ***********************
 * <p>
 * 描述：系统日志类
 * </p>
 * ***********************
 */
public class SLog
{
	private static final GLog errorLog = GLog.getLog("log.error");
	private static final GLog infoLog = GLog.getLog("log.info");
	public static void debug(String message)
	{
		infoLog.debug(message);
	}
	public static void info(String message)
	{
		infoLog.info(message);
	}
	public static void warn(String message)
	{
		infoLog.warn(message);
	}
	public static void warn(String message,Throwable e)
	{
		infoLog.warn(message,e);
	}
	public static void error(String message)
	{
		errorLog.error(message);
	}
	public static void error(String message,Throwable e)
	{
		errorLog.error(message,e);
	}	
	/**
	 * The first time a name is seen, these named overloads create and cache a new GLog for it.
	 */
	public static void debug(String logname,String message)
	{
		GLog.getLog(logname).debug(message);
	}
	public static void info(String logname,String message)
	{
		GLog.getLog(logname).info(message);
	}
	public static void warn(String logname,String message)
	{
		GLog.getLog(logname).warn(message);
	}
	public static void warn(String logname,String message,Throwable e)
	{
		GLog.getLog(logname).warn(message,e);
	}
	public static void error(String logname,String message)
	{
		GLog.getLog(logname).error(message);
	}
	public static void error(String logname,String message,Throwable e)
	{
		GLog.getLog(logname).error(message,e);
	}		
}
