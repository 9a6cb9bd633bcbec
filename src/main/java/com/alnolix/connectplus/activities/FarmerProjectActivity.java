/*
 * Collects and submits field project records: the user picks a project type, and the form resets
 * and shows only the sections that type needs (location, distributor or retailer, photo slots, a
 * farmer list, or a demo product list). Photos come back through several picker paths. Each one is
 * renamed to a project, slot, employee and timestamp name and stored in a name/path pair that the
 * "yes" flags select. Saving writes the project, its farmers and its farmer-list images to the
 * local DBCreation database. When online, every image is then uploaded one by one, and the project
 * record is sent once a shared counter of outstanding files reaches zero. Fused location updates
 * keep a coordinate string and a geocoded address current for the save, and the demo distribution
 * type instead posts its product list as JSON directly.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.adapter.AddFarmerAdapter;
import com.alnolix.connectplus.adapter.DemoDistributionProjectAdapter;
import com.alnolix.connectplus.adapter.ImageAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.google.android.gms.location.SettingsClient;
import com.alnolix.connectplus.listeners.FileUploadCallback;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.AddFarmerDetailsProjectModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.Farmer;
import com.alnolix.connectplus.model.FarmerAddedViewModel;
import com.alnolix.connectplus.model.FarmerImage;
import com.alnolix.connectplus.model.FarmerListImageModel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.ProductDemoModel;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.ImageSource;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Single screen object that also acts as its own image-picker callback, location listener, click
 * listener for the photo slots, user-selection listener for the user dialog and row listener for
 * the demo product list, so most callbacks land back in this class and share its fields.
 */
