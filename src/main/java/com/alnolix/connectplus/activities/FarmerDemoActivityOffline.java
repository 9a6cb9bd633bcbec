/*
 * Records a farmer demo visit from a form, writes it to the local FarmerDemo table, and, when the
 * network and a GPS fix are both present, posts every row still flagged uploaded '0' to the
 * server. onCreate reads the farmer, crop, session, visit count and follow-up flag from the
 * launching intent, prefills area and sowing date from stored farmer data, and fills the spinners
 * from the database and from fixed lists. onResume starts fused location updates and onPause and
 * onDestroy stop them; each fix sets cordinates and geoAddress, and a save cannot pass validation
 * without them. The photo comes back through onPickResult. Upload replies arrive in
 * onResultReceived or onErrorResponse, which set the rows' uploaded flag and show a dialog whose
 * OK returns result code 5 and finishes the screen.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.model.AddedCropsModel;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductNamesModel;
import com.alnolix.connectplus.PermissionType;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.ApiRequest;
import com.alnolix.connectplus.volley.IApiResponse;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This one instance receives Volley replies (IApiResponse), location fixes forwarded from the
 * fused callback, and picked images (ImagePickListener), so all three write into the shared fields
 * below that the save and the reply handlers read.
 */
public class FarmerDemoActivityOffline extends BaseActivity implements  LocationListener,IApiResponse,ImagePickListener {

    /**
     * Both intervals are in milliseconds and go into the LocationRequest: updates are asked for
     * every 10 s (INTERVAL) and accepted as often as every 5 s (FASTEST_INTERVAL).
     */
    private static final long FASTEST_INTERVAL = 5000;
    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    private static final long INTERVAL = 10000;
    /**
     * Request code used by requestPermissions; onRequestPermissionsResult ignores results carrying
     * any other code, including the 101 the photo button can use.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    boolean GpsEnabled;

    private Switch switchPurchase;

    // this context //
    Context context;

    /**
     * Holds "latitude-longitude" from the latest fix that was not exactly 0,0. It stays empty
     * until the first such fix, and validation rejects a save while it is empty.
     */
    String cordinates ="";
    /**
     * Set once in Initializecontrol, so every visit saved from this screen instance carries the
     * time the screen opened, not the moment Save was tapped.
     */
    String currentDateandTime = "";
    /**
     * Filled from the geocoder on each fix and sent back to the caller in the result intent; it
     * becomes empty when a fix yields no address.
     */
    String geoAddress="";

   private TextView txtSession,txtCrop,farmerName,farmerMobile,txt_geoAddress,lblGeoTag,lblCrop,lblSpncrop;
   private EditText txtFarmerArea,txtRemark,txtDosage,txtDateOfSowing;
   EditText txtpalce;
   private SearchableSpinner spnProduct,spnSatisfaction,spnCropStage,spnCrop;
   /**
    * Str_spnCrop is the crop passed by the caller; when it is set the crop is fixed and shown as
    * text. visitcount starts from the intent and may be replaced by the stored visit number.
    * DemoCheck comes from the "DemoFollow" extra and is compared with equals in onCreate and
    * validation, so the caller must supply it.
    */
   private String Str_txtDateOfSowing,Str_txtFarmerArea,Str_txtDosage,Str_Remark,Str_spnCrop,Str_spnObservation,Str_spnProduct,Str_spnCropStage,Str_spnPeriod,Str_spnVisitPurpose,Str_purchaseProduct,Str_farmername,Str_farmerMobile,session,visitType,visitcount,DemoCheck;
   private LinearLayout layout2ndVisit;


    /**
     * Each pass of the upload loop overwrites these with the pending row it is sending; once the
     * loop ends they hold the last row, and onErrorResponse uses up_farmer_mobile from here.
     */
    private String up_usercode,up_farmer_mobile,up_farmer_name,up_image,up_cordinates,up_geoaddress,up_crop,up_area,up_product,up_crop_stage,up_sowing_date,up_dosage, up_tr_date,up_uploaded,up_Remark,up_satisfaction;

    /* Image Selection */
    private AppCompatButton btn_FarmerPhoto,btn_farmerSave;
    private TextView viewInfo;
    ImageView ivImage;
    File photoFile = null;
    private int REQUEST_CAMERA = 0, SELECT_FILE =1;
    int imageselect;
    /* Image Selection */

    Messageclass msclass;
    DatePickerDialog picker;

    /**
     * Path of the captured photo, set by onPickResult and stored with the visit; null until a
     * photo is picked.
     */
    private String Imagepath1;

    Calendar myCalendar;

    ProgressDialog pDialog;

    DBCreation db;

    /**
     * True once the local insert succeeded. The reply handlers read it to decide whether the "Data
     * Saved" dialog applies, and the OK button returns it to the caller.
     */
    boolean isDataAdded;

