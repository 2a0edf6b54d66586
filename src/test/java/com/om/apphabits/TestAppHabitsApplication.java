package com.om.apphabits;

import java.lang.reflect.Field;

/**
 * Robolectric makes this in place of AppHabitsApplication (its Test- prefix rule) for every test
 * and run. A device starts a new process for each run of the app; Robolectric keeps the classes
 * loaded, so when a run ends (onTerminate) this forgets the singletons it leaves behind, and the
 * next run starts the app as it is.
 */
public class TestAppHabitsApplication extends AppHabitsApplication {

	@Override
	public void onTerminate() {
		super.onTerminate();
		forget("com.om.apphabits.DeviceIdentity", "instance");
		forget("com.om.apphabits.database.AppHabitsDatabase", "instance");
		forget("com.om.apphabits.database.CloudSync", "instance");
		forget("com.om.apphabits.CategoryRepository", "instance");
		forget("com.om.apphabits.NotificationHelper", "instance");
		forget("com.om.apphabits.GeoLocationManager", "instance");
		forget("com.om.apphabits.services.BootScheduler", "instance");
		forget("com.om.apphabits.MainActivity", "pagerAdapter");
		forget("com.parse.ParseUser", "currentUser");
		forget("com.parse.ParseUser", "currentUserLoaded");
		forget("com.parse.ParseUser", "automaticUserEnabled");
		forget("com.parse.fk", "session");
		forget("com.parse.go", "current");
	}

	private static void forget(String type, String name) {
		try {
			Field field = Class.forName(type).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type + "." + name, e);
		}
	}
}
