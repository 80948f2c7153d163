/*
 * Handles taps on mixed search results by reading the ItemInfo tag on the row's megall_hatarido
 * view. It opens either the stop page or the line page with that item's fields.
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalterix.JaratActivity;
import com.jalterix.R;
import com.jalterix.SmartActivity;

import messages.ItemInfo;

final class LineOrStopClickListener implements AdapterView.OnItemClickListener {

	final ItemClickFactory owner;
	final Context context;

	LineOrStopClickListener(ItemClickFactory owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ItemInfo tag = (ItemInfo) ((TextView)view.findViewById(R.id.megall_hatarido)).getTag();

		// Only a null description marks a stop result; any other value, even an empty string,
		// sends the tap to the line page.
		if(tag.description == null)  { // megallo searchreasult is pointed
			Intent stopPage = new Intent(context, SmartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stopPage.putExtra("id_kocsiallas", tag.id);
			stopPage.putExtra("megallo", tag.name);
			context.startActivity(stopPage);
		} else { // line searchresult is pointed
			Intent vonal = new Intent(context, JaratActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Here the line page gets the tag's id as the line name and its name as the
			// description, a different mapping from LineClickListener's.
			vonal.putExtra("vonal_nev", tag.id);
			vonal.putExtra("irany", tag.direction);
			vonal.putExtra("vonal_leiras", tag.name);
			vonal.putExtra("id_varos", tag.cityId);
			
			context.startActivity(vonal);
		}

	}
}
