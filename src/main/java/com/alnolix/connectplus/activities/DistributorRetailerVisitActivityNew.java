/*
 * Lets a field user pick a distributor or retailer, depending on the "ref_From" extra, and a visit
 * purpose, then opens the matching visit screen with the chosen code. onCreate sets up the
 * spinners and, by the stored role, starts a chain of server loads: an RBM pick loads TBMs, a TBM
 * pick loads MDOs, and an MDO pick loads retailers or distributors into the entry spinner. The
 * entry spinner's listener keeps distcode in step with the selected row, and btn_next,
 * saveDistAssign and loadGridviewData all read it. saveDistAssign writes assignments to the local
 * distAssing table and, when online, sends each pending row through uploadData and apiRequest,
 * which sets a row back to pending when the server does not confirm it. Location runs from
 * onResume to onPause: after Play services are confirmed, fused updates or a settings check start,
 * and each fix is stored and checked for mock locations.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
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
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;

import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.RetailerListResponse;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements IApiResponse so the upload callback in apiRequest can hand replies to
 * onResultReceived and onErrorResponse. Implements LocationListener so the fused location callback
 * can reuse onLocationChanged to record coordinates.
 */
public class DistributorRetailerVisitActivityNew extends BaseActivity implements IApiResponse, LocationListener {

    /**
     * spnDisributorList shows distributors on DistributorTab and retailers on RetailerTab. The
     * three search_spn_* spinners form a chain in which each pick loads the next level's list.
     */
    private SearchableSpinner spnDisributorList, spnDisributorVisitPurpose, spnActivityPlan, search_spn_rbm, search_spn_tbm, search_spn_mdo;
    private AppCompatButton btn_next, btn_addDist, btn_assign;

    private Context context;
    ProgressDialog pDialog;
    private TextView txtRbmName, txtlblTBM;
    /**
     * mDistributor_list and mDistributor_code are each a fresh read of the local distributor table
     * made by loadspinnerdata. Until server data replaces the rows, spinner row p maps straight to
     * mDistributor_list entry p.
     */
    ArrayList<DistributorModel> mDistributor_list, mDistributor_code, mDistributor_listWithCode;

    ArrayList<String> mDistributor_codeAssign, mDistributor_nameAssign;//Assigned Distribuot code and name
    /**
     * Holds the server distributor rows kept by setDistributorData. Once distributorDataLoaded is
     * true, spinner row p (p of 1 or more) reads entry p - 1.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList;
    /**
     * RBM spinner row p reads rbmuserList index p - 1, and MDO row p reads mdouserList index p -
     * 1, because both spinners have a header row. TBM row p reads tbmuserList index p because that
     * spinner has none. Each loader clears and refills its list in place, so the listeners always
     * read the latest result.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>(), tbmuserList = new ArrayList<>(), mdouserList = new ArrayList<>();
    /**
     * Holds the retailer rows from getRetailerList. Spinner row 0 shows "Select Retailer" in place
     * of entry 0, so spinner positions and list indices match one to one.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();

    /**
     * distcode holds the code of the selected entry row and is read by btn_next, saveDistAssign
     * and loadGridviewData. onCreate replaces ReferanceFrom and Mobile with the "ref_From" and
     * "mobile" extras. A Mobile value of "NA" makes loadspinnerdata list every local distributor
     * instead of searching.
     */
    String distcode = "", ReferanceFrom = "", Mobile = "NA";
    /**
     * Scratch fields that the saveDistAssign upload loop overwrites for each pending row before
     * passing them to uploadData.
     */
    String up_MobileNo, up_distCode, up_distName, up_retCode, up_retName, up_territorycode, up_userCode;
    ImageView img_backbtn;
    private TextView txtActivityPlan, lbltypename, txt_highlight, txtdistassing;
    LinearLayout ll_topImage_back, lin_rbm_tbm, lin_tbm, lin_mdo;
    DBCreation db;
    Messageclass ms;
    private String userCode = "";
    /**
     * Chooses which list the distributor spinner listener reads. setDistributorData sets it to
     * true, and nothing in this activity sets it back to false.
     */
    private boolean distributorDataLoaded = false;

