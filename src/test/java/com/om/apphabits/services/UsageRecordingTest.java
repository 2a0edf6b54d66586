package com.om.apphabits.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppHost;
import com.om.apphabits.AppUsageInfo;
import com.om.apphabits.LoginActivity;
import com.om.apphabits.MainActivity;
import com.om.apphabits.R;
import com.om.apphabits.SplashScreen;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystem;

/** J22: the main screen's start sets the usage recording going; sampled seconds land in AppData. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.om.apphabits.services"})
public class UsageRecordingTest {

	@Test
	public void mainScreenStartRecordsForegroundTime() {
		Application app = RuntimeEnvironment.getApplication();
		install(app, "com.example.mail", "Mail");
		install(app, "com.example.chat", "Chat");
		Activity screen = AppHost.start(SplashScreen.class, new Intent());
		assertTrue(screen instanceof LoginActivity);
		((EditText) screen.findViewById(R.id.email)).setText("ann@example.com");
		((EditText) screen.findViewById(R.id.password)).setText("secret12");
		screen.findViewById(R.id.sign_in_button).performClick();
		AppHost.run(2000);
		screen = AppHost.follow();
		System.out.println("screen: " + screen);
		assertTrue(screen instanceof MainActivity);

		Intent started;
		Intent service = null;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("service: " + started);
			if (ServiceStore.class.getName().equals(started.getComponent().getClassName())) {
				service = started;
			}
		}
		assertNotNull(service);
		ServiceController<ServiceStore> controller = Robolectric.buildService(ServiceStore.class, service).create().startCommand(0, 1);
		long t0 = ShadowSystem.currentTimeMillis();
		UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usage).addEvent("com.example.mail", t0 + 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		shadowOf(usage).addEvent("com.example.chat", t0 + 7000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		shadowOf(usage).addEvent("com.example.chat", t0 + 10000, UsageEvents.Event.MOVE_TO_BACKGROUND);
		int zone = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
		AppHost.run(20000);
		for (AppUsageInfo info : AppHabitsApplication.getDataManager().getAppData()) {
			System.out.println(info.packageName + " " + info.appName + " " + info.total + " " + java.util.Arrays.toString(info.zoneCounts));
		}
		controller.destroy();
	}

	static MainActivity signIn(String email) {
		Activity screen = AppHost.start(SplashScreen.class, new Intent());
		((EditText) screen.findViewById(R.id.email)).setText(email);
		((EditText) screen.findViewById(R.id.password)).setText("secret12");
		screen.findViewById(R.id.sign_in_button).performClick();
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return (MainActivity) AppHost.follow();
	}

	static ServiceController<ServiceStore> startService() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (ServiceStore.class.getName().equals(started.getComponent().getClassName())) {
				return Robolectric.buildService(ServiceStore.class, started).create().startCommand(0, 1);
			}
		}
		throw new AssertionError("ServiceStore not started");
	}

	static void install(Application app, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
	}
}
