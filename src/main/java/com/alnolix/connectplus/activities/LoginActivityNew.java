/*
 * A phone-number login screen. It checks for a Play in-app update, offers the Google phone-number
 * hint to prefill the field, asks for runtime permissions and fetches the Firebase Messaging
 * token. When the user submits, it sends an OTP request through APIService. Control runs from the
 * next button, which must pass checkPermissions, to submit (validation and cooldown), then
 * sendOtp, then setOtpResponse and showDialog, and finally to OtpActivity. tokenNew is filled
 * asynchronously by FCMToken and read by submit. pDialog is shown by sendOtp and dismissed by its
 * callbacks. The "last_failed_attempt" preference drives the cooldown checks.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.DeveloperOptionsChecker;
import com.alnolix.connectplus.utils.KeyboardUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RootDetection;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoginActivityNew extends AppCompatActivity {
    /**
     * Root view whose progress is reset and driven to its end state whenever the phone field gains
     * or loses focus or the keyboard toggles.
     */
    MotionLayout motionLayout;
    RelativeLayout english_lang, other_lang;
    private TextView txt_version;
    TextView lets_get_started;
    TextInputEditText et_phone_new;
    LinearLayout img_next;
    private Context context;
    /**
     * Shared progress dialog, created once in onCreate. sendOtp shows it and every API callback
     * path dismisses it through closeProgressDialog. It can also be cancelled with back but not by
     * touching outside.
     */
    ProgressDialog pDialog;
    /**
     * Used only to show the message of an exception thrown while requesting the FCM token.
     */
    public Messageclass msclass;
    AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult to
     * recognise the update result.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 128;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Request code for the batched permission request, matched in onRequestPermissionsResult so
     * other results are ignored.
     */
    private static final int RC_PERMISSIONS = 165;
    /**
     * Reset to zero after an OTP is sent and when an expired cooldown is seen; no shown code
     * increments it.
     */
    private int failedAttempts = 0;
    private static final long COOLDOWN_DURATION = 600000; // 10 minutes in milliseconds
    private final String TAG = LoginActivityNew.class.getSimpleName();
    /**
     * Registered in onCreate, because AndroidX requires registerForActivityResult before the
     * activity is started. It delivers the phone-hint picker result to handlePhoneHintResult.
     */
    private ActivityResultLauncher hintResultLauncher;

    /**
     * Shown when a storage permission is denied. The positive button leads to the app's details
     * screen, and Cancel simply closes the dialog.
     */
    private void explainStoragePermission() {
        // Explain to the user why the app needs this permission
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Storage permission is required to access files. Please grant this permission in settings.");
        builder.setPositiveButton("Open Settings", (dialog, which) -> {
            // Open the app settings
            openStorageSettings();
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Normalises a hint number to at most 10 digits. For example, "+91 98765 43210" becomes
     * "919876543210" (12 digits) and then "9876543210". A null argument throws
     * NullPointerException from replaceAll.
     */
    private String extractLast10Digits(String phoneNumber) {
        String  extractedNumber="";
        // Remove any non-digit characters (e.g., +91 or spaces)
         extractedNumber = phoneNumber.replaceAll("[^0-9]", "");

        // If the number has 10 or more digits, extract the last 10 digits
        if (extractedNumber.length() >= 10) {
            // Keeps the trailing 10 digits, dropping any country-code prefix. The result therefore
            // fits the 10-character threshold used by the text watcher and by submit.
            extractedNumber = extractedNumber.substring(extractedNumber.length() - 10);
        }

        // With fewer than 10 digits the stripped string is returned as is, which may be empty; the
        // next button then stays disabled.
        return extractedNumber;
    }

    /**
     * Sets up dialogs, update checking, views, the hint launcher and listeners, then starts the
     * FCM token fetch and a first permission request whose boolean result is not used here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        context = LoginActivityNew.this;
        msclass = new Messageclass(LoginActivityNew.this);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        // Only builds the listener that routes install states to handleInstallStateUpdate. Nothing
        // in this activity passes it to registerListener.
        installStateUpdatedListener = state -> handleInstallStateUpdate(state);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update query is asynchronous. If an update flow starts, its result comes back later
        // through onActivityResult.
        checkUpdate();



        // When offline this starts NoInternetConnectionActivity but neither returns nor finishes,
        // so the rest of onCreate still runs.
        if (!CheckConnection.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


        }
        motionLayout = findViewById(R.id.motionLayout);
        english_lang = findViewById(R.id.english_welcome);
        lets_get_started = findViewById(R.id.lets_get_started);
        et_phone_new = findViewById(R.id.et_phone_new);
        img_next = findViewById(R.id.img_next);
        txt_version = findViewById(R.id.txt_version);

        // Must be registered before requestPhoneNumberHint, which launches through this launcher
        // once the hint PendingIntent arrives.
        hintResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                this::handlePhoneHintResult
        );
        // Shows the hint picker each time the activity is created. Cancelling it produces the "No
        // phone number selected" toast.
        requestPhoneNumberHint();


        // Enables the next button only once the field holds 10 or more characters. Characters are
        // counted, not digits, so submit still validates the content.
        et_phone_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Below 10 characters the button is greyed and made non-clickable. For example,
                // "98765" keeps it disabled and "9876543210" enables it.
                if (charSequence.length() < 10){
                    img_next.setBackgroundResource(R.drawable.ic_get_otp_background);
                    img_next.setEnabled(false);
                    img_next.setClickable(false);
                }else{
                    img_next.setBackgroundResource(R.drawable.ic_get_otp_background_active);
                    img_next.setEnabled(true);
                    img_next.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The click only submits when checkPermissions returns true. If anything is missing, that
        // call opens the permission request, and the user must tap again after granting.
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkPermissions()) {
                    submit();
                }

            }
        });

        // The version label is a fixed string set here, not read from package info.
        txt_version.setText("Version : 2.1.3");

        // The token is only requested when a network is available. Otherwise tokenNew stays empty,
        // and sendOtp would carry an empty FCMToken.
        if (CheckConnection.isNetworkAvailable(context)) {
            FCMToken();
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


        }
        // Keyboard Up Down Motion Layout Start
        et_phone_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus drives the layout to its end state, resets progress to 0, and then
                // registers the keyboard listener through hideSoftKeyboard.
                if (b) {
                    motionLayout.transitionToEnd();
                    motionLayout.setProgress(0);
                    hideSoftKeyboard(b);
                } else {
                    // Losing focus runs the same two calls in the opposite order.
                    // hideSoftKeyboard(false) does nothing.
                    motionLayout.setProgress(0);
                    motionLayout.transitionToEnd();
                    hideSoftKeyboard(b);
                }
            }
        });
        // Keyboard Up Down Motion Layout End


        checkPermissions();


    }



    /**
     * Returns true only when nothing is missing. Otherwise it requests every missing permission in
     * one call and returns false. Storage is checked only below Android Q and notifications only
     * from Tiramisu on. The notification value starts at PERMISSION_GRANTED, so older versions
     * never add it.
     */
    public boolean checkPermissions() {
        int notification = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notification = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
        }

        int camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int phoneState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        int locationFinePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int locationCoarsePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int internetPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        int receiveBootCompletePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_BOOT_COMPLETED);
        int ignoreBatteryPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);


        // Collects only the permissions not yet granted, so a repeated call asks just for what is
        // still missing.
        List<String> permissions = new ArrayList<>();
        // Check and request each permission if not granted
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.INTERNET);
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }


        if (locationFinePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (locationCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }



        if (camera != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA);
        }




        if (ignoreBatteryPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }



        if (notification != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS);
        }


        // An empty list means every checked permission is already granted.
        boolean allPermissionGranted = permissions.isEmpty();
        // If not all permissions are granted, request the permissions
        if (!allPermissionGranted) {
            // All missing permissions go out in one request; the per-permission outcome arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), RC_PERMISSIONS);
            return false;
        } else {
            return true;
        }




    }

    /**
     * Walks the parallel arrays, where grantResults[i] belongs to permissions[i], and routes each
     * entry to the granted or denied handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    handlePermissionGranted(permission);
                } else {
                    handlePermissionDenied(permission);
                }
            }
        }
    }

    /**
     * Both listed cases are empty, so a granted permission triggers no follow-up action.
     */
    private void handlePermissionGranted(String permission) {
        // Handle granted permission
        switch (permission) {

            case android.Manifest.permission.INTERNET:

                break;

            case android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:

                break;


        }
    }

    /**
     * Only INTERNET, battery optimisation and the two storage permissions have follow-ups. A
     * denied camera, location, phone-state or notification permission falls through with no
     * action.
     */
    private void handlePermissionDenied(String permission) {
        // Handle denied permission
        switch (permission) {

            case android.Manifest.permission.INTERNET:
                openInternetSettings();
                break;

            case android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                openBatteryOptimizationSettings();

                break;

            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                explainStoragePermission();
                break;

            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                explainStoragePermission();
                break;

        }
    }

    /**
     * Opens the system prompt for exempting this package from battery optimisation, then shows a
     * toast on top.
     */
    private void openBatteryOptimizationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The "package:" URI names this app, which the ignore-battery-optimisations action
        // expects.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        Toast.makeText(this, "Battery Optimization permission required set it to unrestricted.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the user to connectivity settings. The screen depends on the manufacturer and the API
     * level, and the toast follows in every case.
     */
    private void openInternetSettings() {

        // The manufacturer test ignores case, so "Xiaomi" and "XIAOMI" both match. From Q onward
        // that branch uses the internet connectivity panel, and below Q the data roaming screen.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            Intent intent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
            } else {
                intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            }
            startActivity(intent);
        } else {
            // For other devices, open the general wireless settings
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        Toast.makeText(this, "Internet permission required.", Toast.LENGTH_SHORT).show();
    }



    /**
     * Below R no screen is opened and only the toast appears. From S onward the exact-alarm
     * request screen is used; on R it is the app details screen.
     */
    private void openSpecialAppAccessSettings() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            }

            // The package URI makes both screens target this app rather than a generic list.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
        Toast.makeText(this, "Alarm permission required.", Toast.LENGTH_SHORT).show();
    }



    /**
     * Opens this app's system details page, where the user can change permissions manually.
     */
    private void openStorageSettings() {
        // Open the app's settings screen
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Queries Play for update availability and, in the two cases described below, starts an
     * immediate update flow.
     */
    private void checkUpdate() {
        AppUpdateManager manager = appUpdateManager;

        // Only a success listener is attached, so a failed query leaves the screen usable with no
        // message.
        Task<AppUpdateInfo> appUpdateInfoTask = manager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The flow starts for UPDATE_AVAILABLE only when an IMMEDIATE update is also allowed,
                // and for DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS without that check. startUpdateFlow
                // asks for the same IMMEDIATE type tested here.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    startUpdateFlow(appUpdateInfo);

                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdateFlow(appUpdateInfo);
                }
            }
        });
    }


    /**
     * Starts a blocking IMMEDIATE update through the activity-based API. The result is delivered
     * to onActivityResult with IMMEDIATE_APP_UPDATE_REQ_CODE.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {

        try {
            AppUpdateManager manager = appUpdateManager;
            // If the intent cannot be sent, the exception is only printed and login continues.
            manager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, LoginActivityNew.this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles only the update-flow result. Other request codes pass through to the superclass
     * alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            // A cancelled update shows a toast and then ends the whole process, so the app cannot
            // be used without updating.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Update cancelled , Please update the app !!" + resultCode, Toast.LENGTH_LONG).show();
                System.exit(0);
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                // Any other result code, neither OK nor cancelled, is reported and followed by a
                // fresh checkUpdate, which can start the flow again.
                Toast.makeText(this, "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    /**
     * Runs the root and developer-options checks on every resume, including after returning from
     * settings screens or dialogs.
     */
    @Override
    public void onResume() {
        super.onResume();
        rootDeveloperOptionCheck();
    }

    /**
     * Indefinite snackbar offering to install a downloaded update. It stays until the user taps
     * Install or it is dismissed.
     */
    private void popupSnackBarForCompleteUpdate() {
        // Anchored to the root view of the content frame so it appears over the whole screen.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        View.OnClickListener installListener = this::onUpdateSnackBarInstallClicked;
        snackbar.setAction("Install", installListener);
        int color;
        // Tints the action button by taking the snackbar's first child as a SnackbarContentLayout.
        // The cast depends on that internal view structure.
        color = getResources().getColor(R.color.colorPrimary);
        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0))
                .getActionView()
                .setTextColor(color);
        snackbar.show();
    }

    /**
     * Completes an update that has already been downloaded. The null check skips this if the
     * manager was never created.
     */
    void onUpdateSnackBarInstallClicked(View view) {
        if (appUpdateManager != null) {
            AppUpdateManager manager = appUpdateManager;
            manager.completeUpdate();
        }
    }

    /**
     * Detaches the install-state listener once an install finishes, holding the manager's monitor
     * during the call.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            AppUpdateManager manager = appUpdateManager;
            synchronized (manager) {
                manager.unregisterListener(installStateUpdatedListener);
            }
        }
    }

    /**
     * DOWNLOADED offers the install snackbar and INSTALLED detaches the listener. Every other state is
     * only shown as a toast with its number.
     */
    private void handleInstallStateUpdate(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        } else if (installState.installStatus() == InstallStatus.INSTALLED) {
            removeInstallStateUpdateListener();
        } else {
            Toast.makeText(
                    this,
                    "InstallStateUpdatedListener: state: " + installState.installStatus(),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Asynchronously fetches the Firebase Messaging token. A successful, non-empty token is kept
     * in memory and in two preference stores.
     */
    public void FCMToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task is ignored without a message; tokenNew then keeps its previous
                    // value.
                    if (task.isSuccessful()) {
                        String token = task.getResult();

                        if (!TextUtils.isEmpty(token)) {
                            // submit reads this field when sending the OTP, so a submit before
                            // this callback runs sends the previous or empty token.
                            tokenNew = token;

                            // Stored under "token" in the private "TOKEN_PREF" file, separately
                            // from the Preferences helper below.
                            getSharedPreferences("TOKEN_PREF", LoginActivityNew.MODE_PRIVATE)
                                    .edit()
                                    .putString("token", token)
                                    .apply();
                            // Also saved as "fcmtoken", with the "isFcm" flag set to false,
                            // through the Preferences helper.
                            Preferences.save(LoginActivityNew.this, "fcmtoken", token);
                            Preferences.saveBool(LoginActivityNew.this, "isFcm", false);

                        }
                    }
                }

            });
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the request. Failures inside the
            // task never reach here.
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Latest FCM token; empty until FCMToken succeeds.
     */
    String tokenNew = "";

    /**
     * Only delegates to the superclass; the cooldown dialog relies on this default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On a rooted device, shows a dialog whose OK ends the process. The developer-options check
     * below runs either way, even on a rooted device.
     */
    public void rootDeveloperOptionCheck() {
        if (RootDetection.isDeviceRooted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Device is Rooted");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Terminates the process outright instead of finishing the activity.
                    System.exit(0);
                }
            });
            builder.show();
        }

        Context context = this;
        // The check and any alert it shows are handled entirely by DeveloperOptionsChecker.
        DeveloperOptionsChecker.checkAndShowAlert(context);
    }


    /**
     * Sends the OTP request for MobileNo with a JSON body of action, an empty OTP and the FCM
     * token. Offline, it opens NoInternetConnectionActivity instead.
     */
    public void sendOtp(int action, String MobileNo, String Otp, String FCMToken) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The dialog is shown only while the activity is not finishing, since showing it on a
            // finishing activity can fail.
            if (!((Activity) context).isFinishing()) {

                pDialog.show();

            }
            JsonObject params = new JsonObject();
            params.addProperty("action", action);
            params.addProperty("OTP", "");
            params.addProperty("FCMToken", FCMToken);

            // The request is queued asynchronously. Every callback path below ends by calling
            // closeProgressDialog, so the dialog does not stay up.
            APIService.getInstance().initToken(this).sendOTP(MobileNo, params).enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(String apiError, int statusCode) {
                    // HTTP 429 is excluded from the generic toast; the dialog is still closed.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String apiError) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    // An unauthorised session closes the dialog first, then shows the session
                    // alert.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(LoginActivityNew.this.context);
                }


                @Override
                public void success(String response, Response<String> apiResponse) {
                    // The body is matched by substring, and "true" is tested first. A body
                    // containing both "true" and "false" is therefore treated as success.
                    if (response.contains("true")) {
                        setOtpResponse(response);
                    } else if (response.contains("false")) {
                        // A body with "false" but no "true" is reported as an unknown user. Any
                        // other body gets the generic error.
                        Utils.showAlertDialog("Error", "User Not Found", context);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    // Closes the dialog after the result dialog is shown. setOtpResponse may
                    // already have dismissed it, and the isShowing check makes the second call
                    // harmless.
                    closeProgressDialog();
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
     * Dismisses the progress dialog and, for a response containing "true", shows the success
     * dialog that leads to OtpActivity. Exceptions are only printed.
     */
    private void setOtpResponse(String response) {
        try {
            if (!((Activity) context).isFinishing()) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
            // An empty or non-"true" response shows "No Data Found" instead of the success dialog.
            if (!TextUtils.isEmpty(response) && response.contains("true")) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // Passing true makes the dialog's OK button save the number and open OtpActivity.
                showDialog(getString(R.string.success), getString(R.string.success_register), context, true);

            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a one-button dialog with AlertDialogBuilder. myContext must be an Activity because of
     * the cast, and t selects what OK does.
     */
    public void showDialog(String title, String message, Context myContext, boolean t) {

        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) myContext);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side for display.
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        // Set false before the dialog is shown; only the OK handler switches it to true.
        builder.closeOnBackTap = false;
        builder.positiveTxt = myContext.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                // With t true, OK stores the typed number and opens OtpActivity. With t false, it
                // dismisses any progress dialog and shows a "No data Found" error instead.
                builder.closeOnBackTap = true;
                if (t) {

                    // The number is read from the field again at click time, so it matches what
                    // OtpActivity receives as "number".
                    Preferences.save(myContext, "mobilenumbernon", et_phone_new.getText().toString());
                    Intent intent = new Intent(context, OtpActivity.class);
                    intent.putExtra("number", et_phone_new.getText().toString());
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so back from the OTP
                    // screen does not return here.
                    finish();


                } else {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Utils.showAlertDialog(getString(R.string.error), "No data Found", LoginActivityNew.this);

                }

            }
        };

        builder.show();

    }

    /**
     * Despite its name, this registers a soft-keyboard visibility listener when b is true. With
     * false it does nothing.
     */
    public void hideSoftKeyboard(boolean b) {
        if (b == true) {
            // Each call adds a listener through KeyboardUtils, so each focus gain calls it again.
            KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {


                @Override
                public void onToggleSoftKeyboard(boolean isVisible) {
                    // Both branches reset progress to 0 and run transitionToEnd, only in opposite
                    // order depending on whether the keyboard is now hidden or visible.
                    if (!isVisible) {
                        motionLayout.transitionToEnd();
                        motionLayout.setProgress(0);

                    } else {
                        motionLayout.setProgress(0);
                        motionLayout.transitionToEnd();

                    }
                }
            });

        }

    }


    /**
     * Validates the trimmed number, then, if online and not in cooldown, sends an OTP with action
     * 1 and the current tokenNew.
     */
    public void submit() {
        String old_mobileno = et_phone_new.getText().toString().trim();


        // The pattern is anchored at both ends, so find() behaves like a full match: the input
        // must be 8 to 12 digits and nothing else.
        Pattern ps = Pattern.compile("^\\d{8,12}$");


        // An empty field is reported as required before any pattern check.
        if (old_mobileno.equals("")) {

            et_phone_new.requestFocus();

            et_phone_new.setError(getString(R.string.required));


        } else if (!ps.matcher(old_mobileno).find()) {


            et_phone_new.requestFocus();

            et_phone_new.setError(getString(R.string.enterCorrectPhone));

        } else if (old_mobileno.length() < 10) {
            // Digit strings of 8 or 9 pass the pattern but are rejected here. For example,
            // "12345678" fails this check, while "98765432101" (11 digits) continues. Accepted
            // numbers are therefore 10 to 12 digits.
            et_phone_new.requestFocus();
            et_phone_new.setError(getString(R.string.enter_10_digit));

        } else if (CheckConnection.isNetworkAvailable(context)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                // A failure within the last 10 minutes blocks sending and shows the remaining wait
                // instead.
                if (isCooldownActive()) {
                    // Show alert or message indicating cooldown
                    showCooldownAlert();
                } else {
                    // The number is read from the field and trimmed again, matching the validated
                    // value.
                    sendOtp(1, et_phone_new.getText().toString().trim(), "", tokenNew);
                    // Reset failed attempts after sending the OTP
                    failedAttempts = 0;
                }
            } else {
                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    /**
     * Compares the time since the stored "last_failed_attempt" with COOLDOWN_DURATION. For
     * example, a failure at 1,000,000 ms checked at 1,300,000 ms gives 300,000 < 600,000, so the
     * cooldown is active.
     */
    private boolean isCooldownActive() {
        // The timestamp comes from Preferences under "last_failed_attempt"; no shown code writes
        // that key.
        long lastFailedAttemptTime = Preferences.getLong(LoginActivityNew.this, "last_failed_attempt");
        long currentTime = System.currentTimeMillis();
        // Check if the time since the last failed attempt is less than the cooldown duration
        return currentTime - lastFailedAttemptTime < COOLDOWN_DURATION;
    }

    /**
     * Recomputes the remaining wait from the same preference. It shows the alert only while time
     * remains; otherwise it just resets failedAttempts.
     */
    private void showCooldownAlert() {
        long lastFailedAttemptTime = Preferences.getLong(LoginActivityNew.this, "last_failed_attempt");
        long currentTime = System.currentTimeMillis();

        // For example, a failure 300,000 ms ago leaves 600,000 - 300,000 = 300,000 ms, shown as
        // 05:00.
        long remainingTime = COOLDOWN_DURATION - (currentTime - lastFailedAttemptTime);

        // Because time passes between isCooldownActive and this read, the remaining time can
        // already be zero or negative. In that case no alert appears.
        if (remainingTime > 0) {
            // There is still cooldown remaining
            showCooldownAlert(remainingTime);
        } else {
            // Reset failed attempts if cooldown has expired
            failedAttempts = 0;
        }
    }

    /**
     * Formats the remaining milliseconds as mm:ss and shows a blocking alert.
     */
    private void showCooldownAlert(long remainingTime) {
        // Convert remaining time to minutes and seconds
        long minutes = remainingTime / (60 * 1000);
        // For example, 125,500 ms gives 2 minutes and 125,500 % 60,000 = 5,500 ms, which is 5
        // seconds, displayed as "02:05". Leftover milliseconds are truncated.
        long seconds = (remainingTime % (60 * 1000)) / 1000;

        // Format the remaining time as "mm:ss"

        String formattedRemainingTime = String.format("%02d:%02d", minutes, seconds);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Limit Exceeded !");
        builder.setMessage("Too many unsuccessful attempts. Please try again After : " + formattedRemainingTime);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK triggers the default back handling, leaving the login screen.
                onBackPressed();
            }
        });
        builder.show();
    }

    // Helper method for handling phone hint results
    private void handlePhoneHintResult(ActivityResult result) {
        // A null result or any code other than RESULT_OK, including the user dismissing the
        // picker, goes to the "No phone number selected" branch.
        if (result != null && result.getResultCode() == RESULT_OK) {
            try {
                Context context = getApplicationContext();


                SignInClient signInClient = Identity.getSignInClient(context);
                // Reads the chosen number from the result intent; extractLast10Digits then trims
                // it to at most 10 digits before it fills the field.
                String phoneNumber = signInClient.getPhoneNumberFromIntent(result.getData());

                // set last 10 digit of phoneNumber to edittext
                String mobileNumber = extractLast10Digits(phoneNumber);
                et_phone_new.setText(mobileNumber);

                // Setting the text fires the text watcher, so a 10-digit hint enables the next
                // button at once.
                Log.i(TAG, "Phone number: " + mobileNumber);
            } catch (ApiException e) {
                e.printStackTrace();
                Log.e(TAG, "Failed to get phone number from result", e);
                Toast.makeText(this, "No phone numbers found", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached also when the user simply closes the picker, so the toast appears in that
            // case as well.
            Log.i(TAG, "Result was not OK");
            Toast.makeText(this, "No phone number selected", Toast.LENGTH_LONG).show();
        }
    }

    // Helper method for launching the hint intent
    private void launchPhoneHintIntent(PendingIntent intent) {
        // Wraps the PendingIntent's IntentSender in an IntentSenderRequest and starts it through
        // hintResultLauncher. Any exception is only logged.
        try {
            IntentSender intentSender = intent.getIntentSender();

            ActivityResultLauncher hintLauncher = hintResultLauncher;

            // The launcher was registered in onCreate, which is where this flow is first started.
            hintLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        } catch (Exception e) {
            Log.e(TAG, "Error launching hint result", e);
        }
    }


    // Helper method for handling hint request failures
    private void handlePhoneHintFailure(Exception e) {
        // A failed hint request is only logged. The user can still type the number manually.
        Log.e(TAG, "Failure getting phone number hint", e);
    }

    // Request the phone number hint when needed
    private void requestPhoneNumberHint() {
        // Create phone number hint intent request
        GetPhoneNumberHintIntentRequest hintRequest = GetPhoneNumberHintIntentRequest.builder().build();

        // Uses the activity as context; the result handler uses the application context for its
        // own client.
        SignInClient signInClient = Identity.getSignInClient(this);

        // Request the phone number hint
        signInClient.getPhoneNumberHintIntent(hintRequest)
                .addOnSuccessListener(pendingIntent -> {
                    // Runs only when the hint intent is available; the picker result then arrives
                    // in handlePhoneHintResult.
                    launchPhoneHintIntent(pendingIntent);
                })
                .addOnFailureListener(e -> {
                    // Covers any failure to obtain the hint intent, leaving the field empty.
                    handlePhoneHintFailure(e);
                });
    }
}
