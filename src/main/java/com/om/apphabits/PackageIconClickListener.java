/*
 * Handles a tap on a PackageCard icon. An installed app is launched with the package manager's
 * launch intent, and any exception from that start is caught, so a failed launch leaves the screen
 * as it was. An app that is not installed opens its store listing through a market details URI
 * instead.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PackageIconClickListener implements View.OnClickListener {

	final PackageCard card;
	private final Context context;

	PackageIconClickListener(PackageCard card, Context context) {
		this.card = card;
		this.context = context;
	}

	public void onClick(View v) {

		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "open_app").a());
		if (card.info.installed) {
			Intent startAppIntent = context.getPackageManager().getLaunchIntentForPackage(card.info.packageName);
			try {
				context.startActivity(startAppIntent);
			} catch (Exception e) {
				String message = "Error with: " + card.info.packageName + " " + e.toString();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + card.info.packageName));
			v.getContext().startActivity(intent);
		}
	}
}
