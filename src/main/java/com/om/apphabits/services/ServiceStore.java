package com.om.apphabits.services;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppUtils;
import com.om.apphabits.DelayConstants;
import com.om.apphabits.R;
import com.om.apphabits.database.CloudSync;
import com.om.apphabits.database.MessageDialog;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Records usage: every few seconds it adds the seconds each app spent in the foreground since the
 * last sample to AppData, in the zone of the current hour. Started with the "sync" action (the
 * daily alarm set by BootScheduler) it sends the recorded day to the cloud instead.
 */
public final class ServiceStore extends Service {
	public static final String ACTION_SYNC = "com.om.apphabits.services.sync";

	private Handler handler = new Handler();
	private boolean sampling = false;
	private long lastSample;
	// Foreground app at the last sample, carried over to the next interval
	private String foregroundPackage = null;
	// Foreground milliseconds by package not yet added; below a second they wait for the next sample
	private HashMap<String, Long> foregroundTimes = new HashMap<String, Long>();

	private Runnable sampler = new Runnable() {
		@Override
		public void run() {
			sample();
			handler.postDelayed(this, DelayConstants.delays[0]);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A second start does not start a second sampling loop.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_SYNC.equals(intent.getAction())) {
			// The sync calls the network, so it runs off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					dailySync(AppHabitsApplication.getAppContext());
				}
			}).start();
		}
		if (!sampling) {
			sampling = true;
			lastSample = System.currentTimeMillis();
			handler.postDelayed(sampler, DelayConstants.delays[0]);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sampler);
		sampling = false;
		super.onDestroy();
	}

	/**
	 * Adds the foreground seconds since the last sample with addTicks, zone = hour of day / 4.
	 * With only_screen_on set, nothing is counted while the screen is off.
	 */
	private void sample() {
		long now = System.currentTimeMillis();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Needs the usage access the Lollipop dialog asks for; without it no events come back.
			UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents events = usageStatsManager.queryEvents(lastSample, now);
			UsageEvents.Event event = new UsageEvents.Event();
			long since = lastSample;
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					addTime(foregroundPackage, event.getTimeStamp() - since);
					foregroundPackage = event.getPackageName();
					since = event.getTimeStamp();
				} else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
						&& event.getPackageName().equals(foregroundPackage)) {
					addTime(foregroundPackage, event.getTimeStamp() - since);
					foregroundPackage = null;
				}
			}
			addTime(foregroundPackage, now - since);
		} else {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			addTime(foregroundPackage, now - lastSample);
		}
		lastSample = now;

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean onlyScreenOn = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS).getBoolean("only_screen_on", false);
		if (onlyScreenOn && !powerManager.isScreenOn()) {
			foregroundTimes.clear();
			return;
		}
		int zone = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
		for (String packageName : foregroundTimes.keySet()) {
			long millis = foregroundTimes.get(packageName);
			if (millis >= 1000) {
				AppHabitsApplication.getDataManager().addTicks(packageName, (int) (millis / 1000), zone);
			}
			foregroundTimes.put(packageName, millis % 1000);
		}
	}

	private void addTime(String packageName, long millis) {
		if (packageName != null && millis > 0) {
			Long time = foregroundTimes.get(packageName);
			foregroundTimes.put(packageName, (time == null ? 0 : time) + millis);
		}
	}

	/**
	 * The daily sync, run after midnight: the summaries, then the day book (dated yesterday, it
	 * clears AppData), then the categories and the hidden apps. Skipped without network or a
	 * signed-in user (the automatic user has no objectId).
	 */
	static void dailySync(Context context) {
		if (!AppUtils.isNetworkConnected() || ParseUser.getCurrentUser().getObjectId() == null) {
			return;
		}
		CloudSync cloudSync = CloudSync.getInstance();
		cloudSync.updateSummary();
		cloudSync.updateWeekSummary();
		cloudSync.updateMonthSummary();
		cloudSync.updateDayBook();
		cloudSync.updateCategories();
		new MessageDialog(context).saveVisibility();
	}
}
