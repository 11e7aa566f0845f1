/*
 * Shows the saved taxi records newest first in a list, or a placeholder text when there are none,
 * and lets the user clear all records. Records are loaded once in onCreate through TaxiData into a
 * list of maps that the adapter displays, and notifylist drops a single entry from that list.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolor.adapter.listadapter;
import com.quarolor.taxi.db.TaxiData;
import com.quarolor.taxi.db.TaxiRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class setting_history extends Activity {
	private ListView listview;
	private Button button;
	private TextView text;
	private listadapter adapter;
	List<Map<String, String>> listdata;
	TaxiData taxidata;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_history);
		listdata = new ArrayList<Map<String, String>>();
		listview = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.history_text);
		button = (Button) findViewById(R.id.setting_back);
		Button button2=(Button)findViewById(R.id.setting_delete);
		adapter = new listadapter(this);
		listview.setAdapter(adapter);
		taxidata = new TaxiData(this);
		getallData();
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing deletes every row in the database and hides the list, while listdata
				// and the adapter keep their entries.
				taxidata.deletedata();
				listview.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			}
		});
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getallData() {
		List<TaxiRecord> records = taxidata.getAllRecords();
		// Only a non-empty result swaps the list in for the text; otherwise the layout's initial
		// visibility stays as it is.
		if (records.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		}
		for (int i = 0; i < records.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("day", records.get(i).getDay());
			map.put("num", records.get(i).getNum());
			// The numeric id is stored as a string, so record 7 becomes "7".
			map.put("id", records.get(i).get_id() + "");
			listdata.add(map);
		}
		adapter.setItems(listdata);
		adapter.notifyDataSetChanged();
		listview.setSelection(0);
	}

	public void notifylist(int position) {
		// position is an index into listdata, and a value outside its range throws
		// IndexOutOfBoundsException.
		listdata.remove(position);
		adapter.setItems(listdata);
		adapter.notifyDataSetChanged();
	}
}
