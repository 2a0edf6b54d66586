/*
 * Reports the result of a Facebook unlink to the user of AccountActivity.
 */
package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.pz;

final class FacebookUnlinkCallback extends pz {
	
	final AccountActivity activity;

	FacebookUnlinkCallback(AccountActivity accountActivity) {
		activity = accountActivity;
	}
	
	/**
	 * A toast appears only when exception is null; a failure shows nothing.
	 */
	@Override
	public final void a(ParseException exception) {
			if (exception == null) {
				Toast toast = Toast.makeText(activity, R.string.facebook_unlink, Toast.LENGTH_SHORT);
				toast.show();
			}
		}

}
