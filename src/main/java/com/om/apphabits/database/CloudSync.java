/*
 * Uploads the app usage that this device has recorded locally to a Parse backend, and reads it
 * back for display. The local rows come from AppHabitsDatabase through loadLocalPackages. The
 * update methods store each app as its own object, and then write a daily DayBook row plus running
 * SummaryFull, SummaryWeek and SummaryMonth rows. Each of those rows keeps an app_list of
 * "package:objectId" entries that point to the app objects. Cloud functions exchange "!"-separated
 * strings for shared statistics and categories. updateCategories copies the cloud summary into the
 * local summary cache, which getLaunchpadApps and getSortedPackages read. updateDayBook ends by
 * clearing the local rows that the summary updates also read, so the order of these calls decides
 * what each one uploads.
 */
package com.om.apphabits.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppUsageInfo;
import com.om.apphabits.AppUtils;
import com.om.apphabits.CategoryRepository;
import com.om.apphabits.DeviceIdentity;
import com.om.apphabits.GeoLocationManager;
import com.om.apphabits.R;
import com.om.apphabits.ScoreComparator;
import com.om.apphabits.TotalUsageComparator;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance holds the device id and app version that every cloud row written here is
 * stamped with; the constructor is private, so callers go through getInstance.
 */
public final class CloudSync {

    /**
     * Built eagerly when the class loads, from the application context, so getInstance normally
     * just returns this object.
     */
    private static CloudSync instance = new CloudSync(AppHabitsApplication.getAppContext());
    private AppHabitsDatabase database;
    private Context context;
    /**
     * ANDROID_ID from secure settings, turned into an empty string when it is null; every query
     * and new row here filters or tags by it.
     */
    private String deviceId;
    private DeviceIdentity identity;
    /**
     * Stay "0.0.0" and 0 when the package lookup in the constructor throws, so rows then carry
     * those placeholder version values.
     */
    private String appVersion;
    private int appVersionCode;

