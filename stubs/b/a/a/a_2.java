/*
 * Stand-in for the rate prompt library (package b.a.a), which no registry serves: the prompt and
 * its settings. The caller decides from the counts in the preferences f whether to ask, and a()
 * asks: a dialog with the message b_3 and the choices rate, later and never. Rate opens the app's
 * store page and, like never, sets "clicked" so that the prompt is not shown again; later leaves
 * the counts to the retry policy d.
 */
package b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2 {

	private static final String TAG = "AppRate";

	private static final String RATE = "Rate it now";
	private static final String LATER = "Remind me later";
	private static final String NEVER = "No, thanks";

	/**
	 * The activity that shows the prompt.
	 */
	public Activity a;

	/**
	 * The prompt's message.
	 */
	public String b_3;

	/**
	 * The number of counted launches before the first prompt.
	 */
	public int c = 10;

	/**
	 * When the prompt comes back after "later".
	 */
	public n d = n.INCREMENTAL;

	/**
	 * The preferences that keep the counts and the choice, and their editor.
	 */
	public SharedPreferences f;
	public SharedPreferences.Editor g_3;

	/**
	 * Milliseconds between a() and the dialog showing.
	 */
	public int h = 0;

	/**
	 * Milliseconds that must have passed since the install before the prompt shows.
	 */
	public long i_2 = 3L * 24 * 60 * 60 * 1000;

	/**
	 * Debug mode.
	 */
	public boolean j_2 = false;

	/**
	 * Milliseconds after the last crash during which launches are not counted.
	 */
	public long k_2 = 2L * 24 * 60 * 60 * 1000;

	/**
	 * Milliseconds of monitored use needed before launches are counted.
	 */
	public long l_2 = 0L;

	/**
	 * Milliseconds that must pass between two counted launches.
	 */
	public long m = 0L;

	public a_2(Activity activity) {
		this.a = activity;
	}

	/**
	 * Shows the prompt after h milliseconds, unless the activity is finishing by then.
	 */
	public void a() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!a.isFinishing()) {
					showDialog();
				}
			}
		}, h);
	}

	/**
	 * Commits the changes made through g_3.
	 */
	public void b() {
		g_3.commit();
	}

	private void showDialog() {
		ApplicationInfo info = a.getApplicationInfo();
		CharSequence appName = a.getPackageManager().getApplicationLabel(info);
		new AlertDialog.Builder(a)
				.setTitle(appName)
				.setMessage(b_3)
				.setPositiveButton(RATE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (j_2) {
							Log.d(TAG, "rate");
						}
						g_3.putBoolean("clicked", true);
						b();
						openStorePage();
					}
				})
				.setNeutralButton(LATER, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (j_2) {
							Log.d(TAG, "later");
						}
					}
				})
				.setNegativeButton(NEVER, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (j_2) {
							Log.d(TAG, "never");
						}
						g_3.putBoolean("clicked", true);
						b();
					}
				})
				.show();
	}

	private void openStorePage() {
		String packageName = a.getPackageName();
		try {
			a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			a.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
