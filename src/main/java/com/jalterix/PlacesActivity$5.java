package com.jalterix;

import android.location.Location;

/**
 * Watchdog: while no fix has come, every 20 s it offers the timeout dialog (PlacesActivity$5$1).
 * It ends on a fix, when timeoutthread_live turns false, or when the screen is finishing.
 */
class PlacesActivity$5 implements Runnable {
    static final int TIMEOUT_SECONDS = 20;
    final PlacesActivity activity;
    final PlacesActivity$4 loc_listener;
    /** The last known fix, or null; the dialog's "Nem" falls back on it. */
    final Location location;

    PlacesActivity$5(PlacesActivity activity, PlacesActivity$4 loc_listener, Location location) {
        this.activity = activity;
        this.loc_listener = loc_listener;
        this.location = location;
        // Reset here, on the UI thread, before any fix of this wait can arrive.
        PlacesActivity.locationChanged = false;
    }

    @Override
    public void run() {
        int seconds = 0;
        while (PlacesActivity.timeoutthread_live && !PlacesActivity.locationChanged && !activity.isFinishing()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (++seconds % TIMEOUT_SECONDS == 0 && !PlacesActivity.locationChanged) {
                activity.runOnUiThread(new PlacesActivity$5$1(this));
            }
        }
    }
}
