/* Stand-in for the social sharing SDK, which cannot be had here: only what the app calls. */
package com.umeng.api.sns;

import android.content.Context;
import android.content.Intent;

/** Hands the text to Android's share screen. */
public class UMSnsService {

	public static void share(Context context, String text, byte[] image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, null));
	}
}
