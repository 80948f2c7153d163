/*
 * Runs the settings screen. It keeps two flags from the setting table of cnf.db, dynamic info and
 * crash reports, in step with two check boxes, and it can clear favourites or download a fresh
 * timetable database. In onCreate, checkConfig reads the stored row into the static DYNAMIC and
 * CRASH_REPORT strings, loadDynamicInfo copies the first flag into AppConfig, showConfig ticks the
 * boxes and setConfigListener wires the rows. A download goes from UpdateDatabaseListener to
 * DownloadDbTask, which reports its percent through the static notifyProgress. Two polling threads
 * read that value every 500 ms, one for a notification and one for a progress dialog. The static
 * flags db_downloading, lock and activity_exist are shared across threads and activity instances
 * and decide when those loops stop.
 */
package com.jalterix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import data.AppConfig;
import data.BusDatabase;
import data.DataSource;
import data.DatabaseUpdater;
import data.NetworkChecker;
import data.TableChecker;

import handler.MailIntents;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Config extends Activity {
/**
 * Built anew by each download_dialog call. DialogProgressRunnable's final post sets it to null.
 */
ProgressDialog barProgressDialog;
/**
 * Created in download_dialog on the calling thread, so the runnables DialogProgressRunnable posts
 * here run on that thread's looper.
 */
Handler updateBarHandler;
Thread updateDialogNotify;
/**
 * Written by onPostExecute only when it is non-null.
 */
static TextView pri;
/**
 * Set by DownloadDbTask from doInBackground until onPostExecute. While it is set, progressView
 * keeps looping and ClearFavoritesListener leaves favorite_jrat alone.
 */
static boolean lock = false;
Context context;
public static boolean activity_exist = false;
/**
 * The latest progress text published by the download task, set to "100%" on success.
 */
public static String prog = "";

/**
 * DYNAMIC and CRASH_REPORT hold the stored flags as "1" or "0". They stay empty until checkConfig
 * finds a row, and the check listeners flip and write them back.
 */
public static String AUTO_UPDATE = "",DYNAMIC = "",CRASH_REPORT = "";
static Typeface face_l = null;
BusDatabase dta;
TableChecker sql;
/**
 * Volatile because polling threads read it while the task and UI thread write it.
 */
static volatile boolean db_downloading = false;
/**
 * Reset by each new DownloadDbTask and set by onPostExecute on failure.
 * NotificationProgressRunnable reads it to choose its final text.
 */
static boolean db_downloading_error = false;
int width, height;
/**
 * Download percent from 0 to 100. onPostExecute and NotificationProgressRunnable reset it to 0 so
 * the next run starts empty.
 */
static int notifyProgress = 0;
/**
 * Replaced by UpdateDatabaseListener before each task and handed to that task's BusDatabase.
 */
static DataSource dataSource;
/**
 * Notification id. Because every notify call uses this one id, each call replaces the same
 * notification instead of adding one.
 */
int nid = 0;

    /**
     * True from the moment a DownloadDbTask is constructed until its onPostExecute finishes.
     */
    public static boolean isDownload(){
    return db_downloading;
    }
    class ClearFavoritesListener implements View.OnClickListener {
    	public void onClick(View v) {
            Toast.makeText(Config.this, context.getString(R.string.cancel_favorites), Toast.LENGTH_LONG).show();
            TableChecker sql_r = new TableChecker(Config.this.getApplicationContext(), "track.db");

            // While a download holds lock, only favorite_smart is cleared. The toast above is
            // shown in both cases.
            if (!lock) {
            sql_r.clearTable("favorite_jrat");
            }
            sql_r.clearTable("favorite_smart");
    	}
    }
    
    
    /**
     * Runs the command at once on the caller's thread.
     */
    public void runCommand(Command command) 
    {     
        command.execute();
    }
    public void  runEmptyCommand()
    {
            runCommand(new Command() {
            public void execute() {

            }});
    }
    void call(Command command) {
       
    	
    }
    
	/**
	 * Must run after showConfig. The check listeners toggle the stored string rather than reading
	 * isChecked, so a setChecked call made after they are attached would flip and rewrite the
	 * stored value.
	 */
	void setConfigListener() {
	    ((CheckBox)findViewById(R.id.dynamic_settings)).setOnCheckedChangeListener(new DynamicSettingListener(this));
	 	((CheckBox)findViewById(R.id.crash_report)).setOnCheckedChangeListener(new CrashReportSettingListener(this));
		((RelativeLayout)findViewById(R.id.clear_favorites)).setOnClickListener(new ClearFavoritesListener());
		((RelativeLayout)findViewById(R.id.web_feedback)).setOnClickListener(new FeedbackListener(this));
		((RelativeLayout)findViewById(R.id.share_many_users)).setOnClickListener(new ShareListener(this));
		((RelativeLayout)findViewById(R.id.update_database)).setOnClickListener(new UpdateDatabaseListener(this));


	}
	
	public static int getProgress() {
		return notifyProgress;
	}



	/**
	 * Resets AppConfig.dynamicInfo to false first, so a missing row leaves it false. Otherwise
	 * only the exact string "1" in the first column of the first row turns it on. A non-null
	 * result is expected to hold at least one row.
	 */
	void loadDynamicInfo(Context context) {
		AppConfig.dynamicInfo = false;
        TableChecker sql_r = new TableChecker(context, "cnf.db");
        
        // Creates cnf.db when the setting table is missing, so the query below has a table to
        // read.
        if (!sql_r.tableExists("setting"))
        sql_r.createDatabase("cnf.db");


        
        ArrayList<ArrayList<String>>  setting = sql_r.query("SELECT dynamic_inf  FROM setting");
    	
        if (setting != null) {
        	if (setting.get(0).get(0).equals("1"))  AppConfig.dynamicInfo = true;
        	else AppConfig.dynamicInfo = false;
        	new StringBuilder("D.SETTINGS.DYNAMIC_INFO = ").append(AppConfig.dynamicInfo).append("  == ").append(setting.get(0).get(0));
        }
	}
	
	/**
	 * Any value other than "1", including the empty string left when no row was read, leaves the
	 * box unticked.
	 */
	void showConfig() {
        if (DYNAMIC.equals("1"))  ((CheckBox)findViewById(R.id.dynamic_settings)).setChecked(true);
       else ((CheckBox)findViewById(R.id.dynamic_settings)).setChecked(false); 
        if (CRASH_REPORT.equals("1"))  ((CheckBox)findViewById(R.id.crash_report)).setChecked(true);
        else ((CheckBox)findViewById(R.id.crash_report)).setChecked(false);


       
       new StringBuilder("config DYNAMIC =  ").append(DYNAMIC).append(" CRASH_REPORT = ").append(CRASH_REPORT);
	}
	
    /**
     * Uses the sql field, so onCreate has to assign it before calling this. A null query result
     * keeps both strings at their earlier values.
     */
    void checkConfig()  {

        
    	  if (!sql.tableExists("setting"))
    	        sql.createDatabase("cnf.db");
    	  
    	  ArrayList<ArrayList<String>>  setting = sql.query("SELECT dynamic_inf,crash_report FROM setting");
    	  if (setting != null) {
              DYNAMIC = setting.get(0).get(0);
              CRASH_REPORT = setting.get(0).get(1);  
    	  }
          
           
           new StringBuilder("config DYNAMIC =  ").append(DYNAMIC).append(" CRASH_REPORT = ").append(CRASH_REPORT);

    }
    
	/**
	 * Does nothing unless lock is set. The thread wakes every 500 ms, but i climbs only to 60, so
	 * only lock turning false or activity_exist turning false ends the loop. An interrupt ends it
	 * silently. The runnable it posts to the UI thread has an empty body.
	 */
	public void progressView() {
		if (lock)  new Thread(new  Runnable() {
		@Override
		public void run() {
			int i = 0;
			try {
				while((lock)&& (i < 100)&& Config.activity_exist) { 
			   Thread.sleep(500);
 		   runOnUiThread(new Runnable() { 
			    @Override 
			    public void run() {

      
			    }
			    
			    });
 		   if(i<60)i++;
			} 
			}catch (Exception e) { } 
			} 

			} ).start();

		}
	
	  /**
	   * Tapping the notification reopens Config, and FLAG_ACTIVITY_SINGLE_TOP reuses the instance
	   * if it is already on top. Strings and the intent come from this.context, while the builder
	   * and manager use the parameter. The actual progress updates run on a separate thread.
	   */
	  void notifyDownload(final Context context) {	  
     	  Intent intent = new Intent(this.context, Config.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          PendingIntent pIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
    	  NotificationCompat.Builder mBuilder =
    	          new NotificationCompat.Builder(context)
    	          .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(this.context.getString(R.string.app_name)+" Jalterix").setContentIntent(pIntent)
    	          .setContentText(this.context.getString(R.string.progressText)); 
    	  
    	 final NotificationManager mNotifyManager = 
    		         (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE); 
    		 		     
    	Thread downloadNotify = new Thread(new NotificationProgressRunnable(this, mBuilder, mNotifyManager));
    	
    	downloadNotify.start();
		
    }
	
	
	/**
	 * Dismisses any earlier bar first, so only one dialog is tracked. It needs a looper thread
	 * such as the UI thread, because the new Handler binds to the caller's looper. The bar runs
	 * from 0 to 100 and starts at the current progress. The caller must call show.
	 */
	ProgressDialog download_dialog()
	{
		
		if( barProgressDialog!=null)barProgressDialog.dismiss();
		barProgressDialog=null;
	    updateBarHandler =new Handler();
   		barProgressDialog=new ProgressDialog(Config.this);
		barProgressDialog.setTitle(context.getString(R.string.progress_1));
		barProgressDialog.setProgressStyle(barProgressDialog.STYLE_HORIZONTAL);
		barProgressDialog.setProgress(getProgress());
		barProgressDialog.setMax(100);
		barProgressDialog.setIndeterminate(false);
		// A null format hides the "current/max" count, leaving only the message and percent.
		barProgressDialog.setProgressNumberFormat(null);
		barProgressDialog.setCanceledOnTouchOutside(false);
		barProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		// Started only after barProgressDialog and updateBarHandler are set, because the polling
		// thread reads both. Each call starts one more polling thread.
		updateDialogNotify();
		
		return(barProgressDialog);
		

	}
	
	void updateDialogNotify(){
		updateDialogNotify = new Thread(new DialogProgressRunnable( this));
		updateDialogNotify.start();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		
		activity_exist = true;
		context = this;
	
		// Display.getSize exists from API 13. Older devices use the deprecated getters instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

	         Display display = getWindowManager().getDefaultDisplay();

	         Point size = new Point();

	         display.getSize(size);

	         width = size.x;

	         height = size.y;

	      } else {

	          Display display = getWindowManager().getDefaultDisplay(); 

	          width = display.getWidth();  // deprecated

	          height = display.getHeight();  // deprecated

	      }
		
		
	
		
    	findViewById(R.id.backToMap).setOnClickListener(new BackListener(this));

        // On IOException dta stays null. checkConfig works on cnf.db alone.
        try {
			dta = new BusDatabase(getApplicationContext());
		}
		
		catch (IOException e1) {e1.printStackTrace();}
    	     // Must be created before checkConfig, which queries through it.
    	     sql = new TableChecker(getApplicationContext(), "cnf.db");
    		 checkConfig(); //SQLite
    		 // The live features read AppConfig: it follows the stored box from here on.
    		 loadDynamicInfo(getApplicationContext());

    		   // Ticks the boxes before setConfigListener attaches the listeners, so these
    		   // setChecked calls do not toggle the stored values.
    		   showConfig();
    		   setConfigListener();
    		   // lock and activity_exist are static, so a download still running from an earlier
    		   // instance restarts the wait loop here.
    		   progressView(); 
    	   	
    	   	
    	   	
    	   		// If the package lookup fails, the version text keeps its layout value.
    	   		String v = "";
    			try {
    				v = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
    				((TextView)findViewById(R.id.version)).setText(v);

    			} catch (PackageManager.NameNotFoundException e) {
    				e.printStackTrace();
    			}

	}
	
	/**
	 * The constructor sets db_downloading at once, on the UI thread of UpdateDatabaseListener.
	 * From then on isDownload is true and further taps are ignored before the task even starts.
	 */
	public class DownloadDbTask extends AsyncTask<String, String, Integer> {
		Context ctx;
		/**
		 * Cleared by onCancelled and checked only once, after the wait for DatabaseUpdater.
		 */
		private volatile boolean running = true;
		public DownloadDbTask( Context ctx) {
			this.ctx = ctx;
			db_downloading = true;
			db_downloading_error = false;
		}
		
		/**
		 * Only opens dialogs while the screen is visible. With no network it shows an alert, but
		 * doInBackground still runs afterwards. The progress dialog appears only when
		 * DatabaseUpdater is idle.
		 */
		protected void onPreExecute() {
			db_downloading = true;
			if(activity_exist){
				if (new NetworkChecker(this.ctx).isConnected() == false) {
					new AlertDialog.Builder(Config.this).setTitle(this.ctx.getString(R.string.error_network)).setMessage(this.ctx.getString(R.string.error_database_network)).setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					                            public void onClick(DialogInterface dialog, int id) {
		                            			}
		                                    }).show();
					}
				else {
				if (!DatabaseUpdater.isRunning()) {
   		        Toast.makeText(ctx, this.ctx.getString(R.string.progress_1), Toast.LENGTH_LONG).show();
				download_dialog().show();
				    }
				}
			}
		}
		
		
		protected void onCancelled() {running = false; 
		}

		@Override
		protected Integer doInBackground(String... params) {
		BusDatabase database = null;
		
		if (DatabaseUpdater.isRunning()) {
			while (DatabaseUpdater.isRunning()) {
            try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			    }
		}
		
		if (running) {
		  lock = true;
		try {
			database = new BusDatabase(ctx, dataSource);
			
			lock = true;
			
       // Both calls only start threads, so they are safe to make from this worker thread.
       if(activity_exist) {
		    progressView();
			notifyDownload(ctx);
		   }
		   // Passes this task so that download can report through setProgress.
		   return database.connection.download(this);
		
	     	   } 
		   
		   catch (IOException e) {
			  e.printStackTrace();
			  return DataSource.DOWNLOAD_FAILED; }
		}
		return null;
		}
		
		// worker thread method to send a message to the UI thread, indicating
	    // the new progress value. We need to use it in every place where we have a
	    // progress value update. This method won't be invoked by the framework, we
	    // need to explicitly call it
		public void setProgress(String text, int percent) {
			// Both polling threads read this value and treat 100 or more as finished.
			notifyProgress = percent;
			 publishProgress(text);
		}
		
	    //invoked on UI thread
		protected void onProgressUpdate(String... a) {
			
			// Keeps only the latest text. Earlier updates are dropped.
			prog = a[0];
		
		}
	    // invoked on UI thread after the background computation finishes.
		// The result of doInBackground() is passed to this step as a parameter
		protected void onPostExecute(Integer result) {

			// A null result, or a result equal to the checked code, skips both branches and goes
			// straight to the flag resets below.
			if ((result != null) && (result != 4104))  {
			// On success, a worker thread waits in 100 ms steps while DatabaseUpdater is running
			// and not done, then runs a new update away from the UI thread. The dynamic flag is
			// then read again.
			if ((result != null) && (result != DataSource.DOWNLOAD_FAILED))  {
				prog = "100%";

				
			if(pri  != null) 
			pri.setText(prog);
			Toast.makeText(ctx, this.ctx.getString(R.string.progress_10), Toast.LENGTH_LONG).show();
			
			  new Thread(new Runnable() {
					public void run() {
						try {
						while ((!DatabaseUpdater.isDone()) && (DatabaseUpdater.isRunning())) {
			              try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						    }
					
						new DatabaseUpdater(ctx).update();
						
					} catch (IOException e1) {
						e1.printStackTrace();
					}
						}
				}).start();
			   
			loadDynamicInfo(ctx);
		    }
		    else {
				
		    	// Setting the error flag before db_downloading is cleared below lets the
		    	// notification thread see it when its loop ends.
		    	Toast.makeText(ctx, this.ctx.getString(R.string.error_database), Toast.LENGTH_LONG).show();
		    	db_downloading_error = true;
		    }
		    }
			// Runs for every result. Clearing db_downloading ends both the notification and dialog
			// loops, and lock ends progressView.
			lock = false;
			db_downloading = false;
			notifyProgress = 0;
			}
		}
	
	

	
	 /**
	  * Copies in 1024-byte chunks until read returns -1 and writes only the bytes read each time.
	  * Neither stream is closed here.
	  */
	 private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	        out.write(buffer, 0, read);
	    }
}
	@Override
	public void onStart()  {
		   super.onStart();
		   // Back on the screen (also from the notification): dialogs and notifications again.
		   activity_exist = true;
	}
	@Override
	public void onStop()  {
		   super.onStop();
		   // Ends progressView loops and stops DownloadDbTask from opening dialogs or
		   // notifications until onStart.
		   activity_exist = false;
	}
	/** Ads are off in this build. */
	public static boolean isUse_ads() { return false; }
	static int num = 0;
	/** The running number of the nearby map's update-notice check in this run (1 the first time). */
	public static int getNum() { return ++num; }

	/**
	 * Update-timetable button: starts the database download unless one is already running.
	 */
	static class UpdateDatabaseListener implements View.OnClickListener {
		final Config config;

		UpdateDatabaseListener(Config config) {
			this.config = config;
		}

		@Override
		public void onClick(View v) {
			// Ignores taps while a download is running. The task constructor sets the flag
			// synchronously, so a double tap starts only one task.
			if (!Config.isDownload()) {
				// A fresh progress text for the task's BusDatabase.
				Config.dataSource = new DataSource();
				// An inner-class task needs its outer Config. The same activity also serves as the
				// task's Context.
				config.new DownloadDbTask(config).execute();
			}
		}
	}

	/**
	 * Feedback row: opens the same feedback e-mail as the home menu.
	 */
	static class FeedbackListener implements View.OnClickListener {
		final Config config;

		FeedbackListener(Config config) {
			this.config = config;
		}

		@Override
		public void onClick(View v) {
			Intent email = MailIntents.buildEmailIntent("feedback@app.example",
					config.getString(R.string.email_adress), "...", config);
			config.startActivity(email);
		}
	}

	/**
	 * Share row: offers the app's name to any app that takes plain text.
	 */
	static class ShareListener implements View.OnClickListener {
		final Config config;

		ShareListener(Config config) {
			this.config = config;
		}

		@Override
		public void onClick(View v) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, config.getString(R.string.app_name));
			// The chooser shows the app name as its title and lists every app that accepts plain
			// text.
			config.startActivity(Intent.createChooser(share, config.getString(R.string.app_name)));
		}
	}

	/**
	 * Back button of the settings screen.
	 */
	static class BackListener implements View.OnClickListener {
		final Config config;

		BackListener(Config config) {
			this.config = config;
		}

		@Override
		public void onClick(View v) {
			config.finish();
		}
	}

	/**
	 * A piece of work handed to Config.runCommand, which runs it at once.
	 */
	interface Command {
		void execute();
	}

	/**
	 * Ignores isChecked and flips the stored string instead. For example, DYNAMIC "1" becomes "0",
	 * opt becomes false, and the query reads "UPDATE setting SET dynamic_inf = 0". An empty
	 * DYNAMIC (no row) becomes "1".
	 */
	static class DynamicSettingListener implements CompoundButton.OnCheckedChangeListener {

		final Config config;

		DynamicSettingListener(Config config) {
			this.config = config;
		}

		@Override
		public void onCheckedChanged(CompoundButton paramCompoundButton,
				boolean isChecked) {
			boolean opt = true;
			if (config.DYNAMIC.equals("1")) { opt = false; config.DYNAMIC = "0"; }

			else config.DYNAMIC = "1";

			String query = "UPDATE setting SET dynamic_inf = " + config.DYNAMIC;
			config.sql.execute(query);
			// Keeps the in-memory flag in step with the stored one, so live features see the
			// change without a reload.
			AppConfig.dynamicInfo = opt;
		}

	}

	/**
	 * Flips CRASH_REPORT the same way, ignoring isChecked, and only stores it. No in-memory flag
	 * other than the string is changed.
	 */
	static class CrashReportSettingListener implements CompoundButton.OnCheckedChangeListener {

		final Config config;

		CrashReportSettingListener(Config config) {
			this.config = config;
		}

		@Override
		public void onCheckedChanged(CompoundButton paramCompoundButton,
				boolean isChecked) {

			if (config.CRASH_REPORT.equals("1")) {	config.CRASH_REPORT = "0"; }
			else config.CRASH_REPORT = "1";

			String query = "UPDATE setting SET crash_report = " + config.CRASH_REPORT;
		    new StringBuilder("config DYNAMIC =  ").append(config.DYNAMIC).append(" CRASH_REPORT = ").append(config.CRASH_REPORT);
			config.sql.execute(query);
		}

	}

	/**
	 * Redraws the notification bar from notifyProgress every 500 ms until the value reaches 100 or
	 * db_downloading turns false. Interrupts are ignored. It then posts one final notice: error
	 * text, or done text with the bar removed by setProgress(0, 0, false).
	 */
	static class NotificationProgressRunnable implements Runnable {

		final Config config;
		final NotificationCompat.Builder mBuilder;
		final NotificationManager mNotifyManager;

		NotificationProgressRunnable(Config config, NotificationCompat.Builder mBuilder, NotificationManager mNotifyManager) {
			this.config = config;
			this.mBuilder = mBuilder;
			this.mNotifyManager = mNotifyManager;
		}

		@Override
		public void run() {

			// For example, notifyProgress 45 draws the bar at 45 of 100.
			while((Config.notifyProgress < 100) && Config.db_downloading) { 
			mBuilder.setProgress(100, Config.notifyProgress, false); mNotifyManager.notify(config.nid, mBuilder.build());

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			}

				if (Config.db_downloading_error) mBuilder.setContentText(config.context.getString(R.string.error_database)); 
				else {
				         mBuilder.setProgress(0, 0, false);
				         mBuilder.setContentText(config.context.getString(R.string.progress_10));
			             }

				 mNotifyManager.notify(config.nid, mBuilder.build());
				 // Reset here so that a later download's notification starts from 0.
				 Config.notifyProgress = 0;
		} 
	}

	/**
	 * Posts a bar update every 500 ms while isDownload holds. All dialog work is posted to
	 * updateBarHandler, so the dialog is touched only on that handler's thread.
	 */
	static class DialogProgressRunnable implements Runnable {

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

				    	// Shows one more than the stored percent. For example, 0 shows "1%" and 98
				    	// shows "99%". From 100 on, the bar shows the processing message instead.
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
}
