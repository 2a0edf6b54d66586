/*
 * Feeds foreground and background events into Robolectric's usage-stats shadow, runs the
 * ServiceStore sampling on the scheduler and reads the outcome back through the data manager's
 * AppData and Home's cards. The other tests check that the screen-on setting stops counting while
 * the screen is off, and that a boot broadcast starts the service and schedules the sync alarm.
 * startService, foreground and background are package-level so DailySyncTest can drive the same
 * service.
 */
package com.om.apphabits.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppHost;
import com.om.apphabits.AppUsageInfo;
import com.om.apphabits.MainActivity;
import com.om.apphabits.R;
import com.om.apphabits.activity.settings.SettingListActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystem;

/**
 * The main screen's start sets the usage recording going; the foreground seconds the device's
 * usage statistics give land in AppData under the hour's zone and show on Home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.om.apphabits.services"})
public class UsageRecordingTest {

	@Test
	public void mainScreenStartRecordsForegroundTime() {
		AppHost.install("com.example.mail", "Mail");
		AppHost.install("com.example.chat", "Chat");
		AppHost.signIn("ann@example.com");
		// a second start (the main screen again) keeps the one sampling loop
		ServiceController<ServiceStore> service = startService().startCommand(0, 2);
		long t0 = ShadowSystem.currentTimeMillis();
		foreground(t0 + 1000, "com.example.mail");
		// Mail is in front from t0+1000 to t0+66000, 65 s, and Chat from t0+66000 to its
		// background event at t0+101000, 35 s; 110000 ms of running covers both.
		foreground(t0 + 66000, "com.example.chat");
		background(t0 + 101000, "com.example.chat");
		// Zones are four-hour blocks, six to a day: at hour 14, for example, 14 / 4 puts the time
		// in zone 3.
		int zone = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
		AppHost.run(110000);
		service.destroy();

		Map<String, AppUsageInfo> data = appData();
		int[] zones = new int[6];
		zones[zone] = 65;
		// All 65 s of Mail fall in the current zone, and every other zone stays 0.
		assertArrayEquals(zones, data.get("com.example.mail").zoneCounts);
		assertEquals(35, data.get("com.example.chat").total);
		// Home shows today's cards for both apps with their times
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.until(() -> AppHost.texts(main.findViewById(R.id.pager)).contains("Chat"));
		String home = AppHost.texts(main.findViewById(R.id.pager));
		// 65 s of 86400 s is 0.075%, shown as 0.08%, and 35 s is 0.041%, shown as 0.04%.
		assertTrue(home, home.contains("Mail\nVersion 1.0\nShare of the day: 0.08% (1m 5s)"));
		assertTrue(home, home.contains("Chat\nVersion 1.0\nShare of the day: 0.04% (35s)"));
	}

	/** With only_screen_on ticked in the settings, time with the screen off is not counted. */
	@Test
	public void onlyScreenOnSkipsScreenOffTime() {
		AppHost.install("com.example.mail", "Mail");
		AppHost.signIn("eve@example.com");
		SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class).setup().get();
		// The box is clicked, and so ticked, before the service is started.
		settings.getWindow().getDecorView().findViewWithTag("only_screen_on").performClick();
		ServiceController<ServiceStore> service = startService();
		PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
		foreground(ShadowSystem.currentTimeMillis() + 1000, "com.example.mail");
		// For 20 s with the screen off nothing is recorded although Mail is in front; after the
		// screen comes back on, the next 20 s count, for a total of 20.
		shadowOf(power).turnScreenOn(false);
		AppHost.run(20000);
		assertTrue(appData().isEmpty());
		shadowOf(power).turnScreenOn(true);
		AppHost.run(20000);
		service.destroy();
		assertEquals(20, appData().get("com.example.mail").total);
	}

	/** After a reboot, OnBootReceiver starts the recording again and sets the daily sync. */
	@Test
	public void bootRestartsRecordingAndSync() {
		Application app = RuntimeEnvironment.getApplication();
		// The boot broadcast must both leave a started ServiceStore, which startService finds, and
		// schedule an alarm whose Intent has ServiceStore.ACTION_SYNC.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.run(100);
		assertNotNull(startService());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent sync = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(ServiceStore.ACTION_SYNC, sync.getAction());
	}

	/** The ServiceStore the app last started, created and started as the system would. */
	static ServiceController<ServiceStore> startService() {
		Intent started;
		// Takes started-service Intents from the queue one by one, skipping other services, and
		// builds a ServiceStore from the first matching Intent, then calls create and startCommand
		// with start id 1 as the system would; if the queue runs out first, the test fails.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (ServiceStore.class.getName().equals(started.getComponent().getClassName())) {
				return Robolectric.buildService(ServiceStore.class, started).create().startCommand(0, 1);
			}
		}
		throw new AssertionError("ServiceStore was not started");
	}

	static void foreground(long time, String packageName) {
		// Event times are on ShadowSystem's clock, the same clock the tests read t0 from.
		usage().addEvent(packageName, time, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	static void background(long time, String packageName) {
		usage().addEvent(packageName, time, UsageEvents.Event.MOVE_TO_BACKGROUND);
	}

	private static org.robolectric.shadows.ShadowUsageStatsManager usage() {
		return shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE));
	}

	// Keys the data manager's rows by package name; if a package had several rows, the last one
	// read would win.
	private static Map<String, AppUsageInfo> appData() {
		Map<String, AppUsageInfo> data = new HashMap<>();
		for (AppUsageInfo info : AppHabitsApplication.getDataManager().getAppData()) {
			data.put(info.packageName, info);
		}
		return data;
	}
}
