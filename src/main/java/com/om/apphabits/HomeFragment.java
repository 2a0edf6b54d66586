/*
 * Shows one day's usage cards. onCreateView inflates the layout, wires both the date button and the date
 * text to showDatePicker, starts a blinking loading label and shows today's date. onResume() starts a
 * LoadDateCardsTask for the stored date. The picker reports back through onDateSet, which stores
 * the pick, updates the shown date and starts another load. The task reads cardUI and loadingText
 * directly, so onCreateView must have run before any load finishes.
 */
package com.om.apphabits;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fima.cardsui.views.CardUI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class HomeFragment extends Fragment implements DatePickerDialog.OnDateSetListener
{
	CardUI cardUI;
	TextView loadingText;
	private ImageButton datePickerButton;
	private Animation blinkAnimation;
	TextView dateText;
	SimpleDateFormat dateFormat;
	/**
	 * Stays empty until a date is picked, so a load started from onResume() before then passes an empty
	 * string to LoadDateCardsTask.
	 */
	private String date = "";
	// Get the Google Analytics tracker.
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout containing a cardsview
		View rootView = inflater.inflate(com.om.apphabits.R.layout.fragment_section_01, container, false);

		// init CardView
		cardUI = (CardUI) rootView.findViewById(com.om.apphabits.R.id.cardsview);
		cardUI.setClickable(false);
		datePickerButton = (ImageButton) rootView.findViewById(com.om.apphabits.R.id.date_picker);
		datePickerButton.setOnClickListener(new DatePickerClickListener(this));
		dateText = (TextView) rootView.findViewById(com.om.apphabits.R.id.date_text);
		dateText.setOnClickListener(new DateTextClickListener(this));

		blinkAnimation = AnimationUtils.loadAnimation(rootView.getContext(), com.om.apphabits.R.anim.blink);
		// INFINITE keeps the label blinking until LoadDateCardsTask clears the animation.
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		loadingText = (TextView) rootView.findViewById(com.om.apphabits.R.id.textView);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.startAnimation(blinkAnimation);

		// The device locale sets the weekday and month names, and onDateSet formats with this same
		// object.
		Locale userLocale = getResources().getConfiguration().locale;
		dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", userLocale);
		dateText.setText(dateFormat.format(Calendar.getInstance().getTime()));

		return rootView;
	}

	public final void showDatePicker()
	{
		DialogFragment newFragment = new DatePickerFragment();
		((DatePickerFragment) newFragment).setDateSetListener(this);
		// The dialog reports to this fragment because setDateSetListener ran before show.
		newFragment.show(getFragmentManager(), "datePicker");
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day)
	{
		// Date events from a picker view that is not shown are ignored, so no load starts for
		// them.
		if (view.isShown())
		{
			final Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);

			// format date for database look up
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
			date = sdf.format(calendar.getTime());
			dateText.setText(dateFormat.format(calendar.getTime()));
			// refresh
			new LoadDateCardsTask(this).execute(new String[]{date});
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Reloads for whatever date was last picked each time onResume() runs.
		new LoadDateCardsTask(this).execute(new String[]{date});
	}
}
