/*
 * Loads vonal rows from the bus database into a list, next to a city drawer and a search line that
 * can be shown and hidden. onCreate resets the shared static flags, measures the display and wires
 * the back, menu and search controls. It then builds the drawer, and either shows a blocking
 * download dialog when Config.isDownload() is true or starts getDataDB_vonal_list_task. The task
 * reads rows on a background thread. Back on the UI thread it fills list_vonal and sets up the
 * adapter, the item click handler and the search watcher, or shows an ErrorDialog when nothing
 * usable came back. onStart sends an analytics screen view and onStop reports the stop.
 */
package com.jalterix;

import app.ui.ZebraRowAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import data.BusDatabase;
import data.CurrentDate;
import data.DataSource;

import dview.ErrorDialog;

import fonts.AppFonts;

import handler.AppTrack;
import handler.ItemClickFactory;
import handler.TrackerIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class VonalakActivity extends Activity
{

	boolean click = true;
	/**
	 * Static, so the value outlives this activity and is shared by every instance. onCreate resets
	 * it with list_view and search_text_data_changed, as each new screen starts with search hidden.
	 */
	static boolean search_active = false;
	boolean text_searched = false;
	ArrayList<ArrayList<String>> list_vonal = new ArrayList<ArrayList<String>>();
	LinearLayout mainLayout;
	LinearLayout layout;
	android.view.ViewGroup.LayoutParams params;
	ListView listview;
	ArrayList<Button> button_container = new ArrayList<Button>();
	static boolean list_view = true;
	static boolean search_text_data_changed = false;
	ArrayList<ArrayList<String>> uniqVonal = new ArrayList<ArrayList<String>>();
	Button but;
	TextView tv;
	TextWatcher grid_tex_watcher;
	TextWatcher list_tex_watcher;
	int display_width, display_height;
	boolean menuIsOn = false;
	DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] mCityNames;
	ListView mDrawerList;
	/**
	 * Moves its view down by 0.87 of the view's own height, so a 200-px view ends 174 px lower;
	 * slideUpAnimation is the mirror and moves up by the same share.
	 */
	private Animation slideDownAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF,
			0f,
			Animation.RELATIVE_TO_SELF,
			0f,
			Animation.RELATIVE_TO_SELF,
			0f,
			Animation.RELATIVE_TO_SELF,
			0.87f
			);

	private Animation slideUpAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			-0.87f
			);

	/**
	 * This method converts dp unit to equivalent pixels, depending on the
	 * horizontal screen dpi.
	 * 
	 * @param dp A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @return An int value to represent px equivalent to dp depending on
	 *         the horizontal screen dpi
	 */

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// xdpi is divided by the 160-dpi baseline, so on a screen with xdpi 320, dp 10 gives 10 *
		// 2.0 = 20 px, rounded to the nearest int; the measured horizontal dpi is used, not the
		// density bucket.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vonal_layout);
		search_text_data_changed = false;
		list_view = true;
		search_active = false;

		// Fills display_width and display_height before any views are wired.
		get_display_width();

		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, so callers must supply at
		// least the type extra.
		Bundle extras = intent.getExtras();
		int type = extras.getInt("type");

		findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));

		setSearchHandler();
		setTextType();

		ImageView menu_button = (ImageView) findViewById(R.id.menu_icon);
		menu_button.setOnClickListener(new MenuClickListener(this));

		// Three entries; the header added below shifts them to list positions 1 to 3.
		mCityNames = new String[] { "Gy\ufffdr", "Sopron", "Mosonmagyar\ufffdv\ufffdr" };
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);

		LayoutInflater inflater1 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View header = inflater1.inflate(R.layout.list_header, null);
		// The header cannot be selected and takes position 0.
		mDrawerList.addHeaderView(header, null, false);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, mCityNames));

		mDrawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mDrawerList.clearFocus();
		// Posted so that it runs after the list is laid out; position 1 is the first city because
		// the header holds position 0, so in single-choice mode the first city starts checked.
		mDrawerList.post(new Runnable() {

			@Override
			public void run() {
				mDrawerList.clearFocus();
				mDrawerList.requestFocusFromTouch();
				mDrawerList.setSelected(true);
				mDrawerList.setPressed(true);
				mDrawerList.setSelection(1);
				mDrawerList.setItemChecked(1, true);
			}
		});

		mDrawerLayout.closeDrawers();
		listview = (ListView) this.findViewById(R.id.vonalak);

		// While Config.isDownload() is true, the list is not loaded here and the download dialog
		// is shown instead; otherwise the task gets "O" and "1", and doInBackground reads only the
		// second.
		if (Config.isDownload())
			download_dialog().show();
		else new getDataDB_vonal_list_task(this).execute("O", "1");

	}

	@SuppressWarnings("deprecation")
	Dialog download_dialog()
	{
		// Back and outside touches cannot dismiss this dialog; DownloadOkListener handles its only
		// button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		builder.setView(inflater.inflate(R.layout.download_progress_dialog, null))
				.setTitle("Adatb\ufffdzis let\ufffdlt\ufffdse..")
				.setMessage("Adatb\ufffdzis let\ufffdlt\ufffds alatt!")
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_menu_add)
				.setPositiveButton("Ok", new DownloadOkListener(this));

		return builder.create();

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	void select_city_popup(Context context)
	{

	}

	void set_view_list()
	{

	}

	void set_view_grid()
	{

	}

	void setSearchHandler()
	{
		// The search line starts hidden, which matches search_active being false.
		findViewById(R.id.search_line).setVisibility(View.INVISIBLE);
		final EditText searchText = (EditText) findViewById(R.id.search_box);

		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);

		findViewById(R.id.saerch_button).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each tap flips search_active and swaps which of search_line and menu_button is
				// visible; the keyboard is hidden when search closes and shown when it opens.
				// Because search_active is static, the toggle reads the shared value, not one per
				// instance.
				if (search_active) {

					findViewById(R.id.search_line).setVisibility(View.INVISIBLE);
					findViewById(R.id.menu_button).setVisibility(View.VISIBLE);
					search_active = false;
					inputMethodManager.hideSoftInputFromWindow(searchText
							.getWindowToken(), 0);
				}
				else {
					findViewById(R.id.search_line).setVisibility(View.VISIBLE);
					findViewById(R.id.menu_button).setVisibility(View.INVISIBLE);
					search_active = true;
					searchText.requestFocus();

					// When text_searched is set, the cursor goes after the existing text so typing
					// extends it; otherwise it goes to the start.
					if (text_searched)
						searchText.setSelection(searchText.getText().length());
					else searchText.setSelection(0);

					inputMethodManager.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
				}

			}
		});

		searchText.setOnTouchListener(new SearchTouchListener(this, searchText));
	}

	void setTextType()
	{

		TextView title_top = (TextView) findViewById(R.id.title_top);
		// The typefaces come from static AppFonts fields; if one is still null, setTypeface uses
		// the default typeface.
		title_top.setTypeface(AppFonts.light);
		TextView loading = (TextView) findViewById(R.id.loading);
		loading.setTypeface(AppFonts.regular);

	}

	void get_display_width()
	{
		// Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back to the
		// deprecated getWidth and getHeight, and both paths give the size in pixels.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			display_width = size.x;
			display_height = size.y;
		}
		else {

			Display display = getWindowManager().getDefaultDisplay();
			display_width = display.getWidth(); // deprecated
			display_height = display.getHeight();
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();

		GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		// The screen view is sent through the tracker that AppTrack returns for APP_TRACKER;
		// setScreenName stays set on that tracker, so later hits from it carry the same screen
		// name.
		AppTrack appTrack = new AppTrack();
		Tracker mTracker = appTrack.getTracker(TrackerIds.APP_TRACKER);

		mTracker.setScreenName("vonalak képernyő");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Pairs with the tracking in onStart so analytics records this activity's stop.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * A static nested class that reaches the activity only through vonalakActivity; it queries off
	 * the UI thread and touches views only in onPreExecute and onPostExecute, which run on the UI
	 * thread.
	 */
	public static class getDataDB_vonal_list_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>>
	{

		final VonalakActivity vonalakActivity;

		public getDataDB_vonal_list_task(VonalakActivity vonalakActivity)
		{
			this.vonalakActivity = vonalakActivity;
		}

		@Override
		protected void onPreExecute()
		{
			// Looks the list up again on the UI thread before the query starts, so onPostExecute
			// has it ready for the adapter.
			vonalakActivity.listview = (ListView) vonalakActivity.findViewById(R.id.vonalak);
		}

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(String... arg0)
		{

			DataSource dataSource;
			BusDatabase busdb = null;
			ArrayList<ArrayList<String>> result = null;
			StringBuilder stringBuilder;
			try {
				dataSource = new DataSource();
				busdb = new BusDatabase(vonalakActivity.getApplicationContext(), dataSource);
				// arg0[1] must be a decimal integer, so "1" gives 1; only IOException is caught in
				// this method, so a NumberFormatException is not handled here.
				int day = Integer.parseInt(arg0[1]);

				String additional_string = "";

				// Builds a year-month-day string from CurrentDate with 1 added to the month, so
				// month 4 and day 7 give "-05-07" after the year.
				additional_string = CurrentDate.year + "-";
				if (CurrentDate.month < 10) {
					additional_string = additional_string + "0" + (CurrentDate.month + 1);
				}
				else {
					additional_string = additional_string + (CurrentDate.month + 1);
				}

				if (CurrentDate.day < 10) {
					additional_string = additional_string + "-0" + CurrentDate.day;
				}
				else {
					additional_string = additional_string + "-" + CurrentDate.day;
				}

				// Without a vonalak table the query is skipped and result stays null, which
				// onPostExecute turns into the error dialog.
				if (busdb.db.tableExists("vonalak")) {

					// The inner joins keep only vonal rows that have at least one nyomvonalak row
					// with at least one jaratok row, and DISTINCT removes the duplicates those
					// joins produce, so each name and description pair appears once.
					stringBuilder = new StringBuilder("SELECT DISTINCT   v.vonal_nev,  v.vonal_leiras")
							.append(" FROM   vonalak v        INNER JOIN nyomvonalak  AS n              ON  n.vonal_nev = v.vonal_nev        INNER JOIN jaratok j             ON  j.id_nyomvonal = n.id_nyomvonal ")
							.append(" ORDER BY  '0'+ v.vonal_nev ");
					result = busdb.db.query(stringBuilder.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null when the vonalak table is missing or an IOException was thrown.
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> result)
		{
			final ZebraRowAdapter adapter;
			EditText searchText;
			ArrayList<ArrayList<String>> res = new ArrayList<ArrayList<String>>();

			// There are three outcomes: a null result shows the error dialog; an empty result
			// shows it too but still sets up an empty adapter and watcher; a non-empty result only
			// fills the list. No dialog is shown while the activity is finishing.
			if (result != null) {
				for (ArrayList<String> row : result) {
					// Only the first two columns, vonal_nev and vonal_leiras, are copied; the same
					// res list is stored in list_vonal and handed to the adapter.
					res.add(new ArrayList<String>(Arrays.asList(row.get(0), row.get(1))));
				}

				vonalakActivity.list_vonal = res;
				if (result.isEmpty() && !vonalakActivity.isFinishing()) {
					ErrorDialog dialog = new ErrorDialog();
					dialog.create(vonalakActivity, vonalakActivity).show();
				}
				adapter = new ZebraRowAdapter(vonalakActivity, res);
				vonalakActivity.listview.setAdapter(adapter);
				vonalakActivity.listview.setOnItemClickListener(new ItemClickFactory().create(vonalakActivity.getApplicationContext()));
				searchText = (EditText) vonalakActivity.findViewById(R.id.search_box);
				// The watcher is built with this task, the search box and the adapter, and is kept
				// in list_tex_watcher.
				vonalakActivity.list_tex_watcher = new VonalakListSearchWatcher(this, searchText, adapter);
				searchText.addTextChangedListener(vonalakActivity.list_tex_watcher);
			}
			else if (!vonalakActivity.isFinishing()) {
				ErrorDialog dialog = new ErrorDialog();
				dialog.create(vonalakActivity, vonalakActivity).show();
			}

		}

	}
}
