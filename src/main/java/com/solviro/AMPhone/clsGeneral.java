/*
 * Holds app-wide constants: the shared preferences file name and keys, the comma delimiter, and
 * the download and storage locations. It also has small string helpers. FILE_DEST is computed
 * once, when the class loads, from the external storage path.
 */
package com.solviro.AMPhone;

import android.os.Environment;

public class clsGeneral {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	public static String LINE_DELIMITTER = ",";
	public static String UPDATES_EMAIL = "updates@mail.example";
	
	public static String PREFS_NAME = "amphone";

	public static String PREFS_REGISTERED = "registered";
	public static String PREFS_BACKGROUND = "Background";
	public static String PREFS_SEND_TYPE = "SendType";
	public static String PREFS_UPDATE_DATA = "UpdateData";
	public static String PREFS_DETECT_CALLS = "DetectCalls";
	public static String PREFS_UPDATE_DAYS = "UpdateDays";
	public static String PREFS_UPDATE_TIMES = "UpdateTimes";
	public static String PREFS_UPDATE_COUNT = "UpdateCount";
	public static String PREFS_LAST = "last";
	public static String PREFS_LINE = "Line";

	public static String REGISTERED_PASS = "<REGISTERED_PASS>";
	public static String REGISTERED_FILE = "registered123.txt";
	
	public static String FILE_URL = "http://www.data.example/1/data_smartphone/";
	public static String FILE_DEST = Environment.getExternalStorageDirectory().getPath() + "/AMPhone/";
	public static String FILE_DATA = "data.txt";

	/**
	 * Returns true only if every space- or comma-separated word of text occurs somewhere in line,
	 * case-sensitively. E.g. text "ab, cd" becomes "ab  cd" and splits into "ab", "" and "cd". The
	 * empty piece always matches, so line "xabycd" gives true and "xaby" gives false.
	 */
	public static boolean IsWordsExists(String line, String text) {
		
		int c = 0; 
		text = text.replace(LINE_DELIMITTER, " ");
		
		String[] words = text.split(" ");
		
		for (int i = 0; i < words.length; i++) {
			words[i] = words[i].trim();
		}
		
		for (int i = 0; i < words.length; i++) {
			if (line.indexOf(words[i]) !=-1)
			c++;
		} 
		
		if (c == words.length) return true;
		else 
		return false;
		
	}
	
	
	/**
	 * Swaps round brackets using ">" as a temporary mark, so "(a)" becomes ")a(". A ">" already in
	 * the input also ends up as ")".
	 */
	public static String ToHeb(String str) {
		
		str = str.replace("(", ">" );
		str = str.replace(")", "(" );
		str = str.replace(">", ")" );
		return str;

	}
	
	 /**
	  * Keeps only digits and dots, in order: "03-12.5" gives "0312.5". It is an instance method,
	  * unlike the static helpers above.
	  */
	 String ToNum(String s) {
		String rs = "";
		
		for (int i = 0; i < s.length(); i++) {
			
			String ts = String.valueOf(s.toCharArray(), i, 1);

			switch (ts.toCharArray()[0]) {
			  case '0': rs = rs + ts; break;
			  case '1': rs = rs + ts; break;
			  case '2': rs = rs + ts; break;
			  case '3': rs = rs + ts; break;
			  case '4': rs = rs + ts; break;
			  case '5': rs = rs + ts; break;
			  case '6': rs = rs + ts; break;
			  case '7': rs = rs + ts; break;
			  case '8': rs = rs + ts; break;
			  case '9': rs = rs + ts; break;
			  case '.': rs = rs + ts; break;
			}
			
		}
		
		
        return rs;
	    }	
	
}