    ArrayList<DistributorModel> mDistributor_list;
    ArrayList<CropModel> mCrop_list;
    ArrayList<ProductModel> mProduct_list;
    PickSetup setup;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    /**
     * Crops already recorded for this farmer, loaded once in onCreate; the crop spinner listener
     * compares each new selection against it to refuse duplicates.
     */
    List<AddedCropsModel> addedCropsModelList = new ArrayList();
    boolean isAlreadyAdded = false;

    private final String TAG = "FarmerDemoActivityOffline";

    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            txtDateOfSowing.setText(format.format(myCalendar.getTime()));
        }
    };

    /**
     * The second argument is not the address: every request goes to APIConstants.HOST plus
     * "API/api/connectplus/" plus Constants.UplaodFarmerDemoData, and the second argument and id
     * are handed to ApiRequest with the parameters.
     */
    private void apiRequest(Map<String, String> paramValues, String url, int id) {
        new ApiRequest(this, this).postJSONRequest(APIConstants.HOST + "API/api/connectplus/" + Constants.UplaodFarmerDemoData, url, paramValues, id);
    }

    /**
     * CAMERA is the only entry, so both checkPermissions and requestPermissions deal with the
     * camera alone.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Collects each listed permission not yet granted and returns true only when none are missing;
     * with CAMERA as the single entry this is the same as asking whether the camera is granted.
     */
    private boolean checkPermissions() {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {

            return false;
        }

        return true;
    }

    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

            if (resultCode == 0) {
                return true;
            }

            if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Asks the Geocoder for at most one address and joins every one of its lines, each followed by
     * a newline, so lines "A" and "B" give "A\nB\n". As a side effect it stores the text in
     * geoAddress and shows the geo-tag label and text; with no result or an IOException it hides
     * both and returns "", which the caller then stores.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {

        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(FarmerDemoActivityOffline.this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if(addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // The bound is inclusive because getMaxAddressLineIndex is the last valid index;
                // it is -1 when the address has no lines, so the loop body never runs.
                for (int i=0; i<=returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                geoAddress = strAdd.toString();
                txt_geoAddress.setText(geoAddress);
                lblGeoTag.setVisibility(View.VISIBLE);
                txt_geoAddress.setVisibility(View.VISIBLE);
            }else {
                lblGeoTag.setVisibility(View.GONE);
                txt_geoAddress.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
        return strAdd;
    }

    /**
     * Used by validation as the photo check: any drawable counts as an image, except a
     * BitmapDrawable whose bitmap is null.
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
     * Puts the prompt "Select Crop" at position 0, so crop i of the list sits at position i+1 and
     * position 0 means nothing chosen. When a crop was passed in, the spinner is moved to the
     * matching name; indexOf compares exact text. A null list leaves the spinner without an
     * adapter.
     */
    private void setCropDataOffline(List<CropModel> mCrop_list) {
        if (mCrop_list != null) {
            try {
                ArrayList<String> CropList = new ArrayList<>();
                CropList.add("Select Crop");
                for (int i = 0; i < mCrop_list.size(); i++) {

                    CropList.add(mCrop_list.get(i).getCropName());

                }
                spnCrop.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, CropList));
                if (Str_spnCrop != null && !Str_spnCrop.isEmpty()) {
                    spnCrop.setSelection(CropList.indexOf(Str_spnCrop));
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only the first record is used. A stored area or sowing date is shown and also kept in
     * Str_txtFarmerArea and Str_txtDateOfSowing, so the crop listener can restore them later; a
     * missing value leaves that field editable instead. A stored visit number replaces visitcount
     * from the intent. A null or empty list changes nothing.
     */
    private void setFarmerDetailsDataOffline(List<FarmerDetailsModel> farmerDetailsModels) {
        try {
            if (farmerDetailsModels != null && farmerDetailsModels.size()>0) {
                FarmerDetailsModel farmerDetailsModel = farmerDetailsModels.get(0);
                if(!TextUtils.isEmpty(farmerDetailsModel.getArea())){
                	txtFarmerArea.setText(farmerDetailsModel.getArea());
                	Str_txtFarmerArea=farmerDetailsModel.getArea();
                }else{
                	txtFarmerArea.setEnabled(true);
                	txtFarmerArea.setFocusable(true);
                	txtFarmerArea.setFocusableInTouchMode(true);
                }
                if(!TextUtils.isEmpty(farmerDetailsModel.getSowingDate())){
                	txtDateOfSowing.setText(farmerDetailsModel.getSowingDate());
                	Str_txtDateOfSowing=farmerDetailsModel.getSowingDate();
                }else{
                	txtDateOfSowing.setEnabled(true);
                	txtDateOfSowing.setFocusable(true);
                	txtDateOfSowing.setFocusableInTouchMode(true); 
                }
                if(!TextUtils.isEmpty(farmerDetailsModel.getVisitno())){
                	visitcount=farmerDetailsModel.getVisitno();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Same layout as the crop list: "Select Product" at position 0 is the value validation
     * rejects. A null list leaves the spinner without an adapter.
     */
    private void setProductDataOffline(List<ProductNamesModel> mProduct_list) {
        try {
            ArrayList<String> ProdList = new ArrayList<>();
            ProdList.add("Select Product");
            if (mProduct_list != null){
                for (int i = 0; i < mProduct_list.size(); i++) {
                    ProdList.add(mProduct_list.get(i).getProductName());
                }

                spnProduct.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ProdList));
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /* Location Function */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    LocationManager locationManager;
    Location location;
    boolean IsGPSEnabled = false;
    boolean fusedlocationRecieved;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    private static final int REQUEST_CHECK_SETTINGS = 100;

    // Location settings status code meaning the user can resolve the problem in a dialog
    private static final int RESOLUTION_REQUIRED = 6;

    /**
     * Runs on every onResume. With GPS on and fine or coarse permission granted, it starts
     * high-accuracy updates delivered on the main looper to locationCallback; without either
     * permission it requests nothing and prompts nothing. With GPS off it runs a settings check
     * instead of requesting updates, and any exception here opens the system location settings.
     */
    private void startFusedLocationService() {

        try
        {
            LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if(gps_enabled)
            {
                IsGPSEnabled = true;
            } else
            {
                IsGPSEnabled = false;
            }

            // The request is built before the GPS branch because both the update request and the
            // settings check use it.
            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(INTERVAL);
            locationRequest.setFastestInterval(FASTEST_INTERVAL);
            if (IsGPSEnabled) {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(FarmerDemoActivityOffline.this);
                try {
                    if (ContextCompat.checkSelfPermission(FarmerDemoActivityOffline.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(FarmerDemoActivityOffline.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }else {

                List<LocationRequest> mLocationRequestList = new ArrayList<>();
                // The request is built above on every pass, so the settings check always has it.
                if (locationRequest != null) {
                    mLocationRequestList.add(locationRequest);
                }

                // setAlwaysShow(true) asks Play services to show the enable-location dialog even
                // when the user declined it before.
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(mLocationRequestList).setAlwaysShow(true).build();

                LocationServices.getSettingsClient(FarmerDemoActivityOffline.this).checkLocationSettings(settingsRequest).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            // When the settings check succeeds, the device mode is still
                            // inspected: sensors-only or battery-saving opens the location
                            // settings screen with a toast. High accuracy, or 0 when the mode
                            // cannot be read, falls through and does nothing.
                            int  status= getLocationMode();
                            switch (status){
                                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:

                                    Toast.makeText(FarmerDemoActivityOffline.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();

                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                                    break;
                            }

                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is handled, by launching the system dialog
                            // with REQUEST_CHECK_SETTINGS; every other status code is ignored.
                            switch (exception.getStatusCode()) {
                                case RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        resolvable.startResolutionForResult(FarmerDemoActivityOffline.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {
                                    } catch (ClassCastException e) {
                                    }
                                    break;
                            }
                        }
                    }
                });
            }

        }
        catch (Exception ex){

            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Kept in a field so stopFusedApi can remove the same instance it registered; each batch
     * passes only its most recent location on to onLocationChanged.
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
     * Reads Settings.Secure.LOCATION_MODE and returns 0 when the setting cannot be found, the same
     * value as LOCATION_MODE_OFF.
     */
    public int getLocationMode() {
        int status = 0;
        try {
            status = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Does nothing when the client was never created, which happens when GPS was off at the last
     * resume.
     */
    private void stopFusedApi() {
        try {

            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();

        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. Any error is shown
     * through msclass and yields false, which the save button then treats as location being off.
     */
    private boolean isLocationProviderEnabled(){
        boolean gpsStatus= false;
        try {
            LocationManager lm;
            try {
                lm = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
            } catch (SecurityException se) {
                se.printStackTrace();
                lm = null;
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
                lm = null;
            }

            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gps_enabled || network_enabled) {
                gpsStatus = true;
            }
            return gpsStatus;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
            return gpsStatus;
        }
    }

    /* Location Function */

    // Current Latitude and Longitude
    private double latitude, longitude;


    /**
     * Must run right after setContentView and before anything else touches the views, msclass or
     * db; onCreate calls it first.
     */
    public void Initializecontrol(){
        // The dialog cannot be cancelled by touch or back, so once an upload starts it stays up
        // until a reply handler or onDestroy closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        spnCrop = (SearchableSpinner) findViewById(R.id.spnCrop);
        img_backbtn  = findViewById(R.id.img_backbtn);
        spnSatisfaction = (SearchableSpinner) findViewById(R.id.spnSatisfaction);
        spnCropStage = (SearchableSpinner) findViewById(R.id.spnCropStage);
        spnProduct = (SearchableSpinner)findViewById(R.id.spnProduct);
        txtDateOfSowing = (EditText) findViewById(R.id.txtDateOfSowing);
        farmerName = (TextView) findViewById(R.id.farmerName);
        farmerMobile = (TextView) findViewById(R.id.farmerMobile);
        txtSession = (TextView) findViewById(R.id.txtSession);
        txtCrop = (TextView) findViewById(R.id.txtCrop);
        lblCrop = (TextView) findViewById(R.id.lblCrop);
        lblSpncrop = (TextView) findViewById(R.id.lblSpncrop);
        txt_geoAddress = (TextView)findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        txtFarmerArea = (EditText) findViewById(R.id.txtFarmerArea);
        txtDosage = (EditText) findViewById(R.id.txtDosage);
        switchPurchase = (Switch) findViewById(R.id.switchPurchase);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        layout2ndVisit = (LinearLayout) findViewById(R.id.layout2ndVisit);

        msclass =new Messageclass(this);

        db = new DBCreation(this);

        btn_FarmerPhoto = (AppCompatButton) findViewById(R.id.btn_FarmerPhoto);
        btn_farmerSave = (AppCompatButton) findViewById(R.id.btn_farmerSave);

        ivImage = (ImageView) findViewById(R.id.ivImage);

        // Timestamp in yyyy-MM-dd HH:mm:ss with Locale.US digits, stored as the visit's
        // transaction date.
        currentDateandTime = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
        viewInfo = (TextView) findViewById(R.id.viewInfo);

        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }



    /**
     * Crop and product names come from the local database; crop stage and satisfaction are fixed
     * lists. Each list has a prompt at position 0, and validation and the save rely on position 0
     * or the prompt text meaning nothing was chosen, for example satisfaction positions 1 to 5 run
     * from "Excellent" to "Not satisfied".
     */
    public void loadspinnerdata() {
        setCropDataOffline(db.getCropListData());
        setProductDataOffline(db.getProductNameOnly());

        ArrayList<String> Cropstagelist = new ArrayList<>();
        Cropstagelist.add("Select Crop Stage");
        Cropstagelist.add("Land Preparation");
        Cropstagelist.add("Sowing");
        Cropstagelist.add("Seedling / Transplanting");
        Cropstagelist.add("Branching");
        Cropstagelist.add("Flowering");

        spnCropStage.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Cropstagelist));


        ArrayList<String> Levellist = new ArrayList<>();
        Levellist.add("Select Satisfaction Level");
        Levellist.add("Excellent");
        Levellist.add("Very Good");
        Levellist.add("Good");
        Levellist.add("Okay - Okay");
        Levellist.add("Not satisfied");

        spnSatisfaction.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Levellist));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer__demo);

        // this context
        context = this;


        Initializecontrol();


        // The lookup of stored farmer data must happen after Initializecontrol, since it writes
        // into the area and sowing date fields.
        Intent i = this.getIntent();
        if (i != null) {
            Str_spnCrop = i.getStringExtra("crop");
            visitType = i.getStringExtra("visitType");
            session = i.getStringExtra("session");
            Str_farmername = i.getStringExtra("farmerName");
            Str_farmerMobile = i.getStringExtra("mobile");
            visitcount=i.getStringExtra("visitcount");
            DemoCheck=i.getStringExtra("DemoFollow");
            if(!TextUtils.isEmpty(Str_spnCrop)) {
                // An empty crop is passed as "" so the database lookup runs for the farmer alone.
                setFarmerDetailsDataOffline(db.getAllFarmerDemoDataOffline(Str_farmerMobile,Str_spnCrop));
            }else{
            	 setFarmerDetailsDataOffline(db.getAllFarmerDemoDataOffline(Str_farmerMobile,""));
            }
            // Crops the farmer already has are loaded once here; when the intent is null the list
            // stays empty and no duplicate is ever detected.
            addedCropsModelList.addAll(db.getAddedCrops(Str_farmerMobile));
        }
        // A passed crop is shown as fixed text and the spinner is hidden, so the user cannot
        // change it; without one, the spinner is shown instead.
        if (!TextUtils.isEmpty(Str_spnCrop)) {
            txtCrop.setText(Str_spnCrop);
            txtCrop.setVisibility(View.VISIBLE);
            lblCrop.setVisibility(View.VISIBLE);
            spnCrop.setVisibility(View.GONE);
            lblSpncrop.setVisibility(View.GONE);
        }else{
        	 spnCrop.setVisibility(View.VISIBLE);
             lblSpncrop.setVisibility(View.VISIBLE);
             txtCrop.setVisibility(View.GONE);
             lblCrop.setVisibility(View.GONE);
        }

        farmerName.setText(Str_farmername);
        farmerMobile.setText(Str_farmerMobile);
        txtSession.setText(session);
        // Only the exact, case-sensitive value "Democheck" shows layout2ndVisit at start; the crop
        // listener may change its visibility afterwards.
        if(DemoCheck.equals("Democheck")){
            layout2ndVisit.setVisibility(View.VISIBLE);
        }else{
            layout2ndVisit.setVisibility(View.GONE);
        }

        // The picker allows the camera only, with no gallery and no flipping, and uses
        // maxImageSize 500; the dialog built from this setup delivers its result to onPickResult.
        PickSetup img_config = new PickSetup();
        img_config.title = "Field Connect App";
        img_config.flipImage = false;
        img_config.maxImageSize = 500;
        img_config.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        img_config.cameraButtonText = "Click Photo";
        img_config.isGalleryEnabled = false;
        setup = img_config;

        if (getIntent() != null) {
            String sent = getIntent().getStringExtra("crop");
            Str_spnCrop = sent;
        }
        /* Spinner Load*/
        loadspinnerdata();
        final Calendar myCalendar = Calendar.getInstance();

        // Sowing date picker
        txtDateOfSowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                picker = new DatePickerDialog(FarmerDemoActivityOffline.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String strDate = dateFormat.format(newDate.getTime());
                        txtDateOfSowing.setText(strDate);
                    }
                }, mYear, mMonth, mDay);
                picker.show();
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());

            }
        });

        // Photo Button
        btn_FarmerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera is granted, the picker dialog opens and any exception from it is
                // swallowed; otherwise the permission is requested with code 10, whose result
                // onRequestPermissionsResult handles.
                if (checkPermissions()) {
                    if (ContextCompat.checkSelfPermission(FarmerDemoActivityOffline.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(FarmerDemoActivityOffline.this, new String[]{Manifest.permission.CAMERA}, 101);
                    }
                    try {
                        CameraPermissionDialog.newInstance(setup).showFromActivity(FarmerDemoActivityOffline.this);
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                }else {
                    requestPermissions();
                }
            }
        });

        /* Crop Selected */
        spnCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(spnCrop.getSelectedItem().toString().equalsIgnoreCase(Str_spnCrop)){
                    layout2ndVisit.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(Str_txtFarmerArea)){
                         txtFarmerArea.setText(Str_txtFarmerArea);
                    }
                    if(!TextUtils.isEmpty(Str_txtDateOfSowing))
                        txtDateOfSowing.setText(Str_txtDateOfSowing);
                }else{
                    layout2ndVisit.setVisibility(View.GONE);
                    txtFarmerArea.setText("");
                    txtDateOfSowing.setText("");
                }

                // A real crop that is already recorded for the farmer, and is not the passed crop,
                // is refused by resetting to the prompt. For example, with "Wheat" already
                // recorded and "Rice" passed, choosing "Wheat" shows the message and returns to
                // "Select Crop".
                if (position != 0) {
                    if (addedCropsModelList != null && addedCropsModelList.size() > 0) {
                        for (AddedCropsModel addedCropsModel : addedCropsModelList) {
                            if (addedCropsModel.getCrop() != null && addedCropsModel.getCrop().equalsIgnoreCase(spnCrop.getSelectedItem().toString().trim())) {
                                if(!spnCrop.getSelectedItem().toString().trim().equalsIgnoreCase(Str_spnCrop)) {
                                    msclass.showMessage("Crop Already added for this farmer");
                                    isAlreadyAdded = true;
                                    spnCrop.setSelection(0);
                                }else {
                                    isAlreadyAdded = false;
                                }
                            }
                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Save The data
        btn_farmerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // isLocationProviderEnabled() only reads provider state. With both GPS and network off, nothing is
               // saved and the location settings screen opens.
               boolean gpsOn= isLocationProviderEnabled();
               if(!gpsOn){
                   msclass.showMessage("GPS is not enabled,Please on GPS");
                   Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                   startActivity(gpsOptionsIntent);
               }else {
                   // Nothing is written unless every check in validation passes, including a
                   // non-empty cordinates and a captured photo.
                   if(validation()) {
					   int nvisitcount=0;
					   // An empty visit count becomes "0" so the Integer.parseInt in the insert
					   // below succeeds and a first visit stores no satisfaction; any other
					   // non-numeric value would make that parse throw.
					   if(TextUtils.isEmpty(visitcount)){
						   visitcount="0";
					   }
					    if (!TextUtils.isEmpty(Str_spnCrop)) {
	                			if(Str_spnCrop.equalsIgnoreCase(spnCrop.getSelectedItem().toString())){
	                				nvisitcount=Integer.parseInt(visitcount);
	                			}
	                		}else{
	                				nvisitcount=Integer.parseInt(visitcount);
	                	   	}
                       // The passed crop wins unless it is empty or "NA" in any case; then the
                       // spinner's selected name is stored.
                       if (!TextUtils.isEmpty(Str_spnCrop) && !Str_spnCrop.equalsIgnoreCase("NA")) {
                           up_crop = Str_spnCrop;
                       } else {
                           up_crop = spnCrop.getSelectedItem().toString();
                       }
                       Map<String, String> up = new HashMap<String, String>();
                       // The user code is read from preferences and stored with the row; the
                       // server later receives it from that stored column.
                       String usercode = Preferences.get(FarmerDemoActivityOffline.this, Constants.PREF_USERCODE);
                       up.put("usercode", usercode);
                       // The visit is written locally before any upload is attempted, so it stays
                       // in FarmerDemo if the network call never succeeds. Satisfaction is kept
                       // only on a follow-up visit (count above 0) with a real level chosen, since
                       // position 0 is the prompt. Otherwise an empty string is stored.
                       if (!db.InsertDemoVisitData(farmerName.getText().toString(), cordinates, geoAddress, Str_farmerMobile, up_crop != null ? up_crop : "", txtFarmerArea.getText().toString(), spnCropStage.getSelectedItem().toString(), txtDateOfSowing.getText().toString(), spnProduct.getSelectedItem().toString(), txtDosage.getText().toString(), Imagepath1, usercode, currentDateandTime, txtRemark.getText().toString(), (Integer.parseInt(visitcount) > 0 && spnSatisfaction.getSelectedItemPosition() != 0) ? spnSatisfaction.getSelectedItem().toString().trim() : "",session)) {
                           isDataAdded = false;
                           msclass.showMessage("Something went wrong!");
                       } else {
                           isDataAdded = true;
                           // Offline, the save is confirmed here. Online, confirmation comes from
                           // the dialog shown on the first server reply.
                           if (!CheckConnection.isNetworkAvailable(context)) {
                               showAlertDialogOk("SUCCESS", "Data Saved Successfully", FarmerDemoActivityOffline.this);
                           }
                       }
                       // Network availability is checked again here, and the upload runs only
                       // after the local insert, whether or not that insert succeeded.
                       if (CheckConnection.isNetworkAvailable(FarmerDemoActivityOffline.this)) {
                           /*Upload API DATA*/
                           SQLiteDatabase db1 = db.getReadableDatabase();

                           // The query returns every pending row, not only the one just inserted,
                           // so visits saved earlier while offline go up in the same pass.
                           Cursor c = db1.rawQuery("select  *  from FarmerDemo where  uploaded ='0'" , null);

                           int count = c.getCount();
                           // An upload needs a position. The progress dialog opened here is closed
                           // by the first reply.
                           if(!TextUtils.isEmpty(cordinates)){
                           if (count > 0) {
                               pDialog.show();
                               if (c.moveToFirst()) {
                                   do {
                                       // Each pending row sends its own stored values, so
                                       // visits saved earlier go up as they were.
                                       up_farmer_name = c.getString(c.getColumnIndex("FarmerName"));
                                       up_farmer_mobile = c.getString(c.getColumnIndex("Mobile"));
                                       up_cordinates = c.getString(c.getColumnIndex("cordinate"));
                                       up_geoaddress = c.getString(c.getColumnIndex("geoaddress"));
                                       up_crop = c.getString(c.getColumnIndex("crop"));
                                       up_area = c.getString(c.getColumnIndex("area"));
                                       up_product = c.getString(c.getColumnIndex("prododuct"));
                                       up_crop_stage = c.getString(c.getColumnIndex("cropStage"));
                                       up_sowing_date = c.getString(c.getColumnIndex("sowingDate"));
                                       up_dosage = c.getString(c.getColumnIndex("dosage"));
                                       up_image = c.getString(c.getColumnIndex("img"));
                                       up_satisfaction = c.getString(c.getColumnIndex("Satisfaction"));
                                       up_usercode = c.getString(c.getColumnIndex("usercode"));
                                       up_tr_date = c.getString(c.getColumnIndex("tr_date"));
                                       // The payload always claims "1" for uploaded; the local
                                       // flag changes only when a reply arrives.
                                       int uploaded = 1;
                                       up_uploaded = String.valueOf(uploaded);
                                       up_Remark = c.getString(c.getColumnIndex("Remark")).trim();
                                       uploadData(up_farmer_name, up_farmer_mobile, up_cordinates, up_geoaddress, up_crop, up_area, up_product, up_crop_stage, up_sowing_date, up_dosage, up_image, up_satisfaction, up_usercode, up_tr_date, up_uploaded, up_Remark, c.getString(c.getColumnIndex("season_year")));

                                   } while (c.moveToNext());
                               }
                           }
                           }
                           else{
                           	Utils.showAlertDialog("Error"," GPS Location not found ,please wait for GPS location .",context);
                           }
                           // The cursor is closed on every path, whether or not any rows were
                           // sent.
                           c.close();
                       } else {
                           // Offline, the row stays at uploaded '0' and is picked up by the next
                           // save made online.
                           Toast.makeText(FarmerDemoActivityOffline.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                       }
                   }
               }
            }
        });

    }



	/* Image Picker Selection */
	public void requestPermissions() {
        // Asks only for listed permissions that are still missing, with code 10; when all are
        // granted it requests nothing.
        List<String> requestedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(permission);
            }
        }

        if (!requestedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, requestedPermissions.toArray(new String[requestedPermissions.size()]), REQUESTED_PERMISSIONS);
        }
    }

	/**
	 * Results with any code other than 10 are ignored. An empty result, as when the request is
	 * cancelled, or a denied first permission opens this app's details settings page with a toast
	 * asking for the permission.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUESTED_PERMISSIONS != requestCode) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String permString = "";
            for (String permission: permissions) {
                permString = StringUtils.concat(permString, "\n", permission);
            }

            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            this.startActivity(i);

            Toast.makeText(this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
        }
    }



    /* Verify all the data is Filled or Not */
    public boolean validation() {
        if (TextUtils.isEmpty(Str_spnCrop) && spnCrop.getSelectedItem().toString().equals("Select Crop")) {
            msclass.showMessage("Please Select Crop");
            return false;
        }else if (!TextUtils.isEmpty(Str_spnCrop)&& DemoCheck.equals("Democheck") && spnSatisfaction.getSelectedItemPosition() == 0) {
            msclass.showMessage ("Please Select Satisfaction Rating");
            return false;
        } else if (EditTextUtils.isEmpty(txtFarmerArea))
        {
            msclass.showMessage("Please Enter Area ");
            txtFarmerArea.setError("Required");
            return false;
        } else if (EditTextUtils.isEmpty(txtDateOfSowing))
        {
            msclass.showMessage("Please Select Sowing Date ");
            txtDateOfSowing.setError("Required");
            return false;
        }
        else if (spnCropStage.getSelectedItem().toString().equals("Select Crop Stage"))
        {
            msclass.showMessage("Please Select Crop Stage");
            return false;
        }else if (spnProduct.getSelectedItem().toString().equals("Select Product"))
        {
            msclass.showMessage("Please Select Product");
            return false;
        }
        else if (EditTextUtils.isEmpty(txtDosage))
        {
            msclass.showMessage("Please Enter Dosage ");
            txtDosage.setError("Required");
            return false;
        }else if (EditTextUtils.isEmpty(txtRemark))
        {
            msclass.showMessage("Please Enter Remark ");
            txtRemark.setError("Required");
            return false;
        }else if(TextUtils.isEmpty(cordinates)) {
            msclass.showMessage("GPS Not In Range Please Try Again");
            return false;
    	}else if(!hasImage(ivImage)){
            msclass.showMessage("Please Capture Image");
            return false;
        }
        else
        {
            return true;
        }

    }

    

    /**
     * Stops location updates and cancels the progress dialog so it does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopFusedApi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }

    /**
     * Closes the progress dialog if it is showing and, when the local row had been written, shows
     * the "Data Saved" dialog whose OK closes the screen. The reset to "0" uses up_farmer_mobile,
     * which holds the last row the upload loop read, and the toast adds the Volley error message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            if (isDataAdded)
                showAlertDialogOk("SUCCESS", "Data Saved Successfully", this);
        }
        isDataAdded = false;
        db.updateFarmerDemo(up_farmer_mobile, "0");
        Toast.makeText(this, getString(R.string.some_problem_occurred) + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /* Location Callback*/
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
		if (location == null) return;
		try {
			if(location.getLatitude()!=0.0 || location.getLongitude()!=0.0) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
			geoAddress=getCompleteAddressString(latitude,longitude);
			
			}else{
				return;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		// Rebuilds cordinates in the same "latitude-longitude" form after the try, so it is still
		// set when geocoding threw.
		cordinates = String.valueOf(location.getLatitude() + "-" + location.getLongitude());
		
    }

    /**
     * Updates stop whenever the screen leaves the foreground, for example while the settings
     * screen is open, and onResume starts them again.
     */
    @Override
    public void onPause() {
    	super.onPause();
      try {
          stopFusedApi();
      }
      catch (Exception ex){
          ex.printStackTrace();
      }

    }

    /**
     * Glide loads the picked URI centre-cropped into ivImage, which is what hasImage later checks;
     * the file path is stored for the database row. Any failure is shown through msclass.
     */
    @Override
  public void onPickResult(PickResult result) {
      try{
          com.bumptech.glide.Glide.with(this).load(result.uri).centerCrop().into(ivImage);
          ivImage.setVisibility(View.VISIBLE);
          Imagepath1=result.path;
      }  catch (Exception ex){
          msclass.showMessage(ex.toString());
          ex.printStackTrace();
      }
  }

    @Override
    public void onResultReceived(String result, String message) {
        // Every response closes the progress dialog. Success means the body contains "True",
        // matched case-sensitively, so "true" counts as failure. Only the first reply shows the
        // dialog whose OK closes the screen: uploaded on success, otherwise saved when the local
        // row was written.
        boolean firstReply = pDialog != null && pDialog.isShowing();
        if (firstReply)
            pDialog.dismiss();
        // A null result goes to the failure branch, which resets the tagged farmer's rows to "0".
        if (result != null && result.contains("True")) {
            isDataAdded = true;
            db.updateFarmerDemo(message, "1");
            if (firstReply)
                showAlertDialogOk("success", "Data Uploaded Successfully", this);
        } else {
            if (firstReply && isDataAdded)
                showAlertDialogOk("SUCCESS", "Data Saved Successfully", this);
            isDataAdded = false;
            db.updateFarmerDemo(message, "0");
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Location starts on every resume, so returning from the settings screen or the resolution
     * dialog runs the GPS check again.
     */
    @Override
    public void onResume() {
      super.onResume();
      try {
          startFusedLocationService();
      }
      catch (Exception ex){
          msclass.showMessage("Funtion name :onresume"+ex.getMessage());
      }
   }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spnSatisfaction.onSaveInstanceState();
        spnProduct.onSaveInstanceState();
        spnCropStage.onSaveInstanceState();
        spnCrop.onSaveInstanceState();

    }

    /**
     * The dialog cannot be closed with back. OK returns result code 5 with isDataAdded, cordinates
     * and geoAddress, then finishes. These values are read when OK is tapped, so a reply that
     * changes isDataAdded before the tap changes what the caller receives.
     */
    public void showAlertDialogOk(String title, String msg, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity)context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
        builder.closeOnBackTap = false;
        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = () -> {
            builder.closeOnBackTap = true;
            Intent intent = new Intent();
              intent.putExtra("isDataAdded", isDataAdded);
              intent.putExtra("cordinates", cordinates);
              intent.putExtra("geoAddress", geoAddress);
              setResult(5, intent);
              finish();
            };
        builder.show();
    }


    /**
     * Builds one POST per stored row. A non-empty image path is turned into text through
     * Utils.getImageDatadetail; with no path the image field is sent as "".
     */
    public void uploadData(String farmer_name,  String farmer_mobile,String cordinates,String geoaddress,String crop,String area,String product,String crop_stage,String sowing_date,String dosage,String image,String satisfaction,String usercode,String tr_date,String uploaded,String remark,String season_year) {
        String encodedimage="";
        if (image != null && image.length()>0) {
            encodedimage=Utils.getImageDatadetail(image);
        }
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("farmer_name",farmer_name);
        paramValues.put("farmer_mobile",farmer_mobile);
        // Both fields depend on the coordinates: with empty coordinates, cordinates and geoaddress
        // are both sent as "0", even when an address is stored, and with coordinates present the
        // stored address is sent as it is.
        if (cordinates != null &&  cordinates.length()>0) {
            paramValues.put("cordinates",cordinates);
        }
        else{
            paramValues.put("cordinates","0");
        }
        if (cordinates != null &&  cordinates.length()>0) {
        	paramValues.put("geoaddress",geoaddress);
        }
        else{
        	paramValues.put("geoaddress","0");
        }
        paramValues.put("crop",crop);
        paramValues.put("area",area);
        paramValues.put("product",product);
        paramValues.put("crop_stage",crop_stage);
        paramValues.put("sowing_date",sowing_date);
        paramValues.put("dosage",dosage);
        paramValues.put("image",encodedimage);
        paramValues.put("satisfaction",satisfaction);
        paramValues.put("usercode",usercode);
        paramValues.put("season_year",season_year);
        paramValues.put("tr_date",tr_date);
        paramValues.put("uploaded",uploaded);
        paramValues.put("remark",remark);
        // The row's farmer mobile is the request's tag, so a successful reply flags that
        // farmer's rows "1"; a failed one leaves them pending.
        apiRequest(paramValues, farmer_mobile, 1);
    }


}
