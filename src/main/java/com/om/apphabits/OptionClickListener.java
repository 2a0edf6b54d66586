package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Dialog button listener that runs, on the parent activity, the action
 * of the option it was built with.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class OptionClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * The Activity is in this case just the container because it completes
	 * the action.
	 */
	final AccountActivity activity;
	
	/**
	 * The option whose action is run on click.
	 */
	private final int option;
	
	
	/**
	 * <p>
	 * Each time this listener is built, the activity that builds it
	 * and the option must be specified.
	 * </p>
	 * @param activity
	 *            A reference to the parent AccountActivity
	 * @param option
	 *            The option index
	 */
	OptionClickListener (final AccountActivity activity, final int option) {
		this.activity = activity;
		this.option = option;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The option numbers match unlinkAccount: 0 is Facebook and 1 is Twitter. Any other value
		// does nothing.
		switch (this.option) {
			case 0: activity.unlinkFacebook(); break;
			case 1: activity.unlinkTwitter(); break;
			default: break;
		}
	}
	
}
