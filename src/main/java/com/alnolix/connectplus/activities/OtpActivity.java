/*
 * Verifies a one-time code sent by SMS for a mobile number and, when the code is accepted, stores
 * the returned user profile and opens the home screen. onCreate wires the views, a 60-second
 * resend timer and an SMS Retriever receiver that fills the code boxes automatically. Tapping next
 * calls verifyOtp, whose callback hands the raw body to setVerifyOtpResponse. Failed verifications
 * are counted in failedAttempts; once the limit is reached, a timestamp saved in preferences
 * blocks further attempts for a cooldown period. Resend becomes available only when the timer
 * finishes, goes through sendOtp and setOtpResponse, and restarts the timer. Login state, user
 * fields and tokens are shared with the rest of the app through Preferences and DBCreation.
 */
package com.alnolix.connectplus.activities;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.OtpListener;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.smsretriver.interfaces.OtpReceivedInterface;
import com.alnolix.connectplus.smsretriver.receiver.SmsBroadcastReceiver;

import in.aabhasjindal.otptextview.OtpTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both the next button and the resend row, and onClick
 * dispatches on the view id.
 */
public class OtpActivity extends BaseActivity implements View.OnClickListener {


    private final String TAG = "OtpActivity";

    /**
     * Number of failed verifications allowed. The check runs at the start of verifyOtp, so with 3
     * it is the fourth tap after three failures that starts the cooldown instead of sending a
     * request.
     */
    private static final int MAX_FAILED_ATTEMPTS = 3;
    /**
     * 10 * 60 * 1000 = 600000 ms, compared against the time elapsed since the stored last-failure
     * timestamp.
     */
    private static final long COOLDOWN_DURATION = 10 * 60 * 1000; // 10 minutes

    private DBCreation mDatabase;

    private Context context;
    LinearLayout ll_topImage_back;
    /**
     * Countdown that locks the resend row; it is cancelled in onDestroy.
     */
    CountDownTimer timer;

    private LinearLayout ll_resend_otp;
    private LinearLayout img_next;
    TextView txtResendCode;
    TextView txtTimer;

    private FirebaseAuth mAuth;
    private TextView txt_version;
    private OtpTextView et_otp;
    TextView txtMobilenumber;
    /**
     * Filled asynchronously by FCMToken and sent with resend requests as it stands, so it is empty
     * until that task completes.
     */
    String tokenNew = "";

    ProgressBar progressBar;
    ProgressDialog pDialog;
    private String number = "";
    /**
     * Held in memory only, so it starts again at zero whenever the activity is recreated; the
     * cooldown that outlasts the activity lives in preferences.
     */
    private int failedAttempts = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final SmsBroadcastReceiver smsBroadcastReceiver = new SmsBroadcastReceiver();

