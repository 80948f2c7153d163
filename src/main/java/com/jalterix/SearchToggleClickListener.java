package com.jalterix;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches between the title bar and the search box. search_active is static, so the state is
 * shared by every instance of the map activity; setSearchHandler resets it.
 */
class SearchToggleClickListener implements OnClickListener {
	final Bus_places_map activity;
	final InputMethodManager imm;
	final EditText searchText;

	SearchToggleClickListener(Bus_places_map activity,
			InputMethodManager inputMethodManager, EditText text) {
		this.activity = activity;
		this.imm = inputMethodManager;
		this.searchText = text;
	}

	@Override
	public void onClick(View v) {
		if (Bus_places_map.search_active) {
			activity.findViewById(R.id.search_dialog).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.title_box).setVisibility(View.VISIBLE);
			Bus_places_map.search_active = false;
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

		} else {
			activity.findViewById(R.id.search_dialog).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.title_box).setVisibility(View.INVISIBLE);
			Bus_places_map.search_active = true;
			// The field must hold focus before showSoftInput, which acts on the focused view.
			// SHOW_IMPLICIT is a request the system may decline.
			searchText.requestFocus();
			searchText.setSelection(0);

			imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);

		}
	}
}
