/*
 * Holds one category row for ProfileCategoryAdapter: icon, title, two usage figures and a
 * formatted time.
 */
package com.om.apphabits;

public final class CategoryUsage  {
	int iconResId;
	String title;
	double usedSeconds;
	double usedPercent;
	String usedText;
	final ProfileCategoryAdapter adapter;

	public CategoryUsage(ProfileCategoryAdapter adapter, int iconResId, String title, double usedSeconds, double usedPercent) {
		super();
		this.adapter = adapter;
	    this.iconResId = iconResId;
	    this.title = title;
	    this.usedSeconds = usedSeconds;
	    // Divides by the 86400 seconds of a day: 4320 becomes 5.0.
	    this.usedPercent = usedPercent / 86400.0D * 100.0D;
	    // Reads usedSeconds as a percent of a day: 5.0 gives round(4320.0) = 4320 seconds before
	    // formatting.
	    usedText = AppUtils.formatDuration((int) Math.round(usedSeconds / 100.0D * 86400.0D));
	  }
}
