/*
 * Two tests of the main screen. The first signs in, answers both start-up dialogs, checks the
 * title per page, toggles the drawer, then saves a name and photo on the current user so a new
 * MainActivity shows them in the drawer header, and checks one DeviceData row survives both
 * starts. The second sets the app's install time in the package manager to check the rate prompt
 * appears only after three days with the store installed, and not again once declined. dialog
 * finds a shown AlertDialog by message, settle runs the drawer animation and deviceRecords counts
 * stored rows.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer, pages, start-up dialogs, device record and rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void drawerPagesAndStartDialogs() throws Exception {
		MainActivity main = AppHost.signIn("ann@example.com");
		// The usage-access dialog over the e-mail verification prompt; no rate prompt without a store.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// The usage-access dialog's positive button is expected to open the system's usage access
		// settings.
		dialog(main.getString(R.string.lollipop_dialog_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		AlertDialog verify = dialog(main.getString(R.string.email_verification_message));
		verify.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(100);
		// Declining the verification prompt closes it.
		assertFalse(verify.isShowing());
		// The first start has stored exactly one device record.
		assertEquals(1, deviceRecords());

		ViewPager pager = main.findViewById(R.id.pager);
		// Page 2 sets the Launchpad title, page 0 the app name.
		pager.setCurrentItem(2);
		assertEquals("Launchpad", main.getSupportActionBar().getTitle());
		pager.setCurrentItem(0);
		assertEquals("AppHabits", main.getSupportActionBar().getTitle());

		// The home button opens and closes the drawer.
		shadowOf(main).clickMenuItem(android.R.id.home);
		// settle steps the drawer's animation so isDrawerOpen reflects the click.
		settle(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerList));
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerList));

		// Name and photo, saved as the account screen saves them, show in the next start's header.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 × 7 PNG, so the header image's width of 7 ties it to this photo.
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		fw photo = new fw("profile_image.png", png.toByteArray(), (byte) 0);
		photo.a(new pz() {
			@Override
			public void a(ParseException e) {
			}
		});
		// Lets work queued on the main looper finish before the photo is put on the user.
		AppHost.run(100);
		ParseUser user = ParseUser.getCurrentUser();
		user.put("image", photo);
		user.put("name", "Ann");
		user.put("surname", "Lee");
		user.save();
		// A fresh MainActivity reads the saved user; the 500 ms run lets the header load its
		// image.
		ListView drawer = Robolectric.buildActivity(MainActivity.class).setup().get().drawerList;
		AppHost.run(500);
		StringBuilder shown = new StringBuilder();
		// Each row is built from the adapter, so the header and every item's text are joined in
		// order.
		for (int i = 0; i < drawer.getCount(); i++) {
			shown.append(AppHost.texts(drawer.getAdapter().getView(i, null, drawer)));
		}
		assertEquals("Ann Lee\nann@example.com\nMy account\nHidden apps\nUnused apps\nSettings\nHelp\nInfo\n"
				+ "Share AppHabits\nAppHabits version 1.0\n", shown.toString());
		ImageView image = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.image_profile);
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The second start stores no second device record.
		assertEquals(1, deviceRecords());
	}

	@Test
	public void ratePromptOnceItsConditionsHold() {
		// With the store installed, the prompt waits three days from the install.
		AppHost.install("com.android.vending", "Google Play Store");
		// The mutable package info lets the test set the app's own install time.
		PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		self.firstInstallTime = System.currentTimeMillis();
		// b.a.a.m.dra_rate_app holds the prompt's message, used to find the dialog.
		String prompt = AppHost.signIn("bob@example.com").getString(b.a.a.m.dra_rate_app);
		AppHost.run(600);
		// Installed just now, less than three days ago, so no prompt.
		assertNull(dialog(prompt));
		// Four days back: 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms.
		self.firstInstallTime = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.run(600);
		// "No, thanks": no prompt on the next start.
		dialog(prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.run(100);
		// Clears the shown dialogs so the next lookup only sees the following start's dialogs.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.run(600);
		assertNull(dialog(prompt));
	}

	private static void settle(MainActivity main) {
		// 100 steps of 20 ms advance two seconds, with computeScroll moving the drawer at each
		// step.
		for (int i = 0; i < 100; i++) {
			main.drawerLayout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static AlertDialog dialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a null message into the text null instead of throwing.
			if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		// null when no shown AlertDialog has that message, which the rate test asserts.
		return null;
	}

	private static int deviceRecords() throws Exception {
		File table = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parse/classes/DeviceData.json");
		// The file holds one JSON object keyed by object id, so its key count is the number of
		// stored rows; a missing file throws.
		return new JSONObject(new String(Files.readAllBytes(table.toPath()), "UTF-8")).length();
	}
}
