/*
 * Points ADMS_HOME at a temporary folder holding a log4j.properties file, then sets
 * ADMS_LOG=LOG4J. This makes ADebug, SLog and GLog write to file appenders the tests can read
 * back. Both system properties are set before any test runs and are restored afterwards, so other
 * test classes see the old home.
 */
package valtelin.util.log;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valtelin.util.ADebug;
import valtelin.util.EnvCheckerTest;

/** GLog and SLog configured from a temp ADMS_HOME; ADebug routed to them with ADMS_LOG=LOG4J. */
public class SLogTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The ADMS_HOME value from before the tests, which can be null, is kept so restore can put it
	 * back.
	 */
	static String oldHome;
	static File home;

	/**
	 * Builds the properties for a FileAppender writing "LEVEL message" lines to the given file, so
	 * the tests can compare whole file text.
	 */
	static String appender(String name, File file) {
		return "log4j.appender." + name + "=org.apache.log4j.FileAppender\n"
				+ "log4j.appender." + name + ".File=" + file.getPath() + "\n"
				+ "log4j.appender." + name + ".layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender." + name + ".layout.ConversionPattern=%p %m%n\n";
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Loggers log.info (INFO), log.error (ERROR) and app (DEBUG) each get their own file under the
	 * temporary home.
	 */
	@BeforeClass
	public static void admsHome() throws Exception {
		home = tmp.getRoot();
		new File(home, "conf").mkdirs();
		Files.write(new File(home, "conf/log4j.properties").toPath(), ("log4j.logger.log.info=INFO, I\n"
				+ "log4j.logger.log.error=ERROR, E\nlog4j.logger.app=DEBUG, A\n"
				+ appender("I", new File(home, "info.log")) + appender("E", new File(home, "error.log"))
				+ appender("A", new File(home, "app.log"))).getBytes("UTF-8"));
		oldHome = System.getProperty("ADMS_HOME");
		System.setProperty("ADMS_HOME", home.getPath());
		System.setProperty("ADMS_LOG", "LOG4J");
	}

	@AfterClass
	public static void restore() {
		EnvCheckerTest.restoreAdmsHome(oldHome);
		System.clearProperty("ADMS_LOG");
	}

	@Test
	public void aDebugGoesToLog4jThroughSLog() throws Exception {
		// Of the five calls, only two lines reach info.log and one reaches error.log. DEBUG1 is
		// filtered by ADebug's INFO level. The println at ERROR is written as INFO to log.info.
		// printErr goes to error.log with a bracketed prefix. The debug message does not appear.
		ADebug.setLevel(ADebug.INFO);
		ADebug.println(ADebug.ERROR, "to info log");
		ADebug.println(ADebug.DEBUG1, "filtered");
		ADebug.printErr(ADebug.ERROR, "to error log");
		SLog.debug("debug is below INFO");
		SLog.warn("log.info", "named warn");
		assertEquals("INFO to info log\nWARN named warn\n", read(new File(home, "info.log")));
		assertTrue(read(new File(home, "error.log")).matches("ERROR \\[.*\\]:to error log\n"));
	}

	@Test
	public void namedLoggersSetLogFileAndXmlConfig() throws Exception {
		GLog app = GLog.getLog("app");
		// getLog caches its loggers, so the same name gives the same instance.
		assertSame(app, GLog.getLog("app"));
		File moved = new File(home, "moved.log");
		app.setLogFile(moved.getPath());
		app.error("after move");
		// After setLogFile, the app logger's output lands in the new file.
		assertEquals("ERROR after move\n", read(moved));

		File xml = new File(home, "log4j.xml");
		File xmlLog = new File(home, "xml.log");
		// The XML configuration defines a logger named xml with a message-only layout, so its file
		// should hold the bare text.
		Files.write(xml.toPath(), ("<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"X\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\""
				+ xmlLog.getPath() + "\"/><layout class=\"org.apache.log4j.PatternLayout\">"
				+ "<param name=\"ConversionPattern\" value=\"%m%n\"/></layout></appender>"
				+ "<logger name=\"xml\"><level value=\"INFO\"/><appender-ref ref=\"X\"/></logger>"
				+ "</log4j:configuration>").getBytes("UTF-8"));
		GLog.setConfigFile(xml.getPath(), false);
		GLog.getLog("xml", true).info("from xml config");
		assertEquals("from xml config\n", read(xmlLog));
	}
}
