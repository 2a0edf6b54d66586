package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * A listener that is launched from the gender dialog to select the
 * gender and set it to the GUI.
 * </p>
 * @see GenderTouchListener
 * 
 */
final class GenderSelectListener implements DialogInterface.OnClickListener {

	/** A pointer to the parent touch listener for accessing elements */
	final GenderTouchListener parent;


	/**
	 * A gender listener must know who created it, to access the proper UI elements.
	 * @param pt
	 *         Reference to a gender touch listener
	 */
	GenderSelectListener (final GenderTouchListener pt) {
		this.parent = pt;
	}


	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		// The index comes from the same R.array.gender_list that filled the dialog.
		String[] genderList = parent.activity.getResources().getStringArray(R.array.gender_list);
		parent.activity.genderEdit.setText(genderList[which]);
	}

}
