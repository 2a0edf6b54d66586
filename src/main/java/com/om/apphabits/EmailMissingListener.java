package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener for the OK button of the dialog that warns that the account has no
 * e-mail address; it just dismisses the dialog.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class EmailMissingListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	EmailMissingListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else; the activity reference is stored but not used here.
		dialog.dismiss();
	}
	
}
