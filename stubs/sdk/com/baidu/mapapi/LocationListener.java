/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
