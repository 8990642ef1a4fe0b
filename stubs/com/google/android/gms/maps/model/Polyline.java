// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): a line on the map, which
// remove() takes off again.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> points;
	private final List<Polyline> map;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.points = new ArrayList<>(options.getPoints());
		this.map = map;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<>(points);
	}

	public void remove() {
		map.remove(this);
	}
}
