/*
 * Lets a field user start a travel day. The user picks a travel mode and, for modes containing
 * "Own", enters an odometer reading and captures a photo; a confirmed start is written as a row in
 * the local database. When the view opens, it asks the server for the last two days of start/end
 * entries. If a start has no end, a blocking dialog collects the missing end time, and for "Own"
 * modes an end reading and an uploaded photo, and posts them. Otherwise it loads the month's
 * allotted and odometer km, draws a gauge, and may demand a KM extension request. Fused location
 * callbacks fill cordinate and address, picker results fill the image fields, and isFromPrevious
 * decides whether a picked photo is a start image or a previous-day end image.
 */
package com.alnolix.connectplus.TravelManagement;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.an.ansearchablespinner.SearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationServices;
import com.alnolix.connectplus.workers.LocationWorkerUtil;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.activities.UploadDataActivity;
import com.alnolix.connectplus.ImagePickerFactory;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.model.TravelReportResponse;
import com.alnolix.connectplus.model.TravelReportStartEndModel;
import com.alnolix.connectplus.ImageSource;
import com.alnolix.connectplus.FileObject;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APIConstants;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.NoInternetConnectionForEndActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.SortByDateTime;
import com.alnolix.connectplus.utils.TooManyRequestActivity;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.FilePickerCallback;
import com.alnolix.connectplus.FileProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so the fused LocationCallback below can funnel fixes into
 * onLocationChanged. The two picker callback interfaces receive results from the image pickers and
 * from FileProcessor.
 */
public class StartTravelFragment extends Fragment implements LocationListener, FilePickerCallback, ImagePickerCallback {

    /**
     * Checked one by one in requestPermissions(), which asks only for the entries not yet granted.
     */
    public static final String[] permissions = {
            Manifest.permission.INTERNET, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code for the document picker. onActivityResult matches it, keeps a persistable grant
     * on the returned URI and hands the URI string to processFiles.
     */
    public static final int PICK_PDF_FILE = 2;
    private static final String TAG = "StartTravelFragmentNew";

    private View parentHolder;
    private Context context;
    private Messageclass msclass;
    private ImageView imgbtnstart;
    private DBCreation mDatabase;
    private SearchableSpinner spnTravelMode;
    private TextView cordinatesTextView, addressTextView, dateTimeTextView;
    /**
     * 10 000 ms preferred update interval. It is applied together with the 5 000 ms fastest
     * interval below to both LocationRequest objects built in startFusedLocationService.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * IsGPSEnabled mirrors the GPS provider state read in startFusedLocationService.
     * isFusedLocationServiceRunning guards against registering the callback twice: it is set after
     * requestLocationUpdates succeeds, cleared in onPause, and checked by onResume, validation and
     * the settings-resolution result.
     */
    private boolean IsGPSEnabled = false;
    private boolean isFusedLocationServiceRunning = false;
    private FragmentInteractionListener mListener;
    private Handler handler;
    private Runnable updateTimeRunnable;
    private ImagePicker imagePicker;
    /**
     * Odometer widgets. lin_odo is shown or hidden by the travel-mode spinner, and
     * txtClickStartImage becomes visible only after a start photo has been renamed successfully,
     * which validation treats as proof that a photo exists.
     */
    TextView btnClickOdoImage, txtActualKm, txtClickEndImage, txtOdoKm, txtClickStartImage;
    RelativeLayout lin_odo, distanceGaugeUser;
    TextInputEditText et_odo_reading_start;
    TextInputLayout tiStartOdo;
    ProgressBar progressgaugeUser;
    /**
     * cordinate is set by onLocationChanged as "lat-lng", and address is set later by the geocoder
     * task. Both stay empty until the first fix arrives, so validation refuses a start while
     * cordinate is empty. submitEndEntry sends their current values, which may still be empty.
     */
    public String cordinate = "", address = "";
    /**
     * Passed to the Play services error dialog in checkPlayServices. onActivityResult has no case
     * for it, so a result carrying this code reaches the default branch.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Shared, non-cancellable progress dialog. It is shown by network calls and by the picker
     * buttons, and dismissed from the API callbacks, onImagesChosen and onActivityResult.
     */
    private ProgressDialog pDialog;
    WebView webView;
    /**
     * yesterdayDate actually holds the date two days before today, and todayDate holds today. Both
     * use the "yyyy-MM-dd" pattern and are filled in onViewCreated before getTravelReportDataAPI
     * reads them.
     */
    String yesterdayDate;
    String todayDate;
    private CameraImagePicker cameraImagePicker;
    private static final int REQUESTED_PERMISSIONS = 10;
    /**
     * pickerPath is the raw path returned by a picker. imgpickerPath is the renamed file, shared
     * by the start and end previews. imageStartName is the renamed start file name.
     * imagePreviousName is the end-photo name, later replaced by the file name the upload response
     * returns.
     */
    private String pickerPath = "";
    private String imgpickerPath = "";
    private String imageStartName = "";
    private String imagePreviousName = "";
    int totalData = 0;
    /**
     * isDialogShown turns true when the missing-end dialog is dismissed, which stops onViewCreated
     * from fetching the report again. isFromPrevious routes the next picked photo to the end-entry
     * branch. isExtensionDialogDismissed suppresses the near-limit KM alert after its first
     * dismissal.
     */
    boolean isDialogShown,isFromPrevious,isExtensionDialogDismissed;
    /**
     * End time chosen in the missing-end dialog, in "yyyy-MM-dd HH:mm:ss" with Locale.US. Empty
     * means no valid time has been picked yet. A rejected pick leaves any earlier value in place.
     */
    String storedDateTime = "";


    /**
     * Registered with the MyTravel host in onCreateView, which reports the camera and storage
     * permission outcome here. A grant reopens the photo-source dialog and a denial offers the app
     * settings screen.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isGranted) {
              if(isGranted){
                  openOptionDlg();
              }else {
                  showPermissionDeniedMessage();
              }
        }
    };

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                // Only the most recent fix of a batch is forwarded, so intermediate fixes in the
                // same LocationResult are ignored.
                Location location = locationResult.getLastLocation();
                onLocationChanged(location);
            }
        }
    };
    private static final int REQUEST_CHECK_SETTINGS = 101;

    /**
     * Registered as a field initialiser, because the Activity Result API requires registration
     * before the fragment is started. The start button launches it with ACCESS_FINE_LOCATION, and
     * its result decides whether saveStarttravel runs.
     */
    private ActivityResultLauncher activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            onActivityResult((Map<String, Boolean>) result);
        }

        public void onActivityResult(Map<String, Boolean> result) {
            // ANDs every returned flag, so one denial makes the whole result false. For example
            // {FINE_LOCATION=true} gives true and {FINE_LOCATION=false} gives false, while an
            // empty map leaves the value at true.
            boolean isPermissionGranted = true;
            for (Boolean isGranted : result.values()) {
                isPermissionGranted = isPermissionGranted && isGranted;
            }
            if (isPermissionGranted)  {
                saveStarttravel();
            } else {
                // On denial the app's system details page is opened so the user can grant location
                // by hand, and a toast explains why.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                startActivity(intent);
                Toast.makeText(context, getResources().getString(R.string.pleaseallowlocationpermission), Toast.LENGTH_SHORT).show();
            }

        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener, otherwise attaching fails with a
        // RuntimeException. mListener is used later by the developer-option and mock-app alerts to
        // ask for an app exit.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // msclass, context and mDatabase are created here, before onCreateView, because
        // setOfflineTravelMode reads mDatabase while the view is being built.
        msclass = new Messageclass(getActivity());
        context = getActivity();
        mDatabase = new DBCreation(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The following cast means the hosting activity must be MyTravel, or a ClassCastException
        // is thrown. Registering the callback lets the host route permission results to this
        // fragment.
        parentHolder = inflater.inflate(R.layout.fragment_starttravel, container, false);
        ((MyTravel) getActivity()).setPermissionResult(permissionResultCallback);
        imgbtnstart = parentHolder.findViewById(R.id.imgbtnstart);
        addressTextView = parentHolder.findViewById(R.id.addressTextView);
        lin_odo = parentHolder.findViewById(R.id.lin_odo);
        btnClickOdoImage = parentHolder.findViewById(R.id.btnClickOdoImage);
        distanceGaugeUser = parentHolder.findViewById(R.id.distanceGaugeUser);
        txtActualKm = parentHolder.findViewById(R.id.txtActualKm);
        txtOdoKm = parentHolder.findViewById(R.id.txtOdoKm);
        et_odo_reading_start = parentHolder.findViewById(R.id.et_odo_reading_start);
        tiStartOdo = parentHolder.findViewById(R.id.tiStartOdo);
        txtClickStartImage = parentHolder.findViewById(R.id.txtClickStartImage);
        cordinatesTextView = parentHolder.findViewById(R.id.cordinatesTextView);
        spnTravelMode = parentHolder.findViewById(R.id.spnTravelMode);
        webView = parentHolder.findViewById(R.id.webView);
        progressgaugeUser = parentHolder.findViewById(R.id.progressgaugeUser);

        // Non-cancellable so the user cannot dismiss it by tapping outside or pressing back while
        // a request or picker is running.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        // Initialize current date and time
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = dateFormat.format(currentDate);
        dateTimeTextView = parentHolder.findViewById(R.id.date_time_textview);

        // Initialize Handler and Runnable for time update
        handler = new Handler();
        // The runnable re-posts itself every 1000 ms to refresh the clock text. onResume starts
        // the chain with handler.post and onPause removes it, so only one chain runs while the
        // fragment is resumed.
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                updateDateTime();
                handler.postDelayed(this, 1000); // Update every second
            }
        };

        // Fills the spinner with the placeholder at position 0 followed by the travel modes stored
        // locally. validation relies on position 0 meaning "nothing chosen".
        setOfflineTravelMode();
        addressTextView.setText("");
        addressTextView.setVisibility(View.VISIBLE);

