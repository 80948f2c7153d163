/*
 * Connects the line list's search box to its adapter. Each edit hands the whole current text to
 * the adapter's filter, and records on the activity, reached through the task, whether any search
 * text is present.
 */
package com.jalterix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ui.ZebraRowAdapter;

/**
 * Filters the lines by the typed text, on name or description.
 */
class VonalakListSearchWatcher implements TextWatcher
{
	final VonalakActivity.getDataDB_vonal_list_task task;
	final EditText searchText;
	final ZebraRowAdapter adapter;

	VonalakListSearchWatcher(VonalakActivity.getDataDB_vonal_list_task task, EditText searchText, ZebraRowAdapter adapter)
	{
		this.task = task;
		this.searchText = searchText;
		this.adapter = adapter;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		adapter.getFilter().filter(s.toString());
		// Emptying the box clears the flag again, since the length drops to zero.
		task.vonalakActivity.text_searched = s.length() > 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
