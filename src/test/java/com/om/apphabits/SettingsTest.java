/*
 * Drives the Settings screen that drawer item 3 opens and checks that clearing two ticked boxes
 * changes the app. Clearing the closed-cards box makes the Mail card open on the next reload.
 * Clearing the notification box removes notification 3243 at once and keeps the next page load
 * from posting it again. The baseline checks must run before the clicks, since the clicks change
 * state shared with Home.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.om.apphabits.activity.settings.SettingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's Settings; a changed setting changes what the app does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void openCardsAndNoNotification() {
		MainActivity main = PagesTest.usage();
		View home = PagesTest.reload(MainActivity.pagerAdapter.homeFragment.getView(), "Mail");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is the baseline the clicks change: loading the usage page has posted notification
		// 3243, and the Mail card's lower section is hidden.
		assertNotNull(shadowOf(notifications).getNotification(3243));
		assertEquals(View.GONE, AppHost.card(home, "Mail").findViewById(R.id.section_below).getVisibility());

		// The class check catches a change in the drawer's order, since the index 3 is fixed.
		Activity settings = HiddenUnusedTest.drawerItem(main, 3);
		assertEquals(SettingListActivity.class, settings.getClass());
		assertEquals("Count app use only while the screen is on\nHide apps that are no longer installed\n"
				+ "Show app cards closed\nShow the \"It's time for\" notification\nAppHabits news\nAppHabits hints\n",
				AppHost.texts(settings.findViewById(android.R.id.content)));
		// Both boxes are looked up by tag, not id, so the settings list must keep these tags on
		// its check boxes.
		CheckBox cardsClosed = settings.getWindow().getDecorView().findViewWithTag("setting_cards_closed");
		CheckBox notification = settings.getWindow().getDecorView().findViewWithTag("setting_notification_its_time_for");
		assertEquals(true, cardsClosed.isChecked());
		assertEquals(true, notification.isChecked());
		// Both boxes start ticked, so each click clears one.
		cardsClosed.performClick();
		notification.performClick();
		// The notification posted earlier is gone right after the click, before any reload.
		assertNull(shadowOf(notifications).getNotification(3243));

		// Back on Home the cards are open, and loading the page brings no notification.
		PagesTest.reload(home, "Mail");
		// The reload reads the cleared setting, so the lower section now shows.
		assertEquals(View.VISIBLE, AppHost.card(home, "Mail").findViewById(R.id.section_below).getVisibility());
		assertNull(shadowOf(notifications).getNotification(3243));
	}
}
