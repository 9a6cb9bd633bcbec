/*
 * Logs a field worker's visits for the current day into the local database, each stamped with the
 * current GPS coordinate and a geocoded address. Fused location updates feed onLocationChanged,
 * which keeps the shared cordinate and geoAddress values that the save paths read, and no row is
 * written while cordinate is empty. A radio group switches between farmer and other visits. The
 * farmer path cascades season, district, taluka and farmer spinners out of the database and hands
 * each visit to a child activity, whose result comes back through onActivityResult; the other path
 * saves a self entry after a confirmation. Saves go through addItemToAdapter or
 * insertDataIntoDatabase and are capped per day by counts read from the database, after which a
 * MyTravel host is asked to go back; for every role except "6" a MapView shows today's start
 * point, the visits and, when online, a fetched driving route.
 */
package com.alnolix.connectplus.TravelManagement;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.EditTextUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.FarmerComplaintActivityOffline;
import com.alnolix.connectplus.activities.FarmerDemoActivityOffline;
import com.alnolix.connectplus.activities.FarmerFieldVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerGeneralVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerMeetActivityOffline;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.activities.NewFarmerActivityOffline;
import com.alnolix.connectplus.adapter.AddTravelFarmerListAdapter;
import com.alnolix.connectplus.adapter.VisitorDataAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.SessionModel;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.VisitorModel;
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback for the map, the location-services LocationListener so fused
 * updates can be routed into onLocationChanged, and OnItemClickListener so the farmer list adapter
 * can report a tapped row back here. The hosting context must also implement
 * FragmentInteractionListener, which onAttach enforces.
 */
public class AddTravelFragmentOfflineCarbon extends Fragment implements OnMapReadyCallback, LocationListener, OnItemClickListener {
    /**
     * Fused request timing in milliseconds: updates are asked for every 10 s and accepted as often
     * as every 5 s, and both branches of startFusedLocationService use the same pair.
     */
    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 5000;
    /**
     * Request codes for the resolution flows: 1000 goes with the Play services error dialog from
     * checkPlayServices, and 100 with the location settings resolution started by
     * startFusedLocationService and onResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * These codes are used both as request codes for startActivityForResult and as the values
     * onActivityResult compares against resultCode, not requestCode, so each child activity must
     * finish with the same number as its result code.
     */
    public static final int RESULT_FROM_FARMER_MEET = 9;
    public static final int RESULT_FROM_ACTIVITIES = 5;
    public static final int RESULT_ADDED_USER = 15;
    /**
     * Request code sent with the fine-location permission request raised from onMapReady.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    private MapView mapView;
    private GoogleMap googleMap;
    private TextView addressTextView;

    private TextView cordinatesTextView;
    View parentHolder;
    public AppCompatButton btnAddRetailerActivity;
    public Messageclass msclass;
    /**
     * Every searchable spinner keeps a placeholder prompt at index 0, which is why each selection
     * listener treats position 0 as no choice.
     */
    SearchableSpinner spnFarmerSession, spnDistrict, spnTaluka, spnFarmerVisitPurpose;
    SearchableSpinner spnFarmerVisitPurposeNew;
    Context context;
    /**
     * Mode flags set by initValuesData and by the radio group: isFarmer selects the farmer purpose
     * spinner and the farmer lookups, while isOther selects the downloaded other-purpose list.
     * Both stay false for an unrecognised role.
     */
    boolean isOther, isFarmer;
    private DBCreation mDatabase;
    String userCode = "";
    /**
     * spnDistrictCodeList holds a leading "0" and then one code per district, in the same order as
     * the names shown in spnDistrict, so a spinner position indexes straight into it; the taluka
     * lists below follow the same layout.
     */
    ArrayList<DistrictModel> mDistrict_list;
    ArrayList<DistrictModel> mDistrict_Code;
    List<String> spnDistrictCodeList;
    ArrayList<TalukaModel> mTaluka_Code;
    ArrayList<TalukaModel> mTaluka_list;
    List<String> spntalukaCodeList;
    /**
     * Season code (converted from the displayed season text), district code and taluka display
     * name, as last picked in the cascading spinners.
     */
    String session = "";
    String district = "";
    String taluka = "";
    SearchableSpinner search_spn_farmer;
    LinearLayout llfarmers;
    RadioGroup radioGroup;
    RadioButton radioFarmer, radioOther;
    AddTravelFarmerListAdapter listadaptor;
    public RecyclerView recyclerList, recycler_locations;
    /**
     * farmerModelNewArrayList mirrors the farmer spinner's source: two placeholder models at
     * indexes 0 and 1, then every database row with duplicates kept. viewSingleItem holds only the
     * rows that match the picked mobile number and feeds the list under the spinner.
     */
    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    ArrayList<FarmerModelNew> viewSingleItem = new ArrayList<>();

    private OnItemClickListener listener;
    ProgressDialog pDialog;
    ProgressDialog dialog;
    boolean IsGPSEnabled = false;

    /**
     * Handler and runnable that redraw the clock once a second; onResume posts the runnable and
     * onPause removes it, so the loop only runs while the fragment is resumed.
     */
    private Handler handler;
    private Runnable updateTimeRunnable;
    TextView dateTimeTextView;
    TextView clickforMap;
    ScrollView scrollView;
    /**
     * Last known position as "latitude-longitude", for example "12.5-76.4". An empty string means
     * no fix has arrived yet, and each save path checks for that before writing.
     */
    private String cordinate = "";
    /**
     * Last geocoded address, filled in the background by getAddressFromLocation or copied from a
     * child activity's result.
     */
    String geoAddress = "";

    private RequestQueue requestQueue;
    long lastClickTime = 0;
    Dialog dialogpopup;
    AppCompatButton extendedFloatingActionButton;
    String getSelectedVisit = "";

    /**
     * adapterdataList only ever holds the one visit being saved, maplistpoints holds today's rows
     * for the map, showdataadapterdataList backs the popup of today's entries, and
     * addTravelLatLngList collects the coordinates of visits saved while this fragment lives.
     */
    private ArrayList<VisitorModel> adapterdataList = new ArrayList<>();
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();
    private ArrayList<LatLng> addTravelLatLngList = new ArrayList<>();

