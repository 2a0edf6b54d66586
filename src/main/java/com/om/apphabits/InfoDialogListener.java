package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener that implements {@link DialogInterface.OnClickListener} and is focused to be
 * associated to a simple information dialog, so what it does is just to dismiss it.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class InfoDialogListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity act;
	
	
	
	/**
	 * A dialog listener must know who the parent activity is.
	 * @param act
	 *         The Activity that shows the dialog
	 */
	InfoDialogListener (final AccountActivity act) {
		this.act = act;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else; the stored reference is not used here.
		dialog.dismiss();
	}
	
}
