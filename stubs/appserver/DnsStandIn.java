/*
 * Stand-in of the DNS server that Qiniu's SDK asks (its own DNS client reads the server from the
 * system property net.dns1 and does not use the JVM's resolver): a UDP DNS server on
 * 127.0.0.1:53 that answers A queries from the hosts file handed to the JVM
 * (-Djdk.net.hosts.file, stubs/hosts), and "no such name" for the rest. Tests point net.dns1 at
 * 127.0.0.1. Started once per JVM (it keeps no state).
 */
package appserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DnsStandIn {

	private static Thread thread;

	/** Starts answering; while another run on this machine holds the port, retries binding it. */
	public static synchronized void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket socket = bind();
				byte[] buffer = new byte[512];
				while (true) {
					try {
						DatagramPacket query = new DatagramPacket(buffer, buffer.length);
						socket.receive(query);
						byte[] answer = answer(Arrays.copyOf(buffer, query.getLength()));
						if (answer != null) {
							socket.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
						}
					} catch (IOException e) {
						AppServer.log("DNS stand-in: " + e);
					}
				}
			}
		}, "dns-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private static DatagramSocket bind() {
		for (int i = 0; ; i++) {
			try {
				return new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
			} catch (IOException e) {
				if (i % 100 == 0) {
					AppServer.log("DNS stand-in: port 53 busy, waiting (" + e + ")");
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			}
		}
	}

	/** The answer to one query: the question, and an A record when the hosts file names the host. */
	static byte[] answer(byte[] query) throws IOException {
		StringBuilder name = new StringBuilder();
		int at = 12;
		while (at < query.length && query[at] != 0) {
			int length = query[at] & 0xff;
			if (at + 1 + length > query.length) {
				return null;
			}
			name.append(name.length() == 0 ? "" : ".").append(new String(query, at + 1, length, AppServer.UTF8));
			at += 1 + length;
		}
		int questionEnd = at + 5;
		if (query.length < questionEnd) {
			return null;
		}
		int type = ((query[at + 1] & 0xff) << 8) | (query[at + 2] & 0xff);
		byte[] ip = type == 1 ? lookup(name.toString()) : null;
		byte[] reply = new byte[questionEnd + (ip == null ? 0 : 16)];
		System.arraycopy(query, 0, reply, 0, questionEnd);
		reply[2] = (byte) (0x81 | (query[2] & 0x01)); // response, recursion desired as asked
		reply[3] = (byte) (ip == null && type == 1 ? 0x83 : 0x80); // recursion available; no such name
		reply[6] = 0;
		reply[7] = (byte) (ip == null ? 0 : 1);
		Arrays.fill(reply, 8, 12, (byte) 0);
		if (ip != null) {
			byte[] record = {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 2, 0x58, 0, 4, ip[0], ip[1], ip[2], ip[3]};
			System.arraycopy(record, 0, reply, questionEnd, record.length);
		}
		return reply;
	}

	/** The IPv4 address the hosts file gives the name, or null. */
	static byte[] lookup(String name) throws IOException {
		String file = System.getProperty("jdk.net.hosts.file");
		if (file == null) {
			return null;
		}
		for (String line : Files.readAllLines(Paths.get(file), AppServer.UTF8)) {
			String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
			for (int i = 1; i < fields.length; i++) {
				if (fields[i].equalsIgnoreCase(name) && fields[0].matches("[0-9.]+")) {
					return InetAddress.getByName(fields[0]).getAddress();
				}
			}
		}
		return null;
	}
}
