/*
 * Robolectric tests for actDetailsSearch. Each test opens the activity with a data line passed
 * under clsGeneral.PREFS_LINE, then checks the title, the list entries built from the line's
 * fields, what taps and long presses start, and the recent-line history kept in shared
 * preferences. The helpers Open, Row, Tap and LongPress drive the list as a user would. Preference
 * changes made mid-test show up in the next row built or the next tap, so the order of steps
 * inside a test matters.
 */
package com.solviro.AMPhone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class actDetailsSearchTest {

	/**
	 * Holds a name, a landline, an empty field, a cell number, a four-digit number and an email.
	 * The title test expects the fields joined by spaces, so the empty field leaves a double
	 * space.
	 */
	static final String LINE = "Dan Cohen,03-1234567,,0501234567,1234,dan@mail.example";

	SharedPreferences Prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * visible() attaches the window so the list lays out its children, which LongPress reaches
	 * through getChildAt.
	 */
	actDetailsSearch Open(String Line) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), actDetailsSearch.class);
		intent.putExtra(clsGeneral.PREFS_LINE, Line);
		return Robolectric.buildActivity(actDetailsSearch.class, intent).setup().visible().get();
	}

	/**
	 * Passing no convertView makes the adapter build a fresh row, so the row reflects the
	 * preferences at the moment of the call; the background check relies on this.
	 */
	View Row(actDetailsSearch act, int position) {
		ListView list = (ListView) act.findViewById(R.id.SearchDetails);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns the next activity the click started as recorded by Robolectric, or null if the click
	 * started none.
	 */
	Intent Tap(actDetailsSearch act, int position) {
		ListView list = (ListView) act.findViewById(R.id.SearchDetails);
		list.performItemClick(Row(act, position), position, position);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void ShowsOneEntryPerActionWithIconAndBackground() {
		actDetailsSearch act = Open(LINE);
		assertEquals("Dan Cohen 03-1234567  0501234567 1234 dan@mail.example", act.getTitle().toString());

		// Traced from LINE: the name and the empty field give no entry, the cell number gives two
		// (call and message), and each other field gives one, so five entries in all.
		String[][] expected = { { "03-1234567", "phone.jpg" }, { "0501234567", "phone.jpg" },
				{ "0501234567", "message.jpg" }, { "1234", "phone.jpg" }, { "dan@mail.example", "email.jpg" } };
		assertEquals(expected.length, act.ResultsAdapter.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], act.ResultsAdapter.getItem(i).Data);
			assertEquals(expected[i][1], act.ResultsAdapter.getItem(i).resourceId);
			View row = Row(act, i);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.data)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.message_icon)).getDrawable());
			assertFalse(row.getBackground() instanceof ColorDrawable);
		}

		// After this flag is set, a newly built row gets an opaque black ColorDrawable instead of
		// its default background.
		Prefs().edit().putBoolean(clsGeneral.PREFS_BACKGROUND, true).commit();
		assertEquals(0xFF000000, ((ColorDrawable) Row(act, 0).getBackground()).getColor());
	}

	@Test
	public void KeepsRecentLinesWithoutCopies() {
		// The newest line goes to last0 and older ones move down; reopening B adds no copy, so
		// only two slots are filled and last2 stays empty.
		Open("A,031111111");
		Open("B,032222222");
		Open("B,032222222");
		assertEquals("B,032222222", Prefs().getString("last0", ""));
		assertEquals("A,031111111", Prefs().getString("last1", ""));
		assertEquals("", Prefs().getString("last2", ""));
	}

	@Test
	public void TapCallsTextsAndMails() {
		actDetailsSearch act = Open(LINE);
		Intent call = Tap(act, 0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial URI keeps the number as shown, dash included.
		assertEquals("tel:03-1234567", call.getDataString());
		assertEquals("sms:0501234567", Tap(act, 2).getDataString());
		// Row 3 holds "1234", and the test expects it to be dialled with a leading 9.
		assertEquals("tel:91234", Tap(act, 3).getDataString());

		Intent mail = Tap(act, 4);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "dan@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With this flag set, email goes through a chooser that wraps a mailto: send intent
		// carrying the same recipient.
		Prefs().edit().putBoolean(clsGeneral.PREFS_SEND_TYPE, true).commit();
		Intent chooser = Tap(act, 4);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", inner.getDataString());
		assertArrayEquals(new String[] { "dan@mail.example" }, inner.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/**
	 * Under Robolectric the context menu appears as an AlertDialog, so the item is picked by its
	 * index in the latest dialog.
	 */
	void LongPress(actDetailsSearch act, int position, int item) {
		ListView list = (ListView) act.findViewById(R.id.SearchDetails);
		list.showContextMenuForChild(list.getChildAt(position));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void LongPressCopiesOrAddsToContacts() {
		actDetailsSearch act = Open(LINE);
		// Item 0 copies the row's data to the clipboard and shows a toast that begins with it;
		// item 1 on the phone row starts a raw-contact insert.
		LongPress(act, 4, 0);
		ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("dan@mail.example", clipboard.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("dan@mail.example"));

		LongPress(act, 0, 1);
		Intent insert = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("vnd.android.cursor.dir/raw_contact", insert.getType());
	}

	@Test
	public void RecognisesPhoneCellAndEmailWords() {
		// These cases fix the rules: an empty word counts as a number, a dash after two characters
		// is accepted but one after three is not, and letters are rejected.
		assertTrue(actDetailsSearch.IsNumber("03-1234567"));
		assertTrue(actDetailsSearch.IsNumber(""));
		assertFalse(actDetailsSearch.IsNumber("031-234567"));
		assertFalse(actDetailsSearch.IsNumber("03a"));

		// A five-digit number and an 09- number count as phones, while 06 with five more digits
		// does not; IsCellPhone looks only at the 05 prefix, so "05abc" passes.
		assertTrue(actDetailsSearch.IsPhone("12345"));
		assertTrue(actDetailsSearch.IsPhone("09-1234567"));
		assertFalse(actDetailsSearch.IsPhone("0612345"));
		assertFalse(actDetailsSearch.IsPhone("Dan"));

		assertTrue(actDetailsSearch.IsCellPhone("05abc"));
		assertFalse(actDetailsSearch.IsCellPhone("0312345"));

		// A word needs an @ to count as an email; an empty word does not.
		assertTrue(actDetailsSearch.IsEmail("a@b"));
		assertFalse(actDetailsSearch.IsEmail("ab"));
		assertFalse(actDetailsSearch.IsEmail(""));
	}
}
