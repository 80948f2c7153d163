/*
 * Handles location updates for the place map. On a fix it stores the coordinates on the activity,
 * replaces the own-position marker, starts the nearby-stop task at that point, and arms the
 * where-to-me button with a click listener bound to this instance. The activity's mLat, mLng and
 * mypos are shared with the click and long-press listeners, and this is where they get values from
 * a real fix. Provider changes only show a toast; switching the provider off also hides the
 * button.
 */
package com.jalterix;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Own-position listener. It handles a single fix and then unregisters itself.
 */
class Bus_places_map_v2$OwnPositionListener
    implements LocationListener
{

    @Override
    public void onLocationChanged(Location location)
    {
        // Unregistering first makes this one-shot, so further fixes need the listener registered
        // again.
        outer.locationManager.removeUpdates(this);
        // Only latitude is compared. A fix with the same latitude but a different longitude keeps
        // the old marker and skips the stop search.
        if(location.getLatitude() != outer.mLat)
        {
            // Latitude and longitude are stored together before the marker is built, so the
            // buttons always read a matched pair from the same fix.
            outer.mLat = location.getLatitude();
            outer.mLng = location.getLongitude();
            if(outer.mypos != null)
                outer.mypos.remove();
            MarkerOptions options = (new MarkerOptions()).position(new LatLng(outer.mLat, outer.mLng));
            // The nearby-stop search is started with this marker's coordinates, latitude first.
            outer.mypos = outer.map.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.home)));
            (new Bus_places_map_v2$set_nearby_stops(outer)).execute(new Double[] {
                Double.valueOf(outer.mypos.getPosition().latitude), Double.valueOf(outer.mypos.getPosition().longitude)
            });
        }
        // The button is shown and rewired on every fix, including when the position is unchanged.
        ImageView imageview = (ImageView)outer.findViewById(R.id.where_to_me);
        // A new click listener is made on each fix. It holds this listener rather than the
        // coordinates, so a tap reads mLat and mLng as they are at the moment of the tap.
        imageview.setOnClickListener(new Bus_places_map_v2$OwnPositionListener$WhereToMeClickListener(this));
        imageview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProviderDisabled(String s)
    {
        // The button is hidden here; enabling the provider does
        // not show it again until the next fix.
        Toast.makeText(outer.context, "GPS off", Toast.LENGTH_SHORT).show();
        ((ImageView)outer.findViewById(R.id.where_to_me)).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProviderEnabled(String s)
    {
        Toast.makeText(outer.context, "GPS on", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    final Bus_places_map_v2 outer;

    Bus_places_map_v2$OwnPositionListener(Bus_places_map_v2 activity)
    {
        outer = activity;
    }
}
