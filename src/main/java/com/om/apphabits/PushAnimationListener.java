package com.om.apphabits;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the swiped card from its parent once the swipe animation ends.
 */
final class PushAnimationListener implements Animation.AnimationListener {
	final PushCard card;
	private final View view;

	PushAnimationListener(PushCard pushCard, View view) {
		this.card = pushCard;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The refresh started with the animation may have redrawn the list and detached the
		// view already; then there is nothing left to remove.
		if (view != null && view.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			viewGroup.removeView(view);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
