package com.om.apphabits.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.om.apphabits.AppHabitsApplication;

import java.util.Calendar;

/**
 * Starts the usage recording (ServiceStore) and sets the daily sync alarm. Runs on boot and on
 * every main screen start, so a repeated start changes nothing: the service keeps its one sampling
 * loop and the alarm replaces the one set before.
 */
public final class BootScheduler {
	private static BootScheduler instance = null;
	private Context context = AppHabitsApplication.getAppContext();

	public static BootScheduler getInstance() {
		if (instance == null) {
			instance = new BootScheduler();
		}
		return instance;
	}

	public final void start() {
		context.startService(new Intent(context, ServiceStore.class));

		// The sync runs every day from the next midnight on
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		Intent syncIntent = new Intent(context, ServiceStore.class);
		syncIntent.setAction(ServiceStore.ACTION_SYNC);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, syncIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
