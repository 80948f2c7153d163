package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.HelpPagerAdapter;

/** J14: the help pages open at current_page; back and the three page-one buttons. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagerTest {

	@Test
	public void opensAtCurrentPageAndButtonsOpenTheirScreens() {
		HelpPager.current_page = 2;
		HelpPager help = Robolectric.buildActivity(HelpPager.class).setup().get();
		HelpPager.current_page = 0;
		Fragment page = help.getFragmentManager().findFragmentById(android.R.attr.theme);
		assertTrue(page instanceof HelpPagerAdapter.Page);
		assertTrue(((TextView) page.getView()).getText().toString().startsWith("Térkép és megállóhelyek"));

		int[] buttons = { R.id.plus_button_page1, R.id.prefs_button_page1, R.id.search_button_page1 };
		Class<?>[] opens = { FavoritesActivity.class, Config.class, PlacesActivity.class };
		for (int i = 0; i < 3; i++) {
			help.findViewById(buttons[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		}
		help.findViewById(R.id.backToMap).performClick();
		assertTrue(help.isFinishing());
	}
}
