/*
 * Closes the stats dialog when its OK text is clicked.
 */
package com.om.apphabits;

import android.view.View;

final class StatsDialogDismissListener implements View.OnClickListener {
	final StatsDialog dialog;

	StatsDialogDismissListener(StatsDialog statsDialog) {
		this.dialog = statsDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
