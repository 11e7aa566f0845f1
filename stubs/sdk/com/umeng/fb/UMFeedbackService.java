/* Stand-in for the feedback SDK, which cannot be had here: only what the app calls. */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

/** Opens Android's send screen for the feedback. */
public class UMFeedbackService {

	public static void setGoBackButtonVisible() {
	}

	public static void openUmengFeedbackSDK(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
		context.startActivity(Intent.createChooser(intent, null));
	}
}
