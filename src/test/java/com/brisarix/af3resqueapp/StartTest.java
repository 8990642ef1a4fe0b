/*
 * Walks the app's first screens through Robolectric using Device's helpers. It covers the splash
 * and its hand-off to the phone number screen when no number is stored, plus that screen's save,
 * refusal and back paths. It also covers the server settings screen reached by a long press on the
 * splash, and the defaults and device id the app falls back to. Each test starts from
 * Device.install, reads SharedPreferences through Device.preferences and reads the next started
 * activity through Robolectric's shadows.
 */
package com.brisarix.af3resqueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash, the server settings and the phone number screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void install() throws Exception {
		Device.install();
	}

	@Test
	public void splashPlaysItsAnimationsThenAsksForThePhoneNumberThatItSavesForTheNextStart() throws Exception {
		// Only install has run at this point, so no phone number is stored yet.
		SplashActivity splash = (SplashActivity) Device.launch();
		assertEquals(View.VISIBLE, splash.appTitleTextView.getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.icomLogoImageView).getVisibility());
		assertNotNull(splash.appTitleTextView.getTypeface());
		// A typeface other than the default shows that the title's own font was applied.
		assertNotEquals(Typeface.DEFAULT, splash.appTitleTextView.getTypeface());

		// With no number stored, passing the splash lands on the phone number screen, and the
		// splash finishes.
		PhoneSettingsActivity phone = Device.passSplash(splash);
		assertTrue(splash.isFinishing());
		assertEquals("", phone.phonenumberEditText.getText().toString());
		phone.phonenumberEditText.setText("6944123456");
		Device.click(phone, phone.getString(R.string.save_caption));
		assertEquals("6944123456", Device.preferences().getString(Configurator.PHONENUMBER_PREF, null));
		// getNextStartedActivity removes the intent it returns, so each call sees only what was
		// started since the previous call.
		assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());

		// This is called with a null phone argument. The second start still reaches MainActivity,
		// which shows that the number saved above is what lets the splash skip the phone screen.
		Device.configure(1, null);
		Activity next = Device.passSplash(Device.launch());
		assertEquals(MainActivity.class, next.getClass());
	}

	@Test
	public void phoneNumberThatIsEmptyOrHoldsSpacesIsRefusedAndBackStoresNothing() throws Exception {
		PhoneSettingsActivity phone = Device.passSplash(Device.launch());
		// An empty field and a number containing spaces are both refused with the same toast, and
		// each turn checks that no activity was started.
		for (String refused : new String[] { "", "694 412 3456" }) {
			phone.phonenumberEditText.setText(refused);
			Device.click(phone, phone.getString(R.string.save_caption));
			assertTrue(Device.toastText().contains(phone.getString(R.string.dont_insert_empty_spaces)));
			assertEquals(null, shadowOf(phone).getNextStartedActivity());
		}
		// Back leaves for the map even though nothing was saved, and the phone preference stays
		// unset.
		phone.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, Device.preferences().getString(Configurator.PHONENUMBER_PREF, null));
	}

	@Test
	public void settingsShowTheStoredValuesAndApplyStoresWhatWasChosen() throws Exception {
		// This stores port 8123 and a phone number, so the settings screen has values to show.
		Device.configure(8123, Device.PHONE);
		SplashActivity splash = (SplashActivity) Device.launch();
		// A long press on the splash layout is the way into the settings screen, and the splash
		// finishes as the settings screen opens.
		splash.findViewById(R.id.splashLinearLayout).performLongClick();
		assertTrue(splash.isFinishing());
		SettingsActivity settings = Device.follow(splash);
		assertEquals("127.0.0.1", settings.serverAddressEditText.getText().toString());
		assertEquals("8123", settings.serverPortEditText.getText().toString());
		assertEquals(R.id.httpRadioButton, settings.serverConnectionRadioGroup.getCheckedRadioButtonId());
		assertEquals(1, settings.updateTimeoutSpinner.getSelectedItem());

		settings.serverPortEditText.setText("9443");
		settings.serverConnectionRadioGroup.check(R.id.httpsRadioButton);
		// This selects position 4 without animation; after Apply the stored value is 5, as
		// asserted below.
		settings.updateTimeoutSpinner.setSelection(4, false);
		// Lets posted work, such as the spinner's selection callback, run before Apply is pressed.
		Device.idle(10);
		Device.click(settings, settings.getString(R.string.apply_caption));
		assertEquals("9443", Device.preferences().getString(Configurator.PORT_PREF, null));
		assertEquals(Configurator.HTTPS, Device.preferences().getString(Configurator.HTTP_OR_HTTPS_PREF, null));
		assertEquals(5, Device.preferences().getInt(Configurator.UPDATE_TIMEOUT_PREF, 0));
		// Apply also rebuilds the static URLs from the new protocol and port, here https and 9443.
		assertEquals("https://127.0.0.1:9443/AF3_Devices_Server-war/GetAllMarkers", Configurator.AF3_MARKERS_URL);
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsShowTheStoredValuesAgainAfterARotation() throws Exception {
		Device.configure(8123, Device.PHONE);
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		// recreate puts the activity through a configuration change such as a rotation, so the
		// fields must be filled again from the stored settings.
		settings.recreate();
		assertEquals("8123", settings.get().serverPortEditText.getText().toString());
		assertEquals(1, settings.get().updateTimeoutSpinner.getSelectedItem());
	}

	@Test
	public void settingsBackButtonAndBackKeyStoreNothing() throws Exception {
		Device.configure(8123, Device.PHONE);
		// Each turn uses a fresh SettingsActivity: the first turn leaves with the Back button and
		// the second with the system back key. Neither turn stores the edited port 9999.
		for (boolean backKey : new boolean[] { false, true }) {
			SettingsActivity settings = Device.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
			settings.serverPortEditText.setText("9999");
			if (backKey) {
				settings.onBackPressed();
			} else {
				Device.click(settings, settings.getString(R.string.back_caption));
			}
			assertEquals("8123", Device.preferences().getString(Configurator.PORT_PREF, null));
			assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withoutThePhoneStatePermissionTheMapStartsWithAMadeUpDeviceId() throws Exception {
		// With READ_PHONE_STATE denied, the app builds its own IMEI value, which must be IMEI_
		// followed by digits.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Device.configure(1, Device.PHONE);
		MainActivity main = Device.passSplash(Device.launch());
		assertTrue(Configurator.IMEI, Configurator.IMEI.matches("IMEI_\\d+"));
		// The receiver thread and the fire report popup are still set up without the permission.
		assertTrue(main.networkReceiverThread.isAlive());
		assertNotNull(main.fireReportPopUpWindow);
	}

	@Test
	public void withoutStoredSettingsTheBuiltInServerIsUsedOverHttps() {
		Configurator.readSettings(Device.preferences());
		assertEquals("https://192.168.173.1:8181/AF3_Devices_Server-war/MonitoringMobile", Configurator.AF3_UPLOAD_COORDINATES_URL);
		assertEquals(Configurator.PHONENUMBER_DEFAULT, Configurator.PHONENUMBER);
		assertEquals("en", Configurator.getLanguage(Device.preferences()));
	}
}
