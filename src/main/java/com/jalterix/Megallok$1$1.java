package com.jalterix;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one delay answer on the stop list: a row (delay in minutes, order of the next stop, its
 * stand id) marks that stop with the delay and the time of the answer; no row clears the mark.
 */
class Megallok$1$1 implements Runnable {
	final Megallok$1 poll;
	final ArrayList<ArrayList<String>> rn;

	Megallok$1$1(Megallok$1 poll, ArrayList<ArrayList<String>> rn) {
		this.poll = poll;
		this.rn = rn;
	}

	@Override
	public void run() {
		if (rn.isEmpty() || rn.get(0).size() < 3)
			poll.megallok.mAdapter.setLate("", "", "");
		else
			poll.megallok.mAdapter.setLate(rn.get(0).get(0), rn.get(0).get(2),
					new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
	}
}
