/*
 * Holds a found device's series, address and port as text, fixed at construction. It also carries
 * an Add flag that DeviceList sets when a saved device already matches it.
 */
package com.dorvaZa;

/**
 * One device found by the LAN search.
 */
public class BeanSearch {
	private String DeviceSeries;
	private String DeviceRemoteIP;
	private String DevicePort;
	private boolean Add;

	public BeanSearch(String series, String ip, String port) {
		DeviceSeries = series;
		DeviceRemoteIP = ip;
		DevicePort = port;
	}

	public String getDeviceSeries() {
		return DeviceSeries;
	}

	public String getDeviceRemoteIP() {
		return DeviceRemoteIP;
	}

	public String getDevicePort() {
		return DevicePort;
	}

	public boolean isAdd() {
		return Add;
	}

	public void setAdd(boolean add) {
		Add = add;
	}
}
