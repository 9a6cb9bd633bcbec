/*
 * Lets a field user submit activity counts for the week starting on the next Monday (today, if it
 * is Monday), and shows the approval state of a plan already sent for that week. initUI builds the
 * single week entry with getNextWeek and asks the server about it through checkWeekPlanExistAPi.
 * setCheckAlreadyAdded then hides the week picker when a plan is already recorded. Location runs
 * alongside: onResume starts the fused client, onConnected requests updates or a settings check,
 * and onLocationChanged fills cordinates and geoAddress for uploadData to send. A submit needs a
 * location provider on, passing validation and a confirmed dialog, after which uploadPlanningAPi
 * posts the JSON and setMdoPlanningResponse shows the outcome.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.WeekAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.model.CheckPlanResponse;
import com.alnolix.connectplus.model.PlanAddedResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own week-selection listener, location listener, client connection callback and
 * settings-result callback, so all those events arrive on this activity and share its fields.
 */
public class MdoWeekPlanMainActivity extends BaseActivity implements WeekAdapter.EventListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult> {
    EditText txtMeeting, txtFarmerContact, txtDemo, txtAcerage;
    /**
     * Preferred location update interval in milliseconds, 10 seconds; FASTEST_INTERVAL below caps
     * delivery at one update every 5 seconds.
     */
    private static final long INTERVAL = 10000;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    private GridLayoutManager layoutManager;
    private static final long FASTEST_INTERVAL = 5000;
    /**
     * Request code passed to startResolutionForResult when the location-settings check needs the
     * user to change settings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    CardView card_approval_report;
    Messageclass msclass;
    public String TAG = "MdoWeekPlanMainActivity";

    AppCompatButton btn_submit;
    LinearLayout ll_topImage_back, llWeek;
    ImageView img_backbtn;
    TextView txt_total_activity;
    Context context;
    ProgressDialog pDialog;
    RecyclerView recyclerWeekSelection;
    WeekAdapter adapter;
    ArrayList<String> mDayList;
    /**
     * Filled by getNextWeek in initUI; it holds one list of six formatted day strings, Monday to
     * Saturday.
     */
    ArrayList<ArrayList<String>> weeks;
    TextInputLayout textInputLayoutMeeting, textInputLayoutContact, textInputLayoutDemo, textInputLayoutAcerage;
    /**
     * Latest fix as "lat-lon" and its first geocoded address line; uploadData sends both, and they
     * keep their constructor values until a usable fix arrives.
     */
    String cordinates, geoAddress;
    /**
     * startFusedLocationService sets GpsEnabled and IsGPSEnabled from the GPS provider state;
     * onConnected resets fusedlocationRecieved.
     */
    boolean GpsEnabled, fusedlocationRecieved;
    RelativeLayout relStatus;
    TextView approvalStatus;
    boolean IsGPSEnabled = false;

    /**
     * Sets the collections and location strings before onCreate, so uploadData never reads a null
     * coordinate string even when no fix has come in.
     */
    public MdoWeekPlanMainActivity() {
        mDayList = new ArrayList<>();
        weeks = new ArrayList<>();
        cordinates = "";
        geoAddress = "";
    }

