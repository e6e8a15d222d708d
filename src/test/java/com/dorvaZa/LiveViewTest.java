/*
 * Robolectric tests for the Live4Preview live view, run against a local test server held in dvr.
 * They cover restoring saved tiles, play and pause, retries, error dialogs, tile taps, channel
 * groups, PTZ and presets, snapshots, recording, alarms, options, saving on back, the panel pager,
 * orientation, and the main menu's Settings call. Most tests start through playing, which saves
 * one tile on the server's port and opens the view. They then check the commands the server
 * received (dvr.Received, waitReceived), player states (waitState, GetPlayerState), and toasts or
 * dialogs. Tests that need a stream wait for tile 0 to reach state 1 first, since several buttons
 * act differently while nothing plays.
 */
package com.dorvaZa;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvaZa.Device.ReadRecord;
import com.dorvaZa.Device.Record;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

public class LiveViewTest extends AppCase {
	/** A live view whose tile 0 plays the DVR stand-in's channel 2 (index 1). */
	Live4Preview playing(String password) throws Exception {
		dvr(null);
		Record tile = device("Gate", dvr.getPort(), password);
		tile.CurrentC = "1";
		saveTiles(tile);
		return live();
	}

	String status(Live4Preview live) {
		return live.mStatusBar.getText().toString();
	}

