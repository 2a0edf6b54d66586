/*
 * Applies a picked category. The list position is used as the category index: it is written to
 * info, picks the button drawable from card.categories, and is stored for the package. The picker
 * dialog is then dismissed.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.AdapterView;

final class CategorySelectListener implements AdapterView.OnItemClickListener {
	final ChangeCategoryClickListener parent;

		CategorySelectListener(ChangeCategoryClickListener parent) {
	this.parent = parent;
}

	public void onItemClick(AdapterView parentView, View childView, int position, long id) {
		// update the category
		parent.card.info.category = position;
		parent.card.categoryButton.setBackgroundResource(((IntStringPair) parent.card.categories.get(position)).code);
		// persist the new category
		AppHabitsApplication.getDataManager().setCategory(parent.card.info.packageName, position);
		// hide the dialog
		parent.card.categoryDialog.dismiss();
	}

}
