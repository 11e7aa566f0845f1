/*
 * Keeps the most recent GPS position for the whole app. startLocation registers the listener, and
 * stopLocation removes it. Each update the listener receives goes through setLocation, and so does
 * the last known fix that getLocation reads. setLocation stores the coordinates, asks the Geocoder
 * for one address, and then broadcasts. Screens read the result through the getters after that
 * broadcast.
 */
package com.quarolor.Utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.io.IOException;
import java.util.List;

/**
 * Holds the map manager and the last position. Each fix is geocoded into the address, the city
 * and the prefecture-level city, then announced with the broadcast "Location".
 */
public class BaseAppliction extends Application {
	public BMapManager mBMapMan = null;
	// 地图授权Key (placeholder)
	public String mStrKey = "MAP_KEY_PLACEHOLDER";

	/**
	 * The coordinates stay 0.0 and the address stays empty until the first fix; city and
	 * prefecturecity stay null until a geocoder result sets them.
	 */
	private double lat = 0.0;
	private double lng = 0.0;
	private String adr = "";
	private String city = null;
	private String prefecturecity = null;

	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			setLocation(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public static class MyGeneralListener implements MKGeneralListener {
	}

	private LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Zero minimum time and zero minimum distance, so every GPS update the provider delivers
		// reaches setLocation.
		getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}

	/**
	 * 取最近一次的位置
	 */
	public void getLocation() {
		Location location = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// With no GPS fix yet, the last known location is null: the stored values are kept and
		// nothing is broadcast.
		if (location != null) {
			setLocation(location);
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		getLocationManager().removeUpdates(locationListener);
	}

	private void setLocation(Location location) {
		lat = location.getLatitude();
		lng = location.getLongitude();
		try {
			// Asks for at most one address; Geocoder.getFromLocation throws IOException when the
			// lookup service cannot be reached.
			List<Address> list = new Geocoder(this).getFromLocation(lat, lng, 1);
			// If the lookup fails or finds nothing, lat and lng are already updated but the three
			// address fields keep the previous fix's values.
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				adr = address.getAddressLine(0);
				city = address.getLocality();
				prefecturecity = address.getSubAdminArea();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent even when geocoding failed, so listeners always learn the new coordinates.
		sendBroadcast(new Intent("Location"));
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAdr() {
		return adr;
	}

	public String getCity() {
		return city;
	}

	public String getPrefecturecity() {
		return prefecturecity;
	}
}
