/*
 * Shares a CategoriesCard as an image by passing the view two parents above the tapped share
 * button to AppUtils.shareViewAsImage.
 */
package com.om.apphabits;

import android.view.View;

final class CategoriesShareListener implements View.OnClickListener {

	final CategoriesCard card;

	CategoriesShareListener(CategoriesCard card) {
		this.card = card;
	}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_category_myprofile", "button", "share").a());
		final View outerCardView = (View) v.getParent().getParent();
		AppUtils.shareViewAsImage(outerCardView);
	}
}
