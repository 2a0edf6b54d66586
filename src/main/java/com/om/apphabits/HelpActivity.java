/*
 * Shows the help page named by url_help in a WebView, with a title-bar progress indicator that
 * HelpChromeClient is handed this activity to drive. It has an up button that closes the screen
 * and tracker calls tied to onStart and onStop.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

public class HelpActivity extends android.support.v7.app.AppCompatActivity {

    private DeviceIdentity identity = DeviceIdentity.getInstance();
    private com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress feature must be requested before content is set, so it comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        WebView webView = (WebView) findViewById(R.id.webView);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        webView.setWebChromeClient(new HelpChromeClient(this, this));
        // The page is loaded even when offline; the check below only warns with a toast.
        webView.loadUrl(getString(R.string.url_help));

        //Check the connection
        if (!AppUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.check_internet, Toast.LENGTH_LONG).show();
        }

        //Load up action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        // The menu resource is empty, so only the home item is handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes this screen rather than opening another one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        tracker.a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop tracker.
        tracker.a();
    }
}
