/*
 * Passes the play_store triple to the card's tracker and opens the app's store listing.
 */
package com.om.apphabits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.analytics.tracking.android.au;

final class UnusedPlayStoreClickListener implements View.OnClickListener {
	final UnusedAppCard card;

	UnusedPlayStoreClickListener(UnusedAppCard unusedAppCard) {
		this.card = unusedAppCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_unused",
				"button", "play_store").a());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + card.app.packageName));
		v.getContext().startActivity(intent);
	}
}
