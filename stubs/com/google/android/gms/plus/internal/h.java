/*
 * Stand-in for Google Play services' Plus client settings (plus.internal.h), made by the first
 * commit's plus.e: the signed-in account name, the scopes, the visible activity types, the
 * required features, the package names and the extras. The Plus client (g) reads the account name.
 */
package com.google.android.gms.plus.internal;

public final class h {
    private final String accountName;

    public h(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures, String packageForAuth, String callingPackage, PlusCommonExtras extras) {
        this.accountName = accountName;
    }

    public final String getAccountName() {
        return accountName;
    }
}
