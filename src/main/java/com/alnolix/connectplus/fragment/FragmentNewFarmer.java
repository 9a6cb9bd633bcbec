/*
 * Shows a form for adding a new farmer, with name, mobile, address, state, district, taluka,
 * village, pincode, area, irrigation source, a camera photo and GPS coordinates, and uploads it to
 * the server. When the view is created it downloads the master rows of states, districts and
 * talukas. It fills the state spinner; choosing a state fills the district spinner, and choosing a
 * district fills the taluka spinner, each from that shared row list. GPS fixes keep the
 * coordinates current and geocode empty address and pincode fields, and a ten-character mobile
 * number is checked against the server for duplicates. Save validates the form, copies the fields,
 * builds a JSON body and posts it; a successful reply shows a dialog whose OK button hands the
 * result to the host activity through OnDataFetched.
 */
package com.alnolix.connectplus.fragment;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.FarmerViewPagerActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.SpinnerTouchListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.MasterDataResponse;
import com.alnolix.connectplus.model.MessageResponse;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.StateDistrictTalukaModel;
import com.alnolix.connectplus.PermissionType;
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
import com.alnolix.connectplus.OnPickCancelListener;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements LocationListener so getLocation can register this fragment for GPS updates, and
 * IApiResponse so the Volley request made by apiRequest reports back to onResultReceived and
 * onErrorResponse.
 */
public class FragmentNewFarmer extends Fragment implements LocationListener, IApiResponse {
    /**
     * Becomes true on a successful upload reply and false on a Volley failure; showAlertDialogOk
     * forwards its value to the host when OK is tapped.
     */
    boolean isUserAdded = false;
    /**
     * cordinates holds "latitude-longitude" from the latest GPS fix and stays empty until the
     * first fix; the other three are captured when Save is pressed and reported through the host
     * callback.
     */
    String cordinates = "", up_geoaddress, up_farmerName, up_Mobile;
    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private final String TAG = "FragmentNewFarmer";
    /**
     * Public form fields, read by validation and by the Save handler; setUpMapIfNeeded also writes
     * the pincode and address fields.
     */
    public EditText txtFarmer, txtFarmerMobile, txtFarmerAddress, txtFarmerVillage, txtFarmerPincode, txtFarmerArea;
    private ScrollView addfarmerScrollView;
    private AppCompatButton btn_addfarmer, btn_FarmerPhoto, btn_farmerSave;
    ImageView ivImage;
    private Switch switchgeo;
    private ImageView geoicon;
    LocationManager locationManager;
    private String pincode = "";
    /**
     * Snapshot of the form taken in the Save handler just before uploadData; currentDateandTime is
     * set once in onCreateView, so tr_date is the time the view was built, not the time Save was
     * pressed.
     */
    String up_state, up_district, up_taluka, up_village, up_pincode, up_area, up_sourceofIrrigation,
            up_distributor, up_img, up_visitno,
            up_usercode, up_tr_date, up_uploaded, up_cordinate, currentDateandTime = "";
    /**
     * Codes of the current spinner selections, read from the code lists by position; they drive
     * the district and taluka filtering.
     */
    private String spnStateCode, spnDistrictCode, spnTalukaCode;


    /**
     * Request code handled by the second case of onRequestPermissionsResult.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    //camera-----------
    private static final int pic_id = 123;
    private SearchableSpinner spnDisributor, spnIrrigation;
    SearchableSpinner spnState, spnDistrict;
    SearchableSpinner spnTaluka;
    private GoogleMap mMap;
    /**
     * Both stay 0.0 until onLocationChanged receives a fix, and setUpMapIfNeeded reverse-geocodes
     * whatever they hold at that moment.
     */
    private double longitude, latitude;
    /**
     * One progress dialog shared by every request in the fragment; each completion path dismisses
     * it only if it is showing, so repeated dismissals are harmless.
     */
    ProgressDialog pDialog;
    /**
     * Set to the host activity in onCreateView; the network callbacks, the toasts and
     * showAlertDialogOk all depend on it being set before they run.
     */
    Context context;
    PickSetup setup;
    private ImageView capureImage;
    EditText txtpalce;
    /**
     * File path of the last captured photo, set by the pick listener; uploadData converts it
     * through Utils.getImageDatadetail only when it is non-null and non-empty.
     */
    private String Imagepath1;
    int imageselect;
    Messageclass msclass;

