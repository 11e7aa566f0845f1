/*
 * Drives ordering end to end against the TaxiService. It covers registration through a shake and
 * the login screen, the usage report at start, and shakes that query taxi status. It also covers
 * the order buttons that post SetData and offer a call, the answer query after the call ends, and
 * the lock kept in the "taxirecord" preferences. Results are read from the service's received
 * parameters, orders and fleet, and from the screen, toasts, preferences and TaxiData.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.quarolor.Utils.BaseAppliction;
import com.quarolor.taxi.db.TaxiData;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiService;

/** Registration, the shake, the order and the answer, through the taxi service stand-in. */
public class OrderingTest extends AppHost {
	/**
	 * A fix the tests expect to lie near the service's taxis; shakeFarFromTaxisShowsNoCar moves to
	 * 39.9, 116.4 to find none.
	 */
	private static final double LAT = 31.2988, LON = 120.5853;

	private TaxiActivity registeredWithFix() {
		register();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		fix(LAT, LON);
		return taxi;
	}

	/** The shake animation, run to its end, which sends the request. */
	private void shakeToEnd(TaxiActivity taxi) {
		shake();
		// The three shake animations are ended in turn; the end of the last one sends the status
		// request.
		endAnimation(taxi.findViewById(R.id.up_shake_linear));
		endAnimation(taxi.findViewById(R.id.car_move_image));
		endAnimation(taxi.findViewById(R.id.down_shake_linear));
	}

	private void afterCall() {
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		// Off-hook then idle acts out a call that starts and ends, which triggers the query for
		// the answering taxi.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
	}

