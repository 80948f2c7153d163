/*
 * Specializes the shared drawer adapter for the left drawer. The constructor hands the activity's
 * left_drawer expandable list to the base class. Each group header is built by the base class, and
 * its distance label is then overwritten with the group's number followed by a fixed title string
 * from the resources.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import messages.DrawerGroup;

/**
 * The place map's left drawer: one group per stand with its next departures, on the activity's
 * left_drawer list. The stands have no distance from the user, so a group shows only its number.
 */
public final class LeftDrawerAdapter extends ExpandableDrawerAdapter {

    public LeftDrawerAdapter(Activity act, SparseArray<DrawerGroup> groups, GoogleMap map, DrawerLayout drawer, Context fromContext) {
        // The cast assumes left_drawer is an ExpandableListView; any other view type under that id
        // throws ClassCastException when the adapter is constructed.
        super(act, groups, map, drawer, fromContext, (ExpandableListView) act.findViewById(R.id.left_drawer));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        ((TextView) view.findViewById(R.id.groupDistance)).setText(((DrawerGroup) getGroup(groupPosition)).number + ". " + context.getString(R.string.drawer_group_title_route_stop));
        return view;
    }
}
