/*
 * Runs in the background over the positions the adapter has selected. For each one it loads the
 * contact's emails and postal addresses, appends one vCard to the backup file, flushes it, then
 * deletes the contact by its lookup key. Progress counts deleted contacts, and the final count
 * reaches the dialog after the adapter drops the selected rows.
 */
package com.elmelia.tech.duplicatecontactsremover.task;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;
import com.elmelia.tech.duplicatecontactsremover.model.Contact;
import com.elmelia.tech.duplicatecontactsremover.model.ContactSource;
import com.elmelia.tech.duplicatecontactsremover.model.Email;
import com.elmelia.tech.duplicatecontactsremover.model.PostalAddress;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Saves each checked contact of the Show_Contacts that creates it to a new vCard file, then
 * deletes it from the contacts provider. A contact is deleted only after it has been written.
 */
public class RemoveDuplicatesTask extends AsyncTask<Void, Integer, Integer> {
	private Show_Contacts activity;
	private ProgressDialog progressDialog;
	private ArrayList<Integer> positions;
	private String backupFile;

	public RemoveDuplicatesTask(Show_Contacts activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Read on the UI thread before doInBackground starts; its size also sets the progress
		// maximum.
		positions = activity.getAdapter().getSelectedPositions();
		backupFile = Show_Contacts.backupFilePath(true);
		progressDialog = activity.showProgress("Removing", "Saving and removing " + positions.size() + " contacts...");
		progressDialog.setMax(positions.size());
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int removed = 0;
		// Opened in append mode, so cards go after anything the file already holds; the try closes
		// the writer even when a write fails.
		try (Writer writer = new FileWriter(backupFile, true)) {
			for (int position : positions) {
				Contact contact = activity.getContact(position);
				Email.loadEmails(activity, contact);
				PostalAddress.loadPostalAddresses(activity, contact);
				writer.write(toVCard(contact));
				// Flushing before the delete puts the card in the file before the contact is gone.
				// An IOException leaves the loop, and the contacts deleted up to then are the
				// count returned.
				writer.flush();
				activity.getContentResolver().delete(
						Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.getLookupKey()), null, null);
				// The running count drives the progress bar up to positions.size(); for example,
				// it is 3 after the third contact.
				publishProgress(++removed);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return removed;
	}

	/** One vCard 3.0 entry: N from the structured name row, FN, then each number, email and address. */
	private String toVCard(Contact contact) {
		// These stay empty when the contact has no structured name row, which gives the line
		// N:;;;;.
		String given = "", family = "";
		Cursor names = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, Show_Contacts.nameProjection,
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(contact.getId()), StructuredName.CONTENT_ITEM_TYPE }, null);
		// nameProjection order: given name, family name, display name.
		if (names.moveToFirst()) {
			given = Show_Contacts.valueOrDefault(names.getString(0), "");
			family = Show_Contacts.valueOrDefault(names.getString(1), "");
		}
		names.close();
		StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
		// Family name first, then given: Smith and Robert give N:Smith;Robert;;;.
		card.append("N:").append(escape(family)).append(';').append(escape(given)).append(";;;\r\n");
		card.append("FN:").append(escape(contact.getName())).append("\r\n");
		for (ContactSource source : contact.getSourceValues())
			card.append("TEL:").append(escape(source.number)).append("\r\n");
		for (Email email : contact.getEmails())
			card.append("EMAIL:").append(escape(email.address)).append("\r\n");
		for (PostalAddress address : contact.getPostalAddresses())
			card.append("ADR:;;").append(escape(address.value)).append(";;;;\r\n");
		return card.append("END:VCARD\r\n").toString();
	}

	/**
	 * Backslashes are doubled first so the ones added for semicolons, commas and newlines are not
	 * doubled again; a;b becomes a\;b.
	 */
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Integer removed) {
		progressDialog.dismiss();
		activity.getAdapter().removeSelected();
		activity.restoreList();
		activity.showDuplicateDialog("Duplicates Removed", removed + " contacts removed. A backup is saved in " + backupFile);
	}
}
