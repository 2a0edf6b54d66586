/*
 * Sorts UsageRecords by percent, highest first: for 30 and 10, signum(10 − 30) is −1, so 30 comes
 * first.
 */
package com.om.apphabits;

import java.util.Comparator;

final class UsageComparator implements Comparator {
	final CategoryCard owner;

	UsageComparator(CategoryCard owner) {
		this.owner = owner;
	}

	public int compare(Object o1, Object o2) {
		final UsageRecord h1 = (UsageRecord) o1;
		return (int) Math.signum(((UsageRecord) o2).percent - h1.percent);
	}
}