public class FarmerProjectActivity extends BaseActivity implements ImagePickerCallback,
        LocationListener, View.OnClickListener, UserSelectionListener, OnItemClickListener {
    /**
     * cordinate is rebuilt on each location fix as latitude, a dash, then longitude (for example
     * 18.52 and 73.85 give "18.52-73.85"); address is written later by the geocoder thread;
     * saveProjectData reads both at save time.
     */
    public String cordinate = "", address = "";
    AppCompatButton btn_submit;
    MaterialButton btnEditUser;
    TextView txt_details;
    MaterialCardView demoDistribution;
    private MaterialCardView farmerCard;
    /**
     * Demo distribution rows, kept unique by product name ignoring case; addItemToAdapter upserts
     * into it, onItemClickListener removes from it, and createProductReceivedJson serialises it.
     */
    ArrayList<ProductDemoModel> adapterdataList = new ArrayList<>();
    NestedScrollView scrollDataView;
    LinearLayout
            ll_taluka,
            llspnseedTreatment;
    TextInputEditText edit_village;
    TextInputLayout layout_village, tiprerak;
    private SearchableSpinner
            spinnerProjectType, spinnerProductName, spinnerCropName, spinnerDistrict, spinnerTaluka, spnDistributor;
    String district, taluka;
    private TextView txtgroupphoto, txtfarmerList, txtdemofarmerPhoto, txtdealetrayphoto, farmerList_lbl, txt_selected_username, txt_select_usercode;
    RelativeLayout rlt_groupphoto, rlt_demo_farmer_photo, rlt_dealetray_photo, rlt_farmerList;

    SearchableSpinner spnProductsDemo;
    RelativeLayout
            rlt_demo_farmer_photo_retake,
            rlt_groupphoto_retake,
            rlt_dealetray_photo_retake;

    private TextView txt_demo_farmer_photo_retake, txt_groupphoto_retake, txt_dealetray_photo_retake;
    /**
     * Location request timing in milliseconds: updates at most every 5 s, with 10 s as the normal
     * interval.
     */
    private static final long FASTEST_INTERVAL = 5 * 1000;
    private static final long INTERVAL = 10 * 1000;
    private boolean IsGPSEnabled = false;
    /**
     * Set only after requestLocationUpdates succeeds and cleared in stopFusedApi, so onResume
     * registers once per resume and does not stack callbacks.
     */
    private boolean isFusedLocationServiceRunning = false;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it to
     * restart location updates or warn the user.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    private LocationRequest locationRequest;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private TextView addressTextView;
    private CameraImagePicker cameraImagePicker;
    private ImagePicker imagePicker;
    private ImageView img_groupphoto, img_demo_farmer_photo, img_dealetray_photo;
    MaterialCardView farmerDataCard;
    RelativeLayout relDistributorData;
    RelativeLayout relSelectedUser;
    /**
     * Each photo slot keeps a Name/Path pair that stays empty until a renamed image fills it;
     * setAttachment decides a slot's look from the name alone. The mFlag fields hold "yes" for the
     * slot the next returned image belongs to, and pickerPath holds the camera output path so a
     * rebuilt picker can find the file.
     */
    private String pickerPath = "", imageGroupName = "", imageGroupPath = "", imageDemoFarmerName = "",
            imageDemoFarmerPath = "", imageFarmerListName = "", imageFarmerListPath = "", imageDealerTrayName = "", imageDealerTrayPath = "", mFlaggroupphoto = "",
            mFlagfarmerphoto = "", mFlagdealertrayretake = "";
    RelativeLayout lin_product_list;
    RecyclerView recycler_order;
    private RecyclerView recyclerFarmerList;
    private LinearLayout layout_retailer_name, lldistributors;
    private SearchableSpinner spnRetailer;
    DemoDistributionProjectAdapter adapter;
    LinearLayout ll_topImage_back;
    private RelativeLayout relAddFarmer;
    TextInputEditText edt_qty, edt_comment, etFarmerName, etMobile, etCropName, etAcreage, etPrerakLiquidated;
    MaterialButton btn_add_item, btnAddMore;
    ProgressBar progressBar;
    /**
     * Cap on farmer-list photos held in imageList; capture, add-to-list and setAttachments all
     * check it before adding.
     */
    private static final int MAX_IMAGES = 10;
    private AddFarmerAdapter farmerAdapter;
    private FarmerAddedViewModel viewModel;
    TextView lbl_open_qty, txt_total_amount, txt_amount, txt_open_qty;
    private DBCreation mDatabase;
    String userCode;
    /**
     * District and taluka code lists run parallel to their spinners: index 0 holds "0" for the
     * prompt row, so spinner position p maps to code list entry p, which is the code of model p-1.
     */
    ArrayList<DistrictModel> mDistrict_list, mDistrict_Code;
    List<String> spnDistrictCodeList, spntalukaCodeList;
    ArrayList<TalukaModel> mTaluka_list, mTaluka_Code;

    private ImageAdapter imageAdapter;
    private ArrayList<FarmerListImageModel> imageList = new ArrayList<>();

    private Button captureImageButton, addToListButton;

    ProgressDialog pDialog;

    RadioGroup radioGroup;
    RadioButton radioST, radioTarp;
    /**
     * Seed-treatment equipment chosen by the radio group; saveProjectData blanks it when the
     * seed-treatment section is hidden, and the PRERAK case sets it back to "ST MACHINE".
     */
    String equipment = "ST MACHINE";
    private RecyclerView imageRecyclerView;
    private ImageView selectedImageView;
    String mflagFarmerList = "";
    /**
     * Position the project-type spinner returns to when the user declines the reset warning.
     */
    int previousSelection = 0; // To store the previously selected position

    /**
     * Set right before a setSelection made by the code so the project-type listener skips that one
     * callback instead of prompting again.
     */
    boolean isProgrammaticSelection = false;

    /**
     * Guards against stacking success dialogs, since several upload callbacks can finish the same
     * project.
     */
    private boolean isDialogShowing = false; // Flag to track if dialog is showing

    /**
     * Same guard for the failure dialog; cleared by its dismiss listener.
     */
    private boolean isDialogShowingFailed = false; // Flag to track if dialog is showing
    private ActivityResultLauncher activityResultLauncher;

    /**
     * Both lists start with a prompt row at index 0 once filled, so spinner position p matches
     * list index p.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_project);

        viewModel = new ViewModelProvider(this).get(FarmerAddedViewModel.class);
        // Starts as the logged-in employee code; setselectedUser and onUserSelected may replace it
        // with another user's code for distributor lookups.
        userCode = Preferences.get(this, Constants.EMP_CODE);

        initializeViews();
        // The database must exist before setupSpinners, which reads products, crops and districts
        // from it.
        mDatabase = new DBCreation(this);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // onclick
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Keeps equipment in step with the radio buttons; radioGroup.check in the PRERAK case also
        // fires this listener.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioST) {
                    equipment = "ST MACHINE";
                } else if (checkedId == R.id.radioTarp) {
                    equipment = "TARPAULIN";
                }

                Log.d("SelectedEquipment", "Selected equipment: " + equipment);
            }
        });
        // Lets a user of a role that picks another user change the selection; onUserSelected
        // receives the result.
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserSelectionDialog();
            }
        });
        // Registered inside onCreate because the Activity Result API needs launchers registered
        // before the activity starts. The callback only reacts to a denial, by sending the user to
        // this app's system settings page.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {

                        // AND over every grant flag: any false makes the whole result false, and
                        // an empty map leaves it true.
                        boolean AllGranted = true;
                        for (Boolean b : result.values()) {
                            AllGranted = AllGranted && b;
                        }

                        if (!AllGranted) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            Toast.makeText(FarmerProjectActivity.this, getResources().getString(R.string.pleaseallowlocationpermission), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // The location permission is requested as soon as the screen opens; the fused provider is
        // started separately in onResume.
        activityResultLauncher.launch(permissions);
        // Spinners need their adapters before the listeners below start reacting to selections.
        setupSpinners();



        spinnerProjectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Consumes the callback caused by the code's own setSelection from the "No"
                // branch, so declining does not reopen the warning.
                if (isProgrammaticSelection) {
                    isProgrammaticSelection = false;
                    return;
                }
                // Position 0 is the prompt row: the whole form and the submit button are hidden
                // until a real type is picked.
                if (position != 0) {
                    String selectedProject = parent.getItemAtPosition(position).toString();

                    // Switching type wipes the form, so the user is warned first when anything is
                    // filled. For example, a farmer added under "FIELD DAY" followed by a pick of
                    // "DEALER TRAY" shows this dialog, and "No" puts the spinner back on "FIELD
                    // DAY".
                    if (isDataOrImagesPresent()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FarmerProjectActivity.this);
                        alertDialog.setTitle("Warning");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Changing the project type will reset all the data in this form. Please save your data before proceeding. Do you want to continue and change the project type?");

                        alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                            handleUIForProject(selectedProject);
                            previousSelection = position;
                        });

                        // The flag must be set before setSelection, because setSelection re-enters
                        // onItemSelected.
                        alertDialog.setNegativeButton("No", (dialog, which) -> {
                            isProgrammaticSelection = true;
                            spinnerProjectType.setSelection(previousSelection); // Reset selection
                            dialog.dismiss();
                        });

                        alertDialog.show();
                    } else {
                        // If no data is present, update UI without dialog
                        handleUIForProject(selectedProject);
                        previousSelection = position; // Update previous selection
                    }
                } else {
                    // Choosing the prompt row hides the form but keeps its data; only a real type
                    // change resets it.
                    scrollDataView.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Needs a product past the prompt row and a non-empty quantity; addItemToAdapter checks
        // both again.
        btn_add_item.setOnClickListener(view -> {
            if (spnProductsDemo.getSelectedItemPosition() != 0) {
                if (!TextUtils.isEmpty(edt_qty.getText().toString())) {
                    addItemToAdapter();
                } else {
                    edt_qty.setError("Please enter quantity");
                }

            } else {
                Toast.makeText(FarmerProjectActivity.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                spnProductsDemo.performClick();
            }

        });


        // Left without behaviour on purpose; the demo product is read from the spinner when the
        // add button is pressed.
        spnProductsDemo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // set up listeners
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Loads talukas for the district at this position from the local database; the
                // prompt row loads nothing.
                if (position != 0) {
                    setTalukaOffline(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    taluka = spinnerTaluka.getSelectedItem().toString();
                    // Retailers are only fetched for types that show the retailer section (DEALER
                    // TRAY). The selected taluka's display text is passed to getRetailerList.
                    if(layout_retailer_name.getVisibility()==View.VISIBLE){

                        getRetailerList(taluka.toString().trim());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Validates and appends one farmer row; see addFarmerToList.
        btnAddMore.setOnClickListener(
                v -> addFarmerToList()
        );
        // Submit handling lives in a separate listener object that is handed this activity.
        btn_submit.setOnClickListener(new FarmerProjectSubmitClickListener(this));

        // Mirrors the chosen crop into the farmer crop field so new farmer rows default to it; the
        // prompt row clears the field.
        spinnerCropName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    etCropName.setText(spinnerCropName.getSelectedItem().toString());
                } else {
                    etCropName.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Initialize the adapter with the image list and set it to RecyclerView
        imageAdapter = new ImageAdapter(this, imageList);
        // The adapter wraps the same imageList object that setAttachments and handleAddToListClick
        // append to, so notifyDataSetChanged is enough to show new items.
        imageRecyclerView.setAdapter(imageAdapter);

        // Starts a farmer-list photo capture (debounced, capped at MAX_IMAGES).
        captureImageButton.setOnClickListener(
                v -> handleCaptureImageClick(v)
        );

        addToListButton.setOnClickListener(
                v -> {
                    handleAddToListClick(v);
                }
        );

        // All photo-slot tiles and their view/retake controls go through onClick below, which
        // branches on the view id.
        rlt_groupphoto.setOnClickListener(this);
        rlt_demo_farmer_photo.setOnClickListener(this);
        rlt_dealetray_photo.setOnClickListener(this);

        txt_groupphoto_retake.setOnClickListener(this);
        txt_demo_farmer_photo_retake.setOnClickListener(this);
        txt_dealetray_photo_retake.setOnClickListener(this);

        rlt_groupphoto_retake.setOnClickListener(this);
        rlt_demo_farmer_photo_retake.setOnClickListener(this);
        rlt_dealetray_photo_retake.setOnClickListener(this);

    }

    /**
     * True when any spinner is past its prompt row, any text field is non-blank, any photo slot or
     * farmer-list image exists, any farmer row exists, or the demo inputs are filled. Used only to
     * decide whether a project-type change needs a warning.
     */
    private boolean isDataOrImagesPresent() {
        boolean isProductSelected = spinnerProductName.getSelectedItemPosition() != 0;
        boolean isCropSelected = spinnerCropName.getSelectedItemPosition() != 0;
        boolean isDistrictSelected = spinnerDistrict.getSelectedItemPosition() != 0;
        boolean isTalukaSelected = spinnerTaluka.getSelectedItemPosition() != 0;

        boolean isVillageSet = !edit_village.getText().toString().trim().isEmpty();
        boolean isFarmerNameSet = !etFarmerName.getText().toString().trim().isEmpty();
        boolean isMobileSet = !etMobile.getText().toString().trim().isEmpty();
        boolean isCropNameSet = !etCropName.getText().toString().trim().isEmpty();
        boolean isAcreageSet = !etAcreage.getText().toString().trim().isEmpty();
        boolean isPrerakSet = !etPrerakLiquidated.getText().toString().trim().isEmpty();
        boolean isQtySet = !edt_qty.getText().toString().trim().isEmpty();

        boolean isGroupPhotoSet = !imageGroupPath.isEmpty();
        boolean isDemoFarmerPhotoSet = !imageDemoFarmerPath.isEmpty();
        boolean isFarmerListPhotoSet = !imageFarmerListPath.isEmpty();
        boolean isDealerTrayPhotoSet = !imageDealerTrayPath.isEmpty();
        boolean isImageListPresent = !imageList.isEmpty();
        // The view model list may be null before the first setAddFarmerDetailsProjectModels call,
        // hence the null check.
        boolean isFarmerListPresent = viewModel.getAddFarmerDetailsProjectModels() != null && !viewModel.getAddFarmerDetailsProjectModels().isEmpty();

        return isProductSelected || isCropSelected || isDistrictSelected || isTalukaSelected ||
                isVillageSet || isFarmerNameSet || isMobileSet || isCropNameSet || isAcreageSet || isPrerakSet ||
                isGroupPhotoSet || isDemoFarmerPhotoSet || isFarmerListPhotoSet || isDealerTrayPhotoSet || isImageListPresent || isFarmerListPresent || isDemoFilled() || isQtySet;
    }

    /**
     * True if any of name, mobile, acreage or prerak text is non-blank; the crop field is left out
     * because it is filled from the crop spinner.
     */
    final boolean isFarmerDataFilled() {
        return !etFarmerName.getText().toString().trim().isEmpty() ||
                !etMobile.getText().toString().trim().isEmpty() ||
                !etAcreage.getText().toString().trim().isEmpty() ||
                !etPrerakLiquidated.getText().toString().trim().isEmpty();
    }

    /**
     * Demo inputs count as filled when a product is chosen or a quantity is typed.
     */
    final boolean isDemoFilled() {
        return spnProductsDemo.getSelectedItemPosition() != 0 ||
                !edt_qty.getText().toString().trim().isEmpty();

    }

    /**
     * Timestamps for 1-second click debouncing: photo slots use lastClickImages, farmer-list
     * capture uses lastClickCapture.
     */
    long lastClickTimeSubmit = 0;
    private long lastClickImages = 0;

    private long lastClickCapture = 0;

    /**
     * Guard for the submit flow; every end state of save and upload (success dialog, failure
     * dialog, offline save, error) sets it back to false.
     */
    boolean isProcessing = false;
    private static final long MIN_CLICK_INTERVAL = 1000;  // 1 second

    /**
     * Resets the form for a new project type: first everything optional is hidden and every input,
     * photo slot, demo row input and farmer row is cleared, then the switch shows only the
     * sections that type uses.
     */
    private void handleUIForProject(String selectedProject) {
        scrollDataView.setVisibility(View.VISIBLE);
        lldistributors.setVisibility(View.GONE);
        layout_retailer_name.setVisibility(View.GONE);
        llspnseedTreatment.setVisibility(View.GONE);
        rlt_groupphoto.setVisibility(View.GONE);
        rlt_farmerList.setVisibility(View.GONE);
        rlt_demo_farmer_photo.setVisibility(View.GONE);
        rlt_dealetray_photo.setVisibility(View.GONE);
        tiprerak.setVisibility(View.GONE);
        txtgroupphoto.setVisibility(View.GONE);
        txtfarmerList.setVisibility(View.GONE);
        txtdemofarmerPhoto.setVisibility(View.GONE);
        txtdealetrayphoto.setVisibility(View.GONE);
        farmerList_lbl.setVisibility(View.GONE);
        recyclerFarmerList.setVisibility(View.GONE);
        farmerDataCard.setVisibility(View.GONE);
        relAddFarmer.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        layout_village.setVisibility(View.GONE);
        ll_taluka.setVisibility(View.GONE);
        txt_details.setVisibility(View.VISIBLE);
        relDistributorData.setVisibility(View.GONE);

        // The header shows the chosen type with " DETAILS" appended, for example "FIELD DAY
        // DETAILS".
        txt_details.setText(selectedProject + " DETAILS");
        setAttachments();
        // Setting position 0 moves each spinner back to its prompt row, so a later validate call
        // rejects the form until the user picks again.
        spinnerProductName.setSelection(0);
        spinnerCropName.setSelection(0);
        spinnerDistrict.setSelection(0);
        spinnerTaluka.setSelection(0);
        edit_village.setText("");
        pickerPath = "";
        imageGroupName = "";
        imageGroupPath = "";
        imageDemoFarmerName = "";
        imageDemoFarmerPath = "";
        imageFarmerListName = "";
        imageFarmerListPath = "";
        imageDealerTrayName = "";
        imageDealerTrayPath = "";
        imageList.clear();

        // demo
        spnProductsDemo.setSelection(0);
        edt_qty.setText("");
        edt_comment.setText("");

        selectedImageView.setVisibility(View.GONE);
        demoDistribution.setVisibility(View.GONE);

        isProcessing = false;
        if (imageAdapter != null)
            imageAdapter.notifyDataSetChanged();
        // A fresh empty list goes into the view model; the setAdapter calls in the cases below
        // build the farmer adapter on top of it.
        ArrayList<AddFarmerDetailsProjectModel> list = new ArrayList<>();
        this.viewModel.setAddFarmerDetailsProjectModels(list);
        etFarmerName.setText("");
        etMobile.setText("");
        etCropName.setText("");
        etAcreage.setText("");
        etPrerakLiquidated.setText("");
        mFlaggroupphoto = "";
        mFlagfarmerphoto = "";
        mFlagdealertrayretake = "";
        btn_submit.setText("Save And Upload Data");

        // Case labels must match the entries of R.array.project_types exactly. A type with no case
        // keeps the hidden state from above, with only the details header showing.
        switch (selectedProject) {
            case "VLM (Village Level Meeting)":
                farmerCard.setVisibility(View.VISIBLE);
                rlt_groupphoto.setVisibility(View.VISIBLE);
                txtgroupphoto.setVisibility(View.VISIBLE);
                rlt_farmerList.setVisibility(View.VISIBLE);
                txtfarmerList.setVisibility(View.GONE);
                recyclerFarmerList.setVisibility(View.VISIBLE);
                farmerList_lbl.setVisibility(View.VISIBLE);
                demoDistribution.setVisibility(View.GONE);
                relAddFarmer.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                farmerDataCard.setVisibility(View.VISIBLE);
                tiprerak.setVisibility(View.GONE);
                layout_village.setVisibility(View.VISIBLE);
                relDistributorData.setVisibility(View.GONE);
                // The crop spinner was just reset, so the adapter gets the text of its first row
                // as the default crop.
                setAdapter(false, spinnerCropName.getSelectedItem().toString());
                break;
            case "FIELD DAY":
            case "INFIELD MEETING":
                rlt_groupphoto.setVisibility(View.VISIBLE);
                farmerCard.setVisibility(View.VISIBLE);
                txtgroupphoto.setVisibility(View.VISIBLE);
                rlt_farmerList.setVisibility(View.GONE);
                txtfarmerList.setVisibility(View.GONE);
                recyclerFarmerList.setVisibility(View.VISIBLE);
                farmerList_lbl.setVisibility(View.VISIBLE);
                demoDistribution.setVisibility(View.GONE);
                tiprerak.setVisibility(View.GONE);
                relAddFarmer.setVisibility(View.VISIBLE);
                farmerDataCard.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                layout_village.setVisibility(View.VISIBLE);
                relDistributorData.setVisibility(View.GONE);
                setAdapter(false, spinnerCropName.getSelectedItem().toString());
                break;
            // Dealer tray records have no farmers: the taluka, distributor, retailer and dealer
            // tray photo sections show instead, and saveProjectData uploads them without
            // saveFarmerData.
            case "DEALER TRAY":
                lldistributors.setVisibility(View.VISIBLE);
                demoDistribution.setVisibility(View.GONE);
                layout_retailer_name.setVisibility(View.VISIBLE);
                rlt_dealetray_photo.setVisibility(View.VISIBLE);
                txtdealetrayphoto.setVisibility(View.VISIBLE);
                farmerCard.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                tiprerak.setVisibility(View.GONE);
                farmerDataCard.setVisibility(View.GONE);
                recyclerFarmerList.setVisibility(View.GONE);
                layout_village.setVisibility(View.GONE);
                ll_taluka.setVisibility(View.VISIBLE);
                relDistributorData.setVisibility(View.VISIBLE);
                // Loads the distributor spinner for the current or selected user according to
                // role.
                setselectedUser();

                break;
            // Demo distribution replaces the project form with the product list; submit sends it
            // through createProductReceivedJson instead of the database.
            case "DEMO DISTRIBUTION":
                farmerCard.setVisibility(View.GONE);
                btn_submit.setText("UPLOAD DISTRIBUTION DATA");
                btn_submit.setVisibility(View.VISIBLE);
                farmerCard.setVisibility(View.GONE);
                demoDistribution.setVisibility(View.VISIBLE);
                // Replaces the single-prompt adapter set in setupSpinners with the demo product
                // list from resources.
                ArrayAdapter adapterdemoProducts = ArrayAdapter.createFromResource(this, R.array.products_prerak, android.R.layout.simple_spinner_item);
                adapterdemoProducts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnProductsDemo.setAdapter(adapterdemoProducts);
                break;

            // Demo types need a per-farmer photo, which validateFields enforces while the demo
            // farmer photo slot is visible.
            case "INFIELD DEMO":
            case "INHOUSE TRAY":
                rlt_demo_farmer_photo.setVisibility(View.VISIBLE);
                farmerCard.setVisibility(View.VISIBLE);
                demoDistribution.setVisibility(View.GONE);
                txtdemofarmerPhoto.setVisibility(View.VISIBLE);
                rlt_farmerList.setVisibility(View.GONE);
                txtfarmerList.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                recyclerFarmerList.setVisibility(View.VISIBLE);
                farmerList_lbl.setVisibility(View.VISIBLE);
                relAddFarmer.setVisibility(View.VISIBLE);
                farmerDataCard.setVisibility(View.VISIBLE);
                tiprerak.setVisibility(View.GONE);
                layout_village.setVisibility(View.VISIBLE);
                relDistributorData.setVisibility(View.GONE);
                setAdapter(false, spinnerCropName.getSelectedItem().toString());
                break;

            // The PRERAK campaign turns on the seed-treatment section and the prerak field, and
            // passes prerak=true to the farmer adapter; validate does not require a distributor
            // for this type.
            case "PRERAK LIQUIDATION CAMPAIGN":
                lldistributors.setVisibility(View.VISIBLE);
                farmerCard.setVisibility(View.VISIBLE);
                demoDistribution.setVisibility(View.GONE);
                llspnseedTreatment.setVisibility(View.VISIBLE);
                rlt_farmerList.setVisibility(View.GONE);
                txtfarmerList.setVisibility(View.GONE);
                recyclerFarmerList.setVisibility(View.VISIBLE);
                farmerList_lbl.setVisibility(View.VISIBLE);
                relAddFarmer.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                tiprerak.setVisibility(View.VISIBLE);
                farmerDataCard.setVisibility(View.VISIBLE);
                layout_village.setVisibility(View.VISIBLE);
                relDistributorData.setVisibility(View.VISIBLE);
                // Equipment is reset here as well as through the radio listener, so saved data
                // starts from "ST MACHINE" even if the button was already checked.
                equipment = "ST MACHINE";
                radioGroup.check(R.id.radioST);
                setAdapter(true, spinnerCropName.getSelectedItem().toString());
                setselectedUser();

                break;
        }
    }


    /**
     * Clears the per-farmer inputs after a row is added, but refills crop from the spinner and
     * empties the demo farmer photo slot so the next farmer needs a new photo.
     */
    final void clearFields() {
        etFarmerName.setText("");
        etMobile.setText("");
        // Keeps the crop chosen at project level as the default for the next farmer.
        etCropName.setText(spinnerCropName.getSelectedItem().toString());
        etAcreage.setText("");
        etPrerakLiquidated.setText("");
        imageDemoFarmerPath = "";
        imageDemoFarmerName = "";
        // Passing empty name and path makes setAttachment show the slot's empty state.
        setAttachment(rlt_demo_farmer_photo, rlt_demo_farmer_photo_retake, txt_demo_farmer_photo_retake, img_demo_farmer_photo, "", "");
    }

    /**
     * Returns the current time as "yyyy-MM-dd HH:mm:ss" in India Standard Time, whatever the
     * device time zone; this stamp goes on saved projects, farmers and images.
     */
    public String getCurrentTimeInIST() {
        // Locale.US keeps the digits ASCII on devices with other default locales.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    /**
     * Adds or updates a demo product row. A name already present, ignoring case, has its quantity
     * and remark overwritten instead of a second row being added. For example, a row for "abc"
     * with quantity 5, followed by "ABC" with quantity 8, leaves one row with quantity 8.
     */
    final void addItemToAdapter() {
        if (spnProductsDemo.getSelectedItemPosition() != 0 && !edt_qty.getText().toString().equals("")) {
            String productName = spnProductsDemo.getSelectedItem().toString().trim();
            String quantity = edt_qty.getText().toString();
            String remark = edt_comment.getText().toString();

            ProductDemoModel newItem = new ProductDemoModel();
            newItem.setProductName(productName);
            newItem.setQuantity(quantity);
            newItem.setRemark(remark);


            // Linear search is enough here because the list holds at most one row per product.
            boolean productExists = false;
            for (int i = 0; i < adapterdataList.size(); i++) {
                if (adapterdataList.get(i).getProductName().equalsIgnoreCase(productName)) {
                    // Update existing product's quantity and remark
                    adapterdataList.get(i).setQuantity(quantity);
                    adapterdataList.get(i).setRemark(remark);
                    productExists = true;
                    break;
                }
            }

            // Add new item if product does not exist
            if (!productExists) {
                // New rows go at the end; the adapter is rebuilt below rather than notified.
                adapterdataList.add(newItem);
            }


            // A new adapter is created on each add, with this activity as the row listener, so
            // onItemClickListener receives removals.
            adapter = new DemoDistributionProjectAdapter(this, adapterdataList, this);
            recycler_order.setAdapter(adapter);

            if (!adapterdataList.isEmpty()) {
                lin_product_list.setVisibility(View.VISIBLE);
            } else {
                lin_product_list.setVisibility(View.GONE);
            }
            // Target 10 scrolls by the product list height after layout has placed the new row.
            scrollDataView.post(new ScrollTask(this, 10));
            spnProductsDemo.setSelection(0);
            edt_qty.setText("");
            edt_comment.setText("");
            return;
        }
        Toast.makeText(this, "Select product and Qty", Toast.LENGTH_SHORT).show();
    }

    // Scrolls the form to the field identified by scrollTarget once layout has run
    public static class ScrollTask implements Runnable {
        /**
         * Kept as a field so the posted task can call the activity's private scroll helpers.
         */
        private final FarmerProjectActivity activity;
        private final int scrollTarget;

        public ScrollTask(FarmerProjectActivity activity, int scrollTarget) {
            this.activity = activity;
            this.scrollTarget = scrollTarget;
        }

        @Override
        public void run() {
            // Code 0 follows adding a farmer, 1 to 9 follow validate failures in form order, and
            // 10 follows adding a demo product; any other value does nothing.
            switch (scrollTarget) {
                case 0:
                    activity.scrollToFarmerListTop();
                    break;
                case 1:
                    activity.scrollBelowProductSpinner();
                    break;
                case 2:
                    activity.scrollBelowCropSpinner();
                    break;
                case 3:
                    activity.scrollBelowDistrictSpinner();
                    break;
                case 4:
                    activity.scrollBelowTalukaSpinner();
                    break;
                case 5:
                    activity.scrollBelowVillageField();
                    break;
                case 6:
                    activity.scrollBelowDistributorSpinner();
                    break;
                case 7:
                    activity.scrollToGroupPhotoTop();
                    break;
                case 8:
                    activity.scrollToDealerTrayTop();
                    break;
                case 9:
                    activity.scrollToAddFarmerTop();
                    break;
                case 10:
                    activity.scrollToOrderListBottom();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scroll target is the bottom edge of the field, its y position in its parent plus its height;
     * for example, a spinner at y=300 that is 60 px tall scrolls to 360.
     */
    private void scrollBelowProductSpinner() {
        scrollDataView.smoothScrollTo(0, (int) (spinnerProductName.getY() + spinnerProductName.getHeight()));
    }

    private void scrollBelowCropSpinner() {
        scrollDataView.smoothScrollTo(0, (int) (spinnerCropName.getY() + spinnerCropName.getHeight()));
    }

    private void scrollBelowDistrictSpinner() {
        scrollDataView.smoothScrollTo(0, (int) (spinnerDistrict.getY() + spinnerDistrict.getHeight()));
    }

    private void scrollBelowTalukaSpinner() {
        scrollDataView.smoothScrollTo(0, (int) (spinnerTaluka.getY() + spinnerTaluka.getHeight()));
    }

    private void scrollBelowVillageField() {
        scrollDataView.smoothScrollTo(0, (int) (edit_village.getY() + edit_village.getHeight()));
    }

    private void scrollBelowDistributorSpinner() {
        scrollDataView.smoothScrollTo(0, (int) (spnDistributor.getY() + spnDistributor.getHeight()));
    }

    /**
     * These helpers scroll to the top edge of the view instead of below it.
     */
    private void scrollToGroupPhotoTop() {
        scrollDataView.smoothScrollTo(0, (int) rlt_groupphoto.getY());
    }

    private void scrollToDealerTrayTop() {
        scrollDataView.smoothScrollTo(0, (int) rlt_dealetray_photo.getY());
    }

    private void scrollToAddFarmerTop() {
        scrollDataView.smoothScrollTo(0, (int) relAddFarmer.getY());
    }

    private void scrollToFarmerListTop() {
        scrollDataView.smoothScrollTo(0, (int) recyclerFarmerList.getY());
    }

    /**
     * Scrolls by the product list's height rather than to a position, which brings the newest rows
     * into view.
     */
    private void scrollToOrderListBottom() {
        scrollDataView.smoothScrollTo(0, recycler_order.getHeight());
    }

    /**
     * Starts location updates when Play services are usable and they are not already running;
     * onPause stops them, so they run only while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failing check has already shown a dialog or closed the screen inside
            // checkPlayServices; the toast adds a message.
            if (checkPlayServices()) {
                if (!isFusedLocationServiceRunning)
                    startFusedLocationService();
            } else {
                Toast.makeText(this, "This device google play services not supported for Devices location", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Funtion name :onresume", Toast.LENGTH_SHORT).show();
        }
        // setDistributorData always leaves at least the prompt row, so an empty list means no
        // distributor response has arrived yet and the fetch is retried.
        if (lldistributors.getVisibility() == View.VISIBLE) {
            if (distributorDataList.size() == 0)
                setselectedUser();
        }
    }

    /**
     * Chooses whose distributors to load by role. Roles "5" and "8" use the logged-in code. Role
     * "6" uses the stored reporting code unless it is missing or "0". Other roles reuse a user
     * picked earlier and saved in Preferences.
     */
    public void setselectedUser() {
        String role = Preferences.getRole(this);

        // The three strings passed to getDistributorData are division, zone and user code, in the
        // order the method declares them.
        if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(this, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(this, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("6")) {
            relSelectedUser.setVisibility(View.GONE);
            userCode = Preferences.get(this, Constants.EMP_CODE);
            // Preferences.get is called twice; the null check must run before equalsIgnoreCase.
            if (Preferences.get(this, "reportingtbmcode") != null && !Preferences.get(this, "reportingtbmcode").equalsIgnoreCase("0")) {
                getDistributorData("07", "1500", Preferences.get(this, "reportingtbmcode"));
            }
        } else {

            // Values saved by onUserSelected, so a previous pick survives reopening the screen.
            String storedCode = Preferences.get(this, "selectedusercodedialog");
            String storedName = Preferences.get(this, "selectedusernamedialog");

            // Check if both stored values are non-empty/non-null
            if (!TextUtils.isEmpty(storedCode) && !TextUtils.isEmpty(storedName)) {
                // The stored pick is shown and used directly without reopening the dialog.
                txt_select_usercode.setText(storedCode);
                txt_selected_username.setText(storedName);
                userCode = storedCode;
                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                // The row is shown even when no user is stored, so btnEditUser is reachable.
                relSelectedUser.setVisibility(View.VISIBLE);
                // If any of the values are missing, show the dialog
                if ((role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") ||
                        role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3") ||
                        role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9")) &&
                        TextUtils.isEmpty(storedCode)) {
                    // Only the listed role values open the dialog automatically; any other role
                    // just sees the empty row.
                    showUserSelectionDialog();
                }
            }
        }

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-recoverable error shows the Play
     * services dialog, an unrecoverable one closes the screen, and any exception counts as
     * unavailable.
     */
    private boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            // Returns false in both error branches so onResume does not start location updates.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show();
                } else {
                    Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return false;
            }
            return true;
        } catch (Exception e) {
        }

        // Reached only when the check itself threw.
        return false;
    }

    /**
     * Two paths depending on whether the GPS provider is on. With GPS on, it registers for
     * high-accuracy updates at once. With GPS off, it asks the settings API to turn location on,
     * and onActivityResult restarts this method when the user accepts.
     */
    private void startFusedLocationService() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Reads only the GPS provider; network-only location counts as off and takes the
            // settings path.
            IsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // High-accuracy request with the 10 s and 5 s intervals defined above.
            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);

                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

                try {
                    // Returns before registering when neither fine nor coarse permission is
                    // granted; the running flag stays false, so the next onResume tries again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Callbacks arrive on the main looper, so onLocationChanged may update views
                    // directly.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    isFusedLocationServiceRunning = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Wraps the request in a settings check so the system can offer to switch location
                // on.
                ArrayList<LocationRequest> requests = new ArrayList<>();

                // On this path no request may have been built yet, so one is built here before
                // the settings check.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                requests.add(locationRequest);

                SettingsClient settingsClient = LocationServices.getSettingsClient(this);
                // setAlwaysShow(true) asks for the resolution dialog to be shown instead of
                // failing quietly.
                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

                // Runs when the settings check completes, not in line with this method.
                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        Exception exception = null;
                        try {
                            // getResult with ApiException.class rethrows a stored ApiException so
                            // the catch below can read its status code.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            // Settings are satisfied but the mode may not include GPS, so the user
                            // is sent to the location settings screen to pick high accuracy.
                            int locationMode = getLocationMode();
                            if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                                Toast.makeText(FarmerProjectActivity.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException e) {
                            exception = e;
                            // RESOLUTION_REQUIRED shows the system dialog, whose answer returns as
                            // REQUEST_CHECK_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE and other codes
                            // do nothing further.
                            switch (e.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        // The cast guards against an exception that carries the
                                        // code but not a resolution; both failures are caught and
                                        // printed.
                                        resolvable.startResolutionForResult(FarmerProjectActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException | ClassCastException ex) {
                                        ex.printStackTrace();
                                    }
                                    break;

                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while setting up location sends the user to the system location
            // settings.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Reads the system location mode; a missing setting leaves 0, which is LOCATION_MODE_OFF, so
     * neither of the modes checked above matches.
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
     * Removes the same callback object that was registered, then clears the running flag so
     * onResume can register again.
     */
    private void stopFusedApi() {
        try {
            if (fusedLocationProviderClient != null)
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            // Cleared even when no client exists, so a later onResume is free to start.
            isFusedLocationServiceRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once with the activity, so registration and removal refer to one instance, which
     * removeLocationUpdates needs in order to match.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Forwards only the newest location in each batch.
            if (locationResult != null) {
                Location location = locationResult.getLastLocation();
                onLocationChanged(location);
            }
        }
    };

    /**
     * Handles each fix: it checks for mock locations, rebuilds the coordinate string and starts a
     * geocode, then shows the best text available.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Mock-location alerting is left to LocationUtils.
            LocationUtils.checkAndShowMockLocationAlert(this, location);
        }
        // Returns without touching cordinate or the address label if location permission was
        // revoked while updates were running.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Uses the default double formatting with a dash between the parts; saveProjectData
            // stores this string as the location.
            cordinate = String.valueOf(latitude) + "-" + String.valueOf(longitude);
            // The geocode runs on its own thread, so address read just below still holds the
            // result of an earlier fix. On the first fix the label shows the coordinates, and
            // later fixes show the last geocoded address.
            getAddressFromLocation(location);

            // A null location throws inside this try and is printed, leaving the previous values
            // in place.
            if (!TextUtils.isEmpty(address)) {
                addressTextView.setText(address);
            } else {
                addressTextView.setText(cordinate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by request code: location settings, gallery picker, camera picker and the
     * ImagePickerConfig camera flow. Any other code throws, so each new result request started
     * from this screen needs its own case here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user accepted the location-settings dialog, so registration is
                        // retried.
                        if (!isFusedLocationServiceRunning) {
                            startFusedLocationService();
                        }
                        break;
                    // Declining leaves location off; the warning toast is all that happens.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, "Enable GPS for capturing location", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            // Gallery results are handed to ImagePicker, which calls onImagesChosen with the
            // chosen file.
            case ImagePicker.REQUEST_CODE:
                // gallery image chosen through the image picker
                if (resultCode == RESULT_OK) {
                    // The picker is rebuilt with this activity as its callback when the field is
                    // null, so submit reaches onImagesChosen.
                    if (imagePicker == null) {
                        // This rebuild uses the same helper as pickImageFromGallery, so the
                        // callback target matches.
                        imagePicker = Utils.prepareImagePickerProject(this, this);
                    }
                    imagePicker.submit(data);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case CameraImagePicker.REQUEST_CODE:
                // photo taken through the camera image picker
                if (resultCode == RESULT_OK) {
                    // A rebuilt camera picker needs the saved output path to find the photo it
                    // took.
                    if (cameraImagePicker == null) {
                        cameraImagePicker = Utils.prepareCameraImagePickerProjects(this, this);
                        // Takes pickerPath, which pickImageFromCamera stored when the capture
                        // started.
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            // This flow returns the photo URI directly, so renaming and slot assignment happen
            // here instead of in onImagesChosen.
            case ImagePickerConfig.REQUEST_CODE:
                // photo returned by the ImagePickerConfig camera flow
                if (data != null) {
                    Uri uri = data.getData();

                    if (uri != null) {

                        // The URI's encoded path is used as the file path for the rename below.
                        pickerPath = uri.getEncodedPath();

                        // An empty path skips renaming; the refresh and progress-bar reset after
                        // the if still run.
                        if (pickerPath != null && pickerPath.length() > 0) {

                            String fileExtension = getFileExtensionFromPath(pickerPath);
                            // Timestamp as yyyyMMdd_HHmmss, so two photos taken in the same second
                            // would get the same name.
                            String timeStamp = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyyMMdd_HHmmss"));
                            String originalFileName = "";

                            // Picks the slot prefix from the flag set by the last click. When no
                            // flag is "yes", the prefix stays empty and the renamed file fills no
                            // slot.
                            if (mFlaggroupphoto.equals("yes")) {
                                originalFileName = "GroupPhoto_";
                            } else if (mFlagfarmerphoto.equals("yes")) {
                                originalFileName = "FarmerPhoto_";
                            } else if (mFlagdealertrayretake.equals("yes")) {
                                originalFileName = "DealerTray_";
                            } else if (mflagFarmerList.equals("yes")) {
                                addToListButton.setEnabled(true);
                                selectedImageView.setVisibility(View.GONE);
                                originalFileName = "FarmerList_";
                            }

                            String photoNumber = originalFileName;
                            // Name = project type text + slot prefix + employee code + timestamp +
                            // extension. For example, "FIELD DAY", "GroupPhoto_", code C, stamp T
                            // and ".jpg" give "FIELD DAYGroupPhoto_CT.jpg".
                            String newFileName = spinnerProjectType.getSelectedItem().toString() + photoNumber + Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE) + timeStamp + fileExtension;

                            File originalFile = new File(pickerPath);
                            // The renamed file stays in the original file's folder.
                            String newFilePath = originalFile.getParent() + "/" + newFileName;

                            File newFile = new File(newFilePath);
                            // renameTo reports failure as false rather than by throwing; on
                            // failure the slot keeps its old values and only a log line is
                            // written.
                            boolean success = originalFile.renameTo(newFile);

                            // The slot is chosen again from the prefix, which keeps the path and
                            // name stored together.
                            if (success) {
                                if (photoNumber.equals("GroupPhoto_")) {
                                    imageGroupPath = newFilePath;
                                    imageGroupName = newFileName;
                                } else if (photoNumber.equals("FarmerPhoto_")) {
                                    imageDemoFarmerPath = newFilePath;
                                    imageDemoFarmerName = newFileName;
                                } else if (photoNumber.equals("FarmerList_")) {
                                    imageFarmerListPath = newFilePath;
                                    imageFarmerListName = newFileName;
                                } else if (photoNumber.equals("DealerTray_")) {
                                    imageDealerTrayPath = newFilePath;
                                    imageDealerTrayName = newFileName;
                                }

                            } else {
                                Log.e("ImageRenameError", "Failed to rename the image file.");
                            }
                        }
                    } else {
                        Log.e("YourActivityName", "Uri is null");
                    }
                } else {
                    Log.e("YourActivityName", "Intent data is null");
                }
                // Refreshes every slot; a farmer-list photo stored above is moved into imageList
                // by setAttachments.
                setAttachments();
                progressBar.setVisibility(View.GONE);
                break;
            // Any other request code arriving here is treated as a programming error.
            default:
                progressBar.setVisibility(View.GONE);
                // The progress bar is hidden before the throw so the screen is not left stuck in a
                // loading state.
                throw new IllegalStateException(EditTextUtils.concat("Unexpected value: ", requestCode));

        }
    }

    /**
     * Starts a farmer-list photo: clicks less than 1 s apart are ignored, and below the cap the
     * farmer-list flag becomes the only "yes" flag before the source dialog opens.
     */
    private void handleCaptureImageClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // Example: a second tap 400 ms after the first returns here without opening another
        // dialog.
        if (currentClickTime - lastClickCapture < 1000) {
            return;
        }
        lastClickCapture = currentClickTime;
        // With 10 images already in imageList the picker does not open.
        if (imageList.size() < MAX_IMAGES) {
            mflagFarmerList = "yes";
            mFlaggroupphoto = "";
            mFlagdealertrayretake = "";
            mFlagfarmerphoto = "";
            progressBar.setVisibility(View.VISIBLE);
            openOptionDlg();
        } else {
            // Show a Toast message if the max limit is reached
            showMaxLimitReachedToast();
        }
    }

    /**
     * Moves a pending farmer-list photo into imageList. setAttachments usually does this already
     * right after capture, so this acts only while imageFarmerListPath is still set.
     */
    private void handleAddToListClick(View view) {
        if (imageList.size() < MAX_IMAGES) {
            // Without a pending path the button does nothing.
            if (!TextUtils.isEmpty(imageFarmerListPath)) {
                // Add image to list
                imageList.add(new FarmerListImageModel(imageFarmerListPath, imageFarmerListName, Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE)));
                imageAdapter.notifyDataSetChanged();

                // Reset the selected image and disable the button
                imageFarmerListPath = "";
                imageFarmerListName = "";
                selectedImageView.setImageResource(R.drawable.image_placeholder); // Set to placeholder
                addToListButton.setEnabled(false);
            }
        } else {
            // Show a Toast message if the max limit is reached
            showMaxLimitReachedToast();
        }
    }

    /**
     * The message is built from MAX_IMAGES, so it changes with the constant.
     */
    private void showMaxLimitReachedToast() {
        Toast.makeText(this, "Maximum limit of " + MAX_IMAGES + " images reached", Toast.LENGTH_SHORT).show();
    }


    /**
     * Saves the current form as one project row and then continues by type. Dealer tray projects
     * upload directly or report an offline save; other types continue to saveFarmerData.
     */
    final void saveProjectData() {
        String usercode = Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE);
        String projectName = spinnerProjectType.getSelectedItem().toString().trim();
        String productName = spinnerProductName.getSelectedItem().toString().trim();
        String cropName = spinnerCropName.getSelectedItem().toString().trim();
        String district = spinnerDistrict.getSelectedItem().toString().trim();
        // An unselected taluka is saved as "", while district, product and crop store their
        // spinner text, including the prompt row text.
        String taluka = spinnerTaluka.getSelectedItemPosition() != 0
                ? spinnerTaluka.getSelectedItem().toString().trim() : "";
        String village = MessageFormatter.getText(edit_village);
        // Whatever the last location fix produced; empty if no fix arrived yet.
        String location = cordinate.toString().trim();
        // May be empty, or hold the address of an earlier fix, because geocoding runs on a
        // separate thread.
        String gpsAddress = address;

// Distributor
        String distributorName = (lldistributors.getVisibility() == View.VISIBLE
                && spnDistributor.getSelectedItemPosition() != 0)
                ? spnDistributor.getSelectedItem().toString().trim() : "";

// Retailer
        String retailerName = (layout_retailer_name.getVisibility() == View.VISIBLE)
                ? (spnRetailer.getSelectedItemPosition() != 0
                ? spnRetailer.getSelectedItem().toString().trim() : "NA")
                : "";

// Seed treatment equipment and Dealer tray
        if (llspnseedTreatment.getVisibility() == View.GONE) {
            // The field itself is blanked, so later saves in this screen also send "" until a
            // PRERAK selection or the radio group sets it again.
            equipment = "";
        }
        // Hidden photo slots are saved as "" so uploadAllImagesAndProjectData does not count or
        // upload them.
        String dealerTrayPhoto = rlt_dealetray_photo.getVisibility() == View.VISIBLE ? imageDealerTrayName : "";
        String dealerTrayPhotoPath = rlt_dealetray_photo.getVisibility() == View.VISIBLE ? imageDealerTrayPath : "";
        // New rows start as not uploaded; handleUploadSuccess changes the status once the server
        // accepts the project.
        String isUploaded = "0";

// Group photo
        String groupPhoto = rlt_groupphoto.getVisibility() == View.VISIBLE ? imageGroupName : "";
        String groupPhotoPath = rlt_groupphoto.getVisibility() == View.VISIBLE ? imageGroupPath : "";

        // One timestamp for the project row; farmers and images get their own stamps in
        // saveFarmerData.
        String addedDate = getCurrentTimeInIST();

        // Argument order must follow DBCreation.insertProject's parameter list; the fixed values
        // after groupPhotoPath are passed unchanged for every new project.
        long productId = mDatabase.insertProject(usercode, projectName, productName, cropName, district, taluka,
                village, location, gpsAddress, distributorName, retailerName, equipment,
                dealerTrayPhoto, dealerTrayPhotoPath, isUploaded, groupPhoto, groupPhotoPath,
                "0",
                "",
                "",
                "0",
                0,
                addedDate
        );

        // Only a positive row id is treated as a successful insert; farmers are linked to this id.
        if (productId > 0) {
            // Dealer tray projects have no farmer rows, so they skip saveFarmerData.
            if (rlt_dealetray_photo.getVisibility() == View.VISIBLE) {
                if (CheckConnection.isNetworkAvailable(this)) {
                    uploadData(productId);
                } else {
                    showSuccessDialog("Project data has been successfully saved !");
                    isProcessing = false;
                }
            } else {
                // Farmer rows and farmer-list images are inserted under the new project id before
                // any upload starts.
                saveFarmerData(productId);
            }
        } else {
            // The project is not saved, and isProcessing is not changed on this path.
            Toast.makeText(this, "Failed to insert project data", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes the farmer rows and farmer-list images under productId, then uploads when online or
     * shows the saved message. Without a farmer adapter nothing is written and no dialog appears.
     */
    private void saveFarmerData(long productId) {
        // The adapter exists only for types whose case in handleUIForProject called setAdapter.
        if (farmerAdapter != null) {
            try {
                // Copying into the view model keeps the rows if the screen is rebuilt during the
                // upload.
                ArrayList<AddFarmerDetailsProjectModel> list = farmerAdapter.getDataList();
                this.viewModel.setAddFarmerDetailsProjectModels(list);

                // Insert farmer data
                for (AddFarmerDetailsProjectModel farmer : list) {
                    // Each farmer gets the logged-in employee code and its own timestamp, together
                    // with the demo photo name and path captured for that row.
                    mDatabase.insertFarmer(
                            productId,
                            Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE),
                            farmer.getFarmerName(),
                            farmer.getMobile(),
                            farmer.getCropName(),
                            farmer.getAcreage(),
                            farmer.getPrerakLiquidated(),
                            getCurrentTimeInIST(), // current timestamp
                            farmer.getImageName(),
                            farmer.getImagePath()
                    );
                }

                // Insert images
                ArrayList<FarmerListImageModel> farmerimagelist = imageAdapter.getDataList();
                // Images come from the adapter's list, which is the same imageList shown on
                // screen.
                if (farmerimagelist != null && !farmerimagelist.isEmpty()) {
                    for (FarmerListImageModel image : farmerimagelist) {
                        mDatabase.insertFarmerImage(
                                productId,
                                image.getUsercode(),
                                image.getImagePath(),
                                image.getImageName(),
                                getCurrentTimeInIST()
                        );
                    }

                }

                // Upload data if network available
                if (CheckConnection.isNetworkAvailable(this)) {
                    // Upload works from the rows just written, read back by id inside uploadData.
                    uploadData(productId);
                } else {
                    showSuccessDialog("Project and farmer data have been successfully saved !");
                    isProcessing = false;
                }

            } catch (Exception e) {
                // Any database failure is rethrown unchecked, which stops the save flow with a
                // crash instead of a dialog.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Checks the form top to bottom and stops at the first problem. Each failure shows a toast,
     * opens the spinner when there is one, and posts a ScrollTask to that field. Sections hidden
     * for the current type are skipped.
     */
    final boolean validate() {
        boolean bln_validated = true;

        // Position 0 is the prompt row in every spinner here.
        if (spinnerProductName.getSelectedItemPosition() == 0) {
            Toast.makeText(FarmerProjectActivity.this, "Please select Product", Toast.LENGTH_SHORT).show();
            spinnerProductName.performClick();
            scrollDataView.post(new ScrollTask(this, 1));
            return false;
        }
        if (spinnerCropName.getSelectedItemPosition() == 0) {

            Toast.makeText(FarmerProjectActivity.this, "Please select Crop", Toast.LENGTH_SHORT).show();
            spinnerCropName.performClick();
            scrollDataView.post(new ScrollTask(this, 2));
            return false;
        }
        if (spinnerDistrict.getSelectedItemPosition() == 0) {
            Toast.makeText(FarmerProjectActivity.this, "Please select District", Toast.LENGTH_SHORT).show();
            spinnerDistrict.performClick();
            scrollDataView.post(new ScrollTask(this, 3));
            return false;
        }
        // Taluka is required only where its row is visible, which is the DEALER TRAY type.
        if (ll_taluka.getVisibility() == View.VISIBLE) {

            if (spinnerTaluka.getSelectedItemPosition() == 0) {

                Toast.makeText(FarmerProjectActivity.this, "Please select Taluka", Toast.LENGTH_SHORT).show();
                spinnerTaluka.performClick();
                scrollDataView.post(new ScrollTask(this, 4));
                return false;
            }
        }
        // Village is checked through StringUtils.isEmptyField and marked with an inline error as
        // well as the toast.
        if (layout_village.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmptyField(edit_village)) {
                Toast.makeText(FarmerProjectActivity.this, "Please enter Village", Toast.LENGTH_SHORT).show();
                edit_village.setError("Please enter Village");
                scrollDataView.post(new ScrollTask(this, 5));
                return false;
            }
        }
        if (llspnseedTreatment.getVisibility() == View.VISIBLE) {


        }
        // The distributor is required when its section shows, except for the PRERAK campaign,
        // where it is optional.
        if (lldistributors.getVisibility() == View.VISIBLE) {
            // The comparison uses the exact project type text from the resource array.
            if (!spinnerProjectType.getSelectedItem().toString().equals("PRERAK LIQUIDATION CAMPAIGN")) {

                if (spnDistributor.getSelectedItemPosition() == 0) {
                    Toast.makeText(FarmerProjectActivity.this, "Please select Distributor Name", Toast.LENGTH_SHORT).show();
                    spnDistributor.performClick();
                    scrollDataView.post(new ScrollTask(this, 6));
                    return false;
                }
            }

        }

        if (layout_retailer_name.getVisibility() == View.VISIBLE) {

        }

        // Photos are checked on the ImageView rather than the stored path, so a slot counts as
        // filled only once setAttachment has put an image in it.
        if (rlt_groupphoto.getVisibility() == View.VISIBLE) {
            // setAttachment clears a slot with setImageBitmap(null), which hasImage treats as
            // empty.
            if (!hasImage(img_groupphoto)) {
                Toast.makeText(FarmerProjectActivity.this, "Please capture Group Photo", Toast.LENGTH_SHORT).show();
                scrollDataView.post(new ScrollTask(this, 7));
                return false;
            }
        }

        if (rlt_dealetray_photo.getVisibility() == View.VISIBLE) {
            if (!hasImage(img_dealetray_photo)) {
                Toast.makeText(FarmerProjectActivity.this, "Please capture Dealer tray Photo", Toast.LENGTH_SHORT).show();
                scrollDataView.post(new ScrollTask(this, 8));
                return false;
            }
        }

        // The add-farmer section shows only in the cases that call setAdapter, so farmerAdapter is
        // set when this runs.
        if (relAddFarmer.getVisibility() == View.VISIBLE) {
            // Example: for "FIELD DAY" with the group photo present and no farmer added,
            // validation stops here and scrolls to the add-farmer block.
            ArrayList<AddFarmerDetailsProjectModel> farmerList = farmerAdapter.getDataList();
            if (farmerList.isEmpty()) {
                Toast.makeText(FarmerProjectActivity.this, "Please add at least one farmer", Toast.LENGTH_SHORT).show();
                scrollDataView.post(new ScrollTask(this, 9));
                return false;
            }
        }
        return bln_validated;
    }

    /**
     * True when the view holds a drawable and, if that drawable is a BitmapDrawable, it still has
     * a bitmap.
     */
    private boolean hasImage(ImageView img_groupphoto) {
        Drawable drawable = img_groupphoto.getDrawable();
        boolean hasImage = (drawable != null);

        // A BitmapDrawable without a bitmap counts as empty.
        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = (((BitmapDrawable) drawable).getBitmap() != null);
        }

        return hasImage;
    }

    /**
     * Binds every view field. Everything wired in onCreate after this call depends on it, so it
     * must run before any listener is attached.
     */
    private void initializeViews() {
        relDistributorData = findViewById(R.id.relDistributorData);
        progressBar = findViewById(R.id.progressBar);
        demoDistribution = findViewById(R.id.demoDistribution);
        farmerCard = findViewById(R.id.farmerCard);
        btnEditUser = findViewById(R.id.btnEditUser);

        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);
        scrollDataView = findViewById(R.id.scrollDataView);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        ll_taluka = findViewById(R.id.ll_taluka);
        llspnseedTreatment = findViewById(R.id.llspnseedTreatment);
        layout_village = findViewById(R.id.layout_village);
        radioGroup = findViewById(R.id.radioGroup);
        radioST = findViewById(R.id.radioST);
        radioTarp = findViewById(R.id.radioTarp);
        txt_details = findViewById(R.id.txt_details);
        spinnerProjectType = findViewById(R.id.spinner_project_type);
        spnProductsDemo = findViewById(R.id.spnProductsDemo);
        spinnerProductName = findViewById(R.id.spinner_product_name);
        spinnerCropName = findViewById(R.id.spinner_crop_name);
        spinnerDistrict = findViewById(R.id.spinner_district);
        spinnerTaluka = findViewById(R.id.spinner_taluka);
        edit_village = findViewById(R.id.edit_village);
        // AllCaps filters make village, farmer name and crop text upper case as typed.
        InputFilter[] filterlabel = new InputFilter[1];
        filterlabel[0] = new InputFilter.AllCaps();
        edit_village.setFilters(filterlabel);

        tiprerak = findViewById(R.id.tiprerak);
        farmerDataCard = findViewById(R.id.farmerDataCard);

        lldistributors = findViewById(R.id.lldistributors);
        spnDistributor = findViewById(R.id.spnDistributor);
        edt_qty = findViewById(R.id.edt_qty);
        edt_comment = findViewById(R.id.edt_comment);
        btn_add_item = findViewById(R.id.btn_add_item);
        lin_product_list = findViewById(R.id.lin_product_list);
        recycler_order = findViewById(R.id.recycler_order);
        // The demo product list is vertical, and the farmer-list image strip set up below is
        // horizontal.
        recycler_order.setLayoutManager(new LinearLayoutManager(this));
        layout_retailer_name = findViewById(R.id.layout_retailer_name);
        spnRetailer = findViewById(R.id.spnRetailer);
        addressTextView = findViewById(R.id.addressTextView);
        btnAddMore = findViewById(R.id.btnAddMore);
        etFarmerName = findViewById(R.id.etFarmerName);
        InputFilter[] filter1 = new InputFilter[1];
        filter1[0] = new InputFilter.AllCaps();
        etFarmerName.setFilters(filter1);

        etMobile = findViewById(R.id.etMobile);
        etCropName = findViewById(R.id.etCropName);
        InputFilter[] filterCrop = new InputFilter[1];
        filterCrop[0] = new InputFilter.AllCaps();
        etCropName.setFilters(filterCrop);

        etAcreage = findViewById(R.id.etAcreage);
        etPrerakLiquidated = findViewById(R.id.etPrerakLiquidated);
        btn_submit = findViewById(R.id.btn_submit);
        rlt_groupphoto = findViewById(R.id.rlt_groupphoto);
        rlt_farmerList = findViewById(R.id.rlt_farmerList);
        rlt_demo_farmer_photo = findViewById(R.id.rlt_demo_farmer_photo);
        rlt_dealetray_photo = findViewById(R.id.rlt_dealetray_photo);

        txtgroupphoto = findViewById(R.id.txtgroupphoto);
        txtfarmerList = findViewById(R.id.txtfarmerList);
        txtdemofarmerPhoto = findViewById(R.id.txtdemofarmerPhoto);
        txtdealetrayphoto = findViewById(R.id.txtdealetrayphoto);
        farmerList_lbl = findViewById(R.id.farmerList_lbl);

        rlt_demo_farmer_photo_retake = findViewById(R.id.rlt_demo_farmer_photo_retake);
        rlt_groupphoto_retake = findViewById(R.id.rlt_groupphoto_retake);
        rlt_dealetray_photo_retake = findViewById(R.id.rlt_dealetray_photo_retake);

        txt_dealetray_photo_retake = findViewById(R.id.txt_dealetray_photo_retake);
        txt_groupphoto_retake = findViewById(R.id.txt_groupphoto_retake);
        txt_demo_farmer_photo_retake = findViewById(R.id.txt_demo_farmer_photo_retake);

        img_groupphoto = findViewById(R.id.img_groupphoto);
        img_demo_farmer_photo = findViewById(R.id.img_demo_farmer_photo);
        img_dealetray_photo = findViewById(R.id.img_dealetray_photo);


        relAddFarmer = findViewById(R.id.reladdbtn);
        recyclerFarmerList = findViewById(R.id.recycler_farmer_list);

        selectedImageView = findViewById(R.id.selectedImageView);
        captureImageButton = findViewById(R.id.captureImageButton);
        addToListButton = findViewById(R.id.addToListButton);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // One shared progress dialog for fetches and demo upload; it cannot be cancelled by the
        // user, and callbacks dismiss it. uploadData creates its own dialog instead.
        pDialog = new ProgressDialog(FarmerProjectActivity.this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    /**
     * The dialog reports the pick back through onUserSelected because this activity is registered
     * as its listener.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog customDialog = new CustomUserSelectionDialog(FarmerProjectActivity.this);
        customDialog.setUserSelectionListener(this);
        customDialog.checkIfDataDownloaded(FarmerProjectActivity.this);
    }

    /**
     * Saves the picked user so setselectedUser can reuse it later without the dialog, shows it,
     * and reloads distributors for that user.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel selectedUser) {
        // Handle the selected user here
        Preferences.save(this, "selectedusercodedialog", selectedUser.getEmp_code());
        // Code and name are saved under fixed keys that setselectedUser reads back.
        Preferences.save(this, "selectedusernamedialog", selectedUser.getUsername());
        txt_selected_username.setText(Preferences.get(this, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(this, "selectedusercodedialog"));
        userCode = Preferences.get(this, "selectedusercodedialog");
        // Same fixed arguments as in setselectedUser, with the picked user's code.
        getDistributorData("07", "1500", userCode);
    }


    /**
     * Gives every spinner an adapter: project types and crops from resources and the database,
     * prompt-only adapters for distributor, demo product, retailer and taluka, and the district
     * list from the database.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> adapterProjectType = ArrayAdapter.createFromResource(this,
                R.array.project_types, android.R.layout.simple_spinner_item);
        adapterProjectType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProjectType.setAdapter(adapterProjectType);


        // Prompt-only arrays keep position 0 valid before real data arrives, which the position
        // checks elsewhere depend on.
        String[] defaultArrayDistrict = {"SELECT DISTRICT"};
        String[] defaultArrayProducts = {"SELECT PRODUCT"};
        String[] defaultArrayTaluka = {"SELECT TALUKA"};
        ArrayList<String> defaultArrayDistributor = StringUtils.listOf("SELECT DISTRIBUTOR");

        ArrayAdapter adapterDistributer = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, defaultArrayDistributor);
        spnDistributor.setAdapter(adapterDistributer);

        ArrayAdapter adapterProducts = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, defaultArrayProducts);
        spnProductsDemo.setAdapter(adapterProducts);

        ArrayList defaultRetailer = new ArrayList<>();
        defaultRetailer.add("SELECT RETAILER");

        ArrayAdapter adapterRetailer = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, defaultRetailer);
        spnRetailer.setAdapter(adapterRetailer);


        // A product list of exactly one entry is taken to mean master data is missing; the
        // download prompt is shown instead of filling the product spinner.
        if (mDatabase.getAllProducts().size() == 1) {
            showAlertDialogOkDownload("Error", "Please Download Data for products and crops data", this);
        } else {
            List<String> products = this.mDatabase.getAllProducts();
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, products);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerProductName.setAdapter(adapter2);
        }

        // Crops are set without the same check; the crop spinner uses whatever the database
        // returns.
        List<String> crops = this.mDatabase.getAllCrops();
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, crops);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCropName.setAdapter(adapter3);

        ArrayAdapter adapterDistrict = new ArrayAdapter(this, android.R.layout.simple_spinner_item, defaultArrayDistrict);
        spinnerDistrict.setAdapter(adapterDistrict);

        ArrayAdapter adapterTaluka = new ArrayAdapter(this, android.R.layout.simple_spinner_item, defaultArrayTaluka);
        spinnerTaluka.setAdapter(adapterTaluka);

        // Replaces the single "SELECT DISTRICT" adapter set just above with the database list.
        setOfflineDistricts();
    }

    /**
     * Asks the user to download master data. OK opens DownloadMasterDataNewActivity with
     * isFromUserDialog set to true, and this screen stays underneath.
     */
    public void showAlertDialogOkDownload(String titles, String messages, Context context) {

        // Skips the dialog while the activity is finishing, when a window can no longer be shown.
        if (!FarmerProjectActivity.this.isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);

            builder.headerTxt = titles;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = "    " + messages + "    ";
            builder.closeOnBackTap = false;
            String okText = context.getString(R.string.ok);
            DialogClickListener okListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    // The passed context is used to build the intent, while this activity starts
                    // it.
                    Intent intent = new Intent(context, DownloadMasterDataNewActivity.class);
                    intent.putExtra("isFromUserDialog", true);
                    FarmerProjectActivity.this.startActivity(intent);
                }
            };
            builder.positiveTxt = okText;
            builder.positiveClick = okListener;
            builder.show();
        }
    }

    /**
     * Builds two parallel lists from one database read. Example: districts A (code 11) and B (code
     * 12) give names [SELECT DISTRICT, A, B] and codes [0, 11, 12], so picking position 2 yields
     * code "12".
     */
    public void setOfflineDistricts() {
        this.mDistrict_list = this.mDatabase.getDistrictListData();
        this.mDistrict_Code = this.mDatabase.getDistrictListData();
        // The "0" entry pairs with the prompt row so indexes line up.
        spnDistrictCodeList = new ArrayList();
        spnDistrictCodeList.add("0");
        for (int i = 0; i < this.mDistrict_list.size(); i++) {
            spnDistrictCodeList.add(this.mDistrict_list.get(i).getDistrictCode());
        }
        // Names follow the same order as the codes above.
        ArrayList arrayListSpnDist = StringUtils.listOf("SELECT DISTRICT");
        for (int i = 0; i < this.mDistrict_list.size(); i++) {
            arrayListSpnDist.add(this.mDistrict_list.get(i).getDistrictName());
        }

        ArrayAdapter adapterdistrict = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayListSpnDist);
        this.spinnerDistrict.setAdapter(adapterdistrict);

    }

    /**
     * Looks up the district code for the spinner position and loads that district's talukas into
     * the taluka spinner, using the same prompt-row-at-0 scheme. Position must be at least 1; the
     * caller never passes 0.
     */
    public void setTalukaOffline(int position) {
        // Stored in the district field and used as the key for the taluka query.
        district = spnDistrictCodeList.get(position);
        mTaluka_list = this.mDatabase.getTalukaListData(district);
        mTaluka_Code = this.mDatabase.getTalukaListData(this.district);
        spntalukaCodeList = new ArrayList();
        spntalukaCodeList.add("0");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
        }
        ArrayList arrayListTaluka = StringUtils.listOf("SELECT TALUKA");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            arrayListTaluka.add(mTaluka_list.get(i).getTalukaName());
        }
        // A new adapter moves the taluka spinner back to its prompt row, so a previously chosen
        // taluka is dropped when the district changes.
        spinnerTaluka.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayListTaluka));


    }

    /**
     * Builds the farmer adapter over the list held by the view model, with the default crop and
     * the prerak flag, and attaches it to the farmer list. Any failure is rethrown unchecked.
     */
    public void setAdapter(boolean prerak, String selectedCropName) {
        try {
            this.recyclerFarmerList.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerFarmerList.setItemAnimator(new DefaultItemAnimator());
            // The adapter shares the view model's list as its starting data; onStop, onPause and
            // onBackPressed copy its current list back.
            this.farmerAdapter = new AddFarmerAdapter(this.viewModel.getAddFarmerDetailsProjectModels(), this, selectedCropName, prerak);
            this.recyclerFarmerList.setAdapter(farmerAdapter);


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the camera, gallery or cancel chooser for the slot already flagged by the caller. Only
     * Cancel hides the progress bar here; the picker paths hide it when their result arrives.
     */
    public void openOptionDlg() {

        final Dialog dialog = new Dialog(FarmerProjectActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog without going through any of the three buttons.
        dialog.setCancelable(true);

        // mention a custom layout
        dialog.setContentView(R.layout.dialog_image_projects);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white_project_image_dialog);
        dialog.findViewById(R.id.lytCameraPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                String model1 = Build.MODEL.toLowerCase();
                // A fixed list of manufacturers, plus one model match, uses the ImagePickerConfig
                // camera flow, whose result returns under ImagePickerConfig.REQUEST_CODE; other
                // devices use CameraImagePicker.
                if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo") || manufacturer.equalsIgnoreCase("oneplus") || manufacturer.equalsIgnoreCase("realme") || (manufacturer.equalsIgnoreCase("xiaomi") && model1.contains("m1901f7"))) {
                    ImagePickerConfig config = new ImagePickerConfig(FarmerProjectActivity.this);
                    config.maxWidth = 1024;
                    config.maxHeight = 1024;
                    // Images from this flow are limited to 1024 px in each dimension and
                    // compressed with a value of 1024.
                    config.compress(1024);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();
                } else
                    pickImageFromCamera();
            }
        });
        // The gallery result goes through onActivityResult and ImagePicker.submit to
        // onImagesChosen.
        dialog.findViewById(R.id.lytGalleryPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });
        // The only button that also hides the progress bar shown by the click handlers.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        });

        dialog.show();
    }

    /**
     * Starts a camera capture when camera and storage permission are held. The returned output
     * path is saved so onActivityResult can rebuild the picker if it was lost.
     */
    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(this)) {
            cameraImagePicker = Utils.prepareCameraImagePickerProjects(this, this);
            // pickerPath is later overwritten with the chosen image's path in onImagesChosen.
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    /**
     * Keeps the picker in a field so onActivityResult can submit the result to the same instance.
     */
    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(this)) {
            imagePicker = Utils.prepareImagePickerProject(this, this);
            imagePicker.pickImage();
        }
    }

    /**
     * Receives the image from either CameraImagePicker or ImagePicker, renames it after the
     * flagged slot and stores it. Only the first image in the list is used.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (Permissions.checkCameraStoragePermission(this)) {
            try {
                // An empty list throws here; the catch prints it, and finally still refreshes the
                // slots and hides the progress bar.
                pickerPath = list.get(0).originalPath;
                Log.d("ImageURLLLLP:::", pickerPath);
                if (pickerPath != null && pickerPath.length() > 0) {

                    String fileExtension = getFileExtensionFromPath(pickerPath);
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String originalFileName = "";

                    if (mFlaggroupphoto.equals("yes")) {
                        originalFileName = "GroupPhoto_";
                    } else if (mFlagfarmerphoto.equals("yes")) {
                        originalFileName = "FarmerPhoto_";
                    } else if (mFlagdealertrayretake.equals("yes")) {
                        originalFileName = "DealerTray_";
                    } else if (mflagFarmerList.equals("yes")) {
                        addToListButton.setEnabled(true);
                        selectedImageView.setVisibility(View.GONE);

                        originalFileName = "FarmerList_";
                    }

                    String photoNumber = originalFileName;
                    // Same naming scheme as the ImagePickerConfig branch of onActivityResult, so
                    // every source produces names of one shape.
                    String newFileName = spinnerProjectType.getSelectedItem().toString() + photoNumber + Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE) + timeStamp + fileExtension;

                    File originalFile = new File(pickerPath);
                    String newFilePath = originalFile.getParent() + "/" + newFileName;

                    File newFile = new File(newFilePath);
                    // On failure the slot keeps its previous path and name.
                    boolean success = originalFile.renameTo(newFile);

                    if (success) {
                        if (photoNumber.equals("GroupPhoto_")) {
                            imageGroupPath = newFilePath;
                            imageGroupName = newFileName;
                        } else if (photoNumber.equals("FarmerPhoto_")) {
                            imageDemoFarmerPath = newFilePath;
                            imageDemoFarmerName = newFileName;
                        } else if (photoNumber.equals("FarmerList_")) {
                            imageFarmerListPath = newFilePath;
                            imageFarmerListName = newFileName;
                        } else if (photoNumber.equals("DealerTray_")) {
                            imageDealerTrayPath = newFilePath;
                            imageDealerTrayName = newFileName;
                        }
                        Log.d("NewImageName:::", newFileName);
                    } else {
                        Log.e("ImageRenameError", "Failed to rename the image file.");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception, so the progress bar is always cleared and a
                // farmer-list photo is moved into imageList.
                setAttachments();
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Picker errors are ignored; the progress bar stays as it was.
     */
    @Override
    public void onError(String s) {

    }

    /**
     * Shared click handler for the three photo slots. The tile and its text open the picker when
     * the slot is empty and preview the image when it is filled; the retake layout always opens
     * the picker so the photo can be replaced.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        long currentClickTime = System.currentTimeMillis();
        // One debounce timestamp covers all slot controls, so taps on two different slots within 1
        // s count as one.
        if (currentClickTime - lastClickImages < 1000) {
            return;
        }
        lastClickImages = currentClickTime;
        // Each branch sets its own slot flag to "yes" and the other three to "", so the returned
        // image is stored in exactly that slot.
        if (id == R.id.rlt_dealetray_photo) {
            if (TextUtils.isEmpty(imageDealerTrayPath)) {
                mFlaggroupphoto = "";
                mFlagdealertrayretake = "yes";
                mFlagfarmerphoto = "";
                mflagFarmerList = "";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageDealerTrayPath, "Dealer Tray");

        } else if (id == R.id.txt_dealetray_photo_retake) {
            if (TextUtils.isEmpty(imageDealerTrayPath)) {
                mFlaggroupphoto = "";
                mFlagdealertrayretake = "yes";
                mFlagfarmerphoto = "";
                mflagFarmerList = "";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageDealerTrayPath, "Dealer Tray");

        } else if (id == R.id.rlt_dealetray_photo_retake) {
            // Retake skips the empty check: a new image for this slot replaces the existing path
            // and name.
            mFlaggroupphoto = "";
            mFlagdealertrayretake = "yes";
            mFlagfarmerphoto = "";
            mflagFarmerList = "";
            progressBar.setVisibility(View.VISIBLE);
            openOptionDlg();

        } else if (id == R.id.rlt_groupphoto) {
            if (TextUtils.isEmpty(imageGroupPath)) {
                mFlaggroupphoto = "yes";
                mFlagdealertrayretake = "";
                mflagFarmerList = "";
                mFlagfarmerphoto = "";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageGroupPath, "Group Photo");

        } else if (id == R.id.txt_groupphoto_retake) {
            if (TextUtils.isEmpty(imageGroupPath)) {
                mFlaggroupphoto = "yes";
                mFlagdealertrayretake = "";
                mflagFarmerList = "";
                mFlagfarmerphoto = "";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageGroupPath, "Group Photo");

        } else if (id == R.id.rlt_groupphoto_retake) {
            mFlaggroupphoto = "yes";
            mFlagdealertrayretake = "";
            mflagFarmerList = "";
            mFlagfarmerphoto = "";
            progressBar.setVisibility(View.VISIBLE);
            openOptionDlg();

        } else if (id == R.id.rlt_demo_farmer_photo) {

            if (TextUtils.isEmpty(imageDemoFarmerPath)) {
                mFlaggroupphoto = "";
                mFlagdealertrayretake = "";
                mflagFarmerList = "";
                mFlagfarmerphoto = "yes";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageDemoFarmerPath, "Farmer Photo");

        } else if (id == R.id.txt_demo_farmer_photo_retake) {

            if (TextUtils.isEmpty(imageDemoFarmerPath)) {
                mFlaggroupphoto = "";
                mFlagdealertrayretake = "";
                mflagFarmerList = "";
                mFlagfarmerphoto = "yes";
                progressBar.setVisibility(View.VISIBLE);
                openOptionDlg();
            } else
                showAlertDialogImage(imageDemoFarmerPath, "Farmer Photo");

        } else if (id == R.id.rlt_demo_farmer_photo_retake) {
            mFlaggroupphoto = "";
            mFlagdealertrayretake = "";
            mflagFarmerList = "";
            mFlagfarmerphoto = "yes";
            progressBar.setVisibility(View.VISIBLE);
            openOptionDlg();
        }

    }

    /**
     * Shows a stored photo full width, with its slot label, in a dialog that only the close icon
     * or the back key dismisses.
     */
    private void showAlertDialogImage(String imgpath, String name) {
        Dialog dialog = new Dialog(FarmerProjectActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so touches outside do not close the preview.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_only);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtName = dialog.findViewById(R.id.txtImgName);
        txtName.setText(name);

        ImageView imageViewDialogClose = dialog.findViewById(R.id.dialogDismiss);
        ImageView imageView = dialog.findViewById(R.id.dialogImageview);
        imageViewDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Glide loads from the local file path into the dialog image.
        com.bumptech.glide.Glide.with(FarmerProjectActivity.this).load(imgpath).into(imageView);
        // Back is handled here because setCancelable(false) would otherwise block it; the dialog
        // closes on key release.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)) {
                    arg0.dismiss();
                }
                // Returning true consumes every key while the preview is open, not just back.
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Redraws the three photo slots from their name and path fields, then moves a pending
     * farmer-list photo into imageList if there is room. It runs after each picker result and
     * during project reset.
     */
    private void setAttachments() {

        setAttachment(rlt_groupphoto, rlt_groupphoto_retake, txt_groupphoto_retake, img_groupphoto, imageGroupName, imageGroupPath);
        setAttachment(rlt_demo_farmer_photo, rlt_demo_farmer_photo_retake, txt_demo_farmer_photo_retake, img_demo_farmer_photo, imageDemoFarmerName, imageDemoFarmerPath);
        setAttachment(rlt_dealetray_photo, rlt_dealetray_photo_retake, txt_dealetray_photo_retake, img_dealetray_photo, imageDealerTrayName, imageDealerTrayPath);

        // Shows the new farmer-list photo in the preview while the farmer-list flag is set.
        if (mflagFarmerList.equals("yes")) {

            com.bumptech.glide.Glide.with(FarmerProjectActivity.this).load(imageFarmerListPath).into(selectedImageView);

        }
        // When imageList already holds MAX_IMAGES entries, each call shows the limit toast,
        // including calls made during a project reset.
        if (imageList.size() < MAX_IMAGES) {
            if (!TextUtils.isEmpty(imageFarmerListPath)) {
                // Add image to list
                imageList.add(new FarmerListImageModel(imageFarmerListPath, imageFarmerListName, Preferences.get(FarmerProjectActivity.this, Constants.EMP_CODE)));
                imageAdapter.notifyDataSetChanged();

                // Reset the selected image and disable the button
                imageFarmerListPath = "";
                imageFarmerListName = "";
                selectedImageView.setImageResource(R.drawable.image_placeholder); // Set to placeholder
                addToListButton.setEnabled(false);
            }
        } else {
            // Show a Toast message if the max limit is reached
            showMaxLimitReachedToast();
        }

    }

    /**
     * Draws one slot. An empty name gives the grey empty look with a camera icon and "Click/Select
     * Image", and hides retake. A name gives the bordered look with "View", the show icon, the
     * retake control and the image loaded from path.
     */
    private void setAttachment(RelativeLayout parent, RelativeLayout mRootLayoutretake, TextView mRootLayoutretake1, ImageView imageView, String mImgName, String path) {
        int i = R.drawable.ic_camera_create;
        // The slot state depends on the name, not the path; both are set together after a
        // successful rename.
        if (TextUtils.isEmpty(mImgName)) {
            parent.setBackgroundResource(R.drawable.drawable_gary_bg);
            mRootLayoutretake.setVisibility(View.GONE);

            mRootLayoutretake1.setText("Click/Select Image");
            mRootLayoutretake1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, i, 0, 0);
            imageView.setImageBitmap(null);
        } else {
            parent.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            mRootLayoutretake.setVisibility(View.VISIBLE);
            mRootLayoutretake1.setText("View");
            mRootLayoutretake1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);
            // SIZE_ORIGINAL keeps Glide from scaling the image to the view's size.
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(path).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            requestBuilder.into(imageView);

        }
    }

    private String getFileExtensionFromPath(String pickerPath) {
        if (pickerPath != null && !pickerPath.isEmpty()) {
            // Returns the text from the last dot onward, dot included: "/x/img.jpg" gives ".jpg",
            // and a path without a dot gives "".
            int dotIndex = pickerPath.lastIndexOf(".");
            if (dotIndex > 0) { // ensure there's a filename before the extension
                return pickerPath.substring(dotIndex);
            }
        }
        return ""; // Return an empty string if no extension is found
    }

    /**
     * Stops location updates and closes the shared progress dialog so it does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Checks one farmer row before it is added: name, mobile, crop and acreage, then prerak
     * quantity when the seed-treatment section shows and a demo photo when that slot shows. It
     * stops at the first problem, with an inline error and focus.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(etFarmerName.getText())) {
            etFarmerName.setError("Farmer name is required");
            etFarmerName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etMobile.getText())) {
            etMobile.setError("Mobile number is required");
            etMobile.requestFocus();
            return false;
        }
        int expectedLength = 10;
        // Length is checked on the trimmed text, so "  98765 43210 " fails because the inner space
        // makes it 11 characters.
        int actualLength = etMobile.getText().toString().trim().length();
        // Example: "987654321" has 9 characters and fails here before the pattern check.
        if (actualLength != expectedLength) {
            etMobile.setError("Mobile number must be " + expectedLength + " digits");
            etMobile.requestFocus();
            return false;
        }

        // Check if the phone number starts with 5, 6, 7, 8, or 9
        if (!etMobile.getText().toString().trim().matches("^[5-9][0-9]{9}$")) {
            // Example: "4876543210" has 10 digits but starts with 4, so it fails the pattern and
            // gets this error.
            etMobile.setError("Invalid mobile number");
            etMobile.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(etCropName.getText())) {
            etCropName.setError("Crop name is required");
            etCropName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etAcreage.getText())) {
            etAcreage.setError("Acerage is required");
            etAcreage.requestFocus();
            return false;
        }

        // Prerak quantity is required only for the PRERAK campaign, the one type that shows the
        // seed-treatment section.
        if (llspnseedTreatment.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(etPrerakLiquidated.getText())) {
                etPrerakLiquidated.setError("Prerak Liquidated is required");
                etPrerakLiquidated.requestFocus();
                return false;
            }
        }

        // Uses the ImageView state like validate does, so the photo must already be shown in the
        // slot.
        if (rlt_demo_farmer_photo.getVisibility() == View.VISIBLE) {
            if (!hasImage(img_demo_farmer_photo)) {
                Toast.makeText(FarmerProjectActivity.this, "Please capture Demo Farmer Photo", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Adds a validated farmer row unless the mobile number is already in the list, scrolls to the
     * list, and clears the inputs for the next farmer.
     */
    final void addFarmerToList() {
        if (validateFields()) {
            String farmerName = etFarmerName.getText().toString();
            String mobileNumber = etMobile.getText().toString();

            // Check if the farmer already exists in the list
            if (isFarmerExists(mobileNumber)) {
                // Duplicates are found by exact mobile text; a different name with the same number
                // is still rejected.
                Toast.makeText(this, "Farmer already exists in the list with same mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
            // The row takes the current demo photo name and path; clearFields then empties that
            // slot for the next farmer.
            AddFarmerDetailsProjectModel farmer = new AddFarmerDetailsProjectModel(
                    farmerName, mobileNumber, etCropName.getText().toString(),
                    etAcreage.getText().toString(), etPrerakLiquidated.getText().toString(),
                    imageDemoFarmerName, imageDemoFarmerPath);

            // Rows go into the adapter's own list; lifecycle methods copy it back to the view
            // model.
            farmerAdapter.addItem(farmer);
            scrollDataView.post(new ScrollTask(this, 0));

            // Runs after the scroll is posted; the scroll happens after layout, once the new row
            // is drawn.
            clearFields();
        }
    }

    /**
     * Linear scan comparing mobile strings exactly, with no trimming.
     */
    private boolean isFarmerExists(String mobileNumber) {
        ArrayList<AddFarmerDetailsProjectModel> farmerList = farmerAdapter.getDataList();
        for (AddFarmerDetailsProjectModel farmer : farmerList) {
            if (farmer.getMobile().equals(mobileNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches distributors for a user and fills the distributor spinner. The call passes userCode,
     * zone, division in that order, while the method takes division, zone, userCode.
     */
    public void getDistributorData(String division, String zone, String
            userCode) {
        // Offline, the user is sent to the no-connection screen and the spinner keeps its current
        // contents.
        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.setMessage("Please wait fetching Distributors...");
            pDialog.show();

            // The shared progress dialog is dismissed in each callback through
            // closeProgressDialog.
            APIService.getInstance().initDist(FarmerProjectActivity.this).getDistributorAPI(userCode, zone, division).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void success(DistributorModel response, Response<DistributorModel> apiResponse) {
                    closeProgressDialog();
                    try {
                        // A list with entries fills the spinner; an empty or null list resets it
                        // to the prompt row and shows "No data found".
                        if (response.getDistributorList() != null && response.getDistributorList().size() > 0) {
                            setDistributorData(response.getDistributorList());
                        } else {
                            ArrayList<DistributorModel.DistributorDataModel> arrayList = new ArrayList<>();
                            setDistributorData(arrayList);
                            Utils.showAlertDialog("Error", "No data found ", FarmerProjectActivity.this);
                        }
                    } catch (Exception e) {
                        // A failure while filling the spinner still leaves it with the prompt row.
                        ArrayList<DistributorModel.DistributorDataModel> arrayList = new ArrayList<>();
                        setDistributorData(arrayList);
                        Utils.showAlertDialog("Error", "Something went wrong ", FarmerProjectActivity.this);
                    }
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> arrayList = new ArrayList<>();
                    setDistributorData(arrayList);
                    // 429 and 500 responses get no generic toast; 500 gets the "no distributors"
                    // message below instead.
                    if(statusCode != 429 && statusCode!= 500) {
                        Toast.makeText(FarmerProjectActivity.this, MessageFormatter.format(errorMessage, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    if (statusCode == 500)
                        Toast.makeText(FarmerProjectActivity.this, "No distributors available for the current user", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> arrayList = new ArrayList<>();
                    setDistributorData(arrayList);

                }

                // On session timeout only the dialog closes; the spinner keeps its previous
                // adapter.
                @Override
                public void sessionTimeout() {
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
            // NEW_TASK with CLEAR_TOP starts the no-connection screen and clears activities above
            // it if it is already in the stack.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Fetches retailers filtered by taluka and fills the retailer spinner. Offline, it opens the
     * no-connection screen instead.
     */
    public void getRetailerList(String talukaCode) {
        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.setMessage("Please wait fetching Retailers...");
            pDialog.show();
            JsonObject params = new JsonObject();
            // The value is wrapped in single quotes before sending, so "ABC" goes out as "'ABC'".
            params.addProperty("taluka_code", "'" + talukaCode + "'");

            // initToken is used here, while the distributor call uses initDist.
            APIService.getInstance().initToken(this).getRetailerFilter(params).enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(RetailerListResponse response, Response<RetailerListResponse> apiResponse) {
                    // A list with entries fills the spinner; otherwise the prompt-only adapter is
                    // set and an alert is shown while the screen is still active.
                    if (response.getRetailerListModelList() != null && response.getRetailerListModelList().size() > 0) {
                        setRetailerListData(response.getRetailerListModelList());
                    } else {
                        // isFinishing avoids showing a dialog for an activity that is closing.
                        if (!isFinishing()) {
                            setRetailerListData(response.getRetailerListModelList());
                            Utils.showAlertDialog("Error", "No data for retailers found", FarmerProjectActivity.this);
                        }
                    }
                    closeProgressDialog();

                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // Rate-limit responses (429) are not shown to the user; the dialog still
                    // closes.
                    if(statusCode!= 429){
                        Toast.makeText(FarmerProjectActivity.this, MessageFormatter.format(errorMessage, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    Toast.makeText(FarmerProjectActivity.this, message + "failed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sessionTimeout() {
                    // A session timeout also shows the unauthorised alert from Utils.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(FarmerProjectActivity.this);
                }
            });

        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sorts retailers by name ignoring case and rebuilds the spinner with a prompt row (code "0")
     * followed by "name | mobile" entries. A null or empty list gives a prompt-only spinner.
     */
    private void setRetailerListData(List<RetailerListModel> retailerDataModel) {
        try {

            // Dismissed here too, because success also reaches this method before
            // closeProgressDialog.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (retailerDataModel != null) {
                // Sorting changes the caller's list in place.
                Collections.sort(retailerDataModel, new Comparator<RetailerListModel>() {
                    @Override
                    public int compare(RetailerListModel listOfficersModel1, RetailerListModel t1) {
                        return listOfficersModel1.getRetName().compareToIgnoreCase(t1.getRetName());
                    }
                });
            }
            if (retailerDataModel != null && retailerDataModel.size() > 0) {
                mRetailerList.clear();
                RetailerListModel retailerListModel = new RetailerListModel();
                // The prompt row is a real model, so mRetailerList and the spinner share indexes.
                retailerListModel.setRetName("SELECT RETAILER");
                retailerListModel.setRetCode("0");
                mRetailerList.add(retailerListModel);
                mRetailerList.addAll(retailerDataModel);
                ArrayList<String> defaultRetailer = new ArrayList<>();
                // Index 0 shows the prompt alone; for example, a retailer "R1" with mobile
                // "9000000000" shows as "R1 | 9000000000".
                for (int i = 0; i < mRetailerList.size(); i++) {
                    if (i == 0)
                        defaultRetailer.add(mRetailerList.get(i).getRetName());
                    else
                        defaultRetailer.add(mRetailerList.get(i).getRetName() + " | " + mRetailerList.get(i).getMobileNo());
                }
                // A new adapter moves the spinner back to the prompt row.
                spnRetailer.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, defaultRetailer));
            } else {
                ArrayList<String> defaultRetailer = new ArrayList<>();
                defaultRetailer.add("SELECT RETAILER");
                spnRetailer.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, defaultRetailer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sorts distributors by name ignoring case, then fills distributorDataList and the spinner
     * with a prompt row and "NAME | CUSTOMER | CITY" entries. Example: "B", "a" becomes [SELECT
     * DISTRIBUTOR, a | …, B | …].
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> distributorList) {

        // The argument list is sorted in place before being copied.
        Collections.sort(distributorList, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel listOfficersModel1, DistributorModel.DistributorDataModel t1) {
                return listOfficersModel1.getNAME().compareToIgnoreCase(t1.getNAME());
            }
        });
        ArrayList<String> defaultDistributor = new ArrayList<>();
        distributorDataList.clear();
        // The prompt row carries only a name, and it is always added, so the list is never empty
        // afterwards; onResume relies on this.
        DistributorModel.DistributorDataModel distributorDataModel = new DistributorModel.DistributorDataModel();
        distributorDataModel.setNAME("SELECT DISTRIBUTOR");
        distributorDataList.add(distributorDataModel);
        distributorDataList.addAll(distributorList);

        if (distributorDataList.size() > 0) {
            // Entry 0 shows just the prompt text, keeping spinner positions aligned with
            // distributorDataList.
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0)
                    defaultDistributor.add(distributorDataList.get(i).getNAME());
                else
                    defaultDistributor.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
            }


        } else {
            defaultDistributor.add("SELECT DISTRIBUTOR");

        }
        // A new adapter resets the selection, so saveProjectData sees position 0 until the user
        // picks again.
        ArrayAdapter adapterDistributer = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, defaultDistributor);
        spnDistributor.setAdapter(adapterDistributer);

    }

    /**
     * Reverse-geocodes one location on a new thread and writes the result into address. Without a
     * Geocoder on the device, address is left unchanged.
     */
    private void getAddressFromLocation(Location location) {
        // Geocoder.isPresent reports whether the platform has a geocoding backend at all.
        if (!Geocoder.isPresent()) {
            Log.e("Geocoder Error", "Geocoder service is not available.");
            return;
        }

        // Start a new thread to handle the geocoding operation
        Thread geocodeThread = new Thread(() -> {
            // The lookup blocks, so it runs on the new thread rather than the main thread.
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Asks for at most one result for the coordinates.
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addressList != null && !addressList.isEmpty()) {
                    Address address2 = addressList.get(0);
                    StringBuilder addressText = new StringBuilder();
                    // Joins every address line with a newline after each one, so a single line "X"
                    // becomes "X\n".
                    for (int i = 0; i <= address2.getMaxAddressLineIndex(); i++) {
                        addressText.append(address2.getAddressLine(i)).append("\n");
                    }

                    // Written from the background thread and read later by onLocationChanged and
                    // saveProjectData on the main thread.
                    address = addressText.toString();
                    Log.d("CurrentLocationAddress", address);
                } else {
                    Log.w("Geocoder Warning", "No address returned for the location.");
                }
            } catch (IOException e) {
                Log.e("Geocoder Error", "IOException while getting address: " + e.getMessage());
                e.printStackTrace();
            }

            // Reads the field, which may still hold an earlier address when this lookup found
            // nothing.
            if (address.isEmpty()) {
                Log.w("Geocoder Warning", "Returned address text is empty.");
            }
        });

        // Start the thread
        geocodeThread.start();
    }

    /**
     * Non-cancelable confirmation; OK clears isProcessing and leaves the screen through
     * onBackPressed.
     */
    private void showSuccessDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FarmerProjectActivity.this);
        builder.setTitle("Success");
        builder.setMessage(message);
        builder.setCancelable(false);
        int iconResource = android.R.drawable.ic_dialog_info;
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                isProcessing = false;
                onBackPressed();
            }
        });
        builder.setIcon(iconResource);
        builder.show();

    }

    /**
     * Uploads the saved project with this id: it blocks touches under its own progress dialog,
     * reads the rows back from the database and starts the file and data uploads. Offline it does
     * nothing, since both callers check the network first.
     */
    public void uploadData(long productID) {
        if (CheckConnection.isNetworkAvailable(this)) {
            // A local dialog, separate from the shared pDialog field; it is passed down so every
            // callback can close it.
            ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Uploading data...");
            pDialog.setCancelable(false);
            pDialog.show();
            // FLAG_NOT_TOUCHABLE stops the window from receiving touches until a callback clears
            // it, which prevents edits during the upload.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Reads back the rows just inserted, including their farmers and farmer-list images.
            List<ProjectModel> projectList = mDatabase.getAllDataForUploadByID(productID);
            // With nothing found the dialog closes, touches come back and the submit guard resets.
            if (projectList.isEmpty()) {
                pDialog.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                isProcessing = false;
                Toast.makeText(this, "No data to upload", Toast.LENGTH_SHORT).show();
                return;
            }

            // Each project is uploaded separately, so each gets its own file counter.
            for (ProjectModel project : projectList) {
                uploadAllImagesAndProjectData(Collections.singletonList(project), pDialog);
            }
        }
    }

    /**
     * Uploads every file of a project and sends the project data once all of them have succeeded.
     * The files are farmer-list images, the dealer tray photo, the group photo and per-farmer
     * photos, each counted only when its path is set.
     */
    public void uploadAllImagesAndProjectData(List<ProjectModel> projectList, ProgressDialog pDialog) {

        for (ProjectModel project : projectList) {

            // Count total files to upload, including farmer images
            int totalFiles = project.getFarmerImageList().size() +
                    (TextUtils.isEmpty(project.getDealerTrayPhotoPath()) ? 0 : 1) +
                    (TextUtils.isEmpty(project.getGroupPhotoPath()) ? 0 : 1) +
                    countDemoFarmerImages(project.getFarmerList());

            // One-element array so the anonymous callbacks can decrement a counter shared across
            // them. Example: 2 list images + 1 group photo + 1 farmer photo start it at 4, and the
            // fourth success sends the project data.
            final int[] uploadedFiles = {totalFiles};

            // Upload all files within the project
            for (FarmerImage image : project.getFarmerImageList()) {
                // A failed file never reaches onFileUploaded, so the counter stays above zero and
                // the project data is not sent; the failure dialog is shown instead.
                uploadFileProject(image.getId(), "farmerListImage", image.getFarmerImagePath(), image.getFarmerImageName(),
                        new FileUploadCallback() {
                            @Override
                            public void onFileUploaded() {
                                uploadedFiles[0]--;
                                checkAndUploadProjectData(uploadedFiles, project, pDialog);
                            }
                        }, pDialog);
            }

            // The conditions here match the ones in the count above; changing one without the
            // other would leave the counter unable to reach zero, or reaching it early.
            if (!TextUtils.isEmpty(project.getDealerTrayPhotoPath())) {
                uploadFileProject(project.getId(), "dealerTray", project.getDealerTrayPhotoPath(), project.getDealerTrayPhoto(),
                        new FileUploadCallback() {
                            @Override
                            public void onFileUploaded() {
                                uploadedFiles[0]--;
                                checkAndUploadProjectData(uploadedFiles, project, pDialog);
                            }
                        }, pDialog);
            }

            if (!TextUtils.isEmpty(project.getGroupPhotoPath())) {
                uploadFileProject(project.getId(), "groupPhoto", project.getGroupPhotoPath(), project.getGroupPhoto(),
                        new FileUploadCallback() {
                            @Override
                            public void onFileUploaded() {
                                uploadedFiles[0]--;
                                checkAndUploadProjectData(uploadedFiles, project, pDialog);
                            }
                        }, pDialog);
            }
            // Farmer photos use the farmer's id; only rows with a path are uploaded, matching
            // countDemoFarmerImages.
            for (Farmer farmer : project.getFarmerList()) {
                if (!TextUtils.isEmpty(farmer.getImagePath())) {
                    uploadFileProject(farmer.getId(), "farmerImage", farmer.getImagePath(), farmer.getImageName(),
                            new FileUploadCallback() {
                                @Override
                                public void onFileUploaded() {
                                    uploadedFiles[0]--;
                                    checkAndUploadProjectData(uploadedFiles, project, pDialog);
                                }
                            }, pDialog);
                }
            }

            // Handles a project with no files: the counter starts at zero, so the data is sent
            // right away.
            if (uploadedFiles[0] == 0) {
                uploadProjectData(project, pDialog);
            }
        }
    }

    /**
     * Counts farmers that have a photo path; the loop above uploads the same set.
     */
    private int countDemoFarmerImages(List<Farmer> farmerList) {
        int count = 0;
        for (Farmer farmer : farmerList) {
            if (!TextUtils.isEmpty(farmer.getImagePath())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called after each successful file; the last one, when the counter reaches zero, sends the
     * project data.
     */
    private void checkAndUploadProjectData(final int[] uploadedFiles, ProjectModel project, ProgressDialog pDialog) {
        if (uploadedFiles[0] == 0) {
            uploadProjectData(project, pDialog);
        }
    }

    /**
     * Uploads one image as a multipart part named "image" with imageName as the file name, and
     * calls callback only on a successful response. Missing files, failures and timeouts show
     * messages instead and never call callback.
     */
    public void uploadFileProject(int projectId, String column, String imagePath, String imageName, FileUploadCallback callback, ProgressDialog pDialog) {
        if (CheckConnection.isNetworkAvailable(this)) {
            // The same dialog is shown again for each file; callbacks close it on failure.
            pDialog.show();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            File file = new File(imagePath);
            // A missing file stops this project's upload with the failure dialog, and the counter
            // never reaches zero.
            if (file.exists()) {
                // The file is sent with a generic multipart media type.
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                String partImage1 = "image";
                // The server reads the file from the "image" field; imageName is the name the file
                // saves under.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData(partImage1, imageName, requestFile1);

                APIService.getInstance().initToken(this).uploadFileProject(filePart).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void success(FileUploadResponse response, Response<FileUploadResponse> apiResponse) {
                        // Needs a body whose isSuccess is true; anything else shows the failure
                        // dialog without calling callback.
                        if (response != null && response.isSuccess()) {
                            // Only dealerTray and groupPhoto are marked on the project row right
                            // away; farmer and farmer-list image statuses are set in
                            // handleUploadSuccess after the project data succeeds.
                            if (!column.equalsIgnoreCase("farmerImage") && !column.equalsIgnoreCase("farmerListImage")) {
                                mDatabase.updateImageStatusProject(projectId, column);
                            }
                            if (callback != null) {
                                callback.onFileUploaded();
                            }
                        } else {
                            // The flag keeps several failed files from stacking failure dialogs.
                            if (!isDialogShowingFailed) {
                                showUploadFailureDialog();
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMessage, int statusCode) {
                        // Here only a toast is shown, with no failure dialog, and isProcessing is
                        // not reset.
                        closeProgressDialog();
                        Toast.makeText(FarmerProjectActivity.this, MessageFormatter.format(errorMessage, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        closeProgressDialog();
                        if (!isDialogShowingFailed) {
                            showUploadFailureDialog();
                        }
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(FarmerProjectActivity.this);
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Touches are restored together with the dialog closing.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            } else {
                // Same clean-up as closeProgressDialog, done inline because no callback exists on
                // this path.
                Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (!isDialogShowingFailed) {
                    showUploadFailureDialog();
                }
            }
        } else {
            // Offline mid-upload sends the user to the no-connection screen; the rows stay saved
            // as not uploaded.
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Tells the user the data is kept locally and the upload failed. The flag lets only one such
     * dialog exist at a time, and OK leaves the screen.
     */
    private void showUploadFailureDialog() {
        // Check if the dialog is already showing
        if (isDialogShowingFailed) {
            return;
        }

        // Set the flag to true to indicate the dialog is showing
        isDialogShowingFailed = true;

        // Create the custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(FarmerProjectActivity.this);
        // The message relies on saveProjectData having stored the rows before any upload started.
        builder.setTitle("Unable to Upload Data.");
        builder.setMessage("Data is saved. Please try again in an area with better network.");
        builder.setCancelable(false);
        // OK clears the submit guard and leaves the screen; the rows stay in the database as not
        // uploaded.
        builder.setPositiveButton("OK", (dialog, which) -> {
            isProcessing = false;
            dialog.dismiss();
            onBackPressed();
        });

        // create is used instead of show so the dismiss listener can be attached before the dialog
        // appears.
        Dialog dialog = builder.create();

        // Set a dismiss listener to reset the flag when the dialog is dismissed
        dialog.setOnDismissListener(dialog1 -> {
            // Reset the flag to false when the dialog is dismissed
            isDialogShowingFailed = false;
        });

        // The dismiss listener resets isDialogShowingFailed, so a later failure can show the
        // dialog again.
        dialog.show();
    }

    /**
     * The upload-failure OK action as a static entry point for DialogClickDispatcher.
     */
    static void onUploadFailureOk(FarmerProjectActivity activity, DialogInterface dialog, int which) {
        // Same three steps, in the same order, as the OK handler built in showUploadFailureDialog.
        activity.isProcessing = false;
        dialog.dismiss();
        activity.onBackPressed();
    }

    /**
     * Sends the project in the body UploadProjectDataActivity.projectUpload builds: path fields
     * are sent as "", because the files themselves go up through uploadFileProject.
     */
    public void uploadProjectData(ProjectModel projectModel, ProgressDialog pDialog) {
        // A failure while building the request is only printed; the progress dialog and the touch
        // block stay in place.
        try {
            // The request is built by UploadProjectDataActivity.projectUpload from this project
            // model.
            UploadProjectDataActivity.projectUpload(this, projectModel).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> apiResponse) {
                    // Any non-empty body counts as success; a null or empty body shows the failure
                    // dialog.
                    if (response != null && !response.isEmpty()) {
                        handleUploadSuccess(projectModel, pDialog);
                    } else {
                        if (!isDialogShowingFailed) {
                            showUploadFailureDialog();
                        }
                    }
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // 429 responses get no toast but still show the failure dialog.
                    if(statusCode != 429){
                        Toast.makeText(FarmerProjectActivity.this, errorMessage + "  " + statusCode, Toast.LENGTH_SHORT).show();
                    }
                    if (!isDialogShowingFailed) {
                        showUploadFailureDialog();
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    if (!isDialogShowingFailed) {
                        showUploadFailureDialog();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // A session timeout clears the submit guard directly, since no dialog with an
                    // OK button is shown here.
                    isProcessing = false;
                    Utils.showAlertDialogUnAuth(FarmerProjectActivity.this);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the project, each farmer, each farmer photo with a name and each farmer-list image as
     * uploaded, then shows the success dialog once. A database error instead closes the progress
     * dialog, restores touches and shows a toast.
     */
    private void handleUploadSuccess(ProjectModel projectModel, ProgressDialog pDialog) {
        try {
            // Status updates run only after the server accepted the project data, so a failed
            // upload leaves every row pending.
            mDatabase.updateProjectUploadStatus(projectModel.getId());
            for (Farmer farmer : projectModel.getFarmerList()) {
                mDatabase.updateFarmerListUploadStatus(farmer.getId());
                // Farmer photo status changes only for rows that had an image name.
                if (!TextUtils.isEmpty(farmer.getImageName())) {
                    mDatabase.updateImageUploadStatusAddedFarmers(farmer.getId());
                }
            }
            // Farmer-list images are marked by their own ids.
            for (FarmerImage image : projectModel.getFarmerImageList()) {
                mDatabase.updateImageUploadStatusProject(image.getId());
            }

            // A success dialog that is already showing is reused, not stacked.
            if (!isDialogShowing) {
                showUploadSuccessDialog(pDialog);
            }
            isProcessing = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Toast.makeText(this, "Failed to upload project data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the final upload message once. It closes the progress dialog and restores touches
     * first, and OK leaves the screen.
     */
    private void showUploadSuccessDialog(ProgressDialog pDialog) {

        if (isDialogShowing) {
            return; // Prevent multiple dialogs from being shown
        }
        isProcessing = false;
        // Set before the dialog exists so a second call in the meantime returns at the check
        // above.
        isDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(FarmerProjectActivity.this);
        builder.setTitle("Upload Complete");
        builder.setMessage("All project data and images have been successfully uploaded.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            // Reset the flag after the dialog is dismissed
            isDialogShowing = false;
            onBackPressed();
        });

        Dialog dialog = builder.create();
        dialog.setOnDismissListener(dialog1 -> isDialogShowing = false);

        // Closing progress and restoring touches before showing lets the user tap OK.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        dialog.show(); // Show the dialog
    }

    /**
     * Posts the demo product JSON with the shared progress dialog and blocks touches until a
     * callback clears them. Offline, it opens the no-connection screen instead.
     */
    public void uploadDemoDistributionData(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.setMessage("Please wait uploading Demo Data...");
            pDialog.show();
            // Touches stay blocked until closeProgressDialog or setDistributionResponse clears the
            // flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            APIService.getInstance().initToken(this).uploadDemoDistribution(requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> apiResponse) {
                    // Non-null bodies go to setDistributionResponse, which decides success by the
                    // message text.
                    if (response != null) {
                        setDistributionResponse(response);
                    } else {
                        isProcessing = false;
                        Utils.showAlertDialog("Error", "Something went wrong", FarmerProjectActivity.this);
                    }
                }

                @Override
                public void failure(String errorMessage, int statusCode) {
                    // Rate-limit responses (429) get no toast; the guard still resets.
                    if(statusCode != 429){
                        Toast.makeText(FarmerProjectActivity.this, MessageFormatter.format(errorMessage, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    isProcessing = false;
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    isProcessing = false;
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(FarmerProjectActivity.this);
                    isProcessing = false;
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Clearing isProcessing here lets the user submit again after any ending that
                    // closes the dialog.
                    isProcessing = false;
                }
            });
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Builds {"product_received":[…]} from the demo rows and uploads it. Example: one row with
     * product P, quantity "5" and an empty remark becomes
     * {"product_code":"P","product_name":"P","qty_received":"5","remark":"","usercode":C}.
     */
    final void createProductReceivedJson() {

        JsonArray objProductLists = new JsonArray();
        // Resets userCode to the logged-in employee code, replacing any user chosen through
        // setselectedUser.
        userCode = Preferences.get(this, Constants.EMP_CODE);

        for (ProductDemoModel dataModel : adapterdataList) {
            JsonObject jsObjProdlist = new JsonObject();

            // product_code and product_name both carry the product name; the rows do not hold a
            // separate code.
            jsObjProdlist.addProperty("product_code", dataModel.getProductName());
            jsObjProdlist.addProperty("product_name", dataModel.getProductName());
            jsObjProdlist.addProperty("qty_received", dataModel.getQuantity());
            jsObjProdlist.addProperty("remark", dataModel.getRemark());
            jsObjProdlist.addProperty("usercode", userCode);
            objProductLists.add(jsObjProdlist);
        }
        // An empty list still sends the wrapper with an empty array.
        JsonObject jsObjAllItems = new JsonObject();
        jsObjAllItems.add("product_received", objProductLists);

        uploadDemoDistributionData(jsObjAllItems);
    }

    /**
     * Treats the upload as successful when the response text contains "successfully", and shows
     * that text in the success dialog. Otherwise it closes the progress dialog, restores touches
     * and toasts the response.
     */
    private void setDistributionResponse(String response) {
        // The check is a case-sensitive substring match on the server's message.
        if (response != null && response.contains("successfully")) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            showSuccessDialog(response);

        } else {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            isProcessing = false;
            Toast.makeText(this, "Error " + response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the adapter's rows into the view model so they survive the activity being rebuilt.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (farmerAdapter != null) {
            ArrayList<AddFarmerDetailsProjectModel> list = farmerAdapter.getDataList();
            this.viewModel.setAddFarmerDetailsProjectModels(list);
        }
    }

    /**
     * super runs first; the rows are still copied to the view model afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (farmerAdapter != null) {
            ArrayList<AddFarmerDetailsProjectModel> list = farmerAdapter.getDataList();
            this.viewModel.setAddFarmerDetailsProjectModels(list);
        }
    }

    /**
     * Saves the farmer rows, then stops location updates; onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (farmerAdapter != null) {
            ArrayList<AddFarmerDetailsProjectModel> list = farmerAdapter.getDataList();
            this.viewModel.setAddFarmerDetailsProjectModels(list);
        }

        // The try keeps a location-client error from interrupting the pause.
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by DemoDistributionProjectAdapter, which was given this activity in addItemToAdapter;
     * any click event from a row removes that row, whatever enumClick holds.
     */
    @Override
    public void onItemClickListener(EnumClicks enumClick, View v, int position, Object obj1, Object obj2, Object obj3, Object obj4, boolean isChecked) {
        // The position comes from the adapter and must be a valid index in adapterdataList, since
        // the adapter shows that same list.
        adapterdataList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
