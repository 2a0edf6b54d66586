/*
 * Dismisses a push card: it marks the message read by description, slides the card's parent view
 * sideways over 500 ms, and asks MainActivity's pager adapter to refresh its fragments.
 * PushAnimationListener removes the slid view when the animation ends.
 */
package com.om.apphabits;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.analytics.tracking.android.au;

final class PushOkClickListener implements View.OnClickListener {
	final PushCard card;
	private final View view;
	PushOkClickListener(PushCard pushCard, View view) {
		this.card = pushCard;
		this.view = view;
	}
	@Override
	public final void onClick(View v) {
		card.tracker.a(au.a("card_push", "button",
				"ok").a());
		AppHabitsApplication.getDataManager().markPushRead(card.description);
		View swipedView = (View) view.getParent();
		// Math.random() - 0.5 lies in [-0.5, 0.5), so signum gives -1 or 1, and 0 only when
		// random() returns exactly 0.5, which becomes 1.
		int direction = (int) Math.signum(Math.random() - 0.5);
		if (direction == 0) {
			direction = 1;
		}
		// Moves 1.2 times the view's width; a 400 px view travels 480 px left or right.
		Animation swipeAnimation = new TranslateAnimation(0, 1.2f
				* swipedView.getWidth() * direction, 0, 0);
		swipeAnimation.setDuration(500);

		swipeAnimation.setAnimationListener(new PushAnimationListener(
				card, swipedView));
		// Starting Animation For swiped View..
		swipedView.startAnimation(swipeAnimation);
		
		// Reloading the cards view.
		MainActivity.pagerAdapter.refreshFragments();
	}
}
