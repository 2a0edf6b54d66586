/*
 * Shows the today page of the profile as a blinking loading text over an empty, non-clickable card
 * list, which TodayStatsTask fills in on each resume.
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
import com.google.analytics.tracking.android.p;

public final class MyProfileTodayFragment extends Fragment {
	// Google Analytics tracker
	p tracker = p.a(AppHabitsApplication.getAppContext());
    private Animation blinkAnimation;
    /**
     * Package-visible so that TodayStatsTask can hide the text and add cards once loading ends.
     */
    TextView emptyView;
    CardUI cardsView;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Show a blinking loading text until the stats are ready
        View rootView = inflater.inflate(R.layout.fragment_myprofile_section_01, container, false);

        blinkAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.blink);
        // The infinite repeat keeps the text blinking until TodayStatsTask calls clearAnimation.
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        emptyView = (TextView) rootView.findViewById(R.id.textView);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.startAnimation(blinkAnimation);
        cardsView = (CardUI) rootView.findViewById(R.id.cardsview);
        cardsView.setClickable(false);
        return rootView;
    }

    /**
     * Every resume starts a new task, so coming back to the page reloads the day's stats and
     * rebuilds the cards.
     */
    @Override public final void onResume() {
        super.onResume();
		// Load the stats in the background
		new TodayStatsTask(this).execute(new Void[]{null});
    }
}
