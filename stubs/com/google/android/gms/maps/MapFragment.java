// Stand-in for the Google Maps Android API (the real one needs Google Play services and its map
// renderer, which this machine lacks): the fragment that holds the map. Its view is a plain
// placeholder with no tiles; info windows are shown over it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout placeholder = new FrameLayout(getActivity());
		placeholder.setBackgroundColor(0xFFCFE3B4);
		return placeholder;
	}

	/** Hands the fragment's one map to the callback on the main thread, as the real map does. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		if (map == null) {
			map = new GoogleMap(this);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
