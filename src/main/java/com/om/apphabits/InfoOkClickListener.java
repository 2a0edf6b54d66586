/*
 * Dismisses an info card permanently. It writes false under the card's preference key in the app's
 * named shared preferences. It then slides the card's parent view off to a random side over 500 ms
 * and refreshes the pager, and InfoHideAnimationListener removes the view afterwards.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class InfoOkClickListener implements View.OnClickListener {

	final InfoCard card;
	private final View cardView;

	InfoOkClickListener(InfoCard card, View cardView) {
		this.card = card;
		this.cardView = cardView;
	}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_info", "button", "ok").a());

		// the context
		final Context context = v.getContext();

		final String PREFS_NAME = context.getString(R.string.preferences_name);
		// MODE_PRIVATE is zero, so the sum equals MODE_MULTI_PROCESS alone.
		final int MODE = android.content.Context.MODE_PRIVATE + android.content.Context.MODE_MULTI_PROCESS;
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, MODE);

		// disable the preference in the shared preferences
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(card.preferenceKey, false);
		// apply() updates the in-memory preferences immediately and writes them to disk in the
		// background.
		editor.apply();

		// no more - start the hide animation
		final View viewCard = (View) cardView.getParent();
		// Picks -1 or +1 for the slide direction; the value 0, from exactly 0.5, becomes +1.
		int separator = (int) Math.signum(Math.random() - 0.5);
		if (separator == 0) {
			separator = 1;
		}

		// The card slides 1.2 of its widths so it fully leaves its place; a width of 300 ends at
		// ±360 px.
		final Animation hide = new TranslateAnimation(0, separator * 1.2f * viewCard.getWidth(), 0, 0);
		hide.setDuration(500);
		hide.setAnimationListener(new InfoHideAnimationListener(card, viewCard));
		viewCard.startAnimation(hide);

		// and also update the card stack
		MainActivity.pagerAdapter.refreshFragments();
	}

}
