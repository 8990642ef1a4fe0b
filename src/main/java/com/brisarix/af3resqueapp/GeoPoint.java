package com.brisarix.af3resqueapp;

/**
 * One point of the AF3 server's JSON, as Gson fills it.
 */
public class GeoPoint {
	public double Latitude;
	public double Longitude;
	public double ASLAltitude;
}
