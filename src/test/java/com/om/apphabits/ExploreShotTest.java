package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.om.apphabits.database.AppHabitsDatabase;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1300dp")
public class ExploreShotTest {

	@Test
	public void shot() throws Exception {
		AppHost.install("com.example.mail", "Mail");
		AppHost.install("com.example.chat", "Chat");
		MainActivity main = AppHost.signIn("ann@example.com");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("setting_cards_closed", false).putBoolean("info_card_welcome", false).putBoolean("info_card_packages", false)
				.putBoolean("info_card_categories", false).commit();
		AppHabitsDatabase db = AppHabitsDatabase.getInstance();
		db.addTicks("com.example.mail", 3000, 2);
		db.addTicks("com.example.mail", 1000, 4);
		db.addTicks("com.example.chat", 1200, 4);
		db.setCategory("com.example.mail", 5);
		db.setCategory("com.example.chat", 4);
		Intent push = new Intent().putExtra("com.parse.Channel", "news").putExtra("com.parse.Data",
				new JSONObject().put("title", "Hello").put("alert", "News").put("html", "<b>New</b> version out").toString());
		new ParseChannelReceiver().onReceive(app, push);
		MainActivity.pagerAdapter.refreshFragments();
		AppHost.until(() -> AppHost.texts(MainActivity.pagerAdapter.homeFragment.getView()).contains("Chat"));
		AppHost.run(500);
		for (Object d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) ((android.app.Dialog) d).dismiss();
		AppHost.run(200);
		View root = main.getWindow().getDecorView();
		System.out.println("SIZE " + root.getWidth() + "x" + root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("/tmp/t2-home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		View home = MainActivity.pagerAdapter.homeFragment.getView();
		System.out.println(AppHost.texts(home));
	}
}
