package com.om.apphabits;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * A listener to launch the gender dialog and link its logic with the GUI,
 * a mainly similar case to the countries.
 * </p>
 * @see CountryTouchListener
 * @see CountrySelectListener
 * 
 */
final class GenderTouchListener implements View.OnTouchListener {

	/** A pointer to the parent activity for accessing elements */
	final AccountActivity activity;


	/**
	 * A listener for a gender TextView must access the parent to get the data.
	 * @param activity
	 *         Reference to the parent account activity
	 */
	GenderTouchListener (final AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Action value 1 is MotionEvent.ACTION_UP. Returning false leaves the event unconsumed, so
		// normal handling continues.
		if (1 == event.getAction()) {  // When the touch is released
			new AlertDialog.Builder(activity).setTitle(R.string.gender)
					.setItems(R.array.gender_list, new GenderSelectListener(this))
					.show();
		}
		return false;
	}

}
