/*
 * Closes the offline notice on Ok and cancels the held download task in the same tap, so nothing
 * keeps running once the notice is gone.
 */
package handler;

import android.content.DialogInterface;

/**
 * Ok of the offline dialog: closes it and cancels the PDF download, which cannot succeed offline.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
	final PdfDownloadTask task;

	DialogOkListener(PdfDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.cancel(true);
	}
}
