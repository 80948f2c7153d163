/*
 * Handles a click on a drawer group that has children. It centres the map at zoom 17 on the
 * group's marker, then collapses or expands the group in the adapter's list view.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import messages.DrawerGroup;

final class GroupToggleListener implements View.OnClickListener {
    final ExpandableDrawerAdapter adapter;
    final DrawerGroup group;
    final boolean expanded;
    final int groupPosition;

    GroupToggleListener(ExpandableDrawerAdapter adapter, DrawerGroup group, boolean expanded, int groupPosition) {
        this.adapter = adapter;
        this.group = group;
        this.expanded = expanded;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        LatLng cameraPosition = new LatLng(group.marker.getPosition().latitude, group.marker.getPosition().longitude);
        adapter.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 17));
        // expanded is the state captured when the row was bound, so an expanded row collapses and
        // a collapsed one expands. The drawer stays open.
        if (expanded) {
            adapter.listView.collapseGroup(groupPosition);
        } else {
            adapter.listView.expandGroup(groupPosition);
        }
    }
}
