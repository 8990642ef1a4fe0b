/*
 * Runs the app's single map screen. It shows evacuation and first-aid markers and fire regions
 * fetched from a server, tracks the user's position, and asks for walking routes to a chosen
 * marker. onCreate sets a device id, loads language and server settings, starts
 * NetworkReceiverThread with query URLs that carry that id, and requests the map; onMapReady then
 * installs the map listeners. The MapInfoListener callbacks onAF3MarkersReceived and
 * onFireRegionsReceived take server JSON, post removal of the old map objects and add new ones
 * through runOnUiThread. Clicking a marker reveals routeButton, and onReceivePath stores the
 * route's instruction list for the instructions menu.
 */
package com.brisarix.af3resqueapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map, marker-click, route and map-info listener, so map callbacks and server data
 * handlers all read and write the same fields. The route lists and polyline options are static, so
 * they are shared by every instance and outlive a recreated activity.
 */
public class MainActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMapsPathListener, GoogleMap.OnMarkerClickListener, MapInfoListener {

    private static final String   TAG            = "MainActivity";
    /**
     * setUpMap colours these options green each time it runs and draws them as the map's initial
     * polyline, stored in polyline.
     */
    public static PolylineOptions currentRectOptions = new PolylineOptions(); //green
    public static PolylineOptions customRectOptions  = new PolylineOptions();
    public static PolylineOptions oldRectOptions     = new PolylineOptions();
    /**
     * resetMap empties customRoute and oldRoute; currentRoute and evacuationCenterRoute are left
     * as they are.
     */
    private static List<GeoPoint> currentRoute         = new ArrayList<>();
    private static List<GeoPoint> customRoute          = new ArrayList<>();
    private static List<GeoPoint> oldRoute             = new ArrayList<>();
    private static List<GeoPoint> evacuationCenterRoute= new ArrayList<>();

    /**
     * Used for the camera zoom once the map is ready, and again each time a location fix recentres
     * the camera.
     */
    public int    zoomLevel               = 18;
    public double oldLatitude             = 0;
    public double oldLongitude            = 0;
    public boolean it_is_first_time       = true;
    /**
     * Latest fix from onMyLocationChange, null until the first one arrives; until then the info
     * window shows no distance and the region dialog shows a distance of 0.
     */
    public Location currentLocation       = null;

    /**
     * Both arrays are replaced as a whole on each successful server update, so they only hold the
     * latest set; slots whose entry could not be used stay null.
     */
    public AF3Marker[] aF3MarkersArray = null;
    public Region[] regionsArray = null;

    /**
     * Null until a successful route arrives in onReceivePath; the showInstructions menu item reads
     * it to tell "no route" apart from "route without steps".
     */
    Vector<String> listOfInstructions;

    /**
     * Set by onMarkerClick and reset to null whenever the route button starts hiding or a route
     * arrives, so a click on a sliding-out button requests nothing.
     */
    public Marker selectedMarker     = null;
    public Button routeButton        = null;
    public Animation routeButtonShowAnimation = null;
    public Animation routeButtonHideAnimation = null;

    /**
     * Holds this activity for anonymous listeners and helper constructors; it is set in onCreate
     * before GoogleMapsPath, the dialogs and the network thread are built.
     */
    public MainActivity mainActivity = null;
    public GoogleMapsPath googleMapsPath = null;
    public DialogManager dialogManager = null;

    /**
     * When true, every location fix recentres the camera; the setMapMovement menu item toggles it.
     */
    public boolean moveMapOnWalking = false;
    /**
     * The one custom marker for the user's fix; each location change removes it and adds a new
     * one.
     */
    public Marker  currentPositionMarker = null;
    /**
     * Title of the marker whose route was last requested; it is passed to InstructionsActivity as
     * the DESTINATION extra.
     */
    public String nameOfCenterForInstructions = " ";
    public NetworkReceiverThread  networkReceiverThread = null;

    /**
     * Lets the first fix centre the map even when following is off; it is cleared after that first
     * centring.
     */
    public boolean     firstTimeMyLocationChanged = true;
    public FireReportPopUpWindow    fireReportPopUpWindow = null;

    /**
     * Stays null until onMapReady delivers the map through setUpMap.
     */
    private GoogleMap mMap;
    private Polyline  polyline;
    private boolean   markerClicked;

