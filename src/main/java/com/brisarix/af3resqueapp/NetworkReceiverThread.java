package com.brisarix.af3resqueapp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Background thread that fetches the AF3 markers and fire regions every
 * Configurator.UPDATE_TIMEOUT seconds, hands them to the MapInfoListener, and uploads the newest
 * position given to updateCoordinates. It ends when its activity is destroyed.
 */
public class NetworkReceiverThread extends Thread {
	private static final String TAG = "NetworkReceiverThread";
	private MainActivity mainActivity;
	private MapInfoListener mapInfoListener;
	private String markersUrl;
	private String regionsUrl;
	private String lastMarkersJson = null;
	private String lastRegionsJson = null;
	private String body = null;
	private double latitude;
	private double longitude;
	private boolean newCoordinates = false;

	public NetworkReceiverThread(MainActivity mainActivity, MapInfoListener mapInfoListener) {
		this.mainActivity = mainActivity;
		this.mapInfoListener = mapInfoListener;
		setDaemon(true);
	}

	public void start(String markersUrl, String regionsUrl) {
		this.markersUrl = markersUrl;
		this.regionsUrl = regionsUrl;
		start();
	}

	public synchronized void updateCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		newCoordinates = true;
	}

	@Override
	public void run() {
		while (!mainActivity.isDestroyed()) {
			// Waiting first leaves the map time to be ready before the first markers arrive.
			try {
				Thread.sleep(Configurator.UPDATE_TIMEOUT * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			int resultCode = fetch(markersUrl, lastMarkersJson);
			if (resultCode == Configurator.OK) {
				lastMarkersJson = body;
			}
			mapInfoListener.onAF3MarkersReceived(body, resultCode);

			resultCode = fetch(regionsUrl, lastRegionsJson);
			if (resultCode == Configurator.OK) {
				lastRegionsJson = body;
			}
			mapInfoListener.onFireRegionsReceived(body, resultCode);

			uploadCoordinates();
		}
	}

	/** Leaves the answer in body and tells whether it is new. */
	private int fetch(String url, String lastJson) {
		body = null;
		try {
			body = httpGet(url);
		} catch (FileNotFoundException e) {
			return Configurator.NOT_FOUND;
		} catch (IOException e) {
			Log.d(TAG, "GET " + url + " failed: " + e);
			return Configurator.FAILED;
		}
		return body.equals(lastJson) ? Configurator.NO_CHANGE_DETECTED : Configurator.OK;
	}

	private void uploadCoordinates() {
		String url;
		synchronized (this) {
			if (!newCoordinates) {
				return;
			}
			newCoordinates = false;
			url = Configurator.AF3_UPLOAD_COORDINATES_URL + "?authenticateTicket=" + encode(Configurator.IMEI)
					+ "&phoneNumber=" + encode(Configurator.PHONENUMBER) + "&latitude=" + latitude + "&longitude=" + longitude;
		}
		try {
			httpGet(url);
		} catch (IOException e) {
			Log.d(TAG, "uploadCoordinates failed: " + e);
		}
	}

	/**
	 * The body of a GET. HttpURLConnection throws FileNotFoundException for HTTP 404 and an
	 * IOException for the other errors.
	 */
	public static String httpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
