package com.Player.Source;

/**
 * Stand-in for the player SDK's per-channel DVR setting.
 */
public class TDvrInfoSetting {
	public int ChanelId;
	public String ChannelName = "";
	public int LVideoQuality;
	public int LVideoSize;
	public int LVideoFrameRate;
	public int RVideoQuality;
	public int RVideoSize;
	public int RVideoFrameRate;
	public int[] AlarmONorOFF = new int[6];
}
