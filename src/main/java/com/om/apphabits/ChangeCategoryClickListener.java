/*
 * Opens the category picker for a PackageCard. Each click builds a new dialog whose list shows
 * card.categories, passes the current category to IconListAdapter, and sends taps to
 * CategorySelectListener. The dialog is kept in card.categoryDialog so that CategorySelectListener
 * can dismiss it later.
 */
package com.om.apphabits;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

final class ChangeCategoryClickListener implements View.OnClickListener {
	final PackageCard card;

	ChangeCategoryClickListener(PackageCard card) {
		this.card = card;
	}

	public void onClick(View v) {
		card.tracker.a(com.google.analytics.tracking.android.au.a("card_package", "button", "change_category").a());
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		// The tapped view's context must be an Activity; otherwise this cast throws.
		LayoutInflater inflater = ((Activity) v.getContext()).getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_categories, null);
		ListView listView = (ListView) dialogView.findViewById(R.id.listView1);
		listView.setAdapter(new IconListAdapter(v.getContext(), card.categories, card.info.category));
		listView.setOnItemClickListener(new CategorySelectListener(this));
		builder.setTitle(R.string.title_category);
		builder.setView(dialogView);
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		card.categoryDialog = builder.create();
		card.categoryDialog.show();
	}

}
