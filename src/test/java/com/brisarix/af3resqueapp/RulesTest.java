/*
 * Exercises two pieces the map depends on. NetworkReceiverThread runs against a local
 * AF3ServerStandIn, and its answers are collected as result codes in arrival order.
 * DirectionsJSONParser is fed hand-written Directions JSON, and its decoded points and
 * instructions are checked. A second reply then shows that nothing from the first survives.
 */
package com.brisarix.af3resqueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import af3server.AF3ServerStandIn;

/** The rules that the map's jobs rest on: the fetch results and the directions parser. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fetchesTellNewUnchangedMissingAndFailedAnswersUntilTheActivityEnds() throws Exception {
		// newFile followed by delete leaves a fresh path with no file behind it, and that path is
		// what Device.startServers receives.
		File data = folder.newFile();
		data.delete();
		AF3ServerStandIn server = Device.startServers(data);
		Configurator.UPDATE_TIMEOUT = 1;
		// These lists are synchronized because the listener below adds codes from the receiver
		// thread while Device.waitUntil reads their sizes on the test thread.
		final List<Integer> markers = Collections.synchronizedList(new ArrayList<Integer>());
		final List<Integer> regions = Collections.synchronizedList(new ArrayList<Integer>());
		ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).create();
		NetworkReceiverThread thread = new NetworkReceiverThread(activity.get(), new MapInfoListener() {
			@Override
			public void onAF3MarkersReceived(String listOfMarkersJson, int resultCode) {
				markers.add(resultCode);
			}

			@Override
			public void onFireRegionsReceived(String jsonMessage, int resultCode) {
				regions.add(resultCode);
			}
		});
		String base = "http://127.0.0.1:" + server.getPort() + "/AF3_Devices_Server-war/";
		// GetNothing matches no case in AF3ServerStandIn.handleAf3, so the regions URL gets a 404
		// each round, which the thread reports as Configurator.NOT_FOUND.
		thread.start(base + "GetAllMarkers?authenticateTicket=1", base + "GetNothing");
		// Waiting on regions rather than markers relies on each round reporting markers before
		// regions, so markers already holds two entries once regions does.
		Device.waitUntil("two fetches", () -> regions.size() >= 2);
		assertEquals(Configurator.OK, (int) markers.get(0));
		// Nothing touches the data file between rounds, so the server's time field, taken from the
		// file's last-modified stamp, repeats and the second round reports NO_CHANGE_DETECTED.
		assertEquals(Configurator.NO_CHANGE_DETECTED, (int) markers.get(1));
		assertEquals(Configurator.NOT_FOUND, (int) regions.get(0));

		server.stop();
		Device.waitUntil("a failed fetch", () -> markers.contains(Configurator.FAILED));
		// Destroying the activity is what ends the thread's loop, and join waits up to 3 s for
		// that to happen.
		activity.destroy();
		thread.join(3000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void directionsParserDecodesEachStepAndKeepsOnlyTheLatestInstructions() throws Exception {
		DirectionsJSONParser parser = new DirectionsJSONParser();
		List<List<HashMap<String, String>>> routes = parser.parse(new JSONObject("{routes:[{legs:[{steps:["
				+ "{polyline:{points:'_p~iF~ps|U_ulLnnqC'},html_instructions:'Head <b>north</b>'},"
				+ "{polyline:{points:'_mqNvxq`@'},html_instructions:'Turn <b>left</b>'}]}]}]}"));
		assertEquals(1, routes.size());
		// The three points are two from the first step's polyline and one from the second step's.
		assertEquals(3, routes.get(0).size());
		assertEquals("38.5", routes.get(0).get(0).get("lat"));
		assertEquals("-120.2", routes.get(0).get(0).get("lng"));
		assertEquals("40.7", routes.get(0).get(1).get("lat"));
		assertEquals("-120.95", routes.get(0).get(1).get("lng"));
		// The value 2.552 stands on its own rather than being added to 40.7, so each step's
		// polyline is decoded from zero and does not continue from the previous step's last point.
		assertEquals("2.552", routes.get(0).get(2).get("lat"));
		assertEquals(new Vector<String>(List.of("Head <b>north</b>", "Turn <b>left</b>")), parser.listOfInstructions);

		// This second parse reuses the same parser. The reply yields no route and
		// listOfInstructions ends empty, so the two instructions from the first call are dropped.
		routes = parser.parse(new JSONObject("{routes:[{legs:[{steps:[{polyline:{points:'_p~iF'},html_instructions:'Cut'}]}]}]}"));
		assertEquals(0, routes.size());
		assertEquals(0, parser.listOfInstructions.size());
	}
}
