/*
 * Lets a user narrow down to one customer, view that customer's priority records and upload a call
 * outcome for them with the device location attached. Hierarchy spinners are filled from the local
 * database according to the saved role, and each choice loads the next level down, ending in an
 * employee code held in userCode. That code, or one picked in CustomUserSelectionDialog, fetches
 * the customer list, and picking a customer fetches its detail rows into mCustomerDetailsModels.
 * Submit checks the location providers, validates the purpose fields, asks for confirmation and
 * posts one JSON object per detail row. The fused location client runs between onResume and
 * onPause and keeps the latest coordinates and geocoded address in fields that the upload reads.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.CustomerPriorityListAdaptor;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.CustomerDetailsModel;
import com.alnolix.connectplus.model.CustomerDetailsResponse;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.SurveyUploadResponse;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own fused-location listener, Google API client callback, location-settings
 * result callback and receiver for the user chosen in CustomUserSelectionDialog, so all of those
 * callbacks land on the methods below.
 */
public class CustomerPriorityListActivity extends AppActivity implements LocationListener , GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<LocationSettingsResult>, UserSelectionListener {
    RelativeLayout relSelectedUser;
    private final String TAG = CustomerPriorityListActivity.class.getSimpleName();
    private SearchableSpinner search_spn_distributor,search_spn_rbm, search_spn_tbm,search_spn_zm,search_spn_nm;
    private Spinner spinner_sales_org, spinner_division, spinner_purpose ;
    /**
     * Created in initUI and rebuilt by setDistributorData with a "Select Customer" entry at index
     * 0, so a spinner position is also an index into this list.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList;
    private LinearLayout lin_rbm_tbm, lin_tbm, lin_zm_nm;
    private Context context;
    private AppCompatButton btn_submit;
    /**
     * cordinates holds "latitude-longitude" from the last accepted fix and stays "" until one
     * arrives; geoAddress holds the first address line for that fix; uploadData sends both as they
     * are at submit time.
     */
    String appversion,cordinates = "",geoAddress = "";
    LinearLayout llPriorityData;
    /**
     * Each array has a single entry shown in a spinner; getDistributorData is always called with
     * "07" and "1500", which are the same codes these entries start with.
     */
    String[] salesOrgList = {"1500- Sample Company"};
    String[] divisionList = {"07- Biological"};
    ProgressDialog pDialog;
    /**
     * Employee code whose customers are fetched; it is overwritten by the TBM spinner, by
     * onUserSelected, by setselectedUser and by initValuesData for several roles.
     */
    private String userCode = "";
    /**
     * The four hierarchy lists; when filled from the database each starts with a placeholder whose
     * code is "0", and the selection listeners read list.get(pos) directly, so the list order must
     * match the spinner order.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>(),zmuserList = new ArrayList<>(),nmuserList = new ArrayList<>(), tbmuserList = new ArrayList<>();
    private DBCreation mDatabase;
    CustomerPriorityListAdaptor customerBalanceAdaptor;
    public RecyclerView recyclerCustomerDetails;
    /**
     * Detail rows for the selected customer; they are both what the RecyclerView shows and the
     * source uploadData turns into the request, and they are cleared when the detail request
     * fails.
     */
    List<CustomerDetailsModel> mCustomerDetailsModels = new ArrayList<>();
    TextView txt_selected_username,txt_select_usercode,txtlblTBM,lblZM,lblNM,txtNMName;
    /**
     * Set from the GPS provider state on each startFusedLocationService call.
     */
    boolean IsGPSEnabled = false;
    Messageclass msclass;
    RelativeLayout llConditional;
    boolean GpsEnabled, fusedlocationRecieved;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    ImageView img_backbtn;
    /**
     * Request code passed to startResolutionForResult when the settings check needs the system
     * dialog.
     */
    private final static int REQUEST_CHECK_SETTINGS = 100;
    /**
     * 10 000 ms and 5 000 ms, the same values startFusedLocationService writes into its
     * LocationRequest.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private boolean isDistList;
    EditText txtFollowUpDate, txtModeCollection, txtAmount, txtRemark;
    TextInputLayout tiAmount, tiModeCollection, tiFollowUpDate;
    MaterialButton btnEditUser;
    TextView txtnodata, txtRbmName;
    LinearLayout ll_topImage_back;
    NestedScrollView scrollView;

    // Method to get address from coordinates
    private void getAddressFromCoordinates(double latitude, double longitude) {
        // Asks the geocoder for at most one address and keeps only its first line; with no result
        // or an IOException, geoAddress keeps whatever value it had before.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                geoAddress = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog first, then either shows the rows or switches to the empty
     * state with a toast. Any exception is only printed, so the views stay as they were.
     */
    private void setCustomerDetailsData(List<CustomerDetailsModel> customerDetailsModelss) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (customerDetailsModelss != null && customerDetailsModelss.size() > 0) {
                recyclerCustomerDetails.setVisibility(View.VISIBLE);
                txtnodata.setVisibility(View.GONE);
                // Clearing here does not empty the argument, because getCustomerDataAPi passes the
                // response's own list rather than mCustomerDetailsModels.
                mCustomerDetailsModels.clear();
                mCustomerDetailsModels.addAll(customerDetailsModelss);
                llPriorityData.setVisibility(View.VISIBLE);

                // A new adapter is created over the shared list each time, so the RecyclerView
                // always reflects the latest rows.
                customerBalanceAdaptor = new CustomerPriorityListAdaptor(mCustomerDetailsModels, this);
                recyclerCustomerDetails.setAdapter(customerBalanceAdaptor);
            }
            else {
                recyclerCustomerDetails.setVisibility(View.GONE);
                txtnodata.setVisibility(View.VISIBLE);
                llPriorityData.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds distributorDataList as placeholder plus server rows and shows each row as "NAME |
     * CUSTOMER | CITY". For one row named A with customer C1 in city X, the spinner gets "Select
     * Customer" and "A | C1 | X". An empty argument leaves only the placeholder.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> distributorList) {
        ArrayList<String> distArraylist = new ArrayList<String>();
        distributorDataList.clear();

        DistributorModel.DistributorDataModel distributorDataModel = new DistributorModel.DistributorDataModel();
        distributorDataModel.setNAME("Select Customer");

        distributorDataList.add(distributorDataModel);
        distributorDataList.addAll(distributorList);
        if (distributorDataList.size() > 0)
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0)
                    distArraylist.add(distributorDataList.get(i).getNAME());
                else {
                    distArraylist.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }
        else
            distArraylist.add("Select Customer");
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, distArraylist);
        search_spn_distributor.setAdapter(aa);
    }

    /**
     * Index 0 is shown by name only, because getNMListOffline puts the placeholder there; every
     * later entry shows as name(code), e.g. "N1(E7)".
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        ArrayList<String> userList = new ArrayList<String>();
        if (nmuserList.size() > 0)
            for (int i = 0; i < nmuserList.size(); i++) {
                if (i == 0)
                    userList.add(nmuserList.get(i).getUsername());
                else
                    userList.add(nmuserList.get(i).getUsername() + "(" + nmuserList.get(i).getEmp_code() + ")");
            }
        else
            userList.add("Select NM");
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, userList);
        search_spn_nm.setAdapter(aa);
    }

    /**
     * Trims the reply and compares it without case, so " success " counts as success. Success
     * dismisses the progress dialog and shows an OK dialog whose button leaves the screen; a reply
     * containing "Data Not Uploaded" gets its own toast; anything else gets the generic problem
     * toast. A null reply does nothing.
     */
    private void setPriorityResponse(String response) {
        if (response != null ) {
            String responseTrimed = response.trim();

            // Check if response contains the expected success message
            if (responseTrimed != null && responseTrimed.equalsIgnoreCase("Success")) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showAlertDialogOk("success", "Data Uploaded Successfully", context);

            } else if (responseTrimed != null && responseTrimed.contains("Data Not Uploaded")) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(context, "Data Not Uploaded", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        }

    }
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> userList = new ArrayList<String>();
        // Entries are skipped by emp code and dropped from the list, so spinner positions stay
        // list indexes. If the logged-in user added by getTBMListOffline also comes back from
        // the database, the name shows once.
        HashSet< String > uniqueEmpCodes = new HashSet< String >();
        // Duplicates are removed from the caller's list in place, and i is stepped back so the
        // element that slides into slot i is checked too. Codes [0, E1, E1, E2] become [0, E1, E2]
        // and the labels "Select TBM", "n1(E1)", "n2(E2)".
        if (tbmuserList.size() > 0)
            for (int i = 0; i < tbmuserList.size(); i++) {
                ///checking unique
                String empCode = tbmuserList.get(i).getEmp_code();
                if (uniqueEmpCodes.contains(empCode))
                {
                    tbmuserList.remove(i);
                    i--;
                    continue;
                }
                else
                {
                    uniqueEmpCodes.add(empCode);
                }

                if (i == 0)
                    userList.add(tbmuserList.get(i).getUsername());
                else {
                    userList.add(tbmuserList.get(i).getUsername() + "(" + tbmuserList.get(i).getEmp_code() + ")");
                }
            }
        else if (tbmuserList.size() == 0) {

            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            userList.add("Select TBM");
        } else
            userList.add("Select TBM");
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, userList);
        search_spn_tbm.setAdapter(aa);

    }

    /**
     * Fills the RBM spinner in the same way as setNMList: the first entry by name only, later ones
     * as name(code).
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> rbmuserList) {
        ArrayList<String> userList = new ArrayList<String>();
        if (rbmuserList.size() > 0)
            for (int i = 0; i < rbmuserList.size(); i++) {
                if (i == 0)
                    userList.add(rbmuserList.get(i).getUsername());
                else
                    userList.add(rbmuserList.get(i).getUsername() + "(" + rbmuserList.get(i).getEmp_code() + ")");
            }
        else
            userList.add("Select RBM");
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, userList);
        search_spn_rbm.setAdapter(aa);
    }

    /**
     * Fills the ZM spinner with the same first-by-name, rest-as-name(code) pattern.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> zmuserList) {
        ArrayList<String> userList = new ArrayList<String>();
        if (zmuserList.size() > 0)
            for (int i = 0; i < zmuserList.size(); i++) {
                if (i == 0)
                    userList.add(zmuserList.get(i).getUsername());
                else
                    userList.add(zmuserList.get(i).getUsername() + "(" + zmuserList.get(i).getEmp_code() + ")");
            }
        else
            userList.add("Select ZM");
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, userList);
        search_spn_zm.setAdapter(aa);
    }

    /**
     * Opens the picker on today's date and writes the chosen day into txtFollowUpDate.
     */
    private void showDatePicker() {
        Calendar currentdate = Calendar.getInstance();
        int year = currentdate.get(Calendar.YEAR);
        int month = currentdate.get(Calendar.MONTH);
        int day = currentdate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, monthOfYear);
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The result is like "05-Mar-" plus a four-digit year, in Locale.US whatever the
                // device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                String formattedDate = sdf.format(selectedDate.getTime());
                txtFollowUpDate.setText(formattedDate);
            }
        }, year, month, day);
        // The minimum is now minus one second, so today can still be picked but no earlier day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Registers this activity as the listener, so the chosen user arrives in onUserSelected.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog dialog = new CustomUserSelectionDialog(this);
        dialog.setUserSelectionListener(this);
        dialog.checkIfDataDownloaded(this);
    }

    /**
     * With GPS on, it builds a high-accuracy request and a client with connection callbacks and
     * connects; onConnected then starts the updates. With GPS off, it makes sure a request and a
     * client exist and runs a location-settings check whose result arrives in onResult. Any
     * exception ends with a message asking to turn on GPS.
     */
    private synchronized void startFusedLocationService() {

        try {
            final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked here. isLocationProviderEnabled also accepts the network provider.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                IsGPSEnabled = true;

            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(1000 * 10);
                // A smallest displacement of zero delivers updates by time alone, even when the
                // device has not moved.
                locationRequest.setSmallestDisplacement(0);
                locationRequest.setFastestInterval(1000 * 5);
                GoogleApiClient.Builder includeHelper = new GoogleApiClient.Builder(this);
                // Configure Google Api Client with FusedLocation
                includeHelper.addApi(LocationServices.API);
                includeHelper.addConnectionCallbacks(this);
                includeHelper.addOnConnectionFailedListener(this);
                // Create a new Google Api Client with above configuration
                GoogleApiClient apiClient = includeHelper.build();
                // Kept in the field so onConnected and stopFusedApi work on the same client.
                googleApiClient = apiClient;
                try {
                    /* Establish a connection with Google Api Client */
                    apiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GpsEnabled = true;


            } else {
                GpsEnabled = false;
                // stopFusedApi nulls both fields, so after each onPause they are rebuilt here.
                // This client registers no connection callbacks, so onConnected is not called for
                // it; its only use here is the settings check.
                if (locationRequest == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                }
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addOnConnectionFailedListener(this)
                            .build();
                    googleApiClient.connect();
                }
                ArrayList<LocationRequest> locationRequestList = new ArrayList<LocationRequest>();

                if (locationRequest != null) {
                    locationRequestList.add(locationRequest);
                }
                // setAlwaysShow(true) asks the settings API to offer the enable-location dialog,
                // which onResult starts when resolution is required.
                LocationServices.SettingsApi
                        .checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build())
                        .setResultCallback(this);
            }

        } catch (Exception e) {
            msclass.showMessage("Please turn on device GPS location");
        }
    }

    // Returns true when either the GPS or the network location provider is enabled
    private boolean isLocationProviderEnabled() {
        // If getSystemService throws, manager stays null and the next call fails into the outer
        // catch, so the method shows the message and returns false.
        try {
            LocationManager manager = null;
            try {
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
            boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnabled || networkEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
            return false;
        }
    }


    /**
     * Runs only while the "isMasterDownloaded" flag is not set; if userMasterListData then has no
     * rows, the OK dialog shown leaves the screen when pressed.
     */
    public void checkIfDataDownloaded() {
        if (!Preferences.getBool(context, "isMasterDownloaded")) {
            int rowCount = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if (rowCount == 0) {
                showAlertDialogOk("Error", "Please Download Data for user data", context);
            }
        }
    }


    /**
     * Posts {"customer_code": slpcode, "type": "priority"}. Rows in the reply fill
     * mCustomerDetailsModels and show the submit button; an empty reply hides it and shows an
     * alert unless the activity is finishing. Without a network connection it opens
     * NoInternetConnectionActivity instead.
     */
    public void getCustomerDataAPi(String slpcode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("customer_code", slpcode);
            requestParams.addProperty("type", "priority");
            APIService.getInstance().initToken(context).getCustomerDetailsData(requestParams).enqueue(new APICallBack<CustomerDetailsResponse>() {

                @Override
                public void success(CustomerDetailsResponse customerDetailsResponse, Response<CustomerDetailsResponse> response) {
                    if (customerDetailsResponse.getCustomerDetailsModels() != null && customerDetailsResponse.getCustomerDetailsModels().size() > 0) {
                        mCustomerDetailsModels.clear();
                        mCustomerDetailsModels.addAll(customerDetailsResponse.getCustomerDetailsModels());
                        setCustomerDetailsData(customerDetailsResponse.getCustomerDetailsModels());
                        txtnodata.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.VISIBLE);
                        recyclerCustomerDetails.setVisibility(View.VISIBLE);

                    } else {
                        txtnodata.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                        recyclerCustomerDetails.setVisibility(View.GONE);
                        if (!isFinishing())
                            Utils.showAlertDialog("Error", "No data Found",context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String e, int errorCode) {
                    // Code 429 is left without a toast; every failure still clears the rows and
                    // hides submit, so a later submit has nothing to send.
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    mCustomerDetailsModels.clear();
                    btn_submit.setVisibility(View.GONE);
                    recyclerCustomerDetails.setVisibility(View.GONE);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    mCustomerDetailsModels.clear();
                    btn_submit.setVisibility(View.GONE);
                    recyclerCustomerDetails.setVisibility(View.GONE);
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
            Intent intent = new Intent(CustomerPriorityListActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * Returns the secure LOCATION_MODE setting, falling back to LOCATION_MODE_OFF when the setting
     * is missing; onResult uses it to spot modes other than high accuracy.
     */
    public int getLocationMode() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Puts a "Select RBM" placeholder with code "0" first, then the database rows for the given
     * code, and refreshes the spinner; the RBM listener later reads the code at the chosen
     * position.
     */
    public void getRBMListOffline(String role) {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(item);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(role));
        setUserList(rbmuserList);
    }
    /**
     * Same pattern for ZM: placeholder at 0, rows for the chosen NM code, spinner refresh.
     */
    public void getZMListOffline(String role) {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(item);
        zmuserList.addAll(mDatabase.getZMData(role));
        setZMList(zmuserList);
    }
    /**
     * Same pattern for NM, with no filter argument.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(item);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }
    public void getTBMListOffline(String role) {
        // createPlaceholder clears the list first, so the placeholder sits at position 0 followed
        // by the rows.
        TbmModel.TBMDataModel defaultTbmData = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(defaultTbmData);
        //added loggedin admin
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation mDatabase = new DBCreation(context);
            UserModel loggedUserData = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabase);
            TbmModel.TBMDataModel loggedTBMDataModel = new TbmModel.TBMDataModel();
            loggedTBMDataModel.setUsername(loggedUserData.getUsername());
            loggedTBMDataModel.setEmp_code(loggedUserData.getEmp_code());
            tbmuserList.add(loggedTBMDataModel);
        }

        tbmuserList.addAll(mDatabase.getTBMData(role));
        setTBMList(tbmuserList);
    }

    /**
     * Online counterpart of getTBMListOffline using the user-list endpoint. A non-empty reply gets
     * a "Select TBM" placeholder; an empty reply or any failure clears the list, so setTBMList
     * hides the TBM row. Without a network connection nothing happens.
     */
    public void getTBMList(String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(empCode).enqueue(new APICallBack<TbmModel>() {

                @Override
                public void success(TbmModel tbmModel, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (tbmModel.getUserList() != null && tbmModel.getUserList().size() > 0) {
                        tbmuserList.clear();
                        TbmModel.TBMDataModel defaultTbmData = new TbmModel.TBMDataModel();
                        defaultTbmData.setUsername("Select TBM");
                        defaultTbmData.setEmp_code("0");
                        tbmuserList.add(defaultTbmData);
                        tbmuserList.addAll(tbmModel.getUserList());
                        setTBMList(tbmuserList);
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);
                    }
                }

                @Override
                public void failure(String e, int errorCode) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * Online RBM list from the same endpoint. Only a non-empty reply or an empty reply while the
     * activity is still open changes the list; failures leave the previous list and spinner
     * untouched.
     */
    public void getUserList(String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(empCode).enqueue(new APICallBack<TbmModel>() {

                @Override
                public void success(TbmModel tbmModel, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (tbmModel.getUserList() != null && tbmModel.getUserList().size() > 0) {
                        rbmuserList.clear();
                        TbmModel.TBMDataModel defaultRbmData = new TbmModel.TBMDataModel();
                        defaultRbmData.setUsername("Select RBM");
                        defaultRbmData.setEmp_code("0");
                        rbmuserList.add(defaultRbmData);
                        rbmuserList.addAll(tbmModel.getUserList());
                        setUserList(rbmuserList);
                    } else if (!isFinishing()) {
                        rbmuserList.clear();
                        setUserList(rbmuserList);
                        Utils.showAlertDialog("Error", "No data Found for Users ", context);
                    }
                }

                @Override
                public void failure(String e, int errorCode) {
                    pDialog.dismiss();
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }
            });
        }
    }


    /**
     * Arguments are passed to the API in reverse order, as (usr, sorg, divcode); callers pass
     * ("07", "1500", code). Each outcome rebuilds the customer spinner, an empty list leaving only
     * "Select Customer", so an earlier user's customers never stay on screen.
     */
    public void getDistributorData(String divcode, String sorg, String usr) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initDist(this).getDistributorAPI(usr, sorg, divcode).enqueue(new APICallBack<DistributorModel>() {

                @Override
                public void success(DistributorModel distributorModel, Response<DistributorModel> distributorResponse) {
                    closeProgressDialog();
                    try {
                        if (distributorModel.getDistributorList() != null && distributorModel.getDistributorList().size() > 0) {
                            setDistributorData(distributorModel.getDistributorList());
                        }
                        else {
                            ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                            setDistributorData(distributorList);
                            if (!isFinishing())
                            Utils.showAlertDialog("Error", "No data found ",context);
                        }
                    }  catch (Exception e) {
                        ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                        setDistributorData(distributorList);
                        if (!isFinishing())
                        Utils.showAlertDialog("Error", "Something went wrong ",context);
                    }

                }

                @Override
                public void failure(String e, int errorCode) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                    setDistributorData(distributorList);
                    if (errorCode != 429) {
                        // 429 shows nothing, 500 shows the no-distributors message, and other
                        // codes show the generic problem toast.
                        if (errorCode == 500) {
                            Toast.makeText(context, R.string.no_distributors_available_for_the_current_user,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                    setDistributorData(distributorList);
                    // A transport failure, unlike an HTTP error, sends the user to
                    // NoInternetConnectionActivity.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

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
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * Binds the views, creates the database helper and progress dialog and fills the fixed
     * spinners.
     */
    @Override
    public void initUI() {

        appversion = "2.1.3";
        mDatabase = new DBCreation(this);
        userCode = Preferences.get(this, Constants.EMP_CODE);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The progress dialog can be cancelled with back but not by touching outside it.
        pDialog.setCancelable(true);
        search_spn_nm = (SearchableSpinner) findViewById(R.id.search_spn_nm);
        search_spn_zm = (SearchableSpinner) findViewById(R.id.search_spn_zm);
        lblZM = (TextView) findViewById(R.id.lblZM);
        txtNMName = (TextView) findViewById(R.id.txtNMName);
        lblNM = (TextView) findViewById(R.id.lblNM);
        lin_zm_nm = (LinearLayout) findViewById(R.id.lin_zm_nm);
        spinner_sales_org = (Spinner) findViewById(R.id.spinner_sales_org);
        spinner_division = (Spinner) findViewById(R.id.spinner_division);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtnodata = (TextView) findViewById(R.id.txtnodata);
        scrollView = findViewById(R.id.scrollView);
        tiAmount = (TextInputLayout) findViewById(R.id.tiAmount);
        tiModeCollection = (TextInputLayout) findViewById(R.id.tiModeCollection);
        tiFollowUpDate = (TextInputLayout) findViewById(R.id.tiFollowUpDate);
        txtFollowUpDate = (EditText) findViewById(R.id.txtFollowUpDate);
        // Not focusable, so a tap does not open the keyboard and reaches the click listener that
        // opens the date picker.
        txtFollowUpDate.setFocusable(false);
        txtModeCollection = (EditText) findViewById(R.id.txtModeCollection);
        txtAmount = (EditText) findViewById(R.id.txtAmount);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        llConditional = (RelativeLayout) findViewById(R.id.llConditional);
        llPriorityData = (LinearLayout) findViewById(R.id.llPriorityData);
        search_spn_distributor = (SearchableSpinner) findViewById(R.id.search_spn_distributor);
        txtRbmName = (TextView) findViewById(R.id.txtRbmName);
        txtlblTBM = (TextView) findViewById(R.id.txtlblTBM);
        search_spn_rbm = (SearchableSpinner) findViewById(R.id.search_spn_rbm);
        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);
        recyclerCustomerDetails = (RecyclerView) findViewById(R.id.recyclerCustomerDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerCustomerDetails.setLayoutManager(layoutManager);

        ArrayAdapter<String> OrgAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, salesOrgList);
        OrgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sales_org.setAdapter(OrgAdapter);
        distributorDataList = new ArrayList<DistributorModel.DistributorDataModel>();
        lin_rbm_tbm = (LinearLayout) findViewById(R.id.lin_rbm_tbm);
        lin_tbm = (LinearLayout) findViewById(R.id.lin_tbm);
        search_spn_tbm = (SearchableSpinner) findViewById(R.id.search_spn_tbm);
        spinner_purpose = (Spinner) findViewById(R.id.spinner_purpose);

        ArrayAdapter<String> DivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, divisionList);
        DivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(DivisionAdapter);
        loadspinnerdata();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For a viewport of 800, a scroll offset of 1200 and content of 2000, 1200 + 800
                // equals 2000, so the list takes over scrolling; one pixel short and it stays
                // disabled.
                int maxHeight = scrollView.getHeight();
                int scrollViewScroll = scrollView.getScrollY();
                int contentHeight = scrollView.getChildAt(0).getHeight();
                // Enable the nested scrolling of the RecyclerView only when NestedScrollView has reached its bottom
                if (scrollViewScroll + maxHeight == contentHeight) {
                    recyclerCustomerDetails.setNestedScrollingEnabled(true);
                } else {
                    recyclerCustomerDetails.setNestedScrollingEnabled(false);
                }


            }
        });
        msclass = new Messageclass(this);

        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);

        // Lets the user reopen the selection dialog to change whose customers are shown.
        btnEditUser.setOnClickListener(v -> {
            showUserSelectionDialog();
        });
    }

    /**
     * Chooses which hierarchy rows appear and fills them by the saved role, then checks whether
     * user master data exists. Roles 0, 1 and 2 get all four levels unfiltered. Role 3 gets a
     * fixed label relabelled "ZM" and RBMs under its own code. Roles 4 and 9 get TBMs under their
     * own code. Roles 5 and 8 skip the hierarchy and load their own customers. Any other role
     * changes no views.
     */
    public void initValuesData() {
        DBCreation mDatabase = new DBCreation(context);
        UserModel loggedUserData = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabase);
        String role = Preferences.getRole(context);
        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.VISIBLE);
        }
       else if (role.equalsIgnoreCase("3")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(loggedUserData, new StringBuilder(), "(", ")", txtNMName);
            getRBMListOffline(userCode);
            getTBMListOffline("");
            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
            lblNM.setVisibility(View.VISIBLE);
            lblNM.setText("ZM");
        }
     else  if (role.equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(loggedUserData, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        }
        else if (role.equalsIgnoreCase("9")) {
         userCode = Preferences.get(context, Constants.EMP_CODE);
        txtRbmName.setVisibility(View.VISIBLE);
        EditTextUtils.setUserLabel(loggedUserData, new StringBuilder(), "(", ")", txtRbmName);
        getTBMListOffline(userCode);
        lin_tbm.setVisibility(View.VISIBLE);
        lin_rbm_tbm.setVisibility(View.VISIBLE);
        search_spn_rbm.setVisibility(View.GONE);
        lin_zm_nm.setVisibility(View.GONE);
    }
      else  if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            getDistributorData("07", "1500", userCode);
        }
      else  if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            getDistributorData("07", "1500", userCode);
        }
        checkIfDataDownloaded();
    }

    /**
     * Purpose options are sorted without case and the placeholder is put in front; the purpose
     * listener and validate compare against these exact strings, so a renamed option must change
     * in all three places.
     */
    public void loadspinnerdata() {
        ArrayList<String> arrayList = new ArrayList<String>();
        ArrayList<String> purposeList = new ArrayList<String>();
        arrayList.add("Amount Collection");
        arrayList.add("Follow up call");

        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        purposeList.add("Select Purpose");
        purposeList.addAll(arrayList);
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, purposeList);
        spinner_purpose.setAdapter(aa);
    }

    /**
     * With GPS on, a connected client and fine or coarse permission, updates start with the
     * request from startFusedLocationService and arrive in onLocationChanged; without either
     * permission it returns quietly. With GPS off, it runs the settings check instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {

            LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fusedlocationRecieved = false;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    fusedLocationProviderApi.requestLocationUpdates(googleApiClient,
                            locationRequest, this);
                }
            } else {
                ArrayList<LocationRequest> locationRequestList = new ArrayList<LocationRequest>();
                if (locationRequest != null) {
                    locationRequestList.add(locationRequest);
                }
                LocationServices.SettingsApi
                        .checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build())
                        .setResultCallback(this);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection failure and suspension are not acted on; location fields keep their last values.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public int onCreateView() {
        return R.layout.activity_customer_priority_list;
    }

    /**
     * Cancels a still-showing progress dialog and tears down the location client when the activity
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        stopFusedApi();
    }

    /**
     * Every non-null fix is passed to the mock-location check first. A null fix and one at exactly
     * (0, 0) are dropped, leaving the earlier coordinates. A fix at 18.52, 73.85 gives
     * "18.52-73.85" and a geocoder lookup for the address.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        if (location == null) {
            return;
        }
        try {
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            getAddressFromCoordinates(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Rewritten after the try block, so the coordinates are set even when geocoding throws.
        cordinates = location.getLatitude() + "-" + location.getLongitude();

    }

    /**
     * SUCCESS still sends the user to location settings when the mode is battery saving or sensors
     * only. RESOLUTION_REQUIRED starts the system dialog with REQUEST_CHECK_SETTINGS, and a
     * SendIntentException is ignored. SETTINGS_CHANGE_UNAVAILABLE does nothing.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        try {

            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:

                    int mode = getLocationMode();

                    if (mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING || mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                        Toast.makeText(this, "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);


                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be
                    // fixed by showing the user a dialog.
                    try {
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have
                    // no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Func-onResult" + e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Paired with onResume, so location updates run only while the screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopFusedApi();
    }

    /**
     * Runs on every return to the screen, so the selected user is restored and the customer list
     * fetched again before location starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        setselectedUser();
        try {
            startFusedLocationService();
        } catch (Exception e) {
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        search_spn_distributor.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();
    }

    /**
     * Saves the chosen code and name so setselectedUser can restore them on a later resume, shows
     * them, and loads that user's customers.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel tbmDataModel) {
        Preferences.save(context, "selectedusercodedialog", tbmDataModel.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", tbmDataModel.getUsername());
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog"); // Update userCode
        getDistributorData("07", "1500", userCode);
    }

    /**
     * Wires the listeners. The hierarchy spinners chain downward: NM loads ZMs, ZM loads RBMs, RBM
     * loads TBMs, and a TBM choice or a customer choice starts a network request.
     */
    @Override
    public void postInitializeMethod() {
        Calendar.getInstance();

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });

        search_spn_distributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the placeholder; other positions index distributorDataList, since
                // both were built together in setDistributorData.
                if (search_spn_distributor.getSelectedItemPosition() != 0) {
                    getCustomerDataAPi(distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs GPS or network location enabled; otherwise the location
                // settings screen opens and nothing is sent.
                if (isLocationProviderEnabled()) {
                    // Location is enabled, proceed with your task
                    if (validate()) {
                        showOrderAlertDialog("", "Are you sure to submit details ?", context);
                    }
                } else
                {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    // Open GPS settings
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

            }
        });

        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the placeholder, so only a real NM choice loads its ZMs.
                if (pos > 0) {
                    getZMListOffline(nmuserList.get(pos).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Only a real ZM choice loads its RBMs.
                if (pos > 0) {
                    getRBMListOffline(zmuserList.get(pos).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // Any position other than 0 loads TBMs whatever the role: role "5" at position 2
                // fails the first test but passes the second, and role "8" passes the first.
                // Position 0 loads nothing.
                if ((pos != 0) && (!Preferences.getRole(context).equalsIgnoreCase("5"))) {
                    getTBMListOffline(rbmuserList.get(pos).getEmp_code());
                } else {
                    if ((pos != 0) && (!Preferences.getRole(context).equalsIgnoreCase("8")))
                        getTBMListOffline(rbmuserList.get(pos).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 and a code of "0" are both skipped; userCode is still overwritten
                // with the entry's code before that check.
                if (i != 0) {
                    userCode = tbmuserList.get(i).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        txtFollowUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        spinner_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // "Amount Collection" shows amount and mode, "Follow up call" shows the date, and
                // anything else hides the block. The scroll is posted so it runs after the newly
                // shown fields are laid out.
                if (pos != 0) {
                    String selectedItem = spinner_purpose.getSelectedItem().toString();
                    if (selectedItem.equalsIgnoreCase("Amount Collection")) {
                        llConditional.setVisibility(View.VISIBLE);
                        tiAmount.setVisibility(View.VISIBLE);
                        tiFollowUpDate.setVisibility(View.GONE);
                        tiModeCollection.setVisibility(View.VISIBLE);
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else if (selectedItem.equalsIgnoreCase("Follow up call")) {
                        llConditional.setVisibility(View.VISIBLE);
                        tiAmount.setVisibility(View.GONE);
                        tiFollowUpDate.setVisibility(View.VISIBLE);
                        tiModeCollection.setVisibility(View.GONE);
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else {
                        llConditional.setVisibility(View.GONE);
                    }
                } else
                    llConditional.setVisibility(View.GONE);

                // Clear text of all EditText fields
                txtAmount.setText("");
                txtModeCollection.setText("");
                txtFollowUpDate.setText("");


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    @Override
    public void preInitializeMethod() {
        // Every Toast, preference, dialog and request in this class uses this field, so it must be
        // set before any of them run.
        context = this;

    }

    /**
     * Roles 5 and 8 always use their own code and hide the selected-user row. Other roles reuse
     * the user saved by onUserSelected. If either saved value is empty, the row shows and roles 0,
     * 1, 2, 3, 4 and 9 get the dialog only when the code itself is empty, so a saved code without
     * a name opens nothing and fetches nothing.
     */
    public void setselectedUser() {
        String role = Preferences.getRole(this);
        if(role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        }
       else if(role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        }
       else {
            String savedUserCode = Preferences.get(this, "selectedusercodedialog");
            String savedUserName = Preferences.get(this, "selectedusernamedialog");

            if (TextUtils.isEmpty(savedUserCode) || TextUtils.isEmpty(savedUserName)) {
                relSelectedUser.setVisibility(View.VISIBLE);
                if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") ||
                        role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3") ||
                        role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9")) {
                    if (TextUtils.isEmpty(savedUserCode)) {
                        showUserSelectionDialog();
                    }
                }
            } else {
                txt_select_usercode.setText(savedUserCode);
                txt_selected_username.setText(savedUserName);
                userCode = savedUserCode;
                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The context is cast to Activity, so only an Activity may be passed. Back does not close the
     * dialog, and OK calls onBackPressed, so confirming leaves the screen.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.closeOnBackTap = false;
        String mOkText = context.getString(R.string.ok);
        DialogClickListener dialogOnActionListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                onBackPressed();
            }
        };
        builder.positiveTxt = mOkText;
        builder.positiveClick = dialogOnActionListener;
        builder.show();
    }

    /**
     * Shows the message and marks the field with a "Required" error.
     */
    public void showError(String message, TextView textView) {
        msclass.showMessage(message);
        textView.setError("Required");
    }

    /**
     * Yes uploads only while a real customer is selected, checked again at click time; No just
     * lets back close the dialog.
     */
    public void showOrderAlertDialog(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.closeOnBackTap = false;

        DialogClickListener dialogOrderClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                if (search_spn_distributor.getSelectedItemPosition() != 0) {
                    uploadData();
                }
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveTxt = "Yes";
        builder.positiveClick = dialogOrderClickListener;
        builder.positiveBtnColor = R.color.colorPrimary;

        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.negativeTxt = "No";
        builder.negativeClick = dialogClickListener;
        builder.show();
    }


    /**
     * Removes updates only from a connected client, then disconnects. The finally block nulls both
     * fields even after an exception, which is what makes startFusedLocationService build them
     * again.
     */
    public void stopFusedApi() {
        try {

            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
                            this);
                }

                // Closing the Api Client connection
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
     * Builds {"Data": [...]} with one object per detail row; each object carries the logged-in
     * EMP_CODE rather than userCode, along with the same form values, coordinates and address. Two
     * rows give two objects that differ only in CustomerId, CustomerName and Total_Recieveables.
     * Without rows a toast is shown and nothing is sent.
     */
    public void uploadData() {
        JsonObject requestList = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        if (mCustomerDetailsModels != null && mCustomerDetailsModels.size() > 0) {

            for (int i = 0; i < mCustomerDetailsModels.size(); i++) {
                JsonObject map = new JsonObject();
                map.addProperty("usercode", Preferences.get(this, Constants.EMP_CODE));
                map.addProperty("CustomerId", mCustomerDetailsModels.get(i).getCustomerCode());
                map.addProperty("CustomerName", mCustomerDetailsModels.get(i).getCustomerName());
                map.addProperty("Total_Recieveables", mCustomerDetailsModels.get(i).getTotalReceivable());
                map.addProperty("purpose_calling", spinner_purpose.getSelectedItem().toString());
                map.addProperty("dateFollowUp", txtFollowUpDate.getText().toString());
                map.addProperty("amountCollection", txtAmount.getText().toString());
                map.addProperty("modeOfCollection", txtModeCollection.getText().toString());
                map.addProperty("remark", txtRemark.getText().toString());
                map.addProperty("cordinates", cordinates);
                map.addProperty("geoaddress", geoAddress);
                jsonArray.add(map);
            }
            requestList.add("Data", jsonArray);
            uploadPriorityAPi(requestList);
        } else {
            Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is shown only while the activity is not finishing. A reply without
     * content gets an error dialog; otherwise setPriorityResponse interprets it. 429 failures show
     * no toast, and with no network the user is sent to NoInternetConnectionActivity.
     */
    public void uploadPriorityAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).uploadPriority(requestParams).enqueue(new APICallBack<SurveyUploadResponse>() {

                @Override
                public void success(SurveyUploadResponse response, Response<SurveyUploadResponse> callback) {
                    closeProgressDialog();
                    if (response.getContent() != null) {
                        setPriorityResponse(response.getContent());
                    } else {
                        Utils.showAlertDialog( "Error", "Something went wrong", context);                    }
                }

                @Override
                public void failure(String e, int errorCode) {
                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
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
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Checks run in order and stop at the first failure: a customer must be picked, and that
     * spinner then opens. The purpose and field checks run only while detail rows exist, so with
     * no rows it returns true and uploadData reports there is nothing to upload.
     */
    public boolean validate() {
        if (search_spn_distributor.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Select Customer", Toast.LENGTH_SHORT).show();
            search_spn_distributor.performClick();
            return false;
        }
        if (mCustomerDetailsModels.size() > 0 && spinner_purpose.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Purpose");
            return false;
        }
        // The purpose spinner always holds its placeholder, so a selected item exists even when
        // nothing was chosen.
        String selectedItem = spinner_purpose.getSelectedItem().toString();
        // Amount Collection needs both amount and mode, checked in that order; Follow up call
        // needs the date.
        if (mCustomerDetailsModels.size() > 0 && selectedItem.equalsIgnoreCase("Amount Collection")) {
            if (EditTextUtils.isEmpty(txtAmount)) {
                showError("Please Enter Amount Value", txtAmount);
                return false;
            }
            if (mCustomerDetailsModels.size() > 0 && EditTextUtils.isEmpty(txtModeCollection)) {
                showError("Please Enter Mode", txtModeCollection);
                return false;
            }
        }
        if (mCustomerDetailsModels.size() > 0 && selectedItem.equalsIgnoreCase("Follow up call")) {
            if (EditTextUtils.isEmpty(txtFollowUpDate)) {
                showError("Please select Date", txtFollowUpDate);
                return false;
            }
        }
        return true;
    }
}
