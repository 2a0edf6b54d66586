package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geo.GeoServer;

/**
 * With the geo service running, the splash screen's lookup for a signed-in user stores a
 * Location and keeps its id; the same place again stores nothing; without the service nothing is
 * stored and the app carries on.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {

	@Test
	public void splashLookupStoresLocationOncePerPlace() throws Exception {
		GeoServer geo = GeoServer.start(0);
		String stopped = geo.url();
		geo.stop();
		System.setProperty("apphabits.geo.url", stopped);
		assertTrue(AppHost.signIn("dan@example.com") instanceof MainActivity);
		assertEquals(0, locations().length());

		geo = GeoServer.start(0);
		System.setProperty("apphabits.geo.url", geo.url());
		try {
			launch();
			String id = locationId();
			JSONObject location = locations().getJSONObject(id);
			assertEquals("Berlin", location.getString("city"));
			assertEquals("127.0.0.1", location.getString("ip"));
			assertEquals(52.52, location.getJSONObject("coordinates").getDouble("latitude"), 1e-9);
			launch();
			assertEquals(1, locations().length());
			assertEquals(id, locationId());
		} finally {
			geo.stop();
		}
		assertTrue(launch() instanceof MainActivity);
		assertEquals(1, locations().length());
	}

	/** The app's next launch from the launcher, to the screen it rests on. */
	private static Activity launch() {
		AppHost.restart();
		Robolectric.buildActivity(SplashScreen.class).setup();
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity screen = AppHost.follow();
		AppHost.run(1000);
		return screen;
	}

	private static String locationId() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS)
				.getString("location_parse_id", "");
	}

	/** The stored Location objects by id. */
	private static JSONObject locations() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parse/classes/Location.json");
		return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()))) : new JSONObject();
	}
}
