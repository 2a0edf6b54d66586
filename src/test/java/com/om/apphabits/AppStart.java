package com.om.apphabits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import geo.GeoServer;

/**
 * Starts the app the way a launcher would, under Robolectric, which stands in for the device:
 * launches SplashScreen, lets the app's own code move on, prints what each screen shows and saves
 * a screenshot under target/. With -Dapphabits.email and -Dapphabits.password it then types them
 * into the login screen and presses sign-in, as a user would. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws IOException {
		GeoServer geo = GeoServer.start(0);
		System.setProperty("apphabits.geo.url", geo.url());
		try {
			Activity screen = Robolectric.buildActivity(SplashScreen.class, new Intent()).setup().get();
			show(screen, "splash");
			Activity next = AppHost.follow();
			screen = next == null ? screen : next;
			show(screen, "start");
			String email = System.getProperty("apphabits.email");
			if (email != null && screen instanceof LoginActivity) {
				((EditText) screen.findViewById(R.id.email)).setText(email);
				((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("apphabits.password", ""));
				screen.findViewById(R.id.sign_in_button).performClick();
				AppHost.run(2000);
				next = AppHost.follow();
				show(next == null ? screen : next, "signed-in");
			}
		} finally {
			geo.stop();
		}
	}

	private static void show(Activity screen, String name) throws IOException {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(AppHost.texts(root));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}
}
