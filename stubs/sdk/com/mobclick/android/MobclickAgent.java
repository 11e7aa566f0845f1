/* Stand-in for the analytics and update SDK, which cannot be had here: only what the app calls. */
package com.mobclick.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports nothing, and finds no update: each update request is answered once, later on the main
 * thread, through the listener set at that time, with the status NO_UPDATE.
 */
public class MobclickAgent {
	public static final int NO_UPDATE = 1;
	public static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;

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
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(NO_UPDATE);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}
}
