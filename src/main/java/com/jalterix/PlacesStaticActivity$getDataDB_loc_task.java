package com.jalterix;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import data.BusDatabase;
import data.DataSource;

import fonts.AppFonts;

import handler.ItemClickFactory;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.ListRowAdapter;

/**
 * Loads the places off the UI thread, then replaces the loading layout and wires the list and
 * search. It holds the activity for the whole run.
 */
class getDataDB_loc_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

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
			BusDatabase data = new BusDatabase(activity.getApplicationContext(), ds);
			ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

			// No space is needed before FROM because the closing parenthesis already ends the
			// token. Rows follow sorrend.
			String sql_places_fold = "SELECT id_foldhelyek,foldhely_nev,cast(gps_x  as text),cast(gps_y  as text)" + "FROM foldhelyek  " + " ORDER BY sorrend";
			result = data.db.query(sql_places_fold);

			return result;

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means the database could not be opened. onPostExecute treats null and an empty
		// result the same way.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<ArrayList<String>> result) {
		// This replaces the loading layout. Every findViewById below depends on it.
		activity.setContentView(R.layout.kedvenc_lista);
		((TextView) activity.findViewById(R.id.title_text)).setTypeface(AppFonts.light);
		activity.findViewById(R.id.main_menu_lines).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity, MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

			}

		});

		EditText edittext = ((EditText) activity.findViewById(R.id.search_edit_text));

		// Must run after setContentView above, since it looks up the search views in the new
		// layout.
		activity.setSearchHandler();

		((ImageView) activity.findViewById(R.id.main_menu_favorites)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});

		if (result != null && result.size() > 0) {

			ListView listView = (ListView) activity.findViewById(android.R.id.list);
			final ListRowAdapter adapter = new ListRowAdapter(activity, result);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickFactory().forPlaces(activity.getApplicationContext()));
			// The filter watcher is attached only when rows exist. With no data, typing filters
			// nothing.
			edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (adapter != null) {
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
