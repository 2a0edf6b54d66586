/*
 * Signs a user in, then drives the main screen's drawer. Help and Info each start a screen whose
 * WebView loads a bundled asset page, every row of the Info list opens a detail page for its own
 * asset, and Share starts a chooser around a text intent. The drawer numbering comes from
 * HiddenUnusedTest.drawerItem, so item indexes here depend on that helper's header offset.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.om.apphabits.activity.info.InfoDetailActivity;
import com.om.apphabits.activity.info.InfoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's Help, Info (list and detail pages) and Share items. */
@RunWith(RobolectricTestRunner.class)
public class HelpInfoTest {

	@Test
	public void helpInfoAndShare() {
		MainActivity main = AppHost.signIn("ann@example.com");
		// Item 4 is Help; drawerItem shifts it past the header row to adapter position 5.
		Activity help = HiddenUnusedTest.drawerItem(main, 4);
		assertEquals(HelpActivity.class, help.getClass());
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

		Activity info = HiddenUnusedTest.drawerItem(main, 5);
		assertEquals(InfoListActivity.class, info.getClass());
		ListView list = info.findViewById(android.R.id.list);
		assertEquals("Contact us\nTerms of service\nPrivacy policy\nOpen source licences\nChange log\n", AppHost.texts(list));
		// Asset names in the list's row order, so the click on row i must load pages[i].
		String[] pages = {"contact", "terms", "privacy", "open_source", "change_log"};
		for (int i = 0; i < pages.length; i++) {
			shadowOf(list).performItemClick(i);
			Activity detail = AppHost.next();
			assertEquals(InfoDetailActivity.class, detail.getClass());
			assertEquals("file:///android_asset/" + pages[i] + ".html",
					shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		}

		// Position 7 and id 6 follow drawerItem's numbering for item 6, Share; the chooser is then
		// read from the main activity's started intents rather than from a new screen.
		main.drawerList.performItemClick(null, 7, 6);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I track my app habits with AppHabits.", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
