/*
 * Requests a walking route between two points, draws it and reports the result to MainActivity.
 * fetchPathInfo builds the URL, and a new thread fetches the JSON and parses it with the shared
 * parser. Back on the UI thread, drawPath replaces any earlier lines and onReceivePath gets the
 * parser's listOfInstructions. If fetching or parsing threw, onReceivePath gets null and nothing
 * is drawn. currentPolyLine holds what is drawn so that the next route can erase it.
 */
package com.brisarix.af3resqueapp;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Asks the directions service (Configurator.DIRECTIONS_URL) for a path, draws it on the map and
 * hands its instructions to the GoogleMapsPathListener.
 */
public class GoogleMapsPath {
	private static final String TAG = "GoogleMapsPath";
	private MainActivity mainActivity;
	private GoogleMap map;
	/**
	 * The parser keeps the instructions from its last parse, which is how the UI thread later
	 * reads them from listOfInstructions.
	 */
	private DirectionsJSONParser parser = new DirectionsJSONParser();

	/** The lines of the route on the map. */
	public ArrayList<Polyline> currentPolyLine = null;

	public GoogleMapsPath(MainActivity mainActivity, GoogleMap map) {
		this.mainActivity = mainActivity;
		this.map = map;
	}

	/**
	 * Fetches and parses off the UI thread, then draws on it. On failure onReceivePath gets null.
	 */
	public void fetchPathInfo(final LatLng from, final LatLng to) {
		// The coordinates go in as plain "lat,lng" text, for example origin=38.0421,23.7925, and
		// the mode is always walking.
		final String url = Configurator.DIRECTIONS_URL + "?origin=" + from.latitude + "," + from.longitude
				+ "&destination=" + to.latitude + "," + to.longitude + "&mode=walking";
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<List<HashMap<String, String>>> routes = null;
				try {
					routes = parser.parse(new JSONObject(NetworkReceiverThread.httpGet(url)));
				} catch (Exception e) {
					Log.d(TAG, "fetchPathInfo failed: " + e);
				}
				final List<List<HashMap<String, String>>> finalRoutes = routes;
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (finalRoutes == null) {
							mainActivity.onReceivePath(null);
						} else {
							drawPath(finalRoutes);
							mainActivity.onReceivePath(parser.listOfInstructions);
						}
					}
				});
			}
		}).start();
	}

	private void drawPath(List<List<HashMap<String, String>>> routes) {
		// The earlier lines are removed first, so only the newest route stays on the map.
		if (currentPolyLine != null) {
			for (Polyline polyline : currentPolyLine) {
				polyline.remove();
			}
		}
		currentPolyLine = new ArrayList<Polyline>();
		for (List<HashMap<String, String>> path : routes) {
			// Each route list becomes one blue polyline 8 px wide. Every point must carry
			// parseable "lat" and "lng" strings.
			PolylineOptions options = new PolylineOptions().width(8).color(Color.BLUE);
			for (HashMap<String, String> point : path) {
				options.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
			}
			currentPolyLine.add(map.addPolyline(options));
		}
	}
}
