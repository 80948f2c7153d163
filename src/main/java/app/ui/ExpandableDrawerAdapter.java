/*
 * Backs the expandable list in the drawer, with one group per DrawerGroup and one child row per
 * string list in that group's children. Group rows show the title, the group number and a rounded
 * distance. Their click listener either toggles expansion or centres the map, depending on whether
 * the group has children. Child rows show a name, an end stop and either a formatted time or an
 * icon, and clicking one centres the map on its group's marker. The map, drawer and list view are
 * kept here so the listener classes reach them through the adapter.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import messages.DrawerGroup;
import data.CoordinateParser;
import data.DayOfWeekCalculator;

import java.util.ArrayList;

public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Groups are looked up by key with the position while getGroupCount uses size(), so keys are
     * expected to run from 0 to size - 1.
     */
    SparseArray<DrawerGroup> groups;
    Context context;
    protected GoogleMap map;
    ExpandableListView listView;
    DrawerLayout drawer;

    public ExpandableDrawerAdapter(Activity act, SparseArray<DrawerGroup> groups, GoogleMap map, DrawerLayout drawer, Context fromContext, ExpandableListView expandableChildListView) {
        activity = act;
        this.groups = groups;
        this.map = map;
        context = fromContext;
        listView = expandableChildListView;
        this.drawer = drawer;
        inflater = act.getLayoutInflater();
    }

    public void setGroups(SparseArray<DrawerGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final DrawerGroup group = (DrawerGroup) getGroup(groupPosition);

        // A recycled view is reused as is. Its texts, toggle background and click listener are all
        // set again below, so nothing from the previous group remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_route_group_item, null);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.linkView);
        TextView textView = (TextView) convertView.findViewById(R.id.groupDistance);

        titleText.setText(group.title);
        textView.setText(group.number + ". " + context.getString(R.string.drawer_group_title_route_stop));

        final ImageView toggle = (ImageView) convertView.findViewById(R.id.expandIcon);

        // Adding 0.5 before flooring rounds to the nearest whole number. Example: 999.6 becomes
        // 1000, which still falls in the metre branch and shows as "(1000m)".
        int distance = (int) Math.floor(CoordinateParser.parse(group.distance)+0.5);

        // Example: 2560 gives 2.56 × 10 = 25.6, rounded to 26 and divided by 10 to 2.6, shown as
        // "(2.6Km)". This form has no space before the bracket, while the metre form has one.
        if(distance > 1000 ){
            double distanceKM = Math.round((distance / 1000.0) * 10) / 10.0;
            textView.setText(group.number + ". " + context.getString(R.string.drawer_group_title_route_stop) + "(" + distanceKM  + "Km)");
        }else {
            textView.setText(group.number + ". " + context.getString(R.string.drawer_group_title_route_stop) + " (" + distance +"m)");
        }

        // Groups with children toggle their expansion when clicked. Childless groups instead
        // centre the map and call closeDrawers() on the drawer.
        if (group.children.size() > 0) {
            if (isExpanded) {
                toggle.setBackgroundResource(R.drawable.group_expanded);
            } else {
                toggle.setBackgroundResource(R.drawable.group_collapsed);
            }
            // isExpanded is captured when the view is bound, and GroupToggleListener uses that
            // value to choose between collapse and expand.
            convertView.setOnClickListener(new GroupToggleListener(this, group, isExpanded, groupPosition));
        } else {
            convertView.setOnClickListener(new GroupClickListener(this, group));
            toggle.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        // Each child is read by index: 0 is the name, 1 the end stop, 2, 7 and 6 go to
        // DayOfWeekCalculator.formatTime with the time pattern string, and 8 is a flag. A list
        // with fewer than 9 entries throws IndexOutOfBoundsException.
        ArrayList<String> children = (ArrayList<String>) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_route_side_panel_item, null);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.nameText);
        TextView timeView = (TextView) convertView.findViewById(R.id.timeText);
        TextView endStop = (TextView) convertView.findViewById(R.id.endStop);

        String suffixTime =  DayOfWeekCalculator.formatTime(children.get(2),children.get(7),children.get(6), context.getString(R.string.time_format_hh_mm));

        titleText.setText(children.get(0));
        endStop.setText(children.get(1));
        // The time is cleared first because a recycled view may still hold another child's time.
        // It is filled again only when the flag is not 1.
        timeView.setText("");

        final ImageView iconView = (ImageView) convertView.findViewById(R.id.schIcon);
        iconView.setVisibility(View.INVISIBLE);
        new StringBuilder("DrawerStaticExpandAdapter>>> getchildView >>")
                .append(childPosition)
                .append(" :: ")
                .append(children.get(0))
                .append(" | ")
                .append(children.get(1))
                .append(" | ")
                .append(children.get(8));

        if(CoordinateParser.parseInt(children.get(8)) == 1) {
            iconView.setVisibility(View.VISIBLE);
        }else{

            timeView.setText(suffixTime);
        }

        // Only groupPosition is passed, so every child of a group centres the map on that group's
        // marker.
        convertView.setOnClickListener(new ChildClickListener(this, groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
