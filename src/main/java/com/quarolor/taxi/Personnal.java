/*
 * Lets the user view and edit a stored name, phone and sex, keeping them in the private "users"
 * preferences and copying them into ExchangDeal's static fields on submit. onCreate calls readData
 * before it wires up the views, so the stored values can prefill the text fields and the spinner.
 * The spinner listener keeps sex current, and the submit button publishes the values and then
 * saves them through saveData.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarolor.Utils.ExchangDeal;

public class Personnal extends Activity {
	private EditText editname, editphone;
	private String sex;
	private Spinner sexSpinner;
	/**
	 * Loaded by readData; each is null when nothing has been saved yet.
	 */
	private String m_name, m_phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		readData();
		editname = (EditText) findViewById(R.id.name_edit_login);
		editphone = (EditText) findViewById(R.id.phone_edit_login);

		sexSpinner = (Spinner) findViewById(R.id.sex_spinner_login);
		Button button = (Button) findViewById(R.id.signin_button_login);

		Button back = (Button) findViewById(R.id.setting_back);
		TextView texttile = (TextView) findViewById(R.id.personal_title);
		// No stored phone yet: this is a first-time registration
		if (m_phone == null) {
			texttile.setText("信息注册");
		}
		editname.setText(m_name);
		editphone.setText(m_phone);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExchangDeal.taxi_phone = editphone.getText().toString();
				ExchangDeal.taxi_name = editname.getText().toString();
				// sex holds the spinner position as a string, for example "1" for the second entry
				// of R.array.sex.
				ExchangDeal.taxi_sex = sex;
				saveData();
				finish();
			}
		});
		// 创建一个数组适配器
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.sex, android.R.layout.simple_spinner_item);

		// 为适配器设置下拉菜单样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将适配器设置到下拉框
		sexSpinner.setAdapter(adapter);
		sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("position", "" + position);
				// Kept as the position's decimal string, the form saveData stores and onCreate
				// parses back.
				sex = String.valueOf(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Restores the saved position, or the first entry when nothing is stored; parseInt throws
		// if the stored value is not a number.
		if (sex == null) {
			sexSpinner.setSelection(0);
		} else {
			sexSpinner.setSelection(Integer.parseInt(sex));
		}
	}

	public void readData() {
		SharedPreferences sharedPreferences = getSharedPreferences("users", MODE_PRIVATE);
		m_phone = sharedPreferences.getString("phone", null);
		sex = sharedPreferences.getString("sex", null);
		m_name = sharedPreferences.getString("name", null);
	}

	public void saveData() {

		SharedPreferences sharedPreferences = getSharedPreferences("users", MODE_PRIVATE);
		// commit writes synchronously, so the values are stored before the button's handler calls
		// finish.
		sharedPreferences.edit()
				.putString("phone", editphone.getText().toString())
				.putString("sex", sex)
				.putString("name", editname.getText().toString()).commit();

	}

}
