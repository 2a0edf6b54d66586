/*
 * Starts the system uninstall request for the card's app. It sends an ACTION_DELETE intent whose
 * package: URI names info.packageName.
 */
package com.om.apphabits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DeleteAppClickListener implements View.OnClickListener {

	final PackageCard card;

DeleteAppClickListener(PackageCard card) {
	this.card = card;
}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "delete_app").a());
		Uri packageUri = Uri.parse("package:" + card.info.packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		v.getContext().startActivity(uninstallIntent);
	}
}
