/*
 * Launches the card's app when it is installed and opens its store listing otherwise, using the
 * context passed in by UnusedAppCard for the launch.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.analytics.tracking.android.au;

final class UnusedOpenClickListener implements View.OnClickListener {
	final UnusedAppCard card;
	private final Context context;

	UnusedOpenClickListener(UnusedAppCard unusedAppCard, Context context) {
		this.card = unusedAppCard;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_unused",
				"button", "open_app").a());
		// Any exception from starting the launch intent, including one from a null intent for a
		// package without a launcher entry, is caught, and the click has no effect.
		if (card.app.installed) {
			Intent LaunchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(card.app.packageName);
			try {
				context.startActivity(LaunchIntent);
			} catch (Exception e) {
				String error = "Error with: " + card.app.packageName + " "
						+ e.toString();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + card.app.packageName));
			v.getContext().startActivity(intent);
		}
	}
}
