/*
 * Collects a distributor's tax identity, firm and trade names, personal details, licences, address
 * and a state/district/taluka/territory location, and hands them on as one JSON string. Typing a
 * complete GST or PAN number triggers a server duplicate check; in GST mode it then runs a GST
 * lookup that fills the firm, trade and address fields. The state, district and taluka spinners
 * cascade from the local database, while territories come from preferences or the server. validate
 * must pass before the JSON goes to DistributorOnboardingFragmentSecond. The same JSON is saved
 * under firstdistdata on submit, pause and stop, and setDataIfAlreadyInPreferences restores it.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.LocationSuccessListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.GSTResponse;
import com.alnolix.connectplus.model.GSTResponseWrapper;
import com.alnolix.connectplus.model.MessageResponse;
import com.alnolix.connectplus.model.StateModel;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TerritoryListResponse;
import com.alnolix.connectplus.model.TerritoryModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.CustomInputFilter;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.NoSpecialCharacterInputFilter;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.utils.VerhoeffAlgorithm;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listeners attached in onCreateView write the flags isGST, invalidGST and gender, and validate
 * and the network callbacks read them. The state, district, taluka and territory lists are rebuilt
 * in place, so a spinner position always refers to the list as it stands at that moment.
 */
public class DistributorOnboardingFragmentFirst extends Fragment {

    /**
     * Holds the host activity once onCreateView runs. Several callbacks cast it to Activity to
     * call isFinishing, so it must be an Activity and not an application context.
     */
    Context context;
    DBCreation db;
    /**
     * One shared progress dialog. checkFarmerMobileAPi and getTerritoryList show it. When a GST
     * lookup is chained after the duplicate check, the dialog stays open until getDataFromGST's
     * callbacks close it. onDestroy cancels it if it is still showing.
     */
    ProgressDialog pDialog;
    Messageclass msclass;

    /**
     * The state, district and taluka lists each hold a placeholder with code 0 at index 0,
     * followed by database rows. The spinner adapters are built in the same order, so a spinner
     * position indexes straight into its list, and position 0 means nothing has been chosen.
     */
    private ArrayList<StateModel> stateModels = new ArrayList<>();
    private ArrayList<DistrictModel> districtModels = new ArrayList<>();
    private ArrayList<TalukaModel> talukaModels = new ArrayList<>();
    /**
     * Backs spnTerritory. setTerritoryResponse rebuilds it with a Select Territory placeholder at
     * index 0, followed by the sorted server entries.
     */
    private ArrayList<TerritoryModel> territoryModelArrayList = new ArrayList<>();
    private Button btn_distributor_approval;
    TextView btnEditTerritory;
    /**
     * Assigned in onCreateView and not cleared anywhere in this class, so getInstance returns the
     * fragment whose view was created most recently.
     */
    private static DistributorOnboardingFragmentFirst instance;

    /**
     * et_GST takes either a GST number or a PAN, depending on the radioGroup choice. et_pan_number
     * holds the PAN, either derived from the GST number or copied from et_GST.
     */
    TextInputEditText et_GST, et_tradee_name, et_address, et_flat_house, et_firm_name, et_pan_number, et_pincode,
            yearTextInputEditText, etAadharNumber, et_dist_name, et_mobile, et_mail, et_ferti_lic, et_distributor_date,
            et_pesti_lic, et_other_lic, et_valid_date, et_valid_date_license_pesticide, et_valid_date_license_other;
    /**
     * All four are searchable spinners fed by ArrayAdapters of display names. The state, district
     * and taluka lists come from the database, and the territory list comes from the server.
     */
    SearchableSpinner spnState, spnDistrict, spnTaluka, spnTerritory;
    RadioGroup radioGroup, radioGroupGender;
    RadioButton radioMale, radioFemale;
    RadioButton radioGst, radioNoGst;
    LinearLayout llgpspicker, llSpnTerritory;
    TextView txtTerritoryUser;



    /**
     * Returns null until onCreateView has run on some instance of this fragment.
     */
    public static DistributorOnboardingFragmentFirst getInstance() {
        return instance;
    }
    /**
     * Set to M or F by radioGroupGender's listener. It stays empty until a choice is made, and
     * validate rejects an empty value.
     */
    String gender = "";
    /**
     * False while the GST radio is checked and true while the no-GST radio is checked. As an unset
     * field it starts false, which is GST mode. The text watcher, validate and setFarmerMobile
     * each branch on it, and it is persisted as isGSTSelected.
     */
    boolean isGST ;

    /**
     * Written by getDataFromGST's success callback. It becomes true when the lookup returns a bare
     * message or its parsing throws, and false when firm details are applied. In GST mode,
     * validate refuses to continue while it is true.
     */
    boolean invalidGST;
    TextInputLayout tiPanNumber, tigst;
    /**
     * Last territory name picked from spnTerritory. The submitted and saved territory is read from
     * txtTerritoryUser instead, which the same listener updates.
     */
    String territory = "";
    /**
     * Created from the host context in onCreateView. getLastKnownLocation uses it to read the last
     * known device location.
     */
    private FusedLocationProviderClient fusedLocationClient;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the view is not attached here. The fragment manager
        // attaches the returned view to its container.
        View view = inflater.inflate(R.layout.fragment_distributor_onboarding_first, null, false);

        // instance and context are set before anything else, because the database helper, message
        // class, dialog, init and every listener below depend on context.
        instance = this;
        context = getActivity();
        db = new DBCreation(context);
        msclass = new Messageclass(context);
        // The dialog can be dismissed with Back but not by touching outside it, so a slow request
        // cannot be closed by a stray tap.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        // requireContext throws if the fragment is not attached, so the location client can only
        // be built while onCreateView runs for an attached fragment.
        Context hostContext = requireContext();
        Api locationApi = LocationServices.API;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(hostContext);

