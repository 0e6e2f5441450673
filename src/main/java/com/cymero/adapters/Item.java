package com.cymero.adapters;

/**
 * One answer option of a choice list: its position, the label shown and the value sent.
 */
public class Item {
	private final int id;
	private final String label;
	private final String value;

	public Item(int id, String label, String value) {
		this.id = id;
		this.label = label;
		this.value = value;
	}

	public int getId() {
		return id;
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
