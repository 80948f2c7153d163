package com.jalterix;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes the first fix, stops the updates and loads the stops by their distance from it.
 */
class PlacesActivity$4 implements LocationListener {
    final PlacesActivity activity;

    PlacesActivity$4(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Set first, so the watchdog stops offering the timeout dialog.
        PlacesActivity.locationChanged = true;
        activity.locationManager.removeUpdates(this);
        activity.mLat = location.getLatitude();
        activity.mLng = location.getLongitude();
        new PlacesActivity$getDataDB_loc_task(activity).execute(activity.mLat, activity.mLng);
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
