/*
 * On click, sends updateAppList to ParseCloud.a with one data parameter, a fixed string of two
 * entries, each a name and a number joined by ':' and ended by '!'.
 */
package com.om.apphabits;

import android.view.View;

import com.parse.ParseCloud;

import java.util.HashMap;

final class UpdateAppListClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    UpdateAppListClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	HashMap <String, Object> params = new HashMap <String, Object> ();
    	params.put ("data", "com.om.apphabits1:5!com.om.apphabits2:6!");
        // Call our cloud
        ParseCloud.a("updateAppList", params, new UpdateAppListCallback(this));
    }
}
