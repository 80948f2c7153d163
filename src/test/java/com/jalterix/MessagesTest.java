/*
 * Builds the three message screens in turn. The message list's config menu item must start the
 * settings screen with exactly FLAG_ACTIVITY_NEW_TASK. A message view given a subject and text as
 * extras must show both in their Roboto fonts. The inbox's options menu is inflated into a
 * RoboMenu so its settings title can be read.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The message list with its settings entry, a message's subject and text, the inbox with its menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void messageScreens() {
		MsgActivity list = Robolectric.buildActivity(MsgActivity.class).setup().get();
		assertNotNull(list.listview);
		shadowOf(list).clickMenuItem(R.id.config);
		Intent config = shadowOf(list).getNextStartedActivity();
		assertEquals(Config.class.getName(), config.getComponent().getClassName());
		// assertEquals on the whole flag word fails if any other flag is also set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, config.getFlags());

		Intent message = new Intent().putExtra("subj", "Menetrendváltozás").putExtra("message", "A 2-es busz hétvégén nem jár.");
		MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class, message).setup().get();
		TextView l1 = (TextView) view.findViewById(R.id.l1), l2 = (TextView) view.findViewById(R.id.l2);
		assertEquals("Menetrendváltozás", l1.getText().toString());
		assertEquals("A 2-es busz hétvégén nem jár.", l2.getText().toString());
		assertEquals("fonts/Roboto-Light.ttf", shadowOf(l1.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("fonts/Roboto-Thin.ttf", shadowOf(l2.getTypeface()).getFontDescription().getFamilyName());

		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		// RoboMenu lets onCreateOptionsMenu run outside a real action bar, and the method must
		// return true for the menu to be shown.
		Menu menu = new RoboMenu(inbox);
		assertTrue(inbox.onCreateOptionsMenu(menu));
		assertEquals("Beállítások", menu.findItem(R.id.action_settings).getTitle().toString());
	}
}
