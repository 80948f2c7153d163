/*
 * On click, replaces the activity's own-position marker with a new home-icon marker at the stored
 * mLat and mLng, and animates the camera there. It does not check whether a location fix has
 * arrived, so it uses whatever values mLat and mLng hold.
 */
package com.jalterix;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Click handler that moves the own-position marker to the stored fix and zooms to level 17.
 */
class Bus_places_map_v2$MoveOwnPositionClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        MarkerOptions options = (new MarkerOptions()).position(new LatLng(outer.mLat, outer.mLng));
        if (outer.mypos != null)
            outer.mypos.remove();
        // mypos is reassigned, so later long presses and where-to-me taps see this marker.
        outer.mypos = outer.map.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.home)));
        outer.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(outer.mLat, outer.mLng), 17F));
        // animateCamera returns without waiting, so the info window opens while the camera is
        // still moving.
        outer.mypos.showInfoWindow();
    }

    final Bus_places_map_v2 outer;

    Bus_places_map_v2$MoveOwnPositionClickListener(Bus_places_map_v2 activity)
    {
        outer = activity;
    }
}
