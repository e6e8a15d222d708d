package com.dorvaZa.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a record file as SaveRecord writes it: one record element a device.
 */
public class ReadXML {
	/**
	 * An empty or broken file gives the records read before the fault, so never null.
	 */
	public static List<Record> ReadoutXML(InputStream input) {
		List<Record> list = new ArrayList<Record>();
		try {
			XmlPullParser xmlPull = Xml.newPullParser();
			xmlPull.setInput(input, "UTF-8");
			for (int eventType = xmlPull.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPull.next()) {
				if (eventType == XmlPullParser.START_TAG && xmlPull.getName().equals("record")) {
					Record record = new Record();
					record.Address = xmlPull.getAttributeValue(null, "Address");
					record.Port = xmlPull.getAttributeValue(null, "Port");
					record.UserName = xmlPull.getAttributeValue(null, "UserName");
					record.Password = xmlPull.getAttributeValue(null, "Password");
					record.ShowName = xmlPull.getAttributeValue(null, "ShowName");
					record.CurrentC = xmlPull.getAttributeValue(null, "CurrentC");
					record.MaxChannel = xmlPull.getAttributeValue(null, "MaxChannel");
					record.deviceAddress = Integer.parseInt(xmlPull.getAttributeValue(null, "deviceAddress"));
					list.add(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
