/*
 * Lists schedule rows, each a list of strings, showing name, place and either a countdown, a clock
 * time or an icon. getView parses the seconds left, minutes left and icon flag from the row and
 * picks the time text by how much time remains. It then tags the name view with an ItemInfo built
 * from the row. setRows swaps in new rows. ScheduleFilter narrows the rows by text while reading
 * originalRows, which stays the constructor's list.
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
import android.widget.ImageView;
import android.widget.TextView;

import messages.ItemInfo;
import data.CoordinateParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ScheduleAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<ArrayList<String>> rows;
    int count;

    ArrayList<ArrayList<String>> originalRows;
    Filter filter;

    public ScheduleAdapter(Context context, ArrayList<ArrayList<String>> rows){
        this.context = context;
        this.rows = rows;
        // originalRows is the same list object as rows. setRows and the filter replace rows but
        // never originalRows, so filtering always starts from the constructor's rows.
        this.originalRows = this.rows;

        // count serves as the number of list positions. setRows and the filter's publishResults
        // keep it matched to the current rows.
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
        ScheduleViewHolder sh;

        if(convertView == null) {
         LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
         convertView = layoutInflater.inflate(R.layout.list_item_popup_nearstop, null);

          sh = new ScheduleViewHolder();
          sh.nameView = (TextView) convertView.findViewById(R.id.label_name);
          sh.timeView = (TextView) convertView.findViewById(R.id.label_time);
          sh.placeView = (TextView) convertView.findViewById(R.id.label_coordinates);
          // timeLeftView and timeView are looked up by the same id, so both refer to one TextView.
          sh.timeLeftView = (TextView) convertView.findViewById(R.id.label_time);
          sh.iconView = (ImageView) convertView.findViewById(R.id.scheduleIcon);

          convertView.setTag(sh);
        }else{
            sh = (ScheduleViewHolder) convertView.getTag();
        }

        sh.nameView.setText("" +((String)getCell(i,0)).replaceAll("\\s+$", ""));
        sh.placeView.setText((String) getCell(i,1));
        // indexes: 0 - name, 1 - place, 2 - scheduled time, 6 - seconds left, 7 - minutes left, 8 - icon flag

        int timeLeftSeconds = CoordinateParser.parseInt((String) getCell(i, 6));
        int timeLeftMinutes = CoordinateParser.parseInt((String) getCell(i, 7));
        int icon =  CoordinateParser.parseInt((String)getCell(i, 8));

       sh.iconView.setVisibility(View.INVISIBLE);
       sh.timeLeftView.setVisibility(View.VISIBLE);

       // Absolute values are used, so a negative count reads like its positive amount. Example:
       // -45 minutes is handled as 45.
       int positiveLeftseconds = Math.abs(timeLeftSeconds);
       int positiveLeftMinutes = Math.abs(timeLeftMinutes);

       String timeFormatPattern = context.getString(R.string.time_format_hh_mm);

       new StringBuilder(" -->>>min ").append(positiveLeftMinutes).append(" sec :").append(positiveLeftseconds);
       // Cases in order: under 30 seconds shows the fixed text Hamarosan whatever the minutes. 0
       // minutes shows "1 perc ". 1 to 29 minutes shows the count, so 12 gives "12 perc ". 30 to
       // 59 minutes shows the scheduled clock time with the count. 60 or more shows only the clock
       // time.
       if(positiveLeftseconds < 30) {
           // minumum 30 seconds
          sh.timeLeftView.setText("Hamarosan");
       }else  if(positiveLeftMinutes < 60 && positiveLeftMinutes >= 0 && positiveLeftseconds >= 30){
           if( positiveLeftMinutes == 0) {
               sh.timeLeftView.setText("1 perc ");
           }else{
               if(positiveLeftMinutes < 30) {
                   sh.timeLeftView.setText(positiveLeftMinutes + " perc ");
               }else{
                   // The pattern comes from a string resource. A pattern of at most one character
                   // skips parsing, and the raw cell 2 text is shown with the minutes.
                   String timeScheduled = (String) getCell(i, 2);
                   if (timeFormatPattern.length() > 1) {
                       SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern, Locale.US);
                       try {
                           new StringBuilder(" >>>pattern ").append(timeFormatPattern).append("  ::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!::")
                                   .append("!!!!!!!!!!!!!!!!!!!!");
                           // If parsing fails, the raw cell 2 text is shown as below.
                           Date date = sdf.parse((String) getCell(i, 2));

                            // Hours and minutes are zero-padded to two digits. Example: hour 9 and
                            // minute 5 with 45 minutes left give "09:05 ( 45 perc )".
                            int timemin = date.getMinutes();
                            int timehour = date.getHours();

                            String mins  = String.valueOf(timemin);
                            String hours = String.valueOf(timehour);
                            if(timemin < 10){
                                mins = "0"+timemin;
                            }
                            if(timehour < 10){
                                hours = "0"+timehour;
                            }
                             String clockTime  = hours +":"+mins;


                           sh.timeLeftView.setText(clockTime + " ( " + positiveLeftMinutes + " perc )");
                       } catch (ParseException e) {
                           e.printStackTrace();
                           sh.timeLeftView.setText(timeScheduled + " (" +positiveLeftMinutes +" perc)");
                       }
                   } else {
                       sh.timeLeftView.setText(timeScheduled + " (" +positiveLeftMinutes +" perc)");
                   }
               }
           }
       }else{
               new StringBuilder(" !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                     .append("-->>>min ").append(positiveLeftMinutes).append(" sec :").append(positiveLeftseconds);

               // Same clock formatting as above but without the minute count. 0+mins is string
               // concatenation, so 7 becomes "07".
               String timeScheduled = (String) getCell(i, 2);
               if (timeFormatPattern.length() > 1) {
                   SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern, Locale.US);
                   try {
                       Date date = sdf.parse((String) getCell(i, 2));
                       int timemin = date.getMinutes();
                       int timehour = date.getHours();

                       String mins  = String.valueOf(timemin);
                       String hours = String.valueOf(timehour);
                       if(timemin < 10){
                           mins = 0+mins;
                       }
                       if(timehour < 10){
                           hours = 0+hours;
                       }
                       String clockTime  = hours+":"+mins;

                       sh.timeLeftView.setText(clockTime);

                   } catch (ParseException e) {
                       e.printStackTrace();
                       sh.timeLeftView.setText(timeScheduled);
                   }
               } else {
                   sh.timeLeftView.setText(timeScheduled);
               }

        }

       // The flag is applied last and overrides the choice above. For flag 1 the chosen text is
       // still set but hidden behind the icon.
       if( icon  == 1 ) {
            sh.timeLeftView.setVisibility(View.INVISIBLE);
            sh.iconView.setVisibility(View.VISIBLE);
       }else{
           sh.timeLeftView.setVisibility(View.VISIBLE);
           sh.iconView.setVisibility(View.INVISIBLE);
       }

        // Label and title both come from cell 0, subtitle from cell 1, code from cell 4 and extra
        // from cell 5.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.label = (String)getItem(i);
        itemInfo.code = (String)getCell(i,4);
        itemInfo.extra = (String)getCell(i,5);
        itemInfo.title = (String) getCell(i,0);
        itemInfo.subtitle = (String)getCell(i,1);

        sh.nameView.setTag(itemInfo);

        return convertView;
    }

    /**
     * count follows the new list's size. originalRows is left unchanged.
     */
    public void setRows(ArrayList<ArrayList<String>> rows){
        this.rows = rows;
        this.count = rows.size();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so the same filter instance serves every filtering request.
        if (filter == null) {
            filter = new ScheduleFilter(this);
        }

        return filter;
    }
}