    /**
     * Reverse-geocodes a single result and keeps its first address line. When the lookup returns
     * no address or throws IOException, geoAddress keeps its previous value.
     */
    private void getAddressFromCoordinates(double lat, double lon) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (!addresses.isEmpty()) {
                Address address = addresses.get(0);
                geoAddress = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes a "<first> | <last>" week string and converts one part (index 0 for the first day, 1
     * for the last) from the long form, a weekday name followed by dd-MMM-yyyy, to dd/MM/yyyy. An
     * index outside the split parts, or text that fails to parse, yields an empty string, which
     * checkWeekPlanExistAPi rejects.
     */
    public static String getFormattedDate(String week, int index) {
        // The pipe is escaped because split takes a regex; a bare | would match the empty string
        // and split between every character.
        String[] parts = week.split(" \\| ");
        if (index >= 0 && index < parts.length) {
            String originalDate = parts[index];
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            try {
                Date date = inputFormat.parse(originalDate);
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }
    /**
     * Handles the plan-existence reply. When the server reports an existing plan already added for
     * this week, it hides the week picker and shows the status bar, then colors and labels the bar
     * by status. Statuses other than "Submit" or "Approved" leave the bar's color and text
     * unchanged.
     */
    private void setCheckAlreadyAdded(CheckPlanResponse categoryItemResponse) {
        try {
            // Dismissed here as well as in closeProgressDialog; the isShowing check turns the
            // second dismiss into a no-op.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (categoryItemResponse != null) {
                // The null check comes before the flag is used as a condition, so a reply without
                // the field skips all display changes.
                if (categoryItemResponse.getPlanExist() != null) {
                    if(categoryItemResponse.getPlanExist()) {
                        if (categoryItemResponse.getAlreadyAddedtheWeek()) {
                            llWeek.setVisibility(View.GONE);
                        relStatus.setVisibility(View.VISIBLE);}
                        // Matching uses contains, so any status text that includes "Submit" or
                        // "Approved" picks that branch, and "Submit" is tested first.
                        if (categoryItemResponse.getStatus().contains("Submit")) {
                            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.orange));

                            relStatus.setBackgroundTintList(color);
                            // With approver name and id both non-empty and neither containing
                            // "Null", the text reads "<status> to <name> ( <id> )"; otherwise only
                            // the status is shown.
                            if (!TextUtils.isEmpty(categoryItemResponse.getApproverName()) && !TextUtils.isEmpty(categoryItemResponse.getApproverId()))
                                if (!categoryItemResponse.getApproverName().contains("Null") && !categoryItemResponse.getApproverId().contains("Null"))
                                    approvalStatus.setText(categoryItemResponse.getStatus().toString() + " to " + categoryItemResponse.getApproverName() + " ( " + categoryItemResponse.getApproverId() + " )");
                                else
                                    approvalStatus.setText(categoryItemResponse.getStatus().toString());
                            else
                                approvalStatus.setText(categoryItemResponse.getStatus().toString());
                        } else if (categoryItemResponse.getStatus().contains("Approved")) {
                            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary));
                            relStatus.setBackgroundTintList(color);
                            // Shows "<status> by <name> ( <id> )" when both approver values are
                            // non-empty, or the bare status otherwise.
                            if (!TextUtils.isEmpty(categoryItemResponse.getApproverName()) && !TextUtils.isEmpty(categoryItemResponse.getApproverId()))
                                approvalStatus.setText(categoryItemResponse.getStatus().toString() + " by " + categoryItemResponse.getApproverName() + " ( " + categoryItemResponse.getApproverId() + " )");
                            else
                                approvalStatus.setText(categoryItemResponse.getStatus().toString());

                        }
                    }
                }

            } else {
                // checkWeekPlanExistAPi filters null replies before calling this method, so this
                // toast fires only for other callers.
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Handles the upload reply. A message containing "Successfully" puts the returned status in an
     * orange status bar and shows a success dialog; any other message is shown as an error. Both
     * dialogs close the screen when OK is pressed.
     */
    private void setMdoPlanningResponse(PlanAddedResponse categoryItemResponse) {
        if (categoryItemResponse != null) {
            String msg = categoryItemResponse.getMessage().toString().trim();
            if (msg != null && msg.contains("Successfully")) {
                // The week picker is hidden only when the server echoes the added flag back;
                // uploadData sends it as true.
                if(categoryItemResponse.getAlreadyAddedtheWeek()) {
                    llWeek.setVisibility(View.GONE);
                relStatus.setVisibility(View.VISIBLE);
                    }
                ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.orange));
                relStatus.setBackgroundTintList(color);
                approvalStatus.setText(categoryItemResponse.getStatus().toString());
                // The success callback already closed the dialog before calling this method, so in
                // that order this guarded dismiss does nothing.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                showAlertDialogOk("success", msg, context);
            } else {
                showAlertDialogOk("Error", msg, context);
            }
        }
    }
    /**
     * Runs on every onResume. With GPS on, it disconnects any previous client, then builds and
     * connects a new one each time, replacing the previous googleApiClient reference.
     */
    private synchronized void startFusedLocationService() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider decides the branch. Network-only location falls to the
            // settings-check path, even though isLocationProviderEnabled accepts it for
            // submitting.
            IsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (IsGPSEnabled) {
                // Clears the old client and request first; stopFusedApi nulls both fields, so the
                // following lines rebuild them from scratch.
                stopFusedApi();
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                // A zero displacement means updates follow the time intervals alone, even when the
                // device has not moved.
                locationRequest.setSmallestDisplacement(0.0F);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                GoogleApiClient client = builder.build();
                // Stored before connect, so onConnected, which reads this field, sees the new
                // client.
                googleApiClient = client;
                try {
                    // Connecting is asynchronous; onConnected later starts updates with
                    // locationRequest.
                    client.connect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                GpsEnabled = true;

            } else {
                GpsEnabled = false;
                // The request and client are built in the GPS branch. On a first call with GPS off
                // they are built here, so the settings check carries a request. The result arrives
                // in onResult.
                if (locationRequest == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                if (googleApiClient == null) {
                    // This client registers no connection callbacks, so it serves only the
                    // settings check below and never reaches onConnected.
                    googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                            .addOnConnectionFailedListener(this).build();
                    googleApiClient.connect();
                }
                ArrayList<LocationRequest> locationRequestList = new ArrayList<LocationRequest>();
                locationRequestList.add(locationRequest);
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build();
                // The outcome is delivered to onResult, which may open the system resolution
                // dialog.
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(this);


            }
        } catch(Exception ex) {
            // Any failure while starting location, including a failed provider query, is reported
            // to the user as GPS being off.
            String msg = "Please turn on device GPS location";
            msclass.showMessage(msg);
        }


    }
    /**
     * Returns true when either the GPS or the network provider is enabled. If the service lookup
     * fails, service stays null and the second block's exception also ends in false after its
     * message is shown.
     */
    private boolean isLocationProviderEnabled() {
        LocationManager service = null;
        try {
            service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        try {
            // Both providers are queried before they are combined, so an exception from either one
            // ends in false.
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return service.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || enabled;
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        return false;


    }
  /**
   * Checks in a fixed order and stops at the first failure: selected week, then the meeting,
   * contact, demo and acreage counts. The failing field gets a "Required" error and focus. Only
   * emptiness is checked, not the values.
   */
  public boolean validation(){
        // initUI saves an empty selectedweek on every creation, so this check fails until a week
        // choice is saved under that key.
        if(TextUtils.isEmpty(Preferences.get(context,"selectedweek"))){
            Toast.makeText(context, "Please select date range", Toast.LENGTH_SHORT).show();
            return false;
        }
      if(TextUtils.isEmpty(txtMeeting.getText())){
          Toast.makeText(context, "Add Farmer Meeting", Toast.LENGTH_SHORT).show();
          textInputLayoutMeeting.setError("Required");
          txtMeeting.requestFocus();
          return false;
      }
      if(TextUtils.isEmpty(txtFarmerContact.getText())){
          Toast.makeText(context, "Add Farmer contact", Toast.LENGTH_SHORT).show();
          textInputLayoutContact.setError("Required");
          txtFarmerContact.requestFocus();
          return false;
      }
      if(TextUtils.isEmpty(txtDemo.getText())){
          Toast.makeText(context, "Add Farmer Demo", Toast.LENGTH_SHORT).show();
          textInputLayoutDemo.setError("Required");
          txtDemo.requestFocus();
          return false;
      }
      if(TextUtils.isEmpty(txtAcerage.getText())){
          Toast.makeText(context, "Add Acreage", Toast.LENGTH_SHORT).show();
          textInputLayoutAcerage.setError("Required");
          txtAcerage.requestFocus();
          return false;
      }
        return true;
     }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and msclass are set before initUI because the progress dialog, the
        // plan-existence request and the location callbacks all use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mdo_plan);
        context = this;
        msclass = new Messageclass(this);
        initUI();
        // Acreage gets no watcher, so only these three fields feed the total shown in
        // txt_total_activity.
        txtFarmerContact.addTextChangedListener(textWatcher);
        txtMeeting.addTextChangedListener(textWatcher);
        txtDemo.addTextChangedListener(textWatcher);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts the GPS or the network provider. When neither is on, it opens the system
                // location settings instead of validating.
                boolean checkgpsOn = isLocationProviderEnabled();
                if (!checkgpsOn) {
                    msclass.showMessage("GPS is not enabled,Please on GPS");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    if (validation()){
                        // The upload happens only from this dialog's Yes button, through
                        // uploadData.
                        showOrderAlertDialog("", "Are you sure to submit details ?", context);
                    }

                }
            }
        });
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        card_approval_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MdoWeekPlanMainActivity.this,MDOPlanReportActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initUI() {
        // The progress dialog is created before checkWeekPlanExistAPi below shows it; a back press
        // can cancel it, but a touch outside cannot.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        img_backbtn = findViewById(R.id.img_backbtn);
        txt_total_activity = findViewById(R.id.txt_total_activity);
        btn_submit = findViewById(R.id.btn_submit);
        txtDemo = findViewById(R.id.txtDemo);
        txtFarmerContact = findViewById(R.id.txtFarmerContact);
        textInputLayoutMeeting = findViewById(R.id.textInputLayoutMeeting);
        textInputLayoutContact = findViewById(R.id.textInputLayoutContact);
        textInputLayoutDemo = findViewById(R.id.textInputLayoutDemo);
        textInputLayoutAcerage = findViewById(R.id.textInputLayoutAcerage);
        txtMeeting = findViewById(R.id.txtMeeting);
        txtAcerage = findViewById(R.id.txtAcerage);
        card_approval_report=findViewById(R.id.card_approval_report);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        recyclerWeekSelection = findViewById(R.id.recyclerWeekSelection);
        relStatus = findViewById(R.id.relStatus);
        approvalStatus = findViewById(R.id.approvalStatus);
        llWeek = findViewById(R.id.llWeek);
        ArrayList<String> selectWeekList = new ArrayList<>();
        java.util.Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's date parts; getNextWeek moves forward from here to a Monday.
        weeks = getNextWeek(month, year, day);

        // Each entry reads "<first day> | <last day>"
        for (ArrayList<String> week : weeks) {
            // week.get(0) is Monday and the last element is Saturday, because getNextWeek drops
            // Sunday.
            selectWeekList.add(week.get(0) + " | " + week.get(week.size() - 1));
        }
        if (selectWeekList.size() > 0) {
            // Queries the server for the only week produced, sending parts 0 and 1 as from and to
            // in dd/MM/yyyy.
            checkWeekPlanExistAPi(getFormattedDate(selectWeekList.get(0), 0),getFormattedDate(selectWeekList.get(0), 1), Preferences.get(this, Constants.EMP_CODE).toString());

        } else {
            System.out.println("Unable to split the string into two parts");
        }
        adapter = new WeekAdapter(selectWeekList, context, this);
        // A single horizontal row, so the span count is 1 and oneStepAutoScroll moves one item per
        // step.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        // Cleared on every creation, so validation fails until a new selection is saved.
        Preferences.save(context, "selectedweek", "");
        recyclerWeekSelection.setLayoutManager(layoutManager);
        recyclerWeekSelection.setAdapter(adapter);


    }

    /**
     * Shows the progress dialog, then asks the server whether a plan exists for the date range and
     * employee; the reply goes to setCheckAlreadyAdded. Without a network it opens
     * NoInternetConnectionActivity instead of calling.
     */
    public void checkWeekPlanExistAPi(String from, String to, String empCode) {
        // Empty dates come from getFormattedDate when it cannot split or parse the week string.
        if(TextUtils.isEmpty(from)||TextUtils.isEmpty(to)){
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CheckConnection.isNetworkAvailable(context)) {

            pDialog.show();
            APIService.getInstance().initToken(context).getPlanExist(from,to, empCode).enqueue(new APICallBack<CheckPlanResponse>() {
                @Override
                public void success(CheckPlanResponse categoryItemResponse, Response<CheckPlanResponse> response) {
                    if (categoryItemResponse != null) {
                        setCheckAlreadyAdded(categoryItemResponse);
                    }
                    this.closeProgressDialog();
                }

                @Override
                public void failure(String msg, int errorCode) {
                    // A 429 status skips the toast; the dialog is still closed.
                    if (errorCode != 429) {
                        Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                    }
                    this.closeProgressDialog();
                }

                @Override
                public void onFailure(String     msg) {
                    this.closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    // A session timeout closes the dialog and shows the unauthorised alert instead
                    // of a toast.
                    this.closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {

            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            // NEW_TASK and CLEAR_TOP start the offline screen as a fresh entry and clear any
            // activities above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }



    }

    /**
     * Posts the plan JSON built by uploadData, using the same callback pattern as
     * checkWeekPlanExistAPi, with the reply handled by setMdoPlanningResponse.
     */
    public void uploadPlanningAPi(JsonObject param) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // Showing a dialog on a finishing activity can throw, so the show is skipped then; the
            // request is still sent.
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APIService.getInstance().initToken(context).uploadPlanningMdo(param).enqueue(new APICallBack<PlanAddedResponse>() {
                @Override
                public void success(PlanAddedResponse categoryItemResponse, Response<PlanAddedResponse> response) {
                    // The progress dialog closes first; a null body shows a generic error instead
                    // of the reply handling.
                    this.closeProgressDialog();                                   if (categoryItemResponse != null) {
                        setMdoPlanningResponse(categoryItemResponse);
                    } else {
                         Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String msg, int errorCode) {
                    if (errorCode != 429) {
                        Toast.makeText(context, context.getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                    }
                    this.closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    this.closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    this.closeProgressDialog();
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

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    public void onSelect(String Week, int pos) {
        oneStepAutoScroll(pos);
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    // Scrolls one span further when the selected item sits at the edge of the visible range
    public void oneStepAutoScroll(final int pos) {
        // step equals the span count, which is 1 with the layout manager built in initUI.
        final int step = layoutManager.getSpanCount();        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        final int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();


        // Example: with items 2 to 4 visible, tapping 4 targets 5 and tapping 2 targets 1.
        if (lastVisibleItem == pos) {
             addScrollerListner(step, pos);
        } else if (firstVisibleItem == pos) {
            if (pos != 0) {
                addScrollerListner(-step, pos);

            } else {
                // Position 0 has nothing before it, so the list snaps to the start instead.
                layoutManager.scrollToPosition(0);
            }
        }

        // Both the partly visible and the fully visible checks run, so an item that is both last
        // visible and last completely visible starts a second smooth scroll to the same target.
        if (lastCompletelyVisibleItem == pos) {
            addScrollerListner(step, pos);
        } else if (firstCompletelyVisibleItem == pos) {

            if (pos != 0) {

                addScrollerListner(-step, pos);
            }
        }
    }

    private void addScrollerListner(final int step, int pos) {
         RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerWeekSelection.getContext());
        // The target is pos plus or minus one step; the LinearSmoothScroller scrolls until that
        // position is on screen, and a new smooth scroll replaces one already running.
        smoothScroller.setTargetPosition(pos + step);
        layoutManager.startSmoothScroll(smoothScroller);
    }

   /**
    * Reads the system location mode; 0, the value of LOCATION_MODE_OFF, is returned when the
    * setting cannot be found.
    */
   public int getLocationMode()
   {
      int locationMode = 0;

      try
      {
         locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);

      }
      catch (Settings.SettingNotFoundException e)
      {
         e.printStackTrace();
      }

      return locationMode;
   }
    /**
     * month is the zero-based Calendar.MONTH value and day is the day of the month. Dates are
     * formatted with Locale.US, matching the parsing in getFormattedDate.
     */
    public ArrayList<ArrayList<String>> getNextWeek(int month, int year, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        ArrayList<ArrayList<String>> allWeek = new ArrayList<>();

        //Starting form Monday
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Time is zeroed, so each formatted day depends only on the date.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Moves forward a day at a time until Monday, with today counting if it is Monday; from a
        // Wednesday, for example, it adds five days.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, 1);
        }

        // Sunday is left out of the week
        ArrayList<String> weekList = new ArrayList<>();
        // Seven days from Monday end on Sunday, so weekList holds six entries, Monday to Saturday.
        for (int i = 1; i <= 7; i++) {
            String date = dateFormat.format(calendar.getTime());
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                weekList.add(date);              }
            calendar.add(Calendar.DATE, 1);
            }
        // Only one week is added, so the returned list always has exactly one element.
        allWeek.add(weekList);
        return allWeek;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starts or restarts location on every resume, including on return from a settings
            // screen opened by onResult or by the submit button.
            startFusedLocationService();
        } catch (Exception ex) {
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
    }

    /**
     * Removes updates and disconnects only a connected client; a client that is still connecting
     * is just dropped when the fields are nulled.
     */
    public void stopFusedApi() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when removal throws, so the next start always builds a fresh client and
            // request.
            googleApiClient = null;
            locationRequest = null;
        }



    }

    @Override
    public void onConnected(Bundle bundle) {
try {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        fusedlocationRecieved = false;
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // The method returns without updates only when both permissions are missing; either
            // one is enough to request them.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    } else {
        ArrayList<LocationRequest> locationRequestList = new ArrayList<LocationRequest>();
        // A null request leaves the list empty instead of adding null to it.
        if (locationRequest != null)
            locationRequestList.add(locationRequest);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequestList).setAlwaysShow(true).build();
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(this);
    }
}catch(Exception ex){
ex.printStackTrace();
}
        }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures and suspensions are ignored; the next onResume builds a new client.
     */
    @Override

    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        if (location == null)
            return;
        try {
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                return;
            }

            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Joined with "-", so a negative value gives a double dash: latitude 12.5 and
            // longitude -3.0 become "12.5--3.0".
            cordinates = String.valueOf(lat) + "-" + String.valueOf(lon);
            getAddressFromCoordinates(lat, lon);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cordinates=location.getLatitude() + "-" + location.getLongitude();



    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            int statusCode = status.getStatusCode();
            switch (statusCode) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int locationMode = getLocationMode();
                    // SUCCESS alone does not end the check: battery-saving or device-only mode
                    // sends the user to location settings to pick high accuracy.
                    if(locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY )
                    {
                        Toast.makeText(this,"onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                    break;
                // Opens the system dialog that changes the settings, tagged with
                // REQUEST_CHECK_SETTINGS. Other status codes are not handled.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }
        } catch (Exception ex) {
            Toast.makeText(this,"Func-onResult"+ex.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a dialog whose only button, OK, leaves the screen through onBackPressed; back taps
     * stay disabled until OK is pressed.
     */
    public void showAlertDialogOk(String headerMsg, String bodyMessage, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.setHeaderTxt(headerMsg);
        builder.setHeaderBackGroundColor(R.color.white);
        builder.setHeaderTextColor(R.color.black);
        builder.setBodyTextColor(R.color.black);
        builder.setImageActionBackgroundColor(R.color.colorPrimary);
        builder.setBodyMsg("    " + bodyMessage + "    ");
        builder.setCloseDialogOnBackTap(false);
        builder.setPositiveWithClickListener("" + context.getString(R.string.ok), new DialogClickListener() {
            @Override
            public void onClick() {
                builder.setCloseDialogOnBackTap(true);
                onBackPressed();
            }
        });
        builder.build();
    }
    /**
     * Confirmation dialog: Yes runs uploadData, and No only re-enables back taps. Both button
     * labels are fixed English strings.
     */
    public void showOrderAlertDialog(String headerMsg, String bodyMessage, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.setHeaderTxt(headerMsg);
        builder.setHeaderBackGroundColor(R.color.white);
        builder.setHeaderTextColor(R.color.black);
        builder.setBodyTextColor(R.color.black);
        builder.setImageActionBackgroundColor(R.color.colorPrimary);
        builder.setBodyMsg("" + bodyMessage + "");
        builder.setCloseDialogOnBackTap(false);
        builder.setPositiveWithClickListener("" + "Yes", new DialogClickListener() {
            @Override
            public void onClick() {
                uploadData();
                builder.setCloseDialogOnBackTap(true);

            }
        }, R.color.colorPrimary);
        builder.setNegativeWithClickListener("" + "No", new DialogClickListener() {
            @Override
            public void onClick() {

                builder.setCloseDialogOnBackTap(true);
            }
        });
        builder.build();
    }

    @Override
    public void onDestroy() {
        // Cancels a visible progress dialog so it does not outlive the window, then stops location
        // updates and releases the client.
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        stopFusedApi();
    }
/**
 * Builds the upload body from the selected week, the user preferences, the four counts, the shown
 * total and the latest location, and marks it as submitted.
 */
public void uploadData(){

    Date currentTime = new Date();
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String formattedDate = dateFormat.format(currentTime);

    JsonObject body = new JsonObject();
    // From and to dates come from parts 0 and 1 of the stored week string, in the same dd/MM/yyyy
    // form that checkWeekPlanExistAPi sends.
    body.addProperty("FromDate", getFormattedDate( Preferences.get(context,"selectedweek"),0));
    body.addProperty("ToDate", getFormattedDate( Preferences.get(context,"selectedweek"),1));
    body.addProperty("UserCode", Preferences.get(this, Constants.PREF_USERCODE));
    body.addProperty("name", Preferences.get(this, Constants.PREF_USERNAME));
    body.addProperty("FarmerMeetingCount", txtMeeting.getText().toString());
    body.addProperty("FarmerContactCount",txtFarmerContact.getText().toString());
    body.addProperty("DemoCount",  txtDemo.getText().toString());
    // ActivityCount takes the displayed total text, so it may hold grouping separators or "00"
    // rather than a plain number.
    body.addProperty("ActivityCount", txt_total_activity.getText().toString());
    body.addProperty("acerage",txtAcerage.getText().toString());
    body.addProperty("Cordinate",cordinates);
    body.addProperty("GeoAddress",geoAddress);
    // setCheckAlreadyAdded matches "Submit" later to show the orange submitted state.
    body.addProperty("Status","Submit");
    body.addProperty("AlreadyAddedtheWeek",true);
    uploadPlanningAPi(body);

}
    /**
     * Recomputes the total on every change to any of the three watched fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            updateSum();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Adds the demo, meeting and contact counts as BigInteger so long inputs cannot overflow, with
     * empty fields counted as zero. For example, 12, 5 and 3 give 20, and 1200, 30 and 4 give
     * 1,234 where the locale groups digits with commas.
     */
    private void updateSum() {
        String sDay = txtDemo.getText().toString().trim();
        String sWeek = txtMeeting.getText().toString().trim();
        String sMonth = txtFarmerContact.getText().toString().trim();

        BigInteger bigIntegerDay = sDay.isEmpty() ? BigInteger.ZERO : new BigInteger(sDay);
        BigInteger bigIntegerWeek = sWeek.isEmpty() ? BigInteger.ZERO : new BigInteger(sWeek);
        BigInteger bigIntegerMonth = sMonth.isEmpty() ? BigInteger.ZERO : new BigInteger(sMonth);

        BigInteger bigIntegerSum = bigIntegerDay.add(bigIntegerWeek).add(bigIntegerMonth);

        // NumberFormat.getInstance uses the default locale, so the grouping separator follows the
        // device settings.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("#,###");

        // A zero total shows "00" rather than "0".
        String formattedSum = bigIntegerSum.equals(BigInteger.ZERO) ? "00" : df.format(bigIntegerSum);

        txt_total_activity.setText(formattedSum);
    }
}
