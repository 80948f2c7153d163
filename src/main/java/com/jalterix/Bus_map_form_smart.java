/*
 * Shows one bus route on a Google map. When a map is available, onCreate reads route and trip ids
 * from the intent extras. It starts one AsyncTask that loads route points for drawLine and another
 * that queries the ordered stops, places stop markers, centres the camera on them and builds the
 * drawer list. When AppConfig.dynamicInfo is set, it also starts a polling thread that fetches
 * vehicle positions off the UI thread every 5 seconds and posts marker changes to it. onPause and
 * onStop clear ithread_live to end polling; once the drawer exists, onResume clears the vehicle
 * markers and starts a fresh thread.
 */
package com.jalterix;

import app.ui.DrawerMenuAdapter;

import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data.AppConfig;
import data.BusDatabase;
import data.CoordinateParser;
import data.DataSource;

import fonts.AppFonts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Bus_map_form_smart extends TheMap
{

	FrameLayout flay;
	static boolean alive=true;
	
	DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    String drawerLabels[] ;
    /**
     * Width in pixels of the left panel image, kept current by the global layout listener in
     * onCreate and used as the slide distance when the stop list arrives; it stays 0 until a
     * layout pass has run.
     */
    int slide_left_width;
    int slide_right_width;
    /**
     * Applied to the map in onCreate and written to the saved state under map_type, from which
     * onCreate restores it after recreation.
     */
    private int mapType=GoogleMap.MAP_TYPE_NORMAL;
    
    static LatLng ts = new LatLng(47.661564, 17.130432);
    static double lat=46.07757237528802;
    static double lng=18.220137143555746;
    
        
    static Marker mrk = null;
    /**
     * Markers for draw_buses, matched to response rows by position, so row i moves
     * bus_marker.get(i). It is static and so shared by every instance; onPause, onStop and
     * onResume set it to null, and the next draw_buses pass starts a new list.
     */
    static ArrayList<Marker> bus_marker = null;
	boolean menuIsOn=false;
	/**
	 * Run flag for this screen's polling threads. Each loop checks it once per pass, so clearing it
	 * in onPause or onStop ends a loop only after its current fetch or sleep. Each instance has its
	 * own, so a new instance does not keep an earlier one's threads going.
	 */
	volatile boolean ithread_live=true;
	/** The newest bus_on_map thread; an older one ends at its next check. */
	volatile Thread busThread;
	/**
	 * Set from the intent extra id_nyomvonal in each onCreate, so the last created screen's value
	 * is the one onResume passes to bus_on_map.
	 */
	static String id_vonal=null;
    /**
     * Created only in setBusMgallok.onPostExecute; until then the polling runnables skip the speed
     * and heading update and onResume does not restart polling.
     */
    DrawerMenuAdapter mDrawerMapAdapter=null;
    /**
     * Replaced by the mean stop position once the stop list loads.
     */
    double start_lat=46.07757237528802 ,start_lng=46.07757237528802;
    /**
     * Live vehicle markers keyed by the id in column 6 of each binf row; changed only on the UI
     * thread, by bus_on_map's posted runnable and by onResume.
     */
    HashMap<String,Marker> bMarks = new HashMap<String,Marker>();
    /**
     * Stop markers in query order, so index k is the stop shown at drawer position k+1.
     */
    final ArrayList<Marker> megallo_markers = new ArrayList<Marker>();
    
    /**
     * Polls binfj for a trip, sleeping 5 seconds before each fetch, and moves the markers in
     * bus_marker by row position. Its loop checks only ithread_live, not busThread.
     */
    private void draw_buses(String id_jarat)
    {
        try 
        {
    		// If this constructor throws IOException, the catch at the end prints it and no thread
    		// starts.
    		final BusDatabase dt =  new BusDatabase(getApplicationContext());
    		new Thread(new Runnable( ) 
    		{  
    			public void run( )    { 
    				
    				while( ithread_live==true)    { 
    					
    					    try {      
    					    	
    					        // Because the sleep comes first, the first positions appear only
    					        // after 5 seconds.
    					        Thread.sleep(5000);
    					    } catch (InterruptedException e) {
    					        e.printStackTrace();
    					    } 
    					  
    					    // Stays empty when the request throws, so the posted runnable finds
    					    // nothing and leaves the markers where they are.
    					    ArrayList<ArrayList<String>> ret=new ArrayList<ArrayList<String>>();
    						if (dt!=null)
    						{
    							try 
    							{
    								
    								ret=dt.connection.request("binfj", ""+id_jarat);
    								
    						    } catch (IOException e) {
    								e.printStackTrace();
    							}
    						}
    						// A final copy is needed for the anonymous runnable to capture,
    						// because ret is reassigned above.
    						final ArrayList<ArrayList<String>> fetched=ret;
    					  
    						// Markers are created and moved on the UI thread, as the Google Maps
    						// API requires.
    						runOnUiThread(new Runnable() {   
    			    	    	final ArrayList<ArrayList<String>> ret_list=fetched;
    							public void run() {   
    								 
    						    	
    								if(ret_list!=null && !ret_list.isEmpty() && !ret_list.get(0).isEmpty())
    								{
    									// Rows are handled only when the first row has more than
    									// one column.
    									if (ret_list.get(0).size()>1)
    									{
    										int i=0;
    										ArrayList<String> bus_speed=new ArrayList<String>();
    										ArrayList<String> bus_heading=new ArrayList<String>();
    										for (ArrayList<String> ael :ret_list )
    										{
    											
    											for (String b : ael)
        						    		    {
        						    		    } 
    										}
    										// bus_marker is null after onPause, onStop or
    										// onResume, so a new list is started here.
    										if (bus_marker==null)
    				        	    			bus_marker=new ArrayList<Marker>();
    										for (ArrayList<String> call_el :ret_list )
    										{
    											
    											// positions arrive in milliarcseconds
    											Double x =Double.valueOf(call_el.get(3)).doubleValue() / 3600000;
        										
    											// Dividing by 3600000 gives degrees, for example
    											// 166000000 / 3600000 = 46.111. Here column 3
    											// becomes the latitude and column 2 the longitude.
    											Double y =Double.valueOf(call_el.get(2)).doubleValue() / 3600000;
        									
        										bus_speed.add (call_el.get(4));
        										bus_heading.add(call_el.get(5));
    											// A marker is added only for a row index that has
    											// none yet; markers that already exist are moved by
    											// animateMarker below.
    											if (bus_marker.size() < 1+i )
        						        			bus_marker.add(map.addMarker(new MarkerOptions().position(new LatLng(x,y)).snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_ic)) ) );
        						    		    
        										animateMarker(bus_marker.get(i), new LatLng(x,y), false);
        						    		    i++;
    											
    										}
    										// The adapter exists only after the stop list has
    										// loaded.
    										if (mDrawerMapAdapter!=null)
    										{
    											mDrawerMapAdapter.updateMatches(bus_speed, bus_heading);
    										}
    									}
    								}
    							} } ); 
    				    	} } } ).start(); 
    		
    	    } 
    		
    		
    	 catch (IOException e) {
			
			e.printStackTrace();
		}
    	
    }
    /**
     * Polls "binf" for a route and keeps one marker per vehicle id. It fetches first and sleeps
     * after posting, so the first positions show at once. Runs only when AppConfig.dynamicInfo is
     * set.
     */
    void bus_on_map(String id_nyomvonal)
    {
    	if (AppConfig.dynamicInfo)
    	{
    		try 
    		{
    			// If this throws IOException, no thread starts and busThread keeps pointing at any
    			// earlier thread, which then keeps polling.
    			final BusDatabase dt=new BusDatabase(getApplicationContext());
    			// Assigned before start(), so the new thread's first loop check already finds
    			// itself in busThread.
    			busThread = new Thread(new Runnable( ) 
    			{  
    				public void run( )    { 
    					
    					while( ithread_live==true && busThread==Thread.currentThread())    { 
    						
    						    // Stays empty if the request throws, so that pass changes no
    						    // markers.
    						    ArrayList<ArrayList<String>> ret=new ArrayList<ArrayList<String>>();
    						    	
    							if (dt!=null)
    							{
    								try 
    								{
    									ret=dt.connection.request("binf", ""+id_nyomvonal);
    									
    							    } catch (IOException e) {
    									e.printStackTrace();
    								}
    							}
    							// Copied into a final variable for the anonymous runnable, since
    							// ret is reassigned.
    							final ArrayList<ArrayList<String>> fetched=ret;
    						  
    							// Map markers and bMarks are changed only on the UI thread; this
    							// thread only fetches and sleeps.
    							runOnUiThread(new Runnable() {   
    				    	    	final ArrayList<ArrayList<String>> ret_list=fetched;
    								public void run() {   
    									if(ret_list!=null && !ret_list.isEmpty() && !ret_list.get(0).isEmpty())
    									{
    										// A row needs at least 7 columns because column 6
    										// holds the vehicle id; column 4 is speed and column 5
    										// heading.
    										if (ret_list.get(0).size()>6)
    										{
    											int i=0;
    											ArrayList<String> bus_speed=new ArrayList<String>();
    											ArrayList<String> bus_heading=new ArrayList<String>();
    											ArrayList<String> bus_id=new ArrayList<String>();
    											
    											ArrayList<String> deletable=new ArrayList<String>();
    				        	    			
    											if (bMarks==null)
    													bMarks=new HashMap<String,Marker>();
    											
    											// i advances with the loop, so ret_list.get(i) is
    											// call_el. Example: a row whose id already has a
    											// marker moves it; a row with an unseen id gets a
    											// new bus_ic marker.
    											for (ArrayList<String> call_el :ret_list )
    											{
    												
    												Marker m=null;
    												String id=call_el.get(6);//id
    												// positions arrive in milliarcseconds
    												Double x =Double.valueOf(ret_list.get(i).get(2)).doubleValue() / 3600000;
            										
        											// Column 2 becomes the latitude and column 3 the
        											// longitude after the same division.
        											Double y =Double.valueOf(ret_list.get(i).get(3)).doubleValue() / 3600000;
													bus_speed.add (call_el.get(4));
													bus_heading.add(call_el.get(5));
													// bus_id collects every id in this response for the
													// removal pass below.
													bus_id.add(id);
													
													m=bMarks.get(id);
													if(m!=null)
							    		            {
							    		            	animateMarker(m, new LatLng(x,y), false);
							    		            	bMarks.put(id, m);
							    		            }
													else if (!bMarks.containsKey(id))
													{
							    		            	m=map.addMarker(new MarkerOptions().position(new LatLng (x,y)).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_ic)));
							    		            	bMarks.put(id, m);
							    		            }
													
													i++;
												}
    											// Vehicles absent from this response are hidden and
    											// removed from the map, and their ids are collected.
    											// They are dropped from bMarks afterwards, because
    											// removing while iterating entrySet would throw
    											// ConcurrentModificationException. If such a vehicle
    											// reappears, it gets a new marker.
    											for(Map.Entry<String, Marker> entry : bMarks.entrySet() )
									        	{
									        		String id = entry.getKey();
									        		Marker m = entry.getValue();
									        		if (!bus_id.contains(id) )
									        		{
									        			deletable.add(id);
									        			
									        			m.setVisible(false);
									        			m.remove();
									        		}
									        		
									        	}
											
    											for(String delid: deletable)
    											{
    												bMarks.remove(delid);
    												
    											}
    											// Speeds and headings are passed in response row
    											// order.
    											if (mDrawerMapAdapter!=null)
    											{
    												mDrawerMapAdapter.updateMatches(bus_speed, bus_heading);
    											}
    											
    										}
    									}
    								} } ); 
    				    			 // Sleeping after the post leaves a 5 second gap between
    				    			 // fetches, plus the request time.
    				    			 try {      
    									        
    										Thread.sleep(5000);
    								 } catch (InterruptedException e) {
    										        e.printStackTrace();
    								 } 
    				    			
    				    		} 
    					  
    				    	} 
    				    } 
    				);
    			busThread.start();
    		 
    		     } 
    		    catch (IOException e) {
    				
    				e.printStackTrace();
    			}
    	}
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_bus_map_smart);
        
        checkGooglePlayServicesAvailability();
        
        SupportMapFragment sm=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.bus_map_smart_background);
        	// When getMap returns null, nothing below runs, so no tasks or polling threads start.
        	map = sm.getMap();
        
        
        if (map != null) 
        {
        	
        	// Set before polling starts so that the new thread's loop condition holds.
        	ithread_live=true;
	        context=this;
	          
        	bMarks = new HashMap<String,Marker>();

            Bundle extras = getIntent().getExtras();
            String id_jarat = extras.getString("id_jarat");
            String id_nyomvonal = extras.getString("id_nyomvonal");
            String vonal = extras.getString("vonal");
            String hova = extras.getString("viszony");
            // Kept static so onResume can restart polling for the same route.
            id_vonal=id_nyomvonal;
            
        	((TextView) findViewById(R.id.bus_map_smart_header_info1)).setText(" "+CoordinateParser.formatText(vonal));
        	((TextView) findViewById(R.id.bus_map_smart_header_info2)).setText(" "+CoordinateParser.formatText(hova));
        	((TextView) findViewById(R.id.bus_map_smart_header_info2)).setTypeface(AppFonts.regular);
        	((TextView) findViewById(R.id.bus_map_smart_header_title)).setTypeface(AppFonts.light) ;
          
        	LatLng DEFAULT = new  LatLng(46.07197, 18.220396);
        	
        	map.setMapType(GoogleMap.MAP_TYPE_HYBRID );	
        	map.setMyLocationEnabled(true);
        	
        	__setInfoWindowAdapter();
        	final LatLng defaultpos = new LatLng(lat,lng);
                
            // Of the saved values, only map_type is applied below; the camera is moved later by
            // the stop task.
            if (savedInstanceState != null)
            {
                mapType = savedInstanceState.getInt("map_type", GoogleMap.MAP_TYPE_NORMAL);
                
                double x=savedInstanceState.getDouble("lat");
                double y=savedInstanceState.getDouble("lng");
                final LatLng camera_pos = new LatLng(x, y);
                savedInstanceState.getFloat("zoom", 10);
                    
            }
            
            
            
            // This replaces the HYBRID type set above with mapType, which is NORMAL on a fresh
            // start or the saved value after recreation.
            map.setMapType(mapType);
            setMapUi(context);
            __setInfoWindowAdapter();
            setZoomControl();
            TextView tv = ((TextView) findViewById(R.id.bus_map_smart_header_info2));
            // Replaces the formatted text set above with the raw extra; a TextView has to be
            // selected for marquee ellipsizing to scroll.
            tv.setText(" "+hova);
            tv.setSelected(true);
          
        	final ImageView left= (ImageView) (findViewById(R.id.bus_map_smart_left_panel)) ;
        	// Runs on every layout pass, keeping slide_left_width equal to the panel's current
        	// width.
        	left.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
        	      public void onGlobalLayout() {
        	  		 
        	  		slide_left_width=left.getRight()-left.getLeft();
        	      }
        	});
          
            // Route points are loaded off the UI thread and handed to drawLine; on IOException
            // nothing is drawn.
            drawline dr=new drawline(this);             
	  		dr.execute(id_nyomvonal);	//this process gets the route line
	  		
	  		// Stops are loaded by trip id, not route id; the drawer and its adapter are built when
	  		// they arrive.
	  		setBusMgallok sbm=new setBusMgallok(this);
	  		sbm.execute(id_jarat);	//this process get stationlist
	  		
	  		// Polling uses the route id; bus_on_map also checks this flag itself.
	  		if (AppConfig.dynamicInfo)
	    	 	bus_on_map(id_vonal);
	  		View back= findViewById(R.id.bus_map_smart_header_info_back) ;
	    	back.setOnClickListener( new View.OnClickListener()
				{
					public void onClick(View arg0) 
					{
						
						finish();
						
					}
			
			});
        }
        
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	//handle the even from resume this activity
    	if (mDrawerMapAdapter!=null && ithread_live==false)
    	{
			// Runs only after onPause or onStop has cleared ithread_live and the stop list has
			// built the adapter, so the first resume after onCreate does nothing. Removing every
			// vehicle marker lets the new thread start from an empty bMarks.
			for(Map.Entry<String, Marker> entry : bMarks.entrySet() )
        	{
        		String id = entry.getKey();
        		Marker m = entry.getValue();
        		m.setVisible(false);
        		m.remove();				
        	}
			bMarks = new HashMap<String,Marker>();
			bus_marker=null;
			ithread_live=true;
    		// This replaces busThread, so an old thread that is still sleeping ends at its next
    		// check instead of running beside the new one.
    		bus_on_map(id_vonal);
    	}
    }
    @Override
    protected void onPause() {
        super.onPause();  
        ithread_live=false;
        mrk=null;
        // With bus_marker null, a later draw_buses pass starts a new marker list instead of moving
        // old markers.
        bus_marker=null;
        
    }
    @Override
    protected void onStop() {
        super.onStop(); 
        ithread_live=false;
        mrk=null;
        bus_marker=null;
    }
 
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys written here match the ones read in onCreate. Without a map only the type is kept.
        savedInstanceState.putInt("map_type", mapType);
        if (map == null) return;
        LatLng mapCenter = map.getCameraPosition().target;
        float zoompos = map.getCameraPosition().zoom;
        savedInstanceState.putDouble("lat", mapCenter.latitude);
        savedInstanceState.putDouble("lng", mapCenter.longitude);
        savedInstanceState.putFloat("zoom", zoompos);
    }


    /**
     * Loads route points for a route id off the UI thread and passes them to the activity's
     * drawLine, keeping the activity in a final field.
     */
    static class drawline extends AsyncTask<String, Void, ArrayList<ArrayList<String>> > {

		final Bus_map_form_smart activity;
        public drawline(Bus_map_form_smart activity)
        {
            this.activity=activity;
        }
    
        @Override
        protected void onPreExecute() {
        }
 
        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... ids) {
      
                         
            ArrayList<ArrayList<String>> points=new ArrayList<ArrayList<String>>();
            DataSource ds=new DataSource();
			try {
				BusDatabase dt =  new BusDatabase(activity.getApplicationContext(),ds);
				// On IOException the result is null and onPostExecute draws nothing.
				points = dt.getRoutePoints(ids[0]);
			
			} catch (IOException e) {
			
				points=null;
				e.printStackTrace();
			}           
		
            return points;
        }

        protected void onPostExecute(ArrayList<ArrayList<String>> result) {

        	if (result!=null)
        	{
        		activity.drawLine(result);
        	}
        }
    }

    /**
     * Loads the ordered stop rows for a trip id off the UI thread, then, on the UI thread, places
     * stop markers, centres the camera, builds the drawer list and slides the left panel.
     */
    static class setBusMgallok extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

		 	final  Bus_map_form_smart activity;
		 	public setBusMgallok(Bus_map_form_smart activity)
		 	{
		 		super();
		 		this.activity=activity;
		 	}
            @Override
            protected void onPreExecute() {
        	
            }
     
            @Override
            protected ArrayList<ArrayList<String>> doInBackground(String... ids) {
          
        	    
                ArrayList<ArrayList<String>> stops=new ArrayList<ArrayList<String>>();
                DataSource ds=new DataSource();
        		try {
        			BusDatabase dt =  new BusDatabase(activity.getApplicationContext(),ds);
        			// Joins kocsiallasok to nyomvonal_tetelek, jaratok and foldhelyek for one
        			// j.id_jarat, ordered by ny.sorrend. sqlEscapeString quotes the id and escapes
        			// any quotes inside it. The result columns are: 0 and 1 the coordinates as
        			// text, 2 kocsiallas_szam, 3 foldhely_nev, 4 id_kocsiallas.
        			String cmd="SELECT cast(k.gps_x  as text),"+
        			"\t\t\t cast(k.gps_y  as text),"+
        			"\t\t\t k.kocsiallas_szam,"+
        			"\t\t\t f.foldhely_nev,"+
        			"\t\t\t k.id_kocsiallas FROM  kocsiallasok AS k "+ 
        			"INNER JOIN nyomvonal_tetelek AS ny ON "+ 
        			" k.id_kocsiallas = ny.id_kocsiallas "+
        			"INNER JOIN jaratok AS j ON "+
        			"j.id_menetido = ny.id_menetido "+
        			"INNER JOIN foldhelyek AS f ON"+
        			" k.id_foldhely = f.id_foldhelyek "+
        			"WHERE j.id_jarat = "+ DatabaseUtils.sqlEscapeString(String.valueOf(ids[0])) +" "+
        			"ORDER BY ny.sorrend";
        			stops = dt.db.query(cmd);
				
        		} catch (IOException e) {
				
        			// A null result makes onPostExecute skip all setup, so no drawer or adapter is
        			// created.
        			stops=null;
        			e.printStackTrace();
        		}           
			
                return stops;
            }

            protected void onPostExecute(ArrayList<ArrayList<String>> result) {

            	if (result!=null)
            	{
            		ArrayList<String> list = new ArrayList<String>();
            		ArrayList<String> id_kocsiallas = new ArrayList<String>();
            		ArrayList<String> kocsiallas_szam = new ArrayList<String>();
        		
            		ArrayList<String> gps_lng= new ArrayList<String>();
            		ArrayList<String> gps_lat= new ArrayList<String>();
        		
            		int i=0;
            		// A header entry takes index 0, so stop k sits at list index k+1, matching
            		// both drawer position k+1 and the title lookup list.get(i+1) below.
            		list.add("head");
            		for(ArrayList<String> el : result )
            		{
            			gps_lng.add(el.get(0));
            			gps_lat.add(el.get(1));
            			list.add(el.get(3));
            			id_kocsiallas.add(el.get(4));
            			kocsiallas_szam.add(el.get(2));
            		}
            		// Going by the code, avg_x sums latitudes and avg_y sums longitudes.
            		double avg_x=0,avg_y=0, x=0,y=0;
            		for (i=0;i<gps_lng.size();i++)
            		{
        			 
            			 // Column 0 is treated as the longitude and column 1 as the latitude,
            			 // since the marker goes at LatLng(y, x).
            			 x = CoordinateParser.parse(gps_lng.get(i));
            			 y = CoordinateParser.parse(gps_lat.get(i));
            			 avg_x+=y;
            			 avg_y+=x;
                     
            			 Marker markermegallo = activity.map.addMarker(new MarkerOptions().position(new LatLng(y,x)).title(list.get(i+1)).snippet(kocsiallas_szam.get(i)+". "+activity.context.getString(R.string.megallo)).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop) ) );	
                         activity.megallo_markers.add(markermegallo);
				 	  	 // Each stop's column 4 value is stored under the marker's id.
				 	  	 activity.megallo_markers_hs.put(markermegallo.getId(), activity.new stopid(markermegallo,id_kocsiallas.get(i) ) );
        			
            		}
            		activity.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                	    @Override
                	    public void onInfoWindowClick(Marker arg0) {
                	    }
                	  });
            		// The camera centres on the mean stop position; for example, stops at
            		// latitudes 46.0 and 46.2 give 46.1.
            		activity.start_lat=avg_x/gps_lng.size();
            		activity.start_lng=avg_y/gps_lng.size();
        		
            		final LatLng p = new LatLng(activity.start_lat,activity.start_lng);
            		// Zoom 11 shows the whole route.
            		activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(p, 11));
        		
            		activity.drawerLabels = new String[3];
            		activity.drawerLabels[0]="a";
            		activity.drawerLabels[1]="b";
            		activity.drawerLabels[2]="c";
        		
            		activity.mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.bus_map_smart_drawerLayout);        
                
                    activity.mDrawerList = (ListView) activity.findViewById(R.id.bus_map_smart_left_drawer);
                    // Creating the adapter here also turns on updateMatches in the polling
                    // runnables and the restart in onResume.
                    activity.mDrawerMapAdapter=new DrawerMenuAdapter( activity,activity.drawerLabels, activity.drawerLabels, list,id_kocsiallas);
                    activity.mDrawerList.setAdapter(activity.mDrawerMapAdapter);                
                    activity.mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        			    @Override
        			    public void onItemClick(AdapterView<?> parent, View view,
        			            int position, long id) {
				    	
        			    	// the first row is the header
        			    	if (position >0 )
        			    	{
        			    		// Position 0 is the header, so position 3 gives stopIndex 2, the
        			    		// third stop in megallo_markers and in the coordinate lists.
        			    		final int stopIndex=position-1;
				    		    			    		
        				    	Marker mm = activity.megallo_markers.get(stopIndex);
        				    	mm.showInfoWindow();
        				    	activity.mDrawerLayout.closeDrawers();
					    	
        				    	// Column 1 becomes the latitude and column 0 the longitude, the
        				    	// same order used when placing the marker.
        				    	double x = CoordinateParser.parse(gps_lat.get(stopIndex));
                   			    double y = CoordinateParser.parse(gps_lng.get(stopIndex));
        				    	LatLng point = new LatLng(x,y);
        				    	// Zoom 13 brings the camera closer than the route overview's 11.
        				    	activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 13));
					    	 
        			    	}
				    	
        			    }


        			});
                    ImageView left=(ImageView)activity.findViewById(R.id.bus_map_smart_left_panel);
                	// Slides the panel right by its measured width; if no layout pass has run yet,
                	// the width is 0 and the panel does not move.
                	TranslateAnimation anim = new TranslateAnimation(0,activity.slide_left_width,0,0);
            	
                 	anim.setDuration(1000);
                 	// fillAfter keeps the panel at its end position after the one-second run
                 	// instead of snapping back.
                 	anim.setFillAfter(true);
                 	anim.setFillEnabled(true);
             	
                 	anim.setInterpolator(activity.context, android.R.anim.accelerate_decelerate_interpolator); // AccelerateDecelerateInterpolator .                
                 	anim.setAnimationListener(new Animation.AnimationListener() {
                 		@Override 
                 		public void onAnimationStart(Animation animation) {}                        
             		
                 		@Override 
                 		public void onAnimationRepeat(Animation animation) {}
             		
                 		@Override 
                 		public void onAnimationEnd(Animation animation) 
                 		{
                 			ImageView left=(ImageView)activity.findViewById(R.id.bus_map_smart_left_panel);
                       
                     	 
                 		}
                    });
            	
                 	left.startAnimation(anim);
            	}
        	
            }
        }
}
