/*
 * Passes the ("card_package_myprofile", "button", "share") triple to the card's tracker, then
 * shares the card as an image.
 */
package com.om.apphabits;

import android.view.View;

import com.google.analytics.tracking.android.au;

final class MyProfileShareClickListener implements View.OnClickListener {
	final MyProfileCard card;

	MyProfileShareClickListener(MyProfileCard myProfileCard) {
		this.card = myProfileCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_package_myprofile",
				"button", "share").a());
		// The card view is the button's grandparent, so this relies on the layout nesting the
		// button exactly two levels deep.
		View cardView = ((View) v.getParent().getParent());
		AppUtils.shareViewAsImage(cardView);
	}
}
