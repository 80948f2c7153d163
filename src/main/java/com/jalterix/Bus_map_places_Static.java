/*
 * Shows on a Google map the rows of the kocsiallasok table that belong to one id_foldhely taken
 * from the launching intent, and lists their departures in two drawers. onCreate sets up the map
 * and starts getDataDB_stop_list, whose background query returns those rows. Its onPostExecute
 * adds one marker per row, fills four index-aligned lists (megallo, id_kocsiallas, kocsiallas,
 * megallo_markers), centres the camera and then calls setOnlineDataForDrawerList. That thread
 * repeatedly loads departures per row through BusDatabase.loadStops, keeps only rows with results
 * in the ad* lists, and hands them on the UI thread to setDrawerListLeft and setDrawerListRight.
 * The static online_thread_live flag, set in onCreate and cleared in onDestroy, ends that loop.
 */
package com.jalterix;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.StopDistanceAdapter;
import app.ui.LeftDrawerAdapter;
import app.ui.RightDrawerAdapter;

import data.BusDatabase;
import data.CoordinateParser;
import data.DataSource;
import data.ListSorter;

import fonts.AppFonts;

import handler.AppTrack;
import handler.TrackerIds;

import messages.DrawerGroup;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/*
* kivalasztott foldhelyhez tartozo MEGALLOK a térképen
* */
public class Bus_map_places_Static extends TheMap {

    /**
     * Default camera centre, used in onCreate for the first zoom-6 view before any rows load;
     * being static, the values are shared by all instances.
     */
    static double lat = 46.07757237528802;
    static double lng = 18.220137143555746;
    /**
     * Camera centre of the loaded rows; onPostExecute overwrites these with the mean position, or
     * with the single row's position when there is one row.
     */
    double start_lat = 46.07757237528802;
    double start_lng = 18.220137143555746;

    /**
     * Static, so one flag governs the refresh loops of every instance: onCreate sets it and
     * onDestroy clears it.
     */
    static boolean online_thread_live = true;

    /**
     * Direction codes passed to animateFlap when a drawer flap animation ends.
     */
    static final int ORIENT_LEFT_TO_RIGHT = 0;
    static final int ORIENT_RIGHT_TO_LEFT = 1;

    /**
     * Maps each marker's id to a stopid built from the marker and column 0 of its row; filled in
     * onPostExecute.
     */
    HashMap<String, stopid> stopid_by_marker = new HashMap<>();

    /**
     * These four lists are index-aligned: position i of each belongs to row i of the kocsiallasok
     * query, and all four are appended together in onPostExecute. The refresh thread relies on
     * that alignment when it copies entries by index.
     */
    ArrayList<String> megallo = new ArrayList<>();
    ArrayList<String> id_kocsiallas = new ArrayList<>();
    ArrayList<String> ad_id_kocsiallas = new ArrayList<>();
    ArrayList<String> kocsiallas = new ArrayList<>();
    ArrayList<Marker> megallo_markers= new ArrayList<>();

    /**
     * Filtered copies rebuilt on every refresh pass, together with ad_id_kocsiallas. They hold
     * only rows whose loadStops result is non-empty and stay index-aligned with each other and
     * with adapt, whose element i is the departure list for entry i.
     */
    ArrayList<String> admegallo;
    ArrayList<String> adkocsiallas;
    ArrayList<ArrayList<ArrayList<String>>> adapt;
    ArrayList<Marker> admegallo_markers;

    Tracker tracker;
    Context context;
    String fldhely; // foldhely
    /**
     * Measured heights of the two flap images, read once after the first layout and used as the X
     * distance of the flap slide animations.
     */
    int slide_right_width;
    int slide_left_width;

    DrawerLayout mDrawerLayout;

    /**
     * Each adapter is created on the first build of its drawer and afterwards only given new
     * groups, so a null value means that drawer's list view has not been set up yet.
     */
    RightDrawerAdapter dmAdapter = null;
    StopDistanceAdapter dAdapter = null;
    LeftDrawerAdapter expand_adapter = null;

