package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener for the cancel button of the e-mail changed dialog: nothing is saved
 * and the account stays open for editing.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class EmailChangedCancelListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	EmailChangedCancelListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else.
		dialog.dismiss();
	}
	
}
