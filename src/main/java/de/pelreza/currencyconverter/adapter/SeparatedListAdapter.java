/*
 * Presents several adapters as one list, with a header before each section. Every positional
 * method walks the sections in order, subtracting each section's size plus one for its header,
 * until the position falls on a header or inside a section's items. View types are offset per
 * section so that types from different adapters never collide. Headers are disabled so they cannot
 * be clicked.
 */
package de.pelreza.currencyconverter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one list, each section led by a header row with its title. Positions
 * count the headers: the first section's header is 0 and its first item 1. getItem gives the
 * section's own item, or the title for a header.
 */
public class SeparatedListAdapter extends BaseAdapter {

	/**
	 * Headers always take view type 0; section types start at 1.
	 */
	private static final int TYPE_HEADER = 0;

	private final ArrayAdapter<String> headers;
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		this(context, android.R.layout.preference_category);
	}

	public SeparatedListAdapter(Context context, int headerLayout) {
		headers = new ArrayAdapter<String>(context, headerLayout);
	}

	public void addSection(String title, Adapter adapter) {
		headers.add(title);
		sections.add(adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter section : sections) {
			// Plus one for the section's header; for example, sections of 2 and 3 items give 7
			// rows.
			count += section.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter section = sections.get(i);
			if (position == 0) {
				return headers.getItem(i);
			}
			if (position <= section.getCount()) {
				return section.getItem(position - 1);
			}
			// For example, with sections of 2 and 3 items, position 4 becomes 1 here and resolves
			// to item 0 of the second section.
			position -= section.getCount() + 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when an earlier section grows or shrinks.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter section : sections) {
			count += section.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_HEADER + 1;
		for (Adapter section : sections) {
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position <= section.getCount()) {
				// For example, if the first section has 2 view types, the second section's types
				// start at 3.
				return type + section.getItemViewType(position - 1);
			}
			position -= section.getCount() + 1;
			type += section.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter section = sections.get(i);
			if (position == 0) {
				return headers.getView(i, convertView, parent);
			}
			if (position <= section.getCount()) {
				// ListView recycles views per view type, and the offsets keep types distinct, so
				// convertView here came from a row of the same section and type.
				return section.getView(position - 1, convertView, parent);
			}
			position -= section.getCount() + 1;
		}
		return null;
	}
}
