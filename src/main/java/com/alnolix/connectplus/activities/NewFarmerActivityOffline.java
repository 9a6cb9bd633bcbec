/*
 * Registers a new farmer: a form collects name, mobile, state, district and taluka (from the local
 * database), village, pincode, area, irrigation source, a camera photo and GPS coordinates, then
 * writes a row to the local FarmerMaster table. When a network is available right after saving,
 * every row still marked uploaded='0' is read back and posted to the server, one request per row,
 * and a row's flag changes only when the server answers with a message. Location comes from the
 * fused provider, started in onResume and stopped in onPause and onDestroy. Each reading sets the
 * shared cordinates string and may fill an empty pincode or address through the geocoder. A
 * confirmation dialog returns the farmer's details to the caller with result code 15 and finishes
 * the screen.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.MessageResponse;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.StateDistrictTalukaModel;
import com.alnolix.connectplus.model.StateModel;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.PermissionType;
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
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements LocationListener so that fused-provider results can be passed to onLocationChanged,
 * IApiResponse for the Volley request path, and ImagePickListener so that the camera dialog can
 * return the captured photo through onPickResult.
 */
public class NewFarmerActivityOffline extends BaseActivity implements LocationListener, IApiResponse,
        ImagePickListener {

    // location updates interval - 10sec
    private static final long INTERVAL = 10000;
    // fastest updates interval - 5 sec
    private static final long FASTEST_INTERVAL = 5000;
    /**
     * Used as the request code for the camera and location permission prompts and for the
     * location-settings resolution. onRequestPermissionsResult only handles REQUESTED_PERMISSIONS,
     * so results that arrive under this code take no action there.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    private static final int pic_id = 123;
    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private final String TAG = NewFarmerActivityOffline.class.getSimpleName();
    public EditText txtFarmer, txtFarmerMobile, txtFarmerVillage, txtFarmerPincode, txtFarmerArea;
    /**
     * Holds the columns of the FarmerMaster row being uploaded. The upload loop overwrites every
     * field for each pending row before it calls uploadData, so after the loop these fields hold
     * the last row read.
     */
    String up_farmerName, up_Mobile, up_state, up_district, up_taluka, up_village, up_pincode, up_area, up_cordinate, up_geoaddress, up_sourceofIrrigation, up_distributor, up_img, up_visitno, up_usercode, up_tr_date, up_uploaded;
    public EditText txtFarmerAddress;
    Context context;
    EditText txtpalce;
    Messageclass msclass;
    LocationManager locationManager;
    int imageselect;
    /**
     * Captured once in onCreate. Every row saved while this screen is open gets this same tr_date,
     * so the value reflects when the form was opened, not the moment of saving.
     */
    String currentDateandTime;
    /**
     * One progress dialog is shared by the mobile-number check and the uploads. Each request shows
     * it and each callback dismisses it. It can be cancelled with the back key but not by touching
     * outside it.
     */
    ProgressDialog pDialog;
    DBCreation db;
    private ImageView capureImage, geoicon;
    private AppCompatButton btn_farmerSave, btn_FarmerPhoto;
    private ScrollView addfarmerScrollView;
    LinearLayout ll_topImage_back;
    ImageView ivImage;
    private AppCompatButton btn_addfarmer;
    /**
     * Path of the photo returned by the picker. It is stored in the row's img column and later
     * turned into request data by uploadData. It stays null until a photo is picked.
     */
    private String Imagepath1;
    /**
     * SetUp for config
     */
    PickSetup setup;
    /**
     * The state, district and taluka spinners are filled from the model lists below in the same
     * order, so spinner position i always refers to element i of the matching list.
     */
    private SearchableSpinner spnState, spnDistrict, spnTaluka, spnIrrigation, spnDisributor;
    private String pincode = "";
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    private double latitude, longitude;
    private GoogleMap mMap;
    /**
     * Stores the location as "latitude-longitude". For example, latitude 19.07 and longitude 72.88
     * become "19.07-72.88". It stays empty until the first non-zero reading, and validation
     * refuses to save while it is empty.
     */
    String cordinates = "";
    File photoFile = null;

    private Switch switchgeo;

    /**
     * Permissions the photo button needs. checkPermissions and requestPermissions both walk this
     * array, and it holds only CAMERA.
     */
    public static final String[] permissions = {

            Manifest.permission.CAMERA
    };
    /**
     * Request code that onRequestPermissionsResult acts on. A denial under this code sends the
     * user to the app's settings page.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Element 0 of each model list is always a placeholder with code "0", added by the matching
     * get method. Position 0 of a spinner therefore means "nothing chosen".
     */
    List<StateDistrictTalukaModel> stateDistrictTalukaModels = new ArrayList<>();
    private ArrayList<StateModel> stateModels = new ArrayList<>();
    private ArrayList<DistrictModel> districtModels = new ArrayList<>();
    private ArrayList<TalukaModel> talukaModels = new ArrayList<>();

    /**
     * Returns true only when every entry in permissions is granted. It collects the permissions
     * not yet granted, but only checks whether that list is empty.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p :
                permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Prompts only for the permissions not yet granted. When all are granted, no prompt appears
     * and no permission callback follows.
     */
    public void requestPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p :
                permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUESTED_PERMISSIONS);
        }
    }

    /**
     * Comes from the launching intent's "session" extra and is stored unchanged in each saved row.
     * It is null when the extra is absent.
     */
    String session = "";

    /**
     * Set true after a successful local insert or a server-accepted upload. The OK button of the
     * result dialog passes it back to the caller as the "isUserAdded" extra.
     */
    boolean isUserAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_farmer);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            session = intent.getStringExtra("session");
        }
        txtFarmer = findViewById(R.id.txtFarmerName);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtFarmerAddress = findViewById(R.id.txtFarmerAddress);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        // Sets up the picker to allow only the camera, with the gallery option off. This setup
        // object is reused each time the photo button opens the dialog.
        setup = new PickSetup();
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;
        spnState = findViewById(R.id.spnState);
        spnDistrict = findViewById(R.id.spnDistrict);
        spnTaluka = findViewById(R.id.spnTaluka);
        txtFarmerVillage = findViewById(R.id.txtFarmerVillage);
        txtFarmerPincode = findViewById(R.id.txtFarmerPincode);
        txtFarmerMobile = findViewById(R.id.txtFarmerMobile);
        txtFarmerArea = findViewById(R.id.txtFarmerArea);
        addfarmerScrollView = findViewById(R.id.addfarmerScroll);
        btn_addfarmer = findViewById(R.id.btn_addfarmer);
        btn_FarmerPhoto = findViewById(R.id.btn_FarmerPhoto);
        btn_farmerSave = findViewById(R.id.btn_farmerSave);
        spnIrrigation = findViewById(R.id.spnIrrigation);
        spnDisributor = findViewById(R.id.spnDisributor);
        switchgeo = findViewById(R.id.switchgeo);
        geoicon = findViewById(R.id.geoicon);
        ivImage = findViewById(R.id.ivImage);
        addfarmerScrollView.setVisibility(View.VISIBLE);
        msclass = new Messageclass(this);
        db = new DBCreation(context);
        // Locale.US keeps the digits and separators of the timestamp in ASCII whatever the device
        // language is. The server and the local table then receive one fixed format.
        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With camera permission granted, the picker dialog opens, and any exception it throws is
        // caught and dropped. Otherwise only the permission prompt appears, and the user has to
        // tap again after granting.
        btn_FarmerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissions()) {
                    int result = ContextCompat.checkSelfPermission(NewFarmerActivityOffline.this, Manifest.permission.CAMERA);
                    if (result == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(NewFarmerActivityOffline.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CHECK_SETTINGS);
                    }
                    try {
                        CameraPermissionDialog.newInstance(setup).showFromActivity(NewFarmerActivityOffline.this);
                    } catch (Exception ex) {
                        String message = ex.getMessage();
                    }
                } else {
                    requestPermissions();
                }
            }
        });

        // Checks for a duplicate number as soon as the field holds exactly 10 characters. For
        // example, typing the 10th digit starts a check, while an 11th digit does not.
        txtFarmerMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field after a duplicate calls this watcher again with length 0.
                // That call does nothing, so the clearing cannot loop.
                if (txtFarmerMobile.getText().length() == 10) {
                    // When online, the server decides, through checkFarmerMobileAPi and
                    // setFarmerMobile. When offline, the local table decides.
                    if (CheckConnection.isNetworkAvailable(context)) {
                        checkFarmerMobileAPi(txtFarmerMobile.getText().toString().trim());
                    } else {
                        // Counts local rows that already hold this number. Any count of 1 or more
                        // rejects it, so a number saved offline cannot be entered twice before
                        // upload.
                        int count = db.checkIfMobileNumberExists(txtFarmerMobile.getText().toString().trim());
                        if (count >= 1) {
                            txtFarmerMobile.setText("");
                            txtFarmerMobile.requestFocus();
                            txtFarmerMobile.setError("Error");
                            Utils.showAlertDialog("Error", "Mobile Number Already Exists", context);
                        }
                    }
                }
            }
        });

        // Toggling the switch only changes the tint of the location icon. Location updates are
        // governed by onResume and onPause, not by this switch.
        switchgeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchgeo.isChecked()) {
                    geoicon.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    geoicon.setColorFilter(getResources().getColor(R.color.black));
                }
            }
        });

        /*SourceofIrrigation*/
        ArrayList<String> SourceofIrrigation = new ArrayList<String>();
        // The first entry is a prompt. validation rejects position 0, so a real source must be
        // chosen.
        SourceofIrrigation.add("Select Source of Irrigation");
        SourceofIrrigation.add("Localized irrigation");
        SourceofIrrigation.add("Drip irrigation");
        SourceofIrrigation.add("Sprinkler irrigation");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, SourceofIrrigation);
        spnIrrigation.setAdapter(adapter);
        // Location permission is requested only when both fine and coarse access are denied.
        // startFusedLocationService, run from onResume, checks the grant again before it asks for
        // updates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(

                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CHECK_SETTINGS);
        }
        Criteria criteria = new Criteria();
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setPowerRequirement(Criteria.ACCURACY_HIGH);
        criteria.setAltitudeRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setBearingRequired(false);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);


        // States are loaded first. The district and taluka lists are seeded with empty codes so
        // that each spinner has at least its placeholder at position 0 before anything is chosen.
        getStateData();
        getDistrictList("");
        getTalukaList("");

        // Hides this button and shows the form, which onCreate has already made visible.
        btn_addfarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfarmerScrollView.setVisibility(View.VISIBLE);
                btn_addfarmer.setVisibility(View.GONE);
            }
        });
        // Position 0 is the placeholder, so it is ignored, which also covers the selection made
        // when a new adapter is set. Choosing a state replaces the district adapter, which resets
        // the district to its placeholder. The taluka list is only reloaded by a district
        // selection.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Reads the code from stateModels at the same index as the spinner position.
                    // This relies on setStateList keeping the model order.
                    getDistrictList(stateModels.get(i).getStateCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picking a real district reloads the talukas for that district's code. Position 0 does
        // nothing.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    getTalukaList(districtModels.get(i).getDistrictCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /*farmer save data*/
        btn_farmerSave.setOnClickListener(new View.OnClickListener() {
            // Steps in order: make sure a location provider is on, run validation, insert the row
            // locally, then upload every pending row if the network is up. The insert comes first,
            // so the entry survives an upload that fails or never starts.
            @Override
            public void onClick(View view) {
                // GPS or the network provider each count as enabled. If both are off, the settings
                // screen opens and nothing is saved.
                if (isLocationProviderEnabled() == false) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                } else {
                    if (validation()) {
                        String usercode = "";
                        usercode = Preferences.get(context, Constants.PREF_USERCODE);
                        // The arguments are positional and must follow the parameter order of
                        // InsertFarmerData. The typed address goes in as text, cordinates and
                        // Imagepath1 come from fields, and the territory name and code come from
                        // preferences.
                        if (db.InsertFarmerData(txtFarmer.getText().toString(),
                                spnState.getSelectedItem().toString().trim(),
                                spnDistrict.getSelectedItem().toString().trim(),
                                spnTaluka.getSelectedItem().toString().trim(),
                                txtFarmerVillage.getText().toString(), txtFarmerPincode.getText().toString(),
                                cordinates,
                                "",
                                txtFarmerAddress.getText().toString(),
                                txtFarmerMobile.getText().toString(), txtFarmerArea.getText().toString(),
                                spnIrrigation.getSelectedItem().toString(),
                                "", Imagepath1, usercode, currentDateandTime, "0", Preferences.get(context, Constants.PREF_Territory_Name),
                                Preferences.get(context, Constants.PREF_Territory_code), "0", "0", "0", "0", session, "")) {
                            // When online, no dialog appears at this point. The upload callbacks
                            // show the final dialog, so the screen stays open until one of them
                            // answers.
                            isUserAdded = true;
                            if (!isFinishing()) {

                                // When offline, the confirmation is shown here. When online, the
                                // "uploaded" dialog is shown instead once the server accepts the
                                // upload, or this confirmation once the upload fails, so only one
                                // dialog finishes the screen.
                                if (!CheckConnection.isNetworkAvailable(context)) {
                                    showAlertDialogOk("SUCCESS", "Data Saved Successfully", context);
                                }
                            }

                        } else {
                            // A failed insert shows an error, but the upload block below still
                            // runs and can send rows already pending from earlier saves.
                            isUserAdded = false;
                            Utils.showAlertDialogOk("Error", getString(R.string.some_problem_occurred), context);
                        }
                        // The network is checked again here rather than reusing the earlier
                        // result, because the state can change while the insert runs.
                        if (CheckConnection.isNetworkAvailable(context)) {
                            int count = 0;
                            SQLiteDatabase database = db.getReadableDatabase();
                            // Each row still marked '0' triggers one upload call, built from that
                            // row's stored values.
                            Cursor cursor = database.rawQuery("select  *  from FarmerMaster where  uploaded ='0'", null);
                            // The count only decides whether the progress dialog is shown. The
                            // do-while loop below visits each pending row once.
                            count = cursor.getCount();
                            if (count > 0) {
                                if (!isFinishing()) {

                                    // The dialog is shown once for the whole batch. Each
                                    // uploadData call shows it again, and the first callback to
                                    // answer closes it.
                                    pDialog.show();
                                }
                                if (cursor.moveToFirst()) {
                                    do {
                                        // The column names must match the FarmerMaster schema
                                        // exactly, because each value is read by name and not by
                                        // position.
                                        up_farmerName = cursor.getString(cursor.getColumnIndex("FarmerName"));
                                        up_Mobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                                        up_state = cursor.getString(cursor.getColumnIndex("State"));
                                        up_district = cursor.getString(cursor.getColumnIndex("Dist"));
                                        up_taluka = cursor.getString(cursor.getColumnIndex("taluka"));
                                        up_village = cursor.getString(cursor.getColumnIndex("village"));
                                        up_pincode = cursor.getString(cursor.getColumnIndex("pincode"));
                                        up_area = cursor.getString(cursor.getColumnIndex("area"));
                                        up_cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                        up_geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                        up_sourceofIrrigation = cursor.getString(cursor.getColumnIndex("sourceofIrrigation"));
                                        // The distributor and visit number are always sent empty.
                                        // The uploaded flag is sent as "1", the value the row gets
                                        // locally once the server accepts it.
                                        up_distributor = "";
                                        up_img = cursor.getString(cursor.getColumnIndex("img"));
                                        up_visitno = "";
                                        up_usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                        up_tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                        up_uploaded = "1";
                                        // Each call starts its own asynchronous request, so the
                                        // rows upload at the same time. Each answer updates its
                                        // own row using the mobile number it sent.
                                        uploadData(up_farmerName, up_Mobile, up_state, up_district, up_taluka, up_village, up_pincode, up_area, up_cordinate, up_geoaddress, up_sourceofIrrigation, up_distributor, up_img, "", up_usercode, up_tr_date, up_uploaded);
                                    } while (cursor.moveToNext());

                                }
                            }
                            // The values were already copied into strings before each request, so
                            // the cursor can close while requests are still running.
                            cursor.close();
                        } else {
                            // Offline saves stay pending. They are sent on the next save made
                            // while online, because the loop above picks up every row still marked
                            // '0'.
                            Toast.makeText(context, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

    }

    /**
     * Returns true when the GPS or network provider is on, and false when both are off. Any
     * exception also returns false, after its message is shown.
     */
    private boolean isLocationProviderEnabled() {
        boolean isEnabled = false;
        try {
            LocationManager manager = null;
            try {
                manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
            boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !gpsEnabled) {
                return isEnabled;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return isEnabled;
    }

    /**
     * Posts {"number": mobile, "type": "FARMER"} to the server and passes a response with a
     * non-null message to setFarmerMobile. Empty input shows a toast and sends nothing. With no
     * network it opens NoInternetConnectionActivity instead of checking locally.
     */
    public void checkFarmerMobileAPi(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("number", mobile);
                requestParams.addProperty("type", "FARMER");
                APIService.getInstance().initToken(context).getFarmerMobileList(requestParams).enqueue(new APICallBack<MessageResponse>() {


                    @Override
                    public void success(MessageResponse responseModel, Response<MessageResponse> apiResponse) {
                        if (responseModel.getMessage() != null) {
                            setFarmerMobile(responseModel);
                        }
                        closeProgressDialog();

                    }

                    @Override
                    public void failure(String failureMessage, int responseCode) {
                        // A 429 response shows no toast, but the progress dialog is still closed
                        // below.
                        if (responseCode != 429) {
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

                        // An expired session closes the dialog and shows the unauthorised-session
                        // alert from Utils.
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
                // NEW_TASK with CLEAR_TOP brings up the no-connection screen and clears activities
                // above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else {
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * A message value of 1 means the number is already registered: the field is cleared, marked
     * with an error and an alert is shown. Any other value accepts the number without feedback.
     */
    private void setFarmerMobile(MessageResponse responseData) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (responseData != null) {
                if (responseData.getMessage() == 1) {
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
     * Returns true only when Google Play services reports SUCCESS. A recoverable problem shows the
     * library's error dialog with request code 1000. Any other problem shows a toast and finishes
     * the screen. An exception also returns false.
     */
    private boolean checkPlayServices() {

        try {


            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

            if (status != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(status)) {
                    GooglePlayServicesUtil.getErrorDialog(status, this, 1000).show();

                } else {
                    Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
                return false;
            }
            return true;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Passes the newest location of each batch to onLocationChanged, so fused updates follow the
     * same path as a LocationListener callback.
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
    private boolean IsGPSEnabled = false;

    /**
     * With GPS on, it asks for high-accuracy updates every 10 s, and no faster than every 5 s, but
     * only if a location permission is granted. With GPS off, it runs a settings check that can
     * prompt the user to turn location on. Updates then start on a later call, such as the
     * onResume after the prompt closes.
     */
    private void startFusedLocationService() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else
                IsGPSEnabled = false;

            if (IsGPSEnabled) {

                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);

                Api locationApi = LocationServices.API;
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The main looper delivers callbacks on the UI thread, so
                        // onLocationChanged can write to the pincode and address fields directly.
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                List<LocationRequest> list = new ArrayList<>();
                // On the first call with GPS off, no request has been built yet, so it is built
                // here and the settings check always carries one.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                list.add(locationRequest);
                Api locationApi = LocationServices.API;
                // setAlwaysShow(true) asks Play services to show the enable-location prompt
                // instead of leaving the choice to the device's defaults.
                LocationSettingsRequest request = new LocationSettingsRequest.Builder().addAllLocationRequests(list).setAlwaysShow(true).build();
                Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(request);
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult throws ApiException when the current settings do not
                            // satisfy the request. That case is handled in the catch block below.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int Mode = getLocationMode();

                            // Even when the settings pass the check, a sensors-only or
                            // battery-saving mode sends the user to the location settings to
                            // choose high accuracy.
                            if (Mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || Mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {

                                Toast.makeText(NewFarmerActivityOffline.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is handled, by showing the system prompt
                            // under REQUEST_CHECK_SETTINGS. Other status codes end silently.
                            switch (exception.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                        resolvableApiException.startResolutionForResult(NewFarmerActivityOffline.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {

                                    } catch (ClassCastException e) {

                                    }
                                    break;
                            }
                        }
                    }
                });


            }
        } catch (Exception e) {
            // Any exception while starting location opens the system location settings screen.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Reads the system location mode. It returns LOCATION_MODE_OFF when the setting cannot be
     * found.
     */
    public int getLocationMode() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Stops updates for the shared callback. Before the client has been created, for example when
     * GPS was off on every resume, it does nothing.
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
     * Always returns "". Its work is done as side effects: the pincode and the address (with the
     * first address line) are each filled only when empty.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Asks for a single result for the coordinates. Geocoder needs a backend service and
            // may throw, and the catch below handles that.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                // Fields are filled only while empty, so text the user typed is kept and later
                // readings do not overwrite the first filled values.
                if (TextUtils.isEmpty(txtFarmerPincode.getText().toString())) {
                    txtFarmerPincode.setText(returnedAddress.getPostalCode());
                }


                if (TextUtils.isEmpty(txtFarmerAddress.getText().toString())) {
                    txtFarmerAddress.setText(returnedAddress.getAddressLine(0).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        try {
            if (location == null)
                return;
            else if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Joins latitude and longitude with a hyphen, for example 12.97 and 77.59 become
                // "12.97-77.59". This is set before geocoding, so a geocoder failure still leaves
                // usable coordinates.
                cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);

                getCompleteAddressString(latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }


            cordinates = String.valueOf(location.getLatitude()) + "-" + String.valueOf(location.getLongitude());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case REQUESTED_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // permission denied: open the app settings so it can be granted there
                    String allpermissions = "";
                    for (String s : permissions) {
                        allpermissions = StringUtils.concat(allpermissions, "\n", s);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    Toast.makeText(this, R.string.pleaseallowcamerafilespermission,
                            Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }

    }

    /**
     * Builds a dialog that the back key cannot dismiss. Pressing OK is the only way out: it
     * returns the farmer's name, mobile, coordinates, address and isUserAdded with result code 15,
     * clears two fields and finishes the screen.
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
        String btnPositiveText = context.getString(R.string.ok);
        DialogClickListener positiveClickListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                Intent intent = new Intent();
                intent.putExtra("isUserAdded", isUserAdded);
                intent.putExtra("cordinates", cordinates);
                intent.putExtra("geoAddress", txtFarmerAddress.getText().toString());
                intent.putExtra("name", txtFarmer.getText().toString());
                intent.putExtra("mobile", txtFarmerMobile.getText().toString());
                intent.putExtra("visit", "New Farmer");
                // The caller must look for result code 15, not RESULT_OK, to read these extras.
                setResult(15, intent);
                txtFarmerMobile.setText("");
                txtFarmer.setText("");
                finish();
            }
        };
        builder.positiveTxt = btnPositiveText;
        builder.positiveClick = positiveClickListener;
        builder.build();
    }

    /**
     * Builds the JSON body for one FarmerMaster row. The stored image path is turned into request
     * data only when it is non-empty, otherwise "img" is sent as "". The territory fields come
     * from the current preferences, not from the row.
     */
    public void uploadData(String FarmerName, String Mobile, String State, String District, String Taluka, String Village, String Pincode, String Area, String Cordinate, String Geoaddress, String SourceOfIrragation, String Distributer, String img, String Visitnop, String usercode, String tddate, String uploaded) {
        String imagedata = "";
        if (img != null && !img.isEmpty()) {
            imagedata = Utils.getImageDatadetail(img);
        }
        String Territory_Name = Preferences.get(context, Constants.PREF_Territory_Name);
        String Territory_code = Preferences.get(context, Constants.PREF_Territory_code);

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("farmerName", FarmerName);
        requestParams.addProperty("Mobile", Mobile);
        requestParams.addProperty("state", State);
        requestParams.addProperty("district", District);
        requestParams.addProperty("taluka", Taluka);
        requestParams.addProperty("village", Village);
        requestParams.addProperty("pincode", Pincode);
        requestParams.addProperty("Territory", Territory_Name);
        requestParams.addProperty("Territory_code", Territory_code);
        requestParams.addProperty("area", Area);
        requestParams.addProperty("cordinate", Cordinate);
        requestParams.addProperty("geoaddress", Geoaddress);
        requestParams.addProperty("sourceofIrrigation", SourceOfIrragation);
        requestParams.addProperty("distributor", Distributer);
        requestParams.addProperty("img", imagedata);
        requestParams.addProperty("visitno", Visitnop);
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("tr_date", tddate);
        requestParams.addProperty("uploaded", uploaded);

        // The local flag is updated only when the server accepts the upload, so a failed upload
        // stays pending locally.
        uploadFarmerDataAPi(requestParams);

    }

    /**
     * Sends one row. With no network it opens the no-connection screen instead of sending.
     */
    public void uploadFarmerDataAPi(JsonObject params) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadFarmerNew(params).enqueue(new APICallBack<NodeResponse>() {

                @Override
                public void success(NodeResponse responseModel, Response<NodeResponse> apiResponse) {
                    closeProgressDialog();
                    // A non-empty node list with a non-null message on the first node counts as
                    // accepted. The local row is then marked "1" using the mobile number from this
                    // request's own body.
                    if (responseModel.getNode() != null && responseModel.getNode().size() > 0) {
                        if (responseModel.getNode().get(0).getMessage() != null) {
                            db.updateFarmerMaster(params.get("Mobile").getAsString(), "1");
                        }
                        // Shows the "uploaded" dialog that finishes the screen, or a toast when
                        // the message is null.
                        setFarmerResponse(responseModel.getNode());
                    } else {
                        Utils.showAlertDialog("Error","Something went wrong",context);
                    }
                }

                @Override
                public void failure(String failureMessage, int responseCode) {
                    // As in the mobile check, a 429 response shows no toast; the dialog is still
                    // closed and the save confirmed in onFailure.
                    if (responseCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred,
                                context, Toast.LENGTH_SHORT);
                    }
                    // Server-side failures go through the same path as transport failures, so the
                    // dialog closes and the local save is confirmed in both cases.
                    onFailure(failureMessage);
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    // The row is saved locally and stays pending, so the save is confirmed.
                    if (!isFinishing()) {
                        showAlertDialogOk("SUCCESS", "Data Saved Successfully", context);
                    }
                }

                @Override
                public void sessionTimeout() {
                    // An expired session leaves the row pending and shows the unauthorised-session
                    // alert.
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
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        spnDisributor.onSaveInstanceState();
        spnIrrigation.onSaveInstanceState();
        spnDisributor.onSaveInstanceState();
        spnState.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        // Location updates are started on every return to the screen, and onPause stops them. This
        // also retries after the user comes back from the permission or settings prompts.
        super.onResume();
        try {
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }

    }

    @Override
    public void onPause() {
        // Stopping updates here means no readings arrive while the screen is in the background.
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Stops updates and cancels a progress dialog that is still showing before the activity
        // goes away.
        super.onDestroy();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        }

    }

    /**
     * Maps each model to its name in list order, so adapter position i matches stateModels index
     * i. An empty list gives a single "Select State" entry, though getStateData always adds its
     * placeholder first.
     */
    private void setStateList(ArrayList<StateModel> listString) {
        List<String> stringList = new ArrayList<>();
        if (listString.size() > 0) {
            for (int i = 0; i < listString.size(); i++) {
                if (i == 0) {
                    stringList.add(listString.get(i).getStateName());
                } else {
                    stringList.add(listString.get(i).getStateName());
                }
            }
        } else {
            stringList.add("Select State");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringList);
        spnState.setAdapter(adapter);
    }

    /**
     * Rebuilds stateModels in place: a placeholder with code "0" first, then the database rows.
     * Both the spinner and the state listener read this same list.
     */
    public void getStateData() {
        stateModels.clear();
        StateModel stateModel = new StateModel();
        stateModel.setStateName("Select State");
        stateModel.setStateCode("0");
        stateModels.add(stateModel);
        stateModels.addAll(db.getStateListData());
        setStateList(stateModels);
    }


    /**
     * set District list
     *
     * @param listString
     */
    private void setDistrictList(ArrayList<DistrictModel> listString) {
        List<String> stringList = new ArrayList<>();
        if (listString.size() > 0) {
            for (int i = 0; i < listString.size(); i++) {
                if (i == 0) {
                    stringList.add(listString.get(i).getDistrictName());
                } else {
                    stringList.add(listString.get(i).getDistrictName());
                }
            }
        } else {
            stringList.add("Select District");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringList);

        spnDistrict.setAdapter(adapter);
    }

    /**
     * get District list
     *
     * @param stateCode
     */
    public void getDistrictList(String stateCode) {
        // Clearing and refilling the shared list, instead of replacing it, keeps the district
        // listener reading the current entries at matching positions.
        districtModels.clear();
        DistrictModel districtModel = new DistrictModel();
        districtModel.setDistrictName("Select District");
        districtModel.setDistrictCode("0");
        districtModels.add(districtModel);
        districtModels.addAll(db.getDistrictListData(stateCode));
        setDistrictList(districtModels);
    }

    /**
     * set Taluka List
     *
     * @param listString
     */
    private void setTalukaList(ArrayList<TalukaModel> listString) {
        // Same mapping as setStateList. Position i in the district spinner matches districtModels
        // index i.
        List<String> stringList = new ArrayList<>();
        if (listString.size() > 0) {
            for (int i = 0; i < listString.size(); i++) {
                if (i == 0) {
                    stringList.add(listString.get(i).getTalukaName());
                } else {
                    stringList.add(listString.get(i).getTalukaName());
                }
            }
        } else {
            stringList.add("Select Taluka");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                stringList);
        spnTaluka.setAdapter(adapter);
    }

    public void getTalukaList(String districtCode) {
        // The placeholder with code "0" goes first, so a taluka spinner at position 0 fails
        // validation.
        talukaModels.clear();
        TalukaModel talukaModel = new TalukaModel();
        talukaModel.setTalukaName("Select Taluka");
        talukaModel.setTalukaCode("0");
        talukaModels.add(talukaModel);
        talukaModels.addAll(db.getTalukaListData(districtCode));
        setTalukaList(talukaModels);
    }


    @Override
    public void onPickResult(PickResult r) {
        try {
            com.bumptech.glide.Glide.with(this).load(r.uri).centerCrop().into((ivImage));
            Imagepath1 = r.path;
            ivImage.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            msclass.showMessage(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message and returns false. The
     * mobile must be non-empty and at least 10 characters, so 9 digits fail while 11 pass.
     * Coordinates are checked before the name, and spinners at position 0 fail.
     */
    public boolean validation() {
        if (EditTextUtils.isEmpty(txtFarmerMobile)) {
            msclass.showMessage("Please Enter Valid Mobile No ");
            txtFarmerMobile.setError("Required");
            return false;
        } else if (txtFarmerMobile.getText().length() >= 10) {

        } else {
            msclass.showMessage("Please Enter Valid Mobile No ");
            txtFarmerMobile.setError("Required");
            return false;
        }
        // An empty cordinates value means no usable location reading has arrived yet, so saving is
        // blocked until one does.
        if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage(" GPS Location not found ,please check GPS location setting .");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmer)) {
            msclass.showMessage("Please Enter Farmername ");
            txtFarmer.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmerAddress)) {
            msclass.showMessage("Please Enter Address ");
            txtFarmerAddress.setError("Required");
            return false;
        } else if (spnState.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select State ");
            return false;
        } else if (spnDistrict.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select District ");
            return false;
        } else if (spnTaluka.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Taluka ");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmerVillage)) {
            msclass.showMessage("Please Enter Village ");
            txtFarmerVillage.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmerPincode)) {
            msclass.showMessage("Please Enter Pincode ");
            txtFarmerPincode.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmerArea)) {
            msclass.showMessage("Please Enter Area ");
            txtFarmerArea.setError("Required");
            return false;

        } else if (spnIrrigation.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Source of Irrigation ");
            return false;
        } else if (!hasImage(ivImage)) {
            msclass.showMessage("Please Select Image");
            return false;
        }


        return true;
    }

    /**
     * Any drawable counts as an image. A BitmapDrawable counts only when its bitmap is non-null.
     */
    private boolean hasImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);
        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }

    /**
     * data api
     *
     * @param params
     * @param requestBody
     * @param apiID
     */
    private void apiRequest(Map<String, String> params, String requestBody, int apiID) {

        // Posts requestBody with params to the farmer-info upload URL built from
        // APIConstants.HOST. The result comes back through onResultReceived or onErrorResponse.
        ApiRequest apiRequest = new ApiRequest(context, NewFarmerActivityOffline.this);
        String url = APIConstants.HOST + "API/api/connectplus/" + Constants.farmerinfo_Upload;
        apiRequest.postJSONRequest(url, requestBody, params, apiID);
    }

    @Override
    public void onResultReceived(String result, String apiID) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (result != null) {
            isUserAdded = true;
        } else {
            isUserAdded = false;
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    /**
     * Reads the message of the first node only. A non-null message shows the "uploaded" dialog,
     * which returns the result and finishes the screen. Otherwise a toast is shown and the screen
     * stays open. uploadFarmerDataAPi calls this only with a non-empty list.
     */
    private void setFarmerResponse(List<Node> serverResponse) {
        if (serverResponse != null) {
            String lovDetailList = null;
            lovDetailList = serverResponse.get(0).getMessage();
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (lovDetailList != null) {
                    isUserAdded = true;
                    if (!isFinishing()) {
                        showAlertDialogOk("success", "Data Uploaded Successfully", context);
                    }
                } else {
                    isUserAdded = false;
                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

}
