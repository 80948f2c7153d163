/*
 * Shows the stop list of one chosen trip. onCreate copies ten strings from the "jarat" extra into
 * fields, most of them static, fills the header, sends an analytics screen view and event, then
 * runs getDatafromDb_megallok_task with the mido value. That task loads the route name and the
 * stop rows on a background thread, then builds the per-stop lists and a StopListAdapter on the UI
 * thread. When AppConfig.dynamicInfo is set, it calls get_late, which starts a LatePoller thread
 * that requests "BLATE" for jid every five seconds and hands each answer to the adapter through
 * ShowLate. The static ithread_live flag ties polling to the lifecycle: onPause, onStop and
 * onDestroy clear it, and onResume restarts polling when the adapter exists.
 */
package com.jalterix;

import app.ui.StopListAdapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import data.AppConfig;
import data.CoordinateParser;
import data.BusDatabase;
import data.DataSource;

import fonts.AppFonts;

import handler.AppTrack;
import handler.ItemClickFactory;
import handler.TrackerIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Megallok extends Activity{
	  String orient;
	  String date;
	  ListView listview;
	  public Context ctx;
	  Tracker tracker;
	  static int ps=0;
	  /**
	   * Trip id from slot 5 of the extra; static so LatePoller and the task can read it, and the
	   * task parses it as an int.
	   */
	  static String jid;
	  static String id_vonal,id_varos;
	  /**
	   * Static, so they are shared by every instance of this screen and read by the task and the
	   * poller without a reference to the activity.
	   */
	  static String vonal,viszony,shour,smin,mido;
	  /**
	   * Shared run flag of the polling thread: get_late and onResume set it, while onPause, onStop
	   * and onDestroy clear it.
	   */
	  static boolean ithread_live=true;
	  /** The newest polling thread; an older one ends at its next check. */
	  static volatile Thread lateThread;
	  
	  /**
	   * Parallel lists rebuilt in onPostExecute, one entry per stop row in the same order, taken
	   * from row columns 3, 6, 7, 8 and 9.
	   */
	  ArrayList<String> megall;
	  ArrayList<String> gps_x		= new ArrayList<String>(); 
	  ArrayList<String> gps_y		= new ArrayList<String>(); 
	  ArrayList<String> id_kocsiallas = new ArrayList<String>();
	  ArrayList<String> kocsiallas_szam= new ArrayList<String>();

	  /**
	   * Null until the stop query returns rows; onResume and onPause test it before touching
	   * polling or the late mark.
	   */
	  StopListAdapter mAdapter = null;
	  static TextView late,startt;
	  
	  /**
	   * Set false before the stop query and true only after a non-null result has been put on
	   * screen.
	   */
	  static boolean isReturned = false;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
 		    requestWindowFeature(Window.FEATURE_NO_TITLE);

		    setContentView(R.layout.megallok_custom);
        ctx=this;
	    
	    // Without extras the screen stays bare: no header text, no analytics and no stop query.
	    Bundle extras = getIntent().getExtras();
	    if(extras !=null)
	    {
	    	 // The list must hold at least ten strings in this order; a shorter list throws
	    	 // IndexOutOfBoundsException here.
	    	 ArrayList<String> jarat	=    extras.getStringArrayList("jarat");
	    	 shour  = jarat.get(0);
	    	 smin   = jarat.get(1);
	    	 vonal 	= jarat.get(2);
	    	 viszony= jarat.get(3);
	    	 mido  	= jarat.get(4);
	    	 jid    = jarat.get(5);
	    	 id_vonal=jarat.get(6);
	    	 id_varos=jarat.get(7);
	    	 date	= jarat.get(8);
	    	 orient	= jarat.get(9);
	    	 boolean isCircle=extras.getBoolean("isCircle");
	    	 
			 GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
			 ga.newTracker("UA-XXXXXXXX-X");  
						    
			 GoogleAnalytics.getInstance(this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
			 tracker = new AppTrack().getTracker(TrackerIds.APP_TRACKER);
			 
			 tracker.setScreenName("Járat jalterix képernyő");
			 tracker.send(new HitBuilders.AppViewBuilder().build());
			 // The label joins vonal with the raw, unpadded start time, e.g. "12 - 7:5".
			 tracker.send(new HitBuilders.EventBuilder().setCategory("megállók - Járat jalterix")
			 .setAction("választott járat").setLabel(vonal+" - "+shour+":"+smin).build());
			    
			    ImageView ibg=(ImageView)findViewById(R.id.imgBg);
			    // A circle route always gets the dark drawable; otherwise orient "V" picks the
			    // green one and any other value the red one, so orient must not be null.
			    if(isCircle)
			    	ibg.setBackgroundResource(R.drawable.od_digital_dark_m);
			    else{
			    	if(orient.equals("V"))
			    		ibg.setBackgroundResource(R.drawable.od_digital_green_m);
			    	else
			    		ibg.setBackgroundResource(R.drawable.od_digital_red_m);
			    }
	        
            findViewById(R.id.isFav).setOnClickListener(new FavoriteClickListener(this));

          // Zero-pads hour and minute for display: shour "7" and smin "5" give "07:05", while "14"
          // and "30" give "14:30".
          String paddedHour="",startTime="";
          if(CoordinateParser.parseInt(shour)<10){
        	  paddedHour ="0"+shour;
          }else{
              paddedHour =shour;
          }
          
          if(CoordinateParser.parseInt(smin)<10)
              startTime =paddedHour+":0"+smin;
          else
              startTime =paddedHour+":"+smin;

	      TextView tt=(TextView)findViewById(R.id.start_time);
	      tt.setText(startTime);
	      
	      TextView td=(TextView)findViewById(R.id.date);
	      td.setText(date);
	      
	      tt.setTypeface(AppFonts.bold);
	      td.setTypeface(AppFonts.regular);
	      TextView lt=(TextView)findViewById(R.id.late);
	      lt.setTypeface(AppFonts.light);
	      TextView jratt=(TextView)findViewById(R.id.jrat);
	      jratt.setTypeface(AppFonts.regular);

          TextView vn=(TextView)findViewById(R.id.vonal_no);
          vn.setText(vonal);
          
	      // This is the viszony from the extra; onPostExecute replaces it with the database route
	      // name when one is found.
	      jratt.setText(viszony);
	      
	      listview 	= (ListView)findViewById(android.R.id.list);
	      
	      // mido must be integer text, because doInBackground parses it.
	      new getDatafromDb_megallok_task(this).execute(mido);
	    }
	  }
	  
	  @Override
	  protected void onResume(){
		  super.onResume();
		  // Polling restarts only after the stop list has loaded and when it had been stopped; the
		  // first start comes from onPostExecute.
		  if((mAdapter!=null) && !ithread_live){
			  ithread_live=true;
			  get_late();
	    }
	  }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        ithread_live=false;
    }	  
	  @Override
	  protected void onPause(){
		  super.onPause();
	      // The poller ends at its next check, and the blank setLate removes the late mark while
	      // the screen is hidden.
	      ithread_live=false;
	      if(mAdapter!=null)
	    	  mAdapter.setLate("", "", "");
	  }
	  
	  void addToFavorites(){
	    	// The toast is shown before any database work, so it appears even when the row already
	    	// exists or opening the database throws.
	    	Toast t = Toast.makeText(this, "Kedvencekhez adva", Toast.LENGTH_LONG);
	    	t.show();
		    
			try {
				BusDatabase databasehelper = new BusDatabase(getApplicationContext());

				// Single quotes in id_vonal are doubled so the value stays inside the SQL string
				// literal.
				String query="SELECT * FROM favorite_jrat WHERE id_nyomvonal = '"+String.valueOf(id_vonal).replace("'", "''")+"'";

				ArrayList<ArrayList<String>> found = databasehelper.db.query(query);
				
				// Inserts only when no favorite_jrat row has this id_nyomvonal, so pressing the
				// star again adds no duplicate.
				if(found.size()<=0){
					ContentValues values=new ContentValues();
					values.put("id_nyomvonal",id_vonal);
					values.put("id_varos",id_varos);
					databasehelper.db.insert(values, "favorite_jrat");
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    }	  
	  @Override
	  protected void onStop(){
		  super.onStop();
		  ithread_live=false;

		  GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }	  

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	   
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	  }
	  
	  /**
	   * Each call starts one new polling thread. The thread runs until ithread_live is cleared or a
	   * later call starts another.
	   */
	  final void get_late(){
		  ithread_live=true;

		try {
			BusDatabase databasehelper=new BusDatabase(getApplicationContext());
			// Storing the new thread before it starts makes any older LatePoller fail its identity
			// check and stop at its next cycle, so only the newest one keeps posting answers.
			lateThread = new Thread(new LatePoller(this, databasehelper));
			lateThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	  }

	// Polls the bus delay data every 5 seconds while the stop list is shown.
	static class LatePoller implements Runnable {
		  final Megallok megallok;
		  final BusDatabase databasehelper;

		LatePoller(Megallok megallok, BusDatabase databasehelper) {
			this.megallok = megallok;
			this.databasehelper = databasehelper;
		}

		@Override
		public void run() {
			// The flag is checked once per cycle, so the loop ends at most one 5-second sleep after it
			// is cleared or a newer thread has started.
			while(Megallok.ithread_live && Megallok.lateThread == Thread.currentThread()) {
				// An empty answer, which is what remains after an IOException or with no helper,
				// makes ShowLate clear the mark.
				ArrayList<ArrayList<String>> answer = new ArrayList<ArrayList<String>>();
				if(databasehelper!=null){
					try {
						// jid is read from the static field on every cycle, so the request always
						// uses the trip the screen currently shows.
						answer 	= databasehelper.connection.request("BLATE", ""+Megallok.jid);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Adapter changes must run on the UI thread, so the answer is posted there;
				// mAdapter is already set, because get_late runs only after the adapter is built
				// or from onResume when it is non-null.
				megallok.runOnUiThread(new ShowLate(this, answer));

				try {
					// An interrupt only cuts this sleep short; the loop goes on while both checks
					// hold.
					Thread.sleep(5000);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Shows one delay answer on the stop list: a row (delay in minutes, order of the next stop, its
		 * stand id) marks that stop with the delay and the time of the answer; no row clears the mark.
		 */
		static class ShowLate implements Runnable {
			final LatePoller poll;
			final ArrayList<ArrayList<String>> answer;

			ShowLate(LatePoller poll, ArrayList<ArrayList<String>> answer) {
				this.poll = poll;
				this.answer = answer;
			}

			@Override
			public void run() {
				// A first row with fewer than three columns counts as no answer, so get(2) cannot
				// throw.
				if (answer.isEmpty() || answer.get(0).size() < 3)
					poll.megallok.mAdapter.setLate("", "", "");
				else
					poll.megallok.mAdapter.setLate(answer.get(0).get(0), answer.get(0).get(2),
							new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
			}
		}
	}

	/**
	 * The star: adds the shown route to favorite_jrat.
	 */
	static class FavoriteClickListener implements View.OnClickListener {
		final Megallok megallok;

		FavoriteClickListener(Megallok megallok) {
			this.megallok = megallok;
		}

		@Override
		public void onClick(View v) {
			megallok.addToFavorites();
		}
	}

	/**
	 * Loads the route name and stop rows off the UI thread, then builds the list view on it.
	 */
	public static class getDatafromDb_megallok_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {
		  final Megallok megallok;

		public getDatafromDb_megallok_task(Megallok megallok) {
			super();
			this.megallok = megallok;
		}

		@Override
			protected void onPreExecute() {
				Megallok.isReturned   =   false;

		}

		  @Override
		  protected ArrayList<ArrayList<String>> doInBackground(final String ... args) {
				  DataSource datasource=new DataSource();
				  BusDatabase databasehelper;
				  ArrayList<ArrayList<String>> res = null;
				try {
					  // An IOException here leaves res null, which onPostExecute treats as no
					  // stops.
					  databasehelper = new BusDatabase(megallok.getApplicationContext(),datasource);

					  // A non-numeric mido or jid throws NumberFormatException, which this catch
					  // does not cover.
					  int mido = Integer.parseInt(args[0]);
					  ArrayList<ArrayList<String>> routeName = BusDatabase.getRouteName(Integer.parseInt(Megallok.jid), mido);

					  // The route name is used only when the first row has a first column;
					  // otherwise viszony keeps the value from the extra.
					  if(!routeName.isEmpty()){
							 if(!routeName.get(0).isEmpty())
								 Megallok.viszony = routeName.get(0).get(0);
						 }

					  res = databasehelper.getStops(mido);
					} 
					catch (IOException e) {
						e.printStackTrace();
					}

				 return res;
		  }    
		  @Override
		  protected void onPostExecute(ArrayList<ArrayList<String>> result) {
			// Fresh lists on every run, so a repeated load never appends to rows from an earlier
			// one.
			megallok.megall=new ArrayList<String>();
			megallok.gps_x = new ArrayList<String>();
			megallok.gps_y = new ArrayList<String>();
			megallok.id_kocsiallas  = new ArrayList<String>();
			megallok.kocsiallas_szam= new ArrayList<String>();

			TextView jratt=(TextView)megallok.findViewById(R.id.jrat);
			if(Megallok.viszony!=null) jratt.setText(Megallok.viszony);                 
				if(result!=null){
					   // Every row needs at least ten columns; column 3 is the stop text and
					   // columns 6 to 9 fill the other lists.
					   for (ArrayList<String> row : result) {    
								megallok.megall.add(row.get(3));
								megallok.gps_x.add(row.get(6));
								megallok.gps_y.add(row.get(7));
								megallok.id_kocsiallas.add(row.get(8));
								megallok.kocsiallas_szam.add(row.get(9));
					   }
					// shour and smin go to the adapter unpadded, parsed as ints.
					int startHour=Integer.parseInt(Megallok.shour);
					int startMinute=Integer.parseInt(Megallok.smin);
					megallok.mAdapter=new StopListAdapter(megallok,result,startHour,startMinute,megallok.listview);

					megallok.listview.setDividerHeight(0);

					megallok.listview.setAdapter(megallok.mAdapter);

					megallok.listview.setOnItemClickListener((new ItemClickFactory().create(megallok.getApplicationContext())));

					// Resets the adapter class's static selection index and late flag for the new
					// list.
					StopListAdapter.selectedIndex = -1;

					StopListAdapter.showLate = false;

					// Delay polling starts only when dynamicInfo is set.
					if(AppConfig.dynamicInfo)
						megallok.get_late();
					Megallok.isReturned=true;
				}

				((ImageView)megallok.findViewById(R.id.back)).setOnClickListener(new BackListener(this));    

			  ((ImageView)megallok.findViewById(R.id.menu_b)).setOnClickListener(new MenuListener(this));

				 }

		/**
		 * Back button of the stop list.
		 */
		static class BackListener implements View.OnClickListener {
			final getDatafromDb_megallok_task task;

			BackListener(getDatafromDb_megallok_task task) {
				this.task = task;
			}

			@Override
			public void onClick(View v) {
				task.megallok.finish();
			}
		}

		/**
		 * Menu button of the stop list: back to the home screen.
		 */
		static class MenuListener implements View.OnClickListener {
			final getDatafromDb_megallok_task task;

			MenuListener(getDatafromDb_megallok_task task) {
				this.task = task;
			}

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity when it is already on top instead
				// of creating another one.
				task.megallok.startActivity(new Intent(task.megallok, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
	}
	}
