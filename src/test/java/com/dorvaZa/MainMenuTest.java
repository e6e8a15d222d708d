/*
 * Robolectric tests for the main menu and its helpers. They check the title and seven rows, the
 * screen each row opens, the back popup that saves the device and tile lists, the record XML round
 * trip, and the license download and parse in P2plicense. The back test fills the static lists in
 * StreamData, confirms the exit, then starts a fresh menu to check that both lists are read back.
 */
package com.dorvaZa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvaZa.Device.ReadRecord;
import com.dorvaZa.Device.ReadXML;
import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class MainMenuTest extends AppCase {
	@Test
	public void startShowsTitleAndSevenRows() throws Exception {
		MainMenuActivity main = mainMenu();
		assertEquals("DVR Live (v1.0)", main.maintitle.getText().toString());
		ListView lv = (ListView) main.findViewById(R.id.lv);
		assertEquals(7, lv.getCount());
		assertEquals("About", ((TextView) lv.getChildAt(6).findViewById(R.id.tvCategory)).getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		MainMenuActivity main = mainMenu();
		ListView lv = (ListView) main.findViewById(R.id.lv);
		List<Class<?>> screens = Arrays.asList(Live4Preview.class, DeviceList.class, VideoSearch.class, AcMediaList.class,
				AcMediaList.class, AcOption.class, About.class);
		for (int i = 0; i < 7; i++) {
			// Rows 3 and 4 both open AcMediaList, with isImage true for row 3 (pictures) and false
			// for row 4 (recordings); row 1 also passes the click listener's class name in AcMain.
			lv.performItemClick(lv.getChildAt(i), i, i);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			if (i == 1)
				assertEquals("class com.dorvaZa.MainMenuActivity$OnItemClick", intent.getStringExtra("AcMain"));
			if (i == 3 || i == 4)
				assertEquals(i == 3, intent.getBooleanExtra("isImage", false));
		}
	}

	@Test
	public void backAsksAndOkSavesBothFilesForTheNextStart() throws Exception {
		MainMenuActivity main = mainMenu();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		PopupWindow pop = popup();
		// Cancel only dismisses the popup; the menu stays open.
		pop.getContentView().findViewById(R.id.quit_cancel).performClick();
		assertFalse(pop.isShowing());
		assertFalse(main.isFinishing());

		Record tile = device("Gate", 8000, "pw");
		// The same record goes into both lists, so the restart check covers both files.
		StreamData.myPlaybacksRecList.add(tile);
		StreamData.myHistoryRecList.add(tile);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.quit_sure).performClick();
		assertTrue(main.isFinishing());

		// A new menu reloads the lists; Gate comes back, and the playback list holds exactly one
		// record.
		mainMenu();
		assertEquals("Gate", StreamData.myHistoryRecList.get(0).ShowName);
		assertEquals(1, StreamData.myPlaybacksRecList.size());
	}

	@Test
	public void recordFileRoundTripsEveryField() throws Exception {
		Record r = device("Hall", 8001, "secret");
		r.CurrentC = "3";
		r.deviceAddress = 1;
		// A default Record is saved next to a filled one, and it reads back with Port "0".
		SaveRecord.saveRecordXml(DATA + "sub/record.xml", Arrays.asList(r, new Record()));
		List<Record> read = ReadRecord.readHistoryRecord(DATA + "sub/record.xml");
		assertEquals(2, read.size());
		Record back = read.get(0);
		// Fields come back in this order: name, address, port, user, password, channel, max
		// channel and type; max channel reads 20.
		assertEquals(Arrays.asList("Hall", "127.0.0.1", "8001", "admin", "secret", "3", "20", 1),
				Arrays.asList(back.getSn(), back.getAd(), back.getPt(), back.getUn(), back.getPw(), back.CurrentC, back.getMC(),
						back.getDeviceAddress()));
		assertEquals("0", read.get(1).Port);
		// A missing file or an empty stream gives an empty list rather than an exception.
		assertTrue(ReadRecord.readHistoryRecord(DATA + "missing.xml").isEmpty());
		assertTrue(ReadXML.ReadoutXML(new ByteArrayInputStream(new byte[0])).isEmpty());
	}

	@Test
	public void licenseDownloadAndParse() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<Result value=\"7\"/>".getBytes();
			// Only /ok answers 200; any other path gets 404 with the same body, and BeginToDown
			// returns null for it.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			byte[] body = P2plicense.BeginToDown(url + "/ok");
			assertEquals(7, P2plicense.parseXml(body));
			assertNull(P2plicense.BeginToDown(url + "/missing"));
		} finally {
			server.stop(0);
		}
		// parseXml finds the Result element at any depth and without regard to case. A file with
		// no such element, broken XML or null each give 0.
		assertEquals(4, P2plicense.parseXml("<a><result value=\"4\"/></a>".getBytes()));
		assertEquals(0, P2plicense.parseXml("<a><other value=\"4\"/></a>".getBytes()));
		assertEquals(0, P2plicense.parseXml("<Result value=".getBytes()));
		assertEquals(0, P2plicense.parseXml(null));
		assertEquals(0, P2plicense.Getp2pLicense());
	}
}
