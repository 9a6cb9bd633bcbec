/*
 * Records a farmer's field visit on a form, saves it to the local SQLite store first and, when the
 * network is up, sends every row whose uploaded column is '0' to the server. onCreate reads the
 * farmer, crop, season and earlier-visit count from the intent, fills the form from stored visits
 * and spinner lists, and wires the click and selection handlers. onResume starts the fused
 * location client, whose updates fill the coordinates and geocoded address that validation needs
 * before a save; the photo comes back through onPickResult, and the dose spinner is rebuilt from
 * the chosen product. On save the visit number is derived, the row is inserted, and each pending
 * row goes through uploadData and uploadFieldVisitAPi. The pendingUploads, uploadsOk and
 * visitSaved fields are shared with onUploadFinished, so the closing dialog can wait for the last
 * reply, and its OK button returns result code 5 and closes the screen.
 */
package com.alnolix.connectplus.activities;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.gson.JsonObject;
import retrofit2.Response;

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
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.commonData.SpinnerData;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.CameraPermissionDialog;
import com.alnolix.connectplus.PickResult;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.PickSetup;
import com.alnolix.connectplus.model.AddedCropsModel;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductNamesModel;
import com.alnolix.connectplus.PermissionType;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ImagePickListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own location listener, Google API connection callback, location-settings
 * result callback, image-pick listener and dose-spinner selection listener. Those callbacks write
 * into the fields below, such as cordinates, geoAddress, Imagepath1 and txtDosage, and the save
 * handler in onCreate reads them back.
 */
public class FarmerFieldVisitActivityOffline extends BaseActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, ImagePickListener, AdapterView.OnItemSelectedListener {
    private TextView txtSession;
    Calendar myCalendar;
    private static final String IMAGE_DIRECTORY_NAME = "VISITPHOTO";
    String encodedImage;
    ProgressDialog pDialog;
    Messageclass msclass;
    Context context;
    /**
     * In the crop, crop stage, observation, product and satisfaction spinners, position 0 holds a
     * prompt entry, and validation treats position 0 as nothing chosen.
     */
    private SearchableSpinner spnCrop, spnCropStage, spnObservation, spnProduct, spnDistributor, spnSatisfaction;
    private Switch switchPurchase;
    private TextView farmerName, farmerMobile, txt_geoAddress, lblGeoTag;
    /**
     * checkPermissions tests this array and requestPermissions asks for the missing entries under
     * REQUESTED_PERMISSIONS, whose answer is handled in onRequestPermissionsResult.
     */
    public static final String[] permissions = new String[]{Manifest.permission.CAMERA};
    public static final int REQUESTED_PERMISSIONS = 10;
    private EditText txtFarmerArea, txtDosage, txtDateOfSowing, txtRemark;
    EditText txtpalce;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    private AppCompatButton btn_FarmerPhoto, btn_farmerSave;
    /**
     * Str_spnCrop is the crop the screen was opened for. Comparisons against it decide the visit
     * number, whether satisfaction is required and which layouts the crop spinner shows.
     * Str_txtFarmerArea and Str_txtDateOfSowing are refreshed from the latest stored visit so the
     * crop listener can restore them.
     */
    private String Str_farmername, Str_farmerMobile, Str_spnCrop, Str_spnCropStage, Str_spnObservation, Str_spnProduct, Str_txtFarmerArea, Str_txtDateOfSowing, Str_Remark, Str_purchaseProduct, Str_txtDosage;
    /**
     * Set once in Initializecontrol as yyyy-MM-dd HH:mm:ss and stored with the visit, so it holds
     * the moment the screen was built, not the moment Save was pressed.
     */
    String currentDateandTime = "";
    private LinearLayout layout2ndVisit, toplayout;
    /**
     * Latitude and longitude joined by "-", written by onLocationChanged. For example, 10.5 and
     * 20.25 give "10.5-20.25". It stays empty until a fix arrives, and validation refuses to save
     * while it is empty.
     */
    String cordinates = "";
    /**
     * Count of earlier visits as a decimal string from the intent. "0" hides the second-visit
     * layout at start, and the save handler adds one to it to number the new visit.
     */
    private String visitType, session, visitcount = "0";
    /**
     * File path of the picked photo, set in onPickResult. It is stored in the visit row, and
     * uploadData later turns the stored path into image data for the request.
     */
    private String Imagepath1;
    File photoFile = null;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    DBCreation db;
    ImageView ivImage;
    DatePickerDialog picker;
    private TextView viewInfo;
    private SearchableSpinner spinner_dose;
    /**
     * The two dose lists run in parallel. doseFormList holds the prompt at index 0, then one label
     * per entry of doseQtyList, so spinner position p maps to doseQtyList entry p - 1 in
     * onItemSelected.
     */
    ArrayList<String> doseFormList = new ArrayList<>();
    private ArrayList<ProductModel.ProductDataModel> doseQtyList = new ArrayList<>();
    ArrayList<CropModel> mCrop_list;
    ArrayList<DistributorModel> mDistributor_list;
    ArrayList<ProductModel> mProduct_list;

