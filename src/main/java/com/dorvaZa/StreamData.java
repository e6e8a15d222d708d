package com.dorvaZa;

import android.content.Context;

import com.dorvaZa.Device.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Data the screens share: the record files, the saved lists, and the device being handed to the
 * live view (see Live4Preview's comments on getChannel).
 */
public class StreamData {
	public static Context mContext;
	public static int StreamParserType = 4;
	public static String versionName = "";

	public static String ConfigXmlname_1 = "config.xml";
	public static String RecordXmlname_1 = "record.xml";
	public static String PlaybacksXmlname_1 = "playbacks.xml";
	public static String ConfigXmlname = "";
	public static String RecordXmlname = "";
	public static String PlaybacksXmlname = "";

	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	public static List<Record> myPlaybacksRecList = new ArrayList<Record>();

	public static String ADDRESS = "";
	public static String PORT = "";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	public static String MaxChannel = "";
	public static int DeviceAddress = 0;
	public static int CurrentChannel = 0;
	public static int getChannel = -2;
}
