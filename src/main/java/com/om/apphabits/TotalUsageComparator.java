package com.om.apphabits;

import java.util.Comparator;

/**
 * Orders by total usage, highest first; plain subtraction of totals is fine while totals stay
 * clamped.
 */
public final class TotalUsageComparator implements Comparator<AppUsageInfo> {
	private boolean descending = true;
	public TotalUsageComparator() {
		this.descending = true;
	}
	@Override
	public final int compare(AppUsageInfo arg0, AppUsageInfo arg1) {
		if (this.descending)
			return arg1.total - arg0.total;
		else
			return arg0.total - arg1.total;
	}
}
