/*
 * Click handler that fetches one fixed day's entries from CloudSync on the calling thread and
 * walks them, building a string per entry; a null result is skipped.
 */
package com.om.apphabits;

import android.view.View;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

final class CloudClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	CloudClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		ArrayList<AppUsageInfo> cloud = CloudSync.getInstance().getDayBook("20131129");
		if (cloud != null)
		{
			for (AppUsageInfo pack : cloud)
			{
				String toast = "getCloud: " + pack.toString();
			}
		}
	}
}
