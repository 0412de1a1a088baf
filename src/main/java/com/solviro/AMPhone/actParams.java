/*
 * Edits the app's settings. On start it fills checkboxes and text fields from the shared
 * preferences file and shows when the data file was last changed. Pressing back writes the values
 * back and starts or stops the call detection service to match its checkbox. Saving happens only
 * on back, so leaving the screen any other way keeps the stored values unchanged.
 */
package com.solviro.AMPhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.sql.Date;

public class actParams extends Activity {

	/**
	 * Copied from the checkbox in PrefSet and read right after by onBackPressed.
	 */
	boolean DetectCalls; 
	
	boolean Registered;
	int UpdateTimes;
	
	
	private CheckBox BackgroundChk;
	private CheckBox SendTypeChk;
	private CheckBox UpdateDataChk;
	private CheckBox DetectCallsChk;
	
	private EditText UpdateDaysTxt;
	private EditText UpdateTimesTxt;
	private TextView UpdateCountTxt;
	
	private TextView LastUpdateTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
	    // A custom title must be requested before setContentView, and its layout set after it.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.act_params);		
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);	
	    
		BackgroundChk = (CheckBox) findViewById(R.id.BackgroundChk);
		SendTypeChk = (CheckBox) findViewById(R.id.SendTypeChk);
		UpdateDataChk = (CheckBox) findViewById(R.id.UpdateDataChk);
		DetectCallsChk = (CheckBox) findViewById(R.id.DetectCallsChk);
		
		UpdateDaysTxt = (EditText) findViewById(R.id.UpdateDaysTxt);
		UpdateTimesTxt = (EditText) findViewById(R.id.UpdateTimesTxt);
		UpdateCountTxt = (TextView) findViewById(R.id.UpdateCountTxt);
		
		LastUpdateTxt = (TextView) findViewById(R.id.LastUpdateTxt);
		
		GetLastUpdate();
		PrefGet();

	}

	public void onBackPressed() {
		// PrefSet has to run first because it sets DetectCalls, which the next call reads.
		PrefSet();
		setDetectEnabled(DetectCalls);
		super.onBackPressed();
	}

    /**
     * Runs on every back press, whether or not the setting changed.
     */
    private void setDetectEnabled(boolean enable) {
    	Intent intent = new Intent(this, clsCallDetectService.class);
    	if (enable) startService(intent);
    	else stopService(intent);
    }
	
	void GetLastUpdate(){
		
		// FILE_DEST lies under external storage; if the file isn't there, the label is left as it
		// was.
		File file = new File(clsGeneral.FILE_DEST + clsGeneral.FILE_DATA);

		if (file.exists()) {
			
			// java.sql.Date prints only the date, as yyyy-mm-dd, not the time.
			Date lastModDate = new Date(file.lastModified());
			LastUpdateTxt.setText(lastModDate.toString());
		
		}
	}
	
	void PrefGet() {
		SharedPreferences settings = getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);
		
		Registered = settings.getBoolean(clsGeneral.PREFS_REGISTERED, false);
		
		// A stored value that is not an integer counts as the default, 30.
		try {
			UpdateTimes = Integer.parseInt(settings.getString(clsGeneral.PREFS_UPDATE_TIMES, "30"));
		} catch (NumberFormatException e) {
			UpdateTimes = 30;
		}
		
		// Defaults: background, send type and call detection are off, data updates are on, days
		// and times are "30", and the count is "0".
		BackgroundChk.setChecked(settings.getBoolean(clsGeneral.PREFS_BACKGROUND, false));
		SendTypeChk.setChecked(settings.getBoolean(clsGeneral.PREFS_SEND_TYPE, false));
		UpdateDataChk.setChecked(settings.getBoolean(clsGeneral.PREFS_UPDATE_DATA, true));
		DetectCallsChk.setChecked(settings.getBoolean(clsGeneral.PREFS_DETECT_CALLS, false));
		
		UpdateDaysTxt.setText(settings.getString(clsGeneral.PREFS_UPDATE_DAYS, "30"));
		UpdateTimesTxt.setText(settings.getString(clsGeneral.PREFS_UPDATE_TIMES, "30"));
		// The count is only shown here; PrefSet never writes it.
		UpdateCountTxt.setText(settings.getString(clsGeneral.PREFS_UPDATE_COUNT, "0"));
		
	}
	
	
	/**
	 * Saves the day and time fields as raw text without checking them. PrefGet later parses
	 * UpdateTimes as an integer, falling back to 30.
	 */
	void PrefSet() {

		DetectCalls = DetectCallsChk.isChecked();
		
		SharedPreferences settings = getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(clsGeneral.PREFS_BACKGROUND, BackgroundChk.isChecked());
		editor.putBoolean(clsGeneral.PREFS_SEND_TYPE, SendTypeChk.isChecked());
		editor.putBoolean(clsGeneral.PREFS_UPDATE_DATA, UpdateDataChk.isChecked());
		editor.putBoolean(clsGeneral.PREFS_DETECT_CALLS, DetectCallsChk.isChecked());
		
		editor.putString(clsGeneral.PREFS_UPDATE_DAYS, UpdateDaysTxt.getText().toString());
		editor.putString(clsGeneral.PREFS_UPDATE_TIMES, UpdateTimesTxt.getText().toString());
		
		// commit writes synchronously, so the saved values are in place before the service is
		// started or stopped.
		editor.commit();

	}
	
}
