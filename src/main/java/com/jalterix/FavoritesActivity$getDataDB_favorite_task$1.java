package com.jalterix;

import android.widget.ListView;

import data.TableChecker;

import handler.DismissCallback;

import ui.ItemListAdapter;

/**
 * Swiped-away favourite stops (row: stand id, name, stored stand id or QR code, ...) leave the list
 * and favorite_smart.
 */
class FavoritesActivity$getDataDB_favorite_task$1 implements DismissCallback {
	final FavoritesActivity.getDataDB_favorite_task task;
	final ItemListAdapter adapter;

	FavoritesActivity$getDataDB_favorite_task$1(FavoritesActivity.getDataDB_favorite_task task, ItemListAdapter adapter) {
		this.task = task;
		this.adapter = adapter;
	}

	@Override
	public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		TableChecker sql = new TableChecker(listView.getContext(), "track.db");
		for (int position : reverseSortedPositions) {
			// query() steps the statement, so the DELETE runs with its value bound.
			sql.query("DELETE FROM favorite_smart WHERE id_kocsiallas = ?", adapter.remove(position).get(2));
		}
	}
}