    private VisitorDataAdapter adapter;
    /**
     * Text of the checked radio button. It is stored on every saved visit as the visiting-to
     * value, and onMapReady later compares it with "Farmer", "Other" and other values to choose a
     * marker icon.
     */
    String visitingTo = "Farmer";
    /**
     * isSelfEntry, isUserAdded and isMeetAdded steer which branch addItemToAdapter takes when it
     * names the visitor. isAlertVisible stops the entry-limit dialog from stacking when several
     * listeners hit the limit.
     */
    boolean isSelfEntry = false, isAlertVisible = false, isUserAdded = false, isDataAddedSurvey = false,
            isMeetAdded = false;
    String currentDateandTime = "";
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    RelativeLayout relFarmerList;
    AppCompatButton btnTagLocation;
    private FragmentInteractionListener mListener;
    /**
     * Passes the newest location of each fused batch to onLocationChanged, so fused updates and
     * the LocationListener path share one handler.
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
     * Captures the host as a FragmentInteractionListener. The developer-options and mock-location
     * alerts call onExitAppRequested through it, so attaching to any other host fails at once with
     * a RuntimeException.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, wires every listener and loads the spinners. The map itself only
        // appears later, once a location fix arrives while a network is available.
        parentHolder = inflater.inflate(R.layout.fragment_addtravel_carbon, container, false);
        // The fragment passes itself to each AddTravelFarmerListAdapter as the click listener, so
        // row taps come back to onItemClickListener.
        listener = this;
        msclass = new Messageclass(getActivity());
        context = getActivity();
        userCode = Preferences.get(context, Constants.EMP_CODE);
        mapView = parentHolder.findViewById(R.id.mapView);
        addressTextView = parentHolder.findViewById(R.id.addressTextView);
        cordinatesTextView = parentHolder.findViewById(R.id.cordinatesTextView);

        // The Volley queue is created once per fragment instance and stopped in onDestroy; in the
        // code shown it only carries the directions request.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        mDatabase = new DBCreation(context);
        // Shared progress dialog for the season download and for the farmer reload. The back key
        // can cancel it, but a touch outside cannot.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        llfarmers = parentHolder.findViewById(R.id.llfarmers);
        radioGroup = parentHolder.findViewById(R.id.radioGroup);
        radioFarmer = parentHolder.findViewById(R.id.radioFarmer);
        radioOther = parentHolder.findViewById(R.id.radioOther);
        btnAddRetailerActivity = parentHolder.findViewById(R.id.btnAddRetailerActivity);
        search_spn_farmer = parentHolder.findViewById(R.id.search_spn_farmer);
        spnFarmerVisitPurpose = parentHolder.findViewById(R.id.spnFarmerVisitPurpose);
        spnFarmerVisitPurposeNew = parentHolder.findViewById(R.id.spnFarmerVisitPurposeNew);

        spnTaluka = parentHolder.findViewById(R.id.spnTaluka);
        spnDistrict = parentHolder.findViewById(R.id.spnDistrict);
        spnFarmerSession = parentHolder.findViewById(R.id.spnFarmerSession);
        extendedFloatingActionButton = parentHolder.findViewById(R.id.extendedFloatingActionButton);
        btnTagLocation = parentHolder.findViewById(R.id.btnTagLocation);
        relFarmerList = parentHolder.findViewById(R.id.relFarmerList);
        recyclerList = parentHolder.findViewById(R.id.recyclerList);
        scrollView = parentHolder.findViewById(R.id.scrollView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(layoutManager);
        dateTimeTextView = parentHolder.findViewById(R.id.date_time_textview);
        clickforMap = parentHolder.findViewById(R.id.clickforMap);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
        clickforMap.startAnimation(animation);
        // Opens the full-screen map report. The extra carries maplistpoints, which onMapReady
        // fills with today's rows, so the list can still be empty if the map has not loaded yet.
        clickforMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LatLng> markerLatLngList = new ArrayList<>();
                for (VisitorModel point : maplistpoints) {
                    // This split uses a plain "-" separator: "12.5-76.4" gives two parts, while a
                    // value with a negative component gives three parts and is passed over.
                    String[] latLngArray = point.getCordinates().split("-");
                    if (latLngArray.length == 2) {
                        double latitude = Double.parseDouble(latLngArray[0]);
                        double longitude = Double.parseDouble(latLngArray[1]);
                        markerLatLngList.add(new LatLng(latitude, longitude));
                    }
                }
                Intent mapIntent = new Intent(context, MapDisplayReportActivity.class);
                mapIntent.putExtra("markerLatLngList", maplistpoints);

                startActivity(mapIntent);
            }
        });
        handler = new Handler();
        // The runnable reposts itself every 1000 ms, so the clock keeps ticking until onPause
        // removes the callback.
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                updateDateTime();
                handler.postDelayed(this, 1000);
            }
        };


        // The farmer list scrolls on its own only while the outer scroll view sits at its bottom.
        // With a 3000 px child in an 1800 px view, nested scrolling turns on at exactly scrollY
        // 1200 and is off at every other position.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = scrollView.getHeight();
                if (scrollView.getScrollY() + height == scrollView.getChildAt(0).getHeight()) {
                    recyclerList.setNestedScrollingEnabled(true);
                } else {
                    recyclerList.setNestedScrollingEnabled(false);
                }
            }
        });
        // Role "6" never gets a map: onCreate and getMapAsync are skipped here, and the map calls
        // in onResume, onPause and onDestroy are guarded by the same role check, which keeps the
        // MapView lifecycle in step.
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        } else {
            mapView.setVisibility(View.GONE);
            clickforMap.setVisibility(View.GONE);
        }

        // Every role starts with the map and its link hidden and the address empty.
        // onLocationChanged and getAddressFromLocation show them once a fix arrives and a network
        // is present.
        addressTextView.setText("");
        addressTextView.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);
        clickforMap.setVisibility(View.GONE);
        // initValuesData has to run after all views are found, because it sets the visibility of
        // llfarmers and fills the spinners.
        initValuesData();

        btnTagLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the location service here is asynchronous, so the coordinate checked
                // next comes from an earlier fix, not from this tap.
                startFusedLocationService();
                if (!TextUtils.isEmpty(cordinate)) {
                    // Check if the limit of entries is reached
                    if (!checkEntriesCompletedWithoutAlert()) {
                        // Get the number of times the location has been tagged today
                        int tagCount = mDatabase.getManuallyTaggedCountForToday();
                        // Define the limit
                        int tagLimit = 9;
                        // Manual tags are limited to 9 a day, checked after the overall entry
                        // limit. With 7 tags so far the dialog reads "You have tagged 7 out of 9
                        // times today. You can tag 2 more times.", with 8 it uses the
                        // one-more-time wording, and from 9 on the refusal dialog is shown
                        // instead.
                        if (tagCount < 9) {
                            int remainingTags = tagLimit - tagCount;
                            String message = remainingTags == 1
                                    ? "You can tag the location 1 more time today."
                                    : "You have tagged " + tagCount + " out of " + 9 + " times today. You can tag " + remainingTags + " more times.";

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage(message);

                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Show a progress dialog
                                    ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding manual tag...", true);
                                    // The save runs 5 seconds after YES, behind a progress
                                    // spinner. insertDataIntoDatabase reads cordinate and
                                    // geoAddress at that later moment, so a fix that arrives in
                                    // between is the one that gets stored.
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            insertDataIntoDatabase();
                                            progressDialog.dismiss();
                                        }
                                    }, 5000);  // 5000 milliseconds = 5 seconds
                                }
                            });

                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage("You have completed all " + 9 + " out of " + 9 + " manual tags today. You cannot tag more today.");

                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        // The daily entry limit is already reached, so the tag is refused and the
                        // end-travel prompt is offered.
                        showAlerEntries();
                    }
                } else {
                    msclass.showMessage("Please wait for GPS Connection....");
                }

            }
        });

        // Switches the form between farmer and other visits. Both branches end in loadspinnerdata,
        // which rebuilds the purpose list for the new mode and resets the farmer spinner.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();

                if (id == R.id.radioFarmer) {
                    spnFarmerVisitPurpose.setVisibility(View.GONE);
                    spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
                    // The farmer branch reloads seasons and districts from the database, so
                    // switching back to Farmer drops any earlier season and district choice.
                    checkIfDataDownloaded();
                    setOfflineSession();
                    setOfflineDistricts();
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    visitingTo = radioFarmer.getText().toString();
                    isFarmer = true;
                    isOther = false;
                    llfarmers.setVisibility(View.VISIBLE);
                    spnFarmerSession.setVisibility(View.VISIBLE);
                    spnTaluka.setVisibility(View.VISIBLE);
                    spnDistrict.setVisibility(View.VISIBLE);
                    // Of these role checks only role "6" assigns anything, by reloading userCode;
                    // the other branches leave state untouched.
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
                } else if (id == R.id.radioOther) {

                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    spnFarmerSession.setVisibility(View.GONE);
                    relFarmerList.setVisibility(View.GONE);
                    visitingTo = radioOther.getText().toString();
                    isFarmer = false;
                    isOther = true;
                    llfarmers.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.GONE);
                    loadspinnerdata();
                } else {
                    Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
                }
            }
        });
        spnFarmerSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real season is turned into its stored code by Utils.convertToSessionCode, the
                // reverse of the convertSessionsToFull call that produced the displayed text.
                // Choosing the placeholder clears the farmer spinner instead.
                if (position != 0) {
                    session = Utils.convertToSessionCode(spnFarmerSession.getSelectedItem().toString());
                } else {
                    setFarmerDataOffline("", "");
                }
                // Districts are reloaded on every season change, which resets the district choice
                // to its placeholder.
                setOfflineDistricts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Talukas load only for a farmer visit with a season already chosen. The district
                // code comes from spnDistrictCodeList at the same position: districts with codes
                // 11 and 12 give ["0","11","12"], so position 2 yields "12".
                if (position != 0) {
                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        if (isFarmer) {
                            district = spnDistrictCodeList.get(position);//Code
                            // The taluka adapter is built the same way setOfflineTaluka builds it:
                            // the placeholder first, then the names in query order, with
                            // spntalukaCodeList kept index-aligned.
                            mTaluka_list = mDatabase.getTalukaListData(district);
                            mTaluka_Code = mDatabase.getTalukaListData(district);
                            spntalukaCodeList = new ArrayList<>();
                            spntalukaCodeList.add("0");
                            for (int i = 0; i < mTaluka_list.size(); i++) {
                                spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode()); //Storing Taluka Code
                            }
                            List<String> arrayList = new ArrayList<>();
                            arrayList.add("Select Taluka");
                            for (int i = 0; i < mTaluka_list.size(); i++) {
                                arrayList.add(mTaluka_list.get(i).getTalukaName());
                            }
                            ArrayAdapter talukanameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
                            spnTaluka.setAdapter(talukanameadapter);
                            return;
                        }
                    }
                    // Without a season, or outside farmer mode, the farmer spinner is cleared, and
                    // only farmer mode shows the season prompt.
                    setFarmerDataOffline("", "");
                    if (isFarmer) {
                        msclass.showMessage("Please Select Season");
                    }
                } else {
                    // Picking the district placeholder leaves the taluka spinner with nothing but
                    // its own placeholder.
                    List<String> arrayList = new ArrayList<>();
                    arrayList.add("Select Taluka");
                    ArrayAdapter talukanameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
                    spnTaluka.setAdapter(talukanameadapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // taluka holds the displayed taluka name, not an entry of spntalukaCodeList.
                    // setFarmerDataOffline queries with that name together with the season code.
                    taluka = spnTaluka.getSelectedItem().toString().toString();
                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        if (isFarmer) {
                            setFarmerDataOffline(session, taluka);
                            return;
                        }
                    }
                    setFarmerDataOffline("", "");
                    msclass.showMessage("Please Select Season");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnFarmerVisitPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // When an other-mode purpose is picked and neither GPS nor network location is on,
                // the settings screen opens. Otherwise validation only reports what is missing;
                // the entry itself is saved from btnAddRetailerActivity.
                if (position != 0) {
                    getSelectedVisit = spnFarmerVisitPurpose.getSelectedItem().toString();

                    try {
                        if (!isLocationProviderEnabled()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            validation();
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


        spnFarmerVisitPurposeNew.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // In farmer mode only Farmer Meet opens an activity from this spinner. Other
                // purposes wait for a tap on a row of the farmer list, which reaches
                // onItemClickListener.
                if (position != 0) {
                    getSelectedVisit = spnFarmerVisitPurposeNew.getSelectedItem().toString();
                    try {
                        if (!isLocationProviderEnabled()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            // validation lets Farmer Meet through without a selected farmer, which
                            // is why this branch can start the meet screen with "NA" as name and
                            // mobile.
                            if (validation()) {
                                if (isFarmer && spnFarmerSession.getSelectedItemPosition() != 0) {
                                    try {
                                        if (getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {
                                            if (!checkEntriesCompletedWithoutAlert()) {
                                                Intent mapIntent = new Intent(getContext(), FarmerMeetActivityOffline.class);

                                                mapIntent.putExtra("farmerName", "NA");
                                                mapIntent.putExtra("mobile", "NA");
                                                mapIntent.putExtra("visitcount", "1");
                                                mapIntent.putExtra("crop", "");
                                                mapIntent.putExtra("visitType", "Farmer Meet");
                                                mapIntent.putExtra("session", session);
                                                // The purpose spinner is reset before the meet
                                                // screen opens. For a meet, addItemToAdapter does
                                                // not rely on that selection, because the
                                                // RESULT_FROM_FARMER_MEET branch sets isMeetAdded
                                                // and passes "Farmer Meet" itself.
                                                spnFarmerVisitPurposeNew.setSelection(0);
                                                startActivityForResult(mapIntent, RESULT_FROM_FARMER_MEET);
                                            } else {
                                                if (!isAlertVisible) {
                                                    showAlerEntries();
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msclass.showMessage(e.getMessage());
                                    }
                                    return;
                                }
                                // Reached when validation passes but no season is chosen.
                                spnFarmerVisitPurposeNew.setSelection(0);
                                msclass.showMessage("Please select Season");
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

        // Shows today's saved entries. Today's date is formatted as yyyy-MM-dd to match the query,
        // the list is replaced only when that query returns rows, and the sort inside
        // addedLocationsPopUp overrides the order this reverse produces.
        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Date currentDate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDateString = dateFormat.format(currentDate);
                if (mDatabase.getDataAddTravel(currentDateString) != null && mDatabase.getDataAddTravel(currentDateString).size() > 0) {
                    showdataadapterdataList.clear();
                    showdataadapterdataList.addAll(mDatabase.getDataAddTravel(currentDateString));
                    Collections.reverse(showdataadapterdataList);
                }
                if (showdataadapterdataList != null && showdataadapterdataList.size() > 0) {
                    addedLocationsPopUp();
                } else {
                    Toast.makeText(context, "You need add atleast one activity for the day!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Farmer spinner layout: position 0 is "Select Farmer", position 1 is "Add New Farmer",
        // and positions from 2 on are "name | mobile | village" entries built by
        // setFarmerDataOffline.
        search_spn_farmer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Adding a farmer needs a season and room under the daily entry limit. The spinner
                // is reset to 0 before the new-farmer screen opens, and that screen's result comes
                // back as RESULT_ADDED_USER.
                if (search_spn_farmer.getSelectedItem().toString().equalsIgnoreCase("Add New Farmer")) {
                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        if (checkEntriesCompletedWithoutAlert()) {
                            if (!isAlertVisible) {
                                showAlerEntries();
                            }

                        } else {
                            Intent i = new Intent(context, NewFarmerActivityOffline.class);
                            i.putExtra("ref_From", "No");
                            i.putExtra("session", session);
                            search_spn_farmer.setSelection(0);
                            startActivityForResult(i, RESULT_ADDED_USER);
                        }

                    } else {
                        msclass.showMessage("Please Select Season");
                        search_spn_farmer.setSelection(0);
                    }


                }

                // A farmer entry is matched by mobile number, not by position, because
                // setFarmerDataOffline drops duplicate display strings and spinner positions no
                // longer line up with farmerModelNewArrayList. For "A | 111 | V" the split gives "
                // 111 ", and every row with mobile "111" goes into the list.
                if (position > 1) {
                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        String[] selectedValues = search_spn_farmer.getSelectedItem().toString().split("\\|");
                        String mobile = selectedValues[1].toString().trim();
                        viewSingleItem.clear();
                        for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                            if (mobile.equals(farmerModelNewArrayList.get(i).getMobileNo())) {
                                viewSingleItem.add(farmerModelNewArrayList.get(i));
                            }
                        }
                        // A new adapter is built on each pick and captures the current
                        // getSelectedVisit. onItemClickListener reads the field again, so a later
                        // purpose change still decides which screen opens.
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


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Saves an other-mode entry. It checks the daily limit first, then that a purpose is
        // chosen, then that a coordinate exists, and only then asks for confirmation in
        // showAlertYesNo.
        btnAddRetailerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFusedLocationService();

                if (!checkEntriesCompletedWithoutAlert()) {
                    if (spnFarmerVisitPurpose.getSelectedItemPosition() != 0) {
                        if (!TextUtils.isEmpty(cordinate)) {
                            showAlertYesNo();
                        } else {
                            msclass.showMessage("Please wait for GPS Connection....");
                        }
                        return;
                    }
                    msclass.showMessage("Please select purpose of visit");
                    return;
                }
                showAlerEntries();


            }
        });


        return parentHolder;
    }

    /**
     * Sets the mode from the stored role. Roles "0" to "6", "8" and "9" turn on farmer mode and
     * show the farmer block. Roles "3" to "6", "8", "9" and any unrecognised role reload userCode.
     * An unrecognised role leaves both mode flags false, so loadspinnerdata offers only the
     * purpose placeholder.
     */
    public void initValuesData() {
        new DBCreation(context).getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());
        if (Preferences.getRole(context).equalsIgnoreCase("0")) {
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("1")
                || Preferences.getRole(context).equalsIgnoreCase("2")) {
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            isFarmer = true;
            llfarmers.setVisibility(View.VISIBLE);
        } else {
            userCode = Preferences.get(context, Constants.EMP_CODE);
        }
        // Order matters here: sessions and districts are filled first, and loadspinnerdata only
        // replaces those adapters with a lone placeholder when the matching table is empty.
        checkIfDataDownloaded();
        setOfflineSession();
        setOfflineDistricts();
        loadspinnerdata();
    }

    /**
     * The finishing check uses the fragment's context, while the dialog is built on contxt. Back
     * taps do not close the dialog; its OK button sends a MyTravel host back.
     */
    public void showAlertDialogOk(String title, String message, Context contxt) {
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilder ad = new AlertDialogBuilder((Activity) contxt);
            ad.headerTxt = title;
            ad.headerBgColor = R.color.white;
            ad.headerTxtColor = ad.bodyMsgColor = R.color.black;
            ad.actionBgColor = R.color.colorPrimary;
            ad.bodyMsg = "    " + message + "    ";
            ad.closeOnBackTap = false;
            String okText = contxt.getString(R.string.ok);
            DialogClickListener okListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    ad.closeOnBackTap = true;
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MyTravel) {
                        ((MyTravel) activity).goBack();
                    }
                }
            };
            ad.positiveTxt = okText;
            ad.positiveClick = okListener;
            ad.show();
        }

    }


    /**
     * Warns only for the Biological department, only while the isNoDataDownload preference is
     * false, and only when FarmerMaster has no rows. The dialog's OK then leaves the screen
     * through showAlertDialogOk.
     */
    public void checkIfDataDownloaded() {
        if (Preferences.get(context, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Biological")) {
            if (!Preferences.getBool(context, "isNoDataDownload")) {
                int farmerMasterCount = StringUtils.countRows(mDatabase, "select  *  from FarmerMaster", null);
                if (farmerMasterCount == 0) {
                    showAlertDialogOk("Error", "Please Download Data for Farmer Activities", context);
                }
            }
        }

    }

    /**
     * Starts high-accuracy fused updates when the GPS provider is on. Otherwise it runs a location
     * settings check that can raise the system dialog for turning location on. Any exception on
     * either branch sends the user to the location settings screen.
     */
    private void startFusedLocationService() {
        try {

            // IsGPSEnabled reflects the GPS provider alone, so a device with only network location
            // goes down the settings-check branch.
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean GpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (GpsStatus == true) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }
            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);

                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext());
                try {
                    // Either fine or coarse permission is enough to register. With neither, no
                    // request is made and cordinate stays as it was.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Updates are delivered on the main looper, so onLocationChanged can touch
                        // views directly.
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                List<LocationRequest> mLocationRequestHighAccuracy = new ArrayList<>();
                // locationRequest is built on the GPS path. Until that has run once it is built
                // here, so the settings check always carries a location request.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                mLocationRequestHighAccuracy.add(locationRequest);
                SettingsClient client = LocationServices.getSettingsClient(requireContext());
                Task<LocationSettingsResponse> task = client.checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(mLocationRequestHighAccuracy).setAlwaysShow(true).build());
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult rethrows a failed check as an ApiException. On success the
                            // location mode is still inspected, and sensors-only or battery-saving
                            // modes send the user to settings for high accuracy.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int locationMode = getLocationMode();
                            if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(requireContext(), "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is acted on, by starting the system dialog
                            // against the activity with REQUEST_CHECK_SETTINGS. Other failure
                            // codes are left as they are.
                            if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    ((ResolvableApiException) exception).startResolutionForResult(requireActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker in the device locale, so two in the afternoon
     * shows as 02:00:00 PM after the day-month-year part.
     */
    private void updateDateTime() {
        Calendar currentCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        String formattedDateTime = dateFormat.format(currentCalendar.getTime());
        dateTimeTextView.setText(formattedDateTime);
    }

    /**
     * Checks run in order and stop at the first failure: mock location (blocked only when the mock
     * setting is on and mock-permission apps exist), the isAdded preference that marks travel as
     * started, a chosen farmer unless the purpose is Farmer Meet, a chosen farmer purpose, and
     * finally a coordinate. Any exception is shown and then falls through to return true.
     */
    private boolean validation() {
        try {
            if (Utils.isMockSettingsON(context)) {
                if (Utils.areThereMockPermissionApps(context)) {
                    msclass.showMessage("Mock location is on please remove and then start");
                    return false;
                }
            }
            if (!Preferences.getBool(context, "isAdded")) {
                msclass.showMessage("Please start travel first");
                return false;
            }
            // Only position 0 counts as no farmer, so "Add New Farmer" at position 1 passes. On
            // failure the purpose resets and the farmer picker opens.
            if (isFarmer && search_spn_farmer.getSelectedItemPosition() == 0 && !getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {

                Toast.makeText(context, "Please select Farmer", Toast.LENGTH_SHORT).show();
                spnFarmerVisitPurposeNew.setSelection(0);
                search_spn_farmer.performClick();

                return false;
            }
            if (isFarmer && spnFarmerVisitPurposeNew.getSelectedItemPosition() == 0 && spnFarmerVisitPurposeNew.getVisibility() == View.VISIBLE) {
                msclass.showMessage("Please select purpose of visit");
                return false;
            }
            // This resets the other-mode purpose even in farmer mode, so the user picks again
            // after the fix arrives.
            if (TextUtils.isEmpty(cordinate)) {
                msclass.showMessage(" Please wait for GPS Connection ....");
                spnFarmerVisitPurpose.setSelection(0);
                return false;
            }
        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Restarts location updates and the clock on every resume. onPause undoes both, so neither
     * keeps running while the fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // checkPlayServices also returns false on any exception, which ends in the
            // not-supported message.
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }
        // Update time every second
        handler.post(updateTimeRunnable);
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
            mapView.onResume();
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
        handler.removeCallbacks(updateTimeRunnable);
        if (mapView != null && !Preferences.getRole(context).equalsIgnoreCase("6")) {
            mapView.onPause();
        }
    }

    /**
     * Returns true on success. A recoverable error shows Play services' own fix-up dialog with
     * request code 1000, and an unrecoverable one finishes the whole host activity. Every
     * non-success path returns false.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode == ConnectionResult.SUCCESS) {
                return true;
            }
            if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getActivity(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                getActivity().finish();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the secure location mode. If the setting is missing it reports LOCATION_MODE_OFF,
     * which never matches the sensors-only or battery-saving checks.
     */
    public int getLocationMode() {
        try {
            return Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Handles a settings result in the older result style. SUCCESS repeats the high-accuracy mode
     * check, RESOLUTION_REQUIRED starts the system dialog, and any other status code does nothing.
     */
    public void onResult(LocationSettingsResult result) {
        try {
            com.google.android.gms.common.api.Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int locationMode = getLocationMode();
                    if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                        Toast.makeText(getActivity(), "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // A failure to send the resolution intent is swallowed, leaving the
                        // settings as they were.
                        status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }
        } catch (Exception

                e) {

            Toast.makeText(getActivity(), "Func-onResult" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops location updates, cancels any progress dialog still showing and stops the Volley
        // queue. The map is destroyed only for roles that created it in onCreateView.
        stopFusedApi();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
            if (mapView != null) {
                mapView.onDestroy();
            }
        }


    }

    /**
     * Fills the purpose spinner for the current mode and resets the farmer spinner to its two
     * fixed entries. The season, district and taluka spinners are touched only when their table is
     * empty, and then they get just a placeholder.
     */
    public void loadspinnerdata() {
        if (mDatabase.getSessionsList().size() == 0) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("Select Season");
            ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
            spnFarmerSession.setAdapter(codenameadapter);
        }
        if (mDatabase.getDistrictListData().size() == 0) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("Select District");
            ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
            spnDistrict.setAdapter(codenameadapter);
        }
        if (mDatabase.getTalukaList().size() == 0) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("Select Taluka");
            ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
            spnTaluka.setAdapter(codenameadapter);
        }

        List<String> arrayList = new ArrayList<>();
        arrayList.add("Select Farmer");
        arrayList.add("Add New Farmer");
        ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
        search_spn_farmer.setAdapter(codenameadapter);

        List<String> purposes = new ArrayList<>();
        // Farmer purposes are fixed, and onItemClickListener and the Farmer Meet branch compare
        // against this exact text, so renaming one here means changing those comparisons as well.
        if (isFarmer) {
            purposes.add("Field Visit");
            purposes.add("Demonstration");
            purposes.add("Demo Follow up Result Check");
            purposes.add("Complaint");

            purposes.add("Farmer Meet");
            purposes.add("General Visit");
        } else if (isOther) {
            if (mDatabase.getOtherOptions().size() > 0) {
                purposes.addAll(mDatabase.getOtherOptions());
            } else {
                showAlertDialogOk("Error", "Please Download Master Data", context);
            }
        }

        // The sort is case-insensitive, giving Complaint, Demo Follow up Result Check,
        // Demonstration, Farmer Meet, Field Visit, General Visit; "Demo " comes before "Demon"
        // because a space sorts lower than n. Other-mode options keep their database order.
        if (!isOther) {
            Collections.sort(purposes, new Comparator<String>() {
                public int compare(String str1, String str2) {
                    return str1.compareToIgnoreCase(str2);
                }
            });
        }
        List<String> purposeItems = new ArrayList<>();
        purposeItems.add("Select Visit Purpose");
        purposeItems.addAll(purposes);
        // The placeholder is added after sorting, so position 0 is always the prompt.
        if (isFarmer) {
            spnFarmerVisitPurpose.setVisibility(View.GONE);
            spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
            spnFarmerVisitPurposeNew.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, purposeItems));
        } else {
            spnFarmerVisitPurposeNew.setVisibility(View.GONE);
            spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
            spnFarmerVisitPurpose.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, purposeItems));
        }
    }

    /**
     * Called by AddTravelFarmerListAdapter when a farmer row is tapped. After the GPS and
     * validation checks, the row's FarmerModelNew and the selected purpose decide which visit
     * screen opens, and each screen reports back to onActivityResult as RESULT_FROM_ACTIVITIES.
     */
    @Override
    public void onItemClickListener(EnumClicks clicks, View holder, int position, Object itemObj, Object itemObj1, Object itemObj2, Object itemObj3, boolean itemObj4) {
        try {
            boolean isgps = isLocationProviderEnabled();
            if (!isgps) {
                msclass.showMessage("GPS is not enabled,Please on GPS");
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } else {
                boolean isValid = validation();
                if (isValid) {
                    try {
                        // Only CELL_CLICK is handled; any other click kind has no effect.
                        switch (clicks) {
                            case CELL_CLICK:
                                FarmerModelNew farmerModelNew = (FarmerModelNew) itemObj;
                                // Purpose names compare case-insensitively. Each screen gets the
                                // count that fits it: the complaint count here, the visit count
                                // for field and general visits, and the demo count for both demo
                                // screens.
                                if (getSelectedVisit.equalsIgnoreCase("complaint")) {
                                    Intent intent = new Intent(getContext(), FarmerComplaintActivityOffline.class);
                                    intent.putExtra("farmerName", farmerModelNew.getFarmerName());
                                    intent.putExtra("mobile", farmerModelNew.getMobileNo());
                                    intent.putExtra("visitcount", farmerModelNew.getComplaintCount());
                                    intent.putExtra("crop", farmerModelNew.getCrop());
                                    intent.putExtra("visitType", getSelectedVisit);
                                    intent.putExtra("session", session);
                                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                                } else if (getSelectedVisit.equalsIgnoreCase("Field Visit")) {
                                    Intent intent = new Intent(getContext(), FarmerFieldVisitActivityOffline.class);
                                    intent.putExtra("farmerName", farmerModelNew.getFarmerName());
                                    intent.putExtra("mobile", farmerModelNew.getMobileNo());
                                    intent.putExtra("visitcount", farmerModelNew.getVisitCount());
                                    intent.putExtra("crop", farmerModelNew.getCrop());
                                    intent.putExtra("area", farmerModelNew.getArea());
                                    intent.putExtra("visitType", getSelectedVisit);
                                    intent.putExtra("farmermodel", farmerModelNew);
                                    intent.putExtra("session", session);
                                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                                } else if (getSelectedVisit.equalsIgnoreCase("Demonstration")) {
                                    // Demonstration and Demo Follow up Result Check open the same
                                    // screen and differ only in the DemoFollow extra, "Demo" or
                                    // "Democheck".
                                    Intent intent = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                    intent.putExtra("farmerName", farmerModelNew.getFarmerName());
                                    intent.putExtra("mobile", farmerModelNew.getMobileNo());
                                    intent.putExtra("visitcount", farmerModelNew.getDemocount());
                                    intent.putExtra("DemoFollow", "Demo");
                                    intent.putExtra("crop", farmerModelNew.getCrop());
                                    intent.putExtra("visitType", getSelectedVisit);
                                    intent.putExtra("session", session);

                                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                                } else if (getSelectedVisit.equalsIgnoreCase("Demo Follow up Result Check")) {
                                    Intent intent = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                    intent.putExtra("farmerName", farmerModelNew.getFarmerName());
                                    intent.putExtra("mobile", farmerModelNew.getMobileNo());
                                    intent.putExtra("visitcount", farmerModelNew.getDemocount());
                                    intent.putExtra("DemoFollow", "Democheck");
                                    intent.putExtra("crop", farmerModelNew.getCrop());
                                    intent.putExtra("visitType", getSelectedVisit);
                                    intent.putExtra("session", session);
                                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                                } else if (getSelectedVisit.equalsIgnoreCase("General Visit")) {
                                    Intent intent = new Intent(getContext(), FarmerGeneralVisitActivityOffline.class);
                                    intent.putExtra("farmerName", farmerModelNew.getFarmerName());
                                    intent.putExtra("mobile", farmerModelNew.getMobileNo());
                                    intent.putExtra("visitcount", farmerModelNew.getVisitCount());
                                    intent.putExtra("crop", farmerModelNew.getCrop());
                                    intent.putExtra("visitType", getSelectedVisit);
                                    intent.putExtra("session", session);
                                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                                } else {
                                    Toast.makeText(getContext(), "Select Visit Type", Toast.LENGTH_SHORT).show();
                                }

                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage(e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
    }


    /**
     * Draws today's map: a Start marker at the day's recorded start coordinate, one marker per
     * saved visit, and, when online, a route and a camera fit. Without the fine-location
     * permission it only asks for the permission and draws nothing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
            this.googleMap = googleMap;

            // Enable My Location layer
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUESTED_PERMISSIONS);
            } else {
                this.googleMap.setMyLocationEnabled(true);
                startFusedLocationService();
                ArrayList<LatLng> latLngList = new ArrayList<>();
                ArrayList<LatLng> startpoint = new ArrayList<>();
                Date currentDate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDateString = dateFormat.format(currentDate);
                // The presence of rows is checked with getDataAddTravel, while the markers come
                // from getDataAddTravelMap.
                if (mDatabase.getDataAddTravel(currentDateString) != null && mDatabase.getDataAddTravel(currentDateString).size() > 0) {
                    maplistpoints.clear();
                    maplistpoints.addAll(mDatabase.getDataAddTravelMap(currentDateString));

                    for (VisitorModel point : maplistpoints) {
                        // Splitting on a "-" that follows a digit keeps each minus sign with its
                        // number: "-33.9--151.2" splits into "-33.9" and "-151.2", and "12.5-76.4"
                        // into "12.5" and "76.4".
                        String[] latLngArray = point.getCordinates().split("(?<=\\d)-");
                        if (latLngArray.length == 2) {
                            double latitude = Double.parseDouble(latLngArray[0]);
                            double longitude = Double.parseDouble(latLngArray[1]);
                            latLngList.add(new LatLng(latitude, longitude));
                        }
                    }
                    // Visit markers are drawn only when a start coordinate exists for today and
                    // this employee. The start sits at index 0, so visit i pairs with
                    // maplistpoints entry i-1.
                    if (mDatabase.fetchCoordinatesByDateAndEmpCode(currentDateString, Preferences.get(context, Constants.EMP_CODE)) != null) {
                        startpoint.add(mDatabase.fetchCoordinatesByDateAndEmpCode(currentDateString, Preferences.get(context, Constants.EMP_CODE)));
                        startpoint.addAll(latLngList);
                        for (int i = 0; i < startpoint.size(); i++) {
                            LatLng latLng = startpoint.get(i);

                            // Titles count visits from 1, so three saved visits give Start, Visit
                            // 1, Visit 2 and Visit 3.
                            String title = (i == 0) ? "Start" : "Visit " + i;

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.title(title);

                            // Icon depends on the type of visit
                            if (i == 0) {
                                markerOptions.icon(getCustomIcon(R.drawable.map_pin_start));
                            } else {
                                // This pairing relies on every stored coordinate having split into
                                // exactly two parts, so that latLngList and maplistpoints have the
                                // same length.
                                String type = maplistpoints.get(i - 1).getVisitingTo();

                                if ("Farmer".equals(type)) {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_farmer));
                                } else if ("Distributor".equals(type)) {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_dist));
                                } else if ("Retailer".equals(type)) {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_ret));
                                } else if ("NA".equals(type)) {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_manual));
                                } else if ("Other".equals(type)) {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_other));
                                } else {
                                    markerOptions.icon(getCustomIcon(R.drawable.map_pin_start)); // Default icon
                                }
                            }

                            this.googleMap.addMarker(markerOptions);
                        }


                    }
                    // The route and the zoom need the network; offline, only the markers remain.
                    // Both use startpoint, which is empty when no start coordinate exists, so
                    // zoomToMarkers returns at once and getDirections needs at least two points.
                    if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                        if (!CheckConnection.isNetworkAvailable(context)) {


                        } else {
                            getDirections(startpoint);
                            zoomToMarkers(startpoint);
                        }

                    }
                } else {
                    // With no visits yet today, only the start pin is shown, and only if one was
                    // recorded.
                    if (mDatabase.fetchCoordinatesByDateAndEmpCode(currentDateString, Preferences.get(context, Constants.EMP_CODE)) != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(mDatabase.fetchCoordinatesByDateAndEmpCode(currentDateString, Preferences.get(context, Constants.EMP_CODE)));
                        markerOptions.title("Start");

                        markerOptions.icon(getCustomIcon(R.drawable.map_pin_start)); // Set custom icon
                        this.googleMap.addMarker(markerOptions);
                    }
                }
            }

        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap so drawable pins can serve
     * as marker icons. A missing resource falls back to the default marker.
     */
    private BitmapDescriptor getCustomIcon(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(requireContext(), resourceId);
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return BitmapDescriptorFactory.defaultMarker(); // Default icon if the resource is not found

    }

    /**
     * Fits the camera to all the points: the minimum and maximum latitude and longitude form the
     * bounds, and their centre becomes the target. For (10.0, 20.0) and (10.4, 20.5) the bounds
     * run from (10.0, 20.0) to (10.4, 20.5) with centre (10.2, 20.25).
     */
    private void zoomToMarkers(ArrayList<LatLng> positions) {
        if (positions.isEmpty()) return;

        double minLat = positions.get(0).latitude;
        double maxLat = positions.get(0).latitude;
        double minLon = positions.get(0).longitude;
        double maxLon = positions.get(0).longitude;

        for (LatLng position : positions) {
            minLat = Math.min(minLat, position.latitude);
            maxLat = Math.max(maxLat, position.latitude);
            minLon = Math.min(minLon, position.longitude);
            maxLon = Math.max(maxLon, position.longitude);
        }

        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
        // Width and height are the full display size, not the map view's size, less 20 dp of
        // padding. At density 3.0 the padding is 60 px, so a 1080 px wide display passes 1020.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int padding = (int) (20 * getResources().getDisplayMetrics().density); // 20dp padding

        // Calculate zoom level based on bounds and map dimensions
        int zoomLevel = calculateZoomLevel(bounds, width - padding, height - padding);

        // Move the camera to the center of the bounds at that zoom level
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoomLevel));
    }

    /**
     * Divides pixels by degrees of span and caps the result at 7. With width 1020, height 2280 and
     * spans of 0.5 longitude and 0.4 latitude, the ratios are 2040 and 5700, so the cap gives 7. A
     * single point has zero span: the division yields infinity, the int cast gives
     * Integer.MAX_VALUE, and the cap again gives 7.
     */
    private int calculateZoomLevel(LatLngBounds bounds, int width, int height) {
        final int ZOOM_MAX = 7; // Maximum zoom level
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;

        int lngZoom = (int) (width / lngSpan);
        int latZoom = (int) (height / latSpan);

        int zoom = Math.min(lngZoom, latZoom);
        zoom = Math.min(zoom, ZOOM_MAX);

        float worldSize = (float) (Math.pow(2, zoom) * 256);
        float minSide = Math.min(width, height);
        // Raise the zoom while the doubled world size still fits the smaller side
        while (true) {
            // The loop raises zoom while a world 256 times 2 to the power zoom+1 pixels wide still
            // fits the smaller side. From zoom 0 with minSide 1000, 512 fits so zoom becomes 1;
            // 1024 does not, so 1 is returned. At the cap of 7 the first doubling is already
            // 65536, so 7 comes back unchanged on phone-sized screens.
            worldSize *= 2;
            if (!(worldSize <= minSide)) {
                return zoom;
            }
            zoom++;
        }
    }

    /**
     * Requests a driving route through all the points: the first is the origin, the last is the
     * destination, and the ones between become "|"-joined waypoints. For three points p0, p1, p2
     * the waypoints value is just p1 as "lat,lng"; with two points it is empty. Error responses
     * are ignored.
     */
    private void getDirections(List<LatLng> positions) {
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
            if (positions == null || positions.size() < 2) return;

            String origin = positions.get(0).latitude + "," + positions.get(0).longitude;
            String destination = positions.get(positions.size() - 1).latitude + "," + positions.get(positions.size() - 1).longitude;

            String waypoints = "";
            for (int i = 1; i < positions.size() - 1; i++) {
                LatLng position = positions.get(i);
                waypoints += (position.latitude) + "," + (position.longitude) + "|";
            }
            // Drops the trailing "|" that the loop adds after the last waypoint.
            if (!waypoints.isEmpty()) {
                waypoints = waypoints.substring(0, waypoints.length() - 1);
            }
            if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                String url = APIConstants.MAPS_HOST + "maps/api/directions/json?origin=" +
                        origin + "&destination=" + destination +
                        "&waypoints=" + waypoints +
                        "&key=YOUR_API_KEY" +
                        "&mode=driving";
                // The logged URL has the value of its key parameter replaced by ***, so the key
                // does not reach the log.
                Log.d("ContentValues", "URL+" + url.replaceAll("key=[^&]*", "key=***"));
                // 0 = GET
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Volley delivers responses on the main thread, so drawRoute can
                                // add the polyline directly. On failure parseDirections returns an
                                // empty list, and drawRoute still adds a polyline with no points.
                                List<LatLng> routePoints = parseDirections(response);
                                drawRoute(routePoints);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {


                            }
                        });

                requestQueue.add(request);
            }
        }


    }


    /**
     * Reads only the first route. A status containing OK yields that route's overview polyline
     * decoded to points; REQUEST_DENIED shows the service's error message or a generic one; any
     * other status shows a no-route toast. Every non-OK path, and any JSON error, returns an empty
     * list.
     */
    private List<LatLng> parseDirections(JSONObject response) {
        List<LatLng> points = new ArrayList<>();
        try {
            JSONArray routesArray = null;
            String status = response.getString("status");
            if (!TextUtils.isEmpty(status) && status.contains("OK")) {
                routesArray = response.getJSONArray("routes");
                if (routesArray.length() > 0) {
                    JSONObject route = routesArray.getJSONObject(0);
                    JSONObject polyline = route.getJSONObject("overview_polyline");
                    JSONArray legs = route.getJSONArray("legs");
                    // Distances and durations are summed over all the legs, with durations in
                    // seconds.
                    long totalDistance = 0;
                    int totalDuration = 0;
                    for (int i = 0; i < legs.length(); i++) {
                        JSONObject leg = legs.getJSONObject(i);
                        JSONObject distanceObj = leg.getJSONObject("distance");
                        JSONObject durationObj = leg.getJSONObject("duration");

                        long distance = distanceObj.getLong("value");
                        int duration = durationObj.getInt("value");

                        totalDistance += distance;
                        totalDuration += duration;
                    }


                    // Convert duration to days, hours, minutes, and seconds
                    int days = totalDuration / 86400; // 86400 seconds in a day
                    // The total is split into parts like this: 90061 s gives 1 day, then 3661 s
                    // left is 1 hour, 1 minute and 1 second.
                    int hours = (totalDuration % 86400) / 3600; // 3600 seconds in an hour
                    int minutes = (totalDuration % 3600) / 60; // 60 seconds in a minute
                    int seconds = totalDuration % 60;

                    String encodedString = polyline.getString("points");
                    points = decodePolyline(encodedString);
                }
            } else if (!TextUtils.isEmpty(status) && status.contains("REQUEST_DENIED")) {
                String errorMessage = response.getString("error_message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(context, "" + errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(context, "No direct route found", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }

    /**
     * Decodes the encoded polyline format. Each value is a run of characters; each character minus
     * 63 gives 5 data bits plus a continuation bit 0x20. The lowest bit of the assembled number
     * marks a negative value, which is stored as its complement. Each value is a delta from the
     * previous point in units of 1e-5 degrees.
     */
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> polyline = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int shift = 0, result = 0;
            while (true) {
                // Example: "A" is 65, and 65 minus 63 is 2, below 0x20, so the run ends; 2 is
                // even, so the delta is 2 >> 1 = 1, that is 0.00001 degrees. "@" gives 1, which is
                // odd, so the delta is ~0 = -1.
                int b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) break;
            }
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            while (true) {
                int b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) break;
            }
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // Running sums turn deltas into absolute positions, so "AAAA" decodes to (0.00001,
            // 0.00001) followed by (0.00002, 0.00002).
            LatLng p = new LatLng(((double) lat / 1E5), ((double) lng / 1E5));
            polyline.add(p);
        }

        return polyline;
    }

    // Haversine distance in kilometres
    private double calculateDistance(LatLng start, LatLng end) {
        // Uses 6371 km as the Earth's radius. a is sin²(Δlat/2) plus
        // cos(lat1)·cos(lat2)·sin²(Δlon/2), and the distance is 2·atan2(√a, √(1−a)) times the
        // radius, so one degree of latitude comes to about 111.2 km.
        double startLat = start.latitude;
        double endLat = end.latitude;
        double dLat = Math.toRadians(endLat - startLat);
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLon / 2) * (Math.sin(dLon / 2) * (Math.cos(Math.toRadians(endLat)) * Math.cos(Math.toRadians(startLat))))
                + Math.sin(dLat / 2) * Math.sin(dLat / 2);
        return Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2 * 6371.0;
    }

    /**
     * Produces count uniformly random points, with latitude in [17.6, 26.9) and longitude in
     * [73.1, 82.1). A count of zero or less returns an empty list.
     */
    private List<LatLng> generateRandomCoordinatesInStates(int count) {
        List<LatLng> coordinates = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            double latitude = random.nextDouble() * 9.299999999999997 + 17.6;
            double longitude = random.nextDouble() * 9.0 + 73.1;
            coordinates.add(new LatLng(latitude, longitude));
        }
        return coordinates;
    }

    /**
     * Each call adds a new 15 px polyline in the primary colour, and earlier routes stay on the
     * map.
     */
    private void drawRoute(List<LatLng> route) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(route);
        polylineOptions.width(15);
        polylineOptions.color(ContextCompat.getColor(context, R.color.colorPrimary));
        googleMap.addPolyline(polylineOptions);
    }


    /**
     * Does nothing when no client exists yet, as when location updates never started.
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
     * True when either the GPS provider or the network provider is on. Any failure, a missing
     * location manager included, is reported and yields false.
     */
    private boolean isLocationProviderEnabled() {
        boolean providerEnabled = false;

        try {
            LocationManager locationManager = null;
            try {
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException t) {
                t.printStackTrace();
            } catch (Exception tr) {
                tr.printStackTrace();
                msclass.showMessage(tr.getMessage());
            }
            providerEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        return providerEnabled;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        spnFarmerSession.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnFarmerVisitPurpose.onSaveInstanceState();
        spnFarmerVisitPurposeNew.onSaveInstanceState();
        search_spn_farmer.onSaveInstanceState();
    }


    /**
     * The season text shown to the user comes from Utils.convertSessionsToFull over the stored
     * sessions, and the season listener turns it back into a code with Utils.convertToSessionCode.
     */
    public void setOfflineSession() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Select Season");
        arrayList.addAll(Utils.convertSessionsToFull(mDatabase.getSessionsList()));
        ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
        spnFarmerSession.setAdapter(codenameadapter);
    }

    /**
     * Rebuilds the district spinner from the database together with its index-aligned code list.
     * It runs on every season change, so the district choice resets each time.
     */
    public void setOfflineDistricts() {
        mDistrict_list = mDatabase.getDistrictListData();
        mDistrict_Code = mDatabase.getDistrictListData();
        spnDistrictCodeList = new ArrayList<>();
        spnDistrictCodeList.add("0");
        for (int i = 0; i < mDistrict_list.size(); i++) {
            spnDistrictCodeList.add(mDistrict_list.get(i).getDistrictCode()); //Storing District Code
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Select District");
        for (int i = 0; i < mDistrict_list.size(); i++) {
            arrayList.add(mDistrict_list.get(i).getDistrictName());
        }
        ArrayAdapter talukanameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
        spnDistrict.setAdapter(talukanameadapter);
    }

    /**
     * Same layout as the inline taluka load in the district listener, for the given district code.
     */
    public void setOfflineTaluka(String id) {
        mTaluka_list = mDatabase.getTalukaListData(id);
        mTaluka_Code = mDatabase.getTalukaListData(id);
        spntalukaCodeList = new ArrayList<>();
        spntalukaCodeList.add("0");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode()); //Storing Taluka Code
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Select Taluka");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            arrayList.add(mTaluka_list.get(i).getTalukaName());
        }
        ArrayAdapter talukanameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
        spnTaluka.setAdapter(talukanameadapter);
    }

    /**
     * Fills the seasons from an API response using each trimmed session year as it is, whereas
     * setOfflineSession converts stored sessions into display text.
     */
    private void setSesssionData(List<SessionModel> sessionList) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            List<String> arrayList = new ArrayList<>();
            arrayList.add("Select Season");
            for (int i = 0; i < sessionList.size(); i++) {
                arrayList.add(sessionList.get(i).getSessionYear().trim());
            }
            ArrayAdapter codenameadapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, arrayList);

            spnFarmerSession.setAdapter(codenameadapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches seasons from the server when a network is available, and every callback path closes
     * the progress dialog. A 429 response closes it without a toast. With no network the
     * no-internet screen opens with the NEW_TASK and CLEAR_TOP flags.
     */
    public void getSessionsDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            spnFarmerSession.setVisibility(View.VISIBLE);
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getSessions().enqueue(new APICallBack<SessionResponse>() {
                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void success(SessionResponse data, retrofit2.Response<SessionResponse> baseResponseApiResponse) {
                    if (data.getSessionModels() != null && data.getSessionModels().size() > 0) {
                        setSesssionData(data.getSessionModels());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String s, int responseCode) {
                    if (responseCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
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
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the farmer spinner for a season code and a taluka name: the two placeholder models
     * first, then every database row. Display entries "name | mobile | village" pass through a
     * LinkedHashSet, so duplicates collapse and first-seen order is kept. The model list keeps its
     * duplicates, which is why the farmer listener matches by mobile number, not by position.
     */
    private void setFarmerDataOffline(String session, String taluka) {

        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            farmerModelNewArrayList.clear();
            FarmerModelNew farmerModelNew = new FarmerModelNew();
            farmerModelNew.setFarmerName("Select Farmer");
            farmerModelNewArrayList.add(farmerModelNew);
            FarmerModelNew farmerModelNew1 = new FarmerModelNew();
            farmerModelNew1.setFarmerName("Add New Farmer");
            farmerModelNewArrayList.add(farmerModelNew1);
            if (Preferences.getRole(context).equalsIgnoreCase("6")) {

                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(session, taluka));
            } else {

                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(session, taluka));
            }
            List<String> spn = new ArrayList<>();
            Set<String> uniqueFarmers = new LinkedHashSet<>();
            if (farmerModelNewArrayList != null && farmerModelNewArrayList.size() > 0) {
                for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                    // Indexes 0 and 1 are the placeholders and bypass the set, which keeps them at
                    // the positions 0 and 1 that the farmer listener expects.
                    if (i == 0) {
                        spn.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else if (i == 1) {
                        spn.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else {
                        uniqueFarmers.add(farmerModelNewArrayList.get(i).getFarmerName() + " | " + farmerModelNewArrayList.get(i).getMobileNo() + " | " + farmerModelNewArrayList.get(i).getVillage());
                    }

                }
                spn.addAll(uniqueFarmers);
            } else {
                spn.add("Select Farmer");
                spn.add("Add New Farmer");
            }
            ArrayAdapter spnfarmeradapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, spn);
            search_spn_farmer.setAdapter(spnfarmeradapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each fix as "latitude-longitude", starts reverse geocoding and, when online and the
     * role has a map, recentres the camera at zoom 15. The mock-location check runs first for
     * every non-null fix, before the permission check.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Mock location checks
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }

        // With neither permission granted the fix is ignored and cordinate keeps its previous
        // value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            this.cordinate = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            // The geocoder runs in the background, so geoAddress just below still holds the
            // address from the previous fix. onPostExecute replaces the text once this lookup
            // ends.
            getAddressFromLocation(location);
            if (!TextUtils.isEmpty(geoAddress)) {
                addressTextView.setText(geoAddress);
            } else {
                addressTextView.setText(this.cordinate);
            }
            if (CheckConnection.isNetworkAvailable(context)) {
                // googleMap is assigned in onMapReady; the geocoder callback checks it for null
                // before animating.
                if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                    mapView.setVisibility(View.VISIBLE);
                    clickforMap.setVisibility(View.VISIBLE);
                    LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());    // Update map camera position
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));
                }

            } else {
                mapView.setVisibility(View.GONE);
                clickforMap.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes one fix on a background thread and joins every address line of the first
     * result with newlines. An I/O failure or an empty result leaves an empty string, and the
     * coordinate is shown instead.
     */
    public void getAddressFromLocation(final Location location) {

        // Geocode the location to get the address
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                String errorMessage = "";
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder addressFragments = new StringBuilder("");
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressFragments.append(address.getAddressLine(i));
                            addressFragments.append("\n");
                        }
                        errorMessage = addressFragments.toString();
                    }
                } catch (IOException e) {
                    // Catch network or other I/O problems.
                    e.printStackTrace();
                }
                return errorMessage;
            }

            @Override
            public void onPostExecute(String addressString) {
                geoAddress = addressString;
                // Only the displayed text is trimmed. addItemToAdapter stores geoAddress as it is,
                // while insertDataIntoDatabase trims it.
                if (!TextUtils.isEmpty(geoAddress.trim())) {
                    addressTextView.setText(geoAddress.trim());
                } else {
                    addressTextView.setText(cordinate);
                }

                if (location != null) {


                    if (CheckConnection.isNetworkAvailable(context)) {
                        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                            mapView.setVisibility(View.VISIBLE);
                            clickforMap.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mapView.setVisibility(View.GONE);
                        clickforMap.setVisibility(View.GONE);

                    }
                    // Animates to the fix, after onLocationChanged has already moved the camera
                    // for the same fix.
                    if (googleMap != null) {
                        LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));
                    }
                }
            }

        };

        task.execute();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch first takes the child's coordinate and address when they are non-empty, then
        // records the visit through addItemToAdapter. Empty strings are passed here because
        // addItemToAdapter fills name, mobile and purpose from the selected farmer entry.
        if (resultCode == RESULT_FROM_ACTIVITIES) {
            if ((data.getBooleanExtra("isDataAdded", false))) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }

                addItemToAdapter("", "", "");
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
        if (resultCode == RESULT_ADDED_USER) {
            isUserAdded = data.getBooleanExtra("isUserAdded", false);
            // isUserAdded stays set, so addItemToAdapter keeps the name, mobile and visit text
            // passed from the result. This branch also reloads seasons and districts; the other
            // branch asks a MyTravel host to go back after saving.
            if (isUserAdded && isFarmer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                String name = "";
                String mobno = "";
                String visitc = "";
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");

                }
                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobno = data.getStringExtra("mobile");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visitc = data.getStringExtra("visit");
                }
                addItemToAdapter(name, mobno, visitc);
                setOfflineSession();
                setOfflineDistricts();
            } else {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                String name = "";
                String mobno = "";
                String visitc = "";
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");

                }
                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobno = data.getStringExtra("mobile");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visitc = data.getStringExtra("visit");
                }
                addItemToAdapter(name, mobno, visitc);

                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }
            }

        }
        if (resultCode == RESULT_FROM_FARMER_MEET) {
            isMeetAdded = data.getBooleanExtra("isMeetAdded", false);
            // A completed meet clears isUserAdded and isSelfEntry so that addItemToAdapter reaches
            // its meet branch. A farmer entry still selected in the farmer spinner takes
            // precedence over it.
            if (isMeetAdded) {
                isUserAdded = false;
                isSelfEntry = false;
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }

                addItemToAdapter("", "", "Farmer Meet");
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Records one visit at the current coordinate. Name, mobile and activity text come, in this
     * order of precedence, from the selected farmer entry, from the passed values for a new farmer
     * or a self entry, from fixed "NA" values for a farmer meet, or from the purpose with
     * purposeValue2 as name and mobile. Nothing is written unless both name and mobile end up
     * non-empty.
     */
    private void addItemToAdapter(String farmerName, String mobile, String visitCount) {


        if (!TextUtils.isEmpty(cordinate)) {

            String purposeValue1 = "";
            String purposeValue2 = "";


            // In other mode purposeValue2 stays empty, so the last branch below yields an empty
            // name and mobile and the row is refused.
            if (isFarmer) {
                purposeValue1 = spnFarmerVisitPurposeNew.getSelectedItem().toString().trim();
                purposeValue2 = "NA";
            } else {
                purposeValue1 = spnFarmerVisitPurpose.getSelectedItem().toString().trim();
            }
            // The yyyy-MM-dd HH:mm:ss timestamp sorts as text in time order, which the string sort
            // in addedLocationsPopUp relies on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            currentDateandTime = StringUtils.formatCurrentDate(sdf);

            // For the farmer entry "A | 111 | V" the name becomes "A", the mobile "111" and the
            // activity the chosen purpose, overriding whatever was passed in.
            if (isFarmer && search_spn_farmer.getSelectedItemPosition() != 0 && search_spn_farmer.getSelectedItemPosition() != 1) {
                String[] selectedValues = search_spn_farmer.getSelectedItem().toString().split("\\|");
                String selectedName = selectedValues[0].toString().trim();
                String selectedMobile = selectedValues[1].toString().trim();
                farmerName = selectedName;
                mobile = selectedMobile;
                visitCount = purposeValue1;
            } else if (isUserAdded || isSelfEntry) {

            } else if (isMeetAdded) {
                farmerName = "NA";
                mobile = "NA";
                visitCount = "Farmer Meet";
            } else {
                farmerName = purposeValue2;
                mobile = purposeValue2;
                visitCount = purposeValue1;
            }
            if (mobile != null && !mobile.isEmpty() && farmerName != null && !farmerName.isEmpty()) {

                VisitorModel visitorModel = new VisitorModel();
                visitorModel.setVisitercode(mobile);  //mobile  no
                visitorModel.setVisitorName(farmerName);  //name
                visitorModel.setCordinates((cordinate));
                visitorModel.setGeoAddress((geoAddress));
                visitorModel.setPurpose("NA");
                visitorModel.setActivity(visitCount);
                visitorModel.setVisitingTo(visitingTo);
                visitorModel.setDateTime(currentDateandTime);

                // The list is cleared first, so exactly this one visit is inserted below.
                adapterdataList.clear();
                adapterdataList.add(visitorModel);

                // Same digit-lookbehind split the map uses, so either part keeps its leading
                // minus.
                double latitude = Double.parseDouble(cordinate.toString().split("(?<=\\d)-")[0]);
                double longitude = Double.parseDouble(cordinate.toString().split("(?<=\\d)-")[1]);
                LatLng latLng = new LatLng(latitude, longitude);
                addTravelLatLngList.add(latLng);

                for (VisitorModel v_model : adapterdataList) {
                    // The row is stored against the employee code, with purpose "NA", the visit
                    // text as activity and "0" as the final argument.
                    mDatabase.insertAddplace(v_model.getVisitercode(), v_model.getVisitorName(), v_model.getActivity(), v_model.getVisitingTo(), v_model.getDateTime(), v_model.getCordinates(), v_model.getPurpose(), v_model.getGeoAddress(), Preferences.get(context, Constants.EMP_CODE), "0");
                }

                // A successful save always ends by asking a MyTravel host to go back; any other
                // host stays on this screen.
                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }

            } else {
                Toast.makeText(context, "Data Not proper Please record Again ", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "GPS Not In Range Please Try Again", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Stores a manual location tag: visitor, name, visiting-to and purpose are "NA", the activity
     * is "ManuallyTagged", and a blank address is saved as "NA". The toast and the return to the
     * host follow only when insertAddplace reports success.
     */
    private void insertDataIntoDatabase() {
        Date currentDate = new Date();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentDate);
        String address = TextUtils.isEmpty(geoAddress.trim()) ? "NA" : geoAddress.trim();
        if (mDatabase.insertAddplace("NA", "NA", "ManuallyTagged", "NA", dateTime, cordinate, "NA", address,
                Preferences.get(context, Constants.EMP_CODE), "0")) {
            Toast.makeText(context, "Manual Tag Added " + cordinate, Toast.LENGTH_SHORT).show();
            FragmentActivity activity = getActivity();
            if (activity instanceof MyTravel) {
                ((MyTravel) activity).goBack();
            }
        } else {
            Toast.makeText(context, "Manual Tag Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows today's entries in a full-screen dialog, newest first. The key listener consumes every
     * key, back included, so back does not close it and the close icon does. After the second show
     * the window is reset to full width and content height, centred.
     */
    public void addedLocationsPopUp() {
        try {
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = df.format(date);
            dialogpopup = new Dialog(context);
            dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogpopup.setContentView(R.layout.pop_up_add_locations);
            dialogpopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            dialogpopup.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        return true; // Do nothing
                    }
                }
            });
            dialogpopup.show();

            // Sorting the date-time text is chronological because entries use yyyy-MM-dd HH:mm:ss,
            // and the reverse that follows puts the latest first: 09:00, 11:30, 14:15 become
            // 14:15, 11:30, 09:00.
            Collections.sort(showdataadapterdataList, new Comparator<VisitorModel>() {
                @Override
                public int compare(VisitorModel o1, VisitorModel o2) {
                    String date1 = o1.getDateTime(); // Get date from VisitorModel
                    String date2 = o2.getDateTime(); // Get date from VisitorModel
                    return date1.compareToIgnoreCase(date2);
                }
            });

            recycler_locations = dialogpopup.findViewById(R.id.recycler_locations);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_locations.setLayoutManager(layoutManager);
            Collections.reverse(showdataadapterdataList);
            adapter = new VisitorDataAdapter(context, showdataadapterdataList);

            recycler_locations.setAdapter(adapter);
            ImageView imgclose = dialogpopup.findViewById(R.id.imgclose);

            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogpopup.dismiss();
                }
            });
            dialogpopup.show();
            dialogpopup.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogpopup.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogpopup.getWindow().setAttributes(lp);
        } catch (Exception e) {
            msclass.showMessage("something went wrong, please try again later ");
        }

    }

    /**
     * Confirms an other-mode self entry. The progress spinner appears before the question and
     * stays up until YES, NO or cancel. YES saves 5 seconds later, using the user's name and
     * employee code as the visitor name, the stored mobile number and the chosen purpose.
     */
    public void showAlertYesNo() {

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding activity...", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Field Connect");
        builder.setMessage("Are you sure to add this activity ? ");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                // isSelfEntry makes addItemToAdapter keep these passed values
                                // instead of deriving its own.
                                isSelfEntry = true;
                                addItemToAdapter(Preferences.get(context, Constants.PREF_USERNAME) + " | " + Preferences.get(context, Constants.EMP_CODE), Preferences.get(context, "mobilenumbernon"), getSelectedVisit);
                            }
                        }, 5000);

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                progressDialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                progressDialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offers to end the day once the entry limit is hit. Yes switches a MyTravel host to its end
     * tab; No clears isAlertVisible and resets both purpose spinners and the farmer spinner to
     * their placeholders.
     */
    public void showAlerEntries() {
        isAlertVisible = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("Maximum entries for the current date reached. " +
                        "Do you want to end the travel?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MyTravel) {
                            ((MyTravel) activity).switchToEndTab();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isAlertVisible = false;
                        spnFarmerVisitPurpose.setSelection(0);
                        spnFarmerVisitPurposeNew.setSelection(0);
                        search_spn_farmer.setSelection(0);
                    }
                });
        builder.show();
    }

    /**
     * The daily limit is 23 entries: with 22 saved it returns false and another is allowed; with
     * 23 or more it returns true. The tag, add-farmer, farmer-meet and other-mode paths check it
     * before offering a save.
     */
    public boolean checkEntriesCompletedWithoutAlert() {
        int currentTotalEntries = mDatabase.getAddedCountForToday();
        EditTextUtils.logMessage("Current Entries Count: ", currentTotalEntries, "checkEntriesCompleted");
        return currentTotalEntries >= 23; // Maximum Limit
    }

    /**
     * Reads the development-settings flag with a default of 0, so a missing value counts as off.
     */
    private boolean areDeveloperOptionsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * Returns true when the secure mock_location setting reads "0".
     */
    private boolean areMockLocationAppsInstalled(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "mock_location").equals("0");
    }

    /**
     * Blocking alert that back and outside touches cannot dismiss. Turn Off opens the developer
     * settings, and No asks the host to exit through FragmentInteractionListener.
     */
    private void showDeveloperOptionsAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Developer options are enabled. To ensure accurate location, please disable them.");
        builder.setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Blocking alert whose only button asks the host to exit through FragmentInteractionListener.
     */
    private void showMockLocationAppAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Mock location apps are installed. For accurate location, please uninstall or disable them.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
