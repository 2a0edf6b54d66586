/*
 * Builds a fixed catalog of five information items once, during class initialisation, from string
 * resources. The items are kept both in order, in ITEMS, which the list adapter uses, and by id,
 * in ITEMS_BY_ID, which the detail fragment uses. Resources come from the application context, so
 * that context must exist before this class is first used.
 */
package com.om.apphabits.activity.info;

import android.content.res.Resources;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Information items for the list
 * 
 */
public final class InfoItems {
	/**
	 * An array of InfoItems.
	 */
	public static List ITEMS = new ArrayList();

	/**
	 * A map of InfoItems, by ID.
	 */

	public static Map ITEMS_BY_ID = new HashMap();
	
	/**
	 *  Application Resources
	 */
	private static Resources resources = AppHabitsApplication.getAppContext().getResources();
	
	
	static {
		// Add the information items.
		addItem(new InfoItem("1", resources
				.getString(R.string.title_info_contact)));
		// The ids "1" to "5" become the numericId values that InfoDetailFragment switches on. The
		// order of these calls is the order of the list.
		addItem(new InfoItem("2", resources
				.getString(R.string.title_info_legal)));
		addItem(new InfoItem("3", resources
				.getString(R.string.title_info_privacy)));
		addItem(new InfoItem("4", resources
				.getString(R.string.title_info_open)));
		addItem(new InfoItem("5", resources
				.getString(R.string.title_info_change_log)));
	}

	/**
	 * Keeps both collections in step. A repeated id would be added to the list twice, while the
	 * map would keep only the last item.
	 */
	private static void addItem(InfoItem item) {
		ITEMS.add(item);
		ITEMS_BY_ID.put(item.id, item);
	}
	
}
