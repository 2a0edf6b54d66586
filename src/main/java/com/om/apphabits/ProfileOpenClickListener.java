/*
 * Opens the card's app when it is installed and its store listing when it is not, after passing
 * the open_app triple to the tracker.
 */
package com.om.apphabits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.analytics.tracking.android.au;

final class ProfileOpenClickListener implements View.OnClickListener {
	final MyProfileCard card;

	ProfileOpenClickListener(MyProfileCard myProfileCard) {
		this.card = myProfileCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_package_myprofile",
				"button", "open_app").a());
		// getLaunchIntentForPackage can return null for a package with no launcher entry; any
		// exception from startActivity is caught, so the click then does nothing.
		if (card.info.installed) {
			Intent LaunchIntent = card.context.getPackageManager()
					.getLaunchIntentForPackage(card.info.packageName);
			try {
				card.context.startActivity(LaunchIntent);
			} catch (Exception e) {
				String error = "Error with: " + card.info.packageName + " "
						+ e.toString();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="
					+ card.info.packageName));
			v.getContext().startActivity(intent);
		}
	}
}
