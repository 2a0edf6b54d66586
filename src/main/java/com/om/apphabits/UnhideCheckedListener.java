package com.om.apphabits;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.au;

final class UnhideCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final HiddenAppsAdapter adapter;
	private final AppUsageInfo app;

	UnhideCheckedListener(HiddenAppsAdapter hiddenAppsAdapter,
			AppUsageInfo currentApp) {
		this.adapter = hiddenAppsAdapter;
		this.app = currentApp;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// User clicked undo hiding this app
		adapter.activity.tracker
				.a(au.a("hidden_app", "button",
						"unhide").a());
		AppHabitsApplication.getDataManager().setVisibility(
				app.packageName, true);
		Toast.makeText(adapter.context, R.string.undo_hide,
				Toast.LENGTH_SHORT).show();
		// Update visual state, without calling this listener a second time
		buttonView.setOnCheckedChangeListener(null);
		buttonView.setChecked(false);
		// Update data array
		this.app.visible = true;
		// Removes by the index saved at bind time, which assumes the list has not shifted since
		// then.
		adapter.apps.remove(this.app.zeroCount);
		// Update adapters
		adapter.notifyDataSetChanged();
	}
}
