/*
 * Edits the stored phone number. onCreate loads the settings so that Configurator.PHONENUMBER is
 * current, fills the field unless the number is still PHONENUMBER_DEFAULT, and wires the buttons.
 * Every way out goes through goToMap, which starts MainActivity and finishes this screen.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Screen for the citizen's phone number. Save stores it (Configurator.savePhoneNumber) and opens
 * the map; Back and the back key open the map without storing.
 */
public class PhoneSettingsActivity extends Activity {
	private DialogManager dialogManager = null;
	public EditText phonenumberEditText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogManager = new DialogManager(this);
		setContentView(R.layout.phonenumber_settings_layout);
		// readSettings must run before PHONENUMBER is compared below; otherwise the field would
		// show whatever Configurator held before.
		Configurator.readSettings(getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE));

		phonenumberEditText = (EditText) findViewById(R.id.phonenumberEditText);
		// The default is a placeholder, not a number, so the field starts empty.
		if (!Configurator.PHONENUMBER.equals(Configurator.PHONENUMBER_DEFAULT)) {
			phonenumberEditText.setText(Configurator.PHONENUMBER);
		}

		findViewById(R.id.phonenumberSaveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = phonenumberEditText.getText().toString();
				// An empty entry, or one with any space, is refused with a dialog and the screen
				// stays open. "+30 691" is refused, while "+30691" is stored.
				if (phoneNumber.isEmpty() || phoneNumber.contains(" ")) {
					dialogManager.openErrorAndroidDialog(getString(R.string.dont_insert_empty_spaces));
					return;
				}
				// savePhoneNumber gets only the preferences, so the new number is put into
				// Configurator.PHONENUMBER first.
				Configurator.PHONENUMBER = phoneNumber;
				SharedPreferences settings = getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE);
				Configurator.savePhoneNumber(settings);
				goToMap();
			}
		});
		findViewById(R.id.phonenumberBackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMap();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key leads to the map, as Back does, instead of only leaving.
		goToMap();
	}

	private void goToMap() {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
		finish();
	}
}
