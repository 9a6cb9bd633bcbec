/*
 * Drives the end-of-day screen from resume to upload. onResume reads today's local start and end
 * state and starts high-accuracy location updates and a one-second clock; each fix sets cordinate
 * and, through a single background thread, a geocoded address. The end button first asks for
 * location permission. saveEndTravel then runs validation and a confirmation dialog, and endDay
 * saves the row, stops background tracking and calls uploadDayEnd. The odometer photo arrives
 * through the camera or gallery launchers, and setEndImage records the path and name that
 * validation and endDay need.
 */
package com.alnolix.connectplus.TravelManagement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionForEndActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.TooManyRequestActivity;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.workers.ForegroundService;
import com.alnolix.connectplus.workers.LocationWorker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * "End My Day", the counterpart of StartTravelFragment. It writes today's local "end" row in
 * startendtravelData (read by Home and the reports; uploaded later with the other rows by Home and
 * UploadDataActivity unless the day-end post succeeds once the start row is uploaded), then
 * reports the day end to the server: mytravel/my_travel_day_end, and mytravel/manualKM when a
 * distance was typed for a mode without odometer. Own-vehicle modes need the end odometer reading
 * and its photo, like the start. Ending the day also stops the background location logging that
 * the start scheduled.
 */
public class EndTravelFragment extends Fragment {

    /**
     * Preferred gap between fixes, 10 000 ms; FASTEST_INTERVAL lets fixes arrive as often as every
     * 5 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    /**
     * The host activity, set in onCreate and used by the launchers, callbacks and database helpers
     * that run later.
     */
    private Context context;
    private Messageclass msclass;
    private DBCreation mDatabase;
    private ProgressDialog pDialog;
    private TextView dateTimeTextView, txtStartDetails, addressTextView, txtClickEndImage, txtDayEnded;
    private LinearLayout lin_odo, lin_manual_km, lin_end_form;
    private TextInputLayout tiEndOdo;
    private TextInputEditText et_odo_reading_end, et_manual_km;
    private ImageView imgbtnend;

    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Keeps startLocationUpdates from registering the callback twice; stopLocationUpdates resets
     * it so the next resume registers again.
     */
    private boolean isLocationRunning = false;
    private Handler handler;
    private Runnable updateTimeRunnable;
    /**
     * A single thread, so reverse-geocoding runs off the main thread with one lookup at a time, in
     * fix order.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * cordinate holds the latest fix as "lat-lng" and stays empty until the first fix, which
     * validation checks for; address is the last geocoded text and can lag behind cordinate.
     */
    public String cordinate = "", address = "";
    /**
     * Refreshed by bindTodayState; a null travelMode means no start row exists for today.
     */
    private String todayDate = "", travelMode, startOdo;
    /**
     * Both are set together by setEndImage; validation checks imageEndName, and showEndImage
     * checks imgPath.
     */
    private String imgPath = "", imageEndName = "";
    /**
     * Created before the camera opens, because TakePicture reports only success, so the result
     * callback needs this field to know which file was written.
     */
    private File pendingCameraFile;

