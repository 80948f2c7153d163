/*
 * Runs on its own thread beside a PdfDownloadTask, polling the static DownloadState fields twice a
 * second to redraw the progress notification. It then posts a final finished or failed
 * notification under the task state's notification id.
 */
package handler;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import com.jalterix.R;

final class DownloadProgressRunnable implements Runnable{
	final PdfDownloadTask task;
	final NotificationCompat.Builder builder;
	final NotificationManager notificationManager;
	
	DownloadProgressRunnable(PdfDownloadTask task, NotificationCompat.Builder b, NotificationManager nm){
		this.task = task;
		this.builder = b;
		this.notificationManager = nm;
	}
	
	@Override
	public final void run(){
		// The loop ends as soon as progress reaches 100 or downloading is cleared; failed, checked
		// afterwards, picks the final text.
		while (DownloadState.progress<100 && DownloadState.downloading) {							
			builder.setProgress(100, DownloadState.progress, false);
		    notificationManager.notify(task.state.notificationId,  builder.build());
		    try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
		}
		if(DownloadState.failed){
			builder.setContentText(task.state.context.getString(R.string.download_failed));
		}
		else {
			builder.setProgress(100, 100, false);
			builder.setProgress(0, 0, false);
			builder.setContentText(task.state.context.getString(R.string.download_finished));
		}
		notificationManager.notify(task.state.notificationId,  builder.build());
		DownloadState.progress = 0;	
	}
}
