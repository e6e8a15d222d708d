package com.Player.Source;

/**
 * Stand-in for the player SDK's alarm frame: who raised an alarm, on which channel, of which type.
 */
public class TAlarmFrame {
	public String Address;
	public int Port;
	public int Channel;
	public int nAlarmType;
}
