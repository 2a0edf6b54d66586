/*
 * Shows each CategoryUsage row with its icon, title, two opposed progress bars and an HTML
 * sentence comparing its two usage figures. getView turns the ratio of usedSeconds to usedPercent
 * into a percent difference and picks one of four strings: about equal, more by whole times, more,
 * or less. For more it fills the right bar, and for less the rotated left bar. The inflater is
 * static and set only by the one-argument constructor, which must run before any getView.
 */
package com.om.apphabits;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public final class ProfileCategoryAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;

	private DeviceIdentity identity = DeviceIdentity.getInstance();
	private ArrayList categories;
	
	/**
	 * Leaves both the list and the inflater unset.
	 */
	public ProfileCategoryAdapter() {
	}

	public ProfileCategoryAdapter(ArrayList categories) {
		this.categories = categories;
	    inflater = (LayoutInflater)AppHabitsApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.categories.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the CategoryUsage.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    
	    if (convertView == null) {
	    	view = inflater.inflate(R.layout.my_profile_category_list_row, null);
	    }
	    Context context = view.getContext();

	    ImageView icon = (ImageView)view.findViewById(R.id.icon);
	    icon.setImageResource(((CategoryUsage)this.categories.get(position)).iconResId);
	    TextView title = (TextView)view.findViewById(R.id.title);
	    title.setText(((CategoryUsage)this.categories.get(position)).title);
	    ProgressBar pbLeft = (ProgressBar)view.findViewById(R.id.progressLeft);
	    // Rotating by 180 degrees makes the left bar fill from its opposite end.
	    pbLeft.setRotation(180.0F);
	    pbLeft.getProgressDrawable().setColorFilter(Color.parseColor("#00ddff"), PorterDuff.Mode.MULTIPLY);
	    ProgressBar pbRight = (ProgressBar)view.findViewById(R.id.progressRight);
	    pbRight.getProgressDrawable().setColorFilter(Color.parseColor("#00ddff"), PorterDuff.Mode.MULTIPLY);
	    TextView textView = (TextView)view.findViewById(R.id.text_desc);
	    
	    int diff = 0;
	    if (((CategoryUsage)this.categories.get(position)).usedPercent > 0.0D) {
	        // Examples: usedSeconds 6 and usedPercent 4 give floor((1.5 - 1) * 100) = 50; 12 and 4
	        // give 200.
	        diff = (int)Math.floor((((CategoryUsage)this.categories.get(position)).usedSeconds / ((CategoryUsage)this.categories.get(position)).usedPercent - 1.0D) * 100.0D);
	        // A usedSeconds of 0 gives exactly -100, which is shown as -99.
	        if (diff == -100) {
	            diff = -99;
	        }
	    }

	    String text;
	    // A usedPercent of 0 leaves diff at 0, which lands in this equal case, as does any
	    // difference from -5 to 5.
	    if (Math.abs(diff) <= 5) {
	        pbLeft.setProgress(2);
	        pbRight.setProgress(2);
	        text = context.getString(R.string.cat_myprofile_desc_equ, ((CategoryUsage)this.categories.get(position)).title, null, ((CategoryUsage)this.categories.get(position)).usedText);
	    } else if (diff > 0) {
	        pbLeft.setProgress(0);
	        // The bar is capped at 100, so 200 fills it fully.
	        pbRight.setProgress(diff > 100 ? 100 : diff);
	        // A diff of 200 gives times 2 and the times string; a diff of 50 gives 0 and the plain
	        // more string.
	        int times = (int)Math.floor(Math.abs(diff) / 100.0D);
            if (times > 0) {
	        	text = context.getString(R.string.cat_myprofile_desc_more_times, ((CategoryUsage)this.categories.get(position)).title, times, diff, ((CategoryUsage)this.categories.get(position)).usedText);
            } else {
    	        text = context.getString(R.string.cat_myprofile_desc_more, ((CategoryUsage)this.categories.get(position)).title, diff, ((CategoryUsage)this.categories.get(position)).usedText);
            }
	    } else {
	        // The sign is flipped for the less string and the left bar: -30 fills 30.
	        diff *= -1;
	        pbLeft.setProgress(diff > 100 ? 100 : diff);
	        pbRight.setProgress(0);
	        text = context.getString(R.string.cat_myprofile_desc_less, ((CategoryUsage)this.categories.get(position)).title, diff, ((CategoryUsage)this.categories.get(position)).usedText);
	    }
	    textView.setText(Html.fromHtml(text));
	    return view;

	}
}