    /**
     * Host activity cast in onAttach; it receives the final result when the user taps OK on the
     * success dialog.
     */
    OnDataFetched mCallback;


    File photoFile = null;


    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;


    /**
     * Contract the host activity must implement. onAttach enforces it, and the method is called
     * only from the OK button of showAlertDialogOk.
     */
    public interface OnDataFetched {
        void onDataFetchPicked(boolean isUserAdded, String cordinates, String geoaddress,
                               String farmerName,
                               String mobile);
    }

    /**
     * The three code lists run in parallel with their spinner adapters, so code at index i belongs
     * to item i, and index 0 holds "0" for the "Select ..." prompt. Alignment relies on codes and
     * descriptions being deduplicated in the same first-seen order, with one description per code.
     */
    List<String> spnStateCodeList;
    List<String> spnDistrictCodeList;
    List<String> spntalukaCodeList;
    /**
     * Every state/district/taluka row from the master download; the district and taluka setters
     * filter this list, so it must be filled before either of them runs.
     */
    List<StateDistrictTalukaModel> stateDistrictTalukaModels = new ArrayList<>();

    /**
     * Casts the host to OnDataFetched. A host that does not implement it fails here with a
     * ClassCastException carrying the host's name, so the later mCallback call cannot fail on a
     * wrong type.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mCallback = (OnDataFetched) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnTimePickedListener.");
        }
    }


    /**
     * Inflates the form, prepares the shared progress dialog and the camera PickSetup, and starts
     * location and master-data loading. It then wires the listeners for photo, mobile, geo switch,
     * spinners and Save. The host is also cast to FarmerViewPagerActivity so the camera-permission
     * callback can be registered, so any other host would fail here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_farmer, container, false);
        //widgets

        txtFarmer = view.findViewById(R.id.txtFarmerName);
        txtFarmerAddress = view.findViewById(R.id.txtFarmerAddress);

        // context must be set before pDialog is created and before getLocation and
        // getDownloadDataAPi run, because all of them use it.
        context = getActivity();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        ((FarmerViewPagerActivity) Objects.requireNonNull(requireActivity())).setPermissionResult(permissionResultCallback);

        // Camera-only setup with gallery disabled and no image flipping; it is stored in the field
        // and captured by the photo button listener below.
        PickSetup setup = new PickSetup();
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;
        this.setup = setup;

        spnState = view.findViewById(R.id.spnState);
        spnDistrict = view.findViewById(R.id.spnDistrict);
        spnTaluka = view.findViewById(R.id.spnTaluka);
        txtFarmerVillage = view.findViewById(R.id.txtFarmerVillage);
        txtFarmerPincode = view.findViewById(R.id.txtFarmerPincode);
        txtFarmerMobile = view.findViewById(R.id.txtFarmerMobile);
        txtFarmerArea = view.findViewById(R.id.txtFarmerArea);
        addfarmerScrollView = view.findViewById(R.id.addfarmerScroll);
        btn_addfarmer = view.findViewById(R.id.btn_addfarmer);
        btn_FarmerPhoto = view.findViewById(R.id.btn_FarmerPhoto);
        btn_farmerSave = view.findViewById(R.id.btn_farmerSave);
        spnIrrigation = view.findViewById(R.id.spnIrrigation);
        spnDisributor = view.findViewById(R.id.spnDisributor);
        switchgeo = view.findViewById(R.id.switchgeo);
        geoicon = view.findViewById(R.id.geoicon);
        ivImage = view.findViewById(R.id.ivImage);

        addfarmerScrollView.setVisibility(View.VISIBLE);
        // Used by validation to show its one message per failed check.
        msclass = new Messageclass(getContext());

        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Both calls need context, pDialog and locationManager, which are all set above. The
        // download fills the state spinner asynchronously when the reply arrives.
        getLocation();
        getDownloadDataAPi();

        // Locale.US keeps the digits and separators of the "yyyy-MM-dd HH:mm:ss" timestamp fixed
        // whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime = StringUtils.formatCurrentDate(sdf);

//captureImage...............
        btn_FarmerPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap with the camera-only setup. The pick listener
                // shows the photo in ivImage and keeps its path for the upload, so validation's
                // hasImage check passes afterwards.
                final CameraPermissionDialog dialog = CameraPermissionDialog.newInstance(setup);
                dialog.pickListener = new ImagePickListener() {
                    @Override
                    public void onPickResult(PickResult r) {
                        RequestBuilder drawableGlideRequest =
                                Glide.with(FragmentNewFarmer.this.context).load(r.bitmap).centerCrop();
                        drawableGlideRequest.into(ivImage);
                        Imagepath1 = r.path;

                        // Setting the bitmap directly gives ivImage a drawable at once, which
                        // hasImage checks; Glide's asynchronous load may later replace it with the
                        // centre-cropped version.
                        ivImage.setImageBitmap(r.bitmap);
                        ivImage.setVisibility(View.VISIBLE);
                    }
                };
                // Cancelling keeps any earlier photo and Imagepath1 unchanged.
                dialog.cancelListener = new OnPickCancelListener() {
                    @Override
                    public void onCancelClick() {

                    }
                };
                dialog.showFromManager(getParentFragmentManager());

            }
        });

        txtFarmerMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The duplicate check runs only when the text is exactly 10 characters long, and
                // again on any later edit that leaves it at 10. Clearing the field in
                // setFarmerMobile drops the length to 0, so that change starts no new check.
                if (txtFarmerMobile.getText().length() == 10) {
                    checkFarmerMobileAPi(txtFarmerMobile.getText().toString().trim());
                }
            }
        });

        switchgeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The switch only recolours the geo icon; coordinates are still recorded by
                // onLocationChanged whether it is on or off.
                if (switchgeo.isChecked()) {
                    geoicon.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    geoicon.setColorFilter(getResources().getColor(R.color.black));

                }
            }
        });


        ArrayList<String> list;

        list = new ArrayList<>();
        // Index 0 is the prompt, and validation rejects a selection whose text equals this exact
        // string, so both places must change together.
        list.add("Select Source of Irrigation");
        list.add("Localized irrigation");
        list.add("Drip irrigation");
        list.add("Sprinkler irrigation");

        ArrayAdapter adapterirrigation = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        spnIrrigation.setAdapter(adapterirrigation);

        //GPS Code created

        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Requested only when neither fine nor coarse location is granted. The request goes
            // through the activity, so the answer arrives there and getLocation's
            // SecurityException covers the time before a grant.
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ActivityCompat.requestPermissions(getActivity(), permissions, Permissions.LOCATION_REQUEST);

        }
        Criteria criteria = new Criteria();
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        criteria.setAltitudeRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setBearingRequired(false);
        // Registers the GPS listener a second time; LocationManager keeps one registration for the
        // same listener, so updates are not doubled.
        getLocation();

        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

        // Reveals the form, hides this button, and re-registers for location so a fresh fix and
        // geocode follow.
        btn_addfarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addfarmerScrollView.setVisibility(View.VISIBLE);
                btn_addfarmer.setVisibility(View.GONE);
                getLocation();

            }
        });

        //State.....................................

        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes spnStateCodeList. For example, the prompt at position 0
                // yields "0", which matches no row, so the district spinner is rebuilt with only
                // "Select District".
                spnStateCode = spnStateCodeList.get(position);
                setDistrictData(spnStateCode);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //District................................

        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district position maps to its code the same way, and the taluka spinner is
                // rebuilt from rows with that district code.
                spnDistrictCode = spnDistrictCodeList.get(position);
                setTalukaData(spnDistrictCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //taluka................................
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept for reference only; the upload sends the selected names of state, district
                // and taluka, not these codes.
                spnTalukaCode = spntalukaCodeList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


//save datatabse.................
        btn_farmerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Nothing is read or sent unless every check in validation passes; the user code
                // comes from stored preferences.
                if (validation()) {
                    final String user = Preferences.get(getContext(), Constants.PREF_USERCODE);
                    if (CheckConnection.isNetworkAvailable(getContext())) {


                        // The form is copied into the fields before the call so that
                        // showAlertDialogOk can later report the name, mobile and geo address that
                        // were actually sent.
                        pDialog.show();
                        up_farmerName = txtFarmer.getText().toString();
                        up_Mobile = txtFarmerMobile.getText().toString();
                        up_state = spnState.getSelectedItem().toString().trim();
                        up_district = spnDistrict.getSelectedItem().toString().trim();
                        up_taluka = spnTaluka.getSelectedItem().toString().trim();
                        up_village = txtFarmerVillage.getText().toString();
                        up_pincode = txtFarmerPincode.getText().toString();
                        up_area = txtFarmerArea.getText().toString();
                        // Empty if no GPS fix has arrived yet.
                        up_cordinate = cordinates;
                        up_geoaddress = txtFarmerAddress.getText().toString();
                        up_sourceofIrrigation = spnIrrigation.getSelectedItem().toString();
                        // Distributor and visit number are always sent empty, and the uploaded
                        // flag is fixed at "1".
                        up_distributor = "";
                        up_img = Imagepath1;
                        up_visitno = "";
                        up_usercode = user;
                        up_tr_date = currentDateandTime;
                        up_uploaded="1";

                        uploadData(up_farmerName, up_Mobile, up_state, up_district, up_taluka, up_village, up_pincode,
                                up_area, up_cordinate,
                                up_geoaddress, up_sourceofIrrigation,up_distributor, up_img, up_visitno,
                                user, up_tr_date,up_uploaded);

                    } else {
                        // When offline the no-internet screen is opened with NEW_TASK and
                        // CLEAR_TOP; the form keeps its contents, so Save can be pressed again
                        // later.
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FragmentNewFarmer.this.startActivity(intent);
                    }

                }


            }
        });
        return view;
    }


    /**
     * Posts params through the Volley ApiRequest to HOST + "API/api/connectplus/" + the upload
     * constant, with this fragment as the listener, so results come back to onResultReceived or
     * onErrorResponse.
     */
    private void apiRequest(Map<String, String> params, String tag, int requestCode) {
        new ApiRequest(getContext(), this)
                .postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.farmerinfo_Upload,
                        tag, params, requestCode);
    }


    /**
     * True when the view has any drawable. For a BitmapDrawable it must also hold a non-null
     * bitmap, while other drawable types count as an image as they are.
     */
    private boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }

        return hasImage;

    }


    /**
     * Public static entry that forwards to the private handler on the given fragment, so code
     * outside this class holding the fragment can reach it.
     */
    public static boolean onSpinnerTouch(FragmentNewFarmer obj, View v, MotionEvent event) {
        return obj.handleSpinnerTouch(v, event);
    }

    /**
     * Returns false so the touch is not consumed and the spinner still processes it.
     */
    private boolean handleSpinnerTouch(View v, MotionEvent event) {
        if (spnState.isShown()) {
            spnState.setClickable(false);
        } else {
            spnState.setClickable(false);
        }
        return false;
    }


    /**
     * Builds the state spinner from every row, then removes duplicates from codes and names
     * separately. For example, rows with codes S1, S1, S2 and names A, A, B give codes
     * ["0","S1","S2"] and names ["Select State","A","B"], keeping the two lists aligned by index.
     */
    private void setStateData(List<StateDistrictTalukaModel> body) {

        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spnStateCodeList = new ArrayList<>();

            List<String> disname = new ArrayList<>();
            for (int i = 0; i < body.size(); i++) {

                spnStateCodeList.add(body.get(i).getStatCode().trim());
            }
            // LinkedHashSet drops repeats but keeps first-seen order, which is what keeps codes
            // and names at matching indexes.
            Set<String> uniqueWords = new LinkedHashSet<String>(spnStateCodeList);
            spnStateCodeList.clear();
            spnStateCodeList.add("0");
            spnStateCodeList.addAll(uniqueWords);

            for (int i = 0; i < body.size(); i++) {
                disname.add(body.get(i).getStatDesc().trim());
            }
            Set<String> uniqueWordses = new LinkedHashSet<String>(disname);
            disname.clear();
            disname.add("Select State");
            disname.addAll(uniqueWordses);
            ArrayAdapter statspin = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, disname);
            spnState.setAdapter(statspin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the district spinner from rows whose state code equals stateCode, ignoring case
     * after trimming. If nothing matches, as with "0", the result is just ["0"] and ["Select
     * District"].
     */
    private void setDistrictData(String stateCode) {

        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spnDistrictCodeList = new ArrayList<>();

            List<String> citynameList = new ArrayList<>();


            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (stateCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {
                    spnDistrictCodeList.add(stateDistrictTalukaModels.get(i).getDistCode().trim());
                }
            }
            Set<String> uniqueWords = new LinkedHashSet<String>(spnDistrictCodeList);
            spnDistrictCodeList.clear();
            spnDistrictCodeList.add("0");
            spnDistrictCodeList.addAll(uniqueWords);


            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (stateCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {
                    citynameList.add(stateDistrictTalukaModels.get(i).getDistDesc().trim());
                }
            }
            Set<String> uniquewordsCity = new LinkedHashSet<String>(citynameList);
            citynameList.clear();
            citynameList.add("Select District");
            citynameList.addAll(uniquewordsCity);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, citynameList);
            spnDistrict.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters rows by district code alone, so district codes are expected to be unique across
     * states; otherwise talukas of every state sharing that code appear together.
     */
    private void setTalukaData(String cityCode) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spntalukaCodeList = new ArrayList<>();

            List<String> citynameList = new ArrayList<>();


            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (cityCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    spntalukaCodeList.add(stateDistrictTalukaModels.get(i).getTalqCode().trim());
                }
            }

            Set<String> uniqueWords = new LinkedHashSet<String>(spntalukaCodeList);
            spntalukaCodeList.clear();
            spntalukaCodeList.add("0");
            spntalukaCodeList.addAll(uniqueWords);
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (cityCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    citynameList.add(stateDistrictTalukaModels.get(i).getTalqDesc().trim());
                }
            }
            Set<String> uniquewordsCity = new LinkedHashSet<String>(citynameList);
            citynameList.clear();
            citynameList.add("Select Taluka");
            citynameList.addAll(uniquewordsCity);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, citynameList);
            spnTaluka.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Pincode Getting
    private void setUpMapIfNeeded() {
        // Reverse-geocodes the current latitude and longitude, asking for at most one result.
        // Geocoder.getFromLocation blocks the calling thread, and an IOException, for example when
        // no geocoding service is available, leaves both fields untouched.
        Geocoder gcd = new Geocoder(context, Locale.getDefault());

        try {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

            StringBuilder add = new StringBuilder();
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    add.append(address.getAddressLine(i));
                }
                // The pincode and address are filled only while empty, so a later fix keeps what
                // the user typed.
                if (TextUtils.isEmpty(txtFarmerPincode.getText().toString())) {
                    txtFarmerPincode.setText(addresses.get(0).getPostalCode());
                }

                if (TextUtils.isEmpty(txtFarmerAddress.getText().toString())) {
                    txtFarmerAddress.setText(addresses.get(0).getAddressLine(0).toString());
                }
            }
        } catch (IOException e1) {
        }
    }

    /**
     * Callers pass only a non-empty list, so reading the first node is safe there. A non-null
     * message on that node counts as success; a null message or a null list shows a generic error
     * toast.
     */
    private void setFarmerResponse(List<Node> nodes) {

        if (nodes != null) {

            String msg = nodes.get(0).getMessage();
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (msg != null) {

                    // A successful upload marks the farmer as added for the callback.
                    isUserAdded = true;
                    showAlertDialogOk("success", "Data Uploaded Successfully", context);
                } else {
                    Toast.makeText(getContext(), R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * A message value of 1 means the server already has this number. The field is then cleared and
     * flagged, and an alert is shown; any other value leaves the field as typed.
     */
    private void setFarmerMobile(final MessageResponse response) {


        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (response != null) {
                if (response.getMessage() == 1) {
                    txtFarmerMobile.setText("");
                    txtFarmerMobile.requestFocus();
                    txtFarmerMobile.setError("Error");
                    Utils.showAlertDialog("Error", "Mobile Number Already Exists", context);


                }
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts {"number": farmercode, "type": "FARMER"} to the mobile-check endpoint. A reply with a
     * non-null message goes to setFarmerMobile. A failure toasts unless it is HTTP 429 (too many
     * requests), a transport failure opens the no-internet screen, and a session timeout shows the
     * unauthorised dialog. Every path closes the progress dialog, and an empty number only shows a
     * toast.
     */
    public void checkFarmerMobileAPi(String farmercode) {

        if (!TextUtils.isEmpty(farmercode)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();

                JsonObject params = new JsonObject();
                params.addProperty("number", farmercode);
                params.addProperty("type", "FARMER");

                APIService.getInstance()
                        .initToken(context).getFarmerMobileList(params).enqueue(new APICallBack<MessageResponse>() {
                    @Override
                    public void success(MessageResponse body, Response<MessageResponse> messageResponseApiResponse) {
                        if (body.getMessage() != null) {
                            setFarmerMobile(body);
                        }

                        closeProgressDialog();

                    }

                    @Override
                    public void failure(String msg, int errorCode) {
                        if (errorCode != 429) {
                            Context context = FragmentNewFarmer.this.context;
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();

                    }


                    @Override
                    public void onFailure(String msg) {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FragmentNewFarmer.this.context.startActivity(intent);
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
                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the master data for the stored user code. A non-empty state/district/taluka list
     * replaces stateDistrictTalukaModels and then fills the state spinner; an empty or missing
     * list shows an error alert. Failures are handled the same way as in checkFarmerMobileAPi.
     */
    public void getDownloadDataAPi() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance()
                    .initToken(context).getDownloadData(Preferences.get(context, Constants.PREF_USERCODE)).enqueue(new APICallBack<MasterDataResponse>() {
                @Override
                public void success(MasterDataResponse body, Response<MasterDataResponse> masterDataResponseApiResponse) {
                    closeProgressDialog();
                    if (body.getStatedisttaluq() != null && body.getStatedisttaluq().size() > 0) {
                        // Clearing first means a repeated download replaces the rows instead of
                        // doubling them, which would otherwise show up as duplicate codes before
                        // deduplication.
                        stateDistrictTalukaModels.clear();
                        stateDistrictTalukaModels.addAll(body.getStatedisttaluq());
                        setStateData(body.getStatedisttaluq());
                    } else {

                        Utils.showAlertDialog("Error", "Something went wrong", context);

                    }

                }

                @Override
                public void failure(String msg, int errorCode) {
                    if (errorCode != 429) {
                        Context context = FragmentNewFarmer.this.context;
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    FragmentNewFarmer.this.context.startActivity(intent);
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
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // A mock-location alert is shown when applicable, but the fix is still used below.
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        // Coordinates are joined with "-". For example, latitude 18.5 and longitude 73.8 give
        // "18.5-73.8", while a negative longitude of -0.12 with latitude 51.5 gives "51.5--0.12".
        cordinates = location.getLatitude() + "-" + location.getLongitude();
        // Re-registers updates and geocodes again, so empty address fields are filled from the
        // new fix.
        getLocation();
    }

    /**
     * Asks for location permission if neither kind is granted; that request is asynchronous and
     * does not wait. It then registers GPS updates and geocodes the current point. Without
     * permission, requestLocationUpdates throws SecurityException, which is caught, so the geocode
     * that follows it is skipped for that call.
     */
    public void getLocation() {

        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                ActivityCompat.requestPermissions(getActivity(), permissions, Permissions.LOCATION_REQUEST);
            }

            Criteria criteria = new Criteria();
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setAltitudeRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setCostAllowed(true);
            criteria.setBearingRequired(false);
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Zero minimum time and distance deliver every GPS fix, and each fix re-enters
            // getLocation through onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
            setUpMapIfNeeded();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * The getActivity check keeps the toast and the settings screen from opening once the fragment
     * is detached; GPS being turned off sends the user to location settings.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (getActivity() != null) {
            Toast.makeText(context, "Please Enable GPS", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    /**
     * Case 1 opens the camera dialog only when exactly three results come back. Case
     * REQUESTED_PERMISSIONS opens it when the first result is granted and the camera/storage check
     * passes, and otherwise shows the permission toast. The dialogs opened here use a fresh
     * PickSetup rather than the fragment's setup field.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length == 3) {
                    CameraPermissionDialog.newInstance(new PickSetup()).showFromActivity(getActivity());
                } else {
                    if (Permissions.checkCameraStoragePermission(context)) {

                    }
                }
                break;

            case REQUESTED_PERMISSIONS:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (Permissions.checkCameraStoragePermission(context)) {
                        CameraPermissionDialog.newInstance(new PickSetup()).showFromActivity(getActivity());
                    } else {

                        Toast.makeText(context, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Handles the Volley upload result: any non-null result counts as success and shows the OK
     * dialog, while null marks the farmer as not added. The function tag is not looked at.
     */
    @Override
    public void onResultReceived(String result, String function) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (result != null) {

            isUserAdded = true;
            showAlertDialogOk("success", "Data Uploaded Successfully", context);
        } else {
            isUserAdded = false;
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any Volley error resets isUserAdded so that a later OK tap cannot report an earlier success.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        isUserAdded = false;
        Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registered with the host activity in onCreateView. A granted result opens the camera dialog,
     * and a refused one runs the camera/storage permission check again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isEnabled) {
            if (isEnabled) {
                CameraPermissionDialog.newInstance(new PickSetup()).showFromActivity(getActivity());
            } else {
                Permissions.checkCameraStoragePermission(context);

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Removing updates before the view goes away stops GPS fixes from reaching a fragment whose
     * fields no longer exist.
     */
    @Override
    public void onDestroyView() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }

    /**
     * context must be an Activity because of the cast; callers pass the fragment's context, which
     * is its activity. Back taps cannot close the dialog, so OK is the only way out. OK forwards
     * isUserAdded and the current cordinates, not the copy taken at save, with the saved geo
     * address, name and mobile. The message is padded with four spaces on each side.
     */
    public void showAlertDialogOk(String title, String message, final Context context) {

        final AlertDialogBuilder builder = new AlertDialogBuilder(((Activity) context));
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.closeOnBackTap = false;
        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void onClick() {

                builder.closeOnBackTap = true;
                mCallback.onDataFetchPicked(isUserAdded, cordinates, up_geoaddress, up_farmerName, up_Mobile);
            }
        };
        builder.positiveTxt = okText;
        builder.positiveClick = okListener;
        builder.show();

    }

    /**
     * Turns the saved values into the JSON body expected by the upload endpoint. The photo path is
     * converted only when present, so a missing path sends an empty "img". The territory name and
     * code are read from preferences at this point.
     */
    public void uploadData(String farmername, String mobileno, String state, String district, String taluka, String village,
                           String pincode,
                           String area, String cordinate,
                           String geoaddress,
                           String sourceofIrrigation,
                           String distributor, String img, String visitno,
                           String usercode, String tr_date, String upload ) {

        String imgString = "";

        if (img != null && !img.isEmpty()) {
            imgString = Utils.getImageDatadetail(img);
        }

        String up_territory = Preferences.get(this.getContext(), Constants.PREF_Territory_Name);
        String up_territoryCode = Preferences.get(this.getContext(), Constants.PREF_Territory_code);

        JsonObject params = new JsonObject();
        params.addProperty("farmerName", farmername);
        params.addProperty("Mobile", mobileno);
        params.addProperty("state", state);
        params.addProperty("district", district);
        params.addProperty("taluka", taluka);
        params.addProperty("village", village);
        params.addProperty("pincode", pincode);
        params.addProperty("Territory", up_territory);
        params.addProperty("Territory_code", up_territoryCode);
        params.addProperty("area",area);
        params.addProperty("cordinate", cordinate);
        params.addProperty("geoaddress", geoaddress);
        params.addProperty("sourceofIrrigation", sourceofIrrigation);
        params.addProperty("distributor", distributor);
        params.addProperty("img", imgString);
        params.addProperty("visitno", visitno);
        params.addProperty("usercode", usercode);
        params.addProperty("tr_date", tr_date);
        params.addProperty("uploaded", upload);
        uploadFarmerDataAPi(params);
    }


    /**
     * Sends the farmer JSON. A reply with a non-empty node list goes to setFarmerResponse, and an
     * empty or missing list shows an error alert. Failure, transport failure and session timeout
     * follow the same pattern as the other two requests and close the progress dialog.
     */
    public void uploadFarmerDataAPi(JsonObject params) {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance()
                    .initToken(context).uploadFarmerNew(params).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void success(NodeResponse body, Response<NodeResponse> nodeResponseApiResponse) {
                    closeProgressDialog();
                    if (body.getNode() != null && body.getNode().size() > 0) {

                        setFarmerResponse(body.getNode());
                    } else {

                        Utils.showAlertDialog("Error", "Something went wrong", context);

                    }
                }

                @Override
                public void failure(String msg, int errorCode) {
                    if (errorCode != 429) {
                        Context context = FragmentNewFarmer.this.context;
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    FragmentNewFarmer.this.context.startActivity(intent);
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
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Runs the checks in order and stops at the first failure, so the user sees one message at a
     * time. Spinner position 0 is always the prompt row, and the photo counts only through
     * hasImage.
     */
    public boolean validation() {

        // Any length under 10 fails, including empty. For example, "98765" fails, while 10 or more
        // characters pass this check.
        if (txtFarmerMobile.getText().length() == 0 || txtFarmerMobile.getText().length() < 10) {
            msclass.showMessage("Please Enter Valid Mobile No ");
            txtFarmerMobile.setError("Required");
            return false;

        } else if (txtFarmer.getText().toString().isEmpty()) {
            msclass.showMessage("Please Enter Farmername ");
            txtFarmer.setError("Required");
            return false;
        } else if (txtFarmerAddress.getText().toString().isEmpty()) {
            msclass.showMessage("Please Enter Address ");
            txtFarmerAddress.setError("Required");
            return false;
        } else if (spnState.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Enter State ");
            return false;


        } else if (spnDistrict.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Enter District ");
            return false;


        } else if (spnTaluka.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Enter Taluka ");
            return false;


        } else if (txtFarmerVillage.getText().toString().isEmpty()) {
            msclass.showMessage("Please Enter Village ");
            txtFarmerVillage.setError("Required");
            return false;
        } else if (txtFarmerPincode.getText().toString().isEmpty()) {
            msclass.showMessage("Please Enter Pincode ");
            txtFarmerPincode.setError("Required");
            return false;
        } else if (txtFarmerArea.getText().toString().isEmpty()) {
            msclass.showMessage("Please Enter Area ");
            txtFarmerArea.setError("Required");
            return false;
        } else if (spnIrrigation.getSelectedItem().toString().equals("Select Source of Irrigation")) {
            msclass.showMessage("Please Select Source of Irrigation ");
            return false;
        } else if (!hasImage(ivImage)) {
            msclass.showMessage("Please Select Image");
            return false;
        }
        return true;
    }


    /**
     * Installs touch listeners on the four spinners. The state spinner gets a SpinnerTouchListener
     * built with this fragment and 2; each of the others becomes non-clickable while shown and
     * clickable while hidden. Every listener returns false so the spinner still gets the touch.
     */
    public void manageSppinnerClick() {
        spnState.setOnTouchListener(new SpinnerTouchListener(this, 2));


        spnDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spnDistrict.isShown()) {
                    spnDistrict.setClickable(false);
                } else {
                    spnDistrict.setClickable(true);
                }
                return false;
            }
        });

        spnTaluka.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spnTaluka.isShown()) {
                    spnTaluka.setClickable(false);
                } else {
                    spnTaluka.setClickable(true);
                }
                return false;
            }
        });

        spnIrrigation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spnIrrigation.isShown()) {
                    spnIrrigation.setClickable(false);
                } else {
                    spnIrrigation.setClickable(true);
                }
                return false;
            }
        });

    }

}
