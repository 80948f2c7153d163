// Stand-in for Google Maps' GoogleMap: renders nothing; keeps what the app hands it (markers, polylines, circles,
// camera, listeners) so it can be read back and the listeners fired.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	final List<Circle> circles = new ArrayList<Circle>();
	int nextMarkerId;
	Marker infoWindowMarker;
	CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	int mapType = MAP_TYPE_NORMAL;
	boolean myLocationEnabled;
	final UiSettings uiSettings = new UiSettings();
	OnMapClickListener onMapClickListener;
	OnMapLongClickListener onMapLongClickListener;
	OnInfoWindowClickListener onInfoWindowClickListener;
	InfoWindowAdapter infoWindowAdapter;
	OnMapLoadedCallback onMapLoadedCallback;

	/** Markers get the ids "m0", "m1", ... in the order they are added. */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		circles.add(circle);
		return circle;
	}

	/** Removes every marker, polyline and circle. */
	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
		infoWindowMarker = null;
	}

	/** Nothing is drawn, so the camera gets there at once. */
	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		animateCamera(update);
		// onFinish runs before this method returns and onCancel never does, where the library
		// calls back when the animation ends or is interrupted.
		if (callback != null)
			callback.onFinish();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored: no location layer and no permission check, where the library throws
		// SecurityException without location permission.
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** The map has nothing to load, so the callback runs at once. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
		if (callback != null)
			callback.onMapLoaded();
	}

	// Read-back for tests and for the model classes.

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public List<Circle> getCircles() {
		return circles;
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	public void setInfoWindowMarker(Marker marker) {
		infoWindowMarker = marker;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public OnMapLongClickListener getOnMapLongClickListener() {
		return onMapLongClickListener;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public OnMapLoadedCallback getOnMapLoadedCallback() {
		return onMapLoadedCallback;
	}
}
