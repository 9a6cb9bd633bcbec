/*
 * Records one distributor payment collection, tagged with the device's current GPS position and
 * street address, and posts it to the server. The launch extra "from" picks the mode: "SALE" lets
 * the user choose the distributor from lists, and "DIST_RET" takes the distributor from the
 * intent. In SALE mode the role string decides which manager spinners appear; the NM, ZM, RBM and
 * TBM spinners load each other in turn from the local database, and picking a TBM or a dialog user
 * fetches that user's distributors over the network. onResume starts fused location updates, which
 * fill the coordinate and address fields, and onPause stops them. The add button checks the form,
 * then sends it through a Volley request, and the response opens a dialog that returns the upload
 * flag, coordinates and address to the caller.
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
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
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
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also acts as a LocationListener, so onLocationChanged handles both platform updates and the
 * fused callback below. IApiResponse receives the upload response, and UserSelectionListener
 * receives picks from the user-selection dialog.
 */
public class DistributorCollectionActivity extends BaseActivity implements LocationListener, IApiResponse, UserSelectionListener {
    /**
     * Request code handed to the Play services error dialog when the availability problem can be
     * resolved by the user.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Request code for the system dialog that asks the user to turn on location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * 1000 * 10 = 10,000 ms: the update interval the fused provider is asked for.
     */
    private static final long INTERVAL = 1000 * 10;
    /**
     * 1000 * 5 = 5,000 ms: the shortest gap between fused updates that this activity will accept.
     */
    private static final long FASTEST_INTERVAL = 1000 * 5;
    Context context;
    ProgressDialog pDialog;
    private SearchableSpinner spnDisributor, search_spn_nm, search_spn_zm, search_spn_tbm, search_spn_rbm;
    private AppCompatButton btn_add;
    private EditText txtDetails, txtAmount;
    private SearchableSpinner spn_paymentType, spn_paymentMode;
    private TextView DistributorName;
    /**
     * Assigned in Initializecontrol, so Initializecontrol must run before any offline list loader
     * or getDistributor uses it.
     */
    DBCreation db;
    /**
     * Set once in Initializecontrol, so every upload from this screen sends the time the screen
     * was created, not the time the button was tapped.
     */
    String currentDateandTime = "";
    Messageclass msclass;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    TextView txt_highlight, txt_geoAddress, lblfarmerName;
    LocationManager locationManager;
    /**
     * cordinates holds "lat-lon" from the latest fix and stays empty until the first fix arrives;
     * the add button refuses to upload while it is empty. DistributorCode comes from the intent in
     * DIST_RET mode or from the spinner text in SALE mode.
     */
    String geoAddress = "", cordinates = "", DistributorCode = "", ReferanceFrom = "";
    /**
     * Snapshot of the form values taken when the add button is tapped and passed to uploadData.
     */
    String up_dist_name, up_dist_code, up_paymentType, up_detail, up_payment_mode, up_usercode, up_tr_date, up_cordinate, up_geoaddress, up_Amount;
    /**
     * Launch mode taken from the "from" extra; onCreate and validation compare it with
     * equalsIgnoreCase, so the extra must be present.
     */
    private String from = "";
    /**
     * When true, the selected-user panel is hidden and onResume skips setselectedUser.
     */
    private boolean isFromAdd = false;
    /**
     * Records whether the GPS provider was on during the latest startFusedLocationService call.
     */
    private boolean IsGPSEnabled = false;
    /**
     * Each of these four lists is index-aligned with its spinner: the placeholder sits at 0, so a
     * spinner position can be used directly as a list index to get the chosen emp code.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * Placeholder at index 0 followed by the sorted server entries, matching the distributor
     * spinner entry by entry.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    /**
     * Emp code whose distributors are loaded; the role logic, a TBM pick and the user dialog each
     * overwrite it.
     */
    private String userCode = "";
    TextView lblZM, lblNM, txtNMName, txtRbmName, txtlblTBM;
    private LinearLayout lin_zm_nm, lin_rbm_tbm, lin_tbm;
    private LinearLayout lin_sale_dist;

    private TableRow table_dist;
    /**
     * Becomes true only in onResultReceived for the upload path; it is sent back to the caller in
     * the result intent.
     */
    boolean isDataAdded;

