/*
 * Passes the stats triple to the card's tracker and opens a StatsDialog for the card's app.
 */
package com.om.apphabits;

import android.view.View;

import com.google.analytics.tracking.android.au;

final class UnusedStatsClickListener implements View.OnClickListener {
	final UnusedAppCard card;

	UnusedStatsClickListener(UnusedAppCard unusedAppCard) {
		this.card = unusedAppCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_unused",
				"button", "stats").a());
		// Each click builds a new dialog, and its onCreate starts its own StatsLoadTask.
		new StatsDialog(v.getContext(), card.app).show();
	}
}
