/*
 * Builds the tap listeners for each kind of list. Every listener gets this factory and the context
 * it starts screens from. Only create() mixes two kinds, and it chooses between them on each tap
 * by what the tapped row carries.
 */
package handler;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalterix.R;

import messages.StopTag;

/**
 * Hands out the tap listeners of the app's lists. Each listener starts its screen from the tag of
 * the tapped row, so a list must be built by the adapter that writes that tag.
 */
public final class ItemClickFactory {

	/**
	 * Lines lists and a trip's stop list. Stop rows carry a StopTag on megall_hatarido and open the
	 * stop's departures; the other rows open the line.
	 */
	public final AdapterView.OnItemClickListener create(Context context) {
		// Both listeners are made once per create() call and then shared by every tap on that
		// list.
		final AdapterView.OnItemClickListener lines = new LineClickListener(this, context);
		final AdapterView.OnItemClickListener stops = new StopClickListener(this, context);
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row without this view, or whose tag is missing or of another type such as
				// ItemInfo, goes to the line listener, because instanceof is false for null.
				View stop = view.findViewById(R.id.megall_hatarido);
				(stop != null && stop.getTag() instanceof StopTag ? stops : lines).onItemClick(parent, view, position, id);
			}
		};
	}

	/** Departures at a stop: a tap opens the trip on the map. */
	public final AdapterView.OnItemClickListener forStops(Context context) {
		return new RouteClickListener(this, context);
	}

	/** Places: a tap opens the place's map. */
	public final AdapterView.OnItemClickListener forPlaces(Context context) {
		return new PlaceClickListener(this, context);
	}

	/** Favourites: a tap opens the line or the stop. */
	public final AdapterView.OnItemClickListener createListener(Context context) {
		return new LineOrStopClickListener(this, context);
	}

	/** The home menu's seven entries. */
	public final AdapterView.OnItemClickListener forMenu(Context context) {
		return new MenuClickListener(this, context);
	}
}
