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
		long end = System.currentTimeMillis() + 200;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms, 1)));
			ms = 0;
			pause(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (System.currentTimeMillis() < end);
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
