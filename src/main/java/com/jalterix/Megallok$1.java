package com.jalterix;

import data.BusDatabase;

import java.io.IOException;
import java.util.ArrayList;

// Polls the bus delay data every 5 seconds while the stop list is shown.
class Megallok$1 implements Runnable {
	  /**
	   * Polls the delay request for jid and posts each answer to the UI thread.
	   */
	  final Megallok megallok;
	  final BusDatabase databasehelper;

	Megallok$1(Megallok megallok, BusDatabase databasehelper) {
		this.megallok = megallok;
		this.databasehelper = databasehelper;
	}

	@Override
	public void run() {
		// The flag is checked once per cycle, so the loop ends at most one 5-second sleep after it
		// is cleared or a newer thread has started.
		while(Megallok.ithread_live && Megallok.lateThread == Thread.currentThread()) {
			ArrayList<ArrayList<String>> rn = new ArrayList<ArrayList<String>>();
			if(databasehelper!=null){
				try {
					rn 	= databasehelper.connection.request("BLATE", ""+Megallok.jid);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// When the request fails, an empty list is still posted.
			megallok.runOnUiThread(new Megallok$1$1(this, rn));

			try {
				Thread.sleep(5000);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
