/*
 * Shows favourite rows in a two-line list and filters them by typed text. It keeps two references:
 * originalRows, the full list given at construction, and rows, what is shown. A filter run
 * replaces rows with a new sublist, while remove() keeps both lists in step.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalterix.R;

import messages.ItemInfo;

import java.util.ArrayList;

/**
 * Favourites list. FavoritesActivity sends the line rows (getFavoriteJarat: 0 line, 1 route name,
 * 2 direction, 3 city id if any) as LINES and the stop rows (BusDatabase.getFavoriteSmart: 0 stand
 * id, 1 stop name) as 125485. Each row's title view carries the ItemInfo
 * LineOrStopClickListener reads; a stop's has no description.
 */
public final class ItemListAdapter extends BaseAdapter implements Filterable {
    public static final int LINES = 987651;

    Context context;
    int type;
    /**
     * Starts as the same list as originalRows. After any filter run it is a different list, even
     * when the filter matched every row.
     */
    ArrayList<ArrayList<String>> rows;
    ArrayList<ArrayList<String>> originalRows;
    Filter filter;

    public ItemListAdapter(Context context, ArrayList<ArrayList<String>> rows, int type) {
        this.context = context;
        this.rows = rows;
        this.originalRows = rows;
        this.type = type;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ArrayList<String> getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /** Takes a swiped row out of the list, the filtered view included, and returns it. */
    public ArrayList<String> remove(int i) {
        // Removal in the shown list is by position. The full list is searched by equal contents,
        // so the first row with the same cells is the one removed.
        ArrayList<String> row = rows.remove(i);
        // When unfiltered, both names point to one list, and a second removal would drop another
        // row.
        if (originalRows != rows) {
            originalRows.remove(row);
        }
        notifyDataSetChanged();
        return row;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // This branch runs for new rows only; a recycled view already has its renamed title view.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
            // The listener finds the tag under this id.
            convertView.findViewById(android.R.id.text1).setId(R.id.megall_hatarido);
        }
        TextView title = (TextView) convertView.findViewById(R.id.megall_hatarido);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        ArrayList<String> row = rows.get(i);

        // A new tag is made for every bind, so a recycled row never keeps the previous row's
        // fields.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.id = row.get(0);
        itemInfo.name = row.get(1);
        // Line rows need all four cells, because get(3) is read here.
        if (type == LINES) {
            itemInfo.description = row.get(1);
            itemInfo.direction = row.get(2);
            itemInfo.cityId = row.get(3);
            title.setText(row.get(0));
            detail.setText(row.get(1));
        } else {
            title.setText(row.get(1));
            detail.setText(context.getString(R.string.megallo));
        }
        title.setTag(itemInfo);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused, so there is one filter per adapter.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Case-insensitive substring match on cell 0 or 1 of the full list.
                    String prefix = constraint.toString().toLowerCase();
                    ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                    // The loop always reads the full list, so narrowing or widening the text
                    // starts from scratch; an empty text matches every row.
                    for (ArrayList<String> row : originalRows) {
                        // Example: typing "Egyetem" becomes "egyetem" and matches cell 1
                        // "Vasútállomás - Egyetem" once that cell is lowercased too.
                        if (String.valueOf(row.get(0)).toLowerCase().contains(prefix) || String.valueOf(row.get(1)).toLowerCase().contains(prefix)) {
                            list.add(row);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the shown list on the UI thread and leaves originalRows as it was.
                    rows = (ArrayList<ArrayList<String>>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
