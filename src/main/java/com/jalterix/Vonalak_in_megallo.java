/*
 * Shows one stop's name and lists the distinct nyomvonalak rows reached from its foldhelyek id
 * through kocsiallasok, nyomvonal_tetelek and jaratok. onCreate reads the id, name and id_fold
 * extras, strips trailing whitespace from id and name, adds the search box's touch listener and
 * starts getDataDB_megallo_vnal_task with id_fold. The task queries on a background thread. On the
 * UI thread it then sets up a ZebraRowAdapter with reordered columns, the item click handler and a
 * MegalloLineSearchWatcher.
 */
package com.jalterix;

import app.ui.ZebraRowAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import data.BusDatabase;
import data.DataSource;

import handler.ItemClickFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Vonalak_in_megallo extends Activity
{
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// get layout and show it
		setContentView(R.layout.list_layout);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// id and name must be present, since replaceAll on a null extra throws; the pattern
		// removes only trailing whitespace, so "  12 A  " becomes "  12 A".
		id = id.replaceAll("\\s+$", "");
		String name = intent.getStringExtra("name");
		name = name.replaceAll("\\s+$", "");
		String id_fold = intent.getStringExtra("id_fold");
		TextView currentStop = (TextView) findViewById(R.id.current_stop);

		currentStop.setText(name);
		EditText searchText = (EditText) findViewById(R.id.vonal_search_box_megallo);

		searchText.setOnTouchListener(new MegalloTouchListener(this, searchText));

		listview = (ListView) this.findViewById(android.R.id.list);

		// id_fold is passed on as received; the task checks it before building the query.
		new getDataDB_megallo_vnal_task(this).execute(id_fold);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true with nothing inflated leaves the options menu empty.
		return true;
	}

	public static class getDataDB_megallo_vnal_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>>
	{
		final Vonalak_in_megallo vonalak_in_megallo;

		public getDataDB_megallo_vnal_task(Vonalak_in_megallo vonalak_in_megallo)
		{
			this.vonalak_in_megallo = vonalak_in_megallo;

		}

		@Override
		protected void onPreExecute()
		{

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
				busdb = new BusDatabase(vonalak_in_megallo.getApplicationContext(), dataSource);

				// Only a numeric stop id goes into the query; anything else matches no row
				String id_fold = arg0[0] == null ? null : arg0[0].trim();
				// The value is trimmed first, so " 42 " is kept as 42 and "-7" also passes, while
				// "4a" or a missing extra becomes the literal NULL.
				if (id_fold == null || !id_fold.matches("-?\\d+")) {
					id_fold = "NULL";
				}

				// The joins run from the foldhelyek row to its kocsiallasok, then to their
				// nyomvonal_tetelek, then to the jaratok that share each id_menetido, and last to
				// nyomvonalak; DISTINCT keeps each nyomvonalak row once, however many jaratok
				// match.
				stringBuilder = new StringBuilder("SELECT DISTINCT  n.id_nyomvonal,n.nyomvonal_nev, n.vonal_nev FROM foldhelyek AS f INNER JOIN  kocsiallasok AS k ON  f.id_foldhelyek = k.id_foldhely INNER JOIN nyomvonal_tetelek AS ny   ON k.id_kocsiallas = ny.id_kocsiallas INNER JOIN jaratok AS j ON j.id_menetido = ny.id_menetido INNER JOIN nyomvonalak AS n  ON j.id_nyomvonal = n.id_nyomvonal WHERE f.id_foldhelyek = ")
						.append(id_fold).append(" ");
				result = busdb.db.query(stringBuilder.toString());
				new StringBuilder("-size of result--->").append(result.size());

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null only when an IOException was thrown before the query returned.
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> result)
		{
			final ZebraRowAdapter adapter;
			ArrayList<ArrayList<String>> res = new ArrayList<ArrayList<String>>();

			// A null result leaves the list without an adapter and shows no error, unlike the
			// vonalak list task.
			if (result != null) {
				for (ArrayList<String> row : result) {

					// Reorders columns for the adapter, which shows and tags cells 0 and 1: line name,
					// then route name, then route id. The query returns id, route name, line name.
					res.add(new ArrayList<String>(Arrays.asList(row.get(2), row.get(1), row.get(0))));
				}

				adapter = new ZebraRowAdapter(vonalak_in_megallo, res);
				vonalak_in_megallo.listview.setAdapter(adapter);

				// ItemClickFactory builds the listener from the application context, not from this
				// activity.
				vonalak_in_megallo.listview.setOnItemClickListener(new ItemClickFactory()
						.create(vonalak_in_megallo.getApplicationContext()));

				EditText searchText = (EditText) vonalak_in_megallo.findViewById(R.id.vonal_search_box_megallo);

				// The watcher is built with this task and the adapter installed above.
				searchText.addTextChangedListener(new MegalloLineSearchWatcher(this, adapter));
			}
		}
	}
}
