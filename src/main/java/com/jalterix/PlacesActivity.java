package com.jalterix;

import app.ui.StopDistanceAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Entry to the nearby-stops feature. It either opens the map or asks for GPS to be turned on.
 */
public class PlacesActivity extends Activity{

	LocationListener loc_listener_update_places;
	StopDistanceAdapter pad=null;

	Context context;
	static boolean locationChanged = false;
	LocationManager locationManager;
	/**
	 * Static flags shared with the watchdog thread and the timeout dialog classes.
	 */
	static boolean timeoutthread_live  = true;
	static boolean timeOutDialogisOnTop= false;
	ArrayList<ArrayList<String>> listd;
	ArrayList<ArrayList<String>> tmp_listd;
	/**
	 * mLat and mLng are the user position that the stop distances are measured from.
	 */
	double mLat,mLng,sumLat=0,sumLng=0;
	int lacatiun_update=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.gps_status);
        context = this;
        // Reset on each creation so a watchdog started by this instance can run.
        timeoutthread_live=true;

        Gif gif = new Gif(this,this,"file:///android_asset/bload.gif");
        LinearLayout l=(LinearLayout)findViewById(R.id.LinearLayout1);
        l.addView(gif);

		locationManager 	= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the map opens directly. Otherwise the user's answer is handled by
		// PlacesActivity$3, $2 and $1.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			startActivity(new Intent(PlacesActivity.this,Bus_places_map_v2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}else{

			   new AlertDialog.Builder(PlacesActivity.this)
		        .setTitle(context.getString(R.string.enable_gps))
		        .setMessage(context.getString(R.string.gps_q))
		        .setIcon(android.R.drawable.ic_menu_add)
		        .setPositiveButton("Igen", new PlacesActivity$3(this))
		        .setNegativeButton("Nem", new PlacesActivity$2(this))
		        .setOnCancelListener(new PlacesActivity$1(this)).show();
		}	  
	}
	void placesWithgpsEnabled(){
	    PlacesActivity$4 loc_listener = new PlacesActivity$4(this);

		 Criteria criteria = new Criteria();
		 // false lets getBestProvider return a provider that is currently disabled.
		 String bestProvider = locationManager.getBestProvider(criteria, false);

		 // This can be null when the provider has no fix yet. It is passed to the watchdog as is.
		 Location location = locationManager.getLastKnownLocation(bestProvider);

		 // Minimum time 0 and distance 0 request every update the provider delivers.
		 locationManager.requestLocationUpdates(bestProvider, 0, 0, loc_listener);

		 // Watchdog thread that offers a retry dialog when no position arrives in time.
		 new Thread(new PlacesActivity$5(this, loc_listener, location)).start();
	}
	/**
	 * Shown when the stop query returns null or nothing. It is not cancelable, so the user must
	 * press Ok.
	 */
	Dialog dberr_dialog(){
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  LayoutInflater inflater = getLayoutInflater();
	  View dialview = inflater.inflate(R.layout.dialog_about, null);

      builder.setView(dialview)
      .setTitle(context.getString(R.string.no_db_title))
      .setMessage(context.getString(R.string.no_db))
      .setCancelable(false)
      .setIcon(android.R.drawable.ic_menu_add)
      .setPositiveButton("Ok", new PlacesActivity$6(this));
  return builder.create();
}

	@Override
	public void onPause() {
	    super.onPause();  
	    // Only the listener held in loc_listener_update_places is removed here.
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

}
