/*
 * Starts from PagesTest.usage, puts Mail in category 5 and runs the daily sync so its stored use
 * becomes the others' figures; 25 minutes of Mail today then show as 50% less than others for both
 * Mail and Education, on the Today and the All time tab of the screen opened from the menu. page
 * finds a tab's view by its fragment type and fails the test if none is attached.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.om.apphabits.database.AppHabitsDatabase;
import com.om.apphabits.database.CloudSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me vs others, from the main screen's menu, with its Today and All time tabs. */
@RunWith(RobolectricTestRunner.class)
public class MeVsOthersTest {

	@Test
	public void todayAndAllTimeTabs() {
		MainActivity main = PagesTest.usage();
		AppHabitsDatabase.getInstance().setCategory("com.example.mail", 5);
		// Yesterday's use, synced as the daily sync does, makes the others' mean; Mail is in Education.
		CloudSync.getInstance().updateDayBook();
		// 1500 ticks show as 25m 0s; against the synced 50m that is 50% less.
		AppHabitsDatabase.getInstance().addTicks("com.example.mail", 1500, 2);
		shadowOf(main).clickMenuItem(R.id.menu_mevs);
		MyProfileActivity profile = (MyProfileActivity) AppHost.next();
		ViewPager pager = profile.findViewById(R.id.pager);
		// The tab titles lead the pager's text: TODAY, a newline, ALL TIME and a newline make 15
		// characters.
		assertEquals("TODAY\nALL TIME\n", AppHost.texts(pager).substring(0, 15));
		View today = page(profile, MyProfileTodayFragment.class);
		// Each tab loads its figures later, so wait for the sentence before reading.
		AppHost.until(() -> AppHost.texts(today).contains("You use"));
		String shown = AppHost.texts(today);
		assertTrue(shown, shown.contains("Education\nYou use Education for 25m 0s, 50% less than others.\n"));
		assertTrue(shown, shown.contains("1\nMail\nYou use Mail for 25m 0s, 50% less than others.\n"));
		pager.setCurrentItem(1);
		View allTime = page(profile, MyProfileAllTimeFragment.class);
		AppHost.until(() -> AppHost.texts(allTime).contains("You use"));
		shown = AppHost.texts(allTime);
		assertTrue(shown, shown.contains("all time\nEducation\nYou use Education for 25m 0s, 50% less than others.\n"));
		assertTrue(shown, shown.contains("1\nMail\nYou use Mail for 25m 0s, 50% less than others.\n"));
	}

	private static View page(MyProfileActivity profile, Class<? extends Fragment> type) {
		for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		// Fails the test when no attached fragment has that type.
		throw new AssertionError(type + " not shown");
	}
}
