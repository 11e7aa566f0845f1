/*
 * Supplies list rows from a list of string maps, showing the "day" and "num" values and using "id"
 * to delete. getView inflates the row layout only when no recycled view is passed in, and caches
 * the view lookups in a ListHold stored as the row's tag. Each row's button opens a confirmation
 * dialog. On confirm, it deletes the stored record through TaxiData and passes the row position to
 * the hosting activity. setItems swaps the backing list without refreshing the list view itself.
 */
package com.quarolor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolor.taxi.R;
import com.quarolor.taxi.TaxiActivity;
import com.quarolor.taxi.db.TaxiData;
import com.quarolor.taxi.setting_history;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class listadapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	List<Map<String, String>> listitem = null;
	Context context = null;
	
	public listadapter(Context context)
	{
		this.context = context;
		listitem = new ArrayList<Map<String,String>>();	
		inflater = LayoutInflater.from(context);
	}
	// set data
	public  void  setItems(List<Map<String,String>> list){
		// Keeps the caller's list object itself, so later changes to that list show up in getCount
		// and getView.
		this.listitem = list;
	}
	// get data count
	public int getCount()
	{
		return listitem.size();	
	}

	@Override
	public Object getItem(int position) 
	{
		
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) 
	{ 
		// The id is just the position, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ListHold hold = null;
			
		if(convertView == null)
		{
			hold = new ListHold();
			convertView = inflater.inflate(R.layout.taxi_listitem_delete, null);
			hold.listImageView = (ImageView)convertView.findViewById(R.id.taxi_listdelete_image);
			hold.listTextView1 = (TextView)convertView.findViewById(R.id.taxi_listdelete_text1);
			hold.listTextView2 = (TextView)convertView.findViewById(R.id.taxi_listdelete_text2);
			hold.listButton = (Button)convertView.findViewById(R.id.delete_state);
			convertView.setTag(hold);
		}
		else
		{
			// A recycled row already carries its ListHold as its tag, so no findViewById calls are
			// repeated.
			hold = (ListHold)convertView.getTag();
		}

		
		hold.listTextView1.setText(listitem.get(position).get("day"));
		hold.listTextView2.setText(listitem.get(position).get("num"));
		// The listener is set again on every bind because a recycled button would otherwise still
		// act on the row it showed before.
		hold.listButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("是否删除该历史记录？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() 
				{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// The position was captured when the row was bound. Long.parseLong
								// throws NumberFormatException if that row's "id" is missing or
								// not a number.
								TaxiData taxidata = new TaxiData(context);
							    taxidata.recorddelete(Long.parseLong(listitem.get(position).get("id")));//delete the stored record this row shows
							    // Any context that is not a TaxiActivity is cast to
							    // setting_history, so the adapter must be created with one of
							    // these two activities.
							    if (context instanceof TaxiActivity) {
							    	((TaxiActivity)context).notifylist(position);
							    } else {
							    	((setting_history)context).notifylist(position);
							    }
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() 
						{
							
							// Choosing "否" only closes the dialog; nothing is deleted or
							// refreshed.
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								
							}
						}).show();				
			}
		});

		return convertView;
	}

}
