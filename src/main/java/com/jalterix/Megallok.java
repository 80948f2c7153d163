package com.jalterix;

import app.ui.StopListAdapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import data.CoordinateParser;
import data.BusDatabase;

import fonts.AppFonts;

import handler.AppTrack;
import handler.TrackerIds;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the stops of one chosen trip. Trip fields are static so the polling thread and the loading
 * task can read them without holding this instance.
 */
public class Megallok extends Activity{
	  String orient;
	  String date;
	  ListView listview;
	  public Context ctx;
	  Tracker tracker;
	  static int ps=0;
	  static String jid;
	  static String id_vonal,id_varos;
	  static String vonal,viszony,shour,smin,mido;
	  /**
	   * Controls the delay polling loop. It is cleared on pause, stop and destroy, and set again
	   * on resume or when polling starts.
	   */
	  static boolean ithread_live=true;
	  /** The newest polling thread; an older one ends at its next check. */
	  static volatile Thread lateThread;
	  
	  ArrayList<String> megall;
	  ArrayList<String> gps_x		= new ArrayList<String>(); 
	  ArrayList<String> gps_y		= new ArrayList<String>(); 
	  ArrayList<String> id_kocsiallas = new ArrayList<String>();
	  ArrayList<String> kocsiallas_szam= new ArrayList<String>();

	  StopListAdapter mAdapter = null;
	  static TextView late,startt;
	  
	  static boolean isReturned = false;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
 		    requestWindowFeature(Window.FEATURE_NO_TITLE);

		    setContentView(R.layout.megallok_custom);
        ctx=this;
	    
	    // The "jarat" list must hold at least ten entries in this fixed order. Without extras the
	    // screen is left unfilled and no stops are loaded.
	    Bundle extras = getIntent().getExtras();
	    if(extras !=null)
	    {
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
	    	 boolean isc=extras.getBoolean("isCircle");
	    	 
			 GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
			 ga.newTracker("UA-XXXXXXXX-X");  
						    
			 GoogleAnalytics.getInstance(this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
			 tracker = new AppTrack().getTracker(TrackerIds.APP_TRACKER);
			 
			 tracker.setScreenName("Járat jalterix képernyő");
			 tracker.send(new HitBuilders.AppViewBuilder().build());
			 tracker.send(new HitBuilders.EventBuilder().setCategory("megállók - Járat jalterix")
			 .setAction("választott járat").setLabel(vonal+" - "+shour+":"+smin).build());
			    
			    ImageView ibg=(ImageView)findViewById(R.id.imgBg);
			    // Circle trips get the dark background. Otherwise orient "V" selects green and any
			    // other value selects red.
			    if(isc)
			    	ibg.setBackgroundResource(R.drawable.od_digital_dark_m);
			    else{
			    	if(orient.equals("V"))
			    		ibg.setBackgroundResource(R.drawable.od_digital_green_m);
			    	else
			    		ibg.setBackgroundResource(R.drawable.od_digital_red_m);
			    }
	        
            findViewById(R.id.isFav).setOnClickListener(new Megallok$2(this));

          // Hour and minute are zero-padded separately, e.g. "7" and "5" give "07:05".
          String stime="",smin_time="";
          if(CoordinateParser.parseInt(shour)<10){
        	  stime ="0"+shour;
          }else{
              stime =shour;
          }
          
          if(CoordinateParser.parseInt(smin)<10)
              smin_time =stime+":0"+smin;
          else
              smin_time =stime+":"+smin;

	      TextView tt=(TextView)findViewById(R.id.start_time);
	      tt.setText(smin_time);
	      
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
          
	      jratt.setText(viszony);
	      
	      listview 	= (ListView)findViewById(android.R.id.list);
	      
	      // The stop list is built in the background from mido. The adapter stays null until that
	      // task succeeds.
	      new Megallok$getDatafromDb_megallok_task(this).execute(mido);
	    }
	  }
	  
	  @Override
	  protected void onResume(){
		  super.onResume();
		  // Polling restarts only once the stop list exists and polling was stopped before.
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
	      ithread_live=false;
	      // Blanks the shown delay so stale values do not appear after returning.
	      if(mAdapter!=null)
	    	  mAdapter.setLate("", "", "");
	  }
	  
	  /**
	   * Stores the current route as a favourite unless a row with this id_vonal already exists.
	   * The toast is shown before the database work and regardless of its outcome.
	   */
	  void addToFavorites(){
	    	Toast t = Toast.makeText(this, "Kedvencekhez adva", Toast.LENGTH_LONG);
	    	t.show();
		    
			try {
				BusDatabase databasehelper = new BusDatabase(getApplicationContext());

				// Single quotes are doubled so the id stays inside the SQL string literal.
				String query="SELECT * FROM favorite_jrat WHERE id_nyomvonal = '"+String.valueOf(id_vonal).replace("'", "''")+"'";

				ArrayList<ArrayList<String>> nm = databasehelper.db.query(query);
				
				if(nm.size()<=0){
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
			lateThread = new Thread(new Megallok$1(this, databasehelper));
			lateThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	  }
	}
