/*
 * Fills in, checks and forwards the first page of a distributor update form. onCreateView binds
 * the views and loads the state, district and taluka lists from the local database. It then
 * restores the form from JSON saved in Preferences under "updateDistfirstdistdata" or, if none is
 * saved, from the initialJson argument. A GST number can be looked up in two remote steps: a
 * duplicate check, then a GST data fetch whose result fills the firm, trade and address fields. A
 * location button can fill the address and pincode from the device. When validate passes, the
 * field values and the image keys copied from initialJson are saved to Preferences and handed,
 * with the other argument strings, to UpdateDistributorOnboardingFragmentSecond.
 */
package com.alnolix.connectplus.fragment.updatedistributorfragment;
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

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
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
import com.alnolix.connectplus.LocationSuccessListener;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateDistributorOnboardingFragmentFirst extends Fragment {
    /**
     * Form inputs bound in init. They are read by validate and by the continue handler, and
     * written by the two restore methods, the GST fill and the location fill.
     */
    TextInputEditText  et_flat_house, etAadharNumber, et_GST, et_dist_name, et_tradee_name, et_firm_name, et_pan_number, et_mobile, et_distributor_date,
            et_mail, et_ferti_lic, et_pesti_lic, et_valid_date, et_valid_date_license_pesticide, et_valid_date_license_other, et_pincode,
            et_address, et_other_lic;

    TextView btnEditTerritory;
    SearchableSpinner spnState, spnDistrict, spnTaluka;
    SearchableSpinner spnTerritory;
    RadioGroup radioGroup, radioGroupGender;
    TextView txtTerritoryUser;
    RadioButton radioGst, radioNoGst, radioFemale, radioMale;
    TextInputLayout  tigst, tiPanNumber;
    /**
     * Set to the newest fragment in onCreateView and not reset anywhere in this class, so
     * getInstance returns the last fragment that built a view, or null if none has.
     */
    private static UpdateDistributorOnboardingFragmentFirst instance = null;
    /**
     * Host activity taken in onCreateView. Several callbacks cast it to Activity to check
     * isFinishing, so it must be an Activity for those paths to work.
     */
    Context context;
    /**
     * One progress dialog shared by the network chain. checkFarmerMobileAPi and getTerritoryList
     * show it, and the callbacks, setFarmerMobile and setGSTResponseData dismiss it when their
     * step ends.
     */
    ProgressDialog pDialog;
    TextInputEditText yearTextInputEditText;
    /**
     * Strings read from the fragment arguments. initialJson feeds the form and the continue
     * request. jsonDirectDealing, productInfoJson and topBrandsJson are passed on to the second
     * page. The rest are only kept in these fields.
     */
    String initialJson, productInfoJson, jsonDirectDealing, topBrandsJson, godownInfo, chequeData, checkListJson;
    /**
     * Each location list holds a placeholder with code "0" at index 0, followed by database rows
     * in the same order as the names in its spinner adapter. The item listeners rely on this,
     * because spinner position i reads list element i directly.
     */
    private ArrayList<StateModel> stateModels = new ArrayList<>();
    private ArrayList<DistrictModel> districtModels = new ArrayList<>();
    private ArrayList<TalukaModel> talukaModels = new ArrayList<>();
    /**
     * Holds a "Select Territory" placeholder at index 0, followed by the server territories sorted
     * by name, matching the spnTerritory adapter.
     */
    private ArrayList<TerritoryModel> territoryModelArrayList = new ArrayList<>();
    /**
     * Last real pick from spnTerritory. The value that is sent comes from txtTerritoryUser, which
     * the listener sets at the same time.
     */
    String territory = "";

    Messageclass msclass;
    LinearLayout llSpnTerritory, llgpspicker;
    private FusedLocationProviderClient fusedLocationClient;

    private Button btn_distributor_approval;

    String gender = "";          // M or F
    /**
     * Serializable model from the "Distributor" argument. Its id is copied into distributorId and
     * sent as distributor_id by the continue handler.
     */
    DistributorTableModel distributor;
    String distributorId;
    DBCreation db;

    /**
     * Set to true by a restore method when the loaded GST_No has exactly 10 characters. When true,
     * et_GST is treated as holding a PAN rather than a GSTIN, both in the layout changes and in
     * validate.
     */
    boolean isGST;


    private String getAddress(GSTResponse.Message address) {
        try {
            StringBuilder addressString = new StringBuilder();

            if (!TextUtils.isEmpty(address.getLine1())) {
                et_flat_house.setText(address.getLine1());
            }

            if (!TextUtils.isEmpty(address.getLine2())) {
                addressString.append(address.getLine2()).append(" ");
            }

            if (!TextUtils.isEmpty(address.getLine3())) {
                addressString.append(address.getLine3()).append(" ");
            }

            if (!TextUtils.isEmpty(address.getLine4())) {
                addressString.append(address.getLine4()).append(" ");
            }

            if (!TextUtils.isEmpty(address.getLine5())) {
                addressString.append(address.getLine5()).append(" ");
            }



            return addressString.toString().trim();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Asks the Geocoder for at most one address for the coordinates. It fills pincode and address
     * only when those fields are empty, so values already typed or restored are kept. If no
     * address is found a toast is shown; an IOException is only printed.
     */
    private void getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1 // max results
            );

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    address.getAddressLine(i);
                }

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
     * Linear search by district name that returns the first exact match. When nothing matches it
     * returns 0, which selects the "Select District" placeholder, so validate later asks for a
     * district.
     */
    private int getIndexInListDistrict(ArrayList<DistrictModel> fetchModelArrayList, String value) {
        int index = 0;
        for (int i = 0; i < fetchModelArrayList.size(); i++) {
            if (TextUtils.equals(fetchModelArrayList.get(i).getDistrictName(), value)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Same search over state names. A name that is missing or empty resolves to 0, the "Select
     * State" placeholder.
     */
    private int getIndexInListState(ArrayList<StateModel> fetchModelArrayList, String value) {
        int index = 0;

        for (int i = 0; i < fetchModelArrayList.size(); i++) {
            if (TextUtils.equals(fetchModelArrayList.get(i).getStateName(), value)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Same search over taluka names. No match gives 0, the "Select Taluka" placeholder.
     */
    private int getIndexInListTaluka(ArrayList<TalukaModel> fetchModelArrayList, String value) {
        int index = 0;

        for (int i = 0; i < fetchModelArrayList.size(); i++) {
            if (TextUtils.equals(fetchModelArrayList.get(i).getTalukaName(), value)) {
                index = i;
                break;
            }
        }
        return index;
    }





    /**
     * Same search over territory names. No match gives index 0, the placeholder.
     */
    private int getIndexInListTerritory(ArrayList<TerritoryModel> fetchModelArrayList, String value) {
        int index = 0;

        for (int i = 0; i < fetchModelArrayList.size(); i++) {
            if (TextUtils.equals(fetchModelArrayList.get(i).getTerritoryName(), value)) {
                index = i;
                break;
            }
        }

        return index;
    }


    public static UpdateDistributorOnboardingFragmentFirst getInstance() {
        return instance;
    }


    /**
     * Returns without doing anything unless fine or coarse location is granted. Otherwise it asks
     * the fused client for its cached last fix and passes the result to a LocationSuccessListener
     * built with this fragment, tied to the activity lifecycle.
     */
    @SuppressLint("MissingPermission")
    private void getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(requireActivity(), new LocationSuccessListener(this,7));
    }

    /**
     * Returns the key's value as a string, or "" when the key is absent or JSON null. The restore
     * methods can therefore pass results straight to setText and call length on them without null
     * checks.
     */
    private String getStringValue(JsonObject params, String key) {
        if (params.has(key) && !(params.get(key) instanceof JsonNull)) {
            String value = params.get(key).getAsString();
            if (!(value == null)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Public static entry point that passes a location into the private handleLastLocation of the
     * given fragment.
     */
    public static void forwardLastLocation(UpdateDistributorOnboardingFragmentFirst fragmentFirst, Location location) {
        fragmentFirst.handleLastLocation(location);
    }

    /**
     * Null or empty input fails at once, before the platform email pattern is tried.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Requires exactly 15 characters: 2 digits, 5 capital letters, 4 digits, 1 capital letter, a
     * digit 1–9 or capital, a literal Z, then a digit or capital. "22ABCDE1234F1Z5" matches.
     * Lower-case letters never match, which is why et_GST input is upper-cased.
     */
    public static boolean isValidGST(String gst) {
        Pattern pattern = Pattern
                .compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$");
        Matcher matcher = pattern.matcher(gst);
        return matcher.matches();
    }

    /**
     * Uses find, not matches, so the text passes if any run of 5 capitals, 4 digits and 1 capital
     * appears anywhere in it. For example "22ABCDE1234F1Z5" passes because it contains
     * "ABCDE1234F".
     */
    public static boolean isValidPanNumber(String number) {
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern pat = Pattern.compile(regex);
        Matcher m = pat.matcher(number);
        return m.find();
    }


    /**
     * Returns null for empty text or a JsonSyntaxException. The continue handler dereferences the
     * result inside a try, so a null surfaces there as a caught exception.
     */
    public static JsonObject jsonStringToJsonObject(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JsonElement jsonElement = JsonParser.parseString(jsonString);
                return jsonElement.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null location means the fused client had no cached fix. A toast reports this and no field
     * changes.
     */
    private void handleLastLocation(Location location) {
        if (location != null) {
            getAddressFromLocation(location);
        } else {
            Toast.makeText(requireContext(), "Location not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the district names into an adapter in list order, keeping positions aligned with
     * districtModels. getDistrictList always inserts a placeholder first, so the "Select District"
     * branch is reached only if this is called with an empty list. Setting the adapter lets the
     * district selection listener fire for the new items.
     */
    private void setDistrictList(ArrayList<DistrictModel> addressArrayList) {
        try {
            ArrayList<String> stringArrayList = new ArrayList<>();
            if (addressArrayList.size() > 0) {
                for (int i = 0; i < addressArrayList.size(); i++) {
                    if (i == 0) stringArrayList.add(addressArrayList.get(i).getDistrictName());
                    else stringArrayList.add(addressArrayList.get(i).getDistrictName());
                }
            } else {
                stringArrayList.add("Select District");
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            spnDistrict.setAdapter(addressAdapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Handles the duplicate-check result. A message of 1 means the GST already exists: the GST,
     * trade, firm and PAN fields are cleared, an alert is shown and the dialog is closed.
     * Otherwise the PAN is cut from the GSTIN and the GST data fetch starts, and that call's
     * callbacks close the dialog. A null response only shows a toast.
     */
    private void setFarmerMobile(MessageResponse messageResponses, String mob, boolean isSubmit) {
        try {
            if (messageResponses != null) {
                if (messageResponses.getMessage() == 1) {
                    et_GST.setText("");
                    et_tradee_name.setText("");
                    et_firm_name.setText("");
                    et_pan_number.setText("");
                    et_GST.requestFocus();
                    et_GST.setError("Error");
                    Utils.showAlertDialog("Error", "GST Already Exists", context);

                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                } else if (!TextUtils.isEmpty(mob)) {
                    // Characters 2 to 11 of a GSTIN form the PAN. For "22ABCDE1234F1Z5",
                    // substring(2, 12) gives "ABCDE1234F". Input shorter than 12 characters
                    // throws, and the catch below only prints the error.
                    String pan = mob.substring(2, 12);
                    et_pan_number.setText(pan);

                    getDataFromGST(mob.trim());

                }

            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void setGSTResponseData(GSTResponse.Message response) {
        try {
            if (response != null) {
                String legalName = response.getLegalName();
                String tradeName = response.getTradeName();
                String address = getAddress(response);
                String pincode = response.getPincode();
                response.getGstin();
                response.getStatus();

                et_firm_name.setText(legalName);
                et_tradee_name.setText(tradeName);

                if (TextUtils.isEmpty(et_address.getText().toString().trim()))
                    et_address.setText(address);


                if (TextUtils.isEmpty(et_pincode.getText().toString().trim()))
                    et_pincode.setText(pincode);


                // Closes the dialog opened by checkFarmerMobileAPi once the GST fill has finished.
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
     * Copies the state names into an adapter in list order, so positions match stateModels. The
     * "Select State" fallback is used only for an empty list, which getStateData never passes.
     */
    private void setStateList(ArrayList<StateModel> addressArrayList) {
        try {
            ArrayList<String> stringArrayList = new ArrayList<>();
            if (addressArrayList.size() > 0) {
                for (int i = 0; i < addressArrayList.size(); i++) {
                    if (i == 0) stringArrayList.add(addressArrayList.get(i).getStateName());
                    else stringArrayList.add(addressArrayList.get(i).getStateName());
                }
            } else {
                stringArrayList.add("Select State");
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            spnState.setAdapter(addressAdapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Copies the taluka names into an adapter in the same order as talukaModels. Only an empty
     * list gets the "Select Taluka" fallback.
     */
    private void setTalukaList(ArrayList<TalukaModel> addressArrayList) {
        try {
            ArrayList<String> stringArrayList = new ArrayList<>();
            if (addressArrayList.size() > 0) {
                for (int i = 0; i < addressArrayList.size(); i++) {
                    if (i == 0) stringArrayList.add(addressArrayList.get(i).getTalukaName());
                    else stringArrayList.add(addressArrayList.get(i).getTalukaName());
                }
            } else {
                stringArrayList.add("Select Taluka");
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            spnTaluka.setAdapter(addressAdapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sorts the incoming list in place by name, ignoring case. It then rebuilds
     * territoryModelArrayList with the "Select Territory" placeholder in front, so the placeholder
     * stays at position 0 after sorting. A null list makes the sort throw; this is caught and
     * printed, and the spinner is left as it was. On success the spinner section is made visible.
     */
    private void setTerritoryResponse(ArrayList<TerritoryModel> territoryModels) {
        try {
            Collections.sort(territoryModels, new Comparator<TerritoryModel>() {
                @Override
                public int compare(TerritoryModel o1, TerritoryModel o2) {
                    return o1.getTerritoryName().compareToIgnoreCase(o2.getTerritoryName());
                }
            });

            ArrayList<String> stringArrayList = new ArrayList<>();
            territoryModelArrayList.clear();
            TerritoryModel territoryModel = new TerritoryModel();
            territoryModel.setTerritoryName("Select Territory");
            territoryModelArrayList.add(territoryModel);
            territoryModelArrayList.addAll(territoryModels);
            // The list always contains at least the placeholder, so the else branch is never
            // reached from this method.
            if (territoryModelArrayList.size() > 0) {
                for (int i = 0; i < territoryModelArrayList.size(); i++) {
                    if (i == 0)
                        stringArrayList.add(territoryModelArrayList.get(i).getTerritoryName());
                    else stringArrayList.add(territoryModelArrayList.get(i).getTerritoryName());
                }
            } else {
                stringArrayList.add("Select Territory");
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            spnTerritory.setAdapter(addressAdapter);
            llSpnTerritory.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Validity-date picker. It opens on today, blocks past days, and writes the chosen date as
     * dd-MM-yyyy in the field, clearing any error mark. Cancelling clears the field, so a date
     * that was already there is erased.
     */
    private void showDatePicker(EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectDate = Calendar.getInstance();
                        // monthOfYear is zero-based, the same as Calendar.set, so picker month 0
                        // with day 5 is written as "05-01-" followed by the year.
                        selectDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String dateSelected = simpleDateFormat.format(selectDate.getTime());
                        editText.setError(null);
                        editText.setText(dateSelected);
                    }
                }, mYear, mMonth, mDay);
        // The minimum is one second before now, so today itself stays selectable while earlier
        // days are disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editText.setText("");
            }
        });
        datePickerDialog.show();
    }


    /**
     * Birth-date picker. It opens on the date already in the field when that text parses as
     * dd.MM.yyyy, otherwise on today. Future days are blocked. The result is written as
     * dd.MM.yyyy, which uses dots, unlike the dashes of the validity dates. Cancelling clears the
     * field.
     */
    private void showDatePickerForDOB(EditText editText) {
        Calendar calendar = Calendar.getInstance();
        if (!EditTextUtils.isEmpty(editText)) {
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            try {
                // A date that fails to parse is only printed, and the calendar keeps today as its
                // starting point.
                Date date = dateFormat.parse(editText.getText().toString());
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectDate = Calendar.getInstance();
                        selectDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                        String dateSelected = simpleDateFormat.format(selectDate.getTime());
                        editText.setError(null);
                        editText.setText(dateSelected);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editText.setText("");
            }
        });
        datePickerDialog.show();
    }

    /**
     * Returns true when the GPS or network provider is enabled. If getting the LocationManager
     * fails, lm stays null, the second block throws, its catch shows the message, and the method
     * returns false.
     */
    private boolean isLocationProviderEnabled() {
        boolean enabled = false;
        LocationManager lm = null;

        try {
            lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);



        } catch (SecurityException ex) {
            ex.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        try {
            boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled || isGPSEnabled){
                enabled = true;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }

        return enabled;
    }


    /**
     * Sends the number and type to getFarmerMobileList and, when the reply has a non-null message,
     * passes it to setFarmerMobile, which may continue into getDataFromGST. The dialog is shown
     * first and closed on every failure path; on success the next step closes it. With no network,
     * NoInternetConnectionActivity is opened instead. An empty number only shows a toast.
     */
    public void checkFarmerMobileAPi(String mobile, String farmers, boolean isSubmit) {

        if (!TextUtils.isEmpty(mobile)) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("number", mobile);
                requestParams.addProperty("type", farmers);
                APIService.getInstance().initToken(context).getFarmerMobileList(requestParams).enqueue(new APICallBack<MessageResponse>() {
                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }

                    @Override
                    public void failure(String error, int responseCode) {
                        // Responses with code 429 close the dialog without showing the generic
                        // error toast. Every other failure code shows the toast.
                        if (responseCode != 429) {
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        closeProgressDialog();
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(context);
                    }

                    @Override
                    public void success(MessageResponse messageResponse, Response<MessageResponse> baseResponse) {
                        if (messageResponse.getMessage() != null) {
                            setFarmerMobile(messageResponse, mobile, isSubmit);
                        } else {
                            Utils.showAlertDialog("Error", "No data Found", context);
                            closeProgressDialog();
                        }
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
     * The stateMaster row count is checked only when the "isMasterDownloaded" preference is false.
     * If the table is empty, a dialog asks for a master-data download. Any failure, including a
     * database error, is rethrown unchecked.
     */
    public void checkIfDataDownloaded() {
        try {
            if (!Preferences.getBool(context, "isMasterDownloaded")) {
                Cursor cursor = db.getReadableDatabase().rawQuery("select  *  from stateMaster", null);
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
     * Builds a request of the form {"requestor_gstin": fixed value, "gstin_num": [{"gstin":
     * uid}]}. This method does not show the progress dialog itself. It relies on the one opened by
     * checkFarmerMobileAPi, and every callback below closes it.
     */
    public void getDataFromGST(String uid) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("requestor_gstin", "REQUESTOR_GSTIN_PLACEHOLDER");
        JsonArray jsonArray = new JsonArray();
        JsonObject params = new JsonObject();
        params.addProperty("gstin", uid);
        jsonArray.add(params);
        requestParams.add("gstin_num", jsonArray);



        if (CheckConnection.isNetworkAvailable(context)) {
            APIService.getInstance().initToken(context).getDataFromGST(requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void failure(String error, int responseCode) {
                    closeProgressDialog();
                    if (responseCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String failureMessage) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                // The body is a JSON string whose "message" field is itself JSON text. An object
                // is mapped to GSTResponse.Message and filled into the form; a bare string is
                // shown as the server's error text. Any parse failure, including a null message,
                // shows a fixed invalid-GST alert. The dialog is then closed in every case.
                @Override
                public void success(String messageResponse, Response<String> baseResponse) {
                    try {
                        Gson gson = new Gson();
                        GSTResponseWrapper gstResponseWrapper = gson.fromJson(messageResponse, GSTResponseWrapper.class);

                        String message = gstResponseWrapper.getMessage();

                        JsonElement jsonElement = JsonParser.parseString(message);

                        if (jsonElement instanceof JsonObject) {
                            GSTResponse.Message response = gson.fromJson(message, GSTResponse.Message.class);

                            setGSTResponseData(response);

                        } else if (jsonElement instanceof JsonPrimitive) {
                            String errorMessage = jsonElement.getAsString();
                            // Alerts are skipped while the host activity is finishing, so no
                            // dialog is attached to a window that is closing.
                            if (!((Activity) context).isFinishing()) {
                                Utils.showAlertDialog("Error", errorMessage, context);
                            }
                        }

                    } catch (Exception e) {
                        if (!((Activity) context).isFinishing()) {
                            Utils.showAlertDialog("Error", "No data found for the GST/Invalid GST number", context);
                        }
                    }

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
     * Rebuilds districtModels with a code "0" placeholder followed by the rows the database
     * returns for stateCode, then refreshes the spinner. The list is cleared in place, so the
     * position-based listener always reads the current contents. Exceptions are rethrown
     * unchecked.
     */
    public void getDistrictList(String stateCode) {
        try {
            districtModels.clear();
            DistrictModel districtModel = new DistrictModel();
            districtModel.setDistrictName("Select District");
            districtModel.setDistrictCode("0");
            districtModels.add(districtModel);
            districtModels.addAll(db.getDistrictListData(stateCode));
            setDistrictList(districtModels);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Rebuilds stateModels with a code "0" placeholder followed by every database state, then sets
     * the adapter. The restore methods look names up in this list, so it must be filled before
     * they run.
     */
    public void getStateData() {
        try {
            stateModels.clear();
            StateModel stateModel = new StateModel();
            stateModel.setStateName("Select State");
            stateModel.setStateCode("0");
            stateModels.add(stateModel);
            stateModels.addAll(db.getStateListData());
            setStateList(stateModels);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Rebuilds talukaModels with a code "0" placeholder followed by the database rows for
     * districtCode, then resets the taluka adapter. The taluka choice made before is lost each
     * time this runs.
     */
    public void getTalukaList(String districtCode) {
        try {
            talukaModels.clear();
            TalukaModel talukaModel = new TalukaModel();
            talukaModel.setTalukaName("Select Taluka");
            talukaModel.setTalukaCode("0");
            talukaModels.add(talukaModel);
            talukaModels.addAll(db.getTalukaListData(districtCode));
            setTalukaList(talukaModels);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Fetches territories for an employee code. Both success branches pass the list to
     * setTerritoryResponse; the second does so only while the activity is not finishing. An empty
     * list therefore leaves only the placeholder, and a null list is caught inside that method.
     * The dialog is closed afterwards.
     */
    public void getTerritoryList(String territoryUser) {
            if (CheckConnection.isNetworkAvailable(context)) {
                pDialog.show();
                APIService.getInstance().initToken(context).getTerritoryMaster(territoryUser).
                        enqueue(new APICallBack<TerritoryListResponse>() {
                            @Override
                            public void closeProgressDialog() {
                                if (pDialog != null && pDialog.isShowing())
                                    pDialog.dismiss();
                            }

                            @Override
                            public void failure(String error, int responseCode) {
                                if (responseCode != 429) {
                                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void onFailure(String failureMessage) {
                                closeProgressDialog();
                            }

                            @Override
                            public void sessionTimeout() {
                                closeProgressDialog();
                                Utils.showAlertDialogUnAuth(context);
                            }

                            @Override
                            public void success(TerritoryListResponse messageResponse, Response<TerritoryListResponse> baseResponse) {
                                if ((messageResponse.getTerritoryModels() != null) && (messageResponse.getTerritoryModels().size() > 0)) {



                                    setTerritoryResponse(messageResponse.getTerritoryModels());
                                } else {
                                    if (!((Activity) context).isFinishing()) {
                                        setTerritoryResponse(messageResponse.getTerritoryModels());
                                    }
                                }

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
     * Binds every view and installs input filters. setFilters replaces any filters set in the
     * layout, so et_GST is limited to 15 upper-cased characters and et_pan_number to 10. The name
     * and licence fields get CustomInputFilter objects built from strings of allowed characters:
     * letters and space for the name, and letters, digits and hyphen for the licences.
     */
    public void init(View v) {
        btn_distributor_approval = v.findViewById(R.id.btn_distributor_approval);
        llgpspicker = v.findViewById(R.id.llgpspicker);
        txtTerritoryUser = v.findViewById(R.id.txtTerritoryUser);
        spnState = v.findViewById(R.id.spnState);
        spnDistrict = v.findViewById(R.id.spnDistrict);
        spnTaluka = v.findViewById(R.id.spnTaluka);
        spnTerritory = v.findViewById(R.id.spnTerritory);
        et_GST = v.findViewById(R.id.et_GST);
        // AllCaps upper-cases typed letters, and the length filter that follows caps the total
        // count.
        InputFilter gstFilter=new InputFilter.AllCaps();
        InputFilter lengthFilterGST=new InputFilter.LengthFilter(15);

        InputFilter panFilter=new InputFilter.AllCaps();
        InputFilter lengthPANFilterGST=new InputFilter.LengthFilter(10);

        et_GST.setFilters(new InputFilter[]{gstFilter,lengthFilterGST});
        yearTextInputEditText = v.findViewById(R.id.yearTextInputEditText);
        et_distributor_date = v.findViewById(R.id.et_distributor_date);
        et_flat_house = v.findViewById(R.id.et_flat_house);
        et_tradee_name = v.findViewById(R.id.et_tradee_name);
        et_address = v.findViewById(R.id.et_address);
        et_pincode = v.findViewById(R.id.et_pincode);
        llSpnTerritory = v.findViewById(R.id.llSpnTerritory);
        btnEditTerritory = v.findViewById(R.id.btnEditTerritory);
        et_firm_name = v.findViewById(R.id.et_firm_name);
        et_dist_name = v.findViewById(R.id.et_dist_name);


        CustomInputFilter inputFilter=new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM ");
        et_dist_name.setFilters(new InputFilter[]{inputFilter});

        et_pan_number = v.findViewById(R.id.et_pan_number);
        et_pan_number.setFilters(new InputFilter[]{panFilter,lengthPANFilterGST});

        etAadharNumber = v.findViewById(R.id.etAadharNumber);
        et_mobile = v.findViewById(R.id.et_mobile);
        et_mail = v.findViewById(R.id.et_mail);
        et_ferti_lic = v.findViewById(R.id.et_ferti_lic);

        CustomInputFilter fertiFilter=new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_ferti_lic.setFilters(new InputFilter[]{fertiFilter});

        et_pesti_lic = v.findViewById(R.id.et_pesti_lic);

        CustomInputFilter pestiFilter=new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890-");
        et_pesti_lic.setFilters(new InputFilter[]{pestiFilter});

        et_other_lic = v.findViewById(R.id.et_other_lic);

        CustomInputFilter otherFilter=new CustomInputFilter("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1230456789-");
        et_other_lic.setFilters(new InputFilter[]{otherFilter});

        et_valid_date = v.findViewById(R.id.et_valid_date_license);
        et_valid_date_license_pesticide = v.findViewById(R.id.et_valid_date_license_pesticide);
        et_valid_date_license_other = v.findViewById(R.id.et_valid_date_license_other);
        radioGroupGender = v.findViewById(R.id.radioGroupGender);
        radioMale = v.findViewById(R.id.radioMale);
        radioFemale = v.findViewById(R.id.radioFemale);
        tigst = v.findViewById(R.id.tigst);

        tiPanNumber = v.findViewById(R.id.tiPanNumber);


        radioGroup = v.findViewById(R.id.radioGroup);
        radioGst = v.findViewById(R.id.radioGst);
        radioNoGst = v.findViewById(R.id.radioNoGst);

    }

    /**
     * Accepts exactly four ASCII digits, so "999" and "20245" both fail.
     */
    public boolean isValidYear(String year) {
        String yearRegex = "^[0-9]{4}$";
        return year.matches(yearRegex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to a parent; the fragment manager adds the returned view to
        // its container.
        View v = inflater.inflate(R.layout.fragment_update_onboarding_first, null, false);
        // context, db, msclass and pDialog must be set before init and the loaders below run,
        // because they all use these fields.
        instance = this;
        context = getActivity();
        db = new DBCreation(context);
        msclass = new Messageclass(context);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        init(v);
        try {
            // The argument strings are kept as given, and may be null when a key is absent.
            Bundle bundle = getArguments();
            if (bundle != null) {
                initialJson = bundle.getString("initialJson");
                godownInfo = bundle.getString("godownInfo");
                topBrandsJson = bundle.getString("topBrandsJson");
                jsonDirectDealing = bundle.getString("jsonDirectDealing");
                productInfoJson = bundle.getString("productInfoJson");
                chequeData = bundle.getString("chequeData");
                checkListJson = bundle.getString("checkListJson");
                distributor = (DistributorTableModel) bundle.getSerializable("Distributor");
                if (distributor != null) {
                    // toString is called on the id, so a distributor whose id is null throws here,
                    // and the catch rethrows it unchecked.
                    distributorId = distributor.getDistributorId().toString();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // If fine location is already granted, the lookup starts at once. Otherwise permission is
        // requested with code 1, which onRequestPermissionsResult answers.
        llgpspicker.setOnClickListener(v1 -> {

            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }


        });

        // On valid input, builds the request for the second page from the values on screen plus
        // ids and image references copied from initialJson.
        btn_distributor_approval.setOnClickListener(v1 -> {
            if (validate()) {

                try {
                    Fragment fragment = new UpdateDistributorOnboardingFragmentSecond();
                    Bundle bundle = new Bundle();

                    // Every key read below with get(..).getAsString() must be present in
                    // initialJson. If initialJson is empty or unparsable, this is null. Any such
                    // failure throws inside the try, the catch reports it, and the second
                    // fragment is not opened.
                    JsonObject requestParams = UpdateDistributorOnboardingFragmentFirst.jsonStringToJsonObject(initialJson);

                    JsonObject paramsReq = new JsonObject();

                    paramsReq.addProperty("Added_By", requestParams.get("Added_By").getAsString());
                    paramsReq.addProperty("id", requestParams.get("id").getAsString());
                    paramsReq.addProperty("distributor_id", distributor.getDistributorId().toString());
                    // GST_No, Trade_Name and FirmName are taken from the on-screen fields
                    // et_GST, et_tradee_name and et_firm_name.
                    paramsReq.addProperty("GST_No", et_GST.getText().toString().trim());
                    paramsReq.addProperty("Trade_Name", et_tradee_name.getText().toString().trim());
                    paramsReq.addProperty("FirmName", et_firm_name.getText().toString().trim());

                    // Established_Date carries the year text typed or picked in
                    // yearTextInputEditText.
                    paramsReq.addProperty("Established_Date", yearTextInputEditText.getText().toString().trim());


                    paramsReq.addProperty("Address", et_address.getText().toString().trim());
                    paramsReq.addProperty("PinCode", et_pincode.getText().toString().trim());
                    paramsReq.addProperty("Distributor_Name", et_dist_name.getText().toString().trim());
                    paramsReq.addProperty("MobileNumber", et_mobile.getText().toString().trim());
                    paramsReq.addProperty("PAN_Number", et_pan_number.getText().toString().trim());
                    paramsReq.addProperty("Email_Id", et_mail.getText().toString().trim());
                    paramsReq.addProperty("flatNo", et_flat_house.getText().toString().trim());
                    paramsReq.addProperty("dob", et_distributor_date.getText().toString().trim());
                    // gender is "M" or "F" as set by the radio listener; validate has already
                    // rejected the empty value.
                    paramsReq.addProperty("gender", gender.toString().trim());
                    paramsReq.addProperty("FertilizerLicense", et_ferti_lic.getText().toString().trim());
                    paramsReq.addProperty("aadharNo", Objects.requireNonNull(etAadharNumber.getText()).toString().trim());
                    paramsReq.addProperty("LicenseValidity", et_valid_date.getText().toString().trim());
                    paramsReq.addProperty("PesticideLicense", et_pesti_lic.getText().toString().trim());
                    paramsReq.addProperty("PesticideValidity", et_valid_date_license_pesticide.getText().toString().trim());
                    paramsReq.addProperty("OtherLicense", et_other_lic.getText().toString().trim());
                    paramsReq.addProperty("OtherValidity", et_valid_date_license_other.getText().toString().trim());

                    // Spinner names are sent, not codes. The placeholders cannot reach this point
                    // because validate rejects position 0 in each spinner.
                    paramsReq.addProperty("state", spnState.getSelectedItem().toString().trim());
                    paramsReq.addProperty("district", spnDistrict.getSelectedItem().toString().trim());
                    paramsReq.addProperty("taluka", spnTaluka.getSelectedItem().toString().trim());
                    // Territory comes from the label, which validate has already checked is not
                    // "NA".
                    paramsReq.addProperty("territory", txtTerritoryUser.getText().toString().trim());

                    paramsReq.addProperty("proposed_credit_limit", requestParams.get("proposed_credit_limit").getAsString());
                    paramsReq.addProperty("PAN_img", requestParams.get("PAN_img").getAsString());
                    paramsReq.addProperty("FertilizerLicense_Img", requestParams.get("FertilizerLicense_Img").getAsString());
                    paramsReq.addProperty("PesticideLicense_Img", requestParams.get("PesticideLicense_Img").getAsString());
                    paramsReq.addProperty("OtherLicense_Img", requestParams.get("OtherLicense_Img").getAsString());
                    paramsReq.addProperty("BankStatement", requestParams.get("BankStatement").getAsString());
                    paramsReq.addProperty("Shop_Image", requestParams.get("Shop_Image").getAsString());
                    paramsReq.addProperty("Counter_Image", requestParams.get("Counter_Image").getAsString());
                    paramsReq.addProperty("aadharCard_img", requestParams.get("aadharCard_img").getAsString());

                    // The back Aadhaar image is the only optional image key here. A missing key,
                    // JSON null or an empty value is sent as "".
                    JsonElement aadharBack = requestParams.get("aadharCardBack_img");
                    if (aadharBack != null && !(aadharBack instanceof JsonNull) && !TextUtils.isEmpty(aadharBack.getAsString())) {
                        paramsReq.addProperty("aadharCardBack_img", requestParams.get("aadharCardBack_img").getAsString());
                    } else {
                        paramsReq.addProperty("aadharCardBack_img", "");
                    }

                    paramsReq.addProperty("GST_img", requestParams.get("GST_img").getAsString());
                    paramsReq.addProperty("Distributor_img", requestParams.get("Distributor_img").getAsString());

                    bundle.putString("paramsReq", paramsReq.toString());

                    // Saved so that when this fragment's view is built again, for example on
                    // returning from the second page, onCreateView restores from this JSON instead
                    // of initialJson.
                    Preferences.save(context, "updateDistfirstdistdata", paramsReq.toString());


                    bundle.putString("jsonArrayDirect", jsonDirectDealing);

                    bundle.putString("paramsReqProducts", productInfoJson);
                    bundle.putString("paramsReqBiologicals", topBrandsJson);

                    bundle.putString("distributorId", distributorId);


                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setReorderingAllowed(true);
                    // Replace plus addToBackStack means Back pops the second page and rebuilds
                    // this view, which then reads the saved JSON.
                    fragmentTransaction.replace(R.id.fragment_container_view, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getText(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                }


            }
        });

        et_GST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            // Upper-cases any lower-case input. The listener is removed while setText runs so the
            // change does not call this method again, and the cursor is moved to the end. At 15
            // characters the GSTIN pattern is checked, and a failure only flags the field. No
            // remote lookup starts from here.
            @Override
            public void afterTextChanged(Editable editable) {
                String originalString = editable.toString();
                String uppercaseString = originalString.toUpperCase();

                if (!uppercaseString.equals(originalString)) {
                    et_GST.removeTextChangedListener(this);
                    et_GST.setText(uppercaseString);
                    et_GST.setSelection(uppercaseString.length());
                    et_GST.addTextChangedListener(this);
                }

                String gstin = uppercaseString.trim();

                if (gstin.length() == 15) {
                    if (!isValidGST(gstin)) {
                        Toast.makeText(context, "Please enter a correct GST number", Toast.LENGTH_SHORT).show();
                        et_GST.setError("Invalid");
                        return;
                    }
                }
            }
        });

        btnEditTerritory.setOnClickListener(v1 -> {


            // Loads territories for the signed-in employee code stored in Preferences. This shows
            // the territory spinner again so the label can be changed.
            String employeeCode = Preferences.get(context, Constants.EMP_CODE);
            getTerritoryList(employeeCode);
        });


        et_distributor_date.setOnClickListener(view -> showDatePickerForDOB(et_distributor_date));
        et_valid_date.setOnClickListener(view -> showDatePicker(et_valid_date));
        et_valid_date_license_other.setOnClickListener(view -> showDatePicker(et_valid_date_license_other));
        et_valid_date_license_pesticide.setOnClickListener(view -> showDatePicker(et_valid_date_license_pesticide));


        // Each state selection rebuilds the district list from that state's code. The position
        // indexes stateModels directly, so choosing the placeholder loads districts for code "0".
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StateModel stateModel = stateModels.get(position);
                getDistrictList(stateModel.getStateCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each district selection rebuilds the taluka list from that district's code, using the
        // same position-to-list mapping as the state listener.
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                DistrictModel stateModel = districtModels.get(position);
                getTalukaList(stateModel.getDistrictCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Position 0 is the placeholder and is ignored. A real choice copies its name into
        // txtTerritoryUser and hides the spinner section until Edit is pressed.
        spnTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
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


        // gender changes only here. This also fires when the restore methods check a radio button,
        // so restored values set gender without any tap.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioMale) {
                    gender = "M"; // M for male
                } else if (checkedId == R.id.radioFemale) {
                    gender = "F"; // F for female
                } else {
                    // Neither option is selected
                    Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Order matters: the master-data prompt comes first, then the lists are filled, so the
        // restore methods below can look names up in them.
        checkIfDataDownloaded();

        getStateData();
        // Seeds the district and taluka spinners with their placeholders before any state is
        // chosen.
        getDistrictList("");
        getTalukaList("");

        // A page saved by an earlier continue takes precedence over the initialJson argument.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateDistfirstdistdata"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(initialJson);
        }



        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared dialog so it does not stay on screen after the fragment is destroyed
        // while a call is pending.
        if (pDialog != null && pDialog.isShowing()) pDialog.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 1 matches the request made by the location picker. Only the first result is
        // checked, because only one permission was asked for.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation();
            } else {
                Toast.makeText(requireContext(),
                        "Location permission denied",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the form from initialJson. Missing keys become "" through getStringValue, so fields
     * absent from the JSON are cleared. The state is selected at once; the district and taluka
     * follow in a chain of 200 ms delayed steps. A syntax error is printed and the form is left as
     * it was.
     */
    public void setDataFromAPI(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {


                // Parse the string into a JSON object
                JsonObject paramsInitial = JsonParser.parseString(json).getAsJsonObject();

                String established_year = getStringValue(paramsInitial, "Established_Date");
                String DistributorCodeId = getStringValue(paramsInitial, "GST_No");
                String AnotherDistributorCodeId = getStringValue(paramsInitial, "aadharNo");
                String SMNName = getStringValue(paramsInitial, "Trade_Name");
                String BrandName = getStringValue(paramsInitial, "Address"); // Address
                String plantTypeId = getStringValue(paramsInitial, "PinCode"); // PinCode
                String plantCategoryId = getStringValue(paramsInitial, "FirmName"); // FirmName
                String DistributorName = getStringValue(paramsInitial, "Distributor_Name");
                String flatNo = getStringValue(paramsInitial, "flatNo");
                String dob = getStringValue(paramsInitial, "dob");
                String genderValue = getStringValue(paramsInitial, "gender");
                String PAN_Number = getStringValue(paramsInitial, "PAN_Number");
                String MobileNumber = getStringValue(paramsInitial, "MobileNumber");
                String Email_Id = getStringValue(paramsInitial, "Email_Id");
                String FertilizerLicense = getStringValue(paramsInitial, "FertilizerLicense");
                String LicenseValidity = getStringValue(paramsInitial, "LicenseValidity");
                String PesticideLicense = getStringValue(paramsInitial, "PesticideLicense");
                String PesticideValidity = getStringValue(paramsInitial, "PesticideValidity");
                String OtherLicense = getStringValue(paramsInitial, "OtherLicense");
                String OtherValidity = getStringValue(paramsInitial, "OtherValidity");
                String state = getStringValue(paramsInitial, "state");
                String district = getStringValue(paramsInitial, "district");
                String taluka = getStringValue(paramsInitial, "taluka");
                String territory = getStringValue(paramsInitial, "territory");


                int index;
                // If the state name is not in stateModels, index 0 is used and the placeholder
                // stays selected.
                index = getIndexInListState(stateModels, state);
                spnState.setSelection(index);

                // The state and district listeners also rebuild the lists below them when a
                // selection changes. Each delayed step therefore reloads its own list and then
                // selects by name, and the 200 ms gaps space each step after the selection that
                // fires those listeners.
                Handler handler = new Handler();
                int finalIndex = index;


                // Load districts, then select the district, then load and select the taluka
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StateModel stateModel1 = stateModels.get(finalIndex);
                        getDistrictList(stateModel1.getStateCode());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int finalIndex1;
                                finalIndex1 = getIndexInListDistrict(districtModels, district);

                                spnDistrict.setSelection(finalIndex1);

                                handler.postDelayed(() -> {
                                    int finalIndex2;
                                    DistrictModel districtModel1 = districtModels.get(finalIndex1);
                                    getTalukaList(districtModel1.getDistrictCode());
                                    // The taluka list was rebuilt just above on the same thread,
                                    // so this lookup runs against the new list.
                                    finalIndex2 = getIndexInListTaluka(talukaModels, taluka);

                                    spnTaluka.setSelection(finalIndex2);


                                }, 200);
                            }
                        }, 200);

                    }
                }, 200);

                // With no saved territory, the options are fetched from the server and the label
                // is set to "NA", which validate treats as no choice made.
                if (TextUtils.isEmpty(territory)) {

                    getTerritoryList(Preferences.get(context, Constants.EMP_CODE));

                    txtTerritoryUser.setText("NA");
                } else {

                    llSpnTerritory.setVisibility(View.GONE);
                    txtTerritoryUser.setText(territory);
                }


                if (!TextUtils.isEmpty(genderValue)) {
                    if (genderValue.equalsIgnoreCase("M")) {
                        radioMale.setChecked(true);
                    } else if (genderValue.equalsIgnoreCase("F")) {
                        radioFemale.setChecked(true);
                    }
                }


                // For example, a GST_No of "ABCDE1234F" has 10 characters and sets isGST, while a
                // 15-character GSTIN leaves the flag unchanged.
                if (DistributorCodeId.length() == 10) {
                    isGST = true;
                }

                // When isGST is true, et_GST gets the PAN hint, the separate PAN field is hidden
                // and radioNoGst is checked. Otherwise the PAN field is shown and radioGst is
                // checked.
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


                yearTextInputEditText.setText(established_year);
                // et_GST passes through its AllCaps and length filters here, so a stored value
                // longer than 15 characters is cut to 15.
                et_GST.setText(DistributorCodeId);
                etAadharNumber.setText(AnotherDistributorCodeId);
                et_tradee_name.setText(SMNName);
                et_address.setText(BrandName);
                et_pincode.setText(plantTypeId);

                et_firm_name.setText(plantCategoryId);
                et_dist_name.setText(DistributorName);
                et_pan_number.setText(PAN_Number);
                et_mobile.setText(MobileNumber);

                et_mail.setText(Email_Id);
                et_ferti_lic.setText(FertilizerLicense);
                et_valid_date.setText(LicenseValidity);
                et_pesti_lic.setText(PesticideLicense);
                et_valid_date_license_pesticide.setText(PesticideValidity);
                et_other_lic.setText(OtherLicense);
                et_valid_date_license_other.setText(OtherValidity);
                et_distributor_date.setText(dob);
                et_flat_house.setText(flatNo);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Does the same as setDataFromAPI, but reads the JSON this fragment saved in Preferences.
     * Variables hold the values of the keys they are read from, not what their names suggest; for
     * example DistributorMobileNo holds PAN_Number and alsoDealer holds state. Syntax errors are
     * printed.
     */
    public void setDataIfAlreadyInPreferences() {
        String json = Preferences.get(context, "updateDistfirstdistdata");
        if (!TextUtils.isEmpty(json)) {
            try {

                // Parse the string into a JSON object
                JsonObject paramsInitial = JsonParser.parseString(json).getAsJsonObject();

                String established_year = getStringValue(paramsInitial, "Established_Date");
                String DistributorCodeId = getStringValue(paramsInitial, "GST_No");
                String AnotherDistributorCodeId = getStringValue(paramsInitial, "aadharNo");
                String SMNName = getStringValue(paramsInitial, "Trade_Name");
                String BrandName = getStringValue(paramsInitial, "Address"); // Address
                String plantTypeId = getStringValue(paramsInitial, "PinCode"); // PinCode
                String plantCategoryId = getStringValue(paramsInitial, "FirmName"); // FirmName
                String DistributorName = getStringValue(paramsInitial, "Distributor_Name");
                String flatNo = getStringValue(paramsInitial, "flatNo");
                String dob = getStringValue(paramsInitial, "dob");

                String DistributorMobileNo = getStringValue(paramsInitial, "PAN_Number");
                String DistributorMobileNoQuestion = getStringValue(paramsInitial, "MobileNumber");
                String BankAccountNo = getStringValue(paramsInitial, "Email_Id");
                String OtherBankAccountNo = getStringValue(paramsInitial, "FertilizerLicense");
                String BankType = getStringValue(paramsInitial, "LicenseValidity");
                String otherBankType = getStringValue(paramsInitial, "PesticideLicense");
                String bankQuestions = getStringValue(paramsInitial, "PesticideValidity");
                String transportQuestions = getStringValue(paramsInitial, "OtherLicense");
                String transportaddress = getStringValue(paramsInitial, "OtherValidity");
                String alsoDealer = getStringValue(paramsInitial, "state");
                String alsoDealerWithCompany = getStringValue(paramsInitial, "district");

                String newBrands = getStringValue(paramsInitial, "taluka");
                String newBrandsQuestions = getStringValue(paramsInitial, "territory");

                String genderValue = getStringValue(paramsInitial, "gender");


                // An unknown state name falls back to index 0, the placeholder, and the district
                // and taluka lookups that follow then resolve against the placeholder's lists.
                int index = getIndexInListState(stateModels, alsoDealer);
                spnState.setSelection(index);

                int finalIndex = index;

                // The territory label is set from the saved value with no server call. An empty
                // saved territory gives an empty label, not "NA".
                llSpnTerritory.setVisibility(View.GONE);
                txtTerritoryUser.setText(newBrandsQuestions);


                if (!TextUtils.isEmpty(genderValue)) {
                    if (genderValue.equalsIgnoreCase("M")) {
                        radioMale.setChecked(true);
                    } else if (genderValue.equalsIgnoreCase("F")) {
                        radioFemale.setChecked(true);
                    }
                }

                // The same 200 ms chain as in setDataFromAPI. Districts are reloaded and selected
                // by name first, then talukas for the chosen district.
                Handler handler = new Handler();

                // Load districts, then select the district, then load and select the taluka
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StateModel stateModel = stateModels.get(finalIndex);
                        getDistrictList(stateModel.getStateCode());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int finalIndex1 = getIndexInListDistrict(districtModels, alsoDealerWithCompany);

                                spnDistrict.setSelection(finalIndex1);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DistrictModel districtModel = districtModels.get(finalIndex1);
                                        getTalukaList(districtModel.getDistrictCode());
                                        int finalIndex = getIndexInListTaluka(talukaModels, newBrands);

                                        spnTaluka.setSelection(finalIndex);


                                    }
                                }, 200);
                            }
                        }, 200);
                    }
                }, 200);


                // A 10-character saved GST_No marks the page as having a PAN in et_GST, and the
                // layout below is switched to match.
                if (DistributorCodeId.length() == 10) {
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


                yearTextInputEditText.setText(established_year);
                et_GST.setText(DistributorCodeId);
                etAadharNumber.setText(AnotherDistributorCodeId);
                et_tradee_name.setText(SMNName);
                et_address.setText(BrandName);
                et_pincode.setText(plantTypeId);

                et_firm_name.setText(plantCategoryId);
                et_dist_name.setText(DistributorName);
                et_pan_number.setText(DistributorMobileNo);
                et_mobile.setText(DistributorMobileNoQuestion);
                et_mail.setText(BankAccountNo);
                et_ferti_lic.setText(OtherBankAccountNo);
                et_valid_date.setText(BankType);
                et_pesti_lic.setText(otherBankType);
                et_valid_date_license_pesticide.setText(bankQuestions);
                et_other_lic.setText(transportQuestions);
                et_valid_date_license_other.setText(transportaddress);
                et_distributor_date.setText(dob);
                et_flat_house.setText(flatNo);


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an alert that Back cannot close. Nothing is shown while the host activity is
     * finishing. The finishing check uses the context field, while the dialog and the intent use
     * the context parameter.
     */
    public void showAlertDialogOkDownload(String title, String message, final Context context) {
        if (!((Activity) this.context).isFinishing()) {

            AlertDialogBuilder alert = new AlertDialogBuilder((Activity) context);
            alert.headerTxt = title;
            alert.headerBgColor = R.color.white;
            alert.headerTxtColor = alert.bodyMsgColor = R.color.black;
            alert.actionBgColor = R.color.colorPrimary;
            alert.bodyMsg = StringUtils.concat("    ", message, "    ");
            alert.closeOnBackTap = false;
            String positiveText = context.getString(R.string.ok);
            DialogClickListener positiveListener = new DialogClickListener() {
                @Override
                public void onClick() {

                    alert.closeOnBackTap = true;
                    // OK opens DownloadMasterDataNewActivity with isFromUserDialog set to true
                    // only when the host is UpdateDistributorOnboardingMainActivity. Under any
                    // other host, OK starts nothing.
                    if (getActivity() instanceof UpdateDistributorOnboardingMainActivity) {
                        Intent intent = new Intent(context, DownloadMasterDataNewActivity.class);
                        intent.putExtra("isFromUserDialog", true);
                        context.startActivity(intent);
                    }
                }

            };
            alert.positiveTxt = positiveText;
            alert.positiveClick = positiveListener;


            alert.show();

        }
    }


    /**
     * Year picker. It opens on the first day of the current year, hides the platform "day" and
     * "month" columns found by id, and blocks dates after today. The chosen year is written padded
     * to four digits, so year 987 is written as "0987".
     */
    public void showYearPickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.YearPickerDialogTheme,

                // Set listener for when a date is selected
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String formattedDate = String.format(Locale.US, "%04d", year);
                        yearTextInputEditText.setText(formattedDate); // Display the selected year in the year field
                    }
                },
                year, 0, 1);

        // Hide the day and month spinner
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
        datePicker.findViewById(getResources().getIdentifier("month", "id", "android")).setVisibility(View.GONE);
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure. It marks or focuses that
     * field and usually shows a toast, then returns false. Any unexpected exception is rethrown
     * unchecked rather than returned as false.
     */
    public boolean validate() {
        try {

            // When isGST is false, et_GST must hold a valid GSTIN. When it is true, the same field
            // must contain a PAN, and a PAN that fails only sets the field error, with no toast.
            if (!isGST) {
                // GST number
                String message = "Please enter GST number";
                String uid = et_GST.getText().toString().trim();
                if (TextUtils.isEmpty(uid)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    et_GST.setError("Required");
                    et_GST.requestFocus();
                    return false;
                }
                if (!isValidGST(uid)) {
                    message = "Please enter a correct GST number";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    et_GST.setError("Invalid");
                    et_GST.requestFocus();
                    return false;
                }


            } else {
                //  panNumber
                String pan = et_GST.getText().toString().trim();
                String message = "Please enter PAN number";
                if (TextUtils.isEmpty(pan)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    et_GST.requestFocus();
                    et_GST.setError("Required");
                    return false;
                }
                if (!isValidPanNumber(pan)) {
                    et_GST.requestFocus();
                    et_GST.setError("Invalid");
                    return false;
                }
            }


            String put_tradee_name = "Please enter trade name";
            if (TextUtils.isEmpty(et_tradee_name.getText().toString().trim())) {
                Toast.makeText(context, put_tradee_name, Toast.LENGTH_SHORT).show();
                et_tradee_name.setError("Required");
                et_tradee_name.requestFocus();
                return false;
            }

            String put_firm_name = "Please enter firm name";
            if (TextUtils.isEmpty(et_firm_name.getText().toString().trim())) {
                Toast.makeText(context, put_firm_name, Toast.LENGTH_SHORT).show();
                et_firm_name.setError("Required");
                et_firm_name.requestFocus();
                return false;
            }

            String yearEnteredString = yearTextInputEditText.getText().toString().trim();
            // Check if field is empty
            if (TextUtils.isEmpty(yearEnteredString)) {
                Toast.makeText(context, "Please enter Establishment Year", Toast.LENGTH_SHORT).show();
                yearTextInputEditText.setError("Required");
                yearTextInputEditText.requestFocus();
                return false;
            }


            // Get the current year
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                currentYear = LocalDate.now().getYear();
            }
            // Check if the year is in the future
            try {
                // For example, "2x" throws NumberFormatException and is reported as an invalid
                // format. A year above the current one is rejected as future. "999" passes here,
                // and isValidYear below rejects it.
                int enteredYear = Integer.parseInt(yearEnteredString);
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


            // Reads the same field again. Empty input was already rejected above, so only the
            // four-digit check can fail here.
            String yearEnteredString1 = yearTextInputEditText.getText().toString().trim();

            // Check if the field is empty
            if (TextUtils.isEmpty(yearEnteredString1)) {
                Toast.makeText(context, "Please select the Year of Establishment", Toast.LENGTH_SHORT).show();
                yearTextInputEditText.setError("Required");
                yearTextInputEditText.requestFocus();
                return false;
            }

            // Check if the year format is valid (4-digit year)
            if (!isValidYear(yearEnteredString1)) {
                Toast.makeText(context, "Please enter a valid 4-digit year for Establishment", Toast.LENGTH_SHORT).show();
                yearTextInputEditText.setError("Invalid");
                yearTextInputEditText.requestFocus();
                return false;
            }


            String put_dist_name = "Please enter distributor name";
            if (TextUtils.isEmpty(et_dist_name.getText().toString().trim())) {
                Toast.makeText(context, put_dist_name, Toast.LENGTH_SHORT).show();
                et_dist_name.requestFocus();
                et_dist_name.setError("Required");
                return false;
            }


            String genderValue = "Please select distributor gender";
            // gender is set only by the radio listener, so an empty value means neither radio
            // button has been checked.
            if (TextUtils.isEmpty(gender)) {
                Toast.makeText(context, genderValue, Toast.LENGTH_SHORT).show();
                return false;
            }

            String put_dist_date = "Please enter distributor date of birth";
            if (TextUtils.isEmpty(et_distributor_date.getText().toString().trim())) {
                Toast.makeText(context, put_dist_date, Toast.LENGTH_SHORT).show();
                et_distributor_date.requestFocus();
                et_distributor_date.setError("Required");
                return false;
            }

            String put_pan_number = "Please enter PAN number";
            String pan = et_pan_number.getText().toString().trim();
            if (TextUtils.isEmpty(pan)) {
                Toast.makeText(context, put_pan_number, Toast.LENGTH_SHORT).show();
                et_pan_number.requestFocus();
                et_pan_number.setError("Required");
                return false;
            }
            // Uses the find-based PAN check, and a failure marks the field without a toast.
            if (!isValidPanNumber(pan)) {
                et_pan_number.requestFocus();
                et_pan_number.setError("Invalid");
                return false;
            }

            String put_aadhar_number = "Please enter Aadhar number";
            String aadhar = etAadharNumber.getText().toString().trim();
            if (TextUtils.isEmpty(aadhar)) {
                Toast.makeText(context, put_aadhar_number, Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Required");
                etAadharNumber.requestFocus();
                return false;
            }
            // The Aadhaar number passes only if VerhoeffAlgorithm.isValidAdhar accepts the trimmed
            // text.
            if (!VerhoeffAlgorithm.isValidAdhar(aadhar)) {
                put_aadhar_number = "Please enter a correct Aadhar number";
                Toast.makeText(context, put_aadhar_number, Toast.LENGTH_SHORT).show();
                etAadharNumber.setError("Invalid");
                etAadharNumber.requestFocus();
                return false;
            }

            String put_mobile = "Please enter mobile number";
            String mob = et_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(mob)) {
                Toast.makeText(context, put_mobile, Toast.LENGTH_SHORT).show();
                et_mobile.setError("Required");
                et_mobile.requestFocus();
                return false;
            }
            // Only a minimum of 10 characters is checked here; init installs no filter on
            // et_mobile.
            if (mob.length() < 10) {
                String message1 = "Please enter valid mobile number";
                Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
                et_mobile.setError("Invalid");
                et_mobile.requestFocus();
                return false;
            }
            String put_correspondent_email_id = "Please enter email";
            String email = et_mail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(context, put_correspondent_email_id, Toast.LENGTH_SHORT).show();
                et_mail.setError("Required");
                et_mail.requestFocus();
                return false;
            }
            if (!isValidEmail(email)) {
                put_correspondent_email_id = "Please enter valid mail id";
                Toast.makeText(context, put_correspondent_email_id, Toast.LENGTH_SHORT).show();
                et_mail.requestFocus();
                et_mail.setError("invalid");
                return false;
            }

            String stateSelection = "Please select State";
            // Position 0 is each spinner's placeholder. performClick opens the spinner so the user
            // can choose.
            if (spnState.getSelectedItemPosition() == 0) {
                Toast.makeText(context, stateSelection, Toast.LENGTH_SHORT).show();
                spnState.performClick();
                return false;
            }

            String districtSelection = "Please select District";
            if (spnDistrict.getSelectedItemPosition() == 0) {
                Toast.makeText(context, districtSelection, Toast.LENGTH_SHORT).show();
                spnDistrict.performClick();
                return false;
            }

            String talukaSelection = "Please select Taluka";
            if (spnTaluka.getSelectedItemPosition() == 0) {
                Toast.makeText(context, talukaSelection, Toast.LENGTH_SHORT).show();
                spnTaluka.performClick();
                return false;
            }


            // A label of "NA" always fails. With nothing chosen in the spinner, it is opened;
            // otherwise the user is told to use the Edit option.
            if (txtTerritoryUser.getText().toString().equalsIgnoreCase("NA")) {
                String territorySelection = "Please select Territory";
                if (spnTerritory.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, territorySelection, Toast.LENGTH_SHORT).show();
                    spnTerritory.performClick();
                    return false;
                } else {
                    territorySelection = "Please select Territory from Edit option";
                    Toast.makeText(context, territorySelection, Toast.LENGTH_SHORT).show();
                    return false;
                }

            }


            String put_address = "Please enter address";
            if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                Toast.makeText(context, put_address, Toast.LENGTH_SHORT).show();
                et_address.setError("Required");
                et_address.requestFocus();
                return false;
            }

            String put_pincode = "Please enter pincode";
            if (TextUtils.isEmpty(et_pincode.getText().toString().trim())) {
                Toast.makeText(context, put_pincode, Toast.LENGTH_SHORT).show();
                et_pincode.setError("Required");
                et_pincode.requestFocus();
                return false;
            }

            String put_ferti_lic = "Please enter fertilizer license";
            if (TextUtils.isEmpty(et_ferti_lic.getText().toString().trim())) {
                Toast.makeText(context, put_ferti_lic, Toast.LENGTH_SHORT).show();
                et_ferti_lic.setError("Required");
                et_ferti_lic.requestFocus();
                return false;
            }

            String put_valid_date = "Please enter license validity";
            if (TextUtils.isEmpty(et_valid_date.getText().toString().trim())) {
                Toast.makeText(context, put_valid_date, Toast.LENGTH_SHORT).show();
                et_valid_date.setError("Required");
                et_valid_date.requestFocus();
                return false;
            }

            String put_valid_date_license_pesticide = et_valid_date_license_pesticide.getText().toString().trim();

            String put_pesti_lic = "Please enter pesticide license";
            // Licence and validity must come in pairs. A validity without a licence is rejected
            // here, and a licence without a validity is rejected below. The pesticide and other
            // pairs may be left empty together, while the fertilizer licence and its validity are
            // always required.
            if (TextUtils.isEmpty(et_pesti_lic.getText().toString()) && !TextUtils.isEmpty(put_valid_date_license_pesticide)) {
                Toast.makeText(context, put_pesti_lic, Toast.LENGTH_SHORT).show();
                et_pesti_lic.setError("Required");
                et_pesti_lic.requestFocus();
                return false;
            }

            String put_valid_date_license_other = et_valid_date_license_other.getText().toString().trim();

            String put_other_lic = "Please enter other license";
            if (TextUtils.isEmpty(et_other_lic.getText().toString()) && !TextUtils.isEmpty(put_valid_date_license_other)) {
                Toast.makeText(context, put_other_lic, Toast.LENGTH_SHORT).show();
                et_other_lic.setError("Required");
                et_other_lic.requestFocus();
                return false;
            }


            // The licence text is trimmed for this check, so a licence of only spaces does not
            // require a validity date.
            if (!TextUtils.isEmpty(et_pesti_lic.getText().toString().trim()) && TextUtils.isEmpty(put_valid_date_license_pesticide)) {
                Toast.makeText(context, "Please enter pesticide license validity", Toast.LENGTH_SHORT).show();
                et_valid_date_license_pesticide.setError("Required");
                et_valid_date_license_pesticide.requestFocus();
                return false;
            }

            if (!TextUtils.isEmpty(et_other_lic.getText().toString().trim()) && TextUtils.isEmpty(put_valid_date_license_other)) {
                Toast.makeText(context, "Please enter other license validity", Toast.LENGTH_SHORT).show();
                et_valid_date_license_other.setError("Required");
                et_valid_date_license_other.requestFocus();
                return false;
            }


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;

    }
}
