/*
 * Drives a shake-to-hail taxi screen. A shake plays a split-panel and car animation, then posts
 * the user's position to the server and shows call buttons for each car type whose status comes
 * back "1". Tapping a button writes a call record and offers to dial; when a call ends, the
 * activity asks the server for the assigned car, stores it in the local history database and opens
 * the map screen. A matched ride locks the call buttons until a deadline kept in the "taxirecord"
 * preferences, and a CarRunner thread posts message 0 to myHandler when that deadline passes. The
 * flags car_state, isfinish, isState and taxisuccess are shared by the UI callbacks, the
 * phone-state listener and that thread, and onResume/onPause register and release the shake
 * sensor, location updates and the location receiver in pairs.
 */
package com.quarolor.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.quarolor.Utils.AbstractActivity;
import com.quarolor.Utils.AppUtils;
import com.quarolor.Utils.BaseAppliction;
import com.quarolor.Utils.ExchangDeal;
import com.quarolor.Utils.TaxiRestClient;
import com.quarolor.adapter.listadapter;
import com.quarolor.entiy.ExternalTaxiRecord;
import com.quarolor.entiy.QueryAnser;
import com.quarolor.entiy.QueryAnswerTaxi;
import com.quarolor.entiy.QueryTaxi;
import com.quarolor.entiy.TaxiStatus;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarolor.taxi.ShakeSensor.OnShakeListener;
import com.quarolor.taxi.db.SQL;
import com.quarolor.taxi.db.TaxiData;
import com.quarolor.taxi.db.TaxiRecord;
import com.quarolor.taxi.xmlpull.PullParseService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaxiActivity extends AbstractActivity {

    // android抖动的 工具
    ShakeSensor mshakesensor = null;

    Context context;// 此类的作用环境

    private static final int DIALOG_YES_NO_OPENGPS = 1;// 启动GPS文本信息的flag
    private static final int DIALOG_YES_NO_CHECKTAXI = 2;// 设置出租车类型选项的flag
    private static final int DIALOG_YES_NO_SURE = 3;// 拨打电话后的确定信息flag
    private static final int DIALOG_YES_NO_QUIT = 4;// 退出信息flag
    private static final int DIALOG_YES_NO_PHONE = 5;// 点击按钮拨打电话信息flag
    private static final int DIALOG_YES_NO_SZPHONE = 6;// 打开手机拨号信息flag
    
    
    /**
     * Set only by the car-type list dialog: select_taxi becomes true and m_select holds the chosen
     * item's index as a string, e.g. "1" for the second entry.
     */
    private boolean select_taxi = false;// 选择出租车类型的变量
    private String m_select = null;// 出租车选择中返回的变量
    /**
     * Set by the phone listener when a call goes off-hook and then back to idle; message 3 or
     * onResume clears it and queries the server for the assigned car.
     */
    private boolean taxisuccess=false;

    private BaseAppliction app;
    /**
     * Written only by the map location listener, so both stay 0.0 until the first fix; setquest
     * and settelquestion refuse to send while either is 0.
     */
    private Double Lat = 0.0;
    private Double Lon = 0.0;
    private LocationListener mLocationListener = null;// 注册百度地图监听事件

    private Button more;// 显示如何获取更多记录的Button
    private TextView taxicard, taxitime, taxiname, no_taxi_text ,inf_text;// 通过车牌号、请求时间和车主来显示订单信息的TextView
    private ImageButton mButton;// 左下角变框图片控件
    private SlidingDrawer mdrawer;// 左下角变框控件
    private ListView listview;// 记录控件
    private listadapter adapter;// 记录适配器

    private Button m_taxi_phone,message_no_car;// 通过Button 来打拨电话
    private LinearLayout linearpar;// 打车过程中的进度条

    private LinearLayout up_linear,rightlinear,leftlinear;// 设置抖动的控件
    private LinearLayout down_linear, carlinear;// carlinear为打开車门动画的控件

    private Button lefttext, righttext;// 选择打车类型的Button
    private TextView prompt_text; // 文本提示控件

    private RelativeLayout car_state_relative;// 点击显示位置信息的控件
    private ImageView line_up, line_down, carimageview;// 打车过程的线和车门的图片
    private List<TaxiStatus> taxistatus = null;// 出租车状态列表
    private List<QueryAnser> querAnser = null;// 车辆应答列表

    private TaxiData taxidata;// 打车记录数据库

    private MediaPlayer media, nomatch, match;// 播放音频的变量
    private MyPhoneStateListener myPhoneStateListener;

    private List<Map<String, String>> listdata = new ArrayList<Map<String, String>>();// 订单数据来源的链表集合

    /**
     * True while a matched ride locks the call buttons. Volatile because CarRunner polls it from
     * its own thread; clearing it, as onDestroy does, ends that loop without posting message 0.
     */
    volatile boolean car_state = false;
    /**
     * Guards against overlapping shakes: it is set when the animation starts and cleared on every
     * outcome of setquest, so one shake produces one request.
     */
    private boolean isfinish = false;// 判断是否需要抖动的变量
    /**
     * Reset to "-1" before each SetData post and overwritten from the reply; onFinish treats "0"
     * and "1" as written and any other value as failure.
     */
    String carsuccess = "-1";// 定义通讯是否成功的变量
    private ProgressDialog progressb = null;// 并行的进度条变量

    /**
     * True between onPause and onResume; while true the phone listener does not post message 3,
     * and the query is left to onResume through taxisuccess.
     */
    private boolean isState = false;// 判断应用是否处于开启、关闭状态,例如,当电话打过去后，在应用已经开启的状态下，是否需要弹出确定对话框
    
    private long sytotlesystem=0;
    
    private int screenwidth;// 屏幕宽度，开门小车动画的距离

    /**
     * Counts carnumquestion retries; each failure below 2 sends again, and the count returns to 0
     * only when a car is matched.
     */
    private int numberrequests=0;//用来记录通讯次数
    
    /**
     * Set when a car query starts and cleared on a match; a failed query retries only while it is
     * true.
     */
    private boolean m_requests=false;//用来判断是否正在请求车位
    

//处理百度地图的广播类	
    private BroadcastReceiver btnreceiver = new BroadcastReceiver() {

		// Each "Location" broadcast posts message 1 when a city is known and message 2 when a
		// prefecture city is known; when both are set, message 2 is handled second, so the hotline
		// label ends up showing the prefecture city's number.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Location")) {
				if (app.getCity()!= null&&app.getCity().length()>0) {
					Message message = new Message();
					message.what=1;
					myHandler.sendMessage(message);
				}
				if (app.getPrefecturecity()!= null&&app.getPrefecturecity().length()>0) {
					Message message = new Message();
					message.what=2;
					myHandler.sendMessage(message);					
				}	

			}

		}
	};
