/*
 * Passes the ("card_push", "button", "share") triple to the card's tracker and shares the card
 * view, two parents above the button, as an image.
 */
package com.om.apphabits;

import android.view.View;

import com.google.analytics.tracking.android.au;

final class PushShareClickListener implements View.OnClickListener {
	final PushCard card;

	PushShareClickListener(PushCard pushCard) {
		this.card = pushCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_push", "button",
				"share").a());
		View cardView = ((View) v.getParent().getParent());
		AppUtils.shareViewAsImage(cardView);
	}
}
