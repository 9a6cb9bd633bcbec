/*
 * Records a distributor or retailer visit. It reads the party's name and code from the launching
 * intent and tracks the device through the fused location provider while the screen is resumed.
 * Each fix is reverse-geocoded into an address, and the button posts name, code, employee code,
 * coordinates, address and remark to the upload endpoint. Location updates start in onResume after
 * a Play services check and stop in onPause and onDestroy; the callback feeds onLocationChanged,
 * which fills the shared cordinates, geoAddress, latitude and longitude fields that checkInternet
 * reads before uploading. A successful reply shows a dialog whose OK button returns result code 5
 * with the upload flag, coordinates and address, then finishes the screen.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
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
 * Acts as the network response listener and as a LocationListener; in the shown code
 * onLocationChanged is reached through locationCallback, which forwards the fused provider's
 * latest fix.
 */
public class GeneralVisitActivity extends BaseActivity implements IApiResponse, LocationListener {

    private static final int REQUESTED_PERMISSIONS = 10;
    AppCompatButton btn_next;
    Messageclass msclass;
    TextView txt_highlight,DistributorName, lbldistName, lblGeoTag, txt_geoAddress;
    EditText txtRemark;
    /**
     * cordinates is latitude and longitude joined by a hyphen, for example 18.52 and 73.85 give
     * "18.52-73.85"; it stays empty until a usable fix arrives, and checkInternet refuses to
     * upload while it is empty.
     */
    String cordinates = "", geoAddress = "", ReferanceFrom = "",from="",DistributorCode;
    LocationManager locationManager;
    /**
     * Recomputed on every call to startFusedLocationService and decides whether updates are
     * requested or a settings check is made instead.
     */
    private boolean IsGPSEnabled = false;
    private double longitude, latitude;
    ProgressDialog pDialog;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    /**
     * Update interval of 10 000 ms, with 5 000 ms as the fastest rate the request will accept.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Set by onResultReceived and read by the OK button of the success dialog, which passes it
     * back to the caller.
     */
    boolean isDataAdded;
    LinearLayout ll_topImage_back;

