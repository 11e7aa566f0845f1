/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
}
