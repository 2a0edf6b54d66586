package com.om.apphabits;

import android.content.Intent;
import android.view.View;

/**
 * <p>
 * Listener for a click on the account photo: opens an image picker whose result
 * comes back to AccountActivity.onActivityResult with request code 1.
 * </p>
 * @see View.OnClickListener
 * 
 */
final class ProfileImageClickListener implements View.OnClickListener {
	
	/** The activity that receives the picked image */
	final AccountActivity activity;
	
	
	ProfileImageClickListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
	
}