        et_odo_reading_start.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing any character clears both the field error and the layout error set by
                // validation when the reading was empty.
                if (s.length() > 0) {
                    et_odo_reading_start.setError(null);
                    tiStartOdo.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spnTravelMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For roles other than "6", the odometer section follows the selected label: a
                // label containing "Own" (case-sensitive) shows it, and any other label hides it.
                // For role "6" its visibility is left as it is.
                if(!Preferences.getRole(context).equalsIgnoreCase("6")){
                    if(spnTravelMode.getSelectedItem().toString().contains("Own")){
                        lin_odo.setVisibility(View.VISIBLE);
                    }else {
                        lin_odo.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clearing isFromPrevious makes the next picked photo take the "StartImage" naming branch
        // and stay local, with no upload.
        btnClickOdoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromPrevious = false;
                openOptionDlg();
            }
        });

        txtClickStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previews whatever imgpickerPath holds; it is empty until a picked photo has been
                // renamed.
                if(!TextUtils.isEmpty(imgpickerPath)){
                    showAlertDialogImage(imgpickerPath,"Start ODO Image");
                }else {
                    Toast.makeText(context, "Please capture Image first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return parentHolder;
    }

    private void updateDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Uses the 12-hour "hh" with an AM/PM marker and the device locale, so the clock text can
        // differ from the Locale.US strings sent to the server.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        String currentDateAndTime = dateFormat.format(calendar.getTime());
        dateTimeTextView.setText(currentDateAndTime);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] startPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Each tap requests fine location. The launcher's callback runs saveStarttravel only when
        // the permission is granted.
        imgbtnstart.setOnClickListener(v -> activityResultLauncher.launch(startPermission));

        // The report check runs only when neither the "isStarted" nor the "isAdded" preference
        // flag is set, and it is skipped for role "6".
        if (!Preferences.getBool(context, "isStarted") && !Preferences.getBool(context, "isAdded")) {
            if(!Preferences.getRole(context).equalsIgnoreCase("6")){
                // Builds the report window from two days before today up to today. On day D the
                // request therefore covers D-2 through D.
                Calendar calendar = Calendar.getInstance();
                // Go back two days
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                // Define the date format
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Start of the report range
                yesterdayDate = dateFormat.format(calendar.getTime());

                todayDate = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US));

