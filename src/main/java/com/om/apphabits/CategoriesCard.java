/*
 * Builds a card that lists category usage. The constructor turns the per-category percent and
 * seconds arrays into CategoryUsage items, keeps only categories above the threshold, and sorts
 * them with CategoryUsageComparator. b(View) then sets the subtitle, adds rows for at most the
 * first five items to the list layout, and hooks the share button to CategoriesShareListener. Both
 * arrays are indexed by category number, so each needs at least cr.getCount() entries.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fima.cardsui.a.h;

import java.util.ArrayList;
import java.util.Collections;

public final class CategoriesCard extends h {

	private DeviceIdentity identity = DeviceIdentity.getInstance();

	// the tracker for analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	// the categories to show
	private ProfileCategoryAdapter adapter = new ProfileCategoryAdapter();
	private ArrayList<CategoryUsage> items = new ArrayList<CategoryUsage>();

	private int layoutId;
	private String subtitle;

	public CategoriesCard(String subtitle, double percent[], double totalSec[]) {
		super();

		// remember the data
		this.subtitle = subtitle;
		this.layoutId = R.layout.card_categories_myprofile;

		// process the category data
		final CategoryRepository cr = CategoryRepository.getInstance();
		// The loop starts at 1, so repository category 0 never becomes an item; percent and
		// totalSec are read at the same index.
		for (int i = 1; i < cr.getCount(); i++) {
			// keep only categories with usage over 0.05%
			if (percent[i] > 0.05) {
				items.add(new CategoryUsage(adapter, cr.getIconId(i), cr.getTitle(i), percent[i], totalSec[i]));
			}
		}
		Collections.sort(items,new CategoryUsageComparator(adapter));
	}

	@Override
	protected int b() {
		return layoutId;
	}

	@Override
	protected void b(View view) {
		TextView title;
		ToggleButton share;
		LinearLayout list;

		title = (TextView) view.findViewById(R.id.sub_title);
		title.setText(subtitle);

		// At most five rows are shown: 8 items give a count of 5, 3 items give 3, and no items
		// leave the list empty.
		int count = items.size() < 5 ? items.size() : 5;
		// The adapter field is replaced by one that holds a copy of only those rows.
		adapter = new ProfileCategoryAdapter(new ArrayList<CategoryUsage>(items.subList(0, count)));

		list = (LinearLayout) view.findViewById(R.id.linear_list);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built by the adapter with no view to reuse and is inserted at index
			// i, so the sorted order is kept.
			list.addView(adapter.getView(i, null, null), i);
		}

		share = (ToggleButton) view.findViewById(R.id.button_share);
		share.setOnClickListener(new CategoriesShareListener(this));

	}

}
