package dvr;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a DVR (a device, not rebuilt here). It answers the player stand-ins in stubs/ on
 * 127.0.0.1, with UTF-8 text lines, on one TCP port and the same UDP port.
 *
 * java -cp target/classes dvr.DvrStandIn <port> <user> <password> [records file]
 *
 * TCP, app to DVR (every line received is printed):
 *   PLAY <user> <password> <channel> <streamType>  answered by STATE 1, then FRAME <n> once a
 *                                                 second; STATE -1 for a wrong password,
 *                                                 STATE -2 for an unknown user
 *   PTZ <command> <param>                          moves the camera (printed only)
 *   SET <channel> <fields...>                      stores one channel's setting
 *   GET                                            one line per stored channel, then END
 *   SEARCH <channel> <yyyy-MM-dd>                  one line per matching record file, then END
 * TCP, DVR to app: STATE <n> sets the player's state; ALARM <type> <channel> raises an alarm;
 *   any other line is stream data.
 * UDP: a datagram SEARCH is answered by DEVICE <serial> <ip> <port>.
 * Standard input: each line typed goes to every playing connection (to raise an alarm or an
 *   error state by hand).
 * Records file: one record file a line, <channel> <yyyy-MM-dd> <time> <type> <size>, channel
 *   counted from 0, type 6 for motion.
 */
public class DvrStandIn {
	public final List<String> Received = Collections.synchronizedList(new ArrayList<String>());
	private final String user;
	private final String password;
	private final String records;
	private final ServerSocket server;
	private final DatagramSocket udp;
	private final List<PrintWriter> players = new CopyOnWriteArrayList<PrintWriter>();
	private final Map<Integer, String> settings = new TreeMap<Integer, String>();

	public DvrStandIn(int port, String user, String password, String records) throws IOException {
		this.user = user;
		this.password = password;
		this.records = records;
		InetAddress local = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket(port, 50, local);
		udp = new DatagramSocket(server.getLocalPort(), local);
		start(new Runnable() {
			public void run() {
				accept();
			}
		});
		start(new Runnable() {
			public void run() {
				answerSearch();
			}
		});
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Sends a line to every playing connection. */
	public void Send(String line) {
		for (PrintWriter out : players)
			out.println(line);
	}

	public void close() throws IOException {
		server.close();
		udp.close();
	}

	private static void start(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		try {
			while (true) {
				final Socket s = server.accept();
				start(new Runnable() {
					public void run() {
						serve(s);
					}
				});
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void answerSearch() {
		byte[] buf = new byte[256];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				String line = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
				System.out.println("DVR < " + line);
				if (line.equals("SEARCH")) {
					byte[] answer = ("DEVICE DVR" + getPort() + " " + server.getInetAddress().getHostAddress()
							+ " " + getPort()).getBytes(StandardCharsets.UTF_8);
					udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket s) {
		PrintWriter out = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("DVR < " + line);
				Received.add(line);
				String[] f = line.split(" ", -1);
				if (f[0].equals("PLAY") && f.length >= 3) {
					if (!f[1].equals(user)) {
						out.println("STATE -2");
					} else if (!f[2].equals(password)) {
						out.println("STATE -1");
					} else {
						out.println("STATE 1");
						players.add(out);
						stream(s, out);
					}
				} else if (f[0].equals("SET") && f.length > 1) {
					synchronized (settings) {
						settings.put(Integer.valueOf(f[1]), line.substring(4));
					}
				} else if (f[0].equals("GET")) {
					synchronized (settings) {
						for (String setting : settings.values())
							out.println(setting);
					}
					out.println("END");
				} else if (f[0].equals("SEARCH") && f.length == 3) {
					if (records != null) {
						for (String record : Files.readAllLines(new File(records).toPath(), StandardCharsets.UTF_8)) {
							String[] r = record.trim().split("\\s+");
							if (r.length == 5 && r[0].equals(f[1]) && r[1].equals(f[2]))
								out.println(record.trim());
						}
					}
					out.println("END");
				}
			}
		} catch (IOException e) {
			// connection lost
		} finally {
			players.remove(out);
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Sends FRAME <n> once a second while the connection lasts. */
	private void stream(final Socket s, final PrintWriter out) {
		start(new Runnable() {
			public void run() {
				for (int n = 1; !s.isClosed() && !out.checkError(); n++) {
					out.println("FRAME " + n);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: DvrStandIn <port> <user> <password> [records file]");
			System.exit(2);
		}
		DvrStandIn dvr = new DvrStandIn(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : null);
		System.out.println("DVR on 127.0.0.1:" + dvr.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null)
			dvr.Send(line);
		while (true) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