	@Test
	public void registrationChecksAndPostsTheUser() throws Exception {
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		// Without a stored phone, a shake opens the login screen instead of ordering.
		shake();
		Intent intent = shadowOf(taxi).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), intent.getComponent().getClassName());
		final loginActivity login = launch(loginActivity.class, intent).get();

		login.findViewById(R.id.signin_button_login).performClick();
		// An empty name is rejected before the phone is checked.
		assertEquals("请输入正确的姓名", message(dialog()));
		((EditText) login.findViewById(R.id.name_edit_login)).setText("张三");
		((EditText) login.findViewById(R.id.phone_edit_login)).setText("1380000000");
		login.findViewById(R.id.signin_button_login).performClick();
		assertEquals("请输入正确的手机号码", message(dialog()));
		assertEquals(0, service.count("postUserMessage"));

		((EditText) login.findViewById(R.id.phone_edit_login)).setText(PHONE);
		login.findViewById(R.id.signin_button_login).performClick();
		await(() -> login.isFinishing());
		assertEquals(PHONE, app.getSharedPreferences("users", Context.MODE_PRIVATE).getString("phone", null));
		// received maps each request name to the list of parameter maps it got.
		assertEquals(PHONE, service.received.get("postUserMessage").get(0).get("userTel"));
		assertEquals("张三", service.received.get("postUserMessage").get(0).get("userFirstName"));
	}

	@Test
	public void startReportsUsage() throws Exception {
		((BaseAppliction) app).startLocation();
		fix(LAT, LON);
		launch(TaxiActivity.class, null);
		// Start-up posts useSoftRecord with the device id and the fix's latitude.
		await(() -> service.count("useSoftRecord") == 1);
		assertEquals(DEVICE_ID, service.received.get("useSoftRecord").get(0).get("deviceID"));
		assertEquals(LAT, Double.parseDouble(service.received.get("useSoftRecord").get(0).get("Lat")), 1e-9);
	}

	@Test
	public void shakeShowsTheFreeTypes() throws Exception {
		final TaxiActivity taxi = registeredWithFix();
		shakeToEnd(taxi);
		await(() -> shown(taxi, R.id.left_record_linear));
		assertTrue(shown(taxi, R.id.ringht_record_linear));
		assertEquals("请选择出租车类型，并点击相应按钮直接和司机进行通话", text(taxi, R.id.taxi_prompt));
		assertTrue(playing(taxi, "match"));
		// A match plays the "match" sound and vibrates for 1000 ms.
		assertEquals(1000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

		for (TaxiService.Taxi car : service.fleet) {
			// Only type "1" taxis stay free, so only the right button should show.
			car.busy = !car.type.equals("1");
		}
		shakeToEnd(taxi);
		await(() -> shown(taxi, R.id.ringht_record_linear));
		assertFalse(shown(taxi, R.id.left_record_linear));
		assertEquals("点击按钮拨打电话和司机进行通话", text(taxi, R.id.taxi_prompt));
	}

	@Test
	public void shakeFarFromTaxisShowsNoCar() throws Exception {
		final TaxiActivity taxi = registeredWithFix();
		// Far from every taxi: the no-car message shows and "nomatch" plays.
		fix(39.9, 116.4);
		shakeToEnd(taxi);
		await(() -> shown(taxi, R.id.taxi_no_message));
		assertFalse(shown(taxi, R.id.left_record_linear) || shown(taxi, R.id.ringht_record_linear));
		assertTrue(playing(taxi, "nomatch"));
	}

	@Test
	public void shakeWithoutFixSendsNothing() throws Exception {
		register();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		shakeToEnd(taxi);
		assertEquals("获取经纬度失败", ShadowToast.getTextOfLatestToast());
		// Waits in case a request was sent, then checks that none arrived.
		settle();
		assertEquals(0, service.count("QueryTaxiStatus"));
	}

	@Test
	public void orderOpensTheCallDialog() throws Exception {
		final TaxiActivity taxi = registeredWithFix();
		taxi.findViewById(R.id.left_record_text).performClick();
		await(() -> service.count("SetData") == 1 && dialog() != null);
		assertEquals("确认拨打051267776777,7？", message(dialog()));
		// The left button orders type "0".
		assertEquals("0", service.orders.get(PHONE).type);
		confirm();
		Intent call = shadowOf(taxi).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:051267776777,7", call.getDataString());
	}

	@Test
	public void orderWithoutReplyShowsBusy() throws Exception {
		TaxiActivity taxi = registeredWithFix();
		// With the server down the POST fails, which must produce the busy toast.
		service.stop();
		taxi.findViewById(R.id.right_record_text).performClick();
		await(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void answerAfterCallLocksOrderingAndOpensMap() throws Exception {
		final TaxiActivity taxi = registeredWithFix();
		taxi.findViewById(R.id.left_record_text).performClick();
		await(() -> dialog() != null);
		// The taxi the service assigned to this phone's order, whose card and driver the answer
		// must show.
		TaxiService.Taxi car = service.orders.get(PHONE).taxi;

		// The call's end queries the answer: car_state fills, both buttons lock, and the record is
		// stored. taxirecord gets the card and a future systime, TaxiMap opens with the card, and
		// getTaxiRecord is posted.
		afterCall();
		await(() -> shown(taxi, R.id.car_state));
		assertEquals(car.card, text(taxi, R.id.taxi_listcar_text1));
		assertEquals(car.driver, text(taxi, R.id.taxi_listcar_text3));
		assertFalse(taxi.findViewById(R.id.left_record_text).isClickable());
		assertFalse(taxi.findViewById(R.id.right_record_text).isClickable());
		assertEquals(car.card, new TaxiData(app).getAllRecords().get(0).getNum());
		SharedPreferences record = app.getSharedPreferences("taxirecord", Context.MODE_PRIVATE);
		assertEquals(car.card, record.getString("card", null));
		assertTrue(record.getLong("systime", 0) > System.currentTimeMillis());
		Intent map = shadowOf(taxi).getNextStartedActivity();
		assertEquals(TaxiMap.class.getName(), map.getComponent().getClassName());
		assertEquals(car.card, map.getStringExtra("TaxiCard"));
		await(() -> service.count("getTaxiRecord") == 1);
	}

	@Test
	public void noAnswerLeavesScreenAndAsksAgainOnNextStart() throws Exception {
		register();
		ActivityController<TaxiActivity> controller = launch(TaxiActivity.class, null);
		controller.pause();
		// The call ends while paused, so the query waits for resume; no order exists, so no answer
		// comes and "success" is stored as "0".
		afterCall();
		controller.resume();
		await(() -> service.count("QueryAnswerTaxi") == 1);
		settle();
		assertFalse(shown(controller.get(), R.id.car_state));
		assertEquals("0", app.getSharedPreferences("taxirecord", Context.MODE_PRIVATE).getString("success", null));

		// A fresh start asks again because the last answer was not a success.
		launch(TaxiActivity.class, null);
		await(() -> service.count("QueryAnswerTaxi") == 2);
	}

	@Test
	public void orderWindowRestoresThenUnlocks() throws Exception {
		// A window that ends 1 s from now, with a card: start-up restores car_state and the lock,
		// and await sees both cleared once it passes.
		app.getSharedPreferences("taxirecord", Context.MODE_PRIVATE).edit()
				.putLong("systime", System.currentTimeMillis() + 1000).putString("card", "苏E·T1001").commit();
		final TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		assertTrue(shown(taxi, R.id.car_state));
		assertEquals("苏E·T1001", text(taxi, R.id.taxi_listcar_text1));
		assertFalse(taxi.findViewById(R.id.left_record_text).isClickable());
		assertEquals("你已经拨打过招车电话,请十分钟后再拨打", text(taxi, R.id.taxi_prompt));

		await(() -> !shown(taxi, R.id.car_state));
		assertTrue(taxi.findViewById(R.id.left_record_text).isClickable());
		assertEquals("请选择出租车类型，并点击相应按钮直接和司机进行通话", text(taxi, R.id.taxi_prompt));
	}

	@Test
	public void offlineSendsNothing() throws Exception {
		// A null active network makes isNetworkAvailable false, so shaking, ordering, the call's
		// end and login must all send nothing.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		TaxiActivity taxi = registeredWithFix();
		shakeToEnd(taxi);
		taxi.findViewById(R.id.left_record_text).performClick();
		afterCall();
		Activity login = launch(loginActivity.class, null).get();
		((EditText) login.findViewById(R.id.name_edit_login)).setText("张三");
		((EditText) login.findViewById(R.id.phone_edit_login)).setText(PHONE);
		login.findViewById(R.id.signin_button_login).performClick();
		settle();
		assertTrue(service.received.isEmpty());
		assertFalse(login.isFinishing());
	}
}
