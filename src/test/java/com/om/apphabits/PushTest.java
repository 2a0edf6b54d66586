/*
 * Starts a local push server on a free port, signs in and restarts the app, then builds and runs
 * the PushService the restart asked for; the user next switches hints off in the settings screen.
 * Once each channel has a subscriber, the server sends one message on each and both arrive as
 * unread. Home then shows the news card and not the hints one, and after OK a new main screen no
 * longer shows it. The service and server are stopped at the end.
 */
package com.om.apphabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.om.apphabits.activity.settings.SettingListActivity;
import com.parse.PushService;
import com.parse.push.PushServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A push the server sends on the news channel shows as a card on Home until OK marks it read;
 * one on the hints channel, which the user switched off, does not show.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushOnEnabledChannelShowsUntilRead() throws Exception {
		PushServer server = PushServer.start(0);
		// Port 0 takes a free port; the system property points the client at it.
		System.setProperty("parse.push.port", "" + server.getPort());
		Application app = RuntimeEnvironment.getApplication();
		AppHost.signIn("cat@example.com");
		// the next start subscribes the signed-in user's channels; the user then switches hints off
		AppHost.restart();
		ServiceController<PushService> service = null;
		Intent started;
		// Drains every started service intent, building PushService from the first one naming it
		// and dropping the rest.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (service == null && PushService.class.getName().equals(started.getComponent().getClassName())) {
				service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
			}
		}
		Activity settings = Robolectric.buildActivity(SettingListActivity.class).setup().get();
		// The view tagged hints toggles that channel off.
		settings.getWindow().getDecorView().findViewWithTag("hints").performClick();
		// Both channels must reach one subscriber within 5000 ms each.
		assertTrue(server.awaitSubscribers("news", 1, 5000) && server.awaitSubscribers("hints", 1, 5000));
		server.send("news", "{\"title\":\"Version 2\",\"text\":\"New cards are here\"}");
		server.send("hints", "{\"title\":\"Tip\",\"text\":\"Long-press hides an app\"}");
		// The hints message is stored as unread too; only Home leaves it out.
		AppHost.until(() -> AppHabitsApplication.getDataManager().getUnreadPush("news")[0] != null
				&& AppHabitsApplication.getDataManager().getUnreadPush("hints")[0] != null);
		// the restart's save of the installation updated its row
		assertEquals(1, new JSONObject(new String(Files.readAllBytes(
				new File(app.getFilesDir(), "parse/classes/_Installation.json").toPath()))).length());

		Activity main = AppHost.start(MainActivity.class, new Intent());
		View pager = main.findViewById(R.id.pager);
		String home = AppHost.texts(pager);
		assertTrue(home, home.contains("Version 2\nAppHabits news\nNew cards are here"));
		assertFalse(home, home.contains("Tip"));
		AppHost.card(pager, "Version 2").findViewById(R.id.textOk).performClick();
		// Lets marking the card read be stored before the next start.
		AppHost.run(1000);
		main = AppHost.start(MainActivity.class, new Intent());
		assertFalse(AppHost.texts(main.findViewById(R.id.pager)).contains("Version 2"));
		service.destroy();
		server.stop();
	}
}
