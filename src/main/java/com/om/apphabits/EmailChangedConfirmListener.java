package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener for the OK button of the e-mail changed dialog: saves the account
 * with the new address and closes the activity.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class EmailChangedConfirmListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	EmailChangedConfirmListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.saveProfileImage();
		dialog.dismiss();
		activity.finish();
	}
	
}
