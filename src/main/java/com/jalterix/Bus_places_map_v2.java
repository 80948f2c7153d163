/*
 * Shows a Google map screen with bus-stop markers and two side drawers filled from the local
 * timetable database, and opens a stop's departures when its info window is tapped. onCreate sets
 * up the map, checks the database tables and registers the map, location and search listeners.
 * setStopMarker adds one marker per stop and keeps megallo_markers and stopid_by_marker in step
 * with the other per-stop lists. A background loop rebuilds the drawer data every 9 s from those
 * lists and hands it to setDrawerListLeft and setDrawerListRight on the UI thread. The per-stop
 * ArrayLists are parallel and are read by index, so they must stay the same length.
 */
package com.jalterix;

import app.ui.ExpandableDrawerAdapter;
import app.ui.RightDrawerAdapter;
import app.ui.StopDistanceAdapter;
import app.ui.StopSearchAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data.BusDatabase;
import data.CoordinateParser;
import data.ListSorter;
import data.TableChecker;

import fonts.AppFonts;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import messages.DrawerGroup;

/**
 * A single activity serves as the map, the click and item listeners, and the owner of both
 * drawers' adapters.
 */
public class Bus_places_map_v2 extends TheMap implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, OnMapClickListener {

	/**
	 * megallo, kocsiallas, id_kocsiallas, gps_x, gps_y and distance share one index per stop. The
	 * ad-prefixed lists hold only the stops for which loadStops returned rows, in the same order.
	 */
	ArrayList<String> megallo, kocsiallas,
			id_kocsiallas,gps_x,gps_y ,ad_id_kocsiallas,adkocsiallas,admegallo ,distance;

	/**
	 * Has one entry per id_kocsiallas entry: the stop's index into adapt, or -1 when it has no
	 * rows. For example, if ids A, B and C load 2, 0 and 3 rows, the list becomes [0, -1, 1].
	 */
	ArrayList<Integer> online_in_list;

	/**
	 * One entry per stop that has rows, each holding the rows loadStops returned for it; the
	 * innermost list is the fields of one row.
	 */
	ArrayList<ArrayList<ArrayList<String>>> adapt;

	ArrayList<Marker> megallo_markers,admegallo_markers;

	ArrayAdapter<String> adapter;
	
	/**
	 * Both drawer adapters stay null until the first build and are then reused; later passes only
	 * hand them new groups.
	 */
	RightDrawerAdapter dmAdapter = null;
	ExpandableDrawerAdapter expand_adapter = null;
	Marker mypos = null;

	DrawerLayout mDrawerLayout;
	
	/**
	 * Static, so it is shared by every instance of this screen.
	 */
	static boolean search_active = false;
	
	StopSearchAdapter searchAdapter;
	StopDistanceAdapter dAdapter;
	
	Marker on_click_location;
	LocationManager locationManager;
	LocationListener ownPositionListener;

	Context context;
	
	/**
	 * Static. onCreate sets it to true and onDestroy to false, and the drawer loop checks it once
	 * per pass.
	 */
	static boolean online_thread_live = true;

	/**
	 * These flags are volatile because the background loop reads them while the UI thread changes
	 * them. While the right-drawer or AsyncTask flag is set, the loop waits in 100 ms steps.
	 */
	static volatile boolean drawer_right_in_progress = false;
	static volatile boolean drawer_left_in_progress = false;
	static volatile boolean AsyncTask_in_progress = false;
	volatile boolean OnlineDataForDrawer = false;
	/**
	 * Set to false when the parallel stop lists differ in length during a rebuild, which also ends
	 * that pass's scan early.
	 */
	static volatile boolean drawer_data_is_ok = true;
	Circle circle;

	double mLat, mLng, selectedLat, selectedLng;

	/**
	 * Keyed by Marker.getId(). setStopMarker fills it and the info-window click reads it, so a
	 * marker added any other way is not found here.
	 */
	HashMap<String, stopid> stopid_by_marker = new HashMap<String, stopid>();

