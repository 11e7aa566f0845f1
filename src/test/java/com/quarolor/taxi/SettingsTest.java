/*
 * Drives the settings screen and the screens it opens under Robolectric. It checks that each row
 * starts the right activity, that the personal form loads from and saves to the "users"
 * preferences, and that the asset pages load into web views. It also covers the share and feedback
 * intents, the update download and install, and quitting from the taxi screen. Most tests go
 * through clickRow, which opens a fresh settings screen, clicks one row and returns the intent
 * that click started.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.quarolor.Utils.BaseAppliction;
import com.quarolor.Utils.ExchangDeal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen and what it opens, the update, and quitting. */
public class SettingsTest extends AppHost {

	/**
	 * Each call builds a new settings screen. getNextStartedActivity takes the intent off the
	 * queue, and it gives null if the click started nothing, so the caller then fails on that
	 * null.
	 */
	private Intent clickRow(int row) {
		setting settings = launch(setting.class, null).get();
		settings.findViewById(row).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreensAndBackCloses() {
		// This array and the next are matched by index: the row at position i must open the screen
		// at position i. A new row therefore needs its screen added at the same place.
		int[] rows = { R.id.setting_personal, R.id.setting_about, R.id.setting_disclaimer, R.id.setting_history,
				R.id.setting_help };
		Class<?>[] screens = { Personnal.class, setting_about.class, setting_disclaimer.class, setting_history.class,
				setting_help.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), clickRow(rows[i]).getComponent().getClassName());
		}
		// Both ways out are checked on separate screens, since the first click already leaves its
		// screen finishing.
		setting settings = launch(setting.class, null).get();
		settings.findViewById(R.id.setting_back).performClick();
		assertTrue(settings.isFinishing());
		settings = launch(setting.class, null).get();
		// onKeyDown is called directly instead of dispatching the key, so this tests the
		// activity's own back handling.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void personalShowsAndSavesTheUser() {
		// Before register() runs, the form shows the registration title; afterwards the title must
		// differ.
		assertEquals("信息注册", text(launch(Personnal.class, null).get(), R.id.personal_title));

		register();
		// Sex is written straight into the "users" preferences as "1", which the spinner must show
		// as position 1. The name and phone checked below must be what register() left.
		app.getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString("sex", "1").commit();
		Personnal personal = launch(Personnal.class, null).get();
		assertFalse("信息注册".equals(text(personal, R.id.personal_title)));
		assertEquals("张三", text(personal, R.id.name_edit_login));
		assertEquals(PHONE, text(personal, R.id.phone_edit_login));
		assertEquals(1, ((Spinner) personal.findViewById(R.id.sex_spinner_login)).getSelectedItemPosition());

		((EditText) personal.findViewById(R.id.name_edit_login)).setText("李四");
		// Saving must write the edited name, keep the sex as it was, copy the name and phone into
		// the static fields of ExchangDeal, and close the screen.
		personal.findViewById(R.id.signin_button_login).performClick();
		SharedPreferences users = app.getSharedPreferences("users", Context.MODE_PRIVATE);
		assertEquals("李四", users.getString("name", null));
		assertEquals("1", users.getString("sex", null));
		assertEquals("李四", ExchangDeal.taxi_name);
		assertEquals(PHONE, ExchangDeal.taxi_phone);
		assertTrue(personal.isFinishing());
	}

	@Test
	public void pagesShowTheirAssets() throws Exception {
		// Each row holds a screen class, a web view id and an asset name. If the id is not in that
		// screen's layout, findViewById gives null and the check fails.
		Object[][] pages = { { setting_about.class, R.id.setting_webView3, "about.html" },
				{ setting_disclaimer.class, R.id.setting_webView2, "disclaimer.html" },
				{ setting_help.class, R.id.setting_webView1, "help.html" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity screen = launch((Class<Activity>) page[0], null).get();
			WebView web = (WebView) screen.findViewById((Integer) page[1]);
			assertEquals("file:///android_asset/" + page[2], shadowOf(web).getLastLoadedUrl());
			// Opening the asset proves that the page's file exists; a missing asset throws and
			// fails the test.
			app.getAssets().open((String) page[2]).close();
		}
	}

	@Test
	public void shareBySmsMailAndSocial() {
		// The SMS row is checked by MIME type and body. The mail and social rows start a chooser,
		// so their real intent is read from EXTRA_INTENT.
		Intent sms = clickRow(R.id.setting_share_sms);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("摇一摇"));

		Intent mail = clickRow(R.id.setting_share_email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("我在使用示例传媒android打车客户端", mail.getStringExtra(Intent.EXTRA_TEXT));

		// UMSnsService.share wraps the text in an ACTION_SEND chooser, which is why the text is
		// read from the inner intent.
		Intent social = clickRow(R.id.setting_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(social.getStringExtra(Intent.EXTRA_TEXT).contains("摇一摇"));
	}

	@Test
	public void feedbackOpensTheSendScreen() {
		Intent chooser = clickRow(R.id.setting_feedback);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		// The package is expected under this name in the app's files directory, and its length
		// must equal the length of stubs/server/sztv.apk, a path relative to the working
		// directory.
		final File apk = new File(app.getFilesDir(), "sztv.apk");
		final setting settings = launch(setting.class, null).get();
		settings.findViewById(R.id.setting_down).performClick();
		// The download finishes later than the click, so the test polls. peek leaves the intent
		// queued for the next line to take.
		await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(new File("stubs/server/sztv.apk").length(), apk.length());

		// Launching the start screen must delete the downloaded package.
		launch(StartActivity.class, null);
		assertFalse(apk.exists());

		// Opening wisesz must bring the package back. The test waits until that screen starts an
		// activity and then checks the file.
		final wisesz wise = launch(wisesz.class, null).get();
		await(() -> shadowOf(wise).peekNextStartedActivity() != null);
		assertTrue(apk.exists());

		// With the test service stopped, the same click must end in the failure toast rather than
		// an install.
		service.stop();
		settings.findViewById(R.id.setting_down).performClick();
		await(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backAsksThenQuitStopsLocation() {
		((BaseAppliction) app).startLocation();
		TaxiActivity taxi = launch(TaxiActivity.class, null).get();
		taxi.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确认要退出？", message(dialog()));
		confirm();
		assertTrue(taxi.isFinishing());
		// A fix after quitting must not reach the app: latitude staying 0.0 shows that location
		// updates were stopped.
		fix(31.2988, 120.5853);
		assertEquals(0.0, ((BaseAppliction) app).getLat(), 0);
	}
}
