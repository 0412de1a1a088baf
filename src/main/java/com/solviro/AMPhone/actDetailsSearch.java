/*
 * Shows the parts of one passed-in line as a list of tappable actions. The line arrives as the
 * PREFS_LINE extra and is recorded in a ten-slot recent history in shared preferences. It is then
 * split on commas into rows for phone numbers, mobile numbers and email addresses. Each row's icon
 * name picks what a tap does: dial, open a text message, or compose mail. A long press opens a
 * menu to copy the row's text or open the add-contact screen. The adapter and DetailsList share
 * one list, so rows added through the adapter are what the click and menu handlers read back by
 * position.
 */
package com.solviro.AMPhone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class actDetailsSearch extends Activity {
	
	/**
	 * Wraps the whole incoming line; AddDetails splits its Data, and its Text (commas turned to
	 * spaces) becomes the title.
	 */
	clsDetails Item;
	
	/**
	 * Backing list handed to the adapter; ResultsAdapter.add appends here, and getItem reads from
	 * here.
	 */
	private List<clsDetails> DetailsList = new ArrayList<clsDetails>();
	clsDetailsArrayAdapter ResultsAdapter;
	
	private ListView SearchDetails;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_details_search);

		ResultsAdapter = new clsDetailsArrayAdapter(getApplicationContext(), R.layout.details_listitem, DetailsList);
		SearchDetails = (ListView) findViewById(R.id.SearchDetails);		
		
		SearchDetails.setAdapter(ResultsAdapter);
		
		// Register the context menu for actions
		registerForContextMenu(SearchDetails);
			
		// Without extras, Line keeps its initial empty string, so SaveLast stores nothing and the
		// list stays empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Line = extras.getString(clsGeneral.PREFS_LINE).trim();
		}
		// Must run after Line is read from the extras; SaveLast skips an empty line.
		SaveLast(Line);
		Item = new clsDetails(Line,"");
	
		// Rows are dispatched by their icon file name: phone and work rows dial, message rows open
		// a text message, and email rows open mail with an empty subject and body.
		SearchDetails.setOnItemClickListener(new OnItemClickListener() {
	        @Override 
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	            final clsDetails item = ResultsAdapter.getItem(position);
	            
	            if (item.resourceId == "phone.jpg") {
	            Call(item.Data);}
	            
	            if (item.resourceId == "message.jpg") {
		            SMS(item.Data);}

	            if (item.resourceId == "email.jpg") {
		            SendMail(item.Data,"","");}

	            if (item.resourceId == "work.jpg") 
	            	          
		            Call(item.Data);
	            	          
	        }
		});
	
		// The adapter is attached above, before AddDetails, so rows show as they are added.
		setTitle(Item.Text);
		AddDetails(Item);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.grid_element_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed row, used to look up its item for the copy action.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.mnuItmCopy:{
                clsDetails Details = ResultsAdapter.getItem(info.position);
                ClipboardManager clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);  
                clipboard.setText(Details.Data);  
                // Confirms the copy by echoing the copied text followed by a fixed suffix.
                Toast.makeText(getBaseContext(),
                        Details.Data+" \ufffd\ufffd\ufffd\ufffd\ufffd ",Toast.LENGTH_SHORT).show();
                break;}
            case R.id.mnuItmToBook:{
        		// Opens the system screen for a new contact; no row data goes with it, so the user
        		// types it in.
        		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        		intent.setType("vnd.android.cursor.dir/raw_contact");
        		startActivity(intent);
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true tells the framework the item was handled; unknown items fall through to
        // the default above.
        return true;
    }
    
	/**
	 * Keeps the ten most recent lines under keys PREFS_LAST plus 0 to 9, newest at 0. A line equal
	 * to the newest stored one (after trimming the stored value) is not added again. Otherwise
	 * each entry moves down one slot, so slot 9's old value is dropped and slot 0 takes the new
	 * line. An equal line further back is not removed, so it can appear twice.
	 */
	void SaveLast(String Line) {
		String str;
		if (!Line.contentEquals("")) {
			SharedPreferences settings = getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);
			str = settings.getString(clsGeneral.PREFS_LAST+String.valueOf(0), "").trim();
			if (!Line.contentEquals(str)) {
				SharedPreferences.Editor editor = settings.edit();
				for (int itm = 9; itm > 0; itm--) {
					// Reads come from the stored settings, not from the pending edits, so each
					// slot gets the value its neighbour had before this call.
					str = settings.getString(clsGeneral.PREFS_LAST+String.valueOf(itm-1), "");
					editor.putString(clsGeneral.PREFS_LAST+String.valueOf(itm), str);
				}
				editor.putString(clsGeneral.PREFS_LAST+String.valueOf(0), Line);
				editor.commit();
			}
		}
	}

	void AddDetails(clsDetails itm) {	
		String[] words = itm.Data.split(clsGeneral.LINE_DELIMITTER);	
		for (String word : words) {
			word = word.trim();
			if (word.contentEquals("")) continue;
			
			if (IsPhone(word)) {
				ResultsAdapter.add(new clsDetails(word,"phone.jpg"));
			}
			
			if (IsCellPhone(word)) {
				ResultsAdapter.add(new clsDetails(word,"phone.jpg"));
			}
			
			if (IsCellPhone(word)) {
				ResultsAdapter.add(new clsDetails(word,"message.jpg"));
			}

			if (IsEmail(word)) {
				ResultsAdapter.add(new clsDetails(word,"email.jpg"));
			}
			
		}
	}

	/**
	 * Accepts only strings IsNumber passes, and then only if they are at most 5 long (e.g. "1234")
	 * or start with 02, 03, 04, 07, 08 or 09. Numbers starting with 05 are left to IsCellPhone.
	 * E.g. "03-123456" is accepted and "0521234567" is not.
	 */
	public static boolean IsPhone(String str){
		
		boolean IsPhone = false; 
		
		if (IsNumber(str)) {		
			
			if (str.length()<=5) IsPhone = true ;
		
			else if (str.startsWith("02")) IsPhone = true; 
			else if (str.startsWith("03")) IsPhone = true;
			else if (str.startsWith("04")) IsPhone = true;
			else if (str.startsWith("07")) IsPhone = true;
			else if (str.startsWith("08")) IsPhone = true;
			else if (str.startsWith("09")) IsPhone = true;
			
		}
		
		return IsPhone; 
	}
	
	/**
	 * Checks only the 05 prefix, not the digits, so "05ab" also counts.
	 */
	public static boolean IsCellPhone(String str) {
		return str.startsWith("05");
	}
	
	/**
	 * Any string containing an '@' counts, e.g. "a@b".
	 */
	public static boolean IsEmail(String str){
		
		if (str.equals("")) return false;
		 
		if (str.indexOf("@") == -1 ) return false ;
		
		return true;
	}

	/**
	 * Every character must be a digit or a hyphen, and a hyphen is allowed only at index 2. E.g.
	 * "03-1234" passes, while "031-234" and "0a1" fail. An empty string passes, since the loop
	 * doesn't run.
	 */
	public static boolean IsNumber(String str) {
	  boolean IsNumber=true;
	  
	  int idx= -1 ;
	  for (char c : str.toCharArray()) {
		  
		  idx++;
		  
		  if (!Character.isDigit(c) && c != '-')
			  IsNumber = false;
		  if (c == '-' && idx != 2)
			  IsNumber = false;
	  
		  if (!IsNumber) {
			  break; }
	  
	   }

	  return IsNumber;
	 }
	
	public void Call(String number) {
		
		try {
		
			// A four-character number gets a leading 9, so "1234" dials "91234".
			if (number.length()==4) number = "9"+number; 
				
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+number));
			startActivity(callIntent);
				
		}
		catch (ActivityNotFoundException activityException) {
			Toast.makeText(this,activityException.getMessage(),Toast.LENGTH_SHORT).show();
		}

	}
	
	private void SMS(String to) {  
	       try {  
	           // The sms: URI opens a messaging app addressed to the number.
	           Intent intent = new Intent(Intent.ACTION_VIEW);  
	           intent.setData(Uri.parse("sms:"+to));  
	           startActivity(intent);  
	       } catch (ActivityNotFoundException e) {  
	           Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
	           return;  
	       }  
	}

	private void SendMail(String adress, String Subject, String Body){
		
		try {
			SharedPreferences settings = getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);
			// The SendType setting, off by default, picks between a direct send intent and a
			// mailto chooser.
			boolean SendTypeChk = settings.getBoolean(clsGeneral.PREFS_SEND_TYPE, false);
		
			if (!SendTypeChk) {
		        
				String[]  s = {adress};
				
			    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, s);
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject);
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Body);
			    emailIntent.setType("text/plain");

		        // Prefer the Gmail app when it is installed
		        PackageManager pm = getPackageManager();
		        // Of the activities that can handle the send intent, the last one whose package
		        // ends in ".gm" or whose activity name contains "gmail" wins. Pinning its class
		        // skips the app chooser; with no match, the system resolves the intent as usual.
		        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		        ResolveInfo best = null;
		        for (final ResolveInfo info : matches)
		            if (info.activityInfo.packageName.endsWith(".gm") || 
		                info.activityInfo.name.toLowerCase(Locale.US).contains("gmail"))
		                best = info;
		        
		        if (best != null)
		            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		        
		        startActivity(emailIntent);
	        
			}
			else {
				
				// The mailto: data limits handlers to mail apps; the address goes in EXTRA_EMAIL
				// rather than in the URI.
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse("mailto:");
				i.setData(data);
				String[] aEmailList = { adress };
				i.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException ex) {
				    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		catch (Exception e) {
			// Any other failure in either branch is logged and shown as a toast instead of ending
			// the activity.
			e.printStackTrace();
			Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
		}		
		
	}
	
	/**
	 * Set from the launching intent in onCreate; empty when no extras were sent.
	 */
	public String Line = ""; 
	
}