    /**
     * Sets up state in a fixed order. The device id and the server URLs must be ready before the
     * network thread starts, because its two query URLs are built from them at that call. The map
     * is requested last and arrives later in onMapReady.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.setContentView(R.layout.main);

        //=======================================================================================================
        //-----------------------------------read IMEI or create a pseudo IMEI ----------------------------------
        //------------------------------------------------------------------------------------------------------
        try
        {
            // The SecurityException is thrown by hand, so a missing permission and any failure
            // inside getDeviceId share the single fallback path below.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                throw new SecurityException(Manifest.permission.READ_PHONE_STATE + " not granted");
            }
            Configurator.IMEI = telephonyManager.getDeviceId();
        }
        catch(Exception e)
        {
            // Also taken when the phone-state permission is not granted.
            // Fallback device id: "IMEI_" + a random 10..100 + minute + second + millisecond, with
            // no padding or separators. For example, random 42 at minute 7, second 5, ms 123 gives
            // "IMEI_4275123". It is rebuilt on every launch.
            Configurator.IMEI = "IMEI_" + (new Random().nextInt(91) + 10) + Calendar.getInstance().get(Calendar.MINUTE) + Calendar.getInstance().get(Calendar.SECOND) + Calendar.getInstance().get(Calendar.MILLISECOND);
            Configurator.IMEI = Configurator.IMEI.trim();
        }

        Log.d(TAG, "Configurator.IMEI = " + Configurator.IMEI);
        Log.d(TAG, "Configurator.PHONENUMBER = " + Configurator.PHONENUMBER);

        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onCreate //////////////////////");

        //=======================================================================================================
        //---------------------------read settings from persistent storage and set the language------------------
        //------------------------------------------------------------------------------------------------------
        SharedPreferences preferences = this.getSharedPreferences(Configurator.AF3_RESCUEME_APP_PREFS_STORAGE, MODE_PRIVATE);
        // Stored settings are loaded first. getLanguage then gives the language code that becomes
        // the app locale.
        Configurator.readSettings(preferences);
        String selectedLanguage = Configurator.getLanguage(preferences);
        // The chosen language becomes both the default locale and the resources' locale, so later
        // String.format calls follow it. A distance such as 12.5 may then be shown with a comma as
        // the decimal separator.
        Locale locale           = new Locale(selectedLanguage);
        Locale.setDefault(locale);
        Configuration config    = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        //=======================================================================================================
        //---------------------------------read URL from a file in the Assets folder-----------------------------
        //------------------------------------------------------------------------------------------------------
        readTextFileFromAssets();
        // These logs show whatever readTextFileFromAssets left; it only changes the values when
        // the asset file enables it.
        Log.d(TAG, "Configurator.AF3_URL = "         + Configurator.AF3_URL);
        Log.d(TAG, "Configurator.PORT = "            + Configurator.PORT);
        Log.d(TAG, "Configurator.HTTP_OR_HTTPS = "   + Configurator.HTTP_OR_HTTPS);

        //=======================================================================================================
        //----------------------------- create GoogleMapsPath module and DialogManager module --------------------
        //------------------------------------------------------------------------------------------------------
        mainActivity = this;
        // mMap is still null here because the map arrives later through onMapReady, which joins
        // the map to GoogleMapsPath.
        googleMapsPath = new GoogleMapsPath(mainActivity, mMap);
        // DialogManager shows this activity's message dialogs: route failures, missing
        // instructions and region details.
        dialogManager = new DialogManager(this);

        //=======================================================================================================
        //---------- create the floating Button with which to request route and add it to the activity ----------
        //------------------------------------------------------------------------------------------------------
        Drawable drawable = getResources().getDrawable(R.drawable.route_image);

        // The drawable sits to the left of the button text with 10 px of padding, and the button
        // starts hidden until onMarkerClick shows it.
        routeButton = (Button) findViewById(R.id.routeButton);
        routeButton.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null);
        routeButton.setCompoundDrawablePadding(10);
        routeButton.setVisibility(View.GONE);

        routeButton.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                        // selectedMarker is already null once the button starts
                                        // hiding, so clicks during the slide-out animation do
                                        // nothing.
                                        if(selectedMarker!=null) {
                                            nameOfCenterForInstructions = selectedMarker.getTitle();
                                            LatLng toPoint = selectedMarker.getPosition();
                                            // The start point comes from the map's own location
                                            // layer, not from the currentLocation field.
                                            Location fromLoc = mMap.getMyLocation();
                                            // Before the first location fix there is no start
                                            // point, and the route fails as unknown.
                                            if (fromLoc == null) {
                                                onReceivePath(null);
                                                return;
                                            }
                                            LatLng fromPoint = new LatLng(fromLoc.getLatitude(), fromLoc.getLongitude());
                                            // Asks for a route from the user's fix to the marker.
                                            // nameOfCenterForInstructions was set above so the
                                            // instructions screen can name this destination.
                                            googleMapsPath.fetchPathInfo(fromPoint, toPoint);
                                        }
                                   }
                               }
        );

       // Both animations are loaded once and reused for every show and hide of the button.
       routeButtonShowAnimation = AnimationUtils.loadAnimation(this, R.anim.from_left_to_center);
       routeButtonHideAnimation = AnimationUtils.loadAnimation(this, R.anim.pull_out_to_left);

        // The button stays visible while it slides out and becomes GONE only when the hide
        // animation ends; setting GONE earlier would cut the animation off.
        routeButtonHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                 @Override
                 public void onAnimationStart(Animation animation) {
                 }
                 @Override
                 public void onAnimationRepeat(Animation animation) {}
                 @Override
                 public void onAnimationEnd(Animation animation) {
                     routeButton.setVisibility(View.GONE);
                 }
             }
        );

        //=======================================================================================================
        //----------------------------- Initialize and start the network receiver thread -----------------------
        // The thread will get new AF3Markers and fire regions and send location co-ordinates at regular intervals
        //------------------------------------------------------------------------------------------------------
        networkReceiverThread = new NetworkReceiverThread(mainActivity, this);
        // Both query URLs carry the device id as authenticateTicket. These two strings are fixed
        // at this call, so the id and the Configurator URLs must be final by now.
        networkReceiverThread.start(Configurator.AF3_MARKERS_URL + "?authenticateTicket=" + Configurator.IMEI,
                                    Configurator.AF3_FIRE_REGIONS_URL + "?authenticateTicket=" + Configurator.IMEI);

        //=======================================================================================================
        //------------------- initialize and add the Fire Report pop up window to the activity ------------------
        //------------------------------------------------------------------------------------------------------
        fireReportPopUpWindow = new FireReportPopUpWindow(this);
        // init builds the pop-up's view, which is laid over the main layout at full width and
        // height.
        this.addContentView(fireReportPopUpWindow.init(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //=======================================================================================================
        //----------------------------- Initialise the Map -------------- ---------------------------------------
        //------------------------------------------------------------------------------------------------------
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    /**
     * This override and the lifecycle overrides after it only call the superclass and log, which
     * traces state changes in logcat. None of them stops or restarts the network thread.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onResume //////////////////////");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onStop //////////////////////");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onStart //////////////////////");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onRestart //////////////////////");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onPause //////////////////////");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "XXXXXXXXXXXXXXXXXXXXXX onDestroy //////////////////////");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Replaces the GoogleMapsPath built in onCreate, which had no map, with one that holds the
        // real map. It then configures the map.
        googleMapsPath = new GoogleMapsPath(mainActivity, googleMap);
        this.setUpMap(googleMap);
    }

    /**
     * Configures the map and installs all its listeners. It returns early when the map is null or
     * neither location permission is granted; in that case no marker, click, info-window or
     * location listener is installed.
     */
    private void setUpMap(GoogleMap googleMap)
    {
        this.mMap = googleMap;
        if (this.mMap == null)
        {
            Log.d(TAG, "Map is null");
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        mMap.setMyLocationEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Marker clicks go to this activity's onMarkerClick, which replaces the default click
        // handling.
        mMap.setOnMarkerClickListener(this);

        // zoomTo keeps the current camera target; centring on the user waits for the first
        // location fix.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (!mMap.isIndoorEnabled())  // set indoor view on
        {
            mMap.setIndoorEnabled(true);
        }

        markerClicked = false;

        currentRectOptions.color(0xFF00FF00); // green = 0xFF00FF00, red = 0xFFFF0000, blue = 0xFF0000FF,
        polyline = mMap.addPolyline(currentRectOptions);

        // getInfoWindow always returns a complete custom view, so the Maps default frame is not
        // drawn and getInfoContents is never asked for content.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                Log.d(TAG, "getInfoWindow");
                // Getting view from the layout file custom_info_window
                View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);


                ImageView image = (ImageView) v.findViewById(R.id.badge);
                image.setImageResource(R.drawable.project_logo);

                // The marker title, such as a centre's name, becomes the window heading.
                String title = marker.getTitle();
                TextView titleTV = ((TextView) v.findViewById(R.id.title));
                if (titleTV != null) {
                    titleTV.setText(title);
                } else {
                    titleTV.setText("");
                }

                TextView distanceTV = ((TextView) v.findViewById(R.id.distance));
                Location targetLocation = new Location("gps"); //provider name is unecessary
                LatLng position = marker.getPosition();
                targetLocation.setLatitude(position.latitude);
                targetLocation.setLongitude(position.longitude);
                // Without a fix the distance view keeps its layout text. distanceTo gives metres,
                // which are formatted to two decimals, so 1234.567 shows as 1234.57.
                if (  currentLocation != null) {
                    distanceTV.setText(Html.fromHtml("<font color='#000000'><b>Distance: </b></font> <font color='#0000ff'>&nbsp;" + String.format("%.02f", currentLocation.distanceTo(targetLocation)) + "</font> <font color='#000000'>&nbsp;meters</font>"));
                }
                // The snippet holds the phone number. Markers without a snippet, such as the
                // current-position marker, get an empty phone line.
                String phone = marker.getSnippet();
                TextView phoneTV = ((TextView) v.findViewById(R.id.phone));
                if (phone != null) {
                    phoneTV.setText(Html.fromHtml("<font color='#000000'><b>Telephone Number:</b></font> <font color='#0000ff'>&nbsp;" + marker.getSnippet() + "</font>"));
                } else {
                    phoneTV.setText("");
                }

                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                Log.d(TAG, "getInfoContents");

                return null;
            }
        });

        // Each fix updates currentLocation, may recentre the camera, redraws the position marker
        // and hands the coordinates to the network thread.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Log.d(TAG, "xxxx MainActivity  onMyLocationChange");
                currentLocation = location;
                // Following mode recentres on every fix. Otherwise only the first fix centres the
                // map, after which firstTimeMyLocationChanged stays false for this activity.
                if (moveMapOnWalking)
                {
                    LatLng targetLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, zoomLevel));
                }
                if (!moveMapOnWalking && firstTimeMyLocationChanged)
                {
                    LatLng targetLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, zoomLevel));
                    firstTimeMyLocationChanged = false;
                }

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                MarkerOptions mOptions = new MarkerOptions();
                mOptions.position(ll);
                mOptions.title("Current Position");
                mOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.citizen_marker));
                // Removing the previous marker before adding the new one keeps exactly one
                // current-position marker on the map.
                if (currentPositionMarker != null) {
                    currentPositionMarker.remove();
                }
                currentPositionMarker = mMap.addMarker(mOptions);

                if (networkReceiverThread != null)
                {
                    // Gives the network thread the latest coordinates to send; without a fix this
                    // call is never made.
                    networkReceiverThread.updateCoordinates(location.getLatitude(), location.getLongitude());
                }
            }

        });

        // A click on the map hides the route button, drops the selection, then looks for a region
        // containing the point. Only the first matching region in array order is reported, so
        // later overlapping regions are never shown.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                Log.d(TAG, "onMapClick");
                if (routeButton.getVisibility() == View.VISIBLE) {
                    routeButton.startAnimation(routeButtonHideAnimation);
                }
                selectedMarker = null; //used to be sure that the "directions" button will not make the route again
                int index;
                if (regionsArray != null)
                {
                    int length = regionsArray.length;
                    for ( index=0; index<length; index++)
                    {
                        // Slots without a region or without a drawn polygon are skipped.
                        Polygon polygon = (regionsArray[index] == null) ? null : regionsArray[index].regionsPolygon;
                        // With geodesic false, PolyUtil treats polygon edges as rhumb lines rather
                        // than great-circle arcs; the test is inclusive of the polygon's area.
                        if (polygon != null && PolyUtil.containsLocation(point, polygon.getPoints(), false))
                        {
                            // The camera moves to the clicked point and keeps its zoom.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(point));


                            Location targetLocation = new Location("gps"); //provider name is unecessary
                            targetLocation.setLatitude(point.latitude);
                            targetLocation.setLongitude(point.longitude);
                            // Distance stays 0 without a fix, so the dialog then reads "0.00".
                            float distance = 0;
                            if (currentLocation != null)
                            {
                                distance = currentLocation.distanceTo(targetLocation);
                            }
                            // A type matching none of the three constants leaves the region name
                            // empty in the dialog.
                            String regionName = "";
                            if (regionsArray[index].type == Region.FIRE_FRONT_REGION_TYPE)
                            {
                                regionName = "Fire Front";
                            }
                            if (regionsArray[index].type == Region.FIRE_REGION_TYPE)
                            {
                                regionName = "Fire Region";
                            }
                            if (regionsArray[index].type == Region.SAFETY_CORDON_REGION_TYPE)
                            {
                                regionName = "Safety Cordon";
                            }

                            // The distance is passed as text in metres with two decimals; 1500.5 m
                            // reads "1500.50".
                            dialogManager.showRegionInfoWindow(regionName, String.format("%.02f", distance), regionsArray[index].EventName);
                            return;
                        }
                    }
                }
            }
        });

        //On long click hide the route button and log the clicked point
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                Log.d(TAG, "onnMapLongClick");
                Log.d(TAG, "New marker @" + point.toString());
                if (routeButton.getVisibility() == View.VISIBLE) {
                    routeButton.startAnimation(routeButtonHideAnimation);
                }
                // Clearing the selection matches the hide, so the button cannot request a route
                // while it slides away.
                selectedMarker = null;

                Log.d(TAG, "point.latitude = " + point.latitude);
                Log.d(TAG, "point.longitude = " + point.longitude);

            }
        });

        //Add Click to be able to call manually
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String phone = marker.getSnippet();
                Log.d(TAG, "onInfoWindowClick");
                if (phone != null) {
                    // Only the text after the first colon is dialled. Without a colon, indexOf
                    // gives -1 and the whole snippet is used, so "Tel: 2105551234" and
                    // "2105551234" both dial 2105551234.
                    int index = phone.indexOf(":");
                    String phoneNumber = phone.substring(index + 1);
                    phoneNumber = phoneNumber.trim();
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission; the user still places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                    Log.d(TAG, "phoneNumber = " + phoneNumber);
                }
            }
        });

    }

    /**
     * Clear the map and the stored routes
     */
    private void resetMap()
    {
        // mMap.clear removes every marker, polyline and polygon from the map, while
        // aF3MarkersArray, regionsArray and currentPositionMarker keep their references.
        mMap.clear();
        customRoute.clear();
        oldRoute.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.map_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("#####", "onOptionsItemSelected");
        switch (item.getItemId())
        {
            case R.id.selectLanguage:
                // Opens the language screen with the slide-in animation that every screen opened
                // from this menu uses.
                startActivity(new Intent(mainActivity, CircularMenuActivity.class));
                overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
                break;
            case R.id.clearRoute:
                int polylinesSize;
                // Removes every polyline that GoogleMapsPath holds in currentPolyLine; a null list
                // is skipped.
                if ( googleMapsPath.currentPolyLine != null)
                {
                    polylinesSize = googleMapsPath.currentPolyLine.size();

                    for (int index = 0; index < polylinesSize; index++)
                    {
                        googleMapsPath.currentPolyLine.get(index).remove();
                    }
                }
                if (routeButton.getVisibility() == View.VISIBLE)
                {
                    routeButton.startAnimation(routeButtonHideAnimation);
                }
                selectedMarker = null;
                break;
            case R.id.setMapMovement:
                // The item title records the mode. While it reads moveMap, a selection turns
                // following on and shows notMoveMap; the next selection reverses both.
                if (item.getTitle().equals(this.getString(R.string.moveMap)))
                {
                    item.setTitle(this.getString(R.string.notMoveMap));
                    moveMapOnWalking = true;
                }
                else
                {
                    item.setTitle(this.getString(R.string.moveMap));
                    moveMapOnWalking = false;
                }

                break;
            case R.id.showInstructions:
                Log.d(TAG, "showInstructions menu item");
                // null means no route has been received yet. An empty list means a route came back
                // without steps.
                if (listOfInstructions == null) {
                    Log.d(TAG, "listOfInstructions = " + listOfInstructions);
                    dialogManager.openAndroidDialog("No route is defined");
                } else if (listOfInstructions.isEmpty()) {

                    Log.d(TAG, "listOfInstructions is empty ");
                    dialogManager.openAndroidDialog("No instructions found for this route.");

                } else {
                    Log.d(TAG, "listOfInstructions not null not empty");
                    Intent intent = new Intent(mainActivity, InstructionsActivity.class);
                    // Vector is Serializable, so the whole instruction list travels as one intent
                    // extra.
                    intent.putExtra("INSTRUCTIONS", listOfInstructions);
                    intent.putExtra("DESTINATION", nameOfCenterForInstructions);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
                }
                break;
            case R.id.setNone:
                // The map-type and traffic items act on mMap directly, so they need the map that
                // onMapReady supplies.
                mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                break;
            case R.id.setHybrid:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case R.id.setNormal:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.setSatellite:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.setTerrain:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case R.id.showTraffic:
                mMap.setTrafficEnabled(true);
                break;
            case R.id.hideTraffic:
                mMap.setTrafficEnabled(false);
                break;
            case R.id.showSettings:
                // Shows the four server URLs and the update timeout. The same toast is queued
                // three times, so the text stays on screen about three LENGTH_LONG periods in a
                // row.
                Toast.makeText(this, Configurator.AF3_MARKERS_URL + "\n" +
                                  Configurator.AF3_FIRE_REGIONS_URL + "\n" +
                                  Configurator.AF3_UPLOAD_COORDINATES_URL + "\n" +
                                  Configurator.AF3_REPORT_FIRE_URL + "\n" +
                                  "TIME OUT: " + Configurator.UPDATE_TIMEOUT, Toast.LENGTH_LONG).show();
                Toast.makeText(this, Configurator.AF3_MARKERS_URL + "\n" +
                                    Configurator.AF3_FIRE_REGIONS_URL + "\n" +
                                    Configurator.AF3_UPLOAD_COORDINATES_URL + "\n" +
                                    Configurator.AF3_REPORT_FIRE_URL + "\n" +
                                    "TIME OUT: " + Configurator.UPDATE_TIMEOUT, Toast.LENGTH_LONG).show();
                Toast.makeText(this, Configurator.AF3_MARKERS_URL + "\n" +
                                Configurator.AF3_FIRE_REGIONS_URL + "\n" +
                                Configurator.AF3_UPLOAD_COORDINATES_URL + "\n" +
                                Configurator.AF3_REPORT_FIRE_URL + "\n" +
                                "TIME OUT: " + Configurator.UPDATE_TIMEOUT, Toast.LENGTH_LONG).show();

                    break;
            case R.id.showPhoneNumberSettings:

                // Phone settings and help open with the same slide-in animation as the other menu
                // screens.
                startActivity(new Intent(mainActivity, PhoneSettingsActivity.class));
                overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);

                break;
            case R.id.help:

                startActivity(new Intent(mainActivity, HelpPagesActivity.class));
                overridePendingTransition(R.anim.from_left_to_center, R.anim.hold);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true marks the click as handled, so the Maps default of centring and opening the
     * info window is skipped and done here instead. Any marker, the current-position marker
     * included, shows the route button and becomes the route target.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();

        routeButton.setVisibility(View.VISIBLE);
        routeButton.startAnimation(routeButtonShowAnimation);
        selectedMarker = marker;
        return true;
    }

    /**
     * Replaces all fire regions on the map with those in jsonMessage. Only Configurator.OK is
     * handled; any other code keeps the current regions untouched.
     */
    @Override
    public void onFireRegionsReceived(String jsonMessage, int resultCode)
    {
        Log.d(TAG, "onFireRegionsReceived code  = " + resultCode);
        if (resultCode != Configurator.OK)
        {
            return;
        }

        //Remove all previous regions
        try
        {
            final Region[] oldRegionsArray = regionsArray;
            // runOnUiThread runs the runnable at once when called on the UI thread and posts it
            // otherwise, so the removal touches map objects on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (oldRegionsArray != null)
                    {
                        int length = oldRegionsArray.length;
                        for (int index=0; index<length; index++)
                        {
                            // A null slot throws here; the catch logs it and the loop moves on to
                            // the next region.
                            try {
                                oldRegionsArray[index].remove();
                            } catch (Exception e) {
                                Log.d(TAG, "onFireRegionsReceived: UNEXPECTED EXCEPTION");
                            }
                        }
                    }
                }
            });
            // The removal runnable holds the old regionsArray, so it removes the old regions even
            // when it runs after the field is reassigned below. This pause gives it time to run first.
            Thread.sleep(50);
        }
        catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        //================== start parsing json data=============================================
        Gson gson = new Gson();
        Log.d(TAG, jsonMessage);
        JSONArray fireRegionsJson; //This is a Json array  of Json Objects
        //Get FireEvents Json array
        try
        {
            // Expects an object with a data object holding a FireEvents array. A missing data
            // object or bad JSON throws and ends the update, while a missing array gives null.
            JSONObject rootJson = new JSONObject(jsonMessage);
            Log.d(TAG, "1");
            JSONObject dataJsonObject = rootJson.getJSONObject("data");
            Log.d(TAG, "2");
            fireRegionsJson = dataJsonObject.optJSONArray("FireEvents"); // returns null if not found
            Log.d(TAG, "3");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "Exception parsing listOfMarkers JSON message");
            return;
        }
        // Removal of the old regions was already posted above, so these early returns still take
        // them off the map.
        if (fireRegionsJson == null)
        {
            return;
        }
        //Extract elements of listOfFireEvents one by one.
        int length = fireRegionsJson.length();
        Log.d(TAG, "Found   " + length + " Fire Regions");
        if (length == 0)
        {
            return;
        }
        // A slot stays null until its region is built. It stays null for good when the entry has
        // no polygon or fails to parse; onMapClick and the next removal both skip such slots.
        regionsArray = new Region[length];
        for (int index=0; index<length; index++)
        {
            try
            {
                JSONObject fireRegionJson = fireRegionsJson.getJSONObject(index);
                Log.d(TAG, "fireRegionJson.toString() = " + fireRegionJson.toString());
                //Convert the string of the single item to an object of class Region
                Region fireRegion = gson.fromJson(fireRegionJson.toString(), Region.class);
                Log.d(TAG, "1 fireRegion.textInfo = " + fireRegion.EventName);
                Log.d(TAG, "2 fireRegion.Polygon = " + fireRegion.Polygon);
                Log.d(TAG, "3 fireRegion.type = " + fireRegion.type);

                if (fireRegion.Polygon != null) {
                    // Drawing uses a Region built with the map and the parsed fields; the object
                    // Gson produced is discarded.
                    fireRegion = new Region(mMap, fireRegion.EventName, fireRegion.Polygon, fireRegion.type);

                    try
                    {
                        final Region finalFireRegion = fireRegion;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalFireRegion.addToMap();
                            }
                        });
                        // Each addToMap is posted and then the loop waits 50 ms, so n regions hold
                        // this thread at least n × 50 ms; 20 regions take a second or more.
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                    }
                    regionsArray[index] = fireRegion;
                }


            }
            catch (JSONException e)
            {
                Log.d(TAG, "JSONException in onFireRegionsReceived");
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces all AF3 markers on the map with those in listOfMarkersJson. It follows the same
     * steps and rules as onFireRegionsReceived: only Configurator.OK is handled, old markers are
     * removed before parsing, and failed entries leave null slots.
     */
    @Override
    public void onAF3MarkersReceived(String listOfMarkersJson, int resultCode)
    {
        Log.d(TAG, "onAF3MarkersReceived code  = " + resultCode);
        if (resultCode != Configurator.OK)
        {
            return;
        }
        //Remove all previous markers
        try
        {
            final AF3Marker[] oldAF3MarkersArray = aF3MarkersArray;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (oldAF3MarkersArray != null)
                    {
                        int length = oldAF3MarkersArray.length;
                        for (int index=0; index<length; index++)
                        {
                            try {
                                // A null slot left by a failed entry throws here; the catch logs
                                // it and the loop goes on.
                                oldAF3MarkersArray[index].remove();
                            } catch (Exception e) {
                                Log.d(TAG, "onAF3MarkersReceived: UNEXPECTED EXCEPTION");
                            }
                        }
                    }
                }
            });
            // The posted removal holds the old aF3MarkersArray, which is replaced below. This pause
            // gives it time to run first.
            Thread.sleep(50);
        }
        catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        //================== start parsing json data=============================================
        Log.d(TAG, "listOfMarkersJson = " + listOfMarkersJson);
        Gson gson = new Gson();
        JSONArray listOfMarkers; //This is a Json array  of Json Objects
        //Get Markers Json array
        try
        {
            JSONObject rootJson = new JSONObject(listOfMarkersJson);
            Log.d(TAG, "1");
            JSONObject dataJsonObject = rootJson.getJSONObject("data");
            Log.d(TAG, "2");
            // Reads data.Markers, with the same rules as data.FireEvents in onFireRegionsReceived.
            listOfMarkers = dataJsonObject.optJSONArray("Markers"); // returns null if not found
            Log.d(TAG, "3");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "Exception parsing listOfMarkers JSON message");
            return;
        }
        if (listOfMarkers == null)
        {
            return;
        }
        //Extract elements of listOfMarkers one by one.
        int length = listOfMarkers.length();
        Log.d(TAG, "Found   " + length + " AF3 Markers");
        if (length == 0)
        {
            return;
        }
        aF3MarkersArray = new AF3Marker[length];
        for (int index=0; index<length; index++)
        {
            try
            {
                JSONObject aF3MarkerJson = listOfMarkers.getJSONObject(index);
                Log.d(TAG, "aF3MarkerJson.toString() = " + aF3MarkerJson.toString());
                //Convert the string of the single item to an object of class AF3Marker
                AF3Marker af3Marker = gson.fromJson( aF3MarkerJson.toString(), AF3Marker.class);
                Log.d(TAG, "1 af3Marker.MarkerID = " + af3Marker.MarkerID);
                Log.d(TAG, "2 af3Marker.MarkerType = " + af3Marker.MarkerType);
                Log.d(TAG, "1 af3Marker.MarkerName = " + af3Marker.MarkerName);
                Log.d(TAG, "2 af3Marker.MarkerPhone = " + af3Marker.MarkerPhone);
                Log.d(TAG, "2 af3Marker.Latitude = " + af3Marker.Latitude);
                Log.d(TAG, "2 af3Marker.Longitude = " + af3Marker.Longitude);
                Log.d(TAG, "2 af3Marker.ASLAltitude = " + af3Marker.ASLAltitude);
                int markerID = af3Marker.MarkerID;
                int markerType = af3Marker.MarkerType;
                int resourceID;
                // AF3_EVACUATION_CENTER gets the community-centre icon; every other type,
                // including an unknown one, gets the first-aid icon.
                if (af3Marker.MarkerType == AF3Marker.AF3_EVACUATION_CENTER)
                {
                    resourceID = R.drawable.communitycentre2;
                }
                else
                {
                    resourceID = R.drawable.firstaid;
                }
                // The drawn marker is rebuilt from the parsed fields together with the map and the
                // chosen icon.
                af3Marker = new AF3Marker(markerID,markerType, mMap, af3Marker.MarkerName, af3Marker.MarkerPhone, af3Marker.Latitude, af3Marker.Longitude, af3Marker.ASLAltitude, resourceID);
                final AF3Marker finalAf3Marker = af3Marker;
                try
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalAf3Marker.addToMap();
                        }
                    });
                    // The same 50 ms pause follows each marker, so 10 markers take at least half a
                    // second on this thread.
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // The slot is filled after addToMap has been posted, so the next update's removal
                // can reach this marker.
                aF3MarkersArray[index] = af3Marker;
            }
            catch (JSONException e)
            {
                Log.d(TAG, "JSONException parsing listOfMarkers");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceivePath(Vector<String> listOfInstructions) {
        Log.d(TAG, "onReceivePath listOfInstructions = " + listOfInstructions);
        if (listOfInstructions == null)
        {
            dialogManager.openAndroidDialog("Failed to get routing info");
        }
        else {
            if (routeButton.getVisibility() == View.VISIBLE)
            {
                routeButton.startAnimation(routeButtonHideAnimation);
            }
            this.listOfInstructions = listOfInstructions;
            selectedMarker = null;
        }
    }


    /**
     * Parses a fixed two-region sample the same way onFireRegionsReceived does and stores the
     * Regions in regionsArray. It neither posts removal of old regions nor calls addToMap.
     */
    public void testHoumJsonFireRegions()
    {
        String fireRegionJson = "{\"time\":\"1490711140034\",\"data\":{\"FireEvents\":[{\"EventName\":\"fire1\",\"Polygon\":[{\"ASLAltitude\":\"500\",\"Latitude\":\"38.80304\",\"Longitude\":\"22.58789\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.70880\",\"Longitude\":\"22.41760\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.55432\",\"Longitude\":\"22.72522\"}],\"EventTimeStart\":\"0\",\"FireParameter\":{\"FlameLength\":\"1\",\"FireSpreadRate\":\"2\",\"FireLevel\":\"3\"},\"EventID\":\"1\"},{\"EventName\":\"fire2\",\"Polygon\":[{\"ASLAltitude\":\"500\",\"Latitude\":\"38.42533\",\"Longitude\":\"23.03558\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.32413\",\"Longitude\":\"22.96967\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.27024\",\"Longitude\":\"23.17017\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.45330\",\"Longitude\":\"23.24982\"},{\"ASLAltitude\":\"500\",\"Latitude\":\"38.55218\",\"Longitude\":\"23.13721\"}],\"EventTimeStart\":\"0\",\"FireParameter\":{\"FlameLength\":\"22\",\"FireSpreadRate\":\"3\",\"FireLevel\":\"4\"},\"EventID\":\"2\"}]}}";
        Log.d(TAG, "fireRegionJson = " + fireRegionJson);
        Gson gson = new Gson();


        JSONArray fireRegionsJson; //This is a Json array  of Json Objects
        //Get FireEvents Json array
        try
        {
            JSONObject rootJson = new JSONObject(fireRegionJson);
            Log.d(TAG, "1");
            JSONObject dataJsonObject = rootJson.getJSONObject("data");
            Log.d(TAG, "2");
            fireRegionsJson = dataJsonObject.optJSONArray("FireEvents"); // returns null if not found
            Log.d(TAG, "3");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "Exception parsing listOfMarkers JSON message");
            return;
        }
        //Extract elements of listOfFireEvents one by one.
        int length = fireRegionsJson.length();
        Log.d(TAG, "Found   " + length + " FireEvents");
        if (length == 0)
        {
            return;
        }
        // The sample holds two regions, so regionsArray gets two slots. A sample entry without
        // Polygon would leave its slot null.
        regionsArray = new Region[length];
        for (int index=0; index<length; index++)
        {
            try
            {
                JSONObject fireRegionJsonItem = fireRegionsJson.getJSONObject(index);
                Log.d(TAG, "fireRegionJson.toString() = " + fireRegionJsonItem.toString());
                //Convert the string of the single item to an object of class Region
                Region fireRegion = gson.fromJson(fireRegionJsonItem.toString(), Region.class);
                Log.d(TAG, "1 fireRegion.textInfo = " + fireRegion.EventName);
                Log.d(TAG, "2 fireRegion.Polygon = " + fireRegion.Polygon);
                Log.d(TAG, "3 fireRegion.type = " + fireRegion.type);

                if (fireRegion.Polygon != null) {
                    Log.d(TAG, "------Fire Region #" + index + " " + fireRegion.EventName + "-------------");

                    fireRegion = new Region(mMap, fireRegion.EventName, fireRegion.Polygon, fireRegion.type);
                    regionsArray[index] = fireRegion;
                }

            }
            catch (JSONException e)
            {
                Log.d(TAG, "JSONException in onFireRegionsReceived");
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds AF3Markers from a fixed two-marker sample into a local array that is dropped when the
     * method returns. aF3MarkersArray is not touched and addToMap is never called.
     */
    public void testHoumJsonMarkers()
    {
        // Numbers in this sample are JSON strings, such as "MarkerType":"1", which Gson reads into
        // the numeric fields.
        String Json = "{\"time\":\"1490711140059\",\"data\":{\"Markers\":[{\"MarkerType\":\"1\",\"MarkerPhone\":\"2\",\"MarkerName\":\"effesfser\",\"ASLAltitude\":\"500\",\"Latitude\":\"38.68094\",\"Longitude\":\"22.53296\",\"MarkerID\":\"3\"},{\"MarkerType\":\"2\",\"MarkerPhone\":\"21213\",\"MarkerName\":\"weeedq\",\"ASLAltitude\":\"500\",\"Latitude\":\"38.42964\",\"Longitude\":\"22.71973\",\"MarkerID\":\"4\"}]}}";
        Log.d(TAG, "Json = " + Json);
        Gson gson = new Gson();
        JSONArray listOfMarkers; //This is a Json array  of Json Objects
        //Get Markers Json array
        try
        {
            JSONObject rootJson = new JSONObject(Json);
            Log.d(TAG, "1");
            JSONObject dataJsonObject = rootJson.getJSONObject("data");
            Log.d(TAG, "2");
            listOfMarkers = dataJsonObject.optJSONArray("Markers"); // returns null if not found
            Log.d(TAG, "3");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "Exception parsing listOfMarkers JSON message");
            return;
        }
        //Extract elements of listOfMarkers one by one.
        int length = listOfMarkers.length();
        Log.d(TAG, "Found   " + length + " Markers");
        if (length == 0)
        {
            return;
        }
        AF3Marker[] af3MarkersArray = new AF3Marker[length];
        for (int index=0; index<length; index++)
        {
            try
            {
                JSONObject aF3MarkerJson = listOfMarkers.getJSONObject(index);
                Log.d(TAG, "aF3MarkerJson.toString() = " + aF3MarkerJson.toString());
                //Convert the string of the single item to an object of class AF3Marker
                AF3Marker af3Marker = gson.fromJson( aF3MarkerJson.toString(), AF3Marker.class);
                Log.d(TAG, "1 af3Marker.MarkerID = " + af3Marker.MarkerID);
                Log.d(TAG, "2 af3Marker.MarkerType = " + af3Marker.MarkerType);
                Log.d(TAG, "1 af3Marker.MarkerName = " + af3Marker.MarkerName);
                Log.d(TAG, "2 af3Marker.MarkerPhone = " + af3Marker.MarkerPhone);
                Log.d(TAG, "2 af3Marker.Latitude = " + af3Marker.Latitude);
                Log.d(TAG, "2 af3Marker.Longitude = " + af3Marker.Longitude);
                Log.d(TAG, "2 af3Marker.ASLAltitude = " + af3Marker.ASLAltitude);
                int markerID = af3Marker.MarkerID;
                int markerType = af3Marker.MarkerType;
                int resourceID;
                if (af3Marker.MarkerType == AF3Marker.AF3_EVACUATION_CENTER)
                {
                    resourceID = R.drawable.communitycentre2;
                }
                else
                {
                    resourceID = R.drawable.firstaid;
                }
                af3Marker = new AF3Marker(markerID,markerType, mMap, af3Marker.MarkerName, af3Marker.MarkerPhone, af3Marker.Latitude, af3Marker.Longitude, af3Marker.ASLAltitude, resourceID);
                af3MarkersArray[index] = af3Marker;
            }
            catch (JSONException e)
            {
                Log.d(TAG, "JSONException parsing listOfMarkers");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads up to five lines from the url.txt asset: an enable flag, host, port, an HTTPS flag and
     * the update timeout, in that order. Only a first line that trims to "1" makes it overwrite
     * the host, port, timeout, scheme and the four service URLs in Configurator. Otherwise, or
     * when the file cannot be opened, the current values stay.
     */
    public void readTextFileFromAssets()
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("url.txt")));
            String readFromAsset = reader.readLine();
            String url = reader.readLine();
            String port = reader.readLine();
            String http_https = reader.readLine();
            String rest = reader.readLine();
            Log.d(TAG, "readFromAsset = " + readFromAsset);
            Log.d(TAG, "url = " + url);
            Log.d(TAG, "port = " + port);
            Log.d(TAG, "http_https = " + http_https);
            Log.d(TAG, "rest = " + rest);

            if (readFromAsset.trim().equals("1"))
            {
                Configurator.AF3_URL = url.trim();
                Configurator.PORT = port.trim();
                try {
                    // The fifth line must be a plain integer after trimming; " 5 " gives 5.
                    Configurator.UPDATE_TIMEOUT = Integer.parseInt(rest.trim());
                }
                catch (Exception e1)
                {
                    // A timeout that is missing or not an integer falls back to the default, 1 second.
                    Configurator.UPDATE_TIMEOUT = Configurator.UPDATE_TIMEOUT_DEFAULT;
                }
                // Any HTTPS flag other than "1" selects plain HTTP.
                if (http_https.trim().equals("1"))
                {
                    Configurator.HTTP_OR_HTTPS = "HTTPS";
                }
                else
                {
                    Configurator.HTTP_OR_HTTPS = "HTTP";
                }

                if (Configurator.HTTP_OR_HTTPS.equals("HTTPS"))
                {
                    Configurator.AF3_MARKERS_URL            = "https://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" +  Configurator.GetMarkers;
                    Configurator.AF3_FIRE_REGIONS_URL       = "https://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.GetRegions;
                    Configurator.AF3_UPLOAD_COORDINATES_URL = "https://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.UploadCoordinates;
                    Configurator.AF3_REPORT_FIRE_URL        = "https://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.ReportFire;
                }
                else
                {
                    Configurator.AF3_MARKERS_URL            = "http://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.GetMarkers;
                    Configurator.AF3_FIRE_REGIONS_URL       = "http://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.GetRegions;
                    Configurator.AF3_UPLOAD_COORDINATES_URL = "http://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.UploadCoordinates;
                    Configurator.AF3_REPORT_FIRE_URL        = "http://" + Configurator.AF3_URL   + ":" + Configurator.PORT + "/" + Configurator.AF3_SERVICE + "/" + Configurator.ReportFire;
                }
                Log.d(TAG, "readSettings");
                Log.d(TAG, "AF3_MARKERS_URL = " + Configurator.AF3_MARKERS_URL);
                Log.d(TAG, "AF3_FIRE_REGIONS_URL = " + Configurator.AF3_FIRE_REGIONS_URL);
                Log.d(TAG, "AF3_UPLOAD_COORDINATES_URL = " + Configurator.AF3_UPLOAD_COORDINATES_URL);
                Log.d(TAG, "AF3_REPORT_FIRE_URL = " + Configurator.AF3_REPORT_FIRE_URL);
                Log.d(TAG, "UPDATE_TIMEOUT = " + Configurator.UPDATE_TIMEOUT);
            }


        }
        catch (IOException e)
        {
        }
        finally
        {
            // The reader is closed whether or not reading succeeded, and a failure while closing
            // is ignored.
            if (reader != null) {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

} //class
