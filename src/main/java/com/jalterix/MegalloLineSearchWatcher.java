/*
 * Re-filters the line list on every text change by passing the typed text to the adapter's filter.
 * Filter does the work off the UI thread and publishes the result later. Only onTextChanged acts;
 * the other two callbacks do nothing.
 */
package com.jalterix;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.ZebraRowAdapter;

/**
 * Filters the lines at the place by the typed text.
 */
class MegalloLineSearchWatcher implements TextWatcher
{
	final Vonalak_in_megallo.getDataDB_megallo_vnal_task task;
	final ZebraRowAdapter adapter;

	MegalloLineSearchWatcher(Vonalak_in_megallo.getDataDB_megallo_vnal_task task, ZebraRowAdapter adapter)
	{
		this.task = task;
		this.adapter = adapter;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		adapter.getFilter().filter(s.toString());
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
