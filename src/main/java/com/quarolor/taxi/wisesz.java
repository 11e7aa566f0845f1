/*
 * Activity with no layout of its own that, on creation, builds a CheckVersionUpdateUtils with 0 as
 * the second argument and calls getAPK.
 */
package com.quarolor.taxi;

import android.app.Activity;
import android.os.Bundle;

import com.quarolor.Utils.CheckVersionUpdateUtils;

public class wisesz extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckVersionUpdateUtils checkVersionUpdateUtils=new CheckVersionUpdateUtils(wisesz.this, 0);
		checkVersionUpdateUtils.getAPK();
	}

}
