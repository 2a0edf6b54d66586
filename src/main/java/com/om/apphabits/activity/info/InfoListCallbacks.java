package com.om.apphabits.activity.info;

/**
 * A callback interface that all activities containing this fragment must
 * implement. This mechanism allows activities to be notified of item
 * selections.
 */
public interface InfoListCallbacks {
	/**
	 * Callback for when an item has been selected.
	 */
	void onItemSelected(String id);
}
