package com.dorvaZa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

import dvr.DvrStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps: a clean app, a DVR stand-in on 127.0.0.1, and screens opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/**
	 * The folder where the tests expect record.xml and playbacks.xml.
	 */
	static final String DATA = "/data/data/com.dorvaZa/";
	DvrStandIn dvr;
	/**
	 * Every activity started through start, so close can wind each one down.
	 */
	List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void clean() {
		// Deleted so each test starts with no saved devices and no saved tiles.
		for (String f : new String[] { "record.xml", "playbacks.xml" })
			new File(DATA + f).delete();
		for (String folder : new String[] { Config.ReadyPicture, Config.ReadyVideo }) {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
		// New lists rather than clear(), so no list held over from an earlier test is changed.
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.myPlaybacksRecList = new ArrayList<Record>();
		// -2 is StreamData's initial value.
		StreamData.getChannel = -2;
		Live4Preview.IsinPlayerView = true;
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void close() throws Exception {
		for (ActivityController<?> c : controllers)
			c.pause().stop().destroy();
		if (dvr != null)
			dvr.close();
	}

	DvrStandIn dvr(String records) throws Exception {
		// Kept in the dvr field so close shuts it down and waitReceived can read what it received.
		return dvr = new DvrStandIn(0, "admin", "123456", records);
	}

	Record device(String name, int port, String password) {
		Record r = new Record();
		r.ShowName = name;
		r.Address = "127.0.0.1";
		r.Port = String.valueOf(port);
		r.UserName = "admin";
		r.Password = password;
		// Twenty channels, so the channel pickers list CH01..CH20.
		r.MaxChannel = "20";
		return r;
	}

	/** Writes the nine-tile playback file, the given tiles first. */
	void saveTiles(Record... tiles) {
		List<Record> list = new ArrayList<Record>(Arrays.asList(tiles));
		// Pads with blank Records up to nine; two tiles given means seven blanks follow them.
		while (list.size() < 9)
			list.add(new Record());
		SaveRecord.saveRecordXml(DATA + "playbacks.xml", list);
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume before it is returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** The launcher's start; waits for the record files to be read. */
	MainMenuActivity mainMenu() throws Exception {
		// Nulled first so the wait below ends only once the list is assigned again after the
		// start.
		StreamData.myPlaybacksRecList = null;
		MainMenuActivity main = start(MainMenuActivity.class, null);
		waitFor(() -> StreamData.myPlaybacksRecList != null);
		return main;
	}

	/** Taps main menu row and starts the screen it asks for. */
	<T extends Activity> T row(int position, Class<T> cls) throws Exception {
		MainMenuActivity main = mainMenu();
		ListView lv = (ListView) main.findViewById(R.id.lv);
		// getChildAt counts laid-out rows, so this reaches rows that are on screen.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return next(main, cls);
	}

	<T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent the screen asked to start, fails unless it names cls, then starts that
		// screen with it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(cls.getName()));
		return start(cls, intent);
	}

	Live4Preview live() throws Exception {
		return row(0, Live4Preview.class);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void touch(View v, int action) {
		// A single-pointer event at point (1, 1) in the view, stamped with the current uptime.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	/** Runs the UI thread until the condition holds, for up to 15 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Sleeps 20 ms between checks. Each round first fails once 15 s have passed, then runs
		// queued main-looper work so that posts from worker threads are handled.
		for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
		}
		// One last idle, so work queued by whatever met the condition also runs.
		shadowOf(getMainLooper()).idle();
	}

	static void waitState(Live4Preview live, int tile, int state) throws Exception {
		waitFor(() -> live.GetPlayerState(tile) == state);
	}

	void waitReceived(String line) throws Exception {
		// Polls until the DvrStandIn's Received collection contains that exact line.
		waitFor(() -> dvr.Received.contains(line));
	}
}
