/*
 * Stores per-app usage counts, per-app display settings, weekly summaries and queued push messages
 * in one SQLite database of four tables, reached through a single lazily built instance. addTicks
 * adds to running totals per package in AppData, split over six zone columns. Summary holds rows
 * built elsewhere, bulk-inserted by insertSummaries and read back ranked by loadSummaries or
 * getTopSummaries. Config keeps a visibility flag and a category per package, and Push keeps
 * messages that getUnreadPush hands out oldest first until markPushRead flags them. The other
 * write methods lock the instance and raise the shared writing flag, and addTicks does nothing
 * while that flag is up.
 */
package com.om.apphabits.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppUsageInfo;
import com.om.apphabits.AppUtils;
import com.om.apphabits.DeviceIdentity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * SQLiteOpenHelper subclass: the framework calls onCreate on first open of a missing database and
 * onUpgrade when the stored version is below 3, both inside the first getWritableDatabase or
 * getReadableDatabase call.
 */
public final class AppHabitsDatabase extends SQLiteOpenHelper {
  /**
   * Zone column names indexed by zone number 0 to 5. Queries splice them into SQL text, so an
   * index outside that range throws ArrayIndexOutOfBoundsException before any SQL runs.
   */
  private static final String ZONE_COLUMNS[] = {"zone0", "zone1", "zone2", "zone3", "zone4", "zone5"};
  /**
   * Weekday column names indexed 0 to 6, spliced into the ORDER BY of loadSummaries the same way.
   */
  private static final String WEEKDAY_COLUMNS[] = {"weekday0", "weekday1", "weekday2", "weekday3", "weekday4", "weekday5", "weekday6"};
  /**
   * Sole instance, created on first getInstance call and kept for the life of the process.
   */
  private static AppHabitsDatabase instance = null;
  private DeviceIdentity identity;
  /**
   * True while a locking write method runs. addTicks reads it before taking the lock and returns
   * early when it is set, so ticks reported during such a write are dropped, not queued.
   */
  private boolean writing;
  /**
   * Used only by addTicks to reach the PackageManager for app name, version and install time.
   */
  private Context context;

  private AppHabitsDatabase(Context context) {
    // Database file name "AppHabits" at schema version 3; a lower stored version triggers
    // onUpgrade.
    super(context, "AppHabits", null, 3);
    this.identity = DeviceIdentity.getInstance();
    this.writing = false;
    this.context = context;
  }