//处理handler消息的类
    Handler myHandler=new Handler()
    {
    	// The handler is built during construction on the main thread, so messages from CarRunner
    	// and the receiver run there and may touch views. A new SQL helper is made for every
    	// message, though only cases 1 and 2 use it.
    	public void handleMessage(Message msg)
    	{  SQL db=new SQL(context);
           switch(msg.what){
           // Posted by CarRunner once the ride deadline passes: unlocks both call buttons,
           // restores their icons and prompt, hides the car panel, clears car_state and reloads
           // the history, which then lists the newest record again.
           case 0:
        	   car_state_relative.setVisibility(View.GONE);
        	   no_taxi_text.setVisibility(View.VISIBLE);
        	   prompt_text.setText("请选择出租车类型，并点击相应按钮直接和司机进行通话");
				lefttext.setClickable(true);
				righttext.setClickable(true);
				lefttext
						.setBackgroundResource(R.drawable.ui_state_phone);
				righttext
						.setBackgroundResource(R.drawable.ui_state_phone);
				car_state = false; 
				getdata();
        	   break;
           case 1: //获取城市地址
        	   // When ExchangDeal.taxi_tel is still null after the lookup, the built-in hotline is
        	   // used so the label and dial dialog always have a number.
        	   db.getTaxiTel(app.getCity());
        	   if (ExchangDeal.taxi_tel == null) {
       			ExchangDeal.taxi_tel = "0512-67776777";
       		}
       	    m_taxi_phone.setText(app.getCity()+"招车热线："+ExchangDeal.taxi_tel);
				break;
           case 2: //获取地级市地址
        	   db.getTaxiTel(app.getPrefecturecity());
        	   if (ExchangDeal.taxi_tel == null) {
        			ExchangDeal.taxi_tel = "0512-67776777";
        		}
			 m_taxi_phone.setText(app.getPrefecturecity()+"招车热线："+ExchangDeal.taxi_tel);
				break;
           // Posted by the phone listener after a call ends while this screen is in front;
           // clearing taxisuccess first stops onResume from sending the same query a second time.
           case 3: //实时刷新拨打电话信息
				taxisuccess=false;
				carnumquestion();
		    	break;
           // Ends a shake with no car: shaking is allowed again, the progress bar is hidden and
           // the no-car message is shown with its sound.
           case 4: //无车时播放提示音
				isfinish=false;
		    	linearpar.setVisibility(View.GONE);
		    	message_no_car.setVisibility(View.VISIBLE);
		    	startplay(nomatch);		    	
				break;

           }
    	super.handleMessage(msg);
    	}
 
    };
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	// Width in pixels; the car animation slides across exactly this distance.
	screenwidth = getWindowManager().getDefaultDisplay().getWidth();
	
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	mdrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
	mButton = (ImageButton) findViewById(R.id.handle);
	listview = (ListView) findViewById(R.id.listview);
	// Has to follow the two lookups above, because the drawer listeners use mdrawer and mButton.
	drawerlistener();

	app = (BaseAppliction) this.getApplication();
	context = this;
	// The map manager lives on the application object, so only the first screen builds and
	// initialises it and later ones reuse it; start() runs here and again in every onResume.
	if (app.mBMapMan == null) {
	    app.mBMapMan = new BMapManager(getApplication());
	    app.mBMapMan.init(app.mStrKey, new BaseAppliction.MyGeneralListener());
	}
	app.mBMapMan.start();

	adapter = new listadapter(this);
	listview.setAdapter(adapter);

	// Only builds the location listener; onResume registers it with the map manager and onPause
	// removes it.
	local();

	up_linear = (LinearLayout) this.findViewById(R.id.up_shake_linear);// 上部分，抖动左右时，移动部分
	down_linear = (LinearLayout) this
		.findViewById(R.id.down_shake_linear);// 下部分，抖动左右时，移动部分
	lefttext = (Button) findViewById(R.id.left_record_text);
	righttext = (Button) findViewById(R.id.right_record_text);

	prompt_text = (TextView) findViewById(R.id.taxi_prompt);

	Button button = (Button) findViewById(R.id.taxi_button_back);// 返回主菜单
	Button set = (Button) findViewById(R.id.go_set);// 设置菜单
	line_up = (ImageView) findViewById(R.id.up_shake_line_image);
	line_down = (ImageView) findViewById(R.id.down_shake_line_image);

	no_taxi_text = (TextView) findViewById(R.id.taxi_no);
	inf_text= (TextView) findViewById(R.id.inf_text);

	set.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(TaxiActivity.this,
			setting.class);
		startActivity(intent);

	    }
	});
	more = (Button) findViewById(R.id.more_button);
	// Replaces the two-record preview with the full history and hides the button, since there is
	// nothing more to load.
	more.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		getallData();
		more.setVisibility(View.GONE);

	    }
	});
	// The label starts with the stored or built-in hotline; a later "Location" broadcast replaces
	// it with the number for the detected city.
	m_taxi_phone = (Button) findViewById(R.id.taxi_phone);
	if (ExchangDeal.taxi_tel == null) {
		ExchangDeal.taxi_tel = "0512-67776777";
	}
    m_taxi_phone.setText("苏州招车热线："+ExchangDeal.taxi_tel);
	m_taxi_phone.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

		removeDialog(DIALOG_YES_NO_SZPHONE);
		showDialog(DIALOG_YES_NO_SZPHONE);

	    }
	});

	taxicard = (TextView) findViewById(R.id.taxi_listcar_text1);
	taxitime = (TextView) findViewById(R.id.taxi_listcar_text2);
	taxiname = (TextView) findViewById(R.id.taxi_listcar_text3);

	car_state_relative = (RelativeLayout) findViewById(R.id.car_state);
	message_no_car =(Button) findViewById(R.id.taxi_no_message);
	message_no_car.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			message_no_car.setVisibility(View.GONE);
		}
	});
	// Opens the map for the car shown in the panel, passing the same two extras as a fresh match
	// does.
	car_state_relative.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(TaxiActivity.this, TaxiMap.class);
		// 将出租车的车牌号传送到地图类中，以做接收之用
		intent.putExtra("TaxiCard", taxicard.getText().toString());
		intent.putExtra("CutsomTel", ExchangDeal.taxi_phone);
		startActivity(intent);

	    }
	});
	leftlinear = (LinearLayout) findViewById(R.id.left_record_linear);
	rightlinear = (LinearLayout) findViewById(R.id.ringht_record_linear);
	linearpar = (LinearLayout) findViewById(R.id.linearprogressbar);
	carimageview = (ImageView) findViewById(R.id.car_move_image);
	carlinear = (LinearLayout) findViewById(R.id.car_linear);

	button.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {

	    }
	});

	lefttext.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		// "0" is the left car-type button and "1" the right one; the value becomes the State field
		// of the written record.
		settelquestion("0");

	    }
	});

	righttext.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		settelquestion("1");

	    }
	});

	mshakesensor = new ShakeSensor(TaxiActivity.this);
	ShakeListion();

	// All three players are released and set to null in onDestroy.
	media = MediaPlayer.create(TaxiActivity.this, R.raw.shake_sound_male);
	openGPSSettings();
	nomatch=MediaPlayer.create(TaxiActivity.this, R.raw.shake_nomatch);
	match=MediaPlayer.create(TaxiActivity.this, R.raw.shake_match);
	
	//创建对电话状态监听
    myPhoneStateListener=new MyPhoneStateListener();
    // Call states are watched from here until onDestroy stops the listener with LISTEN_NONE.
    TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    tm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
   
	taxidata=new TaxiData(this);
	// Reports app use with the device id and a position; the location listener has not fired yet
	// at this point, so recordRequest falls back to the application's stored coordinates.
	recordRequest("useSoftRecord");
	//android版本更新
	update();
	// Needs the views found above; restores a ride lock that is still running from an earlier
	// session.
	setstate();
	// carnumquestion's onFinish writes "success" = "0" whenever a query finishes and saveData
	// writes "1" on a match, so "0" here means the last query ended without a car and it is sent
	// again at launch.
	SharedPreferences sharedPreferences=this.getSharedPreferences("taxirecord", Context.MODE_PRIVATE);	
	String state=sharedPreferences.getString("success", "1");
	if (state.equals("0")) {
		carnumquestion();
	}
	


    }
    /**
     * 设置成功后的手机状态
     */
    public void setstate()
    {
    	// Compares the stored deadline with the current time: a deadline saved at time t as t +
    	// 570000 ms keeps the lock until then, while a missing key (default 0) or a past deadline
    	// leaves the screen unlocked. The driver name is not restored here.
    	SharedPreferences sharedPreferences=this.getSharedPreferences("taxirecord", Context.MODE_PRIVATE);
    	long systime=sharedPreferences.getLong("systime", 0);
    	if (systime>System.currentTimeMillis()) {
			car_state=true;				
			car_state_relative.setVisibility(View.VISIBLE);
			taxicard.setText(sharedPreferences.getString("card", null));// 车牌号
			taxitime.setText(sharedPreferences.getString("time", null));// 打车时间																		
			lefttext.setClickable(false);
			righttext.setClickable(false);
			lefttext
					.setBackgroundResource(R.drawable.taxi_tel);
			righttext
					.setBackgroundResource(R.drawable.taxi_tel);			
			prompt_text.setText("你已经拨打过招车电话,请十分钟后再拨打");
			// CarRunner reads the same deadline and posts message 0 when it passes.
			new Thread(new CarRunner()).start();
	    	}
    
    }
    /***
     * 检查应用是否有更新
     */
    public void update()
    {
    // Skips the check while an update download is running. Otherwise the update service checks on
    // any network type and shows its own prompt; the listener only adds toasts for results 2 and
    // 3.
    if (!(MobclickAgent.isDownloadingAPK())) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在检测，请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);		
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		MobclickAgent.updateAutoPopup = true;
		MobclickAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int arg) {
			if (progressDialog.isShowing()) {
			    progressDialog.dismiss();
			}
			switch (arg) {
			case 2: { // wifi only
				Toast.makeText(context, "wifi 不可用",
					Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: { // time out
				Toast.makeText(context, "操作超时，请重试",
					Toast.LENGTH_SHORT).show();
				break;
			}
			default:
			    break;
			}
		    }
		});
	} else {
		Toast.makeText(context, "正在下载中，请稍候……", Toast.LENGTH_SHORT).show();
	}
    }
    /***
     * 通过按钮来判断退出程序
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// A first Back press opens the quit dialog and is consumed by returning true; key repeats and
	// all other keys go to the default handling.
	boolean flag = true;
	if (keyCode == KeyEvent.KEYCODE_BACK
		&& event.getRepeatCount() == 0) {
	    showDialog(DIALOG_YES_NO_QUIT);
	} else {

	    flag = super.onKeyDown(keyCode, event);
	}

	return flag;
    }
    /***
     * 设置成功后，退出程序不对此定时器其任何作用
     */
    @Override
    protected void onDestroy() {
    	// Clearing car_state makes a running CarRunner leave its loop without posting message 0 to
    	// a screen that is closing.
    	car_state=false;
	((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	// A reply that arrives after this finds no player, and startplay plays nothing.
	media.release();
	nomatch.release();
	match.release();
	media = nomatch = match = null;
	super.onDestroy();
    }
    /***
     * 设定显示历史记录面板监听事件
     */
    private void drawerlistener() {
	// Opening the history drawer reloads the list and flips the handle icon; closing only flips it
	// back.
	mdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
	    public void onDrawerOpened() {

		getdata();
		mButton.setImageResource(R.drawable.getdown);
	    }
	});

	mdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
	    public void onDrawerClosed() {

		mButton.setImageResource(R.drawable.getup);
	    }
	});

	mdrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {
	    public void onScrollStarted() {

	    }

	    public void onScrollEnded() {

	    }
	});
    }
    /***
     * 移除指定位置的记录并刷新列表
     * @param m
     */
    public void notifylist(int m) {

	// m has to be a valid index into listdata, or remove throws IndexOutOfBoundsException.
	listdata.remove(m);
	adapter.setItems(listdata);
	adapter.notifyDataSetChanged();
    }
    /**
     * 点击listview 的more按钮，显示此应用程序的打车记录
     */
	private void getallData() {
		// Lists every stored record with day, number and id; unlike getdata it adds no "name"
		// entry. The list is then scrolled back to the top.
		if (listdata != null && listdata.size() > 0) {
			listdata.clear();
		}
		List<TaxiRecord> records = taxidata.getAllRecords();// 获取所有数据
		for (int i = 0; i < records.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("day", records.get(i).getDay());
			map.put("num", records.get(i).getNum());
			map.put("id", String.valueOf(records.get(i).get_id()));
			listdata.add(map);
		}
		adapter.setItems(listdata);
		adapter.notifyDataSetChanged();
		listview.setSelection(0);

	}
	/***
	 * 获取本地访问历史记录,List<TaxiRecord>里面的0,是最近一次打车记录，并把此记录放到第一个
	 * 个位置，让后1显示上一次访问的记录
	 */

	private void getdata() {
		if (listdata != null && listdata.size() > 0) {
			listdata.clear();
		}
		List<TaxiRecord> records = taxidata.getAllRecords();// 获取所有数据
		int len =0;
		// At most two records are previewed, and the more button appears only when there are more
		// than two.
		if (records.size() > 2) {
			len = 2;
			more.setVisibility(View.VISIBLE);
		} else {
			len = records.size();
			more.setVisibility(View.GONE);
		}
		if (records != null && records.size() != 0) {
			no_taxi_text.setVisibility(View.GONE);
		} else {
			no_taxi_text.setVisibility(View.VISIBLE);

		}
		// While a ride is locked, record 0 is the current ride already shown in the car panel, so
		// it is skipped: with 5 records only record 1 is listed, and with 1 record none are.
		// Without a lock, records 0 and 1 (or fewer) are listed.
		if (car_state && len == 2) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("day", records.get(1).getDay());
			map.put("name", records.get(1).getName());
			map.put("num", records.get(1).getNum());
			map.put("id", String.valueOf(records.get(1).get_id()));
			listdata.add(map);
		} else if (car_state && len == 1) {

		} else {
			for (int i = 0; i < len; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("day", records.get(i).getDay());
				map.put("name", records.get(i).getName());
				map.put("num", records.get(i).getNum());
				map.put("id", String.valueOf(records.get(i).get_id()));
				listdata.add(map);
			}
		}
		adapter.setItems(listdata);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);

	}

	private void local() {
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {

					// Any non-null fix overwrites both coordinates; recordRequest treats values of
					// 0 or below as unset.
					Lat = location.getLatitude();
					Lon = location.getLongitude();

				}
			}
		};
	}

	/*
	 * 获取手机唯一标示
	 */
	private String getImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * 向服务器传递此APP是否被使用的通讯
	 */
	private void recordRequest(String url) {
		// Sends only while the network is up. Each coordinate comes from the listener when
		// positive and from the application's last value otherwise: Lat 0.0 with an application
		// latitude of 31.3 sends 31.3. All four response callbacks are empty, so the reply is
		// ignored.
		if (isNetworkAvailable()) {

			double lat;
			double lon;
			if (Lat <= 0) {
				lat = app.getLat();
			} else {
				lat = Lat;
			}
			if (Lon <= 0) {
				lon = app.getLng();
			} else {
				lon = Lon;
			}
			RequestParams params = new RequestParams();
			params.put("deviceID", getImei());
			params.put("Lat", "" + lat);
			params.put("Lng", "" + lon);

			TaxiRestClient.wxpost(url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String content) {
						}

						@Override
						public void onFailure(Throwable error, String content) {
						}

						@Override
						public void onFinish() {
						}
					});

		}

	}
	/***
	 * 供车主手机请求车位用
	 */
	private void carnumquestion() {
		// Needs the network and a stored customer phone; without either nothing is sent and no
		// retry is scheduled.
		if (isNetworkAvailable()) {

			QueryAnswerTaxi query = new QueryAnswerTaxi();

			query.setCutsomTel(ExchangDeal.taxi_phone);
			if (ExchangDeal.taxi_phone != null) {
				query.setTaskGuid("TASK_GUID_PLACEHOLDER");

				RequestParams params = new RequestParams();
				params.put("UserID", "00000000-0000-0000-0000-000000000000");
				params.put("TaskGuid", "TASK_GUID_PLACEHOLDER");
				// The generated XML is sent without its first 56 characters; the other two posts
				// below do the same.
				params.put("XmlTransform", query.writeXml().substring(56));
				TaxiRestClient.post("TransformData", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								// The first attempt shows no progress dialog; only retries, with
								// numberrequests at 1 or 2, show one, and onFailure or onFinish
								// dismisses it.
								m_requests=true;
								if (numberrequests!=0) {
								progressb = ProgressDialog.show(
										context, null,
										"正在请求汽车位置，请稍候...");	
								}									
							}

							@Override
							public void onSuccess(String content) {

								// The reply carries escaped XML, so &lt; and &gt; are turned back
								// into angle brackets before parsing. A parse error is only
								// logged, which leaves querAnser cleared (or null on the first
								// query), and onFinish then finds no match.
								if (querAnser != null) {

									querAnser.clear();// 移除车辆位置集合的所有数据

								}
								String xml = content.replaceAll("&lt;", "<")
										.replaceAll("&gt;", ">");
								try {
									querAnser = PullParseService
											.getQueryAnser(AppUtils
													.String2InputStream(xml));

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (progressb != null && progressb.isShowing()) {
									progressb.dismiss();
								}							
									// Trace: failures at counts 0 and 1 raise it to 1 and 2 and
									// send again, while a failure at 2 stops, so one query makes
									// at most three posts.
									if (numberrequests < 2&&m_requests) {
										numberrequests++;	
										carnumquestion();
									
								}
								
							}

							@Override
							public void onFinish() {
								if (progressb != null && progressb.isShowing()) {
									progressb.dismiss();
								}
								// Marks the query as finished with no car; saveData below
								// overwrites this with "1" on a match, and onCreate sends the
								// query again while it stays "0".
								SharedPreferences sharedPreferences=getSharedPreferences("taxirecord", Context.MODE_PRIVATE);//获取当前SharePre	
								sharedPreferences.edit().putString("success", "0").commit();
								// A match needs a first answer whose taxi card is non-empty.
								if (querAnser != null && querAnser.size() > 0&&querAnser.get(0).getTaxiCard().length()>0) {
									numberrequests=0;		
									m_requests=false;

									recordRequest("getTaxiRecord");
									
									car_state = true;
									TaxiRecord record=new TaxiRecord();
									SimpleDateFormat bartDateFormat = new SimpleDateFormat(
											"yyy-MM-dd HH:mm:ss");
									Date date = new Date();
									// The deadline is now + 90000*6 + 30000 = now + 570000 ms,
									// i.e. 9.5 minutes; CarRunner and setstate read it back.
									saveData(System.currentTimeMillis()+90000*6+30000, querAnser.get(0).getTaxiCard(), bartDateFormat.format(date), "1");
									record.setDay(bartDateFormat.format(date));
									record.setName(querAnser.get(0).getDriverName());
									record.setNum(querAnser.get(0).getTaxiCard());
									taxidata.createisert(record);
									car_state_relative
											.setVisibility(View.VISIBLE);
									lefttext.setClickable(false);
									righttext.setClickable(false);
									prompt_text.setText("你已经拨打过招车电话,请十分钟后再拨打");									
									taxicard.setText(querAnser.get(0).getTaxiCard());// 车牌号
									taxitime.setText(bartDateFormat.format(date));// 年月日时间
									if (querAnser.get(0).getDriverName() != null
											&& querAnser.get(0).getDriverName().length() > 0) {
										taxiname.setText(querAnser.get(0).getDriverName());// 司机姓名
									}																		
									lefttext
											.setBackgroundResource(R.drawable.taxi_tel);
									righttext
											.setBackgroundResource(R.drawable.taxi_tel);
									// Starts the timer that unlocks the buttons once the deadline
									// passes.
									new Thread(new CarRunner()).start();
									
									Intent intent = new Intent(
											TaxiActivity.this, TaxiMap.class);									
									intent.putExtra("TaxiCard", taxicard.getText().toString());
									intent.putExtra("CutsomTel", ExchangDeal.taxi_phone);
									startActivity(intent);	
								}

							}

						});
			}

		}

	}

	/**
	 * 网络请求向taxitatus返回出租车请求是否成功
	 */

	private void setquest() {
		// Every path clears isfinish, whether the network is down, there is no fix, the post fails
		// or onFinish runs, so a later shake can start a new request.
		if (!(isNetworkAvailable())) {
			isfinish = false;
		} else {

			QueryTaxi querytaxi = new QueryTaxi();

			querytaxi.setTaskGuid("TASK_GUID_PLACEHOLDER");
			querytaxi.setCustomerName(ExchangDeal.taxi_name);
			querytaxi.setCustomerTel(ExchangDeal.taxi_phone);
			// Only listener coordinates count here; the application-level fallback used by
			// recordRequest is not applied.
			if (Lat == 0 || Lon == 0) {
				isfinish = false;
				Toast.makeText(context, "获取经纬度失败", Toast.LENGTH_LONG).show();
			} else {

				querytaxi.setLAT(Lat);
				querytaxi.setLON(Lon);
				SimpleDateFormat bartDateFormat = new SimpleDateFormat(
						"yyy-MM-dd HH:mm:ss");
				Date date = new Date();
				querytaxi.setRequestTime(bartDateFormat.format(date));
				querytaxi.setSex(ExchangDeal.taxi_sex);
				querytaxi.setTaxiAddress("");
				RequestParams params = new RequestParams();
				params.put("UserID", "00000000-0000-0000-0000-000000000000");
				params.put("TaskGuid", "TASK_GUID_PLACEHOLDER");
				params.put("XmlTransform", querytaxi.writeXml().substring(56));
				TaxiRestClient.post("TransformData", params,
						new AsyncHttpResponseHandler() {
							
							@Override
							public void onStart() {
								// The progress row stays visible until onFinish hides it.
								linearpar.setVisibility(View.VISIBLE);

							}

							@Override
							public void onSuccess(String content) {

								if (taxistatus != null) {

									taxistatus.clear();// 移除车辆位置集合的所有数据

								}
								String xml = content.replaceAll("&lt;", "<")
										.replaceAll("&gt;", ">");
								try {
									taxistatus = PullParseService
											.getTaxiStatus(AppUtils
													.String2InputStream(xml));

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {

								// Dropping the previous status makes onFinish show none of the
								// result paths after a failed post.
								if (taxistatus != null) {

									taxistatus.clear();// 移除车辆位置集合的所有数据

								}
								isfinish = false;
							}

							@Override
							public void onFinish() {
								isfinish = false;

								linearpar.setVisibility(View.GONE);
								// A status of "1" for either car type counts as a match: the
								// device vibrates for 1000 ms and plays the match sound.
								if (taxistatus != null
										&& taxistatus.size() > 0
										&&( taxistatus.get(0)
												.getCommonStatus()
												.equals("1")||taxistatus.get(0)
												.getSpecialStatus().equals(
														"1"))) {
								    inf_text.setVisibility(View.GONE);
									ExchangDeal.Vibrate(TaxiActivity.this, 1000); // 震动
									startplay(match);
			
								}

								// Each button row is shown only for its own status: common "1"
								// shows the left row and special "1" the right one.
								if (taxistatus != null
										&& taxistatus.size() > 0
										&& taxistatus.get(0)
												.getCommonStatus()
												.equals("1")) {
								
									leftlinear.setVisibility(View.VISIBLE);
									prompt_text.setVisibility(View.VISIBLE);
									prompt_text
											.setText("请选择出租车类型，并点击相应按钮直接和司机进行通话");												
								} else {
									leftlinear.setVisibility(View.GONE);
								}
								
								if (taxistatus != null
										&& taxistatus.size() > 0
										&& taxistatus.get(0)
												.getSpecialStatus()
												.equals("1")) {
									rightlinear.setVisibility(View.VISIBLE);
									prompt_text.setVisibility(View.VISIBLE);
									prompt_text
											.setText("请选择出租车类型，并点击相应按钮直接和司机进行通话");									
								} else {
									rightlinear.setVisibility(View.GONE);
								}
								// && binds tighter than ||, so this is true only when exactly one
								// row is visible, and the prompt then names a single button; with
								// both visible the two-type prompt stays.
								if (leftlinear.getVisibility() == View.VISIBLE
										&& rightlinear.getVisibility() == View.GONE || leftlinear.getVisibility()== View.GONE&& rightlinear.getVisibility() == View.VISIBLE) {
									prompt_text.setText("点击按钮拨打电话和司机进行通话");																										
								}
								// Only both statuses "0" count as no car; a missing or unparsed
								// reply shows neither the match nor the no-car result.
								if (taxistatus != null
										&& taxistatus.size() > 0
										&& taxistatus.get(0)
												.getSpecialStatus()
												.equals("0")
										&& taxistatus.get(0)
												.getCommonStatus()
												.equals("0")) {									
									message_no_car.setVisibility(View.VISIBLE);
									
									startplay(nomatch);
								}

								// A locked ride overrides the prompt and button icons set above.
								if (car_state) {
									lefttext
											.setBackgroundResource(R.drawable.taxi_tel);
									righttext
											.setBackgroundResource(R.drawable.taxi_tel);
									prompt_text
											.setText("你已经拨打过招车电话,请十分钟后再拨打");
								}

							}

						});

			}
		}
	}

	/**
	 * 点击按钮向taxi写入打车请求电话
	 */

	private void settelquestion(String type) {

		if (!(isNetworkAvailable())) {
			isfinish = false;
		} else {
			ExternalTaxiRecord external = new ExternalTaxiRecord();

			external.setTaskGuid("TASK_GUID_PLACEHOLDER");
			// One fresh UUID serves as DataGuid, Guid and the DataGuid parameter, tying the record
			// to this post.
			UUID uuid = UUID.randomUUID();
			external.setDataGuid(uuid + "");
			external.setGuid(uuid + "");
			external.setCustomerName(ExchangDeal.taxi_name);
			external.setSex(ExchangDeal.taxi_sex);
			external.setTaxiAddress(app.getAdr());
			SimpleDateFormat bartDateFormat = new SimpleDateFormat(
					"yyy-MM-dd HH:mm:ss");
			Date date = new Date();
			external.setRequestTime(bartDateFormat.format(date));
			external.setCustomerTel(ExchangDeal.taxi_phone);
			// Like setquest, this needs a fix from the location listener; otherwise only a toast
			// is shown and nothing is posted.
			if (Lat == 0 || Lon == 0) {
				isfinish = false;
				Toast.makeText(context, "获取经纬度失败", Toast.LENGTH_LONG).show();
			} else {
				external.setLAT(Lat);
				external.setLON(Lon);
				external.setState(type);
				external.setCreateTime(bartDateFormat.format(date));
				external.setDirection("0");
				external.setDestination(" ");
				RequestParams params = new RequestParams();
				params.put("UserID", "00000000-0000-0000-0000-000000000000");
				params.put("TaskGuid", "TASK_GUID_PLACEHOLDER");
				params.put("DataGuid", "" + uuid);
				params.put("DataType", "ExternalTaxiRecord");
				params.put("XmlData", external.writeXml().substring(56));
				// Reset before each post so that an unreadable reply still ends in the failure
				// toast.
				carsuccess = "-1";
				TaxiRestClient.post("SetData", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {

								// This dialog is dismissed by onFailure or onFinish.
								progressb = ProgressDialog.show(context,
										null, "正在写入数据，请稍候...");

							}

							@Override
							public void onSuccess(String content) {

								String xml = content.replaceAll("&lt;", "<")
										.replaceAll("&gt;", ">");
								// The single character at index 77 of the unescaped reply is taken
								// as the write result. A reply shorter than 78 characters leaves
								// carsuccess at "-1".
								if (xml.length() > 77) {
								carsuccess = xml.substring(77, 78); // 是否成功写入信息
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (progressb.isShowing()) {
									progressb.dismiss();
								}
							}

							@Override
							public void onFinish() {
								if (progressb.isShowing()) {
									progressb.dismiss();
								}
								// Both "1" and "0" lead to the dial dialog; the busy toast shows
								// for "-1" or any other character.
								if (carsuccess.equals("1")) {
									showDialog(DIALOG_YES_NO_PHONE);// 提示打车电话
								} else if (carsuccess.equals("0")) {
									showDialog(DIALOG_YES_NO_PHONE);// 提示打车电话
								} else {
									Toast.makeText(context, "系统繁忙，请稍后再试",
											Toast.LENGTH_SHORT).show();
								}

							}

						});
			}

		}

	}

	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Checked once per screen creation; when the GPS provider is off, the dialog's positive
		// button opens the system location settings.
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		} else {
			showDialog(DIALOG_YES_NO_OPENGPS);
		}
	}

	/**
	 * Each id's dialog is built once by showDialog and reused on later calls. The hotline button
	 * removes its dialog first, so that it shows the number it dials.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_YES_NO_OPENGPS:

			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("提示")
					.setMessage("想要获取更准确的位置，请打开GPS")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent myIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(myIntent);
								}
							})
					.setNegativeButton("跳过",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			break;
		// 选择车的类型
		case DIALOG_YES_NO_CHECKTAXI:

			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("选择打车类型")
					.setItems(R.array.car,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									select_taxi = true;
									m_select = String.valueOf(which);

								}
							}).create();

			break;
		// 确认信息
		case DIALOG_YES_NO_SURE:

			// Both buttons only close the dialog.
			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("提示")
					.setMessage("招车是否成功")
					.setPositiveButton("成功",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							})
					.setNegativeButton("失败",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			break;
		// 完成时，系统默认的退出信息
		case DIALOG_YES_NO_QUIT:

			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("提示")
					.setMessage("您确认要退出？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Stops the application's location updates before the screen
									// closes.
									app.stopLocation();
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;
		case DIALOG_YES_NO_PHONE:

			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("提示")
					.setMessage("确认拨打051267776777,7？")
					.setPositiveButton("拨打",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// ACTION_CALL starts the call at once, which needs the
									// call-phone permission; the phone listener then sees off-hook
									// followed by idle and starts the car query.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:051267776777,7"));
									startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;
		case DIALOG_YES_NO_SZPHONE:

			dialog = new AlertDialog.Builder(TaxiActivity.this)
					.setTitle("提示")
					.setMessage("确认拨打" + ExchangDeal.taxi_tel + "？")
					.setPositiveButton("拨打",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Reads the hotline when the button is tapped, while the
									// message text was fixed when the dialog was built.
									if (ExchangDeal.taxi_tel != null) {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ ExchangDeal.taxi_tel));
										startActivity(intent);
									}

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * 抖动监听加速器数据
	 */
	public void ShakeListion() {
		mshakesensor.registerOnShakeListener(new OnShakeListener() {
			public void onShake() {

				// The history drawer is closed first so the animation is visible.
				if (mdrawer.isOpened()) {
					mdrawer.close();
				}
				// When TaxiTrade_Log equals 1, a shake opens the login screen instead; onResume
				// sets it to 2 once an 11-character phone is stored.
				if (ExchangDeal.TaxiTrade_Log == 1) {
					Intent intent = new Intent(TaxiActivity.this,
							loginActivity.class);
					startActivity(intent);
				} else if (!(isfinish)) {
					startAnimation();
					isfinish = true;

				}
			}
		});
	}

	/*
	 * 读取sharepreferences里面存入的数据
	 */
	public void readData() {
		// Copies the user details from the "users" preferences into the shared statics; a missing
		// key becomes null.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"users", Context.MODE_PRIVATE);

		ExchangDeal.taxi_phone = sharedPreferences.getString("phone", null);
		ExchangDeal.taxi_age = sharedPreferences.getString("age", null);
		ExchangDeal.taxi_sex = sharedPreferences.getString("sex", null);
		ExchangDeal.taxi_name = sharedPreferences.getString("name", null);

	}

	/***
	 * 动画入口
	 */
	public void startAnimation() {
		// Hides the result rows, prompt, no-car message and hotline while the sequence runs. The
		// panels part by 40 px in 600 ms, the car crosses the screen in 1000 ms and the panels
		// close in 600 ms, so setquest runs about 2200 ms after the shake.
		leftlinear.setVisibility(View.GONE);
		rightlinear.setVisibility(View.GONE);
		prompt_text.setVisibility(View.GONE);
		message_no_car.setVisibility(View.GONE);
		m_taxi_phone.setVisibility(View.GONE);
		up_linear.startAnimation(getupScaleAnimation(0, -40, 600));
		down_linear.startAnimation(getdowndownScaleAnimation(0, 40, 600));
	}

	/**
	 * 开门小车动画
	 */
	public void startcatAnimation() {		
		carimageview.startAnimation(getcarAnimation(0, screenwidth, 1000));
	}

	/**
	 * 播放音频文件
	 */

	public void startplay(MediaPlayer music) {
		// Returns quietly for a released player. Errors from prepare are only logged, and start is
		// still called.
		if (music == null) {
			return;
		}
		try {
			music.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		music.start();
	}

	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Location");
		registerReceiver(btnreceiver, intentFilter);			
		// Closes a progress dialog left open while another screen was in front.
		if (progressb!=null&&progressb.isShowing()) {
			progressb.dismiss();
		}
		// Handles a call that ended while this screen was paused: the listener set taxisuccess but
		// skipped message 3 because isState was true.
		if (taxisuccess&&!car_state) {
			taxisuccess = false;
			carnumquestion();
		}
		
		isState = false;
		if (ExchangDeal.taxi_phone == null)// 防止应用程序完全退出时，登录信息全丢失
		{
			readData();
		}		
		if (ExchangDeal.taxi_phone != null
				&& ExchangDeal.taxi_phone.length() == 11) {
			ExchangDeal.TaxiTrade_Log = 2;

		}
		// Each source started here is stopped again in onPause.
		mshakesensor.start();
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mBMapMan.start();
		MobclickAgent.onResume(this);
	}

	/**
	 * Undoes each registration made in onResume, in the same set.
	 */
	protected void onPause() {
		super.onPause();
		isState = true;
		unregisterReceiver(btnreceiver);
		mshakesensor.stop();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		MobclickAgent.onPause(this);
	}

	/**
	 * 开门小车的平移动画
	 */
	public Animation getcarAnimation(float fromx, float toX,
			int durationMillis) {
		// The four-float TranslateAnimation takes pixel offsets: x moves from fromx to toX and y
		// stays 0.
		TranslateAnimation carAnimation = new TranslateAnimation(fromx, toX,
				0, 0);
		carAnimation.setDuration(durationMillis);

		// 保持animation结束后的状态，不恢复的原始状态
		carAnimation.setFillAfter(true);

		carAnimation.setInterpolator(new DecelerateInterpolator(1.1f));

		carAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Hides the car and starts closing the panels.
			@Override
			public void onAnimationEnd(Animation animation) {
		
				carlinear.setVisibility(View.GONE);
				endAnimation();
			}
		});

		return carAnimation;
	}

	public Animation getupScaleAnimation(float fromY, float toY,
			int durationMillis) {
		TranslateAnimation upScaleAnimation = new TranslateAnimation(0, 0,
				fromY, toY);
		upScaleAnimation.setDuration(durationMillis);

		// 保持animation结束后的状态，不恢复的原始状态
		upScaleAnimation.setFillAfter(true);

		upScaleAnimation.setInterpolator(new DecelerateInterpolator(1.1f));

		upScaleAnimation.setAnimationListener(new AnimationListener() {

			// The upper panel drives the sequence: its start plays the shake sound and shows the
			// dividing lines, and its end shows the car and starts its slide.
			@Override
			public void onAnimationStart(Animation animation) {
				startplay(media);
				line_up.setVisibility(View.VISIBLE);
				line_down.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				carlinear.setVisibility(View.VISIBLE);
				startcatAnimation();
			}
		});

		return upScaleAnimation;
	}

	public Animation getdowndownScaleAnimation(float fromY,
			float toY, int durationMillis) {
		// Moves the lower panel in step with the upper one; its listener does nothing, so the
		// sequence does not depend on it.
		TranslateAnimation upScaleAnimation = new TranslateAnimation(0, 0,
				fromY, toY);
		upScaleAnimation.setDuration(durationMillis);

		// 保持animation结束后的状态，不恢复的原始状态
		upScaleAnimation.setFillAfter(true);

		upScaleAnimation.setInterpolator(new DecelerateInterpolator(1.1f));

		upScaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		return upScaleAnimation;
	}

	/**
	 * 触发线扩散和预期触发
	 */

	public void endAnimation() {

		// Returns both panels from -40 and 40 px to 0 over 600 ms.
		up_linear.startAnimation(getdownScaleAnimation(-40, 0, 600));
		down_linear.startAnimation(getdownupScaleAnimation(40, 0, 600));

	}

	public Animation getdownScaleAnimation(float fromY, float toY,
			int durationMillis) {
		TranslateAnimation upScaleAnimation = new TranslateAnimation(0, 0,
				fromY, toY);
		upScaleAnimation.setDuration(durationMillis);

		// 保持animation结束后的状态，不恢复的原始状态
		upScaleAnimation.setFillAfter(true);

		upScaleAnimation.setInterpolator(new DecelerateInterpolator(1.1f));

		upScaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		return upScaleAnimation;
	}

	public Animation getdownupScaleAnimation(float fromY, float toY,
			int durationMillis) {
		TranslateAnimation upScaleAnimation = new TranslateAnimation(0, 0,
				fromY, toY);
		upScaleAnimation.setDuration(durationMillis);

		// 保持animation结束后的状态，不恢复的原始状态
		upScaleAnimation.setFillAfter(true);

		upScaleAnimation.setInterpolator(new DecelerateInterpolator(1.1f));

		upScaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The lower panel's return ends the sequence: the lines are hidden, the hotline is
				// shown again and the availability request is sent.
				line_up.setVisibility(View.GONE);
				line_down.setVisibility(View.GONE);
				m_taxi_phone.setVisibility(View.VISIBLE);
				setquest();

			}
		});

		return upScaleAnimation;
	}


	/**
	 * 存储操作
	 * 
	 * @param systime
	 *            打车状态的截止时间
	 * @param card
	 *            车牌号
	 * @param time
	 *            时间
	 * @param success
	 *            请求车位的状态标记
	 */
	
	public void saveData(long systime, String card, String time, String success) {
		// Writes all four keys in one commit, so the deadline, card, time and success flag are
		// replaced together.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"taxirecord", Context.MODE_PRIVATE);//获取当前SharePre		
		sharedPreferences.edit().putLong("systime", systime).putString("card",
				card).putString("time", time).putString("success", success)
				.commit();
	}

	/**
	 * Runs on its own thread and busy-waits, without sleeping, until the deadline passes or
	 * car_state turns false.
	 */
	private class CarRunner implements Runnable {
		public void run() {
			long systime = System.currentTimeMillis();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"taxirecord", Context.MODE_PRIVATE);//获取当前SharePre		
			long cartime=0;
			// A stored deadline still in the future is kept; a missing or past one is replaced by
			// now + 570000 ms.
			if (sharedPreferences.getLong("systime",0)>systime) {
				cartime=sharedPreferences.getLong("systime",0);
			}else {
				cartime=systime+90000*6+30000;
			}
			
			while (true) {				
				if (System.currentTimeMillis() >= cartime) {
					break;
				} else if (!(car_state)) {
					break;
				}
				
			}

			// Posts message 0 only when the deadline was reached, while a cleared car_state exits
			// without posting.
			if (!(System.currentTimeMillis() < cartime)) {
				Message message = new Message();
				message.what = 0;
				myHandler.sendMessage(message);
			}
		}
	}


	/**
	 * flag records an off-hook state, so the next idle state means a call has just ended; the
	 * number of that call is not checked.
	 */
	public class MyPhoneStateListener extends PhoneStateListener
	{
		boolean flag=false;
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch(state)
			{
			case TelephonyManager.CALL_STATE_IDLE://系统的闲置状态
			    if (flag) {					
					flag = false;
					taxisuccess = true; // 表示是我刚才拨打的电话号码
					// While the screen is in front and no ride is locked, message 3 sends the
					// query at once; otherwise onResume sends it through taxisuccess.
					if (!(isState)&&!car_state) {
					    Message message=new Message();
						message.what=3;
						myHandler.sendMessage(message);
		
					}
			    }
				
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				flag=true;
				break;
			
			
			}
		}
	}
}
