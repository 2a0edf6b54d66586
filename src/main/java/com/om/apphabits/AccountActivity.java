/*
 * Screen for viewing and editing an account: a profile photo, text fields, a newsletter checkbox
 * and two toggles that link or unlink Facebook and Twitter on the object returned by ParseUser.getCurrentUser().
 * onCreate wires the widgets to listener classes. The static helpers take the activity as an
 * argument so code outside the class can drive it. Network work is bracketed by updateProgress,
 * whose shared counter keeps the title-bar spinner on until every start has a matching stop. A
 * picked photo is cropped to a cropSize square and uploaded as PNG bytes when saving.
 */
package com.om.apphabits;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.Request;
import com.parse.ParseException;
import com.parse.fk;
import com.parse.fw;
import com.parse.ml;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AccountActivity extends android.support.v7.app.AppCompatActivity {

    ImageView accountImage;
    EditText nameEdit;
    EditText surnameEdit;
    EditText emailEdit;
    EditText countryEdit;
    EditText genderEdit;
    EditText jobEdit;
    EditText educationEdit;
    CheckBox newsCheckBox;
    Button saveButton;
    ToggleButton facebookToggle;
    ToggleButton twitterToggle;
    /**
     * The address on record, which saveAccount and warnEmailMissing compare against. It stays
     * empty, meaning no address, until the user data loads.
     */
    String email = "";
    DeviceIdentity identity = DeviceIdentity.getInstance();
    /**
     * Side in pixels of the square crop requested in onActivityResult, set in onCreate as 200
     * scaled by the screen's horizontal density.
     */
    int cropSize;
    com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

    /**
     * Count of operations started with updateProgress(true) and not yet ended; with
     * progressShowing it decides when the spinner toggles.
     */
    int progressCount = 0;
    boolean progressShowing = false;

    /**
     * Static wrapper so code outside the class can reach the private createImageFile.
     */
    static File createImageFileFor(AccountActivity activity, String type) {
        return activity.createImageFile(type);
    }

    /**
     * Unlinks a social account: 0 is Facebook, 1 is Twitter.
     * Without an e-mail address the user is asked first.
     */
    static void unlinkAccount(AccountActivity activity, int network) {
        // trim() never returns null, so only an empty or whitespace-only field leads to the
        // dialog, whose OK listener is handed the network code.
        String currentEmail = activity.emailEdit.getText().toString().trim();
        if (currentEmail != null && currentEmail.length() > 0) {
            // Codes other than 0 and 1 do nothing.
            switch (network) {
                case 0:
                    activity.unlinkFacebook();
                    break;
                case 1:
                    activity.unlinkTwitter();
                    break;
                default:
                    break;
            }
        } else {
            //Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.unlinking_title);
            builder.setMessage(R.string.unlinking_message)
                    .setPositiveButton(R.string.ok, new OptionClickListener(activity, network))
                    .setNegativeButton(R.string.cancel, new UnlinkCancelListener(activity));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Creates a file for saving an image
     */
    private File createImageFile(String type) {

        // A null or empty prefix falls back to IMG_.
        if (type == null || "".equalsIgnoreCase(type)) type = "IMG_";
        // The timestamp is to the second, so two calls in the same second get the same name and
        // the second call deletes the first file. With type CROP_ the name is AppHabits_CROP_
        // followed by fourteen digits and .jpg.
        String tmpstamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        String fileName = "AppHabits_" + type + tmpstamp + ".jpg";
        String folderPath;
        //Use external storage when mounted, internal otherwise
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folderPath = this.getExternalFilesDir(null).getAbsolutePath();
        } else {
            folderPath = this.getFilesDir().getAbsolutePath();
        }
        folderPath = folderPath + "/AppHabits/";
        new File(folderPath).mkdirs();
        File file = new File(folderPath, fileName);

        //Delete if there is previous crap
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Updating progress bar,
     * uses a counter and a flag to know whether to show or hide the bar
     */
    private void updateProgress(boolean start) {
        // A stop lowers the count before the check and a start raises it after, so the spinner
        // toggles only on the first start and the last stop. Example: start, start, stop, stop
        // gives counts 1, 2, 1, 0, showing the spinner at the first call and hiding it at the
        // last. Unpaired calls push the counter off zero, and the spinner stops toggling when it
        // should.
        if (!start) {
            progressCount--;
        }
        if (progressCount == 0) {
            progressShowing = !progressShowing;
            setProgressBarIndeterminateVisibility(progressShowing);
        }
        if (start) {
            progressCount++;
        }
    }

    //############ Facebook ###############
    static void linkFacebook(AccountActivity activity) {
        //Check the connection
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_LONG).show();
        } else if (!fk.a(ParseUser.getCurrentUser())) {
            // Only the email permission is requested.
            List permissions = Arrays.asList(new String[]{"email"});
            ParseUser user = ParseUser.getCurrentUser();
            FacebookLinkCallback callback = new FacebookLinkCallback(activity);
            com.parse.ee.a(fk.a(user, permissions, activity), callback, true);
        }
    }

    static void linkTwitter(AccountActivity activity) {
        //Check the connection
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_LONG).show();
        } else if (!ml.a(ParseUser.getCurrentUser())) {
            ParseUser user = ParseUser.getCurrentUser();
            TwitterLinkCallback callback = new TwitterLinkCallback(activity);
            ml.c();
            // The activity is handed to ml.a() before the user call below.
            ml.a().a(activity);
            ml.a();
            com.parse.ee.a(user.v("twitter"), callback, true);
        }
    }

    static void requestFacebookUser(AccountActivity activity) {
        Request.a(fk.a(), new AccountLoginCallback(activity)).h();
    }

    /**
     * Static path that ends one operation started with updateProgress(true).
     */
    static void stopProgress(AccountActivity activity) {
        activity.updateProgress(false);
    }

    final void unlinkFacebook() {
        ParseUser user = ParseUser.getCurrentUser();

        FacebookUnlinkCallback callback = new FacebookUnlinkCallback(this);
        fk.b();
        com.parse.ee.a(user.t("facebook"), callback);
    }

    //############ Twitter ###############
    final void unlinkTwitter() {
        ParseUser user = ParseUser.getCurrentUser();

        TwitterUnlinkCallback callback = new TwitterUnlinkCallback(this);
        ml.c();
        ml.a();
        com.parse.ee.a(user.t("twitter"), callback);
    }

    final void saveProfileImage() {
        //Check the connection
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.check_internet, Toast.LENGTH_LONG).show();
            return;
        }

        //Send the save request
        updateProgress(true);
        // The image view must hold a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) accountImage.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] image = stream.toByteArray();

        // The whole encoded image sits in memory and goes to fw under the fixed name
        // profile_image.png; AccountSaveCallback gets both this activity and the file.
        final fw file = new fw("profile_image.png", image, (byte) 0);
        file.a(new AccountSaveCallback(this, file));
    }

    public final void saveAccount() {
        //Warn if user changes e-mail
        String newEmail = emailEdit.getText().toString().trim();
        // The dialog appears only when an address was on record and the trimmed edit differs from
        // it ignoring case. A change of letter case alone saves at once, and an empty stored
        // address never triggers the warning.
        if (!email.equalsIgnoreCase(newEmail) && !email.equalsIgnoreCase("")) {

            //Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.email_changed);
            builder.setMessage(R.string.dialog_email_changed)
                    .setPositiveButton(R.string.ok, new EmailChangedConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new EmailChangedCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            saveProfileImage();
            finish();
        }
    }

    /**
     * Removes the current user from the backend; the caller logs out afterwards.
     */
    final void deleteAccount() {
        try {
            ParseUser.getCurrentUser().delete();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public final void warnEmailMissing() {
        // Does nothing unless no address is on record.
        if (email.equalsIgnoreCase("")) {

            //Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.email_missing);
            builder.setMessage(R.string.dialog_email_missing)
                    .setPositiveButton(R.string.ok, new EmailMissingListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 serves both the image picker and the crop activity started below, so the
        // crop result returns through this same branch.
        switch (requestCode) {
            case 1:
                // Cancelled or failed results are ignored.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A result with extras is taken to hold a bitmap under data and is shown
                    // directly. A result without extras is treated as a picked image URI and sent
                    // on to be cropped.
                    if (bundle != null) {
                        Bitmap photo = bundle.getParcelable("data");
                        accountImage.setImageBitmap(photo);
                    } else {
                        //cropping
                        Uri photoUri = data.getData();
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setDataAndType(photoUri, "image/*");
                        cropIntent.putExtra("crop", "true");
                        // Square crop: 1:1 aspect and cropSize by cropSize output pixels.
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", cropSize);
                        cropIntent.putExtra("outputY", cropSize);
                        cropIntent.putExtra("return-data", true);
                        // createImageFile recreates the file only when it already existed, so
                        // createNewFile here covers the case where it did not.
                        File f = createImageFile("CROP_");
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            Log.e("apphabits", "IOException: " + e.getMessage());
                        }
                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        startActivityForResult(cropIntent, 1);
                    }
                }
                break;
            case 2:
                // Request code 2 results go to fk.a with the raw arguments.
                fk.a(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        //Load up action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Load up the widgets
        accountImage = (ImageView) findViewById(R.id.imageAccount);
        nameEdit = (EditText) findViewById(R.id.editName);
        surnameEdit = (EditText) findViewById(R.id.editSurname);
        emailEdit = (EditText) findViewById(R.id.editEmail);
        countryEdit = (EditText) findViewById(R.id.editCountry);
        genderEdit = (EditText) findViewById(R.id.editGender);
        jobEdit = (EditText) findViewById(R.id.editJob);
        educationEdit = (EditText) findViewById(R.id.editEducation);
        newsCheckBox = (CheckBox) findViewById(R.id.checkBoxNews);
        saveButton = (Button) findViewById(R.id.buttonSave);
        facebookToggle = (ToggleButton) findViewById(R.id.button_facebook);
        twitterToggle = (ToggleButton) findViewById(R.id.button_twitter);

        int sizeImage = 200;
        // Scale is horizontal dpi over 160: 320 dpi gives 2.0 and a 400 px crop, and 240 dpi gives
        // 300 px.
        final float scale = getResources().getDisplayMetrics().xdpi / 160f;
        cropSize = Math.round(sizeImage * scale);

        //Whenever image is clicked
        accountImage.setOnClickListener(new ProfileImageClickListener(this));
        countryEdit.setOnTouchListener(new CountryTouchListener(this));
        genderEdit.setOnTouchListener(new GenderTouchListener(this));
        //Facebook
        boolean facebookLinked = fk.a(ParseUser.getCurrentUser());
        // The stored state is set before the listener is attached, so loading it does not trigger
        // a link or unlink.
        facebookToggle.setChecked(facebookLinked);
        facebookToggle.setOnCheckedChangeListener(new FacebookLinkChangeListener(this));
        //Twitter
        boolean twitterLinked = ml.a(ParseUser.getCurrentUser());
        twitterToggle.setChecked(twitterLinked);
        twitterToggle.setOnCheckedChangeListener(new TwitterLinkChangeListener(this));
        //News checkbox
        newsCheckBox.setOnCheckedChangeListener(new NewsletterChangeListener(this));
        //Clicking save
        saveButton.setOnClickListener(new SaveClickListener(this));

        //Load up any info
        //Check the connection
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.check_internet, Toast.LENGTH_LONG).show();
        } else {
            // Raises the progress count for this load; only a later stop brings the spinner down.
            updateProgress(true);
            //Refresh the cached version here for the user
            ParseUser currentUser = ParseUser.getCurrentUser();

            // trying currentUser.refresh();
            try {
                // A failed refresh is only printed, and the code goes on to the call below.
                currentUser.D();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentUser.a(new UserDataCallback(this));
        }
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.check_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.account, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home finish the activity, and the event is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_reset_password:
                // Both menu actions record a tracker event under account and menu before showing a
                // confirmation dialog.
                tracker.a(com.google.analytics.tracking.android.au.a("account", "menu", "reset_password").a());
                //Show dialog simple
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.menu_reset_password);
                builder.setMessage(R.string.dialog_reset_password)
                        .setPositiveButton(R.string.ok, new ResetPasswordListener(this))
                        .setNegativeButton(R.string.cancel, new DialogDismissListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            case R.id.menu_logout:
                tracker.a(com.google.analytics.tracking.android.au.a("account", "menu", "logout").a());
                //Show dialog simple
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.menu_logout);
                builder.setMessage(R.string.dialog_logout)
                        .setPositiveButton(R.string.ok, new LogoutDialogListener(this))
                        .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                dialog = builder.create();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        tracker.a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop tracker.
        tracker.a();
    }
}
