package com.om.apphabits;

import android.widget.CompoundButton;

import com.google.analytics.tracking.android.au;
import com.parse.ParseUser;

/**
 * <p>
 * A newsletter listener implements a onCheckedChange listener to store the
 * newsletter registration checkbox state in the current user.
 * </p>
 * <p>
 * This listener notifies Google Analytics that the checkbox checking
 * has been changed by the user.
 * </p>
 * @see CompoundButton.OnCheckedChangeListener
 * @see AccountActivity class
 * 
 */
final class NewsletterChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	
	/**
	 * Who uses an external listener must access attributes
	 * of the parent activity.
	 */
	final AccountActivity activity;
	
	
	
	/**
	 * <p>
	 * Each time this listener is built, the activity that builds it
	 * must be specified.
	 * </p>
	 * @param act
	 *            A reference to the parent AccountActivity
	 */
	NewsletterChangeListener (final AccountActivity act) {
		this.activity = act;
	}
	
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		
		// Google Analytics tracking
		activity.tracker.a(au.a("account", "check", "newsletter").a());
		
		ParseUser user = ParseUser.getCurrentUser();
		// This fires on programmatic changes too, such as setChecked in UserDataCallback, which
		// stores the value it just loaded again.
		user.put("newsletter", isChecked);
		user.C();
	}
	
}
