/*
 * Click handler for the date text; it uses the same three tracker strings and picker call as
 * DatePickerClickListener, so both views act alike.
 */
package com.om.apphabits;

import android.view.View;

final class DateTextClickListener implements View.OnClickListener
{
	final HomeFragment fragment;

	DateTextClickListener(HomeFragment fragment)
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