    /**
     * gridView1 shows the names in list through adapter. loadGridviewData clears list and refills
     * it from the distAssing rows for distcode.
     */
    GridView gridView1;
    private ArrayList<String> list;
    private ArrayAdapter<String> adapter;
    String name = "";
    Messageclass msclass;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * The fused location request asks for an update every 10,000 ms and accepts updates as often
     * as every 5,000 ms, per FASTEST_INTERVAL.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private static final int REQUESTED_PERMISSIONS = 10;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     * REQUEST_CHECK_SETTINGS below is the code given to the location settings resolution.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Recomputed from the GPS provider state on each startFusedLocationService call. It decides
     * between requesting updates and running a settings check.
     */
    private boolean IsGPSEnabled;
    private LocationRequest locationRequest;
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Last coordinates written by onLocationChanged. Both stay 0.0 until the first fix arrives.
     */
    private double longitude;
    private double latitude;
    LocationManager locationManager;
    /*Volly Request*/
    private void apiRequest(final Map<String, String> params, String url, int method) {
        // uploadData marks the rows uploaded before sending; a failed or refused request puts its
        // own row back to pending, so the next save sends it again.
        ApiRequest apiRequest = new ApiRequest(this, new IApiResponse() {
            // Both callbacks reset only the row these params describe, matched on dist_code and
            // ret_code, and then forward to the activity's own handlers.
            @Override
            public void onResultReceived(String result, String API) {
                // A reply counts as success only when its text contains "True". A null reply, or
                // any other text such as "False", returns the row to uploaded='0'.
                if (result == null || !result.contains("True"))
                    db.getWritableDatabase().execSQL("Update distAssing set uploaded='0' where dist_code=? and ret_code=?", new Object[]{params.get("dist_code"), params.get("ret_code")});
                DistributorRetailerVisitActivityNew.this.onResultReceived(result, API);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                db.getWritableDatabase().execSQL("Update distAssing set uploaded='0' where dist_code=? and ret_code=?", new Object[]{params.get("dist_code"), params.get("ret_code")});
                DistributorRetailerVisitActivityNew.this.onErrorResponse(volleyError);
            }
        });
        // The endpoint is HOST plus the connectplus path plus Constants.dist_assign. The url
        // argument also carries the bare constant, and both go to ApiRequest together with the
        // method code from uploadData.
        String API = APIConstants.HOST + "API/api/connectplus/" + Constants.dist_assign;
        apiRequest.postJSONRequestSales(API, url, params, method);

    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the Play
     * services dialog and returns false. Any other code shows a toast and finishes the activity.
     * An exception thrown along the way also ends at false, which makes onResume show its message.
     */
    private boolean checkPlayServices() {
        try{
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
    }catch (Exception e){

    }
        return false;
    }

    /**
     * Copies the server rows into distributorDataList and then, on DistributorTab only, rebuilds
     * the spinner. Row 0 is a fixed "One Time" entry with code "0000000001", and each later row
     * reads "NAME | CUSTOMER | CITY". With two server rows the spinner has three rows, and row 2
     * maps to entry 1. On RetailerTab the data is stored but the spinner is left as it was.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> distributorDataList) {
        ArrayList<String> distName = new ArrayList<>();
        // The list is cleared and refilled rather than reassigned, because the spinner listener
        // reads this same field. Callers pass an empty list on errors, which leaves only the "One
        // Time" row.
        this.distributorDataList.clear();
        this.distributorDataList.addAll(distributorDataList);
        if (ReferanceFrom.equals("DistributorTab")) {
            distName.add("One Time"+ " | "+"0000000001");
            for (int i = 0; i < this.distributorDataList.size(); i++) {
                distName.add(this.distributorDataList.get(i).getNAME() + " | " + this.distributorDataList.get(i).getCUSTOMER() + " | " + this.distributorDataList.get(i).getCITY());
            }
            ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, distName);
            // Set before setAdapter, so any selection event raised by the new adapter already uses
            // the p - 1 mapping.
            distributorDataLoaded = true;
            spnDisributorList.setAdapter(distAdapter);
        }

    }

    /**
     * Puts "-Select MDO-" first and then "username(emp_code)" for each entry, so row p refers to
     * mdouserList index p - 1. For an empty list the MDO layout is hidden and the spinner gets an
     * empty adapter, which drops any earlier MDO rows.
     */
    private void setMDOList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> userlist = new ArrayList<>();
        if (tbmuserList.size() > 0) {
            userlist.add("-Select MDO-");
            for (int i = 0; i < tbmuserList.size(); i++) {
                userlist.add(tbmuserList.get(i).getUsername() + "(" + tbmuserList.get(i).getEmp_code() + ")");
            }
            lin_mdo.setVisibility(View.VISIBLE);
        } else if (tbmuserList.size() == 0) {
            lin_mdo.setVisibility(View.GONE);
        }
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userlist);
        search_spn_mdo.setAdapter(userAdapter);
    }

    /**
     * Dismisses the progress dialog, then replaces mRetailerList and rebuilds the spinner. Row 0
     * reads "Select Retailer" instead of the first entry's name, and btn_next and saveDistAssign
     * reject that row. With three entries A, B and C, the rows are "Select Retailer", "B(codeB)"
     * and "C(codeC)", and row 2 reads index 2. A null or empty list only shows a toast and keeps
     * the earlier rows.
     */
    private void setRetailerListData(List<RetailerListModel> mLists) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (mLists != null && mLists.size() > 0) {
                mRetailerList.clear();
                mRetailerList.addAll(mLists);
                ArrayList<String> retailerCode = new ArrayList<>();
                for (int i = 0; i < mRetailerList.size(); i++) {
                    retailerCode.add(mRetailerList.get(i).getRetCode());
                }
                ArrayList<String> retailerName = new ArrayList<>();
                for (int i = 0; i < mRetailerList.size(); i++) {
                    if (i == 0) {
                        retailerName.add("Select Retailer");
                    } else {
                        retailerName.add(mRetailerList.get(i).getRetName() + "(" + mRetailerList.get(i).getRetCode() + ")");
                    }
                }
                ArrayAdapter<String> distNameAdapter = new ArrayAdapter<String>(DistributorRetailerVisitActivityNew.this,
                        android.R.layout.simple_spinner_dropdown_item, retailerName);
                spnDisributorList.setAdapter(distNameAdapter);
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes duplicate emp codes in place from the list passed in, which is the tbmuserList
     * field, so the field and the spinner rows keep the same length and order. Row 0 shows only
     * the first username; later rows add "(emp_code)". For codes A, B, A, C the loop leaves the
     * list as A, B, C and the rows as "nameA", "nameB(B)" and "nameC(C)".
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> userlist = new ArrayList<>();

        Set<String> foo = new HashSet<>();

        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                String empCode = tbmuserList.get(i).getEmp_code();

                if (!foo.contains(empCode)) {
                    foo.add(empCode);
                    if (i == 0) {
                        userlist.add(tbmuserList.get(i).getUsername());
                    } else {
                        userlist.add(tbmuserList.get(i).getUsername() + "(" + empCode + ")");
                    }
                } else {
                    tbmuserList.remove(i);
                    // Stepping i back re-examines the element that moved into slot i after the
                    // removal. Without it, that element would be skipped.
                    i--;
                }
            }
        } else if (tbmuserList.size() == 0) {
            // An empty list hides the TBM label and layout but still installs a one-row "Select
            // TBM" adapter. The TBM listener's size check then stops any lookup on row 0.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            userlist.add("Select TBM");
        } else {
            userlist.add("Select TBM");
        }
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userlist);
        search_spn_tbm.setAdapter(userAdapter);
    }

    /**
     * Always starts with "-Select RBM-", even for an empty list, so row p refers to rbmuserList
     * index p - 1. The RBM listener and getDistributorData both subtract one for this reason.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userListing) {
        ArrayList<String> userlist = new ArrayList<>();

        if (userListing.size() > 0) {
            userlist.add("-Select RBM-");
            for (int i = 0; i < userListing.size(); i++) {
                userlist.add(userListing.get(i).getUsername() + "(" + userListing.get(i).getEmp_code() + ")");
            }
        } else {
            userlist.add("-Select RBM-");
        }
        DBCreation db = new DBCreation(this);
        UserModel userData = db.getUserData(Preferences.get(this, Constants.PREF_USERCODE).toUpperCase());

        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userlist);
        search_spn_rbm.setAdapter(userAdapter);

    }


    private void startFusedLocationService() {
        try {
            // Reads the GPS provider on each call, so turning GPS on between a pause and a resume
            // switches the next call to the update branch.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
               IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;


            }
            if (IsGPSEnabled == true) {
                // Requests high-accuracy fixes every INTERVAL and no faster than FASTEST_INTERVAL.
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);

                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

                try {
                    // Returns without requesting updates when neither fine nor coarse location is
                    // granted. No permission request is made here.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Fixes are delivered to locationCallback on the main thread, so
                    // onLocationChanged writes the coordinate fields on the UI thread.
                    // stopFusedApi removes this same callback instance.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                            Looper.getMainLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This branch runs when the GPS provider is off. When no earlier pass through the
                // GPS branch set locationRequest, a high-accuracy request is built here, so the
                // settings check always carries a request.
                List<LocationRequest> locationRequests = new ArrayList<>();
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                locationRequests.add(locationRequest);
                SettingsClient client = LocationServices.getSettingsClient(this);
                // Wraps the single request in a settings check, so Play services report whether
                // the device settings satisfy it.
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build();
                Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult rethrows an unsatisfied-settings failure as ApiException,
                            // which the catch below routes by status code.
                            LocationSettingsResponse settingsResponse = task.getResult(ApiException.class);
                            // Sensors-only and battery-saving modes send the user to system
                            // location settings to pick high accuracy.
                            int DeviceLoacationMode = getLocationMode();
                            if (DeviceLoacationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || DeviceLoacationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(DistributorRetailerVisitActivityNew.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                            }
                        } catch (ApiException exception) {

                            // Only RESOLUTION_REQUIRED is handled, by starting the system dialog
                            // to change settings with REQUEST_CHECK_SETTINGS. Other status codes,
                            // and failures to launch that dialog, are dropped without any message.
                            switch (exception.getStatusCode()) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:

                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) exception;

                                        rae.startResolutionForResult(DistributorRetailerVisitActivityNew.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException exception1) {

                                    } catch (ClassCastException exception1) {

                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during the location setup falls back to opening the system location
            // settings screen.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

    }

    /**
     * Returns true when either the GPS or the network provider is enabled. A failure while
     * querying counts as disabled.
     */
    private boolean isLocationProviderEnabled() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The client exists only after the GPS branch of startFusedLocationService has run, hence the
     * null check. Removing the same callback instance ends the updates.
     */
    private void stopFusedApi() {
        try {
            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the newest fix from each batch to onLocationChanged, so all coordinates go through
     * one code path.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            Location location = locationResult.getLastLocation();
            onLocationChanged(location);
        }
    };

    /**
     * Returns LOCATION_MODE_OFF when the setting cannot be read, so the two cases look the same
     * to callers.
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

    /*OnDestroy*/
    @Override
    public void onDestroy() {
        // Cancels a progress dialog that is still showing, so it is not left attached to a
        // destroyed window, and then stops location updates.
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

    /*On Resume Method*/
    @Override
    public void onResume() {
        // Location work restarts on each resume and onPause stops it, so updates run only while
        // this screen is in front.
        super.onResume();

        String userCode = Preferences.get(this, Constants.PREF_USERCODE);


        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(c);
        DateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = format.format(new Date());
        try {
            // Play services must be available before the fused client is used. Otherwise the user
            // only sees a message.
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage("Funtion name :onresume" +e.getMessage());
        }


    }

    /**
     * apiRequest reaches this after its status check, and no further handling of the reply
     * follows.
     */
    @Override
    public void onResultReceived(String result, String API) {

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Shows the Volley error text. apiRequest has already reset the failed row before this
        // runs.
        Toast.makeText(this, volleyError.toString(), Toast.LENGTH_SHORT).show();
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
    public void onLocationChanged(Location location) {
        // The mock-location check runs only for a non-null fix, before the coordinates are stored.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        longitude = location.getLongitude();// For Current Location
        latitude = location.getLatitude();// For Current Location
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Each time this callback fires it shows a toast and opens the system location settings.
     */
    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(this, "Please Enable GPS", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Resolves userCode by role before the request. Role 1 with exactly one TBM takes that TBM.
     * Role 1 with several TBMs takes the chosen TBM at its spinner position, because row 0 is the
     * first TBM. Role 1 with no TBMs falls back to the chosen RBM at position minus one.
     * Roles 4, 9, 3 and 2 use their own EMP_CODE when there are no TBMs, otherwise the same TBM
     * rule. Any other role keeps whatever userCode already holds.
     */
    public void getDistributorData(String customerType, String distributorCount) {
        if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            if (tbmuserList != null && tbmuserList.size() > 0) {
                if (tbmuserList.size() == 1) {
                    userCode = tbmuserList.get(0).getEmp_code();
                } else {
                    // Row p of the TBM spinner maps to tbmuserList index p because that spinner
                    // has no header. For example, row 1 picks the second TBM.
                    userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                }
            } else if (tbmuserList.size() == 0) {
                txtlblTBM.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
                // Subtracts one for the RBM header row. For example, RBM row 3 reads rbmuserList
                // index 2.
                userCode = rbmuserList.get(search_spn_rbm.getSelectedItemPosition() - 1).getEmp_code();
            }
        } else if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                Preferences.getRole(context).equalsIgnoreCase("9") ||
                Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("2")
        ) {
            if (tbmuserList.size() == 0) {
                txtlblTBM.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
                userCode = Preferences.get(context, Constants.EMP_CODE);
            } else if (tbmuserList.size() == 1) {
                userCode = tbmuserList.get(0).getEmp_code();
            } else if (tbmuserList.size() > 0) {
                userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
            }
        }


        // When offline, the request is skipped and the no-internet screen opens with NEW_TASK and
        // CLEAR_TOP.
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            // userCode, distributorCount and customerType are sent as given. The callers shown
            // pass "07" and "1500".
            APIService.getInstance().initToken(context).getDistributorAPI(userCode,distributorCount,customerType)
                    .enqueue(new APICallBack<DistributorModel>() {

                        @Override
                        public void success(DistributorModel model, Response<DistributorModel> response) {
                            closeProgressDialog();
                            try {
                                // A missing or empty list, and any exception while handling it,
                                // still call setDistributorData with an empty list. The spinner
                                // therefore shrinks to the "One Time" row before the alert shows.
                                if (model.getDistributorList() != null && model.getDistributorList().size() > 0) {
                                    setDistributorData(model.getDistributorList());
                                } else {
                                    ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                                    setDistributorData(distributorList);
                                    Utils.showAlertDialog("Error", "No data found ", context);
                                }
                            } catch (Exception e) {
                                ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                                setDistributorData(distributorList);
                                Utils.showAlertDialog("Error", "Something went wrong ", context);
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String response, int responseCode) {
                            closeProgressDialog();
                            ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                            setDistributorData(distributorList);
                            // A 429 code clears the list like any other failure but shows no
                            // toast.
                            if (responseCode != 429) {
                                Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            closeProgressDialog();
                            ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();
                            setDistributorData(distributorList);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                    });
        } else {
            Intent intent = new Intent(DistributorRetailerVisitActivityNew.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Requests retailers for emp_code and the stored role. The body carries the saved territory
     * code and an empty SessionYear.
     */
    public void getRetailerList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("Territory_code", Preferences.get(context, Constants.PREF_Territory_code));
            requestParams.addProperty("SessionYear", "");

            APIService.getInstance().initToken(context).getRetailerList(emp_code, Preferences.getRole(context), requestParams)
                    .enqueue(new APICallBack<RetailerListResponse>() {

                        @Override
                        public void success(RetailerListResponse model, Response<RetailerListResponse> response) {
                            // Only a non-empty list reaches setRetailerListData. Otherwise an
                            // alert shows and the earlier retailer rows stay.
                            if (model.getRetailerListModelList() != null && model.getRetailerListModelList().size() > 0) {
                                setRetailerListData(model.getRetailerListModelList());
                            } else {
                                Utils.showAlertDialog("Error", "No  data Found", context);
                            }
                            // closeProgressDialog checks isShowing, so calling it after
                            // setRetailerListData has already dismissed the dialog does no harm.
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String response, int responseCode) {
                            // Failures leave mRetailerList and the spinner unchanged, and a 429
                            // code skips the toast.
                            if (responseCode != 429) {
                                Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String msg) {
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
            Intent intent = new Intent(DistributorRetailerVisitActivityNew.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Loads the users under emp_code through the same userlist call that the TBM and RBM loaders
     * use, and the result decides whether the MDO row shows. When offline, nothing is requested
     * and no screen opens.
     */
    public void getMDOList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();

            APIService.getInstance().initToken(context).userlist(emp_code)
                    .enqueue(new APICallBack<TbmModel>() {

                        @Override
                        public void success(TbmModel model, Response<TbmModel> response) {
                            pDialog.dismiss();
                            // An empty result, failure and onFailure all clear mdouserList before
                            // calling setMDOList, so MDO rows from an earlier TBM choice do not
                            // remain.
                            if (model.getUserList() != null && model.getUserList().size() > 0) {
                                mdouserList.clear();
                                mdouserList.addAll(model.getUserList());
                                setMDOList(mdouserList);
                            } else {
                                mdouserList.clear();
                                setMDOList(mdouserList);
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            pDialog.dismiss();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String response, int responseCode) {
                            pDialog.dismiss();
                            mdouserList.clear();
                            setMDOList(mdouserList);
                            if (responseCode != 429) {
                                Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            pDialog.dismiss();
                            mdouserList.clear();
                            setMDOList(mdouserList);
                        }

                        @Override
                        public void closeProgressDialog() {
                            pDialog.dismiss();
                        }

                    });
        }

    }

    /**
     * Loads the users under emp_code into tbmuserList, and setTBMList then removes duplicate codes
     * from that field in place. When offline, nothing is requested.
     */
    public void getTBMList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(emp_code)
                    .enqueue(new APICallBack<TbmModel>() {

                        @Override
                        public void success(TbmModel model, Response<TbmModel> response) {
                            pDialog.dismiss();
                            // The empty-result and failure paths clear the list, so setTBMList
                            // hides the TBM row.
                            if (model.getUserList() != null && model.getUserList().size() > 0) {
                                tbmuserList.clear();
                                tbmuserList.addAll(model.getUserList());
                                setTBMList(tbmuserList);
                            } else {
                                tbmuserList.clear();
                                setTBMList(tbmuserList);
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            pDialog.dismiss();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String response, int responseCode) {
                            pDialog.dismiss();
                            tbmuserList.clear();
                            setTBMList(tbmuserList);
                            if (responseCode != 429) {
                                Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            pDialog.dismiss();
                            tbmuserList.clear();
                            setTBMList(tbmuserList);
                        }

                        @Override
                        public void closeProgressDialog() {
                            pDialog.dismiss();
                        }

                    });
        }
    }

    /**
     * Fills rbmuserList for the role 1 chain, which starts at the RBM spinner.
     */
    public void getUserList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(emp_code)
                    .enqueue(new APICallBack<TbmModel>() {

                        @Override
                        public void success(TbmModel model, Response<TbmModel> response) {
                            pDialog.dismiss();
                            if (model.getUserList() != null && model.getUserList().size() > 0) {
                                rbmuserList.clear();
                                rbmuserList.addAll(model.getUserList());
                                setUserList(rbmuserList);

                            } else if (!isFinishing()) {
                                rbmuserList.clear();
                                setUserList(rbmuserList);
                                Utils.showAlertDialog("Error", "No data Found for Users "
                                        , context);
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            pDialog.dismiss();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void failure(String response, int responseCode) {
                            pDialog.dismiss();
                            if (responseCode != 429) {
                                Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            pDialog.dismiss();
                        }

                        @Override
                        public void closeProgressDialog() {
                            pDialog.dismiss();
                        }

                    });
        }

    }


    /**
     * Lists the dist_name of each distAssing row found for distcode. Any row shows the grid and
     * hides the assign button; no rows do the reverse.
     */
    public void loadGridviewData() {
        Cursor cursor_item = db.DistAssing(distcode);
        if (cursor_item.getCount() > 0) {
            gridView1.setVisibility(View.VISIBLE);
            btn_assign.setVisibility(View.GONE);
            // Clearing first keeps a second call from doubling the names in the grid.
            list.clear();
            if (cursor_item.moveToFirst()) {
                do {
                    name = cursor_item.getString(cursor_item.getColumnIndex("dist_name"));
                    list.add(name);
                    gridView1.setAdapter(adapter);
                } while (cursor_item.moveToNext());
            }
        } else {
            gridView1.setVisibility(View.GONE);
            btn_assign.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the fixed purpose lists, then fills the entry spinner from the local database according
     * to Mobile and ReferanceFrom.
     */
    public void loadspinnerdata() {
        /*Disributor Entry list of Purpose*/
        ArrayList<String> arr_dist_entry_puppose = new ArrayList<String>();
        // btn_next dispatches on these exact strings, so renaming an item needs the same change
        // there. Row 0 is the prompt.
        arr_dist_entry_puppose.add("Select Visit Purpose");
        arr_dist_entry_puppose.add("Stock Report");
        arr_dist_entry_puppose.add("Complaint");
        arr_dist_entry_puppose.add("Collection");
        arr_dist_entry_puppose.add("Activity Planning");
        arr_dist_entry_puppose.add("General Visit");
        arr_dist_entry_puppose.add("Work From Home");

        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr_dist_entry_puppose);
        spnDisributorVisitPurpose.setAdapter(purposeAdapter);
        /*Activity Planning Entry list of Purpose*/
        ArrayList<String> arr_activity_puppose = new ArrayList<String>();
        // Row 0, "Activity Planning", acts as the prompt. btn_next accepts only the two entries
        // after it.
        arr_activity_puppose.add("Activity Planning");
        arr_activity_puppose.add("Jeep Campaign");
        arr_activity_puppose.add("Meeting (Farmer/Retailer)");
        ArrayAdapter<String> arrayadapter_act = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, arr_activity_puppose);
        spnActivityPlan.setAdapter(arrayadapter_act);
        // A Mobile value of "NA" lists every local distributor. Any other value runs the local
        // search with Mobile.
        if (Mobile.equals("NA")) {
            if (ReferanceFrom.equals("DistributorTab")) {
                mDistributor_code = db.getDistributorListData();
                ArrayList<String> distCode = new ArrayList<String>();
                for (int i = 0; i < mDistributor_code.size(); i++) {
                    distCode.add(mDistributor_code.get(i).getDistributorCode());
                }

                mDistributor_list = db.getDistributorListData();
                ArrayList<String> distName = new ArrayList<String>();
                for (int i = 0; i < mDistributor_list.size(); i++) {
                    // Each row reads "name | code", and row p maps to mDistributor_list entry p.
                    // This is the rule the spinner listener uses until server data loads.
                    distName.add(mDistributor_list.get(i).getDistributorName() + " | " + mDistributor_list.get(i).getDistributorCode());
                }
                ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(DistributorRetailerVisitActivityNew.this, android.R.layout.simple_spinner_dropdown_item, distName);
                spnDisributorList.setAdapter(distAdapter);
            }
        } else {
            if (ReferanceFrom.equals("DistributorTab")) {
                mDistributor_code = db.getDistributorListDataSearch(Mobile);
                ArrayList<String> distCode = new ArrayList<String>();
                for (int i = 0; i < mDistributor_code.size(); i++) {
                    distCode.add(mDistributor_code.get(i).getDistributorCode());
                }

                mDistributor_list = db.getDistributorListDataSearch(Mobile);
                ArrayList<String> distName = new ArrayList<String>();
                for (int i = 0; i < mDistributor_list.size(); i++) {
                    distName.add(mDistributor_list.get(i).getDistributorName() + " | " + mDistributor_list.get(i).getDistributorCode());
                }

                ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(DistributorRetailerVisitActivityNew.this, android.R.layout.simple_spinner_dropdown_item, distName);
                spnDisributorList.setAdapter(distAdapter);
            } else if (ReferanceFrom.equals("RetailerTab")) {
                ArrayList<String> distCode = new ArrayList<String>();
                for (int i = 0; i < mRetailerList.size(); i++) {
                    distCode.add(mRetailerList.get(i).getRetCode());
                }

                ArrayList<String> distName = new ArrayList<String>();
                for (int i = 0; i < mRetailerList.size(); i++) {
                    distName.add(mRetailerList.get(i).getRetName());
                }

                ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(DistributorRetailerVisitActivityNew.this, android.R.layout.simple_spinner_dropdown_item, distName);
                spnDisributorList.setAdapter(distAdapter);
            }
        }

        // Reloads the full local distributor list regardless of the tab or the Mobile value.
        mDistributor_listWithCode = db.getDistributorListData();

    }

    /**
     * Builds the screen, reads the launching extras and wires every listener first, and only then
     * starts the role-specific loading chain at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_new);
        context = this;
        msclass = new Messageclass(DistributorRetailerVisitActivityNew.this);
        mDistributor_list = new ArrayList<>();
        mDistributor_code = new ArrayList<>();
        distributorDataList = new ArrayList<>();
        mDistributor_listWithCode = new ArrayList<>();
        // The dialog cannot be cancelled by touch or by back, so the user waits until a request
        // callback dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        // Default user code for requests. The role branches below may replace it.
        userCode = Preferences.get(context, Constants.EMP_CODE);

        txtRbmName = findViewById(R.id.txtRbmName);
        spnDisributorList = findViewById(R.id.spnDisributorList);
        search_spn_rbm = findViewById(R.id.search_spn_rbm);
        search_spn_tbm = findViewById(R.id.search_spn_tbm);
        search_spn_mdo = findViewById(R.id.search_spn_mdo);

        spnDisributorVisitPurpose = findViewById(R.id.spnDisributorVisitPurpose);
        spnActivityPlan = findViewById(R.id.spnActivityPlan);
        btn_next = findViewById(R.id.btn_next);
        btn_assign = findViewById(R.id.btn_assign);
        btn_addDist = findViewById(R.id.btn_addDist);
        txtActivityPlan = findViewById(R.id.txtActivityPlan);
        lbltypename = findViewById(R.id.lbltypename);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_highlight = findViewById(R.id.txt_highlight);

        txtlblTBM = findViewById(R.id.txtlblTBM);
        lin_rbm_tbm = findViewById(R.id.lin_rbm_tbm);
        lin_tbm = findViewById(R.id.lin_tbm);
        lin_mdo = findViewById(R.id.lin_mdo);

        mDistributor_codeAssign = new ArrayList<String>();
        mDistributor_nameAssign = new ArrayList<String>();
        // Role 6 hides the whole RBM/TBM/MDO chain and the name label.
        if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_mdo.setVisibility(View.GONE);
        }

        ms = new Messageclass(DistributorRetailerVisitActivityNew.this);
        db = new DBCreation(DistributorRetailerVisitActivityNew.this);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DistributorRetailerVisitActivityNew.this.onBackPressed();
            }
        });

        gridView1 = findViewById(R.id.gridView1);
        list = new ArrayList<String>();
        // The adapter wraps list, so loadGridviewData updates the grid by changing list.
        adapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, list);

        Intent intent = getIntent();
        // Both extras are treated as required: ReferanceFrom and Mobile are compared with equals
        // without null checks, here and in loadspinnerdata.
        ReferanceFrom = intent.getStringExtra("ref_From");
        Mobile = intent.getStringExtra("mobile");
        txt_highlight.setText(ReferanceFrom);

        if (ReferanceFrom.equals("DistributorTab")) {
            btn_addDist.setText("Want to add new Distributor?");
            lbltypename.setText("Select Distributor");
        } else if (ReferanceFrom.equals("RetailerTab")) {
            btn_addDist.setText("Want to add new Retailer?");
            lbltypename.setText("Select Retailer");
        }

        Animation slidedown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        btn_addDist.setAnimation(slidedown);

        spnDisributorVisitPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Compares the shown text, so it follows whatever labels loadspinnerdata put in
                // the list.
                if (spnDisributorVisitPurpose.getSelectedItem().toString().equals("Activity Planning")) {
                    spnActivityPlan.setVisibility(View.VISIBLE);
                    txtActivityPlan.setVisibility(View.VISIBLE);

                } else {
                    // INVISIBLE rather than GONE keeps the layout height unchanged when the plan
                    // spinner hides.
                    spnActivityPlan.setVisibility(View.INVISIBLE);
                    txtActivityPlan.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spnActivityPlan.setVisibility(View.INVISIBLE);
                txtActivityPlan.setVisibility(View.INVISIBLE);
            }
        });


        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "-Select RBM-" and is ignored. Picking row 2 loads the TBMs under
                // rbmuserList index 1.
                if (position != 0) {
                    getTBMList(rbmuserList.get(position - 1).getEmp_code());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the first TBM, so position p maps to tbmuserList index p. This holds only
                // while setTBMList keeps one row per list entry. A duplicate emp code removed
                // there shifts the later rows.
                if (position < tbmuserList.size()) {
                    getMDOList(tbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        search_spn_mdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "-Select MDO-". On RetailerTab, row p loads retailers for mdouserList
                // index p - 1 and stores that code in userCode. On DistributorTab the pick only
                // triggers getDistributorData, which derives userCode from the role rules.
                if (position != 0) {
                    if (!(search_spn_mdo.getSelectedItemPosition() == 0) && ReferanceFrom.equals("RetailerTab")) {
                        userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition() - 1).getEmp_code();
                        getRetailerList(userCode);
                    } else if (ReferanceFrom.equals("DistributorTab")) {
                        getDistributorData("07", "1500");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnDisributorList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long l) {
                try {
                    if (ReferanceFrom.equals("DistributorTab")) {
                        // Before distributor data loads, DistributorTab's row p reads mDistributor_list
                        // entry p; afterwards row 0 is "One Time", so row p reads distributorDataList
                        // entry p - 1; RetailerTab reads mRetailerList by spinner position. An
                        // out-of-range index lands in the catch and leaves distcode unchanged.
                        if (!distributorDataLoaded) {
                            distcode = mDistributor_list.get(selectedPosition).getDistributorCode();
                        } else {
                            distcode = selectedPosition == 0 ? "0000000001" : distributorDataList.get(selectedPosition - 1).getCUSTOMER();
                        }
                    } else if (ReferanceFrom.equals("RetailerTab")) {
                        distcode = mRetailerList.get(selectedPosition).getRetCode();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        loadspinnerdata();
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDistAssign();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry spinner skips the purpose logic and prompts the user to add a new
                // distributor or retailer instead.
                if (spnDisributorList != null && spnDisributorList.getCount() > 0) {
                    if (spnDisributorList.getSelectedItem().toString() != null) {
                        // The "Select Retailer" placeholder row is refused before the purpose is
                        // read.
                        if (spnDisributorList.getSelectedItem().toString().equals("Select Retailer")) {
                            ms.showMessage("Kindly Select Retailer");
                        } else {

                            String mpurpose = spnDisributorVisitPurpose.getSelectedItem().toString();

                            // Dispatches on the purpose label. Most targets receive the selected
                            // row's text and distcode, but the extra keys differ by target; for
                            // example, the campaign screen gets "d_name" and "d_code".
                            if (mpurpose.equals("Sales")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistSalesVisitActivity.class);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                in.putExtra("ReferanceFrom", ReferanceFrom);
                                in.putExtra("ref_From", "test");
                                startActivity(in);
                            }else if (mpurpose.equals("Complaint")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistributorComplaintActivity.class);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                startActivity(in);
                            } else if (mpurpose.equals("Collection")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistributorCollectionActivity.class);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                in.putExtra("from", "DIST_RET");
                                startActivity(in);
                            } else if (mpurpose.equals("General Visit")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, GeneralVisitActivity.class);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                in.putExtra("from", "General Visit");
                                in.putExtra("ReferanceFrom", ReferanceFrom);
                                startActivity(in);
                            } else if (mpurpose.equals("Work From Home")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, GeneralVisitActivity.class);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                in.putExtra("ReferanceFrom", ReferanceFrom);
                                in.putExtra("from", "WFH");
                                startActivity(in);
                            } else if (mpurpose.equals("Stock Report")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistSalesVisitActivity.class);
                                in.putExtra("ref_From", "StockReport");
                                in.putExtra("ReferanceFrom",ReferanceFrom);
                                in.putExtra("dist_name", spnDisributorList.getSelectedItem().toString());
                                in.putExtra("dist_code", distcode);
                                startActivity(in);
                            } else if (mpurpose.equals("New Distributor Appointment")) {
                                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistributorAppointmentActivity.class);
                                in.putExtra("ReferanceFrom",ReferanceFrom);
                                startActivity(in);
                            } else if (mpurpose.equals("Activity Planning")) {
                                // Only the two named plan types open CampaignActivity, with "jeep"
                                // or "Meeting" as ref_From. The prompt row shows a message
                                // instead.
                                if (spnActivityPlan.getSelectedItem().toString().equals("Jeep Campaign")) {
                                    Intent in = new Intent(DistributorRetailerVisitActivityNew.this, CampaignActivity.class);
                                    in.putExtra("ref_From", "jeep");
                                    in.putExtra("d_name", spnDisributorList.getSelectedItem().toString());
                                    in.putExtra("d_code", distcode);
                                    startActivity(in);
                                } else if (spnActivityPlan.getSelectedItem().toString().equals("Meeting (Farmer/Retailer)")) {
                                    Intent in = new Intent(DistributorRetailerVisitActivityNew.this, CampaignActivity.class);
                                    in.putExtra("ref_From", "Meeting");
                                    in.putExtra("d_name", spnDisributorList.getSelectedItem().toString());
                                    in.putExtra("d_code", distcode);
                                    startActivity(in);
                                } else {
                                    ms.showMessage("Select Activity Planning");
                                }
                            } else if (mpurpose.equals("Select Visit Purpose")) {
                                // Row 0 of the purpose list re-prompts instead of opening a
                                // screen.
                                ms.showMessage("Select Visit Purpose");
                            }
                        }
                    }
                } else {

                    if (ReferanceFrom.equals("DistributorTab")) {
                        ms.showMessage("Kindly add new distributor");
                    } else if (ReferanceFrom.equals("RetailerTab")) {
                        ms.showMessage("Kindly add new retailer");
                    }
                }
            }
        });

        btn_addDist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the appointment screen and passes the current tab under "ReferanceFrom".
                Intent in = new Intent(DistributorRetailerVisitActivityNew.this, DistributorAppointmentActivity.class);
                in.putExtra("ReferanceFrom",ReferanceFrom);
                startActivity(in);
            }
        });

        // userData is read here for the role 2, 3, 4 and 9 name label below.
        DBCreation db = new DBCreation(this);
        UserModel userData = db.getUserData(Preferences.get(this, Constants.PREF_USERCODE).toUpperCase());
        // Roles 1, 2, 3, 4 and 9 see the hierarchy layout. Other roles on DistributorTab fetch
        // distributors at once, using the EMP_CODE default and no spinner chain.
        if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            lin_rbm_tbm.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                Preferences.getRole(context).equalsIgnoreCase("9") ||
                Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("2")
        ) {
            lin_rbm_tbm.setVisibility(View.VISIBLE);
        } else {
            if (ReferanceFrom.equals("DistributorTab")) {
                getDistributorData("07", "1500");
            }
            lin_rbm_tbm.setVisibility(View.GONE);
        }
        // Role 1 starts at the RBM list for its own user code. Roles 2, 3, 4 and 9 show their own
        // name and load their TBMs. Roles 5 and 8 go straight to the MDO list. Other roles load
        // nothing here.
        if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            getUserList(Preferences.getUserCode(context));
            txtRbmName.setVisibility(View.GONE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                Preferences.getRole(context).equalsIgnoreCase("9") ||
                Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("2")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            // Shows the stored user as "name(code)" in place of the RBM spinner.
            txtRbmName.setText(userData.getUsername() + "(" + userData.getEmp_code() + ")");
            search_spn_rbm.setVisibility(View.GONE);
            getTBMList(userCode);
        } else {
            if (Preferences.getRole(context).equalsIgnoreCase("5")) {
                userCode = Preferences.get(context, Constants.EMP_CODE);
                txtRbmName.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
                lin_rbm_tbm.setVisibility(View.GONE);
                search_spn_rbm.setVisibility(View.GONE);
                getMDOList(userCode);
            } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
                userCode = Preferences.get(context, Constants.EMP_CODE);
                txtRbmName.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
                lin_rbm_tbm.setVisibility(View.GONE);
                search_spn_rbm.setVisibility(View.GONE);
                getMDOList(userCode);
            } else {
                txtRbmName.setVisibility(View.GONE);
                userCode = Preferences.get(context, Constants.EMP_CODE);
            }
        }
    }

    /**
     * Stores one local assignment row for each entry in mDistributor_codeAssign. Each row pairs
     * that entry with the same index of mDistributor_nameAssign, with distcode and with the
     * selected row text, so the two lists must be the same length.
     */
    public void saveDistAssign() {
        Gson gson = new Gson();
        if (spnDisributorList != null && spnDisributorList.getCount() > 0) {
            if (spnDisributorList.getSelectedItem().toString() != null) {
                if (spnDisributorList.getSelectedItem().toString().equals("Select Retailer")) {
                    ms.showMessage("Kindly Select Retailer");
                } else {
                    if (mDistributor_codeAssign != null && mDistributor_codeAssign.size() > 0) {
                        if (mDistributor_nameAssign != null && mDistributor_nameAssign.size() > 0) {
                            /*  Assign Distrbutor local DB Data Assing id click to save data using loop */
                            String codeInputString = gson.toJson(mDistributor_codeAssign);
                            String nameInputString = gson.toJson(mDistributor_nameAssign);
                            System.out.println("codeInputString= " + codeInputString);
                            System.out.println("nameInputString= " + nameInputString);
                            for (int i = 0; i < mDistributor_codeAssign.size(); i++) {
                                // A dialog is shown for each inserted row, so n assignments raise
                                // n dialogs.
                                if (db.insertDistAssignWithCode(mDistributor_codeAssign.get(i), mDistributor_nameAssign.get(i), distcode, spnDisributorList.getSelectedItem().toString())
                                ) {
                                    Utils.showAlertDialogOk("SUCCESS", "Data Save Successfully", DistributorRetailerVisitActivityNew.this);
                                } else {
                                    Utils.showAlertDialogOk("Error", "Something Went Wrong", DistributorRetailerVisitActivityNew.this);
                                }
                                // The upload runs inside the loop, so pending rows are queried
                                // again after each insert. When offline, the inserted rows stay
                                // local and the no-internet screen opens.
                                if (CheckConnection.isNetworkAvailable(DistributorRetailerVisitActivityNew.this)) {
                                    // Upload not yet uploaded assignments to the server
                                    SQLiteDatabase dbqw = db.getReadableDatabase();
                                    // Pending rows are those whose uploaded column is '0'.
                                    // apiRequest sets failed rows back to '0', so they come up
                                    // again here.
                                    String selectquery = "select * from distAssing where uploaded='0'";
                                    Cursor myassing = dbqw.rawQuery(selectquery, null);
                                    if (myassing.getCount() > 0) {

                                        if (myassing.moveToFirst()) {
                                            do {
                                                up_distCode = myassing.getString(myassing.getColumnIndex("dist_code"));
                                                up_distName = myassing.getString(myassing.getColumnIndex("dist_name"));
                                                up_retCode = myassing.getString(myassing.getColumnIndex("ret_code"));
                                                up_retName = myassing.getString(myassing.getColumnIndex("ret_name"));
                                                // The territory and user code come from preferences,
                                                // not from the stored row.
                                                up_territorycode = Preferences.get(DistributorRetailerVisitActivityNew.this, Constants.PREF_Territory_code);
                                                up_userCode = Preferences.get(DistributorRetailerVisitActivityNew.this, Constants.PREF_USERCODE);
                                                // Passes "RetailerTab" whatever the current tab is,
                                                // so uploadData always takes its flag branch from
                                                // here.
                                                uploadData(up_distCode, up_distName, up_retCode, up_retName, up_territorycode, up_userCode, "RetailerTab");
                                            } while (myassing.moveToNext());
                                        }
                                    } else {
                                        // This toast is shown when no row is pending.
                                        Toast.makeText(DistributorRetailerVisitActivityNew.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                                    }
                                    // Closes the cursor that this loop pass opened. Each pass
                                    // opens a new query.
                                    myassing.close();
                                } else {
                                    Intent intent = new Intent(DistributorRetailerVisitActivityNew.this, NoInternetConnectionActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            ms.showMessage("Kindly select distributor");
                        }
                    } else {
                        ms.showMessage("Kindly select distributor");
                    }
                }
            }
        }
    }

    /**
     * Marks assignment rows as uploaded through updateNewDistAssign("1") before the request is
     * queued; apiRequest resets this row's mark if the request fails or is refused. Only the
     * "RetailerTab" origin sets the flag.
     */
    public void uploadData(String distCode, String distNm, String retCode, String retName, String territoryCode, String usercode, String from) {

        // These are the request fields the assignment endpoint receives. apiRequest reads
        // dist_code and ret_code back out of them to reset the row on failure.
        Map<String, String> params = new HashMap<String, String>();

        params.put("dist_code", distCode);
        params.put("dist_name", distNm);
        params.put("ret_code", retCode);
        params.put("ret_name", retName);
        params.put("territorycode", territoryCode);
        params.put("usercode", usercode);

        // Any other origin string sends the request without touching the flags.
        if (from.equals("RetailerTab")) {
            db.updateNewDistAssign("1");
        }
        String apiURL = Constants.dist_assign;
        // Method code 1 is passed unchanged to ApiRequest through apiRequest.
        int method = 1;
        apiRequest(params, apiURL, method);

    }

}
