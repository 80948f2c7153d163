/*
 * Builds, without showing, the dialog for a missing timetable, with Ok leading to the settings
 * screen and Mégse just closing it.
 */
package dview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalterix.Config;
import com.jalterix.R;

/**
 * Shown when there is no timetable: Ok opens the settings, where it can be downloaded.
 */
public final class ErrorDialog {

    /**
     * activity owns the dialog window, while context reads the strings and starts the settings
     * screen, so the two may differ.
     */
    public AlertDialog create(Activity activity, final Context context) {
        return new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.no_db_title))
                .setMessage(context.getString(R.string.no_db))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts Config with an explicit intent from context. The dialog dismisses
                        // itself after the click.
                        context.startActivity(new Intent(context, Config.class));
                    }
                })
                .setNegativeButton("Mégse", null)
                .create();
    }
}
