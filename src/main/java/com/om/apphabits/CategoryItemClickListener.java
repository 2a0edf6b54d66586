/*
 * Shows a short toast with a category's name, percent and time when its icon in CategoryCard is
 * tapped.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.Toast;

final class CategoryItemClickListener implements View.OnClickListener {
	private final String appName;
	private final String usageText;
	private final String timeText;

	final CategoryCard card;

	CategoryItemClickListener(CategoryCard card, String appName, String usageText, String timeText)
	{
		this.card = card;
		this.appName = appName;
		this.usageText = usageText;
		this.timeText = timeText;
	}

	@Override
	public final void onClick(View v) {
		// timeText already starts with a space and a parenthesis, so nothing is added between it
		// and usageText.
		Toast toast = Toast.makeText(card.context, this.appName + " " + this.usageText + this.timeText, Toast.LENGTH_SHORT);
		toast.show();
	}
}
