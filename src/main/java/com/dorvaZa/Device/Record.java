package com.dorvaZa.Device;

/**
 * One saved device, or one live view tile. A new Record is a blank tile.
 */
public class Record {
	public String Address = "";
	public String Port = "0";
	public String UserName = "";
	public String Password = "";
	public String ShowName = "";
	public String CurrentC = "0";
	public String MaxChannel = "0";
	public int deviceAddress = 0;

	public String getAd() {
		return Address;
	}

	public String getPt() {
		return Port;
	}

	public String getUn() {
		return UserName;
	}

	public String getPw() {
		return Password;
	}

	public String getSn() {
		return ShowName;
	}

	public String getMC() {
		return MaxChannel;
	}

	public int getDeviceAddress() {
		return deviceAddress;
	}
}