	/**
	 * Measured once the icons have been laid out, because widths read before layout are 0. They
	 * set how far each drawer icon slides.
	 */
	int slide_right_width,slide_left_width;
	
	
	/**
	 * Starts a background loop that rebuilds both drawers' data every 9 s until
	 * online_thread_live turns false or this activity is destroyed. Each pass waits while the right drawer or an AsyncTask is
	 * busy, then posts the result to the UI thread.
	 */
	void setOnlineDataForDrawerList(){
		
		Thread online_drawer_thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Stays true for as long as the loop runs and is reset after the loop ends.
				OnlineDataForDrawer = true;
				while(online_thread_live && !isDestroyed()){
					while(drawer_right_in_progress || AsyncTask_in_progress){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					int online_in_id = 0;
					ArrayList<ArrayList<String>> ad;
					try {
						BusDatabase db = new BusDatabase(getApplicationContext());
						// Each pass builds new lists and assigns them to the fields, so the lists
						// from the previous pass are not modified.
						adapt = new ArrayList<ArrayList<ArrayList<String>>>();
						admegallo = new ArrayList<String>();
						ad_id_kocsiallas =new ArrayList<String>();
						adkocsiallas = new ArrayList<String>() ;
						admegallo_markers = new ArrayList<Marker>();
						online_in_list = new ArrayList<Integer>();
						drawer_data_is_ok = true;
						
						int online_counter = 0;
						if (id_kocsiallas != null) {
							for (String id : id_kocsiallas) {
								ad = db.loadStops(id);
								if (ad != null && ad.size() > 0) {

									// The index online_counter is used on megallo, megallo_markers
									// and kocsiallas, so all three must match id_kocsiallas in
									// length. Otherwise the scan stops and the ad lists stay
									// partly filled for this pass.
									if(  megallo.size()==id_kocsiallas.size()&&
										 megallo_markers.size()==id_kocsiallas.size()&&
										 kocsiallas.size()==id_kocsiallas.size()){
										
										admegallo.add( megallo.get(online_counter) );
										admegallo_markers.add (megallo_markers.get(online_counter)  );
										adapt.add(ad);
										adkocsiallas.add ( kocsiallas.get(online_counter) );
										ad_id_kocsiallas.add( id );
										// online_in_id counts only the stops that have rows, so it
										// is this stop's position in adapt and in the ad lists.
										online_in_list.add(online_in_id);
										Log.i("!xxxxxxx!",""+online_counter+". idkocsi >>> "+id+" onlist >>>>> "+online_in_id);
										online_in_id++;
										
									}else{
										drawer_data_is_ok = false;
										break;
									}
								} else {
									Log.i("!yyyyyyy!",""+online_counter+". idkocsi >>> "+id+" onlist >>>>> "+-1);
									// -1 means no rows. setDrawerListLeft then gives this stop's
									// group no children.
									online_in_list.add(-1);
								}
								online_counter++;
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.e("!!!!!!!!", " Bus_places_map_v2  >>>> setDrawerListLeft(CALL) >>>>id_kocsiallas SIZE::"
									+ id_kocsiallas.size()
									+ " megallo SIZE"
									+ megallo.size()
									+ "  adapt size ::"+ adapt.size()+" online_in_list size::: "+online_in_list.size() +"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

					Log.e("!!!!!!!!", " Bus_places_map_v2  >>>> setDrawerListLeft(CALL) >>>> adapt size ::"+ 
							
							adapt.size()+" online_in_list size::: "+
							
							online_in_list.size() 
							+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					
				

					// The runnable reads the fields when it runs on the UI thread, not when it is
					// posted, so it uses whatever lists they hold at that moment.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setDrawerListLeft( distance ,
								
									   megallo ,
									   kocsiallas ,
									   megallo_markers,
									   adapt,
									   online_in_list
										);
							setDrawerListRight(admegallo, adkocsiallas, admegallo_markers, adapt, ad_id_kocsiallas);
							
							
						}
					});
					try {
						// online_thread_live is checked only at the top of the loop, so after
						// onDestroy the loop can run on for up to 9 s.
						Thread.sleep(9000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				OnlineDataForDrawer = false;
				
			}
		});
		
		online_drawer_thread.start();


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bus_places_map);
		context = this;
		// Resets the static flag, which an earlier instance's onDestroy may have set to false.
		online_thread_live = true;
		
		((TextView) findViewById(R.id.drawer_title)).setTypeface(AppFonts.light);

		// Getting Google Play availability status
		checkGooglePlayServicesAvailability();

		// map stufff
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMap();

		// All map setup, the listeners and the location updates are inside this block, so with a
		// null map none of them is registered.
		if (map != null) {

			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			mLat = 46.07757237520002;
			map.getUiSettings().setCompassEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMyLocationEnabled(true);
			setMapUi(context);
			__setInfoWindowAdapter();
			setZoomControl();
			setSearchHandler();

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerLayout.closeDrawers();

			// check for old db tables
			boolean drop = false;
			TableChecker tc = new TableChecker(getApplicationContext(),
					"track.db");
			tc.open("track.db");

			// If any of these four columns is missing, favorite_jrat is cleared and drop is set,
			// which later brings up the database error dialog.
			if (tc.hasColumn("orient", "favorite_jrat") == false
					|| tc.hasColumn("vonal_nev", "favorite_jrat") == false
					|| tc.hasColumn("sorrend", "foldhelyek") == false
					|| tc.hasColumn("viszony", "favorite_jrat") == false) {

				tc.clearTable("favorite_jrat");
				drop = true;
				tc.close();

			}

			if (!Config.isDownload()) {

				// Runs only when Config.isDownload() is false. Fewer than 2 rows in kocsiallasok,
				// or a cleared favorite_jrat table, shows the non-cancelable error dialog.
				if (tc.countRows("kocsiallasok") < 2 || drop) {
					dberr_dialog().show();
				}
			}

			final ImageView slide_left = (ImageView) findViewById(R.id.expandable_list_icon);
			final ImageView slide_right = (ImageView) findViewById(R.id.stopfound_list_icon);

			ViewTreeObserver vto = slide_left.getViewTreeObserver();

			// Runs after the first layout pass, when the icon widths are known, and removes itself
			// so it runs only once. Below API 16 the older removeGlobalOnLayoutListener name has
			// to be used.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
						slide_left.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}else{
						slide_left.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					
					// sliding animation
					slide_left_width = slide_left.getWidth();
					slide_right_width = slide_right.getWidth();

					// The intro animation plays only on the first look. The flag is cleared right
					// after the animation starts, so it is already false when onAnimationEnd
					// checks it.
					if (UI_needed_datas.isJalterix_first_look()) {
						animateMain();
						UI_needed_datas.setJalterix_first_look(false);
					}

				}
			});

			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					46.07757237528802, 18.220137143555746), 11));

			// A long press opens a bottom-sheet dialog. maplong1 zooms the camera to level 14 on
			// the pressed point, and maplong3 only closes the dialog.
			map.setOnMapLongClickListener(new OnMapLongClickListener() {

				@Override
				public void onMapLongClick(final LatLng position) {
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(position);

					final Dialog bottomDialog = new Dialog(context, R.style.MaterialDialogSheet);
					View v = LayoutInflater.from(context).inflate(
							R.layout.map_longpress_dialog, null);

					TextView btn1 = (TextView) v.findViewById(R.id.maplong1);

					TextView btn3 = (TextView) v.findViewById(R.id.maplong3);

					btn3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							bottomDialog.dismiss();

						}
					});

					btn1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							bottomDialog.dismiss();

							map.animateCamera(CameraUpdateFactory
									.newLatLngZoom(position, 14));
						}
					});

					bottomDialog.setContentView(v);

					bottomDialog.show();

				}
			});

			// Location Manager
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Location Listener

			LocationListener locationListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onLocationChanged(Location location) {

					mLat = location.getLatitude();
					mLng = location.getLongitude();
					
				}

			};

			// Provider
			Criteria criteria = new Criteria();
			// With an empty Criteria and enabledOnly false, the returned provider may be one that
			// is currently disabled.
			String bestProvider = locationManager.getBestProvider(criteria,
					false);

			// Only the last GPS fix is read here. Without one, mLng keeps its default of 0 and the
			// centre-position button stays hidden.
			Location oldLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (oldLocation != null) {
				mLat = oldLocation.getLatitude();
				mLng = oldLocation.getLongitude();

				final ImageView cp = (ImageView) findViewById(R.id.centerpos);
				cp.setVisibility(View.VISIBLE);

				cp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						// The earlier own-position pin gives way to this one; the stops stay.
						if (mypos != null) mypos.remove();

						// The 40 ms vibration is in onFinish, so it happens only when the camera
						// move completes, not when it is cancelled.
						map.animateCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(mLat, mLng), 14),
								new GoogleMap.CancelableCallback() {
									@Override
									public void onFinish() {
										Utils.vibrate(v, context, 40);
									}

									@Override
									public void onCancel() {
									}
								});

						mypos = map.addMarker(new MarkerOptions()
								.title("Jelenlegi pozíció")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.ic_pin))
								.position(new LatLng(mLat, mLng)));

					}
				});

			}

			// Updates arrive at most every 1000 ms and only after at least 500 m of movement.
			// Bus_places_map_v2$OwnPositionListener takes the fix and looks up the nearby stops; onDestroy unregisters it.
			locationManager.requestLocationUpdates(bestProvider, 1000, 500,
					ownPositionListener = new Bus_places_map_v2$OwnPositionListener(this));


			
			  // Check if enabled and if not send user to the GPS settings
			   if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		             // The positive button opens the system location settings, the negative one
		             // only logs, and cancelling the dialog shows a toast.
		             new AlertDialog.Builder(context)
		             .setTitle("GPS nem elérhető")
		             .setMessage("Bekapcsolja a GPS szolgáltatást?")
		             .setIcon(android.R.drawable.ic_menu_add)
		             .setPositiveButton("Igen",new DialogInterface.OnClickListener() {
		                  @Override
		                  public void onClick(DialogInterface dialog, int which) {
		                        	  
		                        	  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		                        	  startActivity(intent);
		                          
		                      }
		                  })
		             .setNegativeButton("Nem", new DialogInterface.OnClickListener() {
		                  @Override
		                  public void onClick(DialogInterface dialog, int which) {
		  	          	  Log.e("!!!!!!!!GPS ON CHOICE>>>","NO");
		                      
		                  }
		              })
		              .setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							Toast.makeText(getApplicationContext(), "Kikapcsolva a GPS szolgáltatás", Toast.LENGTH_SHORT).show();
							
						}
					})
		              .show();
		       }
			
			

			map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(final Marker marker) {

					// Markers are checked in order: the own-position pin shows its title in a
					// toast, markers registered in stopid_by_marker open the stop, and any other
					// marker shows its id and title in a toast.
					if (marker == mypos) {
						Toast.makeText(getApplicationContext(),
								marker.getTitle(), Toast.LENGTH_SHORT).show();

					}

					else {

						stopid st = stopid_by_marker.get(marker.getId());
						if (st != null) {
							onLongStopPress(st, marker.getTitle(),
									marker.getSnippet(), mLat, mLng, map,
									marker.getPosition().latitude,
									marker.getPosition().longitude, context,
									marker);

						} else {
							Toast.makeText(getApplicationContext(),
									"Ismeretlen Hiba:" + marker.getId() + "\n"
											+ marker.getTitle(),
									Toast.LENGTH_LONG).show();
						}
					}
				}

			});

			// getInfoWindow always returns a complete view, so the map never asks getInfoContents.
			// Markers without a title get the own-position layout.
			map.setInfoWindowAdapter(new InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {

					View v;
					if (marker.getTitle() != null) {
						v = getLayoutInflater().inflate(R.layout.info_window,
								null);

						TextView name = (TextView) v
								.findViewById(R.id.info_window_name);
						TextView lines = (TextView) v
								.findViewById(R.id.info_window_title);

						// The info window's second line is the marker snippet followed by the
						// ins_stop string.
						lines.setText(marker.getSnippet() + ". "
								+ context.getString(R.string.ins_stop));

						name.setText(marker.getTitle());

					} else {
						v = getLayoutInflater().inflate(
								R.layout.info_window_mypos, null);
						TextView name = (TextView) v
								.findViewById(R.id.info_window_name);
						name.setText(""
								+ context.getString(R.string.my_pos));
					}

					return v;

				}

				@Override
				public View getInfoContents(Marker marker) {

					return null;
				}

			});

		}

	}

	void animateMain() {

		Animation slide_animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.main_animate);

		ImageView logo_main = (ImageView) findViewById(R.id.anim_text);

		logo_main.setAnimation(slide_animation);
		slide_animation.start();
		
		// The end callback holds the start-up prompts, so they appear only after the intro
		// animation has finished.
		slide_animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				if(UI_needed_datas.isJalterix_first_look()==false){
					boolean menetrendpagenum4_first_time_check = RemoteConfig.getBoolean("menetrendpagenum4_first_time_check");
					// When Config.getNum() is 4 and the remote flag is still true, the
					// update-check dialog is shown. Otherwise the database version is checked, and
					// only when no update is needed can the touch-count prompt follow.
					if (Config.getNum() == 4 && menetrendpagenum4_first_time_check != false) {
									

											new MaterialDialog.Builder(context)
										
									    .title("Frissítések keresése")
									    .customView(R.layout.update_check_jalterix, true)
									    .positiveText("Tovább")
									    .showListener(new DialogInterface.OnShowListener(){

									    					@Override
															public void onShow(DialogInterface dialog){	       
															    
																TextView t1 = (TextView)  ((Dialog)dialog).findViewById(R.id.menetrendpagenum4_title1);
									                			TextView t2 = (TextView)  ((Dialog)dialog).findViewById(R.id.menetrendpagenum4_title2);
									                			TextView t3 = (TextView)  ((Dialog)dialog).findViewById(R.id.menetrendpagenum4_title3);
									                			TextView t4 = (TextView)  ((Dialog)dialog).findViewById(R.id.menetrendpagenum4_title4);
									                			TextView bottom_tex =(TextView )  ((Dialog)dialog).findViewById(R.id.bottom_text);
									                			
									                			t1.setTypeface(AppFonts.regular);
									                            t2.setTypeface(AppFonts.light);
									                            t3.setTypeface(AppFonts.regular);
									                            t4.setTypeface(AppFonts.regular);
									                            bottom_tex.setTypeface(AppFonts.regular);

									                			
																}
									            })
									    .show();
											// The flag is written right after the dialog is shown,
											// so the dialog appears only once.
											RemoteConfig.put("menetrendpagenum4_first_time_check",false);

											}else{
											boolean needupdate = DatabaseVersionChecker.isUpdateNeeded();
											if (needupdate) {
												openUpdateDialog(context);
												UI_needed_datas.setMap_update_infodialog_open(true);

												}
												else{
													// This path runs only below API 16 with ads enabled.
													// Each time it is reached, the touch-down count goes
													// up by one.
													if (getCurrentApiVersion() < Build.VERSION_CODES.JELLY_BEAN && Config.isUse_ads()) {
														InfrequentTouchdown.incrementAndGetTouchDown(context);
														
														if (InfrequentTouchdown.getTouchdown() >= 25) {
															// The session value is the count above 25; for
															// example, 27 touch-downs give 2.
															UI_needed_datas.setTouchFreqSession(InfrequentTouchdown.getTouchdown()-25);
														
															boolean anim_ready=showTouchFrequentDialog(context,Ad_Preferences.TF_OKAY_PRESS , Ad_Preferences.TF_NO_PRESS, Ad_Preferences.TIMES_DISPLAYED);
															
															new Ad_Preferences(Ad_Preferences.TIMES_DISPLAYED).increase();
															
															// showTouchFrequentDialog as defined here returns
															// false, so control always goes on to
															// openTouchFrequentDialog.
															if(anim_ready==false){
																openTouchFrequentDialog(context,R.id.toplayout_map);
															}
														}
														}
												}
						}
					}
			}
			
		});

	}

	/**
	 * Builds the right drawer from the filtered per-stop lists: vd, atsz, markers and adapt are
	 * read at the same index i. Each row is turned into a 13-field list, the lists are sorted, and
	 * the results are grouped into five ranges of field 7.
	 */
	void setDrawerListRight(ArrayList<String> vd, ArrayList<String> atsz,
			ArrayList<Marker> markers,
			ArrayList<ArrayList<ArrayList<String>>> adapt,
			ArrayList<String> kocsi) {
		
		String datePattern = context.getString(R.string.date_pattern); 

		ArrayList<ArrayList<String>> tval = new ArrayList<ArrayList<String>>();

		// Locale.US keeps the parsing of date_pattern independent of the device language.
		SimpleDateFormat dateformat = new SimpleDateFormat(datePattern, Locale.US);
		
		int i = 0;

		for (String kocsiallas_szam : atsz) {
			for (ArrayList<String> value : adapt.get(i)) {

				// Rows with fewer than 9 fields are skipped, and so are rows whose field 2 fails
				// to parse, whose exception is only printed.
				if (value.size() >= 9){
					
					// starttime
					Date date;
					try {
						date = dateformat.parse(value.get(2));

					// The deprecated Date getters use the default time zone. h and m become fields
					// 8 and 9 of the row.
					int ms =date.getSeconds();
					int m =date.getMinutes();
					int h =date.getHours();
					int d =date.getDay();
					long tim =date.getTime();

					// Each row has 13 fields: 0 parsed time in ms, 1 vd[i], 2 atsz[i], 3–5 value
					// 0–2, 6–7 value 6–7, 8 hour, 9 minute, 10 atsz[i], 11 value 8, 12 the stop
					// index i. Field 12 is later used to find the stop's marker.
					tval.add(new  ArrayList<String>(Arrays.asList( String.valueOf(tim) , vd.get(i), kocsiallas_szam,value.get(0), 
							value.get(1), value.get(2),""+ value.get(6),""+ value.get(7), String.valueOf(h) ,  String.valueOf(m) , atsz.get(i), value.get(8),String.valueOf(i)  ) ));
				     
					Log.e("DrawerStaticMapRightAdapter >> ", 
							value.get(0)+" "+  value.get(1)+" "+
							value.get(2)+" hour : "+h + " min : "+m+"   id_kocsi "+
							ad_id_kocsiallas.get(i));
					
					
					} catch (ParseException e) {
						e.printStackTrace();
						}
				}
			}

			i++;
		}
		
		
		// Within each bucket, rows keep the order that ListSorter.sort returns.
		ArrayList<ArrayList<String>> sorted = ListSorter.sort( tval);

		
		SparseArray<DrawerGroup> groups = new SparseArray<DrawerGroup>();
		
		DrawerGroup group_010 = null;
		DrawerGroup group_1020= null;
		DrawerGroup group_2030= null;
		DrawerGroup group_3060= null;
		DrawerGroup group_60= null;
		
		for (ArrayList<String> row : sorted) {
		// Buckets by field 7: up to 10 goes to group 0, 11–20 to group 1, 21–30 to group 2, 31–60
		// to group 3, and anything above to group 4. For example, 25 goes to group_2030. Zero and
		// negative values go to the first bucket.
		int value=	CoordinateParser.parseInt( row.get(7) );
		
		if( value <= 10 )
		{	
			if( group_010==null ){
				
				group_010 = new DrawerGroup(0);
				
			}
			
			group_010.children.add(row);
			// Field 12 is the stop's index i, so the row's marker is taken from the same position
			// in markers.
			group_010.markers.add(markers.get( CoordinateParser.parseInt(row.get(12)) ) );
			Log.e(" group_010.children.add(vd)::",""+row.get(9) );
			
		}else if( value <= 20){
			
			
			if( group_1020==null ){
				
				group_1020 = new DrawerGroup(1);
				
			}
			
			group_1020.children.add(row);
			group_1020.markers.add( markers.get( CoordinateParser.parseInt(row.get(12)) ) );
			Log.e(" group_1020.children.add(vd)::",""+row.get(9) );

		}else if( value <= 30 ){
			if( group_2030 ==null ){
				
				group_2030 = new DrawerGroup(2);
				
			}
			
			group_2030.children.add(row);
			group_2030.markers.add( markers.get( CoordinateParser.parseInt(row.get(12)) ) );		
			Log.e(" group_2030.children.add(vd);::",""+row.get(9) );
			
		}else if( value <= 60 ){
			
			if( group_3060 ==null ){
				
				group_3060 = new DrawerGroup(3);
				
			}
			
			group_3060.children.add(row);
			group_3060.markers.add( markers.get( CoordinateParser.parseInt(row.get(12)) ) );
			Log.e(" group_3060.children.add(vd);::",""+row.get(9) );

		}else{
			
			if( group_60 ==null ){
				
				group_60 = new DrawerGroup(4);
				
			}
			
			group_60.children.add(row);
			group_60.markers.add( markers.get( CoordinateParser.parseInt(row.get(12)) ) );
			Log.e(" group_60.children.add(vd);::",""+row.get(9) );
			
		}
		}
		
		
		// Only groups that have rows are appended, with consecutive keys. If only the up-to-10 and
		// over-60 buckets have rows, they get keys 0 and 1.
		int j=0;

		if( group_010!=null )
			groups.append(j++, group_010);

		if( group_1020!=null )
			groups.append(j++, group_1020);

		if( group_2030!=null ) 
			groups.append(j++, group_2030);

		if( group_3060!=null )
			groups.append(j++, group_3060);

		if( group_60!=null )
			groups.append(j++, group_60);
		
	
		Log.e(" bus_places_static  >>>  "," groups.size()::"+ groups.size() );

		// After the first build, only the groups are replaced. The first build adds a
		// non-selectable header, opens the right drawer, creates the adapter and slides the icon.
		if( dmAdapter!=null ){

			dmAdapter.setGroups(groups);

				}
		else{

			ExpandableListView elv = (ExpandableListView) findViewById(R.id.expandable_right_drawer_list);

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				View listHeaderView = inflater.inflate(R.layout.drawer_header_right, null);		
				elv.addHeaderView(listHeaderView,null, false);


			elv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerLayout.openDrawer(elv);
			dmAdapter = new RightDrawerAdapter(this, groups ,
					map, mDrawerLayout , context);

			elv.setAdapter(dmAdapter);

			final ImageView slide_right = (ImageView) findViewById(R.id.stopfound_list_icon);


			// Moves the right icon by its own width over 1000 ms, and fillAfter keeps it at the
			// end position until onAnimationEnd replaces its layout params.
			TranslateAnimation anim = new TranslateAnimation(0, slide_right_width, 0, 0);

			anim.setDuration(1000);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			anim.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					slide_right.clearAnimation();

					LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					// The new params put a left margin equal to the icon width and a top margin of
					// 44 dp, converted to pixels, on a view aligned to the parent's top right.
					lp.setMargins(slide_right_width, (int) Utils.convertDpToPixel(44, context),
							0, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					slide_right.setLayoutParams(lp);
				}
			});


			slide_right.startAnimation(anim);

		}
	}

	/**
	 * Builds one left-drawer group per kocsiallas entry, using megallo, megallo_markers and
	 * distance at the same index, so those lists must be at least as long as kocsiallas. Up to
	 * three rows are attached to each group.
	 */
	void setDrawerListLeft(   ArrayList<String> distance ,
							  ArrayList<String> megallo ,
							  ArrayList<String> kocsiallas ,
							  ArrayList<Marker> megallo_markers,
							  ArrayList<ArrayList<ArrayList<String>>> adapt,
    						  ArrayList<Integer> online_in_list

			) {

		SparseArray<DrawerGroup> groups = new SparseArray<DrawerGroup>();

		int i_i = 0;
		
		for (String id : kocsiallas) {

			DrawerGroup group = new DrawerGroup(
					megallo.get(i_i), id, megallo_markers.get(i_i),
					distance.get(i_i));

			
			int i=0;
			if (adapt != null) {
					if (adapt.size()>0) {
								// Children are attached only when kocsiallas and online_in_list
								// have the same length. Each online_in_list entry is an index into
								// adapt, and a negative entry means the stop has no rows.
								if(kocsiallas.size()==online_in_list.size()){
								
									if(online_in_list.get(i_i)>=0){
										
										Log.e("!!!!!!!!"," Bus_places_map_v2  >>>> setDrawerListLeft >>>> adapt size ::"+ 
												  
										adapt.size()+" online_in_list size::: "+

										online_in_list.size() +"  --> "+
										online_in_list.get(i_i)+" "+ i_i
										+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
										
										
										int id_in_online = online_in_list.get(i_i); 
									
										if(id_in_online <= adapt.size() ){
											// at most three rows per stop
											for (ArrayList<String> ad : adapt.get(id_in_online) ) {

												group.children.add(ad);
												// Post-increment trace: after the 1st row i goes 0→1
												// (no break), after the 2nd 1→2 (no break), and
												// after the 3rd 2→3, which breaks.
												if (i++ > 1) {
													break;
												}
												
											}

									
									}
								
								}			
							
						}

					}
			}
			// Keys go 0, 1, 2, … in kocsiallas order.
			groups.append(i_i++, group);
			}

			

		if (expand_adapter != null) {
			// If an update is already marked as running, this one is skipped and the next pass, 9
			// s later, supplies fresh groups.
			if (!drawer_left_in_progress) {
				drawer_left_in_progress = true;
				expand_adapter.setGroups(groups);
				drawer_left_in_progress = false;
			}

		} else {


			// The first build adds a non-selectable header, unlocks the left drawer and creates
			// the adapter bound to this list view.
			ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.expandable_drawer_list);
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listHeaderView = inflater.inflate(R.layout.drawer_header, null);
			expandableList.addHeaderView(listHeaderView,
					
					null, false);
			expandableList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
			expand_adapter = new ExpandableDrawerAdapter(this, groups, map,
					mDrawerLayout, context , expandableList );
			expandableList.setAdapter(expand_adapter);

			final ImageView slide_left = (ImageView) findViewById(R.id.expandable_list_icon);

			// Slides the left icon by its width over 1000 ms. When it ends, the animation is
			// cleared and the icon gets new params aligned to the parent's top left with a 44 dp
			// top margin.
			TranslateAnimation anim = new TranslateAnimation(0, slide_left_width, 0, 0);

			anim.setDuration(1000);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			anim.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					slide_left.clearAnimation();

					LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, (int) Utils.convertDpToPixel(44, context),
							slide_left_width, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					slide_left.setLayoutParams(lp);
				}
			});

			slide_left.startAnimation(anim);
		}

	}

	/**
	 * Adds one marker per gpsy entry. The latitude comes from gpsy, the longitude from kocsi_alid,
	 * the title from gpsx, and the megallo value goes into the stopid. All four lists are read at
	 * the same index, so none may be shorter than gpsy.
	 */
	void setStopMarker(ArrayList<String> kocsi_alid, ArrayList<String> gpsy,
			ArrayList<String> gpsx, ArrayList<String> megallo) {
		int ii = 0;

		for (String y : gpsy) {

			Marker mar = map.addMarker(new MarkerOptions()
					.position(
							new LatLng(CoordinateParser.parse(y), CoordinateParser
									.parse(kocsi_alid.get(ii))))
					.title(gpsx.get(ii))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.busem)));
			stopid_by_marker.put(mar.getId(), new stopid(mar, megallo.get(ii)));
			// Markers are appended in gpsy order, and the drawers and onItemClick rely on that
			// order when they look up a stop's marker by index.
			megallo_markers.add(mar);

			ii++;
		}

	}

	/**
	 * search_active is static, so it is shared by all instances of this screen; each one starts
	 * here with the search hidden.
	 */
	void setSearchHandler() {
		findViewById(R.id.stop_search_result_list).setVisibility(View.INVISIBLE);
		search_active = false;

		final EditText text = (EditText) findViewById(R.id.search1);

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		View searchIcon = findViewById(R.id.map_right_search_icon);

		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap toggles between the result list and map_right_search_roofer. The
				// keyboard is hidden when search closes and shown for search1 when it opens.
				if (search_active) {
					findViewById(R.id.stop_search_result_list)
							.setVisibility(View.INVISIBLE);
					findViewById(R.id.map_right_search_roofer)
							.setVisibility(View.VISIBLE);

					search_active = false;

					imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

				} else {
					findViewById(R.id.stop_search_result_list)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.map_right_search_roofer).setVisibility(
							View.INVISIBLE);
					search_active = true;
					
					text.requestFocus();
							
					text.setSelection( 0);
					
					imm.showSoftInput(text , InputMethodManager.SHOW_IMPLICIT);

				}
				
			}

		});

		text.setOnTouchListener(new View.OnTouchListener() {

	        public boolean onTouch(View v, MotionEvent event) {
	        
	        	Log.e("Buspl2 touch"," ok");
	            if (MotionEvent.ACTION_UP == event.getAction()) {

	                // getCompoundDrawables()[2] is the right-hand drawable. A touch that ends
	                // within its width from the field's right edge clears the text; for example,
	                // with right at 600 and a 48-px drawable, any rawX of 552 or more clears it.
	                if (event.getRawX() >= (text.getRight() - text.getCompoundDrawables()[2].getBounds().width())) {
	                	text.setText("");	
	                    
	                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        		    imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
	        		    
	        		    
	                }
	            }
	            // Returning false lets the EditText handle the touch too, so focus and the cursor
	            // still work.
	            return false;
	        }
	    });
		

	}

	Dialog dberr_dialog() {

		 
		// The dialog cannot be cancelled, so the OK button is the only way out, and it calls
		// onBackPressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // Get the layout inflater
		    LayoutInflater inflater = this.getLayoutInflater();

		    // Inflate and set the layout for the dialog
		    // Pass null as the parent view because its going in the dialog layout
		  
		    builder.setView( inflater.inflate(R.layout.busplaces_db_error, null))
		    			 .setTitle( context.getString(R.string.db_version_title))
		           .setMessage( context.getString(R.string.db_version_error) )
		           .setCancelable(false)
		           .setIcon(android.R.drawable.ic_menu_add)
		           .setPositiveButton("Ok",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int whichButton) {
		                             onBackPressed();//go back

		                        }

		                     });
		    
		   return  builder.create();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Only the first back event is intercepted. If either drawer is open, both are closed and
		// the key is consumed. Otherwise the default handling runs, for example leaving the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)
					|| mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {

				
				mDrawerLayout.closeDrawers();
				
			} else {

				result = super.onKeyDown(keyCode, event);
			}
		}

		else {
			result = super.onKeyDown(keyCode, event);

		}

		return result;
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the drawer loop at its next check and unregisters the location listener.
		// locationManager is set only when the map was available in onCreate.
		online_thread_live = false;
		if (locationManager != null) locationManager.removeUpdates(ownPositionListener);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	// Option menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true; 

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_busmap_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


		// searchAdapter maps the chosen text to the stop's index in megallo_markers, gps_y and
		// gps_x. The camera then moves to that position at zoom 13.
		String item = (String) parent.getItemAtPosition(pos);
		int posi = searchAdapter.getStopIndex(item);
		megallo_markers.get(posi).showInfoWindow();

		LatLng loc = new LatLng(CoordinateParser.parse(gps_y.get(posi)),
				CoordinateParser.parse(gps_x.get(posi)));

		map.animateCamera(
				CameraUpdateFactory.newLatLngZoom(
						loc,
						13));

	}
	

	/** An info-window tap on a nearby stop opens that stand's departures. */
	void onLongStopPress(stopid st, String title, String snippet, double myLat, double myLng,
			GoogleMap map, double lat, double lng, Context context, Marker marker) {
		// Of all the parameters, only st.id and title are put into the Intent.
		context.startActivity(new Intent(context, SmartActivity.class)
				.putExtra("id_kocsiallas", st.id).putExtra("megallo", title));
	}

	/** Offers the timetable update, which is done on the settings screen. */
	void openUpdateDialog(final Context context) {
		// The positive button opens the Config activity; the negative button has no listener and
		// only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.db_version_title))
				.setMessage(context.getString(R.string.db_version_error))
				.setPositiveButton("Beállítások", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context, Config.class));
					}
				})
				.setNegativeButton("Mégse", null).show();
	}

	int getCurrentApiVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Ads are off (Config.isUse_ads()), so there is no animated prompt: false. */
	boolean showTouchFrequentDialog(Context context, String okPress, String noPress, String timesDisplayed) {
		return false;
	}

	/** Ads are off: no prompt is shown. */
	void openTouchFrequentDialog(Context context, int parentId) {
	}
}
