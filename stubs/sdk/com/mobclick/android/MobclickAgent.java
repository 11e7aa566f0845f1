/* Stand-in for the analytics and update SDK, which cannot be had here: only what the app calls. */
package com.mobclick.android;

import android.content.Context;

/** Reports nothing, and finds no update: the listener is never called. */
public class MobclickAgent {
	public static boolean updateAutoPopup = true;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static boolean isDownloadingAPK() {
		return false;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}
}
