/*
 * Runnable for a background thread that, every 100 ms, posts the DataSource state into a TextView
 * through the given Handler, so the text is changed on that Handler's thread. It stops once a
 * check sees the same state as the previous one, or when kill is called.
 */
package com.jalterix;

import android.os.Handler;
import android.widget.TextView;

import data.DataSource;

public class ProgressView implements Runnable {
	/**
	 * volatile, so a kill from another thread is seen by the loop.
	 */
	private volatile boolean live = true;
	static String marker = "asdasd";

	TextView txt;
	String lastState;
	Handler progressHandler;
	DataSource dataSource;

	ProgressView(Handler progressHandler, TextView txt, DataSource dataSource) {
		this.progressHandler = progressHandler;
		this.txt = txt;
		this.dataSource = dataSource;

	}

	public void kill() {
		live = false;
	}

	@Override
	public void run(){

		while(live){

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			progressHandler.post(new Runnable() {

				@Override
				public void run() {
					txt.append(". pr.progress+pr.progress+->\n");
					txt.append(dataSource.state);

				}

			});

			if (dataSource.state.equals(lastState)) {
				this.kill();
			}
			lastState = dataSource.state;

		}
	}
}
