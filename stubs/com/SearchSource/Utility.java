package com.SearchSource;

import android.os.Environment;

/**
 * Stand-in for the player SDK's storage helper.
 */
public class Utility {
	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
