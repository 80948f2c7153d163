/*
 * Walks the favourites screen end to end with a downloaded timetable. While the update runs, the
 * screen shows only a dialog. After that, a line and a stop starred on their own screens appear,
 * typing filters both lists, taps open the right screens, and swipes delete rows from the lists
 * and from track.db.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import data.BusDatabase;
import data.DatabaseUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Favourites starred on the line and stop screens; filter, tap, swipe, back; the dialog during a download. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

	/**
	 * Swipes the list's first row from left to right with one down, one move and one up event,
	 * then runs the animations to their end.
	 */
	static void swipe(ListView list) {
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		View row = list.getChildAt(0);
		// Vertical middle of the first row, offset by the list's screen position.
		float y = at[1] + row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// From 10 px inside the left edge to 10 px inside the right edge, so the move spans almost
		// the whole width.
		float[] xs = { at[0] + 10, at[0] + list.getWidth() - 10, at[0] + list.getWidth() - 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// All events share down time t and are 50 ms apart.
		for (int i = 0; i < 3; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // slide and collapse
	}

	@Test
	public void starredLinesAndStopsFilterOpenAndSwipe() throws Exception {
		// the update from Settings; the favourites opened meanwhile show only the dialog
		new AppData();
		ActivityController<Config> config = Robolectric.buildActivity(Config.class).setup();
		config.get().findViewById(R.id.update_database).performClick();
		// Opened while the download is running.
		Robolectric.buildActivity(FavoritesActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_result),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Same completion condition that AppData.download uses.
		AppData.waitFor(() -> !Config.isDownload() && DatabaseUpdater.isReady() && !DatabaseUpdater.isRunning());
		config.pause().stop().destroy();

		// the stars of the line timetable and of the stop's departures
		JaratActivity line = Robolectric.buildActivity(JaratActivity.class, new Intent().putExtra("vonal_nev", "1")
				.putExtra("vonal_leiras", "Vasútállomás - Egyetem").putExtra("irany", "O")).setup().get();
		// Waits until the star exists and has a click listener before tapping it.
		AppData.waitFor(() -> line.findViewById(R.id.fovon) != null && line.findViewById(R.id.fovon).hasOnClickListeners());
		line.findViewById(R.id.fovon).performClick();
		ActivityController<SmartActivity> stop = Robolectric.buildActivity(SmartActivity.class,
				new Intent().putExtra("id_kocsiallas", "21").putExtra("megallo", "Fő tér")).setup();
		AppData.waitFor(() -> stop.get().findViewById(R.id.smart_favicon) != null && stop.get().findViewById(R.id.smart_favicon).hasOnClickListeners());
		stop.get().findViewById(R.id.smart_favicon).performClick();
		stop.pause().stop().destroy();

		// Opened again now that the download is done.
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView stops = a.listview_smart, lines = a.listview_jarat;
		// One visible row in each list.
		AppData.waitFor(() -> lines.getAdapter() != null && lines.getChildCount() == 1 && stops.getChildCount() == 1);

		// typing filters both lists; the box's clear icon brings them back
		EditText search = (EditText) a.findViewById(R.id.searchText);
		search.setText("egyetem");
		// "egyetem" matches the line's description but not the stop name.
		AppData.waitFor(() -> stops.getAdapter().getCount() == 0 && lines.getAdapter().getCount() == 1);
		// A touch at the box's right edge, where its clear icon sits.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, search.getRight(), 5, 0));
		// Clearing the text must bring the stop back.
		AppData.waitFor(() -> search.length() == 0 && stops.getAdapter().getCount() == 1);

		// a tap opens the line or the stop
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		// The intent is read from the application's shadow.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JaratActivity.class.getName() + " 1 O", opened.getComponent().getClassName() + " "
				+ opened.getStringExtra("vonal_nev") + " " + opened.getStringExtra("irany"));
		stops.performItemClick(stops.getChildAt(0), 0, 0);
		opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName() + " 21 Fő tér", opened.getComponent().getClassName() + " "
				+ opened.getStringExtra("id_kocsiallas") + " " + opened.getStringExtra("megallo"));

		// a swipe removes the row from its list and from track.db
		BusDatabase db = new BusDatabase(a);
		// Stops go first: removing one must leave the line favourite in place.
		swipe(stops);
		assertEquals(0, stops.getAdapter().getCount());
		assertTrue(db.getFavoriteSmart().isEmpty());
		assertEquals(1, db.getFavoriteJarat().size());
		swipe(lines);
		assertEquals(0, lines.getAdapter().getCount());
		assertTrue(db.getFavoriteJarat().isEmpty());

		// Back only finishes the screen.
		a.findViewById(R.id.backToMap).performClick();
		assertTrue(a.isFinishing());
	}
}
