/*
 * Runs the splash screen under Robolectric. Ending its animation must start the taxi screen and
 * finish the splash. The splash background must be a bitmap only when a picture exists in the
 * SA_icon folder of external storage.
 */
package com.quarolor.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The start of the app: README's start command runs this. */
public class StartActivityTest extends AppHost {

	@Test
	public void splashEndsInTaxiScreen() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the animation is ended.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		endAnimation(start.findViewById(R.id.ui_animation_ll));

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TaxiActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertEquals("苏州招车热线：0512-67776777", text(launch(TaxiActivity.class, next).get(), R.id.taxi_phone));
		// Idling runs the update answer that MobclickAgent.update posts to the main looper; a
		// NO_UPDATE answer must show no toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("the update check finds no update and says nothing", ShadowToast.getLatestToast());
	}

	@Test
	public void splashShowsLastPictureOfSAIcon() throws Exception {
		// With no picture in SA_icon yet, the background is not a bitmap.
		assertFalse(Robolectric.buildActivity(StartActivity.class).setup().get()
				.findViewById(R.id.ui_animation_ll).getBackground() instanceof BitmapDrawable);
		File dir = new File(Environment.getExternalStorageDirectory(), "SA_icon");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "splash.png"));
		// Any valid PNG will do; a 4 by 4 bitmap keeps the file small.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(start.findViewById(R.id.ui_animation_ll).getBackground() instanceof BitmapDrawable);
	}
}
