/*
 * Tests of the Home, Stats and Launchpad pages, plus helpers other test classes reuse. usage
 * installs Mail and Chat, signs in and records 3000 and 1200 ticks; reload refreshes all pages
 * through the pager adapter and waits for a card; assertShared checks the chooser a share button
 * starts and that its image file is not empty. The tests go through Home's info, push and package
 * cards, the date picker, the Stats page, card buttons, categories, hiding, and the launchpad's
 * order by hour of day.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;

import com.om.apphabits.database.AppHabitsDatabase;
import com.om.apphabits.database.CloudSync;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Home, Stats and Launchpad pages and the buttons of their cards. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/** Today's info, push and package cards; a date with no record; the all-time cards. */
	@Test
	public void homeAndStatsCards() throws Exception {
		MainActivity main = usage();
		Context app = RuntimeEnvironment.getApplication();
		// Delivers a push as the receiver would get it: channel news, with data a JSON string
		// holding title and html.
		new ParseChannelReceiver().onReceive(app, new Intent().putExtra("com.parse.Channel", "news").putExtra("com.parse.Data",
				new JSONObject().put("title", "Hello").put("html", "<b>New</b> version out").toString()));
		// Waiting for Chat, the second package card, means the card list has been drawn.
		View home = reload(MainActivity.pagerAdapter.homeFragment.getView(), "Chat");
		String shown = AppHost.texts(home);
		assertTrue(shown, shown.contains("Welcome to AppHabits\n"));
		assertTrue(shown, shown.contains("Hello\nAppHabits news\nNew version out\n"));
		// Shares are of a 24-hour day: 3000 s is 50m and 3000 / 86400 ≈ 3.47%; 1200 s is 20m and
		// 1200 / 86400 ≈ 1.39%.
		assertTrue(shown, shown.contains("1\nMail\nVersion 1.0\nShare of the day: 3.47% (50m 0s)\nMore\n"
				+ "2\nChat\nVersion 1.0\nShare of the day: 1.39% (20m 0s)\nMore\n"));

		// Info card: the icon opens help, OK dismisses it for good; push card: share, then read.
		View welcome = AppHost.card(home, "Welcome to AppHabits");
		welcome.findViewById(R.id.icon_info).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View push = AppHost.card(home, "Hello");
		push.findViewById(R.id.button_share).performClick();
		assertShared(main);
		welcome.findViewById(R.id.textOk).performClick();
		push.findViewById(R.id.textOk).performClick();
		// Lets the two dismissals be stored before the reload checks that they hold.
		AppHost.run(1000);
		reload(home, "Chat");
		assertNull(AppHost.card(home, "Welcome to AppHabits"));
		assertNull(AppHost.card(home, "Hello"));

		// A date with no record shows the error.
		home.findViewById(R.id.date_picker).performClick();
		AppHost.run(200);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, -5);
		// Five days back, a day with no recorded use.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The package cards clear and the loading error toast shows.
		AppHost.until(() -> AppHost.card(home, "Mail") == null);
		assertEquals(main.getString(R.string.package_loading_error), ShadowToast.getTextOfLatestToast());

		// Stats: the average day of all time.
		shown = AppHost.texts(MainActivity.pagerAdapter.statsFragment.getView());
		assertTrue(shown, shown.contains("All time\n"));
		// With only today's use recorded, the average day equals today's 3.47%.
		assertTrue(shown, shown.contains("1\nMail\nVersion 1.0\nAverage share of a day: 3.47% (50m 0s)\nMore\n"));

		// Moving two pages away while Home loads still ends its progress.
		MainActivity.pagerAdapter.refreshFragments();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
		// Paging two away destroys Home's view while its load runs; pendingLoads must still return
		// to 0.
		AppHost.run(1000);
		assertNull(MainActivity.pagerAdapter.homeFragment.getView());
		assertEquals(0, main.pendingLoads);
	}

	/** A package card's buttons, the stats dialog with others' mean, and the category card. */
	@Test
	public void packageCardButtons() throws Exception {
		MainActivity main = usage();
		// The daily sync stores yesterday's use, which makes the others' mean; today Mail has 25 minutes.
		CloudSync.getInstance().updateDayBook();
		// Today Mail has 1500 ticks (25m) and Chat 1200.
		AppHabitsDatabase.getInstance().addTicks("com.example.mail", 1500, 2);
		AppHabitsDatabase.getInstance().addTicks("com.example.chat", 1200, 4);
		View home = reload(MainActivity.pagerAdapter.homeFragment.getView(), "Mail");
		View mail = AppHost.card(home, "Mail");
		// Package cards start collapsed; the card is looked up again after the arrow click.
		assertEquals(View.GONE, mail.findViewById(R.id.section_below).getVisibility());
		mail.findViewById(R.id.button_arrow).performClick();
		AppHost.run(100);
		mail = AppHost.card(home, "Mail");
		assertEquals(View.VISIBLE, mail.findViewById(R.id.section_below).getVisibility());

		mail.findViewById(R.id.icon).performClick();
		assertEquals("com.example.mail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		mail.findViewById(R.id.button_playstore).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.mail"), shadowOf(main).getNextStartedActivity().getData());
		mail.findViewById(R.id.button_delete).performClick();
		assertEquals(Uri.parse("package:com.example.mail"), shadowOf(main).getNextStartedActivity().getData());
		mail.findViewById(R.id.button_share).performClick();
		assertShared(main);

		mail.findViewById(R.id.button_stats).performClick();
		Dialog stats = ShadowDialog.getLatestDialog();
		// Today's 25m against the synced 50m: 50% less.
		AppHost.until(() -> AppHost.texts(stats.getWindow().getDecorView()).contains("You use Mail for 25m 0s, 50% less than others."));
		stats.findViewById(R.id.textOk).performClick();
		assertFalse(stats.isShowing());

		// A new category for Mail; the arrow closes the card.
		mail.findViewById(R.id.button_category).performClick();
		AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 5 picks category 5, which the texts below show as Education.
		shadowOf((ListView) categories.findViewById(R.id.listView1)).performItemClick(5);
		AppHost.run(100);
		assertFalse(categories.isShowing());
		assertEquals(5, AppHabitsDatabase.getInstance().getCategory("com.example.mail"));
		mail.findViewById(R.id.button_arrow).performClick();
		AppHost.run(100);
		assertEquals(View.GONE, AppHost.card(home, "Mail").findViewById(R.id.section_below).getVisibility());

		// The category card shows the category's share; its button shares it.
		reload(home, "Apps used: 2");
		View category = AppHost.card(home, "Apps used: 2");
		// 1500 / 86400 ≈ 1.74%, Mail's 25m being the only use in Education.
		assertTrue(AppHost.texts(category).contains("1.74%\n"));
		TableLayout shares = category.findViewById(R.id.tableLayout);
		((ViewGroup) shares.getChildAt(0)).getChildAt(0).performClick();
		// The first share cell's toast names the category, its share and its duration.
		assertEquals("Education 1.74% (25m 0s)", ShadowToast.getTextOfLatestToast());
		category.findViewById(R.id.button_share).performClick();
		assertShared(main);

		// Hide takes the app off Home and Stats.
		AppHost.card(home, "Mail").findViewById(R.id.button_arrow).performClick();
		AppHost.run(100);
		AppHost.card(home, "Mail").findViewById(R.id.button_hide).performClick();
		// The hide toast shows at once; the cards leave Home and Stats later, hence the wait.
		assertEquals(main.getString(R.string.hide), ShadowToast.getTextOfLatestToast());
		View allTime = MainActivity.pagerAdapter.statsFragment.getView();
		AppHost.until(() -> AppHost.card(home, "Mail") == null && AppHost.card(allTime, "Mail") == null);
	}

	/** The launchpad's entry opens its page, the app used at this hour first; tap opens, long press hides. */
	@Test
	public void launchpadOpensAndHides() {
		AppHost.install("com.example.mail", "Mail");
		AppHost.install("com.example.chat", "Chat");
		AppHost.signIn("ann@example.com");
		// Hour / 4 gives a zone from 0 to 5; Mail's ticks go three zones away, (zone + 3) % 6, and
		// Chat's into the current zone, so Chat leads despite fewer ticks.
		int zone = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
		AppHabitsDatabase.getInstance().addTicks("com.example.mail", 3000, (zone + 3) % 6);
		AppHabitsDatabase.getInstance().addTicks("com.example.chat", 1200, zone);
		Activity screen = AppHost.start(LaunchpadActivity.class, new Intent());
		// When the start did not land on MainActivity, the launchpad has started it, and follow
		// moves on to that screen.
		if (!(screen instanceof MainActivity)) {
			AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			screen = AppHost.follow();
		}
		MainActivity main = (MainActivity) screen;
		// The launchpad opens the main screen on page 2.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Launchpad", main.getSupportActionBar().getTitle());
		TableLayout table = MainActivity.pagerAdapter.launchpadFragment.getView().findViewById(R.id.tableLayout);
		AppHost.until(() -> AppHost.texts(table).equals("Chat\nMail\n"));
		((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("com.example.chat", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		((ViewGroup) table.getChildAt(1)).getChildAt(1).performClick();
		assertEquals("com.example.mail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		((ViewGroup) table.getChildAt(1)).getChildAt(0).performLongClick();
		AppHost.until(() -> AppHost.texts(table).equals("Mail\n"));
		assertFalse(AppHabitsDatabase.getInstance().isVisible("com.example.chat"));
	}

	/** Signs a user in, with Mail used 50 minutes in the morning and Chat 20 in the afternoon today. */
	static MainActivity usage() {
		// Mail gets 3000 ticks (50m) with 2 and Chat 1200 (20m) with 4; the figures asserted here
		// and in other classes rest on these numbers.
		AppHost.install("com.example.mail", "Mail");
		AppHost.install("com.example.chat", "Chat");
		MainActivity main = AppHost.signIn("ann@example.com");
		AppHabitsDatabase.getInstance().addTicks("com.example.mail", 3000, 2);
		AppHabitsDatabase.getInstance().addTicks("com.example.chat", 1200, 4);
		return main;
	}

	/** Reloads the main screen's pages until the page shows the line. */
	static View reload(View page, String line) {
		// Refreshes every fragment, polls for the line, then runs 100 ms more so later clicks meet
		// settled views.
		MainActivity.pagerAdapter.refreshFragments();
		AppHost.until(() -> AppHost.card(page, line) != null);
		AppHost.run(100);
		return page;
	}

	/** The app last asked for a chooser to share a saved image. */
	static void assertShared(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(screen.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
		// EXTRA_STREAM must name a file on disk that is not empty.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}
}
