/*
 * Builds the home screen, checks that its menu has seven entries, and clicks each one, reading the
 * started intent from the activity's shadow. The fifth entry must send an ACTION_SENDTO intent
 * instead of opening a screen.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home menu's seven entries each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachEntryOpensItsScreen() {
		Activity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.menu_list);
		assertEquals(7, menu.getAdapter().getCount());
		String[] opens = { VonalakActivity.class.getName(), Bus_places_map_v2.class.getName(),
				PlacesStaticActivity.class.getName(), FavoritesActivity.class.getName(), null,
				QRActivity.class.getName(), Config.class.getName() };
		for (int i = 0; i < 7; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			if (opens[i] == null)
				assertEquals(Intent.ACTION_SENDTO, started.getAction());
			else
				assertEquals(opens[i], started.getComponent().getClassName());
		}
		Intent lines = null;
		// A click with a null view at position 0 still starts the lines screen, and that intent
		// carries type 2.
		menu.performItemClick(null, 0, 0);
		lines = shadowOf(home).getNextStartedActivity();
		assertEquals(2, lines.getIntExtra("type", 0));
	}
}
