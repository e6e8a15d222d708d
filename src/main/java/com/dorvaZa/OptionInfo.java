/*
 * Settings record stored by Option; AlarmType is ONCE (1) or RECYCLE (2), and defaults to ONCE.
 */
package com.dorvaZa;

public class OptionInfo {
	public String Password="";
	public boolean IsAuto = true;
	public boolean IsPassword=false;
	public boolean IsAlarm =false;
	public int AlarmType =ONCE;
	public boolean IsAudio=false;
	public boolean IsScaleFitCenter=false;
	public int play_style=1;
	public boolean isMainEcode=false;
	public final static int ONCE = 1;
	public final static int RECYCLE = 2;
}
