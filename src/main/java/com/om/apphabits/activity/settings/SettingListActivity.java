/*
 * Shows a scrolling list of check boxes, one per boolean preference, each starting from the stored
 * value or its given default and writing back on every change. The preferences file is opened in
 * multi-process mode, the same way ServiceStore opens it to read only_screen_on in the sampling
 * service. Switching the notification setting either way refreshes the notification. Switching a
 * news or hints channel on for a linked user also calls PushService with that channel key and
 * MainActivity.
 */
package com.om.apphabits.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.om.apphabits.AppUtils;
import com.om.apphabits.MainActivity;
import com.om.apphabits.NotificationHelper;
import com.om.apphabits.R;
import com.parse.PushService;

/**
 * The settings: one check box per preference that the app reads, each stored on change in the
 * preferences file, with the default its readers assume.
 */
public class SettingListActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Multi-process mode lets the sampling service see a changed only_screen_on value on its
		// next sample.
		preferences = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		// The false default here matches the default ServiceStore uses when it reads this key.
		addSetting(list, "only_screen_on", R.string.setting_only_screen_on, false);
		addSetting(list, "setting_auto_hide", R.string.setting_auto_hide, true);
		addSetting(list, "setting_cards_closed", R.string.setting_cards_closed, true);
		addSetting(list, "setting_notification_its_time_for", R.string.setting_notification_its_time_for, true);
		// The two channel keys come from string resources, so each preference key is also the
		// channel name passed to PushService below.
		addSetting(list, getString(R.string.channel_apphabits_news), R.string.channel_apphabits_news_name, true);
		addSetting(list, getString(R.string.channel_apphabits_hints), R.string.channel_apphabits_hints_name, true);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(list);
		setContentView(scrollView);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void addSetting(LinearLayout list, String key, int titleId, boolean defaultValue) {
		CheckBox checkBox = new CheckBox(this);
		checkBox.setText(titleId);
		// The tag carries the preference key, which lets the single shared listener tell which
		// setting changed.
		checkBox.setTag(key);
		checkBox.setChecked(preferences.getBoolean(key, defaultValue));
		// The listener is attached after setChecked, so filling in the stored value writes nothing
		// and triggers no refresh.
		checkBox.setOnCheckedChangeListener(this);
		list.addView(checkBox);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String key = (String) buttonView.getTag();
		// commit writes synchronously, so the new value is stored before the refresh or
		// PushService call below runs.
		preferences.edit().putBoolean(key, isChecked).commit();

		// Switching a channel off only stores false; nothing besides the preference changes.
		if (key.equals("setting_notification_its_time_for")) {
			// Shows the notification, or cancels it when switched off
			NotificationHelper.getInstance().refreshNotification();
		} else if (isChecked && AppUtils.isUserLinked()
				&& (key.equals(getString(R.string.channel_apphabits_news)) || key.equals(getString(R.string.channel_apphabits_hints)))) {
			// Subscribed as at the application's start; a channel switched off shows no more cards.
			PushService.a(this, key, MainActivity.class);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow just closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
