/*
 * Shows one taxi's position on a Baidu map and keeps it updated until a stored end time. onCreate
 * reads the plate and customer phone from the intent and starts the shared map manager. It then
 * starts a worker thread that sends a position query about every 30 seconds. Each reply is parsed
 * into listlocation, and the main-thread Handler reverse-geocodes its first entry. The geocode
 * callback moves the map to that point and replaces the single marker overlay, which anchors a
 * popup showing the address and plate. onDestroy clears carrun, which stops both the loop and any
 * further map updates.
 */
package com.quarolor.taxi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.quarolor.Utils.AppUtils;
import com.quarolor.Utils.BaseAppliction;
import com.quarolor.Utils.TaxiRestClient;
import com.quarolor.entiy.QueryTaxiLocation;
import com.quarolor.entiy.TaxiLocation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarolor.taxi.xmlpull.PullParseService;

import java.util.ArrayList;
import java.util.List;

public class TaxiMap extends MapActivity {
	/**
	 * MapActivity requires this answer; false reports that no route is shown on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	OverItemT overitem ;
	/**
	 * The popup view and map view are static so that OverItemT and the search callback can reach
	 * them; each onCreate replaces both.
	 */
	static View mPopView = null;
	private BaseAppliction app;
	private  GeoPoint point;
	static MapView mMapView;
	private Location mLocation;
	MyLocationOverlay mLocationOverlay = null;
	LocationListener mLocationListener = null;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private String card;
	private String tel;
	private MKSearch mSearch = null;
	List<TaxiLocation> listlocation = null;
	/**
	 * volatile because the worker thread reads this flag while onDestroy writes it on the main
	 * thread.
	 */
	private volatile boolean carrun = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.taximap);
				Button myLocationBtn = (Button) findViewById(R.id.ui_show_local_bt);
				app = (BaseAppliction)getApplication();
				Intent intent = getIntent();
				card = intent.getStringExtra("TaxiCard");
				tel = intent.getStringExtra("CutsomTel");
				// The map manager lives on the application object and is created only once; later
				// screens reuse it and only call start.
				if (app.mBMapMan == null) {
					app.mBMapMan = new BMapManager(getApplication());
					app.mBMapMan.init(app.mStrKey,
							new BaseAppliction.MyGeneralListener());
				}
				app.mBMapMan.start();
				super.initMapActivity(app.mBMapMan);
				mMapView = (MapView) this.findViewById(R.id.main_mapView);
				// GeoPoint takes microdegrees, so these ints are 31.298861 and 120.585319 degrees;
				// this is only the starting view, before any taxi position arrives.
				point = new  GeoPoint(31298861, 120585319);
				mMapView.getController().setCenter(point);
				mMapView.setBuiltInZoomControls(true);
				mMapView.setDrawOverlayWhenZooming(true);
				mMapView.getController().setZoom(13);
				mLocationOverlay = new MyLocationOverlay(TaxiMap.this,mMapView);
				mMapView.getOverlays().add(mLocationOverlay);
				// Must run before onResume, because onResume registers mLocationListener and would
				// otherwise pass null.
				local();
				myLocationBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
				public void onClick(View v) {
					 // Does nothing until the listener has received a fix. Otherwise it converts
					 // degrees to microdegrees, for example 31.3 × 1E6 = 31300000.
					 if (mLocation != null) {
						 GeoPoint pt = new GeoPoint(
								 (int)(mLocation.getLatitude() * 1E6),
								 (int)(mLocation.getLongitude() * 1E6));
						 mMapView.getController().animateTo(pt);
						 mMapView.getController().setZoom(13);
				        }
				}
			});
				/**
				 * 显示popwindows
				 */
				mPopView = getLayoutInflater().inflate(R.layout.add_pop, null);
				// Added once with no map point and hidden; OverItemT later moves it onto the
				// geocoded point and shows it.
				mMapView.addView(mPopView, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
				mPopView.setVisibility(View.GONE);
				Button back = (Button) findViewById(R.id.taxi_button_back);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {		
						finish();
					}
				}); 
				mSearch = new MKSearch();
				 mSearch.init(app.mBMapMan, new MKSearchListener(){
		
					@Override
					public void onGetAddrResult(MKAddrInfo res, int error) {
						// A non-zero error shows its number in a toast and leaves the current
						// marker and popup unchanged.
						if (error != 0) {
							String str = String.format("错误号：%d", error);
							Toast.makeText(TaxiMap.this, str, Toast.LENGTH_LONG)
									.show();
							return;
						}
						mMapView.getController().animateTo(res.geoPt);
						String strInfo = String.format("纬度：%f 经度：%f\r\n",
								res.geoPt.getLatitudeE6() / 1e6,
								res.geoPt.getLongitudeE6() / 1e6);
						Drawable marker = getResources().getDrawable(
								R.drawable.road_point);
						marker.setBounds(0, 0,
								marker.getIntrinsicWidth(),
								marker.getIntrinsicHeight());
						// The old marker is removed first, so the map never holds more than one
						// taxi marker.
						if(overitem != null){
							mMapView.getOverlays().remove(overitem);
						}
								 overitem= new OverItemT(marker, TaxiMap.this,
								res.geoPt, res.strAddr);
								 mMapView.getOverlays().add(overitem);
					}
		
					@Override
					public void onGetBusDetailResult(MKBusLineResult result,
							int iError) {
		
					}
		
					@Override
					public void onGetDrivingRouteResult(
							MKDrivingRouteResult res, int error) {
		
					}
		
					@Override
					public void onGetPoiResult(MKPoiResult res, int type, int error) {
		
					}
		
					@Override
					public void onGetSuggestionResult(MKSuggestionResult res,
							int error) {
		
					}
		
					@Override
					public void onGetTransitRouteResult(
							MKTransitRouteResult res, int error) {
		
					}
		
					@Override
					public void onGetWalkingRouteResult(
							MKWalkingRouteResult res, int error) {
					}			 
				 });
				 // Started last, after mSearch exists, because replies end in
				 // mSearch.reverseGeocode.
				 new Thread(new CarLocationRunner()).start();
	}

	private void local() {
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Stored even when null, so after a null update the my-location button stops
				// moving the map.
				mLocation = location;
				if (location != null) {	
					GeoPoint point = new GeoPoint(
							(int)(location.getLatitude() * 1E6),
							(int)(location.getLongitude() * 1E6));
					// TAG changes from 0 to 1 on the first non-null fix and then stays 1.
					if (TAG == 0) {
						TAG = 1;
					}
				}
			}	
		};
	}	  
	private int TAG = 0;
	@Override
	protected void onDestroy() {
		carrun = false;
		super.onDestroy();
	}
	@Override
    protected void onPause() {
		
		// Undoes onResume in reverse: location updates, overlay tracking and compass stop, then
		// the shared manager is stopped.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();
		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass();
		app.mBMapMan.start();
		super.onResume();
	}
    private class MyOverlay extends Overlay {
    	private GeoPoint p;
    	private Bitmap point_img;
    	public MyOverlay(Context context ,GeoPoint p) {
    		if (p != null) {
    			this.p = p;
    		}
    		this.p = p;
    	}   	
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			if(p == null){
				
			}
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			// A tap stores the tapped point and copies it into the latitude and longitude fields
			// in degrees, for example 31298861 / 1e6 = 31.298861.
			this.p = p;
			latitude = p.getLatitudeE6() / 1e6;
			longitude = p.getLongitudeE6() / 1e6;
			mapView.invalidate();
			return super.onTap(p, mapView);
		}
	}
    
    private void CarLocation(){
    	QueryTaxiLocation taxilocation = new QueryTaxiLocation();
    	taxilocation.setCustomerTel(tel);
    	taxilocation.setTaxiCard(card);
    	RequestParams params = new RequestParams();
		params.put("UserID", "00000000-0000-0000-0000-000000000000");
		params.put("TaskGuid", "38726e0a-be8d-4937-ae8d-1444424c4e0a");
		// The XML from writeXml is sent without its first 56 characters.
		params.put("XmlTransform", taxilocation.writeXml().substring(56));
    	TaxiRestClient.post("TransformData", params, new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(String response) {
							// The old list is cleared before parsing. If parsing throws,
							// listlocation stays that empty list, or null on the first reply, so
							// onFinish posts nothing.
							if(listlocation != null){
								listlocation.clear();
							}
							// The reply carries the XML escaped. Only &lt; and &gt; are unescaped
							// before parsing.
							String s = response.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
							try {
								listlocation = PullParseService
										.getTaxiLocation(AppUtils.String2InputStream(s));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onStart() {
						}
						@Override
						public void onFailure(Throwable e, String response) {						
						}
						@Override
						public void onFinish() {
							// onFinish also runs after a failure. In that case listlocation still
							// holds the previous reply's entries, so the last known position is
							// sent again.
							if(listlocation != null
									&& listlocation.size() > 0
									&& carrun){
								latitude = listlocation.get(0).getLAT();
								longitude = listlocation.get(0).getLON();
								Message message = new Message();
								message.what = 0;
								myHandler.sendMessage(message);
							}
						}		
    	});
    }
	/**
	 * Created with no Looper argument during activity construction, so handleMessage runs on the
	 * main thread even when the worker thread sends the message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This reads listlocation again rather than the latitude and longitude fields, so
				// a reply that arrives in between decides which point is geocoded.
				GeoPoint pt = new GeoPoint(
						(int) (listlocation.get(0).getLAT() * 1E6),
						(int) (listlocation.get(0).getLON() * 1E6));
				mSearch.reverseGeocode(pt);
				break;
			}
			super.handleMessage(msg);
		}
	};
    
    /*
     * 每30秒查询一次车辆位置，直到保存的截止时间
     */
    
    private class CarLocationRunner implements Runnable {
    	@Override
		public void run() {
    		// A missing systime key gives 0, so the loop condition is false at once and no query
    		// is ever sent.
    		SharedPreferences preferences = getSharedPreferences("taxirecord", 0);
			long time = preferences.getLong("systime", 0);
			int i = 0;
			long systime = System.currentTimeMillis();
    		while( carrun && System.currentTimeMillis() < time && carrun){
    			// With i starting at 0, the first query goes out immediately. Later ones go out
    			// once the clock passes start + 30 s, start + 60 s, and so on; for example, i = 2
    			// waits until 60000 ms after start.
    			if(System.currentTimeMillis() > i * 30 * 1000 + systime){
    				CarLocation();
    				i++;
    				Log.e("i", "iii"+i);
    			}
    		}
    	}
    }
    /**
     * Holds exactly one item, the geocoded point. Its constructor also places and fills the shared
     * popup, so creating this overlay is what shows the address.
     */
    class OverItemT extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		public OverItemT(Drawable marker, Context context,GeoPoint pt,String title) {
			super(boundCenterBottom(marker));
			mGeoList.add(new OverlayItem(pt, title, null));
			// BOTTOM_CENTER on pt anchors the popup's bottom edge at the geocoded point.
			mMapView.updateViewLayout(
					mPopView,
					new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			TextView titelTextView =(TextView)findViewById(R.id.address_map_pop);
	    	// The plate is added only when the intent supplied a non-empty TaxiCard.
	    	if(card!= null && card.length() > 0){
	    		titelTextView.setText( title + " 车牌号：" +card);
	    	}
	    	else{
	    		titelTextView.setText(title);
	    	}
			// populate must run after mGeoList is filled, because that is when ItemizedOverlay
			// reads size and createItem.
			populate();
		}
		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}		
		@Override
		public int size() {
			return mGeoList.size();
		}		
		@Override
		public boolean onSnapToItem(int i, int j, Point point, MapView mapview) {
			Log.e("ItemizedOverlayDemo","enter onSnapToItem()!");
			// Returning false lets a tap near the marker fall through instead of snapping to the
			// item.
			return false;
		}
	}
}
