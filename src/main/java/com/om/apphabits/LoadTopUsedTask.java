/*
 * Fetches the sorted package list from CloudSync off the main thread and rebuilds StatsFragment's
 * cards. It adds an optional help card, a category card labelled all time, and one card per
 * visible package whose usage ratio is at least 0.05. Progress in MainActivity goes on before the
 * fetch and off after drawing. A null list shows the error label and a toast instead.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

public final class LoadTopUsedTask extends AsyncTask
{
	final StatsFragment fragment;
	/**
	 * Set in doInBackground and read in onPostExecute; doInBackground always returns true.
	 */
	ArrayList topUsed;

	public LoadTopUsedTask(StatsFragment statsFragment)
	{
		fragment = statsFragment;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		topUsed = CloudSync.getInstance().getSortedPackages();
		return true;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		if (fragment.getView() != null)
		{
			// read preferences
			boolean cardsOpen = !fragment.getActivity().getApplicationContext().getSharedPreferences(fragment.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS).getBoolean("setting_cards_closed", true);

			fragment.loadingText.clearAnimation();
			fragment.loadingText.setVisibility(View.GONE);
			fragment.cardUI.b();

			if (AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_topused)))
			{
				InfoCard topUsedCard = new InfoCard(fragment.getString(R.string.info_title_topused), fragment.getString(R.string.info_description_topused), fragment.getString(R.string.info_tag_topused), new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
				fragment.cardUI.a(topUsedCard);
			}

			if (topUsed != null)
			{
				com.fima.cardsui.a.d header = new com.fima.cardsui.a.d();
				fragment.cardUI.a(header);

				// The total passed to CategoryCard comes from countSignificant here, not
				// countEnabled as in LoadDateCardsTask.
				final int totalMainUsage = AppUtils.countSignificant(topUsed);
				final double[] usages = AppUtils.sumWeightsPerGroup(topUsed);
				// Counts groups from index 1 on whose summed weight is at least 0.05; the category
				// card appears only if there is one.
				int significant = 0;
				for (int i = 1; i < usages.length; i++)
				{
					if (usages[i] >= 0.05)
						significant += 1;
				}

				if (significant > 0)
				{
					CategoryCard categoryCard = new CategoryCard(fragment.getActivity().getApplicationContext(), "all time", usages, totalMainUsage);
					fragment.cardUI.a(categoryCard);
				}

				com.fima.cardsui.a.d header2 = new com.fima.cardsui.a.d();
				header2.a(fragment.getString(R.string.card01));
				fragment.cardUI.a(header2);

				int cardId = 0;
				for (AppUsageInfo pack : (ArrayList<AppUsageInfo>) topUsed)
				{
					// The negated test keeps ratios of 0.05 and above, and a NaN ratio also passes
					// because the comparison is false.
					if (pack.visible && !(pack.usageRatio < 0.05))
					{
						// Entries after the fifth shown card get a second header with card02 text.
						if (cardId == 5)
						{
							header2 = new com.fima.cardsui.a.d();
							header2.a(fragment.getString(R.string.card02));
							fragment.cardUI.a(header2);
						}

						cardId += 1;
						// The fourth argument is true here and false in LoadDateCardsTask.
						PackageCard card = new PackageCard(cardId, pack, cardsOpen, true, fragment.cardUI);
						fragment.cardUI.a(card);
					}
				}

				fragment.cardUI.a();

				((MainActivity) fragment.getActivity()).updateProgress(false);
			}
			else
			{
				fragment.cardUI.a();

				fragment.loadingText.setVisibility(View.VISIBLE);
				fragment.loadingText.setText(com.om.apphabits.R.string.package_loading_error);
				Toast.makeText(fragment.getActivity(), com.om.apphabits.R.string.package_loading_error, Toast.LENGTH_SHORT).show();
				((MainActivity) fragment.getActivity()).updateProgress(false);
			}
		}
	}

	@Override
	protected final void onPreExecute()
	{
		((MainActivity) fragment.getActivity()).updateProgress(true);
	}
}
