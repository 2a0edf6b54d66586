package com.om.apphabits;

final class GeoRequestRunnable implements Runnable {
	final GeoLocationManager manager;

	GeoRequestRunnable(GeoLocationManager manager0) {
		this.manager = manager0;
	}

	@Override
	public final void run() {
		String[] postLinks = new String[1];
		postLinks[0] = System.getProperty("apphabits.geo.url", "http://www.telize.com/geoip");
		// Loading data from an async thread, doesn't block the UI.
		new GeoLookupTask(manager).execute(postLinks);
	}
}
