/*
 * Plain holder for one drawer group with public, mutable fields that the adapters read directly.
 */
package messages;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

/**
 * One group of a drawer list. A stop group has a title, a number, its marker and a distance text;
 * a time group is made from its bucket number only and keeps one marker per child row.
 */
public final class DrawerGroup {
    /**
     * Both lists start empty and are final, so callers add to them instead of replacing them, and
     * they are never null.
     */
    public final ArrayList<ArrayList<String>> children = new ArrayList<ArrayList<String>>();
    public final ArrayList<Marker> markers = new ArrayList<Marker>();
    public String title;
    public String number;
    public String distance;
    public Marker marker;

    /**
     * Bucket 3 becomes number "3"; title, distance and marker stay null.
     */
    public DrawerGroup(int number) {
        this.number = String.valueOf(number);
    }

    /** No distance known: "0". */
    public DrawerGroup(String title, String number, Marker marker) {
        this(title, number, marker, "0");
    }

    public DrawerGroup(String title, String number, Marker marker, String distance) {
        this.title = title;
        this.number = number;
        this.marker = marker;
        this.distance = distance;
    }
}
