package com.alnolix.connectplus.TravelManagement;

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
import com.alnolix.connectplus.LocationResultCallback;
import com.alnolix.connectplus.PlayServicesUtil;
import com.alnolix.connectplus.Polyline;
import com.alnolix.connectplus.PermissionChecker;
import com.alnolix.connectplus.PlayServicesErrorHelper;
import com.alnolix.connectplus.PolylineOptionsBuilder;
import com.alnolix.connectplus.JsonObjectRequest;
import com.alnolix.connectplus.RouteOverlayOptions;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.ApiError;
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
import com.alnolix.connectplus.RequestQueue;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.BitmapDescriptor;
import com.alnolix.connectplus.FusedLocationClient;
import com.alnolix.connectplus.ErrorListener;
import com.alnolix.connectplus.MarkerIconFactory;
import com.alnolix.connectplus.ResponseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import org.json.JSONObject;

// Offline travel-entry screen: records visits and manual location tags, and
// handles map geometry, geocoding and route drawing.
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener, OnItemClickListener, UserSelectionListener {

    public AppCompatButton btnAddRetailerActivity;
    public RecyclerView recycler_locations;
    public Messageclass msclass;
    public RecyclerView recyclerList;

    View parentHolder;

    String getSelectedVisit = "";

    public static final int RESULT_FROM_FARMER_MEET = 9;
    public static final int RESULT_FROM_SURVEY = 12;
    Dialog dialogpopup;
    EditText edtPurpose;
    private FragmentInteractionListener mListener;
    SearchableSpinner spnDistrict, spnTaluka, search_spn_farmer;
    ArrayList<DistrictModel> mDistrict_Code = null;
    ArrayList<DistrictModel> mDistrict_list = null;

    TextView selectedMDO;
    ArrayList<TalukaModel> mTaluka_Code = null;
    ArrayList<TalukaModel> mTaluka_list = null;
    AppCompatButton extendedFloatingActionButton;

    TextView clickforMap;
    String geoAddress = "";
    TextView lblSurvey;
    TextView dateTimeTextView;

    String userCode = "";
    String session = "";
    String taluka = "";
    String district = "";
    private TextView addressTextView;
    private TextView cordinatesTextView;
    private String cordinate = "";
    String currentDateandTime = "";
    boolean IsGPSEnabled = false;

    SearchableSpinner search_spn_mdo;
    SearchableSpinner search_spn_nm, search_spn_rbm, search_spn_tbm, search_spn_zm;
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    public static final int REQUESTED_PERMISSIONS = 10;
    public static final int RESULT_ADDED_USER = 15;
    public static final int RESULT_FROM_ACTIVITIES = 5;
    private DBCreation mDatabase;

    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    ArrayList<FarmerModelNew> viewSingleItem = new ArrayList<>();

    Context context;

    private FusedLocationClient fusedLocationProviderClient;

    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();

    SearchableSpinner spnFarmerSession, spnFarmerVisitPurpose, spnDistributor, spnRetailer, spnFarmerVisitPurposeNew;

    boolean isRetailer;
    boolean isOther;
    boolean isDistributor;
    boolean isFarmer;
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();

    SearchableSpinner spnBlockedDistributor, spnActivityPlan;

    LinearLayout lldistributorsblocked, llfarmers, lldistributors, llRetailers;

    private VisitorDataAdapter adapter;
    private ArrayList<VisitorModel> adapterdataList = new ArrayList<>();
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();

    private ArrayList<LatLng> addTravelLatLngList = new ArrayList<>();
    String visitingTo = "Farmer";
    boolean isSelfEntry = false;
    boolean isAlertVisible = false;
    boolean isUserAdded = false;
    boolean isDataAddedSurvey = false;
    boolean isMeetAdded = false;
    int countManual = 0;

    AppCompatButton btnTagLocation;

    private Polyline polyline;
    PolylineOptionsBuilder polylineOptions = new PolylineOptionsBuilder();

    // User Selection
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();


    RadioGroup radioGroup;
    RadioButton radioDistributor, radioRetailer, radioOther, radioFarmer;
    LinearLayout lin_zm_nm, lin_rbm_tbm, lin_tbm;
    RelativeLayout relSelectedUser;

    MaterialButton btnEditUser;

    TextView txt_select_usercode, txt_selected_username, txtRbmName, txtNMName, txtlblTBM;


    List<String> spntalukaCodeList;
    List<String> spnDistrictCodeList;
    private LocationResultCallback locationCallback;
    private LocationRequest locationRequest;
    boolean fusedlocationRecieved;

    RelativeLayout relFarmerList;

    private Handler handler;

    private Runnable updateTimeRunnable;

    AddTravelFarmerListAdapter listadaptor;

    ArrayList<BlockedCustomerModel> blockedCustomerModelArrayList = new ArrayList<>();

    private OnItemClickListener listener;
    private RequestQueue requestQueue;
    /**
     * Location update intervals in milliseconds: 10 s normally, 5 s at the fastest.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    ProgressDialog pDialog;

    long lastClickTime = 0;

    ScrollView scrollView;

    private ArrayList<Location> locationList = new ArrayList<>();
    private Handler handlerLocationAvg = new Handler();
    boolean GpsEnabled;
    private void addItemToAdapter(String visiterName, String visiterCode, String activity) {

        // Without a captured coordinate nothing is recorded; the user is told GPS is not in range.
        if (!TextUtils.isEmpty(cordinate)) {
            String purpose = "";
            // Visitor name and code used when no customer is selected
            String defaultVisiter = "";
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
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            currentDateandTime = simpleDateFormat.format(date);

            // Positions 0 and 1 of the farmer spinner are not farmers, so those selections fall
            // through to the default branches below.
            if (isFarmer && (search_spn_farmer.getSelectedItemPosition() != 0) && (search_spn_farmer.getSelectedItemPosition() != 1)) {
                if (isMeetAdded) {
                    activity = "Farmer Meet";
                    visiterCode = defaultVisiter;
                    visiterName = defaultVisiter;
                } else {
                    // Farmer entries are shown as "name|code"
                    String fromDropdown = search_spn_farmer.getSelectedItem().toString();
                    String[] parts = fromDropdown.split("\\|");
                    // An item without "|" has no parts[1] and throws
                    // ArrayIndexOutOfBoundsException.
                    visiterName = parts[0].toString().trim();
                    visiterCode = parts[1].toString().trim();
                    activity = purpose;
                }
            } else {
                if (isDistributor && distributorDataList != null && distributorDataList.size() > 0 && spnDistributor.getSelectedItemPosition() != 0) {
                    // Position 1 or the "Distributor Blocked" label means the visitor comes from
                    // the blocked list, indexed by the blocked spinner's position. That list must
                    // line up item for item with that spinner.
                    if (spnDistributor.getSelectedItemPosition() == 1 || spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                        activity = getSelectedVisit;
                        BlockedCustomerModel dataModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                        visiterName = dataModel.getCustomerName();
                        visiterCode = dataModel.getCustomerCode();
                    } else {
                        // distributorDataList is indexed by spinner position, so its entries must
                        // match the spinner items, including the leading placeholder.
                        DistributorModel.DistributorDataModel dataModel = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                        visiterName = dataModel.getNAME();
                        visiterCode = dataModel.getCUSTOMER();
                        activity = purpose;
                    }
                } else if (isRetailer && mRetailerList != null && mRetailerList.size() > 0 && (spnRetailer.getSelectedItemPosition() != 0) && (spnRetailer.getSelectedItemPosition() != 1)) {
                    // Same alignment rule as for distributors: mRetailerList index equals spinner
                    // position, and positions 0 and 1 are skipped.
                    RetailerListModel dataModel = mRetailerList.get(spnRetailer.getSelectedItemPosition());
                    visiterName = dataModel.getRetName();
                    visiterCode = dataModel.getRetCode();
                    activity = purpose;
                } else {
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
                            // Outside farmer mode defaultVisiter is empty, so this entry is
                            // rejected by the name/code check below.
                            visiterCode = defaultVisiter;
                            visiterName = defaultVisiter;
                        }
                    }
                }
            }

            // An entry is kept only when both code and name are non-empty. Otherwise nothing is
            // stored or drawn, and the user is asked to record again.
            if ((visiterCode != null && !visiterCode.isEmpty()) && (visiterName != null && !visiterName.isEmpty())) {
                VisitorModel visitorModel = new VisitorModel();
                visitorModel.setVisitercode(visiterCode);
                visitorModel.setVisitorName(visiterName);
                visitorModel.setCordinates(cordinate);
                visitorModel.setGeoAddress(geoAddress);
                visitorModel.setPurpose("NA");
                visitorModel.setActivity(activity);
                visitorModel.setVisitingTo(visitingTo);
                visitorModel.setDateTime(currentDateandTime);
                adapterdataList.add(visitorModel);
                // Coordinates are stored as "latitude-longitude"
                double lati = Double.parseDouble(cordinate.toString().split("-")[0]);
                double longi = Double.parseDouble(cordinate.toString().split("-")[1]);
                LatLng latLng = new LatLng(lati, longi);
                addTravelLatLngList.add(latLng);

                String empCode = Preferences.get(context, Constants.EMP_CODE);
                // Every entry held in adapterdataList is written, not only the one just added.
                for (VisitorModel tempData : adapterdataList) {

                    mDatabase.insertAddplace(tempData.getVisitercode(), tempData.getVisitorName(),
                            tempData.getActivity(), tempData.getVisitingTo(), tempData.getDateTime(),
                            tempData.getCordinates(), tempData.getPurpose(), tempData.getGeoAddress(), empCode, "0");
                }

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


    private double calculateDistance(LatLng point1, LatLng point2) {
        double earthRadius = 6371; // Earth radius in kilometers
        double dLat = Math.toRadians(point2.latitude - point1.latitude);
        double dLng = Math.toRadians(point2.longitude - point1.longitude);
        // Haversine formula with the radius in kilometres, so the result is in km. For example,
        // one degree of latitude along a meridian gives 6371 * pi / 180, about 111.19 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(point1.latitude)) * Math.cos(Math.toRadians(point2.latitude)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // atan2 keeps c in range for the antipodal case, where a reaches 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadius * c;
        return distance;
    }

    private void insertDataIntoDatabase() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = simpleDateFormat.format(date);
        String employeeCode = "NA";
        String purposeVisit = "NA";
        String activity = "ManuallyTagged";
        String farmerCode = "NA";
        String visitingTo = "NA";

        String address;
        // A blank address is stored as "NA" so the column is never empty.
        if (TextUtils.isEmpty(geoAddress.trim())) {
            address = "NA";
        } else {
            address = geoAddress.trim();
        }

        // A manual tag carries no visitor, purpose or target; those fields are fixed to "NA".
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

        if (isInserted) {
            Toast.makeText(context, "Manual Tag Added " + cordinate, Toast.LENGTH_SHORT).show();

            // The screen is left only after a successful insert, so on failure the user can tag
            // again.
            if (getActivity() instanceof MyTravel) {
                ((MyTravel) getActivity()).goBack();
            }
        } else {
            Toast.makeText(context, "Manual Tag Failed", Toast.LENGTH_SHORT).show();
        }
    }


    // Method to calculate the zoom level based on bounding coordinates and image dimensions
    private int calculateZoomLevel(LatLngBounds bounds, int imageWidth, int imageHeight) {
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

        zoomWidth *= 2;
        // The loop only runs for small starting zooms. For example, at zoom 0 with a 600 px short
        // side, 512 fits, so zoom becomes 1; 1024 does not, so it stops.
        while (zoomWidth <= boundsWidth) {
            zoom += 1;
            zoomWidth *= 2;
        }
        return zoom;
    }

    /**
     * Reads the global development-settings flag; a missing value counts as 0, so the result is
     * false.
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

    private boolean checkPlayServices() {
        try {
            int status = PlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            // Any non-zero status counts as unavailable; only a zero status returns true.
            if (status != 0) {
                if (PlayServicesErrorHelper.isUserRecoverableError(status)) {
                    Dialog dialog = PlayServicesUtil.getErrorDialog(status, getActivity());
                    dialog.show();

                } else {
                    Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                    // An unrecoverable status closes the host activity as well as returning false.
                    getActivity().finish();
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            // Treated as unavailable
        }
        // Any exception while checking is reported as unavailable.
        return false;
    }

    private BitmapDescriptor getCustomIcon(@DrawableRes int iconResId) {
        Drawable vectorDrawable = PermissionChecker.getDrawable(requireContext(), iconResId);
        if (vectorDrawable == null) {
            // A missing drawable falls back to the default marker rather than failing.
            return MarkerIconFactory.defaultMarker();
        }
        // The bitmap takes the drawable's intrinsic size, so the icon is drawn at its natural
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return MarkerIconFactory.fromBitmap(bitmap);
    }

    private void drawRoute(List<LatLng> points) {
        RouteOverlayOptions routeOptions = new RouteOverlayOptions(0);
        RouteOverlayOptions options = new RouteOverlayOptions(0);
        List<LatLng> pointsList = new ArrayList<>();

        if (points == null) {
            throw new NullPointerException("points must not be null.");
        } else {

            for (LatLng point : points) {

                pointsList.add(point);
            }

            @ColorInt int color = PermissionChecker.getColor(context, R.color.colorPrimary);
        }
    }

    private void getDirections(List<LatLng> directionPoints) {

        // Role "6" never requests directions.
        if (!Preferences.getRole(context).equalsIgnoreCase("6")) {

            // Origin and destination need at least two points; with fewer, no request is made.
            if (directionPoints == null || directionPoints.size() < 2) {
                return;
            }

            String origin = directionPoints.get(0).latitude + "," + directionPoints.get(0).longitude;
            String destination = directionPoints.get(directionPoints.size() - 1).latitude + "," + directionPoints.get(directionPoints.size() - 1).longitude;

            // Intermediate points joined with "|"
            String waypoints = "";
            // Only points strictly between the first and last become waypoints. For example, four
            // points give "lat1,lng1|lat2,lng2" once the trailing "|" is removed.
            for (int i = 1; i < directionPoints.size() - 1; i++) {
                LatLng point = directionPoints.get(i);
                waypoints += point.latitude + "," + point.longitude + "|";
            }
            if (!waypoints.isEmpty()) {
                waypoints = waypoints.substring(0, waypoints.length() - 1);
            }

            // Google Maps Directions API request URL
            String urlString = "https://maps.googleapis.com/maps/api/directions/json?origin=" + origin
                    + "&destination=" + destination
                    + "&waypoints=" + waypoints
                    + "&key=YOUR_GOOGLE_MAPS_API_KEY&mode=driving";

            Log.d(ContentValues.TAG, "URL+" + urlString);
            if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                JsonObjectRequest request = new JsonObjectRequest(

                        0, urlString, null,
                        new ResponseListener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The JSON result is handed on to parseDirections.
                                parseDirections(response);
                            }
                        },
                        new ErrorListener() { // Errors are ignored.

                            @Override
                            public void onErrorResponse(ApiError error) {
                            }
                        }

                );
                requestQueue.add(request);
            }
        }
    }

    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> polyline = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Latitude and longitude always come in pairs; a string that ends partway through a pair
        // throws StringIndexOutOfBoundsException.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each value is read in 5-bit groups from characters offset by 63; a group with
                // bit 0x20 set means another group follows. For example, 'A' gives 2, which ends
                // the value at once.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: a result of 2 becomes +1, a result of 1 becomes ~0 =
            // -1. Values are deltas from the previous point.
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

            // Running totals are in units of 1e-5 degrees, so the string "AA" yields one point at
            // (0.00001, 0.00001).
            LatLng point = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            polyline.add(point);
        }

        return polyline;
    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Only the first match is used. An empty result list throws IndexOutOfBoundsException,
            // which the catch turns into an empty string.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    // Each address line is followed by a newline, so a non-empty result always
                    // ends with "\n".
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when geocoding fails or returns null.
        return strAdd;
    }

    private List<LatLng> generateRandomCoordinatesInStates(int numCoordinates) {
        List<LatLng> coordinates = new ArrayList<>();
        Random random = new Random();

        // Latitude and longitude ranges
        double minLatitude = 17.6;
        double maxLatitude = 26.9;
        double minLongitude = 73.1;
        double maxLongitude = 82.1;

        // A zero or negative count returns an empty list.
        for (int i = 0; i < numCoordinates; i++) {
            // Points are uniform within the fixed box. For example, nextDouble() = 0.5 gives
            // latitude 22.25 and longitude 77.6.
            double latitude = minLatitude + (random.nextDouble() * (maxLatitude - minLatitude));
            double longitude = minLongitude + (random.nextDouble() * (maxLongitude - minLongitude));
            coordinates.add(new LatLng(latitude, longitude));


        }

        return coordinates;
    }

}
