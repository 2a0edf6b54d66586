/*
 * Shows one information page in a WebView. The creation override resolves the item from the
 * "item_id" argument through ITEMS_BY_ID. The view-building override then uses the item's
 * numericId to pick the layout, the URL string, the analytics event and the chrome client. Each
 * chrome client mirrors the page's load progress into the host's title and progress bar.
 * InfoDetailActivity requests the progress feature that this relies on.
 */
package com.om.apphabits.activity.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.p;
import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.AppUtils;
import com.om.apphabits.R;

/**
 * A fragment representing a single item detail screen. This fragment is either
 * contained in a {@link InfoListActivity} in two-pane mode (on tablets) or
 * a {@link InfoDetailActivity} on handsets.
 * 
 */
public final class InfoDetailFragment extends Fragment {


	/**
	 * The Info item content.
	 */
	private InfoItem item;
	
	/**
	 * Google Analytics Tracker
	 * 
	 */
	private p tracker = p.a(AppHabitsApplication.getAppContext());

	public InfoDetailFragment() {
	}

	// Builds the web view for the selected information item.
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The contact layout is inflated up front, so a null item or an unmatched id still returns
		// a view, just with no page loaded.
		View rootView = inflater.inflate(R.layout.fragment_info_contact,
				container, false);

		WebView mWebView;
		// The same object is given to whichever chrome client is chosen; the client sets title and
		// progress on it.
		final FragmentActivity activity = getActivity();

		// No Internet Connection
		if (!AppUtils.isNetworkConnected()) {
			Toast.makeText(AppHabitsApplication.getAppContext(),
					R.string.check_internet, Toast.LENGTH_LONG).show();
		}

		// item is null when the argument was missing or its id is not in ITEMS_BY_ID.
		if (item != null) {

			// Values 1 to 5 match the ids in InfoItems; for example, id "3" gives the privacy
			// layout, the privacy event and url_privacy.
			switch (item.numericId) {

			case 1:

				tracker.a(au.a("info", "view", "contact").a());

				// Create the web view
				rootView = inflater.inflate(R.layout.fragment_info_contact,
						container, false);
				mWebView = (WebView) rootView.findViewById(R.id.webView);

				// Turns the progress bar on before loading, so the chrome client's setProgress
				// calls are visible.
				getActivity().getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
				mWebView.setWebChromeClient(new ContactChromeClient(this, activity));

				// The URL is loaded after the chrome client is set, so its first progress
				// callbacks reach the client.
				mWebView.loadUrl(getString(R.string.url_contactus));

				break;

			case 2:

				tracker.a(au.a("info", "view", "tos").a());

				// Create the web view
				rootView = inflater.inflate(R.layout.fragment_info_legal,
						container, false);
				mWebView = (WebView) rootView.findViewById(R.id.webView);

				getActivity().getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
				mWebView.setWebChromeClient(new LegalChromeClient(this, activity));

				mWebView.loadUrl(getString(R.string.url_tos));

				break;

			case 3:

				tracker.a(au.a("info", "view", "privacy").a());

				// Create the web view
				rootView = inflater.inflate(R.layout.fragment_info_privacy,
						container, false);
				mWebView = (WebView) rootView.findViewById(R.id.webView);

				getActivity().getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
				mWebView.setWebChromeClient(new PrivacyChromeClient(this, activity));

				mWebView.loadUrl(getString(R.string.url_privacy));

				break;

			case 4:

				tracker.a(au.a("info", "view", "open_source").a());

				// Create the web view
				rootView = inflater.inflate(R.layout.fragment_info_open,
						container, false);
				mWebView = (WebView) rootView.findViewById(R.id.webView);

				getActivity().getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
				mWebView.setWebChromeClient(new OpenSourceChromeClient(this, activity));

				mWebView.loadUrl(getString(R.string.url_opensource));

				break;

			case 5:

				tracker.a(au.a("info", "view", "change_log").a());

				// Create the web view
				rootView = inflater.inflate(R.layout.fragment_info_change_log,
						container, false);
				mWebView = (WebView) rootView.findViewById(R.id.webView);

				getActivity().getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
				mWebView.setWebChromeClient(new ChangeLogChromeClient(this, activity));

				mWebView.loadUrl(getString(R.string.url_changelog));

				break;
			}
		}

		// This is the view from the matched case, or the default contact layout when nothing
		// matched.
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The lookup below runs only when the argument key is present; otherwise item stays null.
		super.onCreate(savedInstanceState);

		// Load the items content .
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			item = (InfoItem) InfoItems.ITEMS_BY_ID.get(getArguments()
					.getString(ARG_ITEM_ID));
		}
	}

    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
}