    /**
     * Only the newest location of each delivered batch is used.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. If no fix has arrived yet when permission is granted, saveEndTravel
     * stops at the GPS check and the user presses again.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // containsValue(false) is true when any requested permission was denied.
                if (!result.containsValue(false)) {
                    startLocationUpdates();
                    saveEndTravel();
                } else {
                    // On denial, opens this app's system settings page so the permission can be
                    // granted there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(intent);
                    Toast.makeText(context, getString(R.string.pleaseallowlocationpermission), Toast.LENGTH_SHORT).show();
                }
            });

    private final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    openCamera();
                } else {
                    msclass.showMessage("Please allow camera permission");
                }
            });

    /**
     * saved is false when the capture is cancelled; the image fields then keep their previous
     * values.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), saved -> {
                if (saved && pendingCameraFile != null) {
                    setEndImage(pendingCameraFile);
                }
            });

    /**
     * Copies the picked content into an app-owned file, so imgPath always points to a real file
     * like a camera capture does.
     */
    private final ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    File file = newImageFile(".jpg");
                    // Both streams close automatically; any error while opening or copying shows a
                    // message and leaves the earlier image in place.
                    try (InputStream in = context.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        setEndImage(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage("Unable to read the image");
                    }
                }
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        msclass = new Messageclass(context);
        mDatabase = new DBCreation(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentHolder = inflater.inflate(R.layout.fragment_endtravel, container, false);
        dateTimeTextView = parentHolder.findViewById(R.id.date_time_textview);
        txtStartDetails = parentHolder.findViewById(R.id.txtStartDetails);
        addressTextView = parentHolder.findViewById(R.id.addressTextView);
        txtDayEnded = parentHolder.findViewById(R.id.txtDayEnded);
        lin_end_form = parentHolder.findViewById(R.id.lin_end_form);
        lin_odo = parentHolder.findViewById(R.id.lin_odo);
        tiEndOdo = parentHolder.findViewById(R.id.tiEndOdo);
        et_odo_reading_end = parentHolder.findViewById(R.id.et_odo_reading_end);
        txtClickEndImage = parentHolder.findViewById(R.id.txtClickEndImage);
        lin_manual_km = parentHolder.findViewById(R.id.lin_manual_km);
        et_manual_km = parentHolder.findViewById(R.id.et_manual_km);
        imgbtnend = parentHolder.findViewById(R.id.imgbtnend);

        // Not cancelable, so the user cannot dismiss it while the upload runs; the response and
        // failure callbacks close it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        // The runnable reposts itself every second on the main looper; onPause removes it, which
        // stops the clock.
        handler = new Handler(Looper.getMainLooper());
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                dateTimeTextView.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault()).format(new Date()));
                handler.postDelayed(this, 1000);
            }
        };

        // The photo button opens the camera/gallery choice dialog.
        parentHolder.findViewById(R.id.btnClickOdoImage).setOnClickListener(v -> openOptionDlg());
        txtClickEndImage.setOnClickListener(v -> showEndImage());
        // The end button does not save directly; the permission callback continues with
        // saveEndTravel.
        imgbtnend.setOnClickListener(v -> locationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        return parentHolder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is bound before updates and the clock start, so the form matches today's rows as
        // soon as it is shown.
        bindTodayState();
        startLocationUpdates();
        handler.post(updateTimeRunnable);
    }

    /**
     * MyTravel keeps its tabs alive, so onResume does not run again when this tab is shown; today's
     * state is read again here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when the fields are still null, so binding
        // waits for a view.
        if (isVisibleToUser && getView() != null) {
            bindTodayState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the screen is hidden and resume in onResume.
        stopLocationUpdates();
        handler.removeCallbacks(updateTimeRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates stop before the executor shuts down, so onLocationChanged no longer
        // submits lookups to it.
        stopLocationUpdates();
        geocodeExecutor.shutdown();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Shows today's start (mode and odometer) and which end fields apply. For role "6" the
     * odometer fields are neither shown nor required, as at the start.
     */
    private void bindTodayState() {
        // Locale.US keeps ASCII digits, matching the stored datetime text that the strftime
        // queries compare against.
        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        travelMode = mDatabase.getTravelModeFromDB(todayDate);
        startOdo = mDatabase.getStartODOFromDB(todayDate);
        boolean ended = hasEndRowToday();
        txtDayEnded.setVisibility(ended ? View.VISIBLE : View.GONE);
        lin_end_form.setVisibility(ended ? View.GONE : View.VISIBLE);
        // Without a start row, both field groups stay hidden and no mode-based setup runs.
        if (travelMode == null) {
            txtStartDetails.setText("Please start your day first");
            lin_odo.setVisibility(View.GONE);
            lin_manual_km.setVisibility(View.GONE);
            return;
        }
        boolean isOwn = isOwnVehicle();
        txtStartDetails.setText("Travel Mode : " + travelMode + (isOwn ? "\nStart Reading : " + startOdo : ""));
        lin_odo.setVisibility(isOwn ? View.VISIBLE : View.GONE);
        // The manual KM row shows only when the mode is not own-vehicle and the role is not "6":
        // mode "Bus" with role "3" shows it; any mode with role "6" hides both rows.
        lin_manual_km.setVisibility(!isOwn && !Preferences.getRole(context).equalsIgnoreCase("6") ? View.VISIBLE : View.GONE);
    }

    private boolean isOwnVehicle() {
        // A case-sensitive search for "Own" in the mode text; role "6" turns it off whatever the
        // mode.
        return travelMode != null && travelMode.contains("Own") && !Preferences.getRole(context).equalsIgnoreCase("6");
    }

    private boolean hasEndRowToday() {
        // Counts this employee's end rows whose datetime falls on todayDate; the cursor closes
        // when the block exits.
        try (Cursor cursor = mDatabase.getReadableDatabase().rawQuery(
                "select count(*) from startendtravelData where strftime('%Y-%m-%d', datetime)=? and emp_code=? and travel_type='end'",
                new String[]{todayDate, String.valueOf(Preferences.get(context, Constants.EMP_CODE))})) {
            // An empty cursor makes moveToFirst false, so the result is false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /**
     * Rules are checked in order, and the user sees only the first one that fails.
     */
    private boolean validation() {
        if (travelMode == null) {
            msclass.showMessage("Please start your day first");
            return false;
        }
        if (hasEndRowToday()) {
            msclass.showMessage("Already completed visits for today");
            return false;
        }
        // An unset AUTO_TIME reads as 0 and counts as off; the date settings screen opens so it
        // can be switched on.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
            msclass.showMessage("Please enable automatic date & time");
            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            return false;
        }
        // Blocks only when mock locations are enabled and apps holding the mock permission are
        // present.
        if (Utils.isMockSettingsON(context) && Utils.areThereMockPermissionApps(context)) {
            msclass.showMessage("Mock location is on please remove and then end");
            return false;
        }
        if (isOwnVehicle()) {
            String endOdo = String.valueOf(et_odo_reading_end.getText()).trim();
            if (TextUtils.isEmpty(endOdo)) {
                tiEndOdo.setError("Required");
                return false;
            }
            if (TextUtils.isEmpty(imageEndName)) {
                msclass.showMessage("Please upload end odo image");
                return false;
            }
            // The same limits as closing a previous day: not below the start, at most 500 KM.
            try {
                // Start 1200 with end 1350 gives 150 and passes; end 1750 gives 550 and end 1100
                // gives -100, and both are rejected.
                double distance = Double.parseDouble(endOdo) - Double.parseDouble(startOdo);
                if (distance < 0) {
                    msclass.showMessage("End reading should be greater than start reading.");
                    return false;
                }
                if (distance > 500) {
                    msclass.showMessage("Distance traveled should not exceed 500 KM for a day.");
                    return false;
                }
            } catch (NumberFormatException | NullPointerException e) {
                msclass.showMessage("Invalid odometer readings. Please enter valid numeric values.");
                return false;
            }
        }
        // Checked last, so a missing fix is reported only once every other rule passes.
        if (TextUtils.isEmpty(cordinate)) {
            msclass.showMessage("Please wait for GPS Connection ....");
            return false;
        }
        return true;
    }

    public void saveEndTravel() {
        if (!validation()) {
            return;
        }
        // YES runs endDay; the dialog closes itself when either button is pressed.
        new AlertDialog.Builder(context)
                .setTitle("Field Connect")
                .setMessage("Are you sure to end the day")
                .setPositiveButton("YES", (dialog, which) -> endDay())
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Writes the end row; own vehicles carry the reading, the photo path and its name like the
     * start row. totalkm is the odometer difference, or else the straight-line distance through
     * the start point, today's visits and the end point.
     */
    private void endDay() {
        // One 24-hour timestamp is used for the local row and the request; the upload's UPDATE
        // matches the row by this exact value.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String endOdo = isOwnVehicle() ? String.valueOf(et_odo_reading_end.getText()).trim() : "";
        // For own vehicles, the odometer difference that validation has already checked, for
        // example 1350 - 1200 gives "150.0"; otherwise the coordinate path length.
        String totalKm = isOwnVehicle()
                ? String.valueOf(Double.parseDouble(endOdo) - Double.parseDouble(startOdo))
                : String.valueOf(travelledKm());
        // On a failed insert nothing else happens: tracking keeps running and no request is sent.
        boolean check = mDatabase.InsertStartEndTravelTime(Preferences.get(context, Constants.EMP_CODE), "end", cordinate, address,
                totalKm, dateTime, "0", travelMode, endOdo, isOwnVehicle() ? imgPath : "", isOwnVehicle() ? imageEndName : "", "0");
        if (!check) {
            msclass.showMessage("Please check entry data.");
            return;
        }
        // The background location logging started with the day stops with it.
        WorkManager.getInstance(context).cancelAllWorkByTag(LocationWorker.class.getName());
        context.stopService(new Intent(context, ForegroundService.class));
        Activity activity = getActivity();
        // The tab switch applies only when the host is MyTravel.
        if (activity instanceof MyTravel) {
            ((MyTravel) activity).selectTAb(false, false, true);
        }
        // Binding again finds the new end row, which hides the form and shows the day-ended text.
        bindTodayState();

        JsonObject params = new JsonObject();
        params.addProperty("travel_type", "end");
        params.addProperty("emp_code", Preferences.get(context, Constants.EMP_CODE));
        params.addProperty("cordinates", cordinate);
        params.addProperty("geoaddress", address);
        // The request carries totalkm formatted by Utils, while the local row keeps the
        // unformatted value.
        params.addProperty("totalkm", Utils.formatDecimalTwoDistance(totalKm));
        params.addProperty("datetime", dateTime);
        params.addProperty("travle_mode", travelMode);
        params.addProperty("odo_reading", endOdo);
        params.addProperty("odo_img", isOwnVehicle() ? imageEndName : "");
        // The manual distance is read even when its row is hidden; it is sent only when text was
        // typed.
        uploadDayEnd(params, String.valueOf(et_manual_km.getText()).trim());
    }

    /**
     * Adds the distances between consecutive points: start, today's visits in the order
     * getDataAddTravel returns them, then the current fix. Null or unreadable points are skipped,
     * so A, bad, B counts as A to B; fewer than two readable points give 0.
     * Location.distanceBetween returns meters, so the sum is divided by 1000.
     */
    private double travelledKm() {
        List<String> points = new ArrayList<>();
        points.add(getStartCordinates());
        for (VisitorModel visit : mDatabase.getDataAddTravel(todayDate)) {
            points.add(visit.getCordinates());
        }
        points.add(cordinate);
        double meters = 0;
        double[] previous = null;
        for (String point : points) {
            double[] latLng = parseCordinates(point);
            if (latLng == null) {
                continue;
            }
            if (previous != null) {
                float[] result = new float[1];
                Location.distanceBetween(previous[0], previous[1], latLng[0], latLng[1], result);
                meters += result[0];
            }
            previous = latLng;
        }
        return meters / 1000;
    }

    /**
     * Returns the first start row's coordinates for today, or null when there is none, which
     * travelledKm then skips.
     */
    private String getStartCordinates() {
        try (Cursor cursor = mDatabase.getReadableDatabase().rawQuery(
                "select cordinates from startendtravelData where strftime('%Y-%m-%d', datetime)=? and emp_code=? and travel_type='start'",
                new String[]{todayDate, String.valueOf(Preferences.get(context, Constants.EMP_CODE))})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Coordinates are stored as "lat-lng"; a leading minus belongs to the latitude.
     */
    private static double[] parseCordinates(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The search starts at index 1, so a leading minus is not taken as the separator:
        // "12.97-77.59" gives 12.97 and 77.59, "-12.5-45.2" gives -12.5 and 45.2, and "12.5--45.2"
        // splits at the first dash and keeps -45.2. With no separator, split is -1 and the
        // substring call throws, which returns null.
        int split = value.indexOf('-', 1);
        try {
            return new double[]{Double.parseDouble(value.substring(0, split)), Double.parseDouble(value.substring(split + 1))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sends the day end. A typed manual distance goes to mytravel/manualKM first. "True" in the
     * first node closes the screen and marks the local end row uploaded when today's start row is
     * uploaded already; otherwise the row stays queued for the regular upload, which sends the
     * start first.
     */
    private void uploadDayEnd(JsonObject params, String manualKm) {
        // With no network the local row stays as written and a dedicated screen opens.
        if (!CheckConnection.isNetworkAvailable(context)) {
            openNoInternetForEnd();
            return;
        }
        // The progress dialog is shown only while the fragment is attached to an activity that is
        // not finishing.
        if (isAdded() && !requireActivity().isFinishing()) {
            pDialog.show();
        }
        // The manual KM call has an empty success handler; its failures go through DayEndCallBack,
        // which closes the shared progress dialog and shows the same error screens.
        if (!TextUtils.isEmpty(manualKm)) {
            APIService.getInstance().initToken(context).submitManualDistance(Preferences.get(context, Constants.EMP_CODE), todayDate, manualKm)
                    .enqueue(new DayEndCallBack<String>() {
                        @Override
                        public void success(String body, Response<String> response) {
                        }
                    });
        }
        APIService.getInstance().initToken(context).uploadDayEndTravel(params).enqueue(new DayEndCallBack<NodeResponse>() {
            @Override
            public void success(NodeResponse nodeResponse, Response<NodeResponse> response) {
                closeProgressDialog();
                // Success needs a non-empty node list whose first message equals "True", ignoring
                // case.
                if (nodeResponse != null && nodeResponse.getNode() != null && nodeResponse.getNode().size() > 0
                        && "True".equalsIgnoreCase(nodeResponse.getNode().get(0).getMessage())) {
                    // Marks only this end row, matched by its exact datetime, and only if today's
                    // start row for the employee is already marked uploaded.
                    mDatabase.getWritableDatabase().execSQL("UPDATE startendtravelData SET IsUploaded = '1' WHERE IsUploaded = '0' AND travel_type = 'end' AND datetime = ?"
                                    + " AND EXISTS (SELECT 1 FROM startendtravelData WHERE travel_type = 'start' AND IsUploaded = '1' AND strftime('%Y-%m-%d', datetime) = ? AND emp_code = ?)",
                            new Object[]{params.get("datetime").getAsString(), todayDate, params.get("emp_code").getAsString()});
                    Toast.makeText(context, "Day Ended Successfully", Toast.LENGTH_SHORT).show();
                    Activity activity = getActivity();
                    if (activity instanceof MyTravel) {
                        ((MyTravel) activity).goBack();
                    }
                } else {
                    // Any other answer leaves the row not uploaded, so it stays queued.
                    Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openNoInternetForEnd() {
        Intent intent = new Intent(context, NoInternetConnectionForEndActivity.class);
        // NEW_TASK lets the start work from a context that may not be an activity; CLEAR_TOP
        // reuses an instance already on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The error handling shared by both day-end calls.
     */
    private abstract class DayEndCallBack<T> extends APICallBack<T> {
        @Override
        public void failure(String error, int errorCode) {
            closeProgressDialog();
            // HTTP 429 opens the too-many-requests screen; other error codes show a toast.
            if (errorCode == 429) {
                Intent intent = new Intent(context, TooManyRequestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void sessionTimeout() {
            closeProgressDialog();
            Utils.showAlertDialogUnAuth(context);
        }

        @Override
        public void onFailure(String message) {
            closeProgressDialog();
            openNoInternetForEnd();
        }

        @Override
        public void closeProgressDialog() {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    private void openOptionDlg() {
        // Camera use asks for permission first; the gallery picker runs without one.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_open_document_option_images);
        dialog.findViewById(R.id.img_camera).setOnClickListener(v -> {
            dialog.dismiss();
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        });
        dialog.findViewById(R.id.img_gallery).setOnClickListener(v -> {
            dialog.dismiss();
            galleryLauncher.launch("image/*");
        });
        dialog.show();
    }

    private void openCamera() {
        pendingCameraFile = newImageFile(".jpg");
        // The FileProvider authority is the package name, so it must match the provider declared
        // in the manifest, or getUriForFile throws.
        cameraLauncher.launch(FileProvider.getUriForFile(context, context.getPackageName(), pendingCameraFile));
    }

    /**
     * Named like the start photo: "EndImage", the employee code and a yyyyMMdd_HHmmss stamp.
     */
    private File newImageFile(String extension) {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The app-specific external pictures folder, which needs no storage permission.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "EndImage" + Preferences.get(context, Constants.EMP_CODE) + timestamp + extension);
    }

    private void setEndImage(File file) {
        // The absolute path is used for local display and the row; the bare name is what is sent
        // as odo_img.
        imgPath = file.getAbsolutePath();
        imageEndName = file.getName();
        // Shows the link that opens the photo preview.
        txtClickEndImage.setVisibility(View.VISIBLE);
    }

    private void showEndImage() {
        if (TextUtils.isEmpty(imgPath)) {
            Toast.makeText(context, "Please capture Image first", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Loads the file directly from its path into a plain ImageView inside the preview dialog.
        imageView.setImageURI(Uri.fromFile(new File(imgPath)));
        new AlertDialog.Builder(context).setTitle("End ODO Image").setView(imageView)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    private void startLocationUpdates() {
        // Returns without registering when updates already run or permission is missing; cordinate
        // then stays as it was.
        if (isLocationRunning || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL)
                .setMinUpdateIntervalMillis(FASTEST_INTERVAL).build();
        // Results arrive on the main looper, so onLocationChanged can update views directly.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        isLocationRunning = true;
    }

    private void stopLocationUpdates() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        isLocationRunning = false;
    }

    private void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // Two doubles joined by "-", for example 12.97 and 77.59 give "12.97-77.59", which
        // parseCordinates reads back.
        cordinate = location.getLatitude() + "-" + location.getLongitude();
        // Until the lookup finishes, the view shows the previous address, or the coordinates when
        // no address is known yet.
        addressTextView.setText(TextUtils.isEmpty(address) ? cordinate : address);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        geocodeExecutor.execute(() -> {
            String result = "";
            try {
                // A blocking network lookup, which is why it runs on the executor.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    StringBuilder lines = new StringBuilder();
                    // Address line indexes run from 0 up to and including getMaxAddressLineIndex,
                    // and each line is ended with a newline.
                    for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                        lines.append(addresses.get(0).getAddressLine(i)).append("\n");
                    }
                    result = lines.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String found = result;
            // Back on the main thread, the result replaces address even when it is empty, and the
            // view then falls back to the coordinates.
            handler.post(() -> {
                address = found;
                addressTextView.setText(TextUtils.isEmpty(found) ? cordinate : found);
            });
        });
    }
}
