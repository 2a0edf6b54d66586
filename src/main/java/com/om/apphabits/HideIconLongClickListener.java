/*
 * Long-press handler for a launchpad icon. It saves the entry as not visible through
 * setVisibility and marks the in-memory entry too. It then shows a toast and calls the
 * fragment's onResume(), which starts a new LoadLaunchpadTask.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.Toast;

final class HideIconLongClickListener implements View.OnLongClickListener
{
	final LoadLaunchpadTask handler;
	private final int position;

	HideIconLongClickListener( LoadLaunchpadTask handler, int position )
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		handler.fragment.tracker.a(com.google.analytics.tracking.android.au.a("launchpad", "button", "hide_app").a());
		AppHabitsApplication.getDataManager().setVisibility(((AppUsageInfo) handler.items.get(position)).packageName, false);
		((AppUsageInfo) handler.items.get(position)).visible = false;
		Toast.makeText(handler.fragment.getActivity(), com.om.apphabits.R.string.hide, Toast.LENGTH_SHORT).show();
		handler.fragment.onResume();
		// Returning true marks the long press as handled, so no click follows it.
		return true;
	}
}
