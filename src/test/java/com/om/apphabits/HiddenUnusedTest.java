/*
 * Covers the two app-list screens opened from the drawer. Hiding Mail through the database removes
 * its Home card and lists it on the Hidden screen, whose button takes it back off the list; the
 * Unused screen lists installed apps with no recorded use and starts the matching intents from
 * each card's buttons. Both tests start from PagesTest.usage, which installs Mail and Chat and
 * records their use. drawerItem is also used by HelpInfoTest.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.om.apphabits.database.AppHabitsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's Hidden apps and Unused apps screens. */
@RunWith(RobolectricTestRunner.class)
public class HiddenUnusedTest {

	@Test
	public void hiddenAppShowsAgainAfterUnhide() {
		MainActivity main = PagesTest.usage();
		// Hidden in the database, not through a card, so Home only drops the card once reload
		// refreshes the pages.
		AppHabitsDatabase.getInstance().setVisibility("com.example.mail", false);
		View home = PagesTest.reload(MainActivity.pagerAdapter.homeFragment.getView(), "Chat");
		assertEquals(null, AppHost.card(home, "Mail"));
		HiddenActivity hidden = (HiddenActivity) drawerItem(main, 1);
		ListView list = hidden.findViewById(R.id.listHidden);
		assertEquals("Mail\nShow\n", AppHost.texts(list));
		// On this screen button_hide reads Show; clicking it makes Mail visible again, empties the
		// list and shows the undo toast.
		list.getChildAt(0).findViewById(R.id.button_hide).performClick();
		AppHost.run(100);
		assertEquals(0, list.getCount());
		assertEquals(main.getString(R.string.undo_hide), ShadowToast.getTextOfLatestToast());
		// Back on the main screen, Home shows it again.
		PagesTest.reload(home, "Mail");
	}

	@Test
	public void unusedAppsAndTheirButtons() {
		// Maps' label is styled text
		AppHost.install("com.example.maps", android.text.Html.fromHtml("<b>Maps</b>"));
		MainActivity main = PagesTest.usage();
		Activity unused = drawerItem(main, 2);
		// The unused cards fill in later, so wait for the Maps card before reading the texts.
		AppHost.until(() -> AppHost.card(unused.findViewById(R.id.cardsview), "Maps") != null);
		// Mail and Chat are used; Maps and the app itself are not.
		String shown = AppHost.texts(unused.findViewById(R.id.cardsview));
		// Unused cards are numbered: the app itself is first, Maps second, with its bold label
		// read as plain text.
		assertTrue(shown, shown.contains("1\nAppHabits\n"));
		assertTrue(shown, shown.contains("2\nMaps\nVersion 1.0\n"));
		assertTrue(shown, !shown.contains("Mail") && !shown.contains("Chat"));
		View maps = AppHost.card(unused.findViewById(R.id.cardsview), "Maps");
		maps.findViewById(R.id.icon).performClick();
		assertEquals("com.example.maps", shadowOf(unused).getNextStartedActivity().getComponent().getPackageName());
		maps.findViewById(R.id.button_playstore).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.maps"), shadowOf(unused).getNextStartedActivity().getData());
		maps.findViewById(R.id.button_delete).performClick();
		assertEquals(Uri.parse("package:com.example.maps"), shadowOf(unused).getNextStartedActivity().getData());
		maps.findViewById(R.id.button_stats).performClick();
		Dialog stats = ShadowDialog.getLatestDialog();
		// The stats dialog fills its text later; an app with no recorded ticks reports 0s.
		AppHost.until(() -> AppHost.texts(stats.getWindow().getDecorView()).contains("You use Maps for 0s"));
	}

	/** Opens the drawer's item (0 = My account ... 6 = Share) and returns the screen it starts. */
	static Activity drawerItem(MainActivity main, int item) {
		ListView drawer = main.drawerList;
		// Row 0 is the profile header, so adapter position is item + 1 while the id stays the item
		// number.
		drawer.performItemClick(drawer.getAdapter().getView(item + 1, null, drawer), item + 1, item);
		return AppHost.next();
	}
}
