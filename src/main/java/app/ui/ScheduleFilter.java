/*
 * Filters a ScheduleAdapter's rows with a case-insensitive substring match on the first two cells
 * of each original row. The matching rows and their count are then swapped into the adapter, which
 * is refreshed.
 */
package app.ui;

import android.widget.Filter;

import java.util.ArrayList;

final class ScheduleFilter extends Filter {
   final ScheduleAdapter adapter;

    ScheduleFilter(ScheduleAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();

        // constraint must be non-null because toString is called on it. An empty constraint
        // matches every row, since indexOf of an empty string is 0.
        String prefix = constraint.toString();

        for (ArrayList<String> row : adapter.originalRows) {
            if ((row.get(0).toLowerCase().indexOf(prefix.toLowerCase()) >= 0 ) ||
                (row.get(1).toLowerCase().indexOf(prefix.toLowerCase()) >= 0 )) {

                list.add(row);
            }
        }
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.rows = (ArrayList<ArrayList<String>>) results.values;
        adapter.count = results.count;
        adapter.notifyDataSetChanged();
    }
}
