/*
 * Works as a dialog button callback. On any click it looks up the activity's where_to_me image and
 * makes it invisible, which keeps its space in the layout. The dialog and the button id are
 * ignored.
 */
package com.jalterix;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

/**
 * Dialog button handler that only hides the "where to me" button.
 */
class Bus_places_map_v2$HideWhereToMeListener
    implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        ((ImageView)outer.findViewById(R.id.where_to_me)).setVisibility(View.INVISIBLE);
    }

    final Bus_places_map_v2 outer;

    Bus_places_map_v2$HideWhereToMeListener(Bus_places_map_v2 activity)
    {
        outer = activity;
    }
}