    /**
     * Passes this activity as both context and listener, so the reply arrives in onResultReceived
     * or onErrorResponse; the URL is the host plus the service path plus the upload constant, and
     * the constant also serves as the request tag.
     */
    private void apiRequest(Map<String, String> params, String Tag, final int method) {

        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postJSONRequest(APIConstants.HOST + "API/api/service/" + Constants.UploadGenralVisit, Tag, params, method);
    }
    /**
     * Returns true only when Play services report success; a recoverable error shows the Play
     * services dialog, an unrecoverable one shows a toast and finishes the activity, and any
     * exception counts as unavailable.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            // 0 means Google Play services are available
            if (resultCode != 0) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }

    }
    /**
     * Asks the Geocoder for at most one address. The return value joins every address line, each
     * followed by a newline, while the geoAddress field and the on-screen label get only the first
     * line. An empty result returns an empty string and leaves the views unchanged. An IOException
     * hides the label and address views; other exceptions reach the caller.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                geoAddress = returnedAddress.getAddressLine(0).toString();
                txt_geoAddress.setText(geoAddress);
                if (geoAddress.isEmpty()) {
                    lblGeoTag.setVisibility(View.GONE);
                    txt_geoAddress.setVisibility(View.GONE);
                } else {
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
    @Override
    public void onErrorResponse(VolleyError error) {
        pDialog.dismiss();
        Utils.showAlertDialogOk(getString(R.string.error), getString(R.string.some_problem_occurred), this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {

            LocationUtils.checkAndShowMockLocationAlert(this, location);
        }

        if (location == null) {
            return;
        }
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        }
        try {

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            cordinates = location.getLatitude() + "-" + location.getLongitude();
            cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            // Replaces the first-line address stored inside getCompleteAddressString with the full
            // newline-joined text it returns, so the upload sends every address line.
            geoAddress = getCompleteAddressString(latitude, longitude).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set again outside the try, so the coordinates hold the latest fix even if reverse
        // geocoding threw.
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    /**
     * With GPS on, builds a high-accuracy request and subscribes on the main looper, but only if
     * fine or coarse permission is granted; otherwise it silently requests nothing. With GPS off,
     * no updates are requested. Instead it runs a location settings check, which can open settings
     * or a resolution dialog. Updates then begin only on a later onResume with GPS on, such as
     * when the user returns from settings. Any exception opens the location settings screen.
     */
    private void startFusedLocationService() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;

            }
            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // locationRequest is created in the GPS branch. On a first run with GPS off
                // it is still null, so it is built here before being passed on.
                ArrayList<LocationRequest> arrayList = new ArrayList<>();
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                arrayList.add(locationRequest);
                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(true).build();
                Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int locationMode =  getLocationMode();
                            // Settings passed the check, but a sensors-only or battery-saving mode
                            // is still rejected and the user is sent to the location settings.
                            if(locationMode==Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                                    locationMode==Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
                            {
                                Toast.makeText(GeneralVisitActivity.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException e) {
                            switch (e.getStatusCode()) {
                                // resolution required
                                case 6:
                                    // Failures to launch or cast the resolution are ignored, and
                                    // status codes other than 6 fall through without any action.
                                    try {
                                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                        resolvableApiException.startResolutionForResult(GeneralVisitActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sendIntentException) {
                                    } catch (ClassCastException classCastException) {
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * The client exists only after the GPS branch has run, hence the null check. The same callback
     * instance used to subscribe must be passed here for removal to match.
     */
    private void stopFusedApi() {
        try {
            if (fusedLocationProviderClient != null)
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Held in a field so that startFusedLocationService and stopFusedApi use one instance; only
     * the last location of each batch is forwarded.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            if (locationResult != null) {
                Location location = locationResult.getLastLocation();
                onLocationChanged(location);
            }
        }
    };

    /**
     * True if either GPS or the network provider is on, and false when the lookup throws.
     * checkInternet accepts network-only, but updates are requested only when GPS is on.
     */
    private boolean isLocationProviderEnabled() {
        boolean provider = false;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean GpsStatus = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean NetStatus = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (NetStatus == true || GpsStatus == true) {
                provider = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Checks run in order: network availability, then a location provider, then a captured fix.
     * Only when all pass is the upload sent. Without a network it opens the no-connection screen
     * with NEW_TASK and CLEAR_TOP.
     */
    public void checkInternet() {
        if (CheckConnection.isNetworkAvailable(GeneralVisitActivity.this)) {
            if (!isLocationProviderEnabled()) {
                msclass.showMessage("GPS is not enabled,Please on GPS");
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else
            if (!TextUtils.isEmpty(cordinates)) {
                // The employee code comes from preferences under EMP_CODE, not from the intent.
                String usercode = Preferences.get(this, Constants.EMP_CODE);
                // The name sent is the text shown on screen, which onCreate filled from the
                // dist_name extra.
                uploadData(DistributorName.getText().toString(),DistributorCode, usercode, cordinates, geoAddress, txtRemark.getText().toString());
            } else {
                Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location  .", GeneralVisitActivity.this);
            }
        } else {
            Intent i = new Intent(GeneralVisitActivity.this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_visit);
        // The dialog cannot be closed by a back press or an outside touch, so only the response
        // callbacks or onDestroy close it.
        pDialog = new ProgressDialog(GeneralVisitActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        msclass = new Messageclass(GeneralVisitActivity.this);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        txt_geoAddress = (TextView) findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        btn_next = (AppCompatButton) findViewById(R.id.btn_next);
        DistributorName=(TextView) findViewById(R.id.DistributorName);
        lbldistName=(TextView) findViewById(R.id.lbldistName);
        ll_topImage_back =  findViewById(R.id.ll_topImage_back);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });


        Intent in = getIntent();
        // The launching intent must supply ReferanceFrom and from, because both are dereferenced
        // below without a null check.
        ReferanceFrom = in.getStringExtra("ReferanceFrom");
        from = in.getStringExtra("from");
         DistributorName.setText(in.getStringExtra("dist_name"));
        DistributorCode = in.getStringExtra("dist_code");
        if (ReferanceFrom.contains("DistributorTab")) {
            txt_highlight.setText("General Visit");
            lbldistName.setText("Distributor Name : ");
            if (from.equalsIgnoreCase("Work From Home")){
                txt_highlight.setText("Work From Home");
            } }
        else if (ReferanceFrom.contains("RetailerTab")) {
            txt_highlight.setText("Retailer Visit");
            if (from.equalsIgnoreCase("Work From Home")){
                txt_highlight.setText("Work From Home");
            }
            lbldistName.setText("Retailer Name : ");
        }

        // Any value containing "DistributorTab" or "RetailerTab" also contains "Distributor" or
        // "Retailer", so this block repeats the first block's result for those values. It also
        // covers plain values such as "Retailer". If a value contains both words, Distributor wins
        // here. A "Work From Home" from value overrides the title in every branch.
        if (ReferanceFrom.contains("Distributor")) {
            txt_highlight.setText("General Visit");
            lbldistName.setText("Distributor Name : ");
            if (from.equalsIgnoreCase("Work From Home")){
                txt_highlight.setText("Work From Home");
            } }
        else if (ReferanceFrom.contains("Retailer")) {
            txt_highlight.setText("Retailer Visit");
            if (from.equalsIgnoreCase("Work From Home")){
                txt_highlight.setText("Work From Home");
            }
            lbldistName.setText("Retailer Name : ");
        }
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInternet();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(GeneralVisitActivity.this,
                "Please Enable GPS", Toast.LENGTH_SHORT)
                .show();
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onResultReceived(String TAg, String result) {
        if (pDialog != null)
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        if (result.equalsIgnoreCase(Constants.UploadGenralVisit)) {
            isDataAdded = true;
            showAlertDialogOk("success", "Activity Uploaded Successfully", GeneralVisitActivity.this);
        } else {
            isDataAdded = false;
            Toast.makeText(GeneralVisitActivity.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String usercode = Preferences.get(GeneralVisitActivity.this, Constants.PREF_USERCODE);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c.toString());
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String dateNow = df.format(c);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String strTime = sdf.format(new Date());
        try {
            // Location updates start only after Play services are confirmed available; otherwise a
            // message is shown and cordinates stays empty, so uploads are refused.
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
    }

    /**
     * Skipped when the activity is finishing, and ctx must be an Activity because of the cast. The
     * message is padded with four spaces on each side. Back taps are disabled, so only OK closes
     * the dialog, and it returns result code 5 with isDataAdded, cordinates and geoAddress before
     * finishing.
     */
    public void showAlertDialogOk(String title, String message, Context ctx) {
        if (!isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) ctx);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.closeOnBackTap = false;
            builder.positiveTxt = ctx.getString(R.string.ok);
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent i = new Intent();
                    i.putExtra("isDataAdded", isDataAdded);
                    // The coordinates and address sent with the upload also reach the caller
                    // through this intent.
                    i.putExtra("cordinates", cordinates);
                    i.putExtra("geoAddress", geoAddress);
                    // The caller has to match result code 5, because RESULT_OK is not used.
                    setResult(5, i);
                    finish();
                }
            };
            builder.show();
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the values built in checkInternet are
     * the ones sent. The progress dialog shown here is closed by onResultReceived or
     * onErrorResponse. An empty or null remark is sent as "NA".
     */
    public void uploadData(String DistributorName,String DistributorCode,
                           String usercode,
                           String cordinates,
                           String geoAddress,
                           String remark)
    {
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("dist_name", DistributorName);
        params.put("dist_Code", DistributorCode);
        params.put("usercode", usercode);
        params.put("cordinate", cordinates);
        params.put("geoaddress", geoAddress);
        if (remark != null && remark.length() > 0) {
            params.put("remark", remark);
        } else {
            params.put("remark", "NA");
        }
        apiRequest(params, Constants.UploadGenralVisit, 1);
    }
    /**
     * Returns 0 when the setting is missing, which matches neither mode tested in
     * startFusedLocationService, so no prompt follows.
     */
    public int getLocationMode() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(this.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }
}
