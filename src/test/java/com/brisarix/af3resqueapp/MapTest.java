/*
 * Tests the map screen end to end under Robolectric, against a local AF3 test server that serves a
 * copy of a JSON file. Each test starts a fresh server and app: it installs, configures the port
 * and the phone, passes the splash, gets the map, and waits until three markers and three regions
 * show. The server is stopped after each test. Tests change the answers by rewriting the data
 * file, then wait for the app's one-second fetch loop to pick up the change. They check the map,
 * the toasts and the requests the server recorded.
 */
package com.brisarix.af3resqueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import af3server.AF3ServerStandIn;

/** The map screen, started from the splash, against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File data;
	private AF3ServerStandIn server;
	private MainActivity main;
	private GoogleMap map;

	@Before
	public void startApp() throws Exception {
		data = folder.newFile();
		// newFile creates the file, but startServers copies into it with Files.copy, which fails
		// when the target already exists.
		data.delete();
		server = Device.startServers(data);
		Device.install();
		Device.configure(server.getPort(), Device.PHONE);
		main = Device.passSplash(Device.launch());
		map = Device.map(main);
		// Setup ends only when the full sample data is on the map and in the app's arrays, so
		// every test starts from the same state.
		Device.waitUntil("markers and regions", this::allShown);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private boolean allShown() {
		// Index 2 being non-null shows that each array was filled through its third entry, not
		// only allocated.
		return map.getMarkers().size() == 3 && map.getPolygons().size() == 3 && main.regionsArray[2] != null && main.aF3MarkersArray[2] != null;
	}

	private Marker marker(String title) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void markersAndRegionsFromTheServerAreShownReplacedWhenChangedAndKeptWhenAFetchFails() throws Exception {
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.communitycentre2), marker("Evacuation centre Kifisia").getIcon());
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.firstaid), marker("First aid Acharnes").getIcon());
		assertEquals("2108012345", marker("Evacuation centre Kifisia").getSnippet());
		// Three distinct fill colours show that each region type was drawn in its own colour.
		assertEquals(3, map.getPolygons().stream().mapToInt(Polygon::getFillColor).distinct().count());

		// Renaming one marker and one region changes both answers, so the next fetch of each is OK
		// rather than NO_CHANGE_DETECTED.
		Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("First aid Acharnes", "First aid Menidi").replace("Parnitha fire", "Parnitha fire 2"));
		Region[] regions = main.regionsArray;
		// The test thread sleeps here without running the main looper, until the app puts a new
		// regionsArray in place and fills it. After 15 s it stops without failing, and the
		// waitUntil below decides instead.
		for (long end = System.currentTimeMillis() + 15000; (main.regionsArray == regions || main.regionsArray[2] == null) && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		Device.waitUntil("the changed marker", () -> marker("First aid Menidi") != null && marker("First aid Acharnes") == null && allShown());
		assertEquals("Parnitha fire 2", main.regionsArray[0].EventName);

		// Deleting the data file makes the later fetches fail; 2.5 s of looper time covers about
		// two rounds, and every marker and polygon must stay.
		data.delete();
		Device.run("failed fetches", null, 2500);
		assertEquals(3, map.getMarkers().size());
		assertEquals(3, map.getPolygons().size());
	}

	@Test
	public void eachFixMovesTheCitizenMarkerAndReachesTheServerAndTheCameraFollowsInFollowMode() throws Exception {
		Device.locate(38.0421, 23.7925);
		Marker citizen = marker("Current Position");
		assertEquals(38.0421, citizen.getPosition().latitude, 1e-9);
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.citizen_marker), citizen.getIcon());
		// The first fix centres the camera on the citizen at zoom 18. Later fixes move only the
		// marker until follow mode is on.
		assertEquals(38.0421, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(18, map.getCameraPosition().zoom, 0);
		// The position goes to the server from the fetch loop, not at once, so the test waits for
		// a recorded MonitoringMobile request.
		Device.waitUntil("the position upload", () -> !server.received("MonitoringMobile", Device.IMEI).isEmpty());
		Map<String, String> upload = server.received("MonitoringMobile", Device.IMEI).get(0);
		assertEquals("38.0421", upload.get("latitude"));
		assertEquals("23.7925", upload.get("longitude"));
		assertEquals(Device.PHONE, upload.get("phoneNumber"));

		Device.locate(38.05, 23.80);
		assertEquals(23.80, marker("Current Position").getPosition().longitude, 1e-9);
		// Four markers are the three from the server plus one citizen marker, which is moved and
		// not added again.
		assertEquals(4, map.getMarkers().size());
		assertEquals(38.0421, map.getCameraPosition().target.latitude, 1e-9);

		MenuItem follow = Device.options(main).findItem(R.id.setMapMovement);
		// The same item toggles follow mode and flips its title between moveMap and notMoveMap.
		// The camera tracks fixes only while the title reads notMoveMap.
		main.onOptionsItemSelected(follow);
		assertEquals(main.getString(R.string.notMoveMap), follow.getTitle().toString());
		Device.locate(38.06, 23.81);
		assertEquals(38.06, map.getCameraPosition().target.latitude, 1e-9);
		main.onOptionsItemSelected(follow);
		assertEquals(main.getString(R.string.moveMap), follow.getTitle().toString());
		Device.locate(38.07, 23.82);
		assertEquals(38.06, map.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void aTappedMarkerShowsItsInfoAndRouteButtonAndItsInfoWindowDialsItsPhone() throws Exception {
		Device.locate(38.0421, 23.7925);
		Marker centre = marker("Evacuation centre Kifisia");
		map.clickMarker(centre);
		// A tapped marker becomes the camera target, so the latitude is the centre's own from the
		// sample data.
		assertEquals(38.0742, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals("Evacuation centre Kifisia", ((TextView) main.findViewById(R.id.title)).getText().toString());
		String distance = ((TextView) main.findViewById(R.id.distance)).getText().toString();
		// Two decimals are required, and the gaps may be normal or non-breaking spaces.
		assertTrue(distance, distance.matches("Distance:[\\s\u00a0]+\\d+\\.\\d\\d[\\s\u00a0]+meters"));
		assertTrue(((TextView) main.findViewById(R.id.phone)).getText().toString().endsWith("2108012345"));
		assertEquals(View.VISIBLE, main.routeButton.getVisibility());

		map.clickInfoWindow();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:2108012345", dial.getDataString());
	}

	@Test
	public void aTapInARegionShowsItsKindDistanceAndEventAndTapsHideTheRouteButton() throws Exception {
		Device.locate(38.0421, 23.7925);
		map.clickMarker(marker("First aid Acharnes"));
		// Polygon 1 is the fire front; the mean of its vertices is the point tapped inside it.
		LatLng inside = centre(map.getPolygons().get(1).getPoints());
		map.clickMap(inside);
		String info = Device.toastText();
		assertTrue(info, info.startsWith("Fire Front\nDistance:"));
		assertTrue(info, info.contains("Penteli fire front"));
		assertEquals(inside.latitude, map.getCameraPosition().target.latitude, 1e-9);
		Device.idle(500);
		// idle(500) lets the pending UI work run before the hidden button and the cleared
		// selection are checked.
		assertEquals(View.GONE, main.routeButton.getVisibility());
		assertNull(main.selectedMarker);

		map.clickMarker(marker("First aid Acharnes"));
		// A long click far from every region also hides the route button.
		map.longClickMap(new LatLng(0, 0));
		Device.idle(500);
		assertEquals(View.GONE, main.routeButton.getVisibility());
	}

	@Test
	public void aTapAfterAnEventWithoutAPolygonNamesTheRegionThatWasHit() throws Exception {
		// An event without a Polygon goes at the head of FireEvents, so regionsArray has four
		// entries but only three polygons are drawn. The app's array and the map's polygon list
		// then no longer match by index, and the tap must still name the fire front.
		Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("\"FireEvents\": [",
				"\"FireEvents\": [{\"EventName\": \"Unmapped fire\", \"EventID\": \"4\", \"EventTimeStart\": \"0\"},"));
		Device.waitUntil("the regions after an event without a polygon",
				() -> main.regionsArray.length == 4 && main.regionsArray[3] != null && main.regionsArray[3].regionsPolygon != null && map.getPolygons().size() == 3);
		// The reset makes toastText read only the toast that this tap shows.
		ShadowToast.reset();
		map.clickMap(centre(map.getPolygons().get(1).getPoints()));
		String info = Device.toastText();
		assertTrue(info, info.startsWith("Fire Front\nDistance:"));
		assertTrue(info, info.contains("Penteli fire front"));
	}

	@Test
	public void theRouteButtonDrawsARouteWhoseInstructionsShowAndClearRouteRemovesIt() throws Exception {
		Device.locate(38.0421, 23.7925);
		map.clickMarker(marker("Evacuation centre Kifisia"));
		main.routeButton.performClick();
		// One polyline is on the map before routing, so a second one means the route was drawn. It
		// starts at the fix and ends at the centre's longitude.
		Device.waitUntil("the route", () -> map.getPolylines().size() == 2);
		List<LatLng> route = map.getPolylines().get(1).getPoints();
		assertEquals(38.0421, route.get(0).latitude, 1e-9);
		assertEquals(23.8113, route.get(route.size() - 1).longitude, 1e-9);
		assertNull(main.selectedMarker);

		// Showing the instructions starts InstructionsActivity, which Device.follow then launches.
		Device.menu(main, R.id.showInstructions);
		InstructionsActivity instructions = Device.follow(main);
		assertEquals("Evacuation centre Kifisia", ((TextView) instructions.findViewById(R.id.instructionsCaption)).getText().toString());
		String steps = ((TextView) instructions.findViewById(R.id.instructionsTextView)).getText().toString();
		assertTrue(steps, steps.startsWith("1. Head north-east for "));

		Device.menu(main, R.id.clearRoute);
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void instructionsWithoutARouteAndAFailingDirectionsServiceAreExplained() throws Exception {
		Device.menu(main, R.id.showInstructions);
		// With no route yet, showInstructions shows a toast instead of starting an activity.
		assertEquals("No route is defined\n", Device.toastText());

		map.clickMarker(marker("Evacuation centre Kifisia"));
		main.routeButton.performClick();
		// No fix has been given in this test, so the route request fails at once, without waiting.
		assertEquals("Failed to get routing info\n", Device.toastText());
		ShadowToast.reset();

		// A path the server does not serve makes the directions fetch fail later on its thread,
		// and no line is added.
		Configurator.DIRECTIONS_URL = "http://127.0.0.1:" + server.getPort() + "/maps/api/none";
		Device.locate(38.0421, 23.7925);
		map.clickMarker(marker("Evacuation centre Kifisia"));
		main.routeButton.performClick();
		Device.waitUntil("the failure", () -> "Failed to get routing info\n".equals(Device.toastText()));
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void aDescribedFireReachesTheServerWithThePositionAndTheUserIsTold() throws Exception {
		Device.locate(38.0421, 23.7925);
		Device.click(main, main.getString(R.string.fire_report));
		((TextView) main.findViewById(R.id.fireDescriptionEditText)).setText("Smoke over the ridge");
		main.findViewById(R.id.fireReportOkButton).performClick();
		// The form hides as soon as OK is tapped, before the request completes.
		assertEquals(View.GONE, ((View) main.findViewById(R.id.fireDescriptionEditText).getParent()).getVisibility());
		Device.waitUntil("the report", () -> !server.received("ReportFire", Device.IMEI).isEmpty());
		Map<String, String> report = server.received("ReportFire", Device.IMEI).get(0);
		assertEquals("Smoke over the ridge", report.get("description"));
		assertEquals("38.0421", report.get("latitude"));
		assertEquals("23.7925", report.get("longitude"));
		Device.waitUntil("the confirmation", () -> "The fire report was sent\n".equals(Device.toastText()));

		// With the server stopped, the next report fails while a fix exists, and the failure
		// dialog must appear.
		server.stop();
		Device.click(main, main.getString(R.string.fire_report));
		main.findViewById(R.id.fireReportOkButton).performClick();
		Device.waitUntil("the failure", () -> "Failed to send the fire report\n".equals(Device.toastText()));
	}

	@Test
	public void menuSetsMapTypeAndTrafficAndShowsTheSettings() throws Exception {
		// Each pair is a menu item id and the map type that item must set.
		int[][] types = { { R.id.setNone, GoogleMap.MAP_TYPE_NONE }, { R.id.setNormal, GoogleMap.MAP_TYPE_NORMAL },
				{ R.id.setSatellite, GoogleMap.MAP_TYPE_SATELLITE }, { R.id.setTerrain, GoogleMap.MAP_TYPE_TERRAIN },
				{ R.id.setHybrid, GoogleMap.MAP_TYPE_HYBRID } };
		for (int[] type : types) {
			Device.menu(main, type[0]);
			assertEquals(type[1], map.getMapType());
		}
		Device.menu(main, R.id.showTraffic);
		assertTrue(map.isTrafficEnabled());
		Device.menu(main, R.id.hideTraffic);
		assertTrue(!map.isTrafficEnabled());

		Device.menu(main, R.id.showSettings);
		String base = "http://127.0.0.1:" + server.getPort() + "/AF3_Devices_Server-war/";
		// showSettings lists the four service URLs built from the configured host and port, then
		// the update timeout.
		assertEquals(base + "GetAllMarkers\n" + base + "GetAllFireRegions\n" + base + "MonitoringMobile\n" + base + "ReportFire\nTIME OUT: 1",
				Device.toastText());
	}

	private static LatLng centre(List<LatLng> points) {
		double latitude = 0, longitude = 0;
		for (LatLng point : points) {
			// Dividing each term by the count gives the mean; a square's four corners average to
			// its middle.
			latitude += point.latitude / points.size();
			longitude += point.longitude / points.size();
		}
		return new LatLng(latitude, longitude);
	}
}
