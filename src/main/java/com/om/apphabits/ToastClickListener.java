/*
 * Shows a short toast made of the label, a space, then the value and suffix run together, using
 * the owning CategoryCard's context. For example, "Total", "42" and "%" show "Total 42%". A null
 * part appears as the text null.
 */
package com.om.apphabits;

import android.view.View;
import android.widget.Toast;

final class ToastClickListener implements View.OnClickListener {

	final CategoryCard owner;
	private final String label;
	private final String value;
	private final String suffix;

	ToastClickListener(CategoryCard owner, String label, String value, String suffix) {
		this.owner = owner;
		this.label = label;
		this.value = value;
		this.suffix = suffix;
	}

	public void onClick(View v) {
		final StringBuilder input = new StringBuilder(String.valueOf(label));
		input.append(" ");
		input.append(value);
		input.append(suffix);

		Toast toast = Toast.makeText(owner.context, input.toString(), Toast.LENGTH_SHORT);
		toast.show();
	}
}
