/*
 * Settings screen that wires each row of the set layout to an action. A row either opens an
 * information screen, shares the download text through a social service, SMS or email, opens the
 * feedback screen, or starts the update check. The personal row has its own anonymous listener,
 * and every other row shares onClick, which dispatches on the view id.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.api.sns.UMSnsService;
import com.umeng.fb.UMFeedbackService;
import com.quarolor.Utils.CheckVersionUpdateUtils;

public class setting extends Activity implements OnClickListener {
	NotificationManager nm;
	Notification n;
	Intent intent;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		findView();
		context = this;
	}

	private void findView() {
		// findView must run after setContentView, because each lookup searches the set layout.
		Button back = (Button) findViewById(R.id.setting_back);
		RelativeLayout personnal = (RelativeLayout) findViewById(R.id.setting_personal);
		RelativeLayout aboutlayout = (RelativeLayout) findViewById(R.id.setting_about);
		RelativeLayout disclaimerlayout = (RelativeLayout) findViewById(R.id.setting_disclaimer);
		RelativeLayout messagelayout = (RelativeLayout) findViewById(R.id.setting_history);
		RelativeLayout sharelayout = (RelativeLayout) findViewById(R.id.setting_share);
		RelativeLayout feedbacklayout = (RelativeLayout) findViewById(R.id.setting_feedback);
		RelativeLayout helplayout = (RelativeLayout) findViewById(R.id.setting_help);
		RelativeLayout emaillayout = (RelativeLayout) findViewById(R.id.setting_share_email);
		RelativeLayout SMSlayout = (RelativeLayout) findViewById(R.id.setting_share_sms);
		RelativeLayout down = (RelativeLayout) findViewById(R.id.setting_down);
		personnal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(setting.this, Personnal.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		aboutlayout.setOnClickListener(this);
		disclaimerlayout.setOnClickListener(this);
		messagelayout.setOnClickListener(this);
		sharelayout.setOnClickListener(this);
		feedbacklayout.setOnClickListener(this);
		helplayout.setOnClickListener(this);
		emaillayout.setOnClickListener(this);
		SMSlayout.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
         // This local intent shadows the field, so the field only ever holds the value set by the
         // personal row's listener.
         Intent intent;
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_share:
		UMSnsService.share(this, "我正在使用“打的”，随时随地摇一摇便可找到附近空车，赶紧下载体验吧！客户端下载网址：http://taxi.example", null);
			
			break;
		case R.id.setting_share_sms:
			// A VIEW intent with the mms-sms type opens the messaging app with the text pre-filled
			// through sms_body; no recipient is set.
			Intent intentsms = new Intent(
					"android.intent.action.VIEW");
			intentsms.putExtra("sms_body", "我正在使用“打的”，随时随地摇一摇便可找到附近空车，赶紧下载体验吧！客户端下载网址：http://taxi.example");
			intentsms.setType("vnd.android-dir/mms-sms");
			startActivity(intentsms);
			break;
		case R.id.setting_share_email:
			Intent intentemail = new Intent(Intent.ACTION_SEND);
			intentemail.setType("plain/text");
			intentemail
					.putExtra(Intent.EXTRA_TEXT,"我在使用示例传媒android打车客户端");
			// The chooser lists the apps that accept this send intent, under the prompt to pick an
			// email client.
			startActivity(Intent.createChooser(intentemail, "选择邮件客户端"));
			break;
		case R.id.setting_feedback:
			// The back button of the feedback screen is made visible before that screen is opened.
			UMFeedbackService
            .setGoBackButtonVisible();
UMFeedbackService.openUmengFeedbackSDK(this);
			
			break;
		case R.id.setting_about:
			intent = new Intent(setting.this,
					setting_about.class);
			startActivity(intent);
			break;
		case R.id.setting_disclaimer:
			intent = new Intent(setting.this,
					setting_disclaimer.class);
			startActivity(intent);
			break;
		case R.id.setting_history:
			intent = new Intent(setting.this,
					setting_history.class);
			startActivity(intent);
			break;
		case R.id.setting_help:
			intent = new Intent(setting.this,
					setting_help.class);
			startActivity(intent);
			break;
		case R.id.setting_down:
			// Built the same way as in wisesz, with 0 as the second argument, and then getAPK is
			// called on it.
			CheckVersionUpdateUtils checkVersionUpdateUtils=new CheckVersionUpdateUtils(setting.this, 0);
			checkVersionUpdateUtils.getAPK();
			break;
	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single back press closes the screen and consumes the event. Repeated events from a
		// held key, and every other key, go to the default handling.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	public void readData() {
		// Reads the stored phone number from the private "users" preferences into m_phone, which
		// is null when no phone was saved.
		SharedPreferences sp = getSharedPreferences("users", MODE_PRIVATE);
		m_phone = sp.getString("phone", null);

	}

	private String m_phone;

}
