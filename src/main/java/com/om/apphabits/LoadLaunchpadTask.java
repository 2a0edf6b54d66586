/*
 * Fetches launchpad entries from CloudSync, called with 60, off the main thread. It lays them out
 * in LaunchpadFragment's table as pairs of rows, icons above names, with columns entries per row.
 * Each icon and name gets listeners holding this task and the entry's index, and they read items
 * from the task after it finishes. Progress in MainActivity goes on before the fetch and off after
 * drawing.
 */
package com.om.apphabits;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

public final class LoadLaunchpadTask extends AsyncTask
{
	final LaunchpadFragment fragment;
	/**
	 * Shared with the four launchpad listener classes, which look entries up by index.
	 */
	ArrayList items;

	public LoadLaunchpadTask(LaunchpadFragment launchpadFragment)
	{
		fragment = launchpadFragment;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		items = CloudSync.getInstance().getLaunchpadApps(60);
		return true;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		if (fragment.getView() != null)
		{
			if (items != null)
			{
				fragment.loadingText.clearAnimation();
				fragment.loadingText.setVisibility(View.GONE);

				float scale = fragment.getResources().getDisplayMetrics().density;
				int count = items.size();
				// Rounds up so a partial last row still gets a row: 14 items in 6 columns give 3
				// rows.
				int tableRows = (int) Math.ceil((double) count / (double) fragment.columns);

				// Clears old rows so a reload does not append to the previous grid.
				fragment.table.removeAllViews();

				// index is never reset per row, so it is always the entry's position in items.
				for (int currentRow = 0, index = 0; currentRow < tableRows; currentRow++)
				{
					TableRow tableRow = new TableRow(fragment.getActivity());
					tableRow.setGravity(Gravity.CENTER_VERTICAL);
					TableRow textRow = new TableRow(fragment.getActivity());
					textRow.setGravity(Gravity.CENTER_VERTICAL);
					textRow.setPadding(1, 1, 1, 12);

					for (int currentColumn = 0; currentColumn < fragment.columns; currentColumn++)
					{
						ImageView icon = new ImageView(fragment.getActivity());
						icon.setPadding(12, 5, 12, 5);
						icon.setImageBitmap(((AppUsageInfo) items.get(index)).icon);
						icon.setMaxHeight((int) (64 * scale + 0.5f));
						icon.setMaxWidth((int) (64 * scale + 0.5f));
						icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						icon.setAdjustViewBounds(true);

						icon.setOnLongClickListener(new HideIconLongClickListener(this, index));
						icon.setOnClickListener(new OpenIconClickListener(this, index));

						TextView text = new TextView(fragment.getActivity());
						text.setGravity(Gravity.CENTER_HORIZONTAL);
						text.setWidth(icon.getWidth());
						text.setText(((AppUsageInfo) items.get(index)).appName);
						text.setTextAppearance(fragment.getActivity(), android.R.style.TextAppearance_Small);

						text.setOnLongClickListener(new HideTextLongClickListener(this, index));
						text.setOnClickListener(new OpenTextClickListener(this, index));

						tableRow.addView(icon);
						textRow.addView(text);

						// Stops the column loop at the last entry, leaving the final row short:
						// with 14 items and 6 columns the third row holds 2.
						if (++index == count) break;
					}

					fragment.table.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
					fragment.table.addView(textRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

					// Leaves the row loop once the last entry's icon and text rows are added.
					if (index == count) break;
				}
			}
			else
				Toast.makeText(fragment.getActivity(), com.om.apphabits.R.string.package_loading_error, Toast.LENGTH_SHORT).show();

			((MainActivity) fragment.getActivity()).updateProgress(false);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		((MainActivity) fragment.getActivity()).updateProgress(true);
	}

}
