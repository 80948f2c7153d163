/*
 * Shows the bus stops passed in the starting intent as markers on a Google map, with a search box
 * and a side drawer list for jumping to a stop. onCreate reads parallel lists from the extras,
 * closes the activity when there are no coordinates, places the markers through setStopMarker and,
 * once the map has loaded, fits the camera around all of them. Selecting a stop, either from the
 * search suggestions in onItemClick or from the drawer, uses one index into megallo_markers, gps_y
 * and gps_x to open that stop's info window and zoom to it. stopid_by_marker lets a tapped info
 * window find its stop id, and the helper listener classes read this activity's fields directly.
 */
package com.jalterix;

import app.ui.StopDistanceAdapter;
import app.ui.StopSearchAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data.CoordinateParser;

import fonts.AppFonts;

import java.util.ArrayList;
import java.util.HashMap;

public class Bus_places_map extends TheMap implements
		OnItemClickListener,
		OnItemSelectedListener,
		OnMapClickListener

{
	Marker on_click_location;
	/**
	 * Set to this activity in onCreate; StopInfoWindowClickListener starts SmartActivity through
	 * it.
	 */
	Context context;
	static double lat=46.07757237528802, lng=18.220137143555746;
	/**
	 * Markers in creation order, so index i matches index i of gps_x, gps_y and the stop name
	 * list; onItemClick and DrawerItemClickListener rely on this.
	 */
	ArrayList<Marker> megallo_markers=new ArrayList<Marker>();
	/**
	 * Pairs a map marker with its stop id from the id_kocsiallas extra.
	 */
	class stopid{
		Marker marker;
		String id;
		public stopid(Marker marker, String id2) {
			this.marker=marker;
			this.id=id2;
		}
	}
	/**
	 * Keyed by Marker.getId(), so a tapped info window can be traced back to its stop id.
	 */
	HashMap<String, stopid> stopid_by_marker=new HashMap<String, stopid>();
	ArrayList<String> gps_x;
	ArrayList<String> gps_y;
	
	ArrayAdapter<String> adapter;
	StopSearchAdapter searchAdapter;
	static boolean search_active=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bus_map);
		context=this;
		checkGooglePlayServicesAvailability();
		// Get a handle to the Map Fragment
		SupportMapFragment mapFragment = (SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.main_map);
		// getMap returns null when the map is not available, and then all of the setup below is
		// skipped.
		map = mapFragment.getMap();
		if (map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			setMapUi(context);
			
			__setInfoWindowAdapter();
			setZoomControl();
			
			// The thread only posts MapLoadNestedRunnable back onto the UI thread, and that
			// runnable's run is empty.
			new Thread(new MapLoadRunnable(this)).start();
			Bundle bundle = this.getIntent().getExtras();
			// gps_x, gps_y, mgallo and id_kocsiallas are read with one shared index in
			// setStopMarker, so they must list the stops in the same order.
			ArrayList<String> kocsiallas_szam = bundle.getStringArrayList("kocsiallas_szam");
			ArrayList<String> distance = bundle.getStringArrayList("distance");
			ArrayList<String> megallo = bundle.getStringArrayList("mgallo");

			gps_x = bundle.getStringArrayList("gps_x");
			gps_y = bundle.getStringArrayList("gps_y");
			ArrayList<String> ids = bundle.getStringArrayList("id_kocsiallas");
				
			// With no coordinates there is nothing to show, so a null or empty gps_x closes the
			// activity.
			if (gps_x == null
					|| gps_x != null
					&& gps_x.size() <= 0){
				finish();
			}else{
				TextView searchTitle = (TextView) findViewById(R.id.search_title);
				searchTitle.setTypeface(AppFonts.light);
				
				String[] megallo_array = new String[megallo.size()];
				megallo.toArray(megallo_array);
				
				final AutoCompleteTextView text=(AutoCompleteTextView)findViewById(R.id.search_input);
				// setSearchHandler later sets EditTextClearTouchListener on this same search_input
				// view, and a view keeps only its last OnTouchListener, so that one is the
				// listener that stays.
				text.setOnTouchListener(new AutoCompleteClearTouchListener(this, text));
				
				adapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_dropdown_item_1line,
								megallo_array);
				
				searchAdapter = new StopSearchAdapter(this, megallo);
				
				// Suggestions appear after the first typed character.
				text.setThreshold(1);
				text.setAdapter(searchAdapter);
				text.setOnItemClickListener(this);

				DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				
				// The markers must exist before the bounds are built below, because the bounds are
				// taken from megallo_markers.
				setStopMarker(gps_x, gps_y, megallo, ids);
				
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : megallo_markers) {
					builder.include(marker.getPosition());
				}
				
				// The 50 pixel padding keeps edge markers off the map border. The move waits for
				// onMapLoaded because a bounds update needs the map's size.
				final CameraUpdate cameraUpdate =
						CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
				map.setOnMapLoadedCallback(new MapLoadedCameraCallback(this, cameraUpdate));
				
				
				ListView mpolist=(ListView)findViewById(R.id.left_drawer);
				LayoutInflater inflater=(LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View listHeaderView=inflater.inflate(R.layout.map_list_header, null);
				// The header is added as not selectable and takes position 0, which
				// DrawerItemClickListener subtracts.
				mpolist.addHeaderView(listHeaderView, null, false);
				
				mpolist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mpolist.setAdapter(new StopDistanceAdapter(this, distance, kocsiallas_szam, megallo));
				
				mpolist.setOnItemClickListener(new DrawerItemClickListener(this, mDrawerLayout));
				
				setSearchHandler();
				
				findViewById(R.id.back_act).setOnClickListener(new FinishOnClickListener(this));
			}

		}
	}
	/**
	 * Creates one marker for each entry of gps_y and reads gps_x, megallo and id at the same
	 * index, so each of those lists must be at least as long as gps_y. For example, stop 0 is
	 * placed at latitude gps_y[0], longitude gps_x[0], with the title megallo[0].
	 */
	void setStopMarker(ArrayList<String> gps_x, ArrayList<String> gps_y, ArrayList<String> megallo,
			ArrayList<String> id){
		int i=0;
		for (String gpsy : gps_y) {
				Marker marker=map.addMarker( new MarkerOptions()
							.position( new LatLng(
									CoordinateParser.parse(gpsy),
									CoordinateParser.parse(gps_x.get(i))))
							.title(megallo.get(i)).icon(
									BitmapDescriptorFactory
											.fromResource(R.drawable.ic_map_pin)));

				stopid_by_marker.put(marker.getId(), new stopid(marker, id.get(i)));
				megallo_markers.add(marker);
				i++;
		}

		// This runs after __setInfoWindowAdapter in onCreate, so this adapter is the one the map
		// keeps.
		map.setInfoWindowAdapter(new StopInfoWindowAdapter(this));
		map.setOnInfoWindowClickListener(new StopInfoWindowClickListener(this));
	}
	
	/**
	 * Starts the search UI closed: it hides the search dialog and resets the static flag, so the
	 * first press of the search button opens it.
	 */
	void setSearchHandler(){
		findViewById(R.id.search_dialog).setVisibility(View.INVISIBLE);
		search_active = false;
		final EditText editText=(EditText)findViewById(R.id.search_input);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		findViewById(R.id.search_btn).setOnClickListener(new SearchToggleClickListener(this, imm, editText));
		
		editText.setOnTouchListener(new EditTextClearTouchListener(this, editText));

	}

	/**
	 * Returns true without inflating anything, so no menu items are added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		// The search item is consumed and does nothing.
		case R.id.search_menu:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onMapClick(LatLng point) {
		// newLatLng moves only the centre of the map and keeps the current zoom.
		map.animateCamera(CameraUpdateFactory.newLatLng(point));
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Hides the soft keyboard from the window of the view that currently has focus.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				Bus_places_map.this.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// The index from getStopIndex goes straight into megallo_markers, gps_y and gps_x, so it
		// must be a position in the megallo order.
		String stopName=(String) arg0.getItemAtPosition(pos);
		int stopIndex=searchAdapter.getStopIndex(stopName);
		// For example, a pick mapped to index 2 opens megallo_markers.get(2)'s window and centres
		// on gps_y.get(2) and gps_x.get(2) at zoom 13, the same zoom the drawer uses.
		megallo_markers.get(stopIndex).showInfoWindow();
		LatLng cameraLatLng=new LatLng(
				CoordinateParser.parse(gps_y.get(stopIndex)),
				CoordinateParser.parse(gps_x.get(stopIndex)));
		float zoom=13f;
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, zoom ));
		
	}
}
