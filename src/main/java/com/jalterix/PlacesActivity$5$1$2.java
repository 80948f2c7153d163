package com.jalterix;

import android.content.DialogInterface;

/**
 * "Igen" on the timeout dialog: keep waiting for a fix; the watchdog may offer the dialog again.
 */
class PlacesActivity$5$1$2 implements DialogInterface.OnClickListener {
    final PlacesActivity$5$1 parent;

    PlacesActivity$5$1$2(PlacesActivity$5$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlacesActivity.timeOutDialogisOnTop = false;
    }
}
