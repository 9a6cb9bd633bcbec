/*
 * Shows one weekly plan record received through the intent and lets an approver review it, adjust
 * the counts, tick per-item approvals, add a remark and post the result to the server. initUI
 * fills the form from the PlanListResponse and makes everything read-only when the plan's status
 * is already "Approved". Submit runs isLocationProviderEnabled, then validate, then a confirmation
 * dialog whose Yes calls uploadApprovalsData, which builds the JSON body for uploadApprovalAPi; a
 * non-null reply reaches setApprovalResponse, whose OK returns to the home screen. A separate
 * location path (startFusedLocationService, onConnected, onLocationChanged) fills cordinates and
 * geoAddress. initUI needs context, which preInitializeMethod sets, so preInitializeMethod must
 * run first.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.PlanListResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanApprovalActivity extends AppActivity implements LocationListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<LocationSettingsResult> {
    private final String TAG = PlanApprovalActivity.class.getSimpleName();
    /**
     * Editable plan counts and the remark; only the demo, farmer contact and meeting fields are
     * watched by textWatcher and summed into txt_total_actual, so acreage never affects the total.
     */
    EditText txtDemo, txtFarmerContact, txtMeeting, txtAcerage, txtRemark;
    TextView txt_total_actual;
    CheckBox chkDemo, chkContact, chkMeeting, checkAcerage;
    private Context context;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Fused location entry point that onConnected uses to request updates on googleApiClient with
     * locationRequest.
     */
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    /**
     * Update interval of 10 000 ms for the high-accuracy request; the fastest interval is passed
     * as the literal 5000L in startFusedLocationService, matching FASTEST_INTERVAL.
     */
    private static final long INTERVAL = 10 * 1000;
    private static final long FASTEST_INTERVAL = 5000;
    /**
     * Request code handed to startResolutionForResult in onResult, so the outcome of the settings
     * dialog comes back under 100.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    ProgressDialog pDialog;
    private AppCompatButton btn_Submit;
    /**
     * Holds the last fix as latitude and longitude joined by "-", e.g. 18.52 and 73.85 give
     * "18.52-73.85"; stays "" until onLocationChanged gets a non-zero fix.
     */
    String cordinates = "";
    private TextView txt_distributor_name, txtWeek;
    /**
     * First address line for the latest fix, written only when the geocoder returns a result;
     * otherwise it keeps its previous value, initially "".
     */
    String geoAddress = "";
    Messageclass msclass;
    LinearLayout ll_topImage_back;
    /**
     * onConnected resets fusedlocationRecieved to false before requesting updates; GpsEnabled and
     * IsGPSEnabled below record whether startFusedLocationService found the GPS provider on.
     */
    boolean fusedlocationRecieved;
    boolean GpsEnabled, IsGPSEnabled = false;

    /**
     * Resolves a fix to a readable address by asking Geocoder for at most one match in the device
     * locale; the call waits for its answer on the calling thread, which is the thread delivering
     * onLocationChanged.
     */
    private void getAddressFromCoordinates(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list leaves geoAddress unchanged rather than clearing it.
            if (!addresses.isEmpty()) {
                geoAddress = addresses.get(0).getAddressLine(0); // Get the first address line
            }
        } catch (IOException e) {
            // A lookup failure is only logged, so geoAddress keeps its earlier value.
            e.printStackTrace();
        }
    }

    // Input holds dates in "EEEE dd-MMM-yyyy" format separated by " | "
    public static String getFormattedDate(String inputDateString, int targetIndex) {
        // Split the dates by " | " delimiter
        String[] datesArray = inputDateString.split(" \\| ");

        // Check if the target index is within the bounds of the array
        if (targetIndex >= 0 && targetIndex < datesArray.length) {
            // The delimiter is escaped as "\\|" because split takes a regex in which a bare |
            // means alternation; with a two-part input an index of 1 picks the second part and an
            // index of 2 falls through to "".
            String inputDate = datesArray[targetIndex];

            // Define the input date format
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.US);

            // Define the desired output date format
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            // Both formats use Locale.US so English day and month names parse whatever the device
            // language, and the result is rewritten as day/month/year with two-digit day and
            // month.
            try {
                // Parse the input date string
                Date date = inputDateFormat.parse(inputDate);

                // Format the date into the desired format
                return outputDateFormat.format(date);

            } catch (ParseException e) {
                // A segment that does not match the pattern is logged and the method falls through
                // to return "", the same as an out-of-range index.
                e.printStackTrace();
            }
        }

        // If the target index is out of bounds or any error occurs, return an empty string
        return "";
    }

    /**
     * Plan being reviewed, read from the "planData" extra in initUI; uploadApprovalsData takes the
     * planning id from it, so it must be set by the time Yes is tapped.
     */
    PlanListResponse planListResponse;

    /**
     * A null reply is ignored here; otherwise the progress dialog is dismissed, a no-op when the
     * callback already closed it, and the success dialog shows the server's text.
     */
    private void setApprovalResponse(String response) {
        if (response != null) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            showAlertDialogOk("success", response, context);
        }
    }

    /**
     * Only when the GPS provider is on does this build a high-accuracy request (10 s interval, 5 s
     * fastest, zero displacement) and connect a new GoogleApiClient with this activity as
     * callback, after which onConnected asks for updates. When GPS is off it runs a settings check
     * with whatever client and request the fields still hold; the request list is empty if no
     * request was built before. The result of that check arrives in onResult.
     */
    private synchronized void startFusedLocationService() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setSmallestDisplacement(0.0f);
                locationRequest.setFastestInterval(5000L);
                GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
                apiClientBuilder.addApi(LocationServices.API);
                apiClientBuilder.addConnectionCallbacks(this);
                apiClientBuilder.addOnConnectionFailedListener(this);
                GoogleApiClient apiClient = apiClientBuilder.build();
                googleApiClient = apiClient;
                try {
                    apiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GpsEnabled = true;
            } else {
                GpsEnabled = false;
                ArrayList<LocationRequest> requests = new ArrayList<>();
                if (locationRequest != null) {
                    requests.add(locationRequest);
                }

                // setAlwaysShow(true) marks location as required for the settings check, which
                // affects how any resolution dialog is worded.
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(this);
            }
        } catch (Exception e) {
            // Any exception from either branch is turned into the same prompt to turn on GPS.
            msclass.showMessage("Please turn on device GPS location");
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();

            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int locationMode = getLocationMode();
                    if ((locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) || (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING)) {
                        Toast.makeText(this, "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent gpsOptionsIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(gpsOptionsIntent);
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Func-onResult" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled and false only when both
     * are off or an exception occurs; for example GPS off with network on still returns true, so
     * Submit proceeds.
     */
    private boolean isLocationProviderEnabled() {
        try {
            LocationManager locationManager = null;
            try {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException ignored) {
                ignored.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Both providers must be off for this branch; one enabled provider is enough to return
            // true.
            if (!network_enabled && !gps_enabled) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return false;
    }


    @Override
    public int onCreateView() {
        // Layout this activity inflates for the approval form.
        return R.layout.activity_plan_approval_data;
    }

    @Override
    public void initUI() {
        msclass = new Messageclass(this);
        // Built from context, so preInitializeMethod must already have assigned it;
        // setCancelable(true) with setCanceledOnTouchOutside(false) lets back dismiss the spinner
        // while taps outside it do not.
        pDialog  = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        btn_Submit = findViewById(R.id.btn_Submit);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        txt_distributor_name = findViewById(R.id.txt_distributor_name);
        txtWeek = findViewById(R.id.txtWeek);

        checkAcerage = findViewById(R.id.checkAcerage);
        chkMeeting = findViewById(R.id.chkMeeting);
        chkContact = findViewById(R.id.chkContact);
        chkDemo = findViewById(R.id.chkDemo);

        txtDemo = findViewById(R.id.txtDemo);
        txt_total_actual = findViewById(R.id.txt_total_actual);
        txtFarmerContact = findViewById(R.id.txtFarmerContact);
        txtMeeting = findViewById(R.id.txtMeeting);
        txtAcerage = findViewById(R.id.txtAcerage);
        txtRemark = findViewById(R.id.txtRemark);

        // Watching these three fields keeps the total live; the setText calls further down fire
        // the same watcher, so the total reflects the plan's own values once the form is filled.
        txtDemo.addTextChangedListener(textWatcher);
        txtFarmerContact.addTextChangedListener(textWatcher);
        txtMeeting.addTextChangedListener(textWatcher);

        // With no "planData" extra the block below is skipped, leaving the layout's defaults and a
        // visible Submit button.
        planListResponse = (PlanListResponse) getIntent().getSerializableExtra("planData");
        if (planListResponse != null) {


            // The header prefers the MDO name unless it is empty or the placeholder "-", falls
            // back to the TBM name, and shows "No Name Available" when both are missing; either
            // name is followed by the user code in brackets.
            if (!TextUtils.isEmpty(planListResponse.getMDOName()) && !planListResponse.getMDOName().equalsIgnoreCase("-")) {
                txt_distributor_name.setText("MDO Name : " + planListResponse.getMDOName() + " ( " + planListResponse.getUserCode() + " ) ");
            } else {
                if (!TextUtils.isEmpty(planListResponse.getTBMName())) {
                    txt_distributor_name.setText("TBM Name : " + planListResponse.getTBMName() + " ( " + planListResponse.getUserCode() + " ) ");
                } else {
                    txt_distributor_name.setText("No Name Available");
                }
            }


            String startDate = planListResponse.getFromDate();
            String endDate = planListResponse.getToDate();



            // The raw from and to strings are joined with " | ", the same separator
            // getFormattedDate splits on; if either is empty the week line says it is not
            // available.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
                txtWeek.setText("Week Selected : " + startDate + " | " + endDate );
            else
                txtWeek.setText("Week Not Available");

            // Each setText triggers updateSum, so after these three lines the total equals meeting
            // plus contact plus demo, e.g. 2, 10 and 3 give "15".
            txtMeeting.setText(String.valueOf(planListResponse.getFarmerMeeting()));
            txtFarmerContact.setText(String.valueOf(planListResponse.getFarmerContact()));
            txtDemo.setText(String.valueOf(planListResponse.getDemo()));
            txtAcerage.setText(String.valueOf(planListResponse.getAcerage()));
            // The remark starts blank for a new approval; approved plans get their stored remark
            // back in the branch below.
            txtRemark.setText("");

            // An already approved plan is shown read-only: Submit is hidden, the stored approval
            // flags and remark are restored, the checkboxes are disabled and the text fields lose
            // focusability so they cannot be edited.
            if (planListResponse.getStatus() != null && planListResponse.getStatus().equalsIgnoreCase("Approved")) {
                btn_Submit.setVisibility(View.GONE);

                chkMeeting.setChecked(planListResponse.getIsFarmerMeetingApproved());
                chkContact.setChecked(planListResponse.getIsFarmerContactApproved());
                chkDemo.setChecked(planListResponse.getIsDemoCountApproved());
                checkAcerage.setChecked(planListResponse.getIsAcerageApproved());
                txtRemark.setText(String.valueOf(planListResponse.getRemark()));

                chkMeeting.setEnabled(false);
                chkContact.setEnabled(false);
                chkDemo.setEnabled(false);
                checkAcerage.setEnabled(false);
                txtMeeting.setFocusable(false);
                txtMeeting.setFocusableInTouchMode(false);
                txtFarmerContact.setFocusable(false);
                txtFarmerContact.setFocusableInTouchMode(false);
                txtDemo.setFocusable(false);
                txtDemo.setFocusableInTouchMode(false);
                txtAcerage.setFocusable(false);
                txtAcerage.setFocusableInTouchMode(false);
                txtRemark.setFocusableInTouchMode(false);
                txtRemark.setFocusable(false);


            }
        }

        // The custom back arrow behaves exactly like the system back action.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    // update total actual
    private void updateSum() {
        // Adds the three watched counts using BigInteger so long digit strings cannot overflow,
        // treating an empty field as zero; e.g. demo "1200", meeting "" and contact "34" give
        // 1234, shown as "1,234" where the locale groups with commas.
        String demo = txtDemo.getText().toString().trim();
        String meeting = txtMeeting.getText().toString().trim();
        String contact = txtFarmerContact.getText().toString().trim();

        BigInteger demoValue = demo.isEmpty() ? BigInteger.ZERO : new BigInteger(demo);
        BigInteger meetingValue = meeting.isEmpty() ? BigInteger.ZERO : new BigInteger(meeting);
        BigInteger contactValue = contact.isEmpty() ? BigInteger.ZERO : new BigInteger(contact);

        BigInteger totalActual = demoValue.add(meetingValue).add(contactValue);

        // NumberFormat.getInstance uses the default locale, so the grouping separator from "#,###"
        // follows the device language while the grouping stays in threes.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.applyPattern("#,###");

        // Check if the sum is zero
        if (totalActual.equals(BigInteger.ZERO)) {
            // A zero total is shown as "00" instead of the formatter's "0".
            txt_total_actual.setText(String.valueOf("00"));
        } else {
            // Set only the formatted total to the TextView
            txt_total_actual.setText(decimalFormat.format(totalActual));
        }
    }

    // trigger for auto update
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes on every text change in any of the three watched fields, including
            // programmatic setText calls.
            updateSum();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No need to implement this method
        }

        @Override
        public void afterTextChanged(Editable s) {
            // No need to implement this method
        }
    };

    @Override
    public void postInitializeMethod() {
        // Submit checks location providers first and opens the system location settings when both
        // are off; only with a provider on does it validate and then ask for confirmation.
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean gps_enabled = isLocationProviderEnabled();
                if (!gps_enabled) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent gpsOptionsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                } else {
                    if (validate()) {
                        // Passes order as true; either way the Yes handler ends in
                        // uploadApprovalsData.
                        showOrderAlertDialog("", "   Are you sure you want to approve plan for this week ? ", context, true);
                    }
                }
            }
        });
    }

    @Override
    public void preInitializeMethod() {
        // Every dialog, toast and API call in this class uses this field, so it has to be set
        // before initUI builds the progress dialog.
        context = this;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a still-visible progress dialog here keeps it from outliving the activity's
        // window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Reads the system location mode setting and falls back to LOCATION_MODE_OFF when the setting
     * does not exist, so onResult then sees neither sensors-only nor battery-saving and opens no
     * screen.
     */
    public int getLocationMode() {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            locationMode = Settings.Secure.LOCATION_MODE_OFF;
        }
        return locationMode;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The mock-location check runs before the null and zero guards, so it sees every non-null
        // fix including one at 0,0.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        if (location == null)
            return;
        try {

            // A fix at exactly 0,0 is treated as no fix and returns before cordinates or
            // geoAddress change.
            if (location.getLatitude() == 0 && location.getLongitude() == 0)
                return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            cordinates = latitude + "-" + longitude;
            getAddressFromCoordinates(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs after the try block, so cordinates is set even when the address lookup threw.
        cordinates = location.getLatitude() + "-" + location.getLongitude();

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Starts fused updates once the client connects, but only if the GPS provider is on; otherwise
     * it runs the same settings check as startFusedLocationService, whose result reaches onResult.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fusedlocationRecieved = false;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    // The method returns without requesting updates only when both fine and coarse
                    // location are denied; no permission prompt is raised here.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates go to onLocationChanged at the rates set in locationRequest.
                    fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                }
            } else {
                ArrayList<LocationRequest> requests = new ArrayList<>();
                if (locationRequest != null) {
                    requests.add(locationRequest);
                }

                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * The context is cast to Activity, so callers must pass an activity; closeOnBackTap is false,
     * and the OK button opens HomeActivityRevamp with CLEAR_TOP and NEW_TASK so the activities
     * above home are removed.
     */
    public void showAlertDialogOk(String title, final String aMessage, final Context myContext) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) myContext);
        alertDialogBuilder.headerTxt = title;
        alertDialogBuilder.headerBgColor = R.color.white;
        alertDialogBuilder.headerTxtColor = R.color.black;
        alertDialogBuilder.bodyMsgColor = R.color.black;
        alertDialogBuilder.actionBgColor = R.color.colorPrimary;
        alertDialogBuilder.bodyMsg = "    " + aMessage + "    ";
        alertDialogBuilder.closeOnBackTap = false;
        DialogClickListener positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(myContext, HomeActivityRevamp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                myContext.startActivity(intent);
            }
        };
        alertDialogBuilder.positiveTxt = myContext.getString(R.string.ok);
        alertDialogBuilder.positiveClick = positiveClick;
        alertDialogBuilder.show();

    }

    /**
     * Builds a Yes/No confirmation; the context is cast to Activity, and Yes reads the stored role
     * before submitting.
     */
    public void showOrderAlertDialog(String title, String message, final Context context, final boolean order) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
        alertDialogBuilder.headerTxt = title;
        alertDialogBuilder.headerBgColor = R.color.white;
        alertDialogBuilder.headerTxtColor = R.color.black;
        alertDialogBuilder.bodyMsgColor = R.color.black;
        alertDialogBuilder.actionBgColor = R.color.colorPrimary;
        alertDialogBuilder.bodyMsg = "" + message + "";
        alertDialogBuilder.closeOnBackTap = false;
        DialogClickListener posClick = new DialogClickListener() {
            @Override
            public void onClick() {
                if (order) {
                    if (Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("4") || Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("9") || Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("3")) {
                    } else if (Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("2")) {
                    }
                } else {
                    if (Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("4") || Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("9") || Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("3")) {
                    } else if (Preferences.getRole(PlanApprovalActivity.this.context).equalsIgnoreCase("2")) {
                    }
                }
                // Runs after the role checks for every role and either order value, so a Yes tap
                // always starts the upload.
                uploadApprovalsData();
                alertDialogBuilder.closeOnBackTap = true;
            }
        };
        alertDialogBuilder.positiveTxt = "Yes";
        alertDialogBuilder.positiveClick = posClick;
        alertDialogBuilder.positiveBtnColor = R.color.colorPrimary;
        // The No handler runs no code, so the form stays as entered.
        DialogClickListener wrongClick = new DialogClickListener() {
            @Override
            public void onClick() {
            }
        };

        alertDialogBuilder.negativeTxt = "No";
        alertDialogBuilder.negativeClick = wrongClick;

        alertDialogBuilder.show();
    }

    /**
     * Removes updates and disconnects only when the client is connected, but the finally block
     * clears both the client and the request in every case, so the next startFusedLocationService
     * builds them anew.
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
     * When the network is available it shows the progress dialog unless the activity is finishing,
     * then posts the form through APIService with the stored token. Every callback closes the
     * dialog: a non-null success goes to setApprovalResponse, a null body shows an error, failure
     * toasts unless errorType is 429, and a session timeout shows the unauthorised dialog. When
     * offline nothing is sent and NoInternetConnectionActivity opens instead.
     */
    public void uploadApprovalAPi(JsonObject requiredForm) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!(((Activity) context).isFinishing()))
                pDialog.show();
            APIService.getInstance().initToken(context).uploadApproval(requiredForm).enqueue(
                    new APICallBack<String>() {
                        @Override
                        public void success(String response, Response<String> apiResponse) {
                            closeProgressDialog();
                            if (response != null) {
                                setApprovalResponse(response);
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }

                        }

                        @Override
                        public void failure(String error, int errorType) {
                            if (errorType != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();

                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog();


                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
        } else {
            // The offline screen opens with NEW_TASK and CLEAR_TOP, and the form data is not kept
            // for a later retry.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Builds the approval body: ApprovalId is the stored employee code, the four counts are sent
     * as the raw field text without trimming, the four checkboxes as booleans, Status is always
     * "Approved" and Remark is the field text. planListResponse must be non-null here for the
     * planning id.
     */
    public void uploadApprovalsData() {
        JsonObject requiredForm = new JsonObject();
        requiredForm.addProperty("ApprovalId", Preferences.get(this, Constants.EMP_CODE));
        requiredForm.addProperty("PlanningId", planListResponse.getPlanningId());
        requiredForm.addProperty("FarmerMeetingCount", txtMeeting.getText().toString());
        requiredForm.addProperty("FarmerContactCount", txtFarmerContact.getText().toString());
        requiredForm.addProperty("DemoCount", txtDemo.getText().toString());
        requiredForm.addProperty("AcerageCount", txtAcerage.getText().toString());
        requiredForm.addProperty("IsDemoCountApproved", chkDemo.isChecked());
        requiredForm.addProperty("IsFarmerContactApproved", chkContact.isChecked());
        requiredForm.addProperty("IsFarmerMeetingApproved", chkMeeting.isChecked());
        // The key is "IsAcerageCountApproved" even though the plan model reads it as
        // getIsAcerageApproved, so the server sees this exact name.
        requiredForm.addProperty("IsAcerageCountApproved", checkAcerage.isChecked());
        requiredForm.addProperty("Status", "Approved");
        requiredForm.addProperty("Remark", txtRemark.getText().toString());
        uploadApprovalAPi(requiredForm);
    }

    /**
     * Checks meeting, farmer contact, demo, acreage and remark in that order and stops at the
     * first field that is empty after trimming, marking only that field and toasting; e.g. with
     * meeting filled and contact holding only spaces, contact alone gets the error. True means all
     * five hold non-blank text, with no check on their numeric value.
     */
    public boolean validate() {

        if (txtMeeting.getText().toString().trim().isEmpty()) {
            txtMeeting.setError("Field required");
            Toast.makeText(context, "Please enter values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtFarmerContact.getText().toString().trim().isEmpty()) {
            txtFarmerContact.setError("Field required");
            Toast.makeText(context, "Please enter values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtDemo.getText().toString().trim().isEmpty()) {
            txtDemo.setError("Field required");
            Toast.makeText(context, "Please enter values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtAcerage.getText().toString().trim().isEmpty()) {
            txtAcerage.setError("Field required");
            Toast.makeText(context, "Please enter values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtRemark.getText().toString().trim().isEmpty()) {
            txtRemark.setError("Field required");
            Toast.makeText(context, "Please enter remark", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
