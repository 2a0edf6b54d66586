package com.om.apphabits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for tests and the runner: starts the activities the app asks for, lets its
 * handlers, tasks and timers run, and reads what a screen shows.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Runs the main looper and lets background work finish, advancing the clock by ms. */
	public static void run(long ms) {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms, 1)));
		settle();
	}

	/** Runs what is due on the main looper until the app's AsyncTasks are done. */
	private static void settle() {
		long now = System.currentTimeMillis();
		do {
			pause(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while ((System.currentTimeMillis() < now + 100 || busy()) && System.currentTimeMillis() < now + 10000);
	}

	/** Whether an AsyncTask of the app is still running or waiting. */
	private static boolean busy() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** Runs the app until the condition holds, or fails after a few seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pause(20);
		}
	}

	/** Starts the activity that the app last asked for, as the system would; null if none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches an activity and follows the app's own navigation until it rests on a screen. */
	public static Activity start(Class<? extends Activity> type, Intent intent) {
		Activity current = Robolectric.buildActivity(type, intent).setup().get();
		Activity next = follow();
		return next == null ? current : next;
	}

	/** Follows the app's own navigation until it rests on a screen; null if it went nowhere. */
	public static Activity follow() {
		Activity current = null;
		for (int i = 0; i < 10; i++) {
			run(1000);
			Activity next = next();
			if (next == null) {
				break;
			}
			current = next;
		}
		return current;
	}

	/** Installs an app with a launcher entry, so that the host's package manager knows it. */
	public static void install(String packageName, CharSequence label) {
		android.content.pm.PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(manager).installPackage(info);
		android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
		resolve.activityInfo = new android.content.pm.ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Main";
		shadowOf(manager).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), resolve);
	}

	/** Registers a new user through the login screen, as a user would, and returns the main screen. */
	public static MainActivity signIn(String email) {
		Activity screen = start(SplashScreen.class, new Intent());
		((android.widget.EditText) screen.findViewById(R.id.email)).setText(email);
		((android.widget.EditText) screen.findViewById(R.id.password)).setText("secret12");
		screen.findViewById(R.id.sign_in_button).performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return (MainActivity) follow();
	}

	/** Ends the app's run and starts it again, as the next launch would; what it stored stays. */
	public static void restart() {
		RuntimeEnvironment.getApplication().onTerminate();
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** The card on a page of cards (CardUI) that shows the given line of text; null if none does. */
	public static View card(View page, String line) {
		if (page instanceof com.fima.cardsui.views.CardUI) {
			ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (("\n" + texts(list.getChildAt(i))).contains("\n" + line + "\n")) {
					return list.getChildAt(i);
				}
			}
		} else if (page instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
				View card = card(((ViewGroup) page).getChildAt(i), line);
				if (card != null) {
					return card;
				}
			}
		}
		return null;
	}

	/** The texts of the visible text views below a view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
