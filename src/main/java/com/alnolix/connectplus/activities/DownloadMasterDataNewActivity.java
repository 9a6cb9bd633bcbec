/*
 * Downloads reference data and farmer records from the server into the local database, and lets
 * the user pick whose farmers to fetch. The download button fetches the master tables and then the
 * distributor list. The farmer button works only after a season is chosen and nothing is left to
 * upload; it fetches farmers and their visits. Replies arrive in APICallBack subclasses, and the
 * database writes run in MyTask off the main thread, sharing the downloadResponse, session,
 * userCode and flag fields. Role codes from Preferences decide which RBM, TBM and MDO pickers show
 * and which user lists load when the MDO switch turns on.
 */
package com.alnolix.connectplus.activities;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.FocusShape;
import com.alnolix.connectplus.ViewTarget;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ShowCaseConfig;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerFieldVisit;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.FarmerResponse;
import com.alnolix.connectplus.model.SessionModel;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.FancyShowCaseQueue;
import com.alnolix.connectplus.ShowCaseHelper;
import com.alnolix.connectplus.retrofit.APIInterface;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view, pDialog and mDatabase is bound in onCreate, so onCreate must have run before any
 * other method here is called.
 */
public class DownloadMasterDataNewActivity extends BaseActivity {
    private final String TAG = DownloadMasterDataNewActivity.class.getSimpleName();
    AppCompatButton btn_download, btn_farmer_data;
    ImageView img_backbtn;
    /**
     * One ProgressDialog is reused by every request and by MyTask. onPreExecute changes its
     * message to the download label, and only getSessionsDataAPi sets it back to "Please wait...".
     */
    ProgressDialog pDialog;
    /**
     * updateMasterData and updateFarmerVisitData replace this with a new DBCreation on every call;
     * updateFarmerData creates one only when it is null.
     */
    private DBCreation mDatabase;
    private Context context;
    /**
     * Raw body of the last master download. It is written on the main thread in the success
     * callback and read by MyTask on a worker thread.
     */
    String downloadResponse = "";
    /**
     * Session code of the farmer download in progress. It is set from the season spinner before
     * the request and written into every farmer row by updateFarmerData.
     */
    String session = "";
    LinearLayout ll_topImage_back;
    /**
     * Each picker holds a placeholder entry at position 0, so position 0 means nothing is chosen;
     * the handlers check for it before reading the backing lists.
     */
    SearchableSpinner search_spn_mdo, search_spn_tbm, spnFarmerSession, search_spn_rbm, search_spn_farmer;
    LinearLayout lin_rbm_tbm, llfarmerLayout, lin_mdo, lin_tbm, llProgressBar;
    /**
     * Both are read once from the launching Intent in onCreate. Each true value queues a showcase
     * hint over one of the two buttons.
     */
    boolean isFromTravelFarmer, isFromUserDialog;
    /**
     * Owner code written into each farmer row. The role setup and the MDO switch set it from
     * EMP_CODE, and the MDO chain switches it to the chosen MDO's code.
     */
    String userCode = "";
    /**
     * Backing lists for the RBM, TBM and MDO pickers. Index i matches spinner position i, with the
     * placeholder at 0, because the set...List methods build exactly one label per entry.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();
    Switch switchMdoData;
    /**
     * True while the second step of the MDO chain runs. While it is true, updateFarmerVisitData
     * does not clear FarmerVisit, so the MDO's visits are added to the user's own.
     */
    boolean flag = false;
    // Set by updateMasterData when the response could not be read in full.
    boolean masterFailed = false;
    TextView txtRbmName, txtlblTBM;

