/*
 * Finds the user's position and opens a map of stops ordered by their distance from it. When GPS
 * is on, onCreate opens Bus_places_map_v2 at once; when it is off, a dialog offers the location
 * settings, and a yes answer calls placesWithgpsEnabled, which registers a FirstFixListener and
 * starts a TimeoutWatchdog thread. The first position stops the updates and runs
 * getDataDB_loc_task, which loads all stops, computes each distance, orders the rows with
 * ListSorter and passes the ordered columns to Bus_places_map as string list extras before
 * finishing. The static flags locationChanged, timeoutthread_live and timeOutDialogisOnTop are
 * shared by the listener, the watchdog thread and the dialog buttons.
 */
package com.jalterix;

import app.ui.StopDistanceAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import data.BusDatabase;
import data.CoordinateParser;
import data.DataSource;
import data.GeoUtils;
import data.ListSorter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PlacesActivity extends Activity{

	LocationListener loc_listener_update_places;
	StopDistanceAdapter pad=null;

	Context context;
	/**
	 * Set by FirstFixListener and reset by the TimeoutWatchdog constructor; the watchdog stops
	 * once it is true.
	 */
	static boolean locationChanged = false;
	LocationManager locationManager;
	/**
	 * Cleared by "Nem" on the timeout dialog to end the watchdog.
	 */
	static boolean timeoutthread_live  = true;
	/**
	 * Keeps a second timeout dialog from opening while one is on screen; only the dialog's two
	 * buttons clear it.
	 */
	static boolean timeOutDialogisOnTop= false;
	/**
	 * listd holds one row per stop in database order, and tmp_listd holds the same rows in
	 * distance order.
	 */
	ArrayList<ArrayList<String>> listd;
	ArrayList<ArrayList<String>> tmp_listd;
	double mLat,mLng,sumLat=0,sumLng=0;
	int lacatiun_update=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.gps_status);
        context = this;
        // Reset here because the flag is static and a timeout "Nem" clears it; left false, a new
        // watchdog would exit at once.
        timeoutthread_live=true;

        Gif gif = new Gif(this,this,"file:///android_asset/bload.gif");
        LinearLayout l=(LinearLayout)findViewById(R.id.LinearLayout1);
        l.addView(gif);

		locationManager 	= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the map opens directly. Otherwise the user's answer is handled by
		// GpsYesListener, GpsNoListener and GpsCancelListener.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// This screen is not finished here and stays under the map.
			startActivity(new Intent(PlacesActivity.this,Bus_places_map_v2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}else{

			   new AlertDialog.Builder(PlacesActivity.this)
		        .setTitle(context.getString(R.string.enable_gps))
		        .setMessage(context.getString(R.string.gps_q))
		        .setIcon(android.R.drawable.ic_menu_add)
		        .setPositiveButton("Igen", new GpsYesListener(this))
		        .setNegativeButton("Nem", new GpsNoListener(this))
		        .setOnCancelListener(new GpsCancelListener(this)).show();
		}	  
	}
	void placesWithgpsEnabled(){
	    FirstFixListener loc_listener = new FirstFixListener(this);

		 Criteria criteria = new Criteria();
		 // With empty Criteria any accuracy and power level is accepted, and false lets a
		 // currently disabled provider be chosen.
		 String bestProvider = locationManager.getBestProvider(criteria, false);

		 Location location = locationManager.getLastKnownLocation(bestProvider);

		 // Zero minimum time and distance ask for every update; FirstFixListener removes itself
		 // after the first one.
		 locationManager.requestLocationUpdates(bestProvider, 0, 0, loc_listener);

		 // Watchdog thread that offers a retry dialog when no position arrives in time.
		 new Thread(new TimeoutWatchdog(this, loc_listener, location)).start();
	}
	Dialog dberr_dialog(){
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  LayoutInflater inflater = getLayoutInflater();
	  View dialview = inflater.inflate(R.layout.dialog_about, null);

      // Not cancelable, so Ok, which closes the screen, is the only way out.
      builder.setView(dialview)
      .setTitle(context.getString(R.string.no_db_title))
      .setMessage(context.getString(R.string.no_db))
      .setCancelable(false)
      .setIcon(android.R.drawable.ic_menu_add)
      .setPositiveButton("Ok", new NoDataOkListener(this));
  return builder.create();
}

	@Override
	public void onPause() {
	    super.onPause();  
	    if(loc_listener_update_places!=null)  locationManager.removeUpdates(loc_listener_update_places);

	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.config:
            startActivity(new Intent(PlacesActivity.this,Config.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * The GPS question was cancelled (back): there is no position to look from, so the screen closes.
	 */
	static class GpsCancelListener implements DialogInterface.OnCancelListener {
		final PlacesActivity activity;

		GpsCancelListener(PlacesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}

	/**
	 * "Nem" on the GPS question: GPS stays off, so the screen closes.
	 */
	static class GpsNoListener implements DialogInterface.OnClickListener {
		final PlacesActivity activity;

		GpsNoListener(PlacesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	/**
	 * "Igen" on the GPS question: opens the location settings and starts waiting for a fix.
	 */
	static class GpsYesListener implements DialogInterface.OnClickListener {
		final PlacesActivity activity;

		GpsYesListener(PlacesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			// The settings screen opens on top while the wait starts at once; if GPS stays off,
			// the watchdog offers its timeout dialog.
			activity.placesWithgpsEnabled();
		}
	}

	/**
	 * Takes the first fix, stops the updates and loads the stops by their distance from it.
	 */
	static class FirstFixListener implements LocationListener {
		final PlacesActivity activity;

		FirstFixListener(PlacesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
			// Set first, so the watchdog stops offering the timeout dialog.
			PlacesActivity.locationChanged = true;
			// Removing updates first means later positions cannot start another stop load.
			activity.locationManager.removeUpdates(this);
			activity.mLat = location.getLatitude();
			activity.mLng = location.getLongitude();
			// The task reads the position from the activity fields, not from these arguments.
			new getDataDB_loc_task(activity).execute(activity.mLat, activity.mLng);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	/**
	 * Watchdog: while no fix has come, every 20 s it offers the timeout dialog (ShowTimeoutDialog).
	 * It ends on a fix, when timeoutthread_live turns false, or when the screen is finishing.
	 */
	static class TimeoutWatchdog implements Runnable {
		static final int TIMEOUT_SECONDS = 20;
		final PlacesActivity activity;
		final FirstFixListener loc_listener;
		/** The last known fix, or null; the dialog's "Nem" falls back on it. */
		final Location location;

		TimeoutWatchdog(PlacesActivity activity, FirstFixListener loc_listener, Location location) {
			this.activity = activity;
			this.loc_listener = loc_listener;
			this.location = location;
			// Reset here, on the UI thread, before any fix of this wait can arrive.
			PlacesActivity.locationChanged = false;
		}

		@Override
		public void run() {
			int seconds = 0;
			// The flags are checked once a second, so the watchdog ends within about a second of a
			// position, a "Nem" or finishing.
			while (PlacesActivity.timeoutthread_live && !PlacesActivity.locationChanged && !activity.isFinishing()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt ends the watchdog.
					return;
				}
				// With TIMEOUT_SECONDS 20, the dialog is posted at 20, 40, 60 s and so on;
				// locationChanged is checked again because a position may have come during the
				// sleep.
				if (++seconds % TIMEOUT_SECONDS == 0 && !PlacesActivity.locationChanged) {
					// Dialogs must be built on the UI thread.
					activity.runOnUiThread(new ShowTimeoutDialog(this));
				}
			}
		}

		static class ShowTimeoutDialog implements Runnable {
			  final TimeoutWatchdog task;

			ShowTimeoutDialog(TimeoutWatchdog task) {
				this.task = task;
			}

			@Override
			public void run() {
				// While a dialog is still up, later 20-second marks do nothing instead of stacking
				// dialogs.
				if (!task.activity.isFinishing() && !PlacesActivity.timeOutDialogisOnTop){
					PlacesActivity.timeOutDialogisOnTop=true;
					new AlertDialog.Builder(task.activity)
				   .setTitle(task.activity.context.getString(R.string.timeout_title))
				   .setMessage(task.activity.context.getString(R.string.timeout))
				   .setIcon(android.R.drawable.ic_menu_add)
				   .setPositiveButton("Igen", new KeepWaitingListener(this))
				   .setNegativeButton("Nem", new StopWaitingListener(this)).create().show();
				}
			}

			/**
			 * "Nem" on the timeout dialog: stop waiting. The last known fix is used when there is one,
			 * otherwise the screen closes.
			 */
			static class StopWaitingListener implements DialogInterface.OnClickListener {
				final ShowTimeoutDialog parent;

				StopWaitingListener(ShowTimeoutDialog parent) {
					this.parent = parent;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					PlacesActivity.timeOutDialogisOnTop = false;
					// Ends the watchdog at its next check.
					PlacesActivity.timeoutthread_live = false;
					TimeoutWatchdog task = parent.task;
					// Passing the last known position through the listener takes the same path as
					// a live one: updates removed and the stop load started.
					if (task.location != null) {
						task.loc_listener.onLocationChanged(task.location);
					} else {
						// With no position to use, updates are removed so the listener cannot fire
						// after the screen closes.
						task.activity.locationManager.removeUpdates(task.loc_listener);
						task.activity.finish();
					}
				}
			}

			/**
			 * "Igen" on the timeout dialog: keep waiting for a fix; the watchdog may offer the dialog again.
			 */
			static class KeepWaitingListener implements DialogInterface.OnClickListener {
				final ShowTimeoutDialog parent;

				KeepWaitingListener(ShowTimeoutDialog parent) {
					this.parent = parent;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the flag is cleared; the watchdog keeps running and shows the dialog
					// again at the next 20-second mark if no position has come.
					PlacesActivity.timeOutDialogisOnTop = false;
				}
			}
		}
	}

	/**
	 * Ok on the "no timetable" dialog: nothing to show, so the screen closes.
	 */
	static class NoDataOkListener implements DialogInterface.OnClickListener {
		final PlacesActivity activity;

		NoDataOkListener(PlacesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	/**
	 * Loads all stops off the UI thread, then on the UI thread orders them by distance from mLat
	 * and mLng and opens the map.
	 */
	public static class getDataDB_loc_task extends AsyncTask<Double, Void, ArrayList<ArrayList<String>>> {
		   final PlacesActivity placesActivity;

			public getDataDB_loc_task(PlacesActivity placesActivity) {
				super();
				this.placesActivity = placesActivity;
			}

			@Override
		 protected void onPreExecute() {
		  }

		  @Override
		  protected ArrayList<ArrayList<String>> doInBackground(final Double ... args) {
				  BusDatabase databasehelper;
				  ArrayList<ArrayList<String>> res = null;
				try {
					  // An IOException leaves res null, which onPostExecute answers with the
					  // no-data dialog.
					  databasehelper = new BusDatabase(placesActivity.getApplicationContext(), new DataSource());
					  res=databasehelper.getStops();

			        } 
			        catch (IOException e) {
						e.printStackTrace();
					}
				 return res;
		  }	
		  @Override
		  protected void onPostExecute(ArrayList<ArrayList<String>> result) {
				 // A null or empty result shows the no-data dialog instead of the map.
				 if(result!=null && result.size()>0){
					 placesActivity.listd=new ArrayList<ArrayList<String>>();
					 placesActivity.tmp_listd=new ArrayList<ArrayList<String>>();
					 ArrayList<ArrayList<Double>> dist=new ArrayList<ArrayList<Double>>();

					 int i=0;
					 for( ArrayList<String> stop : result) {
						 // Latitude comes from column 3 and longitude from column 2; the distance
						 // is multiplied by 1000, rounded and cut to six characters, so 0.4567
						 // becomes "457".
						 String dst = "" + Math.round( 1000 * GeoUtils.distance(placesActivity.mLat, placesActivity.mLng, CoordinateParser.parse(stop.get(3)), CoordinateParser.parse(stop.get(2)) ));
						 // Row layout: stop columns 0 to 4, then the distance text at 5 and stop
						 // column 5 at 6.
						 placesActivity.listd.add(new ArrayList<String>(Arrays.asList(
								 	stop.get(0),
								 	stop.get(1),
								 	stop.get(2),
								 	stop.get(3),
								 	stop.get(4),							 	
								 	dst.substring(0,Math.min(dst.length(), 6)),
								 	stop.get(5)

						 )));

						 // Each pair holds the row index i and the unrounded distance, so after
						 // sorting the index leads back to the row in listd.
						 dist.add(new ArrayList<Double>(Arrays.asList(
								 	(double)i,
								 	GeoUtils.distance(placesActivity.mLat, placesActivity.mLng, CoordinateParser.parse(stop.get(3)), CoordinateParser.parse(stop.get(2)) )		 
						 )));					 
					   i++;
					 }

					// Pairs come back in the order ListSorter.sortIndices gives, and the index in
					// slot 0 is rounded back to an int to pick the row.
					for(ArrayList<Double> a:ListSorter.sortIndices(dist)){
						int l= (int)Math.round(a.get(0));
						placesActivity.tmp_listd.add(placesActivity.listd.get(l));
					}
	    		 	 /// send to activity /////    		 	 

						  ArrayList<String> mgallo=new ArrayList<String>();
						  ArrayList<String> distance=new ArrayList<String>();
	  					  ArrayList<String> gps_x	=  new ArrayList<String>();
	  					  ArrayList<String> gps_y	=  new ArrayList<String>();
	  					  ArrayList<String> kocsiallas_szam=  new ArrayList<String>();
	    		 	 	 ArrayList<String> id_kc=  new ArrayList<String>();


						  // Splits the ordered rows into parallel lists, one per extra, all in the
						  // same order.
						  for(ArrayList<String> a:placesActivity.tmp_listd){
							kocsiallas_szam.add(a.get(4));  					
							mgallo.add(a.get(1));
							distance.add(a.get(5));
	  		 				gps_x.add(a.get(2)); 		 				
	  		 				gps_y.add(a.get(3));	
	  		 	 	 		id_kc.add(a.get(6));	

						  }    

		 	    		Intent intent = new Intent(placesActivity,Bus_places_map.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			    intent.putStringArrayListExtra("kocsiallas_szam", kocsiallas_szam);
		    			    intent.putStringArrayListExtra("id_kocsiallas", id_kc);	    			    
		    			    intent.putStringArrayListExtra("distance", distance);
		    			    intent.putStringArrayListExtra("mgallo", mgallo);
		    			    intent.putStringArrayListExtra("gps_x", gps_x);
		    			    intent.putStringArrayListExtra("gps_y", gps_y);
		    			    placesActivity.startActivity(intent);	
		    			    // This screen finishes once the map has been started.
		    			    placesActivity.finish();	
			         }else{
			        	 placesActivity.dberr_dialog().show();
			         }
		  }	
		}
}
