/*
 * Records a field worker's visits and manual location tags for the current day into the local
 * database, tying each entry to the device's latest location. Fused location updates arrive
 * through locationCallback and onLocationChanged, which keep the shared cordinate string and
 * geoAddress that the save paths read. Spinner choices drive the flow: district loads talukas
 * locally, taluka fetches retailers over the network, and a visit purpose either opens a detail
 * activity whose result returns through onActivityResult or reveals the add-activity button. Entry
 * points check daily limits read from the database before starting a save. onResume starts
 * location updates and a one-second clock, and onPause stops both.
 */
package com.alnolix.connectplus.TravelManagement;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DistSalesVisitActivity;
import com.alnolix.connectplus.activities.DistributorAppointmentActivity;
import com.alnolix.connectplus.activities.DistributorCollectionActivity;
import com.alnolix.connectplus.activities.DistributorComplaintActivity;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.RetailerMdoVisitActivity;
import com.alnolix.connectplus.activities.SurveyMainActivity;
import com.alnolix.connectplus.adapter.VisitorDataAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.AppConstent;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the play-services LocationListener for onLocationChanged, which is also where
 * locationCallback forwards fused results, so both routes update the same cordinate and address
 * fields.
 */
public class AddTravelFragmentOfflineRetailer extends Fragment implements LocationListener {
    /**
     * Update timing in milliseconds for every LocationRequest built in startFusedLocationService:
     * updates are wanted every 10 s (INTERVAL) but may arrive as often as every 5 s
     * (FASTEST_INTERVAL) when fixes are already being produced for other clients on the device.
     */
    private static final long FASTEST_INTERVAL = 5000L;
    private static final long INTERVAL = 10000L;
    /**
     * Request code handed to GooglePlayServicesUtil.getErrorDialog when checkPlayServices finds a
     * recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Request code passed to startResolutionForResult for the location-settings resolution dialogs
     * opened in onResult and startFusedLocationService.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    public static final int REQUESTED_PERMISSIONS = 10;
    /**
     * onActivityResult dispatches on the resultCode returned by the launched activity, not on the
     * request code, so these values must match what the child screens set: 5 for detail forms, 15
     * for the new-retailer screen and 12 for the survey. The same numbers are also passed as
     * request codes to startActivityForResult.
     */
    public static final int RESULT_ADDED_USER = 15;
    public static final int RESULT_FROM_ACTIVITIES = 5;
    public static final int RESULT_FROM_SURVEY = 12;
    private VisitorDataAdapter adapter;
    private TextView addressTextView;
    AppCompatButton btnAddRetailerActivity;
    AppCompatButton btnTagLocation;
    TextView clickforMap;
    Context context;
    private TextView cordinatesTextView;
    TextView dateTimeTextView;
    ProgressDialog dialog;
    Dialog dialogpopup;
    AppCompatButton extendedFloatingActionButton;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private Handler handler;
    boolean isOther;
    boolean isRetailer;
    LinearLayout llRetailers;
    private LocationRequest locationRequest;
    private DBCreation mDatabase;
    ArrayList<DistrictModel> mDistrict_Code;
    ArrayList<DistrictModel> mDistrict_list;
    private FragmentInteractionListener mListener;
    ArrayList<TalukaModel> mTaluka_Code;
    ArrayList<TalukaModel> mTaluka_list;
    public Messageclass msclass;
    ProgressDialog pDialog;
    View parentHolder;
    private Polyline polyline;
    RadioGroup radioGroup;
    RadioButton radioOther;
    RadioButton radioRetailer;
    public RecyclerView recycler_locations;
    private RequestQueue requestQueue;
    ScrollView scrollView;
    SearchableSpinner spnDistrict;
    List<String> spnDistrictCodeList;
    SearchableSpinner spnFarmerVisitPurpose;
    SearchableSpinner spnRetailer;
    SearchableSpinner spnTaluka;
    List<String> spntalukaCodeList;
    private Runnable updateTimeRunnable;
    /**
     * Display text of the last non-placeholder purpose picked. It is not cleared when the purpose
     * spinner is reset to position 0, so later saves still read it after the reset.
     */
    String getSelectedVisit = "";
    String geoAddress = "";
    String userCode = "";
    String session = "";
    String taluka = "";
    String district = "";
    /**
     * Latest position as latitude and longitude joined by one '-', e.g. 18.52 and 73.85 give
     * "18.52-73.85", while 40.7 and -74.0 give "40.7--74.0". It is empty until the first fix; the
     * tag button, the add-activity button and addItemToAdapter all refuse to proceed while it is
     * empty.
     */
    private String cordinate = "";
    String currentDateandTime = "";
    boolean IsGPSEnabled = false;
    /**
     * Set by showAlerEntries and cleared only by its No button, so the spinner listeners skip
     * opening a second limit dialog while one is up or after Yes was chosen.
     */
    boolean isAlertVisible = false;
    /**
     * Backs the retailer spinner index-for-index once setRetailerListData fills it: index 0 is the
     * "Select Retailer" placeholder and index 1 "Add New Retailer", so spinner position n reads
     * element n directly.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();
    private ArrayList<VisitorModel> adapterdataList = new ArrayList<>();
    /**
     * Today's rows loaded when the map link is tapped; refilled on each tap and handed whole to
     * the map screen.
     */
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    /**
     * Rows for the popup list; the floating button refills it from the database and
     * addedLocationsPopUp orders it newest first before binding it to the adapter.
     */
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();
    /**
     * Each coordinate saved by addItemToAdapter during this fragment instance's lifetime, in save
     * order.
     */
    private ArrayList<LatLng> addTravelLatLngList = new ArrayList<>();
    /**
     * Saved as the visiting-to value of each entry; starts as "Retailer" and is replaced by the
     * checked radio button's label whenever the radio selection changes.
     */
    String visitingTo = "Retailer";
    /**
     * Flags read by addItemToAdapter to decide whether the caller's name and code are kept when no
     * real retailer is selected: isUserAdded comes from the new-retailer result, isDataAddedSurvey
     * from the survey result, and isSelfEntry is set by showAlertYesNo. The first two stay as set
     * until the next result of the same kind reassigns them, and isSelfEntry is never cleared.
     */
    boolean isUserAdded = false;
    boolean isDataAddedSurvey = false;
    boolean isSelfEntry = false;
    int countManual = 0;
    PolylineOptions polylineOptions = new PolylineOptions();
    long lastClickTime = 0;
    /**
     * Forwards only the most recent fix of each delivered batch to onLocationChanged; a null
     * result is ignored.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                Location lastLocation = locationResult.getLastLocation();
                onLocationChanged(lastLocation);
            }
        }
    };

    /**
     * Saves one visit row for the current coordinate. A real retailer in the spinner (position 2
     * or more) overrides the arguments with that retailer's name and code; otherwise a
     * new-retailer result or a self entry keeps the arguments, a survey result keeps them but
     * records the activity as "Survey", and with none of these flags the name and code are
     * blanked. Any empty name or code stops the save with a toast. On success the row is written
     * and, inside MyTravel, goBack is called.
     */
    private void addItemToAdapter(String vistorName, String visitorCode, String getSelectedVisit) {
        if (!TextUtils.isEmpty(this.cordinate)) {
            String selectedVisit;
            // In retailer mode the stored purpose text is used because distRetailerVisits may
            // already have reset the spinner to its placeholder; in Other mode the spinner's
            // current text is read, so it must still show the chosen purpose.
            if (this.isRetailer) {
                selectedVisit = this.getSelectedVisit;
            } else {
                selectedVisit = this.spnFarmerVisitPurpose.getSelectedItem().toString().trim();
            }
            String visitorCode2 = visitorCode;
            String vistorName2 = vistorName;
            String getSelectedVisit2 = getSelectedVisit;
            // Stamped as yyyy-MM-dd HH:mm:ss with Locale.US so digits stay ASCII and the string
            // sorts in time order; addedLocationsPopUp relies on that ordering.
            this.currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
            ArrayList<RetailerListModel> retailerList;
            // Example: with retailers Alpha and beta loaded, the spinner reads Select Retailer,
            // Add New Retailer, Alpha, beta; position 3 picks mRetailerList.get(3), beta, and its
            // name and code replace whatever the caller passed. Positions 0 and 1 are placeholders
            // and fall through to the flag checks.
            if (this.isRetailer && (retailerList = this.mRetailerList) != null && retailerList.size() > 0 && this.spnRetailer.getSelectedItemPosition() != 0 && this.spnRetailer.getSelectedItemPosition() != 1) {
                RetailerListModel ret = this.mRetailerList.get(this.spnRetailer.getSelectedItemPosition());
                vistorName2 = ret.getRetName();
                visitorCode2 = ret.getRetCode();
                getSelectedVisit2 = selectedVisit;
            } else if (!this.isUserAdded) {
                if (this.isDataAddedSurvey) {
                    getSelectedVisit2 = "Survey";
                } else if (!this.isSelfEntry) {
                    vistorName2 = "";
                    visitorCode2 = "";
                    getSelectedVisit2 = selectedVisit;
                }
            }
            // Checked after all overrides, so a blanked or never-supplied name or code ends the
            // method here with nothing written and nothing added to addTravelLatLngList.
            if (visitorCode2 == null || visitorCode2.isEmpty() || vistorName2 == null || vistorName2.isEmpty()) {
                Toast.makeText(this.context, "Data Not proper Please record Again ", Toast.LENGTH_SHORT).show();
                return;
            }
            VisitorModel visitorModel = new VisitorModel();
            visitorModel.setVisitercode(visitorCode2);
            visitorModel.setVisitorName(vistorName2);
            visitorModel.setCordinates(this.cordinate);
            visitorModel.setGeoAddress(this.geoAddress);
            visitorModel.setPurpose("NA");
            visitorModel.setActivity(getSelectedVisit2);
            visitorModel.setVisitingTo(this.visitingTo);
            visitorModel.setDateTime(this.currentDateandTime);
            this.adapterdataList.clear();
            this.adapterdataList.add(visitorModel);
            // The split breaks only at a '-' directly after a digit, which separates the two
            // numbers without touching a minus sign: "18.52-73.85" gives 18.52 and 73.85,
            // "40.7--74.0" gives 40.7 and -74.0, and "-33.9-151.2" keeps -33.9 because its leading
            // '-' has no digit before it.
            double latitude = Double.parseDouble(this.cordinate.toString().split("(?<=\\d)-")[0]);
            double longitude = Double.parseDouble(this.cordinate.toString().split("(?<=\\d)-")[1]);
            LatLng latLng = new LatLng(latitude, longitude);
            this.addTravelLatLngList.add(latLng);
            // adapterdataList is cleared before the add, so only the entry just added is written.
            // Each row gets the employee code from preferences and "0" as its last value.
            Iterator<VisitorModel> it = this.adapterdataList.iterator();
            while (it.hasNext()) {
                VisitorModel Add = it.next();
                this.mDatabase.insertAddplace(Add.getVisitercode(), Add.getVisitorName(), Add.getActivity(), Add.getVisitingTo(), Add.getDateTime(), Add.getCordinates(), Add.getPurpose(), Add.getGeoAddress(), Preferences.get(this.context, Constants.EMP_CODE), "0");
            }
            // goBack is called only when the host is a MyTravel; under any other host the fragment
            // stays on screen after the save.
            FragmentActivity activity = getActivity();
            if (activity instanceof MyTravel) {
                ((MyTravel) activity).goBack();
                return;
            }
            return;
        }
        // Reached only when no coordinate is known yet; nothing is saved.
        Toast.makeText(this.context, "GPS Not In Range Please Try Again", Toast.LENGTH_SHORT).show();
    }

