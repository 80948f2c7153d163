/*
 * Drives the settings screen by clicks and checks each effect. The two checkboxes write cnf.db and
 * AppConfig, clearing favourites empties both track.db tables, feedback and share start the
 * expected intents, the version label matches the package, and back finishes the screen.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import data.AppConfig;
import data.TableChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Settings (the update button: data.TimetableTest): the boxes, clear favourites, feedback, share, version, back. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	/**
	 * dynamicInfo is static, so it is put back on for whatever runs next.
	 */
	@After
	public void liveDataOn() {
		AppConfig.dynamicInfo = true;
	}

	@Test
	public void boxesFavouritesIntentsVersionAndBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<Config> first = Robolectric.buildActivity(Config.class).setup();
		CheckBox live = (CheckBox) first.get().findViewById(R.id.dynamic_settings), crash = (CheckBox) first.get().findViewById(R.id.crash_report);
		// Defaults: live data on, crash reports off.
		assertTrue(live.isChecked() && !crash.isChecked());
		live.performClick();
		crash.performClick();
		assertFalse(AppConfig.dynamicInfo);
		// One settings row, stored as 0 and 1 after the two clicks.
		assertEquals("[[0, 1]]", new TableChecker(app, "cnf.db").query("SELECT dynamic_inf, crash_report FROM setting").toString());
		first.pause().stop().destroy();

		// opened again (live data on in memory, as after a restart): the boxes and AppConfig follow cnf.db
		AppConfig.dynamicInfo = true;
		Config config = Robolectric.buildActivity(Config.class).setup().get();
		live = (CheckBox) config.findViewById(R.id.dynamic_settings);
		assertTrue(!live.isChecked() && ((CheckBox) config.findViewById(R.id.crash_report)).isChecked());
		assertFalse(AppConfig.dynamicInfo);
		live.performClick();
		// Clicking again turns it back on at once.
		assertTrue(AppConfig.dynamicInfo);

		// favourites as the stars store them; clearing empties both tables
		TableChecker track = new TableChecker(app, "track.db");
		ContentValues line = new ContentValues(), stop = new ContentValues();
		line.put("vonal_nev", "1");
		line.put("orient", "O");
		stop.put("id_kocsiallas", "21");
		// One row in each table, with the columns the stars fill.
		track.insert(line, "favorite_jrat");
		track.insert(stop, "favorite_smart");
		config.findViewById(R.id.clear_favorites).performClick();
		assertEquals(0, track.countRows("favorite_jrat") + track.countRows("favorite_smart"));
		assertEquals(app.getString(R.string.cancel_favorites), ShadowToast.getTextOfLatestToast());

		config.findViewById(R.id.web_feedback).performClick();
		// Feedback opens a SENDTO intent.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(config).getNextStartedActivity().getAction());
		config.findViewById(R.id.share_many_users).performClick();
		Intent share = shadowOf(config).getNextStartedActivity();
		// Share starts a chooser, with the SEND intent inside it under EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The version label equals the installed package's versionName.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) config.findViewById(R.id.version)).getText().toString());
		config.findViewById(R.id.backToMap).performClick();
		// The back button only finishes the screen.
		assertTrue(config.isFinishing());
	}
}
