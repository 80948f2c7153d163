package com.jalterix;

import android.content.DialogInterface;

/**
 * Ok on the "no timetable" dialog: nothing to show, so the screen closes.
 */
class PlacesActivity$6 implements DialogInterface.OnClickListener {
    final PlacesActivity activity;

    PlacesActivity$6(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
