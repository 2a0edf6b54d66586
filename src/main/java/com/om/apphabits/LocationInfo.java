package com.om.apphabits;

/**
 * The geo-IP data of the last lookup, filled by GeoLookupTask. The coordinates start empty, never
 * null, because they are compared before they are stored.
 */
final class LocationInfo {
	final GeoLocationManager manager;

	boolean valid;
	String ip;
	String countryCode;
	String countryCode3;
	String country;
	String regionCode;
	String region;
	String city;
	String postalCode;
	String continentCode;
	String latitude = "";
	String longitude = "";
	String dmaCode;
	String areaCode;
	String asn;
	String isp;
	String timezone;

	LocationInfo(GeoLocationManager manager0) {
		this.manager = manager0;
	}
}
