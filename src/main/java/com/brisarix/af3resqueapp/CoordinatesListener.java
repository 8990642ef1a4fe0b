package com.brisarix.af3resqueapp;

import android.location.Location;

// Interface with the GPS
public interface CoordinatesListener {
	/**
	 * Receives each new Location fix as it arrives.
	 */
	public void readNewCoordinates(Location lc);
}
