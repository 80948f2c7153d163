package com.jalterix;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

class NotificationProgressRunnable implements Runnable {
	
	final Config config;
	final NotificationCompat.Builder mBuilder;
	final NotificationManager mNotifyManager;
	
	NotificationProgressRunnable(Config config, NotificationCompat.Builder mBuilder, NotificationManager mNotifyManager) {
		this.config = config;
		this.mBuilder = mBuilder;
		this.mNotifyManager = mNotifyManager;
	}

	/**
	 * Reposts notification config.nid every 500 ms while notifyProgress is below 100 and
	 * db_downloading is set.
	 */
	@Override
	public void run() {

		while((Config.notifyProgress < 100) && Config.db_downloading) { 
		mBuilder.setProgress(100, Config.notifyProgress, false); mNotifyManager.notify(config.nid, mBuilder.build());
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		}

			// The final post shows error_database after a failed download, otherwise progress_10.
			// notifyProgress is then reset to 0.
			if (Config.db_downloading_error) mBuilder.setContentText(config.context.getString(R.string.error_database)); 
			else {
			         mBuilder.setProgress(0, 0, false);
			         mBuilder.setContentText(config.context.getString(R.string.progress_10));
		             }
			    
			 mNotifyManager.notify(config.nid, mBuilder.build());
			 Config.notifyProgress = 0;
	} 
}
