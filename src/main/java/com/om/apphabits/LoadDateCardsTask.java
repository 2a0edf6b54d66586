/*
 * Loads one day's app-usage entries off the main thread and rebuilds HomeFragment's card list from
 * them. onPreExecute turns progress on in MainActivity. doInBackground fetches the entries for the
 * date string from CloudSync and calls refreshNotification. onPostExecute then runs on the main
 * thread and adds, in order: help cards, channel message cards, a category card and one card per
 * visible package. It then turns progress off. The result travels through the cards field, not the
 * return value, which is always true.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;

public final class LoadDateCardsTask extends AsyncTask
{
	final HomeFragment fragment;
	/**
	 * Written in doInBackground and read in onPostExecute; null sends onPostExecute to the error
	 * branch.
	 */
	ArrayList cards;

	public LoadDateCardsTask(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}

	@Override
	protected final Object doInBackground(Object... values)
	{
		// execute receives a String[], so the varargs array is that same array and element 0 is
		// the yyyyMMdd key.
		String date = ((String[]) values)[0];
		cards = CloudSync.getInstance().getPackagesForDate(date);
		NotificationHelper.getInstance().refreshNotification();
		return true;
	}

	@Override
	protected final void onPreExecute()
	{
		((MainActivity) fragment.getActivity()).updateProgress(true);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// All drawing is skipped when getView() returns null; progress is still turned off while
		// the fragment has its activity.
		if (fragment.getView() != null)
		{
			// read preferences
			boolean cardsOpen = !fragment.getActivity().getApplicationContext().getSharedPreferences(fragment.getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS).getBoolean("setting_cards_closed", true);

			fragment.loadingText.clearAnimation();
			fragment.loadingText.setVisibility(View.GONE);
			fragment.cardUI.b();

			if (AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_welcome)))
			{
				InfoCard welcomeCard = new InfoCard(fragment.getString(R.string.info_title_welcome), fragment.getString(R.string.info_description_welcome), fragment.getString(R.string.info_tag_welcome), new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
				fragment.cardUI.a(welcomeCard);
			}

			if (AppUtils.isOptionEnabled(fragment.getString(R.string.channel_apphabits_news)))
			{
				final String[] message = AppHabitsApplication.getDataManager().getUnreadPush(fragment.getString(R.string.channel_apphabits_news));
				// A channel card is added only when the first message string is non-null and
				// non-empty.
				if ((message[0] != null) && (!message[0].isEmpty()))
				{
					PushCard pushCard = new PushCard(R.string.channel_apphabits_news, fragment.getString(R.string.channel_apphabits_news), message);
					fragment.cardUI.a(pushCard);
				}
			}

			if (AppUtils.isOptionEnabled(fragment.getString(R.string.channel_apphabits_hints)))
			{
				final String[] message = AppHabitsApplication.getDataManager().getUnreadPush(fragment.getString(R.string.channel_apphabits_hints));
				if ((message[0] != null) && (!message[0].isEmpty()))
				{
					PushCard pushCard = new PushCard(R.string.channel_apphabits_hints, fragment.getString(R.string.channel_apphabits_hints), message);
					fragment.cardUI.a(pushCard);
				}
			}
			
			if (cards != null)
			{
				com.fima.cardsui.a.d header = new com.fima.cardsui.a.d();
				fragment.cardUI.a(header);

				final int totalMainUsage = AppUtils.countEnabled(cards);
				final double[] usages = AppUtils.sumWeightsPerGroup(cards);
				int significant = 0;
				// The loop starts at index 1, so group 0 never counts. A group is significant when
				// its summed weight reaches 0.05; for example, weights {0.5, 0.04, 0.3} give
				// significant = 1.
				for (int i = 1; i < usages.length; i++)
				{
					if (usages[i] >= 0.05)
						significant += 1;
				}

				if ((significant > 0) && AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_categories)))
				{
					InfoCard categoriesCard = new InfoCard(fragment.getString(R.string.info_title_categories), fragment.getString(R.string.info_description_categories), fragment.getString(R.string.info_tag_categories), new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
					fragment.cardUI.a(categoriesCard);
				}

				if (significant > 0)
				{
					// The card is labelled with the date the fragment shows for the loaded key.
					CategoryCard categoryCard = new CategoryCard(fragment.getActivity().getApplicationContext(), fragment.dateText.getText().toString(), usages, totalMainUsage);
					fragment.cardUI.a(categoryCard);
				}

				com.fima.cardsui.a.d header2 = new com.fima.cardsui.a.d();
				header2.a(fragment.getString(R.string.card01));
				fragment.cardUI.a(header2);

				if (AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_packages)))
				{
					InfoCard packagesCard = new InfoCard(fragment.getString(R.string.info_title_packages), fragment.getString(R.string.info_description_packages), fragment.getString(R.string.info_tag_packages), new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
					fragment.cardUI.a(packagesCard);
				}

				int cardId = 0;
				// cardId counts only visible entries. When the sixth visible entry arrives, a
				// second header with card02 text is inserted, so the first five sit under card01.
				for (AppUsageInfo pack : (ArrayList<AppUsageInfo>) cards)
				{
					if (pack.visible)
					{
						if (cardId == 5)
						{
							header2 = new com.fima.cardsui.a.d();
							header2.a(fragment.getString(R.string.card02));
							fragment.cardUI.a(header2);
						}

						cardId += 1;
						PackageCard card = new PackageCard(cardId, pack, cardsOpen, false, fragment.cardUI);
						fragment.cardUI.a(card);
					}
				}

				// a() runs once, after every card is added, on both branches.
				fragment.cardUI.a();

				((MainActivity) fragment.getActivity()).updateProgress(false);
			}
			else
			{
				// Error branch: shows the error text in the loading label and as a toast.
				fragment.cardUI.a();

				fragment.loadingText.setVisibility(View.VISIBLE);
				fragment.loadingText.setText(com.om.apphabits.R.string.package_loading_error);
				Toast.makeText(fragment.getActivity(), com.om.apphabits.R.string.package_loading_error, Toast.LENGTH_SHORT).show();
				((MainActivity) fragment.getActivity()).updateProgress(false);
			}
		}
		else if (fragment.getActivity() != null)
		{
			((MainActivity) fragment.getActivity()).updateProgress(false);
		}
	}

}