    private CloudSync(Context context) {
        this.identity = DeviceIdentity.getInstance();
        this.appVersion = "0.0.0";
        this.appVersionCode = 0;
        this.context = context;
        // The raw "android_id" key is read through the content resolver, and nullToEmpty keeps the
        // field non-null for the whereEqualTo filters.
        this.deviceId = AppUtils.nullToEmpty(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        // Both version values come from the app's own package info; a NameNotFoundException is
        // printed and the defaults set above are kept.
        try {
            this.appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            this.appVersionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.database = AppHabitsApplication.getDataManager();
    }

    /**
     * Returns the instance created at class load; the null check builds a new one from the
     * application context only if that field is empty.
     */
    public static CloudSync getInstance() {
        if (instance == null) {
            instance = new CloudSync(AppHabitsApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Adds one day of per-category totals to the UserCategories row for this uid and device. Each
     * count is stored in a field named "category_" plus a three-digit index, so index 5 becomes
     * category_005. Index 0 is skipped in both branches. An existing row has each field and days
     * incremented, while a new row has them set. A failed save is printed and ignored.
     */
    private void saveCategories(int[] categoryCounts, String uid) {
        ParseObject userCategories = null;
        ParseQuery query = ParseQuery.getQuery("UserCategories");
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.whereEqualTo("uid", uid);
        query.whereEqualTo("device_id", this.deviceId);
        query.d("days");
        try {
            // A row that is not there leaves userCategories null, so the branch below creates a new
            // row with days set to 1; any other failure saves nothing.
            userCategories = query.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            if (e.a() != ParseException.OBJECT_NOT_FOUND) {
                return;
            }
        }
        // On an existing row, increment adds to whatever total the server holds, so calling this
        // twice for the same day counts that day twice.
        if (userCategories != null) {
            for (int i = 1; i < categoryCounts.length; i++) {
                userCategories.increment("category_" + String.format(Locale.US, "%03d", i), categoryCounts[i]);
            }
            userCategories.increment("days", 1);
        } else {
            userCategories = new ParseObject("UserCategories");
            userCategories.put("uid", uid);
            userCategories.put("device_id", this.deviceId);
            for (int i2 = 1; i2 < categoryCounts.length; i2++) {
                userCategories.put("category_" + String.format(Locale.US, "%03d", i2), categoryCounts[i2]);
            }
            userCategories.put("days", 1);
        }
        try {
            userCategories.save();
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Rebuilds one day's app list from the DayBook row for this user, device and date, given in
     * yyyyMMdd form. It returns null when the row lookup throws, including when no row exists.
     * Otherwise it returns a list of usage records, possibly empty.
     */
    private ArrayList getDayBookFromCloud(String date) {
        ParseObject dayBook = null;
        String uid = ParseUser.getCurrentUser().getObjectId();
        ArrayList<AppUsageInfo> result = new ArrayList();
        ParseQuery query = ParseQuery.getQuery("DayBook");
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.whereEqualTo("uid", uid);
        query.whereEqualTo("date", date);
        query.whereEqualTo("device_id", this.deviceId);
        try {
            dayBook = query.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Each app_list entry must have the form "package:objectId"; only the id after the colon
        // is used, and each id costs one separate fetch.
        List<String> appList = dayBook.getList("app_list");
        for (String packageData : appList) {
            String[] packageDataSplit = packageData.split(":");
            ParseQuery appObject = ParseQuery.getQuery("PackageData");
            try {
                ParseObject appData = appObject.get(packageDataSplit[1]);
                if (appData != null) {
                    // An app whose fetch fails is left out and the rest still load. The 1 passed
                    // here is where the summary reader passes its stored day count.
                    result.add(new AppUsageInfo(appData, 1));
                }
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
        // Sorted by TotalUsageComparator, the same order loadLocalPackages gives, so callers of
        // getPackagesForDate get one ordering from either source.
        Collections.sort(result, new TotalUsageComparator());
        return result;
    }

    /**
     * Reads the current local usage rows and sorts them in place with TotalUsageComparator. Most
     * upload and read paths in this class start here.
     */
    private ArrayList loadLocalPackages() {
        ArrayList<AppUsageInfo> claimedPackages = this.database.getAppData();
        Collections.sort(claimedPackages, new TotalUsageComparator());
        return claimedPackages;
    }

    /**
     * Reads this device's SummaryFull row and fetches every app it lists. Returns null if the
     * lookup throws, for any reason, so updateCategories can tell a failed lookup from an empty
     * list.
     */
    private ArrayList getSummaryFromCloud() {
        ParseObject summary = null;
        String uid = ParseUser.getCurrentUser().getObjectId();
        ParseQuery summaryQuery = ParseQuery.getQuery("SummaryFull");
        summaryQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        summaryQuery.whereEqualTo("uid", uid);
        summaryQuery.whereEqualTo("device_id", this.deviceId);
        summaryQuery.d("days");
        try {
            summary = summaryQuery.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        ArrayList<AppUsageInfo> result = new ArrayList();
        // The stored day count is passed to every AppUsageInfo built below, while day-book reads
        // pass 1.
        int days = summary.getInt("days");
        List<String> appList = summary.getList("app_list");
        // Keyed by package name, so if the stored list names a package twice, the id that appears
        // later wins and the app is fetched only once.
        Map appListMap = new HashMap();
        for (String packageData : appList) {
            String[] packageDataSplit = packageData.split(":");
            appListMap.put(packageDataSplit[0], packageDataSplit[1]);
        }
        for (String packageName : (Set<String>) appListMap.keySet()) {
            ParseQuery appObject = ParseQuery.getQuery("PackageData");
            try {
                ParseObject appData = appObject.get((String) appListMap.get(packageName));
                if (appData != null) {
                    result.add(new AppUsageInfo(appData, days));
                }
            } catch (ParseException e22) {
                e22.printStackTrace();
            }
        }
        Collections.sort(result, new TotalUsageComparator());
        return result;
    }

    /**
     * Picks up to limit apps for the launchpad. It uses local usage rows while the local summary
     * cache holds three or fewer entries, and otherwise uses the cached summaries for the current
     * time slot and weekday. It then ranks by ScoreComparator and keeps only qualifying apps. It
     * returns null, not an empty list, when there is nothing to rank.
     */
    public final ArrayList getLaunchpadApps(int limit) {
        ArrayList<AppUsageInfo> claimedPackages;
        // Turns Calendar's Sunday=1 to Saturday=7 into a Monday-first index: Monday 2 gives 0,
        // Saturday 7 gives 5, Sunday 1 gives (1-2+7)%7 = 6.
        int dayNameNumber = ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2) + 7) % 7;
        ArrayList<AppUsageInfo> result = new ArrayList();
        if (this.database.countSummaries() <= 3) {
            claimedPackages = loadLocalPackages();
        } else {
            // The hour of day (0-23) divided by 4 and floored gives a slot from 0 to 5, for
            // example hour 13 gives 3.25, which becomes 3. This matches the six zone counters kept
            // per app.
            claimedPackages = this.database.loadSummaries((int) Math.floor(((double) Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) / 4.0d), dayNameNumber);
            new StringBuilder("getLaunchpadData db: ").append(Integer.toString(claimedPackages.size())).toString();
        }
        if (claimedPackages == null || claimedPackages.size() == 0) {
            return null;
        }
        // Sorting happens before filtering, so the first limit apps that pass the filter are the
        // highest scored.
        Collections.sort(claimedPackages, new ScoreComparator());
        int roomInLaunchpad = 0;
        Iterator it = claimedPackages.iterator();
        while (it.hasNext()) {
            AppUsageInfo appData = (AppUsageInfo) it.next();
            // An app takes a slot only if it is installed, visible and has a usageRatio of at
            // least 0.02; apps that fail the check are skipped without using a slot.
            if (appData.installed && appData.visible && appData.usageRatio >= 0.02f) {
                result.add(appData);
                roomInLaunchpad++;
                // The check comes after the increment, so a limit of 0 or less never matches and
                // every qualifying app is returned.
                if (roomInLaunchpad == limit) {
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Serves a day's list from local rows when the date is empty or equals today's yyyyMMdd. Any
     * other date goes to the cloud DayBook, which can return null.
     */
    public final ArrayList getPackagesForDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return (date.equalsIgnoreCase(dateFormat.format(Calendar.getInstance().getTime())) || date.equalsIgnoreCase("")) ? loadLocalPackages() : getDayBookFromCloud(date);
    }

    /**
     * Fills the given map with cloud mean usage values keyed by package name, and returns that
     * same map after changing it in place.
     */
    public final HashMap addMeanUsageStats(HashMap appData) {
        String result1 = "";
        // Keys are joined with "!" after each one, in the map's iteration order, so keys a and b
        // give "a!b!". An empty map skips the cloud call and comes back unchanged.
        for (String package_name : (Set<String>) appData.keySet()) {
            result1 = result1 + package_name + "!";
        }
        String result2 = "";
        if (!result1.equalsIgnoreCase("")) {
            HashMap<String, String> params = new HashMap();
            params.put("data", result1);
            try {
                result2 = (String) ParseCloud.callFunction("getAppUsageStatsMean", params);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The reply is read as "name:mean" pairs ending in "!". Each mean is parsed as a double
        // and put under its name, which replaces an existing value or adds a new key: "a:1.5!"
        // stores 1.5 under "a". A failed call leaves result2 empty, so nothing changes.
        if (!result2.equalsIgnoreCase("")) {
            String[] categoryList = result2.split("!");
            String[] split = categoryList;
            int length = categoryList.length;
            for (int i = 0; i < length; i++) {
                String category = split[i];
                String[] categorySplit = category.split(":");
                appData.put(categorySplit[0], Double.parseDouble(categorySplit[1]));
            }
        }
        return appData;
    }

    /**
     * Returns the local rows sorted by total usage, with no summary or cloud lookup.
     */
    public final ArrayList getPackages() {
        return loadLocalPackages();
    }


    /**
     * Always reads the cloud DayBook, even for today, unlike getPackagesForDate.
     */
    public final ArrayList getDayBook(String date) {
        return getDayBookFromCloud(date);
    }

    /**
     * Uploads the local rows as yesterday's DayBook, then pushes usage and category totals and
     * clears the local rows. It returns true when there is nothing local to send. It returns false
     * only when the DayBook save fails, and it still returns true when the cloud function calls
     * after that save fail.
     */
    public final boolean updateDayBook() {
        String appData;
        Calendar cal = Calendar.getInstance();
        ArrayList<AppUsageInfo> claimedPackages = loadLocalPackages();
        // With no local rows, nothing is written and local data is not cleared, and the result is
        // still true.
        if (claimedPackages == null || claimedPackages.size() == 0) {
            return true;
        }
        String uid = ParseUser.getCurrentUser().getObjectId();
        // A missing or empty object id is replaced by the literal string "null", so the row still
        // carries a uid value.
        if (uid == null || uid.equalsIgnoreCase("")) {
            uid = "null";
        }

        ParseObject userDayBook = new ParseObject("DayBook");
        userDayBook.put("uid", uid);
        userDayBook.put("device_id", this.deviceId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // The calendar is moved back one day before formatting, so the row is stamped with the
        // previous day's yyyyMMdd date.
        cal.add(Calendar.DATE, -1);
        userDayBook.put("date", dateFormat.format(cal.getTime()));
        ArrayList<String> packageList = new ArrayList();
        Iterator it = claimedPackages.iterator();
        while (it.hasNext()) {
            AppUsageInfo info = (AppUsageInfo) it.next();
            // Each app is saved as its own object, and its id is recorded as "package:id". A
            // failed save gives an empty id, which drops that app from app_list while the loop
            // goes on.
            ParseObject packageObject = info.toParseObject(uid);
            try {
                packageObject.save();
                appData = packageObject.getObjectId();
            } catch (ParseException e) {
                e.printStackTrace();
                appData = "";
            }
            if (appData != null && !appData.equalsIgnoreCase("")) {
                packageList.add(info.packageName + ":" + appData);
            }
        }
        userDayBook.a("app_list", packageList);
        userDayBook.put("app_habits_ver", this.appVersion);
        userDayBook.put("app_habits_ver_code", this.appVersionCode);
        // The only_screen_on flag is copied from the app's preferences with a default of false;
        // MODE_MULTI_PROCESS makes the preferences reload so a value written by another process is
        // seen.
        userDayBook.put("only_screen_on", this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS).getBoolean("only_screen_on", false));
        GeoLocationManager.getInstance();
        // A non-empty stored location id becomes a Location pointer built from the id alone, with
        // no fetch; an empty id leaves the field unset.
        appData = GeoLocationManager.getStoredLocationId();
        if (!appData.equalsIgnoreCase("")) {
            userDayBook.put("location", ParseObject.createWithoutData("Location", appData));
        }
        // A failed DayBook save returns before the statistics calls and before clearing, so the
        // local rows stay for a later upload.
        try {
            userDayBook.save();
        } catch (ParseException e2) {
            e2.printStackTrace();
            return false;
        }
        // One "package:total!" entry per app; two apps with totals 40 and 5 give "a:40!b:5!". A
        // failed call is printed and the method goes on.
        String string_to_send = "";
        it = claimedPackages.iterator();
        while (it.hasNext()) {
            AppUsageInfo info = (AppUsageInfo) it.next();
            string_to_send = string_to_send + info.packageName + ":" + Integer.toString(info.total) + "!";
        }
        if (!string_to_send.equalsIgnoreCase("")) {
            HashMap<String, String> params = new HashMap();
            params.put("data", string_to_send);
            try {
                ParseCloud.callFunction("updateAppUsageStats", params);
            } catch (ParseException e3) {
                e3.printStackTrace();
            }
        }
        // The array length comes from CategoryRepository, and info.category is used directly as an
        // index, so each category must lie between 0 and that count minus one.
        int[] categoryCounts = new int[CategoryRepository.getInstance().getCount()];
        it = claimedPackages.iterator();
        while (it.hasNext()) {
            AppUsageInfo info = (AppUsageInfo) it.next();
            categoryCounts[info.category] = categoryCounts[info.category] + info.total;
        }
        String category_string = "";
        // Zero totals are skipped, and the index is padded to three digits: category 7 with a
        // total of 120 adds "007:120!". Index 0 is included here when its total is non-zero.
        for (int i = 0; i < categoryCounts.length; i++) {
            if (categoryCounts[i] != 0) {
                category_string = category_string + String.format(Locale.US, "%03d", i) + ":" + Integer.toString(categoryCounts[i]) + "!";
            }
        }
        if (!category_string.equalsIgnoreCase("")) {
            HashMap<String, String> params = new HashMap();
            params.put("data", category_string);
            try {
                ParseCloud.callFunction("updateCategoryStats", params);
            } catch (ParseException e4) {
                e4.printStackTrace();
            }
        }
        // The same counts go to UserCategories, whose loops start at index 1, so category 0
        // reaches only the string above.
        saveCategories(categoryCounts, uid);
        // Reached only after the DayBook save worked; failures of the three cloud calls above do
        // not stop the clear.
        this.database.clearAppData();
        return true;
    }

    /**
     * Uses the same three-entry threshold as getLaunchpadApps, but takes the top summaries rather
     * than a time slot. It sorts by total usage and returns the whole list, with no filter or
     * limit.
     */
    public final ArrayList getSortedPackages() {
        ArrayList<AppUsageInfo> claimedPackages;
        ArrayList<AppUsageInfo> result = new ArrayList();
        if (this.database.countSummaries() <= 3) {
            claimedPackages = loadLocalPackages();
        } else {
            claimedPackages = this.database.getTopSummaries();
        }
        Collections.sort(claimedPackages, new TotalUsageComparator());
        return claimedPackages;
    }

    /**
     * Merges the local rows into this device's running SummaryFull row, or creates that row. It
     * returns true with nothing local to send. It returns false when the lookup fails for a reason
     * other than a missing row, or when the summary save fails. Failed saves or fetches for single
     * apps are printed and skipped.
     */
    public final boolean updateSummary() {
        ArrayList<AppUsageInfo> claimedPackages = loadLocalPackages();
        if (claimedPackages == null || claimedPackages.size() == 0) {
            return true;
        }
        // The literal "null" fallback is used both in the query and in new rows, so uploads
        // without a user id still find their own summary.
        String uid = ParseUser.getCurrentUser().getObjectId();
        if (uid == null || uid.equalsIgnoreCase("")) {
            uid = "null";
        }
        ParseObject summary = null;
        ParseQuery summaryQuery = ParseQuery.getQuery("SummaryFull");
        summaryQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        summaryQuery.whereEqualTo("uid", uid);
        summaryQuery.whereEqualTo("device_id", this.deviceId);
        summaryQuery.d("days");

        try {
            summary = summaryQuery.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            // Only a summary that is not there is made anew.
            if (e.a() != ParseException.OBJECT_NOT_FOUND) {
                return false;
            }
        }

        if (summary != null) {   // If the summary does exist in cloud.
            ArrayList<String> parseObjectNames = new ArrayList();
            List<String> packageNameWithObjectIds = summary.getList("app_list");
            Map<String, String> packageNameWithObjectIdMap = new HashMap();
            for (String packageNameWithObjectId : packageNameWithObjectIds) {
                String[] packageData = packageNameWithObjectId.split(":");
                packageNameWithObjectIdMap.put(packageData[0], packageData[1]);
            }
            Iterator it = claimedPackages.iterator();
            while (it.hasNext()) {
                AppUsageInfo mPackage = (AppUsageInfo) it.next();
                // Looks up the package in a map built from the stored "package:id" entries; a
                // package not yet in the summary gives null.
                String parseObjectName = packageNameWithObjectIdMap.get(mPackage.packageName);
                // A package with no stored id gets a new object, and its entry is queued for
                // app_list. A package that already has an id has its stored object fetched and
                // merged in place.
                if (parseObjectName == null || parseObjectName.equalsIgnoreCase("")) {
                    ParseObject appData = mPackage.toParseObject(uid);
                    try {
                        appData.save();
                        parseObjectName = appData.getObjectId();
                    } catch (ParseException e22) {
                        e22.printStackTrace();
                        parseObjectName = "";
                    }
                    if (!(parseObjectName == null || parseObjectName.equalsIgnoreCase(""))) {
                        parseObjectNames.add(mPackage.packageName + ":" + parseObjectName);
                    }
                } else {
                    // Name, update time, version and package name are overwritten with the local
                    // values. The counters are increments, so the cloud object keeps running
                    // totals across days. zoneCounts must have at least 6 entries and
                    // weekDayCounts at least 7.
                    ParseQuery appDataQuery = ParseQuery.getQuery("PackageData");
                    try {
                        ParseObject appData = appDataQuery.get(parseObjectName);
                        appData.put("application_name", mPackage.appName);
                        appData.put("last_update", mPackage.lastUpdate);
                        appData.put("version", mPackage.version);
                        appData.put("package_name", mPackage.packageName);
                        appData.increment("total", mPackage.total);
                        appData.increment("zone0", mPackage.zoneCounts[0]);
                        appData.increment("zone1", mPackage.zoneCounts[1]);
                        appData.increment("zone2", mPackage.zoneCounts[2]);
                        appData.increment("zone3", mPackage.zoneCounts[3]);
                        appData.increment("zone4", mPackage.zoneCounts[4]);
                        appData.increment("zone5", mPackage.zoneCounts[5]);
                        appData.increment("week_day0", mPackage.weekDayCounts[0]);
                        appData.increment("week_day1", mPackage.weekDayCounts[1]);
                        appData.increment("week_day2", mPackage.weekDayCounts[2]);
                        appData.increment("week_day3", mPackage.weekDayCounts[3]);
                        appData.increment("week_day4", mPackage.weekDayCounts[4]);
                        appData.increment("week_day5", mPackage.weekDayCounts[5]);
                        appData.increment("week_day6", mPackage.weekDayCounts[6]);
                        appData.save();
                    } catch (ParseException e222) {
                        e222.printStackTrace();
                    }
                }
            }
            // The new entries are handed to the summary only when at least one new app object was
            // saved.
            if (parseObjectNames.size() > 0) {
                summary.a("app_list", parseObjectNames);
            }
            int localDays = 0;
            Calendar dateStart = Calendar.getInstance();
            Calendar dateEnd = Calendar.getInstance();
            dateStart.clear();
            dateStart.setTime(summary.r());
            dateEnd.clear();
            dateEnd.setTime(summary.q());
            // The span between the two stored timestamps is turned into whole days plus one. For
            // timestamps 36 hours apart, 129600000 / 86400000 = 1.5, which floors to 1, giving
            // realDays = 2.
            int realDays = (int) Math.floor((dateEnd.getTimeInMillis() - dateStart.getTimeInMillis()) / 86400000.0f) + 1; /* Convert to days */
            // days grows by one per call but is capped at realDays, so with realDays 2 a stored
            // value of 5 becomes 6 and is then cut to 2. Repeated runs in a short span therefore
            // cannot push the count past the calendar span.
            localDays = summary.getInt("days") + 1;
            if (localDays > realDays) {
                localDays = realDays;
            }
            summary.put("days", localDays);
        } else {    // If the summary doesn't exist in cloud, create a new one.
            // A new summary saves every local app as a fresh object and starts days at 1. Location
            // and version are set only here, at creation.
            ArrayList<String> parseObjectNames2 = new ArrayList();
            Iterator it2 = claimedPackages.iterator();
            while (it2.hasNext()) {
                AppUsageInfo mPackage2 = (AppUsageInfo) it2.next();
                ParseObject appData2 = mPackage2.toParseObject(uid);
                String parseObjectName2 = "";
                try {
                    appData2.save();
                    parseObjectName2 = appData2.getObjectId();
                } catch (ParseException e32) {
                    e32.printStackTrace();
                }
                if (!(parseObjectName2 == null || parseObjectName2.equalsIgnoreCase(""))) {
                    parseObjectNames2.add(mPackage2.packageName + ":" + parseObjectName2);
                }
            }

            // The new row carries uid and device_id, the same two values the lookup above filters
            // on, so the next call finds it.
            summary = new ParseObject("SummaryFull");
            summary.put("uid", uid);
            summary.put("device_id", this.deviceId);
            summary.a("app_list", parseObjectNames2);
            summary.put("days", 1);
            GeoLocationManager.getInstance();
            String locationId = GeoLocationManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                summary.put("location", ParseObject.createWithoutData("Location", locationId));
            }
            summary.put("app_habits_ver", this.appVersion);
            summary.put("app_habits_ver_code", this.appVersionCode);
        }
        // Rebuilding through a map removes duplicate packages from app_list, and a later entry's
        // id replaces an earlier one's: ["a:1","b:2","a:3"] becomes {a:3, b:2}. The list is
        // rebuilt in the map's iteration order.
        List<String> packageNameWithObjectIds2 = summary.getList("app_list");
        Map<String, String> packageNameWithObjectIdMap2 = new HashMap();
        for (String packageNameWithObjectId2 : packageNameWithObjectIds2) {
            String[] packageData2 = packageNameWithObjectId2.split(":");
            packageNameWithObjectIdMap2.put(packageData2[0], packageData2[1]);
        }
        ArrayList<String> packageNameWithObjectIdList = new ArrayList();
        for (String packageName : packageNameWithObjectIdMap2.keySet()) {
            packageNameWithObjectIdList.add(packageName + ":" + packageNameWithObjectIdMap2.get(packageName));
        }
        // This is the same preferences file that updateDayBook reads; it is kept here because
        // lastUpdate is written to it at the end.
        SharedPreferences pref = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
        summary.put("only_screen_on", pref.getBoolean("only_screen_on", false));
        // Two saves run in sequence, and the deduplicated list built above replaces the stored one
        // in the second. If either throws, the method returns false and skips the category call
        // and the lastUpdate stamp below.
        try {
            summary.save();
            summary.put("app_list", packageNameWithObjectIdList);
            summary.save();
        } catch (ParseException e322) {
            e322.printStackTrace();
            return false;
        }
        // One "package:category!" entry per app with a non-zero category, so category 12 adds
        // "a:12!". If no app has a category, updateAppList is not called.
        String packageData3 = "";
        Iterator it4 = claimedPackages.iterator();
        while (it4.hasNext()) {
            AppUsageInfo mPackage3 = (AppUsageInfo) it4.next();
            int categoryId = mPackage3.category;
            if (categoryId != 0) {
                packageData3 = packageData3 + mPackage3.packageName + ":" + Integer.toString(categoryId) + "!";
            }
        }
        if (!packageData3.equalsIgnoreCase("")) {
            HashMap<String, String> params = new HashMap();
            params.put("data", packageData3);
            try {
                ParseCloud.callFunction("updateAppList", params);
            } catch (ParseException e42) {
                e42.printStackTrace();
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Today's date in yyyyMMdd form is stored as an int; eight digits fit easily in an int.
        // commit writes the value before returning, and this line is reached only after both
        // summary saves worked.
        pref.edit().putInt("lastUpdate", Integer.parseInt(dateFormat.format(Calendar.getInstance().getTime()))).commit();
        return true;
    }


    /**
     * Follows the same merge-or-create flow as updateSummary, but the row is also keyed by year
     * and week number, so each week gets its own row. It has the same true and false results and
     * makes no updateAppList call.
     */
    public final boolean updateWeekSummary() {
        ArrayList<AppUsageInfo> claimedPackages = loadLocalPackages();
        if (claimedPackages == null || claimedPackages.size() == 0) {
            return true;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        String uid = ParseUser.getCurrentUser().getObjectId();
        if (uid == null || uid.equalsIgnoreCase("")) {
            uid = "null";
        }
        ParseObject summary = null;
        ParseQuery summaryQuery = ParseQuery.getQuery("SummaryWeek");
        summaryQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        summaryQuery.whereEqualTo("uid", uid);
        summaryQuery.whereEqualTo("device_id", this.deviceId);
        // Year and week come from the default Calendar and are compared as strings, so the first
        // call in a new week or year finds no row and creates one.
        summaryQuery.whereEqualTo("year", yearFormat.format(cal.getTime()));
        summaryQuery.whereEqualTo("week_number", Integer.toString(cal.get(Calendar.WEEK_OF_YEAR)));
        summaryQuery.d("days");
        try {
            summary = summaryQuery.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            // Only a summary that is not there is made anew.
            if (e.a() != ParseException.OBJECT_NOT_FOUND) {
                return false;
            }
        }
        // App objects are merged exactly as in updateSummary, so the same stored objects collect
        // counts from every summary row that points at them.
        if (summary != null) {
            ArrayList<String> parseObjectNames = new ArrayList();
            List<String> packageNameWithObjectIds = summary.getList("app_list");
            Map<String, String> packageNameWithObjectIdMap = new HashMap();
            for (String packageNameWithObjectId : packageNameWithObjectIds) {
                String[] packageData = packageNameWithObjectId.split(":");
                packageNameWithObjectIdMap.put(packageData[0], packageData[1]);
            }
            Iterator it = claimedPackages.iterator();
            while (it.hasNext()) {
                AppUsageInfo mPackage = (AppUsageInfo) it.next();
                String parseObjectName = packageNameWithObjectIdMap.get(mPackage.packageName);
                if (parseObjectName == null || parseObjectName.equalsIgnoreCase("")) {
                    ParseObject appData = mPackage.toParseObject(uid);
                    try {
                        appData.save();
                        parseObjectName = appData.getObjectId();
                    } catch (ParseException e22) {
                        e22.printStackTrace();
                        parseObjectName = "";
                    }
                    if (!(parseObjectName == null || parseObjectName.equalsIgnoreCase(""))) {
                        parseObjectNames.add(mPackage.packageName + ":" + parseObjectName);
                    }
                } else {
                    ParseQuery appDataQuery = ParseQuery.getQuery("PackageData");
                    try {
                        ParseObject appData = appDataQuery.get(parseObjectName);
                        appData.put("application_name", mPackage.appName);
                        appData.put("last_update", mPackage.lastUpdate);
                        appData.put("version", mPackage.version);
                        appData.put("package_name", mPackage.packageName);
                        appData.increment("total", mPackage.total);
                        appData.increment("zone0", mPackage.zoneCounts[0]);
                        appData.increment("zone1", mPackage.zoneCounts[1]);
                        appData.increment("zone2", mPackage.zoneCounts[2]);
                        appData.increment("zone3", mPackage.zoneCounts[3]);
                        appData.increment("zone4", mPackage.zoneCounts[4]);
                        appData.increment("zone5", mPackage.zoneCounts[5]);
                        appData.increment("week_day0", mPackage.weekDayCounts[0]);
                        appData.increment("week_day1", mPackage.weekDayCounts[1]);
                        appData.increment("week_day2", mPackage.weekDayCounts[2]);
                        appData.increment("week_day3", mPackage.weekDayCounts[3]);
                        appData.increment("week_day4", mPackage.weekDayCounts[4]);
                        appData.increment("week_day5", mPackage.weekDayCounts[5]);
                        appData.increment("week_day6", mPackage.weekDayCounts[6]);
                        appData.save();
                    } catch (ParseException e222) {
                        e222.printStackTrace();
                    }
                }
            }
            if (parseObjectNames.size() > 0) {
                summary.a("app_list", parseObjectNames);
            }
            int localDays = 0;
            Calendar dateStart = Calendar.getInstance();
            Calendar dateEnd = Calendar.getInstance();
            dateStart.clear();
            dateStart.setTime(summary.r());
            dateEnd.clear();
            dateEnd.setTime(summary.q());
            // The same span-in-days calculation and cap as in updateSummary: timestamps 36 hours
            // apart give realDays 2.
            int realDays = (int) Math.floor((dateEnd.getTimeInMillis() - dateStart.getTimeInMillis()) / 86400000.0f) + 1;
            localDays = summary.getInt("days") + 1;
            if (localDays > realDays) {
                localDays = realDays;
            }
            summary.put("days", localDays);
        } else {
            ArrayList<String> parseObjectNames2 = new ArrayList();
            Iterator it2 = claimedPackages.iterator();
            while (it2.hasNext()) {
                AppUsageInfo mPackage2 = (AppUsageInfo) it2.next();
                ParseObject appData2 = mPackage2.toParseObject(uid);
                String parseObjectName2 = "";
                try {
                    appData2.save();
                    parseObjectName2 = appData2.getObjectId();
                } catch (ParseException e3) {
                    e3.printStackTrace();
                }
                if (!(parseObjectName2 == null || parseObjectName2.equalsIgnoreCase(""))) {
                    parseObjectNames2.add(mPackage2.packageName + ":" + parseObjectName2);
                }
            }
            // A new weekly row also records today's yyyyMMdd date. It stores year and week in the
            // same string form the query uses, so later calls in the same week match it.
            summary = new ParseObject("SummaryWeek");
            summary.put("date", dateFormat.format(cal.getTime()));
            summary.put("year", yearFormat.format(cal.getTime()));
            summary.put("week_number", Integer.toString(cal.get(Calendar.WEEK_OF_YEAR)));
            summary.put("uid", uid);
            summary.put("device_id", this.deviceId);
            summary.a("app_list", parseObjectNames2);
            summary.put("days", 1);
            GeoLocationManager.getInstance();
            String locationId = GeoLocationManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                summary.put("location", ParseObject.createWithoutData("Location", locationId));
            }
            summary.put("app_habits_ver", this.appVersion);
            summary.put("app_habits_ver_code", this.appVersionCode);
        }
        // Removes duplicate packages from app_list before the second save, as in updateSummary.
        List<String> packageNameWithObjectIds2 = summary.getList("app_list");
        Map<String, String> packageNameWithObjectIdMap2 = new HashMap();
        for (String packageNameWithObjectId2 : packageNameWithObjectIds2) {
            String[] packageData2 = packageNameWithObjectId2.split(":");
            packageNameWithObjectIdMap2.put(packageData2[0], packageData2[1]);
        }
        ArrayList<String> packageNameWithObjectIdList = new ArrayList();
        for (String packageName : packageNameWithObjectIdMap2.keySet()) {
            packageNameWithObjectIdList.add(packageName + ":" + packageNameWithObjectIdMap2.get(packageName));
        }
        SharedPreferences pref = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
        summary.put("only_screen_on", pref.getBoolean("only_screen_on", false));
        try {
            summary.save();
            summary.put("app_list", packageNameWithObjectIdList);
            summary.save();
        } catch (ParseException e322) {
            e322.printStackTrace();
            return false;
        }
        // Unlike updateSummary, the weekly update never writes lastUpdate.
        return true;
    }



    /**
     * Same flow as updateWeekSummary, keyed by year and month instead of week, so each calendar
     * month gets its own row.
     */
    public final boolean updateMonthSummary() {
        ArrayList<AppUsageInfo> claimedPackages = loadLocalPackages();
        if (claimedPackages == null || claimedPackages.size() == 0) {
            return true;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
        Calendar cal = Calendar.getInstance();
        String uid = ParseUser.getCurrentUser().getObjectId();
        if (uid == null || uid.equalsIgnoreCase("")) {
            uid = "null";
        }
        ParseObject summary = null;
        ParseQuery summaryQuery = ParseQuery.getQuery("SummaryMonth");
        summaryQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        summaryQuery.whereEqualTo("uid", uid);
        summaryQuery.whereEqualTo("device_id", this.deviceId);
        summaryQuery.whereEqualTo("year", yearFormat.format(cal.getTime()));
        // "MM" gives a two-digit month such as "03", and stored rows must use the same zero-padded
        // form to match.
        summaryQuery.whereEqualTo("month_number", monthFormat.format(cal.getTime()));
        summaryQuery.d("days");
        try {
            summary = summaryQuery.b().G();
        } catch (ParseException e) {
            e.printStackTrace();
            // Only a summary that is not there is made anew.
            if (e.a() != ParseException.OBJECT_NOT_FOUND) {
                return false;
            }
        }
        // App objects are merged here exactly as in the full and weekly summaries.
        if (summary != null) {
            ArrayList<String> parseObjectNames = new ArrayList();
            List<String> packageNameWithObjectIds = summary.getList("app_list");
            Map<String, String> packageNameWithObjectIdMap = new HashMap();
            for (String packageNameWithObjectId : packageNameWithObjectIds) {
                String[] packageData = packageNameWithObjectId.split(":");
                packageNameWithObjectIdMap.put(packageData[0], packageData[1]);
            }
            Iterator it = claimedPackages.iterator();
            while (it.hasNext()) {
                AppUsageInfo mPackage = (AppUsageInfo) it.next();
                String parseObjectName = packageNameWithObjectIdMap.get(mPackage.packageName);
                if (parseObjectName == null || parseObjectName.equalsIgnoreCase("")) {
                    ParseObject appData = mPackage.toParseObject(uid);
                    try {
                        appData.save();
                        parseObjectName = appData.getObjectId();
                    } catch (ParseException e22) {
                        e22.printStackTrace();
                        parseObjectName = "";
                    }
                    if (!(parseObjectName == null || parseObjectName.equalsIgnoreCase(""))) {
                        parseObjectNames.add(mPackage.packageName + ":" + parseObjectName);
                    }
                } else {
                    ParseQuery appDataQuery = ParseQuery.getQuery("PackageData");
                    try {
                        ParseObject appData = appDataQuery.get(parseObjectName);
                        appData.put("application_name", mPackage.appName);
                        appData.put("last_update", mPackage.lastUpdate);
                        appData.put("version", mPackage.version);
                        appData.put("package_name", mPackage.packageName);
                        appData.increment("total", mPackage.total);
                        appData.increment("zone0", mPackage.zoneCounts[0]);
                        appData.increment("zone1", mPackage.zoneCounts[1]);
                        appData.increment("zone2", mPackage.zoneCounts[2]);
                        appData.increment("zone3", mPackage.zoneCounts[3]);
                        appData.increment("zone4", mPackage.zoneCounts[4]);
                        appData.increment("zone5", mPackage.zoneCounts[5]);
                        appData.increment("week_day0", mPackage.weekDayCounts[0]);
                        appData.increment("week_day1", mPackage.weekDayCounts[1]);
                        appData.increment("week_day2", mPackage.weekDayCounts[2]);
                        appData.increment("week_day3", mPackage.weekDayCounts[3]);
                        appData.increment("week_day4", mPackage.weekDayCounts[4]);
                        appData.increment("week_day5", mPackage.weekDayCounts[5]);
                        appData.increment("week_day6", mPackage.weekDayCounts[6]);
                        appData.save();
                    } catch (ParseException e222) {
                        e222.printStackTrace();
                    }
                }
            }
            if (parseObjectNames.size() > 0) {
                summary.a("app_list", parseObjectNames);
            }
            int localDays = 0;
            Calendar dateStart = Calendar.getInstance();
            Calendar dateEnd = Calendar.getInstance();
            dateStart.clear();
            dateStart.setTime(summary.r());
            dateEnd.clear();
            dateEnd.setTime(summary.q());
            // Same day-span cap: the stored count rises by one per call but never beyond the whole
            // days between the row's two timestamps plus one.
            int realDays = (int) Math.floor((dateEnd.getTimeInMillis() - dateStart.getTimeInMillis()) / 86400000.0f) + 1;
            localDays = summary.getInt("days") + 1;
            if (localDays > realDays) {
                localDays = realDays;
            }
            summary.put("days", localDays);
        } else {
            ArrayList<String> parseObjectNames2 = new ArrayList();
            Iterator it2 = claimedPackages.iterator();
            while (it2.hasNext()) {
                AppUsageInfo mPackage2 = (AppUsageInfo) it2.next();
                ParseObject appData2 = mPackage2.toParseObject(uid);
                String parseObjectName2 = "";
                try {
                    appData2.save();
                    parseObjectName2 = appData2.getObjectId();
                } catch (ParseException e3) {
                    e3.printStackTrace();
                }
                if (!(parseObjectName2 == null || parseObjectName2.equalsIgnoreCase(""))) {
                    parseObjectNames2.add(mPackage2.packageName + ":" + parseObjectName2);
                }
            }
            // A new monthly row stores today's date and the year and month strings that the query
            // above filters on.
            summary = new ParseObject("SummaryMonth");
            summary.put("date", dateFormat.format(cal.getTime()));
            summary.put("year", yearFormat.format(cal.getTime()));
            summary.put("month_number", monthFormat.format(cal.getTime()));
            summary.put("uid", uid);
            summary.put("device_id", this.deviceId);
            summary.a("app_list", parseObjectNames2);
            summary.put("days", 1);
            GeoLocationManager.getInstance();
            String locationId = GeoLocationManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                summary.put("location", ParseObject.createWithoutData("Location", locationId));
            }
            summary.put("app_habits_ver", this.appVersion);
            summary.put("app_habits_ver_code", this.appVersionCode);
        }
        // Removes duplicate packages from app_list before the second save, as in the other two
        // summaries.
        List<String> packageNameWithObjectIds2 = summary.getList("app_list");
        Map<String, String> packageNameWithObjectIdMap2 = new HashMap();
        for (String packageNameWithObjectId2 : packageNameWithObjectIds2) {
            String[] packageData2 = packageNameWithObjectId2.split(":");
            packageNameWithObjectIdMap2.put(packageData2[0], packageData2[1]);
        }
        ArrayList<String> packageNameWithObjectIdList = new ArrayList();
        for (String packageName : packageNameWithObjectIdMap2.keySet()) {
            packageNameWithObjectIdList.add(packageName + ":" + packageNameWithObjectIdMap2.get(packageName));
        }
        SharedPreferences pref = this.context.getSharedPreferences(this.context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
        summary.put("only_screen_on", pref.getBoolean("only_screen_on", false));
        try {
            summary.save();
            summary.put("app_list", packageNameWithObjectIdList);
            summary.save();
        } catch (ParseException e322) {
            e322.printStackTrace();
            return false;
        }
        // Unlike updateSummary, the monthly update never writes lastUpdate.
        return true;
    }


    /*
     * This will also pull the top apps from the cloud and loads them into our local cache.
     */
    public final int updateCategories() {
        // Returns -1 when the cloud summary lookup fails and 0 when it lists no apps. It returns 1
        // after refreshing categories and replacing the local summary cache.
        ArrayList<AppUsageInfo> claimedPackages = getSummaryFromCloud();
        if (claimedPackages == null || claimedPackages.size() <= 0) {
            return claimedPackages == null ? -1 : 0;
        } else {
            int i;
            String packageData = "";
            Iterator it = claimedPackages.iterator();
            // Only apps still in category 0 are sent, each as "name!".
            while (it.hasNext()) {
                AppUsageInfo mPackage = (AppUsageInfo) it.next();
                if (mPackage.category == 0) {
                    packageData = packageData + mPackage.packageName + "!";
                }
            }
            if (!packageData.equalsIgnoreCase("")) {
                HashMap<String, String> params = new HashMap();
                params.put("data", packageData);
                try {
                    // The reply is read as "name:category!" entries; entries without a colon are
                    // skipped, and the others are written to the local database with setCategory.
                    String result = (String) ParseCloud.callFunction("getCategories", params);
                    if (!result.equalsIgnoreCase("")) {
                        String[] packageList = result.split("!");
                        String[] split = packageList;
                        int length = packageList.length;
                        for (i = 0; i < length; i++) {
                            String packageData2 = split[i];
                            if (packageData2.contains(":")) {
                                String[] packageDataSplit = packageData2.split(":");
                                this.database.setCategory(packageDataSplit[0], Integer.parseInt(packageDataSplit[1]));
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The list objects still hold 0 for those apps, so each one takes its category from
            // its own settingsStore before the list is cached.
            Iterator it2 = claimedPackages.iterator();
            while (it2.hasNext()) {
                AppUsageInfo mPackage2 = (AppUsageInfo) it2.next();
                if (mPackage2.category == 0) {
                    mPackage2.category = mPackage2.settingsStore.getCategory(mPackage2.packageName);
                }
            }
            // The local summary cache is replaced wholesale by the cloud list. This is the cache
            // that countSummaries, loadSummaries and getTopSummaries read in the launchpad and
            // sorting paths.
            this.database.clearSummaries();
            this.database.insertSummaries(claimedPackages);
            return 1;
        }
    }

    /**
     * Fetches mean values per category from getCategoryStatsMean, which is called with an empty
     * parameter map.
     */
    public final double[] getCategoryStats() {
        String stringToParse = "";
        // Indexes the reply does not mention stay 0.0, and a failed call returns an array of all
        // zeros.
        double[] result = new double[26];
        try {
            stringToParse = (String) ParseCloud.callFunction("getCategoryStatsMean", new HashMap());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!stringToParse.equalsIgnoreCase("")) {
            String[] categoryList = stringToParse.split("!");
            String[] split = categoryList;
            int length = categoryList.length;
            for (int i = 0; i < length; i++) {
                String category = split[i];
                String[] categorySplit = category.split(":");
                // The reply is read as "index:mean!" entries; the index is parsed and used
                // directly as the array position, so it must be below the array's length of 26.
                result[Integer.parseInt(categorySplit[0])] = Double.parseDouble(categorySplit[1]);
            }
        }
        return result;
    }
}
