/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/** Reverse geocoding through Android's Geocoder; the other searches are not there. */
public class MKSearch {
	/** Error given to onGetAddrResult when no address is found. */
	public static final int ERROR_NO_RESULT = 100;
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		try {
			List<Address> list = new Geocoder(manager.app).getFromLocation(
					point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
			if (list != null && list.size() > 0) {
				info.strAddr = list.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		listener.onGetAddrResult(info, info.strAddr == null ? ERROR_NO_RESULT : 0);
		return 0;
	}
}
