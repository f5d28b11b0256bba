/*
 * A log4j file appender that splits output into numbered volumes. The configured file name acts as
 * a template, and once the bytes written reach the volume size, the appender opens the next name
 * in sequence. The counting writer installed by setQWForFiles is what lets subAppend measure the
 * current volume.
 */
package valtelin.util.log;

import java.io.File;
import java.io.Writer;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

public class VolFileAppender extends FileAppender {
	protected static final int startIdx = 1; // 从1开始赋值
	protected String volSize;
	protected int fileIdx = startIdx;
	protected long lngVolSize = 1024 * 1024 * 10; // 10M =10485760
	protected String fileTmpl;
	public VolFileAppender() {
		super();
	}
	public String getVolSize() {
		return volSize;
	}
	public void setVolSize(long volSize) {
		this.lngVolSize = volSize;
	}
	public void setVolSize(String value) {
		// If value can't be parsed as a size such as "10MB", toFileSize returns this default, one
		// byte above the current limit.
		long maxSize = lngVolSize + 1l;
		lngVolSize = OptionConverter.toFileSize(value, maxSize);
		volSize = value;
	}
	public void setFile(String file) {
		if (fileName != null) {
			File f = new File(fileName);
			f.deleteOnExit();
		}
		fileTmpl = file;
		fileIdx = startIdx;
		fileName = getFileName(fileTmpl);
	}
	protected void subAppend(LoggingEvent event) {
		super.subAppend(event);
		if (fileName != null) {
			// activateOptions reopens fileName through setQWForFiles, which starts a fresh counter
			// at zero for the next volume.
			if (((CountingQuietWriter) qw).getCount() >= lngVolSize) {
				fileName = getFileName(fileTmpl);
				this.activateOptions();
			}
		}
	}
	protected void setQWForFiles(Writer writer) {
		this.qw = new CountingQuietWriter(writer, errorHandler);
	}
	/**
	 * Inserts "_v" and the current index before the last dot of the file's own name, then advances
	 * the index. For example, logs/app.log gives app_v1.log and then app_v2.log in the absolute
	 * logs directory, and a name without a dot, app, gives app_v1.
	 */
	private String getFileName(String fileName) {
		File file = new File(fileName);
		String path = file.getAbsoluteFile().getParentFile().getAbsolutePath();
		String filename = file.getName();
		int idx = filename.lastIndexOf(".");
		if (idx >= 0) {
			String name = filename.substring(0, idx);
			String fmt = filename.substring(idx);
			filename = name + "_v" + fileIdx + fmt;
		} else {
			filename = filename + "_v" + fileIdx;
		}
		fileIdx++;
		return path + File.separator + filename;
	}
}
