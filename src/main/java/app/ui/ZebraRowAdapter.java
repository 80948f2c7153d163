/*
 * Renders a two-column table of string rows with alternating backgrounds. Trailing whitespace is
 * trimmed from both shown cells. The label view is tagged with an ItemInfo of the row's first two
 * cells. Filtering goes through a ZebraFilter that is created on first request and then kept.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import fonts.AppFonts;
import messages.ItemInfo;

import java.util.ArrayList;

public final class ZebraRowAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<ArrayList<String>> rows;
    int count;

    ArrayList<ArrayList<String>> originalRows;
    Filter filter;

    public ZebraRowAdapter(Context context, ArrayList<ArrayList<String>> rows){
        this.context = context;
        this.rows = rows;
        // originalRows is the same list object as rows, and count is taken once from the rows
        // given here.
        this.originalRows = this.rows;

        count = 0;
        for(ArrayList<String> row: this.rows){
            count++;
            for(String s: row){
            }
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i).get(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private Object getCell (int xRow, int yCol){
        return rows.get(xRow).get(yCol);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // always inflated anew so the alternating row colors are not carried over
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        convertView = layoutInflater.inflate(R.layout.zebra_table, null);

        TextView line     = (TextView) convertView.findViewById(R.id.line);
        TextView label    = (TextView) convertView.findViewById(R.id.label);

        // Only trailing whitespace is removed, so leading spaces stay.
        line.setText(((String)getCell(i,0)).replaceAll("\\s+$", ""));
        label.setText(((String) getCell(i,1)).replaceAll("\\s+$", ""));
        label.setTypeface(AppFonts.regular);

         // Even positions get colour #f0f0f0 on both the top and full views, while odd positions
         // keep the layout's own background. Example: rows 0, 2 and 4 are shaded.
         if((i%2) == 0 ) {
             convertView.findViewById(R.id.top).setBackgroundColor(Color.parseColor("#f0f0f0"));
             convertView.findViewById(R.id.full).setBackgroundColor(Color.parseColor("#f0f0f0"));
         }

        // Unlike the text views, the tag keeps cells 0 and 1 untrimmed.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.label = (String)getCell(i, 0);
        itemInfo.code  = (String)getCell(i, 1);

        label.setTag(itemInfo);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every request returns the same filter bound to this adapter.
        if (filter == null) {
            filter = new ZebraFilter(this);
        }

        return filter;
    }
}
