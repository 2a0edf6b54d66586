package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener that is attached to the dialog used to set a country.
 * </p>
 * 
 */
final class CountrySelectListener implements DialogInterface.OnClickListener {
	
	
	/** A pointer to the parent touch listener for accessing elements */
	final CountryTouchListener parent;
	
	
	
	/**
	 * A country listener must know who created it, to access the proper UI elements.
	 * @param pt
	 *         Reference to a country touch listener
	 */
	CountrySelectListener (final CountryTouchListener pt) {
		this.parent = pt;
	}
	
	
	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		// The index comes from the same R.array.countries that filled the dialog, so it always
		// lines up.
		String[] countries = parent.activity.getResources().getStringArray(R.array.countries);
		parent.activity.countryEdit.setText(countries[which]);
	}
	
}
