/*
 * Checks the timetable data path end to end: Config's download from TimetableServer into track.db,
 * the server's departure answers read through BusDatabase, and BusDatabase's own queries over the
 * imported tables. Tests that need data start with AppData.download.
 * failedDownloadShowsTheErrorToast stops the server and restarts it on port 8765 in a finally
 * block, so later tests can still reach it. TableChecker inserts and counts rows in track.db
 * directly, without going through BusDatabase.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jalterix.AppData;
import com.jalterix.Config;
import com.jalterix.R;
import com.jalterix.VonalakActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;

import server.TimetableServer;

/** The timetable download and import, the server's answers through the app's client, and the local queries. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Collects column i of every row, keeping the row order.
	 */
	static ArrayList<String> column(ArrayList<ArrayList<String>> rows, int i) {
		ArrayList<String> c = new ArrayList<String>();
		for (ArrayList<String> r : rows) c.add(r.get(i));
		return c;
	}

	/** The timetable update: progress dialog and notification, track.db filled with the favourites kept, the lines screen lists the lines. */
	@Test
	public void downloadImportsKeepingFavourites() throws Exception {
		ContentValues star = new ContentValues(); // what SmartActivity's star stores
		star.put("id_kocsiallas", "21");
		star.put("megallo", "Fő tér");
		// The favourite is written before the download, so the test can check that the import
		// keeps it.
		new TableChecker(app, "track.db").insert(star, "favorite_smart");
		// Settings left and shown again before the tap: the dialog and the notification still come
		AppData.download(Robolectric.buildActivity(Config.class).setup().pause().stop().restart().resume());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(app.getString(R.string.progress_10), ShadowToast.getTextOfLatestToast());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously. The wait needs exactly one notification whose
		// text equals progress_10, the same string as the toast.
		AppData.waitFor(() -> shadowOf(nm).size() == 1 && app.getString(R.string.progress_10)
				.equals("" + shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		TableChecker db = new TableChecker(app, "track.db");
		// Twelve stands are imported, and tmp_jaratok must hold as many rows as jaratok.
		assertEquals(12, db.countRows("kocsiallasok"));
		assertEquals(db.countRows("jaratok"), db.countRows("tmp_jaratok"));
		// The kept favourite comes back with its stored id and megallo followed by three more
		// columns, and the whole row must match this string exactly.
		assertEquals("[[21, Fő tér, 21, megallo, 1]]", new BusDatabase(app).getFavoriteSmart().toString());

		final ListView lines = (ListView) Robolectric.buildActivity(VonalakActivity.class,
				new Intent().putExtra("type", 2)).setup().get().findViewById(R.id.vonalak);
		AppData.waitFor(() -> lines.getAdapter() != null);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < lines.getAdapter().getCount(); i++) names.add("" + lines.getAdapter().getItem(i));
		// Items are compared as text, in the order the lines screen lists them.
		assertEquals("[1, 2, 3, 5]", names.toString());
	}

	/** A download that cannot reach the server ends in the error toast and leaves the timetable empty. */
	@Test
	public void failedDownloadShowsTheErrorToast() throws Exception {
		new AppData(); // starts the server stand-in, to be stopped here
		// With the server stopped the download fails. The finally block restarts the server even
		// if the wait throws.
		TimetableServer.stop();
		try {
			Config config = Robolectric.buildActivity(Config.class).setup().get();
			config.findViewById(R.id.update_database).performClick();
			AppData.waitFor(() -> !Config.isDownload());
		} finally {
			TimetableServer.start(8765);
		}
		assertEquals(app.getString(R.string.error_database), ShadowToast.getTextOfLatestToast());
		// A failed download must leave vonalak with no rows.
		assertEquals(0, new TableChecker(app, "track.db").countRows("vonalak"));
	}

	/** Departures at a stand from the server, read through BusDatabase, agree with the downloaded timetable and the clock. */
	@Test
	public void standDeparturesFromTheServer() throws Exception {
		AppData.download();
		BusDatabase bus = new BusDatabase(app);
		// Dropping the nanoseconds makes before a whole second. Together with after, it brackets
		// the moment the rows were computed.
		LocalDateTime before = LocalDateTime.now().withNano(0);
		ArrayList<ArrayList<String>> rows = bus.loadStops("21");
		LocalDateTime after = LocalDateTime.now();
		assertEquals(10, rows.size());
		long last = -1;
		for (ArrayList<String> r : rows) {
			// Column 6 holds the seconds left, and the rows must not go down in it.
			long left = Long.parseLong(r.get(6));
			assertTrue(left >= last);
			last = left;
			// The other columns follow from column 6: the minutes are left/60, and the last flag
			// is 1 only below a minute. For example, 125 seconds give "2 0" and 45 seconds give "0
			// 1". Columns 3 and 9 are the stand id and name.
			assertEquals("21 Fő tér " + left / 60 + " " + (left < 60 ? 1 : 0), r.get(3) + " " + r.get(9) + " " + r.get(7) + " " + r.get(8));
			// the time cell is the clock plus the seconds left, to the minute
			LocalDateTime at = LocalDateTime.parse(r.get(2).replace(' ', 'T'));
			// The time cell must lie between before plus left with its seconds cut and after plus
			// left. With left 125 and before 10:00:30, that means from 10:02 to shortly after
			// 10:02:35.
			assertTrue(r.toString(), !at.isBefore(before.plusSeconds(left).withSecond(0)) && !at.isAfter(after.plusSeconds(left)));
			// the trip and route are the downloaded ones: its start plus the stand's minutes is the time, the last stop the destination
			ArrayList<String> trip = bus.db.query("SELECT indulas, id_menetido FROM jaratok WHERE id_jarat = ? AND id_nyomvonal = ?", r.get(4), r.get(5)).get(0);
			ArrayList<ArrayList<String>> stops = bus.getStops(Integer.parseInt(trip.get(1)));
			// The last stop in the trip's stop list gives the row's destination, column 1.
			assertEquals(r.get(1), stops.get(stops.size() - 1).get(3));
			HashSet<Integer> times = new HashSet<Integer>();
			for (ArrayList<String> s : stops.subList(0, stops.size() - 1))
				if (s.get(8).equals("21")) times.add((Integer.parseInt(trip.get(0)) + Integer.parseInt(s.get(2))) % 1440);
			assertTrue(r.toString(), times.contains(at.getHour() * 60 + at.getMinute()));
		}
		// Stand 12 has no departures, and stand 99 answers with one row whose first cell is error.
		assertTrue(bus.loadStops("12").isEmpty());
		assertEquals("error", bus.loadStops("99").get(0).get(0));
	}

	/** The queries of the line timetable (departures by day and direction, the legend) and of the trip screens. */
	@Test
	public void timetableAndTripQueries() throws Exception {
		AppData.download();
		String monday = "2024-01-01", saturday = "2024-01-06";
		ArrayList<ArrayList<String>> week = BusDatabase.getDepartures("1", monday, "O");
		assertEquals(72 + 3, week.size());
		int prev = -1;
		for (ArrayList<String> r : week) {
			int t = Integer.parseInt(r.get(2)) * 60 + Integer.parseInt(r.get(3));
			assertTrue(t >= prev && r.get(1).equals("1") && r.get(5).equals("O"));
			prev = t;
		}
		assertEquals(48, BusDatabase.getDepartures("1", saturday, "O").size());
		// The legend has one K row on the weekday and none on Saturday.
		assertEquals("[[K, Vasútállomás - Fő tér - Piac - Egyetem - Kórház]]", BusDatabase.getLegend("1", monday, "O").toString());
		assertTrue(BusDatabase.getLegend("1", saturday, "O").isEmpty());

		BusDatabase bus = new BusDatabase(app);
		ArrayList<ArrayList<String>> stops = bus.getStops(1011);
		// Trip 1011 has four stops, and column 2 holds the minutes from the start: 0, 3, 6 and 9.
		assertEquals("[Vasútállomás, Fő tér, Piac, Egyetem]", column(stops, 3).toString());
		assertEquals("[0, 3, 6, 9]", column(stops, 2).toString());
		ArrayList<ArrayList<String>> points = bus.getRoutePoints("101");
		// Route 101 has 7 points for its 4 stops. The first and last points equal columns 6 and 7
		// of the first and last stops.
		assertEquals(7, points.size());
		assertEquals(stops.get(0).subList(6, 8), points.get(0));
		assertEquals(stops.get(3).subList(6, 8), points.get(6));
		assertTrue(bus.isCircular("5"));
		assertTrue(!bus.isCircular("1"));
	}
}
