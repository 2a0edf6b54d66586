/*
 * Renders one app's usage card. The constructor stores the app info, rank, the expanded and
 * average flags and the CardUI, copies every repository category into categories, and loads the
 * grow animation. b(View) then fills in the title, icon, rank, version and daily share, attaches
 * one listener per button, and builds a morning, afternoon and night bar graph. It also grows the
 * title on the first draw and applies the expanded state. The listeners reach back through the
 * package-private fields info, categories, categoryButton, categoryDialog, expanded, tracker and
 * cardUi.
 */
package com.om.apphabits;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.a_2;
import com.fima.cardsui.a.h;
import com.fima.cardsui.views.CardUI;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class PackageCard extends h {

	private DeviceIdentity identity = DeviceIdentity.getInstance();

	// the tracker for analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	// UI elements
	CardUI cardUi;
	private ToggleButton arrowButton;
	private LinearLayout sectionBelow;

	// cosmetics
	private int layoutId;

	/**
	 * Lets the title grow animation play only on the first b(View) call for this card object.
	 */
	private boolean firstDraw = true;
	/**
	 * Holds each repository category at its category number. info.category and the picker's list
	 * position both index into this list, and each element is cast to IntStringPair to get its
	 * drawable code.
	 */
	@SuppressWarnings("rawtypes")
	ArrayList categories = new ArrayList();
	AppUsageInfo info;
	/**
	 * Flipped by OpenCloseClickListener through expand() and collapse(), and reapplied on every
	 * b(View) call.
	 */
	boolean expanded;
	private int position;
	private boolean average;
	ToggleButton categoryButton;
	/**
	 * Set by ChangeCategoryClickListener so that CategorySelectListener can dismiss it.
	 */
	AlertDialog categoryDialog;
	private Animation growAnimation;

	public PackageCard(int position, AppUsageInfo info, boolean expanded, boolean average, CardUI cardUi) {

		this.info = info;
		// remember the info data
		this.layoutId = R.layout.card_package_data;
		this.position = position;
		this.expanded = expanded;
		this.average = average;
		this.cardUi = cardUi;

		// fill the categories
		final Context context = AppHabitsApplication.getAppContext();
		final CategoryRepository cr = CategoryRepository.getInstance();
		categories.clear();
		for (int i = 0; i < cr.getCount(); i++) {
			categories.add(cr.getCategory(i));
		}

		// the animation
		growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
	}

	@Override
	protected int b() {
		return layoutId;
	}

	@Override
	protected void b(View view) {

		// Without info, the view is left as inflated, with no data and no listeners.
		if (info != null) {

			// the context
			final Context context = view.getContext();

			// first save the base card data
			sectionBelow = (LinearLayout) view.findViewById(R.id.section_below);
			LinearLayout layoutTitle = (LinearLayout) view.findViewById(R.id.layout_title_area);
			TextView title = (TextView) view.findViewById(R.id.title);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView positionTextView = (TextView) view.findViewById(R.id.position);
			TextView version = (TextView) view.findViewById(R.id.version);
			TextView total = (TextView) view.findViewById(R.id.percent);

			ToggleButton hideButton = (ToggleButton) view.findViewById(R.id.button_hide);
			ToggleButton linkButton = (ToggleButton) view.findViewById(R.id.button_playstore);
			ToggleButton shareButton = (ToggleButton) view.findViewById(R.id.button_share);
			ToggleButton statsButton = (ToggleButton) view.findViewById(R.id.button_stats);
			categoryButton = (ToggleButton) view.findViewById(R.id.button_category);
			ToggleButton deleteButton = (ToggleButton) view.findViewById(R.id.button_delete);
			arrowButton = (ToggleButton) view.findViewById(R.id.button_arrow);

			title.setText(info.appName);
			icon.setImageBitmap(info.icon);
			positionTextView.setText(Integer.toString(position));

			version.setText(new StringBuilder(context.getString(R.string.version)).append(" ").append(info.version).toString());

			// Both branches compute the same figures and differ only in the leading label. For
			// example, a total of 7200 over 2 days is 3600 per day, and 3600 / 86400 × 100 ≈
			// 4.1667, printed as 4.17 by the #.## pattern. info.days must be nonzero.
			if (average) {
				total.setText(Html.fromHtml(new StringBuilder(context.getString(R.string.total_percent_avg)).append(" <b>")
					.append(new DecimalFormat("#.##").format(info.total / info.days / 86400.0f * 100.0f)).append("%</b> <i><font size=\"6\">(")
					.append(AppUtils.formatDuration(info.total / info.days)).append(")</font></i>").toString()));
			} else {
				total.setText(Html.fromHtml(new StringBuilder(context.getString(R.string.total_percent_today)).append(" <b>")
					.append(new DecimalFormat("#.##").format(info.total / info.days / 86400.0f * 100.0f)).append("%</b> <i><font size=\"6\">(")
					.append(AppUtils.formatDuration(info.total / info.days)).append(")</font></i>").toString()));
			}

			icon.setOnClickListener(new PackageIconClickListener(this, context));

			// The state is set before this listener is attached, so restoring it does not trigger
			// the hide handling.
			hideButton.setChecked(info.visible);
			hideButton.setOnCheckedChangeListener(new HideAppCheckedListener(this, context, view));

			linkButton.setOnClickListener(new PlayStoreClickListener(this));

			shareButton.setOnClickListener(new PackageShareClickListener(this));

			// info.category must be a valid index into categories.
			categoryButton.setBackgroundResource(((IntStringPair) categories.get(info.category)).code);
			categoryButton.setOnClickListener(new ChangeCategoryClickListener(this));

			deleteButton.setOnClickListener(new DeleteAppClickListener(this));

			statsButton.setOnClickListener(new StatsClickListener(this));

			arrowButton.setOnClickListener(new OpenCloseClickListener(this));

			// init the graph data
			ArrayList<a_2> barArray = new ArrayList<a_2>();
			int seconds;

			// Six zone counts fold into three bars: indices 1 and 2 for morning, 3 and 4 for
			// afternoon, and 0 plus 5 for night. Each sum is divided by info.days to give a
			// per-day value.
			seconds = (info.zoneCounts[1] + info.zoneCounts[2]) / info.days;
			a_2 barMorning = new a_2();
			barMorning.c = Color.parseColor(context.getString(R.string.color_morning));
			barMorning.g = context.getString(R.string.morning);
			barMorning.h = seconds;
			barMorning.i = AppUtils.formatDuration(seconds);
			barArray.add(barMorning);

			seconds = (info.zoneCounts[3] + info.zoneCounts[4]) / info.days;
			a_2 barAfternoon = new a_2();
			barAfternoon.c = Color.parseColor(context.getString(R.string.color_afternoon));
			barAfternoon.g = context.getString(R.string.afternoon);
			barAfternoon.h = seconds;
			barAfternoon.i = AppUtils.formatDuration(seconds);
			barArray.add(barAfternoon);

			seconds = (info.zoneCounts[0] + info.zoneCounts[5]) / info.days;
			a_2 barNight = new a_2();
			barNight.c = Color.parseColor(context.getString(R.string.color_night));
			barNight.g = context.getString(R.string.night);
			barNight.h = seconds;
			barNight.i = AppUtils.formatDuration(seconds);
			barArray.add(barNight);

			// assign the graph data
			BarGraph graph = (BarGraph) view.findViewById(R.id.graph);
			graph.setBars(barArray);
			graph.setTextFontSize(14);

			if (firstDraw) {
				layoutTitle.startAnimation(growAnimation);
				firstDraw = false;
			}

			// show or hide the body depending on the expanded state
			if (expanded) {
				expand();
			} else {
				collapse();
			}
		}

	}

	/**
	 * collapse and expand keep sectionBelow's visibility, the arrow's check state and expanded in
	 * step. Both need b(View) to have run first, since that call assigns sectionBelow and
	 * arrowButton.
	 */
	final void collapse() {
		sectionBelow.setVisibility(View.GONE);
		arrowButton.setChecked(false);
		expanded = false;
	}

	final void expand() {
		sectionBelow.setVisibility(View.VISIBLE);
		arrowButton.setChecked(true);
		expanded = true;
	}
}
