/*
 * Fills the form from a search answer, from a saved record, or from nothing, and on save writes
 * the fields into a Record. Only the saved-record path sets the record field. So save edits that
 * record in place, and otherwise appends a new one to myHistoryRecList, before rewriting the whole
 * file. The search path fills only name, address and port; user, password and channels are left
 * for the user.
 */
package com.dorvaZa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

/**
 * The device form. "position" "N" edits saved device N, "N#" fills a new one from search answer
 * N, none starts blank. Saving writes StreamData.RecordXmlname.
 */
public class Settings extends Activity {
	private EditText etName, etAddress, etPort, etUser, etPassword, etMaxChannel;
	private RadioButton rbTypeIp, rbTypeId;
	private Record record;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		etName = (EditText) findViewById(R.id.etName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPort = (EditText) findViewById(R.id.etPort);
		etUser = (EditText) findViewById(R.id.etUser);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etMaxChannel = (EditText) findViewById(R.id.etMaxChannel);
		rbTypeIp = (RadioButton) findViewById(R.id.rbTypeIp);
		rbTypeId = (RadioButton) findViewById(R.id.rbTypeId);

		String position = getIntent().getStringExtra("position");
		if (position != null && position.endsWith("#")) {
			// Drops the trailing "#": "2#" reads searchList entry 2.
			BeanSearch bean = DeviceList.searchList.get(Integer.parseInt(position.substring(0, position.length() - 1)));
			etName.setText(bean.getDeviceSeries());
			etAddress.setText(bean.getDeviceRemoteIP());
			etPort.setText(bean.getDevicePort());
		} else if (position != null) {
			record = StreamData.myHistoryRecList.get(Integer.parseInt(position));
			etName.setText(record.ShowName);
			etAddress.setText(record.Address);
			etPort.setText(record.Port);
			etUser.setText(record.UserName);
			etPassword.setText(record.Password);
			etMaxChannel.setText(record.MaxChannel);
			// Checks rbTypeId only when deviceAddress is non-zero; for zero the group keeps its
			// layout state.
			rbTypeId.setChecked(record.deviceAddress != 0);
		}

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Refuses the fields that Live4Preview refuses empty: name, address, channels, and port for type 0. */
	private void save() {
		// Holds the string id of the first empty required field, with 0 meaning none is empty. The
		// checks run in order, so if name and address are both empty, only the name is reported.
		int empty = 0;
		if (etName.length() == 0)
			empty = R.string.device_name;
		else if (etAddress.length() == 0)
			empty = R.string.device_address;
		else if (etPort.length() == 0 && rbTypeIp.isChecked())
			empty = R.string.device_port;
		else if (etMaxChannel.length() == 0)
			empty = R.string.device_channels;
		if (empty != 0) {
			Toast.makeText(this, getString(R.string.empty_field, getString(empty)), Toast.LENGTH_SHORT).show();
			return;
		}
		// A new record is appended only after the checks pass, so a refused save adds nothing to
		// the list.
		if (record == null) {
			record = new Record();
			StreamData.myHistoryRecList.add(record);
		}
		record.ShowName = etName.getText().toString();
		record.Address = etAddress.getText().toString();
		record.Port = etPort.getText().toString();
		record.UserName = etUser.getText().toString();
		record.Password = etPassword.getText().toString();
		record.MaxChannel = etMaxChannel.getText().toString();
		// Any type other than IP is saved as 1, so an edited record that held another non-zero
		// value comes back as 1.
		record.deviceAddress = rbTypeIp.isChecked() ? 0 : 1;
		SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
		setResult(RESULT_OK);
		finish();
	}
}
