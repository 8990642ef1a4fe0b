// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): a marker on the map, which
// remove() takes off again and showInfoWindow() opens over the map.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Marker {
	private final MarkerOptions options;
	private final List<Marker> map;
	private final Consumer<Marker> infoWindow;

	public Marker(MarkerOptions options, List<Marker> map, Consumer<Marker> infoWindow) {
		this.options = options;
		this.map = map;
		this.infoWindow = infoWindow;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void showInfoWindow() {
		infoWindow.accept(this);
	}

	public void remove() {
		map.remove(this);
	}
}
