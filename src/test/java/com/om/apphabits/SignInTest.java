/*
 * Exercises the login screen that SplashScreen opens when no user is signed in. The screen's form
 * checks stop a bad e-mail or a short password before any sign-in task exists. A wrong password
 * keeps the user on the login screen, shows the reset button and still lets the next attempt
 * through to MainActivity. The scenarios call AppHost.restart and start SplashScreen again to see
 * which screen the stored user state leads to.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mail sign-in and registration, and the password reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Sets the e-mail and password fields, clicks sign-in, then runs AppHost for 1000 ms so that
	 * work the click queued has a chance to finish before the caller asserts.
	 */
	private static void attempt(Activity login, String email, String password) {
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in_button).performClick();
		AppHost.run(1000);
	}

	/** A user registered earlier, signed out again, and the login screen of the next start. */
	private static Activity registeredAndSignedOut(String email, String password) throws Exception {
		ParseUser user = new ParseUser();
		user.b(email);
		user.q(password);
		user.r(email);
		user.h();
		ParseUser.k();
		// The restart follows the calls on the user, so the SplashScreen start below sees the
		// stored state and returns the login screen the tests type into.
		AppHost.restart();
		return AppHost.start(SplashScreen.class, new Intent());
	}

	@Test
	public void newEmailRegistersAndReachesMainScreen() {
		MainActivity main = AppHost.signIn("ann@example.com");
		assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.text_email)).getText().toString());
		AppHost.restart();
		// After a restart SplashScreen leads straight to MainActivity, so the signed-in user
		// outlives the first run.
		assertTrue(AppHost.start(SplashScreen.class, new Intent()) instanceof MainActivity);
		assertEquals("ann@example.com", ParseUser.getCurrentUser().g());
	}

	@Test
	public void formRejectsBadEmailAndShortPassword() {
		Activity login = AppHost.start(SplashScreen.class, new Intent());
		// Each attempt breaks one field: the address in the first, the three-character password in
		// the second, and the matching error is set on that field.
		attempt(login, "ann@example", "secret1");
		assertEquals(login.getString(R.string.error_invalid_email), ((EditText) login.findViewById(R.id.email)).getError().toString());
		attempt(login, "ann@example.com", "abc");
		assertEquals(login.getString(R.string.error_invalid_password), ((EditText) login.findViewById(R.id.password)).getError().toString());
		// Neither rejected form created a loginTask, and no activity was started.
		assertNull(((LoginActivity) login).loginTask);
		assertNull(AppHost.next());
	}

	@Test
	public void wrongPasswordShowsErrorAndNextAttemptRuns() throws Exception {
		Activity login = registeredAndSignedOut("bob@example.com", "rightpass");
		attempt(login, "bob@example.com", "wrongpass");
		EditText password = (EditText) login.findViewById(R.id.password);
		assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
		// The wrong password leaves its error on the password field and starts nothing, yet the
		// next attempt with the right password reaches MainActivity.
		assertNull(AppHost.next());
		attempt(login, "bob@example.com", "rightpass");
		assertTrue(AppHost.follow() instanceof MainActivity);
		assertEquals("bob@example.com", ParseUser.getCurrentUser().g());
	}

	@Test
	public void resetPasswordFromLoginScreen() throws Exception {
		Activity login = registeredAndSignedOut("bob@example.com", "rightpass");
		attempt(login, "bob@example.com", "wrongpass");
		View reset = login.findViewById(R.id.reset_password_button);
		// The reset button shows after a failed attempt; clicking it and running 500 ms puts the
		// reset description, a space and the typed address into login_description.
		assertEquals(View.VISIBLE, reset.getVisibility());
		reset.performClick();
		AppHost.run(500);
		assertEquals(login.getString(R.string.reset_password_description) + " bob@example.com",
				((TextView) login.findViewById(R.id.login_description)).getText().toString());
	}
}
