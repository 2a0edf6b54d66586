package com.om.apphabits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.parse.ParseException;

/**
 * <p>
 * Callback class to process the resulting photo from the profile image query.
 * </p>
 * 
 */
final class ProfileImageCallback extends com.parse.u {
	
	
	/** Reference to the parent user data callback in order to access the activity */
	final UserDataCallback parent;
	
	
	
	/**
	 * Constructor just to initialize the callback as the parent of another.
	 * @param parentCallback
	 *           Reference to the parent user data callback
	 */
	ProfileImageCallback (UserDataCallback parentCallback) {
		this.parent = parentCallback;
	}
	
	
	@Override
	public final void a(final byte[] result, final ParseException e) {
		if (e == null) {
			// Decode the Byte[]
			Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
					result.length);
			if (bitmap != null) {
				parent.activity.accountImage.setImageBitmap(bitmap);
			} else {
				parent.activity.accountImage.setImageResource(R.drawable.ic_profile);
			}
			
		} else {
			parent.activity.accountImage.setImageResource(R.drawable.ic_profile);
			Toast.makeText(parent.activity, R.string.check_internet, Toast.LENGTH_SHORT).show();
		}
		
		// Anyway, after the image is processed, the loading is finished
		AccountActivity.stopProgress(parent.activity);
	}
	
}
