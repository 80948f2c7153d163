/*
 * Opens Bus_map_places_Static for a tapped place row, with the place id and name taken from the
 * row's LabelData tag as extras.
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalterix.Bus_map_places_Static;
import com.jalterix.R;

import messages.LabelData;

final class PlaceClickListener implements AdapterView.OnItemClickListener {
	
	final ItemClickFactory owner;
	final Context context;
	
	PlaceClickListener(ItemClickFactory owner, Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The label_id view carries a LabelData tag: name holds the place id, detail its name.
			TextView labelView = (TextView)view.findViewById(R.id.label_id);
			Intent inte = new Intent(context, Bus_map_places_Static.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The tag is read and cast for each extra; a row whose label_id tag is not a LabelData
			// throws ClassCastException here.
			inte.putExtra("id_foldhely", ((LabelData)labelView.getTag()).name);
			inte.putExtra("foldhely",((LabelData)labelView.getTag()).detail);
			context.startActivity(inte);
		}
}
