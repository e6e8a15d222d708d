/*
 * Mirrors the stored options onto the form and back. onCreate reads Option.Read once and sets each
 * check box, text field and radio group from it. Save builds a fresh OptionInfo from the widgets
 * alone, so every saved field comes from the form and none is carried over from the copy that was
 * read. It then calls Option.Save and finishes with RESULT_OK; leaving any other way saves
 * nothing.
 */
package com.dorvaZa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * Shows every OptionInfo field as Option.Read gives it; Save stores them and returns.
 */
public class AcOption extends Activity {
	private CheckBox cbAuto, cbAudio, cbAlarm, cbScale, cbPassword;
	private RadioButton rbRecycle, rbRealtime, rbMain;
	private EditText etPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_option);
		cbAuto = (CheckBox) findViewById(R.id.cbAuto);
		cbAudio = (CheckBox) findViewById(R.id.cbAudio);
		cbAlarm = (CheckBox) findViewById(R.id.cbAlarm);
		cbScale = (CheckBox) findViewById(R.id.cbScale);
		cbPassword = (CheckBox) findViewById(R.id.cbPassword);
		rbRecycle = (RadioButton) findViewById(R.id.rbRecycle);
		rbRealtime = (RadioButton) findViewById(R.id.rbRealtime);
		rbMain = (RadioButton) findViewById(R.id.rbMain);
		etPassword = (EditText) findViewById(R.id.etPassword);

		OptionInfo info = Option.Read(this);
		cbAuto.setChecked(info.IsAuto);
		cbAudio.setChecked(info.IsAudio);
		cbAlarm.setChecked(info.IsAlarm);
		cbScale.setChecked(info.IsScaleFitCenter);
		cbPassword.setChecked(info.IsPassword);
		etPassword.setText(info.Password);
		((RadioButton) findViewById(info.AlarmType == OptionInfo.RECYCLE ? R.id.rbRecycle : R.id.rbOnce)).setChecked(true);
		((RadioButton) findViewById(info.play_style == 0 ? R.id.rbRealtime : R.id.rbFluent)).setChecked(true);
		((RadioButton) findViewById(info.isMainEcode ? R.id.rbMain : R.id.rbSub)).setChecked(true);

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OptionInfo info = new OptionInfo();
				info.IsAuto = cbAuto.isChecked();
				info.IsAudio = cbAudio.isChecked();
				info.IsAlarm = cbAlarm.isChecked();
				info.AlarmType = rbRecycle.isChecked() ? OptionInfo.RECYCLE : OptionInfo.ONCE;
				info.IsScaleFitCenter = cbScale.isChecked();
				// A stored play_style of 0 shows as realtime. Any other value shows as fluent and
				// is saved back as 1.
				info.play_style = rbRealtime.isChecked() ? 0 : 1;
				info.isMainEcode = rbMain.isChecked();
				info.IsPassword = cbPassword.isChecked();
				info.Password = etPassword.getText().toString();
				Option.Save(info, AcOption.this);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
