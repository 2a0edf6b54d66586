package com.om.apphabits;

import android.widget.Toast;

import com.parse.fj;
import com.parse.pz;

final class FacebookUnlinkCallback extends pz {
	
	final AccountActivity activity;

	FacebookUnlinkCallback(AccountActivity accountActivity) {
		activity = accountActivity;
	}
	
	@Override
	public final void a(fj exception) {
			// The toast appears only on success; a failure shows nothing.
			if (exception == null) {
				Toast toast = Toast.makeText(activity, R.string.facebook_unlink, 0);
				toast.show();
			}
		}

}
