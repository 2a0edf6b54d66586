package com.om.apphabits;

import java.util.Comparator;

/**
 * Orders by score, highest first; the score is computed again on each compare, so it depends on
 * the current time.
 */
public final class ScoreComparator implements Comparator<AppUsageInfo> {
	private boolean descending = true;
	public ScoreComparator() {
		this.descending = true;
	}
	@Override
	public final int compare(AppUsageInfo arg0, AppUsageInfo arg1) {
		if (this.descending) {
			return (int)Math.signum(arg1.getScore() - arg0.getScore());
		
		} else {
			return (int)Math.signum(arg0.getScore() - arg1.getScore());
		
		}
	}
}
