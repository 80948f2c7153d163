package com.jalterix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ui.ItemListAdapter;

/**
 * Filters the favourite stops and lines together by the typed text.
 */
class FavoritesActivity$getDataDB_favorite_task$3 implements TextWatcher {
	final FavoritesActivity.getDataDB_favorite_task task;
	final EditText searchText;
	final ItemListAdapter adapterJarat;
	final ItemListAdapter adapterSmart;

	FavoritesActivity$getDataDB_favorite_task$3(FavoritesActivity.getDataDB_favorite_task task, EditText searchText,
			ItemListAdapter adapterJarat, ItemListAdapter adapterSmart) {
		this.task = task;
		this.searchText = searchText;
		this.adapterJarat = adapterJarat;
		this.adapterSmart = adapterSmart;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		adapterJarat.getFilter().filter(s.toString());
		adapterSmart.getFilter().filter(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
