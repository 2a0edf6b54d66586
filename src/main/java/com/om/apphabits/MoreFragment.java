/*
 * Holds nine buttons from fragment_section_04. onCreateView looks them up, and onResume() attaches a new
 * listener object to each, passing every listener this fragment. Buttons ignore clicks until onResume()
 * has run. Because onResume() reads the button fields, onCreateView must have run first.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class MoreFragment extends Fragment
{
	/**
	 * The button fields are filled only by onCreateView and stay null before it runs.
	 */
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	Button button5;
	Button button6;
	Button button7;
	Button button8;
	Button button9;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout
		View rootView = inflater.inflate(com.om.apphabits.R.layout.fragment_section_04, container, false);

		button1 = (Button) rootView.findViewById(com.om.apphabits.R.id.button1);
		button2 = (Button) rootView.findViewById(com.om.apphabits.R.id.button2);
		button3 = (Button) rootView.findViewById(com.om.apphabits.R.id.button3);
		button4 = (Button) rootView.findViewById(com.om.apphabits.R.id.button4);
		button5 = (Button) rootView.findViewById(com.om.apphabits.R.id.button5);
		button6 = (Button) rootView.findViewById(com.om.apphabits.R.id.button6);
		button7 = (Button) rootView.findViewById(com.om.apphabits.R.id.button7);
		button8 = (Button) rootView.findViewById(com.om.apphabits.R.id.button8);
		button9 = (Button) rootView.findViewById(com.om.apphabits.R.id.button9);

		return rootView;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// setOnClickListener replaces any earlier listener, so repeated onResume() calls leave one
		// listener per button rather than stacking them.
		button1.setOnClickListener(new CloudClickListener( this ));
		button2.setOnClickListener(new CurrentDebugClickListener( this ));
		button3.setOnClickListener(new ClearClickListener( this ));
		button4.setOnClickListener(new StartServiceClickListener( this ));
		button5.setOnClickListener(new OpenSettingsClickListener( this ));
		button6.setOnClickListener(new MessageDialogClickListener( this ));
		button7.setOnClickListener(new CountUsersClickListener( this ));
		button8.setOnClickListener(new UpdateAppListClickListener( this ));
		button9.setOnClickListener(new GetCategoriesClickListener( this ));
	}
	
}
