package com.quarolor.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * The user's profile and the city hotline, shared by the screens.
 */
public class ExchangDeal {
	public static String taxi_phone = null;
	public static String taxi_name = null;
	public static String taxi_sex = null;
	public static String taxi_age = null;
	public static String taxi_tel = null;
	// 1: no phone stored yet, a shake opens the login screen; 2: registered
	public static int TaxiTrade_Log = 1;

	/**
	 * 震动milliseconds毫秒
	 */
	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
