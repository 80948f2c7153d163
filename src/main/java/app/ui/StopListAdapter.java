/*
 * Lists a trip's stops with a departure time computed for each row, and marks a reported delay
 * through setLate. setLate stores the delay text and the index of the matching row, then refreshes
 * the list and scrolls to that row. getView derives each time from the start time plus the row's
 * minute offset, and appends the delay from the marked row onward. The marked index and the delay
 * flag are static, so every instance shares them. The ListView passed in must be the one showing
 * this adapter for the scroll to land.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import data.CoordinateParser;
import messages.StopTag;

import java.util.ArrayList;

/**
 * The stops of one trip with their times: the trip's start plus each stop's minutes after the
 * start (cell 2). Cells 3 stop name and 8 stand id go into the StopTag StopClickListener reads.
 * With a delay reported, the stop the bus was last seen at is highlighted and the times from
 * there on show the delay.
 */
public final class StopListAdapter extends BaseAdapter {
    static final int MINUTES = 2;
    /**
     * Because this is static, a new adapter shows whatever the last setLate left here until its
     * own setLate runs.
     */
    public static int selectedIndex = -1;
    public static boolean showLate = false;

    Context context;
    ArrayList<ArrayList<String>> rows;
    int startHour, startMinute;
    ListView listView;
    String late = "", lateTime = "";

    public StopListAdapter(Context context, ArrayList<ArrayList<String>> rows, int startHour, int startMinute, ListView listView) {
        this.context = context;
        this.rows = rows;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.listView = listView;
    }

    /**
     * late: delay in minutes; stopId: stand the bus was last seen at; time: when. Empty strings
     * clear the delay.
     */
    public void setLate(String late, String stopId, String time) {
        this.late = late;
        this.lateTime = time;
        showLate = late.length() > 0;
        selectedIndex = -1;
        // The loop does not break, so if several rows share the stand id, the last one is marked.
        // With no match the index stays -1, and no row is highlighted or shows the delay.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get(8).equals(stopId)) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
        if (selectedIndex >= 0) {
            listView.smoothScrollToPosition(selectedIndex);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
            // StopClickListener finds the tag under this id.
            convertView.findViewById(android.R.id.text1).setId(R.id.megall_hatarido);
        }
        TextView name = (TextView) convertView.findViewById(R.id.megall_hatarido);
        TextView time = (TextView) convertView.findViewById(android.R.id.text2);
        ArrayList<String> row = rows.get(i);

        // e.g. start 7:55 and 12 minutes give "08:07".
        int minutes = startHour * 60 + startMinute + CoordinateParser.parseInt(row.get(MINUTES));
        // Hours wrap at 24, so a start of 23:50 plus 20 minutes shows 00:10.
        String text = String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
        if (showLate && selectedIndex >= 0 && i >= selectedIndex) {
            text += " (+" + late + " perc)";
        }
        if (i == selectedIndex) {
            text += "  - " + lateTime;
        }
        name.setText(row.get(3));
        time.setText(text);
        convertView.setBackgroundColor(i == selectedIndex ? Color.parseColor("#f0f0f0") : Color.TRANSPARENT);

        // A fresh tag is set on every bind; otherwise a recycled view would still point at the
        // previous row's stand.
        StopTag tag = new StopTag();
        tag.id = row.get(8);
        tag.name = row.get(3);
        name.setTag(tag);
        return convertView;
    }
}
