package com.cymero.adapters;

import android.content.Context;

import com.cymero.app.R;

import java.util.List;

/**
 * Rows of a single choice list: a radio box labelled with its Item.
 */
public class SingleListAdapter extends ItemListAdapter {

	public SingleListAdapter(Context context, List<Item> items) {
		super(context, R.layout.single_choice_items, R.id.singleitemCheckBox, items);
	}
}
