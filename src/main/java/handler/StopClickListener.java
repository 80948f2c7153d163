/*
 * Opens SmartActivity for a tapped stop row, passing the stop id and name from the row's StopTag.
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalterix.R;
import com.jalterix.SmartActivity;

import messages.StopTag;

final class StopClickListener implements AdapterView.OnItemClickListener {
	
	final ItemClickFactory owner;
	final Context context;
	
	StopClickListener(ItemClickFactory owner, Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same megall_hatarido view holds an ItemInfo in rows handled by
		// LineOrStopClickListener, so each listener suits only lists whose rows carry its tag
		// type.
		StopTag tag = (StopTag) ((TextView)view.findViewById(R.id.megall_hatarido)).getTag();
		Intent stopPage = new Intent(context, SmartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		stopPage.putExtra("id_kocsiallas", tag.id);
		stopPage.putExtra("megallo", tag.name);
		context.startActivity(stopPage);		
	}
}
