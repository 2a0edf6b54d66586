/*
 * Passes the delete_app triple to the card's tracker and starts the system uninstall request for
 * the card's app.
 */
package com.om.apphabits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.analytics.tracking.android.au;

final class UnusedDeleteClickListener implements View.OnClickListener {
	final UnusedAppCard card;

	UnusedDeleteClickListener(UnusedAppCard unusedAppCard) {
		this.card = unusedAppCard;
	}

	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_unused",
				"button", "delete_app").a());
		// ACTION_DELETE takes a package URI such as package:com.example.app; the user still
		// confirms the removal.
		Uri packageUri = Uri.parse("package:" + card.app.packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		v.getContext().startActivity(intent);
	}
}
