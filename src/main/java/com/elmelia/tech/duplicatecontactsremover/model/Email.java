/*
 * Holds one email row of a contact, with its type, address and label. loadEmails queries the
 * contacts provider's Data table for the contact's id, keeping only rows with the email MIME type.
 * It reads the three columns of Show_Contacts.emailProjection in order as type, address and label.
 * Address and label go through valueOrDefault with an empty default.
 */
package com.elmelia.tech.duplicatecontactsremover.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;

public class Email {
	public int type;
	public String address;
	public String label;
	public Email(int type, String address, String label) {
		this.type = type;
		this.address = address;
		this.label = label;
	}

	private static Cursor queryEmails(Context context, long id){
		ContentResolver cr = context.getContentResolver();
		// The id is a long, so the concatenated selection holds only digits there; the MIME type
		// is quoted as a string literal, and the null sort order leaves row order to the provider.
		Cursor emails = cr.query(
				ContactsContract.Data.CONTENT_URI, Show_Contacts.emailProjection,
				ContactsContract.Data.CONTACT_ID + " = " + id + " AND "
						+ ContactsContract.Data.MIMETYPE + " = '"
						+ ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'", null, null);
		return emails;
	}

	public static void loadEmails(Context c, Contact contact) {
		Cursor emails = queryEmails(c, contact.getId());
		// An empty cursor adds no emails, and the cursor is still closed below.
		if (emails.moveToFirst()) {
			// Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
			// projection column is absent.
			final int typeIndex = emails.getColumnIndexOrThrow(Show_Contacts.emailProjection[0]);
			final int addressIndex = emails.getColumnIndexOrThrow(Show_Contacts.emailProjection[1]);
			final int labelIndex = emails.getColumnIndexOrThrow(Show_Contacts.emailProjection[2]);
			do {
				Email email = new Email(emails.getInt(typeIndex),
						Show_Contacts.valueOrDefault(emails.getString(addressIndex), ""),
						Show_Contacts.valueOrDefault(emails.getString(labelIndex), ""));
				contact.addEmail(email);
			} while (emails.moveToNext());
		}
		// Reached whether or not any rows were found.
		emails.close();
	}
}