	@Test
	public void tilesRestoreAndAutoPlay() throws Exception {
		Live4Preview live = playing("123456");
		// Playing status alone is not enough: the wait also needs a decoded frame drawn as a
		// BitmapDrawable on tile 0.
		waitFor(() -> status(live).equals("Playing") && live.mImageView[0].getDrawable() instanceof BitmapDrawable);
		// Exactly one command reached the server, so auto-play sent a single PLAY and nothing
		// else.
		assertEquals("[PLAY admin 123456 1 1]", dvr.Received.toString());
		assertEquals("Gate", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		Button ch2 = (Button) live.findViewById(R.id.ch2);
		// The button of the playing channel turns green, while tile 1, which has no saved device,
		// stays in state 0.
		assertEquals(live.getResources().getColor(R.color.green), ch2.getCurrentTextColor());
		assertEquals(0, live.GetPlayerState(1));
	}

	@Test
	public void pauseAndPlayFollowTheState() throws Exception {
		Live4Preview live = playing("123456");
		waitState(live, 0, 1);
		live.findViewById(R.id.pause).performClick();
		waitFor(() -> status(live).equals("Stopped"));
		assertEquals(View.VISIBLE, live.findViewById(R.id.play).getVisibility());
		live.findViewById(R.id.play).performClick();
		waitFor(() -> status(live).equals("Playing"));
	}

	@Test
	public void refusedConnectionIsRetried() throws Exception {
		// Binding port 0 and closing the socket yields a port with nothing listening, so the first
		// connect is refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		saveTiles(device("Gate", port, "123456"));
		Live4Preview live = live();
		waitFor(() -> status(live).equals("Connection to the device failed"));
		// A server started on that port afterwards must be reached by the view's own retries, with
		// no user action.
		dvr = new dvr.DvrStandIn(port, "admin", "123456", null);
		waitState(live, 0, 1);
	}

	String dialog() throws Exception {
		// Dialogs appear from background work, so this polls for one; reset then clears the latest
		// dialog so the next call waits for a new one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void errorStatesShowTheirDialogAndStop() throws Exception {
		Live4Preview live = playing("wrong");
		// The password "wrong" is refused, which the view reports with this dialog before tile 0
		// goes to state 2.
		assertEquals("Wrong password", dialog());
		waitState(live, 0, 2);

		// InitParam gives tile 0 the right password, so play can start again without reopening the
		// view.
		live.mPlayerCore[0].InitParam("127.0.0.1", dvr.getPort(), "admin", "123456", 1);
		live.findViewById(R.id.play).performClick();
		waitState(live, 0, 1);
		// The server pushes a state code; the test expects -6 to show the busy dialog and stop the
		// tile.
		dvr.Send("STATE -6");
		assertEquals("The device is busy", dialog());
		waitState(live, 0, 2);
	}

	@Test
	public void tapsSelectOpenTheListAndToggleSingleView() throws Exception {
		Live4Preview live = playing("123456");
		touch(live.mImageView[4], ACTION_DOWN);
		// The first touch only selects tile 4 and starts nothing; a second touch on the selected,
		// empty tile opens the device list.
		assertEquals(4, live.CurrentSelectPlayer);
		assertNull(shadowOf(live).getNextStartedActivity());
		touch(live.mImageView[4], ACTION_DOWN);
		assertEquals(DeviceList.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

		waitState(live, 0, 1);
		// On a playing tile, two touches switch to single view and hide the other tiles and the
		// first group. A third touch shows the eight-direction pad, a fourth restores the grid,
		// and none of them opens the list.
		touch(live.mImageView[0], ACTION_DOWN);
		touch(live.mImageView[0], ACTION_DOWN);
		assertEquals(View.GONE, live.mImageView[1].getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		touch(live.mImageView[0], ACTION_DOWN);
		assertEquals(View.VISIBLE, live.findViewById(R.id.eight_Direction).getVisibility());
		touch(live.mImageView[0], ACTION_DOWN);
		assertEquals(View.VISIBLE, live.mImageView[1].getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertNull(shadowOf(live).getNextStartedActivity());
	}

	@Test
	public void channelButtonsPlayAndSwitchStepsThroughGroups() throws Exception {
		Live4Preview live = playing("123456");
		Button ch1 = (Button) live.findViewById(R.id.ch1);
		Button ch3 = (Button) live.findViewById(R.id.ch3);
		touch(ch3, ACTION_DOWN);
		// ch3 in the first group sends index 2.
		waitReceived("PLAY admin 123456 2 1");
		View next = live.findViewById(R.id.changeChannelbtn);
		next.performClick();
		// Each switch moves the buttons on by 8 channels: 1, 9, 17, then back to 1 after the third
		// group. So ch3 in the third group shows 19 and sends 18.
		assertEquals("9", ch1.getText().toString());
		next.performClick();
		assertEquals("17", ch1.getText().toString());
		touch(ch3, ACTION_DOWN);
		waitReceived("PLAY admin 123456 18 1");
		next.performClick();
		assertEquals("1", ch1.getText().toString());
	}

	@Test
	public void ptzButtonsSendTheirCommandAndStopOnRelease() throws Exception {
		Live4Preview live = playing("123456");
		waitState(live, 0, 1);
		// Pressing zoom-in sends PTZ 6 5 and releasing it sends PTZ 0 5; the eight-direction
		// buttons also send on press.
		touch(live.findViewById(R.id.imgbtnzoomIn), ACTION_DOWN);
		waitReceived("PTZ 6 5");
		touch(live.findViewById(R.id.imgbtnzoomIn), ACTION_UP);
		waitReceived("PTZ 0 5");
		touch(live.findViewById(R.id.eight_right_down), ACTION_DOWN);
		waitReceived("PTZ 24 5");
	}

	@Test
	public void presetsUseTheChosenPointOnlyWhilePlaying() throws Exception {
		Live4Preview live = playing("123456");
		waitState(live, 0, 1);
		live.findViewById(R.id.control_pointnumber).performClick();
		// Picking point 7 in the popup sets the label and the number that set, call and delete
		// send; circle sends 15 5 and does not use the point.
		popup().getContentView().findViewById(R.id.control_tv7).performClick();
		assertEquals("7", ((TextView) live.findViewById(R.id.control_pointnumber)).getText().toString());
		int[] buttons = { R.id.control_set, R.id.control_call, R.id.control_delete, R.id.control_circle };
		String[] sent = { "PTZ 17 7", "PTZ 16 7", "PTZ 18 7", "PTZ 15 5" };
		for (int i = 0; i < 4; i++) {
			live.findViewById(buttons[i]).performClick();
			waitReceived(sent[i]);
		}
		live.findViewById(R.id.pause).performClick();
		// After pause, the preset buttons send nothing and show a toast instead.
		live.findViewById(R.id.control_call).performClick();
		assertEquals("Play the channel first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void snapshotWritesAPictureOnlyWhilePlaying() throws Exception {
		Live4Preview live = playing("123456");
		waitFor(() -> status(live).equals("Playing"));
		live.findViewById(R.id.snap).performClick();
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		// A single snap must leave exactly one picture file in ReadyPicture.
		assertEquals(1, new File(Config.ReadyPicture).list().length);
		live.findViewById(R.id.pause).performClick();
		live.findViewById(R.id.snap).performClick();
		assertEquals("No picture: play the channel first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordWritesTheStreamAndStopsWithTheFolderToast() throws Exception {
		Live4Preview live = playing("123456");
		View record = live.findViewById(R.id.live_record);
		waitState(live, 0, 1);
		record.performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.showRecord0).getVisibility());
		// Recording creates the file at once; the wait is for streamed data to reach it.
		File video = new File(Config.ReadyVideo).listFiles()[0];
		waitFor(() -> video.length() > 0);
		record.performClick();
		assertEquals("Recording saved to " + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, live.findViewById(R.id.showRecord0).getVisibility());
		// The saved file must begin with the FRAME text of the received stream.
		assertTrue(new String(Files.readAllBytes(video.toPath())).startsWith("FRAME "));
		live.findViewById(R.id.pause).performClick();
		record.performClick();
		assertEquals("Recording works only while playing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausingOneTileKeepsTheOtherRecording() throws Exception {
		dvr(null);
		saveTiles(device("Gate", dvr.getPort(), "123456"), device("Hall", dvr.getPort(), "123456"));
		Live4Preview live = live();
		View record = live.findViewById(R.id.live_record);
		waitState(live, 0, 1);
		record.performClick();
		// Touching tile 1 selects it, so the second record click and the pause act on tile 1 only;
		// tile 0 keeps recording and its marker stays shown.
		touch(live.mImageView[1], ACTION_DOWN);
		waitState(live, 1, 1);
		record.performClick();
		live.findViewById(R.id.pause).performClick();
		assertTrue(live.mPlayerCore[0].GetIsSnapVideo());
		assertEquals(View.VISIBLE, live.findViewById(R.id.showRecord0).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.showRecord1).getVisibility());
	}

	@Test
	public void clearStopsAndBlanksTheTile() throws Exception {
		Live4Preview live = playing("123456");
		waitState(live, 0, 1);
		live.findViewById(R.id.clearHistory).performClick();
		// Clear stops the tile (state 2) and empties its record, so the address label goes blank.
		assertEquals(2, live.GetPlayerState(0));
		assertEquals("", live.CurrentRecord[0].Address);
		assertEquals("", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
	}

	@Test
	public void alarmLightsTheButtonSoundsAndShowsItsPopup() throws Exception {
		// Robolectric's MediaPlayer needs media info for a data source before it can play; this
		// provider returns default info for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		OptionInfo option = new OptionInfo();
		option.IsAlarm = true;
		// Alarm handling is switched on through saved options before the view opens.
		Option.Save(option, RuntimeEnvironment.getApplication());
		Live4Preview live = playing("123456");
		View alarm = live.findViewById(R.id.alarm);
		alarm.performClick();
		// Before any alarm arrives, the button only shows a toast.
		assertEquals("No alarm", ShadowToast.getTextOfLatestToast());
		waitState(live, 0, 1);
		// An alarm message from the server must start the sound and light the button. Opening the
		// alarm dialog then stops the sound, and the dialog's text for this message is pinned
		// below.
		dvr.Send("ALARM 2 0");
		waitFor(() -> live.mediaPlayerAlarm != null && live.mediaPlayerAlarm.isPlaying());
		assertEquals(R.drawable.alarm_hight, shadowOf(alarm.getBackground()).getCreatedFromResId());
		alarm.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alarm received", shadowOf(d).getTitle().toString());
		assertEquals("Device: Gate\nChannel:CH01\nAlarm type:Motion detected", shadowOf(d).getMessage().toString());
		assertFalse(live.mediaPlayerAlarm.isPlaying());
	}

	@Test
	public void optionsButtonOpensOptionsAndAppliesThemOnReturn() throws Exception {
		Live4Preview live = playing("123456");
		live.findViewById(R.id.ptzbtn).performClick();
		Intent request = shadowOf(live).getNextStartedActivityForResult().intent;
		AcOption option = start(AcOption.class, request);
		((CheckBox) option.findViewById(R.id.cbAudio)).setChecked(true);
		((CheckBox) option.findViewById(R.id.cbScale)).setChecked(true);
		option.findViewById(R.id.btnSave).performClick();
		assertTrue(option.isFinishing());
		shadowOf(live).receiveResult(request, shadowOf(option).getResultCode(), null);
		// The Audio option reaches only the selected tile's player (tile 0 gets it, tile 1 does
		// not), and the scale option applies to tile 0's image.
		assertEquals(true, ReflectionHelpers.getField(live.mPlayerCore[0], "Audio"));
		assertEquals(false, ReflectionHelpers.getField(live.mPlayerCore[1], "Audio"));
		assertEquals(ScaleType.FIT_CENTER, live.mImageView[0].getScaleType());
	}

	@Test
	public void backSavesTheTilesForTheNextLiveView() throws Exception {
		Live4Preview live = playing("123456");
		waitState(live, 0, 1);
		// CurrentC is changed before back, so the check shows that back saves the records in
		// memory rather than the file read at start.
		live.CurrentRecord[0].CurrentC = "5";
		live.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(live.isFinishing());
		assertEquals(2, live.GetPlayerState(0));
		// playbacks.xml holds the tiles for the next live view, which then plays index 5.
		assertEquals("5", ReadRecord.readHistoryRecord(DATA + "playbacks.xml").get(0).CurrentC);

		Live4Preview again = live();
		waitReceived("PLAY admin 123456 5 1");
		assertEquals("Gate", again.CurrentRecord[0].ShowName);
		// The on-screen back button also finishes the view.
		again.findViewById(R.id.liveBack).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void panelPagerMovesTheDotAndLandscapeHidesTheControls() throws Exception {
		Live4Preview live = playing("123456");
		ViewGroup dots = (ViewGroup) live.findViewById(R.id.llIndictator);
		((ViewPager) live.findViewById(R.id.vpPannel)).setCurrentItem(1);
		// Moving the pager to page 1 swaps the drawables of the first two dots.
		assertEquals(R.drawable.page_indicator_0, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator_1, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// The last controller in controllers is the one driving this live view, as the assertSame
		// below confirms.
		ActivityController<?> controller = controllers.get(controllers.size() - 1);
		Configuration config = new Configuration(live.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.GONE, live.findViewById(R.id.Statulinear).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.bottom).getVisibility());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(View.VISIBLE, live.findViewById(R.id.bottom).getVisibility());
		// The same activity instance survives, so the view handles rotation itself instead of
		// being recreated.
		assertSame(live, controller.get());
	}

	@Test
	public void settingsWritesChannelZeroAndPrintsTheDvrsChannels() throws Exception {
		MainMenuActivity main = mainMenu();
		dvr(null);
		// Settings takes its target from StreamData's static address and port, which are set to
		// the server here.
		StreamData.ADDRESS = "127.0.0.1";
		StreamData.PORT = String.valueOf(dvr.getPort());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because Settings prints the channel list; finally restores it
		// even if the call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			main.Settings();
		} finally {
			System.setOut(out);
		}
		// The exact SET line and printed text are compared as given.
		assertTrue(dvr.Received.contains("SET 0 6 1 1 6 1 1 1,1,1,1,1,1 CH01(修改)"));
		assertTrue(printed.toString("UTF-8").contains("通道号:0(CH01(修改))"));
	}
}
