package com.cymero.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;

import com.cymero.app.R;

import java.util.List;

/**
 * Rows of a multiple choice list: each row is a box labelled with its Item, checked as the
 * ListView has the row checked.
 */
public class ItemListAdapter extends ArrayAdapter<Item> {

	public ItemListAdapter(Context context, List<Item> items) {
		this(context, R.layout.item, R.id.itemCheckBox, items);
	}

	protected ItemListAdapter(Context context, int rowLayout, int boxId, List<Item> items) {
		super(context, rowLayout, boxId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((Checkable) row).setChecked(((ListView) parent).isItemChecked(position));
		return row;
	}
}
