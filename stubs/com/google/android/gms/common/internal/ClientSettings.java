/*
 * Stand-in for Google Play services' client settings (common.internal.ClientSettings): what an
 * API's builder (common.api.c) gets to know about the connection, in a: b() the signed-in account
 * name, e() the scopes.
 */
package com.google.android.gms.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ClientSettings {
    public final Values a;

    public ClientSettings(String accountName, Collection<String> scopes) {
        this.a = new Values(accountName, scopes);
    }

    public static final class Values {
        private final String accountName;
        private final List<String> scopes;

        Values(String accountName, Collection<String> scopes) {
            this.accountName = accountName;
            this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
        }

        public final String b() {
            return accountName;
        }

        public final List<String> e() {
            return scopes;
        }
    }
}
