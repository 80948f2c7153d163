/*
 * Shows each row of a string table as a list item, with the row's second cell as subtitle. Item
 * views are reused through a RowHolder kept in the view tag. Each bound title view is tagged with
 * a LabelData holding cells 0 and 1. Filtering goes through a RowFilter that is created on first
 * request and then kept.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import fonts.AppFonts;
import messages.LabelData;

import java.util.ArrayList;

public final class ListRowAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<ArrayList<String>> rows;
    int count;

    ArrayList<ArrayList<String>> originalRows;
    Filter filter;

    public ListRowAdapter(Context context, ArrayList<ArrayList<String>> rows){
        this.context = context;
        this.rows = rows;
        // originalRows starts as the very same list object as rows.
        this.originalRows = this.rows;

        // count is fixed here from the number of rows and does not follow later changes to that
        // list.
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
        RowHolder rh;

        // A view is inflated only when none is recycled. On reuse the holder from the tag saves
        // the findViewById lookups.
        if(convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.list_item, null);

            rh = new RowHolder();
            rh.titleView = (TextView) convertView.findViewById(R.id.label_id);
            rh.subtitleView = (TextView) convertView.findViewById(R.id.label_coordinates);

            convertView.setTag(rh);
        }else{
            rh = (RowHolder) convertView.getTag();
        }
        rh.subtitleView.setText((String) getCell(i,1));

        rh.titleView.setTypeface(AppFonts.regular);
        rh.subtitleView.setTypeface(AppFonts.regular);

        LabelData labelData = new LabelData();
        labelData.name =(String) getCell(i,0);
        labelData.detail =(String) getCell(i,1);

        rh.titleView.setTag(labelData);
       return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new RowFilter(this);
        }
        return filter;
    }
}
