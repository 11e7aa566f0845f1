/*
 * Inflates the disclaimer layout and loads a bundled page into its WebView.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 免责声明: shows the page disclaimer.html from the assets.
 */
public class setting_disclaimer extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_disclaimer_content);
		WebView webView = (WebView) findViewById(R.id.setting_webView2);
		webView.loadUrl("file:///android_asset/disclaimer.html");
	}
}
