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

		// ItemInfo fields are reused here: description is sent as id_nyomvonal, and line and
		// relation are passed through unchanged.
		ItemInfo tag=(ItemInfo)((TextView)view.findViewById(R.id.hatarido)).getTag();

		inte.putExtra("id_jarat", tag.id);
		inte.putExtra("id_nyomvonal", tag.description);
		inte.putExtra("vonal", tag.line);
		inte.putExtra("viszony", tag.relation);
		context.startActivity(inte);	
	}
}
