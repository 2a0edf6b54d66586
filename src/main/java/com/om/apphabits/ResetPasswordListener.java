package com.om.apphabits;

import android.content.DialogInterface;

import com.parse.ParseUser;

/**
 * <p>
 * Listener for the dialog button that requests a password reset for the
 * e-mail of the current user, and then dismisses the dialog.
 * </p>
 * @see The parent AccountActivity class.
 * 
 */
final class ResetPasswordListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the parent account activity to access needed members */
	final AccountActivity activity;
	
	
	
	/**
	 * This callback is built by an Account Activity to be used as a listener
	 * for a dialog button, so it needs the reference to its activity.
	 * @param activity
	 *           Reference to its parent account activity
	 */
	ResetPasswordListener (AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The reset goes to the email stored on the current session user, not to the text in the
		// email field.
		ParseUser.a(ParseUser.getCurrentUser().f("email"), new ResetPasswordCallback(this));
		dialog.dismiss();
	}
	
}
