package com.om.apphabits;

import android.content.DialogInterface;

import com.parse.ParseUser;
import com.parse.fk;
import com.parse.ml;

/**
 * <p>
 * Listener for the cancel button of the unlinking dialog: nothing is unlinked,
 * so the toggles are set back to the accounts' linked state.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class UnlinkCancelListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	UnlinkCancelListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.facebookToggle.setChecked(fk.a(ParseUser.getCurrentUser()));
		activity.twitterToggle.setChecked(ml.a(ParseUser.getCurrentUser()));
		dialog.dismiss();
	}
	
}
