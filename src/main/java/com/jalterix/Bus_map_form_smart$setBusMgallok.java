package com.jalterix;

import app.ui.DrawerMenuAdapter;

import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data.BusDatabase;
import data.CoordinateParser;
import data.DataSource;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads a trip's stops, places their markers, centres the camera on them and fills the stop
 * drawer.
 */
class setBusMgallok extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {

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
        protected ArrayList<ArrayList<String>> doInBackground(String... urls) {
          
        	    
            ArrayList<ArrayList<String>> al=new ArrayList<ArrayList<String>>();
            DataSource ds=new DataSource();
    		try {
    			BusDatabase dt =  new BusDatabase(activity.getApplicationContext(),ds);
    			// Columns: 0 gps_x, 1 gps_y, 2 stand number, 3 place name, 4 stand id. ORDER BY
    			// ny.sorrend keeps markers and drawer rows in route order. The trip id is quoted
    			// and escaped as an SQL string literal.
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
    			"WHERE j.id_jarat = "+ DatabaseUtils.sqlEscapeString(String.valueOf(urls[0])) +" "+
    			"ORDER BY ny.sorrend";
    			al = dt.db.query(cmd);
    			
    		} catch (IOException e) {
    			
    			al=null;
    			e.printStackTrace();
    		}           
    		
            return al;
        }

        protected void onPostExecute(ArrayList<ArrayList<String>> result) {

        	if (result!=null)
        	{
        		ArrayList<String> list = new ArrayList<String>();
        		ArrayList<String> mgalloHanId = new ArrayList<String>();
        		ArrayList<String> mkocso = new ArrayList<String>();
        		
        		ArrayList<String> gps_lng= new ArrayList<String>();
        		ArrayList<String> gps_lat= new ArrayList<String>();
        		
        		int i=0;
        		// Placeholder for the header row, so list index i+1 belongs to stop i.
        		list.add("head");
        		for(ArrayList<String> el : result )
        		{
        			gps_lng.add(el.get(0));
        			gps_lat.add(el.get(1));
        			list.add(el.get(3));
        			mgalloHanId.add(el.get(4));
        			mkocso.add(el.get(2));
        		}
        		double avg_x=0,avg_y=0, x=0,y=0;
        		// gps_x is used as longitude and gps_y as latitude. Despite their names, avg_x
        		// sums latitudes and avg_y sums longitudes.
        		for (i=0;i<gps_lng.size();i++)
        		{
        			 
        			 x = CoordinateParser.parse(gps_lng.get(i));
        			 y = CoordinateParser.parse(gps_lat.get(i));
        			 avg_x+=y;
        			 avg_y+=x;
                     
        			 Marker markermegallo = activity.map.addMarker(new MarkerOptions().position(new LatLng(y,x)).title(list.get(i+1)).snippet(mkocso.get(i)+". "+activity.context.getString(R.string.megallo)).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop) ) );	
                     activity.megallo_markers.add(markermegallo);
			 	  	 activity.megallo_markers_hs.put(markermegallo.getId(), activity.new stopid(markermegallo,mgalloHanId.get(i) ) );
        			
        		}
        		activity.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            	    @Override
            	    public void onInfoWindowClick(Marker arg0) {
            	    }
            	  });
        		// Mean of the stop positions; e.g. latitudes 46.0 and 46.2 give 46.1. With no
        		// stops both divisions are 0.0/0, i.e. NaN.
        		activity.start_lat=avg_x/gps_lng.size();
        		activity.start_lng=avg_y/gps_lng.size();
        		
        		final LatLng p = new LatLng(activity.start_lat,activity.start_lng);
        		activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(p, 11));
        		
        		activity.mPlanetTitles = new String[3];
        		activity.mPlanetTitles[0]="a";
        		activity.mPlanetTitles[1]="b";
        		activity.mPlanetTitles[2]="c";
        		
        		activity.mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.bus_map_smart_drawerLayout);        
                
                activity.mDrawerList = (ListView) activity.findViewById(R.id.bus_map_smart_left_drawer);
                activity.mDrawerMapAdapter=new DrawerMenuAdapter( activity,activity.mPlanetTitles, activity.mPlanetTitles, list,mgalloHanId);
                activity.mDrawerList.setAdapter(activity.mDrawerMapAdapter);                
                activity.mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			    @Override
    			    public void onItemClick(AdapterView<?> parent, View view,
    			            int position, long id) {
    			    	
    			    	// the first row is the header
    			    	if (position >0 )
    			    	{
    			    		// Drawer position 1 is stop 0 in megallo_markers, gps_lat and gps_lng,
    			    		// which were all filled in the same order.
    			    		final int e_id=position-1;
    			    		    			    		
    				    	Marker mm = activity.megallo_markers.get(e_id);
    				    	mm.showInfoWindow();
    				    	activity.mDrawerLayout.closeDrawers();
    				    	
    				    	double x = CoordinateParser.parse(gps_lat.get(e_id));
               			    double y = CoordinateParser.parse(gps_lng.get(e_id));
    				    	LatLng point = new LatLng(x,y);
    				    	// Zoom 13 on a single stop, closer than the zoom 11 route overview.
    				    	activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 13));
    				    	 
    			    	}
    			    	
    			    }


    			});
                ImageView left=(ImageView)activity.findViewById(R.id.bus_map_smart_left_panel);
            	// Slides the panel by its own width as measured in onCreate; fill-after keeps it
            	// at the end position.
            	TranslateAnimation anim = new TranslateAnimation(0,activity.slide_left_width,0,0);
            	
             	anim.setDuration(1000);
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
