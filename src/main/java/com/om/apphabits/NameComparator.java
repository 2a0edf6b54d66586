/*
 * Orders apps by appName ignoring case; ascending is only ever set true here, so sorting runs A to
 * Z.
 */
package com.om.apphabits;

import java.util.Comparator;

public final class NameComparator implements Comparator<AppUsageInfo> {
	private boolean ascending = true;
	public NameComparator() {
		this.ascending = true;
	}

	@Override
	public final int compare(AppUsageInfo first, AppUsageInfo second) {
		if(this.ascending) return first.appName.compareToIgnoreCase(second.appName);
		else return second.appName.compareToIgnoreCase(first.appName);
	}
}
