/*
 * Robolectric tests that drive the account screen through the app's own UI: they sign in, open
 * Account from the drawer photo, edit fields and answer dialogs, then restart the app and reopen
 * Account to check what was stored. AppHost provides navigation, looper running and restarts, and
 * SocialSignInTest provides Twitter sign-in and Facebook answers. Every check after a restart
 * depends on the stored user surviving AppHost.restart.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, linking, log out, and the password reset from Account's menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Opens Account from the drawer header's photo, as a user would. */
	private static AccountActivity open(Activity main) {
		// The click records a start-for-result; AppHost.next builds Account from that intent, and
		// 500 ms lets its loading settle.
		main.findViewById(R.id.image_profile).performClick();
		AccountActivity account = (AccountActivity) AppHost.next();
		AppHost.run(500);
		return account;
	}

	/** The next start of the app (signed in), and Account opened on its main screen. */
	private static AccountActivity reopen() {
		AppHost.restart();
		return open((MainActivity) AppHost.start(SplashScreen.class, new Intent()));
	}

	private static void pick(View field, int item) {
		// Choice fields open their dialog on a touch-up event, not on a click, so a synthetic
		// ACTION_UP is sent before the item is chosen.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// The 500 ms gives the dialog's callbacks and any background save time to finish.
		AppHost.run(500);
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void loadEditPhotoAndSave() throws Exception {
		MainActivity main = AppHost.signIn("ann@example.com");
		ParseUser user = ParseUser.getCurrentUser();
		user.put("name", "Ann");
		user.put("job", "Pilot");
		user.put("newsletter", true);
		user.save();
		AccountActivity account = open(main);
		assertEquals("Ann", text(account.nameEdit));
		assertEquals("Pilot", text(account.jobEdit));
		assertEquals("ann@example.com", text(account.emailEdit));
		assertTrue(account.newsCheckBox.isChecked());
		pick(account.countryEdit, 2);
		pick(account.genderEdit, 1);
		account.newsCheckBox.performClick();
		account.accountImage.performClick();
		// The photo click starts an image picker with ACTION_GET_CONTENT, answered here with a
		// content URI.
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Otherwise the queued crop intent would be the one AppHost.next starts when Account is
		// opened after the restart.
		shadowOf(account.getApplication()).clearNextStartedActivities();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		account.saveButton.performClick();
		// Saving finishes the activity only after its background work, hence the longer run.
		AppHost.run(1000);
		assertTrue(account.isFinishing());

		AppHost.restart();
		main = (MainActivity) AppHost.start(SplashScreen.class, new Intent());
		ImageView header = (ImageView) main.findViewById(R.id.image_profile);
		// A width of 8 shows that the cropped 8x8 bitmap was stored and reloaded into the drawer
		// header.
		assertEquals(8, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
		account = open(main);
		// Country item 2 comes back as "Algeria" and gender item 1 as "Male"; the newsletter box,
		// stored true, was clicked once.
		assertEquals("Algeria", text(account.countryEdit));
		assertEquals("Male", text(account.genderEdit));
		assertFalse(account.newsCheckBox.isChecked());
	}

	@Test
	public void emailChangeAsksBeforeSaving() {
		MainActivity main = AppHost.signIn("ann@example.com");
		AccountActivity account = open(main);
		account.emailEdit.setText("ann@new.example");
		account.saveButton.performClick();
		// Cancel only dismisses the dialog, so Account stays open; OK below saves and finishes it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(account.isFinishing());
		account.saveButton.performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(account.isFinishing());
		// offline nothing is loaded, and Save saves at once
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network reads as offline, so Save finishes without asking.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		account = open(main);
		account.saveButton.performClick();
		assertTrue(account.isFinishing());
		// The network comes back before the reopen, which must then show the address confirmed
		// above.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		assertEquals("ann@new.example", text(reopen().emailEdit));
	}

	@Test
	public void linkAndUnlinkFacebookAndTwitter() {
		// A Twitter sign-in leaves only Twitter linked.
		AccountActivity account = open(SocialSignInTest.signIn(R.id.loginTwitterButton, "screen_name", "annlee"));
		assertTrue(account.twitterToggle.isChecked());
		assertFalse(account.facebookToggle.isChecked());
		account.twitterToggle.performClick();
		// Cancel sets the toggles back to the linked state, so Twitter stays checked.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(account.twitterToggle.isChecked());
		account.facebookToggle.performClick();
		SocialSignInTest.answer("email", "ann@fb.example", "first_name", "Ann");
		assertEquals(account.getString(R.string.facebook_link), ShadowToast.getTextOfLatestToast());
		account = reopen();
		assertTrue(account.facebookToggle.isChecked());
		assertTrue(account.twitterToggle.isChecked());
		// With both accounts linked, each toggle is clicked with no dialog answered; the reopen
		// below shows both unlinked.
		account.twitterToggle.performClick();
		AppHost.run(500);
		account.facebookToggle.performClick();
		AppHost.run(500);
		account = reopen();
		assertFalse(account.facebookToggle.isChecked());
		assertFalse(account.twitterToggle.isChecked());
	}

	@Test
	public void logOutLeadsToLoginOnNextStart() {
		MainActivity main = AppHost.signIn("ann@example.com");
		AccountActivity account = open(main);
		shadowOf(account).clickMenuItem(R.id.menu_logout);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(account.isFinishing());
		// Passes Account's result code and intent to the main screen, as the system would for the
		// drawer's request.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertTrue(main.isFinishing());
		AppHost.restart();
		// With the user logged out, the splash screen goes on to the login screen.
		assertTrue(AppHost.start(SplashScreen.class, new Intent()) instanceof LoginActivity);
	}

	@Test
	public void resetPasswordFromMenu() {
		AccountActivity account = open(AppHost.signIn("ann@example.com"));
		shadowOf(account).clickMenuItem(R.id.menu_reset_password);
		press(AlertDialog.BUTTON_POSITIVE);
		// An e-mail user gets the reset-sent toast; the Twitter-only user below must not.
		assertEquals(account.getString(R.string.dialog_reset_password_email), ShadowToast.getTextOfLatestToast());
		ParseUser.k();
		AppHost.restart();
		ShadowToast.reset();
		account = open(SocialSignInTest.signIn(R.id.loginTwitterButton, "screen_name", "annlee"));
		shadowOf(account).clickMenuItem(R.id.menu_reset_password);
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotEquals(account.getString(R.string.dialog_reset_password_email), ShadowToast.getTextOfLatestToast());
	}
}
