/*
 * Each call opens its own TCP connection to the address and port set by InitParam, sends one line
 * and reads lines up to END. A GET line splits into nine fields, with comma-joined alarm flags and
 * a last name field that keeps spaces.
 */
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TDvrInfoSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera maker's DVR settings SDK (not had here): SET and GET lines of the
 * protocol that stubs/dvr/DvrStandIn.java documents, one connection a call.
 */
public class DvrSettingCore {
	private String Address;
	private int Port;

	public DvrSettingCore(Context context, int streamParserType) {
	}

	public void InitParam(String address, int port, String user, String password, int streamType) {
		Address = address;
		Port = port;
	}

	/** Sends the lines and returns the answer up to END, or up to the DVR's close. */
	private List<String> call(String line) throws IOException {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(Address, Port), 5000);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
			out.println(line);
			s.shutdownOutput();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			List<String> answer = new ArrayList<String>();
			String l;
			while ((l = in.readLine()) != null && !l.equals("END"))
				answer.add(l);
			return answer;
		} finally {
			s.close();
		}
	}

	public void SetDvrSetting(TDvrInfoSetting s) throws IOException {
		StringBuilder alarms = new StringBuilder();
		for (int i = 0; i < s.AlarmONorOFF.length; i++)
			alarms.append(i > 0 ? "," : "").append(s.AlarmONorOFF[i]);
		call("SET " + s.ChanelId + " " + s.LVideoQuality + " " + s.LVideoSize + " " + s.LVideoFrameRate + " "
				+ s.RVideoQuality + " " + s.RVideoSize + " " + s.RVideoFrameRate + " " + alarms + " " + s.ChannelName);
	}

	public TDvrInfoSetting[] GetDvrSetting() throws IOException {
		List<String> lines = call("GET");
		TDvrInfoSetting[] result = new TDvrInfoSetting[lines.size()];
		for (int i = 0; i < result.length; i++) {
			String[] f = lines.get(i).split(" ", 9);
			TDvrInfoSetting s = result[i] = new TDvrInfoSetting();
			s.ChanelId = Integer.parseInt(f[0]);
			s.LVideoQuality = Integer.parseInt(f[1]);
			s.LVideoSize = Integer.parseInt(f[2]);
			s.LVideoFrameRate = Integer.parseInt(f[3]);
			s.RVideoQuality = Integer.parseInt(f[4]);
			s.RVideoSize = Integer.parseInt(f[5]);
			s.RVideoFrameRate = Integer.parseInt(f[6]);
			String[] alarms = f[7].split(",");
			s.AlarmONorOFF = new int[alarms.length];
			for (int k = 0; k < alarms.length; k++)
				s.AlarmONorOFF[k] = Integer.parseInt(alarms[k]);
			s.ChannelName = f[8];
		}
		return result;
	}
}
