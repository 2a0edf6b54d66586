/*
 * Shows a launcher grid of app icons. onCreateView works out how many icon columns fit the screen and
 * starts a blinking loading label. onResume() starts a LoadLaunchpadTask, which reads table, loadingText
 * and columns, so onCreateView must run first.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

public final class LaunchpadFragment extends Fragment
{
	private Animation blinkAnimation;
	TableLayout table;
	TextView loadingText;
	int columns;
	// Get the Google Analytics tracker.
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout containing a launchpad
		View rootView = inflater.inflate(com.om.apphabits.R.layout.fragment_section_03, container, false);

		// init Launchpad
		float scale = getResources().getDisplayMetrics().density;
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// measure icon size
		ImageView icon = new ImageView(getActivity());
		// Same padding and 64 dp cap as the icons LoadLaunchpadTask builds, so the measured width
		// matches a real cell.
		icon.setPadding(12, 5, 12, 5);
		icon.setImageResource(com.om.apphabits.R.drawable.ic_launcher);
		// Adding 0.5f rounds dp to pixels: 64 dp at density 2.0 gives 128.
		icon.setMaxHeight((int) (64 * scale + 0.5f));
		icon.setMaxWidth((int) (64 * scale + 0.5f));
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setAdjustViewBounds(true);
		// measure(0, 0) passes UNSPECIFIED specs, so the icon reports its natural width.
		icon.measure(0, 0);
		// Uses 90% of the screen width. On a 1080 px screen with a 152 px icon, floor(972 / 152)
		// gives 6 columns.
		columns = (int) Math.floor(metrics.widthPixels * (double) 0.9f / icon.getMeasuredWidth());

		blinkAnimation = AnimationUtils.loadAnimation(rootView.getContext(), com.om.apphabits.R.anim.blink);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		loadingText = (TextView) rootView.findViewById(com.om.apphabits.R.id.textView);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.startAnimation(blinkAnimation);

		table = (TableLayout) rootView.findViewById(com.om.apphabits.R.id.tableLayout);

		return rootView;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		new LoadLaunchpadTask(this).execute(new Void[]{null});
	}
}