    /**
     * Built only when needed, either in the GPS-on path or lazily in the settings-check path.
     */
    private LocationRequest locationRequest;

    private double longitude;

    private double latitude;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Sends the last location of each fused batch into onLocationChanged, so fused and platform
     * updates share one handling path.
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
    MaterialButton btnEditUser;
    TextView txt_select_usercode, txt_selected_username;
    RelativeLayout relSelectedUser;

    /**
     * Builds the URL from the host, a fixed path segment and the upload constant. urlPath is
     * passed along as a tag that comes back in onResultReceived, where it is compared to decide
     * whether the upload succeeded.
     */
    private void apiRequest(Map<String, String> params, String urlPath, int types) {

        ApiRequest apiRequest = new ApiRequest(DistributorCollectionActivity.this, DistributorCollectionActivity.this);
        apiRequest.postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.dist_collection_upload, urlPath, params, types);

    }

    /**
     * Returns true only when the availability check passes. A recoverable problem shows the Play
     * services dialog and returns false. An unrecoverable one shows a toast and finishes the
     * activity. Any exception also returns false, and onResume then shows a message instead of
     * starting location updates.
     */
    private boolean checkPlayServices() {
        try {
            int apkit = GooglePlayServicesUtil.isGooglePlayServicesAvailable(DistributorCollectionActivity.this);
            // 0: Google Play services are available
            if (apkit != 0) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(apkit)) {
                    GooglePlayServicesUtil.getErrorDialog(apkit, DistributorCollectionActivity.this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Toast.makeText(DistributorCollectionActivity.this, "This device is not supported.", Toast.LENGTH_LONG)
                            .show();
                    DistributorCollectionActivity.this.finish();
                }
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sorts the given list in place by NAME, ignoring case, then rebuilds distributorDataList with
     * the placeholder first so adapter positions match list indexes. Example: input [b, A] becomes
     * "Select Distributor", "A | cust | city", "b | cust | city". An empty input leaves only the
     * placeholder.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> list) {
        Collections.sort(list, new Comparator<DistributorModel.DistributorDataModel>() {
            public int compare(DistributorModel.DistributorDataModel v1, DistributorModel.DistributorDataModel v2) {
                return v1.getNAME().compareToIgnoreCase(v2.getNAME());
            }
        });

        List<String> datalist = new ArrayList<>();
        distributorDataList.clear();
        // The placeholder model has only a name; validation rejects it by matching the text
        // "Select Distributor".
        DistributorModel.DistributorDataModel model = new DistributorModel.DistributorDataModel();
        model.setNAME("Select Distributor");
        distributorDataList.add(model);
        distributorDataList.addAll(list);
        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    datalist.add(distributorDataList.get(i).getNAME());
                } else {

                    // Server entries show NAME | CUSTOMER | CITY, separated by " | ", which the
                    // add button later splits.
                    datalist.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }

        } else {
            datalist.add("Select Distributor");

        }
        // Setting a new adapter replaces the previous distributor entries and resets the
        // selection.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, datalist);
        spnDisributor.setAdapter(dataAdapter);
    }

    /**
     * The first entry (the placeholder) shows its username alone; every later entry shows
     * "username(emp_code)", for example "name(E12)".
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> list) {
        List<String> datalist = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    datalist.add(list.get(i).getUsername());
                } else {
                    StringBuilder strUN = new StringBuilder();
                    strUN.append(list.get(i).getUsername() + "(" + list.get(i).getEmp_code());

                    strUN.append(")");
                    datalist.add(strUN.toString());
                }
            }
        } else {
            datalist.add("Select NM");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, datalist);
        search_spn_nm.setAdapter(dataAdapter);

    }

    /**
     * Builds TBM labels while dropping entries whose emp code has already been seen. Duplicates
     * are removed from the list itself so it stays index-aligned with the spinner; i-- re-reads
     * the element that slid into the freed slot. Example: codes [0, E1, E1, E2] lose the second
     * E1, giving labels placeholder, "n(E1)" and "n(E2)".
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> list) {
        List<String> datalist = new ArrayList<>();
        HashSet<String> empSet = new HashSet<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String emp_code = list.get(i).getEmp_code();
                // The placeholder's code also goes into the set, so any later entry with that same
                // code is dropped too.
                if (!empSet.contains(emp_code)) {
                    empSet.add(emp_code);
                    if (i == 0) {
                        datalist.add(list.get(i).getUsername());
                    } else {
                        datalist.add(list.get(i).getUsername() + "(" + emp_code + ")");
                    }
                } else {
                    list.remove(i);
                    i--;
                }
            }
        } else if (list.size() == 0) {
            // With no entries at all, the TBM label and row are hidden, and the spinner gets a
            // lone placeholder text.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);

            datalist.add("Select TBM");
        } else {
            datalist.add("Select TBM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, datalist);
        search_spn_tbm.setAdapter(dataAdapter);


    }

    /**
     * Fills the RBM spinner with the same labelling as setNMList: the first entry bare, the rest
     * as "username(emp_code)".
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> list) {
        List<String> datalist = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    datalist.add(list.get(i).getUsername());
                } else {
                    StringBuilder strUN = new StringBuilder();
                    strUN.append(list.get(i).getUsername() + "(" + list.get(i).getEmp_code());

                    strUN.append(")");
                    datalist.add(strUN.toString());
                }
            }

        } else {
            datalist.add("Select RBM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, datalist);
        search_spn_rbm.setAdapter(dataAdapter);

    }

    /**
     * Fills the ZM spinner with the same labelling rule as the NM and RBM lists.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> list) {
        List<String> datalist = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    datalist.add(list.get(i).getUsername());
                } else {
                    StringBuilder strUN = new StringBuilder();
                    strUN.append(list.get(i).getUsername() + "(" + list.get(i).getEmp_code());

                    strUN.append(")");
                    datalist.add(strUN.toString());
                }
            }

        } else {
            datalist.add("Select ZM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, datalist);
        search_spn_zm.setAdapter(dataAdapter);

    }


    /**
     * The chosen user comes back through onUserSelected, which this activity receives as the
     * dialog's listener.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog userSelectionDialog = new CustomUserSelectionDialog(this);
        userSelectionDialog.setUserSelectionListener(DistributorCollectionActivity.this);
        userSelectionDialog.checkIfDataDownloaded(this);
    }

    /**
     * If GPS is on, subscribes the fused callback for high-accuracy updates, returning silently
     * when neither fine nor coarse permission is granted. If GPS is off, no updates are subscribed
     * on this pass. It only runs a settings check that can show the system enable dialog, and the
     * next onResume calls this method again. Any unexpected exception opens the system location
     * settings.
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
                // The request is rebuilt on each call with GPS on, and onResume calls this method
                // on every resume.
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DistributorCollectionActivity.this);

                try {
                    if (ContextCompat.checkSelfPermission(DistributorCollectionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DistributorCollectionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Delivering on the main looper runs onLocationChanged on the UI thread, where
                    // it updates views and starts an AsyncTask.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ArrayList<LocationRequest> list = new ArrayList<>();
                // On the first pass with GPS off, no request has been built yet, so it is built
                // here and the settings check always carries one.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                list.add(locationRequest);

                // setAlwaysShow(true) asks the system to show its enable-location dialog instead
                // of failing silently.
                LocationServices.getSettingsClient(DistributorCollectionActivity.this).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(list).setAlwaysShow(true).build())
                        .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                            @Override
                            public void onComplete(Task<LocationSettingsResponse> task) {
                                try {
                                    // Throws ApiException when the settings do not meet the
                                    // request, which sends control to the catch block below.
                                    task.getResult(ApiException.class);
                                    int locationMode = getLocationMode();
                                    // Even when the settings pass, sensors-only and battery-saving
                                    // modes send the user to the settings screen to choose high
                                    // accuracy.
                                    if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                        Toast.makeText(DistributorCollectionActivity.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }
                                } catch (ApiException e) {
                                    // 6: settings can be fixed by showing the user a resolution dialog
                                    if (e.getStatusCode() == 6) {
                                        try {
                                            ((ResolvableApiException) e).startResolutionForResult(DistributorCollectionActivity.this, REQUEST_CHECK_SETTINGS);
                                        } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                                            // Ignore the error.
                                        }
                                    }
                                }
                            }
                        });


            }
        } catch (Exception e) {
            // Any failure in the steps above falls back to opening the location settings screen.
            Intent intentOnOffGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intentOnOffGPS);
        }

    }

    /**
     * The client is still null if updates were never subscribed, for example when GPS was off,
     * hence the null guard.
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
     * True if either the GPS or the network provider is on. startFusedLocationService checks only
     * GPS, so with just the network provider on the button gate passes, but cordinates may stay
     * empty and the upload is then refused.
     */
    private boolean isLocationProviderEnabled() {
        boolean isGPSEnable = false;
        try {
            LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSEnable = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSEnable) {
                isGPSEnable = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isGPSEnable;
    }


    /**
     * Platform LocationListener callback: asks the user to turn the provider back on and opens the
     * settings screen.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(this, "Please Enable GPS", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * A Volley failure on the upload closes the progress dialog and leaves isDataAdded false for
     * the result intent.
     */
    @Override
    public void onErrorResponse(VolleyError apiError) {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        isDataAdded = false;
        Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result string is not read; a response tagged with the upload path counts as success, and
     * any other tag shows the generic problem toast.
     */
    @Override
    public void onResultReceived(String result, String urlPath) {


        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();

        if (urlPath.equalsIgnoreCase(Constants.dist_collection_upload)) {
            isDataAdded = true;
            // Pressing OK in this dialog finishes the screen and returns isDataAdded = true to the
            // caller.
            showAlertDialogOk("success", "Collection Data Uploaded Successfully", context);
        } else {
            isDataAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        cordinates = location.getLatitude() + "-" + location.getLongitude();
        getAddressFromLocation(location);

    }

    /**
     * Falls back to LOCATION_MODE_OFF when the secure setting cannot be read, so the high-accuracy
     * check in the settings path does not fire then.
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
     * Called only in SALE mode. The role string decides which manager rows appear and which lists
     * load. Roles "0", "1" and "2" get all four spinners, with unfiltered lists. Role "3" shows
     * the user's own name as NM and loads the RBMs under the user's own code. Roles "4" and "9"
     * show the user's own name as RBM and load the TBMs under the user's own code. Roles "5" and
     * "8" hide the hierarchy and fetch distributors directly. Any other role loads nothing here.
     */
    public void initValuesData() {
        DBCreation db = new DBCreation(context);

        // The logged-in user's model supplies the name(code) text shown for roles "3", "4" and
        // "9".
        UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, db);
        String role = Preferences.getRole(context);
        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {
            // The empty codes passed below mean no manager has been picked yet; the spinner
            // listeners reload the lists with real codes once picks are made.
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");

            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);

            lin_zm_nm.setVisibility(View.VISIBLE);

            search_spn_rbm.setVisibility(View.VISIBLE);
        } else if (role.equalsIgnoreCase("3")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            txtNMName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
            getRBMListOffline(userCode);
            getTBMListOffline("");


            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);

            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);

            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
        }
        else if (role.equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            txtRbmName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
            getTBMListOffline(userCode);

            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);

            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        }
        else if (role.equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            txtRbmName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
            getTBMListOffline(userCode);

            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);

            search_spn_rbm.setVisibility(View.GONE);

            lin_zm_nm.setVisibility(View.GONE);
        }
        else if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            // Roles "5" and "8" fetch their own distributors straight away; setselectedUser in
            // onResume fetches them again.
            getDistributorData("07", "1500", userCode);

        }
        else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

            getDistributorData("07", "1500", userCode);

        }

        // Runs for every role, after the lists are loaded.
        checkIfDataDownloaded();


    }

    /**
     * Builds the TBM list in this order: the placeholder with code "0", then the logged-in user
     * for roles "4", "3", "9", "2" and "1" so they can pick themselves, then the database rows for
     * emp_code. setTBMList then drops any later entry that repeats an earlier code, such as the
     * user appearing again among the database rows.
     */
    public void getTBMListOffline(String emp_code) {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(model);

        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation db = new DBCreation(context);
            UserModel uModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, db);
            TbmModel.TBMDataModel modelsp = new TbmModel.TBMDataModel();
            modelsp.setUsername(uModel.getUsername());
            modelsp.setEmp_code(uModel.getEmp_code());
            tbmuserList.add(modelsp);
        }

        // Uses the field db, which Initializecontrol sets, rather than the local instance created
        // above.
        tbmuserList.addAll(db.getTBMData(emp_code));
        setTBMList(tbmuserList);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Must run after context is assigned, because the ProgressDialog is built from it, and before
     * loadspinnerdata and initValuesData, which use these views and db. The dialog can be
     * cancelled with Back but not by touching outside it.
     */
    public void Initializecontrol() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        lin_rbm_tbm = findViewById(R.id.lin_rbm_tbm);
        lin_tbm = findViewById(R.id.lin_tbm);


        search_spn_nm = findViewById(R.id.search_spn_nm);
        search_spn_zm = findViewById(R.id.search_spn_zm);
        lblZM = findViewById(R.id.lblZM);
        txtNMName = findViewById(R.id.txtNMName);
        txtRbmName = findViewById(R.id.txtRbmName);
        search_spn_rbm = findViewById(R.id.search_spn_rbm);
        txtlblTBM = findViewById(R.id.txtlblTBM);
        search_spn_tbm = findViewById(R.id.search_spn_tbm);
        lblNM = findViewById(R.id.lblNM);
        lin_zm_nm = findViewById(R.id.lin_zm_nm);

        spn_paymentType = findViewById(R.id.spn_paymentType);
        spn_paymentMode = findViewById(R.id.spn_paymentMode);
        DistributorName = findViewById(R.id.DistributorName);
        txtDetails = findViewById(R.id.txtDetails);
        txtAmount = findViewById(R.id.txtAmount);
        btn_add = findViewById(R.id.btn_add);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_highlight = findViewById(R.id.txt_highlight);
        txt_geoAddress = findViewById(R.id.txt_geoAddress);
        lblfarmerName = findViewById(R.id.lblfarmerName);
        msclass = new Messageclass(this);

        spnDisributor = findViewById(R.id.spnDisributor);
        db = new DBCreation(this);

        // Uses a 24-hour pattern with Locale.US, so the digits stay ASCII on any device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime = StringUtils.formatCurrentDate(df);

        lin_sale_dist = findViewById(R.id.lin_sale_dist);
        table_dist = findViewById(R.id.table_dist);
    }

    /**
     * The index-0 texts here must match the strings validation compares against; changing one
     * without the other would let the placeholder pass as a real choice.
     */
    public void loadspinnerdata() {
        List<String> categories = new ArrayList<String>();
        categories.add("Select Payment Type");
        categories.add("Advance");
        categories.add("Regular");
        categories.add("Overdue");
        categories.add("Interest");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories);
        spn_paymentType.setAdapter(dataAdapter);

        List<String> categories1 = new ArrayList<String>();
        categories1.add("Select Payment Mode");
        categories1.add("RTGS / NEFT / IMPS");
        categories1.add("Cheque");
        categories1.add("Cash");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories1);
        spn_paymentMode.setAdapter(dataAdapter1);
    }

    /**
     * Alerts only when the master-download flag is false and the local user table has no rows. The
     * alert uses showAlertDialogOk, whose OK button finishes the screen with isDataAdded still
     * false.
     */
    public void checkIfDataDownloaded() {
        if (!Preferences.getBool(context, "isMasterDownloaded") && StringUtils.countRows(db, "select  *  from userMasterListData", null) == 0) {
            showAlertDialogOk("Error", "Please Download Data for user data", context);
        }
    }

    /**
     * Reverse-geocodes the fix off the UI thread. On success, geoAddress and the label get the
     * joined address lines of the first match. When no address comes back, or on an IOException,
     * the label shows the coordinates and geoAddress keeps its previous value.
     */
    public void getAddressFromLocation(final Location location) {
        final Geocoder geocoder = new Geocoder(DistributorCollectionActivity.this, Locale.getDefault());
        // Geocoder lookup runs on a background thread
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                String result = "";
                try {
                    List<Address> list = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // joining all address lines of the first result
                        StringBuilder strAdd = new StringBuilder("");

                        // getMaxAddressLineIndex is the last valid index, hence <=; it is -1 when
                        // there are no lines, which gives zero passes and an empty result.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            strAdd.append(address.getAddressLine(i)).append("\n");
                        }
                        result = strAdd.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(String s) {
                // An empty string means no address was found, so the raw coordinates are shown
                // instead.
                if (!TextUtils.isEmpty(s)) {
                    geoAddress = s;
                    txt_geoAddress.setText(s);
                } else {
                    txt_geoAddress.setText(cordinates);
                }
            }
        }.execute();
    }

    /**
     * Without a network, opens the no-internet screen. Otherwise it shows the progress dialog and
     * fetches distributors for usercode. Every callback closes the dialog. Each failure path
     * resets the distributor spinner to its lone placeholder, so entries from a previously chosen
     * user cannot stay selectable.
     */
    public void getDistributorData(final String dist_type, String page_limit, String
            usercode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService service = APIService.getInstance();
            service.initDist(DistributorCollectionActivity.this).getDistributorAPI(usercode, page_limit, dist_type)
                    .enqueue(new APICallBack<DistributorModel>() {
                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                        }

                        @Override
                        public void failure(String message, int code) {
                            closeProgressDialog();
                            ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();

                            setDistributorData(list);

                            // Code 429 shows no message at all, 500 shows the no-distributors
                            // toast, and any other code shows the generic problem toast.
                            if (code != 429 && code != 500) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }

                            if (code == 500) {
                                // show msg no distributor found in the list
                                Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();

                            ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                            setDistributorData(list);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void success(DistributorModel data, Response<DistributorModel> response) {
                            closeProgressDialog();

                            try {


                                // Only a non-null, non-empty list fills the spinner; otherwise the
                                // placeholder stays and a "No data found" alert is shown.
                                if (data.getDistributorList() != null && data.getDistributorList().size() > 0) {
                                    setDistributorData(data.getDistributorList());

                                } else {
                                    ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                                    setDistributorData(list);
                                    Utils.showAlertDialog("Error", "No data found ", context);
                                }

                            } catch (Exception ex) {
                                ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                                setDistributorData(list);
                                Utils.showAlertDialog("Error", "Something went wrong ", context);
                            }

                        }
                    });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            // NEW_TASK and CLEAR_TOP start the no-internet screen on top of a cleared stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_collection);
        context = this;

        final Intent intent = getIntent();
        userCode = Preferences.get(this, Constants.EMP_CODE);

        Initializecontrol();
        loadspinnerdata();

        from = intent.getStringExtra("from");
        isFromAdd = intent.getBooleanExtra("isFromAdd", false);
        // SALE mode: the distributor spinner is shown and first filled from the local table;
        // initValuesData then applies the role-driven hierarchy.
        if (from.equalsIgnoreCase(("SALE"))) {
            lin_sale_dist.setVisibility(View.VISIBLE);
            table_dist.setVisibility(View.GONE);
            getDistributor();
            initValuesData();
        } else if (from.equalsIgnoreCase("DIST_RET")) {
            DistributorName.setText(intent.getStringExtra("dist_name"));
            DistributorCode = intent.getStringExtra("dist_code");
            ReferanceFrom = intent.getStringExtra("ReferanceFrom");
            lin_sale_dist.setVisibility(View.GONE);
            table_dist.setVisibility(View.VISIBLE);
        }

        // ReferanceFrom is set only in DIST_RET mode, so the heading and name label change only
        // there.
        if (!TextUtils.isEmpty(ReferanceFrom)) {
            txt_highlight.setText(ReferanceFrom + " Collection Visit");
            lblfarmerName.setText(ReferanceFrom + " Name : ");
        }

        // Picking an NM loads its ZMs. Position 0 is the placeholder and is ignored, and the
        // position doubles as the index into nmuserList.
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On selecting a spinner item

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Picking a ZM loads the RBMs under that ZM's emp code.
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On selecting a spinner item

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Spinner item selection Listener
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On selecting a spinner item
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The two branches together load TBMs for any non-zero position under every role:
                // role "5" fails the first test but passes the second, and role "8" passes the
                // first.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Picking a TBM makes that TBM's code the active userCode and fetches their distributors.
        // Code "0", the placeholder's code, is skipped.
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On selecting a spinner item
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);

                    }

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a provider is on, the form is valid, a network is
                // available, a fix has arrived and the location permission is granted. If the
                // permission check fails, nothing further runs here.
                if (isLocationProviderEnabled()) {
                    boolean isvalid = validation();

                    if (isvalid) {
                        String distName = "";
                        if (from.equalsIgnoreCase(("SALE"))) {
                            distName = spnDisributor.getSelectedItem().toString();
                            // Both distributor lists show the code second: "name | code" from the
                            // local table, "NAME | CUSTOMER | CITY" from the server.
                            DistributorCode = distName.split(" \\| ")[1];
                        } else {
                            distName = DistributorName.getText().toString();
                        }
                        HashMap reqparams = new HashMap();
                        // This local userCode hides the field of the same name, so the upload
                        // always carries the logged-in user's EMP_CODE, not the selected TBM or
                        // dialog user.
                        String userCode = Preferences.get(DistributorCollectionActivity.this, Constants.EMP_CODE);
                        reqparams.put("usercode", userCode);
                        if (CheckConnection.isNetworkAvailable(context)) {
                            if (!TextUtils.isEmpty(cordinates)) {
                                if (Utils.checkPermissionLocation(DistributorCollectionActivity.this)) {
                                    // The progress dialog is dismissed later by onResultReceived
                                    // or onErrorResponse.
                                    pDialog.show();
                                    up_dist_name = distName;
                                    up_dist_code = DistributorCode;
                                    up_paymentType = spn_paymentType.getSelectedItem().toString();
                                    up_detail = txtDetails.getText().toString();
                                    up_payment_mode = spn_paymentMode.getSelectedItem().toString();
                                    up_usercode = userCode;
                                    up_tr_date = currentDateandTime;
                                    up_cordinate = cordinates;
                                    up_geoaddress = geoAddress;
                                    up_Amount = txtAmount.getText().toString();
                                    uploadData(up_dist_name, up_dist_code, up_paymentType, up_detail, up_payment_mode, up_usercode, up_tr_date, up_cordinate, up_geoaddress, up_Amount);

                                }
                            } else {
                                Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location .", context);
                            }

                        } else {
                            Intent noInternetIntent = new Intent(context, NoInternetConnectionActivity.class);
                            noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(noInternetIntent);
                        }

                    }


                } else {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent intentOnOffGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intentOnOffGPS);

                }
            }
        });

        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);
        // When launched from the add flow, the selected-user panel and its edit button stay
        // hidden.
        if (isFromAdd) {
            relSelectedUser.setVisibility(View.GONE);
        } else {
            relSelectedUser.setVisibility(View.VISIBLE);
        }
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFromAdd) {
            setselectedUser();
        }
        try {
            // If Play services is unavailable, no location updates start, so cordinates stays
            // empty and uploads are refused.
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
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

    /**
     * Checks in a fixed order and stops at the first failure, showing its message: payment type,
     * then distributor (SALE mode only), then payment mode, amount and details. Amount and details
     * are checked only for being non-empty.
     */
    public boolean validation() {
        boolean result = true;


        if (spn_paymentType.getSelectedItem().toString().equals("Select Payment Type")) {
            result = false;
            msclass.showMessage("Please Select Payment Type");
            return result;
        }
        if (from.equalsIgnoreCase(("SALE"))) {
            if (spnDisributor.getSelectedItem().toString().equalsIgnoreCase("Select Distributor")) {
                result = false;
                msclass.showMessage("Please Select Distributor");
                return result;
            }
        }

        if (spn_paymentMode.getSelectedItem().toString().equals("Select Payment Mode")) {
            result = false;
            msclass.showMessage("Please Select Payment Mode");
            return result;
        }


        if (txtAmount.getText().length() == 0) {
            result = false;
            msclass.showMessage("Enter Amount");
            txtAmount.setError("Required");
            return result;

        }
        if (txtDetails.getText().length() == 0) {
            result = false;
            msclass.showMessage("Please Enter Details ");
            txtDetails.setError("Required");
            return result;
        }

        return result;
    }

    /**
     * Fills the distributor spinner from the local table as "name | code"; the server list from
     * getDistributorData later replaces it.
     */
    public void getDistributor() {

        List<DistributorModel> moduleDistributor = db.getDistributorListData();
        List<String> distributorTypeDetail = StringUtils.listOf("Select Distributor");
        for (int i = 0; i < moduleDistributor.size(); i++) {

            distributorTypeDetail.add(moduleDistributor.get(i).getDistributorName() + " | " + moduleDistributor.get(i).getDistributorCode());

        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, distributorTypeDetail);
        spnDisributor.setAdapter(dataAdapter);
    }

    /**
     * Puts the form values into the request map and marks the distributor's local collection row
     * with "1". The row is marked before the request is queued, regardless of how the upload later
     * ends.
     */
    public void uploadData(String up_dist_name, String up_dist_code, String up_paymentType, String up_detail,
                           String up_payment_mode, String up_usercode, String up_tr_date, String up_cordinate, String upgeoadd, String amount) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dist_name", up_dist_name);
        params.put("dist_code", up_dist_code);
        params.put("paymentType", up_paymentType);
        params.put("detail", up_detail);
        params.put("payment_mode", up_payment_mode);
        params.put("cordinate", up_cordinate);
        params.put("geoaddress", upgeoadd);
        params.put("usercode", up_usercode);
        params.put("tr_date", up_tr_date);
        params.put("Amount", amount);

        db.updatedistCollection(up_dist_code, "1");

        // The upload constant is passed as the tag that onResultReceived checks to recognise this
        // response.
        apiRequest(params, Constants.dist_collection_upload, 1);

    }

    /**
     * Adds the ZM placeholder, then the ZMs under the picked NM's emp code, and refreshes the ZM
     * spinner.
     */
    public void getZMListOffline(String emp_code) {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(model);
        zmuserList.addAll(db.getZMData(emp_code));
        setZMList(zmuserList);

    }

    /**
     * The NM list is loaded without a filter; it is the top of the chain.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(model);
        nmuserList.addAll(db.getNMData());
        setNMList(nmuserList);

    }

    /**
     * Adds the RBM placeholder, then the RBMs stored for the given ZM code, and shows them through
     * setUserList.
     */
    public void getRBMListOffline(String emp_code) {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(model);
        rbmuserList.addAll(db.getRBMDataForZM(emp_code));
        setUserList(rbmuserList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spn_paymentType.onSaveInstanceState();
        spn_paymentMode.onSaveInstanceState();
    }

    /**
     * Not shown while the activity is finishing, and Back cannot close it. OK always returns
     * result code 5 with isDataAdded, cordinates and geoAddress, then finishes. This dialog is
     * used both for the upload success and for the missing-data error, so the caller tells them
     * apart by isDataAdded.
     */
    public void showAlertDialogOk(String title, String message, final Context context) {
        if (!((Activity) this.context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = "    " + message + "    ";
            builder.closeOnBackTap = false;

            String okText = context.getString(R.string.ok);
            builder.positiveTxt = okText;
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent i = new Intent();
                    i.putExtra("isDataAdded", isDataAdded);
                    i.putExtra("cordinates", cordinates);
                    i.putExtra("geoAddress", geoAddress);
                    DistributorCollectionActivity.this.setResult(5, i);
                    finish();
                }
            };
            builder.show();
        }
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel item) {
        Preferences.save(context, "selectedusercodedialog", item.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", item.getUsername());


        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500", userCode);

    }

    /**
     * Roles "5" and "8" always fetch their own distributors and hide the panel. Other roles fetch
     * for the user saved from the dialog when both code and name exist; otherwise the panel shows,
     * and roles "0" to "4" and "9" are asked to pick a user.
     */
    public void setselectedUser() {
        final String role = Preferences.getRole(this);
        if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else {
            final String selectedusercodedialog = Preferences.get(this, "selectedusercodedialog");
            String selectedusernamedialog = Preferences.get(this, "selectedusernamedialog");
            if (!TextUtils.isEmpty(selectedusercodedialog)
                    && !TextUtils.isEmpty(selectedusernamedialog)) {
                txt_select_usercode.setText(selectedusercodedialog);
                txt_selected_username.setText(selectedusernamedialog);
                userCode = selectedusercodedialog;
                getDistributorData("07", "1500", selectedusercodedialog);

                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1")
                        || role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3")
                        || role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9")) {
                    // This test repeats the check above; as it stands, the dialog opens whenever
                    // either the saved code or the saved name is missing.
                    if (TextUtils.isEmpty(selectedusercodedialog)) {
                        showUserSelectionDialog();
                    }
                }
            }

        }
    }


}
