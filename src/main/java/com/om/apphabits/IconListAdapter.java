/*
 * Renders a list of IntStringPair entries as rows with an icon taken from code and a title taken
 * from label. The entry at selectedIndex is highlighted with a coloured background and bold text.
 * A row is inflated from R.layout.item_image only when the list offers no view to reuse.
 */
package com.om.apphabits;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class IconListAdapter extends ArrayAdapter {

	private ArrayList items;
	private Context context;
	private int itemLayout;
	/**
	 * The position to highlight; a value outside the list leaves every row plain.
	 */
	private int selectedIndex;

	public IconListAdapter(Context context, ArrayList items, int selectedIndex) {
		super(context, R.layout.item_image, items);
		this.context = context;
		this.itemLayout = R.layout.item_image;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The parent is passed with attachToRoot false, so layout params come from the parent
			// without adding the view to it.
			view = inflater.inflate(itemLayout, parent, false);
		}

		// With a null or empty list, the inflated view is returned unfilled.
		if (items != null && items.size() > 0) {
			IntStringPair group = (IntStringPair) items.get(position);

			if (group != null) {
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				icon.setImageResource(group.code);

                TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(group.label);

				// color the selected element
				view.setBackgroundColor(Color.TRANSPARENT);
				// The background is reset to transparent before this check because rows are
				// reused. Without the reset, a recycled view that once held the selected row would
				// keep its highlight. The title is also set again above, so the bold text does not
				// carry over.
				if (position == selectedIndex) {
					view.setBackgroundColor(0xCC59C3E2);
					title.setText(Html.fromHtml("<b>" + group.label + "</b>"));
				}
			}
		}

		return view;
	}
}
