/*
 * Builds the ongoing "it's time for" notification: app icons from CloudSync's launchpad list, each
 * opening its app, while the panel itself opens LaunchpadActivity. refreshNotification cancels the
 * notification instead when setting_notification_its_time_for is off or no apps come back, and
 * cancelNotification removes it. Both use one fixed notification id, so each refresh replaces the
 * previous notification.
 */
package com.om.apphabits;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

public final class NotificationHelper {
	private static int notificationId = 3243;
	private static NotificationHelper instance = new NotificationHelper();
	private Context context = AppHabitsApplication.getAppContext();
	private final int maxItems = 10;
	/**
	 * One ImageView id per icon slot in the layout; it must have at least maxItems entries, since
	 * the hide loop indexes it up to maxItems - 1.
	 */
	private int[] imageViewIds = {
			R.id.imageView01,
			R.id.imageView02,
			R.id.imageView03,
			R.id.imageView04,
			R.id.imageView05,
			R.id.imageView06,
			R.id.imageView07,
			R.id.imageView08,
			R.id.imageView09,
			R.id.imageView10
	};
	
	
	public NotificationHelper() {
		
	}

	
	public static NotificationHelper getInstance() {
		if(instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}
	
	
	public final void refreshNotification() {
		Notification notification;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		boolean isItsTimeForEnabled = settings.getBoolean("setting_notification_its_time_for", true);
		if(!isItsTimeForEnabled) {
			notificationManager.cancel(notificationId);
			return;
		}
		
		ArrayList<AppUsageInfo> apps = CloudSync.getInstance().getLaunchpadApps(maxItems);
		if(apps == null || apps.size() == 0) {
			notificationManager.cancel(notificationId);
			return;
		}
		
		Intent intent = new Intent(context, LaunchpadActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_its_time_for);
		int totalIcons = 0;
		for(int i=0; i<apps.size(); i++) {
			// Packages with no launch intent are skipped without using a slot, so filled slots
			// stay contiguous while i still numbers the request code.
			Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(apps.get(i).packageName);if(appIntent != null) {
				views.setViewVisibility(imageViewIds[totalIcons], View.VISIBLE);
				views.setImageViewBitmap(imageViewIds[totalIcons], apps.get(i).icon);
				// Request code 10 + i keeps each icon's PendingIntent apart from the panel's (code
				// 1) and from the others; FLAG_CANCEL_CURRENT replaces any earlier match.
				PendingIntent appPendingIntent = PendingIntent.getActivity(context, 10+i, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				views.setOnClickPendingIntent(imageViewIds[totalIcons], appPendingIntent);
				++totalIcons;
			} 
		}
		// hide the unused icon slots
		for(int i=totalIcons; i<maxItems; i++) {
			views.setViewVisibility(imageViewIds[i], View.GONE);
		}
	
		android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher_launchpad);
		notificationBuilder.setContent(views);
		// Ongoing keeps the notification from being swiped away, and only-alert-once stops
		// refreshes under the same id from alerting again.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setOnlyAlertOnce(true);
		notificationBuilder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_LOW);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(context.getResources().getString(R.string.itstimefor));
		notificationBuilder.setContentIntent(pendingIntent);
		
		notification = notificationBuilder.build();		
		notificationManager.notify(notificationId, notification);
	}
	
	public final void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
}
