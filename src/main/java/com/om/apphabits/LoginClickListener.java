/*
 * Handles the sign-in button: it passes the ("login", "button", "sign_in") triple to the
 * activity's tracker, toggles the soft keyboard, then calls attemptLogin.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.analytics.tracking.android.au;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.tracker.a(au.a("login", "button",
				"sign_in").a());
		// Toggles the soft keyboard
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0, toggleSoftInput flips the keyboard's current state, hiding it when it is
		// shown.
		imm.toggleSoftInput(0, 0);
		activity.attemptLogin();
	}
}
