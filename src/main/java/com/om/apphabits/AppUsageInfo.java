/*
 * Holds one app's usage statistics: total seconds, six four-hour zone counts and seven weekday
 * counts over a number of days, plus name, version, icon, visibility and category. Each of the
 * four constructors sets the same defaults, reads the auto-hide preference and device id, and
 * fills in its own data. It then loads the icon, caps the counts and reads the stored visibility
 * and category. All but the bare-package constructor then compute usageRatio, and every
 * constructor ends with updateVisibility writing visibility back to the settings store. getScore
 * turns the counts into a ranking number, and toParseObject writes a PackageData object whose keys
 * the ParseObject constructor reads.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.om.apphabits.database.AppHabitsDatabase;
import com.parse.ParseObject;

import java.util.Calendar;

public final class AppUsageInfo {	
	// class members;
	public Bitmap icon;
	public String appName;
	public int lastUpdate;
	public String version;
	public String packageName;
	public int total;
	/**
	 * Seconds per four-hour zone of the day; the index is the hour of day divided by 4, so 0
	 * covers hours 0-3 and 5 covers hours 20-23.
	 */
	public int[] zoneCounts;
	/**
	 * Index 0 is Monday through 6 for Sunday, matching the mapping in recordToday and getScore;
	 * getScore sums these entries as days with use.
	 */
	public int[] weekDayCounts;
	/**
	 * Number of days the counts cover: divisor for usageRatio and getScore, and multiplier for the
	 * caps in clampCounts.
	 */
	public int days;
	/**
	 * Percent of the covered time spent in the app, total / (86400 * days) * 100, so 4320 seconds
	 * over one day gives 5.0.
	 */
	public double usageRatio;
	public int zeroCount;
	public boolean visible;
	public int category;
	public boolean installed;
	public AppHabitsDatabase settingsStore;
	private Context context;
	private GeoLocationManager locationTracker;
	/**
	 * Preference setting_auto_hide, default true; when on, packages the package manager cannot
	 * find and packages without a launch intent are hidden.
	 */
	private boolean autoHide;
	private String deviceId;	

	// parse constructor (for recovering data from cloud)
	public AppUsageInfo(ParseObject parseObject, int days) {
		this.context = AppHabitsApplication.getAppContext();
		this.settingsStore = AppHabitsApplication.getDataManager();
		this.locationTracker = GeoLocationManager.getInstance();
		this.days = 1;
		this.zeroCount = 0;
		this.appName = "";
		this.lastUpdate = 0;
		this.version = "";
		this.packageName = "";
		total = 0;
		this.zoneCounts = new int[6];
		this.weekDayCounts = new int[7];
		this.usageRatio = 0;
		this.visible = true;
		this.category = 0;
		this.installed = true;
		SharedPreferences settings = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		this.autoHide = settings.getBoolean("setting_auto_hide", true);
		this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);	
	
		// The package name must be set before loadIcon, loadStoredState and loadPackageInfo, which
		// all look it up.
		packageName = parseObject.f("package_name");
		this.loadIcon();
		this.clampCounts();
		
		// get visibility and category from the settings store
		loadStoredState();
		appName = parseObject.f("application_name");
		version = parseObject.f("version");
		lastUpdate = parseObject.getInt("last_update");
		// installed was set by loadIcon; for an installed package the device's own label, version
		// and update time replace the cloud values read just above.
		if(installed) {
			this.loadPackageInfo();
		} 
		total = parseObject.getInt("total");
		zoneCounts[0] = parseObject.getInt("zone0");
		zoneCounts[1] = parseObject.getInt("zone1");
		zoneCounts[2] = parseObject.getInt("zone2");
		zoneCounts[3] = parseObject.getInt("zone3");
		zoneCounts[4] = parseObject.getInt("zone4");
		zoneCounts[5] = parseObject.getInt("zone5");
		
		weekDayCounts[0] = parseObject.getInt("week_day0");
		weekDayCounts[1] = parseObject.getInt("week_day1");
		weekDayCounts[2] = parseObject.getInt("week_day2");
		weekDayCounts[3] = parseObject.getInt("week_day3");
		weekDayCounts[4] = parseObject.getInt("week_day4");
		weekDayCounts[5] = parseObject.getInt("week_day5");
		weekDayCounts[6] = parseObject.getInt("week_day6");
		// The cloud category is used only when the settings store has no entry for this package,
		// and is then stored; otherwise the category from loadStoredState stands.
		if(!settingsStore.hasConfig(packageName)) {
			this.category = parseObject.getInt("category");	
			settingsStore.setCategory(packageName, this.category);
		}
		this.days = days;
		// Uses the caller's days, e.g. total 8640 over days 2 gives 8640 / 172800 * 100 = 5.0
		// percent.
		usageRatio = (float)total / (86400.0f * days) * 100.0f;
		updateVisibility();
	}
	
	// single day records
	public AppUsageInfo(String package_name, String application_name, String version, int last_update, int total, int[] zones) {
		this.context = AppHabitsApplication.getAppContext();
		this.settingsStore = AppHabitsApplication.getDataManager();
		this.locationTracker = GeoLocationManager.getInstance();
		this.days = 1;
		this.zeroCount = 0;
		this.appName = "";
		this.lastUpdate = 0;
		this.version = "";
		this.packageName = "";
		this.total = 0;
		this.zoneCounts = new int[6];
		this.weekDayCounts = new int[7];
		this.usageRatio = 0;
		this.visible = true;
		this.category = 0;
		this.installed = true;
		SharedPreferences settings = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		this.autoHide = settings.getBoolean("setting_auto_hide", true);
		this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	
		this.packageName = AppUtils.nullToEmpty(package_name);
		this.appName = AppUtils.nullToEmpty(application_name);
		this.version = AppUtils.nullToEmpty(version);
		this.lastUpdate = last_update;
	
		this.total = total;
		// zones needs at least six entries, or this throws ArrayIndexOutOfBoundsException.
		this.zoneCounts[0] = zones[0];
		this.zoneCounts[1] = zones[1];
		this.zoneCounts[2] = zones[2];
		this.zoneCounts[3] = zones[3];
		this.zoneCounts[4] = zones[4];
		this.zoneCounts[5] = zones[5];
		
		// Only today's weekday is marked, so weekDayCounts sums to 1 for a one-day record.
		this.recordToday();
		this.loadIcon();	
		this.clampCounts();
		// get visibility and category from the settings store
		this.loadStoredState();
		this.usageRatio = (float)this.total / (86400.0f * this.days) * 100.0f;
		this.updateVisibility();
	}
	
	// records with week day statistics over several days
	public AppUsageInfo(String package_name, String application_name, String version, int last_update, int total, int[] zones, int[] weekDays, int days) {
		this.context = AppHabitsApplication.getAppContext();
		this.settingsStore = AppHabitsApplication.getDataManager();
		this.locationTracker = GeoLocationManager.getInstance();
		this.days = 1;
		this.zeroCount = 0;
		this.appName = "";
		this.lastUpdate = 0;
		this.version = "";
		this.packageName = "";
		this.total = 0;
		this.zoneCounts = new int[6];
		this.weekDayCounts = new int[7];
		this.usageRatio = 0;
		this.visible = true;
		this.category = 0;
		this.installed = true;
		SharedPreferences settings = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		this.autoHide = settings.getBoolean("setting_auto_hide", true);
		this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	
		this.packageName = AppUtils.nullToEmpty(package_name);
		this.appName = AppUtils.nullToEmpty(application_name);
		this.version = AppUtils.nullToEmpty(version);
		this.lastUpdate = last_update;
		this.total = total;
		this.zoneCounts[0] = zones[0];
		this.zoneCounts[1] = zones[1];
		this.zoneCounts[2] = zones[2];
		this.zoneCounts[3] = zones[3];
		this.zoneCounts[4] = zones[4];
		this.zoneCounts[5] = zones[5];
	
		// weekDays needs seven entries; getScore counts their sum as days with use.
		this.weekDayCounts[0] = weekDays[0];
		this.weekDayCounts[1] = weekDays[1];
		this.weekDayCounts[2] = weekDays[2];
		this.weekDayCounts[3] = weekDays[3];
		this.weekDayCounts[4] = weekDays[4];
		this.weekDayCounts[5] = weekDays[5];
		this.weekDayCounts[6] = weekDays[6];
		// days is set before clampCounts so the caps scale with it; e.g. days 7 caps each zone at
		// 100800 seconds.
		this.days = days;
		this.loadIcon();	
		this.clampCounts();
		// get visibility and category from the settings store
		this.loadStoredState();
		this.usageRatio = (float)this.total / (86400.0f * days) * 100.0f;
		this.updateVisibility();
	}

	// installed package without usage data
	public AppUsageInfo(String package_name) {
		this.context = AppHabitsApplication.getAppContext();
		this.settingsStore = AppHabitsApplication.getDataManager();
		this.locationTracker = GeoLocationManager.getInstance();
		this.days = 1;
		this.zeroCount = 0;
		this.appName = "";
		this.lastUpdate = 0;
		this.version = "";
		this.packageName = "";
		this.total = 0;
		this.zoneCounts = new int[6];
		this.weekDayCounts = new int[7];
		this.usageRatio = 0;
		this.visible = true;
		this.category = 0;
		this.installed = true;
		SharedPreferences settings = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		this.autoHide = settings.getBoolean("setting_auto_hide", true);
		this.deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		this.packageName = AppUtils.nullToEmpty(package_name);
	
		// mark the current day
		this.recordToday();	
		this.loadIcon();
		// Label, version and update time come from the package manager, since no usage data is
		// given; total, zones and usageRatio stay 0.
		this.loadPackageInfo();
		this.clampCounts();
		this.loadStoredState();
		// Stores the visibility read from the store before updateVisibility may turn it off and
		// store it again.
		settingsStore.setVisibility(this.packageName, this.visible);
		this.updateVisibility();
	}

	/**
	 * Gets the app icon as a Bitmap, drawing non-bitmap drawables onto an ARGB_8888 bitmap of
	 * their intrinsic size. A missing package sets installed to false and, with auto-hide on,
	 * hides the app; a null icon falls back to the apk_unavailable resource.
	 */
	private void loadIcon() {
		PackageInfo packageInfo;
		try {	
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			Drawable drawable = context.getPackageManager().getApplicationIcon(applicationInfo);
			if (drawable instanceof BitmapDrawable) {
		        icon = ((BitmapDrawable)drawable).getBitmap();
		    } else {
		    	Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888); 
		    	Canvas canvas = new Canvas(bitmap);
		    	drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    	drawable.draw(canvas);
		    	icon = bitmap;
		    }	
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			installed = false;
			if(autoHide) {
				visible = false;
			}
		}
		
		if(icon == null) {
			icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.apk_unavailable);
		}
	}

	/**
	 * Fills lastUpdate, version and appName from the installed package; lastUpdateTime is in
	 * milliseconds and is stored as whole seconds. A missing package leaves these fields unchanged
	 * and only hides the app under auto-hide.
	 */
	private void loadPackageInfo() {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			lastUpdate = (int)(packageInfo.lastUpdateTime / 1000);
			version = AppUtils.nullToEmpty(packageInfo.versionName);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			appName = AppUtils.nullToEmpty(context.getPackageManager().getApplicationLabel(applicationInfo).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if(autoHide) {
				visible = false;
			}
		}
	}

	/**
	 * Can only turn visibility off, never on, then saves the result so the settings store matches
	 * this object.
	 */
	private void updateVisibility() {
		// if app is a hidden app (lacks launcher activity)
		if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null && autoHide) {
			visible = false;
		} 
		settingsStore.setVisibility(packageName, visible);
	}
	
	/**
	 * Runs after loadIcon in every constructor, so the stored visibility replaces any hiding done
	 * there.
	 */
	private void loadStoredState() {
		visible = settingsStore.isVisible(packageName);
		category = settingsStore.getCategory(packageName);
	}
	
	/**
	 * Caps each zone at four hours per covered day and the total at six such zones, one full day
	 * per covered day; with days 1 a zone is capped at 14400 and total at 86400 seconds.
	 */
	private void clampCounts() {
		int hourlyTimeSlot = 4 * 60 * 60;
		int totalTimeSlot = hourlyTimeSlot * days;
		total = total > (totalTimeSlot * 6) ? (totalTimeSlot * 6) : total;
		zoneCounts[0] = zoneCounts[0] > totalTimeSlot ? totalTimeSlot : zoneCounts[0];
		zoneCounts[1] = zoneCounts[1] > totalTimeSlot ? totalTimeSlot : zoneCounts[1];
		zoneCounts[2] = zoneCounts[2] > totalTimeSlot ? totalTimeSlot : zoneCounts[2];
		zoneCounts[3] = zoneCounts[3] > totalTimeSlot ? totalTimeSlot : zoneCounts[3];
		zoneCounts[4] = zoneCounts[4] > totalTimeSlot ? totalTimeSlot : zoneCounts[4];
		zoneCounts[5] = zoneCounts[5] > totalTimeSlot ? totalTimeSlot : zoneCounts[5];
	}
	
	/**
	 * Calendar's SUNDAY is 1 and MONDAY 2, so Monday maps to 0 and Sunday to (1 - 2 + 7) % 7 = 6.
	 */
	private void recordToday() {
		int dayOfWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7;
		weekDayCounts[dayOfWeek] = 1;			
	}
	
	/**
	 * Averages a local score for the current weekday and zone with a global score for overall use,
	 * both scaled by 1E06. Example at 14:00 (zone 3, offset 0.05, affinity about 0.60): weekday
	 * counts summing to 4 with 2 today give 0.5, zoneCounts[3] 1800 of total 3600 gives 0.5, so
	 * localScore is 500000; with days 7 global is (4/7 * 0.5 + 3600/604800 * 0.5) * 1E06, about
	 * 288690, and the result is about 394345.
	 */
	public final int getScore() {
		// The score depends on the current weekday and hour, so the same app ranks differently
		// through the day.
		int dayOfWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7;
		int fourHourSlot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int zoneIndex = (int)Math.floor(fourHourSlot / 4.f);
		double usedDaysPercent = 0.0, globalTime = 0.0;		
		
		/*** local stats ***/	
		// mix of today's share of the used days and the current zone's share of the total usage
		
		int totalZoneCount = 0;
		int todayCount = 0; 		
		double localZoneTerm = 0.0;
		double localDayTerm = 0.0;
		
		// affinity offsets for the hour within the current zone
		double[] zoneWeigths = {0.01f, 0.02f, 0.05f, 0.03f};
		double localMaxLAffinity = 0.55f;
		
		for(int i=0; i<7; ++i) {
			totalZoneCount += this.weekDayCounts[i];
		}
		// Each share stays 0 when its sum is 0, so an app without counts still gets a score.
		if(totalZoneCount != 0) {
			todayCount = this.weekDayCounts[dayOfWeek];
			localDayTerm = (double)todayCount / (double)totalZoneCount;
		}
		if(total != 0) {
			localZoneTerm = (double)zoneCounts[zoneIndex] / (double)total;
		}

		// hour % 4 picks an offset of 0.01, 0.02, 0.05 or 0.03 added to the base 0.55; that is the
		// weight of today's weekday share, and the zone share gets the rest.
		localMaxLAffinity += zoneWeigths[fourHourSlot % 4];
		localZoneTerm = (localDayTerm * localMaxLAffinity		
				+ localZoneTerm * (1.0 - localMaxLAffinity)
				);
		int localScore = (int)(localZoneTerm * 1E06);
		
		
		/*** global stats ***/
		// actual day usage percentage
		int usedDays = 0;
		// Same weekday sum as above; divided by days it gives the share of covered days with use.
		for(int i=0; i<7; ++i) {
			usedDays += weekDayCounts[i];
		}
		usedDaysPercent = (double)usedDays / (double)days;	
		// Fraction of the covered time spent in the app, the same quantity as usageRatio but not
		// in percent.
		globalTime = (double)total / (days * 24 * 60 * 60);
		return ((int)((usedDaysPercent * 0.5 + globalTime * 0.5) * 1E06) + localScore) / 2;
	}

	/**
	 * @param uid user who owns this app
	 * @return PackageData parse object to save to cloud
	 */
	public final ParseObject toParseObject(String uid) {
		// Builds a new PackageData object from device fields, the current counts and settings;
		// nothing is saved here.
		ParseObject statsObject = new ParseObject("PackageData");
		
		statsObject.put("uid", uid);
		
		// device information
		statsObject.put("device_id", deviceId);
		statsObject.put("device_manufacturer", AppUtils.nullToEmpty(android.os.Build.MANUFACTURER));
		statsObject.put("device_sdk", AppUtils.nullToEmpty(Integer.toString(android.os.Build.VERSION.SDK_INT)));
		statsObject.put("device_release", AppUtils.nullToEmpty( android.os.Build.VERSION.RELEASE));
		statsObject.put("device_model", AppUtils.nullToEmpty(android.os.Build.MODEL));
		statsObject.put("device_device", AppUtils.nullToEmpty(android.os.Build.DEVICE));
		statsObject.put("device_brand", AppUtils.nullToEmpty(android.os.Build.BRAND));
		statsObject.put("device_product", AppUtils.nullToEmpty(android.os.Build.PRODUCT));
		
		// package information
		statsObject.put("application_name", AppUtils.nullToEmpty(appName));
		statsObject.put("last_update", lastUpdate);
		statsObject.put("version", AppUtils.nullToEmpty(version));
		statsObject.put("package_name", AppUtils.nullToEmpty(packageName));
		statsObject.put("total", total);
		statsObject.put("zone0", zoneCounts[0]);
		statsObject.put("zone1", zoneCounts[1]);
		statsObject.put("zone2", zoneCounts[2]);
		statsObject.put("zone3", zoneCounts[3]);
		statsObject.put("zone4", zoneCounts[4]);
		statsObject.put("zone5", zoneCounts[5]);
		
		// move the first recorded day back by one day, in a copy, so the object keeps its counts
		int[] weekDayCounts = this.weekDayCounts.clone();
		int shiftEnd = 0;
		for(int i=0; i<7; ++i) { 
			if (weekDayCounts[i] > 0) {
				shiftEnd = (i - 1 + 7) % 7;
				weekDayCounts[shiftEnd] += weekDayCounts[i];
				weekDayCounts[i] = 0;
				break;
			}
		}
		
		statsObject.put("week_day0", weekDayCounts[0]);
		statsObject.put("week_day1", weekDayCounts[1]);
		statsObject.put("week_day2", weekDayCounts[2]);
		statsObject.put("week_day3", weekDayCounts[3]);
		statsObject.put("week_day4", weekDayCounts[4]);
		statsObject.put("week_day5", weekDayCounts[5]);
		statsObject.put("week_day6", weekDayCounts[6]);
		statsObject.put("category", category);	
		
		// add location information to object
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		// Preference only_screen_on, default false, is sent with each record.
		boolean onlyOnScreen = settings.getBoolean("only_screen_on", false);
		statsObject.put("only_screen_on", onlyOnScreen);
		String locationId = locationTracker.getStoredLocationId();
		// A Location pointer is attached by id only when the stored location id is non-empty.
		if(!locationId.equalsIgnoreCase("")) {
			statsObject.put("location", ParseObject.createWithoutData("Location", locationId));
		}
		
		return statsObject;
	}
	
	/**
	 * Debug text with name, package, version, total, the six zone counts, visibility, category and
	 * installed flag.
	 */
	@Override 
	public final String toString() {
		return appName + " " + packageName + " ver: " + version + " : " 
				+ Integer.toString(total)  + " "
				+ Integer.toString(zoneCounts[0]) + " " 
				+ Integer.toString(zoneCounts[1]) + " "
				+ Integer.toString(zoneCounts[2]) + " "
				+ Integer.toString(zoneCounts[3]) + " "
				+ Integer.toString(zoneCounts[4]) + " "
				+ Integer.toString(zoneCounts[5])
				+ " visibility: " + Boolean.toString(visible)
				+ " category: " + Integer.toString(category)
				+ " isInstalled: " + Boolean.toString(installed);
	}

}
