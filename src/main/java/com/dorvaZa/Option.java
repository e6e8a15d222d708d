/*
 * Saves and loads an OptionInfo in the private SharedPreferences file "Option", using one key per
 * field. When a key is missing, Read falls back to a default that matches OptionInfo's own field
 * initializers, so on a first launch it returns the same values as a new OptionInfo().
 */
package com.dorvaZa;

import android.content.Context;
import android.content.SharedPreferences;

public class Option {
	public static void Save(OptionInfo _value,Context mContext){
		SharedPreferences settings = mContext.getSharedPreferences("Option", mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Password", _value.Password);
		editor.putBoolean("IsPassword", _value.IsPassword);
		editor.putBoolean("IsAuto", _value.IsAuto);
		editor.putBoolean("IsAlarm", _value.IsAlarm);
		editor.putInt("AlarmType", _value.AlarmType);
		editor.putBoolean("IsAudio", _value.IsAudio);
		editor.putBoolean("IsScaleFitCenter", _value.IsScaleFitCenter);
		// The stored key is "Play_style" with a capital P, and Read must use the same spelling.
		editor.putInt("Play_style", _value.play_style);
		editor.putBoolean("isMainEcode", _value.isMainEcode);
		
		// commit writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}
	public static OptionInfo Read(Context _mContext){
		OptionInfo result = new OptionInfo();
		SharedPreferences settings = _mContext.getSharedPreferences("Option", _mContext.MODE_PRIVATE);
		result.Password = settings.getString("Password", "");
		result.IsAuto = settings.getBoolean("IsAuto", true);
		result.IsPassword = settings.getBoolean("IsPassword", false);
		result.IsAlarm = settings.getBoolean("IsAlarm", false);
		result.AlarmType =settings.getInt("AlarmType", OptionInfo.ONCE);
		result.IsAudio =settings.getBoolean("IsAudio", false);
		result.IsScaleFitCenter =settings.getBoolean("IsScaleFitCenter", false);
		result.isMainEcode=settings.getBoolean("isMainEcode", false);
		result.play_style=settings.getInt("Play_style", 1);
		return result;
	}
}
