/*
 * Starts the BootScheduler on any broadcast it receives; the intent's action is not checked.
 */
package com.om.apphabits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

  @Override
    public void onReceive(Context context, Intent intent) {
      com.om.apphabits.services.BootScheduler.getInstance().start();
    }
}
