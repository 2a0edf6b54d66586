/*
 * Click handler for the date button: it passes the tracker a value built from three strings, then
 * opens the picker through HomeFragment.showDatePicker.
 */
package com.om.apphabits;

import android.view.View;

final class DatePickerClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	DatePickerClickListener(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.tracker.a(com.google.analytics.tracking.android.au.a("section_01", "button", "date_picker").a());
		fragment.showDatePicker();
	}
}
