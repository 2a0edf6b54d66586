/*
 * Handles the reply to the countUsers cloud call started by CountUsersClickListener, casting the
 * returned object to String whether or not an error was reported.
 */
package com.om.apphabits;

import com.parse.ParseException;
import com.parse.m;

final class CountUsersCallback extends m {
    final CountUsersClickListener listener;

    CountUsersCallback(CountUsersClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void a(Object obj, ParseException error) {
        String results = (String) obj;
        String message = "RESULTS: " + results;
    }
}
