/*
 * Shows the first page of a retailer survey. It downloads state, district and taluka master data
 * and the season list from the server, then fills the cascading spinners from them. It checks the
 * entered mobile number against existing surveys for the chosen season. It also tracks the device
 * location through fused location updates to fill the coordinates, a geocoded address and an empty
 * pincode field. When the Start button passes GPS, validation and network checks, the collected
 * values go in a Bundle to SurveySecondFragment, which is added on top of this fragment. A
 * separate upload path builds a JSON body from survey fields and posts it through the same API
 * service and progress dialog.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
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
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.CheckMobileModel;
import com.alnolix.connectplus.model.CheckMobileModelResponse;
import com.alnolix.connectplus.model.MasterDataResponse;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.SessionModel;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.StateDistrictTalukaModel;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements LocationListener so fused updates can be routed to onLocationChanged through
 * locationCallback. Implements IApiResponse so the Volley request in apiRequest can report back to
 * onResultReceived and onErrorResponse.
 */
public class SurveyFragment extends Fragment implements LocationListener, IApiResponse {
    public SurveyFragment() {
    }

    /**
     * Set to true by onResultReceived and setFarmerResponse when an upload reports success, and to
     * false when it does not.
     */
    boolean isUserAdded;
    public EditText txtFirmName;
    public EditText txtMobile;
    public EditText txtPincode;

    public EditText txtVillage;

    private final String TAG = SurveyFragment.class.getSimpleName();
    TextView txtMDOName;
    Switch switchgeo;
    private ImageView geoicon;
    private double latitude;
    private double longitude;
    /**
     * Codes chosen in the three cascading spinners. Each is read from the matching code list at
     * the same position as the chosen description.
     */
    private String spnStateCode;
    private String spnDistrictCode;
    private String spnTalukaCode;
    SearchableSpinner spnState, spnDistrict, spnTaluka, spnFarmerSession;
    /**
     * Code lists that run parallel to the spinner description lists. Index 0 always holds "0" for
     * the "Select ..." prompt row, so a spinner position can index the code list directly.
     */
    List<String> spnStateCodeList, spnDistrictCodeList, spntalukaCodeList;
    private String pincode = "";
    /**
     * Holds the location as "latitude-longitude" text. It stays empty until the first usable fix,
     * and validation blocks the Start button while it is empty.
     */
    String cordinates = "";
    TextInputLayout textInputLayoutMobile;
    /**
     * Timestamp in "yyyy-MM-dd HH:mm:ss" form, captured once when the view is created.
     */
    String currentDateandTime = "";
    DBCreation db;
    Messageclass msclass;
    /**
     * Every state/district/taluka row from the last master-data download. setDistrictData and
     * setTalukaData filter this list, so it must be filled before a state is picked.
     */
    List<StateDistrictTalukaModel> stateDistrictTalukaModels = new ArrayList<>();
    private LinearLayout llsurveyFirst;
    Context context;
    /**
     * One progress dialog shared by every API call in this fragment. Each call shows it, and the
     * callbacks or the spinner-filling methods dismiss it.
     */
    ProgressDialog pDialog;

    private AppCompatButton btn_Start;
    private static final int pic_id = 123;
    public static final int REQUESTED_PERMISSIONS = 10;
    public static final String[] permissions = new String[]
            {Manifest.permission.CAMERA};
    /**
     * Records whether the GPS provider was on at the last startFusedLocationService call. It
     * chooses between requesting updates and running the settings check.
     */
    private boolean IsGPSEnabled = false;
    /**
     * Update intervals in milliseconds: updates are requested every 10 000 ms and accepted no
     * faster than every 5 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Request code handed to the location-settings resolution dialog. The dialog's result goes to
     * the host activity.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * geoAddress holds the multi-line geocoded address; session holds the text of the season last
     * picked in spnFarmerSession.
     */
    String geoAddress = "", session = "";

