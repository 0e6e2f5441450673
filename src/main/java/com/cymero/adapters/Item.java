package com.cymero.adapters;

/**
 * One answer option of a choice list: the label shown and the value sent. The id is the row's
 * position, which the list itself keeps.
 */
public class Item {
	private final String label;
	private final String value;

	public Item(int id, String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getValues() {
		return value;
	}

	/** The label, which the list rows show. */
	@Override
	public String toString() {
		return label;
	}
}
