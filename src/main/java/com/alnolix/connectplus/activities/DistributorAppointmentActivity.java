/*
 * Runs a form that registers a new distributor or retailer appointment, with the kind chosen by
 * the "ReferanceFrom" intent extra. On create it downloads master state, district and taluka rows
 * and fills the state spinner. Each spinner selection then filters the next spinner from the
 * stored rows and records the chosen code. While the screen is resumed, fused location updates
 * fill cordinates and geoAddress, and can fill an empty pincode. A mobile number that reaches 10
 * characters is checked on the server for duplicates. Save validates the fields, posts the form
 * through a Volley request, and on success returns result code 15 with summary extras before
 * finishing.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.model.MasterDataResponse;
import com.alnolix.connectplus.model.MessageResponse;
import com.alnolix.connectplus.model.StateDistrictTalukaModel;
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
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributorAppointmentActivity extends AppCompatActivity implements LocationListener, IApiResponse, ImagePickListener {
    /**
     * Read only when Save is pressed; a checked switch is sent as "Yes" and an unchecked one as
     * "No".
     */
    Switch switchIntrested, switchmahyco;
    Messageclass msclass;
    DBCreation db;
    EditText txtfirmName, txtPropriterName, txtVillage, txtPincode, txtMobile, txtNearestClient, txtremark,
            txtpalce;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private SearchableSpinner spnState,
            spnDistrict, spnTaluka;
    AppCompatButton btn_Photo, btn_farmerSave;
    ImageView ivImage;
    /**
     * Codes of the current spinner selections, written by the item-selected listeners. The
     * placeholder row maps to "0", which validation rejects, and a code stays null until its
     * spinner first reports a selection.
     */
    private String spnStateCode,
            spnDistrictCode,
            spnTalukaCode;
    /**
     * Each list runs parallel to its spinner's adapter: index 0 is "0" for the "Select ..." row.
     * Later indexes match the adapter's names only when codes and names in the master rows map one
     * to one, because the two lists are deduplicated separately.
     */
    private List<String>
            spnStateCodeList,
            spnDistrictCodeList,
            spntalukaCodeList;
    /**
     * Set to true only after a response containing "Table"; it is passed back to the caller in the
     * result intent.
     */
    boolean isUserAdded;
    int imageselect;
    TextView txt_highlight;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private boolean IsGPSEnabled = false;
    /**
     * Snapshot of the form taken when Save is pressed. up_PropriterName and up_Mobile are read
     * again later, when the success dialog builds the result intent.
     */
    String up_usercode, up_user_type, up_firmName, up_PropriterName, up_Village, up_Taluka, up_District,
            up_State, up_Pincode, up_Mobile, up_NearestClient, up_remark, up_Intrested, up_mahycoClient,
            up_photo, up_tr_date, up_cordinate, up_geolocation;

    /**
     * cordinates holds "lat-lon" from the latest fix and stays empty until the first one arrives,
     * which blocks validation. currentDateandTime is stamped once in Initializecontrol, so tr_date
     * records when the screen opened, not when Save was pressed.
     */
    String cordinates = "", currentDateandTime = "";
    Context context;
    File photoFile = null;
    /**
     * Request codes compared in onActivityResult: 0 routes to onCaptureImageResult and 1 to
     * onSelectFromGalleryResult.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    /**
     * Location request timing in milliseconds: updates every 10000 ms (1000 * 10), and never
     * faster than every 5000 ms.
     */
    private static final long FASTEST_INTERVAL = 5000,
            INTERVAL = 1000 * 10;
    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";

    private LocationRequest locationRequest;
    private double longitude, latitude;
    /**
     * Path of the chosen photo, set by onPickResult or onCaptureImageResult. While it is null,
     * uploadData sends an empty "photo" value.
     */
    private String Imagepath1;
    /**
     * One progress dialog shared by every network call; success, failure and the spinner setters
     * all dismiss it if it is showing.
     */
    ProgressDialog pDialog;

    /**
     * usertoAdd becomes "Dist" or "ret" from ReferanceFrom when Save is pressed, and is sent as
     * user_type.
     */
    String ReferanceFrom = "", usertoAdd = "";
    /**
     * Cached master rows that setDistrictData and setTalukaData filter; each successful download
     * replaces them.
     */
    List<StateDistrictTalukaModel> stateDistrictTalukaModels = new ArrayList<>();

    /**
     * Binds the views and creates the helpers, the date stamp and the progress dialog. It must run
     * before getDownloadDataAPi, which shows pDialog.
     */
    public void Initializecontrol() {
        txtfirmName = findViewById(R.id.txtfirmName);
        txtPropriterName = findViewById(R.id.txtPropriterName);
        txtVillage = findViewById(R.id.txtVillage);
        spnState = findViewById(R.id.spnState);
        spnDistrict = findViewById(R.id.spnDistrict);
        spnTaluka = findViewById(R.id.spnTaluka);
        txtPincode = findViewById(R.id.txtPincode);
        txtMobile = findViewById(R.id.txtMobile);
        txtNearestClient = findViewById(R.id.txtNearestClient);
        txtremark = findViewById(R.id.txtremark);
        switchIntrested = findViewById(R.id.switchIntrested);
        switchmahyco = findViewById(R.id.switchmahyco);
        btn_Photo = findViewById(R.id.btn_Photo);
        btn_farmerSave = findViewById(R.id.btn_farmerSave);
        ivImage = findViewById(R.id.ivImage);

        msclass = new Messageclass(DistributorAppointmentActivity.this);
        db = new DBCreation(DistributorAppointmentActivity.this);

        // Locale.US keeps the digits and separators of the "yyyy-MM-dd HH:mm:ss" stamp independent
        // of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime = sdf.format(new Date());

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        // When the device is offline this only opens NoInternetConnectionActivity; the form itself
        // keeps loading.
        checkInternet();
    }

    // Permission Related Variable
    PickSetup setup;
    /**
     * The only permission checked by checkPermissions and requestPermissions is CAMERA.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Request code that onRequestPermissionsResult handles; any other code is ignored there.
     */
    private static final int REQUESTED_PERMISSIONS = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before Initializecontrol looks up the views, and
        // Initializecontrol must create pDialog before getDownloadDataAPi shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_appointment);
        context = this;
        Initializecontrol();
        getDownloadDataAPi();


        // Create setup for the photo picker dialog
        PickSetup setup = new PickSetup();
        // Picker settings: camera only, with the gallery turned off and images limited by
        // maxImageSize 500 as PickSetup interprets it.
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;
        // The local setup shadows the field, so it is copied into the field here; the photo button
        // listener reads the field.
        this.setup = setup;


        // The selected position indexes spnStateCodeList, so position 0, the "Select State" row,
        // yields "0". Each selection rebuilds the district spinner for that state.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // spnStateCodeList is created in setStateData together with the adapter, so a
                // selection can only arrive after both exist.
                spnStateCode = spnStateCodeList.get(position);
                setDistrictData(spnStateCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district code drives the taluka list; the placeholder "0" matches no row,
                // which leaves only "Select Taluka".
                spnDistrictCode = spnDistrictCodeList.get(position);
                setTalukaData(spnDistrictCode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the code is stored here; nothing further depends on the taluka selection
                // until validation.
                spnTalukaCode = spntalukaCodeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // "ReferanceFrom" is a required extra: equals is called on it directly, so a missing extra
        // throws a NullPointerException. Values other than "DistributorTab" and "RetailerTab"
        // leave the header text unchanged.
        Intent intent = getIntent();
        ReferanceFrom = intent.getStringExtra("ReferanceFrom");
        txt_highlight = findViewById(R.id.txt_highlight);
        if (ReferanceFrom.equals("DistributorTab")) {
            txt_highlight.setText("Distributor Appointment");

        } else if (ReferanceFrom.equals("RetailerTab")) {
            txt_highlight.setText("Retailer Appointment");
        }
        // The prefilled number is set before the watcher is attached, so it is not checked for
        // duplicates until the user edits it.
        txtMobile.setText(intent.getStringExtra("mobile"));

        txtMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // The check fires each time the text length becomes exactly 10, sending
                // "DISTRIBUTOR" or "RETAILER" as the type. Deleting a character and typing it
                // again triggers another server call.
                if (txtMobile.getText().length() == 10) {

                    if (ReferanceFrom.equals("DistributorTab")) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            checkFarmerMobileAPi(txtMobile.getText().toString().trim(), "DISTRIBUTOR");
                        } else {
                            Intent internet = new Intent(context, NoInternetConnectionActivity.class);
                            internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(internet);
                        }
                    } else if (ReferanceFrom.equals("RetailerTab")) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            checkFarmerMobileAPi(txtMobile.getText().toString().trim(), "RETAILER");
                        } else {
                            Intent internet = new Intent(context, NoInternetConnectionActivity.class);
                            internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(internet);
                        }
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // When every entry in permissions is granted, this opens the picker dialog; otherwise it
        // asks for the missing permissions and the user has to tap again.
        btn_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissions()) {
                    if (ContextCompat.checkSelfPermission(DistributorAppointmentActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        String[] permissionRequested = {Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(DistributorAppointmentActivity.this, permissionRequested, 101);
                    }
                    try {
                        // The picked image comes back through onPickResult, because this activity
                        // implements ImagePickListener.
                        CameraPermissionDialog.newInstance(setup).showFromActivity(DistributorAppointmentActivity.this);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                } else {
                    requestPermissions();
                }

            }
        });

        // Save runs three checks in order: location provider, field validation, then network. Only
        // when all three pass are the values copied and uploaded. The offline branch shows a toast
        // and does not call uploadData.
        btn_farmerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String intrested = "No";
                String mahycoClient = "No";
                if (switchIntrested.isChecked()) {
                    intrested = "Yes";
                }
                if (switchmahyco.isChecked()) {
                    mahycoClient = "Yes";
                }

                String usercode = Preferences.get(DistributorAppointmentActivity.this, Constants.PREF_USERCODE);
                if (ReferanceFrom.equals("DistributorTab")) {
                    usertoAdd = "Dist";
                } else if (ReferanceFrom.equals("RetailerTab")) {
                    usertoAdd = "ret";
                }


                String finalIntrested = intrested;
                String finalMahycoClient = mahycoClient;
                // When neither the network nor the GPS provider is on, this opens the location
                // settings and skips validation altogether.
                if (!isLocationProviderEnabled()) {
                    msclass.showMessage("GPS is not enabled," + "Please on GPS");
                    Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(onGPS);
                } else if (validation()) {
                    // Upload data as per connection available
                    if (CheckConnection.isNetworkAvailable(DistributorAppointmentActivity.this)) {

                        up_user_type = usertoAdd;
                        up_firmName = txtfirmName.getText().toString();
                        up_PropriterName = txtPropriterName.getText().toString();
                        up_Village = txtVillage.getText().toString();
                        // getSelectedItem returns the displayed names, so the server receives
                        // taluka, district and state names rather than their codes.
                        up_Taluka = spnTaluka.getSelectedItem().toString().trim();
                        up_District = spnDistrict.getSelectedItem().toString().trim();
                        up_State = spnState.getSelectedItem().toString().trim();
                        up_Pincode = txtPincode.getText().toString();
                        up_Mobile = txtMobile.getText().toString();
                        up_NearestClient = txtNearestClient.getText().toString();
                        up_remark = txtremark.getText().toString();
                        up_Intrested = finalIntrested;
                        up_mahycoClient = finalMahycoClient;
                        up_photo = Imagepath1;
                        up_usercode = usercode;
                        up_tr_date = currentDateandTime;
                        up_cordinate = cordinates;
                        // geoAddress is still "" when no fix has been geocoded yet or the lookup
                        // failed; that does not block saving.
                        up_geolocation = geoAddress;

                        uploadData(up_user_type, up_firmName, up_PropriterName, up_Village, up_Taluka, up_District, up_State, up_Pincode, up_Mobile, up_NearestClient, up_remark, up_Intrested, up_mahycoClient, up_photo, up_usercode, up_tr_date, up_cordinate, up_geolocation);
                    } else {

                        Toast.makeText(DistributorAppointmentActivity.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Collects each permission that is not granted; an empty list means all of them are granted.
     */
    private boolean checkPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.isEmpty();
    }

    /**
     * Requests only the permissions that are still missing, and does nothing when all are granted.
     */
    public void requestPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);

            }
        }

        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), REQUESTED_PERMISSIONS);
        }
    }

    /**
     * Handles only REQUESTED_PERMISSIONS. An empty result (for example a cancelled request) or a
     * denied first permission opens this app's details page in Settings and shows a toast asking
     * the user to allow the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTED_PERMISSIONS: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission was denied
                    String message = "";
                    for (String deniedPermission : permissions) {
                        message = message + "\n" + deniedPermission;
                    }

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    Toast.makeText(this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Glide loads the picked URI into ivImage center-cropped, and the file path is kept for
     * upload. Any exception is shown to the user and the previous path is left as it was.
     */
    @Override
    public void onPickResult(PickResult pickResult) {
        try {

            com.bumptech.glide.Glide
                    .with(this)
                    .load(pickResult.uri)
                    .centerCrop()
                    .into(ivImage);
            ivImage.setVisibility(View.VISIBLE);
            Imagepath1 = pickResult.path;
        } catch (Exception e) {
            msclass.showMessage(e.toString());
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request codes 0 and 1 are routed; any
        // other code, such as the location-settings resolution, does nothing here.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.toString());
            }
        }
    }

    /**
     * inSampleSize 2 decodes at half width and half height, so a 4000x3000 photo becomes a
     * 2000x1500 bitmap. If photoFile is null, the exception is caught and shown, and Imagepath1 is
     * not changed.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            Imagepath1 = photoFile.getAbsolutePath();
            ivImage.setImageBitmap(bitmap);
            ivImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            try {
                msclass.showMessage(e.toString());
                e.printStackTrace();
            } catch (Exception e1) {
                msclass.showMessage(e1.toString());
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads the bitmap from the returned content URI. If data is null or decoding fails, the view
     * is cleared but still made visible, and Imagepath1 is not updated, so the upload uses the
     * earlier path, if any.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ivImage.setImageBitmap(bm);
        ivImage.setVisibility(View.VISIBLE);
    }

    // True when the view shows a drawable that is not an empty bitmap
    private boolean hasImage(ImageView view) {
        // Any drawable that is not a BitmapDrawable counts as an image.
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);
        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }

    /**
     * With GPS on, this builds a high-accuracy request and subscribes only if fine or coarse
     * location is granted; without either, no updates arrive and cordinates stays empty. With GPS
     * off, it asks Play services to check the settings so the user can be prompted to turn
     * location on. Any exception opens the system location settings.
     */
    private void startFusedLocationService() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                // The client is kept in a field so that stopFusedApi can remove the same callback
                // later.
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Updates arrive on the main looper, so onLocationChanged runs on the UI
                        // thread, where it may write txtPincode.
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                                Looper.getMainLooper());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // locationRequest is still null if GPS has been off since the screen opened, so
                // it is built here and the settings check always carries a request.
                List<LocationRequest> requests = new ArrayList<>();
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                requests.add(locationRequest);
                // setAlwaysShow(true) asks Play services to show its enable-location dialog
                // whenever the settings need changing.
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest);

                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult(ApiException.class) rethrows a failed check as
                            // ApiException, which sends it to the catch below.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int locationmode = getLocationMode();
                            // Sensors only and battery saving send the user to settings; high
                            // accuracy and off do not.
                            if (locationmode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationmode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(context, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is handled; other status codes end the
                            // check with no action.
                            switch (exception.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        // The resolution screen pauses this activity, and the
                                        // onResume that follows calls startFusedLocationService
                                        // again, which subscribes once GPS is on.
                                        resolvable.startResolutionForResult(DistributorAppointmentActivity.this,
                                                REQUEST_CHECK_SETTINGS);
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
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Forwards only the most recent location of each delivered batch to onLocationChanged.
     */
    LocationCallback locationCallback =
            new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null) {
                        Location location = locationResult.getLastLocation();
                        onLocationChanged(location);
                    }
                }
            };


    /**
     * Passed to startResolutionForResult for the location-settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(this, "Please Enable GPS", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onDestroy() {
        // Cancelling a dialog that is still showing keeps it from outliving the activity window;
        // location updates are then removed.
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
     * fusedLocationProviderClient stays null when GPS was off at every resume, so the check avoids
     * calling into a client that was never created.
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

    // Network or GPS location provider is enabled
    private boolean isLocationProviderEnabled() {
        boolean isEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // A network-only setting passes here, while startFusedLocationService subscribes only
            // when GPS is on. In that case saving relies on cordinates from an earlier fix, or
            // validation fails.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || gpsEnabled) {
                isEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return isEnabled;
    }

    @Override
    public void onPause() {
        // Updates stop here and are restarted by onResume, so the location is tracked only while
        // the screen is in the foreground.
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        spnState.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Check whether the location is mocked
        if (location != null) {
            // The mock-location check runs on every non-null fix, before the (0,0) filter.
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }

        if (location == null) return;
        try {
            // A fix at exactly latitude 0.0 and longitude 0.0 is treated as no fix and leaves the
            // previous values unchanged.
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                return;
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();

            // Latitude and longitude are joined with "-", so 18.52 and 73.85 give "18.52-73.85". A
            // negative longitude doubles the dash: 40.0 and -3.7 give "40.0--3.7".
            cordinates = location.getLatitude() + "-" + location.getLongitude();
            cordinates = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            // The reverse lookup can also fill the pincode field when it is empty.
            geoAddress = getCompleteAddressString(latitude, longitude).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set again outside the try, so cordinates still holds this fix even when geocoding
        // throws.
        cordinates = location.getLatitude() + "-" + location.getLongitude();
    }

    String geoAddress = "";

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("");
                }
                strAdd = strReturnedAddress.toString();
                if (TextUtils.isEmpty(txtPincode.getText().toString())) {
                    txtPincode.setText(returnedAddress.getPostalCode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    public int getLocationMode() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // LOCATION_MODE_OFF is returned when the setting is missing, and it does not trigger the
            // high-accuracy prompt.
            return locationMode;
        }
        return locationMode;
    }

    /**
     * Returns true only on SUCCESS. A user-recoverable error shows the Play services dialog and
     * returns false. Any other error shows a toast and finishes the activity. An exception is
     * swallowed and also returns false.
     */
    private boolean checkPlayServices() {
        boolean isGooglePlayServiceAvilable = false;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (resultCode == ConnectionResult.SUCCESS) {
                isGooglePlayServiceAvilable = true;
            } else {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {

                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();

                } else {
                    isGooglePlayServiceAvilable = false;
                    Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } catch (Exception e) {
        }
        return isGooglePlayServiceAvilable;
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, pairing with onPause, which stops the updates.
        super.onResume();
        try {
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

    /**
     * Opens NoInternetConnectionActivity with NEW_TASK and CLEAR_TOP when no network is available;
     * it returns nothing, so callers do not stop.
     */
    public void checkInternet() {
        if (!CheckConnection.isNetworkAvailable(this)) {
            Intent internet = new Intent(this, NoInternetConnectionActivity.class);
            internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internet);
        }
    }

    // Check Farmer Mobile No. API Call
    public void checkFarmerMobileAPi(String mobile_no, String userType) {

        // An empty number shows a toast and makes no call. Otherwise the request body is
        // {"number": mobile_no, "type": userType}, sent through the token-initialised Retrofit
        // service.
        if (!TextUtils.isEmpty(mobile_no)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                JsonObject params = new JsonObject();
                params.addProperty("number", mobile_no);
                params.addProperty("type", userType);
                APIService.getInstance().initToken(context).getFarmerMobileList(params).enqueue(new APICallBack<MessageResponse>() {
                    @Override
                    public void success(MessageResponse messageResponse, Response<MessageResponse> response) {
                        // A response whose message is null is ignored, apart from closing the
                        // dialog.
                        if (messageResponse.getMessage() != null) {
                            setFarmerMobile(messageResponse);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String errorBodyString, int statusCode) {
                        Toast.makeText(context, context.getResources().getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                        // Each callback path closes the progress dialog; a session timeout
                        // additionally shows the unauthorised alert.
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(String message) {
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
                Intent internet = new Intent(context, NoInternetConnectionActivity.class);
                internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(internet);
            }
        } else {
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();
        }

    }

    // Farmer Mobile No. Check Response
    private void setFarmerMobile(MessageResponse model) {
        try {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (model != null) {
                if (model.getMessage() == 1) {
                    txtMobile.setText("");
                    txtMobile.requestFocus();
                    txtMobile.setError("Error");
                    Utils.showAlertDialog("Error", "Mobile Number Already Exists", context);
                }
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Master Data API Method
    public void getDownloadDataAPi() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getDownloadData(Preferences.get(context, Constants.PREF_USERCODE)).enqueue(new APICallBack<MasterDataResponse>() {
                @Override
                public void success(MasterDataResponse masterDataResponseModel, Response<MasterDataResponse> response) {
                    closeProgressDialog();
                    if (masterDataResponseModel.getStatedisttaluq() != null && masterDataResponseModel.getStatedisttaluq().size() > 0) {
                        // Clearing before adding keeps one copy of the rows if the download runs
                        // again.
                        stateDistrictTalukaModels.clear();
                        stateDistrictTalukaModels.addAll(masterDataResponseModel.getStatedisttaluq());
                        setStateData(masterDataResponseModel.getStatedisttaluq());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String errorBodyString, int statusCode) {
                    Toast.makeText(context, context.getResources().getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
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
            Intent internet = new Intent(context, NoInternetConnectionActivity.class);
            internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(internet);
        }

    }

    /**
     * LinkedHashSet removes duplicates while keeping first-seen order, and the placeholder goes
     * first. Rows (A, StateA), (A, StateA), (B, StateB) give codes ["0", "A", "B"] and names
     * ["Select State", "StateA", "StateB"].
     */
    private void setStateData(List<StateDistrictTalukaModel> stateDistrictTalukaModel) {
        try {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spnStateCodeList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModel.size(); i++) {
                spnStateCodeList.add(stateDistrictTalukaModel.get(i).getStatCode().trim());
            }
            Set<String> hs = new LinkedHashSet<>(spnStateCodeList);
            spnStateCodeList.clear();
            spnStateCodeList.add("0");
            spnStateCodeList.addAll(hs);

            // getting State Name
            List<String> stateArrayList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModel.size(); i++) {
                stateArrayList.add(stateDistrictTalukaModel.get(i).getStatDesc().trim());

            }
            Set<String> hs2 = new LinkedHashSet<>(stateArrayList);
            stateArrayList.clear();
            stateArrayList.add("Select State");
            stateArrayList.addAll(hs2);
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, stateArrayList);
            spnState.setAdapter(stateAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps rows whose state code equals sCode, ignoring case, and builds codes and names the same
     * way as setStateData. When sCode is "0", no row matches and only the placeholder remains.
     */
    private void setDistrictData(String sCode) {
        try {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spnDistrictCodeList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (sCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {
                    spnDistrictCodeList.add(stateDistrictTalukaModels.get(i).getDistCode().trim());
                }
            }
            Set<String> hs = new LinkedHashSet<>(spnDistrictCodeList);
            spnDistrictCodeList.clear();
            spnDistrictCodeList.add("0");
            spnDistrictCodeList.addAll(hs);

            // getting District Name
            List<String> districtArrayList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (sCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getStatCode().trim())) {
                    districtArrayList.add(stateDistrictTalukaModels.get(i).getDistDesc().trim());
                }
            }
            Set<String> hs2 = new LinkedHashSet<>(districtArrayList);
            districtArrayList.clear();
            districtArrayList.add("Select District");
            districtArrayList.addAll(hs2);
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(DistributorAppointmentActivity.this, android.R.layout.simple_spinner_dropdown_item, districtArrayList);
            spnDistrict.setAdapter(districtAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Filters by district code alone, ignoring the state, so a district code shared by two states
     * would merge their talukas.
     */
    private void setTalukaData(String sCode) {
        try {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            spntalukaCodeList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (sCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    spntalukaCodeList.add(stateDistrictTalukaModels.get(i).getTalqCode().trim());
                }
            }
            Set<String> hs = new LinkedHashSet<>(spntalukaCodeList);
            spntalukaCodeList.clear();
            spntalukaCodeList.add("0");
            spntalukaCodeList.addAll(hs);

            // getting Taluka Name
            List<String> talukaArrayList = new ArrayList<>();
            for (int i = 0; i < stateDistrictTalukaModels.size(); i++) {
                if (sCode.equalsIgnoreCase(stateDistrictTalukaModels.get(i).getDistCode().trim())) {
                    talukaArrayList.add(stateDistrictTalukaModels.get(i).getTalqDesc().trim());
                }
            }
            Set<String> hs2 = new LinkedHashSet<>(talukaArrayList);
            talukaArrayList.clear();
            talukaArrayList.add("Select Taluka");
            talukaArrayList.addAll(hs2);
            ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(DistributorAppointmentActivity.this, android.R.layout.simple_spinner_dropdown_item, talukaArrayList);
            spnTaluka.setAdapter(talukaAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false.
     * Remark and photo are optional. The mobile check rejects fewer than 10 characters, so 9
     * digits fail and 10 pass.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage(" GPS Location not found ," + "please check GPS location setting .");
            return false;
        } else if (txtMobile.getText().length() == 0 || txtMobile.getText().length() < 10) {
            msclass.showMessage("Please Enter Valid Mobile No ");
            txtMobile.setError("Required");
            return false;
        } else if (txtfirmName.getText().length() == 0) {
            msclass.showMessage("Please Enter Firm name ");
            txtfirmName.setError("Required");
            return false;
        } else if (txtPropriterName.getText().length() == 0) {
            msclass.showMessage("Please Enter Proprieter Name ");
            txtPropriterName.setError("Required");
            return false;
        } else if (spnStateCode == null || spnStateCode.isEmpty() || spnStateCode.equalsIgnoreCase("0")) {
            msclass.showMessage("Please select State ");
            return false;
        } else if (spnDistrictCode == null || spnDistrictCode.isEmpty() || spnDistrictCode.equalsIgnoreCase("0")) {
            msclass.showMessage("Please select District ");
            return false;

        } else if (spnTalukaCode == null || spnTalukaCode.isEmpty() || spnTalukaCode.equalsIgnoreCase("0")) {
            msclass.showMessage("Please select Taluka ");
            return false;
        } else if (txtVillage.getText().length() == 0) {
            msclass.showMessage("Please Enter Village ");
            txtVillage.setError("Required");
            return false;
        } else if (txtPincode.getText().length() == 0) {
            msclass.showMessage("Please Enter Pincode ");
            txtPincode.setError("Required");
            return false;
        } else if (txtNearestClient.getText().length() == 0) {
            msclass.showMessage("Please Enter nearest client ");
            txtNearestClient.setError("Required");
            return false;
        }

        return true;
    }

    /**
     * Packs the 18 form values, with the photo encoded by Utils.getImageDatadetail, plus
     * "uploaded" = "1" into a 19-key map, then posts it under the dist_Appointment_upload name
     * with request code 1.
     */
    public void uploadData(String striuser_type, String striFirmName, String striPropriterName, String striVillage,
                           String striTaluka, String striDistrict, String striState, String striPincode, String striMobile,
                           String striNearestClient, String striRemark, String striIntrested, String striMahycoClient,
                           String strPhoto, String striUsercode, String striTrDate, String striCordinate,
                           String striGeoLocation) {
        String base32Photo = "";
        // With no photo chosen, "photo" is sent as an empty string.
        if (strPhoto != null && strPhoto != "") {
            base32Photo = Utils.getImageDatadetail(strPhoto);
        }

        HashMap<String, String> paramsPostDataUpload = new HashMap<>();
        paramsPostDataUpload.put("user_type", striuser_type);
        paramsPostDataUpload.put("firmName", striFirmName);
        paramsPostDataUpload.put("PropriterName", striPropriterName);
        paramsPostDataUpload.put("Village", striVillage);
        paramsPostDataUpload.put("Taluka", striTaluka);
        paramsPostDataUpload.put("District", striDistrict);
        paramsPostDataUpload.put("State", striState);
        paramsPostDataUpload.put("Pincode", striPincode);
        paramsPostDataUpload.put("Mobile", striMobile);
        paramsPostDataUpload.put("NearestClient", striNearestClient);
        paramsPostDataUpload.put("remark", striRemark);
        paramsPostDataUpload.put("Intrested", striIntrested);
        paramsPostDataUpload.put("mahycoClient", striMahycoClient);
        paramsPostDataUpload.put("photo", base32Photo);
        paramsPostDataUpload.put("usercode", striUsercode);
        paramsPostDataUpload.put("tr_date", striTrDate);
        paramsPostDataUpload.put("cordinate", striCordinate);
        paramsPostDataUpload.put("geolocation", striGeoLocation);

        paramsPostDataUpload.put("uploaded", "1");
        // API Call
        apiRequest(paramsPostDataUpload, Constants.dist_Appointment_upload, 1);
    }

    /**
     * The URL is always HOST + "API/api/connectplus/" + dist_Appointment_upload. apiName only
     * travels with the request so that onResultReceived can tell which call answered.
     */
    private void apiRequest(Map<String, String> params, String apiName, int REQUESTCODE) {
        ApiRequest request = new ApiRequest(DistributorAppointmentActivity.this, this);
        // The user cannot dismiss this dialog; it closes in onResultReceived or onErrorResponse.
        pDialog.setMessage("Generating User");
        // The dialog cannot be cancelled by a touch outside it or by the back key.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();
        request.postJSONRequest((APIConstants.HOST + "API/api/connectplus/" + Constants.dist_Appointment_upload), apiName, params, REQUESTCODE);
    }


    /**
     * A Volley error leaves isUserAdded unchanged and keeps the form open, so the user can press
     * Save again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only dist_Appointment_upload responses are handled, and success means the raw text contains
     * "Table". Any parse error, including a row without "dist_name", "Code" or "mobile", lands in
     * the catch, which closes the dialog without showing an alert.
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        try {
            if (apiName.equals(Constants.dist_Appointment_upload)) {
                // Parsing happens before the "Table" check, so a response that is not JSON goes
                // straight to the catch.
                JSONObject jsonObj = new JSONObject(result);
                if (result.contains("Table")) {

                    JSONArray jsonArray = jsonObj.getJSONArray("Table");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        String dist_name = jsonArray.getJSONObject(index).getString("dist_name");
                        String dist_code = jsonArray.getJSONObject(index).getString("Code");
                        String dist_mobile = jsonArray.getJSONObject(index).getString("mobile");
                    }

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // contains, not equals, is used to pick the message; a value matching neither
                    // tab closes the dialog and shows nothing.
                    if (ReferanceFrom.contains("DistributorTab")) {
                        isUserAdded = true;
                        showAlertDialogOk("SUCCESS", " Distributor Added Successfully", this);
                    } else if (ReferanceFrom.contains("RetailerTab")) {
                        isUserAdded = true;
                        showAlertDialogOk("SUCCESS", " Retailer Added Successfully", this);
                    }

                } else {
                    pDialog.dismiss();
                    isUserAdded = false;
                    Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), this);
                }
            }

        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Runs only while the activity is not finishing. That test reads the context field, while the
     * builder uses the parameter. The message is padded with four spaces on each side, and back is
     * disabled until OK is tapped.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) this.context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            {
                builder.headerTxt = title;
                builder.headerBgColor = R.color.white;
                builder.headerTxtColor = R.color.black;
                builder.bodyMsgColor = R.color.black;
                builder.actionBgColor = R.color.colorPrimary;
                builder.bodyMsg = "    " + message + "    ";
                builder.closeOnBackTap = false;
            }
            DialogClickListener positiveListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    // The result intent carries isUserAdded, cordinates, geoAddress, name, mobile
                    // and a "visit" label chosen from ReferanceFrom.
                    Intent main = new Intent();
                    main.putExtra("isUserAdded", isUserAdded);
                    main.putExtra("cordinates", cordinates);
                    main.putExtra("geoAddress", geoAddress);
                    main.putExtra("name", up_PropriterName);
                    main.putExtra("mobile", up_Mobile);

                    if (ReferanceFrom.contains("DistributorTab")) {
                        main.putExtra("visit", "New Distributor");
                    } else if (ReferanceFrom.contains("RetailerTab")) {
                        main.putExtra("visit", "New Retailer");
                    }
                    // The caller receives result code 15 rather than RESULT_OK, then the activity
                    // finishes.
                    setResult(15, main);
                    finish();
                }
            };
            {
                builder.positiveTxt = context.getString(R.string.ok);
                builder.positiveClick = positiveListener;


            }
            builder.show();
        }
    }
}
