package com.brisarix.af3resqueapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import af3server.AF3ServerStandIn;

/**
 * The device's part, for the launcher and the tests: it installs the app as the installer does
 * for target 22, gives the phone an id and location fixes, starts activities as the system does
 * and saves pictures of screens. The tests also point the app at the server stand-ins through
 * the app's own settings.
 */
public class Device {
	public static final String IMEI = "356938035643809";
	public static final String PHONE = "6912345678";

	/** Grants every permission of the manifest and gives the phone its IMEI. */
	public static void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	/** The stand-ins on a free port, serving a copy of the sample data that a test may change. */
	public static AF3ServerStandIn startServers(File data) throws IOException {
		Files.copy(new File("stubs/af3server/af3-data.json").toPath(), data.toPath());
		AF3ServerStandIn server = AF3ServerStandIn.start(0, data);
		Configurator.DIRECTIONS_URL = "http://127.0.0.1:" + server.getPort() + "/maps/api/directions/json";
		return server;
	}

	public static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, Context.MODE_PRIVATE);
	}

	/** Stores the server settings, and the phone number unless null, with the app's own Configurator. */
	public static void configure(int port, String phone) {
		Configurator.AF3_URL = "127.0.0.1";
		Configurator.PORT = String.valueOf(port);
		Configurator.HTTP_OR_HTTPS = Configurator.HTTP;
		Configurator.UPDATE_TIMEOUT = 1;
		Configurator.saveSettings(preferences());
		if (phone != null) {
			Configurator.PHONENUMBER = phone;
			Configurator.savePhoneNumber(preferences());
		}
	}

	/** Taps the view that shows the given text, as a user would. */
	public static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("nothing shows " + text, view);
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
				View found = find(((ViewGroup) view).getChildAt(index), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The options menu that the activity makes. */
	public static Menu options(Activity activity) {
		PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
		activity.onCreateOptionsMenu(popup.getMenu());
		return popup.getMenu();
	}

	public static void menu(Activity activity, int itemId) {
		activity.onOptionsItemSelected(options(activity).findItem(itemId));
	}

	/** Starts the manifest's launcher activity, as the home screen does. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last. */
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from, next);
		return start(next);
	}

	/** Lets the splash play its animations to the end. */
	public static <T extends Activity> T passSplash(Activity splash) throws Exception {
		idle(3000);
		return follow(splash);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, as the phone does, until the condition holds (null: for the time given). */
	public static void run(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition != null && condition.getAsBoolean()) {
				return;
			}
		}
		if (condition != null) {
			fail("timed out waiting for " + what);
		}
	}

	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		run(what, condition, 15000);
	}

	public static void locate(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static GoogleMap map(Activity activity) {
		final GoogleMap[] map = new GoogleMap[1];
		((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	/** The text of the latest toast, whether plain or laid out by DialogManager. */
	public static String toastText() {
		if (ShadowToast.getLatestToast() == null) {
			return "";
		}
		View view = ShadowToast.getLatestToast().getView();
		if (view == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.toast_text, R.id.title, R.id.distance, R.id.textInfo }) {
			TextView textView = (TextView) view.findViewById(id);
			if (textView != null) {
				text.append(textView.getText()).append('\n');
			}
		}
		return text.toString();
	}

	/** Saves a picture of the activity's window (needs native graphics). */
	public static File picture(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
