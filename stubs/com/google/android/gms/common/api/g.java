/*
 * Stand-in for Google Play services' connection callbacks (common.api.g): a(Bundle) when the
 * client (common.api.e) has connected, a(int) when a connection was suspended.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface g {
    void a(Bundle connectionHint);

    void a(int cause);
}
