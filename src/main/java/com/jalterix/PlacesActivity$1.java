package com.jalterix;

import android.content.DialogInterface;

/**
 * The GPS question was cancelled (back): there is no position to look from, so the screen closes.
 */
class PlacesActivity$1 implements DialogInterface.OnCancelListener {
    final PlacesActivity activity;

    PlacesActivity$1(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
