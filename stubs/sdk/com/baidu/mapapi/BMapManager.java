/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	final Application app;
	private final MapLocationManager locationManager;

	public BMapManager(Application app) {
		this.app = app;
		locationManager = new MapLocationManager(app);
	}

	/** The key is not checked. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MapLocationManager getLocationManager() {
		return locationManager;
	}
}
