/*
 * Starts the InfoCard's launchIntent from the tapped icon's context.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.View;

final class InfoIconClickListener implements View.OnClickListener {

	final InfoCard card;

	InfoIconClickListener(InfoCard card) {
		this.card = card;
	}

	public void onClick(View v) {
		final Context context = v.getContext();
		context.startActivity(card.launchIntent);
	}
}
