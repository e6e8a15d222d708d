/*
 * Robolectric tests for the device list screen. They cover adding, editing and deleting devices
 * through the Settings form, picking a device channel from the main menu or from a live-view tile,
 * and adding a device found by search. The helpers save and pickOnTileTwo run the start-for-result
 * round trip by hand. Each takes the intent that the list or live view started, launches the
 * target activity with it, acts on that activity, then feeds a result code back with
 * receiveResult. Devices written by saveDevice go to record.xml under DATA before the list opens,
 * and the tests then expect the list to show them.
 */
package com.dorvaZa;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvaZa.Device.ReadRecord;
import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DeviceListTest extends AppCase {
	/** Fills the open form and saves it; the result goes back to the device list. */
	void save(DeviceList list, String name, String channels) {
		// getNextStartedActivityForResult removes the pending request, so each call to save must
		// follow exactly one click that started the form.
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		Settings form = start(Settings.class, request);
		((EditText) form.findViewById(R.id.etName)).setText(name);
		((EditText) form.findViewById(R.id.etAddress)).setText("127.0.0.1");
		((EditText) form.findViewById(R.id.etPort)).setText("8000");
		((EditText) form.findViewById(R.id.etMaxChannel)).setText(channels);
		form.findViewById(R.id.btnSave).performClick();
		// An empty name must keep the form open and any other name must close it; the result is
		// delivered to the list in both cases.
		assertEquals(name.isEmpty(), !form.isFinishing());
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
	}

	View row(ListView lv, int position, int id) {
		// Builds the row view straight from the adapter, so the check does not depend on which
		// rows are laid out; id picks a view inside that row.
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	@Test
	public void addEditAndDeleteFollowTheListAndTheFile() throws Exception {
		// Row 1 of the main menu opens the device list, as MainMenuTest also checks.
		DeviceList list = row(1, DeviceList.class);
		ListView lv = (ListView) list.findViewById(R.id.lvDevice);
		list.findViewById(R.id.btnAddDevice).performClick();
		save(list, "", "4");
		assertEquals("Name must not be empty", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.btnAddDevice).performClick();
		save(list, "Gate", "4");
		list.findViewById(R.id.btnAddDevice).performClick();
		save(list, "Hall", "8");
		// The rejected empty-name save added nothing, so only Gate and Hall are listed.
		assertEquals(2, lv.getCount());

		row(lv, 0, R.id.btnEdit).performClick();
		// Editing passes the row index as a string extra; peek leaves the request pending so save
		// can still take it.
		assertEquals("0", shadowOf(list).peekNextStartedActivityForResult().intent.getStringExtra("position"));
		save(list, "Yard", "4");
		// After the edit, row 0 is Yard and row 1 is Hall; deleting row 1 leaves only Yard, both
		// in the list and in record.xml.
		row(lv, 1, R.id.btnDelete).performClick();
		assertEquals(1, lv.getCount());
		assertEquals("Yard", ReadRecord.readHistoryRecord(DATA + "record.xml").get(0).ShowName);
		assertEquals(1, ReadRecord.readHistoryRecord(DATA + "record.xml").size());
	}

	/** Saves one device on the DVR stand-in as the record file that the main menu loads. */
	void saveDevice() throws Exception {
		saveDevice(0, true);
	}

	/** Type 1 is the form's ID device, which may have no port. */
	void saveDevice(int type, boolean port) throws Exception {
		dvr(null);
		// For a device without port, 0 is stored first and Port is then blanked, so the record
		// file holds an empty port string.
		Record r = device("Gate", port ? dvr.getPort() : 0, "123456");
		r.MaxChannel = "4";
		r.deviceAddress = type;
		if (!port)
			r.Port = "";
		SaveRecord.saveRecordXml(DATA + "record.xml", Arrays.asList(r));
	}

	AlertDialog pick(DeviceList list) {
		((ListView) list.findViewById(R.id.lvDevice)).performItemClick(null, 0, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pickFromTheMainMenuPlaysOnTileZero() throws Exception {
		saveDevice();
		DeviceList list = row(1, DeviceList.class);
		AlertDialog channels = pick(list);
		assertEquals(4, shadowOf(channels).getItems().length);
		assertEquals("CH02", shadowOf(channels).getItems()[1].toString());
		shadowOf(channels).clickOnItem(1);
		Live4Preview live = next(list, Live4Preview.class);
		// Choosing CH02 (item 1) must reach the server as this exact PLAY line, with the saved
		// user and password.
		waitReceived("PLAY admin 123456 1 1");
		assertEquals("Gate", live.CurrentRecord[0].ShowName);
		waitState(live, 0, 1);
	}

	@Test
	public void idDeviceWithoutPortFromTheMainMenuTakesTileZeroWithItsType() throws Exception {
		saveDevice(1, false);
		DeviceList list = row(1, DeviceList.class);
		shadowOf(pick(list)).clickOnItem(0);
		Live4Preview live = next(list, Live4Preview.class);
		assertEquals("Gate", live.CurrentRecord[0].ShowName);
		assertEquals(1, live.CurrentRecord[0].deviceAddress);
		// This device is only required to leave state 0 on tile 0, not to reach state 1.
		waitFor(() -> live.GetPlayerState(0) != 0);
	}

	/** Opens the device list from tile 2 of the live view and picks the first device's first channel. */
	void pickOnTileTwo(Live4Preview live) {
		// The first touch selects tile 2; a second touch on the selected tile opens the device
		// list for a result.
		touch(live.mImageView[2], ACTION_DOWN);
		touch(live.mImageView[2], ACTION_DOWN);
		Intent request = shadowOf(live).getNextStartedActivityForResult().intent;
		DeviceList list = start(DeviceList.class, request);
		shadowOf(pick(list)).clickOnItem(0);
		// Choosing a channel finishes the list, and its result code is handed back to the live
		// view, which puts the device on tile 2.
		assertTrue(list.isFinishing());
		shadowOf(live).receiveResult(request, shadowOf(list).getResultCode(), null);
	}

	@Test
	public void pickFromTheLiveViewPlaysOnTheSelectedTile() throws Exception {
		saveDevice();
		Live4Preview live = live();
		pickOnTileTwo(live);
		waitState(live, 2, 1);
		assertEquals("Gate", live.CurrentRecord[2].ShowName);
	}

	@Test
	public void idDeviceWithoutPortTakesTheTileAndComesBack() throws Exception {
		saveDevice(1, false);
		Live4Preview live = live();
		pickOnTileTwo(live);
		assertEquals("Gate", live.CurrentRecord[2].ShowName);
		waitFor(() -> live.GetPlayerState(2) != 0);
		live.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// A new live view must still show the device on tile 2, so leaving with back kept the
		// pick.
		assertEquals("Gate", live().CurrentRecord[2].ShowName);
	}

	@Test
	public void searchFindsTheDvrAndAddingItMarksItAdded() throws Exception {
		dvr(null);
		// The search is pointed at the server's port through the Search preferences before the
		// list opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("Search", 0).edit().putInt("Port", dvr.getPort()).commit();
		DeviceList list = row(1, DeviceList.class);
		ListView lv = (ListView) list.findViewById(R.id.lvSearch);
		list.findViewById(R.id.btnSearch).performClick();
		waitFor(() -> lv.getCount() == 1);
		assertTrue(row(lv, 0, R.id.btnAdd).isEnabled());
		row(lv, 0, R.id.btnAdd).performClick();
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		// A search hit is passed as its index followed by #, unlike the plain index used for
		// editing.
		assertEquals("0#", request.getStringExtra("position"));
		Settings form = start(Settings.class, request);
		// The form arrives with the found port already filled in; only the channel count is typed
		// before saving.
		assertEquals(String.valueOf(dvr.getPort()), ((EditText) form.findViewById(R.id.etPort)).getText().toString());
		((EditText) form.findViewById(R.id.etMaxChannel)).setText("4");
		form.findViewById(R.id.btnSave).performClick();
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
		// Once the hit is saved, its add button is disabled.
		assertFalse(row(lv, 0, R.id.btnAdd).isEnabled());
	}
}
