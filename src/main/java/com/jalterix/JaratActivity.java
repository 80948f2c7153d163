/*
 * Shows one bus line's departure timetable for one direction and date, as a grid of hour rows
 * filled with minute cells. onCreate reads the line and direction from the intent, sends
 * analytics, shows a loading animation, builds today's date strings and starts jaratfromDb. That
 * task waits for any database update, loads the departures in the background, then switches to the
 * timetable layout, wires the back, favourite, date and direction controls, loads a legend on its
 * own thread and builds the grid once the container has a width. Cells of the current and previous
 * hour are collected in tmp_paint_min, which setActiveBus highlights and clearActiveBus resets.
 * The date picker and the direction toggle change the static sNow and orient and run the task
 * again.
 */
package com.jalterix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import data.AppConfig;
import data.BusDatabase;
import data.CoordinateParser;
import data.CurrentDate;
import data.DataSource;
import data.DatabaseUpdater;
import data.DayOfWeekCalculator;
import data.TableChecker;

import fonts.AppFonts;

import handler.AppTrack;
import handler.TrackerIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class JaratActivity extends FragmentActivity {
    Context ctx;
    /**
     * Grid line of the first highlight candidate, counting hour rows plus extra cell lines.
     * setActiveBus scrolls to (number_of_row - 1) * bWidth, and zero means no candidate has been
     * found in the current build.
     */
    static int number_of_row;
    /**
     * Line name and description with trailing whitespace removed. vszony is later replaced by the
     * database description and shown in the header.
     */
    static String vnal, vszony;
    public static String viszony;
    public static String vonal_nev;
    public static String id_nyomvonal;
    /**
     * Direction code, either "O" or "V". It is overwritten from the intent in onCreate and is used
     * in the departure queries and as part of the favourite key.
     */
    public static String orient = "O";
    /**
     * Stored with favourites and passed to the stop list. Nothing in this class changes it.
     */
    public static String id_varos = "0";

    /**
     * Each entry is a two-element list holding a cell RelativeLayout and its trip id String. It is
     * rebuilt on every task run and by every grid build.
     */
    ArrayList<ArrayList<Object>> tmp_paint_min;

    Tracker tracker;

    /**
     * Query date in year-MM-dd form for the departure and legend queries. onCreate overwrites it
     * before the first query.
     */
    static String sNow = "2013-12-01 ";

    /**
     * Screen size in pixels. onCreate takes 90 off the width.
     */
    int height;
    int width;

    /**
     * Set from the database for the current line. When it is true the direction image shows
     * szchoose3 and gets no toggle listener, and the flag is also passed on to the stop list.
     */
    static boolean isCircle = false;

    boolean painted_min = false;
    int paint_num = 0;
    TextView date_text = null;
    /**
     * Becomes true once onPostExecute has switched to the timetable layout, so onPreExecute only
     * writes its status text after that layout is in place.
     */
    static boolean mContent = false;
    /**
     * sYear, sMonth and sDay hold the selected date with a 1-based month. Highlighting runs only
     * while they equal CurrentDate, whose month is 0-based and so is compared with +1 added.
     */
    static int sYear;
    static int sMonth;
    static int sDay;
    public static String date;
    Context context;
    /**
     * bWidth is the side of a square cell in pixels. It is also the row height used to compute the
     * scroll target.
     */
    int bWidth, table_container_width;

    static boolean search_active = false;
    /**
     * Shared between the posted highlight updates so that only the first highlighted cell scrolls
     * the view.
     */
    static boolean scrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main3);

        Intent intent = getIntent();

        // Both the line name and the description extras must be present, because the trims below
        // call methods on them.
        vonal_nev = intent.getStringExtra("vonal_nev");
        viszony = intent.getStringExtra("vonal_leiras");
        orient = intent.getStringExtra("irany");

        GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");

        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        // The tracker records a screen view and a "járat" event whose label is the untrimmed line
        // name.
        AppTrack application = new AppTrack();
        tracker = application.getTracker(TrackerIds.APP_TRACKER);
        tracker.setScreenName("járatok képernyő");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        tracker.send(event.setCategory("járat")
                .setAction("választott vonal")
                .setLabel(vonal_nev)
                .build());
        context = this;

        // Removes trailing whitespace, so "12  " becomes "12". vnal is displayed, while the
        // untrimmed vonal_nev is what the queries use.
        vnal = vonal_nev.replaceAll("\\s+$", "");
        vszony = viszony.replaceAll("\\s+$", "");

        scrolled = false;
        // API 13 and later use getSize. Older versions fall back to the deprecated width and
        // height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;

        } else {
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }

        width -= 90;

        // The loading animation lives in the main3 layout until onPostExecute replaces the whole
        // content view with main2.
        Gif mGIF = new Gif(this, this, "file:///android_asset/bload.gif");

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mLayout.addView(mGIF);

        // CurrentDate.month is 0-based and is padded to two digits. For example, month index 2
        // gives "03" and day 7 gives "07".
        String mn = CurrentDate.month+1<10?"0"+(CurrentDate.month+1):""+(CurrentDate.month+1);
        String dn = CurrentDate.day<10?"0"+CurrentDate.day:""+CurrentDate.day;
        mContent =false;

        sYear = CurrentDate.year;
        sMonth = CurrentDate.month+1;
        sDay = CurrentDate.day;
        // Display text: year, ". ", the month name, the day, "., " and then the weekday name.
        date = CurrentDate.year + ". "+CurrentDate.monthNames[CurrentDate.month]+" " + CurrentDate.day + "., "+ DayOfWeekCalculator.getDayName(CurrentDate.day, CurrentDate.month, CurrentDate.year);

        sNow = CurrentDate.year+"-"+mn+"-"+dn;

        // params[0] is the trimmed name and params[1] is the untrimmed name that the database
        // queries receive.
        new jaratfromDb().execute(new String[]{vnal, vonal_nev});

    }

    /**
     * onDateSet calls this with the new sNow. The body does nothing.
     */
    public void ok(String str) {
    }

    /**
     * Resets every collected cell to the plain background, black minutes and white plate text. It
     * only acts while the selected date is today, the same condition setActiveBus uses.
     */
    void clearActiveBus()
    {
      if(sYear == CurrentDate.year && sMonth == CurrentDate.month+1 && sDay == CurrentDate.day
      ) {
          if(tmp_paint_min!= null)
          {
                 for(ArrayList<Object> arr : tmp_paint_min)
                 {
                     RelativeLayout jaSeg = (RelativeLayout) arr.get(0);
                     jaSeg.setBackgroundResource(R.drawable.cell_common);
                     TextView bmin = (TextView)jaSeg.findViewById(R.id.val_min);
                     TextView bpl = (TextView)jaSeg.findViewById(R.id.val_pl);
                     bmin.setTextColor(Color.parseColor("#000000"));
                     bpl.setTextColor(Color.parseColor("#ffffff"));
                 }
          }
      }
    }

    /**
     * For each collected cell, runs an "ONWAY" query with its trip id on a worker thread and posts
     * a highlight to the UI thread when rows come back. The first posted update scrolls the view:
     * with number_of_row 3 and bWidth 100, the target is y 200. If a BusDatabase IOException
     * occurs, it is printed and the remaining cells are skipped.
     */
    void setActiveBus() {
           if(sYear == CurrentDate.year && sMonth == CurrentDate.month+1 && sDay == CurrentDate.day
          ) {
               // Reset here so that each call scrolls once, including the repeat from onResume.
               scrolled = false;
               new Thread(new Runnable() {
                   public void run() {

                       ArrayList<ArrayList<String>> onw_sr = new ArrayList<ArrayList<String>>();
                       try {
                           BusDatabase dBa = new BusDatabase(getApplicationContext());

                           // The list is null until the first task run has started.
                           if (tmp_paint_min != null) {

                               for (final ArrayList<Object> arr : tmp_paint_min) {
                                   String id_jarat = (String) arr.get(1);
                                   // buses currently on their way for this trip
                                   onw_sr = dBa.connection.request("ONWAY", id_jarat);
                                   if (onw_sr != null) {
                                       for (final ArrayList<String> row : onw_sr) {
                                           // One UI update is posted for every value of every
                                           // returned row. Each update applies the same highlight
                                           // to the same cell, so one value is enough to mark it.
                                           for (Object val : row) {

                                               runOnUiThread(new Runnable() {
                                                   public void run() {

                                                       ScrollView sView = (ScrollView) findViewById(
                                                               R.id.scrollView1);

                                                       RelativeLayout jaSeg = (RelativeLayout) arr.get(0);
                                                       jaSeg.setBackgroundResource(R.drawable.cell_ac);
                                                       TextView bmin = (TextView) jaSeg.findViewById(R.id.val_min);
                                                       TextView bpl = (TextView) jaSeg.findViewById(R.id.val_pl);
                                                       bmin.setTextColor(Color.parseColor("#ffffff"));
                                                       bpl.setTextColor(Color.parseColor("#ffffff"));

                                                       if (scrolled == false ) {

                                                           // Scrolls to the line above the first candidate,
                                                           // measured in cell heights.
                                                           sView.smoothScrollTo(0, (number_of_row - 1) * bWidth);

                                                       }
                                                       scrolled = true;

                                                   }
                                               });
                                           }

                                       }
                                   }
                               }

                           }

                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
               }).start();
            }

    }

    /**
     * Hides the search bar at first. The magnifier then toggles between the search field and the
     * cell view, showing or hiding the soft keyboard, and tapping the right-hand clear icon
     * empties the field and makes every timetable row visible again.
     */
    void setSearchHandler() {
        findViewById(R.id.LinearLayout4).setVisibility(View.INVISIBLE);
        final EditText text = (EditText) findViewById(R.id.cellvez);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.lupe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (search_active == true) {

                    findViewById(R.id.LinearLayout4).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cell).setVisibility(View.VISIBLE);
                    search_active = false;
                    imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

                } else {

                    findViewById(R.id.LinearLayout4).setVisibility(View.VISIBLE);
                    findViewById(R.id.cell).setVisibility(View.INVISIBLE);
                    search_active = true;

                    text.requestFocus();
                    text.setSelection(0);
                    imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);

                }

            }

        });

        text.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release point's raw screen X with the field's right edge minus the
                // icon width. The field must have a right compound drawable, or the array read
                // yields null.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // index 2 is the right compound drawable (the clear icon)
                    if (event.getRawX() >= (text.getRight() - text.getCompoundDrawables()[2].getBounds().width())) {

                        text.setText("");

                        TableLayout table2 = (TableLayout) findViewById(R.id.tableLayout_jaratok);
                        int lc = table2.getChildCount();
                        for (int i = 0; i < lc; i++) {
                            TableRow row = (TableRow) table2.getChildAt(i);
                            row.setVisibility(View.VISIBLE);
                        }

                        // Returning true consumes the tap, so the field does not also handle it as
                        // a cursor move.
                        return true;
                    }
                }

                return false;
            }
        });

    }

    /**
     * Running count of extra cell lines, that is the hour rows that spill past five cells. Each
     * grid build resets it.
     */
    static int number_of_multirow = 0;

    /**
     * Doubles single quotes for use inside an SQL string literal: O'Neil becomes O''Neil. A null
     * value stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns true when favorite_jrat has a row with this line name and direction. An IOException
     * is printed and yields false.
     */
    boolean isInFav() {

        String sql = "SELECT * FROM favorite_jrat WHERE vonal_nev = '" + escapeSql(vonal_nev) + "' AND orient ='" + escapeSql(orient) + "'";

        try {
            BusDatabase db = new BusDatabase(getApplicationContext());
            ArrayList<ArrayList<String>> found = db.db.query(sql);
            if (found.size() > 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Inserts the line name, trimmed description, direction and city id, but only when no row for
     * this name and direction exists, so repeated taps add no duplicate. The toast appears only
     * when a row is inserted.
     */
    void addToFavorites() {

        try {
            BusDatabase db = new BusDatabase(getApplicationContext());
            String sql = "SELECT * FROM favorite_jrat WHERE vonal_nev = '" + escapeSql(vonal_nev) + "' AND orient ='" + escapeSql(orient) + "'";
            ArrayList<ArrayList<String>> found = db.db.query(sql);

            if (found.size() <= 0) {
                ContentValues values = new ContentValues();
                values.put("vonal_nev", vonal_nev);
                values.put("viszony", vszony);
                values.put("orient", orient);
                values.put("id_varos", id_varos);

                db.db.insert(values, "favorite_jrat");

                Toast.makeText(this, "Kedvencekhez adva", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads one day's departures for the current line and direction. The work runs off the UI
     * thread, and onPostExecute then rebuilds the screen from the result.
     */
    public class jaratfromDb extends AsyncTask<String, Void, ArrayList<ArrayList<String>>> {
        String id;

        public jaratfromDb() {
        }

        @Override
        protected void onPreExecute() {
            // Clearing the highlight state here keeps cells from an earlier grid out of
            // setActiveBus.
            if(mContent)
            ((TextView) JaratActivity.this.findViewById(R.id.nincsjarat)).setText("keresés..");

            painted_min = false;
            paint_num = 0;
            tmp_paint_min = new ArrayList<ArrayList<Object>>();

        }

        /**
         * Makes sure an update has run and the tmp_jaratok table exists, then reads circularity,
         * departures and description for params[1], sNow and orient. Any IOException gives a null
         * result.
         */
        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... params) {
            ArrayList<ArrayList<String>> buses;

            DataSource dataSource = new DataSource();
            id = params[0];
            try {
                BusDatabase db = new BusDatabase(JaratActivity.this.getApplicationContext(), dataSource);

                // Starts an update only when none is ready or running, so two task runs do not
                // start two updates.
                if(DatabaseUpdater.isReady() != true && DatabaseUpdater.isRunning() == false) {

                    DatabaseUpdater dbUpdt = new DatabaseUpdater(JaratActivity.this.context);
                    dbUpdt.start();
                }
                // wait until the running database update has finished
                while( DatabaseUpdater.isReady() != true && DatabaseUpdater.isRunning()) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                }
                // A missing checker or a missing tmp_jaratok table starts another update. The loop
                // below then waits for it in the same way.
                TableChecker tableChecker = DatabaseUpdater.getTableChecker();

                if(tableChecker != null) {
                       if(tableChecker.tableExists("tmp_jaratok") != true)
                       {

                           DatabaseUpdater dbUpdt = new DatabaseUpdater(JaratActivity.this.context);
                           dbUpdt.start();
                       }

                }else
                {

                    DatabaseUpdater dbUpdt = new DatabaseUpdater(JaratActivity.this.context);
                    dbUpdt.start();
                }
                while(DatabaseUpdater.isReady() != true && DatabaseUpdater.isRunning()) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                }

                isCircle = db.isCircular(params[1]);
                buses = BusDatabase.getDepartures(params[1], sNow,orient);

                String vonal = params[1];
                ArrayList<ArrayList<String>> description = BusDatabase.getDescription(vonal,orient);
                // The first cell of the first description row replaces vszony. An empty or null
                // description gives "", and onPostExecute then falls back to column 8 of the first
                // departure.
                vszony = description != null && !description.isEmpty() && description.get(0) != null ? description.get(0).get(0) : "";

            } catch (IOException e) {
                e.printStackTrace();
                buses = null;
            }
            return buses;
        }

        @Override
        protected void onPostExecute(final ArrayList<ArrayList<String>> result) {
            // Replaces the loading layout with main2, so every lookup below finds fresh views.
            // Because each run reinflates the layout, each run also re-registers the listeners.
            setContentView(R.layout.main2);
            mContent = true;

            TextView merreT = (TextView) findViewById(R.id.merre);
            TextView noBus = (TextView) findViewById(R.id.nincsjarat);

            merreT.setTypeface(AppFonts.regular);

            date_text = (TextView)findViewById(R.id.date);
            date_text.setTypeface(AppFonts.regular);
            ((TextView) findViewById(R.id.header_title)).setTypeface(AppFonts.light);
            ((TextView) findViewById(R.id.linen)).setText(vnal);
            date_text.setText(date);

            // "V" shows szchoose2 and any other code shows szchoose. A circular line overrides
            // this below with szchoose3.
            if (orient.equals("V")) {
                ((ImageView) findViewById(R.id.riny)).setBackgroundResource(R.drawable.szchoose2);
            } else {
                ((ImageView) findViewById(R.id.riny)).setBackgroundResource(R.drawable.szchoose);
            }
            ImageView getBackBttnImg = (ImageView) findViewById(R.id.back);
            getBackBttnImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();

                }
            });
            final ImageView star = (ImageView) findViewById(R.id.fovon);
            // A line that is already a favourite gets the gold star and a hidden label but no
            // click listener. Otherwise the first tap marks it and saves it.
            if (isInFav()) {
                star.setImageResource(R.drawable.ic_fov_arany);
                TextView kv = (TextView) findViewById(R.id.kv);
                kv.setVisibility(View.INVISIBLE);

            } else {
                star.setImageResource(R.drawable.ic_fov_arany_star_hh);
                TextView kv = (TextView) findViewById(R.id.kv);
                kv.setVisibility(View.VISIBLE);
                star.setVisibility(View.VISIBLE);
                star.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        star.setImageResource(R.drawable.ic_fov_arany);
                        TextView kv = (TextView) findViewById(R.id.kv);
                        kv.setVisibility(View.INVISIBLE);
                        addToFavorites();
                    }
                });

            }

            // Both the calendar icon and the date text open the same picker. The touch listener
            // returns false, so the date view still receives the event.
            findViewById(R.id.dcalendar).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogFragment newFragment = new DatePickerFragment(context);
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });

            ((TextView)findViewById(R.id.date)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {

                        DialogFragment newFragment = new DatePickerFragment(context);
                        newFragment.show(getSupportFragmentManager(), "datePicker");
                    }
                    return false;
                }
            });

            if (isCircle) {
                ((ImageView) findViewById(R.id.riny)).setBackgroundResource(R.drawable.szchoose3);
            } else {
                ((ImageView) findViewById(R.id.riny)).setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {

                        // The touch point is local to the image. For a width of 200, x 0 to 100
                        // switches "O" to "V" and x 101 to 200 switches "V" to "O". x equal to 100
                        // matches the first branch, and a tap on the side already chosen does
                        // nothing.
                        int x = (int) e.getX();
                        int width = v.getWidth();

                        // left half selects the return direction, right half the outbound one
                        if (e.getAction() == MotionEvent.ACTION_UP) {
                            if (x >= 0 && x <= width / 2) {
                                if (orient.equals("O")) {
                                    ((ImageView) v).setBackgroundResource(R.drawable.szchoose2);
                                    orient = "V";

                                    // orient is static, so the new task and later queries see the
                                    // new direction.
                                    new jaratfromDb().execute(new String[]{vnal, vonal_nev});
                                }
                            } else if (x >= width / 2 && x <= width) {
                                if (orient.equals("V")) {
                                    ((ImageView) v).setBackgroundResource(R.drawable.szchoose);
                                    orient = "O";

                                    new jaratfromDb().execute(new String[]{vnal, vonal_nev});
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            // An empty or failed (null) result shows "nincs járat". The grid is not built for it.
            if (result == null || result.size() <= 0) {
                noBus.setText("nincs járat");
            }
            noBus.setTypeface(AppFonts.lightItalic);

// Reads the legend off the UI thread. For a non-empty result, it adds the "JEL" and "ÚTVONAL"
// headers and one text per row from columns 0 and 1, then shows the legend panel.
new Thread(new Runnable() {
public void run() 
        {

            ArrayList<ArrayList<String>> ds = null;
          try {
            new BusDatabase(JaratActivity.this.getApplicationContext());
             ds = BusDatabase.getLegend(vonal_nev, sNow,orient);

          } catch (IOException e) {
            e.printStackTrace();
          }
          if(ds != null && ds.size() > 0) {
              final ArrayList<ArrayList<String>> tmp = ds;
              JaratActivity.this.runOnUiThread(new Runnable() {
                  public void run() {

                      View allomas_layout2 = JaratActivity.this.findViewById(R.id.allomas_layout2);

                      LinearLayout all_box = (LinearLayout) JaratActivity.this.findViewById(R.id.all_box);
                      LinearLayout pl_box = (LinearLayout) JaratActivity.this.findViewById(R.id.pl_box);

                      TextView jeltext = new TextView(JaratActivity.this.context);
                      jeltext.setText("JEL");
                      jeltext.setTextColor(Color.parseColor("#ffffff"));
                      jeltext.setTypeface(AppFonts.light);
                      LinearLayout al_box = ((LinearLayout) JaratActivity.this.findViewById(R.id.allbox));
                      al_box.addView(jeltext);
                      TextView al_text = new TextView(JaratActivity.this.context);
                      al_text.setText("ÚTVONAL");
                      al_text.setTextColor(Color.parseColor("#ffffff"));
                      al_text.setTypeface(AppFonts.light);
                      LinearLayout pl_b = ((LinearLayout) JaratActivity.this.findViewById(R.id.plbox));
                      pl_b.addView(al_text);

                      RelativeLayout allp = (RelativeLayout) JaratActivity.this.findViewById(R.id.all_p);
                      allp.setVisibility(View.VISIBLE);

                      if (tmp != null) {
                          for (ArrayList<String> ar : tmp) {
                              TextView jelT = new TextView(JaratActivity.this.context);
                              jelT.setText(ar.get(0));
                              jelT.setTextColor(Color.parseColor("#ffffff"));
                              jelT.setTypeface(AppFonts.light);
                              all_box.addView(jelT);

                              TextView alT = new TextView(JaratActivity.this.context);
                              alT.setText(ar.get(1));
                              alT.setTextColor(Color.parseColor("#ffffff"));
                              alT.setTypeface(AppFonts.light);
                              pl_box.addView(alT);

                          }
                      }

                  }
              });
          }
    } }).start();

            // The grid is only built once the layout pass has run, because the container width is
            // zero before that. The listener removes itself, so it builds the grid once per task
            // run.
            if (result != null && result.size() > 0 && result.get(0).size() > 0) {

                RelativeLayout container2 = (RelativeLayout) findViewById(R.id.container2);
                container2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                RelativeLayout container2 = (RelativeLayout) findViewById(R.id.container2);
                container2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                table_container_width = ((RelativeLayout) findViewById(R.id.container2)).getWidth();

                TextView vName = (TextView) findViewById(R.id.merre);
                int l_num = 0;
                int c_num = 1;

                ArrayList<String> hr = new ArrayList<String>();
                ArrayList<String> mid = new ArrayList<String>();
                ArrayList<String> id_jarat = new ArrayList<String>();

                ArrayList<String> pr = new ArrayList<String>();
                ArrayList<ArrayList<String>> pr_sr = new ArrayList<ArrayList<String>>();
                ArrayList<String> pl = new ArrayList<String>();
                // This local list hides the static field of the same name inside this callback.
                // The static field is assigned below.
                ArrayList<String> id_nyomvonal = new ArrayList<String>();
                tmp_paint_min = new ArrayList<ArrayList<Object>>();
                number_of_row = 0;
                number_of_multirow = 0;

                // Falls back to column 8 of the first departure, trimmed, when the database gave
                // no description.
                if(vszony.length() <= 0) {
                    vszony = result.get(0).get(8).replaceAll("\\s+$", "");
                }
                vName.setText(vszony);
                vName.setTextSize(14);

                String _lines = "";
                String _min = "";
                // group the departures by hour
 for (ArrayList<String> arr : result) {
                  // For each distinct hour in column 2, taken in order of first appearance,
                  // gathers all departures of that hour. Minutes from column 3 go into one pr_sr
                  // entry. Columns 4, 0, 9 and 6 go into parallel lists in the same hour-by-hour
                  // order, so in_bus below indexes them in cell order. For example, hours 5, 5, 6
                  // give hr [5, 6] and pr_sr [[m1, m2], [m3]].
                  if(searchInArrayList(hr, arr.get(2)) == false) {
                    hr.add(arr.get(2));
                    _lines+=arr.get(2)+"";
                      for (ArrayList<String> gst : result) {
                          if (gst.get(2).equals(arr.get(2))) {

                              pr.add(gst.get(3));
                              mid.add(gst.get(4));
                              id_jarat.add(gst.get(0));
                              pl.add(gst.get(9));

                              id_nyomvonal.add(gst.get(6));

        _min+=gst.get(3)+",";

                          }

                      }
          pr_sr.add(pr);
          pr = new ArrayList<String>();
      }}

                // Five cells share the container width after 54 dp are taken off. For example, a
                // width of 1080 at density 3 leaves 1080 - 162 = 918, giving cells of 183 px.
                bWidth = (table_container_width - getPxfromDp(54)) / 5;

                TableRow row;

                TextView b;
                TextView b2;
                TextView b0;
                LinearLayout layout2 = null;
                LinearLayout.LayoutParams lprams;
                LayoutInflater inflater = (LayoutInflater) JaratActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TableLayout table2 = (TableLayout) findViewById(R.id.tableLayout_jaratok);

                // in_bus runs across all hours and indexes the parallel lists. n indexes pr_sr and
                // matches the position of hour in hr.
                int in_bus = 0;
                int n = 0;
                for(String hour : hr){
                    l_num++;
                    lprams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    row = (TableRow) inflater.inflate(R.layout.rroow, null);

                    b0 = (TextView) row.findViewById(R.id.hmin);

                    // Hour cells alternate between two greys by row.
                    if (l_num % 2 == 0) {
                        b0.setBackgroundColor(Color.parseColor("#888888"));
                    } else {
                        b0.setBackgroundColor(Color.parseColor("#666666"));
                    }

                    // Hours below 10 get a leading zero, e.g. 7 becomes "07". Minutes are padded
                    // the same way below.
                    if (Integer.parseInt(CoordinateParser.cleanNumber(hour)) < 10) {
                        b0.setText("0"+hour);
                    } else {
                        b0.setText(hour);
                    }

                    LinearLayout row_layoutjar = ((LinearLayout) row.findViewById(R.id.cell_row));
                    layout2 = (LinearLayout) inflater.inflate(R.layout.cell_row_layout, null);
                    row_layoutjar.addView(layout2);
                    lprams.setMargins(1, 1, 0, 0);

                    RelativeLayout jaSeg = (RelativeLayout) inflater.inflate(R.layout.cell, null);
                    b0.setTypeface(AppFonts.bold);
                    int cell_count = 0;
                    c_num =1;

                    for (String min : pr_sr.get(n)) {

                        cell_count++;
                        jaSeg = (RelativeLayout) inflater.inflate(R.layout.cell, null);
                        b = (TextView)jaSeg.findViewById(R.id.val_min);
                        b2 = (TextView)jaSeg.findViewById(R.id.val_pl);
                        b.setTypeface(AppFonts.italic);

                        // Each minute must parse as an integer, for example "5" is shown as "05".
                        if (Integer.valueOf(min) < 10) {
                            b.setText("0" + min);
                        } else {
                            b.setText(min);
                        }
                        b2.setText(pl.get(in_bus));
                        // The first cell of each further cell line of an hour (cells 6, 11, 16...)
                        // adds one line. The total runs on across hours and feeds the scroll
                        // target below.
                        if (c_num == 1 && cell_count > 1) number_of_multirow++;

                       // departures of the current or the previous hour may be on their way
                       if(CurrentDate.hour -CoordinateParser.parseInt(hour)  < 2 && CurrentDate.hour -CoordinateParser.parseInt(hour)  >= 0
                            ){

                           tmp_paint_min.add(new ArrayList(Arrays.asList(jaSeg, id_jarat.get(in_bus))));

                           // Set only at the first candidate. For example, a first candidate in
                           // hour row 3 after one extra line gives 4.
                           if(number_of_row<=0)
                            number_of_row = number_of_multirow + l_num;

                        }

                       b.setTextColor(Color.parseColor("#1A1A1A"));

                       layout2.addView(jaSeg);

                       // Cells are square, with both sides set to bWidth.
                       jaSeg.getLayoutParams().height = bWidth*1;
                       jaSeg.getLayoutParams().width = bWidth*1;

                                             // These copies are captured by the click listener.
                                             // vszony and orient are read from the fields at click
                                             // time instead.
                                             final String hrs = ""+hour;
                                             final String mins = ""+min;
                                            final String vnm = vonal_nev;
                                            final String id_jarat_curr = id_jarat.get(in_bus);
                                            final String mido = mid.get(in_bus);
                                            final String nyomv = id_nyomvonal.get(in_bus);

                             // Overwritten for every cell, so after a build the field holds the
                             // route id of the last cell.
                             JaratActivity.id_nyomvonal = nyomv;
                             jaSeg.setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                 Intent intent = new Intent(JaratActivity.this, Megallok.class);
                                 // The list order is: hour, minute, line, description, column 4
                                 // value, trip id, route id, city id, date and direction.
                                 intent.putStringArrayListExtra("jarat", new ArrayList<String>(Arrays.asList(hrs, mins, vnm, vszony, mido, id_jarat_curr, nyomv, id_varos, sNow, orient)));
                                 intent.putExtra("isCircle", isCircle);
                                 intent.putExtra("min", mins);
                                 intent.putExtra("hr", hrs);
                                   intent.putExtra("id_jarat", id_jarat_curr);
                                 intent.putExtra("id_nyomvonal", nyomv);
                                 intent.putExtra("vonal_nev", vnm);
                                 startActivity(intent);
                               }
                             });

                        in_bus++;
                         // c_num counts 1 to 5 within a cell line. After the fifth cell a new line
                         // layout is added and the count restarts.
                         if (c_num % 5 == 0) {

                             layout2 = (LinearLayout) inflater.inflate(R.layout.cell_row_layout, null);
                        row_layoutjar.addView(layout2);

                        c_num = 1;
                    } else {
                        c_num++;
                    }

                }

                //ha a sor elejétől nem 5 cella jön be
                if (c_num > 1) {

                    for (int r = 0; r < 6 - c_num; r++) {

                        RelativeLayout ro = (RelativeLayout) inflater.inflate(R.layout.cell_empty, null);

                        layout2.addView(ro);

                        ro.getLayoutParams().height = bWidth*1;
                        ro.getLayoutParams().width = bWidth*1;

                    }

                }

                table2.addView(row);
                n++;
            }

                        // Highlighting starts only after the grid and tmp_paint_min are complete.
                        // When dynamic data is off, a toast is shown instead.
                        if(AppConfig.dynamicInfo)
                            setActiveBus();
                        else
                            Toast.makeText(JaratActivity.this, "dinamikus adatok letiltva", Toast.LENGTH_SHORT).show();

                    }

                });
            } else {
                // With no departures, only the description is shown in the header.
                merreT.setText(vszony);
                merreT.setTextSize(14);
            }

        }
    }

    /**
     * Linear search using equals. Every list element must be non-null.
     */
    public boolean searchInArrayList(ArrayList<String> arry_list,String str)
    {
        boolean result = false;
        for (String s : arry_list)
        {
            if(s.equals(str))
            {
                result=true;
                break;
            }
        }

        return result;
    }
    /**
     * Converts density-independent pixels to pixels, rounding by adding 0.5: 54 dp at density
     * 2.625 gives 141.75 + 0.5, which becomes 142.
     */
    final int getPxfromDp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * When a grid has candidates, clears them before querying again, so a trip that is no longer
     * on its way loses its highlight.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(tmp_paint_min != null && !tmp_paint_min.isEmpty())
        {
            clearActiveBus();
            setActiveBus();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

     switch (item.getItemId()) {
            case R.id.action_settings:
                // The settings item opens Config with FLAG_ACTIVITY_NEW_TASK.
                Intent settings_intent = new Intent(this, Config.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settings_intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }

    /**
     * Sets up the tracker the same way onCreate does, then sends a screen view, a raw parameter
     * map and a test event.
     */
    void trackStart()
    {
        GoogleAnalytics.getInstance(this).newTracker(
                "UA-XXXXXXXX-X");

        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        AppTrack application = new AppTrack();
        tracker = application.getTracker(TrackerIds.APP_TRACKER);
        tracker.setScreenName("járatok képernyő");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mnactv", "554687");
        tracker.send(paramMap);
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        tracker.send(event.setCategory("test_category")
                .setAction("test_action")
                .setLabel("test_Label")
                .build());

    }

    /**
     * Date picker that writes the chosen date into the activity's static date fields and reloads
     * the timetable.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        Context context;
        /** For the framework, which recreates the fragment after a rotation or process restart. */
        public DatePickerFragment()
        {
        }
        DatePickerFragment(Context context)
        {
            this.context = context;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog always opens on the device's current date, not on the date that was last
            // selected.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);

            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            return dpd;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker's month is 0-based. sMonth stores it 1-based, and the padded form becomes
            // sNow before the timetable reloads. The fragment's activity is a JaratActivity, the
            // one it is shown in now.
            date = year+". "+CurrentDate.monthNames[month]+" "+day+"., "+DayOfWeekCalculator.getDayName(day,month,year);
            sYear = year;
            sMonth = month + 1;
            sDay = day;

            // Zero-pads the month and day: month index 0 and day 5 give "01" and "05".
            String mn = month+1<10?"0"+(month+1):""+(month+1);
            String dn = day<10?"0"+day:""+day;

            // The reload after this line reads the new sNow, because the static field is set
            // first.
            sNow = year+"-"+mn+"-"+dn;

                ((JaratActivity) getActivity()).ok(""+sNow);

                ((JaratActivity) getActivity()).new jaratfromDb().execute(new String[]{vnal, vonal_nev});
        }
    }

}
