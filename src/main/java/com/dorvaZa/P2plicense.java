/*
 * Fetches a URL with HTTP GET into a byte array and scans an XML reply for an integer result code.
 * BeginToDown returns the body, or null after a failed request. parseXml sends those bytes through
 * a pull parser, and startElement takes the value attribute from Result or result tags. getRC4
 * runs RC4 over a byte array with a string key. Getp2pLicense returns 0 without calling any of
 * these.
 */
package com.dorvaZa;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense {
	public static HttpURLConnection c0 = null;
	public static InputStream is = null;
	private static String key = null;
	static final String decode_key = "YOUR_DECODE_KEY";

	public static int Getp2pLicense() {
		int error_xml = 0;
		return error_xml;
	}

	private static byte[] getRC4(byte[] contenx, String key) {
		byte[] bs = null;
		// Returns null when the key is null or when RC4 throws, so callers must check for null.
		if (key != null) {
			try {
				RC4 temprc4 = new RC4();
				temprc4.setKey(key.getBytes());
				bs = temprc4.encrypt(contenx);
			} catch (Exception e) {
			}
		}
		return bs;
	}

	public static byte[] BeginToDown(String url) throws java.io.IOException {
		byte[] bytes = (byte[]) null;

		URL url0 = new URL(url);
		Log.d("Network", "BeginToDown url is:" + url);

		// 设置/链接到 url
		URLConnection urlConnection = url0.openConnection();
		HttpURLConnection connection = (HttpURLConnection) urlConnection;
		try {

			connection.setAllowUserInteraction(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("GET");
			// Waits up to 15 seconds to connect; no read timeout is set, so a stalled body read
			// can block.
			connection.setConnectTimeout(15000);
			connection.connect();
			int rc = connection.getResponseCode();
			// A non-200 response throws inside the try and lands in the IOException handler below,
			// so the caller gets null rather than an exception.
			if (rc != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP response code: " + rc);

			InputStream is = connection.getInputStream();
			byte[] b = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Copies the body in 1 KB chunks until read returns -1 at end of stream.
			while (true) {
				int len = is.read(b);
				if (len == -1)
					break;
				dos.write(b, 0, len);
			}
			dos.close();
			is.close();
			bytes = baos.toByteArray();

		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bytes;
	}

	public static int parseXml(byte[] xml) {
		// A null body, such as a failed download, gives 0.
		if (xml == null)
			return 0;

		ByteArrayInputStream bais = new ByteArrayInputStream(xml);
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(bais, "UTF-8");
			// 创建XmlPullParser,该类为系统内置的类
			XmlPullParser xmlPull = Xml.newPullParser();
			// 获取xml输入内容
			xmlPull.setInput(isr);

			// 获取当前事件类型
			int eventType = xmlPull.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 根据EventType稍做处理即可
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					System.out.println("KXmlParser起始节点：" + xmlPull.getName());
					break;
				case XmlPullParser.START_TAG:
					int results = startElement(xmlPull);
					// Stops at the first non-zero code; for example, a Result tag with value="0"
					// is passed over and parsing continues.
					if (results != 0)
						return results;
					break;
				default:
					break;
				}
				eventType = xmlPull.next();
			}
		} catch (Exception ex) {
			// Parse errors and non-numeric values also end up here as 0, so 0 means "no code" and
			// "failure" alike.
			return 0;
		}
		return 0;
	}

	public static int startElement(XmlPullParser xmlPull) throws Exception {
		String xmlName = xmlPull.getName();
		// The static key field is overwritten with the name of every start tag visited.
		key = xmlName;
		if (key.equals("Result") || key.equals("result")) {
			int count = xmlPull.getAttributeCount();
			Log.d("KXmlParser", "count" + count);

			for (int i = 0; i < count; i++) {
				// Only the first attribute named value counts; for <Result value="3"/> the method
				// returns 3.
				if (xmlPull.getAttributeName(i).equals("value")) {
					String value = xmlPull.getAttributeValue(i);
					return Integer.parseInt(value);
				}
			}
		}

		return 0;
	}

}
