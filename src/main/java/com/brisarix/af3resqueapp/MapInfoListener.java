package com.brisarix.af3resqueapp;

// Interface with the NetworkReceiverThread
public interface MapInfoListener {
	/**
	 * Receives each GetAllMarkers answer with Configurator.OK, or only the resultCode
	 * (FAILED, NOT_FOUND, NO_CHANGE_DETECTED).
	 */
	public void onAF3MarkersReceived(String listOfMarkersJson, int resultCode);

	/**
	 * Receives each GetAllFireRegions answer, with the same result codes.
	 */
	public void onFireRegionsReceived(String jsonMessage, int resultCode);
}
