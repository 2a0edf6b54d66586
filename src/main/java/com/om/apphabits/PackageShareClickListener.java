/*
 * Shares a PackageCard as an image by passing the view three parents above the share button to
 * AppUtils.shareViewAsImage, one level higher than CategoriesShareListener.
 */
package com.om.apphabits;

import android.view.View;

final class PackageShareClickListener implements View.OnClickListener {

	final PackageCard card;

	PackageShareClickListener(PackageCard card) {
		this.card = card;
	}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "share_card").a());
		final View outerCardView = (View) v.getParent().getParent().getParent();
		AppUtils.shareViewAsImage(outerCardView);
	}
}