        // init binds every view field, so it must run before any listener below is attached to
        // those fields.
        init(view);
        // Reads the location straight away only if fine location is already granted. Otherwise it
        // asks for that permission with request code 1, and onRequestPermissionsResult continues
        // with getLastKnownLocation once it is granted.
        llgpspicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DistributorOnboardingFragmentFirst.this.requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLastKnownLocation();
                } else {
                    DistributorOnboardingFragmentFirst.this.requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
            }
        });


        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is built, saved or navigated unless validate passes. validate stops at
                // the first failing field, shows its message and focuses it.
                if(validate()){
                    try {
                        Fragment myFragment = new DistributorOnboardingFragmentSecond();
                        Bundle args = new Bundle();
                        // These keys must stay identical to those written in onPause and onStop
                        // and to those read back in setDataIfAlreadyInPreferences, because all of
                        // them share the firstdistdata preference entry.
                        JsonObject paramsReq = new JsonObject();
                        paramsReq.addProperty("GST_No", et_GST.getText().toString().trim());
                        paramsReq.addProperty("Established_Date", yearTextInputEditText.getText().toString().trim());
                        paramsReq.addProperty("Trade_Name", et_tradee_name.getText().toString().trim());
                        paramsReq.addProperty("Address", et_address.getText().toString().trim());
                        paramsReq.addProperty("flatNo", et_flat_house.getText().toString().trim());
                        paramsReq.addProperty("gender", gender.toString().trim());
                        paramsReq.addProperty("dob", et_distributor_date.getText().toString().trim());
                        paramsReq.addProperty("FirmName", et_firm_name.getText().toString().trim());
                        paramsReq.addProperty("PinCode", et_pincode.getText().toString().trim());
                        paramsReq.addProperty("Distributor_Name", et_dist_name.getText().toString().trim());
                        paramsReq.addProperty("MobileNumber", et_mobile.getText().toString().trim());
                        paramsReq.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                        paramsReq.addProperty("Email_Id", et_mail.getText().toString().trim());
                        paramsReq.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
                        // Objects.requireNonNull throws a NullPointerException if the Aadhaar text
                        // is null. The catch below absorbs it, so the page would stay put without
                        // a message.
                        paramsReq.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
                        paramsReq.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
                        paramsReq.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
                        paramsReq.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
                        paramsReq.addProperty("OtherLicense", et_other_lic.getText().toString().trim());
                        paramsReq.addProperty("OtherValidity", et_valid_date_license_other.getText().toString().trim());
                        // The state, district and taluka are stored as the displayed names, not
                        // their codes. The restore step finds them again by exact name in the
                        // reloaded lists.
                        paramsReq.addProperty("state", spnState.getSelectedItem().toString().trim());
                        paramsReq.addProperty("district", spnDistrict.getSelectedItem().toString().trim());
                        paramsReq.addProperty("taluka", spnTaluka.getSelectedItem().toString().trim());
                        // Reads txtTerritoryUser rather than the spinner, so a stored preference
                        // territory and a picked one are submitted the same way.
                        paramsReq.addProperty("territory", txtTerritoryUser.getText().toString().trim());

                        // The JSON is handed over twice: as the paramsReq argument of the next
                        // fragment, and under firstdistdata together with isGSTSelected. This lets
                        // the form be rebuilt when the user comes back.
                        args.putString("paramsReq", paramsReq.toString());
                        Preferences.save(context,"firstdistdata",paramsReq.toString());
                        Preferences.saveBool(context,"isGSTSelected",isGST);
                        myFragment.setArguments(args);
                        // A replace transaction placed on the back stack lets Back return to this
                        // page. When it does, onCreateView runs again and
                        // setDataIfAlreadyInPreferences refills the fields from the saved JSON.
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setReorderingAllowed(true);
                        transaction.replace(R.id.fragment_container_view, myFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


            }
        });

        et_GST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Uppercases the text in place. The watcher is detached first, because setText would
            // otherwise call afterTextChanged again. The cursor then moves to the end so typing
            // continues where it was.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String upperCaseText = text.toUpperCase();

                if (!upperCaseText.equals(text)) {
                    et_GST.removeTextChangedListener(this);
                    et_GST.setText(upperCaseText);
                    et_GST.setSelection(upperCaseText.length());
                    et_GST.addTextChangedListener(this);
                }

                // The server check fires only when the length is exactly 15 in GST mode or exactly
                // 10 in PAN mode, so partial input and programmatic clears do nothing. For
                // example, 27ABCDE1234F1Z5 has 15 characters and matches isValidGST, so
                // checkFarmerMobileAPi runs with type DISTRIBUTOR. A complete value restored by
                // setText also passes through here and is checked again.
                String num = upperCaseText.trim();
                if (!isGST) {
                    if (num.length() == 15) {
                        if (isValidGST(num)) {
                            checkFarmerMobileAPi(num, "DISTRIBUTOR", false);
                        } else {
                            Toast.makeText(context, "Please enter a correct GST number", Toast.LENGTH_SHORT).show();
                            et_GST.setError("Invalid");
                        }
                    }
                }
                else {

                    if (num.length() == 10) {
                        if (isValidPanNumber(num)) {
                            checkFarmerMobileAPi(num, "DISTRIBUTOR", false);
                        } else {
                            Toast.makeText(context, "Please enter a correct PAN number", Toast.LENGTH_SHORT).show();
                            et_GST.setError("Invalid");
                        }
                    }
                }
            }
        });

        // Each licence validity field opens showDatePicker. It allows only today or later and
        // empties the field if the dialog is cancelled.
        et_valid_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_valid_date);
            }
        });
        // Fetches the territory list again for the logged-in employee code. setTerritoryResponse
        // then shows the spinner row, so a stored or already picked territory can be replaced.
        btnEditTerritory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userCode = Preferences.get(context, Constants.EMP_CODE);
                getTerritoryList(userCode);
            }
        });


        // The date-of-birth field uses its own picker. That picker opens on the current value,
        // allows only today or earlier, and writes dots instead of dashes.
        et_distributor_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerForDOB(et_distributor_date);
            }
        });

        et_valid_date_license_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_valid_date_license_other);
            }
        });

        et_valid_date_license_pesticide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_valid_date_license_pesticide);
            }
        });


        // The position indexes stateModels directly because setStateList builds the adapter from
        // that list in order. Choosing the placeholder at 0 looks up districts for its code 0.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                getDistrictList(stateModels.get(position).getStateCode());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });


        // Loads talukas for the district at this position. districtModels must still be the list
        // the adapter was built from, which getDistrictList guarantees by setting the adapter from
        // it each time.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                getTalukaList(districtModels.get(position).getDistrictCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Position 0 is the placeholder and is ignored. A real choice copies its name into
        // txtTerritoryUser and hides the spinner row; validate reads that text.
        spnTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    territory = spnTerritory.getSelectedItem().toString().trim();
                    txtTerritoryUser.setText(territory);
                    llSpnTerritory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        // A stored territory name is shown directly. An empty value, or the literal text null,
        // fetches the list instead, shows the spinner and puts NA in txtTerritoryUser. validate
        // treats NA as not chosen yet.
        String territoryName = Preferences.get(context, Constants.PREF_Territory_Name);
        if (!TextUtils.isEmpty(territoryName) && !"null".equals(territoryName)) {
            llSpnTerritory.setVisibility(View.GONE);
            txtTerritoryUser.setText(territoryName);
        } else {
            String userCode = Preferences.get(context, Constants.EMP_CODE);
            getTerritoryList(userCode);
            llSpnTerritory.setVisibility(View.VISIBLE);
            txtTerritoryUser.setText("NA");
        }


        // Records the gender code that is submitted and restored. The else branch runs only if the
        // group reports a checked id other than the two radios, such as a cleared group.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioMale) {
                    // Male option selected
                    gender = "M";
                } else if (checkedId == R.id.radioFemale) {
                    // Female option selected
                    gender = "F";
                } else {
                    // No option is selected
                    Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set a listener to track selection changes
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching mode empties et_GST and swaps its input filters. GST mode allows 15
            // characters with special characters excluded and shows the separate PAN field. PAN
            // mode allows 10 and hides that field, because the PAN is then typed into et_GST
            // itself.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioGst) {
                    isGST = false;
                    tigst.setHint(R.string.gst_no);
                    et_GST.setText("");
                    // setFilters replaces the whole filter array, so AllCaps must be listed again
                    // each time the length limit changes.
                    InputFilter[] filtersGST = {
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(15), // Maximum length of 15 characters
                            new NoSpecialCharacterInputFilter() // Exclude special characters
                    };
                    tiPanNumber.setVisibility(View.VISIBLE);
                    et_GST.setFilters(filtersGST);

                } else if (checkedId == R.id.radioNoGst) {
                    // PAN mode also empties the PAN, trade, firm, flat, address and pincode
                    // fields. Values filled by an earlier GST lookup therefore do not carry over
                    // into a PAN-only entry.
                    isGST = true;
                    tigst.setHint(R.string.pan_number);
                    et_GST.setText("");
                    et_pan_number.setText("");
                    et_tradee_name.setText("");
                    et_firm_name.setText("");
                    et_flat_house.setText("");
                    et_address.setText("");
                    et_pincode.setText("");
                    tiPanNumber.setVisibility(View.GONE);
                    InputFilter[] filtersGST = {
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(10), // Maximum length of 10 characters
                    };
                    et_GST.setFilters(filtersGST);


                } else {
                    Toast.makeText(context, "Please select an option for GST", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The order matters. The download check prompts first if the state table is empty. The
        // state, district and taluka adapters are built next so their lists exist. Only then does
        // the saved draft select positions by name; restoring earlier would find no matches and
        // fall back to index 0.
        checkIfDataDownloaded();
        getStateData();
        getDistrictList("");
        getTalukaList("");
        setDataIfAlreadyInPreferences();

        return view;
    }
    /**
     * Empty or null input is rejected before the Android email pattern is applied.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Uses find rather than matches, so the pattern may appear anywhere in the input. Where the
     * input is capped at 10 characters, the whole value must be five letters, four digits and one
     * letter. For example, ABCDE1234F passes, while ABCD12345F fails because its fifth character
     * is a digit.
     */
    public static boolean isValidPanNumber(String pan) {
        String panRegex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(panRegex);
        Matcher matcher = pattern.matcher(pan);
        return matcher.find();
    }

    private boolean isLocationProviderEnabled() {

        boolean bGPSOn = false;
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        } catch (SecurityException e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                msclass.showMessage(e1.getMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage(ex.getMessage());
        }

        try {
            // getting GPS status
            bGPSOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!bGPSOn && !isNetworkEnabled) {
                // no network provider is enabled
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

            msclass.showMessage(e.getMessage());
        }
        return false;

    }

    /**
     * Restores the GST/PAN mode first, then the saved field values if a draft exists. It runs at
     * the end of every onCreateView, including when Back returns to this page.
     */
    public void setDataIfAlreadyInPreferences() {
        String getDataFirstPage = Preferences.get(context, "firstdistdata");
        isGST = Preferences.getBool(context, "isGSTSelected");
        // The radio is checked before any field is filled because its listener empties et_GST, and
        // in PAN mode also the firm, trade, PAN and address fields. Filling them afterwards keeps
        // the saved values. The listener fires only if the checked state actually changes.
        if (!isGST) {
            radioGst.setChecked(true);
            tiPanNumber.setVisibility(View.VISIBLE);
        } else {
            radioNoGst.setChecked(true);
            tiPanNumber.setVisibility(View.GONE);
        }


        // With no saved draft, only the mode has been restored and every field keeps its initial
        // content.
        if (TextUtils.isEmpty(getDataFirstPage)) {
            // Nothing saved for the first page yet
            return;
        }
        try {
            // Text that is not valid JSON ends in the JsonSyntaxException catch, leaving the
            // fields unfilled.
            JsonElement gsts = JsonParser.parseString(getDataFirstPage);
            JsonObject gsonObject = gsts.getAsJsonObject();
            String estabdate = getStringValue(gsonObject,"Established_Date");
            String gstno = getStringValue(gsonObject,"GST_No");
            String aadharNo = getStringValue(gsonObject,"aadharNo");
            String trade_name = getStringValue(gsonObject,"Trade_Name");
            String flatNo = getStringValue(gsonObject,"flatNo");
            String gender = getStringValue(gsonObject,"gender");
            String dob = getStringValue(gsonObject,"dob");
            String address = getStringValue(gsonObject,"Address");
            String pincode = getStringValue(gsonObject,"PinCode");
            String firmname = getStringValue(gsonObject,"FirmName");
            String name = getStringValue(gsonObject,"Distributor_Name");
            String panno = getStringValue(gsonObject,"PAN_Number");
            String mobileNo = getStringValue(gsonObject,"MobileNumber");
            String emailId = getStringValue(gsonObject,"Email_Id");
            String fertilizerlicense = getStringValue(gsonObject,"FertilizerLicense");
            String fertilizerValidity = getStringValue(gsonObject,"LicenseValidity");
            String pesticidelicense = getStringValue(gsonObject,"PesticideLicense");
            String pesticideValidity = getStringValue(gsonObject,"PesticideValidity");
            String otherlicense = getStringValue(gsonObject,"OtherLicense");
            String otherValidity = getStringValue(gsonObject,"OtherValidity");
            String statename = getStringValue(gsonObject,"state");
            String districtname = getStringValue(gsonObject,"district");
            String talukaname = getStringValue(gsonObject,"taluka");
            String territory = getStringValue(gsonObject,"territory");

            // An unknown or placeholder state name resolves to index 0, which leaves the state
            // unselected.
            int indexInListState = getIndexInListState(stateModels, statename);
            spnState.setSelection(indexInListState);
            llSpnTerritory.setVisibility(View.GONE);
            txtTerritoryUser.setText(territory);

            // District and taluka depend on the selected parent, so they are loaded and selected
            // in steps spaced 200 ms apart. Districts for the saved state reload at about 200 ms,
            // the saved district is selected at about 400 ms, and talukas are loaded and the saved
            // taluka selected at about 600 ms. Each step expects the previous list to be in place.
            Handler handler = new Handler();
            int selectedStatePosition = indexInListState;
            // Restore district and taluka one after another, each after its list has been loaded
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    getDistrictList(stateModels.get(selectedStatePosition).getStateCode());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For example, if districtModels after the reload is Select District,
                            // X, Y and the saved name is Y, the index is 2. A name that is missing
                            // gives 0.
                            int selectedDistrictPosition = getIndexInListDistrict(districtModels, districtname);
                            spnDistrict.setSelection(selectedDistrictPosition);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // getTalukaList rebuilds talukaModels synchronously from the
                                    // database, so the index lookup on the next line already sees
                                    // the new list.
                                    getTalukaList(districtModels.get(selectedDistrictPosition).getDistrictCode());
                                    int indexInListTaluka = getIndexInListTaluka(talukaModels, talukaname);
                                    spnTaluka.setSelection(indexInListTaluka);
                                }
                            }, 200);
                        }
                    }, 200);
                }
            }, 200);

            yearTextInputEditText.setText(estabdate);
            // Setting et_GST runs its text watcher. A complete saved number therefore triggers the
            // duplicate check again, and in GST mode the GST lookup as well.
            et_GST.setText(gstno);
            etAadharNumber.setText(aadharNo);
            et_tradee_name.setText(trade_name);
            et_address.setText(address);
            et_pincode.setText(pincode);
            et_firm_name.setText(firmname);
            et_dist_name.setText(name);
            et_pan_number.setText(panno);
            et_mobile.setText(mobileNo);
            et_mail.setText(emailId);
            et_ferti_lic.setText(fertilizerlicense);
            et_valid_date.setText(fertilizerValidity);
            et_pesti_lic.setText(pesticidelicense);
            et_valid_date_license_pesticide.setText(pesticideValidity);
            et_other_lic.setText(otherlicense);
            et_valid_date_license_other.setText(otherValidity);
            et_distributor_date.setText(dob);
            et_flat_house.setText(flatNo);
            // The local gender shadows the field of the same name. The field is set only through
            // radioGroupGender's listener when a radio is checked here.
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equalsIgnoreCase("M")) {
                    radioMale.setChecked(true);
                } else if (gender.equalsIgnoreCase("F")) {
                    radioFemale.setChecked(true);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key or a JSON null yields an empty string. Any other primitive comes back in its
     * string form; for example, the number 5 becomes "5".
     */
    private String getStringValue(JsonObject params, String key) {
        if (params.has(key)) {
            JsonElement value = params.get(key);
            if (value instanceof JsonNull) {
                return "";
            } else {
                String stringValue = params.get(key).getAsString();
                if (stringValue != null) {
                    return stringValue;
                }
            }
        }
        return "";
    }


    /**
     * Linear search by exact, case-sensitive name. When nothing matches it returns 0, the
     * placeholder position, so an unmatched saved name leaves the spinner unselected.
     */
    private int getIndexInListState(ArrayList<StateModel> stateModels, String value) {
        for (int i = 0; i < stateModels.size(); i++) {
            if (TextUtils.equals(stateModels.get(i).getStateName(), value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same exact-name search over districts, returning 0 when the name is absent.
     */
    private int getIndexInListDistrict(ArrayList<DistrictModel> districtetModels, String value) {
        for (int i = 0; i < districtetModels.size(); i++) {
            if (TextUtils.equals(districtetModels.get(i).getDistrictName(), value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same exact-name search over talukas, returning 0 when the name is absent.
     */
    private int getIndexInListTaluka(ArrayList<TalukaModel> talukaModels, String value) {
        for (int i = 0; i < talukaModels.size(); i++) {
            if (TextUtils.equals(talukaModels.get(i).getTalukaName(), value)) {
                return i;
            }
        }
        return 0;
    }
    private int getIndexInListTerritory(ArrayList<TerritoryModel> territoryModelArrayList, String value) {
        for (int i = 0; i < territoryModelArrayList.size(); i++) {
            if (TextUtils.equals(territoryModelArrayList.get(i).getTerritoryName(), value)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * The table is counted only while the isMasterDownloaded preference is false. An empty
     * stateMaster table brings up a dialog leading to the master data download. Any exception is
     * rethrown unchecked.
     */
    public void checkIfDataDownloaded() {
        try {
            if (!Preferences.getBool(context, "isMasterDownloaded")) {
                SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                String queryIsDownloaded = "select  *  from stateMaster";
                // Fetches every row only to count them. The cursor is closed straight after
                // reading the count.
                Cursor cursor = sqLiteDatabase.rawQuery(queryIsDownloaded, null);

                int stateCount = cursor.getCount();
                cursor.close();
                if (stateCount == 0) {
                    showAlertDialogOkDownload("Error", "Please Download Data for state data", context);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a body with requestor_gstin and a gstin_num array holding one object whose gstin is
     * the given number.
     */
    public void getDataFromGST(String gstno) {
        JsonObject reqParam = new JsonObject();
        reqParam.addProperty("requestor_gstin", "<REQUESTOR_GSTIN>");
        JsonArray gst_num = new JsonArray();
        JsonObject gst = new JsonObject();
        gst.addProperty("gstin", gstno);
        gst_num.add(gst);
        reqParam.add("gstin_num", gst_num);


        // Without a network connection, the request is not sent and the no-internet screen opens
        // as a new task with CLEAR_TOP.
        if (CheckConnection.isNetworkAvailable(context)) {
            APIService.getInstance().initToken(context).getDataFromGST(reqParam).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> apiResponse) {


                    try {
                        Gson gson = new Gson();
                        // The wrapper's message is itself a JSON string. An object carries the
                        // firm details, and a bare string is shown as an error.
                        GSTResponseWrapper gstResponseWrapper = gson.fromJson(response, GSTResponseWrapper.class);
                        String message = gstResponseWrapper.getMessage();
                        JsonElement jsonElement = JsonParser.parseString(message);

                        // A JSON array matches neither branch, so no field changes and invalidGST
                        // keeps its previous value.
                        if (jsonElement instanceof JsonObject){
                            // Parse the JSON string to GSTResponse
                            GSTResponse.Message gstResponse = gson.fromJson(message, GSTResponse.Message.class);
                            setGSTResponseData(gstResponse);
                            invalidGST = false;


                        }else if (jsonElement instanceof JsonPrimitive){
                            // A plain-string reply marks the number invalid, so validate blocks
                            // submission until a later lookup succeeds.
                            String messageResponse = jsonElement.getAsString();
                            invalidGST = true;
                            if (!((Activity) context).isFinishing()) {
                                Utils.showAlertDialog("Error", messageResponse, context);
                            }
                        }



                    }catch (Exception e){
                        // Any parse failure, including one rethrown from setGSTResponseData, lands
                        // here. invalidGST is set only inside the isFinishing check, so it stays
                        // unchanged if the activity is finishing.
                        if (!((Activity) context).isFinishing()) {
                            Utils.showAlertDialog("Error", "No data found for the GST/Invalid GST number", context);
                            invalidGST = true;
                        }
                    }

                    // Closes the dialog that checkFarmerMobileAPi opened before chaining into this
                    // lookup.
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void onFailure(String failureReason) {

                    closeProgressDialog();
                }

                @Override
                public void failure(String failureReason, int responseCode) {
                    // A 429 response, the HTTP code for too many requests, closes the dialog
                    // without showing the generic problem toast.
                    closeProgressDialog();
                    if (responseCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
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
     * The first address line fills et_flat_house only when that field is empty. Lines two to five
     * are joined with single spaces and trimmed. For example, line2 A, an empty line3 and line4 B
     * give A B.
     */
    private String getAddress(GSTResponse.Message message) {

        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(message.getLine1()) && TextUtils.isEmpty(et_flat_house.getText().toString().trim())) {
                et_flat_house.setText(message.getLine1());
            }

            if (!TextUtils.isEmpty(message.getLine2())) {
                stringBuilder.append(message.getLine2()).append(" ");
            }

            if (!TextUtils.isEmpty(message.getLine3())) {
                stringBuilder.append(message.getLine3()).append(" ");
            }

            if (!TextUtils.isEmpty(message.getLine4())) {
                stringBuilder.append(message.getLine4()).append(" ");
            }

            if (!TextUtils.isEmpty(message.getLine5())) {
                stringBuilder.append(message.getLine5()).append(" ");
            }

            return stringBuilder.toString().trim();

        } catch (Exception e) {
            // Exceptions are rethrown unchecked. Through setGSTResponseData they reach
            // getDataFromGST's catch and appear as the no-data alert.
            throw new RuntimeException(e);
        }


    }


    /**
     * Rebuilds districtModels in place, with the placeholder of code 0 first and then the database
     * rows for stateCode, and swaps the district adapter to match. A position read from this list
     * is valid only after this call.
     */
    public void getDistrictList(String stateCode) {
        districtModels.clear();
        DistrictModel model = new DistrictModel();
        model.setDistrictName("Select District");
        model.setDistrictCode("0");
        districtModels.add(model);
        districtModels.addAll(db.getDistrictListData(stateCode));
        setDistrictList(districtModels);
    }

    /**
     * Shows the progress dialog and requests territories for the given user code. Without a
     * network connection nothing is requested and no screen is shown.
     */
    public void getTerritoryList(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {

            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                APIService.getInstance().initToken(context).getTerritoryMaster(userCode).enqueue(new APICallBack<TerritoryListResponse>() {
                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void success(TerritoryListResponse territoryListResponse, Response<TerritoryListResponse> apiResponse) {
                        // A non-empty list is always shown. Otherwise the list is still passed on
                        // unless the activity is finishing, so an empty result shows only the
                        // placeholder.
                        if (territoryListResponse.getTerritoryModels() != null && (territoryListResponse.getTerritoryModels().size() > 0)) {

                            setTerritoryResponse(territoryListResponse.getTerritoryModels());

                        } else {
                            if (!((Activity) context).isFinishing()) {
                                setTerritoryResponse(territoryListResponse.getTerritoryModels());
                            }
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(String failureReason) {
                        // A transport failure opens the no-internet screen from the fragment's
                        // context, then closes the dialog.
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String failureReason, int responseCode) {
                        // As in the other calls, a 429 response closes the dialog without the
                        // toast.
                        if (responseCode != 429)
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        closeProgressDialog();
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }
                });
            } else {


                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

        }
    }

    /**
     * Sorts the received list in place, ignoring case; for example, beta, Alpha becomes Alpha,
     * beta. It then puts the placeholder in front and sets a new adapter. An entry with a null
     * name makes the comparison throw, which the catch absorbs, leaving the spinner unchanged.
     */
    private void setTerritoryResponse(ArrayList<TerritoryModel> territoryModelList) {

        try {

            Collections.sort(territoryModelList, new Comparator<TerritoryModel>() {
                @Override
                public int compare(TerritoryModel o1, TerritoryModel o2) {
                    return o1.getTerritoryName().compareToIgnoreCase(o2.getTerritoryName());
                }
            });

            ArrayList<String> spinnerArray = new ArrayList<>();
            territoryModelArrayList.clear();
            TerritoryModel model = new TerritoryModel();
            model.setTerritoryName("Select Territory");
            territoryModelArrayList.add(model);
            territoryModelArrayList.addAll(territoryModelList);

            if (territoryModelArrayList.size() > 0) {
                for (int i = 0; i < territoryModelArrayList.size(); i++) {
                    if (i == 0) {
                        spinnerArray.add(territoryModelArrayList.get(i).getTerritoryName());
                    } else {
                        spinnerArray.add(territoryModelArrayList.get(i).getTerritoryName());
                    }
                }
            } else {
                spinnerArray.add("Select Territory");
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
            spnTerritory.setAdapter(spinnerArrayAdapter);
            // The spinner row is made visible even when a stored territory was showing, which is
            // how the Edit button lets the user change it.
            llSpnTerritory.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the number and the type to getFarmerMobileList. setFarmerMobile then decides from the
     * numeric message whether the number already exists. isSubmitClick is only passed through.
     */
    public void checkFarmerMobileAPi(String number, String type, boolean isSubmitClick) {

        if (!TextUtils.isEmpty(number)) {

            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                JsonObject reqParams = new JsonObject();
                reqParams.addProperty("number", number);
                reqParams.addProperty("type", type);


                APIService.getInstance().initToken(context).getFarmerMobileList(reqParams).enqueue(new APICallBack<MessageResponse>() {
                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }


                    @Override
                    public void success(MessageResponse messageResponse, Response<MessageResponse> apiResponse) {


                        // A reply without a message gets an error alert and closes the dialog
                        // here, because setFarmerMobile is not reached.
                        if (messageResponse.getMessage() != null) {
                            setFarmerMobile(messageResponse, number, isSubmitClick);
                        } else {
                            Utils.showAlertDialog("Error", "No data Found", context);
                            closeProgressDialog();
                        }
                    }


                    @Override
                    public void onFailure(String failureReason) {
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String failureReason, int responseCode) {
                        if (responseCode != 429)
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        closeProgressDialog();
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }
                });
            } else {
                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

        } else {
            // An empty number sends nothing and only shows a toast.
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A message of 1 means the number already exists. Any other value is accepted and continues
     * according to the mode.
     */
    private void setFarmerMobile(MessageResponse messageResponse, String gstNumber, boolean isSubmitClick) {

        try {


            if (messageResponse != null) {
                if (messageResponse.getMessage() == 1) {
                    // Emptying et_GST runs its watcher with length 0, which starts no new check.
                    // The error mark and focus then point the user back to this field.
                    et_GST.setText("");
                    et_tradee_name.setText("");
                    et_firm_name.setText("");
                    et_pan_number.setText("");
                    et_GST.requestFocus();
                    et_GST.setError("Error");
                    if (!isGST) {
                        Utils.showAlertDialog("Error", "GST Already Exists", context);
                    } else {
                        Utils.showAlertDialog("Error", "PAN Already Exists", context);
                    }
                    // The dialog is closed here because no further request follows a duplicate.
                    if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                } else if (!isGST) {
                    if (!TextUtils.isEmpty(gstNumber)) {
                        // In a GSTIN, characters 2 to 11 are the PAN; for example, 27ABCDE1234F1Z5
                        // gives ABCDE1234F. The dialog stays open for getDataFromGST, whose
                        // callbacks close it.
                        String pan = gstNumber.substring(2, 12);
                        et_pan_number.setText(pan);
                        getDataFromGST(gstNumber.trim());
                    }
                } else if (isGST) {
                    if (!TextUtils.isEmpty(gstNumber)) {
                        // In PAN mode the typed value is already the PAN, so it is copied
                        // unchanged and the dialog is closed.
                        String pan = gstNumber;
                        et_pan_number.setText(pan);
                        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                    }
                }


            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Accepts exactly four ASCII digits; for example, 123 fails and 0123 passes. validate runs
     * this after its own parse and future-year check.
     */
    public boolean isValidYear(String year) {
        // Regular expression pattern for a 4-digit year
        String regex = "^[0-9]{4}$";

        // Check if the year matches the pattern
        return year.matches(regex);
    }


    /**
     * Anchored match of 15 characters: two digits, five letters, four digits, a letter, one of 1
     * to 9 or A to Z, a literal Z, then one letter or digit. For example, 27ABCDE1234F1Z5 matches,
     * and the same value with Y in place of the Z does not.
     */
    public static boolean isValidGST(String gstin) {
        String gstPattern = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";
        Pattern pattern = Pattern.compile(gstPattern);
        Matcher matcher = pattern.matcher(gstin);
        return matcher.matches();
    }


    /**
     * A null message shows a toast. Any exception is rethrown unchecked, and getDataFromGST's
     * catch turns it into the no-data alert. Because invalidGST is cleared only after this method
     * returns, a throw leaves the number marked invalid.
     */
    private void setGSTResponseData(GSTResponse.Message gstResponse) {
        try {
            if (gstResponse != null) {

                String firmName = gstResponse.getLegalName();
                String tradeName = gstResponse.getTradeName();
                String address = getAddress(gstResponse);
                String pincode = gstResponse.getPincode();
                gstResponse.getGstin();
                gstResponse.getStatus();

                et_firm_name.setText(firmName);
                et_tradee_name.setText(tradeName);
                // Address, pincode and flat/house (getAddress) are filled only when empty, so typed,
                // located or draft text is kept. Firm and trade name above are always replaced.
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    et_address.setText(address);
                }
                if (TextUtils.isEmpty(et_pincode.getText().toString().trim())) {
                    et_pincode.setText(pincode);
                }

                // getDataFromGST's success callback closes the dialog as well; the isShowing check
                // keeps the second close harmless.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

            } else {

                Toast.makeText(context, getText(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Rebuilds stateModels in place, with a placeholder of code 0 first and then every state row
     * from the database, and sets a matching adapter.
     */
    public void getStateData() {
        stateModels.clear();
        StateModel model = new StateModel();
        model.setStateName("Select State");
        model.setStateCode("0");
        stateModels.add(model);
        stateModels.addAll(db.getStateListData());
        setStateList(stateModels);
    }

    /**
     * Binds every view and sets input filters. et_GST starts with the 15-character array that
     * excludes special characters, and et_pan_number gets the 10-character array. The name and
     * licence fields get a CustomInputFilter built from the characters listed in each call.
     */
    public void init(View view) {
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        tiPanNumber = view.findViewById(R.id.tiPanNumber);
        tigst = view.findViewById(R.id.tigst);
        radioGroup = view.findViewById(R.id.radioGroup);
        radioGst = view.findViewById(R.id.radioGst);
        radioNoGst = view.findViewById(R.id.radioNoGst);
        llgpspicker = view.findViewById(R.id.llgpspicker);
        txtTerritoryUser = view.findViewById(R.id.txtTerritoryUser);

        spnState = view.findViewById(R.id.spnState);
        spnDistrict = view.findViewById(R.id.spnDistrict);
        spnTaluka = view.findViewById(R.id.spnTaluka);
        spnTerritory = view.findViewById(R.id.spnTerritory);

        et_GST = view.findViewById(R.id.et_GST);
        tigst.setHint(R.string.gst_no);

         InputFilter[] filtersPan = {
                 new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(15), // Maximum length of 15 characters
                new NoSpecialCharacterInputFilter() // Exclude special characters
        };
        InputFilter[] filtersGST = {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10), // Maximum length of 10 characters
        };

        // et_GST starts with the GST-mode filters. The radioGroup listener replaces them whenever
        // the mode changes.
        et_GST.setFilters(filtersPan);

        yearTextInputEditText = view.findViewById(R.id.yearTextInputEditText);

        et_distributor_date = view.findViewById(R.id.et_distributor_date);
        et_flat_house = view.findViewById(R.id.et_flat_house);
        et_tradee_name = view.findViewById(R.id.et_tradee_name);
        et_address = view.findViewById(R.id.et_address);
        et_pincode = view.findViewById(R.id.et_pincode);
        llSpnTerritory = view.findViewById(R.id.llSpnTerritory);
        btnEditTerritory = view.findViewById(R.id.btnEditTerritory);
        et_firm_name = view.findViewById(R.id.et_firm_name);
        et_dist_name = view.findViewById(R.id.et_dist_name);
        CustomInputFilter customInputFilter = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM ");
        et_dist_name.setFilters(new InputFilter[]{customInputFilter});

        et_pan_number = view.findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(filtersGST);
        etAadharNumber = view.findViewById(R.id.etAadharNumber);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_mail = view.findViewById(R.id.et_mail);
        et_ferti_lic = view.findViewById(R.id.et_ferti_lic);
        CustomInputFilter cfi = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_ferti_lic.setFilters(new InputFilter[]{cfi});


        et_pesti_lic = view.findViewById(R.id.et_pesti_lic);
        CustomInputFilter cfip = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_pesti_lic.setFilters(new InputFilter[]{cfip});

        et_other_lic = view.findViewById(R.id.et_other_lic);
        CustomInputFilter cfio = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1230456789-");

        et_other_lic.setFilters(new InputFilter[]{cfio});
        et_valid_date = view.findViewById(R.id.et_valid_date_license);
        et_valid_date_license_pesticide = view.findViewById(R.id.et_valid_date_license_pesticide);
        et_valid_date_license_other = view.findViewById(R.id.et_valid_date_license_other);

        radioGroupGender = view.findViewById(R.id.radioGroupGender);
        radioMale = view.findViewById(R.id.radioMale);
        radioFemale = view.findViewById(R.id.radioFemale);
    }

    /**
     * Rebuilds talukaModels in place, with a placeholder of code 0 and then the database rows for
     * districtCode, and sets a matching adapter.
     */
    public void getTalukaList(String districtCode) {
        talukaModels.clear();
        TalukaModel model = new TalukaModel();
        model.setTalukaName("Select Taluka");
        model.setTalukaCode("0");
        talukaModels.add(model);
        talukaModels.addAll(db.getTalukaListData(districtCode));
        setTalukaList(talukaModels);

    }

    /**
     * Opens on today's date. The chosen date is written as day, month and year separated by
     * dashes, and any error mark on the field is cleared.
     */
    private void showDatePicker(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        // The month from the picker is zero-based, and Calendar expects the same,
                        // so index 2 is formatted as 03.
                        selectedCalendar.set(year, month, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String selectedDate = sdf.format(selectedCalendar.getTime());
                        editText.setError(null);
                        editText.setText(selectedDate);
                    }
                },
                year,
                month,
                dayOfMonth
        );

        // The minimum is the current time minus one second, so today itself stays selectable while
        // earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        // Cancelling clears the field even if it held a date before, so a required validity
        // becomes empty again.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editText.setText("");
            }
        });
        datePickerDialog.show();
    }

    /**
     * When the field has text, the picker opens on that date, parsed with the same dotted pattern
     * it writes. Text that does not parse leaves the picker on today.
     */
    private void showDatePickerForDOB(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();

        if (!EditTextUtils.isEmpty(editText)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            try {
                calendar.setTime(dateFormat.parse(editText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                        String selectedDate = sdf.format(calendar.getTime());
                        editText.setError(null);
                        editText.setText(selectedDate);
                    }
                },
                year,
                month,
                dayOfMonth
        );

        // The latest selectable day is today, so a date of birth cannot be in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editText.setText("");
            }
        });
        datePickerDialog.show();
    }


    public void showAlertDialogOkDownload(String title, String msg, Context mContext) {

        // Checks the fragment's own context for finishing but builds and launches with mContext.
        // The caller in this class passes that same context.
        if (!((Activity) context).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) mContext);

            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
            // Back cannot dismiss the dialog until OK has been pressed, so the user must go
            // through the download prompt.
            builder.closeOnBackTap = false;
            String okText = mContext.getString(R.string.ok);

            DialogClickListener okListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    // The download screen opens only when this fragment is hosted by
                    // DistributorOnboardingMainActivity, with isFromUserDialog set to true.
                    if (DistributorOnboardingFragmentFirst.this.getActivity() instanceof DistributorOnboardingMainActivity) {
                        Intent myIntent = new Intent(mContext, DownloadMasterDataNewActivity.class);
                        myIntent.putExtra("isFromUserDialog", true);
                        mContext.startActivity(myIntent);
                    }

                }
            };
            builder.positiveTxt = okText;
            builder.positiveClick = okListener;
            builder.show();
        }
    }

    /**
     * Checks fields in screen order and returns false at the first failure, after a toast, an
     * error mark and focus on that field. The order is: the GST or PAN in et_GST, trade and firm
     * name, year, name, gender, date of birth, PAN, Aadhaar, mobile, email, state, district,
     * taluka, territory, address, pincode, fertilizer licence, then the pesticide and other
     * licence pairs.
     */
    public boolean validate() {
        if (!isGST) {

            String gstNumberStr = MessageFormatter.getText(et_GST);
            if (TextUtils.isEmpty(gstNumberStr)) {
                Toast.makeText(context, "Please enter GST number", Toast.LENGTH_SHORT).show();
                et_GST.setError("Required");
                et_GST.requestFocus();
                return false;
            }
            if (!isValidGST(gstNumberStr)) {
                Toast.makeText(context, "Please enter a correct GST number", Toast.LENGTH_SHORT).show();
                et_GST.setError("Invalid");
                et_GST.requestFocus();
                return false;
            }
            // A number that has the right format but that the GST lookup rejected, or whose reply
            // failed to parse, is refused here.
            if (invalidGST) {
                Toast.makeText(context, "Please enter a valid GST number", Toast.LENGTH_SHORT).show();
                et_GST.setError("Invalid");
                et_GST.requestFocus();
                return false;
            }

        } else {
            // In PAN mode et_GST must itself be a PAN. An invalid PAN gets only an error mark and
            // focus, with no toast.
            String panNumberStr = MessageFormatter.getText(et_GST);
            // Pan Number field validation
            if (TextUtils.isEmpty(panNumberStr)) {
                Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
                et_GST.requestFocus();
                et_GST.setError("Required");
                return false;
            }
            if (!isValidPanNumber(panNumberStr)) {
                et_GST.requestFocus();
                et_GST.setError("Invalid");
                return false;
            }

        }
        if (StringUtils.isEmptyField(et_tradee_name)) {
            Toast.makeText(context, "Please enter trade name", Toast.LENGTH_SHORT).show();
            et_tradee_name.setError("Required");
            et_tradee_name.requestFocus();
            return false;
        }
        if (StringUtils.isEmptyField(et_firm_name)) {
            Toast.makeText(context, "Please enter firm name", Toast.LENGTH_SHORT).show();
            et_firm_name.setError("Required");
            et_firm_name.requestFocus();
            return false;
        }

        String estabYearStr = MessageFormatter.getText(yearTextInputEditText);
        // Establishment year field validation
        if (TextUtils.isEmpty(estabYearStr)) {
            Toast.makeText(context, "Please enter Establishment Year", Toast.LENGTH_SHORT).show();
            yearTextInputEditText.setError("Required");
            yearTextInputEditText.requestFocus();
            return false;
        }

        // Both sources read the same system clock. On API 26 and later the year comes from
        // LocalDate, and otherwise from Calendar.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentYear = LocalDate.now().getYear();
        }


        try {
            // For example, 99 parses and is not in the future, so it passes here and is rejected
            // later by isValidYear. Text such as 19a9 fails to parse and is reported as an invalid
            // format.
            int enteredYear = Integer.parseInt(estabYearStr);
            if (enteredYear > currentYear) {
                Toast.makeText(context, "Establishment Year cannot be in the future", Toast.LENGTH_SHORT).show();
                yearTextInputEditText.setError("Invalid Year");
                yearTextInputEditText.requestFocus();
                return false;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(context, "Invalid Year format", Toast.LENGTH_SHORT).show();
            yearTextInputEditText.setError("Invalid Year");
            yearTextInputEditText.requestFocus();
            return false;
        }

        // Reads the same field again. After the parse and future checks, this stage adds the exact
        // four-digit rule; for example, 0099 passes because it parses to 99.
        String yearStr = MessageFormatter.getText(yearTextInputEditText);
        if (TextUtils.isEmpty(yearStr)) {
            Toast.makeText(context, "Please select the Year of Establishment", Toast.LENGTH_SHORT).show();
            yearTextInputEditText.setError("Required");
            yearTextInputEditText.requestFocus();
            return false;
        }

        // Validate if the entered value is a valid 4-digit year
        if (!isValidYear(yearStr)) {
            Toast.makeText(context, "Please enter a valid 4-digit year for Establishment", Toast.LENGTH_SHORT).show();
            yearTextInputEditText.setError("Invalid");
            yearTextInputEditText.requestFocus();
            return false;
        }

        if (StringUtils.isEmptyField(et_dist_name)) {
            Toast.makeText(context, "Please enter distributor name", Toast.LENGTH_SHORT).show();
            et_dist_name.requestFocus();
            et_dist_name.setError("Required");
            return false;
        }

        if (TextUtils.isEmpty(gender)) {
            Toast.makeText(context, "Please select distributor gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmptyField(et_distributor_date)) {
            Toast.makeText(context, "Please enter distributor date of birth", Toast.LENGTH_SHORT).show();
            et_distributor_date.requestFocus();
            et_distributor_date.setError("Required");
            return false;
        }

        // The separate PAN field is required in both modes. In PAN mode setFarmerMobile fills it
        // from et_GST, and in GST mode it is derived from the GSTIN.
        String panNumberStr = MessageFormatter.getText(et_pan_number);
        // Pan Number field validation
        if (TextUtils.isEmpty(panNumberStr)) {
            Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
            et_pan_number.requestFocus();
            et_pan_number.setError("Required");
            return false;
        }
        if (!isValidPanNumber(panNumberStr)) {
            et_pan_number.requestFocus();
            et_pan_number.setError("Invalid");
            return false;
        }

        String aadharStr = MessageFormatter.getText(etAadharNumber);
        // Aadhar Number field validation
        if (TextUtils.isEmpty(aadharStr)) {
            Toast.makeText(context, "Please enter Aadhar number", Toast.LENGTH_SHORT).show();
            etAadharNumber.setError("Required");
            etAadharNumber.requestFocus();
            return false;
        }
        // Only the check performed by VerhoeffAlgorithm.isValidAdhar decides whether a non-empty
        // Aadhaar value is accepted.
        if (!VerhoeffAlgorithm.isValidAdhar(aadharStr)) {
            Toast.makeText(context, "Please enter a correct Aadhar number", Toast.LENGTH_SHORT).show();
            etAadharNumber.setError("Invalid");
            etAadharNumber.requestFocus();
            return false;
        }

        String mobileStr = MessageFormatter.getText(et_mobile);
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(context, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            et_mobile.setError("Required");
            et_mobile.requestFocus();
            return false;
        }
        // Only a lower bound is checked; for example, 98765 is rejected as too short. No maximum
        // length is enforced here.
        if (mobileStr.length() < 10) {
            Toast.makeText(context, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            et_mobile.setError("Invalid");
            et_mobile.requestFocus();
            return false;
        }

        String emailStr = MessageFormatter.getText(et_mail);
        if (TextUtils.isEmpty(emailStr)) {
            Toast.makeText(context, "Please enter email", Toast.LENGTH_SHORT).show();
            et_mail.setError("Required");
            et_mail.requestFocus();
            return false;
        }
        if (!isValidEmail(emailStr)) {
            Toast.makeText(context, "Please enter valid mail id", Toast.LENGTH_SHORT).show();
            et_mail.requestFocus();
            et_mail.setError("invalid");
            return false;
        }

        // Position 0 of each location spinner is its placeholder. performClick opens the dropdown
        // so the user can choose straight away.
        if (spnState.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select State", Toast.LENGTH_SHORT).show();
            spnState.performClick();
            return false;
        }

        if (spnDistrict.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select District", Toast.LENGTH_SHORT).show();
            spnDistrict.performClick();
            return false;
        }
        if (spnTaluka.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select Taluka", Toast.LENGTH_SHORT).show();
            spnTaluka.performClick();
            return false;
        }

        // NA means no territory has been accepted yet. Position 0 asks for a choice. A real
        // position with NA still showing sends the user to the Edit option instead.
        if (txtTerritoryUser.getText().toString().equalsIgnoreCase("NA")) {
            if (spnTerritory.getSelectedItemPosition() == 0) {
                Toast.makeText(context, "Please select Territory", Toast.LENGTH_SHORT).show();
                spnTerritory.performClick();
                return false;
            } else {
                Toast.makeText(context, "Please select Territory from Edit option", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (StringUtils.isEmptyField(et_address)) {
            Toast.makeText(context, "Please enter address", Toast.LENGTH_SHORT).show();
            et_address.setError("Required");
            et_address.requestFocus();
            return false;
        }
        if (StringUtils.isEmptyField(et_pincode)) {
            Toast.makeText(context, "Please enter pincode", Toast.LENGTH_SHORT).show();
            et_pincode.setError("Required");
            et_pincode.requestFocus();
            return false;
        }
        if (StringUtils.isEmptyField(et_ferti_lic)) {
            Toast.makeText(context, "Please enter fertilizer license", Toast.LENGTH_SHORT).show();
            et_ferti_lic.setError("Required");
            et_ferti_lic.requestFocus();
            return false;
        }
        if (StringUtils.isEmptyField(et_valid_date)) {
            Toast.makeText(context, "Please enter license validity", Toast.LENGTH_SHORT).show();
            et_valid_date.setError("Required");
            et_valid_date.requestFocus();
            return false;
        }

        String pesticideValidity = MessageFormatter.getText(et_valid_date_license_pesticide);
        // The pesticide licence and its validity must be filled together or left empty together,
        // and the same pairing rule applies to the other licence below. The fertilizer licence and
        // its validity are both mandatory.
        if (!StringUtils.isEmptyField(et_pesti_lic) && TextUtils.isEmpty(pesticideValidity)) {
            Toast.makeText(context, "Please enter pesticide license validity", Toast.LENGTH_SHORT).show();
            et_valid_date_license_pesticide.setError("Required");
            et_valid_date_license_pesticide.requestFocus();
            return false;

        }
        if (TextUtils.isEmpty(et_pesti_lic.getText().toString()) && !TextUtils.isEmpty(pesticideValidity)) {
            Toast.makeText(context, "Please enter pesticide license", Toast.LENGTH_SHORT).show();
            et_pesti_lic.setError("Required");
            et_pesti_lic.requestFocus();
            return false;
        }

        String otherValidity = MessageFormatter.getText(et_valid_date_license_other);
        if (TextUtils.isEmpty(et_other_lic.getText().toString()) && !TextUtils.isEmpty(otherValidity)) {
            Toast.makeText(context, "Please enter other license", Toast.LENGTH_SHORT).show();
            et_other_lic.setError("Required");
            et_other_lic.requestFocus();
            return false;
        }
        if (!StringUtils.isEmptyField(et_other_lic) && TextUtils.isEmpty(otherValidity)) {
            Toast.makeText(context, "Please enter other license validity", Toast.LENGTH_SHORT).show();
            et_valid_date_license_other.setError("Required");
            et_valid_date_license_other.requestFocus();
            return false;
        }

        return true;
    }
    /**
     * Builds the labels in the same order as stateModels so that positions line up. Setting a new
     * adapter resets the spinner to its first item.
     */
    private void setStateList(ArrayList<StateModel> stateModels) {
        ArrayList<String> stateList = new ArrayList<>();
        if (stateModels.size() > 0) {
            for (int i = 0; i < stateModels.size(); i++) {
                if (i == 0) {
                    stateList.add(stateModels.get(i).getStateName());
                } else {
                    stateList.add(stateModels.get(i).getStateName());
                }
            }
        } else {
            stateList.add("Select State");
        }

        ArrayAdapter<String> stateadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stateList);
        spnState.setAdapter(stateadapter);
    }

    /**
     * Same as setStateList, for the district spinner and districtModels.
     */
    private void setDistrictList(ArrayList<DistrictModel> districtModels) {
        ArrayList<String> stateSpinner = new ArrayList<>();
        if (districtModels.size() > 0) {
            for (int i = 0; i < districtModels.size(); i++) {
                if (i == 0) {
                    stateSpinner.add(districtModels.get(i).getDistrictName());
                } else {
                    stateSpinner.add(districtModels.get(i).getDistrictName());
                }
            }
        } else {
            stateSpinner.add("Select District");
        }

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stateSpinner);
        spnDistrict.setAdapter(stateAdapter);
    }

    /**
     * Returns silently unless fine or coarse location is granted. The result arrives through a
     * LocationSuccessListener bound to the host activity, which calls onLastLocationResult.
     */
    private void getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), new LocationSuccessListener(this, 5));
    }

    // Entry point used by the success listener of getLastKnownLocation
    public static void onLastLocationResult(DistributorOnboardingFragmentFirst distributorOnboardingFragmentFirst, Location location) {
        // Forwards to showLastLocation. A device with no cached location passes null, which
        // showLastLocation handles.
        distributorOnboardingFragmentFirst.showLastLocation(location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, used by the location picker, is handled. An empty result array, as
        // when the request is interrupted, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                Toast.makeText(requireContext(), "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLastLocation(Location location) {

        // Without a cached location, only a toast is shown and the address fields are left
        // untouched.
        if (location != null) {
            getAddressFromLocation(location);
        } else {
            Toast.makeText(requireContext(), "Location not available", Toast.LENGTH_SHORT).show();
        }
    }


    private void getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());

        try {
            // Asks for at most one address for the coordinates, in the device's default locale.
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);

                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    address.getAddressLine(i);
                }
                // The postcode and the first address line are filled only into empty fields, so
                // typed, restored or GST-derived values are kept. An IOException from the geocoder
                // is only printed.
                if (TextUtils.isEmpty(et_pincode.getText().toString())) {
                    et_pincode.setText(address.getPostalCode());
                }
                if (TextUtils.isEmpty(et_address.getText().toString())) {
                    et_address.setText(address.getAddressLine(0).toString());
                }

            } else {
                Toast.makeText(requireContext(), "Address not found", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as setStateList, for the taluka spinner and talukaModels.
     */
    private void setTalukaList(ArrayList<TalukaModel> talukaModels) {
        ArrayList<String> stateSpinner = new ArrayList<>();
        if (talukaModels.size() > 0) {
            for (int i = 0; i < talukaModels.size(); i++) {
                if (i == 0) {
                    stateSpinner.add(talukaModels.get(i).getTalukaName());
                } else {
                    stateSpinner.add(talukaModels.get(i).getTalukaName());
                }
            }
        } else {
            stateSpinner.add("Select Taluka");
        }

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stateSpinner);
        spnTaluka.setAdapter(stateAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves the same JSON as the submit button under firstdistdata, together with
        // isGSTSelected, so leaving the screen keeps a draft. Any exception while reading the
        // fields is only printed.
        super.onPause();
        try {
            JsonObject paramsReq = new JsonObject();
            paramsReq.addProperty("GST_No", et_GST.getText().toString().trim());
            paramsReq.addProperty("Established_Date", yearTextInputEditText.getText().toString().trim());
            paramsReq.addProperty("Trade_Name", et_tradee_name.getText().toString().trim());
            paramsReq.addProperty("Address", et_address.getText().toString().trim());
            paramsReq.addProperty("flatNo", et_flat_house.getText().toString().trim());
            paramsReq.addProperty("gender", gender.toString().trim());
            paramsReq.addProperty("dob", et_distributor_date.getText().toString().trim());
            paramsReq.addProperty("FirmName", et_firm_name.getText().toString().trim());
            paramsReq.addProperty("PinCode", et_pincode.getText().toString().trim());
            paramsReq.addProperty("Distributor_Name", et_dist_name.getText().toString().trim());
            paramsReq.addProperty("MobileNumber", et_mobile.getText().toString().trim());
            paramsReq.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
            paramsReq.addProperty("Email_Id", et_mail.getText().toString().trim());
            paramsReq.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
            paramsReq.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
            paramsReq.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
            paramsReq.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
            paramsReq.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
            paramsReq.addProperty("OtherLicense", et_other_lic.getText().toString().trim());
            paramsReq.addProperty("OtherValidity", et_valid_date_license_other.getText().toString().trim());
            paramsReq.addProperty("state", spnState.getSelectedItem().toString().trim());
            paramsReq.addProperty("district", spnDistrict.getSelectedItem().toString().trim());
            paramsReq.addProperty("taluka", spnTaluka.getSelectedItem().toString().trim());
            paramsReq.addProperty("territory", txtTerritoryUser.getText().toString().trim());
            Preferences.save(context, "firstdistdata", paramsReq.toString());
            Preferences.saveBool(context, "isGSTSelected", isGST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Writes the same snapshot again when the fragment stops, overwriting the one saved in
        // onPause.
        super.onStop();
        try {
            JsonObject paramsReq = new JsonObject();
            paramsReq.addProperty("GST_No", et_GST.getText().toString().trim());
            paramsReq.addProperty("Established_Date", yearTextInputEditText.getText().toString().trim());
            paramsReq.addProperty("Trade_Name", et_tradee_name.getText().toString().trim());
            paramsReq.addProperty("Address", et_address.getText().toString().trim());
            paramsReq.addProperty("flatNo", et_flat_house.getText().toString().trim());
            paramsReq.addProperty("gender", gender.toString().trim());
            paramsReq.addProperty("dob", et_distributor_date.getText().toString().trim());
            paramsReq.addProperty("FirmName", et_firm_name.getText().toString().trim());
            paramsReq.addProperty("PinCode", et_pincode.getText().toString().trim());
            paramsReq.addProperty("Distributor_Name", et_dist_name.getText().toString().trim());
            paramsReq.addProperty("MobileNumber", et_mobile.getText().toString().trim());
            paramsReq.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
            paramsReq.addProperty("Email_Id", et_mail.getText().toString().trim());
            paramsReq.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
            paramsReq.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
            paramsReq.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
            paramsReq.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
            paramsReq.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
            paramsReq.addProperty("OtherLicense", et_other_lic.getText().toString().trim());
            paramsReq.addProperty("OtherValidity", et_valid_date_license_other.getText().toString().trim());
            paramsReq.addProperty("state", spnState.getSelectedItem().toString().trim());
            paramsReq.addProperty("district", spnDistrict.getSelectedItem().toString().trim());
            paramsReq.addProperty("taluka", spnTaluka.getSelectedItem().toString().trim());
            paramsReq.addProperty("territory", txtTerritoryUser.getText().toString().trim());
            Preferences.save(context, "firstdistdata", paramsReq.toString());
            Preferences.saveBool(context,"isGSTSelected",isGST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared dialog if a request is still pending, so it does not outlive the
        // fragment.
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }


}
