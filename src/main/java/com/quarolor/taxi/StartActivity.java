/*
 * Shows a splash screen whose main layout fades in over four seconds, then opens TaxiActivity and
 * closes itself. Before the layout is set, it starts location on the shared application object, so
 * location runs while the splash is visible. It tries to replace the layout background with a
 * picture from the SA_icon folder on external storage. Each resume deletes a stored sztv.apk file.
 */
package com.quarolor.taxi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;
import com.quarolor.Utils.AbstractActivity;
import com.quarolor.Utils.BaseAppliction;
import com.quarolor.Utils.CheckVersionUpdateUtils;

import java.io.File;

public class StartActivity extends AbstractActivity {
	BaseAppliction appContext = null;
	/** Called when the activity is first created. */      
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the manifest's application class to be BaseAppliction; with any other
		// class this line throws ClassCastException.
		appContext = (BaseAppliction) getApplicationContext();
		appContext.startLocation();
		appContext.getLocation();
		setContentView(R.layout.start);
		changeBG();
		// Opacity runs from 0.1 to 1.0 over 4000 ms, and the end of this animation is the only
		// thing that moves the app on to TaxiActivity.
		AlphaAnimation  fadeIn = new AlphaAnimation(0.1f,1.0f);  
		fadeIn.setDuration(4000);  
		fadeIn.setFillAfter(true);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.ui_animation_ll);
		    ll.startAnimation(fadeIn); 
		    fadeIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent();
			        intent.setClass(StartActivity.this,TaxiActivity.class);
			        startActivity(intent);
			        // Finishing after starting TaxiActivity takes the splash off the back stack,
			        // so going back from TaxiActivity does not return here.
			        StartActivity.this.finish();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
			});
	}
	
	 /**
		 * 获取SA_icon目录下的图片并设置为背景图片
		 */
		private void changeBG(){
			try {
				String iconPath = Environment.getExternalStorageDirectory()+ "/SA_icon";
				File file = new File(iconPath);
				File[] icons = file.listFiles();
				// If SA_icon does not exist, listFiles returns null and this check throws; the
				// empty catch then keeps the layout's own background, as it does for any other
				// failure.
				if (icons.length != 0){
					String path = "";
					// The loop keeps only the last entry in listing order, so with several files
					// only one of them becomes the background.
					for (File icon : icons) {
						path = icon.getAbsolutePath();
					}
					 Drawable drawable = BitmapDrawable.createFromPath(path);
					 LinearLayout ll = (LinearLayout) findViewById(R.id.ui_animation_ll);
	    				ll.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
			}
		}
	/**
	 * 暂停界面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below, so the agent records each period this screen
		// is in front.
		MobclickAgent.onPause(this);
	}

	/**
	 * 界面恢复完成
	 */
	@Override
	public void onResume() {
		/**恢复界面完成*/
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, not only the first, so the file is removed each time the splash
		// comes back into view.
		String apkFileStr = getFilesDir() + "/sztv.apk";
		CheckVersionUpdateUtils checkVersionUpdateUtils = new CheckVersionUpdateUtils(this,0);
		checkVersionUpdateUtils.delFile(apkFileStr);
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is reported as unhandled and never reaches super.onKeyDown; every other key
			// keeps the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
