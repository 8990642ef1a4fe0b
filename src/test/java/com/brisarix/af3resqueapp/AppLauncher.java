package com.brisarix.af3resqueapp;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import af3server.AF3ServerStandIn;

/**
 * Starts the app under Robolectric as a phone would: the server stand-ins run, the app is
 * installed, the phone has an id and a location fix, the launcher activity starts, and each
 * screen reached is saved as a picture under target/screens. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		File data = File.createTempFile("af3-data", ".json");
		data.delete();
		AF3ServerStandIn server = Device.startServers(data);
		System.out.println("AF3 server and directions stand-ins on http://127.0.0.1:" + server.getPort());
		Device.install();
		Device.locate(38.0421, 23.7925);

		Activity splash = Device.launch();
		System.out.println("Saved " + Device.picture(splash, "1-" + splash.getLocalClassName()));
		Activity next = Device.passSplash(splash);
		System.out.println("Saved " + Device.picture(next, "2-" + next.getLocalClassName()));
		server.stop();
	}
}
