/*
 * Shows the saved devices from StreamData.myHistoryRecList and, after a search, the LAN devices
 * held in the static searchList. A row tap asks for a channel, copies the record and channel into
 * StreamData's static fields, then either starts Live4Preview or returns RESULT_OK. Adding and
 * editing go through Settings, and deleting goes through SaveRecord; all of them end in
 * onActivityResult. That method redraws the saved list and recomputes which found devices are
 * already saved. The search runs on a worker thread, but searchList itself is only changed on the
 * UI thread.
 */
package com.dorvaZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SearchSource.DvrSearch;
import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved devices. Picking a device and a channel hands it to the live view through StreamData:
 * opened from the main menu ("AcMain") it opens Live4Preview, otherwise it returns to it.
 */
public class DeviceList extends Activity {
	/** Devices found by the LAN search; Settings reads entry N for "N#". */
	public static List<BeanSearch> searchList = new ArrayList<BeanSearch>();
	private DeviceAdapter adapter;
	private SearchDeviceAdapter searchAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		adapter = new DeviceAdapter();
		ListView lvDevice = (ListView) findViewById(R.id.lvDevice);
		lvDevice.setAdapter(adapter);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto myHistoryRecList, the same list DeviceAdapter draws.
				chooseChannel(StreamData.myHistoryRecList.get(position));
			}
		});

		// Cleared on every open, so a "N#" extra sent to Settings indexes only answers from this
		// screen's own search.
		searchList.clear();
		searchAdapter = new SearchDeviceAdapter(searchList, this);
		((ListView) findViewById(R.id.lvSearch)).setAdapter(searchAdapter);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnAddDevice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(DeviceList.this, Settings.class), 0);
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
	}

	/** CH01..CHnn for a device's MaxChannel. */
	static String[] channelNames(String maxChannel) {
		// A MaxChannel that is not a number makes parseInt throw; "0" gives no channels.
		String[] channels = new String[Integer.parseInt(maxChannel)];
		for (int i = 0; i < channels.length; i++)
			channels[i] = (i + 1 < 10 ? "CH0" : "CH") + (i + 1);
		return channels;
	}

	private void chooseChannel(final Record record) {
		new AlertDialog.Builder(this).setTitle(record.ShowName)
				.setItems(channelNames(record.MaxChannel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is zero-based, so CH01 is channel 0.
						play(record, which);
					}
				}).show();
	}

	private void play(Record record, int channel) {
		StreamData.ADDRESS = record.Address;
		StreamData.PORT = record.Port;
		StreamData.USERID = record.UserName;
		StreamData.PASSWORD = record.Password;
		StreamData.SHOWNAME = record.ShowName;
		StreamData.MaxChannel = record.MaxChannel;
		StreamData.DeviceAddress = record.deviceAddress;
		StreamData.CurrentChannel = channel;
		// Only the presence of the extra decides the path; its value is never read.
		if (getIntent().getStringExtra("AcMain") != null) {
			// Only the main-menu path sets getChannel; the return path leaves it as it was.
			StreamData.getChannel = channel;
			startActivity(new Intent(this, Live4Preview.class));
		} else {
			setResult(RESULT_OK);
		}
		// Both paths finish this screen, so it does not stay under the live view.
		finish();
	}

	/** Asks the search address (a setting) for DVRs, off the UI thread. */
	private void search() {
		SharedPreferences settings = getSharedPreferences("Search", MODE_PRIVATE);
		final String address = settings.getString("Address", "127.0.0.1");
		final int port = settings.getInt("Port", 5050);
		new Thread() {
			public void run() {
				final List<BeanSearch> found = new ArrayList<BeanSearch>();
				try {
					// Each answer is read as series, address and port, in that order. An
					// IOException leaves found empty, so the UI step shows the no-device toast.
					for (String[] device : DvrSearch.SearchDevice(address, port, 1000))
						found.add(new BeanSearch(device[0], device[1], device[2]));
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Replacing the list here, not in the worker, keeps every change to
						// searchList on the UI thread, where the adapters read it.
						searchList.clear();
						searchList.addAll(found);
						markAdded();
						searchAdapter.notifyDataSetChanged();
						if (found.isEmpty())
							Toast.makeText(DeviceList.this, R.string.no_device_found, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** A found device is added when a saved device has its address and port. */
	private void markAdded() {
		for (BeanSearch bean : searchList) {
			// Reset first, so a device whose saved entry was deleted since the last check is no
			// longer marked.
			bean.setAdd(false);
			for (Record record : StreamData.myHistoryRecList)
				if (record.Address.equals(bean.getDeviceRemoteIP()) && record.Port.equals(bean.getDevicePort()))
					bean.setAdd(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result, including a cancel. Deleting also calls it directly
		// with request 0 and null data.
		adapter.notifyDataSetChanged();
		markAdded();
		searchAdapter.onActivityResult(requestCode, resultCode, data);
	}

	class DeviceAdapter extends BaseAdapter {
		public int getCount() {
			return StreamData.myHistoryRecList.size();
		}

		public Object getItem(int position) {
			return StreamData.myHistoryRecList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(DeviceList.this).inflate(R.layout.device_item, null);
			Record record = StreamData.myHistoryRecList.get(position);
			((TextView) view.findViewById(R.id.tvName)).setText(record.ShowName);
			((TextView) view.findViewById(R.id.tvAddress)).setText(record.Address + ":" + record.Port);
			view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(DeviceList.this, Settings.class);
					// Sent as text because Settings reads a string extra; a search answer would
					// carry a "#" suffix instead.
					intent.putExtra("position", String.valueOf(position));
					startActivityForResult(intent, 1);
				}
			});
			view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removes by the position captured when this row was bound, then rewrites the
					// whole file from the list.
					StreamData.myHistoryRecList.remove(position);
					SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
					onActivityResult(0, RESULT_OK, null);
				}
			});
			return view;
		}
	}
}
