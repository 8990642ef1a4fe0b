package com.brisarix.af3resqueapp;

import java.util.Vector;

// Interface with GoogleMapsPath
public interface GoogleMapsPathListener {
	/**
	 * Receives the html instructions of the route's steps, or null when routing failed.
	 */
	public void onReceivePath(Vector<String> listOfInstructions);
}
