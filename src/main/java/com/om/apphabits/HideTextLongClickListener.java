/*
 * Long-press handler for a launchpad name. Like the icon version, it saves the entry as not
 * visible and marks it in memory. It then shows a toast and calls the fragment's onResume() to start a
 * fresh LoadLaunchpadTask.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.Toast;

final class HideTextLongClickListener implements View.OnLongClickListener
{
	final LoadLaunchpadTask handler;
	private final int position;

	HideTextLongClickListener( LoadLaunchpadTask handler, int position )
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
		// Returning true consumes the long press, so the text's click listener does not also fire.
		return true;
	}
}
