/*
 * Robolectric tests for the options screen (main menu row 5) and the About screen (row 6): saved
 * choices must be read back by Option.Read and shown as checked again when the screen reopens.
 */
package com.dorvaZa;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

public class OptionTest extends AppCase {
	boolean checked(AcOption option, int id) {
		return ((CheckBox) option.findViewById(id)).isChecked();
	}

	@Test
	public void savedOptionsAreReadBackAndShownAgain() throws Exception {
		AcOption option = row(5, AcOption.class);
		// By default auto is checked and once is selected.
		assertTrue(checked(option, R.id.cbAuto));
		assertTrue(((RadioButton) option.findViewById(R.id.rbOnce)).isChecked());
		((CheckBox) option.findViewById(R.id.cbAudio)).setChecked(true);
		((CheckBox) option.findViewById(R.id.cbScale)).setChecked(true);
		((RadioButton) option.findViewById(R.id.rbMain)).setChecked(true);
		((RadioButton) option.findViewById(R.id.rbRecycle)).setChecked(true);
		option.findViewById(R.id.btnSave).performClick();
		assertTrue(option.isFinishing());

		// Option.Read loads what Save wrote; IsAuto stays true because that box was left checked.
		OptionInfo info = Option.Read(option);
		assertTrue(info.IsAudio && info.IsScaleFitCenter && info.isMainEcode && info.IsAuto);
		assertEquals(OptionInfo.RECYCLE, info.AlarmType);
		AcOption again = row(5, AcOption.class);
		assertTrue(checked(again, R.id.cbAudio) && checked(again, R.id.cbScale));
		assertTrue(((RadioButton) again.findViewById(R.id.rbMain)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.rbRecycle)).isChecked());
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		About about = row(6, About.class);
		assertEquals("DVR Live v1.0", ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());
	}
}