    /**
     * Binds the views, wires the listeners, then sets the first layout for the role and the
     * department. The switch listener is attached before the role setup, but that setup only
     * changes visibility and never toggles the switch, so the listener does not fire here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_master_data_new);
        context = this;
        Intent intent = getIntent();
        // Both extras default to false when the Intent lacks them.
        if (intent != null) {
            isFromTravelFarmer = intent.getBooleanExtra("isFromTravelFarmer", false);
            isFromUserDialog = intent.getBooleanExtra("isFromUserDialog", false);
        }

        pDialog = new ProgressDialog(this);
        mDatabase = new DBCreation(this);
        spnFarmerSession = findViewById(R.id.spnFarmerSession);
        btn_download = findViewById(R.id.btn_download);
        btn_farmer_data = findViewById(R.id.btn_farmer_data);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        // The dialog is not cancelable, so the user cannot dismiss it while a request or a
        // database write is running.
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        lin_rbm_tbm = findViewById(R.id.lin_rbm_tbm);
        lin_mdo = findViewById(R.id.lin_mdo);
        llfarmerLayout = findViewById(R.id.llfarmerLayout);
        lin_tbm = findViewById(R.id.lin_tbm);
        search_spn_tbm = findViewById(R.id.search_spn_tbm);
        txtlblTBM = findViewById(R.id.txtlblTBM);
        txtRbmName = findViewById(R.id.txtRbmName);
        search_spn_rbm = findViewById(R.id.search_spn_rbm);
        search_spn_mdo = findViewById(R.id.search_spn_mdo);
        switchMdoData = findViewById(R.id.switchMdoData);
        llProgressBar = findViewById(R.id.llProgressBar);
        // The same Animation instance is set on both buttons, so they share its timing.
        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking);

        btn_download.setAnimation(mAnimation);
        btn_farmer_data.setAnimation(mAnimation);


        // Each hint is added to this one queue before show is called on it.
        FancyShowCaseQueue mShowcaseQueue = new FancyShowCaseQueue();

        if (isFromTravelFarmer) {
            mShowcaseQueue.add(createShowcaseView(btn_farmer_data, "Download Data for farmer"));
            mShowcaseQueue.show();
        }

        if (isFromUserDialog) {
            mShowcaseQueue.add(createShowcaseView(btn_download, "Download Master Data"));
            mShowcaseQueue.show();
        }

        btn_download.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();

            // The count and the last-click time live in Preferences, so the limit still holds
            // after this screen is reopened. Only allowed clicks update them; a blocked click
            // changes neither.
            int clickCount = Preferences.getInt(context, "clickcountmaster");
            long lastClickTime = Preferences.getLong(context, "lastclickmastertime");

            // Ten minutes: 10 * 60 * 1000 = 600000 ms.
            long waitDuration = 10 * 60 * 1000;
            // milliseconds
            long elapsedTime = currentTime - lastClickTime;

            // If more than 10 minutes have passed since last click, reset count
            if (elapsedTime >= waitDuration) {
                clickCount = 0;
            }

            // Worked example: allowed clicks at 0, 1 and 2 minutes leave the count at 3 and the
            // last time at 2 minutes. A click at 6:30 has 270000 ms elapsed, so 330000 ms remain,
            // which splits into 0 hours, 5 minutes and 30 seconds and shows 05:30. Any click from
            // 12 minutes on resets the count to 0.
            if (clickCount >= 3 && elapsedTime < waitDuration) {
                long remainingTime = waitDuration - elapsedTime;

                // Convert to minutes and seconds
                long remainingHours = TimeUnit.MILLISECONDS.toHours(remainingTime);
                // Hours are split off first so the minutes part stays below 60. The hour part is
                // not printed, and it is 0 whenever less than an hour remains.
                remainingTime -= TimeUnit.HOURS.toMillis(remainingHours);
                long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
                remainingTime -= TimeUnit.MINUTES.toMillis(remainingMinutes);
                // remainingTime now holds the leftover seconds, not milliseconds.
                remainingTime = TimeUnit.MILLISECONDS.toSeconds(remainingTime);

                // Format as MM:SS
                String message = String.format(Locale.getDefault(), "Try download data after %02d:%02d", remainingMinutes, remainingTime);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Information");
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton("OK", null);
                dialogBuilder.show();
            } else {
                // Allow download attempt (actual download starts here)
                int nw = clickCount + 1;
                // After a reset the count starts again at 1, so three clicks are allowed per
                // window. The window is measured from the latest allowed click, not the first one.
                Preferences.saveInt(context, "clickcountmaster", nw);
                Preferences.saveLong(context, "lastclickmastertime", currentTime);

                // The click was already counted above, so a tap with no network still uses one of
                // the three attempts.
                if (CheckConnection.isNetworkAvailable(context)) {
                    // The downloaded flag is saved by updateMasterData once the tables are written.
                    downloadData();
                    // These two preferences are cleared as soon as the request is queued, before
                    // its reply arrives.
                    Preferences.save(context, "selectedusercodedialog", "");
                    Preferences.save(context, "selectedusernamedialog", "");
                } else {
                    // Opens the offline screen instead. Every offline path in this class uses
                    // these same two intent flags.
                    Intent intent1 = new Intent(context, NoInternetConnectionActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
            }
        });


        btn_farmer_data.setOnClickListener(v -> {
            // Position 0 is the "Select Season" entry added by setSesssionData, so nothing is
            // counted until a real season is chosen.
            if (spnFarmerSession.getSelectedItemPosition() != 0) {
                // If session is selected, apply rate-limiting logic

                long currentTime = System.currentTimeMillis();

                // These are separate preference keys from the master button's, so the two buttons
                // are throttled independently.
                int clickCount = Preferences.getInt(context, "clickcountfarmer");
                long lastClickTime = Preferences.getLong(context, "lastclickfarmertime");

                long waitDuration = 10 * 60 * 1000;
                // milliseconds
                long elapsedTime = currentTime - lastClickTime;

                // If more than 10 minutes have passed since last click, reset count
                if (elapsedTime >= waitDuration) {
                    clickCount = 0;
                }

                if (clickCount >= 3 && elapsedTime < waitDuration) {
                    long remainingTime = waitDuration - elapsedTime;

                    // Convert to minutes and seconds
                    long remainingHours = TimeUnit.MILLISECONDS.toHours(remainingTime);
                    remainingTime -= TimeUnit.HOURS.toMillis(remainingHours);
                    long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
                    remainingTime -= TimeUnit.MINUTES.toMillis(remainingMinutes);
                    remainingTime = TimeUnit.MILLISECONDS.toSeconds(remainingTime);

                    // Format as MM:SS
                    String message = String.format(Locale.getDefault(), "Try download farmer data after %02d:%02d", remainingMinutes, remainingTime);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("Information");
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton("OK", null);
                    dialogBuilder.show();
                } else {
                    // Allow download attempt (actual download starts here)
                    int nw = clickCount + 1;
                    Preferences.saveInt(context, "clickcountfarmer", nw);
                    Preferences.saveLong(context, "lastclickfarmertime", currentTime);


                    // isDataleftUploading returns true only when no row is pending upload. Pending
                    // rows lead to the upload prompt below instead of a download.
                    if (isDataleftUploading()) {
                        // With the switch on, an MDO must be chosen. The first request still goes
                        // out under the user's own code and role, and MyTask then chains the
                        // request for the MDO.
                        if (switchMdoData.isChecked() && search_spn_mdo.getSelectedItemPosition() == 0) {
                            Toast.makeText(context, "Please select MDO for Farmer Download", Toast.LENGTH_SHORT).show();
                        } else if (switchMdoData.isChecked() && search_spn_mdo.getSelectedItemPosition() != 0) {
                            // flag is cleared so that the chain in MyTask.onPostExecute starts
                            // from its first step.
                            flag = false;
                            // userCode goes back to the user's own EMP_CODE, which then owns the
                            // rows of this first download.
                            userCode = Preferences.get(context, Constants.EMP_CODE);
                            getFarmerDataAPiNew(Preferences.get(context, Constants.PREF_USERCODE), Preferences.getRole(context));
                        } else {
                            flag = false;
                            // With the switch off, userCode keeps whatever value the role setup or
                            // the switch listener last gave it.
                            getFarmerDataAPiNew(Preferences.get(context, Constants.PREF_USERCODE), Preferences.getRole(context));
                        }
                    } else {
                        // The OK button of this activity's own dialog opens UploadDataActivity.
                        showAlertDialogOk("Error", "Please upload all existing data first", context);
                    }
                }
            } else {
                // If session is NOT selected, show toast and open spinner
                spnFarmerSession.performClick();
                Toast.makeText(context, "Please select season first to Download farmer Data", Toast.LENGTH_SHORT).show();
            }
        });
        ll_topImage_back.setOnClickListener(v -> onBackPressed());

        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Together the two branches fetch TBMs for the chosen RBM at any position other
                // than 0, whatever the role. Role 5 fails the first test and passes the second;
                // every other role passes the first.
                if (i != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMList(rbmuserList.get(i).getEmp_code());
                } else if (i != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMList(rbmuserList.get(i).getEmp_code());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getMDOList then replaces mdouserList and the MDO picker with the users under the
                // chosen TBM.
                if (i != 0) {
                    getMDOList(tbmuserList.get(i).getEmp_code());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A second DBCreation, used only to look up the logged-in user's model for the name label.
        DBCreation db = new DBCreation(context);

        // user is read by the name label in the switch listener and in the role setup below, and
        // both uses need it to be non-null.
        UserModel user = StringUtils.getUserModel(context, Constants.PREF_USERCODE, db);

        // Turning the switch on shows the picker rows and, for some roles, fetches the level below
        // the user. Roles 4, 9, 3 and 2 fetch TBMs, roles 5 and 8 fetch MDOs directly, and role 1
        // and all other roles only change visibility. Turning it off hides the rows and resets
        // userCode to the user's own code.
        switchMdoData.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {


                lin_rbm_tbm.setVisibility(View.VISIBLE);
                lin_mdo.setVisibility(View.VISIBLE);
                lin_tbm.setVisibility(View.VISIBLE);
                if (Preferences.getRole(context).equalsIgnoreCase("1")) {
                    txtRbmName.setVisibility(View.GONE);
                    switchMdoData.setVisibility(View.VISIBLE);
                    search_spn_mdo.setVisibility(View.VISIBLE);
                } else if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2")) {


                    userCode = Preferences.get(context, Constants.EMP_CODE);
                    txtRbmName.setVisibility(View.VISIBLE);
                    switchMdoData.setVisibility(View.VISIBLE);
                    // The label reads name(code); for example, a user "Demo" with code "E1" shows
                    // "Demo(E1)".
                    txtRbmName.setText(user.getUsername() + "(" + user.getEmp_code() + ")");
                    search_spn_rbm.setVisibility(View.GONE);
                    search_spn_mdo.setVisibility(View.VISIBLE);
                    // The TBM list comes back through getTBMList into tbmuserList and the TBM
                    // picker.
                    getTBMList(userCode);
                } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    search_spn_mdo.setVisibility(View.VISIBLE);
                    switchMdoData.setVisibility(View.VISIBLE);
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                    // Roles 5 and 8 skip the TBM level, so the MDO list is fetched for the user's
                    // own code.
                    getMDOList(userCode);
                } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    search_spn_mdo.setVisibility(View.VISIBLE);
                    switchMdoData.setVisibility(View.VISIBLE);
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                    getMDOList(userCode);
                } else {
                    txtRbmName.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    switchMdoData.setVisibility(View.VISIBLE);
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                }
            } else {

                lin_rbm_tbm.setVisibility(View.GONE);
                lin_mdo.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
                userCode = Preferences.get(context, Constants.EMP_CODE);

            }

        });

        // Sets the first layout for the role while the switch is still off. It follows the switch
        // listener's visibility rules but fetches no lists. Role 6 also hides the switch and the
        // MDO row, so that role gets no MDO option.
        if (Preferences.getRole(context).equalsIgnoreCase("1")) {
            txtRbmName.setVisibility(View.GONE);
            switchMdoData.setVisibility(View.VISIBLE);
            search_spn_mdo.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            switchMdoData.setVisibility(View.VISIBLE);
            txtRbmName.setText(user.getUsername() + "(" + user.getEmp_code() + ")");
            search_spn_rbm.setVisibility(View.GONE);
            search_spn_mdo.setVisibility(View.VISIBLE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            search_spn_mdo.setVisibility(View.VISIBLE);
            switchMdoData.setVisibility(View.VISIBLE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            search_spn_mdo.setVisibility(View.VISIBLE);
            switchMdoData.setVisibility(View.VISIBLE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_mdo.setVisibility(View.GONE);
            switchMdoData.setVisibility(View.GONE);
        } else {

            txtRbmName.setVisibility(View.GONE);

            lin_rbm_tbm.setVisibility(View.GONE);
            switchMdoData.setVisibility(View.VISIBLE);
            userCode = Preferences.get(context, Constants.EMP_CODE);

        }


        // The farmer section shows only for the Biological or Carbon department, compared ignoring
        // case; any other value hides it.
        if (Preferences.get(DownloadMasterDataNewActivity.this, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Biological")) {
            llfarmerLayout.setVisibility(View.VISIBLE);
        } else {
            if (Preferences.get(DownloadMasterDataNewActivity.this, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Carbon")) {
                llfarmerLayout.setVisibility(View.VISIBLE);

            } else {
                llfarmerLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns mdouserList into spinner labels. The entry at index 0 is the placeholder and keeps its
     * bare name; every other entry reads name(code). For example, the placeholder plus a user
     * "Demo" with code "M7" gives the labels "Select MDO" and "Demo(M7)".
     */
    private void setMDOList(ArrayList<TbmModel.TBMDataModel> mdouserList) {
        ArrayList<String> sp1List = new ArrayList<>();

        if (mdouserList.size() > 0) {


            for (int i = 0; i < mdouserList.size(); i++) {
                String emp_code = mdouserList.get(i).getEmp_code();
                if (i == 0) {
                    sp1List.add(mdouserList.get(i).getUsername());
                } else {
                    sp1List.add(mdouserList.get(i).getUsername() + "(" + emp_code + ")");
                }
            }
            lin_mdo.setVisibility(View.VISIBLE);


        } else if (mdouserList.size() == 0) {
            sp1List.add("Select MDO");
            lin_mdo.setVisibility(View.GONE);
            Toast.makeText(context, "No MDO assigned for this user", Toast.LENGTH_SHORT).show();
            // An empty list also hides the MDO row and shows a toast. Unchecking the switch runs
            // its listener, which hides the picker rows and resets userCode to the user's own
            // code.
            switchMdoData.setChecked(false);
        } else {
            sp1List.add("Select MDO");
        }
        ArrayAdapter<String> dataAdapteruserlist = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sp1List);
        search_spn_mdo.setAdapter(dataAdapteruserlist);

    }

    /**
     * Fills the season spinner from the server's sessions. Each year is trimmed and passed through
     * Utils.convertSessionsToFull, and "Select Season" goes first so position 0 is never a real
     * season. Any exception is printed, and the spinner stays as it was.
     */
    private void setSesssionData(List<SessionModel> sessionModels) {

        try {
            // The dialog is closed first, so it is gone even if building the list throws.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            ArrayList<String> sessions = new ArrayList<>();
            for (int i = 0; i < sessionModels.size(); i++) {
                sessions.add(sessionModels.get(i).getSessionYear().trim());
            }
            ArrayList<String> sessionsList = new ArrayList<>();
            sessionsList.add("Select Season");

            sessionsList.addAll(Utils.convertSessionsToFull(sessions));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sessionsList);
            spnFarmerSession.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Entry point for the master download. All of the work happens in getDownloadDataAPi.
     */
    public void downloadData() {


        getDownloadDataAPi();

    }

    /**
     * Formats the current instant as yyyy-MM-dd HH:mm:ss in the Asia/Kolkata zone, which is
     * UTC+5:30, so 06:30 UTC becomes 12:00:00. Locale.US keeps the digits ASCII whatever the
     * device locale. The rows from Table8 and Table9 are stamped with this value.
     */
    public String getCurrentTimeInIST() {
        DateFormat istFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        istFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return istFormat.format(new Date());
    }

    /**
     * Fetches the distributors after a master download and rewrites DistributorTable. The request
     * carries the stored EMP_CODE, then empcode, then usercode. A non-empty list clears the table,
     * inserts a fixed "Web Store" row with zero codes and city "NA", then one row per distributor
     * with an empty third field. A null or empty list leaves the table as it was.
     */
    public void getDistributorData(String usercode, String empcode) {
        ArrayList<DistributorModel.DistributorDataModel> distList = new ArrayList<>();
        if (CheckConnection.isNetworkAvailable(context)) {

            pDialog.show();
            APIInterface mAPIService = APIService.getInstance().initToken(context);

            mAPIService.getDistributorAPI(Preferences.get(DownloadMasterDataNewActivity.this, Constants.EMP_CODE), empcode, usercode).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    // isFinishing keeps this from dismissing the dialog of an activity that is
                    // already closing.
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void failure(String str, int statusCode) {
                    closeProgressDialog();

                    // A 429 status closes the dialog without a toast; any other status shows the
                    // generic problem message.
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {

                    // Transport failures reach onFailure and open the offline screen.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }


                @Override
                public void success(DistributorModel income, Response<DistributorModel> response) {
                    closeProgressDialog();
                    try {
                        if (income.getDistributorList() != null && income.getDistributorList().size() > 0) {
                            // The table is cleared only once a non-empty list has arrived, so a
                            // failed or empty reply keeps the old distributors.
                            mDatabase.deleteData("DistributorTable");
                            mDatabase.insertDistributorData("Web Store", "0000000000", "0000000000", "NA");

                            for (int i = 0; i < income.getDistributorList().size(); i++) {
                                mDatabase.insertDistributorData(income.getDistributorList().get(i).getNAME(), income.getDistributorList().get(i).getCUSTOMER(), "", income.getDistributorList().get(i).getCITY());
                            }
                        }


                    } catch (Exception e) {
                        // Any exception while writing shows an alert, and the rows already
                        // inserted stay in the table.
                        Utils.showAlertDialog("Error", "Something went wrong !", context);
                    }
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
     * Requests the master data as a raw string for PREF_USERCODE. On success the body is kept in
     * downloadResponse, and MyTask "MASTER" parses it on a worker thread. A null body shows "Data
     * Not Found" and writes nothing; a session timeout shows the unauthorized dialog.
     */
    public void getDownloadDataAPi() {
        if (CheckConnection.isNetworkAvailable(this)) {

            pDialog.show();
            APIInterface mAPIService = APIService.getInstance().initToken(context);
            mAPIService.getDownloadDataMain(Preferences.get(this, Constants.PREF_USERCODE)).enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String str, int statusCode) {
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(String income, Response<String> response) {
                    // The request's dialog is closed here, and MyTask.onPreExecute shows it again
                    // with the download label.
                    closeProgressDialog();
                    downloadResponse = income;
                    if (income != null) {
                        // THREAD_POOL_EXECUTOR lets this task run alongside any other MyTask
                        // instead of waiting in AsyncTask's serial queue.
                        new MyTask("MASTER", new ArrayList<>(), new ArrayList<>()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", DownloadMasterDataNewActivity.this);
                    }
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
     * Fetches farmers and field visits for one user and role in the chosen season.
     * Utils.convertToSessionCode turns the spinner label into a session code, kept in session for
     * updateFarmerData and sent in the body with the stored territory code. A null label or code
     * shows an error and stops before any request, and a missing territory code makes
     * requireNonNull throw. The farmer button calls this with the user's own code; MyTask calls it
     * with an MDO code and role "6".
     */
    public void getFarmerDataAPiNew(String usercode, String role) {
        if (CheckConnection.isNetworkAvailable(this)) {

            if (!isFinishing())
                pDialog.show();
            // isNoDataDownload is set to true at the start of every farmer download, before any of
            // the checks below.
            Preferences.saveBool(context, "isNoDataDownload", true);
            String selectedItem = null;
            if (spnFarmerSession.getSelectedItem() != null) {
                selectedItem = spnFarmerSession.getSelectedItem().toString();
            }

            if (selectedItem == null) {
                Utils.showAlertDialogOk(getString(R.string.error), "Selected item cannot be null", this);
                return;
            }

            String sessionCode = Utils.convertToSessionCode(selectedItem);
            if (sessionCode == null) {
                Utils.showAlertDialogOk(getString(R.string.error), "Session code cannot be null", this);
                return;
            }

            session = sessionCode;

            JsonObject params = new JsonObject();
            String territoryCode = Preferences.get(DownloadMasterDataNewActivity.this, Constants.PREF_Territory_code);
            Objects.requireNonNull(territoryCode, "Territory code cannot be null");

            params.addProperty("Territory_code", territoryCode);
            params.addProperty("SessionYear", session);

            APIInterface mAPIService = APIService.getInstance().initToken(context);

            mAPIService.getFarmerListData(usercode, role, params).enqueue(new APICallBack<FarmerResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(FarmerResponse farmerResponse, Response<FarmerResponse> apiResponse) {
                    closeProgressDialog();
                    // A non-empty farmer list starts MyTask "Farmer" with both the farmers and the
                    // visits. An empty list shows "Data Not Found" and writes nothing; in the MDO
                    // chain this also means the success message is never shown.
                    if (farmerResponse.getFarmerModelNewList().size() > 0) {
                        new MyTask("Farmer", farmerResponse.getFarmerModelNewList(), farmerResponse.getFarmerFieldVisitArrayList()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", DownloadMasterDataNewActivity.this);
                    }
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
     * Runs the database writes for one download off the main thread. from picks the work and is
     * compared ignoring case, so "MASTER" matches "Master". list and visitList are used only on the
     * farmer path; the master path reads downloadResponse.
     */
    public class MyTask extends AsyncTask<String, String, JSONObject> {
        private String from;
        private ArrayList<FarmerModelNew> list;
        private ArrayList<FarmerFieldVisit> visitList;

        public MyTask(String from, ArrayList<FarmerModelNew> list, ArrayList<FarmerFieldVisit> visitList) {
            this.from = from;
            this.list = list;
            this.visitList = visitList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading " + this.from + " Data...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... args) {

            if (from.equalsIgnoreCase("Master")) {
                updateMasterData(downloadResponse);
            } else if (from.equalsIgnoreCase("Farmer")) {
                // Farmers are written before their visits.
                updateFarmerData(list);
                updateFarmerVisitData(visitList);
            }


            return new JSONObject();
        }


        @Override
        public void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The distributors are fetched once the master tables are written, as part of the
            // same download.
            if (from.equalsIgnoreCase("Master")) {
                getDistributorData(Preferences.get(context, Constants.PREF_USERCODE), Preferences.get(context, Constants.EMP_CODE));
            }
            // With the MDO switch on, completion runs a two-step chain. On the first completion,
            // if flag is false and an MDO is selected, it sets flag and switches userCode to that
            // MDO's code. It then fetches the MDO's farmers with role "6", so those rows are
            // stored under the MDO. The second completion finds flag true and reports success.
            // With no MDO selected, the first completion shows no message. flag is cleared when a
            // farmer download is started, so the chain runs once per download. A master download
            // skips this branch and shows the master success message, or an error when its
            // response could not be read in full.
            if (!from.equalsIgnoreCase("Master") && switchMdoData.isChecked()) {
                if (!flag) {
                    if (search_spn_mdo.getSelectedItemPosition() != 0) {
                        // mdouserList indices match spinner positions, so the entry at the
                        // selected position is the chosen MDO.
                        if (mdouserList.size() > 0) {
                            flag = true;
                            userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                            String username = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getUsername();
                            // Stores the chosen MDO's name and code under selecteddownloadmdo.
                            Preferences.save(context, "selecteddownloadmdo", MessageFormatter.startBuilder(username, " (").append(userCode).append(") ").toString());
                            getFarmerDataAPiNew(userCode, "6");
                        }

                    }
                } else {
                    // show success
                    Utils.showAlertDialogOk(getString(R.string.success), "MDO Farmers added Successfully", DownloadMasterDataNewActivity.this);
                }


            } else if (from.equalsIgnoreCase("Master") && masterFailed) {
                Utils.showAlertDialogOk(getString(R.string.error), getString(R.string.some_problem_occurred), DownloadMasterDataNewActivity.this);
            } else {
                Utils.showAlertDialogOk(getString(R.string.success), getString(R.string.success_download), DownloadMasterDataNewActivity.this);
            }
            // Closes the shared dialog on the main thread once the message has been shown.
            pDialog.dismiss();
        }

    }

    /**
     * Returns an empty string for null or for the text "null" in any letter case, so JSON nulls
     * read by org.json's getString are stored as empty text. Any other value passes through
     * unchanged.
     */
    private String getValueOrEmpty(String value) {
        return value == null || value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * An empty response leaves every table as it was. Otherwise the twelve tables are cleared
     * first and then refilled from the arrays "Table" to "Table9". A JSONException part way
     * through therefore leaves them cleared and only partly refilled, and sets masterFailed so
     * the download reports an error. Every key must be present, because getJSONArray throws on a
     * missing one and stops the remaining tables.
     */
    public void updateMasterData(String response) {
        // Reset on every call, so a failure from an earlier download is not reported again.
        masterFailed = false;
        // response must not be null; getDownloadDataAPi starts the task only for a non-null body.
        if (!response.isEmpty()) {
            // A fresh database helper is opened on this worker thread for the writes.
            mDatabase = new DBCreation(DownloadMasterDataNewActivity.this);

            // All twelve tables are cleared before parsing, so a body that is not valid JSON
            // leaves them empty and sets masterFailed in the catch.
            mDatabase.deleteData("CropMaster");
            mDatabase.deleteData("ProductTable");
            mDatabase.deleteData("RetailerTable");
            mDatabase.deleteData("distAssing");
            mDatabase.deleteData("stateMaster");
            mDatabase.deleteData("product_table");
            mDatabase.deleteData("ProductdosetypeData");
            mDatabase.deleteData("userMasterListData");
            mDatabase.deleteData("TravelMode");
            mDatabase.deleteData("TableOtherOptions");
            mDatabase.deleteData("table_products_project");
            mDatabase.deleteData("table_crop_project");

            try {


                JSONObject jsonobject = new JSONObject(response);
                // An empty object such as {} refills nothing, reports success, and does not save
                // isMasterDownloaded.
                if (jsonobject.length() != 0) {
                    // "Table" holds crops, one crop_name per row.
                    JSONArray allFarmerListArr = jsonobject.getJSONArray("Table");
                    allFarmerListArr = jsonobject.getJSONArray("Table");

                    if (allFarmerListArr.length() != 0) {

                        for (int j = 0; j < allFarmerListArr.length(); j++) {
                            JSONObject c = allFarmerListArr.getJSONObject(j);

                            String crop_name = getValueOrEmpty(c.getString("crop_name"));

                            mDatabase.insertCropData(crop_name);


                        }


                    }

                    // "Table1" holds products. Each row needs product_name, product_code, mrp,
                    // dist_price and ret_price, because getString throws on a missing key.
                    JSONArray productArr = jsonobject.getJSONArray("Table1");
                    if (productArr.length() != 0) {

                        for (int j = 0; j < productArr.length(); j++) {
                            JSONObject c = productArr.getJSONObject(j);
                            String product_name = getValueOrEmpty(c.getString("product_name"));

                            String product_code = getValueOrEmpty(c.getString("product_code"));

                            String mrp = getValueOrEmpty(c.getString("mrp"));

                            String dist_price = getValueOrEmpty(c.getString("dist_price"));

                            String ret_price = getValueOrEmpty(c.getString("ret_price"));

                            mDatabase.insertProductData(product_name, product_code, mrp, dist_price, ret_price);

                        }


                    }
                    // "Table4" is read before "Table2" and "Table3", so an error here leaves
                    // states and product names unwritten. Each field is trimmed before the null
                    // check, so " null " also becomes empty text.
                    JSONArray productdoseArr = jsonobject.getJSONArray("Table4");
                    if (productdoseArr.length() != 0) {

                        for (int m = 0; m < productdoseArr.length(); m++) {
                            JSONObject aa = productdoseArr.getJSONObject(m);
                            String ProductId = getValueOrEmpty(aa.getString("ProductId").trim());
                            String Product = getValueOrEmpty(aa.getString("Product").trim());
                            String ProdutForm = getValueOrEmpty(aa.getString("ProdutForm").trim());
                            String ProductDose = getValueOrEmpty(aa.getString("ProductDose").trim());

                            mDatabase.InsertDoseTypeData(ProductId, Product, ProdutForm, ProductDose);


                        }
                    }

                    // Each "Table2" row carries state, district and taluka codes, each with its
                    // description.
                    JSONArray stateArr = jsonobject.getJSONArray("Table2");
                    if (stateArr.length() != 0) {


                        for (int j = 0; j < stateArr.length(); j++) {
                            JSONObject c = stateArr.getJSONObject(j);

                            String stat_code = getValueOrEmpty(c.getString("stat_code"));
                            String stat_desc = getValueOrEmpty(c.getString("stat_desc"));
                            String dist_code = getValueOrEmpty(c.getString("dist_code"));
                            String dist_desc = getValueOrEmpty(c.getString("dist_desc"));
                            String talq_code = getValueOrEmpty(c.getString("talq_code"));
                            String talq_desc = getValueOrEmpty(c.getString("talq_desc"));


                            mDatabase.insertStateData(stat_code, stat_desc, dist_code, dist_desc, talq_code, talq_desc);
                        }


                    }

                    // "Table3" holds bare product names, read from the ProductName key.
                    JSONArray productNameArr = jsonobject.getJSONArray("Table3");
                    if (productNameArr.length() != 0) {


                        for (int j = 0; j < productNameArr.length(); j++) {
                            JSONObject c = productNameArr.getJSONObject(j);

                            String productName = getValueOrEmpty(c.getString("ProductName"));
                            mDatabase.insertProductName(productName);

                        }
                        pDialog.dismiss();

                    }

                    // "Table5" holds the user hierarchy; each row needs all eleven keys read
                    // below.
                    JSONArray usermaster = jsonobject.getJSONArray("Table5");


                    if (usermaster.length() != 0) {

                        for (int h = 0; h < usermaster.length(); h++) {
                            JSONObject hh = usermaster.getJSONObject(h);
                            String usercode = getValueOrEmpty(hh.getString("usercode"));
                            String emp_code = getValueOrEmpty(hh.getString("emp_code"));

                            String username = getValueOrEmpty(hh.getString("username"));
                            String reporting_RBM = getValueOrEmpty(hh.getString("reporting_RBM"));
                            String reporting_RBM_Name = getValueOrEmpty(hh.getString("reporting_RBM_Name"));
                            String ZM_code = getValueOrEmpty(hh.getString("ZM_code"));
                            String ZM_name = getValueOrEmpty(hh.getString("ZM_name"));
                            String NM_code = getValueOrEmpty(hh.getString("NM_code"));
                            String NM_name = getValueOrEmpty(hh.getString("NM_name"));
                            String MDO_code = getValueOrEmpty(hh.getString("MDO_code"));
                            String MDO_name = getValueOrEmpty(hh.getString("MDO_name"));

                            mDatabase.insertUserListData(usercode, emp_code, username, reporting_RBM, reporting_RBM_Name, ZM_code, ZM_name, NM_code, NM_name, MDO_code, MDO_name);
                        }
                        pDialog.dismiss();

                    }


                    // "Table6" holds travel modes.
                    JSONArray productTypeArr = jsonobject.getJSONArray("Table6");
                    if (productTypeArr.length() != 0) {

                        for (int j = 0; j < productTypeArr.length(); j++) {
                            JSONObject c = productTypeArr.getJSONObject(j);
                            String travel_mode = getValueOrEmpty(c.getString("travel_mode"));
                            mDatabase.InsertTravelModeData(travel_mode);

                        }
                        pDialog.dismiss();

                    }

                    // "Table7" holds visit types, stored through InsertOthersData.
                    JSONArray visittype = jsonobject.getJSONArray("Table7");
                    if (visittype.length() != 0) {

                        for (int j = 0; j < visittype.length(); j++) {
                            JSONObject c = visittype.getJSONObject(j);
                            String visit_type = getValueOrEmpty(c.getString("visit_type"));
                            mDatabase.InsertOthersData(visit_type);

                        }
                        pDialog.dismiss();

                    }

                    // "Table8" values skip getValueOrEmpty, so a JSON null name is stored as the
                    // text "null". ProductID must be a number or numeric text, since getInt throws
                    // otherwise and ends the parse.
                    JSONArray table8Array = jsonobject.getJSONArray("Table8");
                    if (table8Array.length() != 0) {
                        for (int j = 0; j < table8Array.length(); j++) {
                            JSONObject jsonObject = table8Array.getJSONObject(j);
                            int productID = jsonObject.getInt("ProductID");
                            String productName = jsonObject.getString("ProductName");
                            String statusFlag = jsonObject.getString("StatusFlag");

                            // Insert into the database
                            mDatabase.insertProductData(productID, productName, statusFlag, getCurrentTimeInIST());
                        }
                    }

                    JSONArray table9Array = jsonobject.getJSONArray("Table9");
                    if (table9Array.length() != 0) {
                        for (int j = 0; j < table9Array.length(); j++) {
                            JSONObject jsonObject = table9Array.getJSONObject(j);
                            int cropId = jsonObject.getInt("CropID");
                            String cropName = jsonObject.getString("CropName");
                            String statusFlag = jsonObject.getString("StatusFlag");

                            // Each row is stamped at its own insert, so rows from one download can
                            // differ by a second or more.
                            mDatabase.insertCropData(cropId, cropName, statusFlag, getCurrentTimeInIST());
                        }
                    }
                    // Saved only after every array has been read without error.
                    Preferences.saveBool(context, "isMasterDownloaded", true);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // onPostExecute reads this flag and shows the error message instead of success.
                masterFailed = true;
                pDialog.dismiss();
            }


        } else {
            pDialog.dismiss();
        }

    }

    /**
     * Inserts one row per downloaded farmer; nothing is cleared first. Each row is owned by
     * userCode, tagged with session and the literal "1". A missing crop, area or sowing date
     * becomes empty text, and a missing count becomes "0"; a visit count of 4 is stored as "4".
     */
    public void updateFarmerData(ArrayList<FarmerModelNew> income) {
        // Created only when absent, so this call can reuse the helper left by an earlier call.
        if (mDatabase == null) {
            mDatabase = new DBCreation(DownloadMasterDataNewActivity.this);
        }
        for (int i = 0; i < income.size(); i++) {
            FarmerModelNew fmn = income.get(i);

            mDatabase.InsertFarmerData(
                    fmn.getFarmerName(),
                    fmn.getState(),
                    fmn.getDistrict(),
                    fmn.getTaluka(),
                    fmn.getVillage(),
                    fmn.getPincode(),
                    "",
                    fmn.getCrop() != null ? fmn.getCrop() : "",
                    "",
                    fmn.getMobileNo(),
                    fmn.getArea() != null ? fmn.getArea() : "",
                    "",
                    "",
                    "",
                    this.userCode,
                    "",
                    "1",
                    fmn.getTerritory(),
                    fmn.getTerritoryCode(),
                    fmn.getVisitCount() != null ? fmn.getVisitCount().toString() : "0",
                    fmn.getDemocount() != null ? fmn.getDemocount().toString() : "0",
                    fmn.getComplaintCount() != null ? fmn.getComplaintCount().toString() : "0",
                    fmn.getFarmerMeetCount() != null ? fmn.getFarmerMeetCount().toString() : "0",
                    session,
                    fmn.getSowingDate() != null ? fmn.getSowingDate() : ""
            );
        }
    }

    /**
     * Replaces sessionsMaster with the server's session years, stored as received, without the
     * trim used for the spinner. Runs on the main thread from the sessions callback.
     */
    public void updateFarmerSessionData(List<SessionModel> list) {

        mDatabase.deleteData("sessionsMaster");
        for (int i = 0; i < list.size(); i++) {
            SessionModel fmn = list.get(i);

            mDatabase.InsertSessionData(
                    fmn.getSessionYear());

        }

    }


    /**
     * Clears FarmerVisit and refills it from this download. In the MDO chain (flag set), the
     * second download adds to the visits stored by the first instead of clearing them. getVisitno
     * must hold a decimal integer; Integer.parseInt throws on null or other text, and nothing here
     * catches it.
     */
    public void updateFarmerVisitData(ArrayList<FarmerFieldVisit> income) {
        // A new helper is opened on each call, on the worker thread.
        mDatabase = new DBCreation(DownloadMasterDataNewActivity.this);
        if (!flag) {
            mDatabase.deleteData("FarmerVisit");
        }
        for (int i = 0; i < income.size(); i++) {
            FarmerFieldVisit fmn = income.get(i);
            // Each visit row keeps the usercode sent by the server rather than userCode, and is
            // tagged with the literal "1".
            mDatabase.insertFirstVisitData(fmn.getFarmer_name(),
                    "",
                    "",
                    fmn.getFarmer_mobile(),
                    fmn.getVisitPurpose(),
                    fmn.getCrop(),
                    fmn.getArea(),
                    fmn.getPeriod(),
                    fmn.getCropStage(),
                    fmn.getSowingDate(),
                    fmn.getObservation(),
                    fmn.getPrododuct(),
                    fmn.getDosage(),
                    Integer.parseInt(fmn.getVisitno()),
                    "",
                    fmn.getUsercode(),
                    fmn.getTr_date(),
                    fmn.getPurchaseProduct(),
                    fmn.getRemark(),
                    "1",
                    fmn.getSession_year(),
                    fmn.getSatisfaction(),
                    "");
        }

    }

    /**
     * Builds the RBM picker from local data. A "Select RBM" entry with code "0" is appended, then
     * the RBMs that getRBMDataFromNM returns for emp_code.
     */
    public void getRBMListOffline(String emp_code) {
        TbmModel.TBMDataModel tbmdummyModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(tbmdummyModel);

        rbmuserList.addAll(mDatabase.getRBMDataFromNM(emp_code));
        setUserList(rbmuserList);

    }


    /**
     * Fetches the season list. A non-empty reply fills the season spinner and rewrites
     * sessionsMaster; a null or empty reply shows an error. Transport failures open the offline
     * screen.
     */
    public void getSessionsDataAPi() {
        if (CheckConnection.isNetworkAvailable(this)) {

            if (!isFinishing()) {

                // Resets the message that an earlier MyTask may have changed.
                pDialog.setMessage("Please wait...");
                pDialog.show();

            }
            APIInterface mAPIService = APIService.getInstance().initToken(DownloadMasterDataNewActivity.this);
            mAPIService.getSessions().enqueue(new APICallBack<SessionResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    closeProgressDialog();
                }

                @Override
                public void success(SessionResponse sessionResponse, Response<SessionResponse> response) {
                    if (sessionResponse.getSessionModels() != null && sessionResponse.getSessionModels().size() > 0) {
                        setSesssionData(sessionResponse.getSessionModels());
                        // sessionsMaster is rewritten only after the spinner has been filled from
                        // the same list.
                        updateFarmerSessionData(sessionResponse.getSessionModels());
                    } else {
                        // something went wrong
                        Utils.showAlertDialog("Error", "Something went wrong", DownloadMasterDataNewActivity.this);
                    }
                    closeProgressDialog();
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
     * Limits the sessions request to the first onResume of this instance; a recreated activity
     * starts again at false and fetches again.
     */
    private boolean isApiCalled = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isApiCalled) {
            getSessionsDataAPi();
            isApiCalled = true;
        }


        // Checked on every resume, so coming back to this screen while offline opens the offline
        // screen again.
        if (!CheckConnection.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the database is open and the eight tables hold no rows pending
     * upload. The first two tables use getRowCountNotUploaded and the rest use
     * getRowCountNotUploadedOldData. A null or closed database gives false, which the farmer
     * button treats as data left to upload. For example, 0 pending travel rows plus 2 pending
     * visits sums to 2 and gives false.
     */
    public boolean isDataleftUploading() {

        // Locks on the activity so that two threads do not run these counts at the same time.
        synchronized (this) {
            if (mDatabase != null && mDatabase.isOpen()) {
                // Sum of all rows that are still waiting to be uploaded
                int sta = mDatabase.getRowCountNotUploaded("startendtravelData") +

                        mDatabase.getRowCountNotUploaded("addplaceData") +

                        mDatabase.getRowCountNotUploadedOldData("FarmerMaster") +

                        mDatabase.getRowCountNotUploadedOldData("FarmerVisit") +

                        mDatabase.getRowCountNotUploadedOldData("FarmerDemo") +

                        mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable") +

                        mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable") +

                        mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");

                return sta <= 0;
            }
            return false;
        }
    }

    /**
     * Shows a dialog whose OK button opens UploadDataActivity. A back tap does not close it, and
     * the message is padded with four spaces on each side. Nothing is shown once the activity is
     * finishing. myContext must be an Activity because of the cast.
     */
    public void showAlertDialogOk(String title, String message, Context myContext) {
        if (!isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) myContext);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.closeOnBackTap = false;
            String positiveText = myContext.getString(R.string.ok);
            DialogClickListener positiveListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(myContext, UploadDataActivity.class);
                    startActivity(intent);
                }
            };
            builder.positiveTxt = positiveText;
            builder.positiveClick = positiveListener;
            builder.show();
        }

    }

    /**
     * Builds a hint that highlights view in a rounded rectangle, with a 1.5 radius factor and a
     * 150 px margin, and lets taps pass through to the view. A null view or title throws
     * NullPointerException carrying the argument's name. On VANILLA_ICE_CREAM and later,
     * interceptTouch is also set. The callback gets no listener.
     */
    private FancyShowCaseView createShowcaseView(View view, String title) {
        ShowCaseConfig config = new ShowCaseConfig();
        ShowCaseHelper callback = new ShowCaseHelper();

        Objects.requireNonNull(view, "view");
        config.focusedView = new ViewTarget(view);
        config.focusShape = FocusShape.ROUNDED_RECTANGLE;
        config.focusRadiusFactor = 1.5;
        config.marginInPixels = 150;
        config.focusTouchThrough = true;
        Objects.requireNonNull(title, "title");
        config.titleText = title;
        callback.listener = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            config.interceptTouch = true;
        }
        return new FancyShowCaseView(this, config, callback);
    }

    /**
     * Fills the RBM picker with the same labelling as setMDOList. An empty list only shows "Select
     * RBM", with no toast and nothing hidden.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userList) {

        ArrayList<String> sp1List = new ArrayList<>();

        if (userList.size() > 0) {


            for (int i = 0; i < userList.size(); i++) {
                String emp_code = userList.get(i).getEmp_code();
                if (i == 0) {
                    sp1List.add(userList.get(i).getUsername());
                } else {
                    sp1List.add(userList.get(i).getUsername() + "(" + emp_code + ")");
                }
            }


        } else {
            sp1List.add("Select RBM");
        }
        ArrayAdapter<String> dataAdapteruserlist = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sp1List);
        search_spn_rbm.setAdapter(dataAdapteruserlist);

    }


    /**
     * Fetches the RBMs under usercode into rbmuserList, with "Select RBM" at index 0. An empty or
     * null reply, or a transport failure, empties the picker. An HTTP failure only shows a toast
     * and leaves the list as it was.
     */
    public void getUserList(String usercode) {
        if (CheckConnection.isNetworkAvailable(context)) {

            pDialog.show();
            APIInterface mAPIService = APIService.getInstance().initToken(context);
            mAPIService.userlist(usercode).enqueue(new APICallBack<TbmModel>() {

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                }

                @Override
                public void failure(String message, int statusCode) {
                    pDialog.dismiss();

                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }


                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    rbmuserList.clear();
                    setUserList(rbmuserList);
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }

                @Override
                public void success(TbmModel vod, Response<TbmModel> response) {
                    pDialog.dismiss();

                    if (vod.getUserList() != null && vod.getUserList().size() > 0) {

                        rbmuserList.clear();
                        TbmModel.TBMDataModel tbmdummyModel = new TbmModel.TBMDataModel();
                        tbmdummyModel.setUsername("Select RBM");
                        tbmdummyModel.setEmp_code("0");
                        rbmuserList.add(tbmdummyModel);
                        rbmuserList.addAll(vod.getUserList());
                        setUserList(rbmuserList);
                    } else {
                        rbmuserList.clear();
                        setUserList(rbmuserList);

                    }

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
     * Fetches the users under usercode into tbmuserList, with "Select TBM" at index 0. HTTP
     * failures, transport failures and empty replies all clear the list, and setTBMList turns an
     * empty list into a hidden TBM row and a toast. A session timeout only closes the dialog.
     */
    public void getTBMList(String usercode) {
        if (CheckConnection.isNetworkAvailable(context)) {

            pDialog.show();
            APIInterface mAPIService = APIService.getInstance().initToken(context);
            mAPIService.userlist(usercode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                }

                @Override
                public void success(TbmModel vod, Response<TbmModel> response) {
                    pDialog.dismiss();

                    if (vod.getUserList() != null && vod.getUserList().size() > 0) {

                        tbmuserList.clear();
                        TbmModel.TBMDataModel tbmdummyModel = new TbmModel.TBMDataModel();
                        tbmdummyModel.setUsername("Select TBM");
                        tbmdummyModel.setEmp_code("0");
                        tbmuserList.add(tbmdummyModel);
                        tbmuserList.addAll(vod.getUserList());
                        // The TBM spinner's positions now match tbmuserList, which its listener
                        // relies on when calling getMDOList.
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);

                    }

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
     * Calls the same userlist endpoint as getTBMList, one level down: results go into mdouserList,
     * with "Select MDO" at index 0. Failures and empty replies clear the list, so setMDOList hides
     * the MDO row and unchecks the switch.
     */
    public void getMDOList(String usercode) {
        if (CheckConnection.isNetworkAvailable(context)) {

            pDialog.show();
            APIInterface mAPIService = APIService.getInstance().initToken(context);
            mAPIService.userlist(usercode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void closeProgressDialog() {
                    if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    pDialog.dismiss();
                    mdouserList.clear();
                    setMDOList(mdouserList);
                    if (statusCode == 429) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    mdouserList.clear();
                    setMDOList(mdouserList);
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }

                @Override
                public void success(TbmModel vod, Response<TbmModel> response) {
                    pDialog.dismiss();

                    if (vod.getUserList() != null && vod.getUserList().size() > 0) {

                        mdouserList.clear();
                        TbmModel.TBMDataModel tbmdummyModel = new TbmModel.TBMDataModel();
                        tbmdummyModel.setUsername("Select MDO");
                        tbmdummyModel.setEmp_code("0");
                        mdouserList.add(tbmdummyModel);
                        mdouserList.addAll(vod.getUserList());
                        // MyTask.onPostExecute later reads this list at the MDO spinner's selected
                        // position to get the chosen MDO's code.
                        setMDOList(mdouserList);
                    } else {
                        mdouserList.clear();
                        setMDOList(mdouserList);

                    }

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
     * Builds the TBM labels the same way setMDOList does. An empty list hides the TBM label and
     * row and shows a toast, but leaves the switch on.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> sp1List = new ArrayList<>();

        if (tbmuserList.size() > 0) {

            for (int i = 0; i < tbmuserList.size(); i++) {
                String emp_code = tbmuserList.get(i).getEmp_code();
                if (i == 0) {
                    sp1List.add(tbmuserList.get(i).getUsername());
                } else {
                    sp1List.add(tbmuserList.get(i).getUsername() + "(" + emp_code + ")");
                }
            }

        } else if (tbmuserList.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            Toast.makeText(context, "No TBM assigned for this user", Toast.LENGTH_SHORT).show();
            sp1List.add("Select TBM");
        } else {
            sp1List.add("Select TBM");
        }
        ArrayAdapter<String> dataAdapteruserlist = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sp1List);
        search_spn_tbm.setAdapter(dataAdapteruserlist);

    }

}
