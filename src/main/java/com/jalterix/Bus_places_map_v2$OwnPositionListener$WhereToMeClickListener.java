/*
 * Moves the map to the own position stored on the activity, which it reaches through the owning
 * location listener's outer reference. It reads mLat, mLng and mypos, which OwnPositionListener
 * writes on each new fix. A long press can set mypos to null, and the next tap then creates a new
 * marker.
 */
package com.jalterix;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Click handler for the "where to me" button. It is attached only after a location fix has
 * arrived.
 */
class Bus_places_map_v2$OwnPositionListener$WhereToMeClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // If an own-position marker already exists, only the camera moves, to zoom 17 on the last
        // stored fix.
        if(parent.outer.mypos != null)
        {
            parent.outer.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(parent.outer.mLat, parent.outer.mLng), 17F));
        } else
        {
            // Without a marker, one is created at mLat/mLng first so the camera lands on a visible
            // pin.
            MarkerOptions options = (new MarkerOptions()).position(new LatLng(parent.outer.mLat, parent.outer.mLng));
            parent.outer.mypos = parent.outer.map.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.home)));
            parent.outer.mypos.showInfoWindow();
            // In this branch the info window opens before the camera starts moving, which is the
            // reverse of the move-own-position button.
            parent.outer.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(parent.outer.mLat, parent.outer.mLng), 17F));
        }
    }

    final Bus_places_map_v2$OwnPositionListener parent;

    Bus_places_map_v2$OwnPositionListener$WhereToMeClickListener(Bus_places_map_v2$OwnPositionListener listener)
    {
        parent = listener;
    }
}