    // Decodes an encoded polyline string into a list of coordinates.
    private List<LatLng> decodePolyline(String encoded) {
        // Each number is stored as 5-bit chunks, one per character offset by 63, with bit 32
        // marking that another chunk follows. The low bit of the assembled value carries the sign,
        // and each value is a change from the previous point, so lat and lng are running totals in
        // units of 1e-5 degrees. Example: "A@" gives 'A' 65-63=2, even, so dlat=1, then '@'
        // 64-63=1, odd, so dlng=-1, yielding one point at 0.00001, -0.00001.
        List<LatLng> poly = new ArrayList<>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        // Each pass consumes one latitude then one longitude, so the string must hold complete
        // pairs; a truncated value makes charAt run past the end and throw
        // StringIndexOutOfBoundsException, which parseDirections does not catch.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                int index2 = index;
                index = index2 + 1;
                b = encoded.charAt(index2) - 63;
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);
            // (x >> 1) ^ -1 equals ~(x >> 1), turning odd values into negatives: 3 becomes -2 and
            // 5 becomes -3.
            int dlat = (result & 1) != 0 ? (result >> 1) ^ -1 : result >> 1;
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                int index3 = index;
                index = index3 + 1;
                b = encoded.charAt(index3) - 63;
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);
            int dlng = (result & 1) != 0 ? (result >> 1) ^ -1 : result >> 1;
            lng += dlng;
            poly.add(new LatLng(((double) lat) / 100000.0d, ((double) lng) / 100000.0d));
        }
        return poly;
    }

    private void drawRoute(List<LatLng> points) {
        new ButtCap();
        new ButtCap();
        new ArrayList<>();
        ArrayList arrayList = new ArrayList();
        // A null list fails fast here; the response path cannot pass null because parseDirections
        // and decodePolyline always return a list, empty on errors.
        if (points == null) {
            throw new NullPointerException("points must not be null.");
        }
        Iterator it = points.iterator();
        while (it.hasNext()) {
            arrayList.add((LatLng) it.next());
        }
        ContextCompat.getColor(this.context, R.color.colorPrimary);
    }

    /**
     * Asks a directions service for a driving route through the given points and hands the decoded
     * route to drawRoute. Nothing is sent when the role is "6", when the list is null, or when it
     * has fewer than two points. The first point is the origin, the last the destination, and any
     * points between become waypoints.
     */
    private void getDirections(List<LatLng> coordinates) {
        if (!Preferences.getRole(this.context).equalsIgnoreCase("6") && coordinates != null && coordinates.size() >= 2) {
            String origin = coordinates.get(0).latitude + "," + coordinates.get(0).longitude;
            String destination = coordinates.get(coordinates.size() - 1).latitude + "," + coordinates.get(coordinates.size() - 1).longitude;
            String waypoints = "";
            // Example: for points A, B, C, D the loop appends "B.lat,B.lng|C.lat,C.lng|" and the
            // trailing '|' is cut just below; with exactly two points the waypoint text stays
            // empty.
            for (int i = 1; i < coordinates.size() - 1; i++) {
                LatLng coordinate = coordinates.get(i);
                waypoints = StringUtils.toBuilder(waypoints).append(coordinate.latitude).append(",").append(coordinate.longitude).append("|").toString();
            }
            if (!waypoints.isEmpty()) {
                waypoints = waypoints.substring(0, waypoints.length() - 1);
            }
            if (Preferences.getRole(this.context).equalsIgnoreCase("6")) {
                return;
            }
            String URL = StringUtils.concat(MessageFormatter.join(APIConstants.MAPS_HOST + "maps/api/directions/json?origin=", origin, "&destination=", destination, "&waypoints="), waypoints, "&key=YOUR_API_KEY&mode=driving");
            Log.d("ContentValues", "URL+" + URL);
            // Volley's listener is used raw, so the Object callback casts to JSONObject and
            // delegates to the typed overload; the error listener ignores failures, so a failed
            // request draws nothing.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    onResponse((JSONObject) response);
                }

                public void onResponse(JSONObject response) {
                    List<LatLng> directions = AddTravelFragmentOfflineRetailer.this.parseDirections(response);
                    AddTravelFragmentOfflineRetailer.this.drawRoute(directions);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // requestQueue is created in onCreateView and stopped in onDestroy, after which
            // requests still waiting in it are not dispatched.
            this.requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Returns the first route's overview path as points, or an empty list in every other case. A
     * status containing "REQUEST_DENIED" shows the service's error_message, or a generic string
     * when it is empty; other non-OK statuses show "No direct route found". A missing key,
     * including a missing error_message, throws JSONException, which is caught and logged, so that
     * case returns empty with no toast.
     */
    private List<LatLng> parseDirections(JSONObject response) {
        List<LatLng> routePoints = new ArrayList<>();
        try {
            String status = response.getString("status");
            if (TextUtils.isEmpty(status) || !status.contains("OK")) {
                if (TextUtils.isEmpty(status) || !status.contains("REQUEST_DENIED")) {
                    Toast.makeText(this.context, "No direct route found", Toast.LENGTH_SHORT).show();
                } else {
                    String error_message = response.getString("error_message");
                    if (!TextUtils.isEmpty(error_message)) {
                        Toast.makeText(this.context, error_message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                JSONArray routesArray = response.getJSONArray("routes");
                if (routesArray.length() > 0) {
                    JSONObject route = routesArray.getJSONObject(0);
                    JSONObject overviewPolyline = route.getJSONObject("overview_polyline");
                    JSONArray legs = route.getJSONArray("legs");
                    long totalDistance = 0;
                    int totalDuration = 0;
                    int i = 0;
                    // Distances and durations are summed over every leg of the first route; the
                    // durations are split below as seconds.
                    while (i < legs.length()) {
                        JSONObject leg = legs.getJSONObject(i);
                        JSONObject distance = leg.getJSONObject("distance");
                        JSONObject duration = leg.getJSONObject("duration");
                        totalDistance += distance.getLong("value");
                        totalDuration += duration.getInt("value");
                        i++;
                    }
                    // Example: totalDuration 90061 splits into 1 day (90061/86400), 1 hour
                    // (3661/3600), 1 minute (61/60) and 1 second.
                    int days = totalDuration / 86400;
                    int hours = (totalDuration % 86400) / 3600;
                    int minutes = (totalDuration % 3600) / 60;
                    int seconds = totalDuration % 60;
                    // Only the route-level overview polyline is decoded, not per-leg or per-step
                    // polylines, so the returned path is that single summary line.
                    routePoints = decodePolyline(overviewPolyline.getString("points"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routePoints;
    }

    /**
     * Shows today's saved entries in a list dialog. The key listener consumes every key, Back
     * included, so the Back button does not dismiss it; the close image does.
     */
    public void addedLocationsPopUp() {
        try {
            Date d = Calendar.getInstance().getTime();
            new SimpleDateFormat("dd-MM-yyyy").format(d);
            this.dialogpopup = new Dialog(this.context);
            this.dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialogpopup.setContentView(R.layout.pop_up_add_locations);
            this.dialogpopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.dialogpopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            this.dialogpopup.show();
            // Dates are stored as yyyy-MM-dd HH:mm:ss, so string order equals time order; sorting
            // ascending and then reversing puts the newest entry first regardless of the order the
            // caller supplied.
            Collections.sort(this.showdataadapterdataList, new Comparator<VisitorModel>() {
                @Override
                public int compare(VisitorModel visitorModel, VisitorModel visitorModel2) {
                    return visitorModel.getDateTime().compareToIgnoreCase(visitorModel2.getDateTime());
                }
            });
            this.recycler_locations = this.dialogpopup.findViewById(R.id.recycler_locations);
            LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            this.recycler_locations.setLayoutManager(manager1);
            Collections.reverse(this.showdataadapterdataList);
            this.adapter = new VisitorDataAdapter(this.context, this.showdataadapterdataList);
            this.recycler_locations.setAdapter(this.adapter);
            ((ImageView) this.dialogpopup.findViewById(R.id.imgclose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTravelFragmentOfflineRetailer.this.dialogpopup.dismiss();
                }
            });
            this.dialogpopup.show();
            this.dialogpopup.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(this.dialogpopup.getWindow().getAttributes());
            // These replace the full-screen layout set above.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            this.dialogpopup.getWindow().setAttributes(lp);
        } catch (Exception ex) {
            // Any failure while building the dialog, such as a view id missing from the popup
            // layout, is turned into a generic message instead of crashing.
            this.msclass.showMessage("something went wrong, please try again later ");
        }
    }

    /**
     * Writes a manual location tag: visitor code, name, visiting-to and purpose are "NA", the
     * activity is "ManuallyTagged", and an empty or blank address becomes "NA". It uses whatever
     * cordinate holds when it runs, which in the tag flow is five seconds after YES, so a fix that
     * arrived in between is the one saved. A false insert result shows "Manual Tag Failed" and
     * leaves the screen as it is.
     */
    private void insertDataIntoDatabase() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String dateTime = sdf.format(currentDate);
        String address = TextUtils.isEmpty(this.geoAddress.trim()) ? "NA" : this.geoAddress.trim();
        if (this.mDatabase.insertAddplace("NA", "NA", "ManuallyTagged", "NA", dateTime, this.cordinate, "NA", address, Preferences.get(this.context, Constants.EMP_CODE), "0")) {
            Toast.makeText(this.context, "Manual Tag Added " + this.cordinate, Toast.LENGTH_SHORT).show();
            FragmentActivity activity = getActivity();
            if (activity instanceof MyTravel) {
                ((MyTravel) activity).goBack();
                return;
            }
            return;
        }
        Toast.makeText(this.context, "Manual Tag Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the retailer spinner from a server list. The list is sorted by name ignoring case,
     * then two placeholders with codes "0" and "1" are put in front so spinner positions line up
     * with mRetailerList; real rows show as "name | mobile". The progress dialog from
     * getRetailerList is dismissed first.
     */
    private void setRetailerListData(List<RetailerListModel> retList) {
        try {
            if (this.pDialog != null && this.pDialog.isShowing()) {
                this.pDialog.dismiss();
            }
            if (retList != null) {
                Collections.sort(retList, new Comparator<RetailerListModel>() {
                    @Override
                    public int compare(RetailerListModel retList1, RetailerListModel retList2) {
                        return retList1.getRetName().compareToIgnoreCase(retList2.getRetName());
                    }
                });
            }
            // For a null or empty list only the two placeholder rows are shown and mRetailerList
            // keeps its earlier contents; the spinner can then only be at position 0 or 1, and
            // every lookup into mRetailerList skips those positions.
            if (retList != null && retList.size() > 0) {
                this.mRetailerList.clear();
                RetailerListModel retailerListModel = new RetailerListModel();
                retailerListModel.setRetName("Select Retailer");
                retailerListModel.setRetCode("0");
                this.mRetailerList.add(retailerListModel);
                RetailerListModel retailerListModel2 = new RetailerListModel();
                retailerListModel2.setRetName("Add New Retailer");
                retailerListModel2.setRetCode("1");
                this.mRetailerList.add(retailerListModel2);
                this.mRetailerList.addAll(retList);
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < this.mRetailerList.size(); i++) {
                    if (i == 0 || i == 1) {
                        stringList.add(this.mRetailerList.get(i).getRetName());
                    } else {
                        stringList.add(this.mRetailerList.get(i).getRetName() + " | " + this.mRetailerList.get(i).getMobileNo());
                    }
                }
                this.spnRetailer.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, stringList));
                return;
            }
            List<String> stringList = new ArrayList<>();
            stringList.add("Select Retailer");
            stringList.add("Add New Retailer");
            this.spnRetailer.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, stringList));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean areDeveloperOptionsEnabled(Context context) {
        // Reads the global development-settings flag, treating a missing value as 0; only the
        // value 1 counts as enabled.
        int enabled = Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0);
        return enabled == 1;
    }

    private boolean areMockLocationAppsInstalled(Context context) {
        String myString = Settings.Secure.getString(context.getContentResolver(), "mock_location");
        return myString.equals("0");
    }

    /**
     * Non-cancelable alert: Turn Off opens the developer settings screen, and No calls
     * onExitAppRequested on the host stored in onAttach, so onAttach must have run first.
     */
    private void showDeveloperOptionsAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Developer options are enabled. To ensure accurate location, please disable them.");
        builder.setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                AddTravelFragmentOfflineRetailer.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddTravelFragmentOfflineRetailer.this.mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Its single button also calls onExitAppRequested, and since it cannot be cancelled, there is
     * no way to dismiss it and stay.
     */
    private void showMockLocationAppAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Mock location apps are installed. For accurate location, please uninstall or disable them.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddTravelFragmentOfflineRetailer.this.mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // Haversine distance in kilometres.
    private double calculateDistance(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.latitude;
        double lon1 = latLng1.longitude;
        double lat2 = latLng2.latitude;
        double lon2 = latLng2.longitude;
        double R = 6371.0d;
        // Example: two points one degree of latitude apart on the same meridian give dLat =
        // 0.017453 rad and dLon = 0, so a = sin²(0.0087266) ≈ 7.615e-5, c ≈ 0.017453, and the
        // result is 6371 × 0.017453 ≈ 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLon / 2.0d) * (Math.sin(dLon / 2.0d) * (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)))) + Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d);
        double c = 2.0d * Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a));
        return R * c;
    }

    /**
     * Picks a zoom level from how many pixels each degree of the bounds would get, using the
     * smaller of width/lonDiff and height/latDiff and capping it at 7. Example: bounds 300° wide
     * and 150° tall on a 1000×1000 screen give 3 and 6, so zoom 3; factor starts at 256×2³ = 2048,
     * doubles to 4096, which exceeds 1000, and 3 is returned.
     */
    private int calculateZoomLevel(LatLngBounds bounds, int mapWidth, int mapHeight) {
        double latDiff = bounds.northeast.latitude - bounds.southwest.latitude;
        double lonDiff = bounds.northeast.longitude - bounds.southwest.longitude;
        // A single-point bounds has a zero difference; the double division then gives Infinity,
        // the int cast turns that into Integer.MAX_VALUE, and the cap below brings the level back
        // to 7.
        int latZoom = (int) (mapHeight / latDiff);
        int zoomLevel = Math.min(Math.min((int) (mapWidth / lonDiff), latZoom), 7);
        double requiredTiles = Math.pow(2.0d, zoomLevel);
        float factor = (float) (requiredTiles * 256.0d);
        float minDimension = Math.min(mapWidth, mapHeight);
        // The level rises only while doubling the tile span still fits inside the smaller screen
        // side; the first doubling that overshoots returns the current level.
        while (true) {
            factor *= 2.0f;
            if (!(factor <= minDimension)) {
                return zoomLevel;
            }
            zoomLevel++;
        }
    }

    /**
     * Builds the bounding box of all points and a zoom level for it from the screen size less a
     * padding. An empty list returns at once, so get(0) below is never reached without points.
     */
    private void zoomToMarkers(ArrayList<LatLng> latLngList) {
        if (latLngList.isEmpty()) {
            return;
        }
        double minLat = latLngList.get(0).latitude;
        double maxLat = latLngList.get(0).latitude;
        double minLng = latLngList.get(0).longitude;
        double maxLng = latLngList.get(0).longitude;
        Iterator<LatLng> it = latLngList.iterator();
        while (it.hasNext()) {
            LatLng latLng = it.next();
            minLat = Math.min(minLat, latLng.latitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        int mapWidth = getResources().getDisplayMetrics().widthPixels;
        int mapHeight = getResources().getDisplayMetrics().heightPixels;
        // Padding converts 20 dp to pixels, e.g. 55 px at density 2.75, and is subtracted once
        // from each screen dimension.
        int padding = (int) (getResources().getDisplayMetrics().density * 20.0f);
        int mapWidth2 = mapWidth - padding;
        int mapHeight2 = mapHeight - padding;
        int zoomLevel = calculateZoomLevel(bounds, mapWidth2, mapHeight2);
    }

    /**
     * Renders a drawable resource into an ARGB_8888 bitmap at its intrinsic size for use as a map
     * marker icon.
     */
    private BitmapDescriptor getCustomIcon(int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(requireContext(), drawableResId);
        if (drawable == null) {
            // A resource that cannot be loaded falls back to BitmapDescriptorFactory.defaultMarker()
            // instead of throwing.
            return BitmapDescriptorFactory.defaultMarker();
        }
        // Drawables without an intrinsic size report -1, and createBitmap throws
        // IllegalArgumentException for non-positive sizes, so the resource must have fixed
        // dimensions.
        Bitmap customBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(customBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(customBitmap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            this.mListener = (FragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement FragmentInteractionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.parentHolder = inflater.inflate(R.layout.fragment_addtravel_retailer, container, false);
        this.msclass = new Messageclass(getActivity());
        this.context = getActivity();
        this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
        this.btnAddRetailerActivity = this.parentHolder.findViewById(R.id.btnAddRetailerActivity);
        this.radioGroup = this.parentHolder.findViewById(R.id.radioGroup);
        this.radioOther = this.parentHolder.findViewById(R.id.radioOther);
        this.radioRetailer = this.parentHolder.findViewById(R.id.radioRetailer);
        this.addressTextView = this.parentHolder.findViewById(R.id.addressTextView);
        this.cordinatesTextView = this.parentHolder.findViewById(R.id.cordinatesTextView);
        // Created once per fragment instance, so a recreated view reuses the existing queue.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.context);
        }
        this.mDatabase = new DBCreation(this.context);
        this.pDialog = new ProgressDialog(this.context);
        this.pDialog.setMessage("Please wait...");
        this.pDialog.setCanceledOnTouchOutside(false);
        // Shown while getRetailerList runs; Back cancels it but a tap outside does not.
        this.pDialog.setCancelable(true);
        this.dialog = new ProgressDialog(getActivity());
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.llRetailers = this.parentHolder.findViewById(R.id.llRetailers);
        // Retailer mode is the starting mode; loadspinnerdata, reached through initValuesData,
        // reads this flag to build the retailer purpose list.
        this.isRetailer = true;
        this.spnRetailer = this.parentHolder.findViewById(R.id.spnRetailer);
        this.spnFarmerVisitPurpose = this.parentHolder.findViewById(R.id.spnFarmerVisitPurpose);
        this.spnTaluka = this.parentHolder.findViewById(R.id.spnTaluka);
        this.spnDistrict = this.parentHolder.findViewById(R.id.spnDistrict);
        this.extendedFloatingActionButton = this.parentHolder.findViewById(R.id.extendedFloatingActionButton);
        this.btnTagLocation = this.parentHolder.findViewById(R.id.btnTagLocation);
        this.scrollView = this.parentHolder.findViewById(R.id.scrollView);
        this.dateTimeTextView = this.parentHolder.findViewById(R.id.date_time_textview);
        this.clickforMap = this.parentHolder.findViewById(R.id.clickforMap);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this.context, R.anim.blink_animation);
        this.clickforMap.startAnimation(blinkAnimation);
        this.clickforMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads today's rows (date as yyyy-MM-dd in Locale.US) on every tap and passes
                // them whole, as the "markerLatLngList" extra, to MapDisplayReportActivity.
                AddTravelFragmentOfflineRetailer.this.maplistpoints.clear();
                AddTravelFragmentOfflineRetailer.this.maplistpoints.addAll(AddTravelFragmentOfflineRetailer.this.mDatabase.getDataAddTravelMap(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
                List<LatLng> list = new ArrayList<>();
                Iterator it = AddTravelFragmentOfflineRetailer.this.maplistpoints.iterator();
                while (it.hasNext()) {
                    VisitorModel listLatLong = (VisitorModel) it.next();
                    String[] latLngArray = listLatLong.getCordinates().split("-");
                    if (latLngArray.length == 2) {
                        double latitude = Double.parseDouble(latLngArray[0]);
                        double longitude = Double.parseDouble(latLngArray[1]);
                        list.add(new LatLng(latitude, longitude));
                    }
                }
                Intent mainIntent = new Intent(AddTravelFragmentOfflineRetailer.this.context, MapDisplayReportActivity.class);
                mainIntent.putExtra("markerLatLngList", AddTravelFragmentOfflineRetailer.this.maplistpoints);
                AddTravelFragmentOfflineRetailer.this.startActivity(mainIntent);
            }
        });
        this.handler = new Handler();
        // Redraws the clock and reposts itself every second; onResume starts the chain and onPause
        // removes it, so the loop runs only while the fragment is resumed.
        this.updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                AddTravelFragmentOfflineRetailer.this.updateDateTime();
                AddTravelFragmentOfflineRetailer.this.handler.postDelayed(this, 1000L);
            }
        };
        this.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AddTravelFragmentOfflineRetailer.this.scrollView.getHeight();
                AddTravelFragmentOfflineRetailer.this.scrollView.getScrollY();
                AddTravelFragmentOfflineRetailer.this.scrollView.getChildAt(0).getHeight();
            }
        });
        this.addressTextView.setText("");
        this.addressTextView.setVisibility(View.VISIBLE);
        this.clickforMap.setVisibility(View.GONE);
        initValuesData();
        // Manual tag flow: location updates are restarted, a coordinate is required, the 23-entry
        // day limit is checked, and today's manual count picks the dialog. Example: 3 tags so far
        // gives "You have tagged 3 out of 9 times today. You can tag 6 more times."; 8 gives the
        // one-more wording; 9 or more shows the limit dialog. YES waits five seconds behind a
        // progress dialog before writing the row.
        this.btnTagLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startFusedLocationService delivers fixes asynchronously, so the coordinate
                // tested right after comes from an earlier fix, not from this call.
                AddTravelFragmentOfflineRetailer.this.startFusedLocationService();
                if (!TextUtils.isEmpty(AddTravelFragmentOfflineRetailer.this.cordinate)) {
                    if (!AddTravelFragmentOfflineRetailer.this.checkEntriesCompletedWithoutAlert()) {
                        final int currentCount = AddTravelFragmentOfflineRetailer.this.mDatabase.getManuallyTaggedCountForToday();
                        if (currentCount < 9) {
                            int remainingTags = 9 - currentCount;
                            String tagMessage = remainingTags == 1 ? "You can tag the location 1 more time today." : "You have tagged " + currentCount + " out of 9 times today. You can tag " + remainingTags + " more times.";
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddTravelFragmentOfflineRetailer.this.context);
                            builder.setTitle("Field Connect");
                            builder.setMessage(tagMessage);
                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final ProgressDialog progressDialog = ProgressDialog.show(AddTravelFragmentOfflineRetailer.this.context, "", "Adding manual tag...", true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AddTravelFragmentOfflineRetailer.this.insertDataIntoDatabase();
                                            progressDialog.dismiss();
                                        }
                                    }, 5000L);
                                }
                            });
                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddTravelFragmentOfflineRetailer.this.context);
                            builder.setTitle("Field Connect");
                            builder.setMessage("You have completed all 9 out of 9 manual tags today. You cannot tag more today.");
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog failureDialog = builder.create();
                            failureDialog.show();
                        }
                    } else {
                        AddTravelFragmentOfflineRetailer.this.showAlerEntries();
                    }
                } else {
                    AddTravelFragmentOfflineRetailer.this.msclass.showMessage("Please wait for GPS Connection....");
                }
            }
        });
        // District choice maps the spinner position into spnDistrictCodeList, whose index 0 is the
        // "0" placeholder, and rebuilds the taluka spinner from local data with a matching code
        // list. Example: with districts D1 and D2 loaded, position 2 selects D2's code. Position 0
        // leaves only the "Select Taluka" row.
        this.spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    AddTravelFragmentOfflineRetailer.this.district = AddTravelFragmentOfflineRetailer.this.spnDistrictCodeList.get(position);
                    AddTravelFragmentOfflineRetailer.this.mTaluka_list = AddTravelFragmentOfflineRetailer.this.mDatabase.getTalukaListData(AddTravelFragmentOfflineRetailer.this.district);
                    AddTravelFragmentOfflineRetailer.this.mTaluka_Code = AddTravelFragmentOfflineRetailer.this.mDatabase.getTalukaListData(AddTravelFragmentOfflineRetailer.this.district);
                    AddTravelFragmentOfflineRetailer.this.spntalukaCodeList = new ArrayList();
                    AddTravelFragmentOfflineRetailer.this.spntalukaCodeList.add("0");
                    for (int i = 0; i < AddTravelFragmentOfflineRetailer.this.mTaluka_list.size(); i++) {
                        AddTravelFragmentOfflineRetailer.this.spntalukaCodeList.add(AddTravelFragmentOfflineRetailer.this.mTaluka_list.get(i).getTalukaCode());
                    }
                    List<String> stringList = StringUtils.listOf("Select Taluka");
                    for (int i = 0; i < AddTravelFragmentOfflineRetailer.this.mTaluka_list.size(); i++) {
                        stringList.add(AddTravelFragmentOfflineRetailer.this.mTaluka_list.get(i).getTalukaName());
                    }
                    AddTravelFragmentOfflineRetailer.this.spnTaluka.setAdapter(new ArrayAdapter(AddTravelFragmentOfflineRetailer.this.context, android.R.layout.simple_spinner_dropdown_item, stringList));
                    return;
                }
                List<String> stringList = StringUtils.listOf("Select Taluka");
                AddTravelFragmentOfflineRetailer.this.spnTaluka.setAdapter(new ArrayAdapter(AddTravelFragmentOfflineRetailer.this.context, android.R.layout.simple_spinner_dropdown_item, stringList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Taluka choice fetches retailers in retailer mode, sending the taluka's display name, not
        // its code, to getRetailerList; in Other mode it only shows a message. Position 0,
        // including the one a fresh adapter selects, is ignored.
        this.spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    AddTravelFragmentOfflineRetailer.this.taluka = AddTravelFragmentOfflineRetailer.this.spnTaluka.getSelectedItem().toString();
                    if (AddTravelFragmentOfflineRetailer.this.isRetailer) {
                        if (!TextUtils.isEmpty(AddTravelFragmentOfflineRetailer.this.taluka) || AddTravelFragmentOfflineRetailer.this.spnTaluka.getSelectedItemPosition() != 0) {
                            AddTravelFragmentOfflineRetailer.this.getRetailerList(AddTravelFragmentOfflineRetailer.this.taluka.toString().trim());
                        } else {
                            return;
                        }
                    } else {
                        AddTravelFragmentOfflineRetailer.this.msclass.showMessage("Please Select Season");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Purpose choice. Position 0 is ignored, which keeps the many setSelection(0) calls
        // elsewhere from re-entering this flow. A real purpose is stored, then location providers,
        // validation and network are checked in that order; with a real retailer selected,
        // distRetailerVisits opens the matching form, and the purpose text decides the rest.
        this.spnFarmerVisitPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    AddTravelFragmentOfflineRetailer.this.getSelectedVisit = AddTravelFragmentOfflineRetailer.this.spnFarmerVisitPurpose.getSelectedItem().toString();
                    try {
                        if (AddTravelFragmentOfflineRetailer.this.isLocationProviderEnabled()) {
                            if (AddTravelFragmentOfflineRetailer.this.validation()) {
                                try {
                                    if (CheckConnection.isNetworkAvailable(AddTravelFragmentOfflineRetailer.this.context)) {
                                        // Positions 0 and 1 are placeholders, so only a real
                                        // retailer can open a detail form.
                                        if (AddTravelFragmentOfflineRetailer.this.spnRetailer.getSelectedItemPosition() > 1) {
                                            AddTravelFragmentOfflineRetailer.this.distRetailerVisits();
                                        }
                                        // Survey is allowed without a retailer because validation
                                        // lets it through at position 0; the purpose spinner is
                                        // set back to the placeholder right after the survey is
                                        // launched.
                                        if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Survey")) {
                                            if (!AddTravelFragmentOfflineRetailer.this.checkEntriesCompletedWithoutAlert()) {
                                                Intent intent = new Intent(AddTravelFragmentOfflineRetailer.this.getContext(), SurveyMainActivity.class);
                                                AddTravelFragmentOfflineRetailer.this.startActivityForResult(intent, RESULT_FROM_SURVEY);
                                                AddTravelFragmentOfflineRetailer.this.spnFarmerVisitPurpose.setSelection(0);
                                            } else if (!AddTravelFragmentOfflineRetailer.this.isAlertVisible) {
                                                AddTravelFragmentOfflineRetailer.this.showAlerEntries();
                                            }
                                        } else if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Not Interested")) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Retailer Activity");
                                        } else if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Onboarding")) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Retailer Activity");
                                        } else if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Activation")) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Retailer Activity");
                                        } else if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Sales Order")) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Retailer Activity");
                                        } else if (AddTravelFragmentOfflineRetailer.this.getSelectedVisit.equalsIgnoreCase("Call Back")) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Retailer Activity");
                                        } else if (!AddTravelFragmentOfflineRetailer.this.isOther) {
                                            AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Without network the no-connection screen is opened with
                                        // NEW_TASK and CLEAR_TOP flags; the chosen purpose stays
                                        // selected.
                                        Intent noInternetIntent = new Intent(AddTravelFragmentOfflineRetailer.this.context, NoInternetConnectionActivity.class);
                                        noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        AddTravelFragmentOfflineRetailer.this.startActivity(noInternetIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AddTravelFragmentOfflineRetailer.this.msclass.showMessage(e.getMessage());
                                }
                            }
                        } else {
                            AddTravelFragmentOfflineRetailer.this.msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            AddTravelFragmentOfflineRetailer.this.startActivity(settingsIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AddTravelFragmentOfflineRetailer.this.msclass.showMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loads today's rows by date (yyyy-MM-dd, Locale.US) and opens the popup when the list
        // holds any; otherwise it asks the user to add an activity first.
        this.extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date dd1 = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String jobdate = sdf.format(dd1);
                if (AddTravelFragmentOfflineRetailer.this.mDatabase.getDataAddTravel(jobdate) != null && AddTravelFragmentOfflineRetailer.this.mDatabase.getDataAddTravel(jobdate).size() > 0) {
                    AddTravelFragmentOfflineRetailer.this.showdataadapterdataList.clear();
                    AddTravelFragmentOfflineRetailer.this.showdataadapterdataList.addAll(AddTravelFragmentOfflineRetailer.this.mDatabase.getDataAddTravel(jobdate));
                    Collections.reverse(AddTravelFragmentOfflineRetailer.this.showdataadapterdataList);
                }
                if (AddTravelFragmentOfflineRetailer.this.showdataadapterdataList != null && AddTravelFragmentOfflineRetailer.this.showdataadapterdataList.size() > 0) {
                    AddTravelFragmentOfflineRetailer.this.addedLocationsPopUp();
                } else {
                    Toast.makeText(AddTravelFragmentOfflineRetailer.this.context, "You need add atleast one activity for the day!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Every retailer change resets the purpose spinner, so a purpose must be picked after the
        // retailer. Choosing "Add New Retailer" opens the new-retailer form when under the daily
        // limit and online; the spinner is set back to the placeholder before launch so the result
        // returns to a neutral selection.
        this.spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AddTravelFragmentOfflineRetailer.this.spnRetailer.getSelectedItem().toString().equalsIgnoreCase("Add New Retailer")) {
                    if (!AddTravelFragmentOfflineRetailer.this.checkEntriesCompletedWithoutAlert()) {
                        if (CheckConnection.isNetworkAvailable(AddTravelFragmentOfflineRetailer.this.context)) {
                            Intent intent = new Intent(AddTravelFragmentOfflineRetailer.this.context, DistributorAppointmentActivity.class);
                            intent.putExtra("ReferanceFrom", AppConstent.retailertab);
                            intent.putExtra("mobile", "");
                            AddTravelFragmentOfflineRetailer.this.spnRetailer.setSelection(0);
                            AddTravelFragmentOfflineRetailer.this.startActivityForResult(intent, RESULT_ADDED_USER);
                        } else {
                            Intent noInternetIntent = new Intent(AddTravelFragmentOfflineRetailer.this.context, NoInternetConnectionActivity.class);
                            noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            noInternetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AddTravelFragmentOfflineRetailer.this.startActivity(noInternetIntent);
                        }
                    } else if (!AddTravelFragmentOfflineRetailer.this.isAlertVisible) {
                        AddTravelFragmentOfflineRetailer.this.showAlerEntries();
                    }
                }
                AddTravelFragmentOfflineRetailer.this.spnFarmerVisitPurpose.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Switches between retailer and Other modes: flags, visitingTo (taken from the radio
        // label) and visibility change first, and loadspinnerdata runs last because it reads
        // isRetailer and isOther to build the purpose list. Other mode hides the location spinners
        // and shows the add-activity button.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                if (selectedId == R.id.radioRetailer) {
                    AddTravelFragmentOfflineRetailer.this.isRetailer = true;
                    AddTravelFragmentOfflineRetailer.this.isOther = false;
                    AddTravelFragmentOfflineRetailer.this.llRetailers.setVisibility(View.VISIBLE);
                    AddTravelFragmentOfflineRetailer.this.spnDistrict.setVisibility(View.VISIBLE);
                    AddTravelFragmentOfflineRetailer.this.spnTaluka.setVisibility(View.VISIBLE);
                    AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.GONE);
                    AddTravelFragmentOfflineRetailer.this.visitingTo = AddTravelFragmentOfflineRetailer.this.radioRetailer.getText().toString();
                    AddTravelFragmentOfflineRetailer.this.loadspinnerdata();
                } else if (selectedId == R.id.radioOther) {
                    AddTravelFragmentOfflineRetailer.this.llRetailers.setVisibility(View.GONE);
                    AddTravelFragmentOfflineRetailer.this.spnDistrict.setVisibility(View.GONE);
                    AddTravelFragmentOfflineRetailer.this.spnTaluka.setVisibility(View.GONE);
                    AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    AddTravelFragmentOfflineRetailer.this.visitingTo = AddTravelFragmentOfflineRetailer.this.radioOther.getText().toString();
                    AddTravelFragmentOfflineRetailer.this.isRetailer = false;
                    AddTravelFragmentOfflineRetailer.this.isOther = true;
                    AddTravelFragmentOfflineRetailer.this.btnAddRetailerActivity.setText("Add Activity");
                    AddTravelFragmentOfflineRetailer.this.loadspinnerdata();
                } else {
                    Toast.makeText(AddTravelFragmentOfflineRetailer.this.context, "Please select options", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Saves a visit without a detail form. Location updates restart, then the day limit, a
        // chosen purpose and a known coordinate are required, in that order, before the
        // confirmation in showAlertYesNo.
        this.btnAddRetailerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTravelFragmentOfflineRetailer.this.startFusedLocationService();
                if (!AddTravelFragmentOfflineRetailer.this.checkEntriesCompletedWithoutAlert()) {
                    if (AddTravelFragmentOfflineRetailer.this.spnFarmerVisitPurpose.getSelectedItemPosition() != 0) {
                        if (!TextUtils.isEmpty(AddTravelFragmentOfflineRetailer.this.cordinate)) {
                            AddTravelFragmentOfflineRetailer.this.showAlertYesNo();
                        } else {
                            AddTravelFragmentOfflineRetailer.this.msclass.showMessage("Please wait for GPS Connection....");
                        }
                    } else {
                        AddTravelFragmentOfflineRetailer.this.msclass.showMessage("Please select purpose of visit");
                    }
                } else {
                    AddTravelFragmentOfflineRetailer.this.showAlerEntries();
                }
            }
        });
        return this.parentHolder;
    }

    /**
     * Asks whether to end travel once the day limit is hit. Yes switches a MyTravel host to its
     * end tab and leaves isAlertVisible set, so the spinner listeners stop re-showing the dialog;
     * No clears the flag and resets both spinners to their placeholders.
     */
    public void showAlerEntries() {
        this.isAlertVisible = true;
        new AlertDialog.Builder(this.context).setMessage("Maximum entries for the current date reached. Do you want to end the travel?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity activity = AddTravelFragmentOfflineRetailer.this.getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).switchToEndTab();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddTravelFragmentOfflineRetailer.this.isAlertVisible = false;
                AddTravelFragmentOfflineRetailer.this.spnFarmerVisitPurpose.setSelection(0);
                AddTravelFragmentOfflineRetailer.this.spnRetailer.setSelection(0);
            }
        }).show();
    }

    /**
     * True when either the GPS or the network provider is on. A failure to obtain or query the
     * LocationManager shows the exception message and returns false.
     */
    private boolean isLocationProviderEnabled() {
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) this.context.getSystemService("location");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            this.msclass.showMessage(e.getMessage());
        }
        try {
            boolean gps_enabled = locationManager.isProviderEnabled("gps");
            boolean network_enabled = locationManager.isProviderEnabled("network");
            if (gps_enabled || network_enabled) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            this.msclass.showMessage(e.getMessage());
            return false;
        }
    }

    /**
     * Shows the time in 12-hour form with an AM/PM marker in the device locale; in an English
     * locale 14:05:09 appears as 02:05:09 PM after the date.
     */
    private void updateDateTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        String currentDateTimeString = sdf.format(calendar.getTime());
        this.dateTimeTextView.setText(currentDateTimeString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String getUserCode;
        String visitiorName;
        if (resultCode == RESULT_FROM_ACTIVITIES) {
            if (data.getBooleanExtra("isDataAdded", false)) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    this.cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    this.geoAddress = data.getStringExtra("geoAddress");
                }
                // Empty arguments: in retailer mode the selected retailer supplies name and code;
                // otherwise the flags in addItemToAdapter decide, and with none set the entry is
                // rejected.
                addItemToAdapter("", "", "");
            } else {
                Toast.makeText(this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
        // The new-retailer form returns a name and a mobile number; the mobile is stored as the
        // visitor code, and isUserAdded makes addItemToAdapter keep both.
        if (resultCode == RESULT_ADDED_USER) {
            this.isUserAdded = data.getBooleanExtra("isUserAdded", false);
            if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                this.cordinate = data.getStringExtra("cordinates");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                this.geoAddress = data.getStringExtra("geoAddress");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                visitiorName = data.getStringExtra("name");
            } else {
                visitiorName = "";
            }
            if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                getUserCode = data.getStringExtra("mobile");
            } else {
                getUserCode = "";
            }
            String getSelectedVisit = "";
            if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                getSelectedVisit = data.getStringExtra("visit");
            }
            addItemToAdapter(visitiorName, getUserCode, getSelectedVisit);
            FragmentActivity activity = getActivity();
            if (activity instanceof MyTravel) {
                ((MyTravel) activity).goBack();
            }
        }
        // isDataAddedSurvey is reassigned on every survey result and then decides in
        // addItemToAdapter whether the activity is recorded as "Survey".
        if (resultCode == RESULT_FROM_SURVEY) {
            String visitiorName2 = "";
            String getUserCode2 = "";
            String getSelectedVisit2 = "";
            this.isDataAddedSurvey = data.getBooleanExtra("isDataAdded", false);
            // Retailer-mode survey results save and return here; the other branch below reads the
            // same extras and also calls goBack on a MyTravel host.
            if (this.isDataAddedSurvey && this.isRetailer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    this.cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    this.geoAddress = data.getStringExtra("geoAddress");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    visitiorName2 = data.getStringExtra("name");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    getUserCode2 = data.getStringExtra("mobile");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    getSelectedVisit2 = data.getStringExtra("visit");
                }
                addItemToAdapter(visitiorName2, getUserCode2, getSelectedVisit2);
                return;
            }
            if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                this.cordinate = data.getStringExtra("cordinates");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                this.geoAddress = data.getStringExtra("geoAddress");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                visitiorName2 = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                getUserCode2 = data.getStringExtra("mobile");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                getSelectedVisit2 = data.getStringExtra("visit");
            }
            addItemToAdapter(visitiorName2, getUserCode2, getSelectedVisit2);
            FragmentActivity activity = getActivity();
            if (activity instanceof MyTravel) {
                ((MyTravel) activity).goBack();
            }
        }
    }

    /**
     * Applies role-based visibility, then always loads districts and purposes. Roles 1, 2, 3, 4,
     * 5, 8 and 9 show the retailer block; role 6 shows it and hides the tag button; any other role
     * leaves the block as laid out. Every role except 1 sets userCode again from EMP_CODE, which
     * onCreateView already read.
     */
    public void initValuesData() {
        new DBCreation(this.context).getUserData(Preferences.get(this.context, Constants.PREF_USERCODE).toUpperCase());
        if (Preferences.getRole(this.context).equalsIgnoreCase("1")) {
            this.llRetailers.setVisibility(View.VISIBLE);
        } else if (!Preferences.getRole(this.context).equalsIgnoreCase("4") && !Preferences.getRole(this.context).equalsIgnoreCase("9") && !Preferences.getRole(this.context).equalsIgnoreCase("3") && !Preferences.getRole(this.context).equalsIgnoreCase("2")) {
            if (Preferences.getRole(this.context).equalsIgnoreCase("5")) {
                this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
                this.llRetailers.setVisibility(View.VISIBLE);
            } else if (Preferences.getRole(this.context).equalsIgnoreCase("8")) {
                this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
                this.llRetailers.setVisibility(View.VISIBLE);
            } else if (Preferences.getRole(this.context).equalsIgnoreCase("6")) {
                this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
                this.btnTagLocation.setVisibility(View.GONE);
                this.llRetailers.setVisibility(View.VISIBLE);
                setOfflineDistricts();
            } else {
                setOfflineDistricts();
                this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
            }
        } else {
            this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
            this.llRetailers.setVisibility(View.VISIBLE);
        }
        setOfflineDistricts();
        loadspinnerdata();
    }

    /**
     * Resets the retailer spinner to its two placeholders and builds the purpose list for the
     * current mode, so isRetailer and isOther must already be set. The taluka spinner gets only
     * its placeholder when no talukas are stored.
     */
    public void loadspinnerdata() {
        List<String> stringList = new ArrayList<>();
        stringList.add("Select Retailer");
        stringList.add("Add New Retailer");
        this.spnRetailer.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, stringList));
        if (this.mDatabase.getTalukaList().size() == 0) {
            List<String> stringListTaluka = StringUtils.listOf("Select Taluka");
            this.spnTaluka.setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, stringListTaluka));
        }
        List<String> purposes = new ArrayList<>();
        if (this.isRetailer) {
            // Stock Report and Collection are offered to every role except "6".
            if (!Preferences.getRole(this.context).equalsIgnoreCase("6")) {
                purposes.add("Stock Report");
                purposes.add("Collection");
            }
            purposes.add("Complaint");
            purposes.add("General Visit");
            purposes.add("Sale Visit");
            purposes.add("Collection Visit");
            purposes.add("Activation Visit");
            purposes.add("Survey");
            purposes.add("Not Interested");
            purposes.add("Onboarding");
            purposes.add("Activation");
            purposes.add("Sales Order");
            purposes.add("Call Back");
        } else if (this.isOther) {
            // Other mode takes its purposes from the database in stored order; with none stored it
            // shows the master-data alert, whose OK button calls goBack on a MyTravel host.
            if (this.mDatabase.getOtherOptions().size() > 0) {
                purposes.addAll(this.mDatabase.getOtherOptions());
            } else {
                showAlertDialogOk("Error", "Please Download Master Data", this.context);
            }
        }
        // Retailer purposes are sorted ignoring case before the placeholder is prepended, so
        // "Select Visit Purpose" stays at position 0. Example order: Activation, Activation Visit,
        // Call Back, Collection, Collection Visit, Complaint…; "Sale Visit" precedes "Sales Order"
        // because a space sorts before 's'.
        if (!this.isOther) {
            Collections.sort(purposes, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
        }
        List<String> purposeItems = new ArrayList<>();
        purposeItems.add("Select Visit Purpose");
        purposeItems.addAll(purposes);
        this.spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
        this.spnFarmerVisitPurpose.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, purposeItems));
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(this.context, location);
        }
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            try {
                // A null location reaches here too; getLatitude then throws inside the try, which
                // only logs it and leaves cordinate unchanged.
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                this.cordinate = String.valueOf(latitude) + "-" + longitude;
                getAddressFromLocation(location);
                if (!TextUtils.isEmpty(this.geoAddress)) {
                    this.addressTextView.setText(this.geoAddress);
                } else {
                    this.addressTextView.setText(this.cordinate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse-geocodes on an AsyncTask worker and applies the result in onPostExecute on the main
     * thread. All address lines of the first match are joined, each followed by a newline, so two
     * lines give "line0\nline1\n", trimmed for display.
     */
    public void getAddressFromLocation(final Location location) {
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                String addressText = "";
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder sb = new StringBuilder("");
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i));
                            sb.append("\n");
                        }
                        addressText = sb.toString();
                    }
                } catch (IOException e) {
                    // An IOException, such as a failed network lookup, yields an empty string.
                    e.printStackTrace();
                }
                return addressText;
            }

            @Override
            public void onPostExecute(String result) {
                // geoAddress takes the result even when it is empty, so a failed lookup clears the
                // previous address and the label falls back to the coordinate.
                AddTravelFragmentOfflineRetailer.this.geoAddress = result;
                if (!TextUtils.isEmpty(result.trim())) {
                    AddTravelFragmentOfflineRetailer.this.addressTextView.setText(AddTravelFragmentOfflineRetailer.this.geoAddress.trim());
                } else {
                    AddTravelFragmentOfflineRetailer.this.addressTextView.setText(AddTravelFragmentOfflineRetailer.this.cordinate);
                }
                if (location != null) {
                    CheckConnection.isNetworkAvailable(AddTravelFragmentOfflineRetailer.this.context);
                }
            }
        }.execute();
    }

    /**
     * Runs the checks in order and reports only the first failure: mock location, travel started
     * (the "isAdded" preference), a retailer chosen in retailer mode unless the purpose is Survey,
     * a purpose in retailer mode, and a known coordinate. The mock gate fails only when both mock
     * checks report true.
     */
    private boolean validation() {
        try {
            if (!Utils.isMockSettingsON(this.context) || !Utils.areThereMockPermissionApps(this.context)) {
                if (!Preferences.getBool(this.context, "isAdded")) {
                    this.msclass.showMessage("Please start travel first");
                    return false;
                } else if (this.isRetailer && !this.getSelectedVisit.equals("Survey") && this.spnRetailer.getSelectedItemPosition() == 0) {
                    this.msclass.showMessage("Please select Retailer");
                    // Resetting the purpose spinner re-fires its listener at position 0, which
                    // does nothing, so the stored purpose text stays.
                    this.spnFarmerVisitPurpose.setSelection(0);
                    return false;
                } else if (this.isRetailer && TextUtils.isEmpty(this.getSelectedVisit)) {
                    this.msclass.showMessage("Please select purpose of visit");
                    return false;
                } else if (TextUtils.isEmpty(this.cordinate)) {
                    this.msclass.showMessage(" Please wait for GPS Connection ....");
                    this.spnFarmerVisitPurpose.setSelection(0);
                    return false;
                } else {
                    return true;
                }
            }
            this.msclass.showMessage("Mock location is on please remove and then start");
            return false;
        } catch (Exception e) {
            this.msclass.showMessage(e.getMessage());
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Only a result of 0 continues. Otherwise the dialog from GooglePlayServicesUtil.getErrorDialog
     * is shown, or the host activity finishes when GooglePlayServicesUtilLight.isUserRecoverableError
     * rejects the code. An exception also gives false.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode == ConnectionResult.SUCCESS) {
                return true;
            }
            if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * fusedLocationProviderClient stays null until startFusedLocationService reaches its GPS-on
     * branch, so pausing before then removes nothing. Removal uses the same locationCallback
     * object that was registered.
     */
    private void stopFusedApi() {
        try {
            if (this.fusedLocationProviderClient != null) {
                this.fusedLocationProviderClient.removeLocationUpdates(this.locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        if (this.pDialog != null && this.pDialog.isShowing()) {
            this.pDialog.cancel();
        }
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.spnTaluka.onSaveInstanceState();
        this.spnDistrict.onSaveInstanceState();
        this.spnFarmerVisitPurpose.onSaveInstanceState();
        this.spnRetailer.onSaveInstanceState();
    }

    /**
     * Opens the detail form for the stored purpose when under the daily limit, passing the
     * selected retailer's spinner text ("name | mobile") as dist_name and its code as dist_code,
     * with RESULT_FROM_ACTIVITIES as the request code. Purpose names are matched exactly and
     * case-sensitively, so Survey and the five button purposes open nothing here.
     */
    public void distRetailerVisits() {
        if (!checkEntriesCompletedWithoutAlert()) {
            Intent intent;
            String distcode = "";
            // distcode stays empty when the selection is a placeholder.
            if (this.isRetailer && this.spnRetailer.getSelectedItemPosition() != 0 && this.spnRetailer.getSelectedItemPosition() != 1) {
                distcode = this.mRetailerList.get(this.spnRetailer.getSelectedItemPosition()).getRetCode();
            }
            if (!TextUtils.isEmpty(this.getSelectedVisit)) {
                if (!this.getSelectedVisit.equalsIgnoreCase("Not Interested") && !this.getSelectedVisit.equalsIgnoreCase("Onboarding") && !this.getSelectedVisit.equalsIgnoreCase("Activation") && !this.getSelectedVisit.equalsIgnoreCase("Sales Order") && !this.getSelectedVisit.equalsIgnoreCase("Call Back")) {
                    // The five button purposes keep their selection so the add-activity button can
                    // save them; every other purpose resets the spinner, which does not clear
                    // getSelectedVisit.
                    this.spnFarmerVisitPurpose.setSelection(0);
                }
                if (this.getSelectedVisit.equals("Complaint")) {
                    intent = new Intent(this.context, DistributorComplaintActivity.class);
                    if (this.isRetailer) {
                        intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", distcode);
                    }
                    intent.putExtra("from", "Complaint");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("Collection")) {
                    intent = new Intent(this.context, DistributorCollectionActivity.class);
                    intent.putExtra("isFromAdd", true);
                    if (this.isRetailer) {
                        intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", distcode);
                    }
                    intent.putExtra("from", "DIST_RET");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("General Visit")) {
                    intent = new Intent(this.context, GeneralVisitActivity.class);
                    if (this.isRetailer) {
                        intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", distcode);
                    }
                    intent.putExtra("from", "General Visit");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("Sale Visit")) {
                    intent = new Intent(this.context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", distcode);
                    intent.putExtra("from", "Sale");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("Collection Visit")) {
                    intent = new Intent(this.context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", distcode);
                    intent.putExtra("from", "Collection");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("Activation Visit")) {
                    intent = new Intent(this.context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", distcode);
                    intent.putExtra("from", "Activation");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                } else if (this.getSelectedVisit.equals("Stock Report")) {
                    intent = new Intent(this.context, DistSalesVisitActivity.class);
                    intent.putExtra("ref_From", "Stock Report");
                    intent.putExtra("ReferanceFrom", this.visitingTo);
                    if (this.isRetailer) {
                        intent.putExtra("dist_name", this.spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", distcode);
                    }
                    startActivityForResult(intent, RESULT_FROM_ACTIVITIES);
                }
            } else if (this.spnRetailer.getSelectedItemPosition() != 1) {
                this.msclass.showMessage("Please select Purpose of visit");
            }
        } else {
            showAlerEntries();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                this.msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
        this.handler.post(this.updateTimeRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.removeCallbacks(this.updateTimeRunnable);
    }

    /**
     * Reads the system location mode; a missing setting counts as LOCATION_MODE_OFF.
     */
    public int getLocationMode() {
        try {
            return Settings.Secure.getInt(getActivity().getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * Handles a settings-check result: on success, sensors-only or battery-saving modes send the
     * user to the location settings screen; when resolution is required the system dialog opens
     * with REQUEST_CHECK_SETTINGS; other codes do nothing.
     */
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            Status status = locationSettingsResult.getStatus();
            int statusCode = status.getStatusCode();
            if (statusCode == LocationSettingsStatusCodes.SUCCESS) {
                int state = getLocationMode();
                if (state == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || state == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    Toast.makeText(getActivity(), "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                }
            } else if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                }
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Func-onResult" + ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two paths depending on whether the GPS provider is on. When it is off, only a settings check
     * runs, with setAlwaysShow so the enable dialog can appear, and no updates are requested; a
     * later call made with GPS on does that. When on, a fresh high-accuracy request and client are
     * created and updates go to locationCallback on the main looper. An exception outside the
     * inner try opens the location settings screen.
     */
    private void startFusedLocationService() {
        try {
            LocationManager manager = (LocationManager) getActivity().getSystemService("location");
            this.IsGPSEnabled = manager.isProviderEnabled("gps");
            // On the first call locationRequest is still null, so it is built here and the
            // settings check always carries a request.
            if (!this.IsGPSEnabled) {
                ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                if (this.locationRequest == null) {
                    this.locationRequest = new LocationRequest();
                    this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    this.locationRequest.setInterval(INTERVAL);
                    this.locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                locationRequests.add(this.locationRequest);
                Context requireContext = requireContext();
                Api locationApi = LocationServices.API;
                SettingsClient settingsClient = LocationServices.getSettingsClient(requireContext);
                settingsClient.checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult throws ApiException when the settings do not satisfy the
                            // request; on success the mode must still be high accuracy or the user
                            // is sent to settings.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int state = AddTravelFragmentOfflineRetailer.this.getLocationMode();
                            if (state == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || state == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(AddTravelFragmentOfflineRetailer.this.requireContext(), "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                AddTravelFragmentOfflineRetailer.this.startActivity(intent);
                            }
                        } catch (ApiException exception) {
                            switch (exception.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) exception;
                                        // Only RESOLUTION_REQUIRED opens the enable dialog; a cast
                                        // or send failure is logged, and every other status code
                                        // is dropped.
                                        rae.startResolutionForResult(AddTravelFragmentOfflineRetailer.this.requireActivity(), REQUEST_CHECK_SETTINGS);
                                        return;
                                    } catch (IntentSender.SendIntentException | ClassCastException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                default:
                                    return;
                            }
                        }
                    }
                });
                return;
            }
            this.locationRequest = new LocationRequest();
            this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            this.locationRequest.setInterval(INTERVAL);
            this.locationRequest.setFastestInterval(FASTEST_INTERVAL);
            Context requireContext = requireContext();
            Api locationApi = LocationServices.API;
            this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext);
            try {
                // Permission is checked, not requested, here; without fine or coarse location
                // permission no updates start and cordinate keeps its previous value.
                if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                this.fusedLocationProviderClient.requestLocationUpdates(this.locationRequest, this.locationCallback, Looper.getMainLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    /**
     * Fetches the retailers of a taluka when online and fills the spinner through
     * setRetailerListData. The taluka is sent wrapped in single quotes, so North becomes
     * "'North'". context must be an Activity because of the casts. Offline, the no-connection
     * screen opens instead.
     */
    public void getRetailerList(String taluka) {
        if (CheckConnection.isNetworkAvailable(this.context)) {
            if (!((Activity) this.context).isFinishing()) {
                this.pDialog.show();
            }
            JsonObject params = new JsonObject();
            params.addProperty("taluka_code", "'" + taluka + "'");
            APIService.getInstance().initToken(this.context).getRetailerFilter(params).enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(AddTravelFragmentOfflineRetailer.this.context);
                }

                @Override
                public void failure(String error, int messageResId) {
                    // A 429 result skips the toast, but the progress dialog closes on every
                    // failure path.
                    if (messageResId != 429) {
                        StringUtils.showToast(AddTravelFragmentOfflineRetailer.this.context, R.string.some_problem_occurred, AddTravelFragmentOfflineRetailer.this.context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (AddTravelFragmentOfflineRetailer.this.pDialog != null && AddTravelFragmentOfflineRetailer.this.pDialog.isShowing()) {
                        AddTravelFragmentOfflineRetailer.this.pDialog.dismiss();
                    }
                }

                @Override
                public void success(RetailerListResponse response, retrofit2.Response<RetailerListResponse> body) {
                    // An empty or null list still resets the spinner to its placeholders and shows
                    // the no-data alert, unless the activity is finishing, in which case the
                    // spinner is left untouched.
                    if (response.getRetailerListModelList() != null && response.getRetailerListModelList().size() > 0) {
                        AddTravelFragmentOfflineRetailer.this.setRetailerListData(response.getRetailerListModelList());
                    } else if (!((Activity) AddTravelFragmentOfflineRetailer.this.context).isFinishing()) {
                        AddTravelFragmentOfflineRetailer.this.setRetailerListData(response.getRetailerListModelList());
                        Utils.showAlertDialog("Error", "No data for retailers found", AddTravelFragmentOfflineRetailer.this.context);
                    }
                    closeProgressDialog();
                }
            });
            return;
        }
        Intent intent = new Intent(this.context, NoInternetConnectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds the district spinner and the parallel code list from local data; both start with a
     * placeholder ("Select District" and "0") so a spinner position indexes the code list
     * directly.
     */
    public void setOfflineDistricts() {
        this.mDistrict_list = this.mDatabase.getDistrictListData();
        this.mDistrict_Code = this.mDatabase.getDistrictListData();
        this.spnDistrictCodeList = new ArrayList();
        this.spnDistrictCodeList.add("0");
        for (int i = 0; i < this.mDistrict_list.size(); i++) {
            this.spnDistrictCodeList.add(this.mDistrict_list.get(i).getDistrictCode());
        }
        List<String> stringListDistrict = StringUtils.listOf("Select District");
        for (int i = 0; i < this.mDistrict_list.size(); i++) {
            stringListDistrict.add(this.mDistrict_list.get(i).getDistrictName());
        }
        this.spnDistrict.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, stringListDistrict));
    }

    /**
     * Shows a custom OK dialog unless the activity is finishing. Back taps cannot close it; OK
     * calls goBack on a MyTravel host. The message is padded with four spaces on each side.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) this.context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.closeOnBackTap = false;
            String okText = context.getString(R.string.ok);
            DialogClickListener okListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    FragmentActivity activity = AddTravelFragmentOfflineRetailer.this.getActivity();
                    if (activity instanceof MyTravel) {
                        ((MyTravel) activity).goBack();
                    }
                }
            };
            builder.positiveTxt = okText;
            builder.positiveClick = okListener;
            builder.show();
        }
    }

    /**
     * Confirms a save without a detail form. A progress dialog is shown first and stays under the
     * confirmation; YES keeps it for five seconds, then sets isSelfEntry and saves with "username
     * | employee code" as the name and the stored mobile preference as the code. NO or cancel
     * dismiss it. With a real retailer selected, addItemToAdapter uses that retailer instead.
     */
    public void showAlertYesNo() {
        final ProgressDialog progressDialog = ProgressDialog.show(this.context, "", "Adding activity...", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Field Connect");
        builder.setMessage("Are you sure to add this activity ? ");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AddTravelFragmentOfflineRetailer.this.isSelfEntry = true;
                        AddTravelFragmentOfflineRetailer.this.addItemToAdapter(Preferences.get(AddTravelFragmentOfflineRetailer.this.context, Constants.PREF_USERNAME) + " | " + Preferences.get(AddTravelFragmentOfflineRetailer.this.context, Constants.EMP_CODE), Preferences.get(AddTravelFragmentOfflineRetailer.this.context, "mobilenumbernon"), AddTravelFragmentOfflineRetailer.this.getSelectedVisit);
                    }
                }, 5000L);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * True once today's stored count reaches 23: 22 entries still allow one more, 23 blocks. The
     * count is logged on every call.
     */
    public boolean checkEntriesCompletedWithoutAlert() {
        int currentCount = this.mDatabase.getAddedCountForToday();
        EditTextUtils.logMessage("Current Entries Count: ", currentCount, "checkEntriesCompleted");
        return currentCount >= 23;
    }

    /**
     * Prompts for the master-data download only when the downloaded flag is false and the
     * stateMaster table has no rows; either condition alone does not prompt.
     */
    public void checkIfDataDownloaded() {
        if (!Preferences.getBool(this.context, "isMasterDownloaded") && StringUtils.countRows(this.mDatabase, "select  *  from stateMaster", null) == 0) {
            showAlertDialogOk("Error", "Please Download Master Data", this.context);
        }
    }
}
