/*
 * Opens a trip's stop list with the same string list that a timetable tap passes on. It then
 * checks the header, the stop rows and their times, the favourite star, and the stop, menu and
 * back buttons. The live test first searches the local database and the server for a trip reported
 * late. It opens that trip and waits for the adapter's static showLate flag before reading the
 * delay row, which must lose its delay text once the activity is paused.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import data.BusDatabase;
import data.TableChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A trip's stops. */
@RunWith(RobolectricTestRunner.class)
public class MegallokTest {

	/** As a tap on a departure opens it; jarat: hour, minute, line, relation, menetido, trip, route, city, date, direction. */
	static ActivityController<Megallok> open(String... jarat) {
		Intent i = new Intent().putStringArrayListExtra("jarat", new ArrayList<String>(Arrays.asList(jarat))).putExtra("isCircle", false);
		return Robolectric.buildActivity(Megallok.class, i).setup();
	}

	static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStopsWithTimesAndOpensAStop() throws Exception {
		AppData.download();
		ActivityController<Megallok> c = open("7", "10", "1", "Vasútállomás - Egyetem", "1031", "241", "103", "0", "2030-01-07", "O");
		final Megallok m = c.get();
		final ListView list = (ListView) m.findViewById(android.R.id.list);
		AppData.waitFor(() -> list.getAdapter() != null);
		assertEquals("Vasútállomás - Fő tér - Piac - Egyetem - Kórház", ((TextView) m.findViewById(R.id.jrat)).getText().toString());
		assertEquals("07:10", ((TextView) m.findViewById(R.id.start_time)).getText().toString());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Piac", row(list, 2, R.id.megall_hatarido));
		// Piac is the third stop, six minutes after the 07:10 start.
		assertEquals("07:16", row(list, 2, android.R.id.text2));

		m.findViewById(R.id.isFav).performClick();
		// The stored favourite takes the full route from the header, not the shorter relation
		// passed in.
		assertEquals(Arrays.asList(Arrays.asList("1", "Vasútállomás - Fő tér - Piac - Egyetem - Kórház", "O")),
				new BusDatabase(m).getFavoriteJarat());

		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// The stop screen's intent is read from the application's shadow.
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName(), stop.getComponent().getClassName());
		assertEquals("31", stop.getStringExtra("id_kocsiallas"));
		assertEquals("Piac", stop.getStringExtra("megallo"));

		m.findViewById(R.id.menu_b).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.back).performClick();
		assertTrue(m.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void liveDataShowsTheDelayUntilPaused() throws Exception {
		AppData.download();
		// the most recently started trip that the server says is on its way
		Calendar now = Calendar.getInstance();
		// Minutes since midnight: 14:05 gives 845.
		int min = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		String[] late = null, trip = null;
		// The ORDER BY gives the minutes since each trip started, wrapped past midnight. At 845, a
		// 13:50 trip scores (845-830+1440)%1440 = 15 and a 14:10 trip scores 1435, so the most
		// recently started trips come first. The 0 + ? turns the bound string into a number.
		for (ArrayList<String> t : new TableChecker(RuntimeEnvironment.getApplication(), "track.db").query(
				"SELECT id_jarat, ora, perc, id_menetido, vonal_nev, id_nyomvonal, irany FROM tmp_jaratok"
				+ " ORDER BY (0 + ? - ora * 60 - perc + 1440) % 1440", "" + min)) {
			java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://127.0.0.1:8765/api?type=BLATE&id=" + t.get(0)).openStream());
			if (in.hasNextLine()) {
				late = in.nextLine().split("\t");
				// Builds the trip list in open's order, with an empty relation, an empty date and
				// city 0.
				trip = new String[] { t.get(1), t.get(2), t.get(4), "", t.get(3), t.get(0), t.get(5), "0", "", t.get(6) };
			}
			in.close();
			if (late != null) break;
		}
		assertTrue(late != null);
		ActivityController<Megallok> c = open(trip);
		final ListView list = (ListView) c.get().findViewById(android.R.id.list);
		AppData.waitFor(() -> list.getAdapter() != null && app.ui.StopListAdapter.showLate);
		int at = app.ui.StopListAdapter.selectedIndex;
		// The answer's third field must match field 8 of the highlighted stop, and its first field
		// is the delay shown in that row.
		assertEquals(late[2], ((ArrayList<?>) list.getAdapter().getItem(at)).get(8));
		assertTrue(row(list, at, android.R.id.text2).contains("(+" + late[0] + " perc)  - "));
		assertTrue(at == 0 || !row(list, at - 1, android.R.id.text2).contains("perc"));
		c.pause();
		assertTrue(!row(list, at, android.R.id.text2).contains("perc"));
		c.stop().destroy();
	}
}
