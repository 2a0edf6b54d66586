package com.om.apphabits;

import android.widget.CompoundButton;

import com.google.analytics.tracking.android.au;

/**
 * <p>
 * Use this listener when a link/unlink checkbox changes its state
 * in order to perform the Twitter linking or unlinking action.
 * </p>
 * <p>
 * The linking and unlinking actions are performed instantly upon
 * user selection.
 * </p>
 * @see CompoundButton.OnCheckedChangeListener
 * 
 */
final class TwitterLinkChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	
	/** Reference to the activity that shows the checkbox, useful to access data */
	final AccountActivity activity;
	
	
	
	/**
	 * A listener representing a link operation must know who the parent activity is.
	 * @param activity
	 *         The Activity where the twitter linking elements are
	 */
	TwitterLinkChangeListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The event is tracked on every change, including changes made by code that calls
		// setChecked.
		activity.tracker.a(au.a("account", "button", "twitter_link").a());
		
		// Unlinking is not done at once; unlinkAccount(activity, 1) asks first, and the choice is
		// carried out through OptionClickListener option 1.
		if (isChecked) AccountActivity.linkTwitter(activity);
		else AccountActivity.unlinkAccount(activity, 1);
	}
}
