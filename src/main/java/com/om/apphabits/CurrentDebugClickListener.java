/*
 * On click, takes the package list from the shared CloudSync instance and walks it, turning each
 * entry into a getCurrent line.
 */
package com.om.apphabits;

import android.view.View;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;
import java.util.Iterator;

final class CurrentDebugClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    CurrentDebugClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CloudSync cloudSync = CloudSync.getInstance();
        ArrayList packages = cloudSync.getPackages();
        // A null list skips the walk entirely; each element is cast to AppUsageInfo, so an element
        // of any other type throws ClassCastException.
        if ( packages != null ) {
            Iterator iterator = packages.iterator();
            while(iterator.hasNext()) {
                String s = "getCurrent: " + ((AppUsageInfo)iterator.next()).toString();
            }
        }
    }
}
