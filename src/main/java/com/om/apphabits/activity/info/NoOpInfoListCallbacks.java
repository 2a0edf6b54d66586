/*
 * Ignores every selection; InfoListFragment uses it whenever no activity is attached.
 */
package com.om.apphabits.activity.info;

final class NoOpInfoListCallbacks implements InfoListCallbacks {
	@Override
	public final void onItemSelected(String id) {
	}
}
