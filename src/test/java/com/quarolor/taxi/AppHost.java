/*
 * Base class for the Robolectric tests. Before each test it grants permissions, sets a device id,
 * adds an accelerometer and gives every media source a 200 ms length. It also resets ExchangDeal's
 * static profile and starts a TaxiService from stubs/server, storing its URL in the taxi.server
 * property that TaxiRestClient reads. After each test it destroys launched activities, drains the
 * main looper and stops the service. The helpers feed input (fix, shake, endAnimation) and wait
 * for other threads (await, settle). They also read views, media players and dialogs.
 */
package com.quarolor.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.quarolor.Utils.ExchangDeal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import taxiservice.TaxiService;

/**
 * The app's host under Robolectric: permissions, a device id, an accelerometer, sounds, and the
 * taxi service stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected static final String DEVICE_ID = "860000000000001";
	/**
	 * The number register stores and the tests expect the service to receive as userTel and as the
	 * orders key.
	 */
	protected static final String PHONE = "13800000000";
	protected Application app;
	protected TaxiService service;
	private Sensor accelerometer;
	/**
	 * Every controller launch creates, so teardown can destroy activities the test left running.
	 */
	private final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		// MediaInfo(200, 0): each source lasts 200 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
		// These statics outlive a test in the same JVM, so each test starts unregistered:
		// TaxiTrade_Log 1 makes a shake open the login screen.
		ExchangDeal.taxi_phone = ExchangDeal.taxi_name = ExchangDeal.taxi_sex = ExchangDeal.taxi_age = null;
		ExchangDeal.taxi_tel = null;
		ExchangDeal.TaxiTrade_Log = 1;
		service = new TaxiService(new File("stubs/server"));
		// start(0) takes any free port and returns it; the property is set before any activity
		// launches, and TaxiRestClient.url reads it on every call.
		System.setProperty("taxi.server", "http://localhost:" + service.start(0));
	}

	@After
	public void tearDownHost() {
		for (ActivityController<?> controller : launched) {
			// A test may already have destroyed its activity, so only live ones are destroyed
			// here.
			if (!controller.get().isDestroyed()) {
				controller.destroy();
			}
		}
		// Runs whatever destruction posted before the server goes away.
		idle();
		service.stop();
	}

	/** Starts the activity through its whole start-up; the test's end destroys it. */
	protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// fully on screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		launched.add(controller);
		return controller;
	}

	protected void register() {
		// commit writes synchronously, so an activity launched next already sees the registered
		// user in the "users" preferences.
		app.getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString("phone", PHONE)
				.putString("name", "张三").putString("sex", "0").commit();
	}

	/** A GPS fix, as the location provider would give it. */
	protected void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		// Delivers the fix to the listeners registered for GPS; idle then runs the work they post,
		// such as the "Location" broadcast's receivers.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		idle();
	}

	protected void shake() {
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 25, 5, 9.8f }).build());
		idle();
	}

	/** Runs the view's animation to its end, as drawing would. */
	protected static void endAnimation(View view) {
		Animation animation = view.getAnimation();
		Transformation t = new Transformation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		// The first call pins the animation's start time at now; the second falls after offset
		// plus duration, so the animation ends and its end listener runs.
		animation.getTransformation(now, t);
		animation.getTransformation(now + animation.getStartOffset() + animation.getDuration() + 1, t);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a reply from another thread, running what it posts to the main looper. */
	protected static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 10 ms, about 5 s; each round drains the main looper so callbacks
		// that HTTP threads posted get to run.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checked once more because the condition may only turn true during the last round's idle.
		if (!done.call()) {
			throw new AssertionError("timed out");
		}
	}

	/** Lets any request in flight arrive and be answered. */
	protected static void settle() throws Exception {
		// A fixed wait of about 300 ms, for tests that assert that something did not happen.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static boolean playing(Activity activity, String player) {
		// Reads the activity's MediaPlayer field by name through reflection.
		return ((MediaPlayer) ReflectionHelpers.getField(activity, player)).isPlaying();
	}

	/** The latest dialog that asks something: a progress dialog is none. */
	protected static AlertDialog dialog() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so without this check a progress dialog would
		// satisfy await(() -> dialog() != null).
		return latest instanceof ProgressDialog ? null : latest;
	}

	/** Presses the latest dialog's positive button. */
	protected static void confirm() {
		// Requires a question dialog to be showing, or dialog() is null and this throws.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
