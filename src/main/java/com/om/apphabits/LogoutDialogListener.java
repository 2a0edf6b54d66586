package com.om.apphabits;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.parse.ParseUser;

/**
 * <p>
 * This listener is an OnClickListener defined to be associated to the logout alert
 * dialog.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class LogoutDialogListener implements DialogInterface.OnClickListener {
	
	
	/** The Activity associated to this listener */
	final AccountActivity activity;
	
	
	
	/**
	 * When we create the listener, attach it to the parent AccountActivity.
	 * @param act
	 *           Reference to the AccountActivity
	 */
	LogoutDialogListener (final AccountActivity act) {
		activity = act;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Cancel the notification
		NotificationHelper.getInstance().cancelNotification();
		
		// Logout from Parse
		ParseUser.k();
		// The Parse logout comes first, then the application's own logout handling.
		AppHabitsApplication.getInstance().onLogout();
		
		// Dismiss the alert dialog
		dialog.dismiss();
		
		// Return the result and close the account activity
		Intent returnIntent = new Intent();
		// RESULT_OK tells the caller that the account session has ended.
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();
	}
	
}
