/*
 * Inflates the about layout and loads a bundled page into its WebView.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 关于: shows the page about.html from the assets.
 */
public class setting_about extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_show_about);
		WebView webView = (WebView) findViewById(R.id.setting_webView3);
		webView.loadUrl("file:///android_asset/about.html");
	}
}
