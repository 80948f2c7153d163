package com.jalterix;

import android.content.Intent;
import android.os.AsyncTask;

import data.GeoUtils;
import data.ListSorter;
import data.CoordinateParser;
import data.BusDatabase;
import data.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads all stop locations, orders them by distance from mLat and mLng, and hands them to the map
 * screen.
 */
public class PlacesActivity$getDataDB_loc_task extends AsyncTask<Double, Void, ArrayList<ArrayList<String>>> {
	   final PlacesActivity placesActivity;

		public PlacesActivity$getDataDB_loc_task(PlacesActivity placesActivity) {
			super();
			this.placesActivity = placesActivity;
		}

		@Override
	 protected void onPreExecute() {
	  }
	  
	  @Override
	  protected ArrayList<ArrayList<String>> doInBackground(final Double ... args) {
			  BusDatabase databasehelper;
			  ArrayList<ArrayList<String>> res = null;
			try {
				  databasehelper = new BusDatabase(placesActivity.getApplicationContext(), new DataSource());
				  res=databasehelper.getStops();
				  
		        } 
		        catch (IOException e) {
					e.printStackTrace();
				}
			 return res;
	  }	
	  @Override
	  protected void onPostExecute(ArrayList<ArrayList<String>> result) {
			 // A null result comes from an IOException. Null or empty leads to the database error
			 // dialog.
			 if(result!=null && result.size()>0){
				 placesActivity.listd=new ArrayList<ArrayList<String>>();
				 placesActivity.tmp_listd=new ArrayList<ArrayList<String>>();
				 ArrayList<ArrayList<Double>> dist=new ArrayList<ArrayList<Double>>();
				 	
				 int i=0;
				 for( ArrayList<String> outerloop1 : result) {
					 // Column 3 is passed as latitude and column 2 as longitude. The distance is
					 // multiplied by 1000, rounded, and cut to at most 6 characters, e.g. 1.2346
					 // gives "1235".
					 String dst = "" + Math.round( 1000 * GeoUtils.distance(placesActivity.mLat, placesActivity.mLng, CoordinateParser.parse(outerloop1.get(3)), CoordinateParser.parse(outerloop1.get(2)) ));
					 // Row layout: columns 0 to 4 copied, 5 the distance text, 6 the source column
					 // 5.
					 placesActivity.listd.add(new ArrayList<String>(Arrays.asList(
							 	outerloop1.get(0),
							 	outerloop1.get(1),
							 	outerloop1.get(2),
							 	outerloop1.get(3),
							 	outerloop1.get(4),							 	
							 	dst.substring(0,Math.min(dst.length(), 6)),
							 	outerloop1.get(5)
							 	 
					 )));

					 // Pairs of (row index, distance) let the sorted order map back to rows in
					 // listd.
					 dist.add(new ArrayList<Double>(Arrays.asList(
							 	(double)i,
							 	GeoUtils.distance(placesActivity.mLat, placesActivity.mLng, CoordinateParser.parse(outerloop1.get(3)), CoordinateParser.parse(outerloop1.get(2)) )		 
					 )));					 
				   i++;
				 }
				 
				for(ArrayList<Double> a:ListSorter.sortIndices(dist)){
					// The index was stored as a double and is rounded back to an int.
					int l= (int)Math.round(a.get(0));
					placesActivity.tmp_listd.add(placesActivity.listd.get(l));
				}
    		 	 /// send to activity /////    		 	 
					  
					  ArrayList<String> mgallo=new ArrayList<String>();
					  ArrayList<String> distance=new ArrayList<String>();
  					  ArrayList<String> gps_x	=  new ArrayList<String>();
  					  ArrayList<String> gps_y	=  new ArrayList<String>();
  					  ArrayList<String> kocsiallas_szam=  new ArrayList<String>();
    		 	 	 ArrayList<String> id_kc=  new ArrayList<String>();

  					  
					  // These parallel lists keep one index per stop. The map screen reads them
					  // under these extra keys.
					  for(ArrayList<String> a:placesActivity.tmp_listd){
						kocsiallas_szam.add(a.get(4));  					
						mgallo.add(a.get(1));
						distance.add(a.get(5));
  		 				gps_x.add(a.get(2)); 		 				
  		 				gps_y.add(a.get(3));	
  		 	 	 		id_kc.add(a.get(6));	

					  }    
					  
	 	    		Intent intent = new Intent(placesActivity,Bus_places_map.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			    intent.putStringArrayListExtra("kocsiallas_szam", kocsiallas_szam);
	    			    intent.putStringArrayListExtra("id_kocsiallas", id_kc);	    			    
	    			    intent.putStringArrayListExtra("distance", distance);
	    			    intent.putStringArrayListExtra("mgallo", mgallo);
	    			    intent.putStringArrayListExtra("gps_x", gps_x);
	    			    intent.putStringArrayListExtra("gps_y", gps_y);
	    			    placesActivity.startActivity(intent);	
	    			    // Finishing here means going back from the map does not return to this
	    			    // task's activity.
	    			    placesActivity.finish();	
		         }else{
		        	 placesActivity.dberr_dialog().show();
		         }
	  }	
	}
