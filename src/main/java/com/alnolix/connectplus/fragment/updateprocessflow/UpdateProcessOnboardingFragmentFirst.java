/*
 * Runs the first step of a distributor update flow. It fills a form either from a saved draft in
 * Preferences under "updateprocessfirstdistdata" or from the initialJson passed in its arguments.
 * A cascading state, district and taluka picker is fed from the local database, while territory
 * choices and GST details come from network calls through APIService, and the device location can
 * prefill the address and pincode. When validate passes, the next button merges form values with
 * fields copied from initialJson, saves the result as the draft and hands it with the other
 * argument strings to UpdateProcessOnboardingFragmentSecond. The model lists, the isGST mode flag,
 * and the gender and territory strings are shared between listeners, the restore methods and
 * validate.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.DistributorTableModel;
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
 * A Fragment whose view is built in onCreateView; every listener, list and restore step is wired
 * there in a fixed order.
 */
public class UpdateProcessOnboardingFragmentFirst extends Fragment {

    Messageclass msclass;
    /**
     * Local database helper, created per view; it supplies state, district and taluka rows and
     * answers the stateMaster row count.
     */
    DBCreation db;
    Context context;
    /**
     * These lists mirror the spinners position for position: after getStateData, getDistrictList
     * or getTalukaList runs, index 0 holds a placeholder with code "0" and the database rows
     * follow, so spinner position i is list element i.
     */
    private ArrayList<StateModel> stateModels = new ArrayList<>();
    private ArrayList<DistrictModel> districtModels = new ArrayList<>();
    private ArrayList<TalukaModel> talukaModels = new ArrayList<>();
    /**
     * Holds a "Select Territory" placeholder at index 0 followed by the server territories sorted
     * by name; it is filled only by setTerritoryResponse.
     */
    private ArrayList<TerritoryModel> territoryModelArrayList = new ArrayList<>();
    SearchableSpinner spnState, spnDistrict, spnTaluka, spnTerritory;
    /**
     * One progress dialog is shared by every network call and by setGSTResponseData and
     * setFarmerMobile, which dismiss it when they finish.
     */
    ProgressDialog pDialog;
    TextInputEditText et_GST, yearTextInputEditText, et_distributor_date, et_flat_house, et_valid_date_license_other, et_valid_date_license_pesticide, et_ferti_lic,
            et_pesti_lic, et_firm_name, et_valid_date, et_dist_name, etAadharNumber, et_pan_number, et_mobile, et_mail, et_other_lic, et_tradee_name, et_address, et_pincode;
    /**
     * Argument strings: initialJson seeds the form and the payload, while the others pass to the
     * next step unchanged, some under new keys (topBrandsJson becomes paramsReqBiologicals,
     * productInfoJson paramsReqProducts, jsonDirectDealing jsonArrayDirect).
     */
    String topBrandsJson;
    String productInfoJson;
    String initialJson;
    String jsonDirectDealing;
    String godownInfo, chequeData, checkListJson;
    /**
     * Deserialized from the "Distributor" argument; its id goes into the payload as distributor_id
     * and the object itself is forwarded to the next step.
     */
    DistributorTableModel distributor;
    private Button btn_distributor_approval;
    /**
     * When true the GST field works in PAN mode: the restore methods set it when the loaded GST_No
     * has exactly ten characters, and validate then checks et_GST against the PAN pattern instead
     * of the GST pattern.
     */
    boolean isGST;
    TextInputLayout tigst, tiPanNumber;
    RadioGroup radioGroupGender, radioGroup;

    RadioButton radioMale, radioFemale, radioGst, radioNoGst;
    /**
     * gender holds "M" or "F" from the radio listener and stays empty until a button is checked,
     * which validate rejects; territory holds the last name picked in the territory spinner.
     */
    String territory = "", gender = "";
    TextView btnEditTerritory;
    LinearLayout llSpnTerritory;
    TextView txtTerritoryUser;
    LinearLayout llgpspicker;

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Static reference to the fragment whose onCreateView ran most recently; getInstance returns
     * null until one has run.
     */
    private static UpdateProcessOnboardingFragmentFirst instance;

    public static UpdateProcessOnboardingFragmentFirst getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is null and attachToRoot is false because the fragment manager adds the
        // returned view to its container itself.
        View rootView = inflater.inflate(R.layout.fragment_update_process_first, null, false);
        instance = this;
        // context is the host activity; the casts to Activity in the dialog and callback code
        // depend on it.
        context = getActivity();
        db = new DBCreation(context);
        msclass = new Messageclass(context);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a touch outside cannot, so a stray tap does not hide a
        // pending request.
        pDialog.setCancelable(true);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        // init binds every view field, so it must run before any listener below is attached.
        init(rootView);

