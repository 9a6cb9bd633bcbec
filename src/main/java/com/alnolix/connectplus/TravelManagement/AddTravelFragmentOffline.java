/*
 * Records a field user's travel visits offline. A form driven by the user's role lets them pick a
 * farmer, distributor, retailer or other target and a visit purpose, then launches the matching
 * entry screen; when that screen returns, one visit row is written to the local database with the
 * current coordinate and geocoded address. Fused location updates keep the shared fields cordinate
 * and geoAddress current, and result extras may override both just before a save. Spinner choices
 * cascade: season and district lead to taluka, taluka leads to the farmer or retailer list, and
 * the NM, ZM, RBM and TBM pickers each reload the next level from the database. Before a new entry
 * starts, daily caps are checked: 23 saved entries offer to end travel, and manual location tags
 * stop at 9 per day.
 */
package com.alnolix.connectplus.TravelManagement;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.adapter.AddTravelFarmerListAdapter;
import com.alnolix.connectplus.adapter.VisitorDataAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.BlockedCustomerModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import org.json.JSONObject;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ArrayAdapter;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.activities.CustomUserSelectionDialog;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.SessionModel;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DistSalesVisitActivity;
import com.alnolix.connectplus.activities.DistributorCollectionActivity;
import com.alnolix.connectplus.activities.DistributorComplaintActivity;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.RetailerMdoVisitActivity;
import com.alnolix.connectplus.utils.Utils;
import java.io.IOException;
import java.util.Calendar;
import android.app.Activity;
import com.alnolix.connectplus.model.BlockedCustomerListResponse;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import androidx.fragment.app.FragmentActivity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.android.volley.toolbox.Volley;
import com.alnolix.connectplus.activities.DistributorAppointmentActivity;
import com.alnolix.connectplus.activities.FarmerMeetActivityOffline;
import com.alnolix.connectplus.activities.NewFarmerActivityOffline;
import com.alnolix.connectplus.activities.SurveyMainActivity;
import com.alnolix.connectplus.utils.AppConstent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FarmerComplaintActivityOffline;
import com.alnolix.connectplus.activities.FarmerDemoActivityOffline;
import com.alnolix.connectplus.activities.FarmerFieldVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerGeneralVisitActivityOffline;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.utils.LocationUtils;

// Offline travel-entry screen: records visits and manual location tags, and
// handles map geometry, geocoding and route drawing.
public class AddTravelFragmentOffline extends Fragment implements LocationListener, OnItemClickListener, UserSelectionListener {

    /**
     * Hidden by default; shown for the "Other" target and for the retailer outcome purposes. Its
     * click checks the daily cap, the chosen purpose and the GPS fix, then confirms and saves
     * through showAlertYesNo.
     */
    public AppCompatButton btnAddRetailerActivity;
    /**
     * Looked up again inside the popup dialog each time addedLocationsPopUp runs, so it refers to
     * the most recently built dialog's list.
     */
    public RecyclerView recycler_locations;
    /**
     * Created in onCreateView from the host activity and used for every validation and error
     * message in this fragment.
     */
    public Messageclass msclass;
    /**
     * Shows only the farmer rows whose mobile number matches the farmer spinner choice; its nested
     * scrolling is turned on only when the outer ScrollView reaches its bottom.
     */
    public RecyclerView recyclerList;

    /**
     * Root view inflated in onCreateView; every findViewById lookup runs against it.
     */
    View parentHolder;

    /**
     * Label of the last non-placeholder purpose picked in either purpose spinner. Resetting a
     * spinner to position 0 does not clear it, so later steps still see the earlier choice.
     * Because it starts empty, validation rejects distributor and retailer visits until a purpose
     * has been picked.
     */
    String getSelectedVisit = "";

    /**
     * Compared with the resultCode, not the requestCode, in onActivityResult, so the farmer meet
     * screen has to return 9 as its result code for the meet to be saved.
     */
    public static final int RESULT_FROM_FARMER_MEET = 9;
    /**
     * Used both as the request code when the survey screen starts and as the result code that
     * onActivityResult matches on return.
     */
    public static final int RESULT_FROM_SURVEY = 12;
    /**
     * Full-screen dialog listing today's saved entries, rebuilt on each tap of the floating
     * button.
     */
    Dialog dialogpopup;
    EditText edtPurpose;
    /**
     * Set in onAttach, which throws unless the host implements the interface, so it is non-null
     * once the fragment is attached; the alert dialogs use it to ask the host to exit the app.
     */
    private FragmentInteractionListener mListener;
    SearchableSpinner spnDistrict, spnTaluka, search_spn_farmer;
    /**
     * Both district lists are filled from the same query in setOfflineDistricts; index i in them
     * matches spinner position i + 1, because position 0 is the "Select District" placeholder.
     */
    ArrayList<DistrictModel> mDistrict_Code = null;
    ArrayList<DistrictModel> mDistrict_list = null;

    /**
     * Hidden in onCreateView when the "selecteddownloadmdo" preference is empty, and hidden again
     * whenever the distributor, retailer or other target is chosen.
     */
    TextView selectedMDO;
    /**
     * Filled per district by the district listener or setOfflineTaluka; index i matches taluka
     * spinner position i + 1.
     */
    ArrayList<TalukaModel> mTaluka_Code = null;
    ArrayList<TalukaModel> mTaluka_list = null;
    /**
     * Opens the popup of today's entries; each tap disables it for one second to absorb double
     * taps.
     */
    AppCompatButton extendedFloatingActionButton;

    /**
     * Blinking label that opens the map report of today's saved points.
     */
    TextView clickforMap;
    /**
     * Last reverse-geocoded address, written by getAddressFromLocation on the main thread or
     * copied from result extras; may be empty, in which case manual tags store "NA".
     */
    String geoAddress = "";
    TextView lblSurvey;
    TextView dateTimeTextView;

    /**
     * Employee code whose distributors are loaded. It starts as the login EMP_CODE and is replaced
     * by the user-selection dialog, by the saved selection in setselectedUser, or by the TBM
     * spinner.
     */
    String userCode = "";
    /**
     * Season code derived from the season spinner label by Utils.convertToSessionCode; passed to
     * every farmer entry screen and to the farmer list query.
     */
    String session = "";
    /**
     * Holds the selected taluka's display name, not its code, because the taluka listener stores
     * getSelectedItem().toString(); the retailer request sends this name.
     */
    String taluka = "";
    /**
     * District code taken from spnDistrictCodeList at the district spinner's position.
     */
    String district = "";
    private TextView addressTextView;
    private TextView cordinatesTextView;
    /**
     * Current position as "latitude-longitude", for example "12.5-77.25". It is empty until the
     * first fix, and addItemToAdapter, the tag button and the add-activity button all refuse to
     * save while it is empty.
     */
    private String cordinate = "";
    /**
     * Timestamp written into each visit row by addItemToAdapter in "yyyy-MM-dd HH:mm:ss" form.
     */
    String currentDateandTime = "";
    /**
     * Refreshed on each startFusedLocationService call from the GPS provider state; it decides
     * between requesting updates and asking the user to enable location.
     */
    boolean IsGPSEnabled = false;

    SearchableSpinner search_spn_mdo;
    SearchableSpinner search_spn_nm, search_spn_rbm, search_spn_tbm, search_spn_zm;
    /**
     * Request code for the system dialog that asks the user to change location settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Request code for the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    public static final int REQUESTED_PERMISSIONS = 10;
    /**
     * Result code, not request code, that onActivityResult matches when a new farmer or retailer
     * screen returns.
     */
    public static final int RESULT_ADDED_USER = 15;
    /**
     * Used as the request code for every entry screen and matched as the result code on return, so
     * those screens must finish with 5 for the visit to be saved.
     */
    public static final int RESULT_FROM_ACTIVITIES = 5;
    /**
     * Local database helper created in onCreateView; it holds master data and the saved visit
     * rows.
     */
    private DBCreation mDatabase;

    /**
     * Index 0 is "Select Farmer", index 1 is "Add New Farmer", and database farmers follow from
     * index 2. Spinner labels past index 1 are deduplicated, so spinner positions need not line up
     * with this list; the farmer listener therefore matches by mobile number instead of by
     * position.
     */
    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    /**
     * Farmers whose mobile number equals the one parsed from the selected spinner label; cleared
     * and refilled on each selection.
     */
    ArrayList<FarmerModelNew> viewSingleItem = new ArrayList<>();

    Context context;

    /**
     * Replaced on every startFusedLocationService call after stopFusedApi has removed the previous
     * callback, so only one callback stays registered.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Index 0 is "Select Retailer" with code "0" and index 1 is "Add New Retailer" with code "1",
     * followed by the sorted retailers. Retailer spinner position p maps to index p.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();

    SearchableSpinner spnFarmerSession, spnFarmerVisitPurpose, spnDistributor, spnRetailer, spnFarmerVisitPurposeNew;

    /**
     * Exactly one of the four target flags is set true each time the radio group changes.
     * initValuesData sets isFarmer for every listed role and leaves isOther untouched.
     */
    boolean isRetailer;
    boolean isOther;
    boolean isDistributor;
    boolean isFarmer;
    /**
     * Index 0 is "Select Distributor", index 1 is "Distributor Blocked" with code "0", then
     * distributors sorted by name. Distributor spinner position p maps to index p.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();

    SearchableSpinner spnBlockedDistributor, spnActivityPlan;

    /**
     * The blocked-distributor row appears only while "Distributor Blocked" is selected in the
     * distributor spinner.
     */
    LinearLayout lldistributorsblocked, llfarmers, lldistributors, llRetailers;

    private VisitorDataAdapter adapter;
    /**
     * Holds at most one entry, because addItemToAdapter clears it before adding the new visit.
     */
    private ArrayList<VisitorModel> adapterdataList = new ArrayList<>();
    /**
     * Today's saved rows loaded for the map report on each tap of clickforMap.
     */
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    /**
     * Today's saved rows shown in the popup; refilled only when today's query returns rows.
     */
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();

    /**
     * Collects the coordinate of each visit saved by this fragment instance, in save order.
     */
    private ArrayList<LatLng> addTravelLatLngList = new ArrayList<>();
    /**
     * Target label stored in each visit row; it is set from the checked radio button's text and
     * starts as "Farmer".
     */
    String visitingTo = "Farmer";
    /**
     * Set when an "Other" activity is confirmed in showAlertYesNo; it makes addItemToAdapter keep
     * the visitor values passed in by the caller.
     */
    boolean isSelfEntry = false;
    /**
     * Keeps a second entry-limit alert from opening while one is up; only the alert's "No" button
     * clears it.
     */
    boolean isAlertVisible = false;
    /**
     * Taken from the "isUserAdded" extra of a new-user result; while true, addItemToAdapter keeps
     * the name, mobile and visit passed in from that result.
     */
    boolean isUserAdded = false;
    /**
     * Taken from the "isDataAdded" extra of a survey result; while true, the fallback branch of
     * addItemToAdapter records the activity as "Survey".
     */
    boolean isDataAddedSurvey = false;
    /**
     * True only while a returned farmer meet is being saved; onActivityResult resets it right
     * after the save so later visits do not fall into the meet branch.
     */
    boolean isMeetAdded = false;
    int countManual = 0;

    AppCompatButton btnTagLocation;

    /**
     * Route line state for the map helpers below.
     */
    private Polyline polyline;
    PolylineOptions polylineOptions = new PolylineOptions();

    // User Selection
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    /**
     * Each manager list starts with a placeholder whose code is "0", followed by database rows;
     * spinner position p maps to index p. The TBM list can also lose duplicate rows in setTBMList.
     */
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();

    /**
     * Filled by getMDOListOffline for roles "5" and "8" and from the TBM spinner; no spinner
     * adapter is built from it here.
     */
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();


    /**
     * The checked button decides which target flags are set and which purpose list loadspinnerdata
     * builds.
     */
    RadioGroup radioGroup;
    RadioButton radioDistributor, radioRetailer, radioOther, radioFarmer;
    LinearLayout lin_zm_nm, lin_rbm_tbm, lin_tbm;
    /**
     * Panel showing the selected user's name and code for distributor visits; setselectedUser
     * controls whether it is visible.
     */
    RelativeLayout relSelectedUser;

    MaterialButton btnEditUser;

    TextView txt_select_usercode, txt_selected_username, txtRbmName, txtNMName, txtlblTBM;


    /**
     * "0" followed by taluka codes, aligned with the taluka spinner so that position p gives the
     * code of the taluka at that position.
     */
    List<String> spntalukaCodeList;
    /**
     * "0" followed by district codes, aligned with the district spinner positions. For example,
     * districts with codes D1 and D2 give ["0", "D1", "D2"], and position 2 yields "D2".
     */
    List<String> spnDistrictCodeList;
    /**
     * Created anew on each start; it passes each batch's last location to onLocationChanged on the
     * main looper.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    boolean fusedlocationRecieved;

    RelativeLayout relFarmerList;

    /**
     * Main-thread handler that drives the once-per-second clock; onResume posts the runnable and
     * onPause removes it.
     */
    private Handler handler;

    /**
     * Updates the clock label and posts itself again one second later, so it keeps running until
     * onPause removes it.
     */
    private Runnable updateTimeRunnable;

    /**
     * Adapter for the matching farmer rows; row taps come back through listener to
     * onItemClickListener.
     */
    AddTravelFarmerListAdapter listadaptor;

    /**
     * Index 0 is the "Select Blocked Distributor" placeholder, followed by blocked customers
     * sorted by name; blocked spinner position p maps to index p.
     */
    ArrayList<BlockedCustomerModel> blockedCustomerModelArrayList = new ArrayList<>();

    /**
     * This fragment itself, given to the farmer list adapter so that row clicks reach
     * onItemClickListener.
     */
    private OnItemClickListener listener;
    /**
     * Volley queue for direction requests; created once per fragment instance and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Ten seconds and five seconds in milliseconds; startFusedLocationService uses the same values
     * written as literals.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    /**
     * Shared progress dialog shown by each network call and dismissed by its callbacks, by the
     * list setters, and by onDestroy.
     */
    ProgressDialog pDialog;

    /**
     * Last-click timestamp kept for debouncing.
     */
    long lastClickTime = 0;

    ScrollView scrollView;

