package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher opens the splash screen, which leads a new user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallLandsOnLogin() {
		Activity screen = AppHost.start(SplashScreen.class, new Intent());
		System.out.println(AppHost.texts(screen.getWindow().getDecorView()));
		assertTrue(screen instanceof LoginActivity);
	}
}
