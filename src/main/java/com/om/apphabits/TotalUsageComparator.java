/*
 * Orders apps by total usage, largest first, since descending is only ever set true here.
 */
package com.om.apphabits;

import java.util.Comparator;

public final class TotalUsageComparator implements Comparator<AppUsageInfo> {
	private boolean descending = true;
	public TotalUsageComparator() {
		this.descending = true;
	}
	@Override
	public final int compare(AppUsageInfo first, AppUsageInfo second) {
		if (this.descending)
			return second.total - first.total;
		else
			return first.total - second.total;
	}
}
