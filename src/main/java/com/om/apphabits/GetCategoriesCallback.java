/*
 * Handles the reply to the getCategories cloud call and branches on whether the ParseException is
 * null; the result is cast to String before that check.
 */
package com.om.apphabits;

import com.parse.ParseException;
import com.parse.m;

final class GetCategoriesCallback extends m {
    final GetCategoriesClickListener listener;

    GetCategoriesCallback(GetCategoriesClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void a(Object obj, ParseException error) {
        String results = (String) obj;
        if ( error == null ) {
            String message = "RESULTS: " + results;
        } else {
            String message = "Error: " + error.toString();
        }
    }
}
