/*
 * Builds the right drawer's views itself instead of using the base class's group view. Each group
 * header shows a bucket label chosen by the group's number, plus a count of its departures. Each
 * child row shows one departure and, when tapped, moves the map camera to that departure's stand
 * marker. A child's row and its marker are read at the same group and child positions, so the
 * children and markers lists must stay in step.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import data.CoordinateParser;
import data.DayOfWeekCalculator;
import messages.DrawerGroup;

import java.util.ArrayList;

/**
 * Right drawer: all departures of the shown stands, grouped by minutes left. A group's number is
 * its bucket (0: up to 10, 1: up to 20, 2: up to 30, 3: up to 60, 4: more); its children are the
 * departure rows (1 stop, 3 line, 4 destination, 5 time, 6 seconds left, 7 minutes left, 11 icon
 * flag) and markers holds each child's stand marker. The list view expands the groups itself.
 */
public final class RightDrawerAdapter extends ExpandableDrawerAdapter {
    /**
     * Indexed by the group's number parsed as an int, so group 2's header shows the third label. A
     * number outside 0 to 4 throws ArrayIndexOutOfBoundsException when that header is drawn.
     */
    static final String[] BUCKETS = {"10 percen belül", "10-20 perc múlva", "20-30 perc múlva", "30-60 perc múlva", "60 percnél később"};

    public RightDrawerAdapter(Activity act, SparseArray<DrawerGroup> groups, GoogleMap map, DrawerLayout drawer, Context fromContext) {
        // Passes null for the list-view argument, where LeftDrawerAdapter passes its left_drawer
        // list.
        super(act, groups, map, drawer, fromContext, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DrawerGroup group = (DrawerGroup) getGroup(groupPosition);
        // A recycled header is reused as it is. Every label and the expand icon below are
        // rewritten, so it shows nothing left over from the group it displayed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_route_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.linkView)).setText(BUCKETS[CoordinateParser.parseInt(group.number)]);
        ((TextView) convertView.findViewById(R.id.groupDistance)).setText(group.children.size() + " indulás");
        convertView.findViewById(R.id.expandIcon).setBackgroundResource(isExpanded ? R.drawable.group_expanded : R.drawable.group_collapsed);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<String> row = (ArrayList<String>) getChild(groupPosition, childPosition);
        // The marker is looked up at the same group and child positions as the row. It is final so
        // the click listener below can capture it.
        final Marker marker = groups.get(groupPosition).markers.get(childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_route_side_panel_item, null);
        }
        TextView timeView = (TextView) convertView.findViewById(R.id.timeText);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.schIcon);

        ((TextView) convertView.findViewById(R.id.nameText)).setText(row.get(3));
        ((TextView) convertView.findViewById(R.id.endStop)).setText(row.get(4) + " (" + row.get(1) + ")");
        // An icon flag of 1 shows the icon instead of the time, as in the left drawer.
        boolean icon = CoordinateParser.parseInt(row.get(11)) == 1;
        iconView.setVisibility(icon ? View.VISIBLE : View.INVISIBLE);
        // formatTime receives the time, the minutes left and the seconds left in that order (cells
        // 5, 7 and 6), and the HH:MM pattern comes from the string resources. When the icon is
        // shown, the text is set to empty, so a recycled row keeps no old time.
        timeView.setText(icon ? "" : DayOfWeekCalculator.formatTime(row.get(5), row.get(7), row.get(6), context.getString(R.string.time_format_hh_mm)));

        // A tap shows the departure's stand on the map and closes the drawer.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every bind, so a recycled row always targets the marker
                // of the departure it shows now. The camera animation to zoom 17 starts first,
                // then the info window opens and the drawers close.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17));
                marker.showInfoWindow();
                drawer.closeDrawers();
            }
        });
        return convertView;
    }
}
