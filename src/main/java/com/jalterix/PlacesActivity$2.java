package com.jalterix;

import android.content.DialogInterface;

/**
 * "Nem" on the GPS question: GPS stays off, so the screen closes.
 */
class PlacesActivity$2 implements DialogInterface.OnClickListener {
    final PlacesActivity activity;

    PlacesActivity$2(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
