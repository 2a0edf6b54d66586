/*
 * Home and lock screen widget that shows up to ten launchable apps from CloudSync's launchpad list
 * as icons. onUpdate loads the list once and redraws every instance of the widget with it.
 * updateWidget picks the layout by host category, makes the background open LaunchpadActivity,
 * fills icon slots in order with apps that have a launch intent, and hides unused slots. The
 * enable, disable and delete callbacks only record tracker events.
 */
package com.om.apphabits;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

public class AppHabitsWidgetProvider extends AppWidgetProvider {
    /**
     * Must not exceed itemViewIds.length, which is ten, because the hide loops index that array up
     * to maxItems.
     */
    private final int maxItems = 10;
    private int[] itemViewIds =
            {R.id.imageView01, R.id.imageView02, R.id.imageView03, R.id.imageView04,
                    R.id.imageView05, R.id.imageView06, R.id.imageView07, R.id.imageView08,
                    R.id.imageView09, R.id.imageView10};
    private com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

    @SuppressLint({"NewApi", "InlinedApi"})
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, ArrayList srcData, int appWidgetId) {
        int tagetLayout = R.layout.widget_home;

        //We have different layouts
        if (Build.VERSION.SDK_INT >= 16) {//Jelly Bean
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (options != null) {
                // Yields -1 when the host sets no category, which keeps the home layout.
                int category =  options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1);
                boolean isKeyguard =  (category  ==  AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
                if (isKeyguard){
                    //We know this is lock, so we use the other layout
                    tagetLayout = R.layout.widget_lock;
                }
            }
        }

        RemoteViews manager = new RemoteViews(context.getPackageName(), tagetLayout);

        // Register an onClickListener
        Intent intent = new Intent(context, LaunchpadActivity.class);

        // One PendingIntent with request code 12345 serves all three background targets;
        // FLAG_CANCEL_CURRENT replaces any earlier one with that code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        manager.setOnClickPendingIntent(R.id.widget_below, pendingIntent);
        manager.setOnClickPendingIntent(R.id.id0001, pendingIntent);
        manager.setOnClickPendingIntent(R.id.id0002, pendingIntent);

        // With no data every slot is hidden and the update is pushed before returning.
        if (srcData == null || srcData.size() == 0) {
            for (int index = 0; index < maxItems; index++)
                manager.setViewVisibility(itemViewIds[index], View.GONE);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, manager);
            return;
        }

        // count is the next free slot. Apps with no launch intent are skipped without using a
        // slot, so filled slots stay contiguous.
        int count = 0;
        for (int i = 0; i < srcData.size(); i++) {
            Intent callIntent = context.getPackageManager().getLaunchIntentForPackage(((AppUsageInfo) srcData.get(i)).packageName);
            if (callIntent != null) {
                manager.setViewVisibility(itemViewIds[count], View.VISIBLE);
                manager.setImageViewBitmap(itemViewIds[count], ((AppUsageInfo) srcData.get(i)).icon);
                // Request code 20 + i differs per list position, keeping each slot's PendingIntent
                // separate. Example: with three apps where the second has no launch intent, slot 0
                // gets item 0 (code 20), slot 1 gets item 2 (code 22), and slots 2 to 9 are
                // hidden.
                pendingIntent = PendingIntent.getActivity(context, 20 + i, callIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                manager.setOnClickPendingIntent(itemViewIds[count], pendingIntent);
                count += 1;
            }
        }
        for (int index = count; index < maxItems; index++)
            manager.setViewVisibility(itemViewIds[index], View.GONE);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, manager);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        tracker.a(com.google.analytics.tracking.android.au.a("widget", "status", "onDeleted").a());
    }

    @Override
    public void onDisabled(Context context) {
        tracker.a(com.google.analytics.tracking.android.au.a("widget", "status", "onDisabled").a());
    }

    @Override
    public void onEnabled(Context context) {
        tracker.a(com.google.analytics.tracking.android.au.a("widget", "status", "onEnabled").a());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Get all ids
        ComponentName thisWidget = new ComponentName(context, AppHabitsWidgetProvider.class);
        // Redraws every placed instance of this widget, not only the ids passed in.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        //Load data from storage
        ArrayList foundFrequentApps = CloudSync.getInstance().getLaunchpadApps(maxItems);

        // Update widgets
        for (int anAppWidgetId : allWidgetIds) {
            updateWidget(context, appWidgetManager, foundFrequentApps, anAppWidgetId);
        }
    }


}
