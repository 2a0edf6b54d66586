/*
 * Shows the information list and routes each selection. In a two-pane layout the detail fragment
 * is placed on this same screen; otherwise InfoDetailActivity is started with the id as an extra.
 * Which mode applies is decided in onCreate, by whether the inflated layout contains
 * info_detail_container. Selections arrive through InfoListCallbacks, which InfoListFragment
 * requires its host to implement. Up here simply finishes the activity, while the detail screen
 * builds an explicit intent back to this list.
 */
package com.om.apphabits.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.p;
import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.R;

/**
 * An activity representing a list of Informations. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link InfoDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link InfoListFragment} and the item details (if present) is a
 * {@link InfoDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link InfoListCallbacks} interface to listen
 * for item selections.
 * 
 * 
 */
public class InfoListActivity extends AppCompatActivity implements
		InfoListCallbacks {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a
	 * tablet device.
	 */
	private boolean twoPane;

	/**
	 * Google Analytics Tracker
	 * 
	 */
	private p tracker = p.a(AppHabitsApplication.getAppContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_list);

		// twoPane keeps its default false unless this container exists. onCreate runs again when
		// the activity is recreated, so the flag always matches the current layout.
		if (findViewById(R.id.info_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((InfoListFragment) getSupportFragmentManager().findFragmentById(
					R.id.info_list)).setActivateOnItemClick();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	/**
	 * Callback method from {@link InfoListCallbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		// Both branches pass the id under InfoDetailFragment.ARG_ITEM_ID, the key the fragment
		// reads its item from.
		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			// The id is the InfoItem's string id, such as "3", not a list position.
			arguments.putString(InfoDetailFragment.ARG_ITEM_ID, id);
			InfoDetailFragment fragment = new InfoDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.info_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this,
					InfoDetailActivity.class);
			// InfoDetailActivity copies this extra into the fragment's arguments under the same
			// key.
			detailIntent.putExtra(InfoDetailFragment.ARG_ITEM_ID, id);
			startActivity(detailIntent);
		}
	}
	
	   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.empty_menu, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	   
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        switch (item.getItemId()) {
	            case android.R.id.home:

	                // Finishing returns to whatever screen was beneath this one, rather than
	                // building an intent to a parent.
	                finish();
	                return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }


	
	
	@Override
    public void onStart() {
        super.onStart();
        // Paired with the tracker call in onStop.
        tracker.a(this);
    }
	
	@Override
    public void onStop() {
        super.onStop();
        tracker.a();
    }
}
