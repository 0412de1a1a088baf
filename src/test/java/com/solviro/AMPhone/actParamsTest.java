/*
 * Robolectric tests for the actParams settings screen. They check its defaults, that changes are
 * saved when back is pressed, that the last-update date comes from the data file's modification
 * time, and that the detect-calls box starts and stops clsCallDetectService, whose listener shows
 * the caller's data line as a toast. The tests write the same data file the service reads, and
 * @After deletes it so no test sees another test's file.
 */
package com.solviro.AMPhone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class actParamsTest {

	/**
	 * The same path clsCallDetectService reads: FILE_DEST followed by FILE_DATA.
	 */
	File Data = new File(clsGeneral.FILE_DEST + clsGeneral.FILE_DATA);

	void WriteData(String text) throws Exception {
		// Creates the folder first, because it may not exist in the test environment.
		Data.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(Data);
		writer.write(text);
		writer.close();
	}

	@After
	public void DeleteData() {
		Data.delete();
	}

	actParams Open() {
		return Robolectric.buildActivity(actParams.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	boolean Checked(actParams act, int id) {
		return ((CheckBox) act.findViewById(id)).isChecked();
	}

	String Text(actParams act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void ShowsDefaultsAndSavesOnBack() {
		actParams act = Open();
		assertFalse(Checked(act, R.id.BackgroundChk));
		assertFalse(Checked(act, R.id.SendTypeChk));
		assertTrue(Checked(act, R.id.UpdateDataChk));
		assertFalse(Checked(act, R.id.DetectCallsChk));
		// With no data file, the defaults are 30 and 30, a count of 0 and an empty date.
		assertEquals("30", Text(act, R.id.UpdateDaysTxt));
		assertEquals("30", Text(act, R.id.UpdateTimesTxt));
		assertEquals("0", Text(act, R.id.UpdateCountTxt));
		assertEquals("", Text(act, R.id.LastUpdateTxt));

		((CheckBox) act.findViewById(R.id.BackgroundChk)).setChecked(true);
		((CheckBox) act.findViewById(R.id.UpdateDataChk)).setChecked(false);
		((EditText) act.findViewById(R.id.UpdateDaysTxt)).setText("7");
		((EditText) act.findViewById(R.id.UpdateTimesTxt)).setText("");
		// Settings are stored only on back; reopening shows them, and a cleared text stays empty
		// rather than going back to its default.
		act.onBackPressed();
		assertTrue(act.isFinishing());

		act = Open();
		assertTrue(Checked(act, R.id.BackgroundChk));
		assertFalse(Checked(act, R.id.UpdateDataChk));
		assertEquals("7", Text(act, R.id.UpdateDaysTxt));
		assertEquals("", Text(act, R.id.UpdateTimesTxt));
	}

	@Test
	public void ShowsDateOfDataFile() throws Exception {
		WriteData("Dan Cohen,03-1234567\n");
		Data.setLastModified(1500000000000L);
		// The date is shown in java.sql.Date form, year-month-day, in the default time zone.
		assertEquals(new java.sql.Date(1500000000000L).toString(), Text(Open(), R.id.LastUpdateTxt));
	}

	@Test
	public void DetectCallsShowsCallersLineUntilTurnedOff() throws Exception {
		WriteData("Ruth Levi,04-7654321\nDan Cohen,03-1234567,0501234567\n");
		Application app = RuntimeEnvironment.getApplication();
		actParams act = Open();
		((CheckBox) act.findViewById(R.id.DetectCallsChk)).setChecked(true);
		act.onBackPressed();

		// Robolectric records the started service but does not run it, so the test creates and
		// starts it itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(clsCallDetectService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(clsCallDetectService.class, started).create().startCommand(0, 1);

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// "031234567" matches the second line's "03-1234567" once both are reduced to digits, and
		// the toast shows the whole line.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "031234567");
		assertEquals("Dan Cohen,03-1234567,0501234567", ShadowToast.getTextOfLatestToast());
		// The idle state shows nothing, and an unknown caller matches no line, so the toast count
		// stays at 1.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0529999999");
		assertEquals(1, ShadowToast.shownToastCount());

		act = Open();
		((CheckBox) act.findViewById(R.id.DetectCallsChk)).setChecked(false);
		act.onBackPressed();
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
	}
}
