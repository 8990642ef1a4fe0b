// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): a camera move, a new target, a new zoom or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
