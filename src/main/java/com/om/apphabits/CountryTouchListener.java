package com.om.apphabits;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * Listener set in the TextView where the country name is set.
 * </p>
 * <p>
 * This listener contains the logic to show the country selection dialog.
 * </p>
 * 
 */
final class CountryTouchListener implements View.OnTouchListener {
	
	
	/** A pointer to the parent activity for accessing elements */
	final AccountActivity activity;
	
	
	/**
	 * A listener for a country TextView must access the parent to get the data.
	 * @param activity
	 *         Reference to the parent account activity
	 */
	CountryTouchListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Action value 1 is MotionEvent.ACTION_UP, so one tap opens one dialog.
		if (1 == event.getAction()) {  // When the touch is released
			new AlertDialog.Builder(activity).setTitle(R.string.country)
					.setItems(R.array.countries, new CountrySelectListener(this))
					.show();
		}
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
	
}
