/*
 * Click handler for a launchpad name. After passing the tracker the launchpad open_app strings, it
 * looks up the entry's launch intent through the PackageManager and starts it.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;

final class OpenTextClickListener implements View.OnClickListener
{
	final LoadLaunchpadTask handler;
	private final int position;

	OpenTextClickListener( LoadLaunchpadTask handler, int position )
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		handler.fragment.tracker.a(com.google.analytics.tracking.android.au.a("launchpad", "button", "open_app").a());
		Intent myAppIntent = handler.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(((AppUsageInfo) handler.items.get(position)).packageName);
		// Catches every exception from startActivity, so a package with no launch intent does not
		// end the app.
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
