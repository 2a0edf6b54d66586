/*
 * Shows the all-time page of the profile as a blinking loading text over an empty, non-clickable
 * card list, which AllTimeStatsTask fills in on each resume.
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

public final class MyProfileAllTimeFragment extends Fragment {
	// Google Analytics tracker
	p tracker = p.a(AppHabitsApplication.getAppContext());
    private Animation blinkAnimation;
    /**
     * emptyView and cardsView are package-visible because AllTimeStatsTask updates them once
     * loading ends.
     */
    TextView emptyView;
    CardUI cardsView;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myprofile_section_02, container, false);
        blinkAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.blink);
        // Repeats without end, so the text keeps blinking until AllTimeStatsTask clears the
        // animation.
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        emptyView = (TextView) rootView.findViewById(R.id.textView);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.startAnimation(blinkAnimation);
        cardsView = (CardUI) rootView.findViewById(R.id.cardsview);
        cardsView.setClickable(false);
        return rootView;
    }

    /**
     * Every resume starts a new task, so returning to the page reloads the stats and rebuilds all
     * cards.
     */
    @Override public final void onResume() {
        super.onResume();
		// Load the stats in the background
		new AllTimeStatsTask(this).execute(new Void[]{null});
    }
}
