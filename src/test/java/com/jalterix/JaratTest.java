/*
 * Exercises the line timetable on the data loaded by AppData.download. open builds the screen for
 * a line in direction O and polls until the grid is ready, and cells walks that grid to collect
 * one hour's departure cells. The tests pick a date, tap a departure and check the trip list
 * passed on, and flip the direction switch. They also compare live highlighting with a local
 * server and cover the no-trips, circular-line, scroll-row and rotation cases. Statics such as
 * AppConfig.dynamicInfo and CurrentDate.hour are restored in finally blocks.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import data.BusDatabase;
import data.CurrentDate;
import data.TableChecker;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A line's timetable. */
@RunWith(RobolectricTestRunner.class)
public class JaratTest {

	static String text(JaratActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The departure cells of the hour's row. */
	static ArrayList<View> cells(JaratActivity a, String hour) {
		// Each table row holds cell lines under cell_row, and each line holds cells. Only cells
		// that carry a val_min view are kept, and only in the row whose hmin text equals hour, so
		// hour must be zero-padded, as in "07".
		TableLayout t = (TableLayout) a.findViewById(R.id.tableLayout_jaratok);
		ArrayList<View> found = new ArrayList<View>();
		for (int i = 0; i < t.getChildCount(); i++) {
			LinearLayout lines = (LinearLayout) t.getChildAt(i).findViewById(R.id.cell_row);
			for (int l = 0; l < lines.getChildCount(); l++)
				for (int c = 0; c < ((LinearLayout) lines.getChildAt(l)).getChildCount(); c++) {
					View cell = ((LinearLayout) lines.getChildAt(l)).getChildAt(c);
					if (cell.findViewById(R.id.val_min) != null && hour.equals(((TextView) t.getChildAt(i).findViewById(R.id.hmin)).getText().toString()))
						found.add(cell);
				}
		}
		return found;
	}

	/** Opens the line (outbound) and waits for the grid, when there is one. */
	static JaratActivity open(String line) {
		final JaratActivity a = Robolectric.buildActivity(JaratActivity.class, new Intent().putExtra("vonal_nev", line)
				.putExtra("vonal_leiras", "").putExtra("irany", "O")).setup().get();
		AppData.waitFor(() -> a.findViewById(R.id.nincsjarat) != null
				&& (line.equals("9") || ((TableLayout) a.findViewById(R.id.tableLayout_jaratok)).getChildCount() > 0));
		return a;
	}

	@Test
	public void showsTheDayByHourAndOpensATrip() throws Exception {
		AppData.download();
		final JaratActivity a = open("1");
		assertEquals(24, ((TableLayout) a.findViewById(R.id.tableLayout_jaratok)).getChildCount());

		// a Monday: the K trips run too, and the legend names their route
		a.findViewById(R.id.dcalendar).performClick();
		AppData.waitFor(() -> a.getFragmentManager().findFragmentByTag("datePicker") != null);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
		// The picker's month is zero-based, so 0 is January: 7 January 2030.
		picker.updateDate(2030, 0, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppData.waitFor(() -> text(a, R.id.date).startsWith("2030. január 7.")
				&& ((LinearLayout) a.findViewById(R.id.all_box)).getChildCount() > 0);
		assertEquals("K", ((TextView) ((LinearLayout) a.findViewById(R.id.all_box)).getChildAt(0)).getText());
		assertEquals("Vasútállomás - Fő tér - Piac - Egyetem - Kórház",
				((TextView) ((LinearLayout) a.findViewById(R.id.pl_box)).getChildAt(0)).getText());
		ArrayList<View> seven = cells(a, "07");
		// On that Monday hour 07 has four departures, and the second one is a K trip.
		assertEquals(4, seven.size());
		assertEquals("K", ((TextView) seven.get(1).findViewById(R.id.val_pl)).getText());
		seven.get(1).performClick();
		Intent trip = shadowOf(a).getNextStartedActivity();
		assertEquals(Megallok.class.getName(), trip.getComponent().getClassName());
		assertEquals(Arrays.asList("7", "10", "1", "Vasútállomás - Fő tér - Piac - Egyetem", "1031", "241", "103", "0", "2030-01-07", "O"),
				trip.getStringArrayListExtra("jarat"));

		// the switch's left half: the return direction, then the star keeps it
		View riny = a.findViewById(R.id.riny);
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (5,5) lands on the left edge of the switch, the half that picks the
		// return direction.
		riny.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		AppData.waitFor(() -> text(a, R.id.merre).equals("Egyetem - Piac - Fő tér - Vasútállomás"));
		assertEquals("07", ((TextView) cells(a, "00").get(0).findViewById(R.id.val_min)).getText());
		a.findViewById(R.id.fovon).performClick();
		// Only the return direction is stored, marked V.
		assertEquals(Arrays.asList(Arrays.asList("1", "Egyetem - Piac - Fő tér - Vasútállomás", "V")),
				new BusDatabase(a).getFavoriteJarat());
	}

	@Test
	public void liveDataHighlightsTheTripsOnTheirWayNow() throws Exception {
		AppData.download();
		final JaratActivity a = open("1");
		// the server's answer for each trip of this and the last hour
		final ArrayList<Object> onway = new ArrayList<Object>();
		// Each tmp_paint_min entry holds a cell view at index 0 and a trip id at index 1. Any line
		// in the server's ONWAY answer counts as that trip being under way.
		for (ArrayList<Object> cell : a.tmp_paint_min) {
			java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://127.0.0.1:8765/api?type=ONWAY&id=" + cell.get(1)).openStream());
			if (in.hasNextLine()) onway.add(cell.get(0));
			in.close();
		}
		// Polls until a cell's minute text is white (0xffffffff) exactly when its trip is under
		// way, and not white otherwise.
		AppData.waitFor(() -> {
			for (ArrayList<Object> cell : a.tmp_paint_min)
				if ((((TextView) ((View) cell.get(0)).findViewById(R.id.val_min)).getCurrentTextColor() == 0xffffffff) != onway.contains(cell.get(0)))
					return false;
			return true;
		});
	}

	@Test
	public void aCircularLineKeepsItsDirectionAndLiveDataOffIsTold() {
		AppData.download();
		// Turned off before opening so the screen shows its toast; the finally block turns it back
		// on for later tests.
		data.AppConfig.dynamicInfo = false;
		try {
			JaratActivity a = open("5");
			assertEquals("dinamikus adatok letiltva", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			assertEquals("Fő tér - Egyetem - Kórház - Ipari park - Fő tér", text(a, R.id.merre));
			long t = SystemClock.uptimeMillis();
			a.findViewById(R.id.riny).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// On a circular line the switch leaves the direction at O.
			assertEquals("O", JaratActivity.orient);
			cells(a, "12").get(0).performClick();
			assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isCircle", false));
		} finally {
			data.AppConfig.dynamicInfo = true;
		}
	}

	@Test
	public void aLineWithoutTripsSaysSo() {
		AppData.download();
		JaratActivity a = open("9");
		assertEquals("nincs járat", text(a, R.id.nincsjarat));
	}

	/** A timetable that cannot be opened: no trips either. */
	@Test
	public void noDatabaseSaysNoTrips() {
		// A directory created at the database path stops track.db from opening as a file. Even so,
		// the screen must still end up showing nincs járat.
		RuntimeEnvironment.getApplication().getDatabasePath("track.db").mkdirs();
		assertEquals("nincs járat", text(open("9"), R.id.nincsjarat));
	}

	/** At 9 o'clock the trips of 8 and 9 may be on their way: the scroll line is 8's, below 7's cell lines. */
	@Test
	public void theScrollLineCountsEachCellLineOnce() {
		AppData.download();
		TableChecker t = new TableChecker(RuntimeEnvironment.getApplication(), "track.db");
		// Each pass copies every current hour-7 row with its minute plus one. The second pass
		// copies the copies too, so n rows become 2n and then 4n.
		for (int i = 0; i < 2; i++) // 7 o'clock gets more than five departures on any day
			t.execute("INSERT INTO tmp_jaratok SELECT id_jarat, vonal_nev, ora, perc + 1, id_menetido, irany, id_nyomvonal, napok,"
					+ " nyomvonal_nev, jel FROM tmp_jaratok WHERE ora = 7");
		int hour = CurrentDate.hour;
		// Fixed at 9 so the scroll line is taken from the 8 o'clock row; restored in finally.
		CurrentDate.hour = 9;
		try {
			JaratActivity a = open("1");
			// Cells wrap five to a cell line, so hour 7 adds one line for every five cells after
			// the first. With 16 cells that gives 9 + 15/5 = 12.
			assertEquals(9 + (cells(a, "07").size() - 1) / 5, JaratActivity.number_of_row);
		} finally {
			CurrentDate.hour = hour;
		}
	}

	/** Turned while the date picker is shown: the picker comes back and still reloads the day. */
	@Test
	public void thePickerOutlivesARotation() {
		AppData.download();
		ActivityController<JaratActivity> c = Robolectric.buildActivity(JaratActivity.class, new Intent().putExtra("vonal_nev", "1")
				.putExtra("vonal_leiras", "").putExtra("irany", "O")).setup();
		AppData.waitFor(() -> c.get().findViewById(R.id.dcalendar) != null);
		c.get().findViewById(R.id.dcalendar).performClick();
		AppData.waitFor(() -> c.get().getFragmentManager().findFragmentByTag("datePicker") != null);
		// recreate destroys the activity and builds a new one. The DialogFragment comes back under
		// its datePicker tag, and its dialog must still reload the day in the new activity.
		c.recreate();
		JaratActivity a = c.get();
		AppData.waitFor(() -> a.findViewById(R.id.dcalendar) != null);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
		picker.updateDate(2030, 0, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppData.waitFor(() -> text(a, R.id.date).startsWith("2030. január 7."));
	}
}
