package com.dorvaZa.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SaveRecord {
	/**
	 * Writes every field of every record; the file's folder is made when it is missing. An
	 * IOException is printed and leaves the file as far as it got.
	 */
	public static void saveRecordXml(String path, List<Record> list) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "records");
			for (Record record : list) {
				serializer.startTag(null, "record");
				serializer.attribute(null, "Address", record.Address);
				serializer.attribute(null, "Port", record.Port);
				serializer.attribute(null, "UserName", record.UserName);
				serializer.attribute(null, "Password", record.Password);
				serializer.attribute(null, "ShowName", record.ShowName);
				serializer.attribute(null, "CurrentC", record.CurrentC);
				serializer.attribute(null, "MaxChannel", record.MaxChannel);
				serializer.attribute(null, "deviceAddress", String.valueOf(record.deviceAddress));
				serializer.endTag(null, "record");
			}
			serializer.endTag(null, "records");
			serializer.endDocument();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
