/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, both included, where
 * index i shows minValue + i, formatted when a format is given. For example, min 1, max 12 and
 * format %02d give a count of 12, and index 0 shows 01.
 */
package org.cymero.picker.adapters;

import android.content.Context;

/**
 * The numbers from min to max, each written with the format.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
