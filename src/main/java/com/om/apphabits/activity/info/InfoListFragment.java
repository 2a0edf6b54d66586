/*
 * Lists InfoItems.ITEMS and forwards each click, resolved to an item id, to the hosting activity
 * through InfoListCallbacks. The attach override rejects any host that does not implement that
 * interface and stores the host as the listener. The detach override switches back to the no-op
 * listener, so clicks after detach reach no activity. The activated row position is kept across
 * recreation in the saved bundle under "activated_position".
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list fragment representing a list of Infos. This fragment
 * also supports tablet devices by allowing list items to be given an
 * 'activated' state upon selection. This helps indicate which item is
 * currently being viewed in a {@link InfoDetailFragment}.
 * <p>
 * Activities containing this fragment MUST implement the {@link InfoListCallbacks}
 * interface.
 * 
 */
public class InfoListFragment extends ListFragment {

	/**
	 * A dummy implementation of the {@link InfoListCallbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static InfoListCallbacks NO_OP_CALLBACKS = new NoOpInfoListCallbacks();

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private InfoListCallbacks callbacks = NO_OP_CALLBACKS;

	/**
	 * The current activated item position. Only used on tablets.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public InfoListFragment() {
	}

	// Attaches to the hosting activity, which receives the callbacks.
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof InfoListCallbacks)) {
			// Fails fast at attach time, so onItemSelected can later be called without any type
			// check.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (InfoListCallbacks) activity;
	}

	// Sets up the list adapter with the information items.
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter shows each item's toString, which is its title. The activated row layout
		// lets the checked row stand out in two-pane mode.
		setListAdapter(new ArrayAdapter<InfoItem>(getActivity(),
				android.R.layout.simple_list_item_activated_1,
				android.R.id.text1, InfoItems.ITEMS));
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("activated_position")) {
			// INVALID_POSITION clears the check on the current position; any other value checks
			// that row.
			int savedPosition = savedInstanceState.getInt("activated_position");

			if (savedPosition == ListView.INVALID_POSITION)
				getListView().setItemChecked(activatedPosition, false);
			else
				getListView().setItemChecked(savedPosition, true);

			// Keeping the restored value means the save below writes it out again on the next
			// recreation.
			activatedPosition = savedPosition;
		}
	}

	@Override
	public final void onDetach() {
		// The listener goes back to the no-op one so the detached activity is no longer referenced
		// or called.
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = NO_OP_CALLBACKS;
	}

	@Override
	public final void onListItemClick(ListView listView, View view, int position,
			long id) {
		// The click position indexes ITEMS directly, which works because the adapter was built on
		// that same list: position 0 maps to id "1".
		super.onListItemClick(listView, view, position, id);

		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		callbacks.onItemSelected(((InfoItem) InfoItems.ITEMS.get(position)).id);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// When nothing is activated no key is written, so the restore check above finds no key and
		// changes nothing.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position", activatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public final void setActivateOnItemClick() {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

}
