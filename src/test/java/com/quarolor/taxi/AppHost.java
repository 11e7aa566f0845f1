package com.quarolor.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.quarolor.Utils.ExchangDeal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

/** The app's host under Robolectric: permissions, an accelerometer and sounds. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected Application app;
	private Sensor accelerometer;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
		ExchangDeal.taxi_phone = ExchangDeal.taxi_name = ExchangDeal.taxi_sex = ExchangDeal.taxi_age = null;
		ExchangDeal.taxi_tel = null;
		ExchangDeal.TaxiTrade_Log = 1;
	}

	@After
	public void tearDownHost() {
		idle();
	}

	protected void shake() {
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 25, 5, 9.8f }).build());
	}

	/** Runs the view's animation to its end, as drawing would. */
	protected static void endAnimation(View view) {
		Animation animation = view.getAnimation();
		Transformation t = new Transformation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		animation.getTransformation(now, t);
		animation.getTransformation(now + animation.getStartOffset() + animation.getDuration() + 1, t);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a reply from another thread, running what it posts to the main looper. */
	protected static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (!done.call()) {
			throw new AssertionError("timed out");
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected Context context() {
		return app;
	}
}
