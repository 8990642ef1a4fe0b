/*
 * Lists a route's steps under its destination, numbered from 1 and rendered as HTML. The
 * "INSTRUCTIONS" extra must hold a Vector of strings, since its size is read without a check.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.Vector;

/**
 * Shows the destination and the steps of the route that MainActivity puts in the extras
 * INSTRUCTIONS and DESTINATION.
 */
public class InstructionsActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions_layout);

		Vector<String> listOfInstructions = (Vector<String>) getIntent().getSerializableExtra("INSTRUCTIONS");
		StringBuilder steps = new StringBuilder();
		for (int index = 0; index < listOfInstructions.size(); index++) {
			// Two steps "Head north" and "Turn left" become "1. Head north<br/>2. Turn left<br/>",
			// so each step keeps its own HTML tags and starts on its own line.
			steps.append(index + 1).append(". ").append(listOfInstructions.get(index)).append("<br/>");
		}
		((TextView) findViewById(R.id.instructionsCaption)).setText(getIntent().getStringExtra("DESTINATION"));
		((TextView) findViewById(R.id.instructionsTextView)).setText(Html.fromHtml(steps.toString()));

		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
