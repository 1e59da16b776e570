/*
 * Adapts the shared list of AppItem to the apps grid, with one centred TextView per position that
 * shows the app's name.
 */
package com.solo.theme.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solo.theme.model.AppItem;

import java.util.ArrayList;

/**
 * Shows each app's name in a grid cell. It keeps the list it is given, so that pages appended to
 * that list show after notifyDataSetChanged.
 */
public class AppsAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AppItem> items;

	public AppsAdapter(Context context, ArrayList<AppItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id because items carry no stable key, so ids shift if the
		// list is ever reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only when it is a TextView. Padding is in raw pixels (8 at the
		// sides, 48 at top and bottom), so cell height does not scale with density.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 48, 8, 48);
		cell.setText(items.get(position).getName());
		return cell;
	}
}
