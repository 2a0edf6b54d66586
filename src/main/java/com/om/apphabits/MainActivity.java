package com.om.apphabits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.om.apphabits.services.BootScheduler;
import com.om.drawer.DrawerAdapter;
import com.om.drawer.DrawerItem;
import com.parse.ParseException;
import com.parse.fw;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;

/**
 * The main user interface. Sets up the navigation drawer and the pager
 * adapter, whose fragments display the content.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity {

	// Number of fragments (pages) that this activity has
	static int NUM_PAGES = 3;

	// A pager utility
	static MainPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	// Application data manager
	DeviceIdentity identity = DeviceIdentity.getInstance();
	// Initialize Google Analytics
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p
			.a(AppHabitsApplication.getAppContext());

	// ==== NAVIGATION DRAWER ====
	/**
	 * A navigation drawer.
	 */
	DrawerLayout drawerLayout;
	ListView drawerList;
	private String[] navTitles;
	private TypedArray navIcons;
	private ArrayList drawerItems;
	private DrawerAdapter menuAdapter;
	private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

	// ==== STATE ====
	// Title to be used in actionbar
	CharSequence title, originalTitle;
	// A flag to indicate if the progress bar was visible
	boolean progressVisible = false;
	// Number of loaders pending to execute
	int pendingLoads = 0;

	// ==== UI METHODS ==== //

	// Switches the progressbar on/off
	final void updateProgress(final boolean add) {
		// pendingLoads counts outstanding loads. The visibility flips only when the count is zero:
		// before the first add, showing the bar, and after the last removal, hiding it. Each true
		// call must be matched by exactly one false call, or the bar shows the wrong state.
		if (!add) {
			pendingLoads--;
		}
		if (pendingLoads == 0) {
			progressVisible = !progressVisible;
			setProgressBarIndeterminateVisibility(progressVisible);
		}
		if (add) {
			pendingLoads++;
		}
	}

	// ==== Lifecycle Override Methods ==== //

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logout to LoginActivity
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Remove the activities from backstack
			finish();
		}
	}

	// Handles config changing...
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// The drawer toggle is updated so it follows the new configuration.
		drawerToggle.onConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup window features
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// Window features must be requested before super.onCreate and setContentView, or the
		// request fails.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Finalize creation of activity in parent class
		super.onCreate(savedInstanceState);
		// Set content view
		setContentView(R.layout.activity_main);

		// Save current title and set it to action bar
		title = originalTitle = getTitle();

		// Load items from resources for drawer menu
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		// Set the drawer layout and the drawerList
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);

		// Set the header and retrieve its views for data update
		View header = getLayoutInflater().inflate(R.layout.header_drawer_menu, null);
		ImageView profileImage = (ImageView) header.findViewById(R.id.image_profile);
		TextView userName = (TextView) header.findViewById(R.id.text_name);
		TextView userEmail = (TextView) header.findViewById(R.id.text_email);

		profileImage.setOnClickListener(new DrawerProfileImageClickListener(this));

		// Update the header with user info
		ParseUser user = ParseUser.getCurrentUser();
		// Missing name parts become empty, so a user without a surname shows a trailing space.
		String fullName = AppUtils.nullToEmpty(user.f("name")) + " "
				+ AppUtils.nullToEmpty(user.f("surname"));

		userName.setText(fullName);
		userEmail.setText(AppUtils.nullToEmpty(user.f("email")));
		// Get the profile image, and get its date if it exists
		fw parseFile = (fw) user.m("image");

		// One load is counted for the profile image. If there is no image, the load is released at
		// once; otherwise the image callback releases it.
		updateProgress(true);
		if (parseFile != null) {
			// Show progresswheel
			// Get file in background for reuse
			parseFile.a(new ProfileImageLoadCallback(this, profileImage));
		} else {
			profileImage.setImageResource(R.drawable.ic_profile);
			updateProgress(false);
		}

		// Add the header to the drawer list
		drawerList.addHeaderView(header);

		// Add footer after all header views
		View footer = getLayoutInflater().inflate(R.layout.footer_drawer_menu, null);
		TextView appVersion = (TextView) footer.findViewById(R.id.text_version);

		// Try to use app name followed by its version... Worst Case: app name
		try {
			appVersion.setText(getString(R.string.app_name) + " version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appVersion.setText(getString(R.string.app_name));
		}

		drawerList.addFooterView(footer);

		// Add items into drawerItems array
		drawerItems = new ArrayList();
		// Adding nav drawer items to array
		drawerItems.add(new DrawerItem(navTitles[0], navIcons.getResourceId(0, -1)));
		drawerItems.add(new DrawerItem(navTitles[1], navIcons.getResourceId(1, -1)));
		drawerItems.add(new DrawerItem(navTitles[2], navIcons.getResourceId(2, -1)));
		drawerItems.add(new DrawerItem(navTitles[3], navIcons.getResourceId(3, -1)));
		drawerItems.add(new DrawerItem(navTitles[4], navIcons.getResourceId(4, -1)));
		drawerItems.add(new DrawerItem(navTitles[5], navIcons.getResourceId(5, -1)));
		drawerItems.add(new DrawerItem(navTitles[6], navIcons.getResourceId(6, -1)));

		// Recycle the navIcons
		navIcons.recycle();

		// Setting the nav drawer list adapter
		menuAdapter = new DrawerAdapter(getApplicationContext(), drawerItems);
		drawerList.setAdapter(menuAdapter);
		// Enable clickability of app icon
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// App Icon in action bar clicks and toggles nav drawer
		drawerToggle = new NavigationDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);

		// Handle selection of items in navigation drawer
		drawerList.setOnItemClickListener(new MainMenuItemClickListener(this));

		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), getApplicationContext());
		// Instantiate a ViewPager and a PagerAdapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Restore appropriate fragment
		viewPager.setCurrentItem(getIntent().getIntExtra("fragmentNumber", 0));
		// The page-change listener is set after the first setCurrentItem call.
		viewPager.setOnPageChangeListener(pagerAdapter);
		// Set correct title in the pager if on launchpad
		if (getIntent().getIntExtra("fragmentNumber", 0) == 2) {
			setTitle(R.string.launchpad_name);
			getSupportActionBar().setIcon(R.drawable.ic_launcher_launchpad);
		}

		// Start the background scheduling
		BootScheduler.getInstance().start();
		// Get the login type of the user
		String loginMethod = AppUtils.nullToEmpty((String) user.m("login_type"));

		// If the user has NOT verified his/her email and he/she is an AppHabits
		// user
		if (!user.k("emailVerified") && loginMethod.equalsIgnoreCase("apphabits")) {

			// Ask user to verify this email with a dialog, if rejected send
			// verification email
			AlertDialog.Builder emailVerify = new AlertDialog.Builder(this);

			// Typical AlertDialog operations before .create() and .show()
			emailVerify.setIcon(R.drawable.ic_launcher);
			emailVerify.setTitle(R.string.email_verification);
			emailVerify.setMessage(R.string.email_verification_message)
					.setPositiveButton(R.string.ok, new EmailVerificationDialogListener(this))
					.setNegativeButton(R.string.resend_verification_button,
							new ResendVerificationEmailListener(this));

			// Create and then show the dialog to the user
			AlertDialog dialog = emailVerify.create();
			dialog.show();
		}
		// Dialog to inform Lollipop users about app use statistics
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			AlertDialog.Builder lollipopDialog = new AlertDialog.Builder(this);

			// Typical AlertDialog operations before .create() and .show()
			lollipopDialog.setIcon(R.drawable.ic_launcher);
			lollipopDialog.setTitle(R.string.lollipop_dialog_title);
			lollipopDialog.setMessage(R.string.lollipop_dialog_message).setPositiveButton(
					R.string.ok, new LollipopDialogListener(this));

			// Create and then show the dialog to the user
			AlertDialog dialog = lollipopDialog.create();
			dialog.show();
		}

		// Save device information once to AppHabits Parse backend
		SharedPreferences preferences = getSharedPreferences(
				getString(R.string.preferences_name), Context.MODE_MULTI_PROCESS);
		// Only store data if not already stored in AppHabits Parse backend
		boolean storeDeviceInfo = preferences.getBoolean("store_device_data", true);

		// The flag is cleared even when the lookup fails or a record already exists, so device
		// data is sent at most once per install while a user is signed in.
		if (storeDeviceInfo && ParseUser.getCurrentUser().c()) {
			String deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			// Get local DeviceData if any
			ParseQuery query = ParseQuery.getQuery("DeviceData");
			query.whereEqualTo("device_id", deviceId);

			ParseObject deviceData = null;

			try {
				// A failed lookup leaves deviceData null, which leads to creating a new record.
				deviceData = query.b().G();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// If deviceData is null, then it has not been created already
			if (deviceData == null) {
				// Create DeviceData object
				deviceData = new ParseObject("DeviceData");
				// User id number
				deviceData.put("uid", ParseUser.getCurrentUser().getObjectId());
				// Android ID
				deviceData.put("device_id", AppUtils.nullToEmpty(deviceId));
				// Device Constants
				deviceData.put("device_manufacturer",
						AppUtils.nullToEmpty(Build.MANUFACTURER));
				deviceData.put("device_sdk",
						Integer.toString(Build.VERSION.SDK_INT));
				deviceData.put("device_release",
						AppUtils.nullToEmpty(Build.VERSION.RELEASE));
				deviceData.put("device_model",
						AppUtils.nullToEmpty(Build.MODEL));
				deviceData.put("device_device",
						AppUtils.nullToEmpty(Build.DEVICE));
				deviceData.put("device_brand",
						AppUtils.nullToEmpty(Build.BRAND));
				deviceData.put("device_product",
						AppUtils.nullToEmpty(Build.PRODUCT));
				deviceData.put("device_hardware",
						AppUtils.nullToEmpty(Build.HARDWARE));
				deviceData.put("device_tags", AppUtils.nullToEmpty(Build.TAGS));
				// Save the device data
				deviceData.B();
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("store_device_data", false);
			editor.commit();
		}

		// Try to show Rate This App prompt
		rateApp: {
			// The rating prompt is skipped when the Play Store is not installed.
			if (AppUtils.isPlayStoreInstalled()) {
				if (this == null) {
					throw new IllegalStateException("Activity cannot be null");
				}
				b.a.a.a_2 appRate = new b.a.a.a_2(this);
				appRate.b_3 = getString(b.a.a.m.dra_rate_app);
				appRate.f = getSharedPreferences("app_rate_prefs", Context.MODE_PRIVATE);
				appRate.g_3 = appRate.f.edit();
				// With an initial count of 1 and INCREMENTAL mode, every counted launch is a
				// multiple of 1, so the prompt can appear on each counted launch until it is
				// clicked.
				appRate.c = 1;
				appRate.d = b.a.a.n.INCREMENTAL;
				appRate.h = 500;
				if (appRate.j_2) {
					String crashLog = "Last crash: "
							+ (System.currentTimeMillis() - appRate.f.getLong("last_crash", 0L)) / 1000L
							+ " seconds ago";
				}
				// Launches soon after a recorded crash, or with too little monitored time, neither
				// count nor prompt.
				if (System.currentTimeMillis() - appRate.f.getLong("last_crash", 0L) < appRate.k_2) {
					boolean debug = appRate.j_2;
				} else if (appRate.f.getLong("monitor_total", 0L) < appRate.l_2) {
					boolean debug = appRate.j_2;
				} else {
					// Check the network connection when the permission is granted
					Context context = appRate.a;
					boolean connected;
					if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
						NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
						connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
					} else {
						// Without the permission to check, the network is assumed to be connected,
						// so the permission never blocks the prompt.
						connected = true;
					}
					if (!connected) {
						boolean debug = appRate.j_2;
					} else {
						boolean countUpdated;
						// Launches are counted at most once per interval m. Without a new count,
						// the prompt is not considered.
						if (System.currentTimeMillis() - appRate.f.getLong("last_count_update", 0L) < appRate.m) {
							boolean debug = appRate.j_2;
							countUpdated = false;
						} else {
							appRate.g_3.putInt("count", appRate.f.getInt("count", 0) + 1);
							appRate.g_3.putLong("last_count_update", System.currentTimeMillis());
							appRate.b();
							countUpdated = true;
						}
						if (countUpdated) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
								Date installDate = b.a.a.o.a(appRate.a.getPackageManager(),
										appRate.a.getPackageName());
								Date now = new Date();
								// The prompt waits until i_2 milliseconds have passed since
								// install. Before that, the block exits after counting.
								if (now.getTime() - installDate.getTime() < appRate.i_2) {
									if (appRate.j_2) {
										String dateLog = "Date not reached. Time elapsed since installation (in sec.): "
												+ (now.getTime() - installDate.getTime());
									}
									break rateApp;
								}
							}
							// The first time the wait has passed, the count is capped to the
							// initial count so the prompt can show right away.
							if (!appRate.f.getBoolean("elapsed_time", false)) {
								appRate.g_3.putBoolean("elapsed_time", true);
								boolean debug = appRate.j_2;
								if (appRate.f.getInt("count", 5) > appRate.c) {
									boolean debugCount = appRate.j_2;
									appRate.g_3.putInt("count", appRate.c);
								}
								appRate.b();
							}
							if (!appRate.f.getBoolean("clicked", false)) {
								int count = appRate.f.getInt("count", 0);
								if (count == appRate.c) {
									boolean debug = appRate.j_2;
									appRate.a();
								} else if (appRate.d == b.a.a.n.INCREMENTAL && count % appRate.c == 0) {
									boolean debug = appRate.j_2;
									appRate.a();
								} else {
									if (appRate.d == b.a.a.n.EXPONENTIAL && count % appRate.c == 0) {
										int ratio = count / appRate.c;
										// Show only when the ratio is a power of two
										if ((ratio & ratio - 1) == 0) {
											boolean debug = appRate.j_2;
											appRate.a();
											break rateApp;
										}
									}
									if (appRate.j_2) {
										String countLog = "Nothing to show. initialLaunchCount: " + appRate.c
												+ " - Current count: " + count;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Handles hardware key presses.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the Back key or Home key was pressed...
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// ...close the activity.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Handles the app icon in the action bar being pressed.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Open the user's profile
		if (item.getItemId() == R.id.menu_mevs) {
			tracker.a(com.google.analytics.tracking.android.au.a("main", "menu", "me_vs_others").a());
			Intent profileIntent = new Intent(this, MyProfileActivity.class);
			startActivity(profileIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onResume() {
		super.onResume();

		GeoLocationManager.getInstance().requestLocation(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.a();
		// Widgets are refreshed each time the screen leaves view, so they show data changed in
		// this session.
		AppUtils.refreshWidgets(this);
	}

	@Override
	public void setTitle(final CharSequence title) {
		// The title is stored before it is shown in the action bar, so the current title is always
		// available.
		this.title = title;
		getSupportActionBar().setTitle(title);
	}

}
