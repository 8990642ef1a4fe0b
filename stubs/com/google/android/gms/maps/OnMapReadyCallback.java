// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): the callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
