/*
 * Displays a dismissible info card. The constructor keeps a title, an HTML description, a
 * preference key and an intent. b(View) writes the texts, wires the icon to InfoIconClickListener,
 * which starts launchIntent, and wires the OK text to InfoOkClickListener, which clears the
 * preference and slides the card away. preferenceKey and launchIntent stay package-private so
 * those listeners can read them.
 */
package com.om.apphabits;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fima.cardsui.a.h;

public final class InfoCard extends h {

	private DeviceIdentity identity = DeviceIdentity.getInstance();

	// the tracker for analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	private int layoutId;
	private String title;
	private String description;
	String preferenceKey;
	Intent launchIntent;

	public InfoCard(String title, String description, String preferenceKey, Intent launchIntent) {
		super();

		// remember the data
		this.title = title;
		this.description = description;
		this.preferenceKey = preferenceKey;
		this.layoutId = R.layout.card_info;
		this.launchIntent = launchIntent;
	}

	@Override
	protected int b() {
		return layoutId;
	}

	@Override
	protected void b(View view) {

		// generic card data
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.description)).setText(Html.fromHtml(description));

		// icon click listener
		((ImageView) view.findViewById(R.id.icon_info)).setOnClickListener(new InfoIconClickListener(this));

		// ok click listener
		TextView textOk = (TextView) view.findViewById(R.id.textOk);
		// The listener receives the whole card view so that it can animate that view's parent.
		textOk.setOnClickListener(new InfoOkClickListener(this, view));
	}
}
