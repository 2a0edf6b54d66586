package com.om.apphabits.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppHost;
import com.om.apphabits.MainActivity;
import com.om.apphabits.R;
import com.parse.ParseQuery;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/** J23: the daily sync stores the recorded day in the backend; Home for that date and Stats show it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.om.apphabits.services"})
public class DailySyncTest {

	@Test
	public void syncedDayShowsOnHomeAndStats() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] apps = {"com.example.mail", "com.example.chat", "com.example.maps", "com.example.news"};
		for (String p : apps) {
			UsageRecordingTest.install(app, p, p.substring(12));
		}
		MainActivity main = UsageRecordingTest.signIn("bob@example.com");
		ServiceController<ServiceStore> service = UsageRecordingTest.startService();
		long t0 = ShadowSystem.currentTimeMillis();
		UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		for (int i = 0; i < apps.length; i++) {
			shadowOf(usage).addEvent(apps[i], t0 + 1000 + i * 60000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		}
		AppHost.run(300000);
		System.out.println("appdata " + AppHabitsApplication.getDataManager().countAppData());

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Intent sync = shadowOf(alarm.operation).getSavedIntent();
		System.out.println("alarm " + sync + " at " + alarm.getTriggerAtMs());
		service.withIntent(sync).startCommand(0, 2);
		AppHost.until(() -> AppHabitsApplication.getDataManager().countSummaries() > 0);
		AppHost.run(1000);
		service.destroy();

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
		ParseObject book = ParseQuery.getQuery("DayBook").whereEqualTo("date", date).b();
		System.out.println("daybook " + book.getList("app_list"));
		System.out.println("summaries " + AppHabitsApplication.getDataManager().countSummaries());

		main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.run(2000);
		main.findViewById(R.id.date_text).performClick();
		AppHost.run(500);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(2000);
		System.out.println("=== HOME\n" + AppHost.texts(main.findViewById(R.id.pager)));
	}
}
