/*
 * Shows a list of stops, each row holding the stop number, its name and its distance. The distance
 * is given in metres up to 1000 and in kilometres with one decimal above that.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import data.CoordinateParser;

import java.util.ArrayList;

/**
 * Rows come from three parallel lists that must have equal length; getCount uses names. The
 * lists are given to the constructor; without them the list is empty.
 */
public class StopDistanceAdapter  extends BaseAdapter {
    private static final Integer TYPE_HEADER = 0;
    private static final Integer TYPE_ITEM = 1;
    static boolean hasHighlight = false;
    Context context;

    ArrayList<String> distances;
    ArrayList<String> numbers;
    ArrayList<String> names;

    public StopDistanceAdapter() {
    }

    public StopDistanceAdapter(Context context, ArrayList<String> distances, ArrayList<String> numbers, ArrayList<String> names) {
        this.context = context;
        this.distances = distances;
        this.numbers = numbers;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names != null ? names.size() : 0;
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

        View view;

        // context must be an Activity for this cast. A new row is inflated on every call and
        // convertView is not used.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        view = inflater.inflate(R.layout.stop_distance_row, null);

        TextView stopName = (TextView) view.findViewById(R.id.linkView);
        TextView distanceText = (TextView) view.findViewById(R.id.distance);

        // Example: number 4 gives "4. " before the name. numbers and names both need an entry at
        // this position.
        stopName.setText(numbers.get(position) + ". " +names.get(position));

        // Adding 0.5 before flooring rounds to the nearest metre. Exactly 1000 stays "1000 m",
        // while 1234 becomes 12.34, rounded to 12 and then 1.2, shown as "1.2 Km".
        int distance = (int) Math.floor(CoordinateParser.parse(distances.get(position))+0.5);

        if(distance > 1000 ){
            double distanceKM = Math.round((distance / 1000.0) * 10) / 10.0;
            distanceText.setText(distanceKM +" Km");
        }else {
            distanceText.setText(distance + " m");
        }

        return view;
    }
}