    /**
     * This method is used to initialize the UI components
     *
     * @param view
     */
    private void initUI(View view) {

        txtFirmName = view.findViewById(R.id.txtFirmName);
        txtMDOName = view.findViewById(R.id.txtMDOName);
        switchgeo = view.findViewById(R.id.switchgeo);
        geoicon = view.findViewById(R.id.geoicon);
        spnFarmerSession = view.findViewById(R.id.spnFarmerSession);
        textInputLayoutMobile = view.findViewById(R.id.textInputLayoutMobile);

        // Builds the dialog with context, so onCreateView must set context before calling initUI.
        // The dialog can be cancelled with Back but not by touching outside it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);


        spnState = view.findViewById(R.id.spnState);
        spnDistrict = view.findViewById(R.id.spnDistrict);
        spnTaluka = view.findViewById(R.id.spnTaluka);

        txtVillage = view.findViewById(R.id.txtVillage);
        txtPincode = view.findViewById(R.id.txtPincode);
        txtMobile = view.findViewById(R.id.txtMobile);
        llsurveyFirst = view.findViewById(R.id.llsurveyFirst);
        btn_Start = view.findViewById(R.id.btn_Start);

    }
    /**
     * This method is used to set  district data
     *
     * @param state
     */

    private void setDistrictData(String state) {

        try {

            // Dismisses any dialog still showing from the master-data download before the district
            // list is rebuilt.
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // Collects the district code of every master row whose state code matches, ignoring
            // case and surrounding spaces. When the prompt code "0" is passed, no row matches, and
            // the lists end up as just the prompt entries.
            spnDistrictCodeList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (state.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {

                    spnDistrictCodeList.add(stateDistrictTalukaModels.get(i)
                            .getDistCode().trim());
                }
            }
            // The LinkedHashSet drops repeated codes but keeps first-seen order, and "0" is then
            // put in front for the prompt row. For example, rows for district codes D1, D1, D2
            // give [0, D1, D2].
            Set<String> set = new LinkedHashSet<>(spnDistrictCodeList);
            spnDistrictCodeList.clear();
            spnDistrictCodeList.add("0");
            spnDistrictCodeList.addAll(set);

            // Descriptions are deduplicated apart from the codes. The two lists stay aligned only
            // while each district code in a state maps to exactly one description and the reverse.
            // With D1/"North", D1/"North", D2/"South" they give [0, D1, D2] and [Select District,
            // North, South].
            List<String> spnDistrictDescList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (state.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {
                    spnDistrictDescList.add(stateDistrictTalukaModels.get(i)
                            .getDistDesc().trim());
                }
            }
            Set<String> uniquedist = new LinkedHashSet<>(spnDistrictDescList);
            spnDistrictDescList.clear();
            spnDistrictDescList.add("Select District");
            spnDistrictDescList.addAll(uniquedist);
            spnDistrict.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, spnDistrictDescList));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to set  mobile data
     *
     * @param checkMobileModelList
     */

