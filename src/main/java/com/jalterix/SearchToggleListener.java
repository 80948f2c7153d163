package com.jalterix;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchToggleListener implements View.OnClickListener {

	final FavoritesActivity activity;
	final InputMethodManager inputManager;
	final EditText searchText;
	
	SearchToggleListener(FavoritesActivity activity, InputMethodManager inputManager, EditText searchText) {
		this.activity = activity;
		this.inputManager = inputManager;
		this.searchText = searchText;
	}
	
	@Override
	public void onClick(View arg0) {
    	if (FavoritesActivity.search_active == true) {
        	activity.findViewById(R.id.searchDelete).setVisibility(View.INVISIBLE);
        	activity.findViewById(R.id.header).setVisibility(View.VISIBLE);
        	FavoritesActivity.search_active = false;
    		inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

    	}

    	else {
        	activity.findViewById(R.id.searchDelete).setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.header).setVisibility(View.INVISIBLE);
        	FavoritesActivity.search_active = true;
    		searchText.requestFocus();
    		// After an earlier search the caret goes to the end, so typing continues the text.
    		// Otherwise it goes to the start.
    		if(activity.text_searched)searchText.setSelection(searchText.getText().length());
    		else searchText.setSelection(0);
    		// 1 is InputMethodManager.SHOW_IMPLICIT.
    		inputManager.showSoftInput(searchText, 1);
    	}
	}

}
