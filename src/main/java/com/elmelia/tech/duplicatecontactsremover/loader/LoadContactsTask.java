package com.elmelia.tech.duplicatecontactsremover.loader;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;
import com.elmelia.tech.duplicatecontactsremover.model.AccountInfo;
import com.elmelia.tech.duplicatecontactsremover.model.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * Loads the phone contacts for the Show_Contacts that creates it and marks the duplicates of its
 * mode: in each group the first contact is locked and the others are checked for removal.
 * resultCode is the number found; 0 makes DuplicateOkListener close the screen.
 */
public class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
	public static int resultCode = 0;
	private Show_Contacts activity;
	private ProgressDialog progressDialog;
	private int duplicateCount;

	public LoadContactsTask(Show_Contacts activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = activity.showProgress("Loading", "Looking for duplicate contacts...");
	}

	@Override
	protected ArrayList<Contact> doInBackground(Void... params) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		HashMap<Long, Contact> contactsById = new HashMap<Long, Contact>();
		AccountInfo phoneAccount = Show_Contacts.contactSources.get(AccountInfo.joinKey("PHONE", "com.android.localphone"));
		Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				Show_Contacts.contactProjection, ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { Phone.CONTENT_ITEM_TYPE }, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		// Columns in contactProjection order: id, name, type, label, number, lookup key, account
		// name and account type.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String number = Show_Contacts.valueOrDefault(cursor.getString(4), "");
			String sourceLabel = number.replaceAll("[\\s\\-.()]", "");
			Contact contact = contactsById.get(id);
			if (contact == null) {
				AccountInfo account = Show_Contacts.contactSources.get(AccountInfo.joinKey(cursor.getString(6), cursor.getString(7)));
				contact = new Contact(id, Show_Contacts.valueOrDefault(cursor.getString(1), number), cursor.getInt(2),
						number, sourceLabel, cursor.getString(5), account == null ? phoneAccount : account);
				contactsById.put(id, contact);
				contacts.add(contact);
			} else {
				contact.addSource(cursor.getInt(2), number, sourceLabel);
			}
		}
		cursor.close();
		markDuplicates(contacts);
		return contacts;
	}

	/**
	 * A contact is a duplicate of the first earlier contact that it shares a key with: one of its
	 * number keys in number mode, its trimmed lower-case name in name mode.
	 */
	private void markDuplicates(ArrayList<Contact> contacts) {
		HashMap<String, Contact> firstByKey = new HashMap<String, Contact>();
		duplicateCount = 0;
		for (Contact contact : contacts) {
			Collection<String> keys = Show_Contacts.nameMode
					? Collections.singleton(contact.getName().trim().toLowerCase()) : contact.getSources();
			Contact first = null;
			for (String key : keys)
				if (first == null)
					first = firstByKey.get(key);
			if (first != null) {
				first.setLocked(true);
				contact.setChecked(true);
				duplicateCount++;
			} else {
				for (String key : keys)
					firstByKey.put(key, contact);
			}
		}
		Show_Contacts.duplicatesFound = duplicateCount > 0;
	}

	@Override
	protected void onPostExecute(ArrayList<Contact> contacts) {
		progressDialog.dismiss();
		activity.setContacts(contacts);
		resultCode = duplicateCount;
		if (Show_Contacts.duplicatesFound) {
			activity.hideCheckboxes();
			activity.showDuplicateDialog("Duplicates Found", duplicateCount + " duplicate contacts found and checked for removal.");
		} else {
			activity.showDuplicateDialog("No Duplicates", "No duplicate contacts were found.");
		}
	}
}
