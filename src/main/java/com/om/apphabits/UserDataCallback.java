package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.fw;
import com.parse.ParseObject;

/**
 * <p>
 * Callback class to process the resulting user data from the current user query.
 * </p>
 * <p>
 * The profile image is requested from inside this callback, once the rest
 * of the user data has been shown.
 * </p>
 * 
 */
final class UserDataCallback extends com.parse.t {
	
	
	/** Reference to the parent AccountActivity in order to access its GUI members */
	final AccountActivity activity;
	
	
	
	/**
	 * This callback is built by an Account Activity to process user data,
	 * so it needs the reference to its parent.
	 * @param activity
	 *           Reference to the parent account activity
	 */
	UserDataCallback (AccountActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void a(final ParseObject result, final ParseException exception) {
		if (null == exception) {
			
			// Missing fields show as empty text rather than "null".
			String name = AppUtils.nullToEmpty(result.f("name"));
			activity.nameEdit.setText(name);
			
			String lastName = AppUtils.nullToEmpty(result.f("surname"));
			activity.surnameEdit.setText(lastName);
			
			activity.email = AppUtils.nullToEmpty(result.f("email"));
			activity.emailEdit.setText(activity.email);
			
			String country = AppUtils.nullToEmpty(result.f("country"));
			activity.countryEdit.setText(country);
			
			String gender = AppUtils.nullToEmpty(result.f("gender"));
			activity.genderEdit.setText(gender);
			
			String job = AppUtils.nullToEmpty(result.f("job"));
			activity.jobEdit.setText(job);
			
			String education = AppUtils.nullToEmpty(result.f("education"));
			activity.educationEdit.setText(education);
			
			boolean newsletter = result.k("newsletter");
			activity.newsCheckBox.setChecked(newsletter);
			
			// This runs before the image arrives, so the text fields are visible while the picture
			// is still loading.
			activity.warnEmailMissing();
			
			fw imageFile = (fw) result.m("image");
			if (null != imageFile) {
				
				/* Processing the image file */
				imageFile.a(new ProfileImageCallback(this));
			
			} else {
				activity.accountImage.setImageResource(R.drawable.ic_profile);
				AccountActivity.stopProgress(activity);
			}
			
			
		} else {
			// On error, loading is still finished so the activity does not stay in its loading
			// state.
			Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_SHORT).show();
			AccountActivity.stopProgress(activity);
		}
	}
	
}
