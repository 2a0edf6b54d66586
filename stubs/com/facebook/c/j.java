/*
 * Stand-in for the Facebook Android SDK's graph user (com.facebook.c.j): the profile the "me"
 * request answers with. It holds what the person typed into the stand-in's login dialog (see bt):
 * h() is the first name, i() the last name, e(name) any property by its name ("id", "email",
 * "gender", "first_name", "last_name").
 */
package com.facebook.c;

import java.util.Collections;
import java.util.Map;

public final class j {
    private final Map<String, Object> properties;

    public j(Map<String, Object> properties) {
        this.properties = Collections.unmodifiableMap(properties);
    }

    public final String h() {
        return (String) properties.get("first_name");
    }

    public final String i() {
        return (String) properties.get("last_name");
    }

    public final Object e(String name) {
        return properties.get(name);
    }
}
