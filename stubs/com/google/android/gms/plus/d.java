/*
 * Stand-in for Google Play services' Plus entry point (plus.d): c the Plus API (the app's
 * plus.e, which builds the Plus client plus.internal.g), d its sign-in scope, g the people API
 * (a(client): the signed-in person) and h the account API (a(client): the signed-in account's
 * e-mail), both answered by the client's Plus client.
 */
package com.google.android.gms.plus;

import com.google.android.gms.plus.internal.g;

public final class d {
    public static final com.google.android.gms.common.api.c c = new e();

    public static final String d = "plus.login";

    public static final People g = new People() {
        @Override
        public com.google.android.gms.plus.a.b.a_2 a(com.google.android.gms.common.api.e client) {
            return ((g) client.getClient(c)).getCurrentPerson();
        }
    };

    public static final a_2 h = new a_2() {
        @Override
        public String a(com.google.android.gms.common.api.e client) {
            return ((g) client.getClient(c)).getAccountName();
        }
    };

    private d() {
    }
}
