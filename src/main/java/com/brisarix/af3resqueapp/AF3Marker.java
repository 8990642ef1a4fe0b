package com.brisarix.af3resqueapp;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A rescue point from the AF3 server's "Markers" list. Gson fills the server's fields; the
 * constructor adds the map and the icon so that the marker can draw itself.
 */
public class AF3Marker {
	public static final int AF3_EVACUATION_CENTER = 1;

	public int MarkerID;
	public int MarkerType;
	public String MarkerName;
	public String MarkerPhone;
	public double Latitude;
	public double Longitude;
	public double ASLAltitude;

	// transient: Gson neither fills nor inspects these.
	private transient GoogleMap map;
	private transient int resourceID;
	private transient Marker marker;

	public AF3Marker(int markerID, int markerType, GoogleMap map, String markerName, String markerPhone,
			double latitude, double longitude, double aslAltitude, int resourceID) {
		this.MarkerID = markerID;
		this.MarkerType = markerType;
		this.map = map;
		this.MarkerName = markerName;
		this.MarkerPhone = markerPhone;
		this.Latitude = latitude;
		this.Longitude = longitude;
		this.ASLAltitude = aslAltitude;
		this.resourceID = resourceID;
	}

	/**
	 * Must run on the UI thread. The name is the title and the phone the snippet, which the info
	 * window shows and the dialer takes.
	 */
	public void addToMap() {
		marker = map.addMarker(new MarkerOptions()
				.position(new LatLng(Latitude, Longitude))
				.title(MarkerName)
				.snippet(MarkerPhone)
				.icon(BitmapDescriptorFactory.fromResource(resourceID)));
	}

	public void remove() {
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}
}
