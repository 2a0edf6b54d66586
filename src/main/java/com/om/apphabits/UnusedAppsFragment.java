/*
 * Fragment showing the unused-apps cards. onCreateView inflates the layout and starts an endlessly
 * repeating blink on the status text, which UnusedAppsLoader clears once it has the result.
 * onResume starts a new loader every time, so the list is rebuilt on each return to the fragment.
 */
package com.om.apphabits;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fima.cardsui.views.CardUI;

/** 
 * Fragment class responsible for showing unused applications 
 */
public final class UnusedAppsFragment extends Fragment {
	com.google.analytics.tracking.android.p analyticsTracker = com.google.analytics.tracking.android.p
			.a(AppHabitsApplication.getAppContext());	
	CardUI cardsView;
	TextView textView;
	private Animation fadeAnimation;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_unused_apps, container, false);
		cardsView = (CardUI) rootView.findViewById(R.id.cardsview);
		cardsView.setClickable(false);		
		// get animation object
		fadeAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.blink);
		fadeAnimation.setRepeatCount(Animation.INFINITE);
		// start it
		textView = (TextView) rootView.findViewById(R.id.textView);
		textView.setVisibility(View.VISIBLE);
		textView.startAnimation(fadeAnimation);
		
		return rootView;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The loader keeps this fragment and checks getView before touching its views.
		new UnusedAppsLoader(this).execute(new Void[] { null });
	}
}
