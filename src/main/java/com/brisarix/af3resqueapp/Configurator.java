/*
 * Holds the app's connection and user settings in static fields, loads and stores them through a
 * SharedPreferences instance, and builds the four server endpoint URLs from host, scheme and port.
 * readSettings fills the fields from stored values or the defaults and then rebuilds the URLs.
 * saveSettings writes host, scheme, port and update timeout back and rebuilds the URLs the same
 * way. The fields are static and mutable, so every reader sees whatever the last call left. The
 * URL fields keep their initial literals until readSettings or saveSettings has run.
 */
package com.brisarix.af3resqueapp;

import android.content.SharedPreferences;
import android.util.Log;

public class Configurator {
	private static String TAG = "Configurator";
	public static String AF3_RESCUEME_APP_PREFS_STORAGE = "AF3_RESCUEME_APP_PREFS_STORAGE";
	
	public static String AF3_URL_PREF = "AF3_URL_PREF";
	public static String AF3_URL_DEFAULT = "192.168.173.1";
	/**
	 * Current host. It starts at the default, so code that reads it before readSettings still gets
	 * the default host.
	 */
	public static String AF3_URL = AF3_URL_DEFAULT;
	
	public static String HTTP_OR_HTTPS_PREF = "HTTP_OR_HTTPS_PREF";
	public static final String HTTP = "HTTP";
	public static final String HTTPS = "HTTPS";
	public static String HTTP_OR_HTTPS_DEFAULT = HTTPS;
	/**
	 * Only the exact string HTTPS selects https in the URL builders. Any other value, including
	 * lowercase https, selects plain http.
	 */
	public static String HTTP_OR_HTTPS = HTTP_OR_HTTPS_DEFAULT;
	
	public static String PORT_PREF = "PORT_PREF";
	public static String PORT_DEFAULT = "8181";
	public static String PORT = PORT_DEFAULT;
	
	/**
	 * Path segment placed between the port and the endpoint name in each built URL.
	 */
	public static String AF3_SERVICE = "AF3_Devices_Server-war";	
	public static String GetMarkers = "GetAllMarkers";
	public static String GetRegions = "GetAllFireRegions";
	public static String UploadCoordinates = "MonitoringMobile";
	public static String ReportFire = "ReportFire";
	
	public static String AF3_MARKERS_URL = "????????????????????";
	public static String AF3_FIRE_REGIONS_URL = "????????????????????";
	public static String AF3_UPLOAD_COORDINATES_URL = "????????????????????";	
	public static String AF3_REPORT_FIRE_URL = "????????????????????";
	
	/** The directions service that GoogleMapsPath asks for routes. */
	public static String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
	
	public static String UPDATE_TIMEOUT_PREF = "UPDATE_TIMEOUT_PREF";
	/**
	 * Stored with putInt and read with getInt, so this preference must stay an int.
	 * SharedPreferences throws ClassCastException if the key holds another type.
	 */
	public static int UPDATE_TIMEOUT_DEFAULT = 1;
	public static int UPDATE_TIMEOUT = UPDATE_TIMEOUT_DEFAULT;
	
	public static String PHONENUMBER_PREF = "PHONENUMBER_PREF";
	public static String PHONENUMBER_DEFAULT = "????????";
	public static String PHONENUMBER = "???";
	
	public static String AF3_REPORT_FIRE_PREF = "AF3_REPORT_FIRE_PREF";
	public static String IMEI = "???";
	
	public static String LOCALE_PREF = "LOCALE_PREF";
	
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int NOT_FOUND = 2;
	public static final int NO_CHANGE_DETECTED = 3;

