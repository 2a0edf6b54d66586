package com.om.apphabits;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.parse.ParseUser;

/**
 * <p>
 * Listener that implements {@link DialogInterface.OnClickListener} and is focused to be
 * associated to the delete account dialog, in order to be used as the receiver of
 * a response that the user taps to delete the account.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class DeleteAccountDialogListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	
	/**
	 * A dialog listener must know who the parent activity is.
	 * @param activity
	 *         The Activity that shows the dialog to track the responses of the user
	 */
	DeleteAccountDialogListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		
		// The account is deleted before the logout, while the session is still active.
		activity.deleteAccount();
		ParseUser.k();	
		dialog.dismiss();
		
		// Return the result and close the account activity
		Intent returnIntent = new Intent();
		// RESULT_OK tells the caller that the account is gone, so it can react.
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();
	}
	
}
