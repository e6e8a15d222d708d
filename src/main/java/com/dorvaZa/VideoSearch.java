/*
 * Lets the user pick a saved device, one of its channels and a day, then asks that device for its
 * record files. The device spinner lists the myHistoryRecList names in order, so a spinner
 * position is a list index. Each device selection rebuilds the channel spinner from that device's
 * MaxChannel. The query runs on a worker thread, and results or failures come back through
 * runOnUiThread, where a new SearchAdapter replaces the list's adapter. Tapping a result flips its
 * selected flag between 1 and 0.
 */
package com.dorvaZa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.SearchSource.DvrSearch;
import com.SearchSource.FileInfoSearchRet;
import com.dorvaZa.Device.Record;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Searches a saved DVR's record files of one channel and day, and lists them with SearchAdapter.
 */
public class VideoSearch extends Activity {
	private Spinner spDevice, spChannel;
	private EditText etDate;
	private ListView lvRecord;
	private SearchAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_search);
		spDevice = (Spinner) findViewById(R.id.spDevice);
		spChannel = (Spinner) findViewById(R.id.spChannel);
		etDate = (EditText) findViewById(R.id.etDate);
		lvRecord = (ListView) findViewById(R.id.lvRecord);
		// Defaults the day to today as yyyy-MM-dd. The text is passed to the search as typed.
		etDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		String[] names = new String[StreamData.myHistoryRecList.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = StreamData.myHistoryRecList.get(i).ShowName;
		spDevice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showChannels(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// With no saved devices, the channel spinner is never filled.
		if (names.length > 0)
			showChannels(0);

		lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is set only by a finished search, and the list has no rows before then,
				// so a tap always finds it.
				FileInfoSearchRet record = (FileInfoSearchRet) adapter.getItem(position);
				record.setSelected(record.getSelected() == 1 ? 0 : 1);
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showChannels(int device) {
		String[] channels = DeviceList.channelNames(StreamData.myHistoryRecList.get(device).MaxChannel);
		spChannel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, channels));
	}

	/** Asks the DVR off the UI thread; no device, no records and no answer each get a toast. */
	private void search() {
		if (StreamData.myHistoryRecList.isEmpty()) {
			Toast.makeText(this, R.string.no_saved_device, Toast.LENGTH_SHORT).show();
			return;
		}
		// Device, channel and day are read on the UI thread before the worker starts, so later
		// changes to the form do not affect a running search.
		final Record device = StreamData.myHistoryRecList.get(spDevice.getSelectedItemPosition());
		// Zero-based, so CH01 is 0, matching DeviceList's channel numbering.
		final int channel = spChannel.getSelectedItemPosition();
		final String day = etDate.getText().toString();
		new Thread() {
			public void run() {
				try {
					final FileInfoSearchRet[] result = DvrSearch.SearchRecord(device.Address,
							Integer.parseInt(device.Port), channel, day);
					runOnUiThread(new Runnable() {
						public void run() {
							// Each search builds a new adapter, so selections made in an earlier
							// result are not kept.
							adapter = new SearchAdapter(VideoSearch.this, result);
							lvRecord.setAdapter(adapter);
							if (result.length == 0)
								Toast.makeText(VideoSearch.this, R.string.no_record, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(VideoSearch.this, R.string.unreachable, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
