/*
 * Builds the fire report overlay for MainActivity and sends the reports. init inflates the layout,
 * hides the form and wires three controls: the caption shows the form, OK sends and then closes,
 * and Cancel only closes. sendReport builds the GET URL on the UI thread and runs the request on a
 * new thread. It then posts the outcome back to the UI thread as a dialog through MainActivity's
 * dialogManager. The position is MainActivity.currentLocation as it is at the moment OK is tapped.
 */
package com.brisarix.af3resqueapp;

import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

/**
 * The fire report control laid over the map. A tap on it opens a small form; OK sends the
 * description with the current position to the AF3 server (Configurator.AF3_REPORT_FIRE_URL).
 */
public class FireReportPopUpWindow {
	private static final String TAG = "FireReportPopUpWindow";
	private MainActivity mainActivity;
	private View fireReportForm;
	private EditText fireDescriptionEditText;

	public FireReportPopUpWindow(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Returns the overlay. Its root takes no taps, so outside the control and the form they reach
	 * the map.
	 */
	public View init() {
		View view = mainActivity.getLayoutInflater().inflate(R.layout.fire_report_popupwindow1, null);
		fireDescriptionEditText = (EditText) view.findViewById(R.id.fireDescriptionEditText);
		// The form is taken to be the edit field's direct parent, so the layout must keep the
		// field directly inside the form container.
		fireReportForm = (View) fireDescriptionEditText.getParent();
		fireReportForm.setVisibility(View.GONE);

		view.findViewById(R.id.fireReportCaption).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fireReportForm.setVisibility(View.VISIBLE);
			}
		});
		view.findViewById(R.id.fireReportOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport(fireDescriptionEditText.getText().toString(), mainActivity.currentLocation);
				// close runs as soon as sendReport returns, before the request ends; the
				// description already lives on in the built URL.
				close();
			}
		});
		view.findViewById(R.id.fireReportCancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		return view;
	}

	private void close() {
		// Clearing the text makes the next opening of the form start empty.
		fireDescriptionEditText.setText("");
		fireReportForm.setVisibility(View.GONE);
	}

	private void sendReport(String description, Location location) {
		// Without a fix nothing is sent and the user is told at once; the form still closes
		// afterwards.
		if (location == null) {
			mainActivity.dialogManager.openErrorAndroidDialog("Your position is not known yet: the fire report was not sent");
			return;
		}
		// The id, phone and description are URL-encoded, while the coordinates go in as Java's
		// double text, for example latitude=38.0421.
		final String url = Configurator.AF3_REPORT_FIRE_URL + "?authenticateTicket=" + NetworkReceiverThread.encode(Configurator.IMEI)
				+ "&phoneNumber=" + NetworkReceiverThread.encode(Configurator.PHONENUMBER)
				+ "&latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude()
				+ "&description=" + NetworkReceiverThread.encode(description);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sent becomes true only if httpGet returns without throwing, so any IOException,
				// a 404 included, is reported as a failure.
				boolean sent = false;
				try {
					NetworkReceiverThread.httpGet(url);
					sent = true;
				} catch (IOException e) {
					Log.d(TAG, "sendReport failed: " + e);
				}
				// The anonymous Runnable can only capture effectively final locals, hence the
				// copy.
				final boolean finalSent = sent;
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (finalSent) {
							mainActivity.dialogManager.openAndroidDialog("The fire report was sent");
						} else {
							mainActivity.dialogManager.openErrorAndroidDialog("Failed to send the fire report");
						}
					}
				});
			}
		}).start();
	}
}
