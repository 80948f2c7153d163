package com.jalterix;

import android.app.AlertDialog;

/**
 * Shows the GPS timeout dialog, with at most one on screen at a time.
 */
class PlacesActivity$5$1 implements Runnable {
      final PlacesActivity$5 task;

    PlacesActivity$5$1(PlacesActivity$5 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The flag is set before showing so later watchdog ticks do not stack dialogs. Nothing is
        // shown while the activity is finishing.
        if (!task.activity.isFinishing() && !PlacesActivity.timeOutDialogisOnTop){
            PlacesActivity.timeOutDialogisOnTop=true;
            new AlertDialog.Builder(task.activity)
           .setTitle(task.activity.context.getString(R.string.timeout_title))
           .setMessage(task.activity.context.getString(R.string.timeout))
           .setIcon(android.R.drawable.ic_menu_add)
           .setPositiveButton("Igen", new PlacesActivity$5$1$2(this))
           .setNegativeButton("Nem", new PlacesActivity$5$1$1(this)).create().show();
        }
    }
}
