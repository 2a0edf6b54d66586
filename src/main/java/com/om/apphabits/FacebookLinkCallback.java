package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.fk;
import com.parse.ParseUser;
import com.parse.pz;

/**
 * <p>
 * Callback after an attempt to link the user with Facebook
 * login mechanism.
 * </p>
 */
final class FacebookLinkCallback extends pz {
	
	
	/** Reference to the activity where the linking method was launched */
	final AccountActivity activity;
	
	
	
	/**
	 * When an linker callback is constructed, it needs to know who is
	 * its parent to access members.
	 * @param activity
	 *           Parent activity
	 */
	FacebookLinkCallback (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void a(final ParseException e) {
		
		// Success is decided by the current user's link state, not by e. On failure e may be null.
		final boolean b = fk.a(ParseUser.getCurrentUser());
		
		if (b) {
			Toast.makeText(activity, R.string.facebook_link, Toast.LENGTH_SHORT).show();
			AccountActivity.requestFacebookUser(activity);
		} else {
			String error = "LF ParseException: " + (e != null ? e.getMessage() : null);
			String errorLocation = "linking facebook: " + (e != null ? e.getMessage() : null);
		}
	}
	
}
