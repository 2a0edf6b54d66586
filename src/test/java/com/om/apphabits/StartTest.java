package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher opens the splash screen, which leads a new user to the login screen, and a
 * signed-in user to the main screen (from LaunchpadActivity's entry, on the Launchpad page).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallLandsOnLogin() {
		Activity screen = AppHost.start(SplashScreen.class, new Intent());
		System.out.println(AppHost.texts(screen.getWindow().getDecorView()));
		assertTrue(screen instanceof LoginActivity);
	}

	@Test
	public void launchpadEntryOpensLaunchpadPageForSignedInUser() {
		AppHost.signIn("ann@example.com");
		AppHost.restart();
		Activity screen = AppHost.start(LaunchpadActivity.class, new Intent());
		assertTrue(screen instanceof MainActivity);
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(screen.getString(R.string.launchpad_name), ((MainActivity) screen).getSupportActionBar().getTitle().toString());
	}
}
