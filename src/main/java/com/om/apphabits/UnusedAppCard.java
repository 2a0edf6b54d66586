/*
 * A card for one app in the unused list. b(View) fills the card_package_unused layout with the
 * app's name, icon, version and list position, then gives the icon and three buttons their
 * listeners. Those listeners read app and tracker from this card, which is why both fields are
 * package-visible.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fima.cardsui.a.h;
import com.google.analytics.tracking.android.p;

public final class UnusedAppCard extends h {
	private int layoutId = R.layout.card_package_unused;
	private TextView titleView;
	private ImageView iconView;
	private TextView versionView;
	private TextView positionView;
	AppUsageInfo app;
	private int position;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	p tracker = p.a(AppHabitsApplication
			.getAppContext());

	/**
	 * position is displayed as given, so 3 shows "3". A null app leaves the layout untouched in
	 * b(View).
	 */
	public UnusedAppCard(AppUsageInfo app0, int position) {
		this.app = app0;
		this.position = position;
	}

	@Override
	protected final int b() {
		return layoutId;
	}

	@Override
	protected final void b(View v) {
		if (app != null) {
			Context context = AppHabitsApplication.getAppContext();
			titleView = (TextView) v.findViewById(R.id.title);
			iconView = (ImageView) v.findViewById(R.id.icon);
			versionView = (TextView) v.findViewById(R.id.version);
			positionView = (TextView) v.findViewById(R.id.position);
			ToggleButton buttonPlayStore = (ToggleButton) v
					.findViewById(R.id.button_playstore);
			ToggleButton buttonDelete = (ToggleButton) v
					.findViewById(R.id.button_delete);
			ToggleButton buttonStats = (ToggleButton) v
					.findViewById(R.id.button_stats);
			titleView.setText(app.appName);
			iconView.setImageBitmap(app.icon);
			// Joins the version label and the app's version with a space, so a label "Version" and
			// version 1.2 read "Version 1.2".
			versionView.setText(context.getString(R.string.version) + " "
					+ app.version);
			positionView.setText(Integer.toString(position));
			iconView.setOnClickListener(new UnusedOpenClickListener(this,
					context));
			buttonPlayStore
					.setOnClickListener(new UnusedPlayStoreClickListener(this));
			buttonDelete.setOnClickListener(new UnusedDeleteClickListener(this));
			buttonStats.setOnClickListener(new UnusedStatsClickListener(this));
		}
	}
}
