/*
 * Negative-button handler for the category dialog; it does nothing itself, because the AlertDialog
 * dismisses itself after the click.
 */
package com.om.apphabits;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ChangeCategoryClickListener parent;

	CancelClickListener(ChangeCategoryClickListener parent) {
	this.parent = parent;
}
public void onClick(DialogInterface dialog, int which) {
	// just close
}

}
