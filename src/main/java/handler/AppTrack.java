/*
 * Application subclass that hands out Analytics trackers lazily, creating at most one per
 * TrackerIds key and caching it in a static map, so repeated calls for a key return the same
 * Tracker.
 */
package handler;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AppTrack extends Application {
	// The following line should be changed to include the correct property id.
	private   static final String PROPERTY_ID = "UA-00000000-0";
   	 	  
  	static HashMap<TrackerIds, Tracker> trackers = new HashMap<TrackerIds, Tracker>();

    public final synchronized Tracker getTracker(TrackerIds trackerId) {
  	  if (!trackers.containsKey(trackerId)) {
  		 Tracker t = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
  		 trackers.put(trackerId, t);
  	  }
  	  return trackers.get(trackerId);
    }
}
