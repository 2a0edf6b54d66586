/*
 * Opens the store listing for the card's app with an ACTION_VIEW intent on a market details URI
 * built from the package name. PackageIconClickListener uses the same intent for apps that are not
 * installed.
 */
package com.om.apphabits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayStoreClickListener implements View.OnClickListener {

	final PackageCard card;

	PlayStoreClickListener(PackageCard card) {
		this.card = card;
	}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "play_store").a());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + card.info.packageName));
		v.getContext().startActivity(intent);
	}
}
