/*
 * Installs twelve apps with rising tick counts and checks that both the notification posted once
 * the main screen starts and the home-screen widget redrawn when it stops show ten icons, the most
 * used first, each icon starting its app. The widget is placed before any sign-in to check it
 * starts with no icons. icons counts the visible slots among the ten ImageView ids both layouts
 * share.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.om.apphabits.database.AppHabitsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "It's time for" notification and the home-screen widget show the launchpad's apps. */
@RunWith(RobolectricTestRunner.class)
public class LaunchpadNotificationTest {

	/**
	 * The ten icon slots; installing twelve apps shows that only ten are filled.
	 */
	private static final int[] ICONS = {R.id.imageView01, R.id.imageView02, R.id.imageView03, R.id.imageView04,
			R.id.imageView05, R.id.imageView06, R.id.imageView07, R.id.imageView08, R.id.imageView09, R.id.imageView10};

	@Test
	public void notificationAndWidget() {
		Context app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// A widget placed on a fresh install shows no icons.
		int widget = shadowOf(widgets).createWidget(AppHabitsWidgetProvider.class, R.layout.widget_home);
		assertEquals(0, icons(shadowOf(widgets).getViewFor(widget)));

		for (int i = 1; i <= 12; i++) {
			AppHost.install("com.example.app" + i, "App " + i);
		}
		AppHost.signIn("ann@example.com");
		for (int i = 1; i <= 12; i++) {
			// App i gets 1000 + 100 × i ticks, so app12 (2200) is the most used and app11 (2100)
			// comes next.
			AppHabitsDatabase.getInstance().addTicks("com.example.app" + i, 1000 + i * 100, 2);
		}
		// The main screen's Home page refreshes the notification: ten icons, the most used first.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls until a notification with id 3243 is posted, since the Home page posts it after
		// the screen starts.
		AppHost.until(() -> shadowOf(notifications).getNotification(3243) != null);
		Notification notification = shadowOf(notifications).getNotification(3243);
		assertEquals("It's time for", notification.extras.getString(Notification.EXTRA_TITLE));
		// The RemoteViews are applied into a real view so visibilities and click handlers can be
		// checked.
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(10, icons(shown));
		shown.findViewById(R.id.imageView01).performClick();
		// The first slot holds the most used app, app12.
		assertEquals("com.example.app12", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
		assertEquals(LaunchpadActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Leaving the main screen redraws the widget with the same icons.
		main.pause().stop();
		AppHost.run(100);
		View drawn = shadowOf(widgets).getViewFor(widget);
		assertEquals(10, icons(drawn));
		drawn.findViewById(R.id.imageView02).performClick();
		// The second slot holds the next one, app11, the same order as the notification.
		assertEquals("com.example.app11", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
	}

	/**
	 * A view lacking any of these ids would make getVisibility throw a NullPointerException.
	 */
	private static int icons(View view) {
		int visible = 0;
		for (int id : ICONS) {
			if (view.findViewById(id).getVisibility() == View.VISIBLE) {
				visible++;
			}
		}
		return visible;
	}
}
