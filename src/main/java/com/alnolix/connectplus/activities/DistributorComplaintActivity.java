/*
 * Records a complaint against a distributor: the user picks a complaint type from a fixed list,
 * types details and takes a photo, and the screen adds the latest location fix and a looked-up
 * street address before posting everything in one request. onCreate wires the views and click
 * handlers; onResume starts location updates, which pass through locationCallback into
 * onLocationChanged and fill the shared cordinates, latitude, longitude and geoAddress fields;
 * onPause and onDestroy remove them. The add button runs a chain of checks, then uploadData builds
 * the request map and apiRequest posts it. onResultReceived or onErrorResponse closes the progress
 * dialog, and on success an OK dialog returns result code 5 with the outcome, coordinates and
 * address before finishing.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;

import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.PermissionType;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The LocationListener interface lets locationCallback hand fixes straight to onLocationChanged,
 * IApiResponse receives the upload outcome, and ImagePickListener receives the captured photo in
 * onPickResult.
 */
public class DistributorComplaintActivity extends AppCompatActivity implements LocationListener, IApiResponse, ImagePickListener {
    Messageclass msclass;
    DBCreation db;
    Context context;
    ProgressDialog pDialog;

    private EditText txtDetails;
    private AppCompatButton btn_complaintPhoto,btn_add;
    private TextView DistributorName;
    LinearLayout ll_topImage_back;
    ImageView ivImage;
    private SearchableSpinner spn_ComplaintMode;
    TextView txt_highlight;
    TextView txt_geoAddress;
    TextView lblGeoTag;
    TextView lblfarmerName;
    EditText txtpalce;



    /**
     * Set by onPickResult to the picked file's path and copied into up_photo at submit time;
     * uploadData encodes it only when it is non-null and non-empty.
     */
    private String Imagepath1;
    String ReferanceFrom;
    /**
     * Overwritten in onCreate with the "dist_code" extra, so it is null when the launching intent
     * omits that extra.
     */
    String DistributorCode = "";
    /**
     * A "latitude-longitude" string written by onLocationChanged, for example 12.5 and 77.25 give
     * "12.5-77.25". It stays empty until the first fix that is not exactly 0,0, and the add button
     * refuses to upload while it is empty.
     */
    String cordinates = "";
    /**
     * Filled once in Initializecontrol, so the uploaded transaction date is when the screen
     * opened, not when Add was tapped.
     */
    String currentDateandTime = "";
    File photoFile = null;

    /**
     * Snapshot of the form values, copied in the add handler right before they are passed to
     * uploadData.
     */
    String up_dist_name, up_dist_code, up_complaintType, up_detail, up_photo, up_usercode, up_tr_date, up_cordinate,up_geoaddress;

    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Requested update interval of 10 000 ms (10 s); FASTEST_INTERVAL lets updates arrive as often
     * as every 5 s.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private double latitude;
    private double longitude;

    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    int imageselect;
    /**
     * Ends up holding the full multi-line address string from getCompleteAddressString, or "" when
     * no address was found; it is uploaded and also returned to the caller in the result intent.
     */
    String geoAddress="";

