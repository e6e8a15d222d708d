package com.dorvaZa;

import android.os.Environment;

/**
 * The folders that snapshots and recordings are written to.
 */
public class Config {
	public static String ReadyPicture = Environment.getExternalStorageDirectory().getPath() + "/dorvaZa/picture/";
	public static String ReadyVideo = Environment.getExternalStorageDirectory().getPath() + "/dorvaZa/video/";
}
