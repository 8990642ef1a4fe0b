package com.brisarix.af3resqueapp;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

/**
 * A region from the AF3 server's "FireEvents" list. An item without a type is a plain fire region.
 */
public class Region {
	public static final int FIRE_REGION_TYPE = 0;
	public static final int FIRE_FRONT_REGION_TYPE = 1;
	public static final int SAFETY_CORDON_REGION_TYPE = 2;

	public String EventName;
	public List<GeoPoint> Polygon;
	public int type;

	/** The polygon on the map while the region is shown, else null. */
	public transient Polygon regionsPolygon;
	private transient GoogleMap map;

	public Region(GoogleMap map, String eventName, List<GeoPoint> polygon, int type) {
		this.map = map;
		this.EventName = eventName;
		this.Polygon = polygon;
		this.type = type;
	}

	/**
	 * Must run on the UI thread. Each type has its own colour: red for a fire region, orange for a
	 * fire front, blue for a safety cordon.
	 */
	public void addToMap() {
		int color;
		if (type == FIRE_FRONT_REGION_TYPE) {
			color = 0xFFFF8C00;
		} else if (type == SAFETY_CORDON_REGION_TYPE) {
			color = 0xFF1E64C8;
		} else {
			color = 0xFFE01010;
		}
		PolygonOptions options = new PolygonOptions().strokeColor(color).fillColor(color & 0x60FFFFFF).strokeWidth(4);
		for (GeoPoint point : Polygon) {
			options.add(new LatLng(point.Latitude, point.Longitude));
		}
		regionsPolygon = map.addPolygon(options);
	}

	public void remove() {
		if (regionsPolygon != null) {
			regionsPolygon.remove();
			regionsPolygon = null;
		}
	}
}
