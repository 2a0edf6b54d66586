package com.om.apphabits;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each sign-in button signs in a new user who reaches the main screen with the name the
 * service gave; signing in again with the same account after a log out reaches the same user.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

	/** Fills the sign-in service's dialog (tag, value, ...) and presses OK. */
	static void answer(String... fields) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		View form = dialog.getWindow().getDecorView();
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) form.findViewWithTag(fields[i])).setText(fields[i + 1]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run(500);
	}

	/** Starts the app, presses a sign-in button, answers the service and returns the main screen. */
	static Activity signIn(int button, String... fields) {
		Activity login = AppHost.start(SplashScreen.class, new Intent());
		login.findViewById(button).performClick();
		answer(fields);
		if (button == R.id.loginGoogleButton) {
			login.findViewById(button).performClick();
		}
		return AppHost.follow();
	}

	private static void signsInTwiceAsOneUser(int button, String name, String email, String... fields) {
		Activity main = signIn(button, fields);
		assertEquals(name, ((TextView) main.findViewById(R.id.text_name)).getText().toString());
		assertEquals(email, ((TextView) main.findViewById(R.id.text_email)).getText().toString());
		String id = ParseUser.getCurrentUser().getObjectId();
		ParseUser.k();
		AppHost.restart();
		main = signIn(button, fields);
		assertEquals(name, ((TextView) main.findViewById(R.id.text_name)).getText().toString());
		assertEquals(id, ParseUser.getCurrentUser().getObjectId());
	}

	@Test
	public void facebook() {
		signsInTwiceAsOneUser(R.id.loginFacebookButton, "Ann Lee", "ann@fb.example",
				"email", "ann@fb.example", "first_name", "Ann", "last_name", "Lee", "gender", "female");
	}

	@Test
	public void twitter() {
		signsInTwiceAsOneUser(R.id.loginTwitterButton, "annlee ", "", "screen_name", "annlee");
	}

	@Test
	public void google() {
		signsInTwiceAsOneUser(R.id.loginGoogleButton, "Ann Lee ", "ann@gmail.example",
				"email", "ann@gmail.example", "name", "Ann Lee", "photo", "http://127.0.0.1:9/photo.jpg");
	}
}
