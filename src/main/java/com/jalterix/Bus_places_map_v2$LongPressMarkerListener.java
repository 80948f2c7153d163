/*
 * Reacts to a long press on the place map. It clears the activity's own-position marker and the
 * previous long-press marker, adds a home-icon marker at the pressed point and opens its info
 * window. Both marker references live on the activity and are shared with the own-position
 * listeners. Setting mypos to null here makes the next where-to-me tap take its marker-creating
 * branch.
 */
package com.jalterix;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Long-press handler that puts a single home-icon marker at the pressed point, replacing any
 * earlier long-press marker.
 */
class Bus_places_map_v2$LongPressMarkerListener implements GoogleMap.OnMapLongClickListener {

    Bus_places_map_v2$LongPressMarkerListener(Bus_places_map_v2 activity) {
        outer = activity;
    }

    @Override
    public void onMapLongClick(LatLng point){
        // A long press clears both the own-position marker and the previous long-press marker from
        // the map.
        if (outer.mypos != null)
            outer.mypos.remove();
        outer.mypos = null;
        if (outer.on_click_location != null)
            outer.on_click_location.remove();
        MarkerOptions options = (new MarkerOptions()).position(new LatLng(point.latitude , point.longitude));
        // The title is null. The stored reference is replaced so the next long press removes this
        // marker.
        outer.on_click_location = outer.map.addMarker(options.title(null).icon(BitmapDescriptorFactory.fromResource(R.drawable.home)));
        outer.on_click_location.showInfoWindow();
    }

    final Bus_places_map_v2 outer;
}
