/*
 * Creates, without showing, a generic alert with the given title and message.
 */
package dview;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain error dialog: title, message and an Ok button that closes it.
 */
public final class ErrorDialogBuilder {

    /**
     * The null listener on Ok still dismisses the dialog, since alert buttons close it after a
     * click.
     */
    public AlertDialog build(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", null)
                .create();
    }
}