    private void setFarmerMobile(List<CheckMobileModel> checkMobileModelList) {


        try {

            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // A non-empty list is needed to read the status. The else branch shows "No Data Found"
            // for a null or empty list.
            if (checkMobileModelList != null && checkMobileModelList.size() > 0) {

                int status = checkMobileModelList.get(0).getColumn1();
                // A Column1 of 1 means a survey for this mobile and season already exists, so the
                // number is cleared and flagged and an error dialog is shown. Any other value
                // leaves the field as it is.
                if (status == 1) {

                    txtMobile.setText("");
                    txtMobile.requestFocus();
                    txtMobile.setError("Error");

                    Utils.showAlertDialog("Error", "Survey For this Retailer Already Exist", context);

                }


            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * This method is used to handle the farmer upload response
     *
     * @param farmerResponse
     */

    private void setFarmerResponse(List<Node> farmerResponse) {


        // uploadFarmerDataAPi passes only non-empty lists, so get(0) reads a real element there. A
        // null list shows the generic problem toast.
        if (farmerResponse != null) {
            String message = farmerResponse.get(0).getMessage();
            try {

                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                // Success is judged only by whether the first node carries a message; the message
                // text itself is not shown.
                if (message != null) {
                    isUserAdded = true;
                    showAlertDialogOk("success", "Data Uploaded Successfully", context);

                } else {
                    isUserAdded = false;
                    Toast.makeText(context, R.string.some_problem_occurred,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This method is used to set  session data
     *
     * @param sessionModelsList
     */

    private void setSesssionData(List<SessionModel> sessionModelsList) {

        try {

            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            // Trims each session year and lets Utils.convertSessionsToFull turn the list into the
            // labels shown. Unlike the location spinners, no prompt row is added, so position 0 is
            // a real season.
            List<String> ses = new ArrayList<>();
            for (int i = 0; i < sessionModelsList.size(); i++) {

                ses.add(sessionModelsList.get(i).getSessionYear().trim());
            }

            List<String> updatedsesn = new ArrayList<>();
            updatedsesn.addAll(Utils.convertSessionsToFull(ses));

            spnFarmerSession.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, updatedsesn));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to set state data
     *
     * @param stateDistrictTalukaModelList
     */

    private void setStateData(List<StateDistrictTalukaModel> stateDistrictTalukaModelList) {
        try {

            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // Takes every master row without filtering, then dedupes the state codes in first-seen
            // order behind the "0" prompt code.
            spnStateCodeList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModelList.size(); i++) {


                spnStateCodeList.add(
                        stateDistrictTalukaModelList.get(i).getStatCode().trim());
            }
            Set<String> set = new LinkedHashSet<>(spnStateCodeList);
            spnStateCodeList.clear();
            spnStateCodeList.add("0");
            spnStateCodeList.addAll(set);

            // Builds state descriptions from the same rows in the same order. After separate
            // dedupe they line up with the codes only while each state code has a single
            // description.
            List<String> spnStateDescList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModelList.size(); i++) {

                spnStateDescList.add(stateDistrictTalukaModelList
                        .get(i).getStatDesc().trim());
            }
            Set<String> unique = new LinkedHashSet<>(spnStateDescList);
            spnStateDescList.clear();
            spnStateDescList.add("Select State");
            spnStateDescList.addAll(unique);
            spnState.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, spnStateDescList));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to set taluka data
     *
     * @param state
     */


    private void setTalukaData(String state) {

        try {

            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // The argument is compared with each row's district code, so the caller must pass a
            // district code. The result is the talukas of that district behind a "0" prompt code.
            spntalukaCodeList = new ArrayList<>();

            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (state.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    spntalukaCodeList.add(
                            stateDistrictTalukaModels.get(i).getTalqCode().trim());
                }
            }

            Set<String> set = new LinkedHashSet<>(spntalukaCodeList);
            spntalukaCodeList.clear();
            spntalukaCodeList.add("0");
            spntalukaCodeList.addAll(set);

            List<String> spntalukaDescList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (state.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    spntalukaDescList.add(
                            stateDistrictTalukaModels.get(i).getTalqDesc().trim()
                    );
                }
            }

            // Talukas are deduplicated the same way as districts. Repeated codes and descriptions
            // collapse to their first occurrence, and "Select Taluka" holds position 0.
            Set<String> uniquetaq = new LinkedHashSet<>(spntalukaDescList);
            spntalukaDescList.clear();
            spntalukaDescList.add("Select Taluka");
            spntalukaDescList.addAll(uniquetaq);

            spnTaluka.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, spntalukaDescList));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to Location fusedclient
     *
     */
    private void startFusedLocationService() {
        try {
            // Only the GPS provider is checked here; network location alone still leads to the
            // settings check below.
            LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            IsGPSEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true : false;


            // With GPS on, asks for high-accuracy updates every 10 s, at least 5 s apart,
            // delivered to locationCallback on the main looper. The request is made only when fine
            // or coarse location permission is granted; without either, no updates start.
            if (IsGPSEnabled) {
                this.locationRequest = new LocationRequest();
                this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                this.locationRequest.setInterval(INTERVAL);
                this.locationRequest.setFastestInterval(FASTEST_INTERVAL);
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

                try {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // locationRequest is built in the GPS branch above. On a run where GPS has never
                // been on it is built here, so the settings check always carries a request.
                List<LocationRequest> locationRequestList = new ArrayList<>();
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                locationRequestList.add(locationRequest);

                // With GPS off, no updates are requested in this call. The settings check, shown
                // always because of setAlwaysShow, prompts the user, and updates begin on a later
                // onResume once GPS is on.
                Task<LocationSettingsResponse> result =
                        LocationServices.getSettingsClient(context).checkLocationSettings(
                                new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build());

                result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult throws ApiException when the settings are not satisfied,
                            // which moves control to the catch branch below.
                            LocationSettingsResponse response = task.getResult(ApiException.class);

                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            int mode = getLocationMode();


                            // A mode that is not high accuracy sends the user to the system
                            // location settings. A mode of 0 from getLocationMode, returned when
                            // the setting is missing, matches no case and does nothing.
                            switch (mode) {
                                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                                    Toast.makeText(context, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                    break;

                                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:

                                    break;
                            }
                        } catch (ApiException exception) {
                            // RESOLUTION_REQUIRED opens the system dialog that lets the user turn
                            // location on. Its result goes to the host activity with
                            // REQUEST_CHECK_SETTINGS.
                            switch (exception.getStatusCode()) {

                                case ConnectionResult.RESOLUTION_REQUIRED:

                                    try {
                                        // Cast to a resolvable exception.
                                        ResolvableApiException resolvable =
                                                (ResolvableApiException) exception;
                                        // Show the dialog by calling startResolutionForResult().
                                        resolvable.startResolutionForResult(requireActivity(), REQUEST_CHECK_SETTINGS
                                        );
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    } catch (ClassCastException e) {
                                        // Ignore.
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied and cannot be fixed here,
                                    // so no dialog is shown.
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any failure while reaching the location service or building the request falls back
            // to opening the location settings screen.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_survey, container, false);
        // context must be set before DBCreation, initUI and every helper that builds dialogs or
        // toasts.
        context = getActivity();
        db = new DBCreation(context);

        // The callback is handed to the host activity, which is cast to SurveyMainActivity, so
        // this fragment must be hosted by that activity. A denied permission result leads to
        // another location-permission check.
        PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
            @Override
            public void onPermissionResult(boolean isGranted) {
                if (!isGranted) {
                    Permissions.checkLocationPermission(context);
                }
            }
        };

        initUI(view);

        // The header shows "territory / user name" only when both preferences are present;
        // otherwise the layout's own text stays.
        String pref_territory = Preferences.get(context, Constants.PREF_Territory_Name);
        String name = Preferences.get(context, Constants.PREF_USERNAME);

        if (!TextUtils.isEmpty(pref_territory) && !TextUtils.isEmpty(name)) {
            txtMDOName.setText(pref_territory + " / " + name);
        }

        ((SurveyMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        llsurveyFirst.setVisibility(View.VISIBLE);

        msclass = new Messageclass(context);
        // The geo switch only changes the icon tint. Its state is not read anywhere else here.
        switchgeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchgeo.isChecked()) {
                    geoicon.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                } else {

                    geoicon.setColorFilter(getResources().getColor(R.color.black));
                }
            }
        });

        // Starts the master-data download. Its success callback stores the rows and fills the
        // state spinner, which then drives the district and taluka spinners.
        getDownloadDataAPi();


        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()));

        // Stores the chosen season label and re-runs the duplicate check whenever the season
        // changes while a 10-character mobile number is already entered.
        spnFarmerSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                session = spnFarmerSession.getSelectedItem().toString();
                if (!EditTextUtils.isEmpty(txtMobile) && txtMobile.getText().toString().length() == 10) {
                    checkFarmerMobileAPi(txtMobile.getText().toString(), session);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        txtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The check fires only when the text is exactly 10 characters and a season is
                // selected. It uses the session field, so the season must have gone through the
                // listener above.
                if (!EditTextUtils.isEmpty(txtMobile) && txtMobile.getText().length() == 10) {

                    if (spnFarmerSession.getSelectedItem() != null) {

                        if (spnFarmerSession.getSelectedItem().toString() != null) {
                            checkFarmerMobileAPi(txtMobile.getText().toString().trim(), session);

                        } else {
                            Toast.makeText(context, "Please select Season", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        // Asks for both location permissions only when neither is granted. The result is delivered
        // to the host activity, which calls the callback set above.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 101);


        }


        Criteria hdn = new Criteria();
        hdn.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        hdn.setPowerRequirement(Criteria.POWER_HIGH);
        hdn.setAltitudeRequired(false);
        hdn.setSpeedRequired(false);
        hdn.setCostAllowed(true);
        hdn.setBearingRequired(false);
        hdn.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        hdn.setVerticalAccuracy(Criteria.ACCURACY_HIGH);


        // The position indexes spnStateCodeList, so the list must be built by setStateData before
        // the spinner can report a selection. Picking the prompt row passes "0" and empties the
        // district list.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spnStateCode = spnStateCodeList.get(position);
                setDistrictData(spnStateCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Maps the district position to its code and rebuilds the taluka list for it. This relies
        // on spnDistrictCodeList staying parallel to the district adapter.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spnDistrictCode = spnDistrictCodeList.get(position);
                setTalukaData(spnDistrictCode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only records the taluka code; nothing further depends on the taluka choice in this
        // fragment.
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spnTalukaCode = spntalukaCodeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Either the GPS or the network provider being on is enough to continue; with both
                // off, the user is sent to location settings.
                boolean gbsStatus = isLocationProviderEnabled();
                if (!gbsStatus) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent mapAct = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(mapAct);
                } else {

                    if (validation()) {

                        boolean connected = CheckConnection.isNetworkAvailable(context);
                        if (connected) {
                            db.deleteAllSurveyData();
                            // Passes the visible texts of state, district and taluka rather than
                            // their codes. The season label is turned back into a code through
                            // Utils.convertToSessionCode.
                            Fragment fragment = new SurveySecondFragment();
                            Bundle bundle = new Bundle();

                            if (txtMDOName.getText() != null) {
                                bundle.putString("mdoName", txtMDOName.getText().toString().trim());
                            }

                            if (txtFirmName.getText() != null) {
                                bundle.putString("firmName", txtFirmName.getText().toString().trim());
                            }

                            if (txtMobile.getText() != null) {
                                bundle.putString("mobileNumber", txtMobile.getText().toString().trim());
                            }


                            if (spnState.getSelectedItem() != null) {
                                bundle.putString("state", spnState.getSelectedItem().toString().trim());
                            }

                            if (spnDistrict.getSelectedItem() != null) {
                                bundle.putString("district", spnDistrict.getSelectedItem().toString().trim());
                            }

                            if (spnFarmerSession.getSelectedItem() != null) {
                                bundle.putString("session", Utils.convertToSessionCode(spnFarmerSession.getSelectedItem().toString().trim()));
                            }

                            if (spnTaluka.getSelectedItem() != null) {
                                bundle.putString("taluka", spnTaluka.getSelectedItem().toString().trim());
                            }

                            if (txtVillage.getText() != null) {
                                bundle.putString("village", txtVillage.getText().toString().trim());
                            }

                            if (txtPincode.getText() != null) {
                                bundle.putString("pincode", txtPincode.getText().toString().trim());
                            }


                            if (cordinates != null) {
                                bundle.putString("coordinates", cordinates.trim());
                            }

                            if (geoAddress != null) {
                                bundle.putString("geoAddress", geoAddress);
                            }


                            fragment.setArguments(bundle);
                            // The second fragment is added over this one instead of replacing it,
                            // and the back stack entry "SecondFragment" lets Back return to this
                            // form with its inputs still in place.
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setReorderingAllowed(true);
                            fragmentTransaction.add(R.id.fragment_container_view, fragment, null);
                            fragmentTransaction.addToBackStack("SecondFragment");
                            fragmentTransaction.commit();

                        } else {
                            // Without a connection the user is sent to the no-internet screen.
                            // NEW_TASK and CLEAR_TOP are set on that intent.
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads seasons and restarts location on every resume, so turning GPS on in settings and
        // coming back starts updates.
        getSessionsDataAPi();

        try {
            startFusedLocationService();
        } catch (Exception ex) {
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        spnFarmerSession.onSaveInstanceState();
        spnState.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
    }


    @Override
    public void onResultReceived(String requestCode, String response) {

        // Dismisses the shared dialog before the outcome is reported.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // Success is decided by whether a request code came back; the response text is not read.
        if (requestCode != null) {

            isUserAdded = true;
            showAlertDialogOk("success", "Data Uploaded Successfully", context);

        } else {
            isUserAdded = false;
            Toast.makeText(context, R.string.some_problem_occurred,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }


    public boolean validation() {

        // Checks run in form order and stop at the first failure, so only one message shows at a
        // time.
        if (EditTextUtils.isEmpty(txtFirmName)) {
            msclass.showMessage("Please Enter Firm Name ");
            txtFirmName.setError("Required");
            return false;
        }
        // Only a lower bound is enforced: 9 characters fail and 10 pass.
        if (EditTextUtils.isEmpty(txtMobile) || txtMobile.getText().length() < 10) {
            msclass.showMessage("Please Enter Valid Mobile No ");
            txtMobile.setError("Required");
            return false;
        }

        // Blocks progress until onLocationChanged has produced at least one usable fix.
        if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage(" GPS Location not found ,please check GPS location setting .");


            return false;
        }


        // Position 0 of each location spinner is the "Select ..." prompt, so it counts as no
        // choice.
        if (spnState.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select State ");
            return false;
        }
        if (spnDistrict.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select District ");
            return false;
        }
        if (spnTaluka.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Taluka ");
            return false;
        }
        if (EditTextUtils.isEmpty(txtVillage)) {
            msclass.showMessage("Please Enter Village ");
            txtVillage.setError("Required");
            return false;
        }
        if (EditTextUtils.isEmpty(txtPincode)) {
            msclass.showMessage("Please Enter Pincode ");
            txtPincode.setError("Required");
            return false;
        }

        return true;
    }


    public void showAlertDialogOk(String title, String message, Context context) {

        // The context is cast to Activity, so callers must pass an Activity context. Back cannot
        // close the dialog until OK is pressed, and the OK handler then sets closeOnBackTap to
        // true.
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // Pads the message with four spaces on each side before it goes into the dialog body.
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.closeOnBackTap = false;
        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.show();
    }


    @Override
    public void onLocationChanged(Location location) {
        // Every non-null location is passed to the mock-location check before it is used.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }


        if (location == null)
            return;
        try {

            // A fix at exactly 0,0 is dropped, which leaves cordinates and the address unchanged.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Joins the two values with a hyphen, for example 18.52 and 73.85 give "18.52-73.85".
            // Address lookup runs on the same thread that delivered the fix.
            cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            getCompleteAddressString(latitude, longitude);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try finishes or its catch handles an exception, so the coordinates are
        // set even if something above failed. The early returns skip this line.
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    /**
     * Registered with the fused client in startFusedLocationService and removed in stopFusedApi.
     * Each batch of results is reduced to its most recent location.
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

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        // Cleared first so that a failed lookup leaves an empty address instead of the previous
        // one.
        geoAddress = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one address. Geocoder's getFromLocation blocks, and because updates
            // arrive on the main looper it runs on the UI thread.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw, and the catch below leaves geoAddress empty.
                Address returnedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder("");
                // Every address line from index 0 to the last one is appended, each followed by a
                // newline.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }

                // The geocoded postal code is written only into an empty pincode field, so a value
                // the user typed is kept.
                if (TextUtils.isEmpty(txtPincode.getText().toString())) {
                    txtPincode.setText(returnedAddress.getPostalCode());
                }
                geoAddress = strAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return geoAddress;
    }


    public void stopFusedApi() {
        try {
            // The client exists only after GPS was on during some startFusedLocationService call,
            // so it can still be null here.
            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private boolean isLocationProviderEnabled() {
        LocationManager locationManager;
        try {
            // A failure to get the manager leaves it null. The null then throws in the next block,
            // which is caught and returns false.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (SecurityException ignore) {
            ignore.printStackTrace();
            locationManager = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
            locationManager = null;
        }

        try {
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Returns true when either the GPS or the network provider is on, and false only when
            // both are off.
            if (!gps_enabled && !network_enabled) {
                return false;
            } else
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }
        return false;
    }

    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            Status status = locationSettingsResult.getStatus();

            // Handles the older LocationSettingsResult form with the same steps as the task
            // listener: on success, a low-accuracy mode opens settings; RESOLUTION_REQUIRED shows
            // the system dialog.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int mode = getLocationMode();

                    switch (mode) {
                        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                            Toast.makeText(getActivity(), "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            break;

                        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                            break;
                    }


                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                    }



                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Func-onResult" + ex.toString(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates and cancels the dialog so neither outlives the fragment.
        stopFusedApi();

        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        }
    }

    public int getLocationMode() {
        int locationMode = 0;
        try {
            // Reads the system location mode. If the setting is missing it returns 0, the value
            // Android uses for location off.
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode;
    }

    public void uploadFarmerDataAPi(JsonObject params) {
        boolean connected = CheckConnection.isNetworkAvailable(context);
        if (connected) {
            // Shows the shared dialog. Each callback path below dismisses it through
            // closeProgressDialog.
            pDialog.show();
            APIService.getInstance().initToken(context)
                    .uploadFarmerNew(params)
                    .enqueue(new APICallBack<NodeResponse>() {
                        @Override
                        public void success(NodeResponse nodeResponse,
                                            Response<NodeResponse> response) {
                            closeProgressDialog();
                            // A success response counts only when it carries a non-empty node
                            // list; otherwise a generic error dialog is shown.
                            if (nodeResponse.getNode() != null && nodeResponse.getNode().size() > 0) {
                                setFarmerResponse(nodeResponse.getNode());
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                        }


                        @Override
                        public void failure(String message, int responsecode) {
                            // HTTP 429 responses skip the error toast. Every failure still closes
                            // the dialog.
                            if (responsecode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred,
                                        context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                        }

                        // An expired session closes the dialog and shows the unauthorised alert
                        // from Utils.
                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    });
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    public void checkFarmerMobileAPi(String mobile, String session) {
        boolean connected = CheckConnection.isNetworkAvailable(context);
        if (connected) {
            pDialog.show();
            // The request carries the user code from preferences, the season label turned into a
            // code, a fixed action value of 3 and the mobile number.
            JsonObject params = new JsonObject();
            params.addProperty("usercode", Preferences.get(context, Constants.PREF_USERCODE));
            params.addProperty("season", Utils.convertToSessionCode(session));
            params.addProperty("action", 3);
            params.addProperty("mobile_number", mobile);

            APIService.getInstance().initToken(context)
                    .getCheckMobile(params)
                    .enqueue(new APICallBack<CheckMobileModelResponse>() {
                        @Override
                        public void success(CheckMobileModelResponse checkMobileModelCallBack,
                                            Response<CheckMobileModelResponse> response) {
                            closeProgressDialog();
                            // An empty or missing result list leaves the field untouched and shows
                            // nothing.
                            if (checkMobileModelCallBack.getCheckMobileModelList() != null && checkMobileModelCallBack.getCheckMobileModelList().size() > 0) {
                                setFarmerMobile(checkMobileModelCallBack.getCheckMobileModelList());
                            }
                        }


                        @Override
                        public void failure(String message, int responsecode) {
                            if (responsecode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred,
                                        context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    });
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    public void getDownloadDataAPi() {
        boolean connected = CheckConnection.isNetworkAvailable(context);
        if (connected) {
            pDialog.show();
            APIService.getInstance().initToken(context)
                    .getDownloadData(Preferences.get(context, Constants.PREF_USERCODE))
                    .enqueue(new APICallBack<MasterDataResponse>() {
                        @Override
                        public void success(MasterDataResponse masterData,
                                            Response<MasterDataResponse> response) {
                            closeProgressDialog();
                            // Replaces the stored master rows before filling the state spinner, so
                            // the later district and taluka filtering reads the new data.
                            if (masterData.getStatedisttaluq() != null && masterData.getStatedisttaluq().size() > 0) {
                                stateDistrictTalukaModels.clear();
                                stateDistrictTalukaModels.addAll(masterData.getStatedisttaluq());
                                setStateData(masterData.getStatedisttaluq());
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                        }


                        @Override
                        public void failure(String message, int responsecode) {
                            if (responsecode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred,
                                        context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    });
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    public void getSessionsDataAPi() {
        boolean connected = CheckConnection.isNetworkAvailable(context);
        if (connected) {
            // The dialog is shown only while the host activity is not finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context)
                    .getSessions()
                    .enqueue(new APICallBack<SessionResponse>() {
                        @Override
                        public void success(SessionResponse masterData,
                                            Response<SessionResponse> response) {

                            // Fills the season spinner before closing the dialog. setSesssionData
                            // also dismisses it, so the later call finds it already hidden.
                            if (masterData.getSessionModels() != null && masterData.getSessionModels().size() > 0) {
                                setSesssionData(masterData.getSessionModels());
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                            closeProgressDialog();
                        }


                        @Override
                        public void failure(String message, int responsecode) {
                            if (responsecode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred,
                                        context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    });
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void uploadData(String farmerName, String mobileNumber, String spnstateSelectedValue, String spnDistrictSelectedValue, String spntalukaSelectedValue, String village, String Pincode, String area, String cordinates, String geoAddress,
                           String gPmSorceofirrigation, String distributor, String encodedetail, String visitcount, String usercode, String formatedate, String uploaded) {


        String encodeImage = "";
        // The image string is converted through Utils.getImageDatadetail only when present;
        // otherwise "img" is sent as an empty string.
        if (encodedetail != null && !encodedetail.isEmpty()) {
            encodeImage = Utils.getImageDatadetail(encodedetail);
        }
        // Territory name and code come from saved preferences rather than from the form, so they
        // must be stored before an upload.
        String Territory = Preferences.get(context, Constants.PREF_Territory_Name);
        String Territory_code = Preferences.get(context, Constants.PREF_Territory_code);

        JsonObject params = new JsonObject();
        params.addProperty("farmerName", farmerName);
        params.addProperty("Mobile", mobileNumber);
        params.addProperty("state", spnstateSelectedValue);
        params.addProperty("district", spnDistrictSelectedValue);
        params.addProperty("taluka", spntalukaSelectedValue);
        params.addProperty("village", village);
        params.addProperty("pincode", Pincode);
        params.addProperty("Territory", Territory);
        params.addProperty("Territory_code", Territory_code);
        params.addProperty("area", area);
        params.addProperty("cordinate", cordinates);
        params.addProperty("geoaddress", geoAddress);
        params.addProperty("sourceofIrrigation", gPmSorceofirrigation);
        params.addProperty("distributor", distributor);
        params.addProperty("img", encodeImage);
        params.addProperty("visitno", visitcount);
        params.addProperty("usercode", usercode);
        params.addProperty("tr_date", formatedate);
        params.addProperty("uploaded", uploaded);
        // Sends the assembled body through the Retrofit upload, which shares the dialog and the
        // response handling in setFarmerResponse.
        uploadFarmerDataAPi(params);
    }

    private void apiRequest(Map<String, String> params, String requestCode, final int method) {
        // Builds a Volley request with this fragment as the IApiResponse listener, so outcomes
        // arrive in onResultReceived or onErrorResponse.
        ApiRequest apiRequest = new ApiRequest(context, this);

        // The URL is APIConstants.HOST followed by "API/api/app/" and the upload path constant.
        // HOST must therefore end with a slash.
        String url = APIConstants.HOST + "API/api/app/" + Constants.farmerinfo_Upload;
        apiRequest.postJSONRequest(url,
                requestCode, params, method);

    }
}
