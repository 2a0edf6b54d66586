package com.om.apphabits;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/** The Activity to display hidden applications. */
public class HiddenActivity extends android.support.v7.app.AppCompatActivity {

	private ArrayList hiddenHabits;
	private ListView listView;
	private HiddenAppsAdapter adapter;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	// Initialize Google Analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p
			.a(AppHabitsApplication.getAppContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hidden);

		// Re-enable the icon's ability to act as an action for the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// Handles hardware key presses.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the Back key or Home key was pressed...
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// ...close the activity.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	// Handles the app icon in the action bar being pressed.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Close the activity.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Updates the hidden apps
	@Override
	public void onResume() {
		super.onResume();

		// Make a local List array containing AppUsageInfo objects
		ArrayList<String> appPackages = (ArrayList<String>) AppHabitsApplication.getDataManager()
				.getHiddenApps();
		// Only packages still installed are listed, so a hidden package that has since been
		// uninstalled is skipped but stays in the settings list.
		ArrayList<AppUsageInfo> appList = new ArrayList<AppUsageInfo>();
		for (String packageName : appPackages) {
			AppUsageInfo appInfo = new AppUsageInfo(packageName);
			if (appInfo.installed)
				appList.add(appInfo);
		}

		// Sort by Name
		Collections.sort(appList, new NameComparator());
		// The list is rebuilt on every resume, so changes made to hidden packages elsewhere show
		// up when returning to this screen.
		hiddenHabits = appList;

		// Set the adapter and view
		adapter = new HiddenAppsAdapter(this, this, hiddenHabits);
		// The adapter is replaced on every resume rather than updated in place, so the list view
		// never keeps a stale copy.
		listView = (ListView) findViewById(R.id.listHidden);
		listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tracking starts and stops with the visible lifetime, paired with the call in onStop.
		tracker.a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.a();
	}
}
