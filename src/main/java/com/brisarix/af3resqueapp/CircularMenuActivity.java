/*
 * Lets the user pick one of five languages and confirm it. LANGUAGES and CHOICE_IDS are parallel
 * arrays, so entry i of one pairs with entry i of the other, and both must keep the same length
 * and order. On start the stored language is preselected. Each tap replaces the pending choice and
 * the caption, and OK saves whatever is selected before opening MainActivity.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Language choice. OK stores the chosen language (Configurator.saveLanguage) and opens the map in
 * it; Cancel returns without storing.
 */
public class CircularMenuActivity extends Activity {
	private static final int[] CHOICE_IDS = { R.id.english_id, R.id.french_id, R.id.greek_id, R.id.italian_id, R.id.spanish_id };
	private static final String[] LANGUAGES = { "en", "fr", "el", "it", "es" };

	private String selectedLanguage;
	private TextView selectedTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circularmenu);
		selectedTextView = (TextView) findViewById(R.id.main_selected_textView);

		// If the stored code matches no entry of LANGUAGES, nothing is preselected and
		// selectedLanguage stays null until a tap, so OK would then pass null to saveLanguage.
		String storedLanguage = Configurator.getLanguage(getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE));
		for (int index = 0; index < CHOICE_IDS.length; index++) {
			final String language = LANGUAGES[index];
			final TextView choice = (TextView) findViewById(CHOICE_IDS[index]);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(language, choice);
				}
			});
			// The stored choice is selected through the same path as a tap, so a stored "fr" shows
			// the French label's text in the caption.
			if (language.equals(storedLanguage)) {
				select(language, choice);
			}
		}

		findViewById(R.id.languageOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Configurator.saveLanguage(getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE), selectedLanguage);
				startActivity(new Intent(CircularMenuActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
				// Finishing after the start takes this screen off the back stack, so back from the
				// map does not return here.
				finish();
			}
		});
		findViewById(R.id.languageCancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The code to save and the shown caption always change together; the caption copies the tapped
	 * view's own text.
	 */
	private void select(String language, TextView choice) {
		selectedLanguage = language;
		selectedTextView.setText(choice.getText());
	}
}
