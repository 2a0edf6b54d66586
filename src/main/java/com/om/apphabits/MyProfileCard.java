/*
 * Shows one app's use by "you" against "others". The constructor turns the app's usage ratio into
 * seconds per day and takes the others figure from its percent argument. b(View) fills in the
 * title, icon and rank, draws a two-bar graph, and sets two progress bars and a description from
 * the relative difference in seconds. The share button and the icon go to
 * MyProfileShareClickListener and ProfileOpenClickListener, which read the package-private info
 * and tracker fields.
 */
package com.om.apphabits;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.a_2;
import com.fima.cardsui.a.h;

import java.util.ArrayList;

public final class MyProfileCard extends h {

	private DeviceIdentity identity = DeviceIdentity.getInstance();

	// the tracker for analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	Context context;

	private int layoutId;

	private int position;
	AppUsageInfo info;
	private double percent;
	private double totalPercent;
	private int youSeconds;
	private int othersSeconds;

	public MyProfileCard(Context context, int position, AppUsageInfo info, double percent) {

		this.context = context;
		// remember the info data
		this.layoutId = R.layout.card_package_myprofile;
		this.position = position;
		this.info = info;
		this.totalPercent = info.usageRatio;
		// usageRatio is treated as a percentage of a day: 2.5 gives 2.5 × 864 = 2160 seconds.
		this.youSeconds = (int) Math.round(totalPercent * 86400.0 / 100.0);
		this.percent = (int) Math.round(percent / 86400.0 * 100.0);
		// othersSeconds is the percent argument rounded with no scaling, while the line above
		// divides that argument by a day's seconds. An argument of 1800 gives othersSeconds 1800
		// and percent 2.
		this.othersSeconds = (int) Math.round(percent);
	}

	@Override
	protected int b() {
		return layoutId;
	}

	@Override
	protected void b(View view) {

		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView positionTextView = (TextView) view.findViewById(R.id.position);

		title.setText(info.appName);
		icon.setImageBitmap(info.icon);
		positionTextView.setText(Integer.toString(position));

		// the share button
		ToggleButton shareButton = (ToggleButton) view.findViewById(R.id.button_share);
		shareButton.setOnClickListener(new MyProfileShareClickListener(this));

		icon.setOnClickListener(new ProfileOpenClickListener(this));

		// init the graph data
		ArrayList<a_2> barArray = new ArrayList<a_2>();

		a_2 barYou = new a_2();
		// Each bar is filled with a colour parsed from a string resource, a label, its seconds and
		// their formatted duration.
		barYou.c = Color.parseColor(context.getString(R.string.color_you));
		barYou.g = context.getString(R.string.you);
		barYou.h = youSeconds;
		barYou.i = AppUtils.formatDuration(youSeconds);
		barArray.add(barYou);

		a_2 barOthers = new a_2();
		barOthers.c = Color.parseColor(context.getString(R.string.color_others));
		barOthers.g = context.getString(R.string.others);
		barOthers.h = othersSeconds;
		barOthers.i = AppUtils.formatDuration(othersSeconds);
		barArray.add(barOthers);

		// assign the graph data
		BarGraph graph = (BarGraph) view.findViewById(R.id.graph);
		graph.setBars(barArray);
		graph.setTextFontSize(14);

		ProgressBar left = (ProgressBar) view.findViewById(R.id.progressLeft);
		// Turned half a turn so it fills from the opposite end to the right bar. The left bar
		// shows how much less, and the right bar how much more.
		left.setRotation(180);
		left.getProgressDrawable().setColorFilter(Color.parseColor("#00ddff"), android.graphics.PorterDuff.Mode.MULTIPLY);

		ProgressBar right = (ProgressBar) view.findViewById(R.id.progressRight);
		right.getProgressDrawable().setColorFilter(Color.parseColor("#00ddff"), android.graphics.PorterDuff.Mode.MULTIPLY);

		int percentUsageDiff;

		String description;
		// percentUsageDiff is how far your seconds lie above or below the others', in whole
		// percent rounded down: 3600 against 1200 gives 200, and 600 against 1200 gives -50. With
		// no others' time it stays 0 and lands in the equal case.
		if (othersSeconds > 0) {
			percentUsageDiff = (int) Math.floor(((((double) youSeconds / othersSeconds)) - 1.0) * 100.0);
			// Zero seconds of your own gives exactly -100, which is shown as 99 percent less
			// instead.
			if (percentUsageDiff == -100) {
				percentUsageDiff = -99;
			}
		} else {
			percentUsageDiff = 0;
		}

		// A difference within 5 percent either way counts as equal, and both bars show the same
		// small fill.
		if (Math.abs(percentUsageDiff) <= 5) {
			left.setProgress(2);
			right.setProgress(2);
			description = context.getString(R.string.cat_myprofile_desc_equ, info.appName, null, AppUtils.formatDuration(youSeconds));
		} else {
			if (percentUsageDiff > 0) {
				left.setProgress(0);
				// The bar fill is capped at 100, so 200 percent more shows a full right bar.
				right.setProgress((percentUsageDiff > 100) ? 100 : percentUsageDiff);

				// Counts whole multiples of 100 percent more: 200 gives 2 and picks the "times"
				// text, while anything below 100 gives 0 and the plain "more" text.
				int numOfTimes = (int) Math.floor(Math.abs((double) percentUsageDiff) / 100.0);
				if (numOfTimes > 0) {
					description = context.getString(R.string.cat_myprofile_desc_more_times, info.appName, numOfTimes, percentUsageDiff,
						AppUtils.formatDuration(youSeconds));
				} else {
					description = context.getString(R.string.cat_myprofile_desc_more, info.appName, percentUsageDiff, AppUtils.formatDuration(youSeconds));
				}
			} else {
				// Made positive so the "less" text and the left bar get a magnitude; -50 becomes
				// 50.
				percentUsageDiff *= -1;
				left.setProgress((percentUsageDiff <= 100) ? percentUsageDiff : 100);
				right.setProgress(0);
				description = context.getString(R.string.cat_myprofile_desc_less, info.appName, percentUsageDiff, AppUtils.formatDuration(youSeconds));
			}
		}

		((TextView) view.findViewById(R.id.text_desc)).setText(Html.fromHtml(description));
	}
}
