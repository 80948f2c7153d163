/*
 * Opens JaratActivity for a tapped line row, also copying the id of the row's ItemInfo tag into
 * the extras and always setting the direction extra to "O".
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalterix.JaratActivity;
import com.jalterix.R;

import messages.ItemInfo;

final class LineClickListener implements AdapterView.OnItemClickListener {
	
	final ItemClickFactory owner;
	final Context context;
	
	LineClickListener(ItemClickFactory owner, Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Each row's label view carries an ItemInfo tag. Its label (line) and code (description)
		// become the extras.
		ItemInfo tag = (ItemInfo) ((TextView)view.findViewById(R.id.label)).getTag();
		// The new-task flag lets startActivity succeed when context is not an Activity, for
		// example an application context.
		Intent vonal = new Intent(context, JaratActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		vonal.putExtra("vonal_nev", tag.label);
		vonal.putExtra("vonal_leiras", tag.code);
		vonal.putExtra("id", tag.id);
		vonal.putExtra("irany", "O");
		context.startActivity(vonal);		
	}
}
