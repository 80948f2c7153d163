/*
 * Drives the help pager through Robolectric. A static page index set before launch picks the
 * opening page, each page-one button must start its own screen, and a synthetic leftward swipe
 * turns the page. The index is static and the swipe updates it, so a fresh activity built after
 * the first is destroyed reopens at the swiped-to page. The test sets the index back to 0 at the
 * end.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ui.HelpPagerAdapter;

/** The help pages open at current_page, the page last shown; back and the three page-one buttons. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagerTest {

	/**
	 * Asks the fragment manager for the fragment under that id, asserts it is a
	 * HelpPagerAdapter.Page, and casts its root view to a TextView to read the page text.
	 */
	static String page(HelpPager help) {
		Fragment page = help.getFragmentManager().findFragmentById(android.R.attr.theme);
		assertTrue(page instanceof HelpPagerAdapter.Page);
		return ((TextView) page.getView()).getText().toString();
	}

	@Test
	public void opensAtTheLastPageShownAndButtonsOpenTheirScreens() {
		HelpPager.current_page = 2;
		ActivityController<HelpPager> c = Robolectric.buildActivity(HelpPager.class).setup();
		HelpPager help = c.get();
		assertTrue(page(help).startsWith("Térkép és megállóhelyek"));

		int[] buttons = { R.id.plus_button_page1, R.id.prefs_button_page1, R.id.search_button_page1 };
		Class<?>[] opens = { FavoritesActivity.class, Config.class, PlacesActivity.class };
		for (int i = 0; i < 3; i++) {
			help.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// intent of its own click.
			assertEquals(opens[i].getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		}

		// a fling to the left shows the next page; left there, the help reopens at it
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down at x=300, a move to x=180 after 20 ms, and up at x=60 after 40 ms: 240 pixels
		// leftward in 40 ms, fast enough to count as a fling.
		for (int i = 0; i < 3; i++) help._mViewPager.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, actions[i], 300 - 120 * i, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(help).startsWith("Kedvencek és QR-kód"));
		help.findViewById(R.id.backToMap).performClick();
		assertTrue(help.isFinishing());
		c.pause().stop().destroy();
		assertTrue(page(Robolectric.buildActivity(HelpPager.class).setup().get()).startsWith("Kedvencek és QR-kód"));
		HelpPager.current_page = 0;
	}
}
