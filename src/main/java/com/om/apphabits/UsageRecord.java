/*
 * Pairs a count with a percent for a CategoryCard; UsageComparator orders records by that percent.
 */
package com.om.apphabits;

final class UsageRecord {
	final CategoryCard owner;
	int count;
	double percent;

	public UsageRecord(CategoryCard owner, int count, double percent) {
		this.owner = owner;
		this.count = count;
		this.percent = percent;
	}
}
