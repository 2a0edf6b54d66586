/*
 * Shows the bytes returned for a profile image in imageView. When an exception is reported, it
 * shows ic_profile and a short check-internet toast. If decodeByteArray returns null because the
 * bytes aren't a decodable image, it shows ic_profile without a toast. updateProgress(false) runs
 * in every case.
 */
package com.om.apphabits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.ParseException;

final class ProfileImageLoadCallback extends com.parse.u {

    final MainActivity activity;

    private final ImageView imageView;

    ProfileImageLoadCallback(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void a(byte[] data, ParseException e) {
        if (e == null) {

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.ic_profile);
            }
        } else {
            imageView.setImageResource(R.drawable.ic_profile);
            Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_SHORT).show();
        }

        activity.updateProgress(false);
    }
}
