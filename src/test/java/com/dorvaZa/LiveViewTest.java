package com.dorvaZa;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvaZa.Device.ReadRecord;
import com.dorvaZa.Device.Record;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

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
		waitFor(() -> status(live).equals("Playing") && live.mImageView[0].getDrawable() instanceof BitmapDrawable);
		assertEquals("[PLAY admin 123456 1 1]", dvr.Received.toString());
		assertEquals("Gate", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		Button ch2 = (Button) live.findViewById(R.id.ch2);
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
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		saveTiles(device("Gate", port, "123456"));
		Live4Preview live = live();
		waitFor(() -> status(live).equals("Connection to the device failed"));
		dvr = new dvr.DvrStandIn(port, "admin", "123456", null);
		waitState(live, 0, 1);
	}

	String dialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void errorStatesShowTheirDialogAndStop() throws Exception {
		Live4Preview live = playing("wrong");
		assertEquals("Wrong password", dialog());
		waitState(live, 0, 2);

		live.mPlayerCore[0].InitParam("127.0.0.1", dvr.getPort(), "admin", "123456", 1);
		live.findViewById(R.id.play).performClick();
		waitState(live, 0, 1);
		dvr.Send("STATE -6");
		assertEquals("The device is busy", dialog());
		waitState(live, 0, 2);
	}

	@Test
	public void tapsSelectOpenTheListAndToggleSingleView() throws Exception {
		Live4Preview live = playing("123456");
		touch(live.mImageView[4], ACTION_DOWN);
		assertEquals(4, live.CurrentSelectPlayer);
		assertNull(shadowOf(live).getNextStartedActivity());
		touch(live.mImageView[4], ACTION_DOWN);
		assertEquals(DeviceList.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

		waitState(live, 0, 1);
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
		waitReceived("PLAY admin 123456 2 1");
		View next = live.findViewById(R.id.changeChannelbtn);
		next.performClick();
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
		popup().getContentView().findViewById(R.id.control_tv7).performClick();
		assertEquals("7", ((TextView) live.findViewById(R.id.control_pointnumber)).getText().toString());
		int[] buttons = { R.id.control_set, R.id.control_call, R.id.control_delete, R.id.control_circle };
		String[] sent = { "PTZ 17 7", "PTZ 16 7", "PTZ 18 7", "PTZ 15 5" };
		for (int i = 0; i < 4; i++) {
			live.findViewById(buttons[i]).performClick();
			waitReceived(sent[i]);
		}
		live.findViewById(R.id.pause).performClick();
		live.findViewById(R.id.control_call).performClick();
		assertEquals("Play the channel first", ShadowToast.getTextOfLatestToast());
	}
}