    /**
     * Stored visits for this farmer, replaced by setFarmerDetailsDataOffline and handed to
     * ViewPreviousVisitReport as the "mlist" extra.
     */
    List<FarmerDetailsModel> mfarmerDetailsModels = new ArrayList<>();
    /**
     * Crops already recorded for this farmer, loaded once in onCreate. The crop spinner listener
     * uses them to refuse picking a different crop that is already present.
     */
    List<AddedCropsModel> addedCropsModelList = new ArrayList<>();
    boolean fusedlocationRecieved;
    PickSetup setup;
    String geoAddress = "";
    /**
     * Starts as the result of the local insert, then each server reply overwrites it in
     * setFieldVisitResponse. Its value when OK is pressed goes back to the caller in the result
     * intent.
     */
    boolean isDataAdded;
    boolean isAlreadyAdded = false;
    /**
     * Upload requests still waiting for a reply. It is set to the number of unsent rows before any
     * request is sent, and onUploadFinished counts it down, showing the closing dialog when it
     * reaches zero.
     */
    private int pendingUploads;
    /**
     * uploadsOk stays true only while every reply so far has succeeded. visitSaved copies
     * isDataAdded at the start of the batch, because isDataAdded is overwritten by each reply.
     */
    private boolean uploadsOk, visitSaved;
    /**
     * Replaced in onCreate by the "farmermodel" intent extra.
     */
    FarmerModelNew farmerModelNew = new FarmerModelNew();
    /**
     * Request code passed to startResolutionForResult when the location settings need a user
     * change.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    // Location updates intervals in milliseconds
    private static final long INTERVAL = 1000 * 10;
    /**
     * With INTERVAL of 10 000 ms, this 5 000 ms floor caps delivery at one update every five
     * seconds.
     */
    private static final long FASTEST_INTERVAL = 1000 * 5;

    /**
     * Scratch fields that hold one cursor row during the upload loop. Each pass overwrites them
     * after the previous values were already passed to uploadData as arguments.
     */
    private String Str_spnVisitPurpose, up_area, up_period, up_cropStage, up_sowingDate, up_observation, up_prododuct, up_dosage, up_img, up_tr_date, up_purchaseProduct, up_Remark, up_usercode, up_farmer_name, up_farmer_mobile, up_cordinate, up_geoaddress, up_visitPurpose, up_crop, up_visitno, up_uploaded, up_UploadedDate;

