package com.elmelia.tech.duplicatecontactsremover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.tech.duplicatecontactsremover.R;
import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;
import com.elmelia.tech.duplicatecontactsremover.model.AccountInfo;
import com.elmelia.tech.duplicatecontactsremover.model.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays contacts whose duplicate flag is false; a contact with the flag set stays in the list
 * but is skipped by getCount and getRealPosition.
 */
public class ContactsAdapter extends ArrayAdapter<Contact> {
	private LayoutInflater inflater = null;
	private ArrayList<Contact> contacts = null; // the actual list
	private ArrayList<Contact> allContacts; // copy for filtering use

	// constructor
	public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
		super(context, R.layout.abc_list_dupli_adapter, contacts);

		// set up inflater
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// set up contacts sets
		this.contacts = contacts;
		// Filtering clears and refills the contacts list in place, so the full set is kept in a
		// separate copy taken here.
		allContacts = new ArrayList<Contact>();
		allContacts.addAll(this.contacts);
	}

	// helper functions
	private int countHiddenUpTo(int pos) {
		// Counts hidden (duplicate) contacts at indices 0..pos inclusive in the backing list.
		int ct = 0;
		for (int i = 0; i <= pos; i++)
			if (contacts.get(i).isDuplicate())
				ct++;
		return ct;
	}

	private int countHidden() {
		int ct = 0;
		for (int i = 0; i < contacts.size(); i++)
			if (contacts.get(i).isDuplicate())
				ct++;
		return ct;
	}

	/**
	 * Maps a visible position to a backing index by skipping hidden contacts. Example: with index
	 * 1 hidden, visible 1 maps to backing 2.
	 */
	public int getRealPosition(int pos) {
		int ctr = 0;
		// The bound is recomputed on every pass, and i is decremented when the next index is also
		// hidden, so runs of hidden contacts are skipped.
		for (int i = 0; i < countHiddenUpTo(pos); i++) {
			ctr++;
			if (contacts.get(pos + ctr).isDuplicate())
				i--;
		}
		return pos + ctr;
	}

	public void deselectAll() {
		for (int i = 0; i < contacts.size(); i++)
			contacts.get(i).setDuplicate(false);

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	// filter displayed contacts based on given string
	public void filter(String filterStr) {
		// Filtering and invertSelection share the same duplicate flag, so a filtered view still
		// hides duplicates.
		try {
			if (filterStr != null) {
				contacts.clear();
				// An empty string restores every contact; a null string leaves the list as it is.
				if (filterStr.isEmpty()) {
					contacts.addAll(allContacts);
				} else {
					List<Contact> filterContacts = new ArrayList<Contact>();
					for (Contact contact : allContacts) {
						// The filter is trimmed and matched case-insensitively as a substring of
						// the name; a contact with a null name throws here, and the catch below
						// ends the filter.
						if (contact.getName().toLowerCase().contains(filterStr.toLowerCase().trim())) {
							filterContacts.add(contact);
						}
					}
					contacts.addAll(filterContacts);
				}

				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// hide contacts that are neither locked nor checked, show the rest
	public void invertSelection() {
		// Locked or checked contacts become visible and all others hidden.
		for (int i = 0; i < contacts.size(); i++)
			if (contacts.get(i).isLocked() || contacts.get(i).isChecked())
				contacts.get(i).setDuplicate(false);
			else
				contacts.get(i).setDuplicate(true);

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	// return positions of selected contacts
	public ArrayList<Integer> getSelectedPositions() {
		ArrayList<Integer> ret = new ArrayList<Integer>();

		// Positions are backing-list indices, not visible positions, and include hidden contacts.
		for (int i = 0; i < contacts.size(); i++)
			if (contacts.get(i).isChecked())
				ret.add(i);

		return ret;
	}

	// remove selected contacts
	public void removeSelected() {
		// The iterator's remove is used so the list can shrink while it is being walked;
		// allContacts loses them too, so a later filter cannot bring them back.
		Iterator<Contact> it = contacts.iterator();
		while (it.hasNext()) {
			Contact contact = it.next();
			if (contact.isChecked())
				it.remove();
		}
		for (Iterator<Contact> all = allContacts.iterator(); all.hasNext();)
			if (all.next().isChecked())
				all.remove();

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	// ******************
	// BUILT-IN FUNCTIONS
	// ******************

	// actual number of contacts displayed
	@Override
	public int getCount() {
		// Visible count is the backing size minus the hidden ones, matching getRealPosition.
		return contacts.size() - countHidden();
	}

	// return view of a given position
	@Override
	public View getView(int myPos, View convertView, ViewGroup parent) {
		int pos = getRealPosition(myPos);
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.abc_list_dupli_adapter, parent, false);
		}

		// bind contact in said position
		final Contact c = contacts.get(pos);
		// contact checkbox
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkTextView1);
		// The listener is set before setChecked, so setting the state on a recycled row just
		// writes the same value back to this contact instead of changing an older one.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				c.setChecked(isChecked);
			}
		});

		cb.setChecked(c.isChecked());

		// contact name and value
		TextView cn = (TextView) v.findViewById(R.id.textView1);
		TextView cv = (TextView) v.findViewById(R.id.textView2);

		// If both flags are set, the name-first branch below runs last and wins.
		if (Show_Contacts.contactMode) {
			cn.setText(c.getDisplayName());
			cv.setText(c.getName());
		}

		if (Show_Contacts.nameMode) {
			cn.setText(c.getName());
			cv.setText(c.getDisplayName());
		}

		// contact image
		AccountInfo account = c.getAccount();
		ImageView image = (ImageView) v.findViewById(R.id.imageAccount);
		// Without an account, the row shows no icon rather than a recycled row's previous one.
		if (account != null) {
			image.setImageDrawable(account.getIcon());
		} else {
			image.setImageDrawable(null);
		}

		return v;
	}
}
