package com.om.apphabits;

import java.util.Comparator;

/**
 * Orders by app name A to Z, ignoring case.
 */
public final class NameComparator implements Comparator<AppUsageInfo> {
	private boolean ascending = true;
	public NameComparator() {
		this.ascending = true;
	}

	@Override
	public final int compare(AppUsageInfo arg0, AppUsageInfo arg1) {
		if(this.ascending) return arg0.appName.compareToIgnoreCase(arg1.appName);
		else return arg1.appName.compareToIgnoreCase(arg0.appName);
	}
}
