package com.jalterix;

/**
 * Every 500 ms while a download runs, posts progress to the dialog through
 * config.updateBarHandler. The shown value is one ahead: notifyProgress 41 shows 42%. From 100 on,
 * it shows conf_db_process.
 */
class DialogProgressRunnable implements Runnable {
	
	final Config config;

	DialogProgressRunnable( Config config) {
		this.config = config;
	}

	@Override
	public void run() {
		try { 
			while(Config.isDownload()) { 
			Thread.sleep(500);
			config.updateBarHandler.post(new Runnable() { 
			    @Override 
			    public void run() {
			    	
			    	if (Config.getProgress() >= 100)  config.barProgressDialog.setMessage(config.context.getString(R.string.conf_db_process));
			    	else config.barProgressDialog.setMessage(config.context.getString(R.string.dialog_progress_text) +(Config.getProgress()+1)+"%");
			    	config.barProgressDialog.setProgress(Config.getProgress()+1);
			    	
			    }
			    
			    });
			
			} 			
     		// After the download, fills and dismisses the bar. Any exception ends the loop
     		// silently. Posted too, so the updates still queued run before the bar is dropped.
     		config.updateBarHandler.post(new Runnable() { public void run() {
     		if(config.barProgressDialog!=null){
     		config.barProgressDialog.setProgress(100);
     		config.barProgressDialog.dismiss();
     		config.barProgressDialog = null;
     		}
     		}});
			}catch (Exception e) { } 
			} 

}
