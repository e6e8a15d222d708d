/*
 * Fills the about layout's one text view with the app name string, then " v", then the version
 * string.
 */
package com.dorvaZa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tvAbout)).setText(getString(R.string.app_name) + " v" + getString(R.string.version));
	}
}
