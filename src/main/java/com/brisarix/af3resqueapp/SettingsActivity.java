/*
 * Loads the saved connection settings into the static Configurator fields and shows them for
 * editing: address and port as text fields, HTTP or HTTPS as a radio group, and the update timeout
 * as a spinner of whole numbers from 1 to 15. The spinner listener keeps the updateTimeout field
 * in step with the selection, so applyChanges reads that field rather than the spinner.
 * applyChanges copies the edited values back into Configurator and saves them to the same
 * preferences file. Every exit (apply, back key, goBack) starts MainActivity with the same slide
 * animation and finishes this activity.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener{
	private static final String TAG = "SettingsActivity";
	private DialogManager dialogManager = null;
	public Context context = null;
	public EditText serverAddressEditText = null;
	public EditText serverPortEditText = null;	
	public EditText getTicketTimeoutEditText;

	public RadioGroup serverConnectionRadioGroup = null;
	public Spinner updateTimeoutSpinner = null;
	
	public String serverAddress;
	public String serverPort;
	public String serverConnection;
	public int updateTimeout;
	public int getTicketTimeout = 15;
	
	public SettingsActivity settingsActivity = null;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		
		
		context = this;
		settingsActivity = this;
		dialogManager = new DialogManager(SettingsActivity.this);
		setContentView(R.layout.settings_layout);	
		// readSettings has to run before the Configurator values are copied into the fields below,
		// or the screen would show whatever Configurator held before the stored settings were
		// read.
		SharedPreferences settingsActivityStorage = getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE);
		Configurator.readSettings(settingsActivityStorage);
		
		serverAddressEditText = (EditText) this.findViewById(R.id.serverAddreesEditText);
		serverPortEditText = (EditText)this.findViewById(R.id.serverPortEditText);	

		serverConnectionRadioGroup = (RadioGroup)this.findViewById(R.id.serverConnectionsRadioGroup);
		updateTimeoutSpinner = (Spinner) this.findViewById(R.id.updateTimeoutSpinner);
		
		
		// The spinner offers exactly the values 1 to 15, in order, so each value sits at the
		// position one less than itself.
		List<Integer> timeoutList = new ArrayList<Integer>();
		timeoutList.add(1);
		timeoutList.add(2);
		timeoutList.add(3);
		timeoutList.add(4);
		timeoutList.add(5);
		timeoutList.add(6);
		timeoutList.add(7);
		timeoutList.add(8);
		timeoutList.add(9);
		timeoutList.add(10);
		timeoutList.add(11);
		timeoutList.add(12);
		timeoutList.add(13);
		timeoutList.add(14);
		timeoutList.add(15);
		ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(this, R.layout.simple_spinner_item, timeoutList);
		dataAdapter.setDropDownViewResource(R.layout.spinner_update_timeout_item);
		updateTimeoutSpinner.setAdapter(dataAdapter);
		
		
		serverAddress = Configurator.AF3_URL;
		serverPort = Configurator.PORT;
		serverConnection = Configurator.HTTP_OR_HTTPS;
		updateTimeout = Configurator.UPDATE_TIMEOUT;
		
		Log.d(TAG, "updateTimeout = " + updateTimeout);
		
		serverAddressEditText.setText(serverAddress);
		serverPortEditText.setText(serverPort);
		
		// getPosition compares with equals, so the autoboxed int finds the matching Integer entry;
		// a stored timeout of 5 gives position 4, while a value outside 1 to 15 is not found and
		// gives -1.
		int spinnerPosition = dataAdapter.getPosition(updateTimeout);
		Log.d(TAG, "spinnerPosition 11 = " + spinnerPosition);
		
		
		updateTimeoutSpinner.setSelection(spinnerPosition);
		Log.d(TAG, "spinnerPosition 22= " + spinnerPosition);
		
		updateTimeoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	Log.d(TAG, "onItemSelected position = " + position);
		    	// The item view is null when the selection is delivered before the spinner is laid
		    	// out, as after a rotation.
		    	if (view != null)
		    		((TextView)view).setTextColor(Color.BLACK);
		    	// After onCreate this listener is the only code that changes updateTimeout, so the
		    	// value saved by applyChanges is whatever the spinner last selected.
		    	updateTimeout = (Integer) updateTimeoutSpinner.getItemAtPosition(position);
		    	Log.d(TAG, "onItemSelected updateTimeout = " + updateTimeout);
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    	Log.d(TAG, "onNothingSelected");
		    }
		});
		
		
		// Only the exact string "HTTP" selects the HTTP button; any other value, such as "HTTPS"
		// or "http", checks HTTPS.
		if(serverConnection.equals("HTTP"))
			serverConnectionRadioGroup.check(R.id.httpRadioButton);
		else
			serverConnectionRadioGroup.check(R.id.httpsRadioButton);
		
		 getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color1)));	
		 getActionBar().setTitle(Html.fromHtml("&nbsp;&nbsp;<font color='#ffffff'>" + this.getString(R.string.settings) + " <font color='#ffffff'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>  </b></font></font> " + "<font color='#ffffff'>"));
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, final View view,
            int position, long id) {
		 String item = parent.getItemAtPosition(position).toString();
		 Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	
	
	
	/**
	 * Address and port are taken exactly as typed. The Configurator fields are all set before
	 * saveSettings is called, and the protocol comes from the radio group at the moment of
	 * applying.
	 */
	public void applyChanges(View v)
	{
		serverAddress = serverAddressEditText.getText().toString();
		serverPort = serverPortEditText.getText().toString();
		
		Configurator.AF3_URL =  serverAddress;
		Configurator.PORT = serverPort;
		Configurator.UPDATE_TIMEOUT = updateTimeout;
			
		// Any checked id other than the HTTP button, including no selection at all, is saved as
		// "HTTPS".
		if(serverConnectionRadioGroup.getCheckedRadioButtonId() == R.id.httpRadioButton)
			Configurator.HTTP_OR_HTTPS = "HTTP";
		else
			Configurator.HTTP_OR_HTTPS = "HTTPS";
		
		
		SharedPreferences settingsActivityStorage = getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE);
		Configurator.saveSettings(settingsActivityStorage);
		
		// A fresh MainActivity is started and this one finished, so the settings screen does not
		// stay on the back stack.
		startActivity(new Intent(settingsActivity, MainActivity.class));
		overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
		finish();
	}
	

	
	/**
	 * Replaces the default back behaviour so that leaving without applying still lands on
	 * MainActivity with the same transition; unsaved edits are dropped.
	 */
	@Override
	public void onBackPressed() {	
		Log.d(TAG, "onBackPressed");
		
		startActivity(new Intent(settingsActivity, MainActivity.class));
		overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
		finish();
	}
	
	public void goBack(View v)
	{
		Log.d(TAG, "goBack");
		
		Intent intent = new Intent(settingsActivity, MainActivity.class);
        
		startActivity(intent);	
		overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
		finish();
	}
	
	//************************************************************//
	//************ Application Lifecycle Section *****************//
	//************************************************************//
	@Override
	public void onResume()
	{
		super.onResume();
	}	
	
	@Override
	public void onPause()
	{		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		
		super.onDestroy();
	}
}
