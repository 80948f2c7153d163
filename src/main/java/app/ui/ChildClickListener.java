/*
 * Handles a click on a child row of the expandable drawer. It centres the map at zoom 17 on the
 * marker of the adapter's group stored under this position, then closes the drawer, so every child
 * of one group leads to the same spot.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

final class ChildClickListener implements View.OnClickListener {
    final ExpandableDrawerAdapter adapter;
    final int position;

    ChildClickListener(ExpandableDrawerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LatLng cameraPosition = new LatLng(adapter.groups.get(position).marker.getPosition().latitude, adapter.groups.get(position).marker.getPosition().longitude);
        adapter.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 17));
        adapter.drawer.closeDrawers();
    }
}
