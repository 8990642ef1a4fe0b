// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): an area on the map, which
// remove() takes off again.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
	private final List<LatLng> points;
	private final int fillColor;
	private final List<Polygon> map;

	public Polygon(PolygonOptions options, List<Polygon> map) {
		this.points = new ArrayList<>(options.getPoints());
		this.fillColor = options.getFillColor();
		this.map = map;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<>(points);
	}

	public int getFillColor() {
		return fillColor;
	}

	public void remove() {
		map.remove(this);
	}
}
