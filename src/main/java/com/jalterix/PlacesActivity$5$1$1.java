package com.jalterix;

import android.content.DialogInterface;

/**
 * "Nem" on the timeout dialog: stop waiting. The last known fix is used when there is one,
 * otherwise the screen closes.
 */
class PlacesActivity$5$1$1 implements DialogInterface.OnClickListener {
    final PlacesActivity$5$1 parent;

    PlacesActivity$5$1$1(PlacesActivity$5$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlacesActivity.timeOutDialogisOnTop = false;
        PlacesActivity.timeoutthread_live = false;
        PlacesActivity$5 task = parent.task;
        if (task.location != null) {
            task.loc_listener.onLocationChanged(task.location);
        } else {
            task.activity.locationManager.removeUpdates(task.loc_listener);
            task.activity.finish();
        }
    }
}