        try {
            // The keys read here match the ones the next step receives; any failure while reading,
            // such as a bad Serializable, is rethrown and aborts view creation.
            Bundle bundle = getArguments();
            if (bundle != null) {
                initialJson = bundle.getString("initialJson");
                topBrandsJson = bundle.getString("topBrandsJson");
                jsonDirectDealing = bundle.getString("jsonDirectDealing");
                productInfoJson = bundle.getString("productInfoJson");
                godownInfo = bundle.getString("godownInfo");
                chequeData = bundle.getString("chequeData");
                checkListJson = bundle.getString("checkListJson");
                distributor = (DistributorTableModel) bundle.getSerializable("Distributor");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Uses the stored fix at once when fine location is already granted; otherwise asks for it
        // with request code 1, and onRequestPermissionsResult resumes the lookup once the user
        // answers.
        llgpspicker.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                requestPermissions(
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });

        // Nothing happens unless validate returns true; validate has already shown a toast or
        // error for the first failing field.
        btn_distributor_approval.setOnClickListener(v -> {
            if (validate()) {
                try {
                    Fragment myFragment = new UpdateProcessOnboardingFragmentSecond();
                    Bundle bundle = new Bundle();
                    // jsonStringToJsonObject returns null for an empty or unparsable initialJson;
                    // the first params.get then throws, the exception reaches the empty catch
                    // below, and the screen stays where it is.
                    JsonObject params = jsonStringToJsonObject(initialJson);
                    JsonObject newparams = new JsonObject();
                    // Ids, GST_No, Trade_Name, FirmName, the credit limit and every image
                    // reference are copied from initialJson as received, while the remaining
                    // fields come from the form; a key that is missing or JSON null makes
                    // getAsString throw into the same catch.
                    newparams.addProperty("Added_By", params.get("Added_By").getAsString());
                    newparams.addProperty("id", params.get("id").getAsString());
                    newparams.addProperty("distributor_id", distributor.getDistributorId().toString());
                    newparams.addProperty("GST_No", params.get("GST_No").getAsString());
                    newparams.addProperty("Trade_Name", params.get("Trade_Name").getAsString());
                    newparams.addProperty("FirmName", params.get("FirmName").getAsString());
                    newparams.addProperty("Established_Date", yearTextInputEditText.getText().toString().trim());
                    newparams.addProperty("Address", et_address.getText().toString().trim());
                    newparams.addProperty("PinCode", et_pincode.getText().toString().trim());
                    newparams.addProperty("Distributor_Name", et_dist_name.getText().toString().trim());
                    newparams.addProperty("flatNo", et_flat_house.getText().toString().trim());
                    newparams.addProperty("gender", gender.toString().trim());
                    newparams.addProperty("dob", et_distributor_date.getText().toString().trim());
                    newparams.addProperty("MobileNumber", et_mobile.getText().toString().trim());
                    newparams.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                    newparams.addProperty("Email_Id", et_mail.getText().toString().trim());
                    newparams.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
                    // requireNonNull turns a null Editable into an exception that the outer catch
                    // absorbs.
                    newparams.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
                    newparams.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
                    newparams.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
                    newparams.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
                    newparams.addProperty("OtherLicense", et_other_lic.getText().toString().trim());
                    newparams.addProperty("OtherValidity", et_valid_date_license_other.getText().toString().trim());
                    // getSelectedItem returns the displayed name, and validate has already ruled
                    // out the placeholder at position 0 for all three spinners.
                    newparams.addProperty("state", spnState.getSelectedItem().toString().trim());
                    newparams.addProperty("district", spnDistrict.getSelectedItem().toString().trim());
                    newparams.addProperty("taluka", spnTaluka.getSelectedItem().toString().trim());
                    // Read from the label rather than the territory field, so a territory restored
                    // from JSON and one picked in the spinner are sent the same way.
                    newparams.addProperty("territory", txtTerritoryUser.getText().toString().trim());
                    newparams.addProperty("proposed_credit_limit", params.get("proposed_credit_limit").getAsString());
                    newparams.addProperty("PAN_img", params.get("PAN_img").getAsString());
                    newparams.addProperty("FertilizerLicense_Img", params.get("FertilizerLicense_Img").getAsString());
                    newparams.addProperty("PesticideLicense_Img", params.get("PesticideLicense_Img").getAsString());
                    newparams.addProperty("OtherLicense_Img", params.get("OtherLicense_Img").getAsString());
                    newparams.addProperty("BankStatement", params.get("BankStatement").getAsString());
                    newparams.addProperty("Shop_Image", params.get("Shop_Image").getAsString());
                    newparams.addProperty("Counter_Image", params.get("Counter_Image").getAsString());
                    newparams.addProperty("aadharCard_img", params.get("aadharCard_img").getAsString());
                    // The back image is optional: an absent key, a JSON null or an empty string
                    // all become "", so only this image tolerates a missing value.
                    JsonElement aadharCardBack_img = params.get("aadharCardBack_img");
                    if (aadharCardBack_img == null || aadharCardBack_img instanceof JsonNull || TextUtils.isEmpty(aadharCardBack_img.getAsString())) {
                        newparams.addProperty("aadharCardBack_img", "");
                    } else {
                        newparams.addProperty("aadharCardBack_img", params.get("aadharCardBack_img").getAsString());
                    }
                    newparams.addProperty("GST_img", params.get("GST_img").getAsString());
                    newparams.addProperty("Distributor_img", params.get("Distributor_img").getAsString());
                    bundle.putString("paramsReq", newparams.toString());
                    // Saved as the draft, so the next onCreateView of this screen restores from it
                    // instead of initialJson, for example after the user comes back from the
                    // second step.
                    Preferences.save(context, "updateprocessfirstdistdata", newparams.toString());
                    bundle.putString("jsonArrayDirect", jsonDirectDealing);
                    bundle.putString("paramsReqProducts", productInfoJson);
                    bundle.putString("paramsReqBiologicals", topBrandsJson);
                    bundle.putString("godownInfo", godownInfo);
                    bundle.putString("chequeData", chequeData);
                    bundle.putString("checkListJson", checkListJson);
                    bundle.putSerializable("Distributor", distributor);
                    myFragment.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Reordering lets the manager optimise the replace; the back stack entry lets
                    // Back return to this form, and commitAllowingStateLoss proceeds even after
                    // state was saved, in which case this transaction may not survive a restore.
                    fragmentTransaction.setReorderingAllowed(true);
                    fragmentTransaction.replace(R.id.fragment_container_view, myFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        });

        // Keeps the GST field upper-case as the user types and flags a malformed number once
        // fifteen characters are present.
        et_GST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String gst = editable.toString();
                String upperCaseGST = gst.toUpperCase();
                if (!upperCaseGST.equals(gst)) {
                    // setText would call afterTextChanged again, so the watcher is removed first
                    // and added back afterwards; moving the selection to the end keeps the cursor
                    // after the last character.
                    et_GST.removeTextChangedListener(this);
                    et_GST.setText(upperCaseGST);
                    et_GST.setSelection(upperCaseGST.length());
                    et_GST.addTextChangedListener(this);
                }
                // Fifteen characters: two digits, five letters, four digits, one letter, one of
                // 1-9 or A-Z, a literal Z, then one letter or digit; for example 27ABCDE1234F1Z5
                // splits as 27, ABCDE, 1234, F, 1, Z, 5.
                String gstinRegex = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";
                gst = upperCaseGST.trim();
                boolean isValidGSTIN = gst.matches(gstinRegex);
                // Only a complete fifteen-character entry is judged, so partial input while typing
                // raises no toast.
                if (gst.length() == 15) {
                    if (!isValidGSTIN) {
                        Toast.makeText(context, "Please enter a correct GST number", Toast.LENGTH_SHORT).show();
                        et_GST.setError("Invalid");
                    }
                }
            }
        });

        // Fetches the territory list for the saved employee code; setTerritoryResponse shows the
        // spinner row again so a new territory can be picked.
        btnEditTerritory.setOnClickListener(view -> {
            String empCode = Preferences.get(context, Constants.EMP_CODE);
            getTerritoryList(empCode);
        });

        // The birth date picker allows only today or earlier, while the three validity pickers
        // below allow only today or later.
        et_distributor_date.setOnClickListener(v -> {
            showDatePickerForDOB(et_distributor_date);
        });

        et_valid_date.setOnClickListener(v -> {
            showDatePicker(et_valid_date);
        });

        et_valid_date_license_other.setOnClickListener(v -> {
            showDatePicker(et_valid_date_license_other);
        });

        et_valid_date_license_pesticide.setOnClickListener(v -> {
            showDatePicker(et_valid_date_license_pesticide);
        });

        // Loads the districts for the state model at the same position; picking the placeholder
        // passes its code "0". Replacing the district adapter changes the district selection, and
        // the district listener then reloads the talukas.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getDistrictList(stateModels.get(i).getStateCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes districtModels by spinner position, which works because setDistrictList
                // builds the adapter in the same order as the list.
                getTalukaList(districtModels.get(i).getDistrictCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and is ignored; a real pick replaces the label
                // text, including the "NA" that setDataFromAPI shows, and hides the spinner row
                // again.
                if (i > 0) {
                    territory = spnTerritory.getSelectedItem().toString().trim();
                    txtTerritoryUser.setText(territory);
                    llSpnTerritory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the two buttons to the codes that validate checks and the payload sends as
                // gender; the restore methods check the matching button to set them.
                if (checkedId == R.id.radioMale) {
                    gender = "M";
                } else if (checkedId == R.id.radioFemale) {
                    gender = "F";
                } else {
                    Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The state list must be built before either restore method runs, because both look up the
        // saved state name in stateModels. The two empty-code calls give the district and taluka
        // spinners a placeholder-led adapter before any state is chosen.
        checkIfDataDownloaded();
        getStateData(); // this method is used to get state data from local DB
        getDistrictList("");
        getTalukaList("");

        // A non-empty draft takes precedence over the passed initialJson.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateprocessfirstdistdata"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(initialJson);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a dialog that is still showing keeps it from outliving the window it belongs
        // to.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the request made by the GPS picker click; only the first result
        // is checked because only one permission was asked for.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                Toast.makeText(requireContext(), "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void getLastKnownLocation() {
        // Returns without a message when neither fine nor coarse location is granted; the
        // annotation only silences the lint check, as the permission test is done here by hand.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation returns a cached fix, which can be null when the device has none yet;
        // binding the listener to the activity ties it to that activity's lifecycle.
        fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), location -> {
            if (location != null) {
                getAddressFromLocation(location);
            } else {
                Toast.makeText(requireContext(), "Location not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAddressFromLocation(Location location) {
        // getFromLocation runs synchronously on the calling thread, which here is the main thread
        // of the success listener; an IOException, for example when the service is unavailable, is
        // only printed.
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    address.getAddressLine(i);
                }
                // Each field is filled only if it is still empty, so text the user or the draft
                // already entered is never overwritten.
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
     * Copies the legal name into the firm name and the trade name into the trade name field, both
     * unconditionally, while address and pincode are filled only when blank; a null message shows
     * a generic toast, and any exception is rethrown.
     */
    private void setGSTResponseData(GSTResponse.Message message) {
        try {
            if (message != null) {
                String legalname = message.getLegalName();
                String tradeName = message.getTradeName();
                String address = getAddress(message);
                String pincode = message.getPincode();
                String gstNumber = message.getGstin();
                String status_cd = message.getStatus();
                et_firm_name.setText(legalname);
                et_tradee_name.setText(tradeName);
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    et_address.setText(address);
                }

                if (TextUtils.isEmpty(et_pincode.getText().toString().trim())) {
                    et_pincode.setText(pincode);
                }
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } else {
                Toast.makeText(context, getText(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the non-empty address lines in order with single spaces and trims the trailing one;
     * for example lines "12", "", "Main Rd" give "12 Main Rd".
     */
    private String getAddress(GSTResponse.Message message) {
        try {
            StringBuilder address = new StringBuilder();
            if (!TextUtils.isEmpty(message.getLine1())) {
                address.append(message.getLine1()).append(" ");
            }
            if (!TextUtils.isEmpty(message.getLine2())) {
                address.append(message.getLine2()).append(" ");
            }
            if (!TextUtils.isEmpty(message.getLine3())) {
                address.append(message.getLine3()).append(" ");
            }
            if (!TextUtils.isEmpty(message.getLine4())) {
                address.append(message.getLine4()).append(" ");
            }
            if (!TextUtils.isEmpty(message.getLine5())) {
                address.append(message.getLine5()).append(" ");
            }
            return address.toString().trim();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * True when either the GPS or the network provider is on; if the service lookup fails, lm
     * stays null, the provider call throws into the outer catch, a message is shown and false is
     * returned.
     */
    private boolean isLocationProviderEnabled() {
        boolean locationEnabled = false;
        try {
            LocationManager lm = null;
            try {
                lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_enabled || network_enabled) {
                locationEnabled = true;
            }
            return locationEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
            return locationEnabled;
        }
    }

    /**
     * Rebuilds talukaModels with the placeholder code "0" at index 0 and the database rows for the
     * district after it, then replaces the spinner adapter, which resets the taluka selection.
     */
    public void getTalukaList(String districtCode) {
        talukaModels.clear();
        TalukaModel talukaModel = new TalukaModel();
        talukaModel.setTalukaName("Select Taluka");
        talukaModel.setTalukaCode("0");
        talukaModels.add(talukaModel);
        talukaModels.addAll(db.getTalukaListData(districtCode));
        setTalukaList(talukaModels);
    }

    /**
     * Same pattern as getTalukaList for districts; replacing the adapter is what lets the district
     * listener fire and reload the talukas.
     */
    public void getDistrictList(String stateCode) {
        districtModels.clear();
        DistrictModel districtModel = new DistrictModel();
        districtModel.setDistrictName("Select District");
        districtModel.setDistrictCode("0");
        districtModels.add(districtModel);
        districtModels.addAll(db.getDistrictListData(stateCode));
        setDistrictList(districtModels);
    }

    /**
     * Turns the models into names in the same order so spinner positions line up with
     * talukaModels; an empty list gets a single "Select Taluka" entry.
     */
    private void setTalukaList(ArrayList<TalukaModel> talukaList) {
        ArrayList<String> stringArrayList = new ArrayList<>();

        if (talukaList.size() > 0) {
            for (int i = 0; i < talukaList.size(); i++) {
                if (i == 0) {

                    stringArrayList.add(talukaList.get(i).getTalukaName());

                } else {
                    stringArrayList.add(talukaList.get(i).getTalukaName());
                }
            }
        } else {
            stringArrayList.add("Select Taluka");
        }
        spnTaluka.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList));
    }

    /**
     * A message value of 1 clears the GST, trade name, firm name and PAN fields, marks the GST
     * field and shows an alert; any other value fills the PAN from the number and starts the GST
     * detail lookup.
     */
    private void setFarmerMobile(MessageResponse result, String number, boolean validate) {
        try {
            if (result != null) {
                if (result.getMessage() == 1) {
                    et_GST.setText("");
                    et_tradee_name.setText("");
                    et_firm_name.setText("");
                    et_pan_number.setText("");
                    et_GST.requestFocus();
                    et_GST.setError("Error");
                    Utils.showAlertDialog("Error", "GST Already Exists", context);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                } else {
                    if (!TextUtils.isEmpty(number)) {
                        // Characters two to eleven of a GST number form the embedded PAN; for
                        // example 27ABCDE1234F1Z5 gives ABCDE1234F. A number shorter than twelve
                        // characters throws here, and the catch only prints it.
                        String panNumber = number.substring(2, 12);
                        et_pan_number.setText(panNumber);
                        getDataFromGST(number.trim());
                    }
                }
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty or null input is rejected before the platform email pattern is applied.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Same as setTalukaList for districts, keeping adapter positions equal to districtModels
     * indexes.
     */
    private void setDistrictList(ArrayList<DistrictModel> districtList) {
        ArrayList<String> stringArrayList = new ArrayList<>();

        if (districtList.size() > 0) {
            for (int i = 0; i < districtList.size(); i++) {
                if (i == 0) {

                    stringArrayList.add(districtList.get(i).getDistrictName());

                } else {
                    stringArrayList.add(districtList.get(i).getDistrictName());
                }
            }
        } else {
            stringArrayList.add("Select District");
        }
        spnDistrict.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList));
    }

    /**
     * Checks the database only when the "isMasterDownloaded" flag is false; an empty stateMaster
     * table then triggers the download prompt, and any error is rethrown.
     */
    public void checkIfDataDownloaded() {
        try {
            if (!Preferences.getBool(context, "isMasterDownloaded")) {
                SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                String qry = "select  *  from stateMaster";
                Cursor cursor = sqLiteDatabase.rawQuery(qry, null);
                int count = cursor.getCount();
                cursor.close();
                if (count == 0) {
                    showAlertDialogOkDownload("Error", "Please Download Data for state data", context);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whole-string match against the same fifteen-character pattern the GST watcher uses.
     */
    public static boolean isValidGST(String gstIN) {
        Pattern pattern = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$");
        Matcher matcher = pattern.matcher(gstIN);
        return matcher.matches();
    }

    /**
     * find accepts the pattern anywhere in the input, so a longer string containing five letters,
     * four digits and a letter in sequence also passes, for example XXABCDE1234F.
     */
    public static boolean isValidPanNumber(String panNum) {
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher m = pattern.matcher(panNum);
        return m.find();
    }

    /**
     * Sends a JSON body with requestor_gstin and a one-element gstin_num array holding the number,
     * and routes the parsed reply to setGSTResponseData.
     */
    public void getDataFromGST(String gstNum) {
        JsonObject params = new JsonObject();
        params.addProperty("requestor_gstin", "YOUR_REQUESTOR_GSTIN");
        JsonArray gstParams = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gstin", gstNum);
        gstParams.add(jsonObject);
        params.add("gstin_num", gstParams);
        if (CheckConnection.isNetworkAvailable(context)) {
            APIService.getInstance().initToken(context).getDataFromGST(params).enqueue(new APICallBack<String>() {

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int statusCode) {
                    closeProgressDialog();
                    // A 429 response closes the dialog without a toast; other status codes show
                    // the generic problem message.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void success(String result, Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        // The wrapper's message is itself a JSON string: an object is parsed as
                        // the GST details, while a bare string is shown to the user as the error
                        // text.
                        GSTResponseWrapper gstResponse = gson.fromJson(result, GSTResponseWrapper.class);
                        String message = gstResponse.getMessage();
                        JsonElement parsedJson = JsonParser.parseString(message);
                        if (parsedJson instanceof JsonObject) {
                            GSTResponse.Message gstMessage = gson.fromJson(message, GSTResponse.Message.class);
                            setGSTResponseData(gstMessage);
                        } else if (parsedJson instanceof JsonPrimitive) {
                            String jsonMessage = parsedJson.getAsString();
                            if (!((Activity) context).isFinishing()) {
                                Utils.showAlertDialog("Error", jsonMessage, context);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing the reply ends in one generic alert; the
                        // isFinishing check keeps the dialog from being shown on an activity that
                        // is closing.
                        if (!((Activity) context).isFinishing()) {
                            Utils.showAlertDialog("Error", "No data found for the GST/Invalid GST number", context);
                        }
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
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            // With no network the no-connection screen is started instead, and no request is sent.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends the number and account type, shows the progress dialog, and passes a non-null reply to
     * setFarmerMobile together with the same number; an empty number only shows a toast.
     */
    public void checkFarmerMobileAPi(String mobile, String farmerAccountType, boolean validate) {
        if (!TextUtils.isEmpty(mobile)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                JsonObject params = new JsonObject();
                params.addProperty("number", mobile);
                params.addProperty("type", farmerAccountType);
                APIService.getInstance().initToken(context).getFarmerMobileList(params).enqueue(new APICallBack<MessageResponse>() {
                    @Override
                    public void onFailure(String message) {
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String message, int statusCode) {
                        if (statusCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void success(MessageResponse result, Response<MessageResponse> response) {
                        // Only this branch closes the dialog itself; on the other path
                        // setFarmerMobile or the GST lookup it starts dismisses it.
                        if (result.getMessage() != null) {
                            setFarmerMobile(result, mobile, validate);
                        } else {
                            Utils.showAlertDialog("Error", "No data Found", context);
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }
                });
            } else {
                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            Toast.makeText(context, "Please select session", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, usually with a toast plus
     * an error and focus on that field; it returns true only when every check passes, and any
     * unexpected exception is rethrown.
     */
    public boolean validate() {
        try {
            // In GST mode the field must match the full GST pattern; in PAN mode it must contain a
            // PAN match, and an invalid PAN only sets the field error, with no toast.
            if (!isGST) {
                String gst = et_GST.getText().toString().trim();
                if (TextUtils.isEmpty(gst)) {
                    Toast.makeText(context, "Please enter GST number", Toast.LENGTH_SHORT).show();
                    et_GST.setError("Required");
                    et_GST.requestFocus();
                    return false;
                } else if (!isValidGST(gst)) {
                    Toast.makeText(context, "Please enter a correct GST number", Toast.LENGTH_SHORT).show();
                    et_GST.setError("Invalid");
                    et_GST.requestFocus();
                    return false;
                }
            } else {
                String gst = et_GST.getText().toString().trim();
                if (TextUtils.isEmpty(gst)) {
                    Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
                    et_GST.requestFocus();
                    et_GST.setError("Required");
                    return false;
                } else if (!isValidPanNumber(gst)) {
                    et_GST.requestFocus();
                    et_GST.setError("Invalid");
                    return false;
                }

            }

            if (TextUtils.isEmpty(et_tradee_name.getText().toString().trim())) {

                Toast.makeText(context, "Please enter trade name", Toast.LENGTH_SHORT).show();
                et_tradee_name.setError("Required");
                et_tradee_name.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(et_firm_name.getText().toString().trim())) {
                Toast.makeText(context, "Please enter firm name", Toast.LENGTH_SHORT).show();
                et_firm_name.setError("Required");
                et_firm_name.requestFocus();
                return false;
            } else {
                String year = yearTextInputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(year)) {
                    Toast.makeText(context, "Please enter Establishment Year", Toast.LENGTH_SHORT).show();
                    yearTextInputEditText.setError("Required");
                    yearTextInputEditText.requestFocus();
                    return false;
                }

                // LocalDate gives the same year on API 26 and above; older devices keep the
                // Calendar value.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    currentYear = LocalDate.now().getYear();
                }
                try {
                    // An entry one greater than the current year fails here, and a non-numeric
                    // entry fails the parse; "999" passes this step but fails isValidYear below
                    // because it has three digits.
                    int yearEntered = Integer.parseInt(year);
                    if (yearEntered > currentYear) {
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

                String enteredYear = yearTextInputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(enteredYear)) {
                    Toast.makeText(context, "Please select the Year of Establishment", Toast.LENGTH_SHORT).show();
                    yearTextInputEditText.setError("Required");
                    yearTextInputEditText.requestFocus();
                    return false;
                } else if (!isValidYear(enteredYear)) {
                    Toast.makeText(context, "Please enter a valid 4-digit year for Establishment", Toast.LENGTH_SHORT).show();
                    yearTextInputEditText.setError("Invalid");
                    yearTextInputEditText.requestFocus();
                    return false;
                }
                if (TextUtils.isEmpty(et_dist_name.getText().toString().trim())) {
                    Toast.makeText(context, "Please enter distributor name", Toast.LENGTH_SHORT).show();
                    et_dist_name.requestFocus();
                    et_dist_name.setError("Required");
                    return false;
                } else if (TextUtils.isEmpty(gender)) {
                    Toast.makeText(context, "Please select distributor gender", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (TextUtils.isEmpty(et_distributor_date.getText().toString().trim())) {
                    Toast.makeText(context, "Please enter distributor date of birth", Toast.LENGTH_SHORT).show();
                    et_distributor_date.requestFocus();
                    et_distributor_date.setError("Required");
                    return false;
                } else {
                    // This is the separate PAN field, checked with the same find-based pattern as
                    // PAN mode.
                    String panNumber = et_pan_number.getText().toString().trim();
                    if (TextUtils.isEmpty(panNumber)) {
                        Toast.makeText(context, "Please enter PAN number", Toast.LENGTH_SHORT).show();
                        et_pan_number.requestFocus();
                        et_pan_number.setError("Required");
                        return false;
                    } else if (!isValidPanNumber(panNumber)) {
                        et_pan_number.requestFocus();
                        et_pan_number.setError("Invalid");
                        return false;
                    } else {
                        String aadharNumber = etAadharNumber.getText().toString().trim();
                        if (TextUtils.isEmpty(aadharNumber)) {
                            Toast.makeText(context, "Please enter Aadhar number", Toast.LENGTH_SHORT).show();
                            etAadharNumber.setError("Required");
                            etAadharNumber.requestFocus();
                            return false;
                        } else if (!VerhoeffAlgorithm.isValidAdhar(aadharNumber)) {
                            Toast.makeText(context, "Please enter a correct Aadhar number", Toast.LENGTH_SHORT).show();
                            etAadharNumber.setError("Invalid");
                            etAadharNumber.requestFocus();
                            return false;
                        } else {
                            String mobileNumber = et_mobile.getText().toString().trim();
                            if (TextUtils.isEmpty(mobileNumber)) {
                                Toast.makeText(context, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                                et_mobile.setError("Required");
                                et_mobile.requestFocus();
                                return false;
                            } else if (mobileNumber.length() < 10) {
                                Toast.makeText(context, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                                et_mobile.setError("Invalid");
                                et_mobile.requestFocus();
                                return false;
                            } else {
                                String email = et_mail.getText().toString().trim();
                                if (TextUtils.isEmpty(email)) {
                                    Toast.makeText(context, "Please enter email", Toast.LENGTH_SHORT).show();
                                    et_mail.setError("Required");
                                    et_mail.requestFocus();
                                    return false;
                                } else if (!isValidEmail(email)) {
                                    Toast.makeText(context, "Please enter valid mail id", Toast.LENGTH_SHORT).show();
                                    et_mail.requestFocus();
                                    et_mail.setError("invalid");
                                    return false;
                                } else {
                                    // Position 0 is the placeholder in each spinner, so it means
                                    // nothing was chosen; performClick opens the dropdown for the
                                    // user.
                                    if (spnState.getSelectedItemPosition() == 0) {
                                        Toast.makeText(context, "Please select State", Toast.LENGTH_SHORT).show();
                                        spnState.performClick();
                                        return false;
                                    } else if (spnDistrict.getSelectedItemPosition() == 0) {
                                        Toast.makeText(context, "Please select District", Toast.LENGTH_SHORT).show();
                                        spnDistrict.performClick();
                                        return false;
                                    } else if (spnTaluka.getSelectedItemPosition() == 0) {
                                        Toast.makeText(context, "Please select Taluka", Toast.LENGTH_SHORT).show();
                                        spnTaluka.performClick();
                                        return false;
                                    }else if(txtTerritoryUser.getText().toString().equalsIgnoreCase("NA")){
                                        if (spnTerritory.getSelectedItemPosition() == 0) {
                                            Toast.makeText(context, "Please select Territory", Toast.LENGTH_SHORT).show();
                                            spnTerritory.performClick();
                                            return false;
                                        }
                                        Toast.makeText(context, "Please select Territory from Edit option", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }

                                    if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter address", Toast.LENGTH_SHORT).show();
                                        et_address.setError("Required");
                                        et_address.requestFocus();
                                        return false;
                                    } else if (TextUtils.isEmpty(et_pincode.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter pincode", Toast.LENGTH_SHORT).show();
                                        et_pincode.setError("Required");
                                        et_pincode.requestFocus();
                                        return false;
                                    } else if (TextUtils.isEmpty(et_ferti_lic.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter fertilizer license", Toast.LENGTH_SHORT).show();
                                        et_ferti_lic.setError("Required");
                                        et_ferti_lic.requestFocus();
                                        return false;
                                    } else if (TextUtils.isEmpty(et_valid_date.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter license validity", Toast.LENGTH_SHORT).show();
                                        et_valid_date.setError("Required");
                                        et_valid_date.requestFocus();
                                        return false;
                                    } else if (TextUtils.isEmpty(et_pesti_lic.getText().toString()) && !TextUtils.isEmpty(et_valid_date_license_pesticide.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter pesticide license", Toast.LENGTH_SHORT).show();
                                        et_pesti_lic.setError("Required");
                                        et_pesti_lic.requestFocus();
                                        return false;
                                    } else if (TextUtils.isEmpty(et_other_lic.getText().toString()) && !TextUtils.isEmpty(et_valid_date_license_other.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter other license", Toast.LENGTH_SHORT).show();
                                        et_other_lic.setError("Required");
                                        et_other_lic.requestFocus();
                                        return false;
                                    } else if (!TextUtils.isEmpty(et_pesti_lic.getText().toString().trim()) && TextUtils.isEmpty(et_valid_date_license_pesticide.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter pesticide license validity", Toast.LENGTH_SHORT).show();
                                        et_valid_date_license_pesticide.setError("Required");
                                        et_valid_date_license_pesticide.requestFocus();
                                        return false;
                                    } else if (!TextUtils.isEmpty(et_other_lic.getText().toString().trim()) && TextUtils.isEmpty(et_valid_date_license_other.getText().toString().trim())) {
                                        Toast.makeText(context, "Please enter other license validity", Toast.LENGTH_SHORT).show();
                                        et_valid_date_license_other.setError("Required");
                                        et_valid_date_license_other.requestFocus();
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Exactly four digits; validate applies the future-year limit separately.
     */
    public boolean isValidYear(String year) {
        return year.matches("^[0-9]{4}$");
    }

    /**
     * Case-sensitive exact name search; returns 0, the placeholder position, when the name is
     * absent or empty. The three lookups below work the same way on their lists.
     */
    private int getIndexInListState(ArrayList<StateModel> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getStateName(), value)) {
                return i;
            }
        }
        return 0;
    }

    private int getIndexInListDistrict(ArrayList<DistrictModel> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getDistrictName(), value)) {
                return i;
            }
        }
        return 0;
    }

    private int getIndexInListTaluka(ArrayList<TalukaModel> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getTalukaName(), value)) {
                return i;
            }
        }
        return 0;
    }

    private int getIndexInListTerritory(ArrayList<TerritoryModel> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getTerritoryName(), value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Restores the form from the draft the next button saved, using the same keys it wrote.
     */
    public void setDataIfAlreadyInPreferences() {
        String result = Preferences.get(context, "updateprocessfirstdistdata");
        if (!TextUtils.isEmpty(result)) {
            try {

                // A draft that is not valid JSON is only printed, and the form stays empty.
                JsonObject params = JsonParser.parseString(result).getAsJsonObject();
                String year = getStringValue(params, "Established_Date");
                String GST_No = getStringValue(params, "GST_No");
                String aadharNo = getStringValue(params, "aadharNo");
                String Trade_Name = getStringValue(params, "Trade_Name");
                String Address = getStringValue(params, "Address");
                String PinCode = getStringValue(params, "PinCode");
                String FirmNAme = getStringValue(params, "FirmName");
                String Distributor_NAme = getStringValue(params, "Distributor_Name");
                String Flatno = getStringValue(params, "flatNo");
                String dob = getStringValue(params, "dob");
                String PAN_NUmber = getStringValue(params, "PAN_Number");
                String MobileNumber = getStringValue(params, "MobileNumber");
                String Email_Id = getStringValue(params, "Email_Id");
                String FertilizerLicense = getStringValue(params, "FertilizerLicense");
                String LicenseValidity = getStringValue(params, "LicenseValidity");
                String PesticideLicense = getStringValue(params, "PesticideLicense");
                String PesticideValidity = getStringValue(params, "PesticideValidity");
                String OtherLicense = getStringValue(params, "OtherLicense");
                String OtherValidity = getStringValue(params, "OtherValidity");
                String state = getStringValue(params, "state");
                String district = getStringValue(params, "district");
                String taluka = getStringValue(params, "taluka");
                String territory = getStringValue(params, "territory");
                String genderValue = getStringValue(params, "gender");


                // stateModels is already filled by getStateData in onCreateView, so the saved
                // state name can be found; an unknown name selects the placeholder.
                int selectedSpinnerPosition = getIndexInListState(stateModels, state);
                spnState.setSelection(selectedSpinnerPosition);
                // The draft always carries the territory from the label, so the spinner row is
                // hidden and the saved value shown as is.
                llSpnTerritory.setVisibility(View.GONE);
                txtTerritoryUser.setText(territory);

                // The three 200 ms steps run the cascade in order on this thread's looper: load
                // districts for the state, then pick the saved district, then load its talukas and
                // pick the saved taluka. Each lookup reads the list the previous step rebuilt, and
                // the gaps let the spinner listeners, which also rebuild these lists when
                // selections change, run between steps.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDistrictList(stateModels.get(selectedSpinnerPosition).getStateCode());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An unmatched district name gives position 0, so the next step
                                // loads talukas for the placeholder code "0".
                                int distrctPositon = getIndexInListDistrict(districtModels, district);
                                spnDistrict.setSelection(distrctPositon);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getTalukaList(districtModels.get(distrctPositon).getDistrictCode());
                                        int talukaPosition = getIndexInListTaluka(talukaModels, taluka);
                                        spnTaluka.setSelection(talukaPosition);
                                    }
                                }, 200);
                            }
                        }, 200);
                    }
                }, 200);

                // Checking a radio button fires the gender listener, which sets the gender code
                // validate needs.
                if (!TextUtils.isEmpty(genderValue)) {
                    if (genderValue.equalsIgnoreCase("M")) {
                        radioMale.setChecked(true);
                    } else if (genderValue.equalsIgnoreCase("F")) {
                        radioFemale.setChecked(true);
                    }
                }

                // The draft keeps a PAN-only distributor's PAN in GST_No, so a new instance of this
                // screen switches to PAN mode by the same ten-character rule as setDataFromAPI.
                if (GST_No.length() == 10) {
                    isGST = true;
                    tigst.setHint(R.string.pan_number);
                    tiPanNumber.setVisibility(View.GONE);
                    radioNoGst.setChecked(true);
                }

                // Setting et_GST triggers the GST watcher, so a fifteen-character value that fails
                // the pattern shows its toast during restore.
                yearTextInputEditText.setText(year);
                et_GST.setText(GST_No);
                etAadharNumber.setText(aadharNo);
                et_tradee_name.setText(Trade_Name);
                et_address.setText(Address);
                et_pincode.setText(PinCode);
                et_firm_name.setText(FirmNAme);
                et_dist_name.setText(Distributor_NAme);
                et_pan_number.setText(PAN_NUmber);
                et_mobile.setText(MobileNumber);
                et_mail.setText(Email_Id);
                et_ferti_lic.setText(FertilizerLicense);
                et_valid_date.setText(LicenseValidity);
                et_pesti_lic.setText(PesticideLicense);
                et_valid_date_license_pesticide.setText(PesticideValidity);
                et_other_lic.setText(OtherLicense);
                et_valid_date_license_other.setText(OtherValidity);
                et_distributor_date.setText(dob);
                et_flat_house.setText(Flatno);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds the form from initialJson when no draft exists; an empty or non-JSON string leaves the
     * form untouched.
     */
    public void setDataFromAPI(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {

                JsonObject params = JsonParser.parseString(result).getAsJsonObject();
                String year = getStringValue(params, "Established_Date");
                String GST_No = getStringValue(params, "GST_No");
                String aadharNo = getStringValue(params, "aadharNo");
                String Trade_Name = getStringValue(params, "Trade_Name");
                String Address = getStringValue(params, "Address");
                String PinCode = getStringValue(params, "PinCode");
                String FirmNAme = getStringValue(params, "FirmName");
                String Distributor_NAme = getStringValue(params, "Distributor_Name");
                String Flatno = getStringValue(params, "flatNo");
                String dob = getStringValue(params, "dob");
                String PAN_NUmber = getStringValue(params, "PAN_Number");
                String MobileNumber = getStringValue(params, "MobileNumber");
                String Email_Id = getStringValue(params, "Email_Id");
                String FertilizerLicense = getStringValue(params, "FertilizerLicense");
                String LicenseValidity = getStringValue(params, "LicenseValidity");
                String PesticideLicense = getStringValue(params, "PesticideLicense");
                String PesticideValidity = getStringValue(params, "PesticideValidity");
                String OtherLicense = getStringValue(params, "OtherLicense");
                String OtherValidity = getStringValue(params, "OtherValidity");
                String state = getStringValue(params, "state");
                String district = getStringValue(params, "district");
                String taluka = getStringValue(params, "taluka");
                String territory = getStringValue(params, "territory");
                String genderValue = getStringValue(params, "gender");

                int selectedSpinnerPosition = getIndexInListState(stateModels, state);
                spnState.setSelection(selectedSpinnerPosition);
                // With no territory in the JSON the list is fetched and the label set to NA, which
                // validate then refuses until the user picks one; otherwise the spinner row is
                // hidden and the given territory shown.
                if (TextUtils.isEmpty(territory)) {
                    String empCode = Preferences.get(context, Constants.EMP_CODE);
                    getTerritoryList(empCode);
                    txtTerritoryUser.setText("NA");
                } else {
                    llSpnTerritory.setVisibility(View.GONE);
                    txtTerritoryUser.setText(territory);
                }

                // Same delayed state, district and taluka cascade as in
                // setDataIfAlreadyInPreferences, with the same fallback to position 0 for
                // unmatched names.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDistrictList(stateModels.get(selectedSpinnerPosition).getStateCode());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int distrctPositon = getIndexInListDistrict(districtModels, district);
                                spnDistrict.setSelection(distrctPositon);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getTalukaList(districtModels.get(distrctPositon).getDistrictCode());
                                        int talukaPosition = getIndexInListTaluka(talukaModels, taluka);
                                        spnTaluka.setSelection(talukaPosition);
                                    }
                                }, 200);
                            }
                        }, 200);
                    }
                }, 200);

                if (!TextUtils.isEmpty(genderValue)) {
                    if (genderValue.equalsIgnoreCase("M")) {
                        radioMale.setChecked(true);
                    } else if (genderValue.equalsIgnoreCase("F")) {
                        radioFemale.setChecked(true);
                    }
                }

                // A ten-character value is treated as a PAN, for example ABCDE1234F, and switches
                // the field to PAN mode; otherwise GST mode keeps the separate PAN field visible.
                if (GST_No.length() == 10) {
                    isGST = true;
                }
                if (isGST) {
                    tigst.setHint(R.string.pan_number);
                    tiPanNumber.setVisibility(View.GONE);
                    radioNoGst.setChecked(true);
                    radioGst.setChecked(false);
                } else {
                    tiPanNumber.setVisibility(View.VISIBLE);
                    radioGst.setChecked(true);
                    radioNoGst.setChecked(false);
                }

                yearTextInputEditText.setText(year);
                et_GST.setText(GST_No);
                etAadharNumber.setText(aadharNo);
                et_tradee_name.setText(Trade_Name);
                et_address.setText(Address);
                et_pincode.setText(PinCode);
                et_firm_name.setText(FirmNAme);
                et_dist_name.setText(Distributor_NAme);
                et_pan_number.setText(PAN_NUmber);
                et_mobile.setText(MobileNumber);
                et_mail.setText(Email_Id);
                et_ferti_lic.setText(FertilizerLicense);
                et_valid_date.setText(LicenseValidity);
                et_pesti_lic.setText(PesticideLicense);
                et_valid_date_license_pesticide.setText(PesticideValidity);
                et_other_lic.setText(OtherLicense);
                et_valid_date_license_other.setText(OtherValidity);
                et_distributor_date.setText(dob);
                et_flat_house.setText(Flatno);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for a missing key or a JSON null, so the restore methods can set every field and
     * call length without null checks.
     */
    private String getStringValue(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && !(jsonObject.get(key) instanceof JsonNull)) {
            String value = jsonObject.get(key).getAsString();
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    /**
     * Builds the state adapter in stateModels order so positions match for the state listener and
     * getIndexInListState; an empty list gets a single "Select State" entry.
     */
    private void setStateList(ArrayList<StateModel> stateModelArrayList) {
        ArrayList<String> stringArrayList = new ArrayList<>();

        if (stateModelArrayList.size() > 0) {
            for (int i = 0; i < stateModelArrayList.size(); i++) {
                if (i == 0) {
                    stringArrayList.add(stateModelArrayList.get(i).getStateName());
                } else {
                    stringArrayList.add(stateModelArrayList.get(i).getStateName());
                }
            }
        } else {
            stringArrayList.add("Select State");
        }
        spnState.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList));
    }


    /**
     * The placeholder must be added first so index 0 means nothing chosen, which validate and the
     * index lookups depend on.
     */
    public void getStateData() {

        stateModels.clear();
        StateModel stateModel = new StateModel();
        stateModel.setStateName("Select State");
        stateModel.setStateCode("0");
        stateModels.add(stateModel);

        ArrayList<StateModel> stateModelsFromDB = db.getStateListData();
        stateModels.addAll(stateModelsFromDB);
        setStateList(stateModels);
    }

    /**
     * Binds all view fields and sets input filters; the radio groups get listeners later in
     * onCreateView.
     */
    public void init(View rootView) {
        btn_distributor_approval = rootView.findViewById(R.id.btn_distributor_approval);
        llgpspicker = rootView.findViewById(R.id.llgpspicker);
        txtTerritoryUser = rootView.findViewById(R.id.txtTerritoryUser);
        spnState = rootView.findViewById(R.id.spnState);
        spnDistrict = rootView.findViewById(R.id.spnDistrict);
        spnTaluka = rootView.findViewById(R.id.spnTaluka);
        spnTerritory = rootView.findViewById(R.id.spnTerritory);

        et_GST = rootView.findViewById(R.id.et_GST);
        // setFilters replaces any filters from the layout, so these are the only limits on each
        // field: the GST field is upper-cased and capped at 15 characters, the PAN field
        // upper-cased and capped at 10.
        InputFilter cap = new InputFilter.AllCaps();
        InputFilter gstMaxTenLength = new InputFilter.LengthFilter(15);
        InputFilter panMaxTenLength = new InputFilter.LengthFilter(10);
        et_GST.setFilters(new InputFilter[]{cap, gstMaxTenLength});
        yearTextInputEditText = rootView.findViewById(R.id.yearTextInputEditText);

        et_distributor_date = rootView.findViewById(R.id.et_distributor_date);
        et_flat_house = rootView.findViewById(R.id.et_flat_house);
        et_tradee_name = rootView.findViewById(R.id.et_tradee_name);
        et_address = rootView.findViewById(R.id.et_address);
        et_pincode = rootView.findViewById(R.id.et_pincode);

        llSpnTerritory = rootView.findViewById(R.id.llSpnTerritory);
        btnEditTerritory = rootView.findViewById(R.id.btnEditTerritory);

        et_firm_name = rootView.findViewById(R.id.et_firm_name);
        et_dist_name = rootView.findViewById(R.id.et_dist_name);
        // The distributor name filter is built from letters and a space only; the licence filters
        // below use letters, digits and a hyphen.
        InputFilter filter = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM ");
        et_dist_name.setFilters(new InputFilter[]{filter});

        et_pan_number = rootView.findViewById(R.id.et_pan_number);
        tigst = rootView.findViewById(R.id.tigst);
        tiPanNumber = rootView.findViewById(R.id.tiPanNumber);
        radioGroup = rootView.findViewById(R.id.radioGroup);
        radioGst = rootView.findViewById(R.id.radioGst);
        radioNoGst = rootView.findViewById(R.id.radioNoGst);

        et_pan_number.setFilters(new InputFilter[]{cap, panMaxTenLength});
        etAadharNumber = rootView.findViewById(R.id.etAadharNumber);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        et_mail = rootView.findViewById(R.id.et_mail);
        et_ferti_lic = rootView.findViewById(R.id.et_ferti_lic);
        InputFilter InputFilterferti = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_ferti_lic.setFilters(new InputFilter[]{InputFilterferti});

        et_pesti_lic = rootView.findViewById(R.id.et_pesti_lic);
        InputFilter InputFilterpesti = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_pesti_lic.setFilters(new InputFilter[]{InputFilterpesti});

        et_other_lic = rootView.findViewById(R.id.et_other_lic);
        InputFilter rInputFilterOther = new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1230456789-");
        et_other_lic.setFilters(new InputFilter[]{rInputFilterOther});

        et_valid_date = rootView.findViewById(R.id.et_valid_date_license);
        et_valid_date_license_pesticide = rootView.findViewById(R.id.et_valid_date_license_pesticide);
        et_valid_date_license_other = rootView.findViewById(R.id.et_valid_date_license_other);
        radioGroupGender = rootView.findViewById(R.id.radioGroupGender);
        radioMale = rootView.findViewById(R.id.radioMale);
        radioFemale = rootView.findViewById(R.id.radioFemale);


    }

    /**
     * Opens a date picker starting today that writes dd-MM-yyyy into the given field and clears
     * any error on it; cancelling clears the field.
     */
    private void showDatePicker(final EditText editTextDate) {
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                currentDate.set(year, monthOfYear, dayOfMonth);

                String dateFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                final String selectedDate = sdf.format(currentDate.getTime());

                editTextDate.setError(null);
                editTextDate.setText(selectedDate);
            }
        }, year, month, day);
        // Subtracting one second keeps today selectable while disabling every earlier date.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editTextDate.setText("");
            }
        });

        datePickerDialog.show();
    }

    /**
     * Opens a birth date picker that writes dd.MM.yyyy and allows no date after now; cancelling
     * clears the field.
     */
    private void showDatePickerForDOB(final EditText mEvent) {
        Calendar currentDate = Calendar.getInstance();

        if (!EditTextUtils.isEmpty(mEvent)) {
            // Parses the current text in the same format the picker writes, so the dialog reopens
            // on the chosen date; unparsable text leaves it on today.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

            try {
                currentDate.setTime(df.parse(mEvent.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int year1 = currentDate.get(Calendar.YEAR);
        int month1 = currentDate.get(Calendar.MONTH);
        int day1 = currentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar datechecked = Calendar.getInstance();
                datechecked.set(year, monthOfYear, dayOfMonth);

                String dateFormat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                final String selectedDate = sdf.format(datechecked.getTime());

                mEvent.setError(null);
                mEvent.setText(selectedDate);
            }
        }, year1, month1, day1);

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mEvent.setText("");
            }
        });

        datePickerDialog.show();
    }

    /**
     * Shows a prompt that cannot be closed by Back; OK opens the master data download screen with
     * isFromUserDialog set, but only when the host activity is
     * UpdateProcessDistributorMainActivity.
     */
    public void showAlertDialogOkDownload(String title, String message, Context myContext) {
        if (!((Activity) context).isFinishing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) myContext);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.headerTxtColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsgColor = R.color.black;
            String btnDownload = myContext.getString(R.string.ok);
            builder.positiveTxt = btnDownload;
            builder.closeOnBackTap = false;
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    if (getActivity() instanceof UpdateProcessDistributorMainActivity) {
                        Intent intent = new Intent(myContext, DownloadMasterDataNewActivity.class);
                        intent.putExtra("isFromUserDialog", true);
                        myContext.startActivity(intent);
                    }
                }
            };
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the parsed object, or null for empty or malformed input; callers must handle that
     * null.
     */
    public static JsonObject jsonStringToJsonObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Fetches the territories for an employee code and passes them to setTerritoryResponse;
     * without a network connection no request is made.
     */
    public void getTerritoryList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();

                APIService.getInstance().initToken(context).getTerritoryMaster(emp_code).enqueue(new APICallBack<TerritoryListResponse>() {
                    @Override
                    public void onFailure(String message) {
                        // A transport failure opens the no-connection screen and then closes the
                        // progress dialog.
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String message, int statusCode) {
                        if (statusCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void success(TerritoryListResponse result, Response<TerritoryListResponse> response) {

                        // A non-empty list always fills the spinner; an empty or null one is
                        // passed on only while the activity is not finishing.
                        if (result.getTerritoryModels() != null && result.getTerritoryModels().size() > 0) {
                            setTerritoryResponse(result.getTerritoryModels());
                        } else {
                            if (!((Activity) context).isFinishing()) {
                                setTerritoryResponse(result.getTerritoryModels());
                            }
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
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }
                });
            } else {
                Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Sorts the received list in place by name ignoring case, rebuilds territoryModelArrayList
     * with the placeholder first, sets the adapter in that order so spinner positions match, and
     * shows the spinner row; errors are only printed.
     */
    private void setTerritoryResponse(ArrayList<TerritoryModel> territoryModels) {
        try {
            Collections.sort(territoryModels, new Comparator<TerritoryModel>() {
                @Override
                public int compare(TerritoryModel lhs, TerritoryModel rhs) {
                    return lhs.getTerritoryName().compareToIgnoreCase(rhs.getTerritoryName());
                }
            });
            ArrayList<String> stringArrayList = new ArrayList<>();
            territoryModelArrayList.clear();
            TerritoryModel model = new TerritoryModel();
            model.setTerritoryName("Select Territory");
            territoryModelArrayList.add(model);
            territoryModelArrayList.addAll(territoryModels);

            if (territoryModelArrayList.size() > 0) {
                for (int i = 0; i < territoryModelArrayList.size(); i++) {
                    if (i == 0) {
                        stringArrayList.add((territoryModelArrayList.get(i).getTerritoryName()));
                    } else {
                        stringArrayList.add((territoryModelArrayList.get(i).getTerritoryName()));
                    }
                }
            } else {
                stringArrayList.add("Select Territory");
            }
            spnTerritory.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList));
            llSpnTerritory.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
