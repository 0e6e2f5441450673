/*
 * Supplies a wheel with one item per array element, where index i shows the toString of element i
 * and the count is the array length.
 */
package org.cymero.picker.adapters;

import android.content.Context;

/**
 * The items of an array, each shown as its text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
