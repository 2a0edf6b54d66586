/*
 * Runs the daily cycle against the backend and reads its results back through ParseQuery and
 * ParseCloud. Foreground time, a category choice and a hidden app go up with the sync, and the
 * local AppData is emptied afterwards. Home, set to yesterday's date, and Stats then show the
 * stored day. Further tests check that a sync with no network keeps the local rows for a later
 * sync, that same-day syncs merge into one all-time summary, and that the cloud's means and user
 * count cover both users who synced. UsageRecordingTest supplies the service and usage-event
 * helpers; first and page are the lookups shared here.
 */
package com.om.apphabits.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppHost;
import com.om.apphabits.HomeFragment;
import com.om.apphabits.MainActivity;
import com.om.apphabits.R;
import com.om.apphabits.StatsFragment;
import com.om.apphabits.database.AppHabitsDatabase;
import com.om.apphabits.database.CloudSync;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/**
 * The daily sync (the alarm's start of ServiceStore) stores the recorded day, its categories
 * and hidden apps in the backend; Home for that date and Stats show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.om.apphabits.services"})
public class DailySyncTest {

	@Test
	public void syncedDayShowsOnHomeAndStats() throws Exception {
		// Five apps, 45 s apart: each of the first four is in front from its start to the next
		// app's start, 45000 ms, and Game from t0+181000 to its background event at t0+226000,
		// also 45 s.
		String[] apps = {"Mail", "Chat", "Maps", "News", "Game"};
		for (String app : apps) {
			AppHost.install("com.example." + app.toLowerCase(Locale.US), app);
		}
		AppHost.signIn("bob@example.com");
		ServiceController<ServiceStore> service = UsageRecordingTest.startService();
		long t0 = ShadowSystem.currentTimeMillis();
		for (int i = 0; i < apps.length; i++) {
			UsageRecordingTest.foreground(t0 + 1000 + i * 45000, "com.example." + apps[i].toLowerCase(Locale.US));
		}
		UsageRecordingTest.background(t0 + 1000 + apps.length * 45000, "com.example.game");
		// 230000 ms covers the last background event at t0+226000, so all five apps' 45 s are
		// recorded before Home loads.
		AppHost.run(230000);

		// on Home the user hides Game and puts Mail in category 3
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until Game's card shows, so all five cards exist before the clicks.
		AppHost.until(() -> AppHost.texts(main.findViewById(R.id.pager)).contains("Game"));
		AppHost.card(page(main, HomeFragment.class), "Mail").findViewById(R.id.button_category).performClick();
		ListView categories = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
		// Item 3 of the category list; the same index later comes back as ":3" for Mail from
		// getCategories.
		categories.performItemClick(null, 3, 3);
		AppHost.card(page(main, HomeFragment.class), "Game").findViewById(R.id.button_hide).performClick();
		AppHost.run(1000);

		// the alarm delivers the sync
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The sync runs as the alarm would run it: the Intent saved in the next scheduled alarm's
		// PendingIntent is delivered to the running service as a start command.
		Intent sync = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		service.withIntent(sync).startCommand(0, 3);
		// Waits until a Config row exists before destroying the service, since the upload may
		// still be going on when startCommand returns.
		AppHost.until(() -> first("Config", "device_id", null) != null);
		service.destroy();

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// The recorded day is stored under yesterday's date as yyyyMMdd, so the DayBook row is
		// looked up by that key.
		String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime());
		// All five apps, hidden Game included, are in the day's app_list; the hidden package is
		// kept separately in Config's visibility with a trailing "!", and Mail's category comes
		// back as "package:category!"; a count of 0 shows the local rows were cleared.
		assertEquals(5, first("DayBook", "date", date).getList("app_list").size());
		assertEquals("com.example.game!", first("Config", "device_id", null).f("visibility"));
		assertEquals("com.example.mail:3!",
				ParseCloud.callFunction("getCategories", Collections.singletonMap("data", "com.example.mail!")));
		assertEquals(0, AppHabitsApplication.getDataManager().countAppData());

		// Home for yesterday's date and Stats show the synced day
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.run(1000);
		next.findViewById(R.id.date_text).performClick();
		AppHost.run(500);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.until(() -> AppHost.texts(page(next, HomeFragment.class)).contains("Maps"));
		String home = AppHost.texts(page(next, HomeFragment.class));
		// 45 s of an 86400 s day is 0.052%, shown as 0.05%; hidden Game is absent from both Home
		// and Stats.
		assertTrue(home, home.contains("Mail\nVersion 1.0\nShare of the day: 0.05% (45s)"));
		assertFalse(home, home.contains("Game"));
		// The date card's title is formatted with the resources' locale, so the expected text is
		// built the same way.
		String day = new SimpleDateFormat("EEE, MMM dd, yyyy", next.getResources().getConfiguration().locale).format(yesterday.getTime());
		assertTrue(home, AppHost.card(page(next, HomeFragment.class), day) != null);
		String stats = AppHost.texts(page(next, StatsFragment.class));
		// With one synced day, News's average share equals that day's 45 s.
		assertTrue(stats, stats.contains("News\nVersion 1.0\nAverage share of a day: 0.05% (45s)"));
		assertFalse(stats, stats.contains("Game"));

		// with no app hidden any more, the next sync clears the stored list
		AppHabitsApplication.getDataManager().setVisibility("com.example.game", true);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());
		AppHost.until(() -> "".equals(first("Config", "device_id", null).f("visibility")));
	}

	/**
	 * Without a network the sync waits; two syncs on one day add up in the all-time summary, which
	 * keeps one entry per app and counts one day.
	 */
	@Test
	public void sameDaySyncsAddUpInAllTimeSummary() throws Exception {
		AppHost.install("com.example.mail", "Mail");
		AppHost.install("com.example.chat", "Chat");
		AppHost.signIn("fay@example.com");
		AppHabitsDatabase data = AppHabitsApplication.getDataManager();
		data.addTicks("com.example.mail", 100, 2);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the sync leaves the one local row in place; the second sync,
		// after the network returns, uploads Mail's 100 ticks in zone 2, and the third adds 50 for
		// Mail and 30 for Chat in zone 3.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());
		assertEquals(1, data.countAppData());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());
		data.addTicks("com.example.mail", 50, 3);
		data.addTicks("com.example.chat", 30, 3);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());

		// Three syncs on one day still give days 1 and one entry per app, each
		// "package:PackageData id"; after sorting Chat comes first, so index 1 is Mail, whose
		// totals add 100 + 50 = 150 with the zones kept apart.
		ParseObject summary = first("SummaryFull", "device_id", null);
		assertEquals(1, summary.getInt("days"));
		List<String> appList = summary.getList("app_list");
		Collections.sort(appList);
		assertEquals(2, appList.size());
		assertTrue(appList.get(0), appList.get(0).startsWith("com.example.chat:"));
		ParseObject mail = ParseQuery.getQuery("PackageData").get(appList.get(1).split(":")[1]);
		assertEquals(150, mail.getInt("total"));
		assertEquals(100, mail.getInt("zone2"));
		assertEquals(50, mail.getInt("zone3"));
	}

	/** The means the cloud gives are over the users who synced: per app and per category. */
	@Test
	public void cloudMeansOverUsers() throws Exception {
		AppHost.install("com.example.mail", "Mail");
		AppHost.signIn("gus@example.com");
		AppHabitsApplication.getDataManager().addTicks("com.example.mail", 100, 1);
		AppHabitsApplication.getDataManager().setCategory("com.example.mail", 3);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());
		ParseUser.k();
		// onLogout runs before hal signs in on the same device, so his sync starts from his own
		// ticks only.
		AppHabitsApplication.getInstance().onLogout();
		AppHost.signIn("hal@example.com");
		AppHabitsApplication.getDataManager().addTicks("com.example.mail", 300, 1);
		AppHabitsApplication.getDataManager().setCategory("com.example.mail", 3);
		ServiceStore.dailySync(RuntimeEnvironment.getApplication());
		// hal's all-time summary is his own, not gus's with more added
		String halsMail = first("SummaryFull", "uid", ParseUser.getCurrentUser().getObjectId()).<String>getList("app_list").get(0);
		// hal's summary, found by his object id, has a Mail total of 300, not gus's 100 plus 300.
		assertEquals(300, ParseQuery.getQuery("PackageData").get(halsMail.split(":")[1]).getInt("total"));

		HashMap<String, Double> means = new HashMap<>();
		means.put("com.example.mail", 0.0);
		// Means over the two users: (100 + 300) / 2 = 200, both for Mail and for category 3, where
		// both users put it; the map passed in names the package to look up.
		assertEquals(200.0, (double) CloudSync.getInstance().addMeanUsageStats(means).get("com.example.mail"), 1e-9);
		assertEquals(200.0, CloudSync.getInstance().getCategoryStats()[3], 1e-9);
		// countUsers answers with a string, "2" for the two users who synced.
		assertEquals("2", ParseCloud.callFunction("countUsers", new HashMap<String, Object>()));
		// A known address yields a session token, checked by passing it to ParseUser.s and reading
		// the current user; an unknown address must throw ParseException, and fail() catches a
		// normal return.
		String token = (String) ParseCloud.callFunction("getUserSessionToken", Collections.singletonMap("email", "gus@example.com"));
		ParseUser.s(token);
		assertEquals("gus@example.com", ParseUser.getCurrentUser().g());
		try {
			ParseCloud.callFunction("getUserSessionToken", Collections.singletonMap("email", "nobody@example.com"));
			fail();
		} catch (ParseException expected) {
		}
	}

	// Returns the view of the first fragment of the given type among the activity's fragments, and
	// fails the test when there is none.
	private static View page(MainActivity main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError(type + " not shown");
	}

	/** The first stored object of a class with the field's value (any value when null), or null. */
	static ParseObject first(String className, String key, Object value) {
		// A null value leaves the query without a filter, so the first row of the class comes
		// back; any ParseException from b() becomes null, which the until-waits above poll for.
		ParseQuery query = ParseQuery.getQuery(className);
		if (value != null) {
			query.whereEqualTo(key, value);
		}
		try {
			return query.b();
		} catch (ParseException e) {
			return null;
		}
	}
}
