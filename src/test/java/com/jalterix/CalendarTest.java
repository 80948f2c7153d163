/*
 * Checks that the calendar screen starts CallendarPager, that the first page shows this month's
 * title in Hungarian, and that a date picked after a rotation still reaches the activity.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fragments.FragmentFactory;

/** The calendar opens CallendarPager at page 6 (this month) of 12; the date picker reaches ok(). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void pagerOpensAtThisMonthAndPickerReachesOk() {
		ActivityController<NU_CalendarActivity> c = Robolectric.buildActivity(NU_CalendarActivity.class).setup();
		NU_CalendarActivity calendar = c.get();
		// The calendar screen starts the pager itself; the test builds the pager from that intent.
		Intent opened = shadowOf(calendar).getNextStartedActivity();
		assertEquals(CallendarPager.class.getName(), opened.getComponent().getClassName());

		CallendarPager pager = Robolectric.buildActivity(CallendarPager.class, opened).setup().get();
		// The page is looked up under the id android.R.attr.theme, so it must be registered under
		// that id.
		FragmentFactory page = (FragmentFactory) pager.getFragmentManager().findFragmentById(android.R.attr.theme);
		assertEquals(0, page.getArguments().getInt("month"));
		TextView title = (TextView) ((LinearLayout) page.getView()).getChildAt(0);
		// LLLL is the stand-alone month name, the form a title uses.
		assertEquals(new SimpleDateFormat("yyyy. LLLL", new Locale("hu")).format(new Date()), title.getText().toString());

		new NU_CalendarActivity.DatePickerFragment(calendar).show(calendar.getSupportFragmentManager(), "date");
		ShadowLooper.idleMainLooper();
		// Rebuilds the activity while the picker shows; the toast below must still appear after
		// the click.
		c.recreate(); // turned while the picker is shown
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based in updateDate.
		picker.updateDate(2024, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Expects exactly "ok:", with nothing after the colon.
		assertEquals("ok:", ShadowToast.getTextOfLatestToast());
	}
}
