/*
 * Shows all-time usage cards. onCreateView inflates the layout, makes the cards view non-clickable and
 * starts an endlessly blinking loading label. onResume() then starts a LoadTopUsedTask, which fills
 * cardUI and stops the label, so onCreateView must run first.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fima.cardsui.views.CardUI;

public final class StatsFragment extends Fragment 
{
	CardUI cardUI;
	TextView loadingText;
	private Animation blinkAnimation;
	// Get the Google Analytics tracker.
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflate the layout containing a cardsview
		View rootView = inflater.inflate(com.om.apphabits.R.layout.fragment_section_02, container, false);

		// init CardView
		cardUI = (CardUI) rootView.findViewById(com.om.apphabits.R.id.cardsview);
		cardUI.setClickable(false);
		
        // INFINITE repeat keeps the label blinking until LoadTopUsedTask clears the animation.
        blinkAnimation = AnimationUtils.loadAnimation(rootView.getContext(), com.om.apphabits.R.anim.blink);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
     	loadingText = (TextView)rootView.findViewById(com.om.apphabits.R.id.textView);
     	loadingText.setVisibility(View.VISIBLE);
     	loadingText.startAnimation(blinkAnimation);

		return rootView;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// A fresh task starts every time onResume() runs; the task takes no parameters, so one null Void
		// is passed.
		new LoadTopUsedTask(this).execute(new Void[]{null});
	}

}
