package com.jalterix;

import android.os.AsyncTask;

import data.BusDatabase;
import data.DataSource;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the route's points off the UI thread and hands them to drawLine. On IOException the result
 * is null and no line is drawn.
 */
class drawline extends AsyncTask<String, Void, ArrayList<ArrayList<String>> > {

	final Bus_map_form_smart activity;
    public drawline(Bus_map_form_smart activity)
    {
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
			al = dt.getRoutePoints(urls[0]);
			
		} catch (IOException e) {
			
			al=null;
			e.printStackTrace();
		}           
		
        return al;
    }

    protected void onPostExecute(ArrayList<ArrayList<String>> result) {

    	if (result!=null)
    	{
    		activity.drawLine(result);
    	}
    }
}
