package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener that just processes a response from a warning dialog box.
 * </p>
 * <p>
 * This class does the same than {@link InfoDialogListener}.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class WarningDialogListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity act;
	
	
	
	/**
	 * A listener that just processes a dialog still must know
	 * where the dialog was created.
	 * @param act
	 *         Reference to the activity associated to this dialog listener
	 */
	WarningDialogListener (final AccountActivity act) {
		this.act = act;
	}
	

	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else; the stored reference is not used here.
		dialog.dismiss();
	}
	
}
