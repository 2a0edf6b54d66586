/*
 * Opens a new StatsDialog for the card's usage info on every click, using the tapped view's
 * context.
 */
package com.om.apphabits;

import android.view.View;

final class StatsClickListener implements View.OnClickListener {
	final PackageCard card;

	StatsClickListener(PackageCard card) {
	this.card = card;
}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "stats").a());
		final StatsDialog dialog = new StatsDialog(v.getContext(), card.info);
		dialog.show();
	}

}
