/*
 * Stand-in for an LPD print server (RFC 1179), the "receive a printer job" subset that
 * valtelin.print.jLpr sends: there is no printer here. It listens on 127.0.0.1, takes one job,
 * acks each step with a 0 byte and keeps the queue name, the control file and the data file.
 */
package lpd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LpdReceiver extends Thread {
	public String queue;
	public String controlFile;
	public byte[] dataFile;
	private final ServerSocket server;

	public LpdReceiver(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
	}

	public void run() {
		try {
			Socket s = server.accept();
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			queue = line.substring(1);
			out.write(0);
			// Subcommands: \2 count name (control file), \3 count name (data file)
			while ((line = readLine(in)) != null) {
				int count = Integer.parseInt(line.substring(1, line.indexOf(' ')));
				out.write(0);
				byte[] body = new byte[count];
				for (int n = 0; n < count;) {
					n += in.read(body, n, count - n);
				}
				in.read(); // the 0 byte that ends the file
				if (line.charAt(0) == 2) {
					controlFile = new String(body);
				} else {
					dataFile = body;
				}
				out.write(0);
			}
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				server.close();
			} catch (IOException e) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b == -1) {
				return null;
			}
			buf.write(b);
		}
		return buf.toString();
	}
}
