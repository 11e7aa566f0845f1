/*
 * Tests the ride history. Records go straight into TaxiData and are then read back in two places:
 * TaxiActivity's sliding drawer and setting_history. The drawer shows the two newest plus a more
 * button, and the history screen lists all with per-row delete and clear-all. Rows are read from
 * the adapter's maps by "num". Deletes press the row's button and then the dialog's positive
 * button, and the database contents are checked afterwards.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.quarolor.taxi.db.TaxiData;
import com.quarolor.taxi.db.TaxiRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The history of rides: the main screen's drawer and the history screen. */
public class HistoryTest extends AppHost {

	/**
	 * Inserted in argument order with the same day and name, so the last plate given is the
	 * newest.
	 */
	private void records(String... plates) {
		for (String plate : plates) {
			TaxiRecord record = new TaxiRecord();
			record.setNum(plate);
			record.setDay("2012-05-01 08:00:00");
			record.setName("张师傅");
			new TaxiData(app).createisert(record);
		}
	}

	/**
	 * Plates in getAllRecords order, which the tests expect newest first.
	 */
	private List<String> stored() {
		List<String> plates = new ArrayList<String>();
		for (TaxiRecord record : new TaxiData(app).getAllRecords()) {
			plates.add(record.getNum());
		}
		return plates;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	private static String row(Activity activity, int position) {
		return ((java.util.Map<?, ?>) list(activity).getAdapter().getItem(position)).get("num").toString();
	}

	/** The row's delete button, then 是. */
	private static void delete(Activity activity, int position) {
		ListView list = list(activity);
		// Builds a fresh row view from the adapter and clicks its delete button; the resulting
		// question is what confirm answers.
		list.getAdapter().getView(position, null, list).findViewById(R.id.delete_state).performClick();
		confirm();
	}

	private TaxiActivity openDrawer() {
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		((SlidingDrawer) taxi.findViewById(R.id.slidingDrawer)).open();
		return taxi;
	}

	/** The text stands out from the drawer's background. */
	private static void readable(TaxiActivity taxi, TextView text) {
		// The cast requires the drawer content's background to be a plain color; luminance runs 0
		// to 1, so black text on white (difference 1.0) passes.
		int back = ((ColorDrawable) taxi.findViewById(R.id.content).getBackground()).getColor();
		assertTrue(Math.abs(Color.luminance(back) - Color.luminance(text.getCurrentTextColor())) > 0.5);
	}

	@Test
	public void drawerListsTwoNewestThenMore() {
		// Launched before any record exists, so the empty-history text must show and be readable.
		TaxiActivity empty = openDrawer();
		assertTrue(shown(empty, R.id.taxi_no));
		readable(empty, (TextView) empty.findViewById(R.id.taxi_no));

		records("A", "B", "C");
		// A new launch reads the three records; C, the newest, is first.
		TaxiActivity taxi = openDrawer();
		assertFalse(shown(taxi, R.id.taxi_no));
		assertEquals(2, list(taxi).getAdapter().getCount());
		assertEquals("C", row(taxi, 0));
		readable(taxi, (TextView) list(taxi).getAdapter().getView(0, null, list(taxi)).findViewById(R.id.taxi_listdelete_text1));
		// More lists all three records and hides itself.
		taxi.findViewById(R.id.more_button).performClick();
		assertEquals(3, list(taxi).getAdapter().getCount());
		assertFalse(shown(taxi, R.id.more_button));
	}

	@Test
	public void drawerDeletesTheRecordItsRowShows() {
		records("A", "B", "C");
		// A systime a minute ahead marks an order window as still open; the drawer then leaves out
		// C and shows only B. Deleting that row must remove B, not the record at the same position
		// of the full list, which is C.
		app.getSharedPreferences("taxirecord", Context.MODE_PRIVATE).edit()
				.putLong("systime", System.currentTimeMillis() + 60000).commit();
		TaxiActivity taxi = openDrawer();
		assertEquals("B", row(taxi, 0));
		delete(taxi, 0);
		assertEquals(List.of("C", "A"), stored());
		assertEquals(0, list(taxi).getAdapter().getCount());
	}

	@Test
	public void historyScreenListsDeletesAndClears() {
		records("A", "B", "C");
		setting_history history = launch(setting_history.class, null).get();
		// The history screen lists every record, newest first.
		assertEquals("C", row(history, 0));
		assertEquals(3, list(history).getAdapter().getCount());

		// Deleting row 1 (B) moves A up into row 1.
		delete(history, 1);
		assertEquals(List.of("C", "A"), stored());
		assertEquals("A", row(history, 1));

		// Clearing needs no confirm: the click alone empties the database and swaps the list for
		// the empty-history text.
		history.findViewById(R.id.setting_delete).performClick();
		assertTrue(stored().isEmpty());
		assertTrue(shown(history, R.id.history_text));
		assertFalse(shown(history, R.id.listview));
	}
}
