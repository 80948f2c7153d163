/*
 * Tests SmartActivity, the departures list of one stand, against the rows that BusDatabase reads
 * from the server for the same stand. open constructs AppData and then builds the activity,
 * keeping its controller in c. The After method pauses, stops and destroys that controller so no
 * background refresh outlives a test. Loading and refreshing happen off the main thread, so
 * results are awaited with AppData.waitFor on a condition. waitForRefresh waits until the list's
 * adapter reports a change.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import data.BusDatabase;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Departures at a stand, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartActivityTest {

	/**
	 * Holds the last opened controller so close can tear it down. Tests that close their own
	 * activities clear it.
	 */
	ActivityController<SmartActivity> c;

	SmartActivity open(Intent extras) {
		new AppData(); // starts the server stand-in
		c = Robolectric.buildActivity(SmartActivity.class, extras).setup();
		return c.get();
	}

	@After
	public void close() {
		// c is null when no activity was opened or a test has already closed its own.
		if (c != null) c.pause().stop().destroy(); // ends the refresh thread
	}

	/** Waits for the 5-second refresh to change the list's rows. */
	static void waitForRefresh(ListView list) {
		// A one-element array lets the anonymous observer set a flag that the waiting lambda can
		// read. Only changes after registration are seen.
		final boolean[] changed = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		// Returns once onChanged has fired at least once. How long it may wait is up to
		// AppData.waitFor.
		AppData.waitFor(() -> changed[0]);
	}

	static String text(SmartActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void departuresRefreshStarAndTapOpensTheTrip() throws Exception {
		// The activity's AsyncTask is captured instead of run, so the loading cover can be checked
		// before any data arrives. The captured Runnable is then run on a plain thread.
		final Runnable[] load = { null };
		ShadowPausedAsyncTask.overrideExecutor(r -> load[0] = r);
		SmartActivity a = open(new Intent().putExtra("id_kocsiallas", "11").putExtra("megallo", "Vasútállomás  "));
		assertTrue(((LinearLayout) a.findViewById(R.id.top_cover_space)).getChildAt(0) instanceof Gif);
		new Thread(load[0]).start();
		AppData.waitFor(() -> a.findViewById(android.R.id.list) != null && ((ListView) a.findViewById(android.R.id.list)).getAdapter() != null);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// The shown name has the extra's trailing spaces trimmed, while the favourite saved below
		// keeps them.
		assertEquals("Vasútállomás", text(a, R.id.smart_megallo_name));
		// loadStops is called again for the expected rows. Columns 0 and 1 fill the name and
		// coordinates labels, column 7 holds the minutes, column 2 the time, and columns 4 and 5
		// the trip extras.
		ArrayList<ArrayList<String>> server = new BusDatabase(a).loadStops("11");
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(server.get(0).get(0), ((TextView) row.findViewById(R.id.label_name)).getText().toString());
		assertEquals(server.get(0).get(1), ((TextView) row.findViewById(R.id.label_coordinates)).getText().toString());
		int min = Integer.parseInt(server.get(0).get(7));
		String left = ((TextView) row.findViewById(R.id.label_time)).getText().toString();
		// The first row accepts any of three labels: Hamarosan, the same minutes followed by "
		// perc ", or "1 perc " when column 7 says 0.
		assertTrue(left, left.equals("Hamarosan") || left.equals(min + " perc ") || min == 0 && left.equals("1 perc "));
		View last = list.getAdapter().getView(9, null, list);
		// Characters 11 to 15 of a cell laid out as date, space, time are the hours and minutes.
		// The tenth row's time label must start with them.
		String at = server.get(9).get(2).substring(11, 16);
		assertTrue(((TextView) last.findViewById(R.id.label_time)).getText().toString().startsWith(at));

		// refreshed from the server every 5 s
		waitForRefresh(list);

		// The star stores the stand id and the untrimmed megallo extra as the first favourite.
		a.findViewById(R.id.smart_favicon).performClick();
		ArrayList<ArrayList<String>> fav = new BusDatabase(a).getFavoriteSmart();
		assertEquals("11", fav.get(0).get(0));
		assertEquals("Vasútállomás  ", fav.get(0).get(1));

		// The trip intent must carry the row's columns 4, 5, 0 and 1 as id_jarat, id_nyomvonal,
		// vonal and viszony.
		list.performItemClick(row, 0, 0);
		Intent trip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Bus_map_form_smart.class.getName(), trip.getComponent().getClassName());
		assertEquals(server.get(0).get(4), trip.getStringExtra("id_jarat"));
		assertEquals(server.get(0).get(5), trip.getStringExtra("id_nyomvonal"));
		assertEquals(server.get(0).get(0), trip.getStringExtra("vonal"));
		assertEquals(server.get(0).get(1), trip.getStringExtra("viszony"));
	}

	/** On a fresh start, an empty stand opened and left first does not stop the next stand's refresh. */
	@Test
	public void afterAnEmptyStandTheNextStandStillRefreshes() {
		// adapter is static, so it is reset here to give this test the state of a fresh start.
		SmartActivity.adapter = null; // no stand has answered with rows yet
		SmartActivity empty = open(new Intent().putExtra("id_kocsiallas", "12").putExtra("megallo", "Vasútállomás"));
		// Stand 12 answers with no rows, so only the empty text fills in. It is closed before
		// stand 41 opens, which is the order under test.
		AppData.waitFor(() -> empty.findViewById(R.id.list_empty) != null && text(empty, R.id.list_empty).length() > 0);
		close();
		SmartActivity a = open(new Intent().putExtra("id_kocsiallas", "41").putExtra("megallo", "Egyetem"));
		AppData.waitFor(() -> a.findViewById(android.R.id.list) != null && ((ListView) a.findViewById(android.R.id.list)).getAdapter() != null);
		// Passes only if stand 41's list is still refreshed after the empty stand was left.
		waitForRefresh((ListView) a.findViewById(android.R.id.list));
	}

	@Test
	public void byQrTheNameComesFromTheAnswer() {
		// Only id_qr is given and there is no megallo extra, so the shown name has to come from
		// the answer.
		SmartActivity a = open(new Intent().putExtra("id_qr", "QR-21"));
		AppData.waitFor(() -> a.findViewById(android.R.id.list) != null && ((ListView) a.findViewById(android.R.id.list)).getAdapter() != null);
		assertEquals("Fő tér", text(a, R.id.smart_megallo_name));
		assertTrue(((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount() > 0);
	}

	@Test
	public void emptyOrErrorAnswerSaysNoData() {
		// Three inputs must all end in the same empty text: stand 12 with no rows, stand 99 whose
		// answer is an error row, and an unknown QR code.
		for (Intent in : new Intent[] { new Intent().putExtra("id_kocsiallas", "12").putExtra("megallo", "Vasútállomás"),
				new Intent().putExtra("id_kocsiallas", "99").putExtra("megallo", "?"), new Intent().putExtra("id_qr", "nope") }) {
			SmartActivity a = open(in);
			AppData.waitFor(() -> a.findViewById(R.id.list_empty) != null && text(a, R.id.list_empty).length() > 0);
			assertEquals("NINCS ADAT!", text(a, R.id.list_empty));
			// The no-data layout has no list view at all, rather than an empty list.
			assertNull(a.findViewById(android.R.id.list));
			close();
		}
		// Each activity was already closed inside the loop, so c is cleared to stop the After
		// method from closing the last one again.
		c = null;
	}

	/** No timetable database to open: the same text. */
	@Test
	public void noDatabaseSaysNoData() {
		// A directory is created where track.db should be, so there is no database file to open,
		// and the activity must show the same no-data text.
		RuntimeEnvironment.getApplication().getDatabasePath("track.db").mkdirs();
		SmartActivity a = open(new Intent().putExtra("id_kocsiallas", "11").putExtra("megallo", "Vasútállomás"));
		AppData.waitFor(() -> a.findViewById(R.id.list_empty) != null && text(a, R.id.list_empty).length() > 0);
		assertEquals("NINCS ADAT!", text(a, R.id.list_empty));
	}

	/** Left and shown again at once: one refresh goes on. */
	@Test
	public void aQuickPauseAndResumeKeepsOneRefresh() {
		SmartActivity a = open(new Intent().putExtra("id_kocsiallas", "41").putExtra("megallo", "Egyetem"));
		AppData.waitFor(() -> a.findViewById(android.R.id.list) != null && ((ListView) a.findViewById(android.R.id.list)).getAdapter() != null);
		// Pausing and resuming at once could leave two refresh threads. The wait passes when
		// AppData.threads counts exactly one for the SmartActivity$ prefix.
		c.pause().resume();
		AppData.waitFor(() -> AppData.threads("com.jalterix.SmartActivity$") == 1);
	}

	@Test
	public void offlineShowsTheErrorDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the test goes offline. The dialog's message is compared
		// literally.
		shadowOf(cm).setActiveNetworkInfo(null);
		SmartActivity a = open(new Intent().putExtra("id_kocsiallas", "11").putExtra("megallo", "Vasútállomás"));
		AppData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Nincs internetkapcsolat!", shadowOf(d).getMessage().toString());
		// After this dialog is dismissed, a different and showing dialog must appear, which comes
		// from the periodic refresh.
		d.dismiss();
		// the refresh says so too
		AppData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
