/*
 * Applies RowFilter's matching rule to a ZebraRowAdapter. The full originalRows are searched, and
 * the result replaces the adapter's rows and count before the list refreshes.
 */
package app.ui;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive substring filter over originalRows that matches on cell 0 or cell 1. Matching
 * rows are shared with the source list, not copied.
 */
final class ZebraFilter extends Filter {
   final ZebraRowAdapter adapter;

    ZebraFilter(ZebraRowAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Uses the same static matcher as RowFilter, so both lists match text the same way.
        return RowFilter.matching(adapter.originalRows, constraint);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.rows = (ArrayList<ArrayList<String>>) results.values;
        // The count comes from the results so that getCount matches the filtered list.
        adapter.count = results.count;
        adapter.notifyDataSetChanged();
    }
}
