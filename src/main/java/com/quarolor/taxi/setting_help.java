/*
 * Inflates the help layout and loads a bundled page into its WebView.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 帮助: shows the page help.html from the assets.
 */
public class setting_help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);
		WebView webView = (WebView) findViewById(R.id.setting_webView1);
		webView.loadUrl("file:///android_asset/help.html");
	}
}
