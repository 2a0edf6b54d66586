/*
 * Hides an app's card when its hide button changes. It shows a toast, forces the button back to
 * unchecked, and stores the package as not visible. It then slides the card's parent view sideways
 * for 500 ms and refreshes the pager at once, without waiting for the animation.
 * HideAnimationEndListener removes the slid view from its parent when the animation ends.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.Toast;

final class HideAppCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final PackageCard card;
	private final Context context;
	private final View view;

	HideAppCheckedListener(PackageCard card, Context context, View view) {
		this.card = card;
		this.context = context;
		this.view = view;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "hide_app").a());
		Toast toast = Toast.makeText(context, R.string.hide, Toast.LENGTH_SHORT);
		toast.show();

		buttonView.setChecked(false);

		// persist the hidden state
		AppHabitsApplication.getDataManager().setVisibility(card.info.packageName, false);

		card.info.visible = false;

		// start hiding the card in the card stack
		final View viewCard = (View) view.getParent();
		// Subtracting 0.5 and taking signum gives -1 or +1, choosing a left or right exit; a
		// random value of exactly 0.5 gives 0, which is mapped to +1.
		int separator = (int) Math.signum(Math.random() - 0.5);
		if (separator == 0) {
			separator = 1;
		}

		// The slide covers 1.2 widths so the card ends fully outside its own area; a width of 400
		// ends at ±480 px.
		final Animation growAndFade = new TranslateAnimation(0, separator * 1.2f * viewCard.getWidth(), 0, 0);
		growAndFade.setDuration(500);
		growAndFade.setAnimationListener(new HideAnimationEndListener(card, viewCard));
		viewCard.startAnimation(growAndFade);

		// and also update the card stack
		MainActivity.pagerAdapter.refreshFragments();
	}
}
