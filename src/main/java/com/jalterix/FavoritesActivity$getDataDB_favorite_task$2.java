package com.jalterix;

import android.widget.ListView;

import data.TableChecker;

import handler.DismissCallback;

import ui.ItemListAdapter;

import java.util.ArrayList;

/**
 * Swiped-away favourite lines (row: line, route name, direction) leave the list and favorite_jrat.
 * A row stored by its route id alone is matched through its route, as getFavoriteJarat reads it.
 */
class FavoritesActivity$getDataDB_favorite_task$2 implements DismissCallback {
	final FavoritesActivity.getDataDB_favorite_task task;
	final ItemListAdapter adapter;

	FavoritesActivity$getDataDB_favorite_task$2(FavoritesActivity.getDataDB_favorite_task task, ItemListAdapter adapter) {
		this.task = task;
		this.adapter = adapter;
	}

	@Override
	public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		TableChecker sql = new TableChecker(listView.getContext(), "track.db");
		for (int position : reverseSortedPositions) {
			ArrayList<String> row = adapter.remove(position);
			// query() steps the statement, so the DELETE runs with its values bound.
			sql.query("DELETE FROM favorite_jrat WHERE id IN (SELECT f.id FROM favorite_jrat AS f"
					+ " LEFT JOIN nyomvonalak AS n ON n.id_nyomvonal = f.id_nyomvonal WHERE coalesce(f.vonal_nev, n.vonal_nev) = ?"
					+ " AND coalesce(f.viszony, n.nyomvonal_nev) = ? AND coalesce(f.orient, n.irany) = ?)",
					row.get(0), row.get(1), row.get(2));
		}
	}
}
