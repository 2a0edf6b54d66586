/*
 * Runs from the splash screen. Before starting it asks GeoLocationManager for a location, then
 * decides off the UI thread whether a login is needed, and 600 ms after finishing hands over to
 * LoginLauncher for 0 or MainLauncher otherwise.
 */
package com.om.apphabits;

import android.os.AsyncTask;
import android.os.Handler;

import com.parse.ParseException;
import com.parse.fk;
import com.parse.ml;
import com.parse.ParseUser;

final class SplashTask extends AsyncTask<Void, Void, Integer> {
	final SplashScreen screen;
	
	SplashTask(SplashScreen activity) {
		screen = activity;
	}
	
	@Override
	protected final Integer doInBackground(Void... params) {
		return checkLogin();
		
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		GeoLocationManager gmanager = GeoLocationManager.getInstance();
		gmanager.requestLocation(screen);     				
	}

	@Override
	protected final void onPostExecute(Integer loginSuccessful) {	
		super.onPostExecute(loginSuccessful);
		// The Handler is created here on the UI thread, so both launchers run there.
		if (loginSuccessful == 0) {
			// start login
			new Handler().postDelayed(new LoginLauncher(this), 600);
		}
		else {
			// start main ui
			new Handler().postDelayed(new MainLauncher(this), 600);
		}		
				
	}
	
	private Integer checkLogin() {
		ParseUser user = ParseUser.getCurrentUser();
		Integer success = 1;
		if(user == null) {
			
			success = 0;					
			
		} else {
			
			// refresh the user while the e-mail is not verified
			try {
				if (!user.k("emailVerified")) user.D();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// only an anonymous user without linked accounts has to log in
			if (!com.parse.er.a(user) || fk.a(user) || ml.a(user)) {				
				success = 1;
			} else {
				success = 0;
				 
			}						
		}
		return success;
	}
	
	
	
}
