package com.om.apphabits;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.parse.fk;

import java.util.regex.Pattern;

/**
 * Activity to display the login screen.
 */
public class LoginActivity extends Activity implements com.google.android.gms.common.api.g,
		com.google.android.gms.common.api.h {

	/** Client for Google Play services */
	com.google.android.gms.common.api.e googleApiClient;

	/** True if the sign-in button was clicked. */
	boolean signInRequested;
	/** True while a connection error resolution is in progress. */
	private boolean resolvingError;
	/**
	 * This is kept so that a sign-in click made after a failed connection can still start the
	 * stored resolution.
	 */
	private com.google.android.gms.common.a_2 connectionResult;

	/** Email and password edit text. */
	String email;
	private EditText emailField;

	EditText passwordField;
	String password;

	View loginForm;
	View loginStatus;
	private TextView loginStatusMessage;
	DeviceIdentity identity = DeviceIdentity.getInstance();
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p
			.a(AppHabitsApplication.getAppContext());

	// App version name for user info
	String versionName = "0.0.0";
	// App version code for debugging
	int versionCode;

	ApphabitsLoginTask loginTask;
	GeoLocationManager userManager = GeoLocationManager.getInstance();

	/**
	 * A null loginTask means no login is running; attemptLogin returns early while it is set.
	 */
	public LoginActivity() {
		// Set loginTask null for first access of AsyncTask
		loginTask = null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	void showProgress(final boolean show) {
		// On Honeycomb MR2 and above, we can use the "view property animation"
		// frameworks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			loginStatus.setVisibility(View.VISIBLE);
			// Both views are made visible before the fade so that either one can animate from its
			// current alpha. The listeners then hide whichever view ended at zero.
			loginStatus.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
					.setListener(new ShowViewAnimatorListener(this, show));

			loginForm.setVisibility(View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
					.setListener(new HideViewAnimatorListener(this, show));

		} else {
			// No animations for obsoletes devices
			loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Static path that marks the login task as ended, so that a later attempt can run.
	 */
	static void resetLoginState(LoginActivity activity) {
		activity.loginTask = null;
	}

	// Resolves the connection errors
	final void startResolution() {
		// Nothing to do if no resolution is available
		if (connectionResult == null || !connectionResult.a()) {
			// Returning without a resolution leaves resolvingError false, so a later connection
			// failure can store a new result.
			return;
		} else {
			try {
				// The flag is set before the resolution starts so that connection failures
				// reported during it do not replace connectionResult or start a second resolution.
				resolvingError = true;
				connectionResult.a(this, RC_RESOLVE);
			} catch (IntentSender.SendIntentException e) {
				// There was an error with the resolution intent. Try again.
				resolvingError = false;
				// If the resolution intent cannot be sent, the client tries to connect again,
				// which can report a fresh result to the failure callback.
				googleApiClient.a();
			}
		}
	}

	// Requests the Facebook user data
	void makeMeRequest() {
		Request.a(fk.a(), new FacebookMeCallback(this)).h();
	}

	// Signs in with Google Plus, connecting first if needed
	void googlePlusLogin() {
		// When not connecting, this marks the sign-in as requested so the failure callback starts
		// a resolution for a later error as well.
		if (!googleApiClient.d()) {
			Toast.makeText(this, getString(R.string.connecting), Toast.LENGTH_LONG).show();
			signInRequested = true;
			startResolution();
		}
		if (googleApiClient.c()) {
			// The login task runs only when already connected; otherwise the user sees
			// "connecting" and must press the button again.
			new GoogleLoginTask(this).execute((Void) null);
		} else {
			Toast.makeText(this, getString(R.string.connecting), Toast.LENGTH_LONG).show();
		}
	}

	public final void attemptLogin() {
		// Do not attempt if loginTask already running
		if (loginTask != null)
			return;

		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		email = emailField.getText().toString().trim();
		// The password is trimmed, so leading and trailing spaces are never part of what is sent.
		password = passwordField.getText().toString().trim();

		// The email is checked after the password so that, when both are invalid, focus ends on
		// the email field.
		boolean cancel = false;
		View focusView = null;
		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		} else if (password.length() < 4) {
			passwordField.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		}
		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		} else if (!Pattern.compile(
				"^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")
				.matcher(email).matches()) {
			emailField.setError(getString(R.string.error_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			loginStatusMessage.setText(R.string.login_progress_signing_in);
			showProgress(true);

			// Keeping the task reference blocks repeated attempts until it is set back to null.
			loginTask = new ApphabitsLoginTask(this);
			loginTask.execute((Void) null);
		}
	}

	// Google Plus Sign In Override Methods

	@Override
	public final void a(int i) {
		// The connection to Google Play services was lost for some reason. We
		// call connect() to attempt to re-establish the connection.
		googleApiClient.a();
	}

	/**
	 * A successful connection clears the request so that later failures do not pop up a resolution
	 * unasked.
	 */
	@Override
	public final void a(Bundle connectionHint) {
		// Reached upon successful connection to Google Play services.
		signInRequested = false;
	}

	// Google Play Services reports connection errors with a ConnectionResult
	// object.
	@Override
	public final void a(com.google.android.gms.common.a_2 result) {
		// Without a resolution, show the error dialog.
		if (!result.a()) {
			com.google.android.gms.common.e.a(result.c(), this).show();
			return;
		}

		// While a resolution is showing, new failures are ignored so that only one resolution runs
		// at a time.
		if (!resolvingError) {
			connectionResult = result;
			if (signInRequested) {
				startResolution();
			}
		}
	}

	// Google Play Services sign in
	private static final int RC_RESOLVE = 126;

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		switch (requestCode) {
		case RC_RESOLVE:
			// If the error resolution was successful we should continue
			// processing errors.
			if (responseCode == RESULT_OK) {
				// account selected via overlay; done with it
			} else {
				// User got out to the dialog
				signInRequested = false;
			}
			// The resolution is no longer in progress.
			resolvingError = false;
			// After the resolution closes, whether it succeeded or was cancelled, the client
			// reconnects unless it is already connecting.
			if (!googleApiClient.d()) {
				googleApiClient.a();
			}
			break;
		// Results for request code 123 are handed to the Facebook session to finish its login.
		case 123:
			// Finish the Facebook authentication
			fk.a(requestCode, responseCode, intent);
			break;
		}
	}

	// ==== LifeCycle Override Methods ==== //

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Get app version name
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Create the GoogleApiClient for Google Plus login
		googleApiClient = new com.google.android.gms.common.api.f(this)
				.a((com.google.android.gms.common.api.g) this)
				.a((com.google.android.gms.common.api.h) this)
				.a(com.google.android.gms.plus.d.c)
				.a(com.google.android.gms.plus.d.d).a();

		// Prefill the email if it was passed
		email = getIntent().getStringExtra("user@email.com");

		emailField = (EditText) findViewById(R.id.email);
		emailField.setText(email);

		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

		loginForm = findViewById(R.id.login_form);
		loginStatus = findViewById(R.id.login_status);
		loginStatusMessage = (TextView) findViewById(R.id.login_status_message);

		findViewById(R.id.sign_in_button).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.reset_password_button).setOnClickListener(
				new ResetPasswordClickListener(this));

		// Social sign-in buttons
		findViewById(R.id.loginFacebookButton)
				.setOnClickListener(new FacebookLoginClickListener(this));
		findViewById(R.id.loginTwitterButton).setOnClickListener(
				new TwitterLoginClickListener(this));
		findViewById(R.id.loginGoogleButton).setOnClickListener(new GoogleLoginClickListener(this));
	}

	// Handles hardware key presses.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the Back key or Home key was pressed...
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// ...close the activity.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start tracking in Google Analytics
		tracker.a(this);
		// Connect for Google Play Services
		googleApiClient.a();
	}

	// Stop Google Analytics Tracking
	@Override
	public void onStop() {
		super.onStop();
		tracker.a();
		// Disconnecting only happens when a connection exists.
		if (googleApiClient.c()) {
			googleApiClient.b();
		}
	}

}
