/*
 * Turns a directions-service JSON response into drawable paths. For each route it walks the legs
 * and steps, decodes every step's encoded polyline into latitude/longitude points, and appends
 * them in order to one list per route. Alongside this it collects each step's html_instructions
 * into listOfInstructions, which parse clears first and which is shared across all routes.
 */
package com.brisarix.af3resqueapp;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

	/** Receives a JSONObject and returns a list of lists containing latitude and longitude */
	
	private String TAG = "DirectionsJSONParser"; 
	/**
	 * Filled as a side effect of parse and cleared at its start, so read it after parse and before
	 * the next call.
	 */
	public Vector<String> listOfInstructions = new Vector<String>(); 

	public List<List<HashMap<String, String>>> parse(JSONObject jObject){        

		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String,String>>>() ;
		JSONArray jRoutes = null;
		JSONArray jLegs = null;
		JSONArray jSteps = null;

		listOfInstructions.clear();
		
		// On any exception the route in progress is dropped, because routes.add runs only after
		// all its legs finish. Instructions already added for that route's steps stay in
		// listOfInstructions.
		try {        
			jRoutes = jObject.getJSONArray("routes");
			Log.d(TAG, "jRoutes.length() = "+jRoutes.length());

			/** Traversing all routes */
			for(int i=0;i<jRoutes.length();i++){
				jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");        
				List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();

				/** Traversing all legs */
				for(int j=0;j<jLegs.length();j++){
					jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");        

					/** Traversing all steps */
					for(int k=0;k<jSteps.length();k++){
						String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");   
						List<LatLng> list = decodePoly(polyline);

						/** Traversing all points */
						for(int l=0;l<list.size();l++){
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("lat", Double.toString(list.get(l).latitude) );
							hm.put("lng", Double.toString(list.get(l).longitude) );
							path.add(hm);
						}
						
						//Data that describes each step instruction
						Log.d(TAG, "------------------------------------------------"  );
						String htmlInstructions = (String)((JSONObject)jSteps.get(k)).get("html_instructions"); 
						Log.d(TAG, "htmlInstructions = "+htmlInstructions  );
						listOfInstructions.add(htmlInstructions);
						
					}
				}
				routes.add(path);
			}

		} catch (JSONException e) {	
			e.printStackTrace();
		} catch (Exception e){
		}
		return routes;
	}


   /* Decodes an encoded polyline string into a list of points */
   private List<LatLng> decodePoly(String encoded) {

    // Each coordinate is a run of 5-bit chunks, low chunk first. A character minus 63 gives a
    // chunk plus the continuation flag 0x20. Values are deltas from the previous point, summed in
    // lat and lng, then divided by 1E5 to give degrees.
    List<LatLng> poly = new ArrayList<LatLng>();
    int index = 0, len = encoded.length();
    int lat = 0, lng = 0;

    while (index < len) {
        int b, shift = 0, result = 0;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;} while (b >= 0x20);
        // The low bit carries the sign. 'A' (65) gives b=2, result 2 and delta 1, while '@' (64)
        // gives result 1 and ~0 = -1. A string cut off mid-value makes charAt throw, and parse
        // catches that exception.
        int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
        lat += dlat;

        shift = 0;
        result = 0;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;} while (b >= 0x20);
        int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
        lng += dlng;

        LatLng p = new LatLng( (double) lat / 1E5, (double) lng / 1E5 );
        poly.add(p);
    }
    return poly;
   }
}
