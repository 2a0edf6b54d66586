package com.om.apphabits;

import android.view.View;

import com.google.analytics.tracking.android.au;

/**
 * <p>
 * A listener for when the user presses the save button.
 * </p>
 * <p>
 * Saves the user data and closes the activity.
 * </p>
 * @see View.OnClickListener
 * 
 */
final class SaveClickListener implements View.OnClickListener {
	
	/** This is the activity that is stopped when the user clicks "save" */
	final AccountActivity activity;
	
	
	
	/**
	 * When we create the listener, attach it to the parent AccountActivity.
	 * @param act
	 *           Reference to the AccountActivity
	 */
	SaveClickListener (final AccountActivity act) {
		activity = act;
	}
	
	
	@Override
	public final void onClick(final View v) {
		activity.tracker.a(au.a("account", "button", "save").a());
		// saveAccount sends the data and closes the activity; a changed e-mail is confirmed
		// first, so the activity stays open while its dialog shows.
		activity.saveAccount();
	}
	
}
