/*
 * Opens the record file at a path and hands the stream to ReadXML.ReadoutXML, closing it after the
 * read. Only an IOException from opening or closing the file is caught here.
 */
package com.dorvaZa.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
	/**
	 * A missing or unreadable file gives an empty list, never null.
	 */
	public static List<Record> readHistoryRecord(String path) {
		File file = new File(path);
		if (!file.exists())
			return new ArrayList<Record>();
		try {
			FileInputStream input = new FileInputStream(file);
			List<Record> list = ReadXML.ReadoutXML(input);
			input.close();
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<Record>();
		}
	}
}
