package com.jalterix;

import android.app.NotificationManager;
import android.support.v4.app.ax;

class NotificationProgressRunnable implements Runnable {
	
	final Config config;
	final ax mBuilder;
	final NotificationManager mNotifyManager;
	
	NotificationProgressRunnable(Config config, ax mBuilder, NotificationManager mNotifyManager) {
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
		mBuilder.a(100, Config.notifyProgress); mNotifyManager.notify(config.nid, mBuilder.b());
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		}

			// The final post shows error_database after a failed download, otherwise progress_10.
			// notifyProgress is then reset to 0.
			if (Config.db_downloading_error) mBuilder.b(config.context.getString(R.string.error_database)); 
			else {
			         mBuilder.a(0, 0);
			         mBuilder.b(config.context.getString(R.string.progress_10));
		             }
			    
			 mNotifyManager.notify(config.nid, mBuilder.b());
			 Config.notifyProgress = 0;
	} 
}
