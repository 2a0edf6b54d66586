/*
 * Orders apps by getScore, highest first since descending is only set true; both scores are
 * recomputed on every comparison.
 */
package com.om.apphabits;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<AppUsageInfo> {
	private boolean descending = true;
	public ScoreComparator() {
		this.descending = true;
	}
	@Override
	public final int compare(AppUsageInfo first, AppUsageInfo second) {
		if (this.descending) {
			return (int)Math.signum(second.getScore() - first.getScore());
		
		} else {
			return (int)Math.signum(first.getScore() - second.getScore());
		
		}
	}
}
