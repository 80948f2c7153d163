/*
 * Finds the bus stops nearest to a given point off the UI thread and shows them on the activity's
 * map. doInBackground reads every stop from BusDatabase and measures each stop's distance from the
 * point. It reorders the rows by the index order that ListSorter.sortIndices returns and passes
 * them through ListSorter.filterStops. onPostExecute then replaces the previous markers and
 * circle, draws one marker per stop, zooms the camera to them and feeds the same stops to the
 * search box and the side drawer. All state is shared through fields of the owning
 * Bus_places_map_v2, and AsyncTask_in_progress is true from onPreExecute until onPostExecute
 * finishes.
 */
package com.jalterix;

import android.location.Location;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;

import app.ui.StopSearchAdapter;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data.CoordinateParser;
import data.BusDatabase;
import data.DataSource;
import data.ListSorter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Takes latitude then longitude as execute arguments; the result is a list of stop rows, or null
 * when the database read throws IOException.
 */
public class Bus_places_map_v2$set_nearby_stops
    extends AsyncTask<Double, Void, ArrayList<ArrayList<String>>>
{
    @Override
    protected void onPostExecute(ArrayList<ArrayList<String>> megall) {
        // A null result (read failure) or an empty list changes nothing on screen. Either way
        // AsyncTask_in_progress is cleared at the end.
        if (megall != null) {
            if (megall.size() > 0) {
                // Every list shown to the user is rebuilt from scratch, so stops from an earlier
                // run never linger; gps_x, gps_y and the helper lists stay local until they are
                // handed over below.
                outer.id_kocsiallas = new ArrayList<String>();
                outer.megallo = new ArrayList<String>();
                outer.kocsiallas = new ArrayList<String>();
                outer.distance = new ArrayList<String>();
                ArrayList<String> gps_x = new ArrayList<String>();
                ArrayList<String> gps_y = new ArrayList<String>();
                ArrayList<String> helper_title = new ArrayList<String>();
                ArrayList<String> helper_snippet = new ArrayList<String>();
                ArrayList<String> helper_distance = new ArrayList<String>();

                double max_distance = 0.0;

                // The old circle and markers are removed from the map before new ones are added;
                // replacing the list alone would leave them drawn.
                if(outer.circle != null) outer.circle.remove();

                if (outer.megallo_markers != null) {
                    Iterator<Marker> iterator = outer.megallo_markers.iterator();
                    while (iterator.hasNext()) {
                        Marker marker = iterator.next();
                        marker.remove();
                    }
                }

                outer.megallo_markers = new ArrayList<Marker>();
                // Keyed by the map marker's id so that a tapped marker can be traced back to its
                // stop id.
                outer.stopid_by_marker = new HashMap<String, TheMap.stopid>();

                // Rows use the layout built in doInBackground: 1 name, 2 longitude, 3 latitude, 4
                // the snippet text, 5 and 7 the distance in metres as text, 6 the id. All parallel
                // lists grow in the same order, so index n means the same stop in each.
                for(ArrayList<String> i: megall) {
                    helper_title.add(i.get(1));
                    outer.megallo.add(i.get(1));
                    outer.kocsiallas.add(i.get(4));
                    gps_x.add(i.get(2));
                    gps_y.add(i.get(3));
                    helper_snippet.add(i.get(4));
                    helper_distance.add(i.get(5));
                    outer.id_kocsiallas.add(i.get(6));
                    outer.distance.add(i.get(5));

                    double helper_dbl = CoordinateParser.parse(i.get(7));

                    String tag_idx = "Bus_places_map_v2 >> distance of xy:: "+i.get(6)+"==??"+helper_dbl;

                    // For example, distances of 120.0, 480.5 and 310.2 m leave 480.5, and the
                    // circle below then gets a radius of 485.5 m.
                    max_distance = ((max_distance < helper_dbl)?helper_dbl:max_distance);
                }

                // circle around the selected point, reaching the farthest listed stop
                outer.circle = outer.map.addCircle(new CircleOptions()
                        .center(new LatLng(outer.selectedLat, outer.selectedLng))
                        .radius(max_distance + 5)
                        .strokeWidth(2)
                        .strokeColor(outer.getResources().getColor(
                                R.color.circle_stroke))
                        .fillColor(outer.getResources().getColor(R.color.circle_bg)));

                int n = 0;

                // Latitude comes from gps_y and longitude from gps_x, because column 3 holds the
                // latitude; marker n is paired with id_kocsiallas.get(n).
                for (String p : gps_y) {
                    String tag_idx = "Bus_places_map_v2 >> xy::"
                            + gps_x.get(n) + " <> " + p;
                    Marker marker = outer.map.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(CoordinateParser.parse(gps_y
                                            .get(n)), CoordinateParser.parse(gps_x
                                            .get(n)))).title(helper_title.get(n))
                            .snippet(helper_snippet.get(n))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.bus)));
                    outer.megallo_markers.add(marker);
                    outer.stopid_by_marker.put(marker.getId(), outer.new stopid(marker, outer.id_kocsiallas.get(n)));
                    n++;
                }
                // The list is non-empty here, so the builder gets at least one point, which build
                // requires; the camera then fits all markers with 50 pixels of padding.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : outer.megallo_markers) {
                    builder.include(marker.getPosition());
                    String tag_idx = "marker builder ->" + marker.getPosition();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                outer.map.animateCamera(cu);

                // the search finds these stops; gps_x/gps_y follow the marker order
                outer.gps_x = gps_x;
                outer.gps_y = gps_y;
                // The adapter and the drawer get the same megallo list, so search entries and
                // drawer entries follow the marker order.
                outer.searchAdapter = new StopSearchAdapter(outer, outer.megallo);
                AutoCompleteTextView search = (AutoCompleteTextView) outer.findViewById(R.id.search1);
                search.setAdapter(outer.searchAdapter);
                search.setOnItemClickListener(outer);

                outer.setDrawerListLeft(outer.distance, outer.megallo,
                        outer.kocsiallas, outer.megallo_markers, null, null);
                // Online drawer data is requested only while OnlineDataForDrawer is false.
                if(!outer.OnlineDataForDrawer) outer.setOnlineDataForDrawerList();
            }
        }
        // Reached for null, empty and filled results alike, so a failed run still clears the flag.
        outer.AsyncTask_in_progress = false;
    }

    @Override
    protected void onPreExecute(){
        // Runs on the UI thread before doInBackground starts.
        outer.AsyncTask_in_progress = true;
    }

    public Bus_places_map_v2$set_nearby_stops(Bus_places_map_v2 activity) {
        // All inputs and outputs other than the stop rows go through this activity reference.
        outer = activity;
    }

    @Override
    protected ArrayList<ArrayList<String>> doInBackground(Double Position[]) {
        try {
            DataSource datas = new DataSource();
            BusDatabase database = new BusDatabase(outer.getApplicationContext(),
                    datas);

            ArrayList<ArrayList<String>> helper = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<String>> boxes = database.getStops();
            ArrayList<ArrayList<String>> boxes_1 = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<String>> boxes_3 = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<Double>> boxes_2 = new ArrayList<ArrayList<Double>>();
            double distance = 0.0;
            int n = 0;
            Double latitude = 0.0;
            Double longitude = 0.0;

            // Position must hold latitude at index 0 and longitude at index 1.
            latitude = Position[0];
            longitude = Position[1];

            Location loc1 = new Location("");
            loc1.setLatitude(latitude);
            loc1.setLongitude(longitude);

            // Stored so that onPostExecute centres the circle on the same point the distances were
            // measured from.
            outer.selectedLat = latitude;
            outer.selectedLng = longitude;

            // each stop row gets its distance; boxes_2 pairs the row index with that distance
            for (ArrayList<String> i : boxes) {
                Location loc2 = new Location("");
                // Column 3 is read as latitude and column 2 as longitude; distanceTo returns
                // metres.
                loc2.setLatitude(CoordinateParser.parse(i.get(3)));
                loc2.setLongitude(CoordinateParser.parse(i.get(2)));
                distance = loc1.distanceTo(loc2);

                // Columns 0 to 4 are copied, 5 and 7 hold the distance, and 6 holds the source's
                // column 5, which onPostExecute uses as id_kocsiallas.
                boxes_1.add(new ArrayList<String>(Arrays.asList(i.get(0), i.get(1), i.get(2), i.get(3), i.get(4), String.valueOf(distance),  i.get(5),  String.valueOf(distance))));
                // The row index is stored as a double so it can share a row with the distance;
                // after sorting, it points back into boxes_1.
                boxes_2.add(new ArrayList<Double>(Arrays.asList((double) n, distance)));
                n++;
            }

            ArrayList<ArrayList<Double>> boxes_sorted = ListSorter.sortIndices(boxes_2);

            for (ArrayList<Double> i : boxes_sorted) {
                // Math.round undoes the double conversion, e.g. 17.0 selects row 17 of boxes_1.
                boxes_3.add(boxes_1.get((int) Math.round(i.get(0))));
            }

            // onPostExecute reads columns 1 to 7 of whatever rows filterStops returns.
            helper = ListSorter.filterStops(boxes_3);

            return helper;
        } catch (IOException ex) {
            // After this the method falls through to return null, which onPostExecute treats as
            // leaving the map unchanged.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Set once in the constructor and read from both the background thread and the UI thread.
     */
    final Bus_places_map_v2 outer;

}
