package com.SearchSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player SDK's record search and LAN device search (not had here), with the
 * SEARCH lines of the protocol that stubs/dvr/DvrStandIn.java documents.
 */
public class DvrSearch {
	/** The DVR's record files of one channel and day (yyyy-MM-dd); throws when it can't be reached. */
	public static FileInfoSearchRet[] SearchRecord(String address, int port, int channel, String day)
			throws IOException {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(address, port), 5000);
			s.setSoTimeout(5000);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
			out.println("SEARCH " + channel + " " + day);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			List<FileInfoSearchRet> result = new ArrayList<FileInfoSearchRet>();
			String line;
			while ((line = in.readLine()) != null && !line.equals("END")) {
				String[] f = line.split("\\s+");
				result.add(new FileInfoSearchRet(Integer.parseInt(f[0]), f[2], Integer.parseInt(f[3]), f[4]));
			}
			return result.toArray(new FileInfoSearchRet[0]);
		} finally {
			s.close();
		}
	}

	/** Asks the DVRs at address:port; each answer is { serial, ip, port }. */
	public static List<String[]> SearchDevice(String address, int port, int timeout) throws IOException {
		List<String[]> result = new ArrayList<String[]>();
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setSoTimeout(timeout);
			byte[] request = "SEARCH".getBytes("UTF-8");
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), port));
			byte[] buf = new byte[256];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				String[] f = new String(p.getData(), 0, p.getLength(), "UTF-8").trim().split(" ");
				if (f.length == 4 && f[0].equals("DEVICE"))
					result.add(new String[] { f[1], f[2], f[3] });
			}
		} catch (SocketTimeoutException e) {
			return result;
		} finally {
			socket.close();
		}
	}
}
