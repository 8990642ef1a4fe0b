/*
 * Shows user-facing messages for a given Context: a titled alert with a dismiss button,
 * custom-layout toasts for plain and error text, and a region info toast with title, distance and
 * description. It also returns a titled AlertDialog.Builder for pickers. Each toast method
 * inflates its own layout, attaches the shake animation, centers the toast vertically and shows it
 * with the long duration. Every display method reads context, so it must be supplied through a
 * constructor or setContext before any call.
 */
package com.brisarix.af3resqueapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

public class DialogManager {
	
	Context context;
	private String tag;
 	private DatePickerDialog datePickerDialog;
 	private TimePickerDialog timePickerDialog;
    protected int index;
	/**
	 * Stored and exposed through the getter and setter. None of the display methods here read it.
	 */
	Handler handler;
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public DialogManager(Handler handler,Context context) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	public DialogManager(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Leaves context null, so call setContext before showing anything.
	 */
	public DialogManager() {
		super();
	}

	public void showAlertDialog(String title, String message) {
		 AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		 alertDialog.setTitle(title);
		 alertDialog.setMessage(message);
		 // The listener is empty because an AlertDialog button dismisses the dialog by itself
		 // after the click.
		 alertDialog.setButton("Dismiss", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	 
	        }
	     });
		 alertDialog.show();
	 }

	
	/**
	 * Both the short and long variants delegate to openAndroidDialog, which uses
	 * Toast.LENGTH_LONG, so they show the same toast.
	 */
	public void showShortToast(String toastTxt){
		openAndroidDialog(toastTxt);
	}
	
	public void showLongToast(String toastTxt){
		openAndroidDialog(toastTxt);
	}
	
	public void showRegionInfoWindow(String title, String distance, String description){
		
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.shake);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.region_info_window, null);	
		
		// Here the shake is set on the whole layout. openAndroidDialog and openErrorAndroidDialog
		// set it on the text view only.
		layout.setAnimation(shake);
		
		TextView titleView = (TextView) layout.findViewById(R.id.title);
		titleView.setText(title);
		TextView distanceView = (TextView) layout.findViewById(R.id.distance);
		// The distance string is shown as given, between the label and the word meters. No
		// conversion happens here.
		distanceView.setText(
				Html.fromHtml("<font color='#000000'><b>Distance: </b></font>" +
		   			  " <font color='#0000ff'>&nbsp;"+distance+"</font>" +
		   			  " <font color='#000000'>&nbsp;meters</font>"));
		TextView descriptionView = (TextView) layout.findViewById(R.id.textInfo);
		descriptionView.setText(
				Html.fromHtml("<font color='#000000'><b>Info:</b></font>" +
				   			  " <font color='#0000ff'>&nbsp;"+description+"</font>"));
		
		// A Toast built with new and given a view through setView shows the inflated layout
		// instead of the default text toast.
		Toast toast = new Toast(
				context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
	
	public void openAndroidDialog(String txt){
		
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.shake);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.toast_layout, null);	
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		
		text.setAnimation(shake);
		text.setText(txt);
		Toast toast = new Toast(
				context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Same flow as openAndroidDialog, but it inflates error_toast_layout. Both layouts must
	 * contain a TextView with id toast_text, or findViewById returns null and setAnimation throws.
	 */
	public void openErrorAndroidDialog(String txt){
		
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.shake);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.error_toast_layout, null);	
		
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		
		text.setAnimation(shake);
		text.setText(txt);
		Toast toast = new Toast(
				context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Returns the builder without showing it, so the caller can add items and listeners before
	 * calling show.
	 */
	public AlertDialog.Builder showPicker(String title) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setTitle(title);
		return builderSingle;
	}


	public void setContext(Context context) {
		this.context = context;
		
	}
		


}
