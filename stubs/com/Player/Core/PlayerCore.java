package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.dorvaZa.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the camera maker's player SDK (not had here). It plays a DVR over TCP with the line
 * protocol that stubs/dvr/DvrStandIn.java documents, on a thread of its own. States: 0 before any
 * Play, 4 connecting, 5 connected until the DVR says a state, 3 refused or timed out, 2 stopped,
 * -9 when a playing connection drops. A playing player shows one solid-colour frame.
 */
public class PlayerCore {
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	/** PTZ commands are sent in order, off the UI thread. */
	private static final ExecutorService Sender = Executors.newSingleThreadExecutor();
	public int MediaStreamType = 1;
	private String Address = "";
	private int Port;
	private String UserName = "";
	private String Password = "";
	private boolean Audio;
	private volatile int State = 0;
	private Socket mSocket;
	private PrintWriter mWriter;
	private Bitmap mFrame;
	private OutputStream mVideo;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PlayerCore(Context context, int streamParserType) {
	}

	public void InitParam(String address, int port, String user, String password, int streamType) {
		Address = address;
		Port = port;
		UserName = user;
		Password = password;
		MediaStreamType = streamType;
	}

	/** The stand-in DVR has one stream format and no vendor modes: these change nothing. */
	public void SetStreamParserType(int type) {
	}

	public void SetCompanyIdentity(String id) {
	}

	public void SetPlayModel(int model) {
	}

	public void SetPPtMode(boolean on) {
	}

	public void OpenAudio() {
		Audio = true;
	}

	public void CloseAudio() {
		Audio = false;
	}

	public int GetPlayerState() {
		return State;
	}

	/** Connects to the DVR and plays the channel; a playing player restarts on it. */
	public synchronized void Play(final int channel, final ImageView view) {
		Stop();
		mFrame = null;
		final Socket socket = new Socket();
		mSocket = socket;
		State = 4;
		new Thread() {
			public void run() {
				receive(socket, channel, view);
			}
		}.start();
	}

	public synchronized void Stop() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
		mSocket = null;
		mWriter = null;
		SetSnapVideo(false);
		State = 2;
	}

	private void receive(Socket socket, int channel, ImageView view) {
		try {
			socket.connect(new InetSocketAddress(Address, Port), 5000);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			synchronized (this) {
				if (socket != mSocket)
					return;
				mWriter = writer;
				State = 5;
			}
			writer.println("PLAY " + UserName + " " + Password + " " + channel + " " + MediaStreamType);
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				line(socket, line, channel, view);
		} catch (IOException e) {
		}
		synchronized (this) {
			if (socket == mSocket)
				State = State == 4 ? 3 : -9;
		}
	}

	private synchronized void line(Socket socket, String line, int channel, final ImageView view) throws IOException {
		if (socket != mSocket)
			return;
		String[] f = line.split(" ");
		if (f[0].equals("STATE") && f.length == 2) {
			State = Integer.parseInt(f[1]);
			if (State == 1 && mFrame == null) {
				mFrame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
				mFrame.eraseColor(Color.HSVToColor(new float[] { channel * 45 % 360, 0.6f, 0.8f }));
				final Bitmap frame = mFrame;
				mHandler.post(new Runnable() {
					public void run() {
						view.setImageBitmap(frame);
					}
				});
			}
		} else if (f[0].equals("ALARM") && f.length == 3) {
			LastAlarmFrame.nAlarmType = Integer.parseInt(f[1]);
			LastAlarmFrame.Channel = Integer.parseInt(f[2]);
			LastAlarmFrame.Port = Port;
			LastAlarmFrame.Address = Address;
		} else if (mVideo != null) {
			mVideo.write((line + "\n").getBytes("UTF-8"));
		}
	}

	private static File newFile(String folder, String ext) {
		new File(folder).mkdirs();
		return new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ext);
	}

	/** Writes the frame shown to a JPEG in the pictures folder. */
	public synchronized void SetSnapPicture(boolean snap) {
		if (!snap || mFrame == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(newFile(Config.ReadyPicture, ".jpg"));
			mFrame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Starts or stops writing the stream to a file in the videos folder. */
	public synchronized void SetSnapVideo(boolean on) {
		try {
			if (on && mVideo == null) {
				mVideo = new FileOutputStream(newFile(Config.ReadyVideo, ".264"));
			} else if (!on && mVideo != null) {
				mVideo.close();
				mVideo = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean GetIsSnapVideo() {
		return mVideo != null;
	}

	public void SetPtz(int command, int param) {
		SetPtzEx(command, param);
	}

	public synchronized void SetPtzEx(int command, int param) {
		final PrintWriter writer = mWriter;
		final String line = "PTZ " + command + " " + param;
		if (writer != null) {
			Sender.execute(new Runnable() {
				public void run() {
					writer.println(line);
				}
			});
		}
	}
}
