/*
 * Shows a full-screen splash, loads the saved settings into Configurator, then runs two chained
 * animations before choosing the next screen. When the app logo animation ends, the second logo
 * and the title appear and the second animation starts. When that one ends, the user goes to
 * PhoneSettingsActivity if the phone number still equals its default, otherwise to MainActivity,
 * and the splash finishes. A long press on the layout goes straight to SettingsActivity, and the
 * isFinishing check stops the animation chain from opening a second screen afterwards.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashActivity extends Activity {
	
	public TextView appTitleTextView = null;
	public SplashActivity splashActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		splashActivity = this;
		
		// Must come before setContentView, because Android rejects requestWindowFeature once
		// content has been added.
		setFullscreen();
		
		Typeface myTypeFace = Typeface.createFromAsset( getAssets(), "fonts/Ubuntu-Bold.ttf");
		
		setContentView(R.layout.splash_layout);
		
		appTitleTextView = (TextView) this.findViewById(R.id.appTitleTextView);
		appTitleTextView.setVisibility(View.GONE);
		appTitleTextView.setTypeface(myTypeFace);
		appTitleTextView.setTextSize(40);
		
		LinearLayout tempLinearLayout = (LinearLayout) this.findViewById(R.id.splashLinearLayout);
		
		// Long press on the splash screen opens the settings
		tempLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				startActivity( new Intent(splashActivity, SettingsActivity.class) );
				overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
				finish();
				
				// Returning false leaves the long click unconsumed; the activity is already
				// finishing, so only the transition above matters.
				return false;
			}
		});
		
		// Reading the settings before the animations start ensures PHONENUMBER holds the stored
		// value when the second animation ends and compares it.
		SharedPreferences settingsActivityStorage = getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE);
		Configurator.readSettings(settingsActivityStorage);
		
		startAnimations();		
	}
	
	public void setFullscreen()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void startAnimations()
	{
		/* Animating Icom Logo Image View*/
		final ImageView rescuemeLogoImageView = (ImageView) findViewById(R.id.rescuemeLogoImageView);
		final ImageView icomLogoImageView = (ImageView) findViewById(R.id.icomLogoImageView);
		final Animation icomLogoAnim = AnimationUtils.loadAnimation(this, R.anim.icom_log_anim);
		// Kept hidden until the app logo animation finishes, so the two logos appear one after the
		// other.
		icomLogoImageView.setVisibility(View.GONE);
        
        icomLogoAnim.setAnimationListener(new Animation.AnimationListener() {  
			
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) {} 
			
			@Override
			public void onAnimationEnd(Animation animation) {
					// A long press has already left for the settings.
					if (isFinishing())
						return;
					
					// A number that was never changed still equals the default, so a first run
					// goes to phone setup before reaching the main screen.
					if(Configurator.PHONENUMBER.equals(Configurator.PHONENUMBER_DEFAULT)) {
				
						startActivity( new Intent(splashActivity, PhoneSettingsActivity.class) );
						overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
					}
					else {
						startActivity( new Intent(splashActivity, MainActivity.class) );
						overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
						
					}
                
                
                finish();
			}
		});
		
        final Animation appLogoAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.app_logo_anim);   
        
        appLogoAnim.setAnimationListener(new Animation.AnimationListener() {  
			
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) {} 
			
			@Override
			public void onAnimationEnd(Animation animation) {
				icomLogoImageView.setVisibility(View.VISIBLE);
				icomLogoImageView.startAnimation(icomLogoAnim);

				appTitleTextView.setVisibility(View.VISIBLE);
			}
		});
		
        // Reset Application Animation Before Executing it
        appLogoAnim.reset();
        // Together with reset, this makes the logo animation always start from its first frame,
        // even if an earlier animation was attached to the view.
        rescuemeLogoImageView.clearAnimation();
        rescuemeLogoImageView.startAnimation(appLogoAnim);
        
        
	}
}
