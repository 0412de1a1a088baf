package com.solviro.AMPhone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Runs while call detection is on. When a call rings, shows the first line of the data file
 * that holds the caller's number.
 */
public class clsCallDetectService extends Service {

	private TelephonyManager Telephony;

	private PhoneStateListener CallListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only ringing triggers a lookup, so answering or hanging up never shows a line.
			if (state != TelephonyManager.CALL_STATE_RINGING) return;
			String Line = FindLine(incomingNumber);
			if (Line != null) {
				Toast.makeText(clsCallDetectService.this, Line, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Telephony.listen(CallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener; without it, lines would keep showing after the service stops.
		Telephony.listen(CallListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A field holds the number when its digits equal the caller's digits, so "03-1234567" matches
	 * a call from "031234567". A call with no number matches nothing.
	 */
	String FindLine(String Number) {
		clsGeneral General = new clsGeneral();
		String Num = General.ToNum(Number);
		// ToNum("Dan") is "", so an empty number would match every field without digits, such as a
		// name.
		if (Num.contentEquals("")) return null;

		try {
			BufferedReader reader = new BufferedReader(new FileReader(clsGeneral.FILE_DEST + clsGeneral.FILE_DATA));
			try {
				String Line;
				while ((Line = reader.readLine()) != null) {
					for (String word : Line.split(clsGeneral.LINE_DELIMITTER)) {
						// Stops at the first matching line in file order, even if later lines also
						// hold the number.
						if (Num.contentEquals(General.ToNum(word))) return Line;
					}
				}
			} finally {
				// Runs on the early return of a match too.
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
