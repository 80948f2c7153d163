/*
 * Shows a searchable list of places read from the local BusDatabase. onCreate puts up a loading
 * screen with an animated GIF and starts getDataDB_loc_task, which runs one SQL query in the
 * background. Its onPostExecute then swaps in the list layout and wires the menu button and the
 * search toggle. It then either fills the ListView with a filterable ListRowAdapter or shows the
 * database error dialog. The search state lives in fields shared with the click and touch
 * listeners, so those listeners can only be wired once the list layout is in place.
 */
package com.jalterix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import data.BusDatabase;
import data.DataSource;

import fonts.AppFonts;

import handler.ItemClickFactory;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.ListRowAdapter;

public class PlacesStaticActivity extends Activity {

	/**
	 * Static, so it is shared by every instance in the process; onCreate resets it, as each new
	 * screen starts with search hidden.
	 */
	static boolean search_active = false;
	static boolean search_text_data_changed = false;
	Context context;
	/**
	 * Chooses where the cursor goes when search opens: the end of the text if true, the start if
	 * false. The clear button sets it back to false.
	 */
	boolean text_searched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.loading_layout);

		context = this;

		search_text_data_changed = false;
		search_active = false;

		Gif view = new Gif(context, this, "file:///android_asset/bload.gif");
		((LinearLayout) findViewById(R.id.top_cover_space)).addView(view);

		getDataDB_loc_task loadData_task = new getDataDB_loc_task(this);
		loadData_task.execute("");

	}

	/**
	 * Must run after the kedvenc_lista layout is set, because every view it looks up lives there;
	 * getDataDB_loc_task calls it right after setContentView. Search starts hidden, and each tap
	 * on top_cover_space2 switches between the search bar and the title frame.
	 */
	void setSearchHandler() {

		findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
		final EditText edittext = ((EditText) findViewById(R.id.search_edit_text));
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.top_cover_space2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Open state: hide the bar, bring back the title frame and drop the keyboard.
				if (search_active) {
					findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
					findViewById(R.id.top_frame_with_shadow).setVisibility(View.VISIBLE);
					search_active = false;
					// hide virtual keyboard
					inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

				} else {
					// Closed state: the search bar takes the place of the title frame.
					findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.top_frame_with_shadow).setVisibility(View.INVISIBLE);
					search_active = true;
					// show virtual keyboard
					edittext.requestFocus();
					if (text_searched)
						edittext.setSelection(edittext.getText().length());
					else
						edittext.setSelection(0);

					// Focus was requested above, so the keyboard is shown for this field.
					inputManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
				}

			}
		});

		edittext.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable, used as a clear
				// button. A down touch counts as hitting it when the distance from the touch to
				// the drawable's left edge is within the right padding. With getRight 500, a
				// 40-wide drawable and padding 10, 500 - 40 - x <= 10 holds for x >= 450.
				if ((event.getAction() == MotionEvent.ACTION_DOWN) && (edittext.getCompoundDrawables()[2] != null)) {
					if (edittext.getRight() - edittext.getCompoundDrawables()[2].getBounds().width() - event.getX() <= edittext.getPaddingRight()) {

						// Clearing the text also fires the TextWatcher, when one was added, so the
						// list filter is reset. Returning true consumes the down event.
						edittext.setText("");
						text_searched = false;
						return true;
					}
				}
				// Any other touch falls through to the EditText's own handling.
				return false;
			}
		});
	}

	/**
	 * Shown when the query gave null or no rows. Back cannot cancel it, and the Ok button only
	 * closes it.
	 */
	Dialog dberr_dialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		LayoutInflater factory = getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.info_temp, null);
		alertDialog.setView(textEntryView).setTitle(context.getString(R.string.dbgdialog_title)).setMessage(context.getString(R.string.dbgdialog_msg)).setCancelable(false).setIcon(android.R.drawable.ic_menu_add)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return (alertDialog.create());
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Adds no items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Config opens in a new task; any other item gets the default handling.
		case R.id.menu_config:
			Intent i = new Intent(this, Config.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Holds the activity so the result can be put on screen. doInBackground runs off the UI
	 * thread, and onPostExecute runs back on it.
	 */
	static class getDataDB_loc_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

		private final PlacesStaticActivity activity;

		public getDataDB_loc_task(PlacesStaticActivity activity) {
			this.activity = activity;

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(String... params) {
			DataSource ds = new DataSource();
			try {
				// An IOException while opening or querying ends in null, which onPostExecute turns
				// into the error dialog.
				BusDatabase data = new BusDatabase(activity.getApplicationContext(), ds);
				ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

				// Each row holds the place id, its name and both GPS coordinates cast to text, in
				// sorrend order. The rows go straight to ListRowAdapter.
				String sql_places_fold = "SELECT id_foldhelyek,foldhely_nev,cast(gps_x  as text),cast(gps_y  as text)" + "FROM foldhelyek  " + " ORDER BY sorrend";
				result = data.db.query(sql_places_fold);

				return result;

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> result) {
			// Replaces the loading screen; every findViewById below depends on this layout.
			activity.setContentView(R.layout.kedvenc_lista);
			((TextView) activity.findViewById(R.id.title_text)).setTypeface(AppFonts.light);
			activity.findViewById(R.id.main_menu_lines).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// SINGLE_TOP reuses MainActivity when it is already on top instead of stacking
					// a new one.
					activity.startActivity(new Intent(activity, MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

				}

			});

			EditText edittext = ((EditText) activity.findViewById(R.id.search_edit_text));

			activity.setSearchHandler();

			((ImageView) activity.findViewById(R.id.main_menu_favorites)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}

			});

			// Empty and failed loads both end in the error dialog, and no filter is attached to
			// the search field.
			if (result != null && result.size() > 0) {

				ListView listView = (ListView) activity.findViewById(android.R.id.list);
				final ListRowAdapter adapter = new ListRowAdapter(activity, result);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new ItemClickFactory().forPlaces(activity.getApplicationContext()));
				edittext.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (adapter != null) {
							// Each change filters by the whole current text, so deleting
							// characters widens the list again.
							adapter.getFilter().filter(s.toString());

						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

			} else {
				// hiba tajekoztatas
				activity.dberr_dialog().show();
			}
		}

	}
}
