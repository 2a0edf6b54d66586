/*
 * Stand-in for the Parse Android SDK's connectivity listener, told by b_2 of each network change.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

interface c_2 {
   void a(Context context, Intent intent);
}
