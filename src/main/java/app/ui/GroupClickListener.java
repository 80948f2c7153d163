package app.ui;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import messages.DrawerGroup;

/**
 * Centres the map on the group's marker at zoom 17, then calls closeDrawers() on the drawer. group.marker
 * must be non-null.
 */
final class GroupClickListener implements View.OnClickListener {
    final ExpandableDrawerAdapter adapter;
    final DrawerGroup group;

    GroupClickListener(ExpandableDrawerAdapter adapter, DrawerGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        LatLng cameraPosition = new LatLng(group.marker.getPosition().latitude, group.marker.getPosition().longitude);
        adapter.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 17));
        adapter.drawer.closeDrawers();
    }
}