  /**
   * Synchronized so two threads racing on the first call can't build two helpers. It takes the
   * application context, so the instance doesn't hold an activity.
   */
  public static synchronized AppHabitsDatabase getInstance() {
    if (instance == null) {
      instance = new AppHabitsDatabase(AppHabitsApplication.getAppContext());
    }

    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // AppData keeps a grand total in ticks plus one counter per zone, so the zones of a row add up
    // to ticks if every write goes through addTicks.
    db.execSQL("CREATE TABLE AppData(id INTEGER PRIMARY KEY, apk TEXT, app TEXT, ver TEXT, last_update INTEGER, ticks INTEGER, zone0 INTEGER, zone1 INTEGER, zone2 INTEGER, zone3 INTEGER, zone4 INTEGER, zone5 INTEGER )");
    // Visibility is stored as 1 or 0; isVisible and getHiddenApps read it back as an integer.
    db.execSQL("CREATE TABLE Config(id INTEGER PRIMARY KEY, apk TEXT, visibility BOOLEAN, category INTEGER)");
    // Summary repeats the AppData columns and adds seven weekday counters, a days count and a
    // category.
    db.execSQL("CREATE TABLE Summary(id INTEGER PRIMARY KEY, apk TEXT, app TEXT, ver TEXT, last_update INTEGER, ticks INTEGER, zone0 INTEGER, zone1 INTEGER, zone2 INTEGER, zone3 INTEGER, zone4 INTEGER, zone5 INTEGER, weekday0 INTEGER, weekday1 INTEGER, weekday2 INTEGER, weekday3 INTEGER, weekday4 INTEGER, weekday5 INTEGER, weekday6 INTEGER, days INTEGER, category INTEGER)");
    // Column order matters: getUnreadPush reads this table by position, so id is 0 and title to
    // extra are 3 to 7.
    db.execSQL("CREATE TABLE Push(id INTEGER PRIMARY KEY, date TEXT, channel TEXT, title TEXT, alert TEXT, text TEXT, html TEXT, extra TEXT, read INTEGER)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Moving to version 3 rebuilds only Push, which drops its queued messages but keeps usage data
    // and settings; any other target version wipes all four tables and recreates them.
    if (newVersion == 3) {
      db.execSQL("DROP TABLE IF EXISTS Push");
      db.execSQL("CREATE TABLE Push(id INTEGER PRIMARY KEY, date TEXT, channel TEXT, title TEXT, alert TEXT, text TEXT, html TEXT, extra TEXT, read INTEGER)");
    } else {
      db.execSQL("DROP TABLE IF EXISTS AppData");
      db.execSQL("DROP TABLE IF EXISTS Config");
      db.execSQL("DROP TABLE IF EXISTS Summary");
      db.execSQL("DROP TABLE IF EXISTS Push");
      onCreate(db);
    }
  }

  /**
   * Adds ticks to a package's total and to one zone counter, creating the row on first sight.
   * Example: a row with ticks 40 and zone2 10, called with ticks 5 and timeZone 2, becomes ticks
   * 45 and zone2 15.
   */
  public final void addTicks(String apkName, int ticks, int timeZone) {
    // Checked outside the lock, so a write already under way makes this call return without
    // counting instead of waiting.
    if (!writing) {
      synchronized (this) {
        // The zone column name is concatenated into the SQL, while the package name is bound as a
        // parameter.
        String selectQuery = "SELECT id, ticks, " + ZONE_COLUMNS[timeZone] + " FROM AppData WHERE apk = ?";
        SQLiteDatabase db;
        try {
          db = getWritableDatabase();
        } catch (SQLiteException e) {
          Log.e("apphabits", "SQLiteException: " + e.getMessage());
          return;
        }

        Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
        try {
          // One row per package is assumed; only the first match is read and updated.
          if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            int oldTicks = cursor.getInt(1);
            int oldZoneTicks = cursor.getInt(2);
            ContentValues values = new ContentValues();
            values.put("ticks", oldTicks + ticks);
            values.put(ZONE_COLUMNS[timeZone], oldZoneTicks + ticks);
            // Updates by primary key, so only the row just read changes.
            db.update("AppData", values, "id = " + Integer.toString(id), null);
          } else {
            // Defaults stay in place if the package can't be found, giving an empty name, empty
            // version and last_update 0.
            int lastUpdate = 0;
            String appName = "";
            String version = "";
            try {
              PackageInfo packageInfo = context.getPackageManager().getPackageInfo(apkName, 0);
              // PackageInfo gives milliseconds; dividing by 1000 stores seconds, which fit an int
              // column.
              lastUpdate = (int) (packageInfo.lastUpdateTime / 1000);
              version = packageInfo.versionName;
              ApplicationInfo applicationInfo = packageInfo.applicationInfo;
              PackageManager packageManager = context.getPackageManager();
              appName = AppUtils.nullToEmpty(packageManager.getApplicationLabel(applicationInfo).toString());
            } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
            }

            // Create the object containing the values for the row to insert
            ContentValues values = new ContentValues();
            values.put("apk", apkName);
            values.put("app", appName);
            values.put("ver", version);
            values.put("last_update", lastUpdate);
            values.put("ticks", ticks);
            // Only the current zone is set on a new row; the other five zone columns are left
            // NULL.
            values.put(ZONE_COLUMNS[timeZone], ticks);

            db.insert("AppData", null, values);
          }
        } finally {
          cursor.close();
        }
      }
    }
  }

  /**
   * Sets the category for a package in Config, creating the row if needed. A new row starts
   * visible, matching the default isVisible reports for packages with no row.
   */
  public final void setCategory(String apkName, int notificationClass) {
    // Raised before the lock so addTicks calls arriving during this write skip rather than block.
    writing = true;
    synchronized (this) {
      String selectQuery = "SELECT id FROM Config WHERE apk = ?";
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        // Lowered on every exit path, including this early return, or addTicks would stay silenced
        // for good.
        writing = false;
        return;
      }

      Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
      try {
        if (cursor.moveToFirst()) {
          int id = cursor.getInt(0);

          ContentValues values = new ContentValues();
          values.put("category", notificationClass);
          db.update("Config", values, "id = " + Integer.toString(id), null);
        } else {
          ContentValues values = new ContentValues();
          values.put("apk", apkName);
          values.put("visibility", true);
          values.put("category", notificationClass);
          db.insert("Config", null, values);
        }
      } finally {
        cursor.close();
      }
    }
    writing = false;
  }

  /**
   * Sets the visibility flag for a package in Config, creating the row with category 0 if none
   * exists, the same value getCategory reports for a missing row.
   */
  public final void setVisibility(String apkName, boolean visible) {
    writing = true;
    synchronized (this) {
      String selectQuery = "SELECT id FROM Config WHERE apk = ?";
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }

      Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
      try {
        if (cursor.moveToFirst()) {
          int id = cursor.getInt(0);
          ContentValues values = new ContentValues();
          values.put("visibility", visible);
          db.update("Config", values, "id = " + Integer.toString(id), null);
        } else {
          // Create the object containing the values for the row to insert
          ContentValues values = new ContentValues();
          values.put("apk", apkName);
          values.put("visibility", visible);
          values.put("category", 0);
          db.insert("Config", null, values);
        }
      } finally {
        cursor.close();
      }
    }
    writing = false;
  }

  /**
   * Returns true for a package with no Config row and also when the database can't be opened, so
   * apps are shown unless explicitly hidden.
   */
  public final boolean isVisible(String apkName) {
    boolean result = false;

    String selectQuery = "SELECT visibility FROM Config WHERE apk = ?";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return true;
    }

    Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
    try {
      if (cursor.moveToFirst()) {
        // Any non-zero stored value counts as visible; setVisibility writes 1 or 0.
        result = (cursor.getInt(0) != 0);
      } else {
        result = true;
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  /**
   * Returns the stored category, or 0 when no row exists or the database can't be opened.
   */
  public final int getCategory(String apkName) {
    int result = 0;
    String selectQuery = "SELECT category FROM Config WHERE apk = ?";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return result;
    }

    Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
    try {
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  /**
   * Collects package names whose visibility is 0. Returns an empty list when none are hidden, but
   * null when the database can't be opened, so callers must check for null.
   */
  public final ArrayList<String> getHiddenApps() {
    ArrayList<String> hiddenApps = new ArrayList<String>();

    // Select the visibility of every configured app
    String selectQuery = "SELECT apk, visibility FROM Config";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return null;
    }

    Cursor cursor = db.rawQuery(selectQuery, null);
    try {
      if (cursor.moveToFirst()) {
        do {
          int visibility = cursor.getInt(1);
          if (visibility == 0) {
            hiddenApps.add(cursor.getString(0));
          }
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    return hiddenApps;
  }

  /**
   * Row count of AppData, or -1 when the database can't be opened or no count row comes back, so
   * -1 can be told apart from an empty table.
   */
  public final int countAppData() {
    // Select the count
    String countQuery = "SELECT count(*) FROM AppData";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return -1;
    }

    Cursor cursor = db.rawQuery(countQuery, null);

    int result = -1;

    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          result = cursor.getInt(0);
        }
      } finally {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * Row count of Summary with the same -1 convention as countAppData.
   */
  public final int countSummaries() {
    // Select the count
    String countQuery = "SELECT count(*) FROM Summary";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return -1;
    }
    Cursor cursor = db.rawQuery(countQuery, null);

    int result = -1;

    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          result = cursor.getInt(0);
        }
      } finally {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * Loads every AppData row as an AppUsageInfo without weekday data. Returns an empty list for an
   * empty table and null when the database can't be opened.
   */
  public final ArrayList<AppUsageInfo> getAppData() {
    ArrayList<AppUsageInfo> apps = new ArrayList<AppUsageInfo>();

    String selectQuery = "SELECT  * FROM AppData";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return null;
    }
    Cursor cursor = db.rawQuery(selectQuery, null);
    try {
      if (cursor.moveToFirst()) {
        do {
          // Columns are looked up by name, so the read doesn't depend on column order in the
          // table.
          String apk = cursor.getString(cursor.getColumnIndex("apk"));
          String app = cursor.getString(cursor.getColumnIndex("app"));
          String ver = cursor.getString(cursor.getColumnIndex("ver"));
          int last_update = cursor.getInt(cursor.getColumnIndex("last_update"));
          int total = cursor.getInt(cursor.getColumnIndex("ticks"));
          int[] zoneCounts = new int[]{cursor.getInt(cursor.getColumnIndex("zone0")),
              cursor.getInt(cursor.getColumnIndex("zone1")),
              cursor.getInt(cursor.getColumnIndex("zone2")),
              cursor.getInt(cursor.getColumnIndex("zone3")),
              cursor.getInt(cursor.getColumnIndex("zone4")),
              cursor.getInt(cursor.getColumnIndex("zone5"))};

          AppUsageInfo info = new AppUsageInfo(apk, app, ver, last_update, total, zoneCounts);
          apps.add(info);
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    return apps;
  }

  /**
   * Loads up to 100 Summary rows ranked for one weekday and one zone; day must be 0 to 6 and zone
   * 0 to 5.
   */
  public final ArrayList<AppUsageInfo> loadSummaries(int zone, int day) {
    ArrayList<AppUsageInfo> apps = new ArrayList<AppUsageInfo>();

    // Select by zones
    String selectQuery = "SELECT * FROM Summary ORDER BY " + WEEKDAY_COLUMNS[day] + ", " + ZONE_COLUMNS[zone] + " DESC LIMIT " + Integer.toString(100);
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return null;
    }

    Cursor cursor = db.rawQuery(selectQuery, null);
    try {
      if (cursor.moveToFirst()) {
        do {
          String apk = cursor.getString(cursor.getColumnIndex("apk"));
          String app = cursor.getString(cursor.getColumnIndex("app"));
          String ver = cursor.getString(cursor.getColumnIndex("ver"));
          int last_update = cursor.getInt(cursor.getColumnIndex("last_update"));
          int total = cursor.getInt(cursor.getColumnIndex("ticks"));
          int[] zoneCounts = new int[]{cursor.getInt(cursor.getColumnIndex("zone0")),
              cursor.getInt(cursor.getColumnIndex("zone1")),
              cursor.getInt(cursor.getColumnIndex("zone2")),
              cursor.getInt(cursor.getColumnIndex("zone3")),
              cursor.getInt(cursor.getColumnIndex("zone4")),
              cursor.getInt(cursor.getColumnIndex("zone5"))};
          int[] weekDayCounts = new int[]{cursor.getInt(cursor.getColumnIndex("weekday0")),
              cursor.getInt(cursor.getColumnIndex("weekday1")),
              cursor.getInt(cursor.getColumnIndex("weekday2")),
              cursor.getInt(cursor.getColumnIndex("weekday3")),
              cursor.getInt(cursor.getColumnIndex("weekday4")),
              cursor.getInt(cursor.getColumnIndex("weekday5")),
              cursor.getInt(cursor.getColumnIndex("weekday6"))};
          int days = cursor.getInt(cursor.getColumnIndex("days"));

          AppUsageInfo info = new AppUsageInfo(apk, app, ver, last_update, total, zoneCounts, weekDayCounts, days);
          apps.add(info);
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    return apps;
  }

  /**
   * Loads the 50 Summary rows with the highest ticks, highest first, or null when the database
   * can't be opened.
   */
  private ArrayList<AppUsageInfo> queryTopSummaries() {
    ArrayList<AppUsageInfo> apps = new ArrayList<AppUsageInfo>();

    // Select top summaries
    String selectQuery = "SELECT  * FROM Summary ORDER BY ticks DESC LIMIT " + Integer.toString(50);
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return null;
    }
    Cursor cursor = db.rawQuery(selectQuery, null);
    try {
      if (cursor.moveToFirst()) {
        do {
          String apk = cursor.getString(cursor.getColumnIndex("apk"));
          String app = cursor.getString(cursor.getColumnIndex("app"));
          String ver = cursor.getString(cursor.getColumnIndex("ver"));
          int last_update = cursor.getInt(cursor.getColumnIndex("last_update"));
          int total = cursor.getInt(cursor.getColumnIndex("ticks"));
          int[] zoneCounts = new int[]{cursor.getInt(cursor.getColumnIndex("zone0")),
              cursor.getInt(cursor.getColumnIndex("zone1")),
              cursor.getInt(cursor.getColumnIndex("zone2")),
              cursor.getInt(cursor.getColumnIndex("zone3")),
              cursor.getInt(cursor.getColumnIndex("zone4")),
              cursor.getInt(cursor.getColumnIndex("zone5"))};
          int[] weekDayCounts = new int[]{cursor.getInt(cursor.getColumnIndex("weekday0")),
              cursor.getInt(cursor.getColumnIndex("weekday1")),
              cursor.getInt(cursor.getColumnIndex("weekday2")),
              cursor.getInt(cursor.getColumnIndex("weekday3")),
              cursor.getInt(cursor.getColumnIndex("weekday4")),
              cursor.getInt(cursor.getColumnIndex("weekday5")),
              cursor.getInt(cursor.getColumnIndex("weekday6"))};
          int days = cursor.getInt(cursor.getColumnIndex("days"));

          AppUsageInfo info = new AppUsageInfo(apk, app, ver, last_update, total, zoneCounts, weekDayCounts, days);
          apps.add(info);
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    return apps;
  }

  /**
   * Public entry to queryTopSummaries.
   */
  public final ArrayList<AppUsageInfo> getTopSummaries() {
    return queryTopSummaries();
  }

  /**
   * Appends one Summary row per element; existing rows stay unless clearSummaries runs first. Each
   * element needs at least six zone counts and seven weekday counts, or the array access throws.
   */
  public final void insertSummaries(ArrayList<AppUsageInfo> summaries) {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }
      ContentValues values;
      // No transaction wraps the loop, so each insert commits on its own, and an exception partway
      // through leaves the earlier rows stored.
      for (AppUsageInfo summary : summaries) {
        values = new ContentValues();
        values.put("apk", summary.packageName);
        values.put("app", summary.appName);
        values.put("ver", summary.version);
        values.put("last_update", summary.lastUpdate);
        values.put("ticks", summary.total);
        values.put("zone0", summary.zoneCounts[0]);
        values.put("zone1", summary.zoneCounts[1]);
        values.put("zone2", summary.zoneCounts[2]);
        values.put("zone3", summary.zoneCounts[3]);
        values.put("zone4", summary.zoneCounts[4]);
        values.put("zone5", summary.zoneCounts[5]);
        values.put("weekday0", summary.weekDayCounts[0]);
        values.put("weekday1", summary.weekDayCounts[1]);
        values.put("weekday2", summary.weekDayCounts[2]);
        values.put("weekday3", summary.weekDayCounts[3]);
        values.put("weekday4", summary.weekDayCounts[4]);
        values.put("weekday5", summary.weekDayCounts[5]);
        values.put("weekday6", summary.weekDayCounts[6]);
        values.put("days", summary.days);
        values.put("category", summary.category);

        db.insert("Summary", null, values);
      }
    }
    writing = false;
  }

  /**
   * True when a Config row exists for the package; false when none exists or the database can't be
   * opened.
   */
  public final boolean hasConfig(String apkName) {
    boolean result = false;

    // Select by package name
    String selectQuery = "SELECT id FROM Config WHERE apk = ?";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      return result;
    }

    Cursor cursor = db.rawQuery(selectQuery, new String[]{apkName});
    try {
      boolean found = cursor.moveToFirst();
      if (found) {
        result = true;
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  /**
   * Deletes all rows from all four tables while keeping the tables, so the schema and version stay
   * as they are.
   */
  public final void clearAll() {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }

      db.delete("AppData", null, null);
      db.delete("Config", null, null);
      db.delete("Summary", null, null);
      db.delete("Push", null, null);
    }
    writing = false;
  }

  /**
   * Empties Summary only; AppData, Config and Push are untouched.
   */
  public final void clearSummaries() {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }
      db.delete("Summary", null, null);
    }
    writing = false;
  }

  /**
   * Empties AppData only, restarting the running tick totals from zero.
   */
  public final void clearAppData() {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }
      db.delete("AppData", null, null);
    }
    writing = false;
  }

  /**
   * Queues a push message as unread on the given channel. Returns false only when the database
   * can't be opened; once opened, the result of the insert isn't checked.
   */
  public final boolean insertPush(String channel, String title, String alert, String text, String html, String extra) {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return false;
      }

      // Fixed-width digits from year down to second make text order match time order, which lets
      // getUnreadPush sort on the date column as a plain string.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      Date curDate = new Date();
      String dateString = dateFormat.format(curDate);

      // Create the object containing the values for the row to insert
      ContentValues values = new ContentValues();
      values.put("date", dateString);
      values.put("channel", channel);
      values.put("title", title);
      values.put("alert", alert);
      values.put("text", text);
      values.put("html", html);
      values.put("extra", extra);
      // New messages start unread; markPushRead later sets this to 1.
      values.put("read", 0);

      db.insert("Push", null, values);
    }
    writing = false;
    return true;
  }

  /**
   * Returns the oldest unread message on a channel as six strings: id, title, alert, text, html
   * and extra.
   */
  public final String[] getUnreadPush(String channel) {
    // Query by date
    String selectQuery = "SELECT * FROM Push WHERE channel = ? AND read = 0  ORDER BY date ASC";
    SQLiteDatabase db;
    try {
      db = getReadableDatabase();
    } catch (SQLiteException e) {
      Log.e("apphabits", "SQLiteException: " + e.getMessage());
      // Null only when the database can't be opened; with no unread message a six-element array of
      // nulls comes back instead.
      return null;
    }

    String[] push = new String[6];

    Cursor cursor = db.rawQuery(selectQuery, new String[]{channel});
    try {
      if (cursor.moveToFirst()) {
        // Create the String containing the values for the next push
        push[0] = Integer.toString(cursor.getInt(0));
        push[1] = cursor.getString(3);   //title
        push[2] = cursor.getString(4);   //alert
        push[3] = cursor.getString(5);   //text
        push[4] = cursor.getString(6);   //html
        push[5] = cursor.getString(7);   //extra
      }
    } finally {

      cursor.close();
    }

    return push;
  } // getUnreadPush

  /**
   * Flags one message read by id, so getUnreadPush moves on to the next oldest on that channel; an
   * id that matches no row changes nothing.
   */
  public final void markPushRead(String id) {
    writing = true;
    synchronized (this) {
      SQLiteDatabase db;
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        Log.e("apphabits", "SQLiteException: " + e.getMessage());
        writing = false;
        return;
      }

      ContentValues values = new ContentValues();
      values.put("read", 1);
      // The id is bound as a parameter, unlike the other updates in this class, which build the id
      // into the SQL text.
      db.update("Push", values, "id = ?", new String[]{id});
    }
    writing = false;
  }
}