    /**
     * Location samples summed and averaged by updateCoordinateString, which empties the list
     * afterwards.
     */
    private ArrayList<Location> locationList = new ArrayList<>();
    private Handler handlerLocationAvg = new Handler();
    boolean GpsEnabled;
    /**
     * Builds one visit row from the current target, spinners and flags, stores it with the current
     * coordinate and address, and returns to the previous tab when the host is MyTravel. Callers
     * pass a visitor name, code and activity; most branches below overwrite them from the
     * spinners, and only the user-added, self-entry and survey branches keep them.
     */
    private void addItemToAdapter(String visiterName, String visiterCode, String activity) {

        // Without a GPS fix nothing is saved and only a toast is shown.
        if (!TextUtils.isEmpty(cordinate)) {
            String purpose = "";
            // Visitor name and code used when no customer is selected
            String defaultVisiter = "";
            // Distributor and retailer purposes come from getSelectedVisit, farmer purposes from
            // spnFarmerVisitPurposeNew, and "Other" purposes from spnFarmerVisitPurpose. This
            // split mirrors loadspinnerdata, which shows the second spinner only for farmers.
            if (isRetailer || isDistributor) {
                purpose = getSelectedVisit;
            } else {
                if (isFarmer) {
                    purpose = spnFarmerVisitPurposeNew.getSelectedItem().toString().trim();
                    defaultVisiter = "NA";
                } else {
                    purpose = spnFarmerVisitPurpose.getSelectedItem().toString().trim();
                }
            }
            Date date = new Date();
            // Locale.US keeps the digits ASCII, and this year-first format sorts correctly as
            // plain text, which the popup relies on when it sorts rows by dateTime string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            currentDateandTime = simpleDateFormat.format(date);

            // Positions 0 and 1 are the "Select Farmer" and "Add New Farmer" placeholders, so only
            // real farmers reach this branch.
            if (isFarmer && (search_spn_farmer.getSelectedItemPosition() != 0) && (search_spn_farmer.getSelectedItemPosition() != 1)) {
                if (isMeetAdded) {
                    activity = "Farmer Meet";
                    visiterCode = defaultVisiter;
                    visiterName = defaultVisiter;
                } else {
                    // Farmer entries are shown as "name|code"
                    String fromDropdown = search_spn_farmer.getSelectedItem().toString();
                    // The label built in setFarmerDataOffline is "name | mobile | village", so
                    // parts[1] after trimming is the mobile number, which is stored as the visitor
                    // code. For example, "A | 9000000001 | B" gives name "A" and code
                    // "9000000001".
                    String[] parts = fromDropdown.split("\\|");
                    visiterName = parts[0].toString().trim();
                    visiterCode = parts[1].toString().trim();
                    activity = purpose;
                }
            } else {
                // Runs only after a distributor list has loaded and the "Select Distributor"
                // placeholder is not chosen.
                if (isDistributor && distributorDataList != null && distributorDataList.size() > 0 && spnDistributor.getSelectedItemPosition() != 0) {
                    // Position 1 is the "Distributor Blocked" entry, so the visitor is read from
                    // the blocked-distributor spinner; validation has already required a
                    // non-placeholder choice there.
                    if (spnDistributor.getSelectedItemPosition() == 1 || spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                        activity = getSelectedVisit;
                        BlockedCustomerModel dataModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                        visiterName = dataModel.getCustomerName();
                        visiterCode = dataModel.getCustomerCode();
                    } else {
                        // Spinner positions index distributorDataList directly, because both
                        // placeholders sit at indexes 0 and 1 in the list as well as in the
                        // spinner.
                        DistributorModel.DistributorDataModel dataModel = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                        visiterName = dataModel.getNAME();
                        visiterCode = dataModel.getCUSTOMER();
                        activity = purpose;
                    }
                } else if (isRetailer && mRetailerList != null && mRetailerList.size() > 0 && (spnRetailer.getSelectedItemPosition() != 0) && (spnRetailer.getSelectedItemPosition() != 1)) {
                    RetailerListModel dataModel = mRetailerList.get(spnRetailer.getSelectedItemPosition());
                    visiterName = dataModel.getRetName();
                    visiterCode = dataModel.getRetCode();
                    activity = purpose;
                } else {
                    // Fallback order matters: a returned new user keeps the caller's values first,
                    // then a survey, then a self entry, and only after those a farmer meet or the
                    // plain purpose with default visitor values.
                    if (isUserAdded) {
                        // Keep the visitor passed in by the caller
                    } else if (isDataAddedSurvey) {
                        activity = "Survey";
                    } else if (isSelfEntry) {
                        // Keep the values passed in for a self entry
                    } else {
                        if (isMeetAdded) {
                            activity = "Farmer Meet";
                            visiterCode = "NA";
                            visiterName = "NA";
                        } else {
                            activity = purpose;
                            visiterCode = defaultVisiter;
                            visiterName = defaultVisiter;
                        }
                    }
                }
            }

            // Both visitor fields must be non-empty. For example, a distributor visit with no
            // distributor chosen falls through to the fallback with empty defaults and only shows
            // the toast.
            if ((visiterCode != null && !visiterCode.isEmpty()) && (visiterName != null && !visiterName.isEmpty())) {
                VisitorModel visitorModel = new VisitorModel();
                visitorModel.setVisitercode(visiterCode);
                visitorModel.setVisitorName(visiterName);
                visitorModel.setCordinates(cordinate);
                visitorModel.setGeoAddress(geoAddress);
                // The purpose column always gets "NA"; the chosen purpose is stored in the
                // activity field instead.
                visitorModel.setPurpose("NA");
                visitorModel.setActivity(activity);
                visitorModel.setVisitingTo(visitingTo);
                visitorModel.setDateTime(currentDateandTime);
                adapterdataList.clear();
                adapterdataList.add(visitorModel);
                // Coordinates are stored as "latitude-longitude"
                double lati = Double.parseDouble(cordinate.toString().split("(?<=\\d)-")[0]);
                double longi = Double.parseDouble(cordinate.toString().split("(?<=\\d)-")[1]);
                LatLng latLng = new LatLng(lati, longi);
                addTravelLatLngList.add(latLng);

                // The logged-in employee code is stored with every row as its owner; the final "0"
                // is passed unchanged on every insert in this class.
                String empCode = Preferences.get(context, Constants.EMP_CODE);
                // adapterdataList is cleared before the add, so only the entry just added is
                // written.
                for (VisitorModel tempData : adapterdataList) {

                    mDatabase.insertAddplace(tempData.getVisitercode(), tempData.getVisitorName(),
                            tempData.getActivity(), tempData.getVisitingTo(), tempData.getDateTime(),
                            tempData.getCordinates(), tempData.getPurpose(), tempData.getGeoAddress(), empCode, "0");
                }

                // Goes back after a saved visit; refused or failed entries leave the user on this
                // screen.
                if (getActivity() instanceof MyTravel) {
                    ((MyTravel) getActivity()).goBack();
                }
            } else {
                Toast.makeText(context, "Data Not proper Please record Again " , Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context, "GPS Not In Range Please Try Again" , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Great-circle distance in kilometres by the haversine formula. For example, two points one
     * degree of latitude apart on the same meridian give 6371 × π / 180 ≈ 111.2 km.
     */
    private double calculateDistance(LatLng point1, LatLng point2) {
        double earthRadius = 6371; // Earth radius in kilometers
        double dLat = Math.toRadians(point2.latitude - point1.latitude);
        double dLng = Math.toRadians(point2.longitude - point1.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(point1.latitude)) * Math.cos(Math.toRadians(point2.latitude)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c;
    }

    /**
     * Saves one manually tagged location for today with every visitor field set to "NA" and the
     * activity "ManuallyTagged". The tag button calls it only after checking the GPS fix, the
     * daily entry cap and the daily manual tag count.
     */
    private void insertDataIntoDatabase() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String currentDateandTime = simpleDateFormat.format(date);
        String employeeCode = "NA";
        String purposeVisit = "NA";
        String activity = "ManuallyTagged";
        String farmerCode = "NA";
        String visitingTo = "NA";

        String address;
        // An empty or blank geocoded address is stored as "NA" so the column never holds a blank.
        if (TextUtils.isEmpty(geoAddress.trim())) {
            address = "NA";
        } else {
            address = geoAddress.trim();
        }

        boolean isInserted = mDatabase.insertAddplace(
                employeeCode,
                farmerCode,
                activity,
                visitingTo,
                currentDateandTime,
                cordinate,
                purposeVisit,
                address,
                Preferences.get(context, Constants.EMP_CODE),
                "0"
        );

        // The insert helper reports success as a boolean; only a successful insert leaves the
        // screen.
        if (isInserted) {
            Toast.makeText(context, "Manual Tag Added " + cordinate, Toast.LENGTH_SHORT).show();

            if (getActivity() instanceof MyTravel) {
                ((MyTravel) getActivity()).goBack();
            }
        } else {
            Toast.makeText(context, "Manual Tag Failed", Toast.LENGTH_SHORT).show();
        }
    }


    // Method to calculate the zoom level based on bounding coordinates and image dimensions
    private int calculateZoomLevel(LatLngBounds bounds, int imageWidth, int imageHeight) {
        // Width in pixels of the world at zoom 0, which doubles at each zoom level.
        final int GLOBE_WIDTH = 256;
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        double latDiff = northeast.latitude - southwest.latitude;
        double lngDiff = northeast.longitude - southwest.longitude;

        // Start from the smaller zoom level, capped at 7
        int zoom = Math.min(Math.min((int) (imageWidth / lngDiff), (int) (imageHeight / latDiff)), 7);

        // Raise the zoom while the doubled world width still fits the bounds
        float zoomWidth = (float) (GLOBE_WIDTH * Math.pow(2, zoom));
        float boundsWidth = Math.min(imageWidth, imageHeight);

        // Starts the test one level up: at zoom 7 the next world width is 256 × 2^8 = 65536, which
        // exceeds a 1000-pixel side, so the loop does not run and 7 is returned.
        zoomWidth *= 2;
        while (zoomWidth <= boundsWidth) {
            zoom += 1;
            zoomWidth *= 2;
        }
        return zoom;
    }

    /**
     * Reads the development-settings flag and treats a missing value as 0, meaning off.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean areDeveloperOptionsEnabled(Context context) {
        // Check if developer options are enabled
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    private boolean areMockLocationAppsInstalled(Context context) {
        // True when the mock location setting is "0"
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * resolution dialog and returns false; an unrecoverable one shows a toast and finishes the
     * host activity; any exception also returns false, so onResume shows a message instead of
     * starting location updates.
     */
    private boolean checkPlayServices() {
        try {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (status != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(status)) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();

                } else {
                    Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            // Treated as unavailable
        }
        return false;
    }

    /**
     * Turns a drawable resource into a map marker icon by drawing it onto an ARGB_8888 bitmap of
     * its intrinsic size; a missing drawable falls back to the default marker. Bitmap.createBitmap
     * throws when either intrinsic dimension is zero or negative.
     */
    private BitmapDescriptor getCustomIcon(@DrawableRes int iconResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(requireContext(), iconResId);
        if (vectorDrawable == null) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Rejects a null list with a NullPointerException that carries a message; otherwise copies the
     * points into a local list and reads the primary color.
     */
    private void drawRoute(List<LatLng> points) {
        ButtCap routeOptions = new ButtCap();
        ButtCap options = new ButtCap();
        List<LatLng> pointsList = new ArrayList<>();

        if (points == null) {
            throw new NullPointerException("points must not be null.");
        } else {

            for (LatLng point : points) {

                pointsList.add(point);
            }

            @ColorInt int color = ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }

    /**
     * Builds a driving-directions request from the first point (origin), the last point
     * (destination) and every point in between (waypoints), then queues it on Volley. Role "6"
     * skips the whole request, and fewer than two points return at once.
     */
    private void getDirections(List<LatLng> directionPoints) {

        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {

            if (directionPoints == null || directionPoints.size() < 2) {
                return;
            }

            // Each point is written as "lat,lng". For three points A, B and C, the origin is A,
            // the destination is C, and the waypoints are only B.
            String origin = directionPoints.get(0).latitude + "," + directionPoints.get(0).longitude;
            String destination = directionPoints.get(directionPoints.size() - 1).latitude + "," + directionPoints.get(directionPoints.size() - 1).longitude;

            // Intermediate points joined with "|"
            String waypoints = "";
            for (int i = 1; i < directionPoints.size() - 1; i++) {
                LatLng point = directionPoints.get(i);
                waypoints += point.latitude + "," + point.longitude + "|";
            }
            if (!waypoints.isEmpty()) {
                // Drops the trailing "|" that the loop leaves after the last waypoint; with
                // exactly two points the waypoints stay empty.
                waypoints = waypoints.substring(0, waypoints.length() - 1);
            }

            // Google Maps Directions API request URL
            String urlString = APIConstants.MAPS_HOST + "maps/api/directions/json?origin=" + origin
                    + "&destination=" + destination
                    + "&waypoints=" + waypoints
                    + "&key=YOUR_GOOGLE_MAPS_API_KEY&mode=driving";

            Log.d(ContentValues.TAG, "URL+" + urlString);
            if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                // Method 0 is Volley's GET; a successful response is handed to parseDirections,
                // and errors are ignored.
                JsonObjectRequest request = new JsonObjectRequest(

                        0, urlString, null,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                parseDirections(response);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() { // Errors are ignored.

                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }

                );
                requestQueue.add(request);
            }
        }
    }

    /**
     * Decodes the encoded polyline format: each value is read in 5-bit chunks (a character's code
     * minus 63), a chunk with bit 0x20 set means more chunks follow, the lowest bit of the result
     * marks a negative value, and each value is a delta added to the previous point in units of
     * 1e-5 degrees. For example, "AA" decodes to the point (0.00001, 0.00001) and "@@" to
     * (-0.00001, -0.00001).
     */
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> polyline = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // A string that ends in the middle of a value makes charAt throw
                // StringIndexOutOfBoundsException, which this method does not catch.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zigzag sign decoding: an even result r gives r/2 and an odd one gives the bitwise
            // NOT of r/2. For example, result 2 gives 1 and result 1 gives -1.
            int deltaLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += deltaLat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int deltaLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += deltaLng;

            LatLng point = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            polyline.add(point);
        }

        return polyline;
    }

    /**
     * Reverse-geocodes one address and joins all its lines, each followed by a newline. Any
     * exception, including an empty result list when get(0) is called, is printed and leaves the
     * empty string as the result.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Returns numCoordinates points drawn uniformly from the fixed box of latitude 17.6–26.9 and
     * longitude 73.1–82.1; zero or a negative count returns an empty list.
     */
    private List<LatLng> generateRandomCoordinatesInStates(int numCoordinates) {
        List<LatLng> coordinates = new ArrayList<>();
        Random random = new Random();

        // Latitude and longitude ranges
        double minLatitude = 17.6;
        double maxLatitude = 26.9;
        double minLongitude = 73.1;
        double maxLongitude = 82.1;

        for (int i = 0; i < numCoordinates; i++) {
            double latitude = minLatitude + (random.nextDouble() * (maxLatitude - minLatitude));
            double longitude = minLongitude + (random.nextDouble() * (maxLongitude - minLongitude));
            coordinates.add(new LatLng(latitude, longitude));


        }

        return coordinates;
    }


    /**
     * Returns the decoded overview path of the first route when the status contains "OK", and an
     * empty list otherwise. REQUEST_DENIED shows the server's error_message when present; any
     * other status shows "No direct route found"; a missing JSON field throws JSONException, which
     * is printed, and the empty list is returned.
     */
    private List<LatLng> parseDirections(JSONObject result) {
        List<LatLng> newDecodedPath = new ArrayList<>();
        try {
            String status = result.getString("status");
            if (!TextUtils.isEmpty(status) && status.contains("OK")) {
                JSONArray routes = result.getJSONArray("routes");

                if (routes.length() > 0) {

                    JSONObject route = routes.getJSONObject(0);

                    // Polyline
                    JSONObject overviewPolylines = route.getJSONObject("overview_polyline");
                    JSONArray legs = route.getJSONArray("legs");

                    int totalDurationInSeconds = 0;

                    // Adds up the duration of every leg in seconds; the distance values are read,
                    // but only durations are summed.
                    for (int i = 0; i < legs.length(); i++) {
                        JSONObject leg = legs.getJSONObject(i);
                        JSONObject distance = leg.getJSONObject("distance");
                        JSONObject duration = leg.getJSONObject("duration");

                        distance.getLong("value");
                        int durationInSeconds = duration.getInt("value");

                        totalDurationInSeconds += durationInSeconds;
                    }

                    // Splits the total into days, hours, minutes and seconds. For example, 93784
                    // seconds gives 1 day, 2 hours, 3 minutes and 4 seconds.
                    int days = totalDurationInSeconds / (24 * 3600);
                    int hours = (totalDurationInSeconds % (24 * 3600)) / 3600;
                    int minutes = (totalDurationInSeconds % 3600) / 60;
                    int seconds = totalDurationInSeconds % 60;

                    newDecodedPath = decodePolyline(overviewPolylines.getString("points"));
                }
            } else if (!TextUtils.isEmpty(status) && status.contains("REQUEST_DENIED")) {
                String errorMessage = result.getString("error_message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "No direct route found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newDecodedPath;
    }

    /**
     * Rebuilds the blocked-distributor spinner. The input list is sorted in place by name,
     * ignoring case, and then placed after a placeholder, so spinner position p maps to
     * blockedCustomerModelArrayList index p. A null list throws inside the sort, and the catch
     * leaves the spinner as it was.
     */
    private void setBlockedDistributorList(ArrayList<BlockedCustomerModel> blockedDist) {
        try
        {

            // Sorting the list of BlockedCustomerModel objects by customer name
            Collections.sort(blockedDist, new Comparator<BlockedCustomerModel>() {
                @Override
                public int compare(BlockedCustomerModel o1, BlockedCustomerModel o2) {
                    return o1.getCustomerName().compareToIgnoreCase(o2.getCustomerName());
                }
            });

            ArrayList<String> bDistNames = new ArrayList<>();

            blockedCustomerModelArrayList.clear();
            BlockedCustomerModel dm1 = new BlockedCustomerModel();
            dm1.setCustomerName("Select Blocked Distributor");
            blockedCustomerModelArrayList.add(dm1);

            blockedCustomerModelArrayList.addAll(blockedDist);

            // The placeholder was just added, so the list always holds at least one entry here.
            if (blockedCustomerModelArrayList.size() > 0) {
                for (int i = 0; i < blockedCustomerModelArrayList.size(); i++) {
                    if (i == 0) {
                        bDistNames.add(blockedCustomerModelArrayList.get(i).getCustomerName());
                    } else {
                        // Concatenate customer name, customer code and reason
                        String customerInfo = blockedCustomerModelArrayList.get(i).getCustomerName()
                                + " | " + blockedCustomerModelArrayList.get(i).getCustomerCode()
                                +" | "+ blockedCustomerModelArrayList.get(i).getReasonStatement();


                        // Real rows are labelled "name | code | reason"; addItemToAdapter and
                        // distRetailerVisits read the model at the spinner position rather than
                        // parsing this label.
                        bDistNames.add(customerInfo);
                    }
                }
            } else {
                bDistNames.add("Select Blocked Distributor");
            }

            ArrayAdapter<String> blockedDistAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, bDistNames);
            spnBlockedDistributor.setAdapter(blockedDistAdapter);
        }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
    }

    /**
     * Rebuilds the distributor spinner with two fixed rows ("Select Distributor" and "Distributor
     * Blocked" with code "0") ahead of the distributors, sorted in place by name ignoring case.
     * Callers pass an empty list on failure so the spinner falls back to just the two fixed rows;
     * a null list would throw in the sort.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> items) {
        // Sorting the list of DistributorDataModel objects by name
        Collections.sort(items, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel o1, DistributorModel.DistributorDataModel o2) {
                return o1.getNAME().compareToIgnoreCase(o2.getNAME());
            }
        });

        ArrayList<String> distNames = new ArrayList<>();

        distributorDataList.clear();
        DistributorModel.DistributorDataModel dm1 = new DistributorModel.DistributorDataModel();
        dm1.setNAME("Select Distributor");
        distributorDataList.add(dm1);

        DistributorModel.DistributorDataModel dm2 = new DistributorModel.DistributorDataModel();
        dm2.setNAME("Distributor Blocked");
        dm2.setCUSTOMER("0");
        distributorDataList.add(dm2);

        distributorDataList.addAll(items);

        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    distNames.add(distributorDataList.get(i).getNAME());
                }
              else if (i == 1)
                {
                    distNames.add(distributorDataList.get(i).getNAME());
                }
                else {
                    // Concatenate distributor name, customer code and city
                    String customerInfo = distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER()
                    +" | "+ distributorDataList.get(i).getCITY();

                    // Real rows are labelled "name | code | city"; position p still indexes
                    // distributorDataList directly.
                    distNames.add(customerInfo);
                }
            }
        } else {
            distNames.add("Select Distributor");

            distNames.add("Distributor Blocked");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, distNames);
        spnDistributor.setAdapter(adapter);

    }
    //Farmer
    private void setFarmerDataOffline(String state_code, String district_code) {
        try
        {
            // Dismisses any progress dialog left open before the list is rebuilt.
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

            farmerModelNewArrayList.clear();
            FarmerModelNew fm = new FarmerModelNew();
            fm.setFarmerName("Select Farmer");
            farmerModelNewArrayList.add(fm);

            FarmerModelNew fm1 = new FarmerModelNew();
            fm1.setFarmerName("Add New Farmer");
            farmerModelNewArrayList.add(fm1);


            if (Preferences.getRole(context).equalsIgnoreCase("6")) {
                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(state_code, district_code));

            } else {
                // Fetch farmer list based on state_code and district_code
                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(state_code, district_code));
            }
            ArrayList<String> farmerNames = new ArrayList<>();

            // A LinkedHashSet drops repeated labels while keeping first-seen order, so two farmers
            // with the same name, mobile and village show as one row. Because of this, spinner
            // positions past 1 can stop lining up with farmerModelNewArrayList, and the farmer
            // listener looks farmers up by mobile number instead.
            Set<String> mSet = new LinkedHashSet<>();

            if (farmerModelNewArrayList != null && farmerModelNewArrayList.size() > 0) {
                for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                    if (i == 0) {
                        farmerNames.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else if (i == 1) {
                        farmerNames.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else {
                        // Concatenate farmer name, mobile number and village
                        String customerInfo = farmerModelNewArrayList.get(i).getFarmerName()
                                + " | " + farmerModelNewArrayList.get(i).getMobileNo()
                                + " | " + farmerModelNewArrayList.get(i).getVillage();


                        mSet.add(customerInfo);
                    }
                }

                farmerNames.addAll(mSet);
            } else {
                farmerNames.add("Select Farmer");

                farmerNames.add("Add New Farmer");

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, farmerNames);
            search_spn_farmer.setAdapter(adapter);
        }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }

    }

    /**
     * Fills the NM spinner. The entry at index 0 shows its username only; every later entry gets a
     * label built by the StringUtils helpers with "(" and ")". An empty list shows only "Select
     * NM".
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> items)
    {
        ArrayList<String> tbmNames = new ArrayList<>();
        if(items.size()>0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    tbmNames.add(items.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(items.get(i), builder, "(", items, i), builder, ")", tbmNames);
                }
            }
        }
        else {
            tbmNames.add("Select NM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_nm.setAdapter(adapter);
    }

    /**
     * Rebuilds the retailer spinner. A non-empty list is sorted in place by retailer name and
     * placed after the "Select Retailer" (code "0") and "Add New Retailer" (code "1") rows.
     */
    private void setRetailerListData(List<RetailerListModel> items)
    {
        try
        {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // Sorting the list of RetailerListModel objects by retName
            if (items != null)
            Collections.sort(items, new Comparator<RetailerListModel>() {
                @Override
                public int compare(RetailerListModel o1, RetailerListModel o2) {
                    return o1.getRetName().compareToIgnoreCase(o2.getRetName());
                }
            });


            // When items is null or empty, only the spinner is reset to the two placeholders, and
            // mRetailerList keeps its earlier contents. addItemToAdapter and distRetailerVisits
            // index that list only for positions above 1, which this two-row spinner cannot offer.
            if (items != null && items.size() > 0)
            {


                mRetailerList.clear();
                RetailerListModel rm = new RetailerListModel();
                rm.setRetName("Select Retailer");
                rm.setRetCode("0");
                mRetailerList.add(rm);

                RetailerListModel rm1 = new RetailerListModel();
                rm1.setRetName("Add New Retailer");
                rm1.setRetCode("1");
                mRetailerList.add(rm1);

                mRetailerList.addAll(items);


                ArrayList<String> retailerNames = new ArrayList<>();
                for (int i = 0; i < mRetailerList.size(); i++)
                {
                    if (i == 0)
                    {
                        retailerNames.add(mRetailerList.get(i).getRetName());
                    }
                    else if (i == 1)
                    {
                        retailerNames.add(mRetailerList.get(i).getRetName());
                    }
                    else
                    {
                        // Concatenate retailer name and mobile number
                        String customerInfo = mRetailerList.get(i).getRetName() + " | " + mRetailerList.get(i).getMobileNo();
                        // Real rows are labelled "name | mobile"; position p indexes mRetailerList
                        // directly.
                        retailerNames.add(customerInfo);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, retailerNames);
                spnRetailer.setAdapter(adapter);
            }
            else
            {
                // Handle case when items are not available
                ArrayList<String> retailerNames = new ArrayList<>();
                retailerNames.add("Select Retailer");
                retailerNames.add("Add New Retailer");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, retailerNames);
                spnRetailer.setAdapter(adapter);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the season spinner from the network response: "Select Season" first, then each session
     * year with spaces trimmed. A null list throws inside the try and is only printed.
     */
    private void setSesssionData(List<SessionModel> sessionList)
    {

        try
        {
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

            ArrayList<String> s = new ArrayList<>();
            s.add("Select Season");
            for (int i = 0; i < sessionList.size(); i++) {
                s.add(sessionList.get(i).getSessionYear().trim());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, s);
            spnFarmerSession.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the TBM spinner while removing entries whose emp_code has already appeared. The
     * duplicates are removed from the same list object, so the TBM listener can keep using spinner
     * positions as list indexes.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> list) {
        ArrayList<String> tbmNames = new ArrayList<>();

        // Using a HashSet to efficiently check for duplicate emp_code
        HashSet<String> addedEmpCodes = new HashSet<>();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String empCode = list.get(i).getEmp_code();
                // The index steps back after each removal so the element that slid into the freed
                // slot is also checked. For example, codes [0, A, B, A] become [0, A, B] with
                // labels "Select TBM", "nameA(A)", "nameB(B)".
                if (!addedEmpCodes.contains(empCode)) {
                    addedEmpCodes.add(empCode);
                    if (i == 0) {
                        tbmNames.add(list.get(i).getUsername());
                    } else {
                        String user = list.get(i).getUsername() + "(" + empCode + ")";
                        tbmNames.add(user);
                    }
                } else {
                    list.remove(i);
                    i--;
                }
            }
        } else if (list.size() == 0) {
            // With no TBMs at all, both the TBM label and its container are hidden and only the
            // placeholder remains.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            tbmNames.add("Select TBM");
        } else {
            tbmNames.add("Select TBM");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_tbm.setAdapter(adapter);
    }

    /**
     * Fills the RBM spinner in the same way as the NM and ZM setters: the username for index 0, a
     * bracketed label from the StringUtils helpers for the rest, and "Select RBM" when the list is
     * empty.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> list)
    {
        ArrayList<String> nsmNames = new ArrayList<>();
        if (list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    nsmNames.add(list.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(list.get(i), builder, "(", list, i), builder, ")", nsmNames);
                }
            }
        }else{
            nsmNames.add("Select RBM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nsmNames);
        search_spn_rbm.setAdapter(adapter);
    }
    /**
     * Fills the ZM spinner; the first row shows its username, later rows get a bracketed label
     * from the StringUtils helpers, and an empty list shows only "Select ZM".
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> items)
    {
        ArrayList<String> tbmNames = new ArrayList<>();
        if(items.size()>0) {
            for (int i = 0; i < items.size(); i++)
            {
                if (i == 0) {
                    tbmNames.add(items.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(items.get(i), builder, "(", items, i), builder, ")", tbmNames);
                }
            }
        }
        else
        {
            tbmNames.add("Select ZM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_zm.setAdapter(adapter);
    }


    /**
     * Non-cancelable alert: "Turn Off" opens the system developer settings, and "No" asks the host
     * activity to exit through mListener.
     */
    private void showDeveloperOptionsAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Developer options are enabled. To ensure accurate location, please disable them.");

        builder.setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent developerOptionsIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(developerOptionsIntent);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User clicked "No", exit the app

                mListener.onExitAppRequested();
            }
        });

        builder.setCancelable(false); // Disable back button to dismiss the dialog
        builder.show();
    }
    /**
     * Non-cancelable alert whose only button asks the host activity to exit through mListener.
     */
    private void showMockLocationAppAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Mock location apps are installed. For accurate location, please uninstall or disable them.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onExitAppRequested();
            }
        });

        builder.setCancelable(false); // Disable back button to dismiss the dialog
        builder.show();
    }
    /**
     * The dialog reports the chosen user back through onUserSelected, which saves it and loads
     * that user's distributors.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog customUserSelectionDialog = new CustomUserSelectionDialog(context);
        customUserSelectionDialog.setUserSelectionListener(this); // Set the listener for user selection callback
        customUserSelectionDialog.checkIfDataDownloaded(context); // Check if data downloaded to show dialog
    }

    /**
     * Starts location updates when the GPS provider is on; otherwise it asks the settings API to
     * have location enabled. It runs from onResume and before every tag and add-activity tap, so
     * it first removes any earlier callback to keep only one registered. Any unexpected exception
     * opens the system location settings.
     */
    private void startFusedLocationService() {
        try {
            final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled)
            {
                // High accuracy with a 10 s interval and a 5 s fastest interval, the same values
                // as INTERVAL and FASTEST_INTERVAL.
                this.locationRequest = new LocationRequest();
                this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                this.locationRequest.setInterval(10000L);
                this.locationRequest.setFastestInterval(5000L);

                Context context = requireContext();
                Api api = LocationServices.API;
                // Removes updates from the previous client and callback before a new client is
                // created; without this step repeated calls would stack callbacks.
                stopFusedApi();
                this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

                try
                {
                    // Returns silently only when both fine and coarse permission are missing;
                    // either one is enough to request updates.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }
                    // Each batch hands only its last location to onLocationChanged, which rewrites
                    // cordinate and starts geocoding.
                    locationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            if (locationResult != null) {
                                Location location = locationResult.getLastLocation();
                                onLocationChanged(location);
                            }
                        }
                    };
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ArrayList<LocationRequest> locationRequestList = new ArrayList<>();
                // On a first call with GPS off no request has been built yet, so it is built here
                // and the settings check always carries one.
                if (this.locationRequest == null) {
                    this.locationRequest = new LocationRequest();
                    this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    this.locationRequest.setInterval(10000L);
                    this.locationRequest.setFastestInterval(5000L);
                }
                locationRequestList.add(this.locationRequest);
                Context context = requireContext();
                Api api = LocationServices.API;
                // setAlwaysShow(true) asks the API to show its enable-location dialog even though
                // the user may have turned it down before.
                LocationServices.getSettingsClient(context).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            // Location settings can pass while the mode is still sensors-only or
                            // battery-saving; in that case the user is sent to the settings screen
                            // to choose high accuracy.
                            int mode = getLocationMode();
                            if (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(requireContext(), "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is handled, by showing the system dialog
                            // whose result goes to the host activity with REQUEST_CHECK_SETTINGS;
                            // other status codes are ignored.
                            switch (exception.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Status code 6 (resolution required) indicates that location settings are not satisfied, but could be fixed by showing a dialog to the user.
                                        // Call startResolutionForResult to show a dialog that allows the user to enable the needed location settings.
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        resolvable.startResolutionForResult(requireActivity(), REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sendEx) {
                                        sendEx.printStackTrace();
                                    } catch (ClassCastException cce) {
                                        cce.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
    /**
     * Removes the current callback from the current client; exceptions are printed and swallowed
     * so onPause and onDestroy can continue.
     */
    private void stopFusedApi() {
        try {
            if (this.fusedLocationProviderClient != null) {
                this.fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns whether the GPS or the network location provider is enabled.
    private boolean isLocationProviderEnabled() {
        boolean flag;
        LocationManager locationManager;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (SecurityException securityException) {
            try {
                securityException.printStackTrace();
            } catch (Exception exception1) {
                exception1.printStackTrace();
                msclass.showMessage(exception1.getMessage());
                return false;
            }
            // A failure while getting the LocationManager leaves it null; the provider check below
            // then throws, and that exception returns false.
            locationManager = null;
        } catch (Exception exception) {
            exception.printStackTrace();
            msclass.showMessage(exception.getMessage());
            locationManager = null;
        }
        try {
            boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            flag = (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) || (isGPSEnable);
        } catch (Exception exception2) {
            exception2.printStackTrace();
            msclass.showMessage(exception2.getMessage());

            flag = false;
            return flag;
        }
        return flag;
    }

    /**
     * Averages the buffered samples into cordinate and empties the buffer. For example, (10.0,
     * 20.0) and (12.0, 22.0) give "11.0-21.0"; an empty buffer divides 0 by 0 and produces
     * "NaN-NaN".
     */
    private void updateCoordinateString() {
        double totalLat = 0;
        double totalLng = 0;
        int size = locationList.size();
        for (Location location : locationList) {
            double currentLat = location.getLatitude();
            double currentLng = location.getLongitude();
            totalLat = totalLat + currentLat;
            totalLng = totalLng + currentLng;
        }
        cordinate = totalLat / size + "-" + totalLng / size;
        locationList.clear();
    }

    /**
     * Formats the current time in the device locale as a 12-hour clock with an AM/PM marker, for
     * example "05-03-2024 02:07:09 PM"; it is called once a second by updateTimeRunnable.
     */
    private void updateDateTime() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        String formattedDate = sdf.format(cal.getTime());
        dateTimeTextView.setText(formattedDate);
    }


    /**
     * Checks the current form before a visit starts and shows a message for the first problem
     * found. Each check except the GPS one returns at once; the GPS check sets the result to false
     * but still resets both purpose spinners. An exception shows its message and returns whatever
     * isValid held at that point.
     */
    private boolean validation() {
        boolean isValid = true;
        try {
            // Blocks only when the mock-location setting is on and apps holding the mock
            // permission are also found.
            if (Utils.isMockSettingsON(context)) {
                if (Utils.areThereMockPermissionApps(context)) {
                    msclass.showMessage("Mock location is on please remove and then start");
                    return false;
                }
            }

            // The "isAdded" preference must already be set, which the message describes as travel
            // having been started.
            if (!Preferences.getBool(context, "isAdded")) {
                msclass.showMessage("Please start travel first");
                return false;
            }

            // A farmer visit needs a farmer unless the purpose is "Farmer Meet", which is recorded
            // without one.
            if (isFarmer &&
                    search_spn_farmer.getSelectedItemPosition() == 0 &&
                    !getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {
                isValid = false;
                msclass.showMessage("Please select Farmer");
                spnFarmerVisitPurposeNew.setSelection(0);
                return isValid;
            }

            if (isDistributor &&
                    spnDistributor.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Distributor");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }

            // Choosing "Distributor Blocked" also requires a real entry in the blocked-distributor
            // spinner.
            if (isDistributor &&
                    spnDistributor.getSelectedItemPosition() == 1 &&
                    spnBlockedDistributor.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Blocked Distributor");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }

            // A retailer survey may start without a retailer selected.
            if (isRetailer &&
                    !getSelectedVisit.equals("Survey") &&
                    spnRetailer.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Retailer");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }
            if (isFarmer) {
                // The farmer purpose is required only while its spinner is visible.
                if (spnFarmerVisitPurposeNew.getSelectedItemPosition() == 0 && (spnFarmerVisitPurposeNew.getVisibility() == View.VISIBLE)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            if (isDistributor) {
                if (TextUtils.isEmpty(getSelectedVisit)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            if (isRetailer) {
                if (TextUtils.isEmpty(getSelectedVisit)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            if (TextUtils.isEmpty(cordinate)) {
                msclass.showMessage(" Please wait for GPS Connection ....");
                isValid = false;
                spnFarmerVisitPurposeNew.setSelection(0);
                spnFarmerVisitPurpose.setSelection(0);
            }
        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
        return isValid;
    }


    /**
     * Finds the bounding box of the points and the screen size less 20 dp of padding, then
     * computes a zoom level from them; an empty list returns at once. For example, at density 2
     * the padding is 40 px, so a 1080×2400 screen gives 1040×2360.
     */
    private void zoomToMarkers(ArrayList<LatLng> latLngList) {
        if (latLngList.isEmpty()) {
            return;
        }

        double minLat = latLngList.get(0).latitude;
        double maxLat = latLngList.get(0).latitude;
        double minLng = latLngList.get(0).longitude;
        double maxLng = latLngList.get(0).longitude;

        for (LatLng latLng : latLngList) {
            minLat = Math.min(minLat, latLng.latitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }

        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));

        // Calculate zoom level based on the bounds
        int padding = (int) (20 * getResources().getDisplayMetrics().density); // 20dp padding
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int mapWidth = width - padding;
        int mapHeight = height - padding;

        calculateZoomLevel(bounds, mapWidth, mapHeight);
    }

    /**
     * Shows today's entries in a full-screen dialog, newest first. The key listener consumes every
     * key, including back, so the close icon is the way to dismiss it. Any exception shows a
     * generic message.
     */
    public void addedLocationsPopUp() {
        try {
            Date today = Calendar.getInstance().getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            formatter.format(today);

            //defining the dialog
            dialogpopup = new Dialog(context);
            dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogpopup.setContentView(R.layout.pop_up_add_locations);
            dialogpopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Consumes every key, including back
            dialogpopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        return true;
                    } else {
                        return true;
                    }

                }
            });

            dialogpopup.show();


            // dateTime strings are year-first, so this text sort is chronological; the reverse
            // below then puts the newest entry first.
            Collections.sort(showdataadapterdataList, new Comparator<VisitorModel>() {
                @Override
                public int compare(VisitorModel lhs, VisitorModel rhs) {
                    return lhs.getDateTime().compareToIgnoreCase(rhs.getDateTime());
                }
            });

            recycler_locations = dialogpopup.findViewById(R.id.recycler_locations);

            LinearLayoutManager mHomeFlowersManager = new LinearLayoutManager(getContext());
            mHomeFlowersManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_locations.setLayoutManager(mHomeFlowersManager);

            Collections.reverse(showdataadapterdataList);
            adapter = new VisitorDataAdapter(context, showdataadapterdataList);
            recycler_locations.setAdapter(adapter);
            ImageView imgclose = dialogpopup.findViewById(R.id.imgclose);

            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogpopup.dismiss();
                }
            });


            dialogpopup.show();
            dialogpopup.setCancelable(true);

            // After the dialog is shown, its window is resized to full width and content height
            // and centered, replacing the full-height layout set above.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialogpopup.getWindow();
            lp.copyFrom(dialogpopup.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        } catch (Exception e) {
            msclass.showMessage("something went wrong, please try again later ");
        }
    }

    /**
     * True once today's saved entry count reaches 23 or more. It shows no alert itself; each
     * caller decides whether to call showAlerEntries.
     */
    public boolean checkEntriesCompletedWithoutAlert() {
        boolean flag = false;
        int count = mDatabase.getAddedCountForToday();
        EditTextUtils.logMessage("Current Entries Count: ", count, "checkEntriesCompleted");
        if (count >= 23) {
            flag = true;
        }
        return flag;
    }

    /**
     * Runs only for the "Biological" department when the "isNoDataDownload" preference is not set.
     * An empty FarmerMaster table opens a dialog whose OK goes back and starts the master-data
     * download screen.
     */
    public void checkIfDataDownloaded() {
        if (Preferences.get(context, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Biological")) {
            if (!Preferences.getBool(context, "isNoDataDownload")) {
                String qry = "select  *  from FarmerMaster";
                int count = StringUtils.countRows(mDatabase, qry, null);
                if (count == 0) {
                    showAlertDialogOkDownload("Error", "Please Download Data for Farmer Activities", context);
                }
            }
        }
    }

    /**
     * Starts the entry screen that matches the chosen distributor or retailer purpose, passing the
     * customer's name and code and requesting RESULT_FROM_ACTIVITIES. When the daily cap is
     * reached it shows the entry-limit alert instead.
     */
    public void distRetailerVisits() {

        boolean flag = checkEntriesCompletedWithoutAlert();
        if (!flag) {
            // Customer code: a real distributor (position above 1) gives its CUSTOMER value,
            // "Distributor Blocked" gives "0", and a real retailer (position above 1) gives its
            // retailer code; anything else leaves it empty.
            String custcode = "";
            if (isDistributor && spnDistributor.getSelectedItemPosition() != 0) {
                if (spnDistributor.getSelectedItemPosition() > 1) {
                    DistributorModel.DistributorDataModel item = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                    custcode = item.getCUSTOMER();
                } else {
                    custcode = "0";
                }
            } else if (isRetailer && spnRetailer.getSelectedItemPosition() != 0 && spnRetailer.getSelectedItemPosition() != 1) {
                custcode = mRetailerList.get(spnRetailer.getSelectedItemPosition()).getRetCode();
            }

            // The five retailer outcome purposes reveal the add-activity button; any other purpose
            // resets the purpose spinner to position 0. That reset triggers no action because the
            // listener ignores position 0, and getSelectedVisit still holds the chosen purpose for
            // the launches below.
            if (!TextUtils.isEmpty(getSelectedVisit)) {
                if (getSelectedVisit.equalsIgnoreCase("Not Interested")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Onboarding")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Activation")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Sales Order")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Call Back")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else {
                    spnFarmerVisitPurpose.setSelection(0);
                }


                if (getSelectedVisit.equals("Complaint")) {
                    Intent intent = new Intent(context, DistributorComplaintActivity.class);
                    if (isDistributor) {
                        // For the blocked entry, the name and code come from the
                        // blocked-distributor spinner's model, not from the distributor spinner
                        // label.
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "Complaint");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);

                } else if (getSelectedVisit.equals("Collection")) {

                    Intent intent = new Intent(context, DistributorCollectionActivity.class);
                    intent.putExtra("isFromAdd", true);
                    if (isDistributor) {
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "DIST_RET");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);

                } else if (getSelectedVisit.equals("General Visit")) {
                    Intent intent = new Intent(context, GeneralVisitActivity.class);
                    if (isDistributor) {
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "General Visit");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);

                } else if (getSelectedVisit.equals("Sale Visit")) {
                    // The sale, collection and activation visit screens always read the retailer
                    // spinner label and the retailer's code.
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Sale");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (getSelectedVisit.equals("Collection Visit")) {
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Collection");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);

                } else if (getSelectedVisit.equals("Activation Visit")) {
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Activation");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);

                } else if (getSelectedVisit.equals("Stock Report")) {
                    // Stock Report is refused for the blocked entry with an error dialog.
                    if (spnDistributor.getSelectedItemPosition() == 1) {
                        Utils.showAlertDialog("Error", "Stock Report is not for blocked distributor", context);
                    } else {
                        Intent intent = new Intent(context, DistSalesVisitActivity.class);
                        intent.putExtra("ref_From", "Stock Report");
                        intent.putExtra("ReferanceFrom", visitingTo);
                        if (isDistributor) {
                            if (spnDistributor.getSelectedItemPosition() == 1) {
                                BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                                intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                                intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                            } else {
                                intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                                intent.putExtra("dist_code", custcode);
                            }
                            // The blocked label gets depot and group "0"; any other distributor
                            // passes the delivery plant and group from the list entry at the
                            // spinner position.
                            if (spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                                intent.putExtra("depo_code", "0");
                                intent.putExtra("dist_grp", "0");
                            } else {
                                DistributorModel.DistributorDataModel item = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                                intent.putExtra("depo_code", item.getDLV_PLANT());
                                intent.putExtra("dist_grp", item.getGROUP());
                            }

                        } else if (isRetailer) {
                            intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }

                        startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                    }

                }

            } else {
                // An empty purpose shows a prompt, except while "Distributor Blocked" is selected,
                // where the blocked list may still be loading.
                if (spnDistributor.getSelectedItemPosition() != 1) {
                    msclass.showMessage("Please select Purpose of visit");
                }
            }

        } else {
            showAlerEntries();
        }
    }


    /**
     * Reverse-geocodes the fix on a background thread and shows the result on the main thread. It
     * returns at once when the fragment is detached, because the Geocoder needs the activity.
     */
    public void getAddressFromLocation(Location location) {

        if (getActivity() == null) {
            return;
        }

        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String addressString = "";
                try {
                    // Asks for one result; an IOException such as a network failure leaves the
                    // address empty.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder sb = new StringBuilder("");

                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        addressString = sb.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return addressString;
            }

            @Override
            protected void onPostExecute(String address) {
                // Overwrites geoAddress on every fix, so a save made later uses the address of the
                // most recent geocode that finished.
                geoAddress = address;

                // Show the address, or the coordinates when no address was found
                if (!TextUtils.isEmpty(geoAddress.trim())) {
                    addressTextView.setText(geoAddress.trim());
                } else {
                    addressTextView.setText(cordinate);
                }
            }
        };
        task.execute();
    }

    /**
     * Sets the target flags and visibility for the user's role, then loads the download check,
     * sessions, districts and spinner defaults. loadspinnerdata has to run last because it chooses
     * the purpose list from the flags set here.
     */
    public void initValuesData() {
        DBCreation db = new DBCreation(context);

        db.getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());

        // Roles "0" to "6", "8" and "9" all start in farmer mode with the manager pickers hidden;
        // an unlisted role only hides three views and leaves the flags unchanged.
        if (Preferences.getRole(context).equalsIgnoreCase("0")) {
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);

        }  else if(Preferences.getRole(context).equalsIgnoreCase("1") || Preferences.getRole(context).equalsIgnoreCase("2")) {
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);

            lin_zm_nm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);


        }else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;

            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);

            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            // Roles "5" and "8" also prefetch their MDO list from the database for the login code.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            getMDOListOffline(userCode);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
        }else if (Preferences.getRole(context).equalsIgnoreCase("8")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            getMDOListOffline(userCode);

            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {

            relSelectedUser.setVisibility(View.GONE);

            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);

            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else {
            relSelectedUser.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        }


        checkIfDataDownloaded();

        setOfflineSession();
        setOfflineDistricts();
        loadspinnerdata();


    }

    /**
     * Fetches the blocked customers for empCode and fills the blocked spinner. With no network it
     * opens the no-internet screen instead of calling the server.
     */
    public void getBlockedDistributorList(String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getBlockedCustomers(empCode)
                    .enqueue(new APICallBack<BlockedCustomerListResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    // A 429 status closes the dialog without the generic toast; every other
                    // failure status shows it.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(BlockedCustomerListResponse response, retrofit2.Response<BlockedCustomerListResponse> rawResponse) {
                    // An empty or null list still reaches the setter while the host activity is
                    // not finishing; a null list is caught inside setBlockedDistributorList.
                    if (response.getDistributorTableModels() != null && response.getDistributorTableModels().size() > 0) {
                        setBlockedDistributorList(response.getDistributorTableModels());
                    } else if (!((Activity) context).isFinishing()) {
                        setBlockedDistributorList(response.getDistributorTableModels());
                    }
                    closeProgressDialog();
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
     * Fetches the distributors for empCode with the given customer and region arguments and
     * rebuilds the distributor spinner. Every failure path first resets the spinner to its two
     * fixed rows.
     */
    public void getDistributorData(String customerCode, String regionCode, String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initDist(context).getDistributorAPI(empCode, regionCode, customerCode)
                    .enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    closeProgressDialog();
                    setDistributorData(new ArrayList<>());
                    // Status 500 shows the no-distributors message, 429 shows nothing, and any
                    // other status shows the generic problem toast.
                    if (statusCode != 429 && statusCode != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (statusCode == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    setDistributorData(new ArrayList<>());
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void success(DistributorModel model, retrofit2.Response<DistributorModel> rawResponse) {
                    closeProgressDialog();
                    // An exception while reading the model also resets the spinner and shows an
                    // error dialog.
                    try {
                        if (model.getDistributorList() != null && model.getDistributorList().size() > 0) {
                            setDistributorData(model.getDistributorList());
                        } else {
                            setDistributorData(new ArrayList<>());
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        setDistributorData(new ArrayList<>());
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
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
     * Reads the system location mode; when the setting is missing, it is treated as off.
     */
    public int getLocationMode() {
        int mode;
        try {
            mode = Settings.Secure.getInt(getActivity().getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            mode = Settings.Secure.LOCATION_MODE_OFF;
        }
        return mode;
    }

    /**
     * Fetches retailers for a taluka and fills the retailer spinner. The value is wrapped in
     * single quotes before sending, so "ABC" is sent as "'ABC'"; callers pass the taluka name held
     * in taluka.
     */
    public void getRetailerList(String talukaCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The progress dialog is shown only while the host activity is not finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            JsonObject params = new JsonObject();
            params.addProperty("taluka_code", "'" + talukaCode + "'");
            APIService.getInstance().initToken(context).getRetailerFilter(params)
                    .enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(RetailerListResponse response, retrofit2.Response<RetailerListResponse> rawResponse) {
                    if (response.getRetailerListModelList() != null && response.getRetailerListModelList().size() > 0) {
                        setRetailerListData(response.getRetailerListModelList());
                    } else if (!((Activity) context).isFinishing()) {
                        setRetailerListData(response.getRetailerListModelList());
                        Utils.showAlertDialog("Error", "No data for retailers found", context);
                    }
                    closeProgressDialog();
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
     * Loads seasons from the server into the season spinner; an empty response shows an error
     * dialog and leaves the spinner as it was.
     */
    public void getSessionsDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            spnFarmerSession.setVisibility(View.VISIBLE);
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getSessions().enqueue(new APICallBack<SessionResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(SessionResponse response, retrofit2.Response<SessionResponse> rawResponse) {
                    if (response.getSessionModels() != null && response.getSessionModels().size() > 0) {
                        setSesssionData(response.getSessionModels());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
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
     * The roles listed add the logged-in user as the second entry, so they can pick themselves;
     * the database TBMs follow, and setTBMList removes any repeated code, such as the user's own.
     */
    public void getTBMListOffline(String userCode) {
        // createPlaceholder clears tbmuserList, so the placeholder is always first.
        TbmModel.TBMDataModel selectTbmModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(selectTbmModel);

        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {

            // These roles can also pick themselves as the TBM
            DBCreation dbCreation = new DBCreation(context);
            UserModel logUser = StringUtils.getUserModel(context, Constants.PREF_USERCODE, dbCreation);
            TbmModel.TBMDataModel selTBM = new TbmModel.TBMDataModel();
            selTBM.setUsername(logUser.getUsername());
            selTBM.setEmp_code(logUser.getEmp_code());
            tbmuserList.add(selTBM);

        }
        tbmuserList.addAll(mDatabase.getTBMData(userCode));
        setTBMList(tbmuserList);
    }


    /**
     * Filled when a ZM is picked; choosing an RBM then loads that RBM's TBMs.
     */
    public void getRBMListOffline(String reporting_to) {
        TbmModel.TBMDataModel selectRbmModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(selectRbmModel);

        rbmuserList.addAll(mDatabase.getRBMDataForZM(reporting_to));
        setUserList(rbmuserList);
    }

    /**
     * Filled when an NM is picked; choosing a ZM then loads that ZM's RBMs.
     */
    public void getZMListOffline( String userCode) {
        TbmModel.TBMDataModel selectZmModel = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(selectZmModel);
        zmuserList.addAll(mDatabase.getZMData(userCode));
        setZMList(zmuserList);
    }


    /**
     * Top of the NM → ZM → RBM → TBM chain; each spinner listener loads the next level from the
     * employee code of the picked entry.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel selectZmModel = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(selectZmModel);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }


    /**
     * Refills the MDO list for the given code after its placeholder; no spinner adapter is built
     * from it here.
     */
    public void getMDOListOffline(String zm) {
        TbmModel.TBMDataModel selectMDOModel = StringUtils.createPlaceholder(mdouserList, "Select MDO", "0");
        mdouserList.add(selectMDOModel);
        mdouserList.addAll(mDatabase.getMDOData(zm));
    }

    /**
     * Resets the distributor, blocked, retailer and farmer spinners to their placeholders on every
     * call, so switching the target clears earlier picks. The season, district and taluka spinners
     * get a placeholder only when their database tables are empty. It then builds the purpose list
     * for the current target flag.
     */
    public void loadspinnerdata() {
        ArrayList<String> DistList = new ArrayList<>();
        DistList.add("Select Distributor");
        DistList.add("Distributor Blocked");
        ArrayAdapter<String> dist_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, DistList);
        spnDistributor.setAdapter(dist_adapter);

        ArrayList<String> BLockedDistList = new ArrayList<>();
        BLockedDistList.add("Select Blocked Distributor");
        ArrayAdapter<String> blockedDist_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, BLockedDistList);
        spnBlockedDistributor.setAdapter(blockedDist_adapter);

        ArrayList<String> RetList = new ArrayList<>();
        RetList.add("Select Retailer");
        RetList.add("Add New Retailer");
        ArrayAdapter<String> ret_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, RetList);
        spnRetailer.setAdapter(ret_adapter);
        if (mDatabase.getSessionsList().size() == 0) {
            ArrayList<String> ses_adapter_list = StringUtils.listOf("Select Season");
            ArrayAdapter<String> ses_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, ses_adapter_list);
            spnFarmerSession.setAdapter(ses_adapter);
        }
        if (mDatabase.getDistrictListData().size() == 0) {
            ArrayList<String> dis_adapter_list = StringUtils.listOf("Select District");
            ArrayAdapter<String> dis_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, dis_adapter_list);
            spnDistrict.setAdapter(dis_adapter);
        }
        if (mDatabase.getTalukaList().size() == 0) {
            ArrayList<String> tlk_adapter_list = StringUtils.listOf("Select Taluka");
            ArrayAdapter<String> tlk_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, tlk_adapter_list);
            spnTaluka.setAdapter(tlk_adapter);
        }
        ArrayList<String> gen_list = new ArrayList<>();
        gen_list.add("Select Farmer");
        gen_list.add("Add New Farmer");
        ArrayAdapter<String> gen_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, gen_list);
        search_spn_farmer.setAdapter(gen_adapter);
        ArrayList<String> objects = new ArrayList<>();
        if (isFarmer) {
            objects.add("Field Visit");
            objects.add("Demonstration");
            objects.add("Demo Follow up Result Check");
            objects.add("Complaint");
            objects.add("Farmer Meet");
            objects.add("General Visit");
        } else if (isDistributor) {
            // Role "6" gets neither Stock Report nor Collection for distributors or retailers.
            if (!Preferences.getRole(context).equalsIgnoreCase("6"))
            {
                objects.add("Stock Report");
                objects.add("Collection");
            }
            objects.add("Complaint");
            objects.add("General Visit");
        } else if (isRetailer) {
            if (!Preferences.getRole(context).equalsIgnoreCase("6"))
            {
                objects.add("Stock Report");
                objects.add("Collection");
            }

            objects.add("Complaint");
            objects.add("General Visit");
            objects.add("Sale Visit");
            objects.add("Collection Visit");
            objects.add("Activation Visit");
            objects.add("Survey");
            objects.add("Not Interested");
            objects.add("Onboarding");
            objects.add("Activation");
            objects.add("Sales Order");
            objects.add("Call Back");
        } else if (isOther) {
            // "Other" purposes come from the database; with none downloaded, a dialog asks for the
            // master-data download and its OK goes back.
            if (mDatabase.getOtherOptions().size() > 0) {
                objects.addAll(mDatabase.getOtherOptions());
            } else {
                showAlertDialogOk("Error", "Please Download Master Data", context);
            }
        }
        // Fixed lists are sorted ignoring case, so the order on screen differs from the order of
        // the add calls; the database options for "Other" keep their stored order.
        if (!isOther) {
            Collections.sort(objects, new Comparator<String>() {
                public int compare(String a, String b) {
                    return a.compareToIgnoreCase(b);
                }
            });
        }
        ArrayList<String> adapter_list = new ArrayList<>();
        adapter_list.add("Select Visit Purpose");
        adapter_list.addAll(objects);
        // Farmers use spnFarmerVisitPurposeNew and every other target uses spnFarmerVisitPurpose;
        // the other spinner is hidden, and validation and addItemToAdapter read the matching one.
        if (isFarmer) {
            spnFarmerVisitPurpose.setVisibility(View.GONE);
            spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, adapter_list);
            spnFarmerVisitPurposeNew.setAdapter(adapter);
        } else {
            spnFarmerVisitPurposeNew.setVisibility(View.GONE);
            spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, adapter_list);
            spnFarmerVisitPurpose.setAdapter(adapter);
        }
    }

    /**
     * Dispatches on resultCode rather than requestCode: 5 for entry screens, 15 for new users, 9
     * for farmer meets and 12 for surveys. A cancelled screen returns a code none of these match,
     * so nothing happens. Each block copies any "cordinates" and "geoAddress" extras over the live
     * GPS values before saving.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_FROM_ACTIVITIES) {
            if (data.getBooleanExtra("isDataAdded", false)) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                // Empty arguments make addItemToAdapter take the visitor and purpose from the
                // current spinners.
                addItemToAdapter("", "", "");
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
        // Shared defaults for the blocks below. resultCode matches only one block, so in the
        // survey block these are always still empty strings.
        String name = "";
        String mobile = "";
        String visit = "";
        if (resultCode == RESULT_ADDED_USER) {
            isUserAdded = data.getBooleanExtra("isUserAdded", false);
            if (isUserAdded && isFarmer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");
                }

                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobile = data.getStringExtra("mobile");
                }

                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visit = data.getStringExtra("visit");
                }
                // After a new farmer is saved, season and districts are reloaded, which resets the
                // farmer cascade to its placeholders.
                addItemToAdapter(name, mobile, visit);
                setOfflineSession();
                setOfflineDistricts();
            } else {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobile = data.getStringExtra("mobile");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visit = data.getStringExtra("visit");
                }
                addItemToAdapter(name, mobile, visit);
                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }
            }
        }
        if (resultCode == RESULT_FROM_FARMER_MEET) {
            isMeetAdded = data.getBooleanExtra("isMeetAdded", false);
            if (isMeetAdded) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                // The meet flag is cleared right after saving so later saves do not take the
                // farmer meet branch.
                addItemToAdapter("", "", "Farmer Meet");
                isMeetAdded = false;
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == RESULT_FROM_SURVEY) {
            isDataAddedSurvey = data.getBooleanExtra("isDataAdded", false);
            // A survey started from the retailer target saves with the returned name, mobile and
            // visit, falling back to the empty defaults when an extra is blank.
            if (isDataAddedSurvey && isRetailer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }

                String finalName = TextUtils.isEmpty(data.getStringExtra("name")) ? name : data.getStringExtra("name");
                String finalMobile = TextUtils.isEmpty(data.getStringExtra("mobile")) ? mobile : data.getStringExtra("mobile");
                String finalVisit = TextUtils.isEmpty(data.getStringExtra("visit")) ? visit : data.getStringExtra("visit");
                addItemToAdapter(finalName, finalMobile, finalVisit);
            } else {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                String finalName = TextUtils.isEmpty(data.getStringExtra("name")) ? name : data.getStringExtra("name");
                String finalMobile = TextUtils.isEmpty(data.getStringExtra("mobile")) ? mobile : data.getStringExtra("mobile");
                String finalVisit = TextUtils.isEmpty(data.getStringExtra("visit")) ? visit : data.getStringExtra("visit");
                addItemToAdapter(finalName, finalMobile, finalVisit);
                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }
            }
        }
    }

    /**
     * The host activity must implement FragmentInteractionListener; otherwise attaching fails with
     * a RuntimeException that names the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentInteractionListener");
        }
    }

    /**
     * Builds the screen. context, the database and every view have to be set before
     * initValuesData, which reads preferences and toggles visibility, and before the listeners
     * that use them are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentHolder = inflater.inflate(R.layout.fragment_addtravel, container, false);
        listener = this;
        msclass = new Messageclass(getActivity());
        context = getActivity();
        userCode = Preferences.get(context, Constants.EMP_CODE);
        addressTextView = parentHolder.findViewById(R.id.addressTextView);
        cordinatesTextView = parentHolder.findViewById(R.id.cordinatesTextView);
        // The Volley queue is created only once per fragment instance and stopped in onDestroy.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        mDatabase = new DBCreation(context);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        txtlblTBM = parentHolder.findViewById(R.id.txtlblTBM);
        llRetailers = parentHolder.findViewById(R.id.llRetailers);
        lldistributors = parentHolder.findViewById(R.id.lldistributors);
        lldistributorsblocked = parentHolder.findViewById(R.id.lldistributorsblocked);
        llfarmers = parentHolder.findViewById(R.id.llfarmers);
        radioGroup = parentHolder.findViewById(R.id.radioGroup);
        radioFarmer = parentHolder.findViewById(R.id.radioFarmer);
        radioDistributor = parentHolder.findViewById(R.id.radioDistributor);
        radioRetailer = parentHolder.findViewById(R.id.radioRetailer);
        radioOther = parentHolder.findViewById(R.id.radioOther);
        search_spn_rbm = parentHolder.findViewById(R.id.search_spn_rbm);
        search_spn_nm = parentHolder.findViewById(R.id.search_spn_nm);
        search_spn_zm = parentHolder.findViewById(R.id.search_spn_zm);
        search_spn_farmer = parentHolder.findViewById(R.id.search_spn_farmer);
        spnRetailer = parentHolder.findViewById(R.id.spnRetailer);
        spnFarmerVisitPurpose = parentHolder.findViewById(R.id.spnFarmerVisitPurpose);
        spnFarmerVisitPurposeNew = parentHolder.findViewById(R.id.spnFarmerVisitPurposeNew);
        spnTaluka = parentHolder.findViewById(R.id.spnTaluka);
        spnDistrict = parentHolder.findViewById(R.id.spnDistrict);
        spnFarmerSession = parentHolder.findViewById(R.id.spnFarmerSession);
        spnActivityPlan = parentHolder.findViewById(R.id.spnActivityPlan);
        spnDistributor = parentHolder.findViewById(R.id.spnDistributor);
        spnBlockedDistributor = parentHolder.findViewById(R.id.spnBlockedDistributor);
        lin_rbm_tbm = parentHolder.findViewById(R.id.lin_rbm_tbm);
        lin_zm_nm = parentHolder.findViewById(R.id.lin_zm_nm);
        lin_tbm = parentHolder.findViewById(R.id.lin_tbm);
        search_spn_tbm = parentHolder.findViewById(R.id.search_spn_tbm);
        txtRbmName = parentHolder.findViewById(R.id.txtRbmName);
        txtNMName = parentHolder.findViewById(R.id.txtNMName);
        extendedFloatingActionButton = parentHolder.findViewById(R.id.extendedFloatingActionButton);
        btnTagLocation = parentHolder.findViewById(R.id.btnTagLocation);
        btnAddRetailerActivity = parentHolder.findViewById(R.id.btnAddRetailerActivity);
        edtPurpose = parentHolder.findViewById(R.id.edtPurpose);
        lblSurvey = parentHolder.findViewById(R.id.lblSurvey);
        lblSurvey.setPaintFlags(lblSurvey.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        relFarmerList = parentHolder.findViewById(R.id.relFarmerList);
        recyclerList = parentHolder.findViewById(R.id.recyclerList);
        scrollView = parentHolder.findViewById(R.id.scrollView);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        dateTimeTextView = parentHolder.findViewById(R.id.date_time_textview);
        clickforMap = parentHolder.findViewById(R.id.clickforMap);
        btnEditUser = parentHolder.findViewById(R.id.btnEditUser);
        txt_select_usercode = parentHolder.findViewById(R.id.txt_select_usercode);
        txt_selected_username = parentHolder.findViewById(R.id.txt_selected_username);
        relSelectedUser = parentHolder.findViewById(R.id.relSelectedUser);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
        clickforMap.startAnimation(animation);
        selectedMDO = parentHolder.findViewById(R.id.selectedMDO);

        clickforMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loads today's rows by date and passes them to the map screen. A coordinate is
                // parsed only when splitting on every '-' gives exactly two parts, so rows with a
                // negative latitude or longitude are left out of latLngList.
                maplistpoints.clear();
                maplistpoints.addAll(mDatabase.getDataAddTravelMap(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
                List<LatLng> latLngList = new ArrayList<>();
                for (VisitorModel model : maplistpoints) {
                    String[] latLng = model.getCordinates().split("-");
                    if (latLng.length == 2) {
                        double latitude = Double.parseDouble(latLng[0]);
                        double longitude = Double.parseDouble(latLng[1]);
                        latLngList.add(new LatLng(latitude, longitude));
                    }
                }

                Intent intent = new Intent(context, MapDisplayReportActivity.class);
                intent.putExtra("markerLatLngList", maplistpoints);
                startActivity(intent);
            }
        });

        // Initialize the handler and runnable
        handler = new Handler();
        // The runnable posts itself again every 1000 ms; the loop starts in onResume and stops in
        // onPause.
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                updateDateTime();
                handler.postDelayed(this, 1000); // Schedule the next update after 1 second
            }
        };


        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollViewHeight = scrollView.getHeight();
                int scrollViewScrollY = scrollView.getScrollY();
                // The bottom is detected only when scroll position plus view height equals the
                // content height exactly; only then may the inner list scroll.
                int scrollViewContentHeight = scrollView.getChildAt(0).getHeight();
                // Check if the ScrollView is scrolled to the bottom
                if (scrollViewScrollY + scrollViewHeight == scrollViewContentHeight) {
                    // ScrollView is at the bottom, allow RecyclerView to scroll
                    recyclerList.setNestedScrollingEnabled(true);
                } else {
                    // ScrollView is not at the bottom, disable nested scrolling for RecyclerView
                    recyclerList.setNestedScrollingEnabled(false);
                }
            }
        });

        addressTextView.setText("");
        addressTextView.setVisibility(View.VISIBLE);
        initValuesData();
        lblSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SurveyMainActivity.class);
                startActivityForResult(intent, RESULT_FROM_SURVEY);
            }
        });


        if (TextUtils.isEmpty(Preferences.get(context, "selecteddownloadmdo"))) {

            selectedMDO.setVisibility(View.GONE);
        }
        // Manual tag flow: refresh location, require a fix, check the daily entry cap, then allow
        // at most 9 manual tags per day. The fix used is the one already stored, because
        // startFusedLocationService delivers new locations later.
        btnTagLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startFusedLocationService();
                if (!TextUtils.isEmpty(cordinate)) {
                    if (!checkEntriesCompletedWithoutAlert()) {
                        // First check how many manual tags the user has done TODAY
                        int manualTaggedCountToday = mDatabase.getManuallyTaggedCountForToday();

                        // For example, with 7 tags already today, remaining is 2 and the message
                        // reads "You have tagged 7 out of 9 times today. You can tag 2 more
                        // times."; with 8 tags the single-tag wording is used.
                        if (manualTaggedCountToday < 9) {
                            int remaining = 9 - manualTaggedCountToday;

                            String alertMessage;

                            if (remaining == 1) {
                                alertMessage = "You can tag the location 1 more time today.";
                            } else {
                                alertMessage =
                                        "You have tagged " + manualTaggedCountToday + " out of 9 times today. " +
                                                "You can tag " + remaining + " more times.";
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage(alertMessage);

                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The insert runs after a fixed five-second wait behind a
                                    // progress dialog.
                                    ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding manual tag...", true);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            insertDataIntoDatabase();

                                            // The dialog is dismissed only while the fragment is
                                            // still added; the insert above runs either way.
                                            if (isAdded()) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }
                                    }, 5000); // 5 sec
                                }
                            });

                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage("You have completed all 9 out of 9 manual tags today. You cannot tag more today.");

                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    } else {
                        showAlerEntries();
                    }
                } else {
                    msclass.showMessage("Please wait for GPS Connection....");
                }
            }
        });


        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });

        // Each branch sets all four target flags so that exactly one is true, copies the radio
        // label into visitingTo, and calls loadspinnerdata last because that method reads the
        // flags.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int selectedRadioButtonId = group.getCheckedRadioButtonId();

                if (selectedRadioButtonId == R.id.radioFarmer) {
                    spnFarmerVisitPurpose.setVisibility(View.GONE);
                    spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    lin_zm_nm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    checkIfDataDownloaded();
                    setOfflineSession();
                    setOfflineDistricts();

                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);

                    visitingTo = radioFarmer.getText().toString();
                    isFarmer = true;
                    isDistributor = false;
                    isOther = false;
                    isRetailer = false;
                    llfarmers.setVisibility(View.VISIBLE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.VISIBLE);
                    spnTaluka.setVisibility(View.VISIBLE);
                    spnDistrict.setVisibility(View.VISIBLE);
                    relSelectedUser.setVisibility(View.GONE);
                    lldistributorsblocked.setVisibility(View.GONE);

                    // Among these role checks, only role "6" changes state, resetting userCode to
                    // the login code.
                    if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("6")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("5")) {

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("8")) {

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("4")) {

                    } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {

                    } else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
                    } else if (Preferences.getRole(context).equalsIgnoreCase("1")) {
                    } else if (Preferences.getRole(context).equalsIgnoreCase("2")) {
                    }

                    btnAddRetailerActivity.setVisibility(View.GONE);
                    loadspinnerdata();


                } else if (selectedRadioButtonId == R.id.radioDistributor) {
                    // Reloads the user data on each switch to the distributor target.
                    new DBCreation(context).getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());

                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    btnAddRetailerActivity.setVisibility(View.GONE);
                    String role = Preferences.getRole(context);
                    selectedMDO.setVisibility(View.GONE);
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    spnFarmerSession.setVisibility(View.GONE);
                    lblSurvey.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.GONE);

                    relFarmerList.setVisibility(View.GONE);

                    visitingTo = radioDistributor.getText().toString();
                    isFarmer = false;
                    isDistributor = true;
                    isRetailer = false;
                    isOther = false;
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.VISIBLE);
                    llRetailers.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.GONE);


                    // Roles "0" to "4" and "9" go through setselectedUser, which restores a saved
                    // user or opens the selection dialog; "5" and "8" load their MDO list; "6"
                    // loads distributors for its reporting TBM.
                    if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {

                        setselectedUser();

                    } else if (role.equalsIgnoreCase("3")) {

                        setselectedUser();

                        search_spn_nm.setVisibility(View.GONE);
                        search_spn_zm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("4")) {

                        setselectedUser();

                        search_spn_rbm.setVisibility(View.GONE);
                        lin_zm_nm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("9")) {

                        setselectedUser();

                        search_spn_rbm.setVisibility(View.GONE);
                        lin_zm_nm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("5")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        txtRbmName.setVisibility(View.GONE);
                        lin_tbm.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);
                        search_spn_rbm.setVisibility(View.GONE);

                        getMDOListOffline(userCode);
                    } else if (role.equalsIgnoreCase("8")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        txtRbmName.setVisibility(View.GONE);
                        lin_tbm.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);
                        search_spn_rbm.setVisibility(View.GONE);

                        getMDOListOffline(userCode);
                    } else if (role.equalsIgnoreCase("6")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                        // The reporting TBM code is used only when present and not "0"; the two
                        // fixed arguments match every other distributor load in this class.
                        if (Preferences.get(context, "reportingtbmcode") != null && !Preferences.get(context, "reportingtbmcode").equalsIgnoreCase("0")) {
                            getDistributorData("07", "1500", Preferences.get(context, "reportingtbmcode"));
                        }

                        txtRbmName.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);

                    } else {
                        txtRbmName.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                    }


                    if (isDistributor == true && role.equalsIgnoreCase("6")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("5")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("8")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("4")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("9")) {

                        setselectedUser();


                    } else if (isDistributor == true && role.equalsIgnoreCase("3")) {
                        setselectedUser();
                    } else if (isDistributor == true && role.equalsIgnoreCase("1")) {
                        setselectedUser();
                    } else if (isDistributor == true && role.equalsIgnoreCase("0")) {

                    } else if (isDistributor == true && role.equalsIgnoreCase("2")) {
                        setselectedUser();
                    }
                    loadspinnerdata();

                } else if (selectedRadioButtonId == R.id.radioRetailer) {
                    lin_zm_nm.setVisibility(View.GONE);
                    relSelectedUser.setVisibility(View.GONE);
                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.VISIBLE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    selectedMDO.setVisibility(View.GONE);

                    lldistributorsblocked.setVisibility(View.GONE);
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.VISIBLE);

                    relFarmerList.setVisibility(View.INVISIBLE);

                    visitingTo = radioRetailer.getText().toString();
                    isFarmer = false;
                    isDistributor = false;
                    isOther = false;
                    isRetailer = true;
                    btnAddRetailerActivity.setVisibility(View.GONE);
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.VISIBLE);

                    // Loads retailers at once when a taluka name was already chosen; with none
                    // chosen and the placeholder selected, it waits for the taluka listener.
                    if (TextUtils.isEmpty(taluka)) {
                        if (spnTaluka.getSelectedItemPosition() == 0) {
                        } else {
                            getRetailerList(taluka);
                        }
                    } else {
                        getRetailerList(taluka);
                    }
                    loadspinnerdata();
                } else if (selectedRadioButtonId == R.id.radioOther) {
                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    txtRbmName.setVisibility(View.GONE);
                    relSelectedUser.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    selectedMDO.setVisibility(View.GONE);

                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Activity");
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.GONE);
                    relFarmerList.setVisibility(View.GONE);

                    visitingTo = radioOther.getText().toString();
                    isFarmer = false;
                    isDistributor = false;
                    isOther = true;
                    isRetailer = false;
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.GONE);
                    loadspinnerdata();

                } else {
                    Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Position 0 resets the farmer spinner to its placeholders; any other season is turned
        // into a code. Districts are reloaded in both cases, and the new district adapter sends
        // the district listener back to position 0, which resets the taluka spinner.
        spnFarmerSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    setFarmerDataOffline("", "");
                } else {

                    session = Utils.convertToSessionCode(spnFarmerSession.getSelectedItem().toString());
                }
                setOfflineDistricts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Position 0 shows only the taluka placeholder. Farmers with a season, and retailers, load
        // talukas for the chosen district code; a farmer without a season resets the farmer list
        // and is asked to pick a season.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    ArrayList<String> talukaNames = StringUtils.listOf("Select Taluka");

                    ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                    spnTaluka.setAdapter(talukaAdapter);
                } else {

                    if (spnFarmerSession.getSelectedItemPosition() != 0 && isFarmer) {
                        // The code list has "0" at index 0, so the spinner position indexes it
                        // directly.
                        district = spnDistrictCodeList.get(position);
                        mTaluka_list = mDatabase.getTalukaListData(district);
                        mTaluka_Code = mDatabase.getTalukaListData(district);
                        spntalukaCodeList = new ArrayList<>();
                        spntalukaCodeList.add("0");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
                        }

                        ArrayList<String> talukaNames = StringUtils.listOf("Select Taluka");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            talukaNames.add(mTaluka_list.get(i).getTalukaName());
                        }


                        ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                        spnTaluka.setAdapter(talukaAdapter);

                    } else if (isRetailer) {

                        district = spnDistrictCodeList.get(position);
                        mTaluka_list = mDatabase.getTalukaListData(district);
                        mTaluka_Code = mDatabase.getTalukaListData(district);
                        spntalukaCodeList = new ArrayList<>();
                        spntalukaCodeList.add("0");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
                        }

                        ArrayList<String> talukaNames = StringUtils.listOf("Select Taluka");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            talukaNames.add(mTaluka_list.get(i).getTalukaName());
                        }


                        ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                        spnTaluka.setAdapter(talukaAdapter);

                    } else {

                        setFarmerDataOffline("", "");
                        if (isFarmer) {
                            msclass.showMessage("Please Select Season");
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stores the taluka name. Farmers with a season load the farmer list using the season code
        // and that name; retailers load retailers by the name; any other case resets the farmer
        // list and asks for a season.
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    taluka = spnTaluka.getSelectedItem().toString();;

                    if (spnFarmerSession.getSelectedItemPosition() == 0 || !isFarmer) {


                        if (isRetailer) {
                            if (TextUtils.isEmpty(taluka)) {
                                if (spnTaluka.getSelectedItemPosition() == 0) {
                                } else {
                                    getRetailerList(taluka.toString().trim());
                                }
                            } else {
                                getRetailerList(taluka.toString().trim());
                            }
                        } else {
                            setFarmerDataOffline("", "");
                            msclass.showMessage("Please Select Season");
                        }

                    } else {

                        setFarmerDataOffline(session, taluka);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Handles purposes for distributors, retailers and "Other". Position 0 is ignored, so the
        // code resets this spinner to 0 freely. The GPS provider is checked first, then
        // validation, then network access for distributor and retailer visits.
        spnFarmerVisitPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    getSelectedVisit = spnFarmerVisitPurpose.getSelectedItem().toString();

                    try {
                        if (!isLocationProviderEnabled()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            if (validation()) {
                                try {

                                    if (isDistributor || isRetailer) {
                                        if (CheckConnection.isNetworkAvailable(context)) {
                                            // No entry screen starts while neither a real
                                            // distributor (position 1 or more) nor a real retailer
                                            // (position above 1) is selected; for example,
                                            // distributor 0 with retailer 1 does nothing here.
                                            if (spnDistributor.getSelectedItemPosition() < 1 && spnRetailer.getSelectedItemPosition() <= 1) {

                                            } else {
                                                distRetailerVisits();
                                            }

                                            // A survey needs no retailer; it opens the survey
                                            // screen unless the daily cap is reached, and resets
                                            // the purpose spinner.
                                            if (getSelectedVisit.equalsIgnoreCase("Survey")) {

                                                if (!checkEntriesCompletedWithoutAlert()) {
                                                    Intent intent = new Intent(getContext(), SurveyMainActivity.class);
                                                    startActivityForResult(intent, RESULT_FROM_SURVEY);
                                                    spnFarmerVisitPurpose.setSelection(0);
                                                } else {
                                                    if (!isAlertVisible)
                                                        showAlerEntries();
                                                }

                                            } else if (getSelectedVisit.equalsIgnoreCase("Not Interested")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Onboarding")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Activation")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Sales Order")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Call Back")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else {
                                                btnAddRetailerActivity.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }

                                    } else {

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msclass.showMessage(e.getMessage());

                                }
                            } else {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Handles farmer purposes. Only "Farmer Meet" acts here, opening the meet screen with "NA"
        // farmer details; the other farmer purposes wait for a tap on a farmer row, which arrives
        // in onItemClickListener. A season must be chosen first.
        spnFarmerVisitPurposeNew.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    getSelectedVisit = spnFarmerVisitPurposeNew.getSelectedItem().toString();

                    try {
                        if (!isLocationProviderEnabled()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            if (validation()) {
                                try {

                                    if (isFarmer && spnFarmerSession.getSelectedItemPosition() != 0) {


                                        if (getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {

                                            if (!checkEntriesCompletedWithoutAlert()) {

                                                Intent intent = new Intent(getContext(), FarmerMeetActivityOffline.class);
                                                intent.putExtra("farmerName", "NA");
                                                intent.putExtra("mobile", "NA");
                                                intent.putExtra("visitcount", "1");
                                                intent.putExtra("crop", "");
                                                intent.putExtra("visitType", "Farmer Meet");
                                                intent.putExtra("session", session);
                                                // The purpose spinner is reset before the meet
                                                // screen opens so the same selection does not fire
                                                // again on return.
                                                spnFarmerVisitPurposeNew.setSelection(0);
                                                startActivityForResult(intent, RESULT_FROM_FARMER_MEET);
                                            } else {
                                                if (!isAlertVisible)
                                                    showAlerEntries();
                                            }

                                        }
                                    } else {
                                        spnFarmerVisitPurposeNew.setSelection(0);
                                        msclass.showMessage("Please select Season");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msclass.showMessage(e.getMessage());

                                }
                            } else {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A non-farmer plan choice runs the distributor and retailer launch logic when the network
        // is available.
        spnActivityPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    if (!isFarmer) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            distRetailerVisits();
                        } else {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows today's saved entries or a prompt to add one. The button is disabled for one
        // second to absorb repeated taps.
        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extendedFloatingActionButton.setEnabled(false);

                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = sdf.format(currentDate);

                // The list is refilled only when today's query returns rows; otherwise it keeps
                // what it already held.
                if (mDatabase.getDataAddTravel(formattedDate) != null && mDatabase.getDataAddTravel(formattedDate).size() > 0) {
                    showdataadapterdataList.clear();
                    showdataadapterdataList.addAll(mDatabase.getDataAddTravel(formattedDate));
                    Collections.reverse(showdataadapterdataList);

                }
                if (showdataadapterdataList != null && showdataadapterdataList.size() > 0) {
                    addedLocationsPopUp();

                } else {
                    Toast.makeText(context, "You need to add at least one activity for the day!", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extendedFloatingActionButton.setEnabled(true);
                    }
                }, 1000);

            }
        });

        // "Add New Farmer" opens the new-farmer screen when a season is set and the daily cap
        // allows it, resetting the spinner first so the choice does not fire again on return. A
        // real farmer (position above 1) shows the matching rows, whose taps reach
        // onItemClickListener.
        search_spn_farmer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (search_spn_farmer.getSelectedItem().toString().equalsIgnoreCase("Add New Farmer")) {

                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        // Entries are not completed, proceed with adding a new farmer
                        if (!checkEntriesCompletedWithoutAlert()) {

                            Intent intent = new Intent(context, NewFarmerActivityOffline.class);
                            intent.putExtra("ref_From", "No");
                            intent.putExtra("session", session);
                            search_spn_farmer.setSelection(0);
                            startActivityForResult(intent, RESULT_ADDED_USER);


                        } else {
                            if (!isAlertVisible)
                                showAlerEntries();
                        }
                    } else {
                        msclass.showMessage("Please Select Season");
                        search_spn_farmer.setSelection(0);
                    }
                }

                if (position > 1) {

                    if (spnFarmerSession.getSelectedItemPosition() != 0) {

                        String selectedLabel = search_spn_farmer.getSelectedItem().toString();
                        // Rows from position 2 on must carry a '|' with the mobile number after
                        // it; a label without one throws on labelParts[1]. For example, a label
                        // "A | 9000000001" yields the trimmed key "9000000001".
                        String[] labelParts = selectedLabel.split("\\|");
                        String mobileText = labelParts[1].toString();
                        String trimmedString = mobileText.trim();

                        viewSingleItem.clear();
                        // Compares against every farmer's mobile number, so every farmer sharing
                        // that number is listed.
                        for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                            if (trimmedString.equals(farmerModelNewArrayList.get(i).getMobileNo())) {
                                viewSingleItem.add(farmerModelNewArrayList.get(i));
                            }
                        }

                        listadaptor = new AddTravelFarmerListAdapter(getSelectedVisit, viewSingleItem, getActivity(), listener);
                        recyclerList.setAdapter(listadaptor);

                        relFarmerList.setVisibility(View.VISIBLE);

                    } else {
                        msclass.showMessage("Please Select Season");
                        relFarmerList.setVisibility(View.INVISIBLE);
                    }

                } else {
                    relFarmerList.setVisibility(View.INVISIBLE);
                }

                // Outside farmer mode, any change here clears the purpose and the purpose text.
                if (isFarmer != true) {
                    spnFarmerVisitPurpose.setSelection(0);
                    edtPurpose.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // "Distributor Blocked" shows the blocked row and fetches the blocked list for userCode;
        // any change resets the purpose so that it has to be picked again for the new distributor.
        spnDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                    if (CheckConnection.isNetworkAvailable(context)) {
                        lldistributorsblocked.setVisibility(View.VISIBLE);
                        getBlockedDistributorList(userCode);
                        // This reads the blocked spinner right after the request is queued, so it
                        // reflects the list that was already loaded.
                        if (spnBlockedDistributor.getSelectedItemPosition() == 0) {
                        } else {
                            distRetailerVisits();
                        }
                    } else {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    lldistributorsblocked.setVisibility(View.GONE);
                }


                spnFarmerVisitPurpose.setSelection(0);
                edtPurpose.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // "Add New Retailer" opens the appointment screen for the retailer tab when the cap and
        // network allow, and it returns through RESULT_ADDED_USER; any change resets the purpose.
        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnRetailer.getSelectedItem().toString().equalsIgnoreCase("Add New Retailer")) {
                    if (!checkEntriesCompletedWithoutAlert()) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, DistributorAppointmentActivity.class);
                            intent.putExtra("ReferanceFrom", AppConstent.retailertab);
                            intent.putExtra("mobile", "");
                            spnRetailer.setSelection(0);
                            startActivityForResult(intent, RESULT_ADDED_USER);
                        } else {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        if (!isAlertVisible)
                            showAlerEntries();
                    }
                }

                spnFarmerVisitPurpose.setSelection(0);
                edtPurpose.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p indexes nmuserList directly because both start with the placeholder.
                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Traced case by case, any non-zero position loads TBMs for the picked RBM: role
                // "5" fails the first test and passes the second, and every other role passes the
                // first.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In distributor mode, or at the placeholder, the picked entry's code becomes
                // userCode and its distributors load; a code of "0", which the placeholder is
                // given, loads nothing. Other modes load the MDO list of the picked TBM.
                if (position == 0 || isDistributor) {
                    userCode = tbmuserList.get(position).getEmp_code();

                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);
                    }
                } else {
                    getMDOListOffline(tbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Refreshes location, then requires room under the daily cap, a chosen purpose and a GPS
        // fix before asking to confirm the activity.
        btnAddRetailerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startFusedLocationService();
                if (!checkEntriesCompletedWithoutAlert()) {

                    if (spnFarmerVisitPurpose.getSelectedItemPosition() == 0) {
                        msclass.showMessage("Please select purpose of visit");
                    } else {
                        if (!TextUtils.isEmpty(cordinate))
                            showAlertYesNo();
                        else
                            msclass.showMessage("Please wait for GPS Connection....");
                    }
                } else {
                    showAlerEntries();
                }
            }
        });

        return parentHolder;
    }

    /**
     * Stops location updates, cancels the shared progress dialog and stops the Volley queue so
     * that no callbacks arrive after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        if (requestQueue != null)
            requestQueue.stop();
    }


    /**
     * Handles a tap on a farmer row: GPS must be on and validation must pass, then only CELL_CLICK
     * opens the farmer screen that matches the purpose, passing the farmer's details and session.
     * obj1 must be the tapped FarmerModelNew.
     */
    @Override
    public void onItemClickListener(EnumClicks type, View view, int pos, Object obj1, Object obj2, Object obj3, Object obj4, boolean fromLongClick) {
        try {
            try {
                boolean locationEnable = isLocationProviderEnabled();

                if (locationEnable) {
                    if (!validation()) {
                        return;
                    }
                    // Every click type except CELL_CLICK returns here, before any screen starts.
                    switch (type) {

                        case CELL_CLICK:
                            break;

                        default:
                            return;
                    }

                } else {
                    msclass.showMessage("GPS is not enabled,Please on GPS");

                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                }

                try {
                    switch (type) {

                        case CELL_CLICK:
                            FarmerModelNew mModel = (FarmerModelNew) obj1;


                            // Purposes are compared ignoring case; each screen gets the count that
                            // fits its purpose, for example the complaint count for "complaint"
                            // and the demo count for both demonstration purposes.
                            boolean isComplaint = getSelectedVisit.equalsIgnoreCase("complaint");
                            if (isComplaint) {
                                Intent intent = new Intent(getContext(), FarmerComplaintActivityOffline.class);
                                intent.putExtra("farmerName", mModel.getFarmerName());
                                intent.putExtra("mobile", mModel.getMobileNo());
                                intent.putExtra("visitcount", mModel.getComplaintCount());
                                intent.putExtra("crop", mModel.getCrop());
                                intent.putExtra("visitType", getSelectedVisit);
                                intent.putExtra("session", session);
                                startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Field Visit")) {
                                Intent intent = new Intent(getContext(), FarmerFieldVisitActivityOffline.class);
                                intent.putExtra("farmerName", mModel.getFarmerName());
                                intent.putExtra("mobile", mModel.getMobileNo());
                                intent.putExtra("visitcount", mModel.getVisitCount());
                                intent.putExtra("crop", mModel.getCrop());
                                intent.putExtra("area", mModel.getArea());
                                intent.putExtra("visitType", getSelectedVisit);
                                // Field visits also receive the whole farmer model and the area.
                                intent.putExtra("farmermodel",mModel);
                                intent.putExtra("session", session);
                                startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Demonstration")) {
                                Intent intent = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                intent.putExtra("farmerName", mModel.getFarmerName());
                                intent.putExtra("mobile", mModel.getMobileNo());
                                intent.putExtra("visitcount", mModel.getDemocount());
                                intent.putExtra("DemoFollow", "Demo");
                                intent.putExtra("crop", mModel.getCrop());
                                intent.putExtra("visitType", getSelectedVisit);
                                intent.putExtra("session", session);
                                startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Demo Follow up Result Check")) {
                                Intent intent = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                intent.putExtra("farmerName", mModel.getFarmerName());
                                intent.putExtra("mobile", mModel.getMobileNo());
                                intent.putExtra("visitcount", mModel.getDemocount());
                                intent.putExtra("DemoFollow", "Democheck");
                                intent.putExtra("crop", mModel.getCrop());
                                intent.putExtra("visitType", getSelectedVisit);
                                intent.putExtra("session", session);
                                startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("General Visit")) {
                                Intent intent = new Intent(getContext(), FarmerGeneralVisitActivityOffline.class);
                                intent.putExtra("farmerName", mModel.getFarmerName());
                                intent.putExtra("mobile", mModel.getMobileNo());
                                intent.putExtra("visitcount", mModel.getVisitCount());
                                intent.putExtra("crop", mModel.getCrop());
                                intent.putExtra("visitType", getSelectedVisit);
                                intent.putExtra("session", session);
                                startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                            }
                            else {
                                Toast.makeText(getContext(), "Select Visit Type", Toast.LENGTH_SHORT).show();
                            }
                            break;


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msclass.showMessage(e.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
    }
    /**
     * Runs for each fused fix: it checks for a mock location, requires a location permission,
     * rewrites cordinate as "lat-lng" and starts reverse geocoding. For example, latitude 12.5 and
     * longitude 77.25 give "12.5-77.25".
     */
    @Override
    public void onLocationChanged(Location mLastLocation) {

        if (mLastLocation != null) {
            // The mock check runs before the permission check, so it also runs when the permission
            // is missing.
            LocationUtils.checkAndShowMockLocationAlert(context, mLastLocation);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {

            cordinate = String.valueOf(mLastLocation.getLatitude()) + "-" + String.valueOf(mLastLocation.getLongitude());
            getAddressFromLocation(mLastLocation);


            if (CheckConnection.isNetworkAvailable(context)) {
                if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                    LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation
                            .getLongitude());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Stops location updates and the clock while the screen is not visible; onResume starts both
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(updateTimeRunnable);
    }

    /**
     * Handles a location-settings result: on success it still demands high-accuracy mode, and when
     * a resolution is needed it shows the system dialog using REQUEST_CHECK_SETTINGS.
     */
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int provider = getLocationMode();
                    if (provider == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || provider == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                        Toast.makeText(getActivity(), "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(getActivity(),
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Func-onResult" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Location updates start only when Play services are available; the clock loop starts in
     * either case.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (checkPlayServices()) {
                startFusedLocationService();

            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume" +ex.getMessage());
        }

        handler.post(updateTimeRunnable);
    }


    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        spnFarmerSession.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnActivityPlan.onSaveInstanceState();
        spnDistributor.onSaveInstanceState();
        spnFarmerVisitPurpose.onSaveInstanceState();
        spnFarmerVisitPurposeNew.onSaveInstanceState();
        spnRetailer.onSaveInstanceState();
        search_spn_farmer.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();
        search_spn_nm.onSaveInstanceState();
        search_spn_zm.onSaveInstanceState();

    }

    /**
     * Saves the picked user to preferences so that setselectedUser can restore it next time, shows
     * the user's name and code, and loads that user's distributors.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel user) {
        Preferences.save(context,"selectedusercodedialog",user.getEmp_code() );
        Preferences.save(context,"selectedusernamedialog",user.getUsername());

        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07","1500",userCode);
    }


    /*set Districts list*/

    public void setOfflineDistricts() {

        // Both lists come from the same query, and the code list gets "0" first so spinner
        // position p gives that district's code.
        mDistrict_list = mDatabase.getDistrictListData();
        mDistrict_Code = mDatabase.getDistrictListData();

        spnDistrictCodeList = new ArrayList<>();
        spnDistrictCodeList.add("0");
        for (int i = 0; i < mDistrict_list.size(); i++) {
            spnDistrictCodeList.add(mDistrict_list.get(i).getDistrictCode());
        }
        List<String> spinnerArray = StringUtils.listOf("Select District");

        for (int i = 0; i < mDistrict_list.size(); i++) {
            spinnerArray.add(mDistrict_list.get(i).getDistrictName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spnDistrict.setAdapter(adapter);
    }

    /**
     * The season spinner lists "Select Season" followed by the full names that Utils builds from
     * the stored session list.
     */
    public void setOfflineSession() {

        List<String> spnArraySession = StringUtils.listOf("Select Season");
        spnArraySession.addAll(Utils.convertSessionsToFull(mDatabase.getSessionsList()));

        ArrayAdapter<String> adapterSession = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spnArraySession);
        spnFarmerSession.setAdapter(adapterSession);
    }

    /*set Taluka list*/

    public void setOfflineTaluka(String mDistrictCode) {

        mTaluka_list = mDatabase.getTalukaListData(mDistrictCode);
        mTaluka_Code = mDatabase.getTalukaListData(mDistrictCode);

        spntalukaCodeList = new ArrayList<>();
        spntalukaCodeList.add("0");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
        }

        List<String> spinnerArrayTaluka = StringUtils.listOf("Select Taluka");

        for (int i = 0; i < mTaluka_list.size(); i++) {
            spinnerArrayTaluka.add(mTaluka_list.get(i).getTalukaName());
        }
        ArrayAdapter<String> adapterTaluka = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spinnerArrayTaluka);
        spnTaluka.setAdapter(adapterTaluka);
    }

    /**
     * Chooses whose distributors to load. Roles "5" and "8" load their own; role "6" only sets
     * userCode; every other role restores the user saved by onUserSelected and loads theirs. When
     * none is saved, roles "0" to "4" and "9" open the selection dialog.
     */
    public void setselectedUser() {

        String getselected_role = Preferences.getRole(context);

        if (getselected_role.equalsIgnoreCase("5")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (getselected_role.equalsIgnoreCase("8")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (getselected_role.equalsIgnoreCase("6")) {

            relSelectedUser.setVisibility(View.GONE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        } else {


            String getselectedusercode = Preferences.get(context, "selectedusercodedialog");
            String getselectedusername = Preferences.get(context, "selectedusernamedialog");


            // Both the saved code and the saved name must be present for the selection to be
            // restored.
            if (!TextUtils.isEmpty(getselectedusercode) && !TextUtils.isEmpty(getselectedusername)) {
                txt_select_usercode.setText(getselectedusercode);
                txt_selected_username.setText(getselectedusername);
                userCode = getselectedusercode;


                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {

                relSelectedUser.setVisibility(View.VISIBLE);

                if (getselected_role.equalsIgnoreCase("0") || getselected_role.equalsIgnoreCase("1") || getselected_role.equalsIgnoreCase("2") || getselected_role.equalsIgnoreCase("3") || getselected_role.equalsIgnoreCase("4") || getselected_role.equalsIgnoreCase("9")) {
                    if (TextUtils.isEmpty(getselectedusercode)) {
                        showUserSelectionDialog();
                    }
                }

            }
        }
    }

    /**
     * Offers to end travel once the daily cap is reached. "Yes" switches the host to its end tab;
     * only "No" clears isAlertVisible, and it also resets the purpose, retailer and farmer
     * spinners.
     */
    public void showAlerEntries() {
        isAlertVisible = true;
        new AlertDialog.Builder(context)
                .setMessage("Maximum entries for the current date reached. Do you want to end the travel?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity instanceof MyTravel) {
                            ((MyTravel) fragmentActivity).switchToEndTab();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isAlertVisible = false;
                        spnFarmerVisitPurpose.setSelection(0);
                        spnFarmerVisitPurposeNew.setSelection(0);
                        spnRetailer.setSelection(0);
                        search_spn_farmer.setSelection(0);
                    }
                })
                .show();
    }
    /**
     * msg becomes the header and mContext the body, padded with four spaces on each side. The
     * dialog shows only while the fragment's context is not finishing, and its OK goes back when
     * the host is MyTravel.
     */
    public void showAlertDialogOk(String msg,String mContext, Context context) {

        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
            alertDialogBuilder.headerTxt = msg;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = StringUtils.concat("    ", mContext, "    ");
            alertDialogBuilder.closeOnBackTap = false;
            DialogClickListener onClickListener = () -> {
                alertDialogBuilder.closeOnBackTap = true;
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof MyTravel) {
                    ((MyTravel) fragmentActivity).goBack();
                }
            };
            alertDialogBuilder.positiveTxt = context.getString(R.string.ok);
            alertDialogBuilder.positiveClick = onClickListener;
            alertDialogBuilder.show();
        }
    }

    /**
     * Same dialog as showAlertDialogOk, except that OK also opens the master-data download screen
     * with "isFromTravelFarmer" set, and only when the host is MyTravel.
     */
    public void showAlertDialogOkDownload(String msg,String mContext, Context context) {

        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
            alertDialogBuilder.headerTxt = msg;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = StringUtils.concat("    ", mContext, "    ");
            alertDialogBuilder.closeOnBackTap = false;
            DialogClickListener onClickListener = () -> {
                alertDialogBuilder.closeOnBackTap = true;
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof MyTravel) {
                    ((MyTravel) fragmentActivity).goBack();
                    Intent intent = new Intent(context, DownloadMasterDataNewActivity.class);
                    intent.putExtra("isFromTravelFarmer",true);
                    context.startActivity(intent);

                }
            };
            alertDialogBuilder.positiveTxt = context.getString(R.string.ok);
            alertDialogBuilder.positiveClick = onClickListener;
            alertDialogBuilder.show();
        }
    }

    /**
     * Shows a progress dialog together with the confirmation. "YES" waits five seconds, closes the
     * progress dialog and saves; "NO" closes both dialogs without saving.
     */
    public void showAlertYesNo() {
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding activity...", true);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle("Field Connect");
        builder1.setCancelable(false);
        builder1.setMessage("Are you sure to add this activity ? ");
        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();

                                // An "Other" entry is saved as a self entry: the name is "username
                                // | employee code", the code is the "mobilenumbernon" preference,
                                // and the activity is the chosen purpose. Any other target passes
                                // the retailer label, which addItemToAdapter replaces from
                                // mRetailerList for real retailers.
                                if (radioOther.isChecked()){
                                    isSelfEntry = true;
                                    String retailerText = Preferences.get(context,Constants.PREF_USERNAME) +" | " +Preferences.get(context,Constants.EMP_CODE);
                                    String farmerText = Preferences.get(context,"mobilenumbernon");
                                    String visitText = getSelectedVisit;
                                    addItemToAdapter(retailerText, farmerText, visitText);
                                }else {
                                    addItemToAdapter(spnRetailer.getSelectedItem().toString(), "", "");
                                }

                            }
                        }, 5000);
                    }
                });
        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        progressDialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
