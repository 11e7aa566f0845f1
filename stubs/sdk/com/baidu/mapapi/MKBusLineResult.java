/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

/** A search result type the app names; the stand-in never gives one. */
public class MKBusLineResult {
}
