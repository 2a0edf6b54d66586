/*
 * Holds the fixed set of app categories as two parallel lists, icon drawables and titles, built
 * once by a lazily created singleton. Index 0 is the no-category entry and indices 1 to 25 are the
 * named categories, so a category number is also a list position. CategoryCard passes the index of
 * its usage array straight into getIconId and getTitle, and getCategory bundles both for one
 * index.
 */
package com.om.apphabits;

import android.content.Context;

import java.util.ArrayList;

public final class CategoryRepository {
	/**
	 * Raw lists holding Integer resource ids and String titles; the getters cast on read.
	 */
	private ArrayList iconIds;
	private ArrayList titles;
	private static CategoryRepository instance = null;

	private CategoryRepository(Context context) {
		this.iconIds = new ArrayList();
		this.titles = new ArrayList();
	
		// Both lists must be filled in the same order and to the same length, 26 entries each,
		// because one index addresses both. A new category has to be appended to both.
		this.iconIds.clear();
		this.iconIds.add(R.drawable.ic_action_category);
		this.iconIds.add(R.drawable.category_books);
		this.iconIds.add(R.drawable.category_business);
		this.iconIds.add(R.drawable.category_comics);
		this.iconIds.add(R.drawable.category_communication);
		this.iconIds.add(R.drawable.category_education);
		this.iconIds.add(R.drawable.category_entertainment);
		this.iconIds.add(R.drawable.category_finance);
		this.iconIds.add(R.drawable.category_games);
		this.iconIds.add(R.drawable.category_health);
		this.iconIds.add(R.drawable.category_libs);
		this.iconIds.add(R.drawable.category_lifestyle);
		this.iconIds.add(R.drawable.category_media);
		this.iconIds.add(R.drawable.category_medical);
		this.iconIds.add(R.drawable.category_music);
		this.iconIds.add(R.drawable.category_news);
		this.iconIds.add(R.drawable.category_personalization);
		this.iconIds.add(R.drawable.category_photography);
		this.iconIds.add(R.drawable.category_productivity);
		this.iconIds.add(R.drawable.category_shopping);
		this.iconIds.add(R.drawable.category_social);
		this.iconIds.add(R.drawable.category_sport);
		this.iconIds.add(R.drawable.category_tools);
		this.iconIds.add(R.drawable.category_transportation);
		this.iconIds.add(R.drawable.category_travel);
		this.iconIds.add(R.drawable.category_weather);
		
		this.titles.clear();
		// Titles are resolved once here, so they follow the locale in effect when the singleton is
		// first built.
		this.titles.add(context.getString(R.string.category_none));
		this.titles.add(context.getString(R.string.category_books));
		this.titles.add(context.getString(R.string.category_business));
		this.titles.add(context.getString(R.string.category_comics));
		this.titles.add(context.getString(R.string.category_communication));
		this.titles.add(context.getString(R.string.category_education));
		this.titles.add(context.getString(R.string.category_entertainment));
		this.titles.add(context.getString(R.string.category_finance));
		this.titles.add(context.getString(R.string.category_games));
		this.titles.add(context.getString(R.string.category_health));
		this.titles.add(context.getString(R.string.category_libs));
		this.titles.add(context.getString(R.string.category_lifestyle));
		this.titles.add(context.getString(R.string.category_media));
		this.titles.add(context.getString(R.string.category_medical));
		this.titles.add(context.getString(R.string.category_music));
		this.titles.add(context.getString(R.string.category_news));
		this.titles.add(context.getString(R.string.category_personalization));
		this.titles.add(context.getString(R.string.category_photography));
		this.titles.add(context.getString(R.string.category_productivity));
		this.titles.add(context.getString(R.string.category_shopping));
		this.titles.add(context.getString(R.string.category_social));
		this.titles.add(context.getString(R.string.category_sport));
		this.titles.add(context.getString(R.string.category_tools));
		this.titles.add(context.getString(R.string.category_transportation));
		this.titles.add(context.getString(R.string.category_travel));
		this.titles.add(context.getString(R.string.category_weather));
	}

	/**
	 * Pairs the icon id with the title. An index outside 0 to 25 throws IndexOutOfBoundsException
	 * from the list.
	 */
	public final IntStringPair getCategory(int index) {
		return new IntStringPair(getIconId(index), getTitle(index));
	}

	/**
	 * Counts icons only and relies on titles having the same size.
	 */
	public final int getCount() {
		return this.iconIds.size();
	}

	public final int getIconId(int index) {
		return (Integer) this.iconIds.get(index);
	}

	/**
	 * Built on the first call with the application context, so it does not hold an activity; later
	 * calls return the same object.
	 */
	public static CategoryRepository getInstance() {
		if (instance == null)
			instance = new CategoryRepository(AppHabitsApplication.getAppContext());
		return instance;
	}

	public final String getTitle(int index) {
		return (String) this.titles.get(index);
	}
}
