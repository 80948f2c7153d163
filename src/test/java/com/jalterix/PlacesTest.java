/*
 * Checks the places screen on downloaded data: six places, a search that narrows them, and a tap
 * that starts the place map with the place's id and name. Without downloaded data, the screen must
 * show the dbgdialog_title dialog instead.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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

/** The places screen. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	@Test
	public void listsFiltersAndOpensThePlaceMap() {
		AppData.download();
		PlacesStaticActivity a = Robolectric.buildActivity(PlacesStaticActivity.class).setup().get();
		AppData.waitFor(() -> a.findViewById(android.R.id.list) != null && ((ListView) a.findViewById(android.R.id.list)).getAdapter() != null);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		assertEquals(6, list.getAdapter().getCount());

		((EditText) a.findViewById(R.id.search_edit_text)).setText("piac");
		AppData.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Piac", ((TextView) row.findViewById(R.id.label_coordinates)).getText().toString());
		list.performItemClick(row, 0, 0);
		// The place map's intent is read from the application's shadow.
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Bus_map_places_Static.class.getName(), map.getComponent().getClassName());
		assertEquals("3", map.getStringExtra("id_foldhely"));
		assertEquals("Piac", map.getStringExtra("foldhely"));
	}

	@Test
	public void noPlacesShowsTheDialog() {
		// No AppData.download runs here, so the screen finds no places.
		Robolectric.buildActivity(PlacesStaticActivity.class).setup();
		AppData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dbgdialog_title), shadowOf(d).getTitle().toString());
	}
}
