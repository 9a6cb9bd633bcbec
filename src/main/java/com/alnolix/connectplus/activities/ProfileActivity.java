/*
 * Shows the signed-in user's profile from the local database and preferences, and lets the user
 * refresh it from the server or log out. A refresh runs the update button's network check and
 * progress dialog, then FCMToken fetches a Firebase messaging token and stores it. Next,
 * verifyUserAPI sends the stored mobile number with that token, and setUserVeryfyData writes the
 * returned user rows into preferences and the database. The user then confirms a dialog that ends
 * the process. updateUI re-reads the stored data on every resume, so values saved elsewhere appear
 * when the screen returns. The progress dialog pDialog is shared by all these steps and dismissed
 * on each exit path.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
    AppCompatButton btn_logout;
    private TextView username, territory, reprtto, reportRBM, usercode, txtmobileNumber, txt_version, txtUserType, txtDept;
    Context context;
    LinearLayout ll_topImage_back, lldept;
    ImageView img_backbtn, btnstUpdate;
    LocationManager locationManager;
    private double latitude, longitude;
    private DBCreation mDatabase;
    public Messageclass msclass;
    ProgressDialog pDialog;


    /**
     * Only "yes" clears the session through Preferences.logOut; "no" just closes the dialog.
     */
    private AlertDialog logOutOption() {
        return new AlertDialog.Builder(this).setTitle(R.string.Logout)
                .setMessage(R.string.areyousureyouwanttologout)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Preferences.logOut(ProfileActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Expects a JSON object whose "Table" array holds user rows. The fields are read with
     * getString, so a missing key throws JSONException. The catch then reports "Profile Not
     * Updated" and nothing after the failing field is saved.
     */
    private void setUserVeryfyData(String response) {
        String username = "", usercode = "", password = "", empCode = "", mobileNumber = "", territory_Code = "", territory_Name = "", user_role = "", reportingTo = "", reportingRBM = "", tbmCode = "";
        String Depot_Code = "", Department = "";
        try {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            JSONObject jsonObject = new JSONObject(response);
            // This is a plain substring test on the raw text; if "Table" appears but is not an
            // array key, getJSONArray throws and the catch handles it.
            if (response.contains("Table")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                // Each row overwrites the same locals and preference keys and inserts a database
                // record, so with several rows the preferences end up holding the last row.
                for (int i = 0; i < jsonArray.length(); i++) {
                    username = jsonArray.getJSONObject(i).getString("username");
                    usercode = jsonArray.getJSONObject(i).getString("usercode").trim();
                    password = jsonArray.getJSONObject(i).getString("user_pwd").trim();
                    user_role = jsonArray.getJSONObject(i).getString("user_role");
                    territory_Name = jsonArray.getJSONObject(i).getString("Territory_Name");
                    territory_Code = jsonArray.getJSONObject(i).getString("territory_Code");
                    empCode = jsonArray.getJSONObject(i).getString("EMPCODE").trim();
                    mobileNumber = jsonArray.getJSONObject(i).getString("mobile_number").trim();
                    reportingTo = jsonArray.getJSONObject(i).getString("ReportingTo").trim();
                    reportingRBM = jsonArray.getJSONObject(i).getString("ReportingRBM").trim();
                    tbmCode = jsonArray.getJSONObject(i).getString("TBM_code").trim();
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("Status").trim())) {
                        // An INACTIVE status logs the user out, but the loop still goes on to save
                        // this row's fields below.
                        if (jsonArray.getJSONObject(i).getString("Status").trim().equalsIgnoreCase("INACTIVE")) {
                            Preferences.logOut(ProfileActivity.this);
                        }
                    }

                    // Depot_Code and Department change only when the row has a non-empty value, so
                    // an empty one keeps the value from the previous row or the initial "".
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("Depot_Code").trim())) {
                        Depot_Code = jsonArray.getJSONObject(i).getString("Depot_Code").trim();
                    }

                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("Department").trim())) {
                        Department = jsonArray.getJSONObject(i).getString("Department").trim();
                    }

                    Preferences.save(this, Constants.PREF_USERNAME, username);
                    // The user code is stored upper-cased, which is the form updateUI uses to look
                    // the user up in the database.
                    Preferences.save(this, Constants.PREF_USERCODE, usercode.toUpperCase());
                    Preferences.save(this, Constants.PREF_USERPWD, password);
                    Preferences.save(this, Constants.PREF_USERROLE, user_role);
                    Preferences.save(this, Constants.PREF_Territory_Name, territory_Name);
                    Preferences.save(this, Constants.PREF_Territory_code, territory_Code);
                    Preferences.save(this, "reportingtbmname", reportingTo);
                    Preferences.save(this, "reportingtbmcode", tbmCode);
                    Preferences.save(this, Constants.EMP_CODE, empCode);
                    Preferences.save(this, "depotcode", Depot_Code);
                    Preferences.save(this, Constants.KEY_DEPARTMENT, Department);
                    mDatabase.insertUserRegistrationData(username, usercode, password, user_role, territory_Name, territory_Code, empCode, mobileNumber, reportingTo, reportingRBM);
                }

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Utils.showAlertDialog(getString(R.string.success), "Profile Updated !!", context);
                // Its OK button exits the process, so the app starts fresh and reads the values
                // just saved.
                showAlertDialogOk("Success", "Application will reopen for refreshing changes !!", this);
            } else {
                Utils.showAlertDialog(getString(R.string.error), "Mobile Number Not Registered", ProfileActivity.this);
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlertDialog(getString(R.string.error), "Profile Not Updated", ProfileActivity.this);
        }

    }

    /**
     * Gets the Firebase messaging token asynchronously; verifyUserAPI is reached only from the
     * completion callback, so it never runs without a token.
     */
    public void FCMToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        if (!TextUtils.isEmpty(token)) {
                            // The token is kept in two places: the "TOKEN_PREF" shared preferences
                            // under "token", and Preferences under "fcmtoken".
                            SharedPreferences SP = getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e = SP.edit();
                            e.putString("token", token);
                            e.apply();

                            Preferences.save(ProfileActivity.this, "fcmtoken", token);
                            Preferences.saveBool(ProfileActivity.this, "isFcm", false);
                            // The mobile number comes from the "mobilenumbernon" preference, the
                            // same value shown in txtmobileNumber.
                            verifyUserAPI(Preferences.get(context, "mobilenumbernon"), token);
                            return;
                        }

                    }
                    // Reached when the task fails or returns an empty token; the progress dialog
                    // shown by the update button must be closed here.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    msclass.showMessage("Unable to update profile, please try again");
                }
            });

        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_new);
        context = this;
        mDatabase = new DBCreation(this);
        msclass = new Messageclass(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but a tap outside it cannot.
        pDialog.setCancelable(true);


        territory = findViewById(R.id.territory);
        lldept = findViewById(R.id.lldept);
        txtDept = findViewById(R.id.txtDept);
        reprtto = findViewById(R.id.reprtto);
        reportRBM = findViewById(R.id.reportRBM);
        txtUserType = findViewById(R.id.txtUserType);
        txtmobileNumber = findViewById(R.id.txtmobileNumber);
        btn_logout = findViewById(R.id.btn_logout);
        username = findViewById(R.id.username);
        txt_version = findViewById(R.id.txt_version);
        usercode = findViewById(R.id.usercode);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        btnstUpdate = findViewById(R.id.btnstUpdate);

        Preferences.get(this, Constants.PREF_USERCODE);
        Preferences.get(this, Constants.PREF_USERNAME);
        Preferences.get(this, Constants.PREF_Territory_Name);
        btnstUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the token request is skipped and
                // NoInternetConnectionActivity opens in place of the refresh.
                if (CheckConnection.isNetworkAvailable(context)) {
                    pDialog.show();
                    FCMToken();

                } else {
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            }
        });
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows "NA" when no mobile number has been saved.
        if (!TextUtils.isEmpty(Preferences.get(context, "mobilenumbernon"))) {
            txtmobileNumber.setText(Preferences.get(context, "mobilenumbernon"));
        } else {
            txtmobileNumber.setText("NA");
        }
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOutOption().show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here rather than only in onCreate makes the screen show data saved while it
        // was in the background.
        updateUI();
    }


    /**
     * Whether to show is checked on the activity held in the context field, while the dialog
     * itself is built on mcontext.
     */
    public void showAlertDialogOk(String title, String message, Context mcontext) {
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) mcontext);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = "    " + message + "    ";
            // The back key cannot close this dialog, so the only way out is OK, which ends the
            // process.
            builder.closeOnBackTap = false;
            String okText = mcontext.getString(R.string.ok);
            DialogClickListener positiveListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    // Terminates the whole process, not just this activity, so the next launch
                    // reloads everything from storage.
                    System.exit(0);

                }
            };
            builder.positiveTxt = okText;
            builder.positiveClick = positiveListener;
            builder.show();
        }
    }


    public void updateUI() {
        DBCreation db = new DBCreation(this);
        // Looks the user up by the upper-cased code saved in preferences, matching how
        // setUserVeryfyData stores it.
        UserModel usermodel = db.getUserData(Preferences.get(this, Constants.PREF_USERCODE).toUpperCase());
        // Both an empty value and the literal string "null" show as "NA".
        territory.setText(!TextUtils.isEmpty(usermodel.getTerritory_Name()) && !"null".equals(usermodel.getTerritory_Name()) ? usermodel.getTerritory_Name() : "NA");
        usercode.setText(usermodel.getEmp_code());
        username.setText(usermodel.getUsername());
        reprtto.setText(usermodel.getReportingTo());
        reportRBM.setText(usermodel.getReportingRBM());
        // The department row is hidden completely when no department is saved.
        if (!TextUtils.isEmpty(Preferences.get(this, Constants.KEY_DEPARTMENT))) {
            txtDept.setText(Preferences.get(this, Constants.KEY_DEPARTMENT));
            lldept.setVisibility(View.VISIBLE);
            txtDept.setVisibility(View.VISIBLE);
        } else {
            lldept.setVisibility(View.GONE);
            txtDept.setVisibility(View.GONE);
        }
        txt_version.setText("Version : 2.1.3");

        // Maps role codes "0" to "9" to their labels; any other code leaves txtUserType unchanged.
        if (Preferences.getRole(context).equalsIgnoreCase("0")) {
            txtUserType.setText("Super Admin");
        } else if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            txtUserType.setText("Admin");
        } else if (Preferences.getRole(context).equalsIgnoreCase("2")) {
            txtUserType.setText("NM");
        } else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
            txtUserType.setText("ZM");
        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            txtUserType.setText("RBM");
        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            txtUserType.setText("TBM");
        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            txtUserType.setText("MDO");
        } else if (Preferences.getRole(context).equalsIgnoreCase("7")) {
            txtUserType.setText("SCM");
        } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
            txtUserType.setText("SO");
        } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {
            txtUserType.setText("ASM");
        }
    }

    /**
     * Sends the mobile number and FCM token with an empty middle argument. Every callback path
     * dismisses pDialog.
     */
    public void verifyUserAPI(String mobileNumber, String fcmtoken) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).verifyUserAPI(mobileNumber, "", fcmtoken).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> baseModelResponse) {

                    // An empty body shows "No data Found"; anything else goes to
                    // setUserVeryfyData, which handles parse errors itself.
                    if (response == null || TextUtils.isEmpty(response)) {
                        Utils.showAlertDialog("Error", "No data Found", context);
                    } else {
                        setUserVeryfyData(response);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String msg, int statusCode) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // A session timeout shows the unauthorised dialog from Utils after closing the
                    // progress dialog.
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String error) {
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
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
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