    private final String TAG = FarmerFieldVisitActivityOffline.class.getSimpleName();
    /**
     * Both flags are written by startFusedLocationService from the GPS provider state on each
     * resume.
     */
    boolean GpsEnabled, IsGPSEnabled = false;

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged, and the field
     * shows the result as dd-MM-yyyy.
     */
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_farmer_visit);
        context = this;
        Intent intent = getIntent();
        db = new DBCreation(this);
        // Views must be bound before the intent block, because setFarmerDetailsDataOffline writes
        // into txtFarmerArea, txtDateOfSowing and both layouts.
        Initializecontrol();
        if (intent != null) {
            Str_spnCrop = intent.getStringExtra("crop");
            Str_txtFarmerArea = intent.getStringExtra("area");
            visitType = intent.getStringExtra("visitType");
            session = intent.getStringExtra("session");
            Str_farmername = intent.getStringExtra("farmerName");
            Str_farmerMobile = intent.getStringExtra("mobile");
            visitcount = intent.getStringExtra("visitcount");
            // The serialized farmer model from the caller replaces the empty one created at field
            // initialisation.
            farmerModelNew = (FarmerModelNew) intent.getSerializableExtra("farmermodel");

            // With a crop passed in, stored visits are looked up for that crop only. Without one,
            // an empty crop string goes to the query, and the first result fills area and sowing
            // date.
            if (!TextUtils.isEmpty(Str_spnCrop)) {
                setFarmerDetailsDataOffline(db.getAllFarmerVisitDataOffline(Str_farmerMobile, Str_spnCrop));
            } else {
                setFarmerDetailsDataOffline(db.getAllFarmerVisitDataOffline(Str_farmerMobile, ""));
            }
            // This runs once, so the crop listener's duplicate check uses the crops stored when
            // the screen opened.
            addedCropsModelList.addAll(db.getAddedCrops(Str_farmerMobile));

        }
        farmerName.setText(Str_farmername);
        farmerMobile.setText(Str_farmerMobile);
        txtSession.setText(session);


        // The picker is set up for the camera only: the gallery is off and only the camera
        // permission is listed. The setup is kept in the field so the photo button can reuse it on
        // each tap.
        PickSetup setup = new PickSetup();
        setup.title = "Field Connect App";
        setup.flipImage = false;
        setup.maxImageSize = 500;
        setup.permissionTypes = new PermissionType[]{PermissionType.CAMERA};
        setup.cameraButtonText = "Click Photo";
        setup.isGalleryEnabled = false;
        this.setup = setup;


        // This runs after setFarmerDetailsDataOffline, so at start the visit count, not the stored
        // visits, decides whether the second-visit layout shows. toplayout keeps whatever that
        // call set.
        if (visitcount.equals("0")) {
            layout2ndVisit.setVisibility(View.GONE);
        } else {
            layout2ndVisit.setVisibility(View.VISIBLE);
        }
        Calendar calenderobj = Calendar.getInstance();

        // This must follow reading Str_spnCrop from the intent, because setCropDataOffline
        // preselects that crop in the spinner.
        loadspinnerdata();

        // Position 0 is the "Select Product" prompt, and any other choice rebuilds the dose
        // spinner from the stored dose types for that product name.
        spnProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0)
                    getDosesDataOffline(spnProduct.getSelectedItem().toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Keeps the form in step with the crop choice and refuses crops already recorded for this
        // farmer.
        spnCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Reselecting the crop the screen was opened for restores its cached area and
                // sowing date and shows both layouts. Any other crop hides them and clears the two
                // fields. When no crop was passed in, Str_spnCrop is null, equalsIgnoreCase
                // returns false and every selection takes the else branch.
                if (spnCrop.getSelectedItem().toString().equalsIgnoreCase(Str_spnCrop)) {
                    layout2ndVisit.setVisibility(View.VISIBLE);
                    toplayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(Str_txtFarmerArea))
                        txtFarmerArea.setText(Str_txtFarmerArea);
                    if (!TextUtils.isEmpty(Str_txtDateOfSowing))
                        txtDateOfSowing.setText(Str_txtDateOfSowing);
                } else {
                    layout2ndVisit.setVisibility(View.GONE);
                    toplayout.setVisibility(View.GONE);
                    txtFarmerArea.setText("");
                    txtDateOfSowing.setText("");
                }


                // A stored crop that differs from the crop the screen was opened for is refused:
                // the message shows and the spinner returns to the prompt, so validation then
                // stops the save at "Please Select Crop".
                if (position != 0) {
                    if (addedCropsModelList != null && addedCropsModelList.size() > 0) {
                        for (AddedCropsModel addedCropsModel : addedCropsModelList) {
                            if (addedCropsModel.getCrop() != null && addedCropsModel.getCrop().equalsIgnoreCase(spnCrop.getSelectedItem().toString().trim())) {
                                if (!spnCrop.getSelectedItem().toString().trim().equalsIgnoreCase(Str_spnCrop)) {
                                    msclass.showMessage("Crop Already added for this farmer");
                                    isAlreadyAdded = true;
                                    spnCrop.setSelection(0);
                                } else {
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

        
        // Opens a picker that starts on today's date and writes the chosen day as dd-MM-yyyy with
        // Locale.US digits into the sowing-date field.
        txtDateOfSowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Calendar cldr = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(FarmerFieldVisitActivityOffline.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar d = Calendar.getInstance();
                                d.set(year, monthOfYear, dayOfMonth);
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                txtDateOfSowing.setText(df.format(d.getTime()));
                            }
                        }, year, month, day);
                picker.show();
                // The picker cannot go past the current moment, so a sowing date in the future
                // cannot be chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());


            }
        });
        // Saves locally first and then tries the upload, so a visit is kept even when the network
        // call fails or is never made.
        btn_farmerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of the GPS or network location providers must be on. Otherwise the
                // message shows and the system location settings screen opens without saving.
                if (isLocationProviderEnabled()) {
                    if (validation()) {

                        String purchaseProduct;
                        // The switch is stored as the text "Yes" or "No", not as a boolean.
                        if (switchPurchase.isChecked()) {
                            purchaseProduct = "Yes";
                        } else {
                            purchaseProduct = "No";
                        }


                        // Choosing a different crop from the one passed in starts the count again
                        // at "1". Otherwise the number is visitcount + 1; for example, visitcount
                        // "2" gives visit "3". An empty visitcount counts as "0"; any other value
                        // must hold a decimal integer or Integer.parseInt throws.
                        String visitNo = "";
                        // Read from preferences at save time and stored with the row, so uploads
                        // of older rows send the user code they were saved with.
                        String usercode = Preferences.get(context, Constants.PREF_USERCODE);
                        if (TextUtils.isEmpty(visitcount)) {
                            visitcount = "0";
                        }
                        // With no crop passed in, the numbering always continues from visitcount,
                        // because there is no original crop to compare against.
                        if (Str_spnCrop != null && !Str_spnCrop.isEmpty()) {
                            if (!Str_spnCrop.equalsIgnoreCase(spnCrop.getSelectedItem().toString())) {
                                visitNo = "1";
                            } else {
                                int parInt = Integer.parseInt(visitcount);

                                parInt = parInt + 1;
                                visitNo = String.valueOf(parInt);
                            }
                        } else {
                            int parInt = Integer.parseInt(visitcount);

                            parInt = parInt + 1;
                            visitNo = String.valueOf(parInt);
                        }


                        // Fixed "NA" values fill visit purpose and period. Satisfaction is empty
                        // while its prompt is still selected, and the incoming visitcount, not
                        // visitNo, is stored as the last argument.
                        isDataAdded = db.insertFirstVisitData(farmerName.getText().toString(), cordinates, geoAddress,
                                Str_farmerMobile, "NA", spnCrop.getSelectedItem().toString(), txtFarmerArea.getText().toString(), "NA",//Period
                                spnCropStage.getSelectedItem().toString(), txtDateOfSowing.getText().toString(), spnObservation.getSelectedItem().toString(),
                                spnProduct.getSelectedItem().toString(), txtDosage.getText().toString(), Integer.parseInt(visitNo), Imagepath1, usercode, currentDateandTime, purchaseProduct,
                                txtRemark.getText().toString(), "0", session, (spnSatisfaction.getSelectedItemPosition() != 0) ? spnSatisfaction.getSelectedItem().toString() : "", visitcount);
                        if (isDataAdded) {
                            // The new visit number is recorded against the farmer's mobile once
                            // the insert reports success.
                            db.updateVisit(Integer.parseInt(visitNo), Str_farmerMobile);
                            isDataAdded = true;
                            // When offline, the success dialog finishes the screen here. When
                            // online, the upload block's dialogs do that instead.
                            if (!CheckConnection.isNetworkAvailable(context))
                                if (!isFinishing())
                                    showAlertDialogOk("SUCCESS", "Data Saved Successfully", FarmerFieldVisitActivityOffline.this);
                        } else {
                            if (!isFinishing())
                                Utils.showAlertDialogOk("Error", "Something Went Wrong", FarmerFieldVisitActivityOffline.this);
                        }

                        // The network is checked again here, separately from the check above, so
                        // both branches use the state at this moment.
                        if (CheckConnection.isNetworkAvailable(context)) {
                            if (!TextUtils.isEmpty(cordinates)) {
                                pDialog.show();
                                SQLiteDatabase db_upload = db.getReadableDatabase();
                                // The query has no farmer or crop filter, so it returns the visit
                                // just saved together with every earlier row still waiting to be
                                // sent.
                                Cursor cr = db_upload.rawQuery("select  *  from FarmerVisit where  uploaded ='0'", null);

                                // The counters are set before the first request is sent, and each
                                // reply calls onUploadFinished once to count down from this total.
                                if (cr.getCount() > 0 && cr.moveToFirst()) {
                                    pendingUploads = cr.getCount();
                                    uploadsOk = true;
                                    visitSaved = isDataAdded;
                                    do {

                                        up_usercode = cr.getString(cr.getColumnIndex("usercode"));
                                        up_farmer_name = cr.getString(cr.getColumnIndex("FarmerName"));
                                        up_farmer_mobile = cr.getString(cr.getColumnIndex("Mobile"));
                                        up_cordinate = cr.getString(cr.getColumnIndex("cordinate"));
                                        up_geoaddress = cr.getString(cr.getColumnIndex("geoaddress"));
                                        // Visit purpose and period are sent as "NA", matching the
                                        // values the save stored, rather than read from the row.
                                        up_visitPurpose = "NA";
                                        up_crop = cr.getString(cr.getColumnIndex("crop"));
                                        up_area = cr.getString(cr.getColumnIndex("area"));
                                        up_period = "NA";
                                        up_cropStage = cr.getString(cr.getColumnIndex("cropStage"));
                                        up_sowingDate = cr.getString(cr.getColumnIndex("sowingDate"));
                                        up_observation = cr.getString(cr.getColumnIndex("observation"));
                                        up_prododuct = cr.getString(cr.getColumnIndex("prododuct"));
                                        up_dosage = cr.getString(cr.getColumnIndex("dosage"));
                                        up_visitno = cr.getString(cr.getColumnIndex("visitno"));
                                        up_img = cr.getString(cr.getColumnIndex("img"));
                                        up_tr_date = cr.getString(cr.getColumnIndex("tr_date"));
                                        up_uploaded = cr.getString(cr.getColumnIndex("uploaded"));
                                        up_purchaseProduct = cr.getString(cr.getColumnIndex("purchaseProduct"));
                                        up_Remark = cr.getString(cr.getColumnIndex("Remark"));

                                        // Every row still marked uploaded = '0' is sent, including
                                        // rows for other farmers saved while offline. Session,
                                        // visitcount and satisfaction come from the row too.
                                        uploadData(up_usercode, up_farmer_name, up_farmer_mobile, up_cordinate, up_geoaddress, up_visitPurpose,
                                                up_crop, up_area, up_period, up_cropStage, up_sowingDate, up_observation, up_prododuct,
                                                up_dosage, up_visitno, up_img, up_tr_date, up_uploaded, up_purchaseProduct, up_Remark, cr.getString(cr.getColumnIndex("sessionYear")),
                                                cr.getString(cr.getColumnIndex("visitcount")), cr.getString(cr.getColumnIndex("satisfaction")));


                                    } while (cr.moveToNext());
                                }
                                // Each row's values were copied into strings before their request
                                // was built, so closing the cursor here does not affect requests
                                // already sent.
                                cr.close();
                            } else if (!isFinishing()) {
                                Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location  .", context);
                            }
                        } else {
                            // Offline, the row stays with uploaded '0', and a later save made with
                            // the network up picks it up in the query above.
                            Toast.makeText(FarmerFieldVisitActivityOffline.this, "Data Will Upload When Internet Available", Toast.LENGTH_SHORT).show();
                        }
                        // This dialog appears here only when the visit was saved and nothing was
                        // enqueued. Otherwise onUploadFinished shows it after the last server
                        // reply. Pressing OK finishes the screen with result code 5.
                        if (CheckConnection.isNetworkAvailable(context) && isDataAdded && pendingUploads == 0) {
                            if (!isFinishing())
                                showAlertDialogOk("SUCCESS", "Data Saved Successfully", context);
                        }


                    }
                } else {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }

            }
        });

        // With camera permission held, the camera-only picker dialog opens. Without it,
        // requestPermissions asks, and the user must tap again after granting, because nothing
        // here reopens the picker.
        btn_FarmerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissions()) {
                    if (ContextCompat.checkSelfPermission(FarmerFieldVisitActivityOffline.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(FarmerFieldVisitActivityOffline.this,
                                new String[]{Manifest.permission.CAMERA},
                                101);
                    }
                    try {
                        CameraPermissionDialog.newInstance(setup).showFromActivity(FarmerFieldVisitActivityOffline.this);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    requestPermissions();
                }
            }
        });

        // Reloads stored visits for the crop now selected so the report gets a fresh list. The
        // "crop" extra is still the crop the screen was opened with.
        viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(spnCrop.getSelectedItem().toString())) {
                    setFarmerDetailsDataOffline(db.getAllFarmerVisitDataOffline(Str_farmerMobile, spnCrop.getSelectedItem().toString()));
                } else {
                    setFarmerDetailsDataOffline(db.getAllFarmerVisitDataOffline(Str_farmerMobile, ""));
                }
                Intent intent = new Intent(FarmerFieldVisitActivityOffline.this, ViewPreviousVisitReport.class);
                intent.putExtra("mobile", Str_farmerMobile);
                intent.putExtra("crop", Str_spnCrop);
                intent.putExtra("farmerName", Str_farmername);
                intent.putExtra("area", Str_txtFarmerArea);
                intent.putExtra("sowingDate", Str_txtDateOfSowing);
                // The cast works because the field is an ArrayList. Writing the extra also needs
                // every FarmerDetailsModel element to be serializable.
                intent.putExtra("mlist", (Serializable) mfarmerDetailsModels);
                startActivity(intent);
            }
        });

        // Each toggle rebuilds the satisfaction spinner from SpinnerData with the new state, so
        // the choice made before the toggle is lost.
        switchPurchase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSwitchData(isChecked);
            }
        });
    }

    /**
     * The dialog cannot be closed with the back key, so OK is the only way out. OK returns result
     * code 5 with isDataAdded, cordinates and geoAddress, then finishes. The finishing check uses
     * the context field, which is this activity, while the dialog is built on the parameter.
     */
    public void showAlertDialogOk(String title, String msg, final Context context) {
        if (!((Activity) this.context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = "    " + msg + "    ";
            builder.closeOnBackTap = false;
            //set listener on positive button
            builder.positiveTxt = context.getString(R.string.ok);
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent intent = new Intent();
                    // If uploads ran, this holds the outcome of the last server reply, not of the
                    // local insert.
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
     * Rebuilds the dose spinner for one product. For example, stored forms "Liquid" and "" give
     * "Select dose type", "Liquid", "---No type---". A single entry with an empty form gives only
     * "---No type---" and fills the dosage at once.
     */
    public void getDosesDataOffline(String productName) {
        doseQtyList.clear();
        doseQtyList = db.getDoseTypeDataList(productName);
        doseFormList.clear();
        doseFormList.add("Select dose type");
        for (int i = 0; i < doseQtyList.size(); i++) {
            ProductModel.ProductDataModel productModel = doseQtyList.get(i);
            // When it is the only entry, a product with an empty form, or the literal text "null",
            // replaces the list with a single "---No type---" item and writes that product's dose
            // straight into the dosage field. Among other entries it is listed as "---No type---"
            // at its own position.
            if (TextUtils.isEmpty(productModel.getProdutForm()) || productModel.getProdutForm().equalsIgnoreCase("null")) {
                if (doseQtyList.size() == 1) {
                    doseFormList.clear();
                    txtDosage.setText(productModel.getProductDose());
                }
                doseFormList.add("---No type---");
            } else {
                doseFormList.add(productModel.getProdutForm());
            }

        }
        spinner_dose.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, doseFormList));

    }

    /**
     * Only REQUESTED_PERMISSIONS is handled. A denial, or an empty result from a cancelled
     * request, opens this app's details page in system settings and shows a toast asking for the
     * permission. The camera request with code 101 is not matched here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTED_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    String msg = "";
                    for (String permission : permissions) {
                        msg = StringUtils.concat(msg, "\n", permission);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    Toast.makeText(this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Returns true only when every entry in the permissions array is granted, and false as soon as
     * any one is missing.
     */
    private boolean checkPermissions() {
        List<String> missingPermissions = new ArrayList();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Asks only for permissions not yet granted, and does nothing when all of them are granted.
     */
    public void requestPermissions() {
        List<String> missingPermissions = new ArrayList();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            final String[] arr = missingPermissions.toArray(new String[missingPermissions.size()]);
            ActivityCompat.requestPermissions(this, arr, REQUESTED_PERMISSIONS);
            return;
        }
    }


    /**
     * Fills the form from the first stored visit, in whatever order the query returns them. A
     * non-empty list shows both layouts, replaces mfarmerDetailsModels and caches area and sowing
     * date for the crop listener. A null or empty list hides the layouts and leaves
     * mfarmerDetailsModels unchanged.
     */
    private void setFarmerDetailsDataOffline(List<FarmerDetailsModel> farmerDetailsModels) {
        try {
            if (farmerDetailsModels != null && farmerDetailsModels.size() > 0) {
                layout2ndVisit.setVisibility(View.VISIBLE);
                toplayout.setVisibility(View.VISIBLE);
                mfarmerDetailsModels.clear();
                mfarmerDetailsModels.addAll(farmerDetailsModels);
                FarmerDetailsModel fm = farmerDetailsModels.get(0);
                if (!TextUtils.isEmpty(fm.getArea())) {
                    txtFarmerArea.setText(fm.getArea());
                    Str_txtFarmerArea = fm.getArea();
                } else {
                    // When the stored visit has no area, the field is made editable and focusable
                    // so it can be typed in. The sowing-date branch below does the same for its
                    // field.
                    txtFarmerArea.setEnabled(true);
                    txtFarmerArea.setFocusable(true);
                    txtFarmerArea.setFocusableInTouchMode(true);
                }
                if (!TextUtils.isEmpty(fm.getSowingDate())) {
                    txtDateOfSowing.setText(fm.getSowingDate());
                    Str_txtDateOfSowing = fm.getSowingDate();
                } else {
                    txtDateOfSowing.setEnabled(true);
                    txtDateOfSowing.setFocusable(true);
                    txtDateOfSowing.setFocusableInTouchMode(true);
                }
            } else {
                layout2ndVisit.setVisibility(View.GONE);
                toplayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The satisfaction options depend on the purchase switch, and setting a new adapter resets the
     * chosen entry.
     */
    private void setSwitchData(boolean isChecked) {
        spnSatisfaction.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, SpinnerData.getInstance().rattingData(isChecked)));
    }

    /**
     * Binds the views and builds the progress dialog, the message helper and the save timestamp.
     * onCreate calls it before reading the intent.
     */
    public void Initializecontrol() {

        // The progress dialog cannot be cancelled by the user. It is dismissed only from the
        // upload callbacks, setFieldVisitResponse and onDestroy.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        spinner_dose = findViewById(R.id.spinner_dose);
        // Returning false lets the spinner still handle the touch itself.
        spinner_dose.setOnTouchListener((view, motionEvent) -> {
            if (spinner_dose.isShown()) {
                spinner_dose.setClickable(false);
            } else {
                spinner_dose.setClickable(false);
            }
            return false;
        });
        // The activity's own onItemSelected, below, handles dose choices and writes the matching
        // dose into txtDosage.
        spinner_dose.setOnItemSelectedListener(this);

        // The prompt is in place before any product is chosen, so the dose spinner is never empty
        // at start.
        doseFormList.add("Select dose type");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, doseFormList);
        spinner_dose.setAdapter(adapter);

        spnCrop = findViewById(R.id.spnCrop);
        spnSatisfaction = findViewById(R.id.spnSatisfaction);
        spnDistributor = findViewById(R.id.spnDistributor);
        spnCropStage = findViewById(R.id.spnCropStage);
        spnObservation = findViewById(R.id.spnObservation);
        spnProduct = findViewById(R.id.spnProduct);
        txtDateOfSowing = findViewById(R.id.txtDateOfSowing);
        farmerName = findViewById(R.id.farmerName);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        farmerMobile = findViewById(R.id.farmerMobile);
        txtSession = findViewById(R.id.txtSession);
        txt_geoAddress = findViewById(R.id.txt_geoAddress);
        lblGeoTag = findViewById(R.id.lblGeoTag);
        txtFarmerArea = findViewById(R.id.txtFarmerArea);
        txtDosage = findViewById(R.id.txtDosage);
        switchPurchase = findViewById(R.id.switchPurchase);
        // The satisfaction options start as if the switch were checked, whatever the switch shows.
        setSwitchData(true);
        txtRemark = findViewById(R.id.txtRemark);
        layout2ndVisit = findViewById(R.id.layout2ndVisit);
        toplayout = findViewById(R.id.toplayout);
        msclass = new Messageclass(this);
        btn_FarmerPhoto = findViewById(R.id.btn_FarmerPhoto);
        btn_farmerSave = findViewById(R.id.btn_farmerSave);
        ivImage = findViewById(R.id.ivImage);
        viewInfo = findViewById(R.id.viewInfo);
        // The timestamp is taken once, when the controls are built, and every save from this
        // screen reuses it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateandTime = StringUtils.formatCurrentDate(sdf);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Crops and products come from the local database. Crop stages and observations are fixed
     * lists with a prompt at index 0, which validation rejects.
     */
    public void loadspinnerdata() {
        setCropDataOffline(db.getCropListData());
        setProductDataOffline(db.getProductNameOnly());
        final List<String> cropStages = new ArrayList();
        cropStages.add("Select Crop Stage");
        cropStages.add("Land Preparation");
        cropStages.add("Sowing");
        cropStages.add("Seedling / Transplanting");
        cropStages.add("Branching");
        cropStages.add("Flowering");
        spnCropStage.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cropStages));
        spnCropStage.setSelection(cropStages.indexOf(Str_spnCropStage));

        final List<String> observations = new ArrayList();
        observations.add("Select Observation");
        observations.add("Healthy");
        observations.add("Disease infected");
        observations.add("Insect infected");
        observations.add("Virus infected");
        observations.add("Nutrient deficiency");
        spnObservation.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, observations));
        spnObservation.setSelection(observations.indexOf(Str_spnObservation));
    }
    /**
     * Puts "Select Crop" first, then the stored crop names in order. The preselection uses an
     * exact, case-sensitive match, unlike the case-insensitive comparisons elsewhere. A null list
     * leaves the spinner as it was.
     */
    private void setCropDataOffline(List<CropModel> cropModels) {
        if (cropModels != null) {
            try {
                final List<String> cropNames = new ArrayList();
                cropNames.add("Select Crop");
                for (int i = 0; i < cropModels.size(); i++) {
                    cropNames.add(cropModels.get(i).getCropName());
                }
                spnCrop.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cropNames));
                if (Str_spnCrop != null && !Str_spnCrop.isEmpty())
                    spnCrop.setSelection(cropNames.indexOf(Str_spnCrop));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The prompt is always created, but the adapter is set only when the list is non-null, so a
     * null list leaves the spinner unchanged.
     */
    private void setProductDataOffline(List<ProductNamesModel> productNamesModels) {
        try {
            final List<String> proudctNames = new ArrayList();
            proudctNames.add("Select Product");
            if (productNamesModels != null) {
                for (int i = 0; i < productNamesModels.size(); i++) {
                    proudctNames.add(productNamesModels.get(i).getProductName());
                }
                spnProduct.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, proudctNames));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a touch listener to each spinner. Every listener returns false, so the spinner still
     * receives the touch after its clickable flag is set.
     */
    public void manageSpinnerClick() {

        spnCrop.setOnTouchListener((view, motionEvent) -> {
            if (spnCrop.isShown()) {
                spnCrop.setClickable(false);
            } else {
                spnCrop.setClickable(false);
            }
            return false;
        });

        spnCropStage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spnCropStage.isShown()) {
                    spnCropStage.setClickable(false);
                } else {
                    spnCropStage.setClickable(true);
                }
                return false;
            }
        });

        spnObservation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (spnObservation.isShown()) {
                    spnObservation.setClickable(false);
                } else {
                    spnObservation.setClickable(true);
                }
                return false;
            }
        });

        spnProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (spnProduct.isShown()) {
                    spnProduct.setClickable(false);
                } else {
                    spnProduct.setClickable(true);
                }
                return false;
            }
        });

        spnSatisfaction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (spnSatisfaction.isShown()) {
                    spnSatisfaction.setClickable(false);
                } else {
                    spnSatisfaction.setClickable(true);
                }
                return false;
            }
        });

        spnDistributor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (spnDistributor.isShown()) {
                    spnDistributor.setClickable(false);
                } else {
                    spnDistributor.setClickable(true);
                }
                return false;
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a message.
     * Satisfaction is required only when the selected crop equals the one the screen was opened
     * for. The photo and the GPS coordinates come last, so form errors are reported before
     * location problems.
     */
    public boolean validation() {
        if (spnCrop.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Crop");
            return false;
        }else if (!TextUtils.isEmpty(Str_spnCrop) && Str_spnCrop.equalsIgnoreCase(spnCrop.getSelectedItem().toString())
                && spnSatisfaction.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Satisfaction");
            return false;
        }else if (EditTextUtils.isEmpty(txtFarmerArea)) {
            msclass.showMessage("Please Enter Area ");
            txtFarmerArea.setError("Required");
            return false;
        }else if (EditTextUtils.isEmpty(txtDateOfSowing)) {
            msclass.showMessage("Please Select Sowing Date ");
            txtDateOfSowing.setError("Required");
            return false;
        }else if (spnCropStage.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Crop Stage");
            return false;
        }else if (spnObservation.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Observation");
            return false;
        }else if (spnProduct.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Product");
            return false;
        }else if (EditTextUtils.isEmpty(txtDosage)) {
            msclass.showMessage("Please Enter Dosage ");
            txtDosage.setError("Required");
            return false;
        }else if (EditTextUtils.isEmpty(txtRemark)) {
            msclass.showMessage("Please Enter remarks");
            txtRemark.setError("Required");
            return false;
        }else if (!hasImage(ivImage)) {
            msclass.showMessage("Please Capture Image");
            return false;
        }else if (TextUtils.isEmpty(cordinates)) {
            msclass.showMessage("GPS Not In Range Please Try Again");
            return false;
        }
        return true;
    }

    /**
     * Any drawable counts as an image, except a BitmapDrawable whose bitmap is null.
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
     * Handles the settings check started from startFusedLocationService or onConnected. Status
     * codes other than the two below are ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // In Settings.Secure, LOCATION_MODE 1 is sensors-only and 2 is battery-saving.
                    // Both send the user to location settings, while high accuracy (3) and the
                    // fallback 0 pass.
                    int getmode = getLocationMode();
                    if (getmode == 1 || getmode == 2) {
                        Toast.makeText(FarmerFieldVisitActivityOffline.this, "onResult-Enable gps in High Accuracy only.",
                                Toast.LENGTH_LONG).show();
                        final Intent intent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                    break;
                // The system dialog reports its answer to the activity under
                // REQUEST_CHECK_SETTINGS, and a failure to start it is ignored.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog that lets the user change the location settings
                        status.startResolutionForResult(FarmerFieldVisitActivityOffline.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(FarmerFieldVisitActivityOffline.this, "Func-onResult" + e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 0, the "off" mode value, when the setting cannot be read, so onResult does not
     * redirect in that case.
     */
    public int getLocationMode() {
        try {
            return android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Shared entry point used by onConnected to request updates for this activity.
     */
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;

    /**
     * Ignores null fixes and the exact 0,0 position, so cordinates keeps its previous value until
     * a real fix arrives.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        try {
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            // getCompleteAddressString also sets geoAddress and the address views itself. On
            // lookup failure it returns "", which clears geoAddress here.
            geoAddress = getCompleteAddressString(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when geocoding threw, so a save can proceed with coordinates but no address.
        cordinates = location.getLatitude() + "-" + location.getLongitude();

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        spnCrop.onSaveInstanceState();
        spinner_dose.onSaveInstanceState();
        spnCropStage.onSaveInstanceState();
        spnObservation.onSaveInstanceState();
        spnProduct.onSaveInstanceState();
        spnSatisfaction.onSaveInstanceState();
        spnDistributor.onSaveInstanceState();
    }

    /**
     * Looks up one address for the position and joins all its lines, each followed by a newline.
     * For example, lines "A" and "B" give "A\nB\n". It shows the address views on success and
     * hides them when nothing is found or the lookup fails.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            // A non-null but empty list counts as no address.
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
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
        return strAdd;
    }

    /**
     * Glide loads the picked image into ivImage with a center crop, which hasImage later checks.
     * The path is kept separately for the database row.
     */
    @Override
    public void onPickResult(PickResult pickResult) {


        try {

            com.bumptech.glide.Glide.with(this).
                    load(pickResult.uri).
                    centerCrop().
                    into(ivImage);
            Imagepath1 = pickResult.path;
            ivImage.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            msclass.showMessage(e.toString());
            e.printStackTrace();
        }

    }

    /**
     * This runs on every onResume and builds a new client each time GPS is on. When GPS is off, it
     * checks settings with the request and client an earlier call left; with no client yet, it
     * builds one with a high-accuracy request and onConnected runs the check.
     */
    private synchronized void startFusedLocationService() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true; // flag for GPS status
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                // Any earlier client is disconnected and dropped before a new one is built, so
                // repeated onResume calls leave one active client.
                stopFusedApi();
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setSmallestDisplacement(0);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                GoogleApiClient apiClient = builder.build();
                // The field is assigned before connect, because onConnected checks googleApiClient
                // to request updates.
                googleApiClient = apiClient;
                try {
                    apiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GpsEnabled = true;// flag for GPS status
            } else {
                GpsEnabled = false;// flag for GPS status
                if (googleApiClient == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API).addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                    googleApiClient.connect();
                    // The new client is not connected yet, so the settings check is left to
                    // onConnected, which runs it when GPS is still off.
                    return;
                }
                final List<LocationRequest> locationRequests = new ArrayList<>();
                if (locationRequest != null)
                    locationRequests.add(locationRequest);
                // The request list is empty when locationRequest is null, for example after
                // stopFusedApi cleared it.
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build())
                        .setResultCallback(this);

            }
        } catch (Exception e) {
            // Any failure while starting location, including a missing location service, ends in
            // this single message.
            msclass.showMessage("Please turn on device GPS location");
        }

    }

    /**
     * Returns true when either the GPS or the network provider is on. A failure to get the manager
     * ends in the outer catch, which shows the message and returns false.
     */
    private boolean isLocationProviderEnabled() {
        boolean gpsStatus = false;
        try {

            LocationManager manager = null;
            boolean isGPSEnabled = false, isNetworkEnabled = false;

            try {
                manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException security) {
                try {
                    security.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msclass.showMessage(ex.getMessage());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                msclass.showMessage(ex.getMessage());
            }


            // The network provider counts too, so Save can go ahead with GPS off as long as
            // network location is on.
            isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {

            } else {
                // a location provider is enabled
                gpsStatus = true;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }
        return gpsStatus;
    }

    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    @Override
    public void onResume() {
        super.onResume();
        try {
            startFusedLocationService();
        } catch (Exception e) {
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }
    }

    /**
     * Removes updates and disconnects only if the client is connected. The finally block clears
     * both fields in every case, so the next start builds a new request and client.
     */
    public void stopFusedApi() {
        try {
            // Removing location updates
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when disconnect threw, so a half-closed client is never reused.
            googleApiClient = null;
            locationRequest = null;
        }
    }

    /**
     * With GPS on, it asks for updates only if fine or coarse location permission is granted. With
     * GPS off, it runs the settings check, whose result arrives in onResult.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fusedlocationRecieved = false;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    // Either permission is enough to ask for updates with the high-accuracy
                    // request built in startFusedLocationService.
                    if (ContextCompat.checkSelfPermission(FarmerFieldVisitActivityOffline.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(FarmerFieldVisitActivityOffline.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    }
                }
            } else {
                final List<LocationRequest> locationRequests = new ArrayList<>();
                if (locationRequest != null)
                    locationRequests.add(locationRequest);
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build())
                        .setResultCallback(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stops location updates and dismisses the progress dialog while the window still exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }


    /**
     * Position p reads doseQtyList entry p - 1. For example, with "Select dose type", "Liquid",
     * "Powder", choosing "Powder" at 2 reads entry 1. An index error clears the dosage instead of
     * crashing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position != 0) {
                txtDosage.setText(doseQtyList.get(position - 1).getProductDose());
            } else {
                // At position 0 the dosage is cleared for the prompt but kept when the only label
                // is "---No type---", because getDosesDataOffline already filled it.
                if (!spinner_dose.getSelectedItem().toString().equalsIgnoreCase("---No type---"))
                    txtDosage.setText("");
            }
        } catch (Exception e) {
            txtDosage.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Counts down one reply. For example, three pending replies of ok, fail and ok leave uploadsOk
     * false, so the third shows "Data Saved Successfully". No dialog shows if the local insert had
     * failed.
     */
    private void onUploadFinished(boolean ok) {
        if (!ok)
            uploadsOk = false;
        // The decrement comes first, so the dialog shows only on the reply that brings the count
        // to zero.
        if (--pendingUploads == 0 && visitSaved && !isFinishing())
            showAlertDialogOk("success", uploadsOk ? "Data Uploaded Successfully" : "Data Saved Successfully", context);
    }

    /**
     * Reads the first node's message. One that contains "True" (case-sensitive) marks the row as
     * uploaded "1" by visit number and mobile and sets isDataAdded true. Anything else, or a null
     * list, sets it false and shows a toast.
     */
    private void setFieldVisitResponse(List<Node> nodeList, String visitno, String mob) {
        if (nodeList != null) {
            // Callers pass only non-empty lists, so index 0 exists.
            String message = nodeList.get(0).getMessage();
            try {
                if (message != null && message.contains("True")) {

                    isDataAdded = true;
                    // Marking the row "1" keeps it out of the uploaded = '0' query the next time a
                    // visit is saved.
                    db.updateFarmerVisit(visitno,mob,"1");
                } else {
                    isDataAdded = false;
                    Toast.makeText(FarmerFieldVisitActivityOffline.this, R.string.some_problem_occurred,
                            Toast.LENGTH_SHORT).show();
                }

                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            isDataAdded = false;
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the JSON body from one stored row, using the server field names, and hands it to
     * uploadFieldVisitAPi.
     */
    public void uploadData(String usercode, String farmer_name, String farmer_mobile, String cordinate, String geoaddress, String visitPurpose, String crop, String area, String period,
                           String cropStage, String sowingDate, String observation, String prododuct, String dosage, String visitno, String img, String tr_date,
                           String uploaded, String purchaseProduct, String Remark, String session, String visitcount, String ratings) {
        String imageData = "";
        // An empty or null photo path sends an empty img value instead of image data.
        if (img != null && !img.isEmpty()) {
            imageData = Utils.getImageDatadetail(img);
        }

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("usercode", usercode);
        requestParams.addProperty("farmer_name", farmer_name);
        requestParams.addProperty("farmer_mobile", farmer_mobile);
        requestParams.addProperty("cordinate", cordinate);
        requestParams.addProperty("geoaddress", geoaddress);
        requestParams.addProperty("visitPurpose", visitPurpose);
        requestParams.addProperty("season_year", session);
        // Satisfaction is sent only for repeat visits with a rating. For example, visitcount "0"
        // with rating "Good" sends "". A visitcount that is not a decimal integer makes
        // Integer.parseInt throw.
        int visitCount = Integer.parseInt(TextUtils.isEmpty(visitcount) ? "0" : visitcount);
        if (visitCount > 0 && !TextUtils.isEmpty(ratings)) {
            requestParams.addProperty("satisfaction", ratings);
        } else {
            requestParams.addProperty("satisfaction", "");
        }
        requestParams.addProperty("crop", crop);
        requestParams.addProperty("area", area);
        requestParams.addProperty("period", period);
        requestParams.addProperty("cropStage", cropStage);
        requestParams.addProperty("sowingDate", sowingDate);
        requestParams.addProperty("observation", observation);
        requestParams.addProperty("prododuct", prododuct);
        requestParams.addProperty("dosage", dosage);
        requestParams.addProperty("visitno", visitno);
        requestParams.addProperty("img", imageData);
        requestParams.addProperty("tr_date", tr_date);
        requestParams.addProperty("uploaded", uploaded);
        requestParams.addProperty("purchaseProduct", purchaseProduct);
        requestParams.addProperty("Remark", Remark);

        uploadFieldVisitAPi(requestParams);
    }

    /**
     * Sends one visit asynchronously. Every callback shown dismisses the progress dialog and calls
     * onUploadFinished once, and only the success path can mark the row as sent.
     */
    public void uploadFieldVisitAPi(final JsonObject requestParams) {

        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            // The token is attached through initToken before the request is sent. A sessionTimeout
            // reply counts as a failed upload.
            APIService.getInstance().initToken(context).uploadFarmerVisit(requestParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void success(NodeResponse nodeResponse, Response<NodeResponse> response) {
                    closeProgressDialog();
                    if (nodeResponse.getNode() != null && nodeResponse.getNode().size() > 0) {
                        // Visit number and mobile are read back from the request body to identify
                        // which stored row to mark as sent.
                        setFieldVisitResponse(nodeResponse.getNode(), requestParams.get("visitno").getAsString(),requestParams.get("farmer_mobile").getAsString());
                        onUploadFinished(isDataAdded);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                        onUploadFinished(false);
                    }
                }

                @Override
                public void failure(String error, int code) {
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                    onUploadFinished(false);
                }

                @Override
                public void onFailure(String errorType) {
                    closeProgressDialog();
                    onUploadFinished(false);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    onUploadFinished(false);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            // Without a network, the no-internet screen opens in place of sending.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


}
