/*
 * Routes taps on the main menu list by row position. Positions 0 to 6 each start one intent,
 * position 4 being an email intent built by MailIntents, and any other position does nothing.
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalterix.Bus_places_map_v2;
import com.jalterix.Config;
import com.jalterix.FavoritesActivity;
import com.jalterix.PlacesStaticActivity;
import com.jalterix.QRActivity;
import com.jalterix.R;
import com.jalterix.VonalakActivity;

final class MenuClickListener implements AdapterView.OnItemClickListener {

	final ItemClickFactory owner;
	final Context context;

	MenuClickListener(ItemClickFactory owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The cases follow the order of the rows the menu list shows, so adding, removing or
		// reordering rows means renumbering these cases to match.
		switch (position) {

		case 0: //vonal
			Intent buspage = new Intent(context, VonalakActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only this entry passes an extra, a type fixed at 2; the other screens start with no
			// extras.
			buspage.putExtra("type", 2);
			context.startActivity(buspage);
			break;

		case 1: //térkép
			Intent mapPage = new Intent(context, Bus_places_map_v2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mapPage);
			break;

		case 2: //megállóhelyek
			Intent placesPage = new Intent(context, PlacesStaticActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(placesPage);
			break;

		case 3: //favorites
			Intent favoritesPage = new Intent(context, FavoritesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(favoritesPage);
			break;
			
		case 4: {
			Intent email = MailIntents.buildEmailIntent("feedback@app.example",
					context.getString(R.string.email_adress),
					"...",
					context);
			context.startActivity(email);
			break;
		}

		case 5:
			Intent qr = new Intent(context, QRActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(qr);
			break;

		case 6:
			Intent confgactivity = new Intent(context, Config.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(confgactivity);
			break;

		default:
			break;
		}

	}

}
