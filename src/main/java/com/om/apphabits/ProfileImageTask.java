/*
 * Turns an image URL into a bitmap on a background thread and keeps ic_profile as the fallback. On
 * the UI thread it encodes the result as PNG bytes and wraps them in an fw named
 * "profile_image.png". The file's a() is called with ProfileImageSaveCallback, which links it to
 * the current user.
 */
package com.om.apphabits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.parse.fw;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ProfileImageTask extends AsyncTask<String, Bitmap, Bitmap> {
    final LoginActivity activity;

    ProfileImageTask(LoginActivity activity) {
        this.activity = activity;
    }

    //function to convert an image url into a bitmap
    private Bitmap downloadBitmap(String... param) {
        // Param[0] is the passed in URL from above
        final String url = param[0];
        // default profile image, kept if the download fails
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_profile);
        // try-with-resources closes the stream. A malformed URL, an I/O error or bytes that don't
        // decode (null) all keep the default bitmap.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap downloaded = BitmapFactory.decodeStream(in);
            if (downloaded != null) {
                bitmap = downloaded;
            }
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadBitmap(params);
    }

    @Override
    protected final void onPostExecute(final Bitmap result) {

        //creating parse image file
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. result is the fallback bitmap
        // when the download failed.
        result.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] image = stream.toByteArray();
        fw imageFile = new fw("profile_image.png", image, (byte) 0);
        imageFile.a(new ProfileImageSaveCallback(this, imageFile));
    }
}
