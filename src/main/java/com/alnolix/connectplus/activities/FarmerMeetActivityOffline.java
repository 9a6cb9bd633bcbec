/*
 * Records a farmer meeting offline-first and then uploads whatever is still pending. The fused
 * location client keeps `cordinates` and `geoAddress` up to date, and the camera pick dialog fills
 * `Imagepath1`. The add button validates the form and inserts one row into the local
 * `Farmer_MeetTable`. When a network is available, it then queues one Volley upload for every row
 * still flagged `uploaded = '0'`. Each reply decrements `pendingUploads`, and the last one
 * dismisses the progress dialog. If the meet was stored, that last reply also shows a dialog whose
 * OK returns result code 9 with the meet flag, coordinates and address, then finishes.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.FarmerDetailsResponse;
import com.alnolix.connectplus.PermissionType;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FarmerMeetActivityOffline extends BaseActivity implements LocationListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks , ResultCallback<LocationSettingsResult> , IApiResponse, ImagePickListener {
    private final String TAG = FarmerMeetActivityOffline.class.getSimpleName();
    /**
     * The village, farmer-count and remark fields are the ones `validation()` checks; the remark
     * is also the free-text message stored with the row.
     */
    private EditText txtVillageName, txtNoFarmer,
            txtRemark;
    EditText txtpalce;

    private String Str_spnCrop;
    private String Str_farmername, Str_farmerMobile;
    TextView txt_geoAddress, lblGeoTag;
    /**
     * `cordinates` stays empty until `onLocationChanged` gets a non-zero fix, and `validation()`
     * refuses to save while it is empty. `currentDateandTime` is set once in `onCreate`.
     */
    String cordinates = "", currentDateandTime = "";
    private String Imagepath1;
    Context context;
    File photoFile = null;
    /**
     * `REQUEST_CAMERA` is the request code for the camera intents started further down.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String geoAddress = "";
    boolean IsGPSEnabled = false;

    /**
     * The legacy fused location API object; it needs a connected `googleApiClient` to request or
     * remove updates.
     */
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    boolean fusedlocationRecieved;
    boolean GpsEnabled;

    SearchableSpinner spn_Distributor;

    private String session;

    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Ten-second update interval for the location request, with updates allowed as often as every
     * five seconds (`FASTEST_INTERVAL`).
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    int imageselect;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private double latitude;
    private double longitude;
    private EditText edt_farmer_name, edt_farmer_mobile;
    private LinearLayout lin_farmerDetails;
    ProgressDialog pDialog;
    private String visitcount;

    LinearLayout ll_topImage_back;
    ImageView img_backbtn;
    ArrayList<DistributorModel> mDistributor_list;
    AppCompatButton btn_FarmerPhoto;
    AppCompatButton btn_add;

    PickSetup setup;
    DBCreation db;
    Messageclass msclass;
    /**
     * These hold the columns of the row currently being read from the cursor. They are overwritten
     * for each pending row before being handed to `uploadData`.
     */
    String up_villageName,up_farmercount,up_usercode,up_tr_date,up_cordinate,up_geoaddress,up_uploaded,up_remark,up_image,up_season,up_farmerName,up_farmerMobile;
    /**
     * True after a successful local insert or upload reply, false after a failed one. It is sent
     * back to the caller in the result intent.
     */
    boolean isMeetAdded;
    /**
     * `pendingUploads` counts upload replies still awaited in the current batch. `uploadsOk` turns
     * false on the first failed reply. `meetSaved` freezes whether this screen's insert succeeded,
     * so later changes to `isMeetAdded` do not decide whether the closing dialog appears.
     */
    private int pendingUploads;
    private boolean uploadsOk, meetSaved;
    /**
     * Request code used by `requestPermissions()` and matched in `onRequestPermissionsResult`; the
     * separate 101 request in the photo button is not matched there.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    private String visitType;
    ImageView ivImage;
    /**
     * The only permission gating the photo button is `CAMERA`.
     */
    public static final String[] permissions =
            new String[] { Manifest.permission.CAMERA};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_meet);

        context = this;
        msclass= new Messageclass(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        txtVillageName = (EditText) findViewById(R.id.txtVillageName);
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        txtNoFarmer = (EditText) findViewById(R.id.txtNoFarmer);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        txt_geoAddress = (TextView) findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        spn_Distributor = (SearchableSpinner) findViewById(R.id.spn_Distributor);
        btn_add = (AppCompatButton) findViewById(R.id.btn_add);
        btn_FarmerPhoto = (AppCompatButton) findViewById(R.id.btn_FarmerPhoto);
        edt_farmer_name = (EditText) findViewById(R.id.edt_farmer_name);
        edt_farmer_mobile = (EditText) findViewById(R.id.edt_farmer_mobile);
        lin_farmerDetails = (LinearLayout) findViewById(R.id.lin_farmerDetails);
        ivImage = findViewById(R.id.ivImage);

        // Captured once when the screen opens. Every row saved from this instance carries this
        // open time rather than the moment the add button is tapped.
        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));

        // `session` is stored with the row as its season, and the farmer name and mobile extras
        // are used as-is unless the count typed is exactly 1. `visitType` and `session` also feed
        // `getFarmerDataAPi`.
        Intent intent = getIntent();
        if (intent != null) {
            visitType = intent.getStringExtra("visitType");
            session = intent.getStringExtra("session");
            Str_farmername = intent.getStringExtra("farmerName");
            Str_farmerMobile = intent.getStringExtra("mobile");
            visitcount = intent.getStringExtra("visitcount");
        }

        db = new DBCreation(this);

        // Camera-only pick setup: the gallery is disabled and only the camera permission type is
        // requested. The chosen photo comes back through `onPickResult`.
        setup = new PickSetup();
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;

        // The watcher reacts to the whole field text, not the last key pressed.
        txtNoFarmer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A lone "0" is wiped, so a count cannot be zero or start with 0. For example,
                // typing "0" leaves the field empty, while "10" is kept.
                if(charSequence.toString().equalsIgnoreCase("0")){
                    txtNoFarmer.setText("");
                }
                // The farmer name and mobile inputs show only for exactly one farmer: "1" shows
                // them, while "12" or "" hides them again.
                if (charSequence.toString().equalsIgnoreCase("1")){
                    lin_farmerDetails.setVisibility(View.VISIBLE);
                }else {
                    lin_farmerDetails.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // With the camera granted, the pick dialog opens directly. Otherwise only the permission
        // request is made, and the user has to tap again once it is granted.
        btn_FarmerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissions()) {
                    if(ContextCompat.checkSelfPermission(FarmerMeetActivityOffline.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(FarmerMeetActivityOffline.this, new String[]{Manifest.permission.CAMERA},101);
                    }
                    try {
                        CameraPermissionDialog.newInstance(setup).showFromActivity(FarmerMeetActivityOffline.this);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }else {
                    requestPermissions();
                }
            }
        });

        // The save path runs in a fixed order: provider check, then form validation, then local
        // insert, then an upload attempt for all pending rows, the new one included.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither GPS nor network location is on, the user is sent to location settings
                // and nothing is saved.
                if (!isLocationProviderEnabled()) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent intent1 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent1);
                } else {
                if (validation()) {

                    Map<String, String> params = new HashMap<String, String>();
                    String villageName = txtVillageName.getText().toString();
                    String farmercount = txtNoFarmer.getText().toString();
                    // The user code comes from stored preferences, not from the intent.
                    String usercode = Preferences.get(FarmerMeetActivityOffline.this, Constants.PREF_USERCODE);
                    int visitCount = 0;
                    if (!TextUtils.isEmpty(visitcount))
                        visitCount = Integer.parseInt(visitcount);
                    String trDate = currentDateandTime;
                    String cordinate = cordinates;
                    String GeoAddress = geoAddress;
                    String uploaded = "0";
                    String remark = txtRemark.getText().toString();
                    String img = Imagepath1;
                    // Farmer name and mobile are stored as the intent's ("NA" from My Travel) unless
                    // the count is 1, when the typed ones are stored.
                    String farmerName = Str_farmername, farmerMobile = Str_farmerMobile;
                    // Only an exact "1" switches to the typed fields. For example, a count of "5"
                    // stores the intent's farmer name and mobile.
                    if (farmercount.equalsIgnoreCase("1")) {
                        farmerName = edt_farmer_name.getText().toString();
                        farmerMobile = edt_farmer_mobile.getText().toString();
                    }

                    // The row is always written first with `uploaded = "0"`, so it survives a
                    // failed or skipped upload and is picked up by the next online save.
                    if (db.farmer_meet_insert(villageName, farmercount, usercode, trDate, cordinate, GeoAddress, uploaded, remark, farmerName, farmerMobile, img, session)) {
                        isMeetAdded = true;
                        // Offline, the success dialog appears right away. Online, it waits for the
                        // last upload reply in `onUploadFinished`.
                        if (!CheckConnection.isNetworkAvailable(context)) {
                            showAlertDialogOk("SUCCESS", "Data Saved Successfully", FarmerMeetActivityOffline.this);
                        }

                    } else {
                        isMeetAdded = false;
                        Utils.showAlertDialogOk("Error","Something Went Wrong",FarmerMeetActivityOffline.this);
                    }
                    // Uploading needs both a network and a non-empty `cordinates`. The second
                    // check repeats `validation()`, which already required coordinates before the
                    // insert.
                    if (CheckConnection.isNetworkAvailable(FarmerMeetActivityOffline.this)) {
                        if (!TextUtils.isEmpty(cordinates)) {
                            // The query selects every pending row, including ones left from
                            // earlier offline saves, not just the row inserted above.
                            String sql = "select  *  from Farmer_MeetTable where  uploaded ='0'";
                            SQLiteDatabase db2 = db.getReadableDatabase();
                            Cursor cursor = db2.rawQuery(sql, null);
                            // One upload request is queued per row still flagged uploaded = '0',
                            // and the progress dialog is shown again for each one; the last
                            // reply, success or error, dismisses it.
                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    // The counter is set to the full row count before any request
                                    // is queued. For example, with 3 pending rows, replies take it
                                    // 3→2→1→0, and only the reply reaching 0 closes the batch.
                                    pendingUploads = cursor.getCount();
                                    uploadsOk = true;
                                    // Snapshot of the insert outcome for the closing dialog. If
                                    // the insert failed, an error alert has already been shown,
                                    // and no success dialog follows the uploads.
                                    meetSaved = isMeetAdded;
                                    do {
                                        pDialog.show();
                                        up_villageName = cursor.getString(cursor.getColumnIndex("villageName"));
                                        up_farmercount = cursor.getString(cursor.getColumnIndex("farmercount"));
                                        up_usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        up_tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        up_cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        up_geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        // Every row is sent with `uploaded = "1"` whatever its
                                        // stored flag; the local flag changes only when a success
                                        // reply arrives.
                                        up_uploaded = "1";
                                        up_remark = cursor.getString(cursor.getColumnIndex("remark"));
                                        up_image = cursor.getString(cursor.getColumnIndex("img"));
                                        up_season = cursor.getString(cursor.getColumnIndex("season_year"));
                                        up_farmerName = cursor.getString(cursor.getColumnIndex("farmerName"));
                                        up_farmerMobile = cursor.getString(cursor.getColumnIndex("farmerMobile"));
                                        // Requests are queued one after another inside the loop.
                                        // Their replies arrive later through `onResultReceived` or
                                        // `onErrorResponse`, in no order fixed here.
                                        uploadData(up_villageName, up_farmercount, up_usercode, up_tr_date, up_cordinate, up_geoaddress, up_uploaded, up_remark, up_image, up_season, up_farmerName, up_farmerMobile);
                                    } while (cursor.moveToNext());
                                }
                            }
                            // The cursor is closed once all rows have been read into requests; the
                            // requests keep their own copies of the values in their parameter
                            // maps.
                            cursor.close();
                        } else {
                            // Reached only if the coordinates became empty between validation and
                            // this point. The row is already stored and stays pending.
                            Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location  .",
                                    context);
                        }
                    } else {
                        // No network: the row stays pending until a later online save on this
                        // screen queues it.
                        Toast.makeText(FarmerMeetActivityOffline.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                    }
                    }
                }
            }
        });
        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Returns true only when every entry in `permissions` is already granted. Unlike
     * `requestPermissions()`, it never asks; it only reports.
     */
    private boolean checkPermissions()
    {
        List<String> requestedPermissions = new ArrayList<>();
        for (String permission: permissions)
        {
            if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED)
            {
                requestedPermissions.add(permission);
            }
        }

        if (!requestedPermissions.isEmpty())
        {
            return false;
        }

        return true;
    }

    /**
     * Posts the parameter map to the farmer-meet upload endpoint under the host base. The tag
     * travels with the request, and `reqNo` identifies the call type; the only caller here passes
     * 1.
     */
    private void apiRequest(Map<String, String> url, String tag, int reqNo) {
        ApiRequest request = new ApiRequest(this, this);
        request.postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.UplaodFarmerMeetData, tag, url, reqNo);
    }
    /**
     * Skips null fixes and the exact 0,0 point, so `cordinates` is only filled by a real fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The mock-location check runs on every non-null fix before the 0,0 filter is applied.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context,location);
        }
        if (location == null) {
            return;
        } else if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        } else {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            try {
                // Latitude and longitude are joined with a hyphen. For example, 18.52 and 73.85
                // give "18.52-73.85". The address lookup may show or hide the geo-tag views.
                cordinates = String.valueOf(lat) + "-" + String.valueOf(lng);
                geoAddress = getCompleteAddressString(lat, lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    /**
     * Runs after `googleApiClient` connects, which only happens through the callback registration
     * made when GPS was on in `startFusedLocationService`. If GPS is on now, location updates
     * start. If GPS was switched off in between, a settings check is run instead, and its outcome
     * lands in `onResult`.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Checking GPS is enabled
            boolean GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // `fusedlocationRecieved` is reset before updates start; nothing shown here sets it
            // again.
            if (GpsStatus) {
                fusedlocationRecieved = false;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    // Without fine or coarse location permission, the method returns with no
                    // updates requested, so `cordinates` stays empty and saving is blocked by
                    // validation.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                }
            } else {
                // The settings request asks for the same high-accuracy request.
                // `setAlwaysShow(true)` makes the resolution dialog appear without a "never"
                // choice.
                ArrayList<LocationRequest> requestList = new ArrayList<>();
                if (locationRequest != null) {
                    requestList.add(locationRequest);
                }
                LocationSettingsRequest locationSettingsRequest =
                        new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                        .setResultCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
    /**
     * Location tracking is restarted on every resume, so coming back from location settings picks
     * up the new GPS state.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            startFusedLocationService();
        } catch (Exception e) {
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }
    }

    /**
     * Stops location updates and cancels a dialog still showing, so it is not left attached to a
     * destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopFusedApi();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Any previous client is dropped first, so a second resume does not leave two clients
     * delivering updates. With GPS on, it builds a client whose connection callback requests
     * updates. With GPS off, it builds a client without that callback and starts a settings check,
     * so updates begin only once GPS is on and the screen resumes.
     */
    private synchronized void startFusedLocationService() {
        try {
            // `stopFusedApi()` also sets `locationRequest` to null, which is why the request is
            // rebuilt just below.
            stopFusedApi();
            boolean GpsStatus;
            LocationManager locationManager;
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                GpsStatus = true;
                IsGPSEnabled = true;
            } else {
                GpsStatus = false;
                IsGPSEnabled = false;
            }
            // This is a high-accuracy request with zero minimum displacement, so updates come on
            // the time interval even when the device does not move.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(INTERVAL);
            locationRequest.setSmallestDisplacement(0.0f);
            locationRequest.setFastestInterval(FASTEST_INTERVAL);
            if (GpsStatus) {
                GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(this);
                apiBuilder.addApi(LocationServices.API);
                apiBuilder.addConnectionCallbacks(this);
                apiBuilder.addOnConnectionFailedListener(this);
                GoogleApiClient apiClient = apiBuilder.build();
                googleApiClient = apiClient;
                try {
                    apiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GpsEnabled = true;
            } else {
                GpsEnabled = false;
                // This client registers only the failure listener, so `onConnected` never fires
                // for it. The settings check below is its only use.
                googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                        .addOnConnectionFailedListener(this).build();
                googleApiClient.connect();
                ArrayList<LocationRequest> requestList = new ArrayList<>();
                if (locationRequest != null) {
                    requestList.add(locationRequest);
                }

                LocationSettingsRequest locationSettingsRequest =
                        new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                        .setResultCallback(this);
            }
        } catch (Exception e) {
            msclass.showMessage("Please turn on device GPS location");
        }
    }
    /**
     * Updates are removed and the client disconnected only if it is connected. The `finally` block
     * clears both references either way, so the next start always builds fresh ones.
     */
    public void stopFusedApi() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            googleApiClient = null;
            locationRequest = null;
        }
    }
    /**
     * Reverse-geocodes one result and joins all its address lines, each followed by a newline. For
     * example, two lines "A" and "B" give "A\nB\n". As a side effect it also sets `geoAddress` and
     * shows or hides the address views.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // `getMaxAddressLineIndex()` is inclusive, hence `<=`; an address with one line
                // has max index 0.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(
                            "\n");
                }
                strAdd = strReturnedAddress.toString();
                geoAddress = strReturnedAddress.toString();
                txt_geoAddress.setText(strAdd);
                lblGeoTag.setVisibility(View.VISIBLE);
                txt_geoAddress.setVisibility(View.VISIBLE);
            } else {
                lblGeoTag.setVisibility(View.GONE);
                txt_geoAddress.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
        // Returns "" when no address was found or lookup failed. `onLocationChanged` then stores
        // that empty address, while the coordinates are still kept.
        return strAdd;
    }
    /**
     * Reads the secure location mode setting and falls back to 0 if it is missing, which matches
     * neither mode rejected in `onResult`.
     */
    public int getLocationMode() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Handles the outcome of the location settings checks started in `onConnected` or
     * `startFusedLocationService`.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                // location settings are satisfied
                case 0:
                    int locationMode = getLocationMode();
                    // Even with settings satisfied, device-only and battery-saving modes send the
                    // user to location settings, so only high-accuracy mode passes.
                    if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                            || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                        Toast.makeText(this, "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                    break;
                // the user has to change the location settings
                case 6:
                    try {
                        // Shows the system dialog to turn location on. Its answer comes back under
                        // `REQUEST_CHECK_SETTINGS`, for which no result handler is shown, so the
                        // next `onResume` restarts tracking.
                        status.startResolutionForResult(FarmerMeetActivityOffline.this, REQUEST_CHECK_SETTINGS);

                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        } catch (Exception e) {
            String errorMessage = e.toString();
            Toast.makeText(this, "Func-onResult" + errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A failed upload leaves its row at `uploaded = '0'` for a later batch, and it still counts
     * toward closing the current batch.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        isMeetAdded = false;
        Toast.makeText(this, getString(R.string.some_problem_occurred) + error.getMessage(), Toast.LENGTH_SHORT).show();
        onUploadFinished(false);
    }

    /**
     * Any non-null request type counts as success. The response string is handed to
     * `updateFarmerMeet` to mark the row uploaded.
     */
    @Override
    public void onResultReceived(String reqType, String response) {
        if (reqType != null) {
            // The second argument is the request's tag: the farmer mobile of the row sent.
            db.updateFarmerMeet("1", response);
            isMeetAdded = true;
        } else {
            isMeetAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        onUploadFinished(reqType != null);
    }

    /**
     * The last reply closes the progress dialog and, when this meet was saved, shows the dialog
     * whose OK closes the screen.
     */
    private void onUploadFinished(boolean ok) {
        // One failure is enough for the closing message to read "Data Saved Successfully" instead
        // of "Data Uploaded Successfully".
        if (!ok)
            uploadsOk = false;
        // Pre-decrement: the batch closes on the reply that takes the counter from 1 to 0. For
        // example, with 2 pending rows, the second reply closes it.
        if (--pendingUploads == 0) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (meetSaved)
                showAlertDialogOk("success", uploadsOk ? "Data Uploaded Successfully" : "Data Saved Successfully", context);
        }
    }
    /**
     * Builds the closing dialog. Its OK button is what returns result code 9 and finishes the
     * screen; the activity is not finished by any other path shown.
     */
    public void showAlertDialogOk(String title, String message, Context c) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity)c);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        // Back-tap closing is turned off before the dialog shows, so the dialog is dismissed
        // through OK.
        builder.closeOnBackTap = false;
        builder.positiveTxt = c.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
                    @Override
                    public void onClick() {
                        builder.closeOnBackTap = true;
                        Intent intent = new Intent();
                        intent.putExtra("isMeetAdded", isMeetAdded);
                        intent.putExtra("cordinates", cordinates);
                        intent.putExtra("geoAddress", geoAddress);
                        // The caller receives result code 9 with the meet flag, the latest
                        // coordinates and the geocoded address. The location values are the
                        // current ones, not necessarily those stored with every uploaded row.
                        setResult(9, intent);
                        FarmerMeetActivityOffline.this.finish();
                    }
                };
        builder.show();
    }

    /**
     * Called by the pick dialog with the captured photo. The URI is shown in `ivImage` with centre
     * crop.
     */
    @Override
    public void onPickResult(PickResult pickResult) {
        try {
            RequestBuilder requestBuilder = Glide.with(this).load(pickResult.uri).centerCrop();
            requestBuilder.into(ivImage);
            ivImage.setVisibility(View.VISIBLE);
            // The file path is kept and stored in the row's `img` column on save, then read back
            // by `uploadData` at upload time. If no photo was taken, a null path is stored.
            Imagepath1 = pickResult.path;
        } catch (Exception ex) {
            msclass.showMessage(ex.toString());
            ex.printStackTrace();
        }
    }
    /**
     * Turns one stored row into the upload parameter map. A stored image path is converted through
     * `Utils.getImageDatadetail`; a missing or empty path sends "".
     */
    public void uploadData(String up_villageName, String up_farmercount, String up_usercode, String up_tr_date,
                           String up_cordinate, String geoaddress, String up_uploaded, String up_remark, String up_image,
                           String up_season, String up_farmerName, String up_farmerMobile) {

        String image = "";
        // The image is loaded from the stored path only at upload time, so the file has to still
        // exist when the row is finally sent.
        if (up_image != null && up_image.length() > 0) {
            image = Utils.getImageDatadetail(up_image);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("villageName", up_villageName);
        params.put("season_year",up_season);
        params.put("farmercount", up_farmercount);
        params.put("remark", up_remark);
        params.put("usercode", up_usercode);
        params.put("tr_date", up_tr_date);
        params.put("image", image);
        // Empty or null coordinates and address are sent as "0" rather than left out. For example,
        // a row saved with no geocoded address sends "0" for `geoaddress`.
        if (up_cordinate != null && up_cordinate.length() > 0) {
            params.put("cordinate", up_cordinate);
        } else {
            params.put("cordinate", "0");
        }
        if (geoaddress != null && geoaddress.length() > 0) {
            params.put("geoaddress", geoaddress);
        } else {
            params.put("geoaddress", "0");
        }
        params.put("farmer_name", up_farmerName);
        params.put("farmer_mobile", up_farmerMobile);
        params.put("uploaded", up_uploaded);

        // The row's farmer mobile is the request's tag, so a successful reply marks that row
        // uploaded; a failed one leaves it pending.
        apiRequest(params, up_farmerMobile, 1);
    }

    /**
     * Short toast on the application context, used for the simple validation prompts.
     */
    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: village, farmer count, a GPS fix,
     * then remark. Only the text fields get an inline error; a missing fix shows just a message.
     */
    public boolean validation() {
        if (EditTextUtils.isEmpty(txtVillageName)) {
            showMessage("Please Enter Village Name ");
            txtVillageName.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtNoFarmer)) {
            showMessage("Please Enter Number of Farmer ");
            txtNoFarmer.setError("Required");
            return false;
        }else if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage("GPS Not In Range Please Try Again");
            return false;
        }else if (EditTextUtils.isEmpty(txtRemark)) {
            showMessage("Please Enter Message ");
            txtRemark.setError("Required");
            return false;
        }
        return true;
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, and false when both are
     * off. It also returns false if the location manager could not be obtained, because the
     * provider calls then throw inside the second `try`.
     */
    private boolean isLocationProviderEnabled() {
        LocationManager locationManager = null;
        boolean isGPSEnable = false, isNetworkEnable = false, isEnable = false;
        try {
            // If this lookup throws, `locationManager` stays null.
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        try {
            isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // For example, GPS off with network location on counts as enabled, even though
            // `startFusedLocationService` treats that state as GPS off.
            if (!isGPSEnable && !isNetworkEnable) {
                isEnable = false;

            } else {
                isEnable = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return isEnable;
    }

    /**
     * Fetches farmer details for the intent's mobile, visit type and session. The only effect on
     * this screen is refreshing `visitcount` from the first returned record. When offline, it
     * opens the no-internet screen instead of calling the API.
     */
    public void getFarmerDataAPi() {
        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.show();
            JsonObject requestparams = new JsonObject();
            // Body keys are the server's field names; `crop` is sent from `Str_spnCrop`.
            requestparams.addProperty("farmer_mobile", Str_farmerMobile);
            requestparams.addProperty("crop", Str_spnCrop);
            requestparams.addProperty("visit_type", visitType);
            requestparams.addProperty("SessionYear", session);
            APIService.getInstance().initToken(context).getFarmerDetailsData(requestparams).enqueue(new APICallBack<FarmerDetailsResponse>() {

                @Override
                public void success(FarmerDetailsResponse farmerDetailsResponse, Response<FarmerDetailsResponse> errorResponse) {
                    // An empty or missing list is reported as an error. Every callback path ends
                    // by closing the progress dialog.
                    if (farmerDetailsResponse.getFarmerDetailsModelList() != null &&
                            farmerDetailsResponse.getFarmerDetailsModelList().size() > 0) {
                        setFarmerDetailsData(farmerDetailsResponse.getFarmerDetailsModelList());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void failure(String failureMsg, int errorCode) {
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            // Clear-top brings an existing no-internet screen forward instead of stacking another;
            // the new-task flag lets it start from this context.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }
    /**
     * Dismisses the progress dialog itself as well, so the later `closeProgressDialog` in
     * `success` finds it already closed.
     */
    private void setFarmerDetailsData(List<FarmerDetailsModel> farmerDetailsModelList) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (farmerDetailsModelList != null && farmerDetailsModelList.size() > 0) {
                FarmerDetailsModel farmerDetailsModel = farmerDetailsModelList.get(0);
                // An empty visit number in the reply keeps the value that came in the intent.
                if (!TextUtils.isEmpty(farmerDetailsModel.getVisitno())) {
                    visitcount = farmerDetailsModel.getVisitno();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks only for the entries in `permissions` not yet granted, under `REQUESTED_PERMISSIONS`.
     * It does nothing when all of them are granted.
     */
    public void requestPermissions() {
        List<String> requestedPermissions = new ArrayList<>();
        for (String permission: permissions) {
            if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(permission);
            }
        }
        if (!requestedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this,requestedPermissions.toArray(new String[requestedPermissions.size()]),REQUESTED_PERMISSIONS);
        }
    }

    /**
     * For `REQUESTED_PERMISSIONS`, an empty result or a denial of the first permission sends the
     * user to this app's system settings page with a toast. Other request codes fall through with
     * no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTED_PERMISSIONS:
                // An empty `grantResults` means the request was interrupted, and it is treated the
                // same as a denial.
                if (grantResults.length <= 0 ||  grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String permiss = "";
                    for (String permission : permissions) {
                        permiss = StringUtils.concat(permiss,"\n", permission);
                    }
                    Intent intent = new Intent();
                    // Opens this app's details page in settings, where the permission can be
                    // granted by hand.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    Toast.makeText(context, R.string.pleaseallowcamerafilespermission,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void captureImage() {
        try {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        if (imageselect == 1) {
                            photoFile = createImageFile();
                            if (photoFile != null) {
                                Uri photoURI = FileProvider.getUriForFile(this, "com.alnolix.connectplus", photoFile);

                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                            }
                        }
                    } catch (Exception ex) {
                        msclass.showMessage(ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            msclass.showMessage(ex.getMessage());
            ex.printStackTrace();
        }
    }
    private File createImageFile() {
        String imageFileName = "";
        File image = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFileName = "JPEG_" + timeStamp + "_";
            image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.toString());
        }
        return image;
    }
    private boolean hasImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }
    private File createImageFile4() {
        File mediaFile = null;
        try {
            String imageStoragePath = "";
            // External sdcard location
            File mediaStorageDirs = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    IMAGE_DIRECTORY_NAME);

            // Create the storage directory if it does not exist
            if (!mediaStorageDirs.exists()) {
                if (!mediaStorageDirs.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            imageStoragePath = mediaStorageDirs.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
            mediaFile = new File(imageStoragePath);
        }catch (Exception e){
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return mediaFile;
    }
    private void captureImage2() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (imageselect == 1) {
                photoFile = createImageFile4();
                if (photoFile != null) {
                    Log.i("CaptureImage", photoFile.getAbsolutePath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }
    }
}
