package com.om.apphabits;

import com.parse.fj;
import com.parse.fw;
import com.parse.mm;
import com.parse.pz;

final class ProfileImageSaveCallback extends pz {
    final ProfileImageTask task;

    private final fw imageFile;

    ProfileImageSaveCallback(ProfileImageTask task, fw imageFile) {
        this.task = task;
        this.imageFile = imageFile;
    }

    @Override
    public final void a(fj e) {
        mm currentUser = mm.i();
        currentUser.a("image", imageFile);
        currentUser.B();
    }
}
