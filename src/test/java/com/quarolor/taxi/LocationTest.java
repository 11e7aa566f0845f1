/*
 * Runs with LookupService shadowing Geocoder, filled with four places before each test. It checks
 * that the application stores and broadcasts geocoded fixes, and that TaxiActivity's hotline text
 * and call button follow the fix's city. It also checks that an order carries the fix received
 * while the activity was resumed.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.quarolor.Utils.BaseAppliction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The application's location, the city hotline, and the position that orders carry. */
@Config(shadows = LookupService.class)
public class LocationTest extends AppHost {

	@Before
	public void places() {
		LookupService.places.clear();
		// The last argument is the prefecture city: only the Kunshan place has one (苏州市).
		LookupService.add(31.2988, 120.5853, "苏州市姑苏区干将西路", "苏州市", null);
		LookupService.add(31.4912, 120.3119, "无锡市梁溪区中山路", "无锡市", null);
		LookupService.add(31.3856, 120.9807, "昆山市玉山镇前进路", "昆山市", "苏州市");
		LookupService.add(39.9042, 116.4074, "北京市东城区长安街", "北京市", null);
	}

	@Test
	public void fixIsGeocodedAndBroadcast() {
		Location last = new Location(LocationManager.GPS_PROVIDER);
		last.setLatitude(31.4912);
		last.setLongitude(120.3119);
		// The city asserted next must come from this last known fix, read during StartActivity's
		// set-up before any update arrives.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		Robolectric.buildActivity(StartActivity.class).setup();
		BaseAppliction application = (BaseAppliction) app;
		assertEquals("无锡市", application.getCity());

		fix(31.3856, 120.9807);
		assertEquals(31.3856, application.getLat(), 1e-9);
		assertEquals(120.9807, application.getLng(), 1e-9);
		assertEquals("昆山市玉山镇前进路", application.getAdr());
		assertEquals("昆山市", application.getCity());
		assertEquals("苏州市", application.getPrefecturecity());
		// Index 1, because the start-up fix is expected to have sent the first broadcast.
		assertEquals("Location", shadowOf(app).getBroadcastIntents().get(1).getAction());
	}

	@Test
	public void hotlineFollowsTheCity() {
		((BaseAppliction) app).startLocation();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		fix(31.4912, 120.3119);
		// Wuxi has its own number; Beijing shows its city name with the number last shown;
		// Kunshan's prefecture city 苏州市 yields the 0512 number.
		assertEquals("无锡市招车热线：0510-80000000", text(taxi, R.id.taxi_phone));
		fix(39.9042, 116.4074);
		assertEquals("北京市招车热线：0510-80000000", text(taxi, R.id.taxi_phone));
		fix(31.3856, 120.9807);
		assertEquals("苏州市招车热线：0512-67776777", text(taxi, R.id.taxi_phone));
	}

	@Test
	public void hotlineButtonCallsTheCityNumber() {
		((BaseAppliction) app).startLocation();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		fix(31.4912, 120.3119);
		taxi.findViewById(R.id.taxi_phone).performClick();
		assertEquals("确认拨打0510-80000000？", message(dialog()));
		confirm();
		Intent call = shadowOf(taxi).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0510-80000000", call.getDataString());
	}

	@Test
	public void orderCarriesTheFixTakenWhileResumed() throws Exception {
		register();
		ActivityController<TaxiActivity> controller = launch(TaxiActivity.class, null);
		fix(31.2988, 120.5853);
		// The Wuxi fix arrives while paused and must not replace the Suzhou fix taken while
		// resumed, whose coordinates the order carries.
		controller.pause();
		fix(31.4912, 120.3119);
		controller.resume();
		controller.get().findViewById(R.id.left_record_text).performClick();
		await(() -> service.count("SetData") == 1);
		assertEquals(31.2988, service.orders.get(PHONE).lat, 1e-6);
		assertEquals(120.5853, service.orders.get(PHONE).lon, 1e-6);
		assertTrue(service.orders.get(PHONE).taxi != null);
	}
}
