/*
 * Wraps log4j loggers in named objects kept in a static cache, and loads a log4j properties or XML
 * configuration before the first lookup. getLog(name, ...) is the entry point: it configures log4j
 * once, or again when asked, and then returns the single GLog kept for that name. That GLog's
 * level methods pass straight to the underlying Logger. The configuration path and format take
 * effect only if setConfigFile is called before the first lookup, or is followed by a lookup with
 * loadConfig set.
 */
package valtelin.util.log;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/** 
 * ***********************
 * <p>
 * 描述：日志类
 * </p>
 * ***********************
 */
public class GLog
{
	private String logName;
	private Logger log;
	private static String confFile;
	public GLog(String logName)
	{
		this.setLogName(logName);
		if (null == this.log)
		{
			throw new RuntimeException("没有找到日志名为" + logName + "的日志对象。");
		}
	}
	public void debug(String message)
	{
		this.log.debug(message);
	}

	public void debug(String message, Throwable e)
	{
		this.log.debug(message, e);
	}

	public void warn(String message)
	{
		this.log.warn(message);
	}

	public void warn(String message, Throwable e)
	{
		this.log.warn(message, e);
	}

	public void info(String message)
	{
		this.log.info(message);
	}

	public void info(String message, Throwable e)
	{
		this.log.info(message, e);
	}

	public void error(String message)
	{
		this.log.error(message);
	}

	public void error(String message, Throwable e)
	{
		this.log.error(message, e);
	}

	public void fatal(String message)
	{
		this.log.fatal(message);
	}

	public void fatal(String message, Throwable e)
	{
		this.log.fatal(message, e);
	}
	/**
	 * @return Returns the logName.
	 */
	public String getLogName()
	{
		return logName;
	}
	/**
	 * @param logName
	 *            The logName to set.
	 */
	public void setLogName(String logName)
	{
		this.logName = logName;
		// Log4j returns the same Logger for the same name, so GLog objects built with one name
		// share its level and appenders.
		this.log = Logger.getLogger(logName);
	}
	/**
	 * @return Returns the log.
	 */
	public Logger getLog()
	{
		return log;
	}
	/**
	 * @param log
	 *            The log to set.
	 */
	public void setLog(Logger log)
	{
		this.log = log;
	}
	/**
	 * Points each FileAppender attached directly to this logger at logFile and reopens it through
	 * activateOptions; appenders inherited from parent loggers keep their files.
	 */
	public void setLogFile(String logFile)
	{
		Enumeration e = this.log.getAllAppenders();
		while (e.hasMoreElements())
		{
			Appender appender = (Appender) e.nextElement();
			if (appender instanceof FileAppender)
			{
				FileAppender fapp = (FileAppender) appender;
				fapp.setFile(logFile);
				fapp.activateOptions();
			}
		}
	}
	private static boolean isProp = true;
	private static boolean hasLoad = false;
	private static Map logs = new HashMap();
	public static GLog getLog(String logName)
	{
		return getLog(logName, false);
	}
	/**
	 * Synchronized so that configuring and the check-then-put on the cache run as one step; the
	 * first call always configures, and later calls do so only when loadConfig is true.
	 */
	public static synchronized GLog getLog(String logName, boolean loadConfig)
	{
		if( !hasLoad ) {
			init();
		} else {
			if( loadConfig ) {
				init();
			}
		}
		GLog log = null;
		if (!logs.containsKey(logName))
		{
			log = new GLog(logName);
			logs.put(logName, log);
		} 
		else
		{
			log = (GLog) logs.get(logName);
		}
		return log;
	}
	public static void init()
	{
		// Without an explicit file, the path is built from the ADMS_HOME system property, with the
		// file name chosen by isProp, and it is kept for later reloads.
		if( confFile == null ) {
			String admsHome = System.getProperty("ADMS_HOME");
			if (isProp)
			{
				confFile = admsHome + "/conf/log4j.properties";
			} 
			else
			{
				confFile = admsHome + "/conf/log4j.xml";
			}
		}
		if (isProp)
		{
			PropertyConfigurator.configure(confFile);
		} 
		else
		{
			DOMConfigurator.configure(confFile);
		}
		hasLoad = true;
	}
	public static void setConfigFile(String configFile) {
		confFile = configFile;
	}
	public static void setConfigFile(String configFile,boolean isPropFile) {
		isProp = isPropFile;
		setConfigFile( configFile );
	}
}
