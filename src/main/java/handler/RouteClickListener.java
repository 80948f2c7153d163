package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalterix.Bus_map_form_smart;
import com.jalterix.R;

import messages.ItemInfo;

final class RouteClickListener implements AdapterView.OnItemClickListener {
	
	final ItemClickFactory owner;
	final Context context;
	
	RouteClickListener(ItemClickFactory owner, Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent inte = new Intent(context, Bus_map_form_smart.class)
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The label_name view carries the row as an ItemInfo: code is the trip id, extra the
		// route id, title the line and subtitle the destination.
		ItemInfo tag=(ItemInfo)((TextView)view.findViewById(R.id.label_name)).getTag();

		inte.putExtra("id_jarat", tag.code);
		inte.putExtra("id_nyomvonal", tag.extra);
		inte.putExtra("vonal", tag.title);
		inte.putExtra("viszony", tag.subtitle);
		context.startActivity(inte);	
	}
}
