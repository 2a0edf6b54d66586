package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.fw;
import com.parse.pz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J7: the main screen with its drawer, pages, menu, start-up dialogs, device record and rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void drawerPagesMenuAndStartDialogs() throws Exception {
		MainActivity main = AppHost.signIn("ann@example.com");
		assertNotNull(main);
		// The usage-access dialog lies over the e-mail verification prompt; no rate prompt without a store.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		AlertDialog usage = dialog(R.string.lollipop_dialog_message);
		usage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		AlertDialog verify = dialog(R.string.email_verification_message);
		verify.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(500);
		assertFalse(verify.isShowing());
		assertEquals("resend", lastHit().get("&el"));
		assertEquals(1, deviceRecords());

		// Pages: swiping changes the title.
		ViewPager pager = main.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		assertEquals("Launchpad", main.getSupportActionBar().getTitle());
		pager.setCurrentItem(0);
		assertEquals("AppHabits", main.getSupportActionBar().getTitle());

		// The home button opens and closes the drawer.
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerList));
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerList));

		// Me vs others from the menu.
		shadowOf(main).clickMenuItem(R.id.menu_mevs);
		assertEquals(MyProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The user's name and photo, as the account screen saves them, show in the next start's header.
		ParseUser user = ParseUser.getCurrentUser();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		fw photo = new fw("profile_image.png", png.toByteArray(), (byte) 0);
		photo.a(new pz() {
			@Override
			public void a(ParseException e) {
			}
		});
		AppHost.run(100);
		user.put("image", photo);
		user.put("name", "Ann");
		user.put("surname", "Lee");
		user.save();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.run(500);
		ListView drawer = main.drawerList;
		assertEquals(9, drawer.getCount());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < drawer.getCount(); i++) {
			shown.append(AppHost.texts(drawer.getAdapter().getView(i, null, drawer)));
		}
		assertEquals("Ann Lee\nann@example.com\nMy account\nHidden apps\nUnused apps\nSettings\nHelp\nInfo\n"
				+ "Share AppHabits\nAppHabits version 1.0\n", shown.toString());
		ImageView image = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.image_profile);
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The device record is stored once.
		assertEquals(1, deviceRecords());
	}

	@Test
	public void ratePromptOnceItsConditionsHold() {
		AppHost.install("com.android.vending", "Google Play Store");
		PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		self.firstInstallTime = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
		MainActivity main = AppHost.signIn("bob@example.com");
		AppHost.run(600);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(b.a.a.m.dra_rate_app), shadowOf(rate).getMessage().toString());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(100);
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.run(600);
		assertNull(dialogWith(main.getString(b.a.a.m.dra_rate_app)));
	}

	private static void settle(MainActivity main) {
		for (int i = 0; i < 100; i++) {
			main.drawerLayout.computeScroll();
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	private static AlertDialog dialog(int message) {
		AlertDialog found = dialogWith(RuntimeEnvironment.getApplication().getString(message));
		assertNotNull(found);
		return found;
	}

	private static AlertDialog dialogWith(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static java.util.Map<String, String> lastHit() {
		java.util.List<java.util.Map<String, String>> hits = com.google.analytics.tracking.android.p.a(RuntimeEnvironment.getApplication()).getHits();
		return hits.get(hits.size() - 1);
	}

	private static int deviceRecords() throws Exception {
		File table = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parse/classes/DeviceData.json");
		return new JSONObject(new String(Files.readAllBytes(table.toPath()), "UTF-8")).length();
	}
}
