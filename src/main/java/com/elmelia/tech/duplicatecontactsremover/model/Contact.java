/*
 * Holds one contact: its id, name, lookup key and owning account, phone sources keyed by label,
 * and lists of emails and postal addresses. It also carries three UI flags: checked, duplicate and
 * locked. All three start false and are changed only through their setters. The constructor seeds
 * one source, and addSource adds more without replacing any. The Email and PostalAddress loaders
 * append rows to the two lists.
 */
package com.elmelia.tech.duplicatecontactsremover.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Contact {
	private long id;
	private String name;
	/**
	 * Keyed by source label, so each label keeps only one type and number.
	 */
	private HashMap<String, ContactSource> sources; // catalog of info sources
	private String lookupKey; // lookup key
	private boolean checked;
	private ArrayList<PostalAddress> postalAddresses;
	private ArrayList<Email> emails;
	private boolean duplicate;
	private boolean locked;
	private AccountInfo account;

	public Contact(long id, String initName, int sourceType, String sourceNum,
			String sourceLabel, String lookupKey, AccountInfo account) {
		this.postalAddresses = new ArrayList<PostalAddress>();
		this.sources = new HashMap<String, ContactSource>();
		this.emails = new ArrayList<Email>();
		this.id = id;
		this.name = initName;
		// A contact always starts with exactly one source, the one it was created from.
		this.sources.put(sourceLabel, new ContactSource(sourceType, sourceNum,
				sourceLabel));

		this.checked = false;
		this.duplicate = false;
		this.locked = false;
		this.lookupKey = lookupKey;
		this.account = account;
	}

	public long getId(){
		return id;
	}

	/**
	 * An existing label keeps its first type and number; for example, a second "Mobile" source
	 * with another number is ignored.
	 */
	public void addSource(int sourceType, String sourceNum, String sourceLabel) {
		if (!sources.containsKey(sourceLabel)) {
			sources.put(sourceLabel, new ContactSource(sourceType, sourceNum,
					sourceLabel));
		}
	}

	public void addPostalAddress(PostalAddress postalAddress) {
		postalAddresses.add(postalAddress);
	}

	public void addEmail(Email email) {
		emails.add(email);
	}

	public void setDuplicate(boolean d) {
		duplicate = d;
	}

	public String getName() {
		return name;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Returns the first label in HashMap iteration order, which is unspecified, so with several
	 * sources it need not be the first one added; it returns "" only when there are no sources.
	 */
	public String getDisplayName() {
		String ret = "";
		Iterator<String> it = getSources().iterator();
		if (it.hasNext())
			ret += it.next();
		return ret;
	}

	// ***********
	// ACCESSORS
	// ***********

	public Set<String> getSources() {
		// The key set is a live view of the map, so later addSource calls show up in it.
		return sources.keySet();
	}

	public Collection<ContactSource> getSourceValues() {
		return sources.values();
	}

	/**
	 * The internal list itself is returned, so changes by callers alter this contact.
	 */
	public ArrayList<Email> getEmails() {
		return emails;
	}

	public ArrayList<PostalAddress> getPostalAddresses() {
		return postalAddresses;
	}

	public AccountInfo getAccount() {
		return account;
	}

	public boolean isDuplicate() {
		return this.duplicate;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isChecked() {
		return this.checked;
	}
}
