package com.elmelia.tech.duplicatecontactsremover.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;

/**
 * Holds one postal address row of a contact, with its type, value and label. loadPostalAddresses
 * queries the contacts provider's Data table for the contact's id, keeping only StructuredPostal
 * rows. It reads the three columns of Show_Contacts.postalProjection in order as type, value and
 * label. Value and label go through valueOrDefault with an empty default, and each row is appended
 * to the contact.
 */
public class PostalAddress {
	public int type;
	public String value;
	public String label;
	public PostalAddress(int type, String value, String label) {
		this.type = type;
		this.value = value;
		this.label = label;
	}

	private static Cursor queryPostalAddresses(Context context, long id){
		ContentResolver cr = context.getContentResolver();
		// The id is concatenated as digits and the MIME type quoted as a literal; no selection
		// arguments or sort order are given.
		Cursor addresses = cr.query(ContactsContract.Data.CONTENT_URI,
				Show_Contacts.postalProjection, ContactsContract.Data.CONTACT_ID + " = " + id + " AND "
						+ ContactsContract.Data.MIMETYPE + " = '"
						+ StructuredPostal.CONTENT_ITEM_TYPE + "'", null, null);
		return addresses;
	}

	public static void loadPostalAddresses(Context c, Contact contact) {
		Cursor addresses = queryPostalAddresses(c, contact.getId());
		// When moveToFirst returns false, no addresses are added and only the close below runs.
		if (addresses.moveToFirst()) {
			// Indexes come from the projection names once; a missing column throws
			// IllegalArgumentException.
			final int typeIndex = addresses.getColumnIndexOrThrow(Show_Contacts.postalProjection[0]);
			final int valueIndex = addresses.getColumnIndexOrThrow(Show_Contacts.postalProjection[1]);
			final int labelIndex = addresses.getColumnIndexOrThrow(Show_Contacts.postalProjection[2]);
			// Each cursor row becomes one appended PostalAddress, so rows that repeat in the
			// provider are added again.
			do {
				PostalAddress postalAddress = new PostalAddress(
						addresses.getInt(typeIndex),
						Show_Contacts.valueOrDefault(addresses.getString(valueIndex), ""),
						Show_Contacts.valueOrDefault(addresses.getString(labelIndex), ""));
				contact.addPostalAddress(postalAddress);
			} while (addresses.moveToNext());
		}
		addresses.close();
	}
}
