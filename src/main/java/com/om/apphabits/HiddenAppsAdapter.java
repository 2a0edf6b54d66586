/*
 * Fills list rows with the icon and name of each app in apps whose visible flag is false, and
 * wires each row's toggle to an UnhideCheckedListener. The adapter and that listener share the
 * apps list. getView writes each row's position into the app's zeroCount, and the listener later
 * removes that index from apps and calls notifyDataSetChanged. For that to work, apps must stay in
 * the same order as the rows.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * This adapter shows the hidden apps
 *
 */
public final class HiddenAppsAdapter extends ArrayAdapter {
	Context context;
	ArrayList apps;
	private int layoutId;
	final HiddenActivity activity;

	public HiddenAppsAdapter(HiddenActivity activity, Context context, ArrayList apps) {
		super(context,  R.layout.item_hidden, apps);
		this.activity = activity;
		this.context = context;
		this.layoutId = R.layout.item_hidden;
		this.apps = apps;
	}

	@Override
	public final int getCount() {
		// Counts straight from apps, the same list handed to the superclass.
		return this.apps.size();
	}

	@Override
	public final long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public final View getView(int appPosition, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused when the list offers one; item_hidden is inflated only when
		// there is none.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, parent, false);
		}
		
		if (this.apps != null && this.apps.size() > 0) {
			AppUsageInfo currentApp = (AppUsageInfo) this.apps.get(appPosition);
			currentApp.zeroCount = appPosition;
			if(currentApp!=null && !currentApp.visible){
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				icon.setImageBitmap(currentApp.icon);
				TextView text = (TextView) view.findViewById(R.id.title);
				text.setText(currentApp.appName);
				
				// Button to make the app visible again
				ToggleButton toggle = (ToggleButton) view
						.findViewById(R.id.button_hide);
				toggle.setOnCheckedChangeListener(new UnhideCheckedListener(
						this, currentApp));
			}
		}
		return view;
	}
}
