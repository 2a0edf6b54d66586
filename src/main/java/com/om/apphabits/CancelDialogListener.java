package com.om.apphabits;

import android.content.DialogInterface;

/**
 * <p>
 * Listener that implements {@link DialogInterface.OnClickListener} and just
 * dismisses the dialog it is attached to.
 * </p>
 * @see DialogInterface.OnClickListener
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	
	/** Reference to the activity that shows the dialog, useful to access data */
	final AccountActivity activity;
	
	
	
	/**
	 * A dialog listener must know who the parent activity is.
	 * @param activity
	 *         The Activity that shows the dialog
	 */
	CancelDialogListener (final AccountActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else; the activity reference is stored but not used here.
		dialog.dismiss();
	}
	
}
