/*
 * Shows the departure list for one stop, looked up either by a stop id (the id_kocsiallas extra)
 * or by a scanned QR id (the id_qr extra). onCreate shows a loading GIF and runs
 * get_megallok_task. Its onPostExecute swaps in the list layout and sets the favorite star; when
 * the first load is valid, it creates the ScheduleAdapter and starts get_smart_refresh. That
 * thread reloads every 5 s and updates the adapter on the UI thread. The static fields id, qtype,
 * adapter, ithread_live and refresh are shared by the task, the thread and the lifecycle methods,
 * which stop the thread on pause, stop or destroy and restart it on resume.
 */
package com.jalterix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import data.BusDatabase;
import data.CoordinateParser;
import data.DataSource;
import data.ListSorter;

import dview.ErrorDialogBuilder;

import fonts.AppFonts;

import handler.ItemClickFactory;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.ScheduleAdapter;

public class SmartActivity extends Activity {
	/**
	 * Stop name shown in the header and stored with a favorite. For a QR start it is filled from
	 * column 9 of the result.
	 */
	String megallo;
	static String id_qr;
	static ScheduleAdapter adapter;
	/**
	 * 0 for a stop-id lookup, 1 for a QR lookup; onResume passes it on to get_smart_refresh.
	 */
	static volatile int qtype;
	/**
	 * Key for every reload: the stop id or, for a QR start, the QR id.
	 */
	static String id;
	/**
	 * Cleared by onPause, onStop and onDestroy and set again by onResume. A refresh thread exits
	 * at its next loop check once this is false.
	 */
	static boolean ithread_live = true;
	/** The newest refresh thread; an older one ends at its next check. */
	static volatile Thread refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.loading_layout);

		Gif view = new Gif(this, this, "file:///android_asset/bload.gif");
		((LinearLayout) findViewById(R.id.top_cover_space)).addView(view);

		Bundle bundle = getIntent().getExtras();

		String idKocsiallas = bundle.getString("id_kocsiallas");
		String idQr = bundle.getString("id_qr");
		// A QR start carries no name: empty until the answer gives it.
		megallo = bundle.getString("megallo", "");

		id = idKocsiallas;

		if (idQr != null) {
			// Set before the task starts: its background QR lookup reads id.
			id = idQr;
			get_megallok_task loadMegallok_task = new get_megallok_task(this, 1);
			loadMegallok_task.execute(idQr);
			// Read only by onResume, which restarts the same kind of refresh.
			qtype = 1;
		} else {

			qtype = 0;
			get_megallok_task loadMegallok_task = new get_megallok_task(this, 0);
			loadMegallok_task.execute(idKocsiallas);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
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
	 * The toast appears before the lookup, so it shows even when the stop is already a favorite or
	 * the database fails. A row is inserted only when no favorite_smart row has this id, so
	 * repeated taps add no duplicate.
	 */
	void addToFavorites(String id_kocsiallas) {

		Toast.makeText(this, "Kedvencekhez adva", Toast.LENGTH_LONG).show();

		try {

			BusDatabase data = new BusDatabase(this.getApplicationContext());
			// single quotes are doubled so the id stays inside the SQL literal
			String sql_favorite_smart = "SELECT * FROM favorite_smart WHERE id_kocsiallas = '" + String.valueOf(id_kocsiallas).replace("'", "''") + "'";

			ArrayList<ArrayList<String>> result;
			result = data.db.query(sql_favorite_smart);
			if (result.size() <= 0) {
				ContentValues cv = new ContentValues();
				cv.put("id_kocsiallas", id_kocsiallas);
				cv.put("megallo", megallo);
				data.db.insert(cv, "favorite_smart");

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when a favorite_smart row has this id; an IOException gives false.
	 */
	boolean isInFav(String id_kocsiallas) {

		boolean isin = false;
		try {

			BusDatabase data = new BusDatabase(this.getApplicationContext());
			// single quotes are doubled so the id stays inside the SQL literal
			String sql_favorite_smart = "SELECT * FROM favorite_smart WHERE id_kocsiallas = '" + String.valueOf(id_kocsiallas).replace("'", "''") + "'";

			ArrayList<ArrayList<String>> result;
			result = data.db.query(sql_favorite_smart);
			if (result.size() > 0) {

				isin = true;

			} else {
				isin = false;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return isin;

	}

	/**
	 * Each call starts a separate thread that reloads every 5 s until ithread_live is cleared or
	 * a later call starts another. Both onResume and get_megallok_task call it.
	 */
	final void get_smart_refresh(int type) {
		try {

			// One database object is opened here and reused by every pass of the thread. If
			// opening it throws, no thread starts.
			final BusDatabase db = new BusDatabase(this.getApplicationContext());

			Thread refreshThread = new Thread(new Runnable() {

				@Override
				public void run() {

					// The check sits at the top of the loop, before the sleep. A thread that is
					// stopped or replaced while sleeping therefore does one more reload and UI
					// update before it exits.
					while (ithread_live && refresh == Thread.currentThread()) {

						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// While offline and not finishing, a new error dialog appears on every 5 s
						// pass.
						if (!db.connection.isConnected() && !isFinishing()) {
							// A dialog is built on the UI thread only.
							runOnUiThread(new Runnable() {
								public void run() {
									new ErrorDialogBuilder().build(SmartActivity.this, "Hiba!", "Nincs internetkapcsolat!").show();
								}
							});
						}

						// Starts empty, so a failed load ends in NINCS ADAT! instead of keeping
						// the old rows.
						ArrayList<ArrayList<String>> array = new ArrayList<ArrayList<String>>();
						if (db != null) {
							try {
								// check if its not qrquery
								if (type == 0)
									array = db.loadStops(id);
								else
									array = db.loadStopsByQr(id);

							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						final ArrayList<ArrayList<String>> result = array;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (result != null && result.size() > 0) {

									// Same rejection rules as the first load in onPostExecute: an
									// empty first row, CoordinateParser.contains finding error or
									// warning, or ListSorter.hasColumn reporting no column 7.
									if (result.get(0).size() <= 0 || CoordinateParser.contains(result, "error") || CoordinateParser.contains(result, "warning") || !ListSorter.hasColumn(result, 7)) {

										LinearLayout lnrLayout = (LinearLayout) SmartActivity.this.findViewById(R.id.main_list_cover);
										TextView msg = (TextView) SmartActivity.this.findViewById(R.id.list_empty);
										ListView lv = (ListView) SmartActivity.this.findViewById(android.R.id.list);

										if (lnrLayout != null) {
											lnrLayout.removeView(lv);
										}

										if (msg != null) {
											msg.setText("NINCS ADAT!");
										}

										// This leaves only the current UI update; the thread keeps
										// polling.
										return;
									}

									// Valid rows replace the adapter's data; while adapter is
									// null, the rows are dropped.
									if (adapter != null)

										adapter.setRows(result);
								} else {

									LinearLayout lnrLayout = (LinearLayout) SmartActivity.this.findViewById(R.id.main_list_cover);
									TextView msg = (TextView) SmartActivity.this.findViewById(R.id.list_empty);
									ListView lv = (ListView) SmartActivity.this.findViewById(android.R.id.list);

									if (lnrLayout != null) {
										lnrLayout.removeView(lv);
									}

									if (msg != null) {
										msg.setText("NINCS ADAT!");
									}

								}

							}
						});

					}
				}
			});
			// Set before start, so the new thread passes its own refresh check and every older
			// thread fails it.
			refresh = refreshThread;
			refreshThread.start();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before get_smart_refresh so the new thread's loop condition holds.
		ithread_live = true;
		// adapter is set by get_megallok_task. Until then that task starts the refresh itself.
		if (adapter != null) {
			get_smart_refresh(qtype);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ithread_live = false;

	}

	@Override
	protected void onPause() {

		super.onPause();
		// onPause, onStop and onDestroy each stop the refresh thread at its next check.
		ithread_live = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		ithread_live = false;
	}

	/**
	 * Background load for the first screen. Type 0 loads by the stop id passed to execute, and any
	 * other type loads by the QR id in SmartActivity.id.
	 */
	static class get_megallok_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

		final SmartActivity activity;
		String id_kocsiallas;
		BusDatabase data;
		int type;

		get_megallok_task(SmartActivity activity, int type) {

			this.activity = activity;
			this.type = type;

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(String... params) {
			DataSource ds = new DataSource();

			try {

				// Kept in a field so onPostExecute can check its connection. It stays null if the
				// constructor throws, and the method then returns null.
				data = new BusDatabase(activity.getApplicationContext(), ds);
				ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

				// In QR mode this is the QR id, so isInFav and addToFavorites use it as the stop
				// key.
				id_kocsiallas = params[0];

				if (type == 0)
					result = data.loadStops(id_kocsiallas);
				else
					result = data.loadStopsByQr(SmartActivity.id);

				return result;

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> result) {

			// Replaces the loading layout; every lookup below depends on it.
			activity.setContentView(R.layout.kedvenc_megallok);

			activity.findViewById(R.id.main_menu_lines).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});

			((TextView) activity.findViewById(R.id.title_text)).setTypeface(AppFonts.light);

			((ImageView) activity.findViewById(R.id.app_icon)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

				}

			});

			// Shown only while the activity is not finishing, since a dialog on a finishing activity
			// fails. Without a database (data null) the list below shows NINCS ADAT! instead.
			if (data != null && !data.connection.isConnected()) {
				if (!activity.isFinishing())
					new ErrorDialogBuilder().build(activity, "Hiba!", "Nincs internetkapcsolat!").show();
			}

			((TextView) activity.findViewById(R.id.smart_megallo_name)).setText(activity.megallo.replaceAll("\\s+$", ""));
			((TextView) activity.findViewById(R.id.smart_megallo_name)).setTypeface(AppFonts.bold);

			// favicon
			final ImageView favicon = ((ImageView) activity.findViewById(R.id.smart_favicon));
			// A saved stop shows the filled star with no click listener. Otherwise the outline
			// star adds the stop on click and fills itself.
			if (activity.isInFav(id_kocsiallas)) {
				favicon.setImageResource(R.drawable.yellow_star_ico);

				((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.INVISIBLE);
			} else {

				favicon.setImageResource(R.drawable.outline_star_ico);
				((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.VISIBLE);
				favicon.setVisibility(View.VISIBLE);

				favicon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						favicon.setImageResource(R.drawable.yellow_star_ico);
						((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.INVISIBLE);
						// A second tap calls addToFavorites again, and its lookup prevents a
						// duplicate row.
						activity.addToFavorites(id_kocsiallas);
					}

				});

			}

			if (result != null && result.size() > 0) {

				// Any of these means there is no usable schedule: a first row with no cells, a hit
				// for error or warning from CoordinateParser.contains, or no column 7 per
				// ListSorter.hasColumn. The list is then removed, the message is shown, and no
				// refresh thread starts.
				if (result.get(0).size() <= 0 || CoordinateParser.contains(result, "error") || CoordinateParser.contains(result, "warning") || !ListSorter.hasColumn(result, 7)) {

					LinearLayout lnrLayout = (LinearLayout) activity.findViewById(R.id.main_list_cover);
					TextView msg = (TextView) activity.findViewById(R.id.list_empty);
					ListView lv = (ListView) activity.findViewById(android.R.id.list);

					if (lnrLayout != null) {
						lnrLayout.removeView(lv);
					}

					if (msg != null) {
						msg.setText("NINCS ADAT!");
					}

				} else { // get stop_name by qr

					// For a QR lookup, column 9 of the first row holds the stop name, which
					// replaces the empty header.
					if (type != 0 && ListSorter.hasColumn(result, 9)) {
						activity.megallo = result.get(0).get(9);
						((TextView) activity.findViewById(R.id.smart_megallo_name)).setText(activity.megallo.replaceAll("\\s+$", ""));
					}

					for (ArrayList<String> arr : result) {
						for (String row : arr) {
						}
					}

					ListView listView = (ListView) activity.findViewById(android.R.id.list);
					// Stored in the static field that the refresh thread updates and onResume
					// checks.
					SmartActivity.adapter = new ScheduleAdapter(activity, result);
					listView.setAdapter(SmartActivity.adapter);
					listView.setOnItemClickListener(new ItemClickFactory().forStops(activity.getApplicationContext()));

					// The refresh starts only here, after a valid first load.
					activity.get_smart_refresh(type);
				}
			} else {

				// A null result from an IOException ends here too.
				LinearLayout lnrLayout = (LinearLayout) activity.findViewById(R.id.main_list_cover);
				TextView msg = (TextView) activity.findViewById(R.id.list_empty);
				ListView lv = (ListView) activity.findViewById(android.R.id.list);

				if (lnrLayout != null) {
					lnrLayout.removeView(lv);
				}

				if (msg != null) {
					msg.setText("NINCS ADAT!");
				}

			}
		}

	}
}
