/*
 * Creates month pages for a ViewPager. newInstance stores the page's month offset in the
 * fragment's arguments, which survive the fragment being recreated. onCreateView then rebuilds the
 * page from that offset against the current date each time.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One month page of the calendar pager: the month's name and its days. Page 6 is the current
 * month, so the 12 pages run from six months back to five months ahead.
 */
public class FragmentFactory extends Fragment {

    public static Fragment newInstance(Context context, int position, ViewPager pager) {
        FragmentFactory page = new FragmentFactory();
        Bundle args = new Bundle();
        // Position 0 gives -6 and position 11 gives +5.
        args.putInt("month", position - 6);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar month = Calendar.getInstance();
        // Calendar.add carries into the year, so an offset of -6 taken in January lands in July of
        // the previous year.
        month.add(Calendar.MONTH, getArguments().getInt("month"));

        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        // LLLL gives the Hungarian standalone month name after the year.
        title.setText(new SimpleDateFormat("yyyy. LLLL", new Locale("hu")).format(month.getTime()));
        page.addView(title);

        // The days shown are kept to this month.
        CalendarView days = new CalendarView(getActivity());
        // The first day becomes the minimum and the last day the maximum, both keeping the current
        // time of day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        days.setMinDate(month.getTimeInMillis());
        // getActualMaximum gives 28 or 29 for February and 30 or 31 for the other months.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        days.setMaxDate(month.getTimeInMillis());
        page.addView(days);
        return page;
    }
}
