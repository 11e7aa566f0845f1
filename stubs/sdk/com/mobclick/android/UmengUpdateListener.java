/* Stand-in for the analytics and update SDK, which cannot be had here: only what the app calls. */
package com.mobclick.android;

public interface UmengUpdateListener {
	void onUpdateReturned(int status);
}
