/*
 * Records one field visit to a distributor or retailer, tags it with the device's current location
 * and uploads it to the server. onResume checks Google Play services and starts fused location
 * updates; each fix goes through onLocationChanged into latitude, longitude and cordinates, and
 * onPause and onDestroy remove those updates again. The next button runs validation, then
 * checkInternet, then a confirmation dialog whose YES builds the JSON payload in uploadData and
 * posts it through uploadMdoRetailerAPi. The server's content string is read by
 * setMdoRetailerVisitResponse, and on success an OK dialog hands isDataAdded, cordinates and
 * geoAddress back to the caller with result code 5 and finishes.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.SurveyUploadResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RetailerMdoVisitActivity extends BaseActivity implements LocationListener {

    /**
     * Set by setMdoRetailerVisitResponse and returned to the caller as the "isDataAdded" extra.
     */
    boolean isDataAdded;
    TextView lblGeoTag;
    TextInputLayout tiremark;
    EditText txtOrder;
    EditText txtRemark;
    TextView txt_highlight;
    LinearLayout ll_topImage_back;
    TextView txt_geoAddress;
    AppCompatButton btn_next;
    TextView DistributorName;
    TextView lbldistName;
    TextInputLayout tiOrderValue;

    Messageclass msclass;
    /**
     * Latitude and longitude joined by "-", written on every fix; it stays empty until the first
     * fix, and validation blocks submission while it is empty. Example: latitude 18.5 and
     * longitude 73.8 give "18.5-73.8".
     */
    String cordinates = "";
    /**
     * Filled only by setUpMapIfNeeded; sent as "geo_address" and returned to the caller as an
     * extra.
     */
    String geoAddress = "";
    /**
     * Read from the "ReferanceFrom" extra; "Retailer" switches the labels, and the value is sent
     * as "visitto".
     */
    String ReferanceFrom = "";
    /**
     * Read from the "dist_code" extra and sent as "mobile_number".
     */
    String DistributorCode;
    /**
     * Read from the "from" extra; it decides whether an order value is asked for and is sent as
     * "purpose".
     */
    String from = "";
    /**
     * Latitude and longitude of the last fix, used by setUpMapIfNeeded for reverse geocoding.
     */
    private double latitude;
    private double longitude;
    ProgressDialog pDialog;
    LocationManager locationManager;
    /**
     * True when the order value field is shown; then validation requires it and uploadData sends
     * its number.
     */
    boolean isNmber;
    /**
     * Whether the GPS provider was on at the last startFusedLocationService call; it picks which
     * branch runs there.
     */
    private boolean IsGPSEnabled = false;

    /**
     * Has the same value as the literal request code passed to getErrorDialog in
     * checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Built only in the GPS branch of startFusedLocationService and reused by the settings check
     * in the other branch.
     */
    private LocationRequest locationRequest;
    /**
     * Request code passed to startResolutionForResult when the location settings dialog is shown.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    // Location updates intervals in milliseconds
    private static final long INTERVAL = 1000 * 10;
    /**
     * Updates are asked for every 10 seconds but may arrive as often as every 5 seconds.
     */
    private static final long FASTEST_INTERVAL = 5000;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Passes the newest location of each fused batch to onLocationChanged, so all fixes share one
     * handler; the same instance has to be given to removeLocationUpdates in stopFusedApi.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdo_retailer_visit);

        // The progress dialog cannot be cancelled by touch or back, so it stays up until the
        // upload callback closes it.
        pDialog = new ProgressDialog(this);
        msclass = new Messageclass(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        txt_geoAddress = (TextView) findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        btn_next =  findViewById(R.id.btn_next);
        DistributorName = (TextView) findViewById(R.id.DistributorName);
        lbldistName = (TextView) findViewById(R.id.lbldistName);
        tiOrderValue =  findViewById(R.id.tiOrderValue);
        tiremark =  findViewById(R.id.tiremark);
        txtOrder =  findViewById(R.id.txtOrder);
        ll_topImage_back =  findViewById(R.id.ll_topImage_back);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();

        ReferanceFrom = intent.getStringExtra("ReferanceFrom");
        from = intent.getStringExtra("from");

        DistributorName.setText(intent.getStringExtra("dist_name"));

        DistributorCode = intent.getStringExtra("dist_code");

        // For a retailer visit the highlight shows the visit purpose and the name label reads
        // "Retailer Name".
        if (ReferanceFrom.equals("Retailer")) {
            txt_highlight.setText(from);
            lbldistName.setText("Retailer Name : ");
        }

        // With an empty purpose isNmber stays false and the order field keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(from)) {
            // "Activation" in any letter case hides the order value and does not require it; any
            // other purpose shows it and requires it.
            if (from.equalsIgnoreCase("Activation")) {
                tiOrderValue.setVisibility(View.GONE);
                isNmber = false;
            } else {
                tiOrderValue.setVisibility(View.VISIBLE);
                isNmber = true;
            }
        }

        // Validation has to pass before any location or network check or dialog runs.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation())
                    checkInternet();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.cancel();
        }
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(this, location);
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(this, "Please Enable GPS", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onResume() {
        super.onResume();

        String email = Preferences.get(this, Constants.PREF_USERCODE);

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(c);

        df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String formattedTime = df.format(new Date());

        try {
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

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Reads the server's content text: trimmed and equal to "Success" in any case marks the data
     * added and shows the OK dialog, containing "Data Not Uploaded" shows that toast, and anything
     * else shows a generic error. A null result does nothing. Example: " success " trims to
     * "success" and counts as success.
     */
    private void setMdoRetailerVisitResponse(String result) {

        if (result != null) {
            String rslt = result.trim();

            if (rslt != null && rslt.equalsIgnoreCase("Success")) {

                // The success path opens a dialog, so the progress dialog is dismissed first.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                isDataAdded = true;
                showAlertDialogOk("success", "Data Uploaded Successfully", this);


            } else if (rslt != null && rslt.contains("Data Not Uploaded")) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                isDataAdded = false;
                Toast.makeText(this, "Data Not Uploaded", Toast.LENGTH_SHORT).show();
            } else {
                isDataAdded = false;
                Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Reverse geocodes the stored latitude and longitude into the first address line and shows the
     * geotag label and address only when that line is not empty; an IOException from the geocoder
     * hides both.
     */
    private void setUpMapIfNeeded() {

        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // At most one address is asked for, so only index 0 is used.
            addresses = gcd .getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                final Address returnedAddress = addresses.get(0);

                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append( "");
                }

                // Only the first address line becomes geoAddress, whatever the loop above builds.
                geoAddress = returnedAddress.getAddressLine(0).toString();
                txt_geoAddress.setText(geoAddress);

                if (geoAddress.isEmpty()) {
                    lblGeoTag.setVisibility(View.GONE);
                    txt_geoAddress.setVisibility(View.GONE);

                } else {
                    lblGeoTag.setVisibility(View.VISIBLE);
                    txt_geoAddress.setVisibility(View.VISIBLE);
                }
            }
        } catch (IOException e1) {
            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
    }

    /**
     * With GPS on, starts high-accuracy fused updates through locationCallback. With GPS off, runs
     * a location settings check instead and asks the user to fix the settings; no updates start in
     * that call. Any exception in the setup opens the location settings screen.
     */
    private void startFusedLocationService() {
        try {
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            IsGPSEnabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);

                // Create a new location client.
                Api api = LocationServices.API;
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

                try {
                    // If neither fine nor coarse location permission is granted it returns
                    // silently, so no fix arrives and cordinates stays empty.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates are delivered on the main looper, so onLocationChanged can touch
                    // fields without extra threading.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest,
                            locationCallback,
                            Looper.getMainLooper());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // locationRequest is built only in the GPS branch, so a high-accuracy request is
                // built here when no earlier call built one.
                ArrayList<LocationRequest> requests = new ArrayList<>();
                LocationRequest request = this.locationRequest;
                if (request == null) {
                    request = new LocationRequest();
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                }
                requests.add(request);
                Api api = LocationServices.API;
                LocationSettingsRequest locationSettingsRequest =
                        new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                SettingsClient settingsClient = LocationServices.getSettingsClient(this);
                // The check runs asynchronously and its outcome is handled in the listener below.
                Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult throws ApiException when the settings are not satisfied,
                            // which sends control to the catch block.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            // Modes 1 and 2 are sensors-only and battery-saving
                            int locationMode = getLocationMode();
                            // Even with settings satisfied, sensors-only or battery-saving mode
                            // sends the user to the settings screen to pick high accuracy.
                            if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(RetailerMdoVisitActivity.this,
                                        "onResult-Enable GPS in High Accuracy only.",
                                        Toast.LENGTH_LONG).show();
                                startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException exception) {
                            // Only status code 6 is handled; any other code is ignored and no
                            // dialog is shown.
                            switch (exception.getStatusCode()) {
                                case 6:
                                    // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                                    try {
                                        // Cast to a resolvable exception.
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        // Show the dialog that lets the user fix the settings.
                                        resolvable.startResolutionForResult(RetailerMdoVisitActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException | ClassCastException e) {
                                        // Ignore the error.
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Returns true only when the availability result is 0. For a user-recoverable error it shows
     * the Play services error dialog; otherwise it shows a toast and closes the screen. Both
     * cases, and any exception, return false.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            // 0 means Google Play services is available
            if (resultCode != 0) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1000);
                    dialog.show();
                } else {
                    Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return false;
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Does nothing before startFusedLocationService has created the client, so it can be called
     * from onPause and onDestroy at any time.
     */
    private void stopFusedApi() {
        try {
            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * YES starts uploadData and NO only closes the dialog, so nothing is sent without
     * confirmation.
     */
    private void submitAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Field Connect");
            builder.setMessage("Are you sure to submit data");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    uploadData();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("" + ex.getMessage());
            msclass.showMessage(ex.getMessage());
        }
    }

    /**
     * True when either the GPS or the network provider is on; false if the lookup throws.
     */
    private boolean isLocationProviderEnabled() {
        boolean isEnabled = false;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            isEnabled = isGpsProviderEnabled || isNetworkProviderEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Checks run in order: a location provider must be on, otherwise the settings screen opens;
     * then the network must be available, otherwise the no-connection screen opens; only then does
     * the submit confirmation appear.
     */
    public void checkInternet() {
        if (!isLocationProviderEnabled()) {
            msclass.showMessage("GPS is not enabled,Please on GPS");
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            boolean isconnected = CheckConnection.isNetworkAvailable(this);
            if (isconnected)
                submitAlert();
            else {

                Intent i = new Intent(this, NoInternetConnectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    /**
     * Reads the system location mode, falling back to LOCATION_MODE_OFF when the setting is not
     * found.
     */
    public int getLocationMode() {
        int intLocationMode;
        try {
            intLocationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            intLocationMode = Settings.Secure.LOCATION_MODE_OFF;
        }
        return intLocationMode;
    }

    /**
     * Builds the result dialog; context is cast to Activity, so it must be one. Back taps are
     * disabled, so the caller only gets its result through OK, which sets result code 5 with
     * isDataAdded, cordinates and geoAddress and finishes.
     */
    public void showAlertDialogOk(String title, String msg, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side.
        builder.bodyMsg = "    " + msg + "    ";
        builder.closeOnBackTap = false;

        String okText = context.getString(R.string.ok);

        DialogClickListener positiveClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                Intent intent = new Intent();

                intent.putExtra("isDataAdded", isDataAdded);
                intent.putExtra("cordinates", cordinates);
                intent.putExtra("geoAddress", geoAddress);

                setResult(5, intent);
                finish();
            }
        };
        builder.positiveTxt = okText;
        builder.positiveClick = positiveClickListener;

        builder.build();
    }

    /**
     * Builds one visit record from the stored fields and form, wraps it in an array under
     * "MdoactivityDataModel" and posts it. The amount is 0.0 unless an order value is required and
     * parses as a number. Example: "1500" sends 1500.0, while "", "12a" or ".5" send 0.0.
     */
    public void uploadData() {

        String email = Preferences.get(this, Constants.EMP_CODE);
        JsonObject params = new JsonObject();

        JsonArray retailerMdoVisitDatas = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mdo_code", email);
        jsonObject.addProperty("visitto", ReferanceFrom);
        jsonObject.addProperty("mobile_number", DistributorCode);
        jsonObject.addProperty("cordinates", cordinates);
        jsonObject.addProperty("geo_address", geoAddress);
        jsonObject.addProperty("purpose", from);

        if (isNmber) {
            String trim = txtOrder.getText().toString().trim();
            // Accepts an optional minus sign, digits and an optional fractional part with digits
            // on both sides of the point; anything else counts as no amount.
            if (trim.isEmpty() || !trim.matches("-?\\d+(\\.\\d+)?")) {
                jsonObject.addProperty("amount", 0.0);
            } else {
                jsonObject.addProperty("amount", Double.parseDouble(trim));
            }
        } else {
            jsonObject.addProperty("amount", 0.0);
        }

        jsonObject.addProperty("remark", txtRemark.getText().toString());

        retailerMdoVisitDatas.add(jsonObject);

        params.add("MdoactivityDataModel", retailerMdoVisitDatas);
        uploadMdoRetailerAPi(params);
    }

    /**
     * Checks the network again before posting; offline it opens the no-connection screen. The
     * progress dialog is shown only while the activity is not finishing and is closed by every
     * callback path.
     */
    public void uploadMdoRetailerAPi(JsonObject params) {

        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing())
                pDialog.show();

            APIService service = APIService.getInstance();

            service.initToken(this).uploadMdoActivityVisit(params).enqueue(new APICallBack<SurveyUploadResponse>() {

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
                @Override
                public void failure(String errorMessage, int errorCode) {
                    // Error code 429 shows no toast; every other code shows the formatted message.
                    if (errorCode != 429) {
                        Toast.makeText(RetailerMdoVisitActivity.this, MessageFormatter.format(errorMessage, "  ", errorCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errMessage) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(RetailerMdoVisitActivity.this);
                }

                // A null content string shows a generic error dialog instead of being parsed.
                @Override
                public void success(SurveyUploadResponse result, Response<SurveyUploadResponse> rawResponse) {
                    closeProgressDialog();
                    if (result.getContent() != null) {
                        setMdoRetailerVisitResponse(result.getContent());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", RetailerMdoVisitActivity.this);
                    }
                }
            });
        } else {

            Intent i = new Intent(this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Requires an order value only when isNmber is set, then a location fix. Example: pressing
     * next before the first fix leaves cordinates empty, so the GPS message appears and nothing is
     * sent.
     */
    public boolean validation() {
        if (isNmber && EditTextUtils.isEmpty(txtOrder)) {
            msclass.showMessage("Please Enter Order Value ");
            txtOrder.setError("Required");
            return false;
        } else if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage("GPS Not In Range Please Try Again");
            return false;

        } else {
            return true;
        }
    }
}
