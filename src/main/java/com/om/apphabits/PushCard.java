/*
 * A card showing one pushed message. The constructor picks its fields out of a string array.
 * b(View) fills the card_push layout, chooses the icon and channel label from channelId, and
 * attaches the OK and share listeners. PushOkClickListener uses description to mark the message
 * read, and both listeners report button clicks through tracker.
 */
package com.om.apphabits;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fima.cardsui.a.h;
import com.google.analytics.tracking.android.p;

public final class PushCard extends h {
	private String title;
	private int channelId;
	private String category;
	private String body;
	private String channelName;
	private String channelUrl;
	private int layoutId = R.layout.card_push;
	String description;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	p tracker = p.a(AppHabitsApplication.getAppContext());

	/**
	 * otherData must hold at least six entries: 0 description, 1 channel name, 2 channel URL, 3
	 * and 4 body candidates, 5 category. The description parameter is stored in title, not in
	 * description.
	 */
	public PushCard(int channelId, String description, String[] otherData) {
		this.channelId = channelId;
		this.title = description;
		this.description = AppUtils.nullToEmpty(otherData[0]);
		this.channelName = AppUtils.nullToEmpty(otherData[1]);
		this.channelUrl = AppUtils.nullToEmpty(otherData[2]);
		this.category = AppUtils.nullToEmpty(otherData[5]);
		// Entry 4 wins over entry 3 when it is non-empty. Entry 4 null with entry 3 "<b>Hi</b>"
		// gives body "<b>Hi</b>"; both null or empty give "".
		if (otherData[4] != null && !otherData[4].isEmpty()) {
			this.body = otherData[4];
		} else if (otherData[3] != null && !otherData[3].isEmpty()) {
			this.body = otherData[3];
		} else {
			this.body = "";
		}
	}

	@Override
	protected final int b() {
		return layoutId;
	}

	@Override
	protected final void b(View v) {
		((TextView) v.findViewById(R.id.title)).setText(channelName);
		TextView descriptionView = (TextView) v.findViewById(R.id.description);
		// body is rendered as HTML, and LinkMovementMethod makes its links tappable.
		descriptionView.setText(Html.fromHtml(body));
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		TextView channelView = (TextView) v.findViewById(R.id.channel);

		ImageView iconView = (ImageView) v.findViewById(R.id.icon);
		// Channel ids are compared with string resource ids. The hints id gets the hint icon and
		// name; every other id, news or unknown, gets the news icon and name.
		if (channelId == R.string.channel_apphabits_news) {
			iconView.setImageResource(R.drawable.channel_news);
			channelView.setText(R.string.channel_apphabits_news_name);
		} else if (channelId == R.string.channel_apphabits_hints) {
			iconView.setImageResource(R.drawable.channel_hint);
			channelView.setText(R.string.channel_apphabits_hints_name);
		} else {
			iconView.setImageResource(R.drawable.channel_news);
			channelView.setText(R.string.channel_apphabits_news_name);
		}
		((TextView) v.findViewById(R.id.textOk))
				.setOnClickListener(new PushOkClickListener(this, v));
		((ToggleButton) v.findViewById(R.id.button_share))
				.setOnClickListener(new PushShareClickListener(this));
	}
}
