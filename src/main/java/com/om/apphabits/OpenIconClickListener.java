/*
 * Click handler for a launchpad icon. After passing the tracker the launchpad open_app strings, it
 * asks the PackageManager for the entry's launch intent and starts that activity.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;

final class OpenIconClickListener implements View.OnClickListener
{
	final LoadLaunchpadTask handler;
	private final int position;

	OpenIconClickListener( LoadLaunchpadTask handler, int position )
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		handler.fragment.tracker.a(com.google.analytics.tracking.android.au.a("launchpad", "button", "open_app").a());
		Intent myAppIntent = handler.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(((AppUsageInfo) handler.items.get(position)).packageName);
		// Any exception from startActivity is caught here, including one from a missing launch
		// intent, so a failed launch leaves the screen unchanged.
		try
		{
			handler.fragment.getActivity().startActivity(myAppIntent);
		}
		catch (Exception e)
		{
			String toast = "Error opening: " + ((AppUsageInfo) handler.items.get(position)).packageName + " " + e.toString();
		}
	}
}
