/*
 * Records a farmer complaint with crop, product, dosage, remark, a camera photo, GPS coordinates
 * and a geocoded address, and stores it as a row of Farmer_ComplaintTable through DBCreation. When
 * the network is up, it then posts every row still marked uploaded '0' to the complaint API. Fused
 * location updates start in onResume and stop in onPause, and each fix refreshes cordinates and
 * geoAddress, which validation requires before a save. Server replies arrive in onResultReceived
 * or onErrorResponse. The reply that finds the progress dialog still showing opens the dialog
 * whose OK returns result code 5 with isDataAdded, cordinates and geoAddress.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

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
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.PermissionType;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ImagePickListener;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.model.AddedCropsModel;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductNamesModel;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity implements the location, Google API client, settings-result, Volley reply and
 * image-pick callbacks itself, so this instance is what each of those services calls back into.
 */
public class FarmerComplaintActivityOffline extends BaseActivity implements LocationListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<LocationSettingsResult>, IApiResponse, ImagePickListener {

    ImageView img_backbtn;
    SearchableSpinner spn_Crop, spn_product;
    Messageclass msclass;
    ArrayList<CropModel> mCrop_list;
    ArrayList<ProductModel> mProduct_list;
    private TextView FarmerName, farmerMobile, txt_geoAddress, lblGeoTag;
    private EditText txtDose, txtRemark;
    private AppCompatButton btn_add, btn_complaintPhoto;
    ImageView ivImage;
    Context context;
    ProgressDialog pDialog;
    /**
     * Mirrors whether the GPS provider was on at the last startFusedLocationService call; it is
     * rewritten on every onResume.
     */
    boolean GpsEnabled;
    /**
     * Set true by a successful local insert or a "True" reply, and false by a failed insert, a
     * failed reply or a network error. The result dialog's OK reads it only when tapped, so
     * replies that arrive after the dialog opened still change what is returned.
     */
    boolean isDataAdded;
    /**
     * Comes from the "mobile" extra in Initializecontrol and is the mobile written to the local
     * row, rather than the text shown in farmerMobile.
     */
    private String FarmerMobile;
    /**
     * cordinates stays empty until the first usable fix, and validation refuses a save while it is
     * empty.
     */
    String cordinates = "", currentDateandTime = "";
    LinearLayout ll_topImage_back;
    /*Photo*/
    File photoFile = null;
    /**
     * Holds the file path of the last picked photo; it is saved in the row's photo column and
     * later read back by uploadData to build the image field.
     */
    private String Imagepath1;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String geoAddress = "";
    /**
     * Built in onCreate and passed to CameraPermissionDialog each time the photo button is tapped.
     */
    PickSetup setup;
    /**
     * Scratch holders for the cursor row being sent in the upload loop; they are overwritten for
     * each row, so after the loop they hold the last row's values.
     */
    private String up_farmer_name,
            up_farmer_mobile,
            up_crop,
            up_product,
            up_dosage,
            up_remark,
            up_photo,
            up_usercode,
            up_tr_date,
            up_cordinate,
            up_geoaddress,
            up_uploaded,
            up_season_year;
    private final String TAG = "FarmerComplaintActivityOffline";
    public final static int REQUESTED_PERMISSIONS = 10;
    /**
     * Only the camera permission is listed; both checkPermissions and requestPermissions walk this
     * array.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };
    private TextView txtSession, txtCrop, lblCrop, lblSpncrop;
    /**
     * Str_spnCrop is either the crop passed in the intent or "NA". "NA" means the crop must come
     * from spn_Crop, and validation, the save handler and setCropDataOffline all test for that
     * marker.
     */
    private String session, Str_spnCrop = "", visitType, Str_farmername, Str_farmerMobile, visitcount;
    private String strfarmerMobile;
    EditText txtpalce;
    int imageselect;
    DBCreation db;
    /**
     * Crops already recorded for this farmer, compared against in the crop spinner listener; it
     * starts as an empty list.
     */
    List<AddedCropsModel> addedCropsModelList = new ArrayList<>();
    boolean isAlreadyAdded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_complaint);
        context = this;
        // Must run before anything below, because it binds the views and creates db and msclass,
        // which the rest of onCreate uses.
        Initializecontrol();

        Intent intent = getIntent();
        // Every field read here can be null when the extra is absent; only the crop is given a
        // fallback below.
        if (intent != null) {
            Str_spnCrop = intent.getStringExtra("crop");
            visitType = intent.getStringExtra("visitType");
            session = intent.getStringExtra("session");
            Str_farmername = intent.getStringExtra("farmerName");
            Str_farmerMobile = intent.getStringExtra("mobile");
            visitcount = intent.getStringExtra("visitcount");
        }
        // A crop passed in fixes the crop as read-only text and hides the spinner. Without one,
        // the spinner is shown and the "NA" marker is set.
        if (!TextUtils.isEmpty(Str_spnCrop)) {
            txtCrop.setText(Str_spnCrop);
            txtCrop.setVisibility(View.VISIBLE);
            spn_Crop.setVisibility(View.GONE);
            lblSpncrop.setVisibility(View.GONE);
            lblCrop.setVisibility(View.VISIBLE);
        } else {
            spn_Crop.setVisibility(View.VISIBLE);
            lblSpncrop.setVisibility(View.VISIBLE);
            txtCrop.setVisibility(View.GONE);
            lblCrop.setVisibility(View.GONE);
            Str_spnCrop = "NA";
        }
        FarmerName.setText(Str_farmername);
        farmerMobile.setText(Str_farmerMobile);
        txtSession.setText(session);

        // Runs after Str_spnCrop is set, because setCropDataOffline uses it to preselect the
        // passed crop in the spinner.
        setCropDataOffline(db.getCropListData());
        setProductDataOffline(db.getProductNameOnly());
        // The camera is the only source: the gallery is disabled and only the CAMERA permission
        // type is offered.
        PickSetup setup = new PickSetup();
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;
        this.setup = setup;

        btn_complaintPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera permission granted, the pick dialog opens, and its result comes
                // back through onPickResult. Otherwise the missing permissions are requested under
                // REQUESTED_PERMISSIONS.
                if (checkPermissions()) {

                    if (ContextCompat.checkSelfPermission(FarmerComplaintActivityOffline.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(FarmerComplaintActivityOffline.this,

                                new String[]{Manifest.permission.CAMERA},
                                101);
                    }
                    // Any exception thrown while showing the pick dialog is caught here, and the
                    // tap then has no visible effect.
                    try {

                        CameraPermissionDialog.newInstance(FarmerComplaintActivityOffline.this.setup)
                                .showFromActivity(FarmerComplaintActivityOffline.this);

                    } catch (Exception e) {
                        e.getMessage();
                    }

                } else {
                    requestPermissions();
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This gate accepts either the GPS or the network provider. If neither is on, the
                // system location settings open and nothing is saved.
                if (!isLocationProviderEnabled()) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    if (validation()) {

                        // A visitcount extra of "3" gives vCount 3, and an absent or empty extra
                        // leaves it at 0. A non-numeric value makes Integer.parseInt throw
                        // NumberFormatException.
                        int vCount = 0;
                        if (!TextUtils.isEmpty(visitcount)) {
                            vCount = Integer.parseInt(visitcount);
                        }

                        String usercode;

                        Map<String, String> map = new HashMap<>();
                        // The user code stored in Preferences is written into the row, so each
                        // complaint carries the logged-in user.
                        usercode = Preferences.get(FarmerComplaintActivityOffline.this, Constants.PREF_USERCODE);
                        map.put("usercode", usercode);

                        // With the "NA" marker, the crop is the spinner's current text; validation
                        // has already ruled out the "Select Crop" placeholder.
                        if (TextUtils.isEmpty(Str_spnCrop) || (Str_spnCrop.equalsIgnoreCase("NA"))) {
                            up_crop = spn_Crop.getSelectedItem().toString();
                        } else {
                            up_crop = Str_spnCrop;
                        }
                        // The insert arguments are positional, so their order must follow the
                        // parameter order of farmer_complaint_insert. A false return counts as a
                        // failed save.
                        if (db.farmer_complaint_insert(FarmerName.getText().toString(),
                                FarmerMobile,
                                up_crop,
                                spn_product.getSelectedItem().toString(),
                                txtDose.getText().toString(),
                                txtRemark.getText().toString(),
                                Imagepath1,
                                usercode,
                                currentDateandTime,
                                cordinates,
                                geoAddress,session)) {
                            isDataAdded = true;
                            // When offline, the dialog's OK finishes the activity with result code
                            // 5. When online, the dialog shown on the first server reply does that
                            // instead.
                            if (!CheckConnection.isNetworkAvailable(context)) {
                                showAlertDialogOk("SUCCESS","Data Save Successfully",FarmerComplaintActivityOffline.this);
                            }

                        } else {
                            isDataAdded = false;
                            Utils.showAlertDialogOk("Error", "Something Went Wrong", FarmerComplaintActivityOffline.this);
                        }

                        // The network is checked again after the insert. Online, the new row and
                        // any rows left pending by earlier offline saves or failed uploads are
                        // sent together.
                        if (CheckConnection.isNetworkAvailable(FarmerComplaintActivityOffline.this)) {
                            if (!TextUtils.isEmpty(cordinates)) {
                                SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                                // The query selects every row whose uploaded column is '0', not
                                // just the one saved a moment ago.
                                String query1 = "select  *  from Farmer_ComplaintTable where  uploaded ='0'";
                                Cursor cursor = sqLiteDatabase.rawQuery(query1, null);
                                if (cursor.getCount() > 0) {
                                    // The progress dialog is shown once before any request is
                                    // sent. Its still-showing state is what onResultReceived and
                                    // onErrorResponse use to recognise the first reply.
                                    pDialog.show();
                                    if (cursor.moveToFirst()) {
                                        do {
                                            // Each pending row sends its own stored values,
                                            // so complaints saved earlier go up as they were.
                                            up_farmer_name = cursor.getString(cursor.getColumnIndex("farmer_name"));
                                            up_farmer_mobile = cursor.getString(cursor.getColumnIndex("farmer_mobile"));
                                            up_crop = cursor.getString(cursor.getColumnIndex("crop"));
                                            up_product = cursor.getString(cursor.getColumnIndex("product"));
                                            up_dosage = cursor.getString(cursor.getColumnIndex("dosage"));
                                            up_remark = cursor.getString(cursor.getColumnIndex("remark"));
                                            up_photo = cursor.getString(cursor.getColumnIndex("photo"));
                                            up_usercode = cursor.getString(cursor.getColumnIndex("usercode"));
                                            up_tr_date = cursor.getString(cursor.getColumnIndex("tr_date"));
                                            up_cordinate = cursor.getString(cursor.getColumnIndex("cordinate"));
                                            up_geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
                                            up_season_year = cursor.getString(cursor.getColumnIndex("season_year"));
                                            // Each request carries uploaded "1". The local row is
                                            // switched to '1' only when a "True" reply calls
                                            // updateFarmerCompalint.
                                            up_uploaded = "1";
                                            uploadData(up_farmer_name,
                                                    up_farmer_mobile,
                                                    up_crop,
                                                    up_product,
                                                    up_dosage,
                                                    up_remark,
                                                    up_photo,
                                                    up_usercode,
                                                    up_tr_date,
                                                    up_cordinate,
                                                    up_geoaddress,
                                                    up_uploaded,
                                                    up_season_year);

                                        } while (cursor.moveToNext());

                                    }
                                }
                                // The cursor is closed whether or not it held rows.
                                cursor.close();
                            } else {

                                // This branch is reached only when cordinates is empty, which
                                // validation normally rules out before a save.
                                Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location  .", context);
                            }

                        } else {
                            // Offline, the row simply stays at uploaded '0', and the next online
                            // save picks it up through the pending-row query.
                            Toast.makeText(FarmerComplaintActivityOffline.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                        }


                    }
                }

            }
        });

        // Keeps the user from choosing a crop already recorded for this farmer, unless it is the
        // crop passed in the intent.
        spn_Crop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Position 0 is the "Select Crop" placeholder and is never checked.
                if (position != 0) {
                    if (addedCropsModelList != null && addedCropsModelList.size() > 0) {
                        for (AddedCropsModel model : addedCropsModelList) {
                            if (model.getCrop() != null && model.getCrop().equalsIgnoreCase(spn_Crop.getSelectedItem().toString().trim())) {
                                // Both matches ignore case, and the spinner text is trimmed. For
                                // example, with "NA" passed and "Cotton" already added, choosing
                                // "cotton" shows the message and resets the spinner to the
                                // placeholder.
                                if (!Str_spnCrop.equalsIgnoreCase(spn_Crop.getSelectedItem().toString().trim())) {
                                    msclass.showMessage("Crop Already added for this farmer");
                                    isAlreadyAdded = true;
                                    spn_Crop.setSelection(0);
                                } else {
                                    isAlreadyAdded = false;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Binds views and creates the progress dialog, message helper and database helper. It also
     * reads the farmer name and mobile from the intent, so it needs the launching intent to be
     * present.
     */
    public void Initializecontrol() {
        /*Progress Dialog*/
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Touching outside or pressing back cannot dismiss the progress dialog, so it stays up
        // until a reply or an error closes it.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        spn_Crop = (SearchableSpinner) findViewById(R.id.spn_Crop);
        spn_product = (SearchableSpinner) findViewById(R.id.spn_product);

        txtDose = (EditText) findViewById(R.id.txtDose);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        FarmerName = (TextView) findViewById(R.id.farmerName);
        farmerMobile = (TextView) findViewById(R.id.farmerMobile);
        txtSession = (TextView) findViewById(R.id.txtSession);
        txt_geoAddress = (TextView) findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        btn_add = (AppCompatButton) findViewById(R.id.btn_add);
        btn_complaintPhoto = (AppCompatButton) findViewById(R.id.btn_complaintPhoto);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        txtCrop = findViewById(R.id.txtCrop);
        lblCrop = findViewById(R.id.lblCrop);
        lblSpncrop = findViewById(R.id.lblSpncrop);
        msclass = new Messageclass(this);
        db = new DBCreation(this);
        // Captured once when the screen opens, so the saved tr_date is the opening time, not the
        // save time. The pattern is yyyy-MM-dd HH:mm:ss in Locale.US.
        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
        Intent intent = getIntent();
        FarmerName.setText(intent.getStringExtra("farmerName"));
        FarmerMobile = intent.getStringExtra("mobile");
        // The header back image behaves like the system back button.
        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The checks run in a fixed order: dose, remark, crop, GPS, product, image. The first failure
     * shows its message and returns false, so only one problem is reported per tap.
     */
    public boolean validation() {

        if (EditTextUtils.isEmpty(txtDose)) {
            msclass.showMessage("Please Enter txtDose ");
            txtDose.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtRemark)) {
            msclass.showMessage("Please Enter txtRemark ");
            txtRemark.setError("Required");
            return false;
        } else if (TextUtils.isEmpty(Str_spnCrop) || (Str_spnCrop.equalsIgnoreCase("NA") && spn_Crop.getSelectedItem().toString().equals("Select Crop"))) {
            msclass.showMessage("Please Select Crop");
            return false;
        } else if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage("GPS Not In Range Please Try Again");
            return false;
        } else if (spn_product.getSelectedItem().toString().equals("Select Product")) {
            msclass.showMessage("Please Select Product");
            return false;
        } else if (!hasImage(ivImage)) {
            msclass.showMessage("Please Capture Image");
            return false;
        }

        return true;
    }

    /**
     * No drawable gives false, and a BitmapDrawable with a null bitmap gives false. Any other
     * drawable counts as an image.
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
     * The URL is APIConstants.HOST plus the connectplus path plus
     * Constants.UplaodFarmerComplaintData, and each call builds a new ApiRequest.
     */
    private void apiRequest(Map<String, String> map, String tag, int requestType) {
        ApiRequest request = new ApiRequest(FarmerComplaintActivityOffline.this, FarmerComplaintActivityOffline.this);
        request.postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.UplaodFarmerComplaintData, tag, map, requestType);
    }


    /**
     * Location restarts on every resume because onPause tears down the client and the request.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            startFusedLocationService();
        } catch (Exception ex) {
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopFusedApi();
    }

    /**
     * With GPS on, a new client is built and connected, and onConnected then asks for updates.
     * With GPS off, a location-settings check with an always-shown dialog runs either after the
     * new client connects or at once on the existing client.
     */
    private synchronized void startFusedLocationService() {
        try {
            LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean IsGPSEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (IsGPSEnabled) {
                this.IsGPSEnabled = true;
            } else {
                this.IsGPSEnabled = false;
            }
            // This asks for high-accuracy fixes every 10000 ms, accepts them as often as every
            // 5000 ms, and sets no minimum movement between fixes.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10 * 1000);
            locationRequest.setSmallestDisplacement(0);
            locationRequest.setFastestInterval(5000);
            if (this.IsGPSEnabled) {
                GoogleApiClient.Builder googleapiclientBuilder = new GoogleApiClient.Builder(this);
                googleapiclientBuilder.addApi(LocationServices.API);
                googleapiclientBuilder.addConnectionCallbacks(this);
                googleapiclientBuilder.addOnConnectionFailedListener(this);
                GoogleApiClient apiClient = googleapiclientBuilder.build();
                // The field is replaced on each call, so only the newest client is later stopped
                // by stopFusedApi.
                this.googleApiClient = apiClient;
                try {
                    apiClient.connect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.GpsEnabled = true;
            } else {

                this.GpsEnabled = false;
                ArrayList<LocationRequest> list = new ArrayList<LocationRequest>();
                if (locationRequest != null)
                    list.add(locationRequest);
                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(list).setAlwaysShow(true).build();
                // onPause sets googleApiClient to null, so after a resume this branch is the usual
                // one.
                if (googleApiClient == null) {
                    // The settings check runs from onConnected once the client is connected.
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .build();
                    googleApiClient.connect();
                } else {
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                            .setResultCallback(this);
                }
            }
        } catch (Exception ex) {
            // Any exception in the setup is caught here and shown only as a prompt to turn on GPS.
            msclass.showMessage("Please turn on device GPS location");
        }
    }

    /**
     * Status codes other than SUCCESS and RESOLUTION_REQUIRED are ignored.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        try {
            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Location is on but may not use GPS. Device-only or battery-saving mode sends
                    // the user to the settings to pick high accuracy.
                    int locationMode = getLocationMode();
                    if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                            || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                        Toast.makeText(this, "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);

                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Shows the system dialog to change the location settings, with request
                        // code REQUEST_CHECK_SETTINGS (100). A failure to send the intent is
                        // ignored.
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Func-onResult" + ex.toString(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Returns 0 when the setting is missing. That equals Settings.Secure.LOCATION_MODE_OFF and
     * matches neither mode checked in onResult, so no prompt appears.
     */
    public int getLocationMode() {
        int locationMode = 0;

        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * The GPS provider is checked again because it may have changed since the client was built.
     * Off, the settings check runs; on, updates are requested.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fusedlocationRecieved = false;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    // The method returns early only when fine and coarse location are both denied.
                    // If either is granted, updates are requested.
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        return;
                    }
                    // Uses the locationRequest built in startFusedLocationService, so this relies
                    // on that method having run since the last stopFusedApi.
                    fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                }
            } else {

                ArrayList<LocationRequest> list = new ArrayList<LocationRequest>();
                if (locationRequest != null)
                    list.add(locationRequest);

                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(list).setAlwaysShow(true).build();
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                        .setResultCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for every fix from the fused provider, on the callback thread, while the activity is
     * resumed.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            // Every non-null fix goes through the mock-location check before it is used.
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        if (location == null) {
            return;
        }
        try {
            // A fix of exactly 0,0 is treated as no fix and leaves cordinates and geoAddress
            // unchanged.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Latitude and longitude are joined with "-", so 18.52 and 73.85 become "18.52-73.85".
            cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            // The geocoder lookup runs synchronously on every fix and also updates the address
            // views.
            geoAddress = getCompleteAddressString(latitude, longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }


        cordinates = location.getLatitude() + "-" + location.getLongitude();

    }

    /**
     * Nothing is retried here; the next onResume builds a fresh client.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Any reply containing "True" (case-sensitive) counts as success. The progress dialog is
     * dismissed first either way. Only the first reply shows the dialog whose OK closes the
     * screen: uploaded on success, otherwise saved when the local row was written.
     */
    @Override
    public void onResultReceived(String response, String type) {
        // Whether the progress dialog is showing must be read before it is dismissed. For example,
        // with two pending rows, the first reply sees it showing and opens the result dialog,
        // while the second only updates the table or shows a toast.
        boolean firstReply = pDialog != null && pDialog.isShowing();
        if (firstReply)
            pDialog.dismiss();
        // A null reply counts as a failure.
        if (response != null && response.contains("True")) {
            isDataAdded = true;
            /*Update farmer Complaint table */
            db.updateFarmerCompalint(type, "1");
            if (firstReply)
                showAlertDialogOk("success", "Data Uploaded Successfully", this);
        } else {
            if (firstReply && isDataAdded)
                showAlertDialogOk("SUCCESS", "Data Save Successfully", this);
            // The flag is cleared after the dialog opens. Because the OK handler reads it later, a
            // failed first reply returns isDataAdded false even though the row was saved.
            isDataAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns one stored row into the POST body and sends it, so a call is needed for each pending
     * row. The row's own tr_date, coordinates and address are sent, not the current ones.
     */
    public void uploadData(String farmer_name,
                           String farmer_mobile,
                           String crop,
                           String product,
                           String dosage,
                           String remark,
                           String photo,
                           String usercode,
                           String tr_date,
                           String cordinate,
                           String geoAddress,
                           String up_uploaded,
                           String season_year) {

        String imageData = "";
        // With no photo path, the image field is sent as an empty string instead of encoded image
        // data.
        if (photo != null && !photo.isEmpty()) {
            imageData = Utils.getImageDatadetail(photo);
        }


        Map<String, String> map = new HashMap<>();
        map.put("farmer_name", farmer_name);
        map.put("farmer_mobile", farmer_mobile);
        map.put("crop", crop);
        map.put("product", product);
        map.put("dosage", dosage);
        map.put("remark", remark);
        map.put("image", imageData);
        // The body keys, including "cordianate", are sent exactly as spelled here, so renaming one
        // changes the request the server receives.
        map.put("cordianate", cordinate);
        map.put("geoaddress", geoAddress);
        map.put("season_year", season_year);
        map.put("usercode", usercode);
        map.put("tr_date", tr_date);
        map.put("uploaded", up_uploaded);

        // The row's farmer mobile is the request's tag, so the reply marks that farmer's rows.
        apiRequest(map, farmer_mobile, 1);

    }

    /**
     * Takes the first geocoder result and joins all its address lines, each followed by a newline.
     * It also stores the result in geoAddress and shows it, or hides both geo views when there is
     * no result or an IOException occurs.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // The bound is inclusive, so an address with getMaxAddressLineIndex 0 still adds
                // its single line.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                // The field is set here as well as by the caller's assignment, so both paths leave
                // the same value.
                geoAddress = strAdd.toString();
                txt_geoAddress.setText(geoAddress);
                lblGeoTag.setVisibility(View.VISIBLE);
                txt_geoAddress.setVisibility(View.VISIBLE);

            } else {
                lblGeoTag.setVisibility(View.GONE);
                txt_geoAddress.setVisibility(View.GONE);
            }


        } catch (IOException e) {
            e.printStackTrace();
            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
        // Returns an empty string when no address is found or the lookup fails, and the caller
        // stores that in geoAddress.
        return strAdd;
    }

    /**
     * Removes updates and disconnects only when connected, then always clears the client and the
     * request. That is why the next start rebuilds both, and why a second call does nothing
     * further.
     */
    public void stopFusedApi() {

        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            googleApiClient = null;
            locationRequest = null;
        }
    }

    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private LocationRequest locationRequest;

    /**
     * These equal the 10 s and 5 s values written directly in startFusedLocationService.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    private double latitude, longitude;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    /**
     * Reset to false in onConnected before updates are requested.
     */
    boolean fusedlocationRecieved;
    private GoogleApiClient googleApiClient;

    boolean IsGPSEnabled = false;

    /**
     * Returns true when either the GPS or the network provider is enabled. Any exception,
     * including a null LocationManager, is caught and reported through msclass, and false is
     * returned.
     */
    private boolean isLocationProviderEnabled() {
        boolean isenables = false;
        try {
            LocationManager locationManager = null;
            try {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException sex) {
                sex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                msclass.showMessage(ex1.getMessage());
            }
            boolean gpsEnabled = false;
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (networkEnabled || gpsEnabled) {
                isenables = true;
            } else {
                isenables = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }
        return isenables;
    }


    /**
     * Returns true only when every permission in the array is granted, which currently means the
     * camera alone.
     */
    private boolean checkPermissions() {
        List<String> permissionsNotGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }

        if (!permissionsNotGranted.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Requests only the permissions not yet granted, under code REQUESTED_PERMISSIONS (10).
     * Nothing is requested when all are granted.
     */
    public void requestPermissions() {
        List<String> permissionsNotGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }

        if (!permissionsNotGranted.isEmpty()) {
            String[] params = permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]);
            ActivityCompat.requestPermissions(this, params, REQUESTED_PERMISSIONS);
        }
    }

    /**
     * Only code 10 is handled. The camera request made with code 101 in the photo click handler is
     * not matched here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUESTED_PERMISSIONS: {
                // Only the first grant result is checked. An empty result, which happens when the
                // request is interrupted, is treated like a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String message = "";
                    for (String permission : permissions) {
                        message = StringUtils.concat(message, "\n", permission);
                    }

                    // A denial opens this app's system details screen so the permission can be
                    // granted by hand, and a toast explains why.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    Toast.makeText(this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Shows the captured photo, cropped to fill the ImageView, and keeps its file path for the
     * save. Errors are shown through msclass and leave the previous path in place.
     */
    @Override
    public void onPickResult(PickResult result) {

        try {
            com.bumptech.glide.Glide.with(this).load(result.uri).centerCrop().into(ivImage);
            ivImage.setVisibility(View.VISIBLE);

            Imagepath1 = result.path;
        } catch (Exception ex) {

            msclass.showMessage(ex.toString());
            ex.printStackTrace();
        }

    }


    /**
     * Fills the crop spinner with a "Select Crop" placeholder at position 0 followed by the crop
     * names from the database. A null list leaves the spinner untouched.
     */
    private void setCropDataOffline(List<CropModel> mCropModelList) {
        if (mCropModelList != null) {
            try {
                //Create ArrayList and add the placeholder item first
                ArrayList<String> mCropNameList = new ArrayList<>();
                mCropNameList.add("Select Crop");

                //Add all crop names to crop array list
                for (int i = 0; i < mCropModelList.size(); i++)
                    mCropNameList.add(mCropModelList.get(i).getCropName());

                spn_Crop.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mCropNameList));
                // Preselects the passed crop by name. indexOf returns -1 when that name is not in
                // the list.
                if (Str_spnCrop != null && !Str_spnCrop.isEmpty() && !Str_spnCrop.equalsIgnoreCase("NA"))
                    spn_Crop.setSelection(mCropNameList.indexOf(Str_spnCrop));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Fills the product spinner with a "Select Product" placeholder followed by the product names.
     * A null list leaves the spinner without an adapter.
     */
    private void setProductDataOffline(List<ProductNamesModel> mProduct_list) {
        try {
            List<String> mProductList = new ArrayList<>();
            mProductList.add("Select Product");
            if (mProduct_list != null) {
                for (int index = 0; index < mProduct_list.size(); index++) {
                    mProductList.add(mProduct_list.get(index).getProductName());
                }
                spn_product.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mProductList));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog and takes the visit number of the first detail record as
     * visitcount. An empty visit number keeps the current value, and an empty list changes
     * nothing.
     */
    private void setFarmerDetailsData(List<FarmerDetailsModel> mDetailsList) {

        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (mDetailsList != null && mDetailsList.size() > 0) {
                FarmerDetailsModel model = mDetailsList.get(0);
                if (!TextUtils.isEmpty(model.getVisitno())) {
                    visitcount = model.getVisitno();
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The state saved by the spinners' own onSaveInstanceState calls is not put into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spn_Crop.onSaveInstanceState();
        spn_product.onSaveInstanceState();
    }

    public void loadspinnerdata() {
    }

    /**
     * Nothing is shown once the activity is finishing. The check uses the context field, not the
     * parameter.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            // Back does not close the dialog, so leaving through it means tapping OK and finishing
            // the activity.
            builder.closeOnBackTap = false;
            builder.positiveTxt = context.getString(R.string.ok);
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent intent = new Intent();
                    // Result code 5 carries the save flag, the last coordinates and the last
                    // address as they stand when OK is tapped.
                    intent.putExtra("isDataAdded", isDataAdded);
                    intent.putExtra("cordinates", cordinates);
                    intent.putExtra("geoAddress", geoAddress);
                    setResult(5, intent);
                    finish();
                }
            };
            builder.show();
        }
    }

    /**
     * stopFusedApi runs again here; after onPause has cleared the client it only resets the
     * fields. The progress dialog is cancelled so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }

    /**
     * A failed request clears isDataAdded. The local row stays pending, so it is sent again on a
     * later save.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // As in onResultReceived, only the error that finds the progress dialog still showing can
        // open the saved dialog, and only after a successful local insert.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            if (isDataAdded)
                showAlertDialogOk("SUCCESS", "Data Save Successfully", this);
        }
        isDataAdded = false;
        // The Volley error message is appended to the generic problem text and may be null.
        Toast.makeText(this, getString(R.string.some_problem_occurred) + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
