package com.alnolix.connectplus.TravelManagement;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.RequestQueue;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.VolleyHelper;
import com.alnolix.connectplus.activities.DistributorAppointmentActivity;
import com.alnolix.connectplus.activities.FarmerMeetActivityOffline;
import com.alnolix.connectplus.activities.NewFarmerActivityOffline;
import com.alnolix.connectplus.activities.SurveyMainActivity;
import com.alnolix.connectplus.adapter.AddTravelFarmerListAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.AppConstent;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Screen for recording visits to farmers, distributors, retailers and others. A radio choice sets
 * which spinners show and what each selection loads; it also receives location, list-click and
 * user-selection callbacks.
 */
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener, OnItemClickListener, UserSelectionListener {
    Context context;
    public RecyclerView recyclerList;
    public AppCompatButton btnAddRetailerActivity;
    LinearLayout llfarmers, lldistributors, lldistributorsblocked, llRetailers, lin_rbm_tbm, lin_zm_nm, lin_tbm;
    List<String> spntalukaCodeList;
    RadioGroup radioGroup;
    RadioButton radioFarmer, radioDistributor, radioRetailer, radioOther;
    TextView txtRbmName, txtlblTBM, txtNMName, lblSurvey;
    EditText edtPurpose;
    AppCompatButton btnTagLocation;
    String getSelectedVisit = "";
    View parentHolder;
    SearchableSpinner search_spn_rbm, spnFarmerVisitPurpose, spnFarmerVisitPurposeNew, spnTaluka, search_spn_nm, spnFarmerSession, spnDistrict, spnDistributor, spnBlockedDistributor, search_spn_zm, spnActivityPlan, search_spn_farmer, spnRetailer, search_spn_tbm;
    public Messageclass msclass;
    String userCode = "", session = "", taluka = "", district = "";
    private String cordinate = "";
    private RequestQueue requestQueue;
    private DBCreation mDatabase;
    ProgressDialog pDialog;
    private OnItemClickListener listener;
    private TextView addressTextView;
    private TextView cordinatesTextView;
    TextView dateTimeTextView;
    private Handler handler;


    private Runnable updateTimeRunnable;

    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>(), nmuserList = new ArrayList<>(), zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    ArrayList<FarmerModelNew> viewSingleItem = new ArrayList<>();
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();
    AddTravelFarmerListAdapter listadaptor;
    boolean isFarmer, isDistributor, isRetailer, isOther;
    TextView clickforMap;
    String visitingTo = "Farmer";
    ScrollView scrollView;
    MaterialButton btnEditUser;
    TextView txt_selected_username, txt_select_usercode;
    RelativeLayout relFarmerList, relSelectedUser;
    boolean isAlertVisible = false;

    TextView selectedMDO;

    AppCompatButton extendedFloatingActionButton;
    ArrayList<TalukaModel> mTaluka_list,mTaluka_Code;
    List<String> spnDistrictCodeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentHolder = inflater.inflate(R.layout.fragment_addtravel, container, false);
        listener = this;
        msclass = new Messageclass(getActivity());
        context = getActivity();
        // Starts as the logged-in employee code; the role branches and the TBM spinner may replace
        // it later.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        addressTextView = parentHolder.findViewById(R.id.addressTextView);
        cordinatesTextView = parentHolder.findViewById(R.id.cordinatesTextView);
        requestQueue = VolleyHelper.getInstance(context);
        mDatabase = new DBCreation(context);
        // Non-cancelable so a running load cannot be dismissed by a back press or an outside
        // touch.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        txtlblTBM = parentHolder.findViewById(R.id.txtlblTBM);
        llRetailers = parentHolder.findViewById(R.id.llRetailers);
        lldistributors = parentHolder.findViewById(R.id.lldistributors);
        lldistributorsblocked = parentHolder.findViewById(R.id.lldistributorsblocked);
        llfarmers = parentHolder.findViewById(R.id.llfarmers);
        radioGroup = parentHolder.findViewById(R.id.radioGroup);
        radioFarmer = parentHolder.findViewById(R.id.radioFarmer);
        radioDistributor = parentHolder.findViewById(R.id.radioDistributor);
        radioRetailer = parentHolder.findViewById(R.id.radioRetailer);
        radioOther = parentHolder.findViewById(R.id.radioOther);
        search_spn_rbm = parentHolder.findViewById(R.id.search_spn_rbm);
        search_spn_nm = parentHolder.findViewById(R.id.search_spn_nm);
        search_spn_zm = parentHolder.findViewById(R.id.search_spn_zm);
        search_spn_farmer = parentHolder.findViewById(R.id.search_spn_farmer);
        spnRetailer = parentHolder.findViewById(R.id.spnRetailer);
        spnFarmerVisitPurpose = parentHolder.findViewById(R.id.spnFarmerVisitPurpose);
        spnFarmerVisitPurposeNew = parentHolder.findViewById(R.id.spnFarmerVisitPurposeNew);
        spnTaluka = parentHolder.findViewById(R.id.spnTaluka);
        spnDistrict = parentHolder.findViewById(R.id.spnDistrict);
        spnFarmerSession = parentHolder.findViewById(R.id.spnFarmerSession);
        spnActivityPlan = parentHolder.findViewById(R.id.spnActivityPlan);
        spnDistributor = parentHolder.findViewById(R.id.spnDistributor);
        spnBlockedDistributor = parentHolder.findViewById(R.id.spnBlockedDistributor);
        lin_rbm_tbm = parentHolder.findViewById(R.id.lin_rbm_tbm);
        lin_zm_nm = parentHolder.findViewById(R.id.lin_zm_nm);
        lin_tbm = parentHolder.findViewById(R.id.lin_tbm);
        search_spn_tbm = parentHolder.findViewById(R.id.search_spn_tbm);
        txtRbmName = parentHolder.findViewById(R.id.txtRbmName);
        txtNMName = parentHolder.findViewById(R.id.txtNMName);
        extendedFloatingActionButton = parentHolder.findViewById(R.id.extendedFloatingActionButton);
        btnTagLocation = parentHolder.findViewById(R.id.btnTagLocation);
        btnAddRetailerActivity = parentHolder.findViewById(R.id.btnAddRetailerActivity);
        edtPurpose = parentHolder.findViewById(R.id.edtPurpose);
        lblSurvey = parentHolder.findViewById(R.id.lblSurvey);
        lblSurvey.setPaintFlags(lblSurvey.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        relFarmerList = parentHolder.findViewById(R.id.relFarmerList);
        recyclerList = parentHolder.findViewById(R.id.recyclerList);
        scrollView = parentHolder.findViewById(R.id.scrollView);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        dateTimeTextView = parentHolder.findViewById(R.id.date_time_textview);
        clickforMap = parentHolder.findViewById(R.id.clickforMap);
        btnEditUser = parentHolder.findViewById(R.id.btnEditUser);
        txt_select_usercode = parentHolder.findViewById(R.id.txt_select_usercode);
        txt_selected_username = parentHolder.findViewById(R.id.txt_selected_username);
        relSelectedUser = parentHolder.findViewById(R.id.relSelectedUser);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
        clickforMap.startAnimation(animation);
        selectedMDO = parentHolder.findViewById(R.id.selectedMDO);

        clickforMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<LatLng> latLngList = new ArrayList<>();
                for (VisitorModel model : maplistpoints) {
                    String[] latLng = model.getCordinates().split("-");
                    if (latLng.length == 2) {
                        double latitude = Double.parseDouble(latLng[0]);
                        double longitude = Double.parseDouble(latLng[1]);
                        latLngList.add(new LatLng(latitude, longitude));
                    }
                }

                Intent intent = new Intent(context, MapDisplayActivity.class);
                // The list goes through the Serializable overload of putExtra, so VisitorModel
                // must stay serializable for the map screen to open.
                intent.putExtra("markerLatLngList", maplistpoints);
                startActivity(intent);
            }
        });

        // Initialize the handler and runnable
        handler = new Handler();
        // Each run re-posts itself, so once started the clock ticks every 1000 ms until the
        // runnable is removed from handler.
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                updateDateTime();
                handler.postDelayed(this, 1000); // Schedule the next update after 1 second
            }
        };


        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollViewHeight = scrollView.getHeight();
                int scrollViewScrollY = scrollView.getScrollY();
                // A ScrollView holds a single direct child, so child 0 is the whole scrollable
                // content.
                int scrollViewContentHeight = scrollView.getChildAt(0).getHeight();
                // Check if the ScrollView is scrolled to the bottom
                if (scrollViewScrollY + scrollViewHeight == scrollViewContentHeight) {
                    // ScrollView is at the bottom, allow RecyclerView to scroll
                    recyclerList.setNestedScrollingEnabled(true);
                } else {
                    // ScrollView is not at the bottom, disable nested scrolling for RecyclerView
                    recyclerList.setNestedScrollingEnabled(false);
                }
            }
        });

        addressTextView.setText("");
        addressTextView.setVisibility(View.VISIBLE);
        initValuesData();
        lblSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SurveyMainActivity.class);
                // Request code 12 is also used when Survey is picked as a purpose, so both paths
                // return through the same result code.
                startActivityForResult(intent, 12);
            }
        });


        // The MDO label is shown only when a downloaded MDO has been stored.
        if (TextUtils.isEmpty(Preferences.get(context, "selecteddownloadmdo"))) {

            selectedMDO.setVisibility(View.GONE);
        }
        btnTagLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The location service is started on every tap, but cordinate is read right away.
                // Until a location has been delivered it stays empty and the tap ends in the GPS
                // wait message.
                startFusedLocationService();
                if (!TextUtils.isEmpty(cordinate)) {
                    // Tagging is offered only while checkEntriesCompletedWithoutAlert() returns
                    // false; a true result shows the entries alert instead.
                    if (!checkEntriesCompletedWithoutAlert()) {
                        // First check how many manual tags the user has done TODAY
                        int manualTaggedCountToday = mDatabase.getManuallyTaggedCountForToday();

                        // The daily manual-tag cap is 9. It appears in this test, in the
                        // subtraction and in three message strings, so all of them must change
                        // together. For example, 6 tags so far gives "You have tagged 6 out of 9
                        // times today. You can tag 3 more times."; 8 gives remaining 1 and the
                        // singular message; 9 or more goes to the refusal dialog.
                        if (manualTaggedCountToday < 9) {
                            int remaining = 9 - manualTaggedCountToday;

                            String alertMessage;

                            // Exactly one tag left gets its own wording so the message never reads
                            // "1 more times".
                            if (remaining == 1) {
                                alertMessage = "You can tag the location 1 more time today.";
                            } else {
                                alertMessage =
                                        "You have tagged " + manualTaggedCountToday + " out of 9 times today. " +
                                                "You can tag " + remaining + " more times.";
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage(alertMessage);

                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding manual tag...", true);

                                    // The insert runs 5000 ms after YES, behind an indeterminate
                                    // dialog that this show overload makes non-cancelable. The
                                    // insert runs whether or not the fragment is still attached;
                                    // only the dismiss is guarded by isAdded().
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            insertDataIntoDatabase();

                                            if (isAdded()) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }
                                    }, 5000); // 5 sec
                                }
                            });

                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Field Connect");
                            builder.setMessage("You have completed all 9 out of 9 manual tags today. You cannot tag more today.");

                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    } else {
                        showAlerEntries();
                    }
                } else {
                    msclass.showMessage("Please wait for GPS Connection....");
                }
            }
        });


        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });

        // Every branch sets all four mode flags so exactly one is true. The spinner listeners
        // below decide what to load from these flags.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int selectedRadioButtonId = group.getCheckedRadioButtonId();

                if (selectedRadioButtonId == R.id.radioFarmer) {
                    spnFarmerVisitPurpose.setVisibility(View.GONE);
                    spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    lin_zm_nm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    checkIfDataDownloaded();
                    setOfflineSession();
                    setOfflineDistricts();

                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);

                    // visitingTo takes the radio label text, so renaming the button label changes
                    // the value carried forward.
                    visitingTo = radioFarmer.getText().toString();
                    isFarmer = true;
                    isDistributor = false;
                    isOther = false;
                    isRetailer = false;
                    llfarmers.setVisibility(View.VISIBLE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.VISIBLE);
                    spnTaluka.setVisibility(View.VISIBLE);
                    spnDistrict.setVisibility(View.VISIBLE);
                    relSelectedUser.setVisibility(View.GONE);
                    lldistributorsblocked.setVisibility(View.GONE);

                    // In Farmer mode only role "6" resets userCode to the logged-in employee;
                    // every other role keeps whatever an earlier TBM selection put there.
                    if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("6")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("5")) {

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("8")) {

                    } else if (isFarmer && Preferences.getRole(context).equalsIgnoreCase("4")) {

                    } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {

                    } else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
                    } else if (Preferences.getRole(context).equalsIgnoreCase("1")) {
                    } else if (Preferences.getRole(context).equalsIgnoreCase("2")) {
                    }

                    btnAddRetailerActivity.setVisibility(View.GONE);
                    loadspinnerdata();


                } else if (selectedRadioButtonId == R.id.radioDistributor) {
                    new DBCreation(context).getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());

                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    btnAddRetailerActivity.setVisibility(View.GONE);
                    String role = Preferences.getRole(context);
                    selectedMDO.setVisibility(View.GONE);
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    spnFarmerSession.setVisibility(View.GONE);
                    lblSurvey.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.GONE);

                    relFarmerList.setVisibility(View.GONE);

                    visitingTo = radioDistributor.getText().toString();
                    isFarmer = false;
                    isDistributor = true;
                    isRetailer = false;
                    isOther = false;
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.VISIBLE);
                    llRetailers.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.GONE);


                    if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {

                        setselectedUser();

                    } else if (role.equalsIgnoreCase("3")) {

                        setselectedUser();

                        search_spn_nm.setVisibility(View.GONE);
                        search_spn_zm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("4")) {

                        setselectedUser();

                        search_spn_rbm.setVisibility(View.GONE);
                        lin_zm_nm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("9")) {

                        setselectedUser();

                        search_spn_rbm.setVisibility(View.GONE);
                        lin_zm_nm.setVisibility(View.GONE);
                    } else if (role.equalsIgnoreCase("5")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        txtRbmName.setVisibility(View.GONE);
                        lin_tbm.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);
                        search_spn_rbm.setVisibility(View.GONE);

                        // Roles "5" and "8" load MDOs under their own employee code rather than a
                        // code picked from the TBM spinner.
                        getMDOListOffline(userCode);
                    } else if (role.equalsIgnoreCase("8")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        txtRbmName.setVisibility(View.GONE);
                        lin_tbm.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);
                        search_spn_rbm.setVisibility(View.GONE);

                        getMDOListOffline(userCode);
                    } else if (role.equalsIgnoreCase("6")) {

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                        // Distributors are loaded only when a reporting TBM code is stored and is
                        // not "0".
                        if (Preferences.get(context, "reportingtbmcode") != null && !Preferences.get(context, "reportingtbmcode").equalsIgnoreCase("0")) {
                            getDistributorData("07", "1500", Preferences.get(context, "reportingtbmcode"));
                        }

                        txtRbmName.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);

                    } else {
                        txtRbmName.setVisibility(View.GONE);
                        lin_rbm_tbm.setVisibility(View.GONE);

                        userCode = Preferences.get(context, Constants.EMP_CODE);

                    }


                    // After the per-role setup above, roles "1" to "4" and "9" reach
                    // setselectedUser twice, "5", "6" and "8" once, and "0" only from the block
                    // above.
                    if (isDistributor == true && role.equalsIgnoreCase("6")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("5")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("8")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("4")) {
                        setselectedUser();

                    } else if (isDistributor == true && role.equalsIgnoreCase("9")) {

                        setselectedUser();


                    } else if (isDistributor == true && role.equalsIgnoreCase("3")) {
                        setselectedUser();
                    } else if (isDistributor == true && role.equalsIgnoreCase("1")) {
                        setselectedUser();
                    } else if (isDistributor == true && role.equalsIgnoreCase("0")) {

                    } else if (isDistributor == true && role.equalsIgnoreCase("2")) {
                        setselectedUser();
                    }
                    loadspinnerdata();

                } else if (selectedRadioButtonId == R.id.radioRetailer) {
                    lin_zm_nm.setVisibility(View.GONE);
                    relSelectedUser.setVisibility(View.GONE);
                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.VISIBLE);
                    txtRbmName.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    selectedMDO.setVisibility(View.GONE);

                    lldistributorsblocked.setVisibility(View.GONE);
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.VISIBLE);

                    relFarmerList.setVisibility(View.INVISIBLE);

                    visitingTo = radioRetailer.getText().toString();
                    isFarmer = false;
                    isDistributor = false;
                    isOther = false;
                    isRetailer = true;
                    btnAddRetailerActivity.setVisibility(View.GONE);
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.VISIBLE);

                    // A taluka kept from an earlier selection is reused, so switching to Retailer
                    // reloads its retailers without picking the taluka again.
                    if (TextUtils.isEmpty(taluka)) {
                        if (spnTaluka.getSelectedItemPosition() == 0) {
                        } else {
                            getRetailerList(taluka);
                        }
                    } else {
                        getRetailerList(taluka);
                    }
                    loadspinnerdata();
                } else if (selectedRadioButtonId == R.id.radioOther) {
                    spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
                    spnFarmerVisitPurposeNew.setVisibility(View.GONE);
                    txtRbmName.setVisibility(View.GONE);
                    relSelectedUser.setVisibility(View.GONE);
                    lin_tbm.setVisibility(View.GONE);
                    lin_rbm_tbm.setVisibility(View.GONE);
                    search_spn_rbm.setVisibility(View.GONE);
                    selectedMDO.setVisibility(View.GONE);

                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Activity");
                    extendedFloatingActionButton.setVisibility(View.VISIBLE);
                    lblSurvey.setVisibility(View.GONE);
                    spnFarmerSession.setVisibility(View.GONE);
                    relFarmerList.setVisibility(View.GONE);

                    visitingTo = radioOther.getText().toString();
                    isFarmer = false;
                    isDistributor = false;
                    isOther = true;
                    isRetailer = false;
                    llfarmers.setVisibility(View.GONE);
                    lldistributors.setVisibility(View.GONE);
                    llRetailers.setVisibility(View.GONE);
                    spnDistrict.setVisibility(View.GONE);
                    spnTaluka.setVisibility(View.GONE);
                    loadspinnerdata();

                } else {
                    Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spnFarmerSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Going back to the hint clears the farmer data but leaves session at its last
                // value. Gates elsewhere test the spinner position rather than this field.
                if (position == 0) {
                    setFarmerDataOffline("", "");
                } else {

                    session = Utils.convertToSessionCode(spnFarmerSession.getSelectedItem().toString());
                }
                // Districts are rebuilt on every season change, hint included, which in turn
                // resets the taluka choice.
                setOfflineDistricts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the district hint leaves the taluka spinner holding only its own hint.
                if (position == 0) {

                    ArrayList<String> talukaNames = StringUtils.listWithHint("Select Taluka");

                    ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                    spnTaluka.setAdapter(talukaAdapter);
                } else {

                    if (spnFarmerSession.getSelectedItemPosition() != 0 && isFarmer) {
                        // District codes are read by spinner position, so spnDistrictCodeList must
                        // hold one entry per spinner row, hint included, in the same order.
                        district = spnDistrictCodeList.get(position);
                        mTaluka_list = mDatabase.getTalukaListData(district);
                        mTaluka_Code = mDatabase.getTalukaListData(district);
                        // Codes and names are built in the same order, with "0" paired with the
                        // hint, so index i+1 in both lists is the same taluka. For example, two
                        // talukas give codes ["0", c1, c2] and names [hint, n1, n2]. This holds
                        // only while listWithHint yields a single entry.
                        spntalukaCodeList = new ArrayList<>();
                        spntalukaCodeList.add("0");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
                        }

                        ArrayList<String> talukaNames = StringUtils.listWithHint("Select Taluka");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            talukaNames.add(mTaluka_list.get(i).getTalukaName());
                        }



                        ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                        spnTaluka.setAdapter(talukaAdapter);

                    } else if (isRetailer) {

                        district = spnDistrictCodeList.get(position);
                        mTaluka_list = mDatabase.getTalukaListData(district);
                        mTaluka_Code = mDatabase.getTalukaListData(district);
                        spntalukaCodeList = new ArrayList<>();
                        spntalukaCodeList.add("0");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
                        }

                        ArrayList<String> talukaNames = StringUtils.listWithHint("Select Taluka");

                        for (int i = 0; i < mTaluka_list.size(); i++) {
                            talukaNames.add(mTaluka_list.get(i).getTalukaName());
                        }



                        ArrayAdapter<String> talukaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, talukaNames);

                        spnTaluka.setAdapter(talukaAdapter);

                    } else {

                        setFarmerDataOffline("", "");
                        if (isFarmer) {
                            msclass.showMessage("Please Select Season");
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    // taluka keeps the display name, not the code from spntalukaCodeList. The name
                    // is what getRetailerList and setFarmerDataOffline receive.
                    taluka = spnTaluka.getSelectedItem().toString();;

                    // A season at the hint, or any non-Farmer mode, never loads farmers. Retailer
                    // mode loads retailers for the taluka; the other modes clear the farmer data
                    // and ask for a season.
                    if (spnFarmerSession.getSelectedItemPosition() == 0 || !isFarmer) {


                        if (isRetailer) {
                            if (TextUtils.isEmpty(taluka)) {
                                if (spnTaluka.getSelectedItemPosition() == 0) {
                                } else {
                                    getRetailerList(taluka.toString().trim());
                                }
                            } else {
                                getRetailerList(taluka.toString().trim());
                            }
                        } else {
                            setFarmerDataOffline("", "");
                            msclass.showMessage("Please Select Season");
                        }

                    } else {

                        setFarmerDataOffline(session, taluka);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnFarmerVisitPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    getSelectedVisit = spnFarmerVisitPurpose.getSelectedItem().toString();

                    // The order is GPS check, then validation(), then the mode and network checks.
                    // With GPS off the user is sent to location settings and nothing is recorded.
                    try {
                        if (!turnGPSOn()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            if (validation()) {
                                try {

                                    if (isDistributor || isRetailer) {
                                        if (CheckConnection.isNetworkAvailable(context)) {
                                            // A visit is recorded when a distributor past the hint
                                            // is chosen or a retailer past position 1 is chosen. A
                                            // distributor at 0 with a retailer at 0 or 1 records
                                            // nothing.
                                            if (spnDistributor.getSelectedItemPosition() < 1 && spnRetailer.getSelectedItemPosition() <= 1) {

                                            } else {
                                                distRetailerVisits();
                                            }

                                            if (getSelectedVisit.equalsIgnoreCase("Survey")) {

                                                if (!checkEntriesCompletedWithoutAlert()) {
                                                    Intent intent = new Intent(getContext(), SurveyMainActivity.class);
                                                    startActivityForResult(intent, 12);
                                                    // Reset to the hint so Survey can be picked again
                                                    // later, since reselecting the same row fires no
                                                    // callback.
                                                    spnFarmerVisitPurpose.setSelection(0);
                                                } else {
                                                    // isAlertVisible stops the entries alert from
                                                    // stacking when several spinners fire at once.
                                                    if (!isAlertVisible)
                                                        showAlerEntries();
                                                }

                                            } else if (getSelectedVisit.equalsIgnoreCase("Not Interested")) {
                                                // These purposes expose the retailer activity
                                                // button; any other purpose hides it again.
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Onboarding")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Activation")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Sales Order")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else if (getSelectedVisit.equalsIgnoreCase("Call Back")) {
                                                btnAddRetailerActivity.setVisibility(View.VISIBLE);
                                                btnAddRetailerActivity.setText("Add Retailer Activity");

                                            } else {
                                                btnAddRetailerActivity.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Distributor and Retailer purposes need a network.
                                            // Without one the user is sent to the offline screen
                                            // with NEW_TASK and CLEAR_TOP.
                                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }

                                    } else {

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msclass.showMessage(e.getMessage());

                                }
                            } else {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnFarmerVisitPurposeNew.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    getSelectedVisit = spnFarmerVisitPurposeNew.getSelectedItem().toString();

                    try {
                        if (!turnGPSOn()) {
                            msclass.showMessage("GPS is not enabled,Please on GPS");
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else {
                            if (validation()) {
                                try {

                                    // Farmer Meet needs a season past the hint. Without one the
                                    // purpose resets and the user is prompted.
                                    if (isFarmer && spnFarmerSession.getSelectedItemPosition() != 0) {


                                        if (getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {

                                            if (!checkEntriesCompletedWithoutAlert()) {

                                                Intent intent = new Intent(getContext(), FarmerMeetActivityOffline.class);
                                                intent.putExtra("farmerName", "NA");
                                                intent.putExtra("mobile", "NA");
                                                intent.putExtra("visitcount", "1");
                                                intent.putExtra("crop", "");
                                                intent.putExtra("visitType", "Farmer Meet");
                                                intent.putExtra("session", session);
                                                // The purpose is reset before launching. A Spinner
                                                // does not call onItemSelected when the same row is
                                                // picked again, so without the reset Farmer Meet
                                                // could not be chosen twice in a row.
                                                spnFarmerVisitPurposeNew.setSelection(0);
                                                startActivityForResult(intent, 9);
                                            } else {
                                                if (!isAlertVisible)
                                                    showAlerEntries();
                                            }

                                        }
                                    } else {
                                        spnFarmerVisitPurposeNew.setSelection(0);
                                        msclass.showMessage("Please select Season");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msclass.showMessage(e.getMessage());

                                }
                            } else {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msclass.showMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnActivityPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {

                    // Activity plans are recorded only outside Farmer mode, and only with a
                    // network.
                    if (!isFarmer) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            distRetailerVisits();
                        } else {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled for 1000 ms on every tap, whatever the outcome, so a
                // double tap cannot open two popups.
                extendedFloatingActionButton.setEnabled(false);

                Date currentDate = new Date();
                // Today's rows are matched on this yyyy-MM-dd text in the device's default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = sdf.format(currentDate);

                if (mDatabase.getDataAddTravel(formattedDate) != null && mDatabase.getDataAddTravel(formattedDate).size() > 0) {
                    showdataadapterdataList.clear();
                    showdataadapterdataList.addAll(mDatabase.getDataAddTravel(formattedDate));
                    // Reversed so the popup shows the last returned row first.
                    Collections.reverse(showdataadapterdataList);

                }
                if (showdataadapterdataList != null && showdataadapterdataList.size() > 0) {
                    addedLocationsPopUp();

                } else {
                    Toast.makeText(context, "You need to add at least one activity for the day!", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extendedFloatingActionButton.setEnabled(true);
                    }
                }, 1000);

            }
        });

        search_spn_farmer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (search_spn_farmer.getSelectedItem().toString().equalsIgnoreCase("Add New Farmer")) {

                    if (spnFarmerSession.getSelectedItemPosition() != 0) {
                        // Entries are not completed, proceed with adding a new farmer
                        if (!checkEntriesCompletedWithoutAlert()) {

                            Intent intent = new Intent(context, NewFarmerActivityOffline.class);
                            intent.putExtra("ref_From", "No");
                            intent.putExtra("session", session);
                            // Reset before starting the screen so the "Add New Farmer" row can
                            // trigger again; the result comes back under request code 15.
                            search_spn_farmer.setSelection(0);
                            startActivityForResult(intent, 15);


                        } else {
                            if (!isAlertVisible)
                                showAlerEntries();
                        }
                    } else {
                        msclass.showMessage("Please Select Season");
                        search_spn_farmer.setSelection(0);
                    }
                }

                // Positions 0 and 1 never pick a farmer. Only position 2 onward is parsed and
                // shown in the list; anything lower hides the list.
                if (position > 1) {

                    if (spnFarmerSession.getSelectedItemPosition() != 0) {

                        String iteSelected1 = search_spn_farmer.getSelectedItem().toString();
                        // Rows from position 2 on must carry a '|' with the mobile number after
                        // it; a label without one throws on refer[1]. For example, a label "A |
                        // 9000000001" yields the trimmed key "9000000001".
                        String[] refer = iteSelected1.split("\\|");
                        String mixus2 = refer[1].toString();
                        String trimmedString = mixus2.trim();

                        viewSingleItem.clear();
                        // Farmers are matched on exact mobile text, so every farmer sharing that
                        // number lands in the list, and a number with stray inner spaces matches
                        // none.
                        for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                            if (trimmedString.equals(farmerModelNewArrayList.get(i).getMobileNo())) {
                                viewSingleItem.add(farmerModelNewArrayList.get(i));
                            }
                        }

                        // The adapter takes getSelectedVisit as it is now. A later purpose change
                        // does not reach this adapter until a farmer is picked again.
                        listadaptor = new AddTravelFarmerListAdapter(getSelectedVisit, viewSingleItem, getActivity(), listener);
                        recyclerList.setAdapter(listadaptor);

                        relFarmerList.setVisibility(View.VISIBLE);

                    } else {
                        msclass.showMessage("Please Select Season");
                        relFarmerList.setVisibility(View.INVISIBLE);
                    }

                } else {
                    relFarmerList.setVisibility(View.INVISIBLE);
                }

                // Outside Farmer mode a farmer change also resets the purpose and text; Farmer
                // mode uses the other purpose spinner.
                if (isFarmer != true) {
                    spnFarmerVisitPurpose.setSelection(0);
                    edtPurpose.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the "Distributor Blocked" row shows the blocked list. It needs a network
                // and loads entries for the current userCode.
                if (spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                    if (CheckConnection.isNetworkAvailable(context)) {
                        lldistributorsblocked.setVisibility(View.VISIBLE);
                        getBlockedDistributorList(userCode);
                        if (spnBlockedDistributor.getSelectedItemPosition() == 0) {
                        } else {
                            distRetailerVisits();
                        }
                    } else {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    lldistributorsblocked.setVisibility(View.GONE);
                }


                // Any distributor change resets the purpose and its text, so the purpose has to be
                // chosen again for the new distributor.
                spnFarmerVisitPurpose.setSelection(0);
                edtPurpose.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnRetailer.getSelectedItem().toString().equalsIgnoreCase("Add New Retailer")) {
                    if (!checkEntriesCompletedWithoutAlert()) {
                        if (CheckConnection.isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, DistributorAppointmentActivity.class);
                            intent.putExtra("ReferanceFrom", AppConstent.retailertab);
                            intent.putExtra("mobile", "");
                            // Same reset as the other "Add New" rows; this screen shares request
                            // code 15 with Add New Farmer, so a result for 15 can come from either
                            // screen.
                            spnRetailer.setSelection(0);
                            startActivityForResult(intent, 15);
                        } else {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        if (!isAlertVisible)
                            showAlerEntries();
                    }
                }

                // Any retailer change, including the "Add New Retailer" row, clears the chosen
                // purpose and its text.
                spnFarmerVisitPurpose.setSelection(0);
                edtPurpose.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // nmuserList is indexed by spinner position, so it must line up with the
                    // spinner rows, hint at 0.
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // zmuserList must line up with the ZM spinner rows in the same way as
                    // nmuserList.
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Together the two tests fetch for every position past the hint, whatever the
                // role. Role "5" fails the first test and then passes the second, since "5" is not
                // "8". Position 0 never fetches.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // At position 0, or in Distributor mode, the row's code becomes userCode and its
                // distributors are loaded; a null or "0" code is not queried. In other modes a
                // real TBM loads the MDOs under it.
                if (position == 0 || isDistributor) {
                    userCode = tbmuserList.get(position).getEmp_code();

                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);
                    }
                } else {
                    getMDOListOffline(tbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnAddRetailerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with location tagging, the service is started first and cordinate is checked
                // only after a purpose is chosen.
                startFusedLocationService();
                if (!checkEntriesCompletedWithoutAlert()) {

                    // The purpose must be past its hint before the yes/no prompt; a completed
                    // entries check shows the alert instead.
                    if (spnFarmerVisitPurpose.getSelectedItemPosition() == 0) {
                        msclass.showMessage("Please select purpose of visit");
                    } else {
                        if (!TextUtils.isEmpty(cordinate))
                            showAlertYesNo();
                        else
                            msclass.showMessage("Please wait for GPS Connection....");
                    }
                } else {
                    showAlerEntries();
                }
            }
        });

        return parentHolder;
    }

}
