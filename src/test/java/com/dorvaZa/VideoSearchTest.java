/*
 * Drives the record-search screen against a DVR on a local port. Each test saves one device
 * pointing at that port and gets the VideoSearch screen from AppCase's row helper. It then types a
 * day and clicks search, and checks the rows, icons, colours or toast.
 */
package com.dorvaZa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoSearchTest extends AppCase {
	VideoSearch screen(int port) throws Exception {
		SaveRecord.saveRecordXml(DATA + "record.xml", Arrays.asList(device("Gate", port, "123456")));
		return row(2, VideoSearch.class);
	}

	ListView search(VideoSearch search, String day) throws Exception {
		((EditText) search.findViewById(R.id.etDate)).setText(day);
		// Clearing toasts stops a toast from an earlier search from ending the wait below at once.
		ShadowToast.reset();
		ListView lv = (ListView) search.findViewById(R.id.lvRecord);
		// The wait condition holds once the click leaves a different adapter object on the list or
		// any toast is shown.
		ListAdapter before = lv.getAdapter();
		search.findViewById(R.id.btnSearch).performClick();
		waitFor(() -> lv.getAdapter() != before || ShadowToast.getLatestToast() != null);
		return lv;
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsTheDaysRecordsOfTheChannel() throws Exception {
		File records = File.createTempFile("records", ".txt");
		// Fields are channel, day, time range, type and size. For 2026-12-01 only the first two
		// lines are channel 0, since the third is channel 1 and the fourth is another day, so two
		// rows result. The type 6 row gets the alarm icon, and channel 0 shows as CH01.
		Files.write(records.toPath(), Arrays.asList("0 2026-12-01 08:00:00-08:30:00 6 12M", "0 2026-12-01 09:00:00-09:30:00 1 20M",
				"1 2026-12-01 10:00:00-10:30:00 1 5M", "0 2026-12-02 10:00:00-10:30:00 1 5M"));
		VideoSearch search = screen(dvr(records.getPath()).getPort());
		ListView lv = search(search, "2026-12-01");
		assertEquals(2, lv.getCount());
		View motion = lv.getAdapter().getView(0, null, lv);
		View plain = lv.getAdapter().getView(1, null, lv);
		assertEquals(Arrays.asList("08:00:00-08:30:00", "CH01", "12M"),
				Arrays.asList(text(motion, R.id.tvRange), text(motion, R.id.tvCount), text(motion, R.id.tvSize)));
		assertEquals(R.drawable.alarm_normal, shadowOf(((ImageView) motion.findViewById(R.id.imgClock)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.channel, shadowOf(((ImageView) plain.findViewById(R.id.imgClock)).getDrawable()).getCreatedFromResId());

		assertEquals(0, search(search, "2026-11-30").getCount());
		assertEquals("No records on that day", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapSelectsARowAndASecondTapClearsIt() throws Exception {
		File records = File.createTempFile("records", ".txt");
		Files.write(records.toPath(), Arrays.asList("0 2026-12-01 08:00:00-08:30:00 6 12M"));
		VideoSearch search = screen(dvr(records.getPath()).getPort());
		ListView lv = search(search, "2026-12-01");
		// Two clicks on position 0 toggle its selection. getView is called afresh each time, so
		// the colour follows the adapter's state, not a reused view.
		lv.performItemClick(null, 0, 0);
		assertEquals(Color.rgb(89, 80, 80), ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvRange)).getCurrentTextColor());
		lv.performItemClick(null, 0, 0);
		assertEquals(Color.WHITE, ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvRange)).getCurrentTextColor());
	}

	@Test
	public void aDvrThatIsNotRunningOrNoDeviceIsSaid() throws Exception {
		// Binding port 0 and closing at once leaves a port with nothing listening, so the connect
		// is refused.
		ServerSocket free = new ServerSocket(0);
		free.close();
		search(screen(free.getLocalPort()), "2026-12-01");
		assertEquals("The device can't be reached", ShadowToast.getTextOfLatestToast());

		// With record.xml gone no device is saved. row opens the screen directly, skipping
		// screen(), which would write the file again.
		new File(DATA + "record.xml").delete();
		search(row(2, VideoSearch.class), "2026-12-01");
		assertEquals("No saved device: add one in the device list", ShadowToast.getTextOfLatestToast());
	}
}
