/*
 * Checks the app's custom views. Play must draw in a software layer, and the GIF resource is read.
 * Four loading screens must put a Gif as the last child of their cover layout, and it must measure
 * and draw without a decoded Movie. ProgressView must write the server's download state into a
 * TextView through a main-looper Handler.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The looping GIF, the loading view, the progress text. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Test
	public void playLoadsItsGif() throws Exception {
		// Movie decoding is native; under Robolectric it yields no Movie, so Play is not drawn here.
		Play play = new Play(RuntimeEnvironment.getApplication());
		assertEquals(View.LAYER_TYPE_SOFTWARE, play.getLayerType());
		byte[] head = new byte[6];
		play.getResources().openRawResource(R.drawable.swagatotheme).read(head);
		// The first six bytes of the raw resource must be the GIF89a header.
		assertEquals("GIF89a", new String(head, "US-ASCII"));
	}

	@Test
	public void loadingScreensShowTheGif() {
		Intent stop = new Intent().putExtra("id_kocsiallas", "11").putExtra("megallo", "Vasútállomás");
		Intent line = new Intent().putExtra("vonal_nev", "1").putExtra("vonal_leiras", "Vasútállomás - Egyetem").putExtra("irany", "0");
		// Only create is run, so each screen is still loading and its cover still holds the Gif.
		// Each controller is destroyed inside the loop after its check.
		ActivityController<?>[] screens = { Robolectric.buildActivity(SmartActivity.class, stop).create(),
				Robolectric.buildActivity(PlacesStaticActivity.class).create(),
				Robolectric.buildActivity(JaratActivity.class, line).create(), Robolectric.buildActivity(PlacesActivity.class).create() };
		// covers runs parallel to screens: SmartActivity and PlacesStaticActivity use
		// top_cover_space, JaratActivity uses linearLayout and PlacesActivity uses LinearLayout1.
		int[] covers = { R.id.top_cover_space, R.id.top_cover_space, R.id.linearLayout, R.id.LinearLayout1 };
		for (int i = 0; i < 4; i++) {
			ViewGroup cover = (ViewGroup) ((Activity) screens[i].get()).findViewById(covers[i]);
			View gif = cover.getChildAt(cover.getChildCount() - 1);
			assertTrue(gif instanceof Gif);
			gif.measure(0, 0); // no Movie under Robolectric: measured and drawn without one
			gif.draw(new Canvas(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
			screens[i].destroy();
		}
	}

	@Test
	public void progressViewAppendsState() throws Exception {
		AppData.download();
		TextView txt = new TextView(RuntimeEnvironment.getApplication());
		// ProgressView polls Config.dataSource on its own thread and posts text to the main
		// looper. The text only appears after the looper is idled below.
		Thread t = new Thread(new ProgressView(new Handler(Looper.getMainLooper()), txt, Config.dataSource));
		t.start();
		t.join(5000);
		assertFalse(t.isAlive()); // stops once the state stays the same between two polls
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Each of the two polls appended the same block, so the full text is that block twice.
		String once = ". pr.progress+pr.progress+->\n" + "Kész.\n";
		assertEquals(once + once, txt.getText().toString());
	}
}
