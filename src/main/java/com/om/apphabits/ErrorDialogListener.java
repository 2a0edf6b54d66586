package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener that implements {@link DialogInterface.OnClickListener} and is focused to be
 * associated to an error information dialog, so what it does is just to dismiss it.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	
	/**
	 * A dialog listener must know who the parent activity is.
	 * @param activity
	 *         The Activity that shows the dialog
	 */
	ErrorDialogListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else; the activity reference is stored but not used here.
		dialog.dismiss();
	}
	
}
