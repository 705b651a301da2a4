/*
 * Tests Show_Contacts end to end against the ContactsProvider class registered under the contacts
 * authority. Tests insert raw data rows, open the list from a main-screen row as a user would, and
 * check which contacts are shown, checked, locked or deleted and what the dialogs say. setUp makes
 * AsyncTasks run their background work inline, so loading and removal are done once the main
 * looper idles. Helpers read the shown names, build a row view, type into the search view and
 * answer the delete dialog.
 */
package com.elmelia.tech.duplicatecontactsremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AuthenticatorDescription;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.providers.contacts.ContactsProvider;
import com.google.android.gms.ads.AdView;
import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;
import com.elmelia.tech.duplicatecontactsremover.adapter.ContactsAdapter;
import com.elmelia.tech.duplicatecontactsremover.model.AccountInfo;
import com.elmelia.tech.duplicatecontactsremover.model.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowContactsTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Registered before any activity starts so the load query reaches it; each test then adds
		// its own rows.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// doInBackground runs on the calling thread and onPostExecute is posted to the main
		// looper, so one idle finishes a task.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		MainActivityTest.grantContacts();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private void row(long id, String name, String mimetype, String data1, String data2, String data3) {
		ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, id);
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		// All rows of one id share the lookup key lookup<id>, so deleting a contact by that key
		// removes its phone, name, email and address rows together.
		values.put(Data.LOOKUP_KEY, "lookup" + id);
		values.put(Data.MIMETYPE, mimetype);
		// DATA1 to DATA3 carry the number, type and label for phone rows, and the display, given
		// and family name for structured name rows.
		values.put(Data.DATA1, data1);
		values.put(Data.DATA2, data2);
		values.put(Data.DATA3, data3);
		resolver.insert(Data.CONTENT_URI, values);
	}

	private void phone(long id, String name, String number) {
		row(id, name, Phone.CONTENT_ITEM_TYPE, number, String.valueOf(Phone.TYPE_MOBILE), null);
	}

	/** Opens the list from the main screen's row, as the user does, and lets the load finish. */
	private Show_Contacts open(int rowId) {
		Show_Contacts list = Robolectric.buildActivity(Show_Contacts.class, MainActivityTest.tapRow(rowId)).setup().get();
		// Runs the load's posted onPostExecute, which fills the list and shows the result dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The names of the rows the list shows, in order. */
	private List<String> shown(Show_Contacts list) {
		ContactsAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.getItem(adapter.getRealPosition(i)).getName());
		return names;
	}

	private View rowView(Show_Contacts list, int position) {
		// A null convertView makes the adapter build a fresh row.
		return list.getAdapter().getView(position, null, (ListView) list.findViewById(R.id.myListView));
	}

	private String dialogText(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
	}

	private void search(Show_Contacts list, String text) {
		Toolbar toolbar = list.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
	}

	/** Confirms or cancels the delete dialog from the menu. */
	private void delete(Show_Contacts list, int buttonId) {
		shadowOf(list).clickMenuItem(R.id.delete);
		// R.id.yes confirms and starts removal; R.id.no only dismisses.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
		// Lets the removal's onPostExecute run before the test reads the provider or the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int rowsOf(long id) {
		try (Cursor rows = resolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ?",
				new String[] { String.valueOf(id) }, null)) {
			// Zero once the contact has been deleted.
			return rows.getCount();
		}
	}

	@Test
	public void numberModeFindsContactsSharingANumber() {
		// 555-1234 and (555) 12.34 both strip to 5551234, so Robert, sorted after Bob, is the one
		// duplicate; Ann and Zed share nothing and are hidden. Positions follow name order: 0 Ann,
		// 1 Bob, 2 Robert.
		phone(1, "Ann", "111");
		phone(2, "Bob", "555-1234");
		phone(3, "Robert", "(555) 12.34");
		phone(4, "Zed", "999");
		Show_Contacts list = open(R.id.contact_number);

		assertEquals(Arrays.asList("Bob", "Robert"), shown(list));
		Contact kept = list.getContact(1), duplicate = list.getContact(2);
		assertTrue(kept.isLocked());
		assertFalse(kept.isChecked());
		assertTrue(duplicate.isChecked());
		assertFalse(list.getContact(0).isChecked());
		assertEquals("Duplicates Found", dialogText(R.id.alert_title));
		assertTrue(dialogText(R.id.alert_msg).startsWith("1 "));

		View row = rowView(list, 0);
		// In number mode the row's first text is the stripped number key and the second is the
		// name; with no account columns the contact falls back to the phone account, whose icon is
		// set.
		assertEquals("5551234", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Bob", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imageAccount)).getDrawable());
	}

	@Test
	public void nameModeFindsContactsSharingAName() {
		phone(1, "Ann", "111");
		// 'ann ' trims and lower-cases to ann, the same key as Ann. SQLite's default binary sort
		// puts upper case first, giving Ann, Bob, 'ann ', so position 2 is the checked one.
		phone(2, "ann ", "222");
		phone(3, "Bob", "333");
		Show_Contacts list = open(R.id.contact_name);

		assertEquals(Arrays.asList("Ann", "ann "), shown(list));
		assertTrue(list.getContact(2).isChecked());
		assertFalse(list.getContact(0).isChecked());
		assertEquals("Ann", ((TextView) rowView(list, 0).findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void noDuplicatesDialogOkClosesTheList() {
		phone(1, "Ann", "111");
		phone(2, "Bob", "222");
		Show_Contacts list = open(R.id.contact_number);

		assertEquals("No Duplicates", dialogText(R.id.alert_title));
		// With no duplicates, the OK button closes the list.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void listShowsBannerAndToolbarArrowCloses() {
		// The list opens even with an empty provider.
		Show_Contacts list = open(R.id.contact_number);
		assertTrue(((ViewGroup) list.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
		Toolbar toolbar = list.findViewById(R.id.toolbar);
		// The toolbar's navigation arrow is its ImageButton child.
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void tappingARowOpensItsContactPastHiddenRows() {
		phone(1, "Ann", "111");
		phone(2, "Bob", "555");
		phone(3, "Bobby", "555");
		Show_Contacts list = open(R.id.contact_number);

		ListView listView = list.findViewById(R.id.myListView);
		// Ann is hidden, so shown row 1 is Bobby with id 3, not Bob.
		listView.performItemClick(null, 1, 0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 3), view.getData());
	}

	@Test
	public void searchNarrowsTheListByName() {
		phone(1, "Bob", "555");
		phone(2, "Robert", "555");
		phone(3, "Carl", "777");
		phone(4, "Carla", "777");
		Show_Contacts list = open(R.id.contact_number);

		// The search matches part of the name regardless of case, and an empty query shows all
		// four duplicates again.
		search(list, "carl");
		assertEquals(Arrays.asList("Carl", "Carla"), shown(list));
		search(list, "");
		assertEquals(4, shown(list).size());
	}

	@Test
	public void accountInfoRules() {
		AuthenticatorDescription other = new AuthenticatorDescription("com.example.other", "com.example", 0, 0, 0, 0);
		AuthenticatorDescription mail = new AuthenticatorDescription("com.example.mail", "com.example", 0, 0, 0, 0);
		AuthenticatorDescription[] descriptions = { other, mail };
		// findDescription matches on the description type and returns null when none has it;
		// getKey joins account name and type with a plus sign, and a null description gives the
		// local phone type.
		assertSame(mail, AccountInfo.findDescription("com.example.mail", descriptions));
		assertNull(AccountInfo.findDescription("com.example.none", descriptions));
		assertEquals("PHONE+com.android.localphone",
				AccountInfo.getKey(new AccountInfo(RuntimeEnvironment.getApplication(), "PHONE", null)));
		assertEquals("me+com.example.mail", AccountInfo.getKey(new AccountInfo(RuntimeEnvironment.getApplication(), "me", mail)));
	}

	@Test
	public void deleteBacksUpAndRemovesTheCheckedContacts() throws Exception {
		// 555 1234 and 555-1234 share the key 5551234, so Bob is kept and Robert is checked; Carl
		// keeps 999 and Carla is checked. Robert's second number, 777, joins the same contact as
		// another source.
		phone(1, "Bob", "555 1234");
		row(1, "Bob", StructuredName.CONTENT_ITEM_TYPE, "Bob Jones", "Bob", "Jones");
		phone(2, "Robert", "555-1234");
		phone(2, "Robert", "777");
		row(2, "Robert", StructuredName.CONTENT_ITEM_TYPE, "Robert Smith", "Robert", "Smith");
		row(2, "Robert", Email.CONTENT_ITEM_TYPE, "robert@example.com", "1", null);
		row(2, "Robert", StructuredPostal.CONTENT_ITEM_TYPE, "1 Main St, Springfield", "1", null);
		phone(3, "Carl", "999");
		phone(4, "Carla", "999");
		Show_Contacts list = open(R.id.contact_number);

		delete(list, R.id.yes);
		// Every row of Robert and Carla is gone, email and address included, while Bob's phone and
		// name rows stay.
		assertEquals(0, rowsOf(2));
		assertEquals(0, rowsOf(4));
		assertEquals(2, rowsOf(1));
		File backup = new File(Environment.getExternalStorageDirectory(), "0000_deleted.vcf");
		String card = new String(Files.readAllBytes(backup.toPath()), "UTF-8");
		// Robert's card takes N from his structured name row, keeps both numbers as typed and
		// escapes the comma in the address; Carla's card follows it.
		for (String line : new String[] { "BEGIN:VCARD", "VERSION:3.0", "N:Smith;Robert;;;", "FN:Robert", "TEL:555-1234",
				"TEL:777", "EMAIL:robert@example.com", "ADR:;;1 Main St\\, Springfield;;;;", "END:VCARD", "FN:Carla" })
			assertTrue(line, card.contains(line + "\r\n"));
		assertFalse(card.contains("Bob"));
		assertTrue(dialogText(R.id.alert_msg).contains(backup.getPath()));
		// The kept contacts stay listed, and the deleted one can no longer be found by search.
		assertEquals(Arrays.asList("Bob", "Carl"), shown(list));

		search(list, "robert");
		assertEquals(0, shown(list).size());
	}

	@Test
	public void uncheckedDuplicateIsKept() {
		phone(1, "Bob", "555");
		phone(2, "Rob", "555");
		phone(3, "Robert", "555");
		Show_Contacts list = open(R.id.contact_number);

		// Unchecking Rob, shown row 1, leaves only Robert to be removed.
		rowView(list, 1).findViewById(R.id.checkTextView1).performClick();
		delete(list, R.id.yes);
		assertEquals(1, rowsOf(2));
		assertEquals(0, rowsOf(3));
		assertEquals(Arrays.asList("Bob", "Rob"), shown(list));
	}

	@Test
	public void deleteNoDismissesAndDeletesNothing() {
		phone(1, "Bob", "555");
		phone(2, "Robert", "555");
		Show_Contacts list = open(R.id.contact_number);

		delete(list, R.id.no);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, rowsOf(2));
		// Cancelling writes no backup file.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "0000_deleted.vcf").exists());
	}
}
