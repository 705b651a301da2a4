package com.elmelia.tech.duplicatecontactsremover.model;

/**
 * One phone number of a contact; the label is the key the contact files it under.
 */
public class ContactSource {
	public int type;
	public String number;
	public String label;
	public ContactSource(int type, String number, String label) {
		this.type = type;
		this.number = number;
		this.label = label;
	}
}
