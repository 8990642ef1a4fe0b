// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): what a new polygon is made of.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
	private final List<LatLng> points = new ArrayList<>();
	private int strokeColor = 0xFF000000;
	private int fillColor = 0x00000000;
	private float strokeWidth = 10;

	public PolygonOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getFillColor() {
		return fillColor;
	}
}
