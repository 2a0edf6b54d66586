package com.om.apphabits;

import com.parse.ParseException;
import com.parse.fw;
import com.parse.ParseUser;
import com.parse.pz;

/**
 * Runs after the save callback fires and copies the account form into the current user, including
 * the image file passed in when it was saved.
 */
final class AccountSaveCallback extends pz {
    final AccountActivity activity;
    private final fw imageFile;

    AccountSaveCallback(AccountActivity activity, fw image) {
        super();
        this.activity = activity;
        this.imageFile = image;
    }

    @Override
    public final void a(ParseException e) {
        // Every text field is trimmed before it is stored.
        ParseUser currentUser = ParseUser.getCurrentUser();
        currentUser.put("name", this.activity.nameEdit.getText().toString().trim() );
        currentUser.put("surname", this.activity.surnameEdit.getText().toString().trim() );
        String emailTemp = this.activity.emailEdit.getText().toString().trim();
        if(! this.activity.email.equalsIgnoreCase(emailTemp)) {
            currentUser.b(emailTemp);
            currentUser.put("email", emailTemp);
        }
        currentUser.put("country", this.activity.countryEdit.getText().toString().trim() );
        currentUser.put("gender", this.activity.genderEdit.getText().toString().trim() );
        currentUser.put("job", this.activity.jobEdit.getText().toString().trim() );
        currentUser.put("education", this.activity.educationEdit.getText().toString().trim() );
        // The image is set only when its file was saved.
        if (e == null) {
            currentUser.put("image", this.imageFile);
        }
        currentUser.B();
        AccountActivity.stopProgress(this.activity);
    }
}
