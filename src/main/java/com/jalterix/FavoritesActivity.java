/*
 * Lists saved favourite lines and stops in two lists, with swipe-to-delete and one search box that
 * filters both. onCreate wires the back and search controls. It then either shows a message dialog
 * when Config reports a running download, or runs getDataDB_favorite_task. That task reads both
 * favourite tables in the background and merges them into one list, padding each line row with two
 * nulls. onPostExecute splits the list again and builds an adapter, click handler, swipe handler
 * and filter for each list. The static search_active flag is shared between onCreate and
 * SearchToggleListener.
 */
package com.jalterix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import data.BusDatabase;
import data.TableChecker;

import handler.DismissCallback;
import handler.ItemClickFactory;
import handler.SwipeDismissTouchListener;

import ui.ItemListAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class FavoritesActivity extends Activity {

	/**
	 * Static, so onCreate resets the flags for each new screen.
	 */
	static boolean search_active = false, search_text_data_changed = false;
	Context context;
	ListView listview_jarat, listview_smart;
	/**
	 * Decides whether opening the search puts the cursor at the end of the text or at the start. A
	 * clearing touch resets it to false.
	 */
	boolean text_searched = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);
		context = this;
		
		// The framework list id holds the favourite lines, and R.id.list holds the favourite
		// stops.
		listview_jarat = (ListView) findViewById(android.R.id.list);
		listview_smart = (ListView) findViewById(R.id.list) ;
		search_text_data_changed = false;
		search_active = false;
		
		findViewById(R.id.backToMap).setOnClickListener(new BackListener(this));
				
		setSearchHandler();
		
		 // While a download runs, the favourites are not loaded, so both lists stay without
		 // adapters for this instance.
		 if (Config.isDownload()) {
			 
				download_dialog().show();
				}
			 else  new getDataDB_favorite_task().execute(new String[]{});
	}
	
  void setSearchHandler()
    {
   	// Hidden until the search is opened.
   	findViewById(R.id.searchDelete).setVisibility(View.INVISIBLE);
   	final EditText searchText = (EditText)findViewById(R.id.searchText);
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.searchFavs).setOnClickListener(
				new SearchToggleListener(this, inputManager, searchText));
		
		searchText.setOnTouchListener(new ClearSearchTouchListener(this, searchText));

    	
    }
  

	/**
	 * Builds the message dialog but does not show it.
	 */
	Dialog download_dialog()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // Get the layout inflater
	    LayoutInflater inflater = getLayoutInflater();

	    builder.setView(inflater.inflate(R.layout.message, null))
	    .setTitle(context.getString(R.string.search_result))  	   
	    .setIcon(android.R.drawable.ic_menu_add) ;
	    return builder.create();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
    	  // FLAG_ACTIVITY_NEW_TASK starts the settings screen in a task of its own.
    	  Intent intent = new Intent(FavoritesActivity.this, Config.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	  startActivity(intent);
    	  retValue  = true;
    	  break;
    	default:
    		retValue = super.onOptionsItemSelected(item);
    	  break;
		}
		return retValue;
	}

	public class getDataDB_favorite_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

		BusDatabase data;
		
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(String... params) {
			ArrayList<ArrayList<String>> jar = null;
			
			try {
				// Opened on the worker thread. An IOException makes the whole result null.
				data = new BusDatabase(FavoritesActivity.this.getApplicationContext());
				ArrayList<ArrayList<String>> favorite_smart = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> JaratList = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> current_station_click = new ArrayList<ArrayList<String>>();
				
		        // If favorite_jrat lacks the orient column, the table is recreated and the
		        // connection closed before the favourites are read.
		        if ((data.db.hasColumn("orient", "favorite_jrat") == false)) {
		        	data.db.recreateTable("favorite_jrat");
		        	data.db.close();
		        }

		         JaratList = data.getFavoriteJarat();

		        	favorite_smart = data.getFavoriteSmart();
		     	// jar is the same list as favorite_smart, so the line rows are appended after the
		     	// stop rows.
		     	jar = favorite_smart;
				for (ArrayList<String> row : JaratList) { 
					 // Pads each line row to five fields. For example, [line, route, direction]
					 // becomes [line, route, direction, null, null], and the null at field 3 marks
					 // the row as a line.
					 jar.add(new ArrayList<String>(java.util.Arrays.asList(row.get(0),row.get(1),row.get(2),null, null)));
					}
				
				
				return jar;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
	    // invoked on UI thread after the background computation finishes.
		// The result of doInBackground() is passed to this step as a parameter
		protected void onPostExecute(ArrayList<ArrayList<String>> result) {
		       ArrayList<ArrayList<String>> data_smart = new ArrayList<ArrayList<String>>();
		       ArrayList<ArrayList<String>> data_jar = new ArrayList<ArrayList<String>>();	

		       
		       
	        // A null result leaves both lists without adapters. Otherwise rows split on field 3:
	        // null, which marks every appended route row, goes to data_jar with field 4 dropped;
	        // the stop rows go to data_smart.
	        if(!(result == null)) {
		        	//JARAT---
			    for(ArrayList<String> m: result) {
			    	if(m.get(3) == null) { data_jar.add(new ArrayList<String>(java.util.Arrays.asList(m.get(0),m.get(1),m.get(2),m.get(3), null))); 
			    	                     }
			    	else  {   //SMART---
			    		     data_smart.add(new ArrayList<String>(java.util.Arrays.asList(m.get(0),m.get(1),m.get(2),m.get(3), m.get(4)))); }
			    }    
			    
			    
			    final ItemListAdapter itemListAdapterJarat = new ItemListAdapter(FavoritesActivity.this, data_jar, ItemListAdapter.LINES);
				final ItemListAdapter itemListAdapterSmart  = new ItemListAdapter(FavoritesActivity.this, data_smart, 125485);
				
				listview_smart.setAdapter(itemListAdapterSmart);
				// Both lists get their click handling from the same factory.
				listview_smart.setOnItemClickListener(new ItemClickFactory().createListener(FavoritesActivity.this.getApplicationContext()));
				
				SwipeDismissTouchListener touchListener2  =
			                new SwipeDismissTouchListener(listview_smart, new StopDismissCallback(this, itemListAdapterSmart), (byte) 0);
			        // The swipe touch handler is attached only above Honeycomb, while its scroll
			        // listener is attached on every version.
			        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) listview_smart.setOnTouchListener(touchListener2);
			        listview_smart.setOnScrollListener(touchListener2.makeScrollListener());
			        
				listview_jarat.setAdapter(itemListAdapterJarat);
				
				listview_jarat.setOnItemClickListener(new ItemClickFactory().createListener(FavoritesActivity.this.getApplicationContext()));
				
					SwipeDismissTouchListener touchListener =
			                new SwipeDismissTouchListener(listview_jarat, new LineDismissCallback(this, itemListAdapterJarat), (byte) 0);
					if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) listview_jarat.setOnTouchListener(touchListener);
					listview_jarat.setOnScrollListener(touchListener.makeScrollListener());
					
					final EditText searchText = (EditText)findViewById(R.id.searchText);
					// Attached only once the adapters exist, so typing before the load finishes
					// filters nothing.
					searchText.addTextChangedListener(new SearchFilterWatcher(this, searchText, itemListAdapterJarat, itemListAdapterSmart));
	        }
		}

		/**
		 * Swiped-away favourite stops (row: stand id, name, stored stand id or QR code, ...) leave the list
		 * and favorite_smart.
		 */
		static class StopDismissCallback implements DismissCallback {
			final FavoritesActivity.getDataDB_favorite_task task;
			final ItemListAdapter adapter;

			StopDismissCallback(FavoritesActivity.getDataDB_favorite_task task, ItemListAdapter adapter) {
				this.task = task;
				this.adapter = adapter;
			}

			@Override
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				TableChecker sql = new TableChecker(listView.getContext(), "track.db");
				// Positions arrive highest first, so each removal leaves the lower positions still
				// valid. The stored stand id is taken from field 2 of the removed row.
				for (int position : reverseSortedPositions) {
					// query() steps the statement, so the DELETE runs with its value bound.
					sql.query("DELETE FROM favorite_smart WHERE id_kocsiallas = ?", adapter.remove(position).get(2));
				}
			}
		}

		/**
		 * Swiped-away favourite lines (row: line, route name, direction) leave the list and favorite_jrat.
		 * A row stored by its route id alone is matched through its route, as getFavoriteJarat reads it.
		 */
		static class LineDismissCallback implements DismissCallback {
			final FavoritesActivity.getDataDB_favorite_task task;
			final ItemListAdapter adapter;

			LineDismissCallback(FavoritesActivity.getDataDB_favorite_task task, ItemListAdapter adapter) {
				this.task = task;
				this.adapter = adapter;
			}

			@Override
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				TableChecker sql = new TableChecker(listView.getContext(), "track.db");
				// Removes from the highest position first, as in the stop list, and uses the
				// removed row's three shown fields as the match.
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

		/**
		 * Filters the favourite stops and lines together by the typed text.
		 */
		static class SearchFilterWatcher implements TextWatcher {
			final FavoritesActivity.getDataDB_favorite_task task;
			final EditText searchText;
			final ItemListAdapter adapterJarat;
			final ItemListAdapter adapterSmart;

			SearchFilterWatcher(FavoritesActivity.getDataDB_favorite_task task, EditText searchText,
					ItemListAdapter adapterJarat, ItemListAdapter adapterSmart) {
				this.task = task;
				this.searchText = searchText;
				this.adapterJarat = adapterJarat;
				this.adapterSmart = adapterSmart;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The same text filters both lists, and each Filter runs its work off the UI
				// thread.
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
	}

	/**
	 * Back button of the favourites.
	 */
	static class BackListener implements View.OnClickListener {
		final FavoritesActivity activity;

		BackListener(FavoritesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * Toggles the search mode using the static flag. Opening shows the clear icon, hides the
	 * header, focuses the box and asks for the soft keyboard. Closing reverses the views and hides
	 * the keyboard but keeps the typed text.
	 */
	static class SearchToggleListener implements View.OnClickListener {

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
	    		if(activity.text_searched)searchText.setSelection(searchText.getText().length());
	    		else searchText.setSelection(0);
	    		inputManager.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
	    	}
		}

	}

	/**
	 * A touch on the search box's right-hand drawable clears the text and consumes the touch. Other
	 * touches are left to the box.
	 */
	static class ClearSearchTouchListener implements View.OnTouchListener {
		final FavoritesActivity activity;
		final EditText searchText;

		ClearSearchTouchListener(FavoritesActivity activity, EditText searchText) {
			this.activity = activity;
			this.searchText = searchText;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only a clearing touch resets text_searched, so the next open puts the cursor at the
			// start.
			if (SearchTouchListener.clears(searchText, event)) {
				activity.text_searched = false;
				return true;
			}
			return false;
		}
	}
	    
	    	
	}
