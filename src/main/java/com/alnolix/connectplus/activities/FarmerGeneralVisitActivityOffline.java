/*
 * Records a general visit to a farmer by tracking the device location through a Google Play
 * services location client, saving the visit with its coordinates and reverse-geocoded address in
 * the local FarmerGeneral table as not uploaded, and, when a network is available, posting every
 * pending row to the server. onResume starts location. onConnected then either requests updates or
 * runs a settings check, and onLocationChanged fills cordinates and geoAddress, which the next
 * button needs before it saves. Each server reply marks its farmer's rows by mobile number, and
 * whether the shared progress dialog is showing decides which reply shows the success dialog. That
 * dialog's OK returns isDataAdded, cordinates and geoAddress to the caller and finishes the
 * screen.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;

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
 * The activity is its own location listener, connection callback, settings-check callback and API
 * response handler, so location updates, connection events, settings results and upload replies
 * all arrive on its methods; apiRequest wraps the API handler to attach each request's mobile.
 */
public class FarmerGeneralVisitActivityOffline extends BaseActivity implements IApiResponse,
        LocationListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<LocationSettingsResult> {

    /**
     * Latitude and longitude joined by a hyphen: for example, 18.52 and 73.85 give "18.52-73.85".
     * It stays empty until the first location reading that is not exactly 0,0, and both validation
     * and saveuploaddata refuse to save while it is empty.
     */
    String cordinates = "";

    private double latitude;
    private double longitude;
    /**
     * Built by startFusedLocationService and read by onConnected for both the update request and
     * the settings check; stopFusedApi sets it to null.
     */
    private LocationRequest locationRequest;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    /**
     * Replaced by each start with GPS on, after stopFusedApi has disconnected the old one and set
     * this to null.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Updates are requested every 10,000 ms (10 s), and FASTEST_INTERVAL accepts them as often as
     * every 5,000 ms (5 s).
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    AppCompatButton btn_next;


    private final String TAG = FarmerGeneralVisitActivityOffline.class.getSimpleName();

    ProgressDialog pDialog;

    /**
     * Request code passed with the resolution dialog that onResult opens for status code 6.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    LocationManager locationManager;
    TextView lbldistName, FarmerName;
    boolean GpsEnabled, fusedlocationRecieved;
    private String Str_spnCrop, Str_spnPeriod, Str_spnProduct, Str_spnVisitPurpose, Str_farmername, Str_farmerMobile;
    /**
     * Set once in onCreate in the pattern yyyy-MM-dd HH:mm:ss with the US locale, so a saved visit
     * carries the time the screen opened, not the time of the save.
     */
    String currentDateandTime = "";
    EditText txtRemark;

    TextView txt_highlight, lblGeoTag, txt_geoAddress;

    /**
     * Filled by getCompleteAddressString and set to an empty string by onLocationChanged when
     * geocoding finds nothing; saved with the visit and returned in the result intent.
     */
    String geoAddress = "";
    private String visitType, session, visitcount, DemoCheck;
    private String Str_spnObservation;
    private String Str_spnCropStage, Str_purchaseProduct, Str_txtFarmerArea, Str_txtDosage, Str_txtDateOfSowing, Str_Remark;

    /** The farmer mobile (dist_Code) of the request whose reply onResultReceived is handling. */
    private String replyMobile;

    /**
     * uploadData passes Constants.UploadGenralVisit as imgString, and onResultReceived compares
     * the returned token with the same constant. Each reply carries its own request's mobile, as
     * one pass also sends pending visits of other farmers.
     */
    private void apiRequest(Map<String, String> mapData, String imgString, int requestCode) {
        new ApiRequest(this, new IApiResponse() {
            @Override
            public void onResultReceived(String result, String token) {
                // Assigned before forwarding, because onResultReceived reads replyMobile to choose
                // the rows it marks.
                replyMobile = mapData.get("dist_Code");
                FarmerGeneralVisitActivityOffline.this.onResultReceived(result, token);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are forwarded unchanged, so onErrorResponse does not learn which row's
                // request failed.
                FarmerGeneralVisitActivityOffline.this.onErrorResponse(error);
            }
        }).postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.UploadGenralVisit, imgString, mapData, requestCode);
    }

    /**
     * True after a successful local insert or a reply with the expected token, and false after a
     * failed insert or an unexpected token; onErrorResponse reads it, and the OK button returns it
     * to the caller.
     */
    boolean isDataAdded;

    /**
     * Method to get the address of the given location and show it
     *
     * @param latt, lonh
     * @return address lines, or an empty string
     */
    private String getCompleteAddressString(double latt, double lonh) {
        // Stays empty when geocoding finds no address or throws IOException, so the caller's
        // geoAddress becomes empty and the address labels are hidden.
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latt, lonh, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // Each address line gets a trailing newline, so lines A and B give A, newline, B,
                // newline; a max index of -1 skips the loop and yields an empty string while the
                // labels still show.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }

                strAdd = strReturnedAddress.toString();
                geoAddress = strAdd.toString();
                txt_geoAddress.setText(geoAddress);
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
        return strAdd;
    }

    /**
     * Method to start fusedApi Services
     */
    private synchronized void startFusedLocationService() {
        // The GPS provider alone decides the branch. With GPS on, a fresh client is built and
        // connected so onConnected can request updates; with GPS off, a settings check runs so
        // onResult can ask the user to turn location on.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            final boolean networkLocation = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (networkLocation) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                // Stopping first removes updates from any connected client and clears both fields,
                // so repeated resumes do not leave an older connected client still delivering
                // updates.
                stopFusedApi();
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setSmallestDisplacement(0F);
                locationRequest
                        .setFastestInterval(FASTEST_INTERVAL);
                // Connection results come back to onConnected or onConnectionFailed on this
                // activity.
                GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(
                        FarmerGeneralVisitActivityOffline.this);
                apiClientBuilder.addApi(LocationServices.API);
                apiClientBuilder.addConnectionCallbacks(this);
                apiClientBuilder.addOnConnectionFailedListener(this);
                GoogleApiClient apiClient = apiClientBuilder
                        .build();
                googleApiClient = apiClient;
                try {
                    apiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GpsEnabled = true;
            } else {
                GpsEnabled = false;
                // With no client yet, a request with only a priority is built and the client is
                // connected. The return leaves the settings check to onConnected, which runs it
                // once the client connects and finds GPS still off.
                if (googleApiClient == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    googleApiClient = new GoogleApiClient.Builder(FarmerGeneralVisitActivityOffline.this)
                            .addApi(LocationServices.API).addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                    googleApiClient.connect();
                    return;
                }
                ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
                // locationRequest was built with the client, by this call or an earlier one.
                if (locationRequest != null) {
                    requests.add(locationRequest);
                }

                LocationSettingsRequest am = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                // The outcome of the check reaches onResult, with this activity as the callback.
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, am).setResultCallback(this);
            }


        } catch (Exception e) {

            // Any exception, including a missing location service, ends here with this message and
            // no location updates.
            msclass.showMessage("Please turn on device GPS location");
        }
    }

    /**
     * Holds the GPS provider state from the last startFusedLocationService call; Java allows a
     * field to be declared after the methods that use it.
     */
    boolean IsGPSEnabled = false;

    /**
     * Method to check whether a location provider is enabled in device
     *
     * @return true if GPS or network location is enabled
     */
    private boolean isLocationProviderEnabled() {
        // Returns true when either the GPS or the network provider is on. If the location service
        // cannot be fetched, the second try meets a null manager, shows the exception message and
        // returns false.
        boolean gpson = false;
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
                msclass.showMessage(ex.getMessage());
            } catch (Exception exe) {
                exe.printStackTrace();
                msclass.showMessage(exe.getMessage());
                return gpson;
            }

        }
        try {
            boolean isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGpsEnabled && !isNetworkEnabled) {

            } else {

                gpson = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return gpson;
    }

    /**
     * Method to get the Location mode
     *
     * @return Integer
     */
    public int getLocationMode() {
        // Reads the system location mode and returns 0 when the setting is absent; onResult treats
        // only 1 and 2 as modes that must be changed.
        int retval = 0;
        try {
            retval = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return retval;
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {

            // The GPS provider is checked again, because its state can change between building the
            // client and the connection.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            final boolean networkLocation = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (networkLocation) {
                fusedlocationRecieved = false;

                if (googleApiClient != null && googleApiClient.isConnected()) {
                    // Updates are requested when either fine or coarse location is granted. With
                    // neither, the method returns and no reading ever arrives, so cordinates stays
                    // empty and saving is refused.
                    if ((ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        return;
                    }

                    // Readings are delivered to onLocationChanged at the intervals set on
                    // locationRequest when it was built with GPS on.
                    fusedLocationProviderApi.requestLocationUpdates(
                            googleApiClient, locationRequest, this);

                }
            } else {
                // GPS is off at connect time, so the same settings check as in
                // startFusedLocationService runs, and its result reaches onResult.
                ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
                if (locationRequest != null) {
                    requests.add(locationRequest);
                }

                LocationSettingsRequest am = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, am).setResultCallback(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is retried here: without a connection no reading arrives, and saving keeps showing
     * the GPS message until a later resume starts a new client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_general_visit);
        // The database helper, message helper and progress dialog are created before any location
        // or upload work, which onResume and the button rely on; of the intent extras, the farmer
        // name is shown and the mobile is stored with the visit.
        db = new DBCreation(FarmerGeneralVisitActivityOffline.this);

        msclass = new Messageclass(FarmerGeneralVisitActivityOffline.this);
        // The user cannot cancel the dialog, so it stays up until a reply dismisses it; whether it
        // is showing marks a reply as the first of an upload pass.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        txtRemark = findViewById(R.id.txtRemark);
        txt_highlight = findViewById(R.id.txt_highlight);
        txt_geoAddress = findViewById(R.id.txt_geoAddress);
        lblGeoTag = findViewById(R.id.lblGeoTag);
        btn_next = findViewById(R.id.btn_next);
        lbldistName = findViewById(R.id.lbldistName);
        FarmerName = findViewById(R.id.FarmerName);
        Intent intent = getIntent();
        Str_spnCrop = intent.getStringExtra("crop");
        visitType = intent.getStringExtra("visitType");
        session = intent.getStringExtra("session");

        Str_farmername = intent.getStringExtra("farmerName");
        Str_farmerMobile = intent.getStringExtra("mobile");

        FarmerName.setText(Str_farmername);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime = StringUtils.formatCurrentDate(dateFormat);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Either provider counts as enabled here. When both are off, the location settings
                // screen opens, and onResume restarts location when the user returns.
                boolean isgpsEnable = isLocationProviderEnabled();
                if (!isgpsEnable) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent viewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(viewIntent);
                } else {
                    // check string data
                    boolean isValidate = validation();

                    if (isValidate) {
                        // insert in local database
                        saveuploaddata();
                    }

                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onDestroy() {

        super.onDestroy();


        // Stops location updates and cancels the progress dialog, so neither outlives the
        // destroyed screen.
        stopFusedApi();

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the first reply shows the dialog whose OK closes the screen.
        if (pDialog.isShowing() && isDataAdded)
            showAlertDialogOk("SUCCESS", "Data Saved Successfully", FarmerGeneralVisitActivityOffline.this);
        // Every failed reply dismisses the wait dialog and shows the error. The failed row is not
        // marked, so it stays '0' and is sent again by the next save that finds a network.
        pDialog.dismiss();
        Utils.showAlertDialogOk(getString(R.string.error), getString(R.string.some_problem_occurred), this);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each non-null reading goes through the mock-location check before any filtering.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(this, location);
        }

        try {
            if (location == null) {
                return;
            }
            // A reading of exactly 0,0 is dropped, so cordinates keeps its earlier value or stays
            // empty.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            cordinates = String.valueOf(currentLatitude) + "-"
                    + String.valueOf(currentLongitude);

            // Geocoding runs for each reading, so the address shown and saved follows the latest
            // one.
            geoAddress = getCompleteAddressString(currentLatitude,
                    currentLongitude);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Reached only when the try block finishes or throws, since both returns leave the method;
        // location is non-null here, and the value matches the one set above.
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        // Codes other than 0 and 6 fall through with no action, and any exception is shown as a
        // long toast.
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case 0:
                    // location settings are satisfied
                    int mode = getLocationMode();
                    // Mode 0, which getLocationMode also returns when the setting is missing, and
                    // any value above 2 do not open the settings screen.
                    if (mode == 1 || mode == 2) {
                        // GPS is not Enabled in HightAccuracy Mode.
                        Toast.makeText(this, "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                    break;
                case 6:
                    // settings can be changed by showing the resolution dialog
                    try {
                        // A failed send is ignored. Returning from the dialog runs onResume, which
                        // restarts the location service with the new GPS state.
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException ex) {

                    }
                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Func-onResult" + ex.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onResultReceived(String result, String token) {
        // Read before dismissing, because uploadData shows the same dialog for every pending row.
        // With two rows, the first reply finds it showing and hides it, and the second finds it
        // hidden, so only the first reply can show a dialog.
        boolean firstReply = pDialog != null && pDialog.isShowing();
        if (firstReply)
            pDialog.dismiss();
        // The token is compared, ignoring case, with the constant that uploadData passed; only a
        // match marks rows.
        if (token.equalsIgnoreCase(Constants.UploadGenralVisit)) {
            isDataAdded = true;
            // The rows are chosen by the mobile sent as dist_Code in this reply's own request and
            // passed with '1', whereas saveuploaddata inserts rows with '0'.
            db.updateFarmerGeneral("1", replyMobile);
            // Only the first reply shows the dialog whose OK closes the screen.
            if (firstReply)
                showAlertDialogOk("success", "Activity Uploaded Successfully", FarmerGeneralVisitActivityOffline.this);
        } else {
            // An unexpected token counts as a failure: isDataAdded turns false, the rows stay
            // pending, and only a toast shows.
            isDataAdded = false;
            Toast.makeText(FarmerGeneralVisitActivityOffline.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        String userCode = Preferences.get(this, Constants.PREF_USERCODE);

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(c);

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm:ss", Locale.getDefault());
        java.util.Date date = new java.util.Date();
        String formattedTime = dateFormat.format(date);

        // Runs on every resume, so returning from the location settings screen opened by the
        // button or by onResult rebuilds the location client for the current GPS state.
        try {
            startFusedLocationService();
        } catch (Exception e) {
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }
    }

    /**
     * Created in onCreate; the insert, the pending-upload query and the marking of uploaded rows
     * all go through this helper.
     */
    DBCreation db;
    Messageclass msclass;

    /**
     * Method to save data in local database until data uploaded on server...
     *
     */
    public void saveuploaddata() {


        // The user code saved with the visit comes from the EMP_CODE preference.
        String userCode = Preferences.get(this, Constants.EMP_CODE);
        // A visit is saved only once a reading has filled cordinates; otherwise the error dialog
        // below shows and nothing is stored or sent.
        if (!TextUtils.isEmpty(cordinates)) {



            // save visit in DB and get status
            boolean status = db.insertFarmerGeneralVisit(FarmerName.getText().toString(),
                    Str_farmerMobile,userCode,currentDateandTime,cordinates,geoAddress,"0",!txtRemark.getText().toString().isEmpty()?txtRemark.getText().toString():"NA");


            if (status) {
                isDataAdded = true;
                // Offline, the success dialog appears here, and its OK button finishes the screen.
                // Online, the dialog waits for the first server response.
                if (!CheckConnection.isNetworkAvailable(FarmerGeneralVisitActivityOffline.this)) {
                    showAlertDialogOk("SUCCESS", "Data Saved Successfully", FarmerGeneralVisitActivityOffline.this);

                }

            } else {
                // A failed insert still lets the upload pass below run, so rows saved earlier are
                // sent even when this one was not stored.
                isDataAdded = false;
                Utils.showAlertDialogOk("Error", "Something Went Wrong", FarmerGeneralVisitActivityOffline.this);
            }

            // Network state is checked again here, apart from the check above, to choose between
            // sending the pending rows and leaving them for a later save.
            if (CheckConnection.isNetworkAvailable(FarmerGeneralVisitActivityOffline.this)) {
                // if internet available then data will be uploaded at Server
                String selectQuery = "select  *  from FarmerGeneral where  uploaded ='0'";
                SQLiteDatabase database = db.getReadableDatabase();
                // Each pass sends one pending row's own farmer name, mobile, user code and remark,
                // including rows of other farmers saved while offline.
                Cursor cursor = database.rawQuery(selectQuery, null);

                // An empty result sends nothing. Otherwise each row becomes its own request, and
                // its reply is handled separately in onResultReceived or onErrorResponse.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {

                        uploadData(cursor.getString(cursor.getColumnIndex("FarmerName")), cursor.getString(cursor.getColumnIndex("Mobile")),
                                cursor.getString(cursor.getColumnIndex("usercode")), cursor.getString(cursor.getColumnIndex("cordinate")),
                                cursor.getString(cursor.getColumnIndex("geoaddress")), cursor.getString(cursor.getColumnIndex("Remark")));
                    } while (cursor.moveToNext());

                }
                // Each row's values are copied into its request map inside the loop, so the cursor
                // is no longer needed once the loop ends.
                cursor.close();

            } else {
                // if internet not available then data stays in local database
                Toast.makeText(FarmerGeneralVisitActivityOffline.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
            }


        } else {

            // Shown when no reading has arrived yet; the visit is neither stored nor sent.
            Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location  .", FarmerGeneralVisitActivityOffline.this);

        }


    }

    /**
     * This method is used to shw succes dialog.
     *
     * @param title
     * @param message
     * @param context
     */
    public void showAlertDialogOk(String title, String message,
                                  Context context) {
        // No dialog is built for a screen that is already finishing.
        if (!isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            // The message is padded with four spaces on each side.
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");

            // Back does not close the dialog, so OK is the only way out, and tapping it finishes
            // the screen.
            builder.closeOnBackTap = false;
            builder.positiveTxt = (context.getString(R.string.ok));
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent intent = new Intent();
                    // The extras are read when OK is tapped, so they carry the values current at
                    // that moment; for example, a later reply with an unexpected token turns
                    // isDataAdded false before the tap.
                    intent.putExtra("isDataAdded", isDataAdded);
                    intent.putExtra("cordinates", cordinates);
                    intent.putExtra("geoAddress", geoAddress);
                    // The caller receives result code 5 with these extras.
                    setResult(5, intent);
                    finish();
                }
            };

            builder.show();
        }
    }


    /**
     * Method to show Toast Message
     *
     * @param mesaage
     */
    public void showMessage(String mesaage) {
        // The toast uses the application context, so it does not depend on this activity.
        Toast.makeText(getApplicationContext(), mesaage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to stop fusedlocation service
     */
    public void stopFusedApi() {
        // Updates are removed and the client disconnected only when it is connected; the finally
        // block clears both fields either way, so the next start builds a new client and request.
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
                        this);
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
     * method to upload data on server
     * @param FarmerName FarmerCode userCode latLon geoAddress remarks
     * */
    public void uploadData(String FarmerName,String FarmerCode, String userCode,
                           String latLon, String geoAddress, String remarks) {

        // Each pending row calls show on the same dialog, so one dialog stays up for the whole
        // pass until the first reply hides it.
        pDialog.show();

        // dist_name and dist_Code carry the farmer's name and mobile; apiRequest reads dist_Code
        // back to mark the right rows when the reply comes.
        Map<String, String> mapData = new HashMap<>();
        mapData.put("dist_name", FarmerName);
        mapData.put("dist_Code", FarmerCode);
        mapData.put("usercode",userCode);
        mapData.put("cordinate", latLon);
        mapData.put("geoaddress", geoAddress);


        // A null or empty remark is sent as NA, the same value saveuploaddata stores for an empty
        // remark field.
        if (remarks != null && remarks.length() > 0) {
            mapData.put("remark", remarks);
        } else {
            mapData.put("remark", "NA");
        }

        // The constant is passed as the token the reply returns, and 1 as the request code.
        apiRequest(mapData, Constants.UploadGenralVisit, 1);
    }

    /**
     * method to validate Entries
     * @return boolean
     * */
    public boolean validation() {


        // Only the coordinates are checked: the remark is optional, and the farmer fields come
        // from the intent.
        if (TextUtils.isEmpty(cordinates)) {
            showMessage("GPS Not In Range Please Try Again");
            return false;
        }
        return true;
    }


}
