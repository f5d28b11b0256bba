package valtelin.print;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import valtelin.util.ADebug;

/**
 * A class that prints to an LPR printer
 *
 */
public class jLpr {
	
	// Data to print is sent to printer either in RAW mode or text mode
	private boolean printRaw = true;
	
	// Out of bounds ports flag; stored only, the connection always uses port 515
	private boolean useOutOfBoundsPorts = false;
	
	// Hold a global "incrementing" jobNumber to sort of force uniqueness
	private static int jobNumber = 0;
	
	/**
	 * Use this property to set Raw or Text printing
	 */
	public void setPrintRaw(boolean printRawData) {
		printRaw = printRawData;	
	}
	/**
	 * Use this property to Retrieve Raw (true) or Text (false)
	 */
	public boolean getPrintRaw() {
		return printRaw;
	}
	
	/**
	 * This property allows jLpr to attempt to print on unathorized ports
	 */
	public void setUseOutOfBoundPorts(boolean OutOfBoundsPorts) {
		useOutOfBoundsPorts = OutOfBoundsPorts;
	}
	/**
	 * Test to see if we are attempting to print on unauthorized ports
	 */
	public boolean getUseOutOfBoundPorts() {
		return useOutOfBoundsPorts;
	}
	
	/**
	 * A method that creates and returns a new socket connection for a given host
	 * on the standard printer port 515
	 */
	private Socket getSocket(String hostName)
	throws IOException, InterruptedException {
		// Attempt to get a standard printer socket
		return new Socket(hostName, 515);
	} // getSocket(hostName)
	
	/**
	 * A method to print a named file to a remote host
	 * and a printer name. We derive the job name from
	 * the files name
	 */
	public void printFile(String fileName, String hostName, String printerName)
	throws IOException, InterruptedException {
		File file = new File(fileName);
		printFile(fileName, hostName, printerName, file.getName());
	}
	
	/**
	 * A method to print a named file to a remote host
	 * and a printer name given a file name and job name.
	 */
	public void printFile(String fileName, String hostName, String printerName, String documentName)
	throws IOException, InterruptedException {

		// Attempt to open named file for printing
		File f = new File(fileName);

		if ((f.exists()) && (f.isFile()) && (f.canRead())) {

			FileInputStream fs = new FileInputStream(f);

			try {
				printStream( fs, hostName, printerName, documentName);
			} finally {
				fs.close();
			}
			
		} else {
			throw new IOException("jLpr Error opening print file");
		}

	} // printFile()

	/**
	 * A method that returns a new Job Id
	 */
	private String getNewJobId() {
		return fillLeft( String.valueOf((int) Math.floor(Math.random() * 999)), 3, "0");
	}

	private String fillLeft(String data, int size,String filler) {
		while (data.length() < size) {
			 data = filler + data;
		}
		return data;
	}

	/**
	 * A method to print raw data to a remote host
	 * and a printer name.
	 */
	public void printStream(InputStream srcStream, String hostName,
	String printerName, String documentName)
	throws IOException, InterruptedException {

		// Set up String to build the control file in
		String controlFile = "";

    byte[] buffer = new byte[1000];

    if (++jobNumber >= 1000) jobNumber = 1;

    String strJobNumber = jobNumber + "";

    while (strJobNumber.length() < 3) {
      strJobNumber = "0" + strJobNumber;
    }

    strJobNumber = getNewJobId();

		String userName = System.getProperty("user.name");
		
		if (userName == null) {
			userName = "Unknown";
		}

		// Attempt to get a socket
		Socket socketLpr = getSocket(hostName);
		socketLpr.setSoTimeout(30000);   	
   	
		// Output and Input streams
		OutputStream sOut = socketLpr.getOutputStream();
		InputStream sIn = socketLpr.getInputStream();

		// Host name for banners, etc.
		String myHostName = InetAddress.getLocalHost().getHostName();

		// Send request to print and check for ack
		String s = "\u0002" + printerName + "\n";
		sOut.write(s.getBytes());
      sOut.flush();
      
		s = "Failed to open printer " + printerName;

		acknowledge(sIn, s);

		// Create control file
		// H contains host where print request is started
		controlFile += "H" + myHostName + "\n";

		// P is the user name
		controlFile += "P" + userName + "\n";
		
		// J is the job name on banner
		controlFile += "J" + documentName + "\n";
		
		// L prints name on banner page (and saves job)
		controlFile += "L" + userName + "\n";
		
		// p says use pr formatting, o says raw
		controlFile += (printRaw ? "o" : "p") + "dfA" + strJobNumber + myHostName + "\n";
		
		// U unlinks the data file, N shows file name.
		controlFile += "UdfA" + strJobNumber + myHostName + "\n";
		controlFile += "N" + documentName + "\n";
        
    ADebug.println(ADebug.DEBUG1, "controlFile: \n" + controlFile);
		
		// Send control file name and size
		s = "\u0002" + controlFile.getBytes().length + " cfA" + strJobNumber + myHostName + "\n";
    ADebug.println(ADebug.DEBUG1, "cfA: \n" + s);
		sOut.write(s.getBytes());
		acknowledge(sIn,"Failed to send control header");

		// Now send control file
		sOut.write(controlFile.getBytes());

		// Send control file trailer
		buffer[0] = 0;
		sOut.write(buffer, 0, 1);
		sOut.flush();
		 		
		acknowledge(sIn,"Failed to send control file");		
		
		// Send the data file and wait for ack that it is ok	
		s = "\u0003" + srcStream.available() + " dfA" + strJobNumber + myHostName + "\n";
    ADebug.println(ADebug.DEBUG1, "dfA: \n" + s);
		sOut.write(s.getBytes());
      sOut.flush();
      
		acknowledge(sIn,"Failed to send print file command");

    int readCounter = 0;

      do {
        readCounter = srcStream.read(buffer);

				if (readCounter > 0) {
          sOut.write(buffer, 0, readCounter);
        }
      } while (readCounter > 0);

		// Send data file trailer
		buffer[0] = 0;
		sOut.write(buffer, 0, 1);
		sOut.flush();

		acknowledge(sIn,"Failed to send print file " + documentName);
		// We are done
		socketLpr.close();
	} // printStream()
	
	  /**
   * A method to acknowledge actions in the jLpr protocol
   */
	private void acknowledge(InputStream in, String alert)
	throws IOException {

		int len = in.read();
		if (len != 0)
			throw new IOException(alert);
	}
	   
} // class jLpr
