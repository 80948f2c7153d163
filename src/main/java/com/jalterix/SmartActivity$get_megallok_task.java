package com.jalterix;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * Loads the schedule for a stop or QR code, replaces the loading layout and, on valid data, starts
 * the periodic refresh.
 */
class get_megallok_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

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

			// Kept as a field because onPostExecute reads its connection state.
			data = new BusDatabase(activity.getApplicationContext(), ds);
			ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

			// For a QR start this is the QR code, so favorites are then keyed by it.
			id_kocsiallas = params[0];

			// The QR lookup reads the static SmartActivity.id, not params[0].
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

		// All views used below belong to this layout.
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
		if (activity.isInFav(id_kocsiallas)) {
			favicon.setImageResource(R.drawable.yellow_star_ico);

			((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.INVISIBLE);
		} else {

			favicon.setImageResource(R.drawable.outline_star_ico);
			((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.VISIBLE);
			favicon.setVisibility(View.VISIBLE);

			// The listener is attached only to a non-favorite star. Once the stop is added,
			// tapping does nothing more.
			favicon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					favicon.setImageResource(R.drawable.yellow_star_ico);
					((TextView) activity.findViewById(R.id.fav_added)).setVisibility(View.INVISIBLE);
					activity.addToFavorites(id_kocsiallas);
				}

			});

		}

		if (result != null && result.size() > 0) {

			// The data is rejected if the first row is empty, an error or warning marker is
			// present, or column 7 is missing.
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

				// A QR start carries no megallo extra, so the name comes from column 9 of the
				// first row.
				if (type != 0 && ListSorter.hasColumn(result, 9)) {
					activity.megallo = result.get(0).get(9);
					((TextView) activity.findViewById(R.id.smart_megallo_name)).setText(activity.megallo.replaceAll("\\s+$", ""));
				}

				for (ArrayList<String> arr : result) {
					for (String row : arr) {
					}
				}

				ListView listView = (ListView) activity.findViewById(android.R.id.list);
				// Stored statically so that the refresh thread and onResume can update it.
				SmartActivity.pad = new ScheduleAdapter(activity, result);
				listView.setAdapter(SmartActivity.pad);
				listView.setOnItemClickListener(new ItemClickFactory().forStops(activity.getApplicationContext()));

				// The refresh starts only on valid data. On the error paths the screen stays as it
				// is.
				activity.get_smart_refresh(type);
			}
		} else {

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
