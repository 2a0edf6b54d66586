package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.py;

/**
 * <p>
 * Callback class to process the result of the password reset request.
 * </p>
 * 
 */
final class ResetPasswordCallback extends py {
	
	
	/** Reference to the parent listener of the password reset dialog, to access the activity */
	final ResetPasswordListener parent;
	
	
	
	/**
	 * Constructor just to initialize the callback as the child of a listener.
	 * @param parentCallback
	 *           Reference to the parent password reset listener
	 */
	ResetPasswordCallback (ResetPasswordListener parentCallback) {
		this.parent = parentCallback;
	}
	
	
	@Override
	public final void a(final ParseException e) {
		// Only success is shown to the user; a failed reset gives no toast.
		if (null == e) {
			Toast.makeText(parent.activity, R.string.dialog_reset_password_email, Toast.LENGTH_SHORT).show();
			
		} else {
			String error = "Reset Password Error: " + e.getMessage();
			String errorLocation = "resetting password: " + e.getMessage();
		}
	}
	
}
