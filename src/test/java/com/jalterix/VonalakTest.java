/*
 * Tests VonalakActivity opened with type 2: the line list, its search filter and the line a tap
 * opens, the city drawer, the no-timetable dialog, and leaving during a download. It also tests
 * Vonalak_in_megallo's list of routes through one place. Tests that need data call
 * AppData.download first, while noTimetableShowsTheErrorDialog depends on having no download. The
 * lists fill off the main thread, so rows are read only after AppData.waitFor sees an adapter.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lines screen. */
@RunWith(RobolectricTestRunner.class)
public class VonalakTest {

	static VonalakActivity open() {
		return Robolectric.buildActivity(VonalakActivity.class, new Intent().putExtra("type", 2)).setup().get();
	}

	@Test
	public void listsFiltersAndOpensTheLine() {
		AppData.download();
		VonalakActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.vonalak);
		AppData.waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) first.findViewById(R.id.line)).getText().toString());
		assertEquals("Vasútállomás - Egyetem", ((TextView) first.findViewById(R.id.label)).getText().toString());

		a.findViewById(R.id.saerch_button).performClick();
		// The search button must make search_line visible before text is typed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_line).getVisibility());
		((EditText) a.findViewById(R.id.search_box)).setText("KÖR");
		AppData.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		Intent line = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JaratActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("5", line.getStringExtra("vonal_nev"));
		assertEquals("Fő tér körjárat", line.getStringExtra("vonal_leiras"));
		// The irany extra for this line is the letter O.
		assertEquals("O", line.getStringExtra("irany"));

		a.findViewById(R.id.menu_icon).performClick();
		assertTrue(a.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
		// the panel: its header and the three cities, the first checked
		assertEquals(1, a.mDrawerList.getHeaderViewsCount());
		assertEquals(4, a.mDrawerList.getAdapter().getCount());
		assertEquals("Sopron", a.mDrawerList.getAdapter().getItem(2));
		assertTrue(a.mDrawerList.isItemChecked(1));
		// The same menu icon closes the drawer again.
		a.findViewById(R.id.menu_icon).performClick();
		assertTrue(!a.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
		a.findViewById(R.id.back_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noTimetableShowsTheErrorDialog() {
		// No download has been made here, so the activity finds no timetable and shows the dialog
		// titled no_db_title.
		open();
		AppData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_db_title), shadowOf(d).getTitle().toString());
	}

	@Test
	public void duringADownloadTheDownloadDialogLeaves() {
		// Tapping update_database in Config starts a download. The lines screen opened during it
		// shows a dialog, and after its positive button is pressed and the download ends, the
		// screen must be finishing.
		Robolectric.buildActivity(Config.class).setup().get().findViewById(R.id.update_database).performClick();
		VonalakActivity a = open();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppData.waitFor(() -> !Config.isDownload());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theRoutesThroughAPlaceFilterAndOpenTheirLine() {
		AppData.download();
		Vonalak_in_megallo a = Robolectric.buildActivity(Vonalak_in_megallo.class,
				new Intent().putExtra("id", "21").putExtra("name", "Fő tér ").putExtra("id_fold", "2")).setup().get();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		AppData.waitFor(() -> list.getAdapter() != null);
		assertEquals("Fő tér", ((TextView) a.findViewById(R.id.current_stop)).getText().toString());
		assertEquals(6, list.getAdapter().getCount());
		((EditText) a.findViewById(R.id.vonal_search_box_megallo)).setText("5");
		AppData.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent line = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("5", line.getStringExtra("vonal_nev"));
		assertEquals("Fő tér - Egyetem - Kórház - Ipari park - Fő tér", line.getStringExtra("vonal_leiras"));
	}
}
