/*
 * Prints a file by building an lpr command line and running it as a child process, then reports
 * whether it succeeded. The constructor and setters store the server, queue and default job name,
 * and print reads them when it is called. runCommand reads all of the child's output before it
 * waits for the exit status.
 */
package valtelin.print;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import valtelin.util.ADebug;
import valtelin.util.SimpleDebug;

public class Printer {
	private String _serverName = "";
	private String _queueName = "";
	private String _jobName = "";
	
	public Printer(String serverName, String queueName) {
		setServerName(serverName);
		setQueueName(queueName);
		
	}
	
	/**
	 * Uses the stored job name, which starts empty, so -J is left out unless setJobName set a
	 * non-empty value.
	 */
	public boolean print(String fileName) {
		return print(fileName, _jobName);
	}

	public boolean print(String fileName, String jobName) {
		ADebug.println(ADebug.DEBUG1, "printing ... ");
		ADebug.println(ADebug.DEBUG1, "filename = " + fileName);
		ADebug.println(ADebug.DEBUG1, "jobName = " + jobName);
		File spoolingFile = new File(fileName);
    // A missing path or a directory returns false without running lpr.
    if (!spoolingFile.exists() || !spoolingFile.isFile())
    {
      SimpleDebug.println(SimpleDebug.INFO, "print file not exist, file = " + fileName);
      return false;
    }
    
    List<String> cmd = new ArrayList<String>();
    cmd.add("lpr");
    // A null or empty server leaves out -S, so lpr picks its own host.
    if (_serverName != null && _serverName.length() > 0) {
    	cmd.add("-S");
    	cmd.add(_serverName);
    }
    
    cmd.add("-P");
    // String.valueOf turns a null queue into the text "null" instead of throwing.
    cmd.add(String.valueOf(_queueName));
    
    if (jobName != null && jobName.length() > 0) {
    	cmd.add("-J");
    	cmd.add(jobName);
    }

    cmd.add(fileName);
    ADebug.println(ADebug.DEBUG1, "lpr: " + cmd);
    	int ret = runCommand(cmd);
    	ADebug.println(ADebug.DEBUG1, "ret: " + ret);
    	// lpr exits 0 when the job is queued; any other status, or -1 when it could not run, fails.
    	if (ret == 0)
    		return true;
    	else
    		return false;
	}
	
	private static int runCommand(List<String> cmd) {
		try {
			// Merging stderr into stdout means a single stream carries all of the child's output.
			Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream out = proc.getInputStream();
			byte[] buf = new byte[1024];
			try {
				// Reading to the end stops the child from blocking on a full output pipe before
				// waitFor is reached.
				while (out.read(buf) != -1) {
				}
			} finally {
				out.close();
			}
			return proc.waitFor();
		} catch (IOException e) {
			ADebug.println(ADebug.DEBUG1, "lpr failed: " + e.getMessage());
			return -1;
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interrupt.
			Thread.currentThread().interrupt();
			return -1;
		}
	}
	
	public String getQueueName(){
		return _queueName;
	}
	
	public void setQueueName(String name){
		_queueName = name;
	}
	
	public String getServerName(){
		return _serverName;
	}
	
	public void setServerName(String name){
		_serverName = name;
	}
	
	public String getJobName() {
		return _jobName;
	}

	public void setJobName(String name) {
		_jobName = name;
	}
}