    //  ONLINE ADAT LEKERES
    void setOnlineDataForDrawerList() {
        new Thread(new Runnable() {
            public void run() {
                // The loop re-reads the timetables every 7 seconds until online_thread_live turns
                // false or this activity is destroyed (a later instance sets the static flag
                // again). The check runs once per pass, so the thread finishes its sleep first.
                while (online_thread_live && !isDestroyed()) {
                    try {
                        // A new BusDatabase is opened each pass. If this constructor throws, the
                        // previous pass's lists are posted again below; if loadStops throws, the
                        // partly filled new lists are posted.
                        BusDatabase db = new BusDatabase(getApplicationContext());
                        adapt = new ArrayList<>();
                        admegallo = new ArrayList<>();
                        ad_id_kocsiallas = new ArrayList<>();
                        adkocsiallas = new ArrayList<>();
                        admegallo_markers = new ArrayList<>();

                        // i walks id_kocsiallas in step with megallo, megallo_markers and
                        // kocsiallas, so a row is kept or dropped as a whole. Example: ids A, B
                        // and C with departures only for A and C give ad lists of length 2 holding
                        // entries 0 and 2.
                        int i = 0;
                        if (id_kocsiallas != null) {
                            for (String id : id_kocsiallas) {
                                ArrayList<ArrayList<String>> returnt_list = db.loadStops(id);
                                if (returnt_list != null && returnt_list.size() > 0) {
                                    admegallo.add(megallo.get(i));
                                    admegallo_markers.add(megallo_markers.get(i));
                                    adapt.add(returnt_list);
                                    adkocsiallas.add(kocsiallas.get(i));
                                    ad_id_kocsiallas.add(id);
                                }
                                i++;
                            }
                        }
                    } catch (IOException e) {e.printStackTrace();}

                    // Drawer adapters and views are touched only on the UI thread, so the rebuild
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (admegallo != null) {
                                setDrawerListLeft(admegallo, adkocsiallas, admegallo_markers, adapt);
                                setDrawerListRight(admegallo, adkocsiallas, admegallo_markers, adapt);
                            }
                        }
                    });
                    // An interruption only shortens this sleep; the loop goes on for as long as
                    // the flag and the activity state allow.
                    try {Thread.sleep(7000);} catch (InterruptedException e) {e.printStackTrace();}
                }
            }
        }).start();
    }

    /**
     * Loads the kocsiallasok rows for one id_foldhely off the UI thread, then turns them into
     * markers and list entries on it. It takes the activity explicitly and writes to that
     * activity's fields.
     */
    public class getDataDB_stop_list extends AsyncTask<String, Void, ArrayList<ArrayList<String>>>
    {
        final Bus_map_places_Static activity;
        public getDataDB_stop_list(Bus_map_places_Static act) {
            activity = act;
        }

        @Override
        protected void onPreExecute()
        {
            // Replaces the aligned lists before loading, so a new load never appends to the
            // entries of an earlier one.
            activity.megallo = new ArrayList<>();
            activity.id_kocsiallas = new ArrayList<>();
            activity.kocsiallas = new ArrayList<>();
            activity.megallo_markers = new ArrayList<>();
            activity.admegallo_markers = new ArrayList<>();
            activity.adkocsiallas = new ArrayList<>();
        }

        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... params)
        {
            DataSource db_helper = new DataSource();
            ArrayList<ArrayList<String>> returnt_list = null;
            try {
                BusDatabase db = new BusDatabase(activity.getApplicationContext(), db_helper);
                returnt_list = new ArrayList<>();
                // sqlEscapeString wraps the id in quotes and escapes any quotes inside it, so the
                // value is compared as a string literal.
                String query = "SELECT *  FROM kocsiallasok WHERE id_foldhely = " + DatabaseUtils.sqlEscapeString(params[0]);
                returnt_list = db.db.query(query);
            } catch (IOException e) {
                e.printStackTrace();
                // A null result tells onPostExecute that the load failed, and it then shows a
                // toast instead of building markers.
                returnt_list = null;
            }
            return returnt_list;
        }

        @Override
        protected void onPostExecute(final ArrayList<ArrayList<String>> result)
        {
            ArrayList<ArrayList<String>> returnt_list = new ArrayList<>();
            if (result != null)
            {
                double s_lat=0, s_lng=0;
                for (ArrayList<String> ds : result)
                {
                    // Column 2 holds the longitude and column 3 the latitude, in that order; both
                    // pass through CoordinateParser.
                    double lng = CoordinateParser.parse(ds.get(2));
                    double lat = CoordinateParser.parse(ds.get(3));
                    // Running sums for the camera centre that is computed after the loop.
                    s_lat += lat;
                    s_lng += lng;
                    // Every entry of megallo is the same place name, added once per row so this
                    // list stays aligned with the others.
                    activity.megallo.add(activity.fldhely);
                    activity.id_kocsiallas.add(ds.get(0));
                    activity.kocsiallas.add(ds.get(5));
                    // The title is the place name and the snippet is column 5 followed by the
                    // resource label. The empty-string prefix gives a non-null title even when
                    // fldhely is null, so these markers take the first branch of the info window
                    // adapter.
                    Marker marker = activity.map.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title("" + activity.fldhely)
                            .snippet(ds.get(5)+". "+ activity.context.getString(R.string.kocsiallas))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus6))
                    );

                    activity.megallo_markers.add(marker);
                    activity.stopid_by_marker.put(marker.getId(), new stopid(marker, ds.get(0)));
                }

                // The camera goes to the mean of all stand positions. For two stands at latitudes
                // 46.07 and 46.09 it centres on 46.08. With one row, the sum already is that row's
                // position; with none, the camera stays at the default centre.
                if (result.size() > 1)
                {
                    activity.start_lat = s_lat / result.size();
                    activity.start_lng = s_lng / result.size();
                    activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(activity.start_lat, activity.start_lng), 14));
                }
                else if (!result.isEmpty())
                {
                    activity.start_lat = s_lat;
                    activity.start_lng = s_lng;
                    activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(activity.start_lat, activity.start_lng), 14));
                }
                //  megallo felirat KATTINTÁS
                activity.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        View v;
                        if (marker.getTitle() != null) {
                            v = activity.getLayoutInflater().inflate(R.layout.custom_infowindow_static, null);
                            TextView title = (TextView) v.findViewById(R.id.stop_title);
                            title.setText(marker.getTitle());

                            TextView type = (TextView) v.findViewById(R.id.megallo_tj);
                            type.setText(marker.getSnippet());
                        } else {
                            // Markers with no title get the other layout, whose text is the
                            // nemkozlekedik string resource.
                            v = activity.getLayoutInflater().inflate(R.layout.custom_infowindow_diff_t, null);
                            TextView title = (TextView) v.findViewById(R.id.stop_title);
                            title.setText(activity.context.getString(R.string.nemkozlekedik));
                        }
                        return v;
                    }
                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });


                activity.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (marker.getTitle() != null) {

                        }
                    }
                });
                // The refresh loop starts only after a successful load, once the aligned lists are
                // full.
                activity.setOnlineDataForDrawerList();
            }
            else {Toast.makeText(activity.context, activity.context.getString(R.string.sikertelenlekeres), Toast.LENGTH_LONG).show();}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.megallok_sajat_helyek);

        context = this;
        // Re-arms the static flag that an earlier instance's onDestroy may have cleared.
        online_thread_live = true;

        checkGooglePlayServicesAvailability();
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps);
        map = mapFrag.getMap();

        // Without a map nothing else is set up: no extras are read, no load starts and the drawers
        // stay empty.
        if (map != null)
        {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(true);

            TextView name = (TextView) findViewById(R.id.making_my_places_text);
            name.setTypeface(AppFonts.light);

            // The intent must carry extras with id_foldhely and foldhely; a missing bundle fails
            // on the next line.
            Bundle bundle = getIntent().getExtras();
            String id_foldhely      =   bundle.getString("id_foldhely");
            fldhely       =   bundle.getString("foldhely");


            TextView foldhely_name  =   (TextView)findViewById(R.id.making_my_places_text);
            foldhely_name.setText(fldhely);

            // Tracker
            GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
            GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

            tracker = new AppTrack().getTracker(TrackerIds.APP_TRACKER);;
            tracker.setScreenName("Megállók képernyő -> térkép");
            tracker.send(new HitBuilders.AppViewBuilder().build());
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("földhely ")
                    .setAction("választott földhely")
                    .setLabel(fldhely)
                    .build());

            // The load is started before the zoom-6 animation below, but its onPostExecute is
            // posted to the main thread and cannot run until onCreate returns, so its zoom-14
            // animation always comes after this one.
            new getDataDB_stop_list(this).execute(id_foldhely);

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 6));

            // Map settings
            setMapUi(context);
            __setInfoWindowAdapter();
            setZoomControl();

            // gombok az ablakok számára
            mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
            mDrawerLayout.closeDrawers();
            final ImageView leftFlapReg = ((ImageView) findViewById(R.id.left_drawer_flap));
            final ImageView rightFlapReg = ((ImageView) findViewById(R.id.right_drawer_flap));

            // Flap sizes are known only after layout, so they are read in a one-shot layout
            // listener that removes itself; below API 16 the older name of the removal method is
            // used.
            ViewTreeObserver left_flap_vto = leftFlapReg.getViewTreeObserver();
            left_flap_vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = leftFlapReg.getViewTreeObserver();

                    if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    else {
                        obs.removeOnGlobalLayoutListener(this);
                    }

                    slide_left_width = leftFlapReg.getMeasuredHeight();
                    slide_right_width = rightFlapReg.getMeasuredHeight();
                }
            });

        }
    }

    /**
     * Builds the right drawer: every parsable departure of every kept row is flattened into a
     * 13-column row, sorted by ListSorter and put into up to five groups by the value in column 7.
     * Each departure row ds needs at least 9 columns; only a ParseException on its time skips a
     * row.
     */
    void setDrawerListRight(
            ArrayList<String> admegallo,
            ArrayList<String> adkocsiallas,
            ArrayList<Marker> admegallo_markers,
            ArrayList<ArrayList<ArrayList<String>>> adapt)
    {
        // The date pattern comes from a string resource and is parsed with Locale.US, so the
        // result does not depend on the device language.
        final String sdf_format_str = context.getString(R.string.sdf_format_str);
        ArrayList<ArrayList<String>> all_dt_item = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(sdf_format_str, Locale.US);
        StringBuilder labelText;

        int i = 0;
        for (String s_m_kocsiallas : adkocsiallas)
        {
            for (ArrayList<String> ds : adapt.get(i))
            {
                try {
                    String u_date_str = ds.get(2);
                    Date udate = sdf.parse(u_date_str);
                    int u_second = udate.getSeconds();
                    int u_minute = udate.getMinutes();
                    int u_hour = udate.getHours();
                    int u_day = udate.getDay();
                    // Milliseconds since the epoch for the parsed time, stored as text in column
                    // 0.
                    long unix_time = udate.getTime();

                    // Column 12 keeps the entry index i so the grouping loop can find this row's
                    // marker in admegallo_markers.
                    all_dt_item.add(new ArrayList<>(Arrays.asList(
                        /* 0 */ String.valueOf(unix_time),
                        /* 1 */ admegallo.get(i),
                        /* 2 */ s_m_kocsiallas,
                        /* 3 */ ds.get(0),
                        /* 4 */ ds.get(1),
                        /* 5 */ ds.get(2),
                        /* 6 */ "" + ds.get(6),
                        /* 7 */ "" + ds.get(7),
                        /* 8 */ u_hour+"",
                        /* 9 */ u_minute+"",
                        /* 10 */ adkocsiallas.get(i),
                        /* 11 */ ds.get(8),
                        /* 12 */ i+""
                    )));

                    labelText = new StringBuilder("DrawerStaticMapRightAdapter >> ");
                    labelText.append(ds.get(0) + " ");     //  jaratszam
                    labelText.append(ds.get(1) + " ");     //  cel
                    labelText.append(ds.get(2) + " ");     //  indulás ideje
                    labelText.append("hour : "+u_hour+" ");
                    labelText.append("min : "+u_minute+" ");
                    labelText.append("  ");
                    labelText.append("  id_kocsi "+ ad_id_kocsiallas.get(i)+ " ");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            i++;
        }

        // The grouping below appends rows in the order returned here, so each group keeps that
        // order.
        ArrayList<ArrayList<String>> all_dt_item_sorted = ListSorter.sort(all_dt_item);

        SparseArray<DrawerGroup> groups_right = new SparseArray<>();
        DrawerGroup group_010 = null, group_1020 = null, group_2030= null, group_3060 = null, group_60 = null;
        for (ArrayList<String> vd : all_dt_item_sorted)
        {
            // The bounds are inclusive: 10 goes to group 0, 15 to group 1, 30 to group 2, 45 to
            // group 3 and 61 to group 4. Each group is created only when its first row arrives.
            int inp_t = CoordinateParser.parseInt(vd.get(7));
            if (inp_t <= 10) // < 10 min
            {
                if (group_010 == null)
                    group_010 = new DrawerGroup(0);

                group_010.children.add(vd);
                group_010.markers.add(admegallo_markers.get(CoordinateParser.parseInt(vd.get(12))));

                labelText = new StringBuilder(" group_010.children.add(vd)::");
                labelText.append(vd.get(9));
            }
            else if (inp_t <= 20) // < 20 min
            {
                if (group_1020 == null)
                    group_1020 = new DrawerGroup(1);

                group_1020.children.add(vd);
                group_1020.markers.add(admegallo_markers.get(CoordinateParser.parseInt(vd.get(12))));
                labelText = new StringBuilder(" group_1020.children.add(vd)::");
                labelText.append(vd.get(9));
            }
            else if (inp_t <= 30) // < 30 min
            {
                if (group_2030 == null)
                    group_2030 = new DrawerGroup(2);

                group_2030.children.add(vd);
                group_2030.markers.add(admegallo_markers.get(CoordinateParser.parseInt(vd.get(12))));
                labelText = new StringBuilder(" group_2030.children.add(vd);::");
                labelText.append(vd.get(9));
            }
            else if (inp_t <= 60) // < 60 min
            {
                if (group_3060 == null)
                    group_3060 = new DrawerGroup(3);

                group_3060.children.add(vd);
                group_3060.markers.add(admegallo_markers.get(CoordinateParser.parseInt(vd.get(12))));
                labelText = new StringBuilder(" group_3060.children.add(vd);::");
                labelText.append(vd.get(9));
            }
            else
            {
                if (group_60 == null)
                    group_60 = new DrawerGroup(4);

                group_60.children.add(vd);
                group_60.markers.add(admegallo_markers.get(CoordinateParser.parseInt(vd.get(12))));
                labelText = new StringBuilder(" group_60.children.add(vd);::");
                labelText.append(vd.get(9));
            }
        }
        // Keys are given in bucket order, but only to non-empty groups, so they stay consecutive;
        // with only the 11–20 and over-60 groups present, those get keys 0 and 1.
        int j = 0;
        if (group_010 != null)
            groups_right.append(j++, group_010);

        if (group_1020 != null)
            groups_right.append(j++, group_1020);

        if (group_2030 != null)
            groups_right.append(j++, group_2030);

        if (group_3060 != null)
            groups_right.append(j++, group_3060);

        if (group_60 != null)
            groups_right.append(j, group_60);

        labelText = new StringBuilder(" bus_places_static  >>>  groups.size()::");
        labelText.append(groups_right.size());

        // Later refreshes only swap in the new groups; the header, the drawer opening and the flap
        // animation happen once, on the first call.
        if (dmAdapter != null)
            dmAdapter.setGroups(groups_right);
        else
        {
            ExpandableListView list = ((ExpandableListView)findViewById(R.id.right_drawer));
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The header is added before setAdapter, which older platform versions of ListView
            // require.
            list.addHeaderView(inflater.inflate(R.layout.right_drawer_header, null), null, false);

            list.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
            mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
            mDrawerLayout.openDrawer(list);
            dmAdapter = new RightDrawerAdapter(this, groups_right, map, mDrawerLayout, context);
            list.setAdapter(dmAdapter);
            final ImageView rightFlapReg = ((ImageView) findViewById(R.id.right_drawer_flap));
            // Slides the flap right by the measured flap height over 1000 ms and keeps it at the
            // end position; when the slide ends, animateFlap is called with ORIENT_RIGHT_TO_LEFT.
            TranslateAnimation anim = new TranslateAnimation(0, slide_right_width,  0, 0);
            anim.setDuration(1000);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
            anim.setAnimationListener(new Animation.AnimationListener() {@Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {animateFlap(rightFlapReg, ORIENT_RIGHT_TO_LEFT);} @Override public void onAnimationRepeat(Animation animation) {}
            });rightFlapReg.startAnimation(anim);
        }
    }

    /**
     * Builds the left drawer: one group per kept row, keyed by its index j and carrying that row's
     * place name, kocsiallas value and marker, with up to three departures as children.
     */
    void setDrawerListLeft(
                            ArrayList<String> admegallo,
                            ArrayList<String> adkocsiallas,
                            ArrayList<Marker> admegallo_markers,
                            ArrayList<ArrayList<ArrayList<String>>> adapt)
    {
        SparseArray<DrawerGroup> groups = new SparseArray<>();
        int j = 0;
        for (String s_m_kocsiallas : adkocsiallas)
        {
            DrawerGroup group = new DrawerGroup(admegallo.get(j), s_m_kocsiallas, admegallo_markers.get(j));
            int limes = 0;
            for (ArrayList<String> ds : adapt.get(j))
            {
                group.children.add(ds);
                // limes is tested before it is incremented: after the first and second child it
                // reads 0 and 1, and after the third it reads 2, which breaks the loop.
                if (limes++ > 1) break;   // legfeljebb 3 jalterix
            }
            groups.append(j, group);
            j++;
        }

        // As with the right drawer, the list setup and the opening animation happen only while
        // expand_adapter is still null.
        if (expand_adapter != null) {
            expand_adapter.setGroups(groups);
        } else {
            ExpandableListView left_drawer = ((ExpandableListView) findViewById(R.id.left_drawer));
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            left_drawer.addHeaderView(inflater.inflate(R.layout.left_drawer_header, null), null, false);

            left_drawer.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
            mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
            mDrawerLayout.openDrawer(left_drawer);
            expand_adapter = new LeftDrawerAdapter(this, groups, map, mDrawerLayout, context);
            left_drawer.setAdapter(expand_adapter);

            final ImageView leftFlapReg = ((ImageView) findViewById(R.id.left_drawer_flap));
            // The same slide as the right flap but by slide_left_width, ending in animateFlap with
            // ORIENT_LEFT_TO_RIGHT.
            TranslateAnimation anim = new TranslateAnimation(0, slide_left_width,  0, 0);
            anim.setDuration(1000);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
            anim.setAnimationListener(new Animation.AnimationListener() {@Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {animateFlap(leftFlapReg, ORIENT_LEFT_TO_RIGHT);} @Override public void onAnimationRepeat(Animation animation) {}
            });leftFlapReg.startAnimation(anim);
        }
    }

    void animateFlap(View v, int orient) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag ends the refresh loop of every instance of this class at its
        // next check, not only the loop started by this one.
        online_thread_live = false;
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return true;}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_settings) { return true;}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells Google Analytics that this activity has stopped.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
