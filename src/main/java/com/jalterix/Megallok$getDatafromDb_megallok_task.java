package com.jalterix;

import app.ui.StopListAdapter;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import data.AppConfig;
import data.BusDatabase;
import data.DataSource;

import handler.ItemClickFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the stop list for a trip off the UI thread, then builds the list view and adapter.
 */
public class Megallok$getDatafromDb_megallok_task extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {
      final Megallok megallok;

    public Megallok$getDatafromDb_megallok_task(Megallok megallok) {
        super();
        this.megallok = megallok;
    }

    @Override
        protected void onPreExecute() {
            // Stays false until a stop list has been built in onPostExecute.
            Megallok.isReturned   =   false;

    }

      @Override
      protected ArrayList<ArrayList<String>> doInBackground(final String ... args) {
              DataSource datasource=new DataSource();
              BusDatabase databasehelper;
              ArrayList<ArrayList<String>> res = null;
            try {
                  databasehelper = new BusDatabase(megallok.getApplicationContext(),datasource);

                  // Both mido and jid must be numeric strings. Only IOException is caught here.
                  int mido = Integer.parseInt(args[0]);
                  ArrayList<ArrayList<String>> rn = BusDatabase.getRouteName(Integer.parseInt(Megallok.jid), mido);

                  // When present, the first cell of the first row replaces the relation text
                  // passed in the extras.
                  if(!rn.isEmpty()){
                         if(!rn.get(0).isEmpty())
                             Megallok.viszony = rn.get(0).get(0);
                     }

                  res = databasehelper.getStops(mido);
                } 
                catch (IOException e) {
                    e.printStackTrace();
                }

             // Null after an IOException, in which case no list or adapter is built.
             return res;
      }    
      @Override
      protected void onPostExecute(ArrayList<ArrayList<String>> result) {
        // The lists are replaced on every run, so their indexes always match the newest result.
        megallok.megall=new ArrayList<String>();
        megallok.gps_x = new ArrayList<String>();
        megallok.gps_y = new ArrayList<String>();
        megallok.id_kocsiallas  = new ArrayList<String>();
        megallok.kocsiallas_szam= new ArrayList<String>();

        TextView jratt=(TextView)megallok.findViewById(R.id.jrat);
        if(Megallok.viszony!=null) jratt.setText(Megallok.viszony);                 
            if(result!=null){
                   // Every row must have at least ten columns. Columns 3 and 6 to 9 are copied
                   // into parallel lists with matching indexes.
                   for (ArrayList<String> outerloop11 : result) {    
                            megallok.megall.add(outerloop11.get(3));
                            megallok.gps_x.add(outerloop11.get(6));
                            megallok.gps_y.add(outerloop11.get(7));
                            megallok.id_kocsiallas.add(outerloop11.get(8));
                            megallok.kocsiallas_szam.add(outerloop11.get(9));
                   }
                int shourd=Integer.parseInt(Megallok.shour);
                int sminf=Integer.parseInt(Megallok.smin);
                megallok.mAdapter=new StopListAdapter(megallok,result,shourd,sminf,megallok.listview);
                
                megallok.listview.setDividerHeight(0);

                megallok.listview.setAdapter(megallok.mAdapter);
    
                megallok.listview.setOnItemClickListener((new ItemClickFactory().create(megallok.getApplicationContext())));

                // Resets selection and delay display for the new adapter.
                StopListAdapter.selectedIndex = -1;
                
                StopListAdapter.showLate = false;
                
                // Delay polling starts only when lateEnabled is set.
                if(AppConfig.dynamicInfo)
                    megallok.get_late();
                Megallok.isReturned=true;
            }
            
            ((ImageView)megallok.findViewById(R.id.back)).setOnClickListener(new Megallok$getDatafromDb_megallok_task$1(this));    
            
          ((ImageView)megallok.findViewById(R.id.menu_b)).setOnClickListener(new Megallok$getDatafromDb_megallok_task$2(this));
            
             }
}
