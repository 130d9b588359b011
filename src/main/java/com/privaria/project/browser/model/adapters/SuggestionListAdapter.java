/*
 * Shows a list of strings in the platform's one-line list row, one row per entry, in list order.
 */
package com.privaria.project.browser.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per suggestion (the phrases a voice search heard).
 */
public class SuggestionListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Kept by reference, so changes to the list appear after notifyDataSetChanged.
	 */
	private final ArrayList<String> suggestions;

	public SuggestionListAdapter(Context context, ArrayList<String> suggestions) {
		this.context = context;
		this.suggestions = suggestions;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the items have no key of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. The platform row is itself
			// a TextView, which the cast below relies on.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(suggestions.get(position));
		return convertView;
	}
}
