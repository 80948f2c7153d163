/*
 * Fills a drawer menu list from items, with each row showing its position, a dot and the item,
 * plus up to three icons that are hidden or shown per row. updateMatches compares every title with
 * every filter value. For each match it records the filter value's index and a flag taken from
 * that title's subtitle, then asks the list to redraw. getView treats a stored index k as
 * belonging to row k + 1. Position 0 returns the header layout instead of a row.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class DrawerMenuAdapter extends BaseAdapter  {
    private static final Integer TYPE_HEADER = 0;
    private static final Integer TYPE_ITEM = 1;
    Context context;
    ArrayList<String> items;
    String[] labels;
    String[] ids;
    ArrayList<Integer> markedPositions;
    int selected = 0;
    ArrayList<String> titles;
    ArrayList<String> subtitles;
    ArrayList<Integer> matchedIndexes;
    ArrayList<String> filterValues;
    ArrayList<Boolean> matchFlags;
    int highlightPosition;
    static boolean hasHighlight = false;

    public DrawerMenuAdapter(Context context, String[] ids, String[] labels, ArrayList<String> items, ArrayList<String> filterValues) {

        this.context = context;
        this.labels = labels;
        this.ids = ids;
        this.items = items;
        this.filterValues = filterValues;
        markedPositions = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        // A null items list yields an empty menu.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static int counter = 0;
    static String cachedText = "";
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        // A fresh row and header are inflated on every call and convertView is not reused, so
        // every icon starts from the hidden state set below.
        view = inflater.inflate(R.layout.menu_row, null);
        View headerView = inflater.inflate(R.layout.drawer_menu_header,null);

        TextView linkView = (TextView) view.findViewById(R.id.linkView);

        ImageView marker = (ImageView) view.findViewById(R.id.marker);
        ImageView iconForMatch = (ImageView) view.findViewById(R.id.scheduleIcon);
        ImageView highlightMatch = (ImageView) view.findViewById(R.id.highlightMatch);

        marker.setVisibility(View.INVISIBLE);
        iconForMatch.setVisibility(View.INVISIBLE);
        highlightMatch.setVisibility(View.INVISIBLE);

        // itempos walks matchFlags in step with matchedIndexes, because updateMatches appends to
        // both together. Example: stored index 2 with flag true shows the schedule icon on row 3.
        // With flag false it shows the highlight icon and sets highlightPosition to 4.
        int itempos = 0;
        if (matchedIndexes != null) {
            for (int index : matchedIndexes) {
                new StringBuilder("dbg>> Drawer MAp ADAPTER  DRAW>>> ").append(index).append("  <>  ").append(matchFlags.get(itempos));

                if (index == (position - 1)) {

                    if (matchFlags.get(itempos)) {
                        iconForMatch.setVisibility(View.VISIBLE);
                    } else {
                        highlightMatch.setVisibility(View.VISIBLE);
                        highlightPosition = position + 1;
                        hasHighlight = true;
                    }
                }
                itempos += 1;
            }
        }

        if (markedPositions != null) {
            for (int index : markedPositions) {
                if (index == position - 1) {
                    marker.setVisibility(View.VISIBLE);
                }
            }
        }
        // Example: position 2 with item X reads "2. X". For position 0 the header view is
        // returned, so the text set here is not shown.
        linkView.setText(position + ". " + items.get(position));

        return (position == 0) ? headerView : view;
    }

    /**
     * Each title is compared by exact equality with every filterValues entry, and index restarts
     * at 0 for each title. A value that matches several titles is therefore stored once per title.
     * The subtitle at the title's position decides the flag: "8" gives true and any other value
     * gives false, which also adds a marker entry. subtitles must be at least as long as titles.
     * Earlier results are discarded before matching.
     */
    public void updateMatches(ArrayList<String> titles, ArrayList<String> subtitles){
        this.titles    = titles;
        this.subtitles = subtitles;

        int tableIndex = 0;
        int index      = 0;
        markedPositions= new ArrayList<Integer>();
        matchedIndexes = new ArrayList<Integer>();
        matchFlags     = new ArrayList<Boolean>();

        for (String title : this.titles){
            for (String filter : this.filterValues){
                if (title.equals(filter)) {
                    matchedIndexes.add(index);
                    if(subtitles.get(tableIndex).equals("8")){
                        matchFlags.add(true);
                    }else{
                        matchFlags.add(false);
                        // getView compares the stored index with position - 1, so index 0 marks
                        // position 1, the same row that matchedIndexes highlights.
                        markedPositions.add(index);
                    }
                }
                index++;
            }
            tableIndex++;
            index = 0;
        }
        notifyDataSetChanged();
    }

}