    /**
     * Request codes: the Play services error dialog, the location settings resolution dialog, and
     * the camera permission request that onRequestPermissionsResult handles.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private static final int REQUEST_CHECK_SETTINGS = 101;
    public static final int REQUESTED_PERMISSIONS = 10;
    /**
     * Holds only CAMERA; checkPermissions and requestPermissions both loop over this array.
     */
    public final static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };
    String from;
    LocationManager locationManager;
    private boolean IsGPSEnabled=false;
    /**
     * Built in onCreate and passed to CameraPermissionDialog every time the photo button is
     * tapped.
     */
    PickSetup setup;

    /**
     * Becomes true only when onResultReceived gets the upload service's reply; it is sent back to
     * the caller when the OK dialog is tapped.
     */
    boolean isDataAdded=false;
    /**
     * The URL is the host, a fixed API path and the service name, and serviceName travels with the
     * request so onResultReceived can tell which call answered. In the code shown, uploadData is
     * the only caller and passes ref 1.
     */
    private void apiRequest(Map<String, String> input, String serviceName, int ref) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        String newurl=APIConstants.HOST + "API/api/connectplus/" + Constants.dist_complaint_upload;
        apiRequest.postJSONRequest(newurl, serviceName, input, ref);
    }


    /**
     * This returns true only for result code 0. Other codes either show the dialog from GooglePlayServicesUtil.getErrorDialog or
     * show a toast and finish the screen. An exception is treated the same as an unsupported
     * device.
     */
    private boolean checkPlayServices() {
        try {

            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (resultCode != 0) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil
                            .getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show();
                } else {
                    Toast.makeText(this,
                            "This device is not supported.",
                            Toast.LENGTH_LONG)
                            .show();
                    // finish() ends the screen, but false is still returned, so onResume also
                    // shows its "not supported" message before the activity goes away.
                    finish();
                }
                return false;
            }
            return true;
        } catch(Exception ex) {
            return false;
        }
    }


    /**
     * Location updates are started again on every resume and are removed in onPause and onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();

        String entrytime;
        Date todaysdate;

        String userCode = Preferences.get(this, Constants.PREF_USERCODE);


        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        todaysdate = new Date();
        String formattedDate = df.format(c);
        SimpleDateFormat dffulltime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        entrytime = dffulltime.format(todaysdate);

        try {
            // Updates start only when Play services report result code 0; otherwise the user gets
            // a message and cordinates stays empty, which later blocks the upload.
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume"+ex.getMessage());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so no updates are requested while the screen is in the
        // background.
        stopFusedApi();
    }

    /**
     * This returns LOCATION_MODE_OFF when the setting cannot be read.
     */
    public int getLocationMode()
    {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch(Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode;
    }

    /**
     * Takes one of two paths. With the GPS provider on, it builds a high-accuracy request and
     * subscribes locationCallback. With GPS off, it asks the settings client to check the request,
     * which can bring up the system dialog to turn location on. Any exception opens the system
     * location settings screen instead.
     */
    private void startFusedLocationService() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean  gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps_enabled) {
                IsGPSEnabled=true;
            }
            else {
                IsGPSEnabled=false;
            }
            if(IsGPSEnabled) {

                // A fresh request is built on every resume that finds GPS on, replacing any
                // earlier one.
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);


                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                try {
                    // When neither fine nor coarse location is granted, it returns without
                    // subscribing. cordinates then stays empty, and the add button shows its
                    // "please wait for GPS location" alert.
                    if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        return;

                    }
                    // Delivering on the main looper means onLocationChanged, and the view updates
                    // inside getCompleteAddressString, run on the UI thread.
                    this.fusedLocationProviderClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.getMainLooper());
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            else {

                // locationRequest is built here if GPS was off at the first call, so the settings
                // check always has a request.
                List<LocationRequest> requests = new ArrayList<>();
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                requests.add(locationRequest);
                // setAlwaysShow(true) asks for the enable-location dialog to be shown; the
                // listener handles both a passed check and a failed one.
                LocationServices.getSettingsClient(this)
                        .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                        .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                            @Override
                            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                                try{
                                    LocationSettingsResponse response = task.getResult(ApiException.class);

                                    // Even when the settings check passes, battery-saving or
                                    // sensors-only mode sends the user to the location settings
                                    // screen, because this screen asks for high accuracy only.
                                    int locationMode = getLocationMode();
                                    if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                                        Toast.makeText(DistributorComplaintActivity.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(myIntent);
                                    }

                                }catch (ApiException e){
                                    switch (e.getStatusCode()){
                                        // location settings can be fixed by asking the user
                                        case 6:
                                            try{
                                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                                // The resolution dialog's outcome comes back under
                                                // REQUEST_CHECK_SETTINGS. A failed send or a
                                                // non-resolvable exception is swallowed, and any
                                                // other status code is ignored.
                                                resolvable.startResolutionForResult(DistributorComplaintActivity.this, REQUEST_CHECK_SETTINGS);
                                            }catch (IntentSender.SendIntentException | ClassCastException ex){}
                                    }
                                }
                            }
                        });
            }
        }catch (Exception e){
            // Reached if the LocationManager lookup or the settings call throws; the user is sent
            // to the system location settings.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private void stopFusedApi() {
        try {
            // The client exists only once the GPS-on path has run, so the null check covers pauses
            // that happen before any subscription.
            if (fusedLocationProviderClient != null)
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // forwards fused location updates to onLocationChanged
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null)
                return;
            // Of a batched result, only the newest fix is used.
            Location loc = locationResult.getLastLocation();
            onLocationChanged(loc);
        }
    };

    @Override
    public void onLocationChanged(Location location) {

        if (location!=null)
        {
            // The mock-location alert runs for every non-null fix, before the 0,0 filter and
            // before any field is updated.
            LocationUtils.checkAndShowMockLocationAlert((Activity)this,location);
        }
        if (location == null)
            return;
        try {
            // A fix at exactly 0,0 is dropped and leaves all previous values in place, since it
            // also returns before the final cordinates assignment.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            cordinates = location.getLatitude() + "-" + location.getLongitude();
            cordinates=latitude+"-"+longitude;

            // getCompleteAddressString sets geoAddress to the first address line and shows it, and
            // this assignment then replaces it with the full joined string. For lines "A" and "B",
            // the screen shows "A" while geoAddress becomes "A\nB\n".
            geoAddress  = getCompleteAddressString(latitude,longitude).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so coordinates are still refreshed when the address lookup
        // throws.
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }


    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                geoAddress=returnedAddress.getAddressLine(0).toString();
                txt_geoAddress.setText(geoAddress);


                if(geoAddress.isEmpty())
                {
                    lblGeoTag.setVisibility(View.GONE);
                    txt_geoAddress.setVisibility(View.GONE);
                }
                else {
                    lblGeoTag.setVisibility(View.VISIBLE);
                    txt_geoAddress.setVisibility(View.VISIBLE);

                }

                strAdd = strReturnedAddress.toString();
            }
        } catch (IOException e) {

            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
        return strAdd;
    }
    /**
     * True when either the GPS or the network provider is on, so it is looser than
     * startFusedLocationService, which subscribes only when GPS is on. It returns false if the
     * lookup throws.
     */
    private boolean isLocationProviderEnabled(){
        boolean returnvalue=false;
        try {
            LocationManager service = (LocationManager) getSystemService( LOCATION_SERVICE );
            boolean enabledGPS = service
                    .isProviderEnabled( LocationManager.GPS_PROVIDER );

            boolean enabledNetwork = service
                    .isProviderEnabled( LocationManager.NETWORK_PROVIDER );
            if( enabledGPS|| enabledNetwork ) {
                returnvalue=true;
            } else{
                returnvalue=false;

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnvalue;

    }

    /**
     * Must run after setContentView so the findViewById calls resolve, and after context is set,
     * because the progress dialog is built from it. It also creates msclass, which onResume and
     * validation use.
     */
    public void Initializecontrol() {

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        spn_ComplaintMode = findViewById(R.id.spn_ComplaintMode);
        txtDetails = (EditText) findViewById(R.id.txtDetails);
        DistributorName = (TextView) findViewById(R.id.DistributorName);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        txt_geoAddress=(TextView)findViewById(R.id.txt_geoAddress);
        lblGeoTag=(TextView)findViewById(R.id.lblGeoTag);
        lblfarmerName=(TextView)findViewById(R.id.lblfarmerName);



        btn_add=(AppCompatButton)findViewById(R.id.btn_add);
        btn_complaintPhoto=(AppCompatButton)findViewById(R.id.btn_complaintPhoto);
        ivImage=(ImageView)findViewById(R.id.ivImage);
        msclass = new Messageclass(this);
        db = new DBCreation(this);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime=StringUtils.formatCurrentDate(dateFormat);

    }



    /**
     * Index 0 is a placeholder, and validation rejects it by comparing the exact text "Select
     * Complaint Mode". Changing the wording here means changing that check too.
     */
    public void loadspinnerdata()
    {
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("Select Complaint Mode");
        categories.add("Account relatated");
        categories.add("Scheme");
        categories.add("Pending order");
        categories.add("Leakage");
        categories.add("Product performance");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, categories);


        spn_ComplaintMode.setAdapter(dataAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_complaint);
        context = this;
        // Initializecontrol has to come first, because loadspinnerdata sets the adapter on the
        // spinner it looks up.
        Initializecontrol();
        loadspinnerdata();
        Intent intent = getIntent();

        // The picker is set to camera only, with the gallery off; maxImageSize is passed to
        // PickSetup as 500.
        PickSetup config = new PickSetup();
        config.title = "Field Connect App";
        config.flipImage = false;
        config.maxImageSize = 500;
        config.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        config.cameraButtonText = "Click Photo";
        config.isGalleryEnabled = false;
        setup=config;



        DistributorName.setText(intent.getStringExtra("dist_name"));
        DistributorCode = intent.getStringExtra("dist_code");
        from = intent.getStringExtra("from");

       ReferanceFrom = intent.getStringExtra("ReferanceFrom");
        // The heading and name label change only when ReferanceFrom is non-empty; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(ReferanceFrom)) {
            txt_highlight.setText(ReferanceFrom+"  Complaint Visit");
            lblfarmerName.setText(ReferanceFrom+"  Name : ");
        }

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_complaintPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the camera granted, the picker dialog opens; otherwise requestPermissions
                // asks for it, and the user has to tap again after granting.
                if(checkPermissions())
                {
                    if (ContextCompat.checkSelfPermission(DistributorComplaintActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(DistributorComplaintActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                101);
                    }

                    try {
                        CameraPermissionDialog.newInstance(setup).showFromActivity(DistributorComplaintActivity.this);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
                else {
                    requestPermissions();
                }
            }
        });


        // The gates run in order: a location provider must be on, validation must pass, the
        // network must be up, a fix must have arrived, and the location permission check must
        // pass. Each failing gate returns or falls through without uploading. Only then is the
        // dialog shown and the upload started.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(!isLocationProviderEnabled())
                {


                    msclass.showMessage("GPS is not enabled,Please on GPS");

                    Intent settingsintent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(settingsintent);




                }
                else if (validation()) {

                    Map<String, String> input = new HashMap<>();
                    // The user code is read from the EMP_CODE preference and becomes the uploaded
                    // "usercode".
                    String userCode = Preferences.get(DistributorComplaintActivity.this, Constants.EMP_CODE);
                    input.put("usercode", userCode);

                    if(! CheckConnection.isNetworkAvailable(context)) {

                        // The NoInternetConnectionActivity screen opens and the handler returns
                        // before the progress dialog is shown, so no dialog is left open.
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return;
                    }





                    if(cordinates.isEmpty()==true)
                    {
                        Utils.showAlertDialog(
                                "Error", " GPS Location not found ,please wait for GPS location ."
                                , context);
                        return;

                    }

                    // If Utils.checkPermissionLocation returns false, the handler ends here
                    // without showing the dialog or uploading.
                    if (Utils.checkPermissionLocation(DistributorComplaintActivity.this)) {
                        // Shown before the request is sent; onResultReceived or onErrorResponse
                        // dismisses it.
                        pDialog.show();

                        up_dist_name = DistributorName.getText().toString();
                        up_dist_code = DistributorCode;
                        up_complaintType = spn_ComplaintMode.getSelectedItem().toString();
                        up_detail = txtDetails.getText().toString();
                        up_photo = Imagepath1;
                        up_usercode = userCode;
                        up_tr_date = currentDateandTime;
                        up_cordinate = cordinates;
                        up_geoaddress=geoAddress;



                        uploadData(up_dist_name, up_dist_code, up_complaintType, up_detail, up_photo, up_usercode, up_tr_date, up_cordinate,up_geoaddress);
                    }



                }


            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A showing dialog is cancelled so it does not outlive the activity's window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onErrorResponse(VolleyError apiError) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A network or server error only shows a toast; the form stays filled so the user can tap
        // Add again.
        Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPickResult(PickResult r) {
        try {
            // Glide loads the photo into ivImage centre-cropped. validation later checks ivImage's
            // drawable, not Imagepath1.
            RequestBuilder builder = com.bumptech.glide.Glide.with(this)
                    .load(r.uri)
                    .centerCrop();


            builder.into(ivImage);
            ivImage.setVisibility(View.VISIBLE);

            Imagepath1 = r.path;
        } catch (Exception e) {
            msclass.showMessage(e.toString());
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only the camera request code is handled. A grant does nothing more, while a denial
            // opens this app's settings page and shows a toast asking for the permission.
            case REQUESTED_PERMISSIONS: {

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                } else {

                    String ult="";
                    for (String p : permissions){
                        ult=StringUtils.concat(ult, "\n", p);
                    }
                    Intent intent = new Intent();
                    intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    Toast.makeText(DistributorComplaintActivity.this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
                break;

            }
        }
    }


    /**
     * The checks run in order: details, then complaint type, then image. The first failure shows
     * its message and returns false. Details made only of spaces still have a length above zero
     * and pass.
     */
    public boolean validation() {
        if (txtDetails.getText().length() == 0) {
            msclass.showMessage("Please Enter Details ");
            txtDetails.setError("Required");
            return false;
        }

        else if(spn_ComplaintMode.getSelectedItem().toString().equals("Select Complaint Mode")) {
            msclass.showMessage("Please Select Complaint Mode");
            return false;
        }
        else if (!hasImage(ivImage)) {
            msclass.showMessage("Please Select Image");
            return false;
        }
        return true;
    }

    /**
     * A non-null drawable counts as an image. A BitmapDrawable also needs a non-null bitmap, and
     * any other drawable type is accepted as it is.
     */
    private boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }


    /**
     * The photo path is turned into upload data by Utils.getImageDatadetail, and "photo" is sent
     * as "" when no path was picked. All other values go into the map as given.
     */
    public void uploadData(String dist_name, String dist_code, String complaintType, String detail, String photo, String usercode, String tr_date, String cordinate,String geoaddress) {
        String image = "";

        if (photo != null && !photo.isEmpty()) {
            image = Utils.getImageDatadetail(photo);
        }

        HashMap<String, String> input = new HashMap<>();
        input.put("dist_name", dist_name);
        input.put("dist_code", dist_code);
        input.put("complaintType", complaintType);
        input.put("detail", detail);
        input.put("photo", image);
        input.put("cordinate", cordinate);
        input.put("geoaddress",geoaddress);
        input.put("usercode", usercode);
        input.put("tr_date", tr_date);


        // The same constant is both the URL suffix in apiRequest and the service name that
        // onResultReceived matches.
        apiRequest(input, Constants.dist_complaint_upload, 1);
    }

    @Override
    public void onResultReceived(String result, String serviceName) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

       // Success is decided by the service name alone; the result string is not read.
       if (serviceName.equalsIgnoreCase(Constants.dist_complaint_upload)) {

         isDataAdded=true;
           showAlertDialogOk("success", "Data Uploaded Successfully", context);



        } else {

            isDataAdded=false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * The cast means _context has to be an Activity. closeOnBackTap is false, so the user must tap
     * OK. OK puts isDataAdded, cordinates and geoAddress into the result intent, sets result code
     * 5 and finishes the screen.
     */
    public void showAlertDialogOk(String title, String msg, Context _context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) _context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;


        builder.bodyMsgColor = R.color.black;
        builder.headerTxtColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;


        builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
        builder.closeOnBackTap = false;
        String ok = _context.getString(R.string.ok);
        DialogClickListener okClickListener =new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
               Intent intent = new Intent();
                intent.putExtra("isDataAdded",isDataAdded);
                intent.putExtra("cordinates",cordinates);
                intent.putExtra("geoAddress",geoAddress);

                setResult(5, intent);
                finish();

            }
        };
        builder.positiveTxt = ok;
        builder.positiveClick = okClickListener;


        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        spn_ComplaintMode.onSaveInstanceState();

    }

    /**
     * Returns true only when every entry in permissions is granted, which here means the camera
     * permission.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {

            return false;
        }
        return true;
    }

    /**
     * Asks only for the entries that are still missing, under REQUESTED_PERMISSIONS, and does
     * nothing when all are granted. The answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUESTED_PERMISSIONS);
        }
    }




}