	public static void readSettings(SharedPreferences settings){  
		AF3_URL = settings.getString(AF3_URL_PREF, AF3_URL_DEFAULT);
		HTTP_OR_HTTPS = settings.getString(HTTP_OR_HTTPS_PREF, HTTP_OR_HTTPS_DEFAULT); 
		PORT = settings.getString(PORT_PREF, PORT_DEFAULT);	
		UPDATE_TIMEOUT = settings.getInt(UPDATE_TIMEOUT_PREF, UPDATE_TIMEOUT_DEFAULT);
		PHONENUMBER = settings.getString(PHONENUMBER_PREF, PHONENUMBER_DEFAULT);
		
		// The same branch appears in saveSettings. A change to the URL format must be made in both
		// places to keep them in step.
		if (HTTP_OR_HTTPS.equals(HTTPS)) {
			AF3_MARKERS_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetMarkers;
			AF3_FIRE_REGIONS_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetRegions;
			AF3_UPLOAD_COORDINATES_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+UploadCoordinates;
			AF3_REPORT_FIRE_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+ReportFire;
		} else {
			AF3_MARKERS_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetMarkers;
			AF3_FIRE_REGIONS_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetRegions;
			AF3_UPLOAD_COORDINATES_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+UploadCoordinates;
			AF3_REPORT_FIRE_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+ReportFire;
		}
		
		Log.d(TAG,"readSettings");
		Log.d(TAG,"AF3_MARKERS_URL = "+AF3_MARKERS_URL);
		Log.d(TAG,"AF3_FIRE_REGIONS_URL = "+AF3_FIRE_REGIONS_URL);
		Log.d(TAG,"AF3_UPLOAD_COORDINATES_URL = "+AF3_UPLOAD_COORDINATES_URL);
		Log.d(TAG,"AF3_REPORT_FIRE_URL = "+AF3_REPORT_FIRE_URL);
		Log.d(TAG,"UPDATE_TIMEOUT = "+UPDATE_TIMEOUT);
		Log.d(TAG,"PHONENUMBER = "+PHONENUMBER);
	}
	
	/**
	 * Writes only host, scheme, port and timeout, taking them from the static fields, so callers
	 * assign those first. The phone number goes through savePhoneNumber and the language through
	 * saveLanguage.
	 */
	public static void saveSettings(SharedPreferences settings){
	    SharedPreferences.Editor editor = settings.edit();  
	    
	    editor.putString(AF3_URL_PREF, AF3_URL);
	    editor.putString(HTTP_OR_HTTPS_PREF, HTTP_OR_HTTPS);
	    editor.putString(PORT_PREF, PORT);
	    editor.putInt(UPDATE_TIMEOUT_PREF, UPDATE_TIMEOUT);
	    
	    Log.d(TAG,"saveSettings");
	    Log.d(TAG,"AF3_URL = "+AF3_URL);
	    Log.d(TAG,"HTTP_OR_HTTPS = "+HTTP_OR_HTTPS);
	    Log.d(TAG,"PORT = "+PORT);
	    Log.d(TAG,"UPDATE_TIMEOUT = "+UPDATE_TIMEOUT);
	    
	    // commit writes synchronously on the calling thread, before the URLs are rebuilt.
	    editor.commit();
	    
	    // Rebuilt here so the endpoint fields match the values just saved, without another
	    // readSettings call.
	    if (HTTP_OR_HTTPS.equals(HTTPS)) {
			AF3_MARKERS_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetMarkers;
			AF3_FIRE_REGIONS_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetRegions;
			AF3_UPLOAD_COORDINATES_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+UploadCoordinates;
			AF3_REPORT_FIRE_URL = "https://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+ReportFire;
		} else {
			AF3_MARKERS_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetMarkers;
			AF3_FIRE_REGIONS_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+GetRegions;
			AF3_UPLOAD_COORDINATES_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+UploadCoordinates;
			AF3_REPORT_FIRE_URL = "http://"+AF3_URL+":"+PORT+"/"+AF3_SERVICE+"/"+ReportFire;
		}
        
        Log.d(TAG, "AF3_MARKERS_URL = " + AF3_MARKERS_URL);
        Log.d(TAG, "AF3_FIRE_REGIONS_URL = " + AF3_FIRE_REGIONS_URL);
        Log.d(TAG, "AF3_UPLOAD_COORDINATES_URL = " + AF3_UPLOAD_COORDINATES_URL);
        Log.d(TAG, "AF3_REPORT_FIRE_URL = " + AF3_REPORT_FIRE_URL);
        Log.d(TAG, "UPDATE_TIMEOUT = " + UPDATE_TIMEOUT);
	}
	
	/**
	 * Persists the current static PHONENUMBER, so assign that field before calling.
	 */
	public static void savePhoneNumber(SharedPreferences settings){
		SharedPreferences.Editor editor = settings.edit();  
	    editor.putString(PHONENUMBER_PREF, PHONENUMBER);
	    editor.commit();
	}
	
	public static void saveLanguage(SharedPreferences settings, String lang){
		SharedPreferences.Editor editor = settings.edit(); 
	    editor.putString(LOCALE_PREF, lang);
	    editor.commit();
	}
	
	/**
	 * Returns "en" when saveLanguage has stored nothing.
	 */
	public static String getLanguage(SharedPreferences settings){  		
		return settings.getString(LOCALE_PREF, "en");
	}
}
