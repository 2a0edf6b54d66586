/*
 * Orders CategoryUsage rows by usedSeconds, largest first.
 */
package com.om.apphabits;

import java.util.Comparator;

public final class CategoryUsageComparator implements Comparator {
	final ProfileCategoryAdapter adapter;

	public CategoryUsageComparator(ProfileCategoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final int compare(Object first, Object second) {
		CategoryUsage firstUsage = (CategoryUsage) first;
		CategoryUsage secondUsage = (CategoryUsage) second;
		// Math.signum keeps fractional gaps. A difference of 0.4 gives 1, where a plain int cast
		// of the difference would give 0 and treat the rows as equal.
		return (int) Math.signum(secondUsage.usedSeconds - firstUsage.usedSeconds);
	}
}