                // Once the missing-end dialog has been dismissed, a recreated view does not fetch
                // the report again.
                if (!isDialogShown) {
                    getTravelReportDataAPI();
                }
            }
        }
    }

    /**
     * Posts the two-day window with the employee code. Success goes to setData. An HTTP 429 opens
     * TooManyRequestActivity, and a transport failure or no connection opens
     * NoInternetConnectionForEndActivity. A session timeout here only closes the progress dialog.
     */
    public void getTravelReportDataAPI() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("fromdate", yesterdayDate);
            requestParams.addProperty("todate", todayDate);
            APIService.getInstance().initToken(context).gettravelReport(Preferences.get(context, Constants.EMP_CODE), requestParams).enqueue(new APICallBack<TravelReportResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(TravelReportResponse responseData, Response<TravelReportResponse> apiResponse) {
                    setData(responseData);
                }

                @Override
                public void failure(String error, int errorCode) {
                    closeProgressDialog();
                    if (errorCode == 429) {
                        Intent inActivity = new Intent(context, TooManyRequestActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }
                }

                @Override
                public void sessionTimeout() {
                    // Unlike the other calls in this class, a timeout here shows no unauthorised
                    // alert.
                    closeProgressDialog();
                }


                @Override
                public void onFailure(String errorMsg) {
                    Intent inActivity = new Intent(context, NoInternetConnectionForEndActivity.class);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(inActivity);
                    closeProgressDialog();
                }
            });

        } else {
            Intent inActivity = new Intent(context, NoInternetConnectionForEndActivity.class);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inActivity);
        }
    }

    /**
     * Needs both the start/end list and the visits list to be non-null; otherwise it shows a toast
     * and falls back to the gauge data. A non-empty start/end list is checked for missing ends,
     * and an empty one goes straight to getTravelData.
     */
    private void setData(TravelReportResponse travelReportResponse) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        if (travelReportResponse.getTravelReportStartEndModels() != null && travelReportResponse.getTravelReportVisitsModels() != null) {
            if (travelReportResponse.getTravelReportStartEndModels().size() > 0) {
                // The list is reversed in place and then sorted by SortByDateTime. The resulting
                // order decides which incomplete entry the dialog shows, because only the first
                // one is used.
                Collections.reverse(travelReportResponse.getTravelReportStartEndModels());
                SortByDateTime.sortByDateTimeStartEnd(travelReportResponse.getTravelReportStartEndModels());
                checkAndInsertEndEntryIfMissing(travelReportResponse);
            } else {
                getTravelData();
            }
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            getTravelData();
        }
    }

    private void checkAndInsertEndEntryIfMissing(TravelReportResponse travelReportResponse) {
        // Retrieve the list of TravelReportStartEndModel from the response
        ArrayList<TravelReportStartEndModel> travelReportStartEndModelList = travelReportResponse.getTravelReportStartEndModels();

        // setData calls this only with a non-empty list, so the empty case does nothing.
        if (!travelReportStartEndModelList.isEmpty()) {
            ArrayList<TravelReportStartEndModel> entriesWithMissingEndData = new ArrayList<>();
            // Check each entry in the startEndModels list
            for (TravelReportStartEndModel model : travelReportStartEndModelList) {
                // Ensure startDate is not null and not empty
                if (model.getStartDate() != null && !TextUtils.isEmpty(model.getStartDate())) {
                    // Check if endDate is null or empty
                    if (model.getEndDate() == null || TextUtils.isEmpty(model.getEndDate())) {
                        // End data is missing
                        entriesWithMissingEndData.add(model);

                    }
                }
            }
            // An entry counts as incomplete when its start date is non-empty and its end date is
            // null or empty. With entries (start S1, end E1) and (start S2, end ""), only the
            // second is collected. No incomplete entry leads on to the gauge data.
            if(entriesWithMissingEndData.isEmpty()){
                getTravelData();
            }else {
                showMissingEndDialogWithCustomLayout(entriesWithMissingEndData);
            }
        }
    }

    private void showMissingEndDialogWithCustomLayout(List<TravelReportStartEndModel> entriesWithMissingEndData) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_end_enteries);
        // Dismissal covers both the close icon and a successful submit, and either one sets
        // isDialogShown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShown = true;
            }
        });
        // Only the first incomplete entry is offered, even if several were collected.
        TravelReportStartEndModel entry = entriesWithMissingEndData.get(0);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        ImageView imgClose = dialog.findViewById(R.id.imgclose);
        TextView startDate = dialog.findViewById(R.id.textStartDate);
        TextView startODO = dialog.findViewById(R.id.textStartODO);
        TextView txtStartODOLabel = dialog.findViewById(R.id.txtStartODOLabel);
        TextView travelMode = dialog.findViewById(R.id.textTravelMode);
        MaterialButton btnSubmit = dialog.findViewById(R.id.button_submit);
        TextView txt_end_date = dialog.findViewById(R.id.txt_end_date);
        TextInputLayout tiEndOdo = dialog.findViewById(R.id.tiEndOdo);
        TextInputEditText et_odo_reading_end = dialog.findViewById(R.id.et_odo_reading_end);
        TextView btnClickOdoImage = dialog.findViewById(R.id.btnClickOdoImage);
        // Assigned to the field, not a local, so onImagesChosen and onActivityResult can make it
        // visible after a rename. onMissingEndSubmitClicked reads its visibility as proof that an
        // end photo exists.
        txtClickEndImage = dialog.findViewById(R.id.txtClickEndImage);
        TextView tvMinKMLabel = dialog.findViewById(R.id.tvMinKMLabel);
        // This local lin_odo is the dialog's own odometer block and shadows the field of the same
        // name.
        RelativeLayout lin_odo = dialog.findViewById(R.id.lin_odo);

        // Set click listener for the close image
        imgClose.setOnClickListener(v -> dialog.dismiss());

        startDate.setText(entry.getStartDate());
        startODO.setText(entry.getStartReading());
        travelMode.setText(entry.getTravel_mode() != null ? entry.getTravel_mode() : "N/A");
        // A null mode or one without "Own" hides every odometer control and clears the end
        // reading. The submit path then sends an empty reading and checks only the end time.
        if(entry.getTravel_mode() == null || !entry.getTravel_mode().contains("Own")) {
            tiEndOdo.setVisibility(View.GONE);
            et_odo_reading_end.setVisibility(View.GONE);
            et_odo_reading_end.setText("");
            startODO.setVisibility(View.GONE);
           lin_odo.setVisibility(View.GONE);
            txtStartODOLabel.setVisibility(View.GONE);

        }else {
            tiEndOdo.setVisibility(View.VISIBLE);
            et_odo_reading_end.setVisibility(View.VISIBLE);
            startODO.setVisibility(View.VISIBLE);
            lin_odo.setVisibility(View.VISIBLE);
            txtStartODOLabel.setVisibility(View.VISIBLE);
        }

        // One parser for the entry's start date, in "yyyy-MM-dd HH:mm:ss". It is shared by the
        // picker's initial time and by the after-start check.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // The calendar starts at the entry's start date, so the picked hour and minute land on
        // that same day; if parsing fails the calendar keeps the current time. The picker opens at
        // the start's hour and minute.
        txt_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                // Get the start time as Date
                try {
                    Date startDate = sdf.parse(entry.getStartDate());
                    if (startDate != null) {
                        calendar.setTime(startDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        (timePicker, selectedHour, selectedMinute) -> {
                            // Set the selected time
                            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                            calendar.set(Calendar.MINUTE, selectedMinute);

                            // Parse the start time as Date and set to the calendar
                            Calendar startCalendar = Calendar.getInstance();
                            try {
                                Date startDate = sdf.parse(entry.getStartDate());
                                if (startDate != null) {
                                    startCalendar.setTime(startDate);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Validate if end time is after start time
                            if (calendar.after(startCalendar)) {
                                // Format the selected date and time to the desired format
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                // Only hour and minute change, so seconds and date come from the
                                // start. With a start of 09:30:15, picking 18:00 stores "<start
                                // day> 18:00:15". Picking 09:30 gives an equal instant, which is
                                // not "after", so a toast is shown and nothing is stored.
                                storedDateTime = dateFormat.format(calendar.getTime());
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault());
                                txt_end_date.setText(format.format(calendar.getTime()));
                                Log.d("StoredDateTime", storedDateTime);
                            } else {
                                Toast.makeText(context, "Please select a time after the start date and time.", Toast.LENGTH_SHORT).show();
                            }
                        },
                        hour,
                        minute,
                        false // Display time in 12-hour format
                );

                timePickerDialog.show();
            }
        });


        // Show the captured end odo image
        txtClickEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgpickerPath is shared with the start preview, so this shows whichever picked
                // photo was renamed last.
                if(!TextUtils.isEmpty(imgpickerPath)){
                    showAlertDialogImage(imgpickerPath,"End ODO Image");
                }else {
                    Toast.makeText(context, "Please click image first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Open the image source options for the end odo image
        btnClickOdoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isFromPrevious routes the picked photo into the "EndImagePrevious"
                // branch, which renames it and uploads it at once.
                isFromPrevious= true;
                openOptionDlg();
            }
        });

        // The watcher only clears errors and shows a travelled-distance hint. The real limits are
        // enforced at submit.
        et_odo_reading_end.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_odo_reading_end.setError(null);
                    tiEndOdo.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the distance only when end is at least start. Start "1200" with end
                // "1250.5" shows 50.50 KM; an end below the start shows nothing. Non-numeric text,
                // including a non-numeric start reading, sets "Invalid number entered" on the
                // field.
                String endTravelKMsValue = editable.toString().trim();

                // Hide the label initially
                tvMinKMLabel.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(endTravelKMsValue)) {
                    try {
                        double startValue = Double.parseDouble(entry.getStartReading());
                        double endValue = Double.parseDouble(endTravelKMsValue);

                        if (endValue >= startValue) {
                            double travelled = endValue - startValue;

                            // Format: strip decimal if it's a whole number
                            String travelledFormatted = formatDoubleValue(travelled);

                            tvMinKMLabel.setText("Travelled Distance: " + travelledFormatted + " KM");
                            tvMinKMLabel.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        et_odo_reading_end.setError("Invalid number entered");
                        e.printStackTrace();
                    }
                }
            }

            // Helper method to format the double and remove trailing .0
            private String formatDoubleValue(double value) {
                // A whole value prints with no decimals, for example 100.0 as "100", and any other
                // value prints with two, for example 12.5 as "12.50".
                if (value % 1 == 0) {
                    return String.format(Locale.US, "%.0f", value);
                } else {
                    return String.format(Locale.US, "%.2f", value);
                }
            }

        });

        // Delegates to a static handler, passing this fragment explicitly along with the dialog's
        // views and the chosen entry.
        btnSubmit.setOnClickListener(v -> onMissingEndSubmitClicked(this, et_odo_reading_end, entry, dialog, v));


        // Non-cancellable, so back and outside taps do nothing; only the close icon or a
        // successful upload dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Validates the missing-end form. Every check runs even after one fails, so several messages
     * can appear together. isValid only moves from true to false, and submitEndEntry runs only if
     * it stays true.
     */
    private static void onMissingEndSubmitClicked(StartTravelFragment startTravelFragment, TextInputEditText editTextEndOdo, TravelReportStartEndModel entry, Dialog dialog, View v) {
        boolean isValid = true;
        String endOdoReadingValue = MessageFormatter.getText(editTextEndOdo);


        if (entry.getTravel_mode() != null && entry.getTravel_mode().contains("Own")) {
            // A time counts as missing when storedDateTime is empty or equals the
            // R.string.select_time text.
            if (TextUtils.isEmpty(startTravelFragment.storedDateTime) || startTravelFragment.storedDateTime.equalsIgnoreCase(startTravelFragment.context.getString(R.string.select_time))) {
                Toast.makeText(startTravelFragment.context, "Please select the end time.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // An empty reading also fails the numeric parse below, so it produces both this toast
            // and the invalid-number message.
            if (TextUtils.isEmpty(endOdoReadingValue)) {
                Toast.makeText(startTravelFragment.context, "Please enter the end odometer reading.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // The end-photo link becomes visible only after a successful rename, so a GONE link
            // means no photo is on hand.
            if(startTravelFragment.txtClickEndImage.getVisibility() == View.GONE){
                Toast.makeText(startTravelFragment.context, "Please add odo image.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            // Start 1000 with end 1500 passes, since 500 is not over the limit. End 1600 fails the
            // 500 km daily limit, and end 900 fails the start-before-end rule.
            try {
                double startOdoReading = Double.parseDouble(entry.getStartReading());
                double endOdoReading = Double.parseDouble(endOdoReadingValue);

                if (startOdoReading > endOdoReading) {
                    startTravelFragment.msclass.showMessage("End reading should be greater than start reading.");
                    isValid = false;
                }

                double distanceTravelled = endOdoReading - startOdoReading;

                if (distanceTravelled > 500) {
                    startTravelFragment.msclass.showMessage("Distance traveled should not exceed 500 KM for a day.");
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                // Handle invalid number format
                startTravelFragment.msclass.showMessage("Invalid odometer readings. Please enter valid numeric values.");
                isValid = false;
            }

            // If everything is valid, proceed with submission
            if (isValid) {
                startTravelFragment.submitEndEntry(startTravelFragment.storedDateTime, entry, endOdoReadingValue, dialog);
            }

        } else {


            // Validate time
            if (TextUtils.isEmpty(startTravelFragment.storedDateTime)) {
                // For modes without "Own", only the end time is required, and an empty reading is
                // submitted.
                Toast.makeText(startTravelFragment.context, "Please select the end time.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (isValid) {
                startTravelFragment.submitEndEntry(startTravelFragment.storedDateTime, entry, "", dialog);
            }
        }
    }

    /**
     * Builds the "end" payload from the entry's employee code and mode, with the current cordinate
     * and address, not the entry's own location. odo_img carries imagePreviousName, which holds
     * the server's file name once the upload has succeeded.
     */
    private void submitEndEntry(String endTime, TravelReportStartEndModel entry, String endOdoReading, Dialog dialog) {
        Log.d("SubmitEndEntry", "End Time: " + endTime + ", Odometer: " + endOdoReading);

        // Create end travel params
        JsonObject requestSaveTrainParams = new JsonObject();
        // Key names, including "cordinates" and "travle_mode", are sent exactly as written, so
        // they must match what the server reads.
        requestSaveTrainParams.addProperty("travel_type", "end");
        requestSaveTrainParams.addProperty("emp_code", entry.getEmpCode());
        requestSaveTrainParams.addProperty("cordinates", cordinate);
        requestSaveTrainParams.addProperty("geoaddress", address);
        requestSaveTrainParams.addProperty("totalkm", "");
        requestSaveTrainParams.addProperty("datetime", endTime);
        requestSaveTrainParams.addProperty("travle_mode", entry.getTravel_mode());
        requestSaveTrainParams.addProperty("odo_reading", endOdoReading);
        requestSaveTrainParams.addProperty("odo_img", imagePreviousName);

        uploadPreviousData(requestSaveTrainParams, dialog);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of the location-settings resolution started in startFusedLocationService. OK
        // starts updates if they are not already running, and cancel only shows a toast.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (!isFusedLocationServiceRunning) {
                        startFusedLocationService();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(context, "Enable GPS for capturing location", Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            // Picker results dismiss the progress dialog that openOptionDlg showed before
            // launching the picker.
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            switch (requestCode) {
                // The persistable grant keeps the document URI readable after this activity ends.
                case PICK_PDF_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        List<String> pathList = new ArrayList<>();
                        pathList.add(uri.toString());
                        processFiles(pathList);
                    }
                    break;
                case 3111:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picker is rebuilt when the field is null, for example after the
                        // fragment was recreated while the gallery was open, and then receives the
                        // returned intent.
                        if (imagePicker == null) {
                            imagePicker = Utils.prepareImagePickerFrag(this, StartTravelFragment.this);
                        }
                        Log.d("getData", data.getData().getEncodedPath());
                        pickerPath = data.getData().getEncodedPath();
                        imagePicker.submit(data);
                    }
                    break;
                case 4222:
                    if (resultCode == Activity.RESULT_OK) {
                        if (cameraImagePicker == null) {
                            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, StartTravelFragment.this);
                            // outputPath is restored from pickerPath, which pickImageFromCamera
                            // filled with the file the camera writes to, but only when the picker
                            // has to be rebuilt.
                            cameraImagePicker.outputPath = pickerPath;
                        }
                        cameraImagePicker.submit(data);
                    }
                    break;

                case 2404:
                    if (data != null) {
                        if (data.getData() != null) {
                            // Uses the encoded path of the returned URI as a file path. A null URI
                            // or null intent is only logged.
                            pickerPath = data.getData().getEncodedPath();
                            if (pickerPath != null) {
                                if (pickerPath.length() > 0) {
                                    if (isFromPrevious){
                                        // The new name is a prefix, the employee code, a
                                        // "yyyyMMdd_HHmmss" timestamp and the original extension.
                                        // For example ".../x.jpg" for employee "E1" becomes
                                        // "EndImagePreviousE1<timestamp>.jpg" in the same folder.
                                        String extension = getFileExtensionFromPath(pickerPath);
                                        String timestamp = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyyMMdd_HHmmss"));
                                        String updatedFileName = "EndImagePrevious" + Preferences.get(context, Constants.EMP_CODE) + timestamp + extension;
                                        File file = new File(pickerPath);
                                        String updatedFilePath = file.getParent() + "/" + updatedFileName;
                                        File newFile = new File(updatedFilePath);
                                        // File.renameTo reports failure as false rather than
                                        // throwing. On failure the image fields stay unchanged and
                                        // the photo is not counted.
                                        boolean success = file.renameTo(newFile);
                                        if (success) {
                                            imgpickerPath = updatedFilePath;
                                            imagePreviousName = updatedFileName;
                                            Log.d("NewImageName:::", imagePreviousName);
                                            txtClickEndImage.setVisibility(View.VISIBLE);
                                            // Only the end photo of a previous day is uploaded
                                            // here; a start photo stays local and is stored with
                                            // the start row.
                                            uploadFile("end", imgpickerPath, imagePreviousName);
                                        } else {
                                            Log.e("ImageRenameError", "Failed to rename the image file.");
                                        }
                                    }else {
                                        String extension = getFileExtensionFromPath(pickerPath);
                                        String timestamp = StringUtils.formatCurrentDate( new SimpleDateFormat("yyyyMMdd_HHmmss"));
                                        String updatedFileName = "StartImage" + Preferences.get(context, Constants.EMP_CODE) + timestamp + extension;
                                        File file = new File(pickerPath);
                                        String updatedFilePath = file.getParent() + "/" + updatedFileName;
                                        File newFile = new File(updatedFilePath);
                                        boolean success = file.renameTo(newFile);
                                        if (success) {
                                            imgpickerPath = updatedFilePath;
                                            imageStartName = updatedFileName;
                                            Log.d("NewImageName:::", imageStartName);
                                            txtClickStartImage.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("ImageRenameError", "Failed to rename the image file.");
                                        }
                                    }
                                }
                            }
                        } else {
                            Log.e("YourActivityName", "Uri is null");
                        }
                    } else {
                        Log.e("YourActivityName", "Intent data is null");
                    }
                    break;
                default:
                    // Any request code other than the settings code, 2, 3111, 4222 or 2404 throws
                    // IllegalStateException.
                    throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }

    /**
     * Posts the end payload through startEndTravel. A non-empty node list goes to setEndResponse,
     * and an empty one shows an error alert. HTTP 429 opens TooManyRequestActivity, while a
     * transport failure or no connection opens NoInternetConnectionActivity.
     */
    private void uploadPreviousData(JsonObject requestDistParams, Dialog dialog) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // Shows the progress dialog only when the fragment is attached and its activity is not
            // finishing.
            if (isAdded() && !requireActivity().isFinishing()) {
                pDialog.show();
            }

            // Fetch user token
            APIService apiService = APIService.getInstance();
            apiService.initToken(context).startEndTravel(requestDistParams).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void success(NodeResponse nodeResponse, Response<NodeResponse> apiResponse) {
                    // Treats a null or empty node list as a failed submission, even though the
                    // request itself succeeded.
                    if (nodeResponse.getNode() != null && nodeResponse.getNode().size() > 0) {
                        setEndResponse(nodeResponse.getNode(), dialog);
                    } else {
                        closeProgressDialog();
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode == 429) {
                        Intent inActivity = new Intent(context, TooManyRequestActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(inActivity);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });

        } else {
            Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(inActivity);
        }
    }


    private void setEndResponse(List<Node> nodes, Dialog dialog) {

        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        if (nodes != null && nodes.size() > 0) {
            // Only a message equal to "True", ignoring case, counts as success: it closes the
            // form, shows a toast and calls goBack on MyTravel. Any other non-empty message is
            // shown as an error toast, and an empty message leaves the form open without feedback.
            Node serializedData = nodes.get(0); // Only the first node is used

            String message = serializedData.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.equalsIgnoreCase("True")) {
                    dialog.dismiss();
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    Toast.makeText(context, "Data Uploaded For Previous day", Toast.LENGTH_SHORT).show();
                    Activity activity = getActivity();
                    if (activity instanceof MyTravel) {
                        MyTravel myActivity = (MyTravel) activity;
                        myActivity.goBack();
                    }
                } else {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    Toast.makeText(context, "Error: " + serializedData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    private boolean validation() {
        try {
            // Checks run in a fixed order: one start per day, automatic time, mock location,
            // travel mode, the odometer reading and photo for "Own" modes except role "6", and
            // finally a GPS fix. The first failing check returns false after showing its message.
            if (!intialbinddata()) {
                return false;
            }
            // With automatic time off, or a missing AUTO_TIME setting, the start is blocked and
            // the date settings dialog is offered.
            if (!isAutomaticTimeEnabled(context)) {
                showTimeSettingsDialog();
                return false;
            }
            // Blocks only when the mock setting is on and mock-permission apps are present
            // together.
            if (Utils.isMockSettingsON(context) && Utils.areThereMockPermissionApps(context)) {
                msclass.showMessage("Mock location is on please remove and then start");
                return false;
            }
            // Position 0 is the "Select Travel Mode" placeholder added by setOfflineTravelMode.
            // Choosing nothing reopens the spinner.
            if (spnTravelMode.getSelectedItemPosition() == 0) {
                msclass.showMessage("Please select travel mode");
                spnTravelMode.performClick();
                return false;
            }
            // Role "6" skips every odometer check, and the odometer view is not toggled for that
            // role.
            if (!Preferences.getRole(context).equalsIgnoreCase("6")){
                    // Check if the ODOReading field is empty
                    if (spnTravelMode.getSelectedItem().toString().contains("Own")
                            && TextUtils.isEmpty(et_odo_reading_start.getText().toString())) {
                        et_odo_reading_start.setError("Required");
                        tiStartOdo.setError("Required");
                        et_odo_reading_start.setFocusable(true);
                        return false;
                    } else if (spnTravelMode.getSelectedItem().toString().contains("Own") && TextUtils.isEmpty(imgpickerPath)) {
                        msclass.showMessage("Please upload start odo image");
                        return false;
                    } else if (spnTravelMode.getSelectedItem().toString().contains("Own") && txtClickStartImage.getVisibility() == View.GONE) {
                        msclass.showMessage("Please upload start odo image");
                        return false;
                    }
            }

            // Without a fix, location updates are started if they are not running and the start is
            // refused. The user taps start again once a coordinate has arrived.
            if (TextUtils.isEmpty(cordinate)) {
                msclass.showMessage("Please wait for GPS Connection ....");
                if (!isFusedLocationServiceRunning) {
                    startFusedLocationService();
                }
                return false;
            }

        } catch (Exception e) {
            msclass.showMessage("validation Function" + e.getMessage());
            e.printStackTrace();
        }

        return true;
    }

    private void startVisit(final String activityName) {
        // AlertDialog
        try {
            // Asks for confirmation, then writes the start row. On YES the coordinate is checked
            // again, since it could have been cleared between validation and the tap.
            AlertDialog.Builder alertName = new AlertDialog.Builder(getActivity());
            alertName.setTitle("Field Connect");
            alertName.setMessage("Are you sure to start the day");

            alertName.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    if (!TextUtils.isEmpty(cordinate)) {
                        String Date;
                        boolean check = false;
                        Date curdate = new Date();
                        // The stored timestamp uses "yyyy-MM-dd HH:mm:ss" with Locale.US, which is
                        // the same form that intialbinddata's strftime query compares by date.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date = simpleDateFormat.format(curdate);
                        if(spnTravelMode.getSelectedItem().toString().contains("Own")){
                            // For "Own" modes the row carries the typed reading, the renamed photo
                            // path and its file name. Other modes pass empty strings for those
                            // three. The remaining arguments are passed as written.
                            check = mDatabase.InsertStartEndTravelTime(Preferences.get(context, Constants.EMP_CODE)
                                    , activityName, cordinate, address, "0",
                                    Date, "0", spnTravelMode.getSelectedItem().toString(),!TextUtils.isEmpty(et_odo_reading_start.getText().toString())?et_odo_reading_start.getText().toString():"",
                                    imgpickerPath != null?imgpickerPath:"",
                                    imageStartName != null?imageStartName:"", "0");
                        }else {
                            check = mDatabase.InsertStartEndTravelTime(Preferences.get(context, Constants.EMP_CODE)
                                    , activityName, cordinate, address, "0",
                                    Date, "0", spnTravelMode.getSelectedItem().toString(),
                                    "", "", "", "0");

                        }
                        // On a successful insert, the MyTravel host switches tab, starts its
                        // reminder, and periodic location work is scheduled with the application
                        // context. A failed insert only shows a message.
                        if (check) {
                            Activity activity = getActivity();
                            if (activity instanceof MyTravel) {
                                MyTravel myActivity = (MyTravel) activity;
                                myActivity.selectTAb(false,true,false);
                                myActivity.startReminder();
                                LocationWorkerUtil.scheduleLocationWork(context.getApplicationContext());
                            }

                        } else {
                            msclass.showMessage("Please check entry data.");
                        }
                    } else {
                        Toast.makeText(context, "GPS Not In Range Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertName.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    arg0.dismiss();

                }
            });
            AlertDialog alertDialogName = alertName.create();
            alertDialogName
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("" + ex.getMessage());
            msclass.showMessage(ex.getMessage());
        }
    }

    /**
     * With GPS on, it builds a high-accuracy request and registers the callback. With GPS off, it
     * runs a settings check that can raise the system enable-location dialog. Any unexpected
     * exception, such as no activity, opens the location settings screen instead.
     */
    private void startFusedLocationService() {
        try {
            LocationManager mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked here, while isLocationProviderEnabled accepts GPS
            // or network.
            IsGPSEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (IsGPSEnabled) {

                // Build the location request
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext());

                // Request location updates
                try {
                    // If neither fine nor coarse location is granted, it returns without
                    // registering and the running flag stays false.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates are delivered on the main looper, so onLocationChanged can touch
                    // views directly.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    isFusedLocationServiceRunning = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Check the current location settings
                List<LocationRequest> requests = new ArrayList<>();
                // locationRequest is built in the branch above. On a first call with GPS off it is
                // built here, so the settings check always carries a request.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                requests.add(locationRequest);
                // setAlwaysShow(true) asks for the enable-location dialog to be shown whenever the
                // settings can be resolved.
                Task<LocationSettingsResponse> result =
                        LocationServices.getSettingsClient(requireContext())
                                .checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build());

                // Handle the result
                result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            int mode = getLocationMode();
                            // After a successful settings check, location modes 1 and 2 bring up a
                            // toast and the location settings screen. Any other value, including 0
                            // when the setting is missing, does nothing more.
                            if (mode == 1 || mode == 2) {
                                Toast.makeText(requireContext(), "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (ApiException exception) {
                            // Status code 6: the settings can be fixed by the user
                            if (exception.getStatusCode() == 6) {
                                // The resolution result comes back to onActivityResult under
                                // REQUEST_CHECK_SETTINGS, which then starts updates. Failing to
                                // start the resolution is only logged.
                                try {
                                    // Cast to a resolvable exception and start resolution for result
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    resolvable.startResolutionForResult(requireActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private void stopFusedApi() {
        try {
            // Removing updates does not clear isFusedLocationServiceRunning; onPause resets that
            // flag itself.
            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAddressFromLocation(final Location location) {
        // Reverse-geocodes on a background thread and publishes the result on the main thread. The
        // result therefore arrives after onLocationChanged has already returned, and the address
        // shown there comes from the previous fix.
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Address found using the Geocoder.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                List<Address> addresses = null;
                try {
                    // Asks for at most one address. An I/O failure leaves the list null and the
                    // task returns an empty string.
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            // Only a single address is needed.
                            1);
                } catch (IOException ioException) {
                    // Catch network or other I/O problems.
                    ioException.printStackTrace();
                }

                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);

                    // Join the address lines
                    StringBuilder addressFragments = new StringBuilder("");
                    // The loop includes the last index and ends every line with a newline. A max
                    // index of -1 adds nothing, giving an empty string, so the text view falls
                    // back to the coordinate.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.append(address.getAddressLine(i));
                        addressFragments.append("\n");
                    }
                    return addressFragments.toString();
                }
                return "";
            }

            protected void onPostExecute(String result) {

                // The address field is overwritten on every fix, with an empty string when
                // geocoding found nothing.
                address = result;
                if (!TextUtils.isEmpty(result)) {
                    addressTextView.setText(address);
                } else {
                    addressTextView.setText(cordinate);
                }
            }

        }.execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates and cancels the progress dialog so neither outlives the fragment.
        stopFusedApi();
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // The result is acted on only while camera and storage permission is still held, and is
        // ignored otherwise.
        if (Permissions.checkCameraStoragePermission(context)) {
            try {
                // Only the first chosen image is used. An empty list throws
                // IndexOutOfBoundsException, which is caught and logged below.
                ChosenImage chosenImage = list.get(0);
                String imageUrl = chosenImage.originalPath;
                pickerPath = imageUrl;
                Log.d("ImageURLLLLP:::", pickerPath);
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }


                if (pickerPath != null) {
                    if (pickerPath.length() > 0) {
                        // Same naming rule as the 2404 result path, with the timestamp taken from
                        // new Date() in the default locale. The end-photo branch also uploads the
                        // file.
                        if (isFromPrevious){
                            String extension = getFileExtensionFromPath(pickerPath);
                            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            String updatedFileName = "EndImagePrevious" + Preferences.get(context, Constants.EMP_CODE) + timestamp + extension;
                            File file = new File(pickerPath);
                            String updatedFilePath = file.getParent() + "/" + updatedFileName;
                            File newFile = new File(updatedFilePath);
                            boolean success = file.renameTo(newFile);
                            if (success) {
                                imgpickerPath = updatedFilePath;
                                imagePreviousName = updatedFileName;
                                Log.d("NewImageName:::", imagePreviousName);
                                txtClickEndImage.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("ImageRenameError", "Failed to rename the image file.");
                            }

                            uploadFile("end", imgpickerPath, imagePreviousName);
                        }else {
                            // The start branch only renames and reveals the preview link. The
                            // start photo is stored with the start row in startVisit.
                            String extension = getFileExtensionFromPath(pickerPath);
                            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            String updatedFileName = "StartImage" + Preferences.get(context, Constants.EMP_CODE) + timestamp + extension;
                            File file = new File(pickerPath);
                            String updatedFilePath = file.getParent() + "/" + updatedFileName;
                            File newFile = new File(updatedFilePath);
                            boolean success = file.renameTo(newFile);
                            if (success) {
                                imgpickerPath = updatedFilePath;
                                imageStartName = updatedFileName;
                                Log.d("NewImageName:::", imageStartName);
                                txtClickStartImage.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("ImageRenameError", "Failed to rename the image file.");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text from the last dot in the whole path, dot included, for example ".jpg" from
     * "/a/b/img.jpg". No dot, or a dot only at index 0, gives an empty string, so the renamed file
     * has no extension.
     */
    private String getFileExtensionFromPath(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            int lastDotIndex = filePath.lastIndexOf(".");
            if (lastDotIndex > 0) {
                return filePath.substring(lastDotIndex);
            }
        }
        return "";
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onFilesChosen(List<FileObject> list) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The mock-location check runs only for a non-null fix. A null fix fails at getLatitude
        // below, and the exception is caught.
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        // Without fine or coarse permission the fix is dropped, so cordinate keeps its previous
        // value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // Joins latitude and longitude with a hyphen: 12.97 and 77.59 give "12.97-77.59", and
            // a negative longitude such as -0.12 gives "51.5--0.12".
            cordinate = String.valueOf(lat) + '-' + String.valueOf(lng);
            getAddressFromLocation(location);

            // Before the first geocoder result, address is empty, so the coordinate is displayed
            // instead.
            if (!TextUtils.isEmpty(address)) {
                addressTextView.setText(address);
            } else {
                addressTextView.setText(cordinate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onPause() {

        super.onPause();
        try {
            stopFusedApi();
            // The flag is cleared so onResume registers updates again.
            isFusedLocationServiceRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the once-per-second clock until onResume posts it again.
        handler.removeCallbacks(updateTimeRunnable);
    }


    @Override
    public void onResume() {

        super.onResume();
        try {
            // Updates start only when Play services report success. checkPlayServices may show a
            // resolution dialog or finish the activity on its own.
            if (checkPlayServices()) {
                if (!isFusedLocationServiceRunning) {
                    startFusedLocationService();
                }
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }


        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + e.getMessage());
        }

        // Start updating the time when the fragment is resumed
        handler.post(updateTimeRunnable);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    public boolean uploadAllDatastatus() {

        // Adds up not-yet-uploaded rows across the local tables. Any positive total makes
        // saveStarttravel refuse a start until the data is uploaded.
        int startEndCount = mDatabase.getRowCountNotUploaded("startendtravelData");
        int startEndImageCount = mDatabase.getRowCountImageNotUploaded("startendtravelData");
        int placeCount = mDatabase.getRowCountNotUploaded("addplaceData");
        int farmerCount = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
        int farmerVisitCount = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
        int farmerDemoCount = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
        int farmerComplaintCount = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
        int farmerMeetingCount = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
        int generalMasterPendingData = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");
        // Role "6" leaves out the pending start/end image count. With 2 pending images and nothing
        // else, other roles get 2 and are blocked, while role "6" gets 0 and may start.
        if(!Preferences.getRole(context).equalsIgnoreCase("6")){
            totalData = startEndCount+startEndImageCount + placeCount
                    + farmerCount + farmerVisitCount + farmerDemoCount + farmerComplaintCount + farmerMeetingCount + generalMasterPendingData;
        }else {
            totalData = startEndCount + placeCount
                    + farmerCount + farmerVisitCount + farmerDemoCount + farmerComplaintCount + farmerMeetingCount + generalMasterPendingData;
        }
        if (totalData > 0) {
            return true;
        }

        return false;
    }

    public void processFiles(List<String> paths) {
        // Processes the given URIs with FileProcessor, passing 400 as given. Results come back
        // through the FilePickerCallback methods of this fragment.
        FileProcessor fileProcessor = new FileProcessor(context, 400, getFileObjects(paths));
        fileProcessor.callback = this;
        fileProcessor.start();
    }

    private List<FileObject> getFileObjects(List<String> paths) {

        List<FileObject> fileObjects = new ArrayList<>();
        for (String path : paths) {
            FileObject fileObject = new FileObject();
            // Each path is used as the query URI, with the documents directory and the type
            // "file".
            fileObject.queryUri = path;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";
            fileObjects.add(fileObject);
        }
        return fileObjects;
    }


    public void setDataAfterUploadImage(FileUploadResponse fileUploadResponse) {

        if (fileUploadResponse != null) {
            // The file name from the response replaces imagePreviousName, and submitEndEntry sends
            // it as odo_img. A null response is reported as an oversized photo.
            imagePreviousName = fileUploadResponse.getFileName();
            Toast.makeText(context, "Image Uploaded Successfully", Toast.LENGTH_SHORT).show();
        } else {

            Utils.showAlertDialog("Error", "Size Exceeded, Please click another photo", context);
        }
    }

    public void uploadFile(String imageType, final String imagepath, String imageName) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // Casts context to Activity, so the fragment must be attached to an activity here. The
            // progress dialog is shown only while that activity is not finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            File file = new File(imagepath);
            if (file.exists()) {
                // Sent as a multipart field named "image", using imageName as the file name and
                // "multipart/form-data" as the part's media type.
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageName, RequestBody.create(MediaType.parse("multipart/form-data"), file));

                // Fetch user token
                APIService apiService = APIService.getInstance();
                apiService.initToken(context).uploadFileODO(body).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(FileUploadResponse fileUploadResponse, Response<FileUploadResponse> apiResponse) {
                        closeProgressDialog();
                        setDataAfterUploadImage(fileUploadResponse);
                    }

                    @Override
                    public void failure(String error, int errorCode) {
                        closeProgressDialog();
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        closeProgressDialog();
                        Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }
                });
            } else {
                // Reached when the renamed file no longer exists on disk; no request is sent.
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Non-blocking near-limit alert: it can be closed with the icon, and closing it sets
     * isExtensionDialogDismissed so showGaugeInWebView will not show it again. Submitting posts a
     * pending extension request with isFromBack false.
     */
    private void showExhaustingKmAlert(String totalAllotedKm, String totalODOKm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set content view
        dialog.setContentView(R.layout.dialog_km_selection);
        // Runs for the close icon and for dismissals from the submission result alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(@NonNull DialogInterface dialog) {
                isExtensionDialogDismissed = true;
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Initialize views
        final Spinner spinnerKm = dialog.findViewById(R.id.spinner_km);
        final TextView txtstaus = dialog.findViewById(R.id.txtStatus);
        final MaterialButton buttonSubmit = dialog.findViewById(R.id.button_submit);
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        final ImageView imgCancel = dialog.findViewById(R.id.imgclose);
        final TextInputEditText etRemark = dialog.findViewById(R.id.editRemark);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Construct the spannable string
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int grayLightColor = context.getColor(R.color.gray_light1);
        int darkBlueColor = context.getColor(R.color.dark_blue);

        // Append text with different colors
        builder.append("Your total ODO km ");
        // Each span starts at the length captured before its append. "Your total ODO km " is 18
        // characters, so with an ODO of 120 the gray span covers "(120 KM)", characters 18 to 26.
        int start1 = builder.length();
        builder.append("(" + totalODOKm + " KM)");
        builder.setSpan(new ForegroundColorSpan(grayLightColor), start1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(" is close to total Allotted km ");
        int start2 = builder.length();
        builder.append("(" + totalAllotedKm + " KM)");
        builder.setSpan(new ForegroundColorSpan(darkBlueColor), start2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(". Please request a KM extension.");

        // Set the spannable string to the TextView
        txtstaus.setText(builder);
        // Sets the default colour for the text outside the two coloured spans.
        txtstaus.setTextColor(context.getColor(R.color.submitted_text));

        // Fetch KM values from the API and populate the spinner
        getKMForSpinner(spinnerKm, progressBar);

        // Show the dialog
        dialog.show();

        // Disable dismiss with back press
        dialog.setCancelable(false);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers a spinner whose options have not arrived yet. A position
                // of 0 is the placeholder and -1 means nothing is selected, and both are refused.
                String kmRequestValue = spinnerKm.getSelectedItem() != null ? spinnerKm.getSelectedItem().toString() : "";
                String remark = MessageFormatter.getText(etRemark);

                // Check if a valid KM option is selected (not "Select KM")
                if (spinnerKm.getSelectedItemPosition() <= 0) {
                    Toast.makeText(context, "Please select a valid KM option.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Check if remark is empty
                if (TextUtils.isEmpty(remark)) {
                    Toast.makeText(context, "Please provide a reason for the KM extension request.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Prepare request parameters
                JsonObject requestParams = new JsonObject();
                // Each km option must be a plain integer string such as "50", since it is parsed
                // with Integer.parseInt before sending.
                requestParams.addProperty("requested_km", Integer.parseInt(kmRequestValue));
                requestParams.addProperty("request_reason", remark);
                requestParams.addProperty("status", "Pending");
                requestParams.addProperty("emp_code", Preferences.get(context, Constants.EMP_CODE));

                // Proceed with the extend KM data upload
                uploadExtendKMData(requestParams, dialog, progressBar, false);
            }
        });
    }

    /**
     * Blocking variant shown at or above the limit. It has no close icon: "later" returns through
     * goBack, and submit sends the request with isFromBack true so a non-standard reply also leads
     * back.
     */
    private void showAlertAndNavigateBack(String totalAllotedKm, String totalODOKm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set content view
        dialog.setContentView(R.layout.dialog_km_selection_no_dismiss);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // Initialize views
        final Spinner spinnerKm = dialog.findViewById(R.id.spinner_km);
        final TextView txtstaus = dialog.findViewById(R.id.txtStatus);
        final MaterialButton buttonSubmit = dialog.findViewById(R.id.button_submit);
        final MaterialButton buttonLater = dialog.findViewById(R.id.button_later);
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        final TextInputEditText etRemark = dialog.findViewById(R.id.editRemark);

        // Construct the spannable string
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int grayLightColor = context.getColor(R.color.gray_light1);
        int darkBlueColor = context.getColor(R.color.dark_blue);

        // Append text with different colors
        builder.append("Your total ODO km ");
        int start1 = builder.length();
        builder.append("(" + totalODOKm + " KM)");
        builder.setSpan(new ForegroundColorSpan(grayLightColor), start1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same span construction as showExhaustingKmAlert, with wording for an exhausted
        // allotment.
        builder.append(" is more than or equal to total Allotted km ");
        int start2 = builder.length();
        builder.append("(" + totalAllotedKm + " KM)");
        builder.setSpan(new ForegroundColorSpan(darkBlueColor), start2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(". Please request a KM extension to proceed.");

        // Set the spannable string to the TextView
        txtstaus.setText(builder);
        // The rejected-status colour marks the blocking case.
        txtstaus.setTextColor(context.getColor(R.color.rejected_status_text));

        // Fetch KM values from the API and populate the spinner
        getKMForSpinner(spinnerKm, progressBar);

        // Show the dialog
        dialog.show();

        // Disable dismiss with back press
        dialog.setCancelable(false);

        // Leaves only when the host is MyTravel; otherwise the tap does nothing.
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity instanceof MyTravel) {
                    MyTravel myActivity = (MyTravel) activity;
                    progressBar.setVisibility(View.GONE);
                    dialog.dismiss();
                    myActivity.goBack();
                }
            }
        });

        // Set up OnClickListener for buttonSubmit
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the selected item is converted to text before the position check, so the
                // spinner needs its options loaded first.
                String kmRequestValue = spinnerKm.getSelectedItem().toString();
                String remark = MessageFormatter.getText(etRemark);

                // Check if a valid KM option is selected (not "Select KM")
                if (spinnerKm.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Please select a valid KM option.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Check if remark is empty
                if (TextUtils.isEmpty(remark)) {
                    Toast.makeText(context, "Please provide a reason for the KM extension request.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Prepare request parameters
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("requested_km", Integer.parseInt(kmRequestValue));
                requestParams.addProperty("request_reason", remark);
                requestParams.addProperty("status", "Pending");
                requestParams.addProperty("emp_code", Preferences.get(context, Constants.EMP_CODE));

                // Proceed with the extend KM data upload
                uploadExtendKMData(requestParams, dialog, progressBar, true);
            }
        });
    }

    public void uploadExtendKMData(JsonObject requestParams, Dialog dialog, ProgressBar progressBar, boolean isFromBack) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The extension flow drives the dialog's own ProgressBar rather than pDialog, and
            // closeProgressDialog below hides it.
            if (isAdded() && !requireActivity().isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Fetch user token
            APIService apiService = APIService.getInstance();
            // A non-null response goes to setExtendedSubmissionCompleted and a null one shows an
            // error alert. HTTP 429 opens TooManyRequestActivity, and a transport failure or no
            // connection opens NoInternetConnectionActivity.
            apiService.initToken(context).postRequestKM(requestParams).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse distStringResponse, Response<ProcessDistStringResponse> apiResponse) {
                    if (distStringResponse != null) {
                        setExtendedSubmissionCompleted(distStringResponse, dialog, progressBar, isFromBack);
                    } else {
                        closeProgressDialog();
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }

                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode == 429) {
                        Intent inActivity = new Intent(context, TooManyRequestActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(inActivity);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inActivity);
        }
    }

    private void setExtendedSubmissionCompleted(ProcessDistStringResponse extendKMResponse, Dialog dialog, ProgressBar progressBar, boolean isFromBack) {
        if (extendKMResponse != null) {
            // A false success flag shows the server's message in an error alert and leaves the KM
            // dialog open.
            if (extendKMResponse.getSuccess()) {
                if (isAdded() && !requireActivity().isFinishing()) {
                    String message = extendKMResponse.getMessage();
                    // Only the exact text "Record inserted successfully.", ignoring case, gets the
                    // styled success dialog, whose OK closes the KM dialog and calls goBack. Other
                    // successful messages go to the plain alert below.
                    if(message.equalsIgnoreCase("Record inserted successfully.")){
                        AlertDialogBuilder successBuilder = new AlertDialogBuilder(requireActivity());
                        successBuilder.headerTxt = "Submitted Successfully!!";
                        successBuilder.headerBgColor = R.color.white;
                        successBuilder.headerTxtColor = successBuilder.bodyMsgColor = R.color.black;
                        successBuilder.actionBgColor = R.color.colorPrimary;
                        successBuilder.bodyMsg = extendKMResponse.getMessage();
                        successBuilder.closeOnBackTap = false;
                        String okText = context.getString(R.string.ok);
                        DialogClickListener okListener = () -> {
                            successBuilder.closeOnBackTap = true;
                            FragmentActivity activity = getActivity();
                            if (activity instanceof MyTravel) {
                                MyTravel myActivity = (MyTravel) activity;
                                progressBar.setVisibility(View.GONE);
                                dialog.dismiss();
                                myActivity.goBack();
                            }
                        };
                        successBuilder.positiveTxt = okText;
                        successBuilder.positiveClick = okListener;
                        successBuilder.show();
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(extendKMResponse.getMessage());
                        builder.setCancelable(false);
                        // For the blocking variant, OK also calls goBack. For the near-limit
                        // variant it only closes both dialogs.
                        builder.setPositiveButton("OK", (dialog1, which) -> {
                            if (isFromBack) {
                                Activity activity = getActivity();
                                if (activity instanceof MyTravel) {
                                    MyTravel myActivity = (MyTravel) activity;
                                    progressBar.setVisibility(View.GONE);
                                    dialog.dismiss();
                                    dialog1.dismiss();
                                    myActivity.goBack();
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                dialog.dismiss();
                                dialog1.dismiss();
                            }

                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Utils.showAlertDialog("Error", extendKMResponse.getMessage(), context);
            }
        } else {
            Toast.makeText(context, "Please Try after sometime", Toast.LENGTH_SHORT).show();
        }
    }

    public void getKMForSpinner(Spinner spinnerKm, ProgressBar progressBar) {
        // Expects a JSON string with a boolean "success" and a comma-separated "value" of km
        // options. A malformed body is only logged, and the progress bar is hidden in every reply
        // path.
        if (CheckConnection.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);

            APIService apiService = APIService.getInstance();
            apiService.initToken(context).getKMStart().enqueue(new APICallBack<String>() {
                @Override
                public void success(String contactResponse, Response<String> apiResponse) {
                    if (!TextUtils.isEmpty(contactResponse)) {
                        try {
                            JSONObject serverResponse = new JSONObject(contactResponse);
                            boolean isSuccess = serverResponse.getBoolean("success");
                            if (isSuccess) {
                                // The raw "value" string is split into spinner items by
                                // setSpinnerKM.
                                String valuesString = serverResponse.getString("value");
                                setSpinnerKM(valuesString, spinnerKm);
                            } else if (!((Activity) context).isFinishing()) {
                                Utils.showAlertDialog("Error", "No data Found", context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace(); // Handle JSON parsing error
                        }
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode == 429) {
                        Intent inActivity = new Intent(context, TooManyRequestActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(inActivity);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Intent inActivity = new Intent(context, NoInternetConnectionActivity.class);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(inActivity);
        }
    }

    private void setSpinnerKM(String kmValues, Spinner spinnerKm) {
        // Split the comma-separated string into an array
        String[] kmArray = kmValues.split(",");
        // The array is one longer than the server list so the placeholder can sit at index 0.
        // "50,100,150" becomes "Select KM", "50", "100", "150", and an empty value yields the
        // placeholder plus one empty item.
        String[] extendedKmArray = new String[kmArray.length + 1]; // Add 1 for the "Select KM" item

        // Add "Select KM" as the first item
        extendedKmArray[0] = "Select KM";
        System.arraycopy(kmArray, 0, extendedKmArray, 1, kmArray.length);

        // Create an ArrayAdapter for the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, extendedKmArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter to the spinner
        spinnerKm.setAdapter(adapter);
    }

    private static void onPermissionSettingsClicked(StartTravelFragment startTravelFragment, DialogInterface dialog, int which) {
        // Opens this app's system details page so the user can grant camera and storage by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", startTravelFragment.context.getPackageName(), null);
        intent.setData(uri);
        startTravelFragment.context.startActivity(intent);
    }

    private void showPermissionDeniedMessage() {
        new AlertDialog.Builder(context)
                .setTitle("Permission Denied")
                .setMessage("Camera and storage permissions are required to proceed. Please enable them in settings.")
                .setPositiveButton("Settings", (dialog, which) -> onPermissionSettingsClicked(this, dialog, which))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void openOptionDlg(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Shows a bottom-aligned, full-width chooser between camera and gallery; it can be
        // dismissed by back or outside tap.
        EditTextUtils.setDialogLayout(dialog, R.layout.dialog_open_document_option_images, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView txtDocType = dialog.findViewById(R.id.txt_doc_type);

        ImageView imageView = dialog.findViewById(R.id.img_camera);
        ImageView imageGallery = dialog.findViewById(R.id.img_gallery);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // The manufacturer and model are lowercased before comparison, so the model
                // substrings below must be written in lowercase to match. The listed devices use
                // the library camera with compress(4096); all others use pickImageFromCamera.
                String brand = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL.toLowerCase();
                // These devices use the image picker library's camera
                if (brand.equalsIgnoreCase("samsung") ||
                        brand.equalsIgnoreCase("vivo") ||
                        brand.equalsIgnoreCase("oppo") ||
                        brand.equalsIgnoreCase("oneplus") ||
                        brand.equalsIgnoreCase("realme") ||
                        (brand.equalsIgnoreCase("xiaomi") &&
                                (model.contains("m1901f7") || model.contains("m2101k7bi") || model.contains("m2003j15sc")))) {
                    ImagePickerConfig config = ImagePickerFactory.forFragment(StartTravelFragment.this);
                    config.compress(4096);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();

                } else {
                    // Returns to onActivityResult with code 4222 when this path is used.
                    pickImageFromCamera();
                }

                pDialog.show();
            }
        });

        imageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Both buttons show the progress dialog after launching; it is dismissed when a
                // picker result arrives.
                pickImageFromGallery();
                pDialog.show();
            }
        });

        dialog.show();

    }

    private void pickImageFromGallery() {
        if (Permissions.checkCameraStoragePermission(context)) {
            imagePicker = Utils.prepareImagePickerFrag(this, StartTravelFragment.this);
            imagePicker.pickImage();
        }
    }

    private void pickImageFromCamera() {
        if (Permissions.checkCameraStoragePermission(context)) {
            cameraImagePicker = Utils.prepareCameraImagePickerFrag(this, StartTravelFragment.this);
            // pickImage returns the output file path, kept in pickerPath so the 4222 result can
            // rebuild the picker with it.
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    public void requestPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            // This no-argument method calls the framework's requestPermissions(String[], int) with
            // request code 10 for the missing entries only. Nothing is requested when all three
            // are already granted.
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUESTED_PERMISSIONS);
        }
    }

    public static byte[] readFileToBytes(String filePath) throws IOException {
        File file = new File(filePath);
        // The buffer is sized from file.length() cast to int, and a missing file gives a
        // zero-length array. A failure while opening or reading is printed and the allocated
        // buffer is returned; only close() can throw IOException.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return bytes;
    }

    private boolean isLocationProviderEnabled() {
        boolean isGPSEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // GPS or network provider alone is enough here. A failure to read either is shown as a
            // message and counts as disabled.
            isGPSEnabled = isGPSEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
        return isGPSEnabled;
    }

    public void saveStarttravel() {
        try {

            // Steps run in order: an enabled provider, no pending uploads, validation, then the
            // confirmation dialog. Any exception is shown as a message.
            if (!isLocationProviderEnabled()) {
                msclass.showMessage("GPS is not enable,Please on GPS");

                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                // Pending data blocks the start with a non-cancellable alert whose only button
                // calls goBack and then opens UploadDataActivity.
                if (uploadAllDatastatus()) {
                    new AlertDialog.Builder(context)
                            .setTitle("Data Pending to Upload")
                            .setCancelable(false)
                            .setMessage("You have pending data that needs to be uploaded. Please upload the data to proceed.")
                            .setPositiveButton("Upload Now", (dialog, which) -> {
                                Activity activity = getActivity();
                                if (activity instanceof MyTravel) {
                                    MyTravel myActivity = (MyTravel) activity;
                                    myActivity.goBack();
                                    Intent inActivity = new Intent(context, UploadDataActivity.class);
                                    context.startActivity(inActivity);
                                }
                            }).show();

                } else {
                    if (validation()) {
                        try {
                            startVisit("start");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msclass.showMessage(e.getMessage());
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }
    }


    public boolean intialbinddata() {
        boolean status = false;
        try {

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date();
            String currentDate = dateFormat.format(date);
            JSONObject searchMasterData = new JSONObject();
            // Matches rows whose datetime falls on today's "yyyy-MM-dd" for this employee. The
            // start is blocked only when both a start and an end already exist today.
            String query = "select  * from startendtravelData  where strftime( '%Y-%m-%d', datetime)='" + currentDate + "' and emp_code='" + Preferences.get(context, Constants.EMP_CODE) + "' and travel_type='start'";
            searchMasterData.put("Table1", mDatabase.getResults(query));
            if (searchMasterData.getJSONArray("Table1").length() > 0) {

                JSONObject searchMasterData1 = new JSONObject();
                String query1 = "select  * from startendtravelData  where strftime( '%Y-%m-%d', datetime)='" + currentDate + "' and emp_code='" + Preferences.get(context, Constants.EMP_CODE) + "' and travel_type='end'";
                searchMasterData1.put("Table1", mDatabase.getResults(query1));
                // A start without an end still returns true, so a second start on the same day can
                // be written. An exception returns false after showing its message.
                if (searchMasterData1.getJSONArray("Table1").length() > 0) {
                    msclass.showMessage("Already completed visits for today");
                } else {
                    status = true;
                }
            } else {

                status = true;

            }

        } catch (Exception ex) {
            msclass.showMessage(ex.getMessage());
            ex.printStackTrace();
        }
        return status;
    }

    public int getLocationMode() {

        int locationMode = 0;

        try {
            // Returns 0 when the setting is missing, which the settings check in
            // startFusedLocationService treats as acceptable.
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode;

    }

    public void showAlertDialogOk(String title, String message, final Context myContext) {
        // Checks the field context for finishing, but builds the dialog from myContext. Back
        // cannot close it, and OK calls goBack and opens the master-data download screen with
        // "isFromUserDialog" set to true.
        if(!((android.app.Activity) context).isFinishing()){
            AlertDialogBuilder builder = new AlertDialogBuilder((android.app.Activity) myContext);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = "    " + message + "    ";
            builder.closeOnBackTap = false;
            String okText = myContext.getString(R.string.ok);
            DialogClickListener okListener = () -> {
                builder.closeOnBackTap = true;
                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    MyTravel myActivity = (MyTravel) activity;
                    // Call the goBack() method
                    myActivity.goBack();
                    Intent intent = new Intent(myContext, DownloadMasterDataNewActivity.class);
                    intent.putExtra("isFromUserDialog", true); // Add the boolean value to the intent
                    myContext.startActivity(intent);
                }
            };
            builder.positiveTxt = okText;
            builder.positiveClick = okListener;
            builder.show();
        }

    }

    public void setOfflineTravelMode() {
        ArrayList<String> listTravelModeOffline = StringUtils.listOf("Select Travel Mode");
        // With no stored modes, the download prompt appears and the spinner holds only the
        // placeholder, so validation can never pass the travel-mode check.
        if (mDatabase.getAllTravelModes().size() > 0) {
            listTravelModeOffline.addAll(mDatabase.getAllTravelModes());
        } else {
            showAlertDialogOk("Error", "Please Download Master Data", context);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listTravelModeOffline);
        spnTravelMode.setAdapter(dataAdapter);
    }

    private boolean checkPlayServices() {
        try {
            // A nonzero result that the user can resolve shows the error dialog. Any other nonzero
            // result shows a toast and finishes the host activity. An exception also returns
            // false.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            // 0 means Play services are available
            if (resultCode != 0) {
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();

                } else {

                    Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                return false;

            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            isResumed();
        }
    }

    private boolean isAutomaticTimeEnabled(Context context) {
        try {
            // Any value other than 1, or a missing setting, counts as automatic time being off.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean areDeveloperOptionsEnabled(Context context) {
        // Reads the setting by its string key and defaults to 0 when the setting is absent, so a
        // missing entry counts as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1;
    }

    private void showDeveloperOptionsAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Developer options are enabled. To ensure accurate location, please disable them.");
        builder.setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining asks the host, through FragmentInteractionListener, to exit the app.
                mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void showMockLocationAppAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Mock location apps are installed. For accurate location, please uninstall or disable them.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only button asks the host to exit the app; the alert cannot be cancelled.
                mListener.onExitAppRequested();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void showTimeSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Automatic time is turned off. Please enable it in settings.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openTimeSettings();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void openTimeSettings() {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        // Launched with FLAG_ACTIVITY_NEW_TASK from the fragment's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void getTravelData() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            // Fetch user token
            String empCode = Preferences.get(context, Constants.EMP_CODE);

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date();
            // This local todayDate shadows the field of the same name; this request uses its own
            // month window.
            String todayDate = df.format(date);

            // Get the first date of the current month
            Calendar calendar = Calendar.getInstance();
            // Sets the day to 1 to get the first day of the current month, so on day 17 the
            // request covers days 1 through 17.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String firstDateOfMonth = df.format(calendar.getTime());

            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("fromdate", firstDateOfMonth);
            requestParams.addProperty("todate", todayDate);
            requestParams.addProperty("empcode", empCode);

            APIService apiService = APIService.getInstance();
            apiService.initToken(context).getStartTravelData(requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void success(String contactResponse, Response<String> apiResponse) {

                    if (!TextUtils.isEmpty(contactResponse)) {
                        // A non-empty body goes to the gauge, while an empty body shows "No data
                        // Found" unless the activity is finishing.
                        setStartData(contactResponse);
                    } else if (!((android.app.Activity) context).isFinishing()) {
                        Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String error, int errorCode) {
                    if (errorCode == 429) {
                        Intent inActivity = new Intent(context, TooManyRequestActivity.class);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(inActivity);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Intent inActivity = new Intent(context, NoInternetConnectionForEndActivity.class);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inActivity);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            Intent inActivity = new Intent(context, NoInternetConnectionForEndActivity.class);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(inActivity);
        }
    }

    private void setStartData(String response) {
        showGaugeInWebView(response);
    }

    private void showAlertDialogImage(String imageUrl, String titleString) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.document_imageview_profile);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.windowAnimations = R.style.MyDialogTheme;
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtImageName = alertDialog.findViewById(R.id.txtImgName);
        txtImageName.setText(titleString);
        ImageView img_dismiss = alertDialog.findViewById(R.id.dialogDismiss);
        ImageView img_view = alertDialog.findViewById(R.id.dialogImageview);
        // The layout holds both a WebView and an ImageView. A path containing "pdf" anywhere,
        // including in a folder name, is shown in the WebView, and any other path is loaded by
        // Glide.
        WebView pdfView = alertDialog.findViewById(R.id.pdfView);

        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Check if the URL is for a PDF file
        if (imageUrl.contains("pdf")) {
            // Load PDF using a WebView
            pdfView.setVisibility(View.VISIBLE);
            img_view.setVisibility(View.GONE);

            // Load PDF from URL using Google Docs Viewer
            String pdfUrl = "https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/Distributor_doc/" + imageUrl;
            // The viewer URL is built from APIConstants.HOST and the "API/Distributor_doc/"
            // segment followed by the given path, with JavaScript and zoom enabled.
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            pdfView.loadUrl(pdfUrl);
        } else {
            // Load image using Glide
            pdfView.setVisibility(View.GONE);
            img_view.setVisibility(View.VISIBLE);
            // Glide loads the local file path straight into the ImageView.
            Glide.with(this)
                    .load(imageUrl)
                    .into(img_view);
        }

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog is not cancellable, so this listener handles back itself: it
                // dismisses on the key release and returns true, which consumes every key event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        alertDialog.show();
    }


    public void showGaugeInWebView(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                Toast.makeText(context, "No data found!", Toast.LENGTH_SHORT).show();
                distanceGaugeUser.setVisibility(View.GONE);
                return;
            }

            // Parse the response if it's in JSON format
            JSONObject jsonObject = new JSONObject(response);
            // A body without a "Table" key, an empty table or an empty response hides the gauge
            // and returns. A missing column in the first row throws JSONException, which is
            // reported as a parse error.
            if (!jsonObject.has("Table")) {
                Toast.makeText(context, "Invalid data format!", Toast.LENGTH_SHORT).show();
                distanceGaugeUser.setVisibility(View.GONE);
                return;
            }

            JSONArray dataArray = jsonObject.getJSONArray("Table");
            if (dataArray.length() == 0) {
                Toast.makeText(context, "No data found!", Toast.LENGTH_SHORT).show();
                distanceGaugeUser.setVisibility(View.GONE);
                return;
            }

            JSONObject firstData = dataArray.getJSONObject(0); // Only the first row is shown
            // Reads "alloted_km" and "ODO KM" from the first row. get() for the status returns
            // JSONObject.NULL for a JSON null, whose toString() is "null".
            double totalValue = firstData.getDouble("alloted_km");
            double odoValue = firstData.getDouble("ODO KM");
            Object status = firstData.get("ExtendKM Status");

            // With no allotment and no odometer km there is nothing to show, so the gauge is
            // hidden and no limit alert runs.
            if(totalValue ==0 && odoValue == 0) {
                distanceGaugeUser.setVisibility(View.GONE);
                return;
            }else {
                distanceGaugeUser.setVisibility(View.VISIBLE);
            }

            // Whole numbers drop their ".0" before display, so 150.0 becomes "150", while 150.5
            // stays "150.5".
            String maxVal = (totalValue == Math.floor(totalValue)) ? String.valueOf((int) totalValue) : String.valueOf(totalValue);
            String actVal = (odoValue == Math.floor(odoValue)) ? String.valueOf((int) odoValue) : String.valueOf(odoValue);

            txtActualKm.setText("Allotted KM: " + maxVal);
            txtOdoKm.setText("ODO KM: " + actVal);

            // The gauge's maximum is the allotted km, with green up to half, yellow up to three
            // quarters and red up to the full amount. An allotment of 200 gives green 0–100,
            // yellow 100–150 and red 150–200.
            String htmlContent = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "    <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n" +
                    "    <script type=\"text/javascript\">\n" +
                    "        google.charts.load('current', {'packages':['gauge']});\n" +
                    "        google.charts.setOnLoadCallback(drawChart);\n" +
                    "\n" +
                    "        function drawChart() {\n" +
                    "            var odoKm = " + odoValue + ";\n" +
                    "            var allotedKm = " + totalValue + ";\n" +
                    "            var greenEnd = allotedKm * 0.5;\n" +
                    "            var yellowEnd = allotedKm * 0.75;\n" +
                    "            var redEnd = allotedKm;\n" +
                    "\n" +
                    "            var data = google.visualization.arrayToDataTable([\n" +
                    "                ['Label', 'Value'],\n" +
                    "                ['ODO KM', odoKm]\n" +
                    "            ]);\n" +
                    "\n" +
                    "            var options = {\n" +
                    "                width: 400, height: 120,\n" +
                    "                greenFrom: 0, greenTo: greenEnd,\n" +
                    "                yellowFrom: greenEnd, yellowTo: yellowEnd,\n" +
                    "                redFrom: yellowEnd, redTo: redEnd,\n" +
                    "                max: allotedKm,\n" +
                    "                minorTicks: 5\n" +
                    "            };\n" +
                    "\n" +
                    "            var chart = new google.visualization.Gauge(document.getElementById('gauge_chart'));\n" +
                    "            chart.draw(data, options);\n" +
                    "        }\n" +
                    "    </script>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "    <div id=\"gauge_chart\" style=\"width: 120px; height: 120px;\"></div>\n" +
                    "</body>\n" +
                    "</html>";

            // JavaScript must be enabled for the charts loader script in the HTML to draw the
            // gauge.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Page has finished loading, hide ProgressBar
                    progressgaugeUser.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Page loading started, show ProgressBar
                    progressgaugeUser.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            });

            // The client is installed before loading, so onPageStarted hides the WebView behind
            // the progress bar until onPageFinished reveals it.
            webView.loadData(htmlContent, "text/html", "UTF-8");

            // Calculate 10% of totalValue
            double tenPercent = 0.1 * totalValue;
            // At or above the allotment the user is blocked. A "Pending" status shows a
            // non-cancellable notice whose OK calls goBack, and any other status leads to the
            // extension dialog that requires a request or going back.
            if (odoValue >= totalValue) {
                if (status != null) {
                    if (status.toString().equalsIgnoreCase("Pending")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Notice");
                        builder.setMessage("Extension Request Pending for Approval");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof MyTravel) {
                                MyTravel myActivity = (MyTravel) activity;
                                dialog.dismiss();
                                myActivity.goBack();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (status.toString().equalsIgnoreCase("Approved")) {
                        if (odoValue >= totalValue) {
                            showAlertAndNavigateBack(maxVal, actVal);
                        }
                    }else {
                        // A null or any other status at or over the limit is treated like having no request:
                        // the user must ask for an extension or go back.
                        showAlertAndNavigateBack(maxVal, actVal);
                    }
                } else {
                    showAlertAndNavigateBack(maxVal, actVal);
                }
            } else if ((totalValue - odoValue) <= tenPercent) {
                // Near the limit, "Pending" gets a dismissible notice. "Approved" and the text
                // "null" get the near-limit extension alert unless it was dismissed before, and
                // any other status shows nothing.
                if (status != null) {
                    if (status.toString().equalsIgnoreCase("Pending")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Notice");
                        builder.setMessage("Extension Request Pending for Approval");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (status.toString().equalsIgnoreCase("Approved")) {
                        if ((totalValue - odoValue) <= tenPercent) {
                            if (!isExtensionDialogDismissed) {
                                showExhaustingKmAlert(maxVal, actVal);
                            }
                        }
                    } else if (status.toString().equalsIgnoreCase("null")) {
                        if (!isExtensionDialogDismissed) {
                            showExhaustingKmAlert(maxVal, actVal);
                        }
                    }
                } else {
                    if (!isExtensionDialogDismissed) {
                        showExhaustingKmAlert(maxVal, actVal);
                    }
                }
            }

        } catch (JSONException e) {
            Toast.makeText(context, "Error parsing data!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


}
