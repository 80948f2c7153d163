package com.jalterix;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Igen" on the GPS question: opens the location settings and starts waiting for a fix.
 */
class PlacesActivity$3 implements DialogInterface.OnClickListener {
    final PlacesActivity activity;

    PlacesActivity$3(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        activity.placesWithgpsEnabled();
    }
}
