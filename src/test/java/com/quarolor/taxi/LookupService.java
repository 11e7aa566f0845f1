/*
 * Robolectric shadow of Android's Geocoder, so reverse geocoding answers from a static list of
 * places that tests add, instead of calling a network service.
 */
package com.quarolor.taxi;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stands in for the geocoding service behind Android's Geocoder: the places a test adds. */
@Implements(Geocoder.class)
public class LookupService {
	/**
	 * Static, so every shadowed Geocoder instance shares these places; nothing in this class ever
	 * clears the list.
	 */
	static final List<Address> places = new ArrayList<Address>();

	static void add(double lat, double lon, String line, String city, String prefectureCity) {
		Address address = new Address(Locale.CHINA);
		address.setLatitude(lat);
		address.setLongitude(lon);
		address.setAddressLine(0, line);
		address.setLocality(city);
		address.setSubAdminArea(prefectureCity);
		places.add(address);
	}

	/**
	 * Reports a geocoder as present, so code that checks Geocoder.isPresent() goes on to query it.
	 */
	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double lat, double lon, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		for (Address address : places) {
			// A place matches when both its latitude and its longitude lie within 0.001 degree of
			// the query. For example, a place at 22.543 matches a query at 22.5435. maxResults is
			// ignored, so every match is returned, in the order the places were added.
			if (Math.abs(address.getLatitude() - lat) < 1e-3 && Math.abs(address.getLongitude() - lon) < 1e-3) {
				found.add(address);
			}
		}
		return found;
	}
}
