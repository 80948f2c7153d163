/*
 * Base activity that holds a GoogleMap and the helpers that set it up: camera moves, a Play
 * services check, a custom info window, UI settings, click handlers for the zoom, back and menu
 * views, route drawing and marker animation. Each helper that uses map expects that field to be
 * assigned before it runs, and drawLine also reads the context field. Clicks are handled by
 * separate listener classes, each given this activity.
 */
package com.jalterix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import data.CoordinateParser;

import java.util.ArrayList;
import java.util.HashMap;

public class TheMap extends FragmentActivity
{

	HashMap<String, stopid> megallo_markers_hs = new HashMap<String, stopid>();
	/** A stop marker and the stop id it stands for. */
	class stopid {
		Marker marker;
		String id;
		stopid(Marker marker, String id) { this.marker = marker; this.id = id; }
	}
	Context context;

	Marker on_click_location;
	protected GoogleMap map;

	public void setCameraPosition(LatLng pos, int zoom)
	{

		// Bearing 90 points the camera east, so east is at the top of the screen, and tilt 30
		// angles the view by 30 degrees; the move is animated rather than applied at once.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(pos)
				.zoom(zoom)
				.bearing(90)
				.tilt(30)
				.build();
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	}

	public void checkGooglePlayServicesAvailability() {

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Only these three codes lead to a dialog; success and any other code return without
		// showing anything. 69 is the request code handed to the error dialog for its resolution.
		if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| resultCode == ConnectionResult.SERVICE_DISABLED) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 69);
			if (errorDialog != null) {
				errorDialog.setCancelable(false);
				errorDialog.show();

			}
			else {
				// Reached only when the library offers no dialog for the code; because the alert
				// cannot be cancelled, its Ok button with PlayServicesOkListener is the only way
				// to close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Play Service elavult");
				builder
						.setMessage("Kérjük frissítse a Google Map-ot!");
				builder.setCancelable(false);
				builder
						.setPositiveButton("Ok",
								new PlayServicesOkListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	public void setMapView() {

	}

	public void setMapZoomControl() {

	}

	public void __setInfoWindowAdapter()
	{
		map.setInfoWindowAdapter(new InfoWindowAdapter()
		{

			@Override
			public View getInfoWindow(Marker marker)
			{
				View v = null;
				v = getLayoutInflater().inflate(R.layout.gmap_infowindow_layout, null);

				TextView title = (TextView) v.findViewById(R.id.title);
				TextView sub_text = (TextView) v.findViewById(R.id.info_text);
				sub_text.setText(marker.getSnippet());
				// A title that is null or under two characters makes this return null, so the map
				// library falls back to getInfoContents, which also returns null, and the default
				// info window is drawn; a one-letter title such as "A" gets the default window.
				if (marker.getTitle() != null && marker.getTitle().length() >= 2) {
					title.setText(marker.getTitle());
				}
				else {
					v = null;
				}

				return v;
			}

			@Override
			public View getInfoContents(Marker marker)
			{
				return null;
			}
		});

	}

	public void setZoomControl()
	{

		ImageView zoom_in = (ImageView) this.findViewById(R.id.zoom_in);
		ImageView zoom_out = (ImageView) this.findViewById(R.id.zoom_out);

		// If the layout lacks either zoom view, neither button gets a listener.
		if (zoom_in == null || zoom_out == null) {
			return;
		}
		zoom_in.setOnClickListener(new ZoomInListener(this));
		zoom_out.setOnClickListener(new ZoomOutListener(this));

	}

	public void setMapUi(Context context)
	{

		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		// The built-in my-location button is hidden, yet the my-location layer itself stays on.
		map.setMyLocationEnabled(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		findViewById(R.id.back_button).setOnClickListener(new MapMenuListener(this));

		ImageView ny_nez = (ImageView) findViewById(R.id.ny_nez);
		// ny_nez is optional in the layout, while back_button is not: if back_button is missing,
		// the call above throws before this point.
		if (ny_nez != null) {
			ny_nez.setOnClickListener(new MapContextListener(this, context));
		}

	}

	public void setTopBackButtonHandler(View view)
	{

		// A null view is ignored, so callers may pass the result of a lookup that found nothing.
		if (view == null) {
			return;
		}
		view.setOnClickListener(new BackButtonListener(this));

	}

	public void setTopMenuButtonHandler(View view)
	{
		if (view == null) {
			return;
		}
		view.setOnClickListener(new MenuButtonListener(this));

	}

	public void drawLine(ArrayList<ArrayList<String>> data)
	{
		PolylineOptions polyOptions = new PolylineOptions();
		PolylineOptions polyOptions2 = new PolylineOptions();
		// Both polylines get the same points: the 12-px line at z 50 lies under the 7-px line at z
		// 100, so route_routd shows as a 2.5-px border on each side of the route_route line.
		polyOptions.zIndex(50);
		polyOptions2.zIndex(100);
		polyOptions2.width(7f);
		polyOptions.width(12f);

		polyOptions.color(context.getResources().getColor(R.color.route_routd));
		polyOptions2.color(context.getResources().getColor(R.color.route_route));
		for (ArrayList<String> point : data) {

			// Each row holds longitude at index 0 and latitude at index 1, both parsed by
			// CoordinateParser, so a row ["17.6", "47.7"] becomes LatLng(47.7, 17.6); every row
			// needs at least two entries.
			polyOptions.add(new LatLng(CoordinateParser.parse(point.get(1)), CoordinateParser.parse(point.get(0))));
			polyOptions2.add(new LatLng(CoordinateParser.parse(point.get(1)), CoordinateParser.parse(point.get(0))));
			new StringBuilder("dbg-->").append(point.get(0)).append("  -   ").append(point.get(1));
		}
		map.addPolyline(polyOptions);
		map.addPolyline(polyOptions2);
	}

	public void animateMarker(final Marker marker, final LatLng toPosition,
			final boolean hideMarker)
	{
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		// The start position is turned into a screen point and back through the current
		// projection, so the animation starts from where the marker is drawn, at pixel precision.
		Projection proj = map.getProjection();
		Point startPoint = proj.toScreenLocation(marker.getPosition());
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final LinearInterpolator interpolator = new LinearInterpolator();

		// A null target, or a start the projection cannot map back, ends the call and no animation
		// is posted.
		if (toPosition == null || startLatLng == null) {
			return;
		}

		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread; the task receives the handler, the start time and the
		// interpolator.
		handler.post(new MarkerAnimationTask(this , start, interpolator, toPosition, startLatLng, marker, handler, hideMarker));

	}

}
