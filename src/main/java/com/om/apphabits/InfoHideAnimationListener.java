package com.om.apphabits;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the animated view from its parent once the slide-out ends.
 */
final class InfoHideAnimationListener implements Animation.AnimationListener {

	final InfoCard card;
	private final View view;

	InfoHideAnimationListener(InfoCard card, View view) {
		this.card = card;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		// nothing
	}

	public void onAnimationRepeat(Animation animation) {
		// nothing
	}

	public void onAnimationEnd(Animation animation) {
		// A view already detached by the card stack's refresh has nothing to be removed from.
		if (view != null && view.getParent() != null) {
			final ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}

}
