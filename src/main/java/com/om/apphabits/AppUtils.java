package com.om.apphabits;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.parse.fk;
import com.parse.ml;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * <p>
 * Handles app <-> phone functions such as showing a share dialog or access
 * the storage.
 * </p>
 * 
 */
public final class AppUtils {
	
	
	/** Singleton instance of the device identity data holder */
	private static DeviceIdentity identity = DeviceIdentity.getInstance();

	
	/**
	 * <p>
	 * Converts a duration in seconds to the string format where it is
	 * shown in the application GUI.
	 * </p>
	 * <p>
	 * The format includes the hours (if greater than zero), the minutes (if
	 * the hours or the minutes are greater than zero), and the seconds
	 * (always). We will show the hours, minutes and seconds as to separe them
	 * with symbols, we will use their corresponding letters for time (h, m, s).
	 * </p>
	 * @param seconds
	 *           the duration
	 * @return the string format showing the same duration
	 */
	public static String formatDuration (final int seconds) {
		String ret;
		// Zero takes this path only to return "0s" directly; the general branch would produce the
		// same text.
		if (0 == seconds) {
			ret = "0s";
		} else {
			// Worked example: 3725 seconds gives sec 5, min 62, then hrs 1 and min 2, so the
			// result is "1h 2m 5s". Negative input keeps Java's signed remainder, so each part
			// comes out negative.
			int sec = seconds % 60;
			int min = (seconds - sec) / 60;
			int hrs = (min % 60);
			hrs = (min - hrs) / 60;
			min = min % 60;
			if (0 == hrs && 0 == min) {
				ret = Integer.toString(sec) + "s";
			} else if (0 == hrs) {
				ret = Integer.toString(min) + "m " + Integer.toString(sec) + "s";
			} else {
				ret = Integer.toString(hrs) + "h " + Integer.toString(min) + "m " + Integer.toString(sec) + "s";
			}
		}
		return ret;
	}
	
	
	/**
	 * <p>
	 * Asks for all the widgets to update themselves, thus refreshing their GUI according
	 * to the app state.
	 * </p>
	 * @param act
	 *            The activity to link the refresh method.
	 */
	public static void refreshWidgets (final Activity act) {
		Context  context = AppHabitsApplication.getAppContext();
		Intent intent = new Intent(context, AppHabitsWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// The ids of every placed instance of this provider go in the broadcast, so all of them
		// redraw, not just one.
		int[] ids = AppWidgetManager.getInstance(act.getApplication()).
				getAppWidgetIds(new ComponentName(act.getApplication(), AppHabitsWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
	}
	
	
	/**
	 * <p>
	 * Saves the view as a png image to storage and shares it.
	 * </p>
	 * @param view
	 *            the view to share
	 */
	public static void shareViewAsImage (final View view) {
		Context context = view.getContext();
		
		/* Temporarily set the share background to export as image */
		view.setBackgroundResource(R.drawable.card_share_background);
		// The drawing cache has to be captured while the share background is set; the background
		// is cleared straight after, so the saved bitmap is the only thing that shows it.
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();
		view.setBackgroundResource(0);
		
		/* Generate file name */
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String currDate = format.format(Calendar.getInstance().getTime());
		String fileName = "AppHabits_" + currDate + ".png";
		
		/* Get saving path */
		String savePath;
		// When external storage is not mounted, the image falls back to internal app storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = context.getExternalFilesDir(null).getAbsolutePath();
		} else {
			savePath = context.getFilesDir().getAbsolutePath();
		}
		savePath = savePath + "/AppHabits/";
		File dirs = new File(savePath);
		// The result of mkdirs is not checked; a missing directory only shows up as the
		// IOException below.
		dirs.mkdirs();
		
		/* Save bitmap to file */
		boolean saveOk = true;
		try {
			// Sharing is skipped when the file cannot be opened or written.
			FileOutputStream outStream = new FileOutputStream(savePath + fileName);
			// PNG is lossless, so the quality value 95 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
			outStream.close();
		} catch (IOException ex) {
			saveOk = false;
			ex.printStackTrace();
			Log.e("apphabits", ex + " " + ex.getMessage());
		}
		
		/* Share the image */
		if (saveOk) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(savePath + fileName)));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.share_text));
			context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_chooser)));
		}
	}
	
	
	/**
	 * <p>
	 * Checks whether the phone is connected or not to any network.<br/>
	 * <i>Requires the ACCESS_NETWORK_STATE permission.</i>
	 * </p>
	 * @return whether the phone is connected or not to any network.
	 */
	public static boolean isNetworkConnected () {
		ConnectivityManager manager = (ConnectivityManager) AppHabitsApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// has to come first.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (null != networkInfo && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * <p>
	 * Checks whether an option of the app is currently enabled by the user,
	 * given the preference key corresponding to that option in the preference
	 * file. Default value is, of course, enabled (true).
	 * </p>
	 * @param optionKey
	 *           The preference key of the option
	 * @return whether the option specified is enabled or not by the user
	 */
	public static boolean isOptionEnabled (final String optionKey) {
		Context context = AppHabitsApplication.getAppContext();
		// MODE_MULTI_PROCESS makes the preferences reread from disk, so values written by another
		// process, such as the widget, are picked up.
		SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		// A key that has never been stored reads as enabled.
		return pref.getBoolean(optionKey, true);
	}
	
	
	/**
	 * <p>
	 * Does exactly the same than isOptionEnabled: reads the preference with the given
	 * key, enabled (true) by default.
	 * </p>
	 * @param optionKey
	 *           The preference key of the option
	 * @return whether the option specified is enabled or not by the user
	 */
	public static boolean isPreferenceEnabled (final String optionKey) {
		Context context = AppHabitsApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		return pref.getBoolean(optionKey, true);
	}
	
	
	/**
	 * <p>
	 * Calculates the sum of weights of every app, grouped by category.
	 * </p>
	 * @param apps
	 *            The list of apps
	 * @return the sum of weights in an array indexed by the category IDs.
	 */
	public static double[] sumWeightsPerGroup (final ArrayList<AppUsageInfo> apps) {
		// The array has one slot per category, so every app.category must lie between 0 and
		// getCount() - 1, or this throws ArrayIndexOutOfBoundsException.
		double[] sums = new double[CategoryRepository.getInstance().getCount()];
		for (AppUsageInfo app : apps) {
			if (app.visible) {
				sums[app.category] += app.usageRatio;
			}
		}
		return sums;
	}
	
	
	/**
	 * <p>
	 * Returns how many of the apps are enabled or visible by the user, returning
	 * the number and not the list.
	 * </p>
	 * @param apps
	 *            The list of apps to check for visibility
	 * @return how many of those apps are visible
	 */
	public static int countEnabled (final ArrayList<AppUsageInfo> apps) {
		int countEnabled = 0;
		for (AppUsageInfo app : apps) {
			if (app.visible) {
				++countEnabled;
			}
		}
		return countEnabled;
	}
	
	
	/**
	 * <p>
	 * Counts all the visible apps of the specified list whose usage ratio
	 * is greater or equal than a 5%.
	 * </p>
	 * @param apps
	 *            The list of apps to check for significance
	 * @return how many of those apps have a significant usage ratio
	 */
	public static int countSignificant (final ArrayList<AppUsageInfo> apps) {
		int countSignificant = 0;
		for (AppUsageInfo app : apps) {
			// The threshold is inclusive: a ratio of exactly 0.05 counts as significant.
			if (app.visible && app.usageRatio >= 0.05) {
				++countSignificant;
			}
		}
		return countSignificant;
	}
	 
	
	/**
	 * <p>
	 * Checks whether the Play Store app is installed on the phone or not,
	 * depending on the PackageManager information.
	 * </p>
	 * @return true if the Play Store is installed
	 */
	public static boolean isPlayStoreInstalled () {
		boolean status = false;
		final String gpPackage = "com.android.vending";
		PackageManager manager = AppHabitsApplication.getAppContext().getPackageManager();
		
		try {
			PackageInfo info = manager.getPackageInfo(gpPackage, PackageManager.GET_ACTIVITIES);
			String label = (String) info.applicationInfo.loadLabel(manager);
			// A package that reports the label "Market" counts as not installed.
			status = ((null != label) && (!label.equals("Market")));
		} catch (PackageManager.NameNotFoundException e) {
			status = false;
		}
		
		return status;
	}
	
	
	/**
	 * <p>
	 * Checks whether the user is linked to any account like parse or some
	 * social network.
	 * </p>
	 * @return whether the user is linked or not
	 */
	public static boolean isUserLinked() {
		ParseUser user = ParseUser.getCurrentUser();
		// A null current user always means not linked.
		return
				null != user &&
				(!com.parse.er.a(user) || fk.a(user) || ml.a(user));
	}
	
	
	/**
	 * Formats a string value <code>null</code> as an empty string "".
	 * @param value the value to format
	 * @return the empty string if it is null, the value itself if it is non-null
	 */
	public static String nullToEmpty(String value) {
		return (null == value? "" : value);
	}
	
}
