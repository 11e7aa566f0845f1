/*
 * Collects the user's name, phone number and sex, checks the name and phone, and then stores and
 * sends them. On a valid submit the values go into ExchangDeal's static fields and the users
 * preferences file. They are then posted with the device ID, and the screen closes once the
 * request finishes. Invalid input opens one of the message dialogs instead.
 */
package com.quarolor.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quarolor.Utils.AbstractActivity;
import com.quarolor.Utils.ExchangDeal;
import com.quarolor.Utils.TaxiRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 登录界面
 *
 */
public class loginActivity extends AbstractActivity {
	// 常量
	private static final int DIALOG_YES_NO_NUMBER = 1;
	private static final int DIALOG_YES_NO_AGE = 2;
	private static final int DIALOG_YES_NO_NAME = 3;
	//控件
	private EditText phone_edit;
	private EditText age_edit;
	private EditText name_edit;
	//属性
	private String m_phone;
	private String m_name;
	private String m_age;
	private String sex;
	private Spinner sex_spinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sex_spinner = (Spinner) findViewById(R.id.sex_spinner_login);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	                this, R.array.sex, android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sex_spinner.setAdapter(adapter);
	        sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					Log.e("position", position+"");
					// The sex value is the spinner position as text, for example "0" for the first
					// entry of R.array.sex, not the label shown.
					sex = String.valueOf(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {	
				}
			});       
		phone_edit = (EditText) findViewById(R.id.phone_edit_login);
		age_edit =  (EditText) findViewById(R.id.age_edit_login);
		name_edit = (EditText) findViewById(R.id.name_edit_login);
		Button button = (Button) findViewById(R.id.signin_button_login);
		Button back = (Button) findViewById(R.id.taxi_button_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				//验证类型
				if(name_edit.getText().toString() != null && name_edit.getText().toString().length() > 0){
					// Only the length is checked, so any 11 characters are accepted. The name only
					// has to be non-empty.
					if(phone_edit.getText().toString() != null && phone_edit.getText().toString().length() == 11){
							ExchangDeal.taxi_phone = phone_edit.getText().toString();
							ExchangDeal.taxi_name = name_edit.getText().toString();
							ExchangDeal.taxi_sex = sex;
							// Data is saved locally before the network check in sendData, so it is
							// kept even when nothing is sent.
							saveData();
							sendData();
					} else {
							showDialog(DIALOG_YES_NO_NUMBER);
					}		
				}else{
							showDialog(DIALOG_YES_NO_NAME);
				}			
			}
		});
	}
	private String getImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony.
		return tm.getDeviceId();
	}
	
	private void sendData(){
		// With no network nothing is posted and finish is never called, so the screen stays open
		// after a valid submit.
		if(isNetworkAvailable()){
			RequestParams params = new RequestParams();		
			params.put("deviceID", getImei());
			params.put("userTel", ExchangDeal.taxi_phone);
			params.put("userSex", ExchangDeal.taxi_sex);
			params.put("userFirstName", ExchangDeal.taxi_name);
			TaxiRestClient.wxpost("postUserMessage",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.e("onSuccess", response);
						}
						@Override
						public void onStart() {
							Log.e("onStart", "onStart");
						}
						@Override
						public void onFailure(Throwable e, String response) {
							Log.e("onFailure", response);
						}
						@Override
						public void onFinish() {
							finish();
						}		
			});
		}
	}
	
	
	/**
	 * Android calls this once per id and reuses the dialog on later showDialog calls. An id
	 * without a case returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_YES_NO_NUMBER:
			dialog = new AlertDialog.Builder(this).setMessage("请输入正确的手机号码")
					.setNegativeButton("确定", null).create();
			break;
		case DIALOG_YES_NO_AGE:
			dialog = new AlertDialog.Builder(this).setMessage("请输入正确的年龄")
					.setNegativeButton("确定", null).create();
			break;
		case DIALOG_YES_NO_NAME:
			dialog = new AlertDialog.Builder(this).setMessage("请输入正确的姓名")
					.setNegativeButton("确定", null).create();
			break;
		}
		return dialog;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Writes the same three values that readData reads back. commit writes synchronously on the
	 * calling thread.
	 */
	public void saveData() {
		SharedPreferences preferences = getSharedPreferences("users", Context.MODE_PRIVATE);
			preferences.edit().putString("phone", phone_edit.getText().toString())
					.putString("sex", sex)
					.putString("name", name_edit.getText().toString())
					.commit();
	}
	/**
	 * Keys never written come back as null. This overwrites sex, which otherwise comes from the
	 * spinner.
	 */
	public void readData() {
		SharedPreferences preferences = getSharedPreferences("users", Context.MODE_PRIVATE);
		m_phone = preferences.getString("phone", null);
		sex = preferences.getString("sex", null);
		m_name = preferences.getString("name", null);
	}
}
