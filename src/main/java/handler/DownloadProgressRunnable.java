package handler;

import android.app.NotificationManager;
import android.support.v4.app.ax;

import com.jalterix.R;

final class DownloadProgressRunnable implements Runnable{
	final PdfDownloadTask task;
	final ax builder;
	final NotificationManager notificationManager;
	
	DownloadProgressRunnable(PdfDownloadTask task, ax b, NotificationManager nm){
		this.task = task;
		this.builder = b;
		this.notificationManager = nm;
	}
	
	@Override
	public final void run(){
		// Refreshes the notification every 500 ms while the download runs. Interrupts are
		// swallowed, so only the two flags end the loop.
		while (DownloadState.progress<100 && DownloadState.downloading) {							
			builder.a(100, DownloadState.progress);
		    notificationManager.notify(task.state.notificationId,  builder.b());
		    try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
		}
		// The final notification follows the shared failed flag. Progress is reset to 0 afterwards
		// for the next download.
		if(DownloadState.failed){
			builder.b(task.state.context.getString(R.string.download_failed));
		}
		else {
			builder.a(100, 100);
			builder.a(0, 0);
			builder.b(task.state.context.getString(R.string.download_finished));
		}
		notificationManager.notify(task.state.notificationId,  builder.b());
		DownloadState.progress = 0;	
	}
}
