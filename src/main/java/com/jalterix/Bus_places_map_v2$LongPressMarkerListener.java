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
        Bus_places_map_v2 activity = outer;
        // A long press clears both the own-position marker and the previous long-press marker from
        // the map.
        if (activity.mypos != null)
            outer.mypos.remove();
        outer.mypos = null;
        activity = outer;
        if (activity.on_click_location != null)
            outer.on_click_location.remove();
        activity = outer;
        Bus_places_map_v2 mapOwner = outer;
        GoogleMap googleMap = mapOwner.map;
        com.google.android.gms.maps.model.MarkerOptions options = (new com.google.android.gms.maps.model.MarkerOptions()).position(new LatLng(point.latitude , point.longitude));
        Object obj = null;
        // The title is null. The stored reference is replaced so the next long press removes this
        // marker.
        activity.on_click_location = googleMap.addMarker(options.title(((String) (obj))).icon(BitmapDescriptorFactory.fromResource((int)R.drawable.home)));
        outer.on_click_location.showInfoWindow();
    }

    final Bus_places_map_v2 outer;
}
