/*
 * Handles the card's share button: it passes a category, action and label to the card's tracker,
 * then shares the card as an image.
 */
package com.om.apphabits;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final CategoryCard card;

	ShareClickListener(CategoryCard card) {
		this.card = card;
	}

	@Override
	public final void onClick(View view) {

		card.tracker.a(com.google.analytics.tracking.android.au.a("card_category", "button", "share").a());

	    // Assumes the button sits two levels below the card's root view; moving it in the layout
	    // changes what is captured.
	    View cardView = (View)view.getParent().getParent();
	    AppUtils.shareViewAsImage(cardView);
	}
}
