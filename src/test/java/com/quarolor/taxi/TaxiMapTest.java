/*
 * Tests the map of the taxi assigned to an order, with LookupService shadowing address lookup
 * through its shared places list. order() places an order from the main screen, then rewrites the
 * stored systime to decide how long the map may keep querying. openMap() starts the map with a
 * taxi card and the customer's phone. The tests cover the pin, the address pop-up and centring,
 * refreshes on handler messages including a failed lookup, the my-location button, and that no
 * query is sent once the window has passed.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiService;

/** The map of the taxi that answered, polled from the service while the order window is open. */
@Config(shadows = LookupService.class)
public class TaxiMapTest extends AppHost {

	/** Orders through the main screen, so that the service gives this customer a taxi. */
	private TaxiService.Taxi order(long window) throws Exception {
		register();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		fix(31.2988, 120.5853);
		taxi.findViewById(R.id.left_record_text).performClick();
		// The test waits for exactly one SetData call, the order itself, before changing the
		// stored order time.
		await(() -> service.count("SetData") == 1);
		// systime becomes now plus window milliseconds: 60000 leaves a minute of querying, and -1
		// puts the end just in the past.
		app.getSharedPreferences("taxirecord", Context.MODE_PRIVATE).edit()
				.putLong("systime", System.currentTimeMillis() + window).commit();
		return service.orders.get(PHONE).taxi;
	}

	private TaxiMap openMap(String card) {
		Intent intent = new Intent(app, TaxiMap.class).putExtra("TaxiCard", card).putExtra("CutsomTel", PHONE);
		return launch(TaxiMap.class, intent).get();
	}

	@Test
	public void mapPinsTheTaxiAtItsAddress() throws Exception {
		// Clearing the shared list keeps places from another test out of this lookup.
		LookupService.places.clear();
		TaxiService.Taxi car = order(60000);
		LookupService.add(car.lat, car.lon, "苏州市姑苏区人民路", "苏州市", null);
		final TaxiMap map = openMap(car.card);
		MapView mapView = (MapView) map.findViewById(R.id.main_mapView);
		// MapView starts at zoom 12, so 13 shows that TaxiMap set the zoom itself.
		assertEquals(13, mapView.getZoomLevel());

		// The address appears only after a location query, so the test waits for the pop-up to
		// become visible.
		await(() -> map.findViewById(R.id.address_map_pop).getVisibility() == View.VISIBLE);
		assertEquals("苏州市姑苏区人民路 车牌号：" + car.card, text(map, R.id.address_map_pop));
		// Two overlays after the first lookup; the refreshes below must keep the count at two
		// rather than add one each time.
		assertEquals(2, mapView.getOverlays().size());
		// The expected centre is the taxi latitude times 1E6, truncated to int micro-degrees.
		assertEquals((int) (car.lat * 1E6), mapView.getMapCenter().getLatitudeE6());
		assertEquals(1, service.count("QueryTaxiLoaction"));

		LookupService.places.get(0).setAddressLine(0, "苏州市姑苏区观前街");
		// Message 0 followed by idling runs one refresh by hand, so the changed address line must
		// reach the pop-up.
		map.myHandler.sendEmptyMessage(0);
		idle();
		assertEquals("苏州市姑苏区观前街 车牌号：" + car.card, text(map, R.id.address_map_pop));
		assertEquals(2, mapView.getOverlays().size());

		// With no places, MKSearch reports ERROR_NO_RESULT (100). The toast shows that code and
		// the pop-up keeps the last address.
		LookupService.places.clear();
		map.myHandler.sendEmptyMessage(0);
		idle();
		assertEquals("错误号：100", ShadowToast.getTextOfLatestToast());
		assertEquals("苏州市姑苏区观前街 车牌号：" + car.card, text(map, R.id.address_map_pop));
		assertEquals(2, mapView.getOverlays().size());
	}

	@Test
	public void myLocationAndBack() throws Exception {
		TaxiMap map = openMap("苏E·T1001");
		MapView mapView = (MapView) map.findViewById(R.id.main_mapView);
		assertEquals(31298861, mapView.getMapCenter().getLatitudeE6());
		assertEquals(120585319, mapView.getMapCenter().getLongitudeE6());

		// After a new fix, the my-location button must recentre on it. The tolerance of 1 allows
		// for rounding when 31.4912 becomes micro-degrees.
		fix(31.4912, 120.3119);
		map.findViewById(R.id.ui_show_local_bt).performClick();
		GeoPoint center = mapView.getMapCenter();
		assertEquals(31491200, center.getLatitudeE6(), 1);
		assertEquals(120311900, center.getLongitudeE6(), 1);

		map.findViewById(R.id.taxi_button_back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void noPollingOnceTheWindowHasPassed() throws Exception {
		TaxiService.Taxi car = order(-1);
		openMap(car.card);
		// settle() gives the map time to query; because the window is already past, the service
		// must see no location query.
		settle();
		assertEquals(0, service.count("QueryTaxiLoaction"));
	}
}
