package com.elmelia.tech.duplicatecontactsremover.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;

public class PostalAddress {
	public int type;
	public String value;
	public String label;
	public PostalAddress(int type, String value, String label) {
		this.type = type;
		this.value = value;
		this.label = label;
	}

	/**
	 * The id is inserted straight into the selection string; the MIME type limits rows to
	 * structured postal data.
	 */
	private static Cursor queryPostalAddresses(Context context, long id){
		ContentResolver cr = context.getContentResolver();
		Cursor phones = cr.query(ContactsContract.Data.CONTENT_URI,
				Show_Contacts.postalProjection, ContactsContract.Data.CONTACT_ID + " = " + id + " AND "
						+ ContactsContract.Data.MIMETYPE + " = '"
						+ StructuredPostal.CONTENT_ITEM_TYPE + "'", null, null);
		return phones;
	}

	public static void loadPostalAddresses(Context c, Contact contact) {
		Cursor phones = queryPostalAddresses(c, contact.getId());
		if (phones.moveToFirst()) {
			// Column indices are read once, in the projection order type, value, label.
			final int typeIndex = phones.getColumnIndexOrThrow(Show_Contacts.postalProjection[0]);
			final int valueIndex = phones.getColumnIndexOrThrow(Show_Contacts.postalProjection[1]);
			final int labelIndex = phones.getColumnIndexOrThrow(Show_Contacts.postalProjection[2]);
			do {
				PostalAddress PostalAddress = new PostalAddress(
						phones.getInt(typeIndex),
						Show_Contacts.valueOrDefault(phones.getString(valueIndex), ""),
						Show_Contacts.valueOrDefault(phones.getString(labelIndex), ""));
				contact.addPostalAddress(PostalAddress);
			} while (phones.moveToNext());
		}
		// The cursor is closed after the loop, even when there are no rows.
		phones.close();
	}
}
