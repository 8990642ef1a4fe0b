// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): the map keeps its markers, polylines and polygons, its
// camera and settings, takes location fixes from the system LocationManager and calls the app's
// listeners when its user taps. The click methods below do what the renderer does on a tap.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapFragment fragment;
	private final List<Marker> markers = new ArrayList<>();
	private final List<Polyline> polylines = new ArrayList<>();
	private final List<Polygon> polygons = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean indoorEnabled;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;

	private Location myLocation;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMyLocationChangeListener myLocationChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoWindowMarker;
	private View infoWindow;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			if (myLocationChangeListener != null) {
				myLocationChangeListener.onMyLocationChange(location);
			}
		}
	};

	GoogleMap(MapFragment fragment) {
		this.fragment = fragment;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers, this::showInfoWindow);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options, polygons);
		polygons.add(polygon);
		return polygon;
	}

	public void clear() {
		hideInfoWindow();
		markers.clear();
		polylines.clear();
		polygons.clear();
	}

	public List<Marker> getMarkers() {
		return new ArrayList<>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<>(polylines);
	}

	public List<Polygon> getPolygons() {
		return new ArrayList<>(polygons);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * This stub only keeps the flag and draws nothing, whereas the real map also draws traffic on
	 * its tiles.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setIndoorEnabled(boolean enabled) {
		indoorEnabled = enabled;
	}

	public boolean isIndoorEnabled() {
		return indoorEnabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	/** The camera goes straight to the end of the move: there are no frames to animate here. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	/** Asks the system for fixes from the GPS and network providers while enabled. */
	public void setMyLocationEnabled(boolean enabled) {
		LocationManager locationManager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationListener);
		if (enabled) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
		}
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** A tap on a marker: the listener first; unless it consumes the tap, the map centres it and shows its info window. */
	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
			marker.showInfoWindow();
		}
	}

	/** A tap on the map where there is no marker: it closes the info window. */
	public void clickMap(LatLng point) {
		hideInfoWindow();
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public void longClickMap(LatLng point) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(point);
		}
	}

	/** A tap on the info window that is shown. */
	public void clickInfoWindow() {
		if (infoWindowMarker != null && infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
	}

	private void showInfoWindow(Marker marker) {
		hideInfoWindow();
		View view = null;
		// The adapter's view is added as it is and centred on the placeholder view. The real map
		// draws getInfoContents output inside its default window frame and anchors any info window
		// above its marker.
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (view == null) {
			TextView text = new TextView(fragment.getActivity());
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			text.setBackgroundColor(0xFFFFFFFF);
			view = text;
		}
		((ViewGroup) fragment.getView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		infoWindow = view;
		infoWindowMarker = marker;
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			((ViewGroup) fragment.getView()).removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}
}