    private void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token; when nothing has focus,
        // nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private boolean isCooldownActive() {
        // Reads the timestamp written by setLastFailedAttemptTimestamp. Example: with a failure
        // stored at T and the clock at T + 4 min, 240000 < 600000, so the cooldown is active; at T
        // + 11 min it is not.
        long lastFailedTime = Preferences.getLong(this, "last_failed_attempt");
        return (System.currentTimeMillis() - lastFailedTime) < COOLDOWN_DURATION;
    }

    private void requestSMSPermission() {
        // Asks only when RECEIVE_SMS is not yet granted, using request code 1.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.RECEIVE_SMS};
            //requests for permissions
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        }
    }

    private void setLastFailedAttemptTimestamp() {
        // Persisted rather than kept in a field, so the cooldown outlasts this activity instance.
        Preferences.saveLong(this, "last_failed_attempt", System.currentTimeMillis());
    }

    /**
     * Handles a resend reply. A body containing "true" confirms the code was sent and restarts the
     * 60-second timer, which hides the resend row again; any other body only shows a toast.
     */
    private void setOtpResponse(String responseOtp) {
        try {
            // The isFinishing check keeps the dismiss from running against an activity that is
            // already closing.
            if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (!TextUtils.isEmpty(responseOtp) && responseOtp.contains("true")) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.success_register), Toast.LENGTH_SHORT).show();
                // Resend is clickable only after the previous timer's onFinish, so this new
                // countdown does not run alongside an earlier one.
                setTimer();
                txtResendCode.setVisibility(View.GONE);
                ll_resend_otp.setClickable(false);
                ll_resend_otp.setOnClickListener(null);
                txtTimer.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Parses the verify reply. It expects an object with an optional token and a boolean success.
     * On success, message holds a JSON string whose Table array carries the user profile in its
     * first row.
     */
    private void setVerifyOtpResponse(String responseOtpVerify) {


        // Empty defaults keep later code working when Table is empty; in that case mobileNumber
        // also stays empty.
        String usercodeEmp = "", user_name = "", password = "", Territory_Namemain = "", Territory_Code = "", user_Role = "", empCode = "", mobileNumber = "", tbmReportCode = "", reportingTo = "", reportingRbm = "", depotCode = "", department = "";

        try {
            JSONObject jsonObject = new JSONObject(responseOtpVerify);

            if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }


            // Saved before success is checked, so a token is stored even from a rejected reply.
            if (jsonObject.has("token")) {
                Preferences.save(this, "authtoken", jsonObject.getString("token"));
            }

            // Without a success key the method just returns: no counter change, no login flag and
            // no navigation.
            if (!jsonObject.has("success")) return;

            boolean isSuccess = jsonObject.getBoolean("success");
            if (!isSuccess) {
                if (jsonObject.has("message")) {
                    String errorMsg = jsonObject.getString("message");

                    // Only an "Invalid OTP" message, compared ignoring case, clears the entered
                    // digits; other messages leave them in place.
                    if (errorMsg.equalsIgnoreCase("Invalid OTP")) {
                        et_otp.setOTP("");
                    }
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
                if ((pDialog != null) && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Preferences.saveBool(OtpActivity.this, Constants.IS_LOGGED_IN, false);

                // This increment feeds the MAX_FAILED_ATTEMPTS check at the start of the next
                // verifyOtp call.
                failedAttempts++;
                return;
            }

            // A successful reply without message returns silently and leaves the user on this
            // screen.
            if (!jsonObject.has("message")) return;


            String message = jsonObject.getString("message");

            // message is a string that contains JSON, so it is parsed a second time; if it is not
            // valid JSON, the catch below counts a failed attempt.
            JSONObject service_order_detail = new JSONObject(message);

            if (!service_order_detail.has("Table")) return;

            hideKeyboard(OtpActivity.this);
            JSONArray jsonArray = service_order_detail.getJSONArray("Table");

            if (jsonArray.length() > 0) {
                // Only the first row is read. Each getString throws JSONException when its key is
                // missing, which lands in the catch and counts as a failed attempt.
                JSONObject jsonObjectData = jsonArray.getJSONObject(0);
                user_name = jsonObjectData.getString("username");
                usercodeEmp = jsonObjectData.getString("usercode").trim();
                password = jsonObjectData.getString("user_pwd").trim();
                user_Role = jsonObjectData.getString("user_role");
                Territory_Namemain = jsonObjectData.getString("Territory_Name");
                Territory_Code = jsonObjectData.getString("territory_Code");
                empCode = jsonObjectData.getString("EMPCODE").trim();
                mobileNumber = jsonObjectData.getString("mobile_number").trim();
                reportingTo = jsonObjectData.getString("ReportingTo").trim();
                reportingRbm = jsonObjectData.getString("ReportingRBM").trim();
                tbmReportCode = jsonObjectData.getString("TBM_code").trim();
                // optString returns an empty string for a missing key, so Depot_Code and
                // Department are optional, unlike the fields above.
                depotCode = TextUtils.isEmpty(jsonObjectData.optString("Depot_Code").trim()) ? "" :
                        jsonObjectData.getString("Depot_Code").trim();

                department = TextUtils.isEmpty(jsonObjectData.optString("Department").trim()) ? "" :
                        jsonObjectData.getString("Department").trim();

                Preferences.save(OtpActivity.this, Constants.PREF_USERNAME, user_name);
                // The user code is stored uppercased here, while the database row below receives
                // it only trimmed.
                Preferences.save(OtpActivity.this, Constants.PREF_USERCODE, usercodeEmp.toUpperCase());
                Preferences.save(OtpActivity.this, Constants.PREF_USERPWD, password);
                Preferences.save(OtpActivity.this, Constants.PREF_USERROLE, user_Role);
                Preferences.save(OtpActivity.this, Constants.PREF_Territory_Name, Territory_Namemain);
                Preferences.save(OtpActivity.this, Constants.PREF_Territory_code, Territory_Code);
                Preferences.save(OtpActivity.this, Constants.EMP_CODE, empCode);
                Preferences.save(OtpActivity.this, "reportingtbmcode", tbmReportCode);
                Preferences.save(OtpActivity.this, "reportingtbmname", reportingTo);
                Preferences.save(OtpActivity.this, "depotcode", depotCode);
                Preferences.save(OtpActivity.this, Constants.KEY_DEPARTMENT, department);

                // Depot code and department go to preferences only; they are not passed to the
                // database insert.
                mDatabase.insertUserRegistrationData(user_name, usercodeEmp, password, user_Role, Territory_Namemain, Territory_Code, empCode, mobileNumber, reportingTo, reportingRbm);

            }

            // A fixed country prefix is prepended: a ten-digit number d is stored as "+91"
            // followed by d. With an empty Table, the stored value is the prefix alone.
            String mobileNumberWithCode = "+91" + mobileNumber;
            Preferences.save(context, Constants.PREF_MOBILE_NUMBER, (mobileNumberWithCode));
            // The bare number is kept under mobilenumbernon, and onClick reads this key for the
            // number sent to verifyOtp.
            Preferences.save(context, "mobilenumbernon", mobileNumber);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // a different user logged in: clear the previous user's local data
            if (!TextUtils.isEmpty(Preferences.get(context, Constants.MOBILE_NUMBER_FOR_DATA)) && !Preferences.get(context, Constants.MOBILE_NUMBER_FOR_DATA).equalsIgnoreCase(Preferences.get(context, Constants.PREF_MOBILE_NUMBER))) {


                // The comparison above runs before MOBILE_NUMBER_FOR_DATA is overwritten below, so
                // it sees the previous owner's number. The listed tables are cleared, then
                // keyenddate and isMasterDownloaded are reset.
                mDatabase.deleteData("addplaceData");
                mDatabase.deleteData("startendtravelData");
                mDatabase.deleteData("CropMaster");
                mDatabase.deleteData("ProductTable");
                mDatabase.deleteData("RetailerTable");
                mDatabase.deleteData("distAssing");
                mDatabase.deleteData("stateMaster");
                mDatabase.deleteData("product_table");
                mDatabase.deleteData("ProductdosetypeData");
                mDatabase.deleteData("userMasterListData");
                mDatabase.deleteData("FarmerMaster");
                mDatabase.deleteData("FarmerVisit");
                mDatabase.deleteData("TravelMode");
                mDatabase.deleteData("TableOtherOptions");
                mDatabase.deleteData("projectfarmerdatatable");
                mDatabase.deleteData("farmeraddedlistproject");
                mDatabase.deleteData("farmerListImages");
                mDatabase.deleteData("table_products_project");
                mDatabase.deleteData("table_crop_project");

                Preferences.save(context, "keyenddate", "");
                Preferences.saveBool(context, "isMasterDownloaded", false);

            }
            // Recorded after the comparison, so the next login compares against this user's
            // number. On a first login the stored value is empty, so nothing is wiped.
            Preferences.save(context, Constants.MOBILE_NUMBER_FOR_DATA, Preferences.get(context, Constants.PREF_MOBILE_NUMBER));
            Preferences.saveBool(OtpActivity.this, Constants.IS_LOGGED_IN, true);
            // finish removes this screen from the back stack, so back from the home screen does
            // not return here.
            startActivity(new Intent(OtpActivity.this, HomeActivityRevamp.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            failedAttempts++;
            Preferences.saveBool(this, Constants.IS_LOGGED_IN, false);
            Toast.makeText(context, "Error " + responseOtpVerify, Toast.LENGTH_SHORT).show();
            et_otp.setOTP("");

        }
    }


    /**
     * Shown both when a cooldown is already active and when the limit is first reached. OK calls
     * onBackPressed, which leaves this screen.
     */
    private void showCooldownAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Limit Exceeded !");
        builder.setMessage("Too many unsuccessful attempts. Please try again later.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Requests the FCM registration token asynchronously. The listener runs later, so tokenNew may
     * still be empty when resend is tapped. A non-empty token is written to TOKEN_PREF and to
     * Preferences as fcmtoken, and isFcm is set to false.
     */
    public void FCMToken() {
        try {

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // An unsuccessful task or an empty token leaves tokenNew and the
                            // stored preferences unchanged.
                            if (task.isSuccessful()) {

                                String msg = task.getResult();
                                if (!TextUtils.isEmpty(msg)) {
                                    tokenNew = msg;

                                    SharedPreferences pref = getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("token", msg);
                                    editor.apply();
                                    Preferences.save(OtpActivity.this, "fcmtoken", msg);
                                    Preferences.saveBool(OtpActivity.this, "isFcm", false);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView. number comes from the launching intent's "number" extra and
     * is only displayed here.
     */
    public void initUI() {
        txt_version = (TextView) findViewById(R.id.txt_version);
        txtResendCode = (TextView) findViewById(R.id.txtResendCode);
        txtTimer = (TextView) findViewById(R.id.txtTimer);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        et_otp = (OtpTextView) findViewById(R.id.et_otp);
        img_next = (LinearLayout) findViewById(R.id.img_next);
        ll_resend_otp = (LinearLayout) findViewById(R.id.ll_resend_otp);
        txtMobilenumber = (TextView) findViewById(R.id.txtMobilenumber);
        // Only the next button gets a listener here; the resend row's listener is attached later
        // by the timer's onFinish.
        img_next.setOnClickListener(this);
        number = getIntent().getStringExtra("number");
        txtMobilenumber.setText(number);

    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array, and false only
     * when both parses fail.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_next) {
            if (CheckConnection.isNetworkAvailable(this)) {
                // The cooldown is checked before the code length, so a blocked user sees the alert
                // even with a complete code.
                if (isCooldownActive()) {
                    showCooldownAlert();
                } else if (et_otp.getOTP().length() == 4) {
                    pDialog.show();
                    progressBar.setVisibility(View.VISIBLE);
                    // Action 2 marks a verify request. The number comes from the mobilenumbernon
                    // preference rather than the displayed text, and the FCM token is sent empty.
                    verifyOtp(2, Preferences.get(context, "mobilenumbernon"), et_otp.getOTP().toString().trim(), "");
                } else if (et_otp.getOTP().length() < 4) {
                    Toast.makeText(context, "Please enter correct OTP", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please enter correct OTP", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(this, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.ll_resend_otp) {

            if (CheckConnection.isNetworkAvailable(this)) {
                // Resend requires exactly ten characters in the displayed number and sends action
                // 1 with the current tokenNew.
                if (txtMobilenumber.getText().toString().length() == 10) {
                    pDialog.show();
                    sendOtp(1, txtMobilenumber.getText().toString().trim(), "", tokenNew);

                } else {
                    Toast.makeText(context, "Please enter correct Mobile number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(this, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_new);
        // context is assigned first because requestSMSPermission and setProgressBar use it.
        context = OtpActivity.this;
        mDatabase = new DBCreation(this);
        // Opens the no-internet screen without returning, so the rest of setup still runs.
        if (!CheckConnection.isNetworkAvailable(this)) {
            Intent intentMobile = new Intent(this, NoInternetConnectionActivity.class);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMobile);
        }

        requestSMSPermission();
        setProgressBar();
        // CountDownTimer.start posts its ticks through a Handler, so the first onTick runs after
        // onCreate returns, by which time initUI has bound the views it touches.
        setTimer();
        mAuth = FirebaseAuth.getInstance();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back, but not by touching outside it.
        pDialog.setCancelable(true);
        initUI();

        txt_version.setText("Version : 2.1.3");
        et_otp.requestFocus();
        // Fills the code boxes when the retriever delivers a code; timeouts are ignored.
        smsBroadcastReceiver.setOnOtpListeners(new OtpReceivedInterface() {
            @Override
            public void onOtpReceived(String otp) {
                et_otp.setOTP(otp);
            }

            @Override
            public void onOtpTimeout() {
            }
        });
        // On API 33 and above, the overload with an export flag is used. Both paths require
        // SmsRetriever.SEND_PERMISSION from the sender of the broadcast.
        IntentFilter smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null);
        }
        // Starts listening for a matching SMS; the result arrives through the receiver registered
        // above.
        SmsRetriever.getClient(this).startSmsRetriever();

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The next button is enabled only once all boxes are filled, and any further edit disables
        // it again.
        et_otp.setOtpListener(new OtpListener() {
            @Override
            public void onInteractionListener() {
                img_next.setBackgroundResource(R.drawable.ic_get_otp_background);
                img_next.setEnabled(false);
                img_next.setClickable(false);
            }

            @Override
            public void onOTPComplete(String otp) {
                img_next.setBackgroundResource(R.drawable.ic_get_otp_background_active);
                img_next.setEnabled(true);
                img_next.setClickable(true);
            }
        });
        if (CheckConnection.isNetworkAvailable(context)) {
            FCMToken();
        } else {
            Intent intentMobile = new Intent(this, NoInternetConnectionActivity.class);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMobile);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(smsBroadcastReceiver);
    }

    /**
     * Asks the server to send a new code: posts the action, an empty OTP and the FCM token for the
     * given number, then routes the reply to setOtpResponse.
     */
    public void sendOtp(int isOTP, String MobileNumber, String OTPVal, String fcmToken) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                // The dialog may already be showing from onClick; calling show on a visible dialog
                // has no further effect.
                pDialog.show();
            }

            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("action", isOTP);
            requestParams.addProperty("OTP", "");
            requestParams.addProperty("FCMToken", fcmToken);

            APIService.getInstance().initToken(this).sendOTP((MobileNumber), requestParams)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void closeProgressDialog() {
                            if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(String response, int statusCode) {

                            // 429 responses skip the generic toast; every failure path still
                            // closes the dialog.
                            if (statusCode != 429) {
                                StringUtils.showToast(OtpActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String response) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                        }

                        @Override
                        public void success(String response, Response<String> data) {
                            // Replies are classified by substring. A body containing "true" counts
                            // as success, otherwise one containing "false" means the user was not
                            // found, and anything else gives a generic error. A body holding both
                            // words counts as success.
                            if (response.contains("true")) {
                                setOtpResponse(response);
                            } else if (response.contains("false")) {
                                Utils.showAlertDialog("Error", "User Not Found", context);
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                            closeProgressDialog();
                        }
                    });
        } else {
            Intent intentMobile = new Intent(context, NoInternetConnectionActivity.class);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMobile);
        }
    }

    /**
     * Overlays a small red indeterminate spinner on the decor view inside a full-size
     * RelativeLayout. It relies on setContentView having created the decor view, because
     * peekDecorView does not create one.
     */
    public void setProgressBar() {
        ViewGroup viewGroup = (ViewGroup) getWindow().peekDecorView();
        RelativeLayout layout = new RelativeLayout(context);
        final ViewGroup.LayoutParams layoutParameters = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        layout.addView(progressBar);
        viewGroup.addView(layout, layoutParameters);
        viewGroup.invalidate();
    }

    /*set Timer*/
    public void setTimer() {

        // 60-second countdown with a tick every second.
        timer = new CountDownTimer(60000, 1000) {
            public void onFinish() {
                txtResendCode.setVisibility(View.VISIBLE);
                // Only here does the resend row get its listener back and become clickable.
                ll_resend_otp.setOnClickListener(OtpActivity.this);
                ll_resend_otp.setClickable(true);
                txtTimer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick locks resend again, so it stays locked for the whole minute.
                ll_resend_otp.setClickable(false);
                ll_resend_otp.setOnClickListener(null);
                txtResendCode.setVisibility(View.GONE);
                txtTimer.setVisibility(View.VISIBLE);
                // The spinner shows while the code is incomplete and hides once four digits are
                // in.
                if (et_otp.getOTP().toString().length() == 4) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                txtTimer.setVisibility(View.VISIBLE);
                // Seconds left, zero-padded: 59500 ms gives 59, shown as "59", and 5000 ms gives
                // "05".
                txtTimer.setText(String.format("%02d", millisUntilFinished / 1000));
            }
        }.start();
    }


    /**
     * Posts the entered code with the action and token. Its success callback forwards any non-null
     * body to setVerifyOtpResponse.
     */
    public void verifyOtp(int isOTP, String MobileNumber, String OTPVal, String fcmToken) {
        if (CheckConnection.isNetworkAvailable(context)) {

            // Reaching the limit starts the cooldown instead of sending: the timestamp is saved,
            // the counter resets and the alert shows. With a limit of 3, it is the fourth tap
            // after three failures that lands here.
            if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
                setLastFailedAttemptTimestamp();
                failedAttempts = 0;
                showCooldownAlert();
                if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                return;
            }

            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("action", isOTP);
            requestParams.addProperty("OTP", OTPVal);
            requestParams.addProperty("FCMToken", fcmToken);

            APIService.getInstance().initToken(this).verifyOtp((MobileNumber), requestParams)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void closeProgressDialog() {
                            if (!((Activity) context).isFinishing() && pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(String response, int statusCode) {
                            if (statusCode != 429) {
                                StringUtils.showToast(OtpActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String response) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                        }

                        @Override
                        public void success(String response, Response<String> data) {
                            // A null body shows a generic alert and does not count as a failed
                            // attempt.
                            if (response != null) {
                                setVerifyOtpResponse(response);
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                            // Runs after setVerifyOtpResponse, which may already have finished the
                            // activity; in that case the isFinishing check skips the dismiss.
                            closeProgressDialog();
                        }
                    });

        } else {
            Intent intentMobile = new Intent(context, NoInternetConnectionActivity.class);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMobile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMobile);
        }
    }


}
