/*
 * Feeds stop names to an autocomplete dropdown and turns a chosen name back into its position.
 * getStopIndex returns the first matching index, or -1 for a name that is not in the list.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Suggests stop names while typing. A chosen name maps back to its index in the list given here,
 * which is the order of the map's markers and coordinates.
 */
public final class StopSearchAdapter extends ArrayAdapter<String> {
    final ArrayList<String> stops;

    public StopSearchAdapter(Context context, ArrayList<String> stops) {
        super(context, android.R.layout.simple_dropdown_item_1line, stops);
        this.stops = stops;
    }

    public int getStopIndex(String name) {
        return stops.indexOf(name);
    }
}
