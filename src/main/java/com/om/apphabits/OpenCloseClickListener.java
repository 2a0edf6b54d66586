/*
 * Toggles a PackageCard between expanded and collapsed through expand() and collapse(), which
 * update both the field and the views, then calls cardUi.a().
 */
package com.om.apphabits;

import android.view.View;

final class OpenCloseClickListener implements View.OnClickListener {

	final PackageCard card;

		OpenCloseClickListener(PackageCard card) {
	this.card = card;
}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "open_close").a());
		if (card.expanded) {
			card.collapse();
		} else {
			card.expand();
		}
		card.cardUi.a();
	}
}
