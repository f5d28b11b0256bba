/*
 * Loads a log4j configuration in which logger vol uses VolFileAppender with VolSize 100. It then
 * writes five lines through GLog and checks how they are split into numbered volume files.
 */
package valtelin.util.log;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VolFileAppenderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rollsToTheNextVolumeAtVolSize() throws Exception {
		File conf = tmp.newFile("log4j.properties");
		File log = new File(tmp.getRoot(), "app.log");
		Files.write(conf.toPath(), ("log4j.logger.vol=INFO, V\n"
				+ "log4j.appender.V=valtelin.util.log.VolFileAppender\n"
				+ "log4j.appender.V.File=" + log.getPath() + "\nlog4j.appender.V.VolSize=100\n"
				+ "log4j.appender.V.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.V.layout.ConversionPattern=%m%n\n").getBytes("UTF-8"));
		GLog.setConfigFile(conf.getPath());
		GLog vol = GLog.getLog("vol");
		for (int i = 1; i <= 5; i++) {
			vol.info("message " + i + " padded to forty characters....");
		}
		assertEquals("100", ((VolFileAppender) Logger.getLogger("vol").getAppender("V")).getVolSize());
		assertEquals(3, Files.readAllLines(new File(tmp.getRoot(), "app_v1.log").toPath()).size());
		assertEquals(2, Files.readAllLines(new File(tmp.getRoot(), "app_v2.log").toPath()).size());
		assertFalse(log.exists());
	}
}
