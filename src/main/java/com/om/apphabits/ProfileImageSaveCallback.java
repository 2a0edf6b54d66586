/*
 * Called when the fw file's a() call finishes. Only when no ParseException is reported does it put
 * that file under "image" on the current ParseUser and call B(). On an error nothing is written.
 */
package com.om.apphabits;

import com.parse.ParseException;
import com.parse.fw;
import com.parse.ParseUser;
import com.parse.pz;

final class ProfileImageSaveCallback extends pz {
    final ProfileImageTask task;

    private final fw imageFile;

    ProfileImageSaveCallback(ProfileImageTask task, fw imageFile) {
        this.task = task;
        this.imageFile = imageFile;
    }

    @Override
    public final void a(ParseException e) {
        if (e == null) {
            ParseUser currentUser = ParseUser.getCurrentUser();
            currentUser.put("image", imageFile);
            currentUser.B();
        }
    }
}
