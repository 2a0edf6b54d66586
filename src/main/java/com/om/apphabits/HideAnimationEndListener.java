package com.om.apphabits;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the card view from its parent after the hide animation.
 */
final class HideAnimationEndListener implements Animation.AnimationListener {

	final PackageCard card;
	private final View view;

	HideAnimationEndListener(PackageCard card, View view) {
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
