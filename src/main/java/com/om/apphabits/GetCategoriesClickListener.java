/*
 * On click, sends getCategories to ParseCloud.a with one data parameter, a fixed string of two
 * package-style names each ended by '!', plus a new GetCategoriesCallback.
 */
package com.om.apphabits;

import android.view.View;

import com.parse.ParseCloud;

import java.util.HashMap;

final class GetCategoriesClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    GetCategoriesClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	HashMap <String, Object> params = new HashMap <String, Object> ();
    	params.put ("data", "com.om.apphabits1!com.om.apphabits2!");
        // Call our cloud
        ParseCloud.a("getCategories", params, new GetCategoriesCallback(this));
    }
}
