/*
 * Builds a summary report screen: the user picks a person in a sales hierarchy and a date range,
 * the fragment posts the range to the summary-report API for that person's code, and a non-empty
 * JSON object reply opens SummaryDataActivity with the raw text. The stored role decides in
 * initValuesData which chained spinners appear. NM, ZM, RBM and TBM lists come from the local
 * database, each spinner's choice loading the next level, while MDO lists come from the server.
 * The fields userCode, username, startDateString and endDateString are shared state, written by
 * the spinners, the user-selection dialog, saved preferences and the date picker, and read by
 * validation and the request. onResume runs after onCreateView, so a saved selection and the
 * re-parsed displayed dates override whatever setup wrote.
 */
package com.alnolix.connectplus.activities;
import androidx.core.util.Pair;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.SummaryDataActivity;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.DateRangeCallback;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener of CustomUserSelectionMDODialog, so a user picked in that dialog
 * arrives in onUserSelected.
 */
public class SummaryReportFragment extends Fragment implements UserSelectionListener {
    MaterialButton btnEditUser;
    Context context;
    TextView txt_select_usercode, txt_selected_username;
    TextView txtRbmName, txtNMName, txtlblTBM, lblZM, txtnodata, lblSelection, lblNM;
    private LinearLayout lin_rbm_tbm, lin_tbm, lin_mdo, lin_zm_nm;
    private AppCompatButton extendedFloatingActionButton;
    ProgressDialog pDialog;
    public Messageclass msclass;
    /**
     * Formatter in the default time zone that onResume uses to turn parsed display dates back into
     * the yyyy-MM-dd form the API request sends.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    RelativeLayout relSelectedUser;
    private DBCreation mDatabase;
    /**
     * Employee code the report is requested for. Several paths write it (role setup, the TBM
     * spinner, the selection dialog, saved preferences), and the last write before the submit
     * button is pressed wins. Validation rejects it while it is empty.
     */
    private String userCode = "";
    private String username = "";
    private TextInputEditText edtTravelDates;
    private SearchableSpinner search_spn_rbm, search_spn_tbm, search_spn_zm, search_spn_nm;
    /**
     * Model lists behind the spinners. Spinner position i is read as list index i, so each list
     * must hold the same entries in the same order as the labels its adapter shows, with the
     * placeholder at index 0.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * Range ends in yyyy-MM-dd form. Both start as null, and validation treats null as not chosen.
     */
    String startDateString, endDateString;
    /**
     * Filled by getMDOList with a "Select MDO" placeholder (code "0") ahead of the server's users.
     */
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI is called before any listener below is attached, because the spinners, the submit
        // button and the date field are only assigned there. initValuesData runs last, so the
        // listeners are already in place when the first adapters are set.
        View v = inflater.inflate(R.layout.activity_travel_all_report, container, false);
        FragmentActivity activity = getActivity();
        context = activity;
        msclass = new Messageclass(activity);

        mDatabase = new DBCreation(context);
        initUI(v);

        // These views belong to the selected-user row that setselectedUser shows or hides.
        btnEditUser = v.findViewById(R.id.btnEditUser);
        txt_select_usercode = v.findViewById(R.id.txt_select_usercode);
        txt_selected_username = v.findViewById(R.id.txt_selected_username);
        relSelectedUser = v.findViewById(R.id.relSelectedUser);
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
        // Submitting requests the report only when validation passes. A failed check has already
        // shown its own message.
        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validation()) {
                    return;
                } else {
                    getTravelReportDataAPI();
                }
            }
        });
        edtTravelDates.setOnClickListener(v1 -> showDateRangePicker(SummaryReportFragment.this, v1));

        // The spinners form a cascade: an NM choice loads its ZMs, a ZM choice its RBMs, an RBM
        // choice its TBMs, and a TBM choice its MDOs and the report code. Position 0 is the
        // placeholder row, so choosing it loads nothing and leaves the lower lists as they are.
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Nothing loads for position 0. For any other position one of the two branches
                // calls getTBMListOffline, because a role cannot equal both "5" and "8", so every
                // role loads TBMs for the chosen RBM.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (position != 0) {
                    // The MDO fetch and userCode take the same TBM, so picking a TBM makes that
                    // TBM the report subject until something else writes userCode.
                    getMDOList(tbmuserList.get(position).getEmp_code());
                    userCode = tbmuserList.get(position).getEmp_code();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initValuesData();
        return v;
    }

    /**
     * Static bridge that lets outside code open this fragment's private range picker with an
     * explicit instance.
     */
    public static void showDateRangePicker(SummaryReportFragment fragmentJava, View view) {
        fragmentJava.pickDateRange(view);
    }

    /**
     * Static bridge that hands a picked range to the private handler of the given fragment
     * instance.
     */
    public static void applyDateRange(SummaryReportFragment fragmentJava, Pair dateRange) {
        fragmentJava.onDateRangeSelected(dateRange);
    }

    /**
     * Converts the picked millis to the yyyy-MM-dd strings the API takes, then shows both ends
     * joined by "|". onResume splits on that same "|", so the separator must stay. The picked
     * millis are UTC midnights, so they are formatted in UTC.
     */
    private void onDateRangeSelected(Pair selectedDates) {
        // The casts rely on the picker's Pair holding Long millis for both ends.
        Long startDate = (Long) selectedDates.first;
        Long endDate = (Long) selectedDates.second;
        Date startDateD = new Date(startDate);
        Date endDateD = new Date(endDate);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateString = utcFormat.format(startDateD).toString();
        endDateString = utcFormat.format(endDateD).toString();
        // The output of Utils.parseDateToddMMyyyy must be the "dd MMM, yy" text that onResume
        // parses. If onResume cannot parse it, the strings set here stay unchanged.
        String txtDteRange = Utils.parseDateToddMMyyyy(startDateString) + "|" + Utils.parseDateToddMMyyyy(endDateString);
        edtTravelDates.setText(txtDteRange);
    }

    private void pickDateRange(View view) {
        MaterialDatePicker.Builder dateRangePickerBuilder = MaterialDatePicker.Builder.dateRangePicker();
        // Preselects the range from the first day of the current month to today, both as UTC
        // midnights, which matches the UTC formatting in onDateRangeSelected. Input mode 0 opens
        // the calendar view rather than text entry.
        dateRangePickerBuilder.setSelection(new Pair(MaterialDatePicker.thisMonthInUtcMilliseconds(), MaterialDatePicker.todayInUtcMilliseconds()));
        dateRangePickerBuilder.setTitleText("Select Range dates");
        dateRangePickerBuilder.setInputMode(0);

        MaterialDatePicker dateRangesSelectorDialog = dateRangePickerBuilder.build();
        dateRangesSelectorDialog.show(getActivity().getSupportFragmentManager(), dateRangesSelectorDialog.toString());

        // The listeners are attached after show but before any button can be pressed. A confirmed
        // range goes through DateRangeCallback, and cancelling keeps the earlier range and
        // strings.
        dateRangesSelectorDialog.addOnPositiveButtonClickListener(new DateRangeCallback(this, 1));
        dateRangesSelectorDialog.addOnNegativeButtonClickListener(v -> {

        });

    }


    /**
     * Routes the raw report reply. An empty reply shows the no-data view and a toast. Text that is
     * neither a JSON object nor an array is toasted as it is. A non-empty JSON object opens
     * SummaryDataActivity with the raw text plus the current userCode and username, and an empty
     * object only toasts. A JSON array passes isJSONValid but fails new JSONObject, so "[1]" ends
     * in "Error parsing JSON".
     */
    private void setData(String response) {
        // The progress dialog shown by getTravelReportDataAPI is closed here, because that
        // request's success callback does not close it itself.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        if (!TextUtils.isEmpty(response)) {
            if (isJSONValid(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.length() > 0) {
                        Intent intent = new Intent(context, SummaryDataActivity.class);
                        intent.putExtra("summaryData", response);
                        intent.putExtra("userCode", userCode);
                        intent.putExtra("username", username);

                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();


        } else {
            txtnodata.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the NM adapter from the model list. Index 0, the placeholder, shows its name alone,
     * and each later entry gets a label that the StringUtils helpers build with "(" and ")". An
     * empty list still gets a single "Select NM" row, so the spinner always has an adapter.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        ArrayList<String> stringList = new ArrayList<>();

        if (nmuserList.size() > 0) {
            for (int i = 0; i < nmuserList.size(); i++) {
                if (i == 0)
                    stringList.add(nmuserList.get(i).getUsername());
                else {
                    StringBuilder tbm = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(nmuserList.get(i), tbm, "(", nmuserList, i), tbm, ")", stringList);
                }
            }
        } else {
            stringList.add("Select NM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, stringList);
        search_spn_nm.setAdapter(dataAdapter);

    }

    /**
     * Binds the TBM spinner. A TBM whose employee code is already listed, including one equal to
     * the placeholder's "0", is dropped from both the labels and the model list.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> userList) {
        ArrayList<String> stringList = new ArrayList<>();
        HashSet<String> empCodes = new HashSet<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String empCode = userList.get(i).getEmp_code();

                // Skip users whose employee code was already listed
                if (!empCodes.contains(empCode)) {
                    empCodes.add(empCode);
                    if (i == 0)
                        stringList.add(userList.get(i).getUsername());
                    else
                        stringList.add(userList.get(i).getUsername() + "(" + empCode + ")");
                } else {
                    // Removing the duplicate from the model list itself keeps list indices equal
                    // to spinner positions. Stepping i back makes the loop read the entry that
                    // shifted into slot i. Example: codes [0, A, B, A] give the labels "Select
                    // TBM", "nameA(A)" and "nameB(B)", and the list shrinks to [0, A, B].
                    userList.remove(i);
                    i--;
                }
            }
        } else if (userList.size() == 0) {
            // With no TBMs the whole TBM row is hidden, and a lone "Select TBM" label keeps the
            // spinner populated.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            stringList.add("Select TBM");
        } else {
            stringList.add("Select TBM");

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, stringList);
        search_spn_tbm.setAdapter(dataAdapter);

    }

    /**
     * Uses the same label scheme as setNMList to feed the RBM spinner, with "Select RBM" as the
     * only row when the list is empty.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userList) {
        ArrayList<String> stringList = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (i == 0)
                    stringList.add(userList.get(i).getUsername());
                else {
                    StringBuilder tbm = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(userList.get(i), tbm, "(", userList, i), tbm, ")", stringList);
                }
            }
        } else {
            stringList.add("Select RBM");

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, stringList);
        search_spn_rbm.setAdapter(dataAdapter);
    }

    /**
     * Uses the same label scheme as setNMList to feed the ZM spinner, with "Select ZM" as the only
     * row when the list is empty.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        ArrayList<String> stringList = new ArrayList<>();
        if (nmuserList.size() > 0) {
            for (int i = 0; i < nmuserList.size(); i++) {
                if (i == 0)
                    stringList.add(nmuserList.get(i).getUsername());
                else {
                    StringBuilder tbm = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(nmuserList.get(i), tbm, "(", nmuserList, i), tbm, ")", stringList);
                }
            }
        } else {
            stringList.add("Select ZM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, stringList);
        search_spn_zm.setAdapter(dataAdapter);
    }

    /**
     * Tells the user to view self visits in another tab. YES switches the host to its first tab
     * only when the host is TravelReportFarmerVisitTabActivity; otherwise, as with NO, the dialog
     * just closes.
     */
    private void showAndNAvigateToSelf() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Field Connect");
        alertDialogBuilder.setMessage("" + "Please navigate to My reports Tab for self visits report");

        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        Activity parentActivity = getActivity();
                        if (parentActivity instanceof TravelReportFarmerVisitTabActivity) {
                            ((TravelReportFarmerVisitTabActivity) parentActivity).swicttoFirst();

                        }

                    }
                });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close the dialog
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showUserSelectionDialog() {

        CustomUserSelectionMDODialog customuserSelectionDialog = new CustomUserSelectionMDODialog(context);
        // The fragment is registered as the listener before the dialog's check runs, so any
        // selection the dialog produces comes back through onUserSelected.
        customuserSelectionDialog.setUserSelectionListener(this);
        customuserSelectionDialog.checkIfDataDownloaded(context);

    }

    /**
     * Roles "1", "2", "3", "4" and "9" must pick a real TBM row even when userCode already holds
     * their own code from initValuesData. Every role then needs a non-empty userCode and both
     * range ends. The checks run in that order, so only the first missing item is reported. Role
     * "0" is not in the TBM check, so its report can go out for a user chosen only through the
     * selection dialog.
     */
    private boolean validation() {
        try {
            if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                    Preferences.getRole(context).equalsIgnoreCase("9") ||
                    Preferences.getRole(context).equalsIgnoreCase("1") ||
                    Preferences.getRole(context).equalsIgnoreCase("3") ||
                    Preferences.getRole(context).equalsIgnoreCase("2")) {
                if (search_spn_tbm.getSelectedItemPosition() == 0) {
                    msclass.showMessage("Please select user TBM");
                    return false;
                }
            }
            if (TextUtils.isEmpty(userCode)) {
                msclass.showMessage("Please select user TBM/MDO");
                return false;
            } else if (TextUtils.isEmpty(startDateString)) {
                msclass.showMessage("Please select initial date in range");
                return false;
            } else if (TextUtils.isEmpty(endDateString)) {
                msclass.showMessage("Please select final date in range");
                return false;
            }


        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Warns only when the isMasterDownloaded flag is unset and the userMasterListData table has no
     * rows. Either a set flag or a single row keeps it silent.
     */
    public void checkIfDataDownloaded() {
        if (!Preferences.getBool(context, "isMasterDownloaded")) {
            // Check if the userMasterListData table is empty
            String query = "select  *  from userMasterListData";
            if (StringUtils.countRows(mDatabase, query, null) == 0) {
                // Table is empty, show alert dialog
                showAlertDialogOk("Error", "Please Download Data for user data", context);
            }
        }
    }


    /**
     * Fetches the users under the given code from the server into mdouserList, as a "Select MDO"
     * placeholder (code "0") followed by the reply's users. An empty or missing list, a failure or
     * a transport error leaves the list empty. Every callback closes the progress dialog, and HTTP
     * 429 skips the error toast. Without a network it opens NoInternetConnectionActivity as a new
     * task with CLEAR_TOP instead.
     */
    public void getMDOList(String usercode) {
        String USERCODE = usercode;
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(USERCODE).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void failure(String message, int code) {
                    pDialog.dismiss();
                    mdouserList.clear();
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    mdouserList.clear();
                }

                @Override
                public void success(TbmModel model, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (model.getUserList() != null && model.getUserList().size() > 0) {

                        mdouserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select MDO");
                        tbmDataModel.setEmp_code("0");
                        mdouserList.add(tbmDataModel);
                        mdouserList.addAll(model.getUserList());

                    } else {
                        mdouserList.clear();

                    }
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Builds the NM list from the local database behind a placeholder and binds it. The NM
     * spinner's listener then drives the ZM list.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(item);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }

    /**
     * Loads the RBMs stored under the given ZM code into the RBM spinner, placeholder first.
     */
    public void getRBMListOffline(String userCode) {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(item);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(userCode));
        setUserList(rbmuserList);
    }

    /**
     * Server counterpart of getTBMListOffline. On success the list becomes the "Select TBM"
     * placeholder plus the reply; otherwise it is emptied, and setTBMList then hides the TBM row.
     * Without a network it does nothing, and unlike getMDOList it opens no offline screen.
     */
    public void getTBMList(String rbmCode) {
        String rbmUserCode = rbmCode;
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(rbmUserCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void failure(String message, int code) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                }

                @Override
                public void success(TbmModel model, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (model.getUserList() != null && model.getUserList().size() > 0) {
                        tbmuserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select TBM");
                        tbmDataModel.setEmp_code("0");
                        tbmuserList.add(tbmDataModel);
                        tbmuserList.addAll(model.getUserList());
                        setTBMList(tbmuserList);
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);
                    }
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fills the TBM spinner for the given RBM code from the local database, after the placeholder.
     */
    public void getTBMListOffline(String rbmUserCode) {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(item);
        // For these roles the logged-in user is listed right after the placeholder, so they can
        // report on themselves. If the database also returns them, setTBMList drops that later
        // copy.
        if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                Preferences.getRole(context).equalsIgnoreCase("9") ||
                Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("2") ||
                Preferences.getRole(context).equalsIgnoreCase("1")) {

            // This local DBCreation shadows the field and serves only the lookup of the logged-in
            // user. The TBM query below still uses the field.
            DBCreation mDatabase = new DBCreation(context);
            UserModel loggedInUser = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabase);

            TbmModel.TBMDataModel selfuser = new TbmModel.TBMDataModel();

            selfuser.setUsername(loggedInUser.getUsername());
            selfuser.setEmp_code(loggedInUser.getEmp_code());
            tbmuserList.add(selfuser);
        }

        tbmuserList.addAll(mDatabase.getTBMData(rbmUserCode));
        setTBMList(tbmuserList);
    }

    /**
     * Posts fromdate and todate in yyyy-MM-dd form, with userCode passed as a separate argument;
     * for example "2024-03-01" and "2024-03-05". The reply goes to setData, which closes the
     * progress dialog. Failures close it here and toast unless the code is 429, and a session
     * timeout also shows the unauthorised-user alert.
     */
    public void getTravelReportDataAPI() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("fromdate", startDateString);
            requestParams.addProperty("todate", endDateString);
            APIService.getInstance().initToken(context).getSummaryReport(userCode, requestParams).enqueue(new APICallBack<String>() {
                @Override
                public void failure(String message, int code) {
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                }

                @Override
                public void success(String model, Response<String> response) {
                    setData(model);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }


    /**
     * Server counterpart of getRBMListOffline for the RBM spinner. An empty reply resets the
     * spinner to "Select RBM" and shows an alert, but only while the host activity is not
     * finishing. context must be an Activity for that cast.
     */
    public void getUserList(String rbmCode) {
        String rbmUserCode = rbmCode;

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(rbmUserCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void failure(String message, int code) {
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    pDialog.dismiss();
                }

                @Override
                public void onFailure(String message) {
                    pDialog.dismiss();
                }

                @Override
                public void success(TbmModel model, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (model.getUserList() != null && model.getUserList().size() > 0) {
                        rbmuserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select RBM");
                        tbmDataModel.setEmp_code("0");
                        rbmuserList.add(tbmDataModel);

                        rbmuserList.addAll(model.getUserList());
                        setUserList(rbmuserList);
                    } else {
                        // The alert needs a live window, so nothing is reset or shown once the
                        // host is finishing.
                        if (!((Activity) context).isFinishing()) {
                            rbmuserList.clear();
                            setUserList(rbmuserList);
                            Utils.showAlertDialog("Error", "No data Found for Users ", context);
                        }
                    }
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads the ZMs stored under the given NM code into the ZM spinner, placeholder first.
     */
    public void getZMListOffline(String userCode) {
        TbmModel.TBMDataModel item = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(item);
        zmuserList.addAll(mDatabase.getZMData(userCode));
        setZMList(zmuserList);
    }


    /**
     * Must run before onCreateView attaches any listener. The progress dialog can be dismissed
     * with Back but not by a touch outside it.
     */
    public void initUI(View v) {

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        txtRbmName = v.findViewById(R.id.txtRbmName);
        txtlblTBM = v.findViewById(R.id.txtlblTBM);
        search_spn_rbm = v.findViewById(R.id.search_spn_rbm);
        lin_rbm_tbm = v.findViewById(R.id.lin_rbm_tbm);
        lin_tbm = v.findViewById(R.id.lin_tbm);
        lin_mdo = v.findViewById(R.id.lin_mdo);
        search_spn_tbm = v.findViewById(R.id.search_spn_tbm);
        extendedFloatingActionButton = v.findViewById(R.id.extendedFloatingActionButton);
        edtTravelDates = v.findViewById(R.id.edtTravelDates);
        txtnodata = v.findViewById(R.id.txtnodata);
        lblSelection = v.findViewById(R.id.lblSelection);
        search_spn_nm = v.findViewById(R.id.search_spn_nm);
        search_spn_zm = v.findViewById(R.id.search_spn_zm);
        lblZM = v.findViewById(R.id.lblZM);
        txtNMName = v.findViewById(R.id.txtNMName);
        lblNM = v.findViewById(R.id.lblNM);
        lin_zm_nm = v.findViewById(R.id.lin_zm_nm);
    }

    /**
     * Shows the part of the hierarchy that fits the stored role and sets the default report
     * subject. It ends with the master-data check.
     */
    public void initValuesData() {
        DBCreation mDatabase = new DBCreation(context);
        UserModel loggedInUser = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabase);

        // Roles "0", "1" and "2" see the full NM, ZM, RBM and TBM chain. Each level is first
        // filled from an empty parent code before any selection narrows it.
        if (Preferences.getRole(context).equalsIgnoreCase("0") ||
                Preferences.getRole(context).equalsIgnoreCase("1") ||
                Preferences.getRole(context).equalsIgnoreCase("2")) {
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.VISIBLE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
            // Role "3" reports on itself by default. Its own name fills the NM slot, relabelled
            // "ZM", and the RBM list is loaded under its own code, while the NM and ZM spinners
            // are hidden.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(loggedInUser, new StringBuilder(), "(", ")", txtNMName);
            getRBMListOffline(userCode);
            getTBMListOffline("");
            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
            lblNM.setVisibility(View.VISIBLE);
            lblNM.setText("ZM");

        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            // Roles "4" and "9" show their own name in the RBM slot and pick from the TBMs under
            // their own code. The ZM/NM section is hidden.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(loggedInUser, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(loggedInUser, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            // Roles "5" and "8" hide the whole hierarchy and only fetch the MDOs under their own
            // code, which also stays as the report subject.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);

            lin_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            getMDOList(userCode);
        } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            getMDOList(userCode);
        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {
            // Role "6" hides the RBM/TBM and MDO sections. setselectedUser resets its userCode to
            // its own code on every resume.
            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_mdo.setVisibility(View.GONE);
        } else {
            // Any other role reports on itself with the hierarchy hidden.
            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            userCode = Preferences.get(context, Constants.EMP_CODE);

        }
        checkIfDataDownloaded();
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array: "{}" and "[]" return true,
     * while "OK" returns false. Callers that need an object must still handle a valid array.
     */
    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonInString);
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first, so a saved report user, if any, replaces the userCode set during
        // initValuesData.
        setselectedUser();
        String trimmedDates = "";

        trimmedDates = edtTravelDates.getText().toString();


        // Restores the API date strings from the displayed text; for example "05 Mar, 24|09 Mar,
        // 24" becomes "2024-03-05" and "2024-03-09". Month names are parsed in the device locale,
        // and SimpleDateFormat resolves the two-digit year within its rolling century. If the text
        // does not split into two parts, or a part fails to parse, the strings keep their earlier
        // values.
        if (!trimmedDates.isEmpty()) {
            String[] parts = trimmedDates.split("\\|");
            if (parts.length == 2) {
                String startDate = parts[0];
                String endDate = parts[1];
                // Dates are shown in format "dd MMM, yy"
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yy", Locale.getDefault());
                    Date parsedStartDate = dateFormat.parse(startDate);
                    Date parsedEndDate = dateFormat.parse(endDate);

                    startDateString = sdf.format(parsedStartDate);
                    endDateString = sdf.format(parsedEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel emp_code) {
        // The choice is saved in preferences under the report keys, and the labels and fields are
        // then read back from there, so setselectedUser restores the same user on every later
        // resume.
        Preferences.save(context, "selectedusercodereport", emp_code.getEmp_code());
        Preferences.save(context, "selectedusernamereport", emp_code.getUsername());
        txt_selected_username.setText(Preferences.get(context, "selectedusernamereport"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodereport"));
        userCode = Preferences.get(context, "selectedusercodereport");
        username = Preferences.get(context, "selectedusernamereport");

    }

    /**
     * Called from onResume to decide whose report the screen targets and whether the selected-user
     * row is shown.
     */
    public void setselectedUser() {

        String Role = Preferences.getRole(context);
        // Role "6" always reports on its own code and never sees the selection row.
        if (Role.equalsIgnoreCase("6")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);

            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
        } else {
            String selectedUserCode = Preferences.get(context, "selectedusercodereport");
            String selectedUserName = Preferences.get(context, "selectedusernamereport");
            // A saved user counts only when both the code and the name are non-empty.
            if (!TextUtils.isEmpty(selectedUserCode) && !TextUtils.isEmpty(selectedUserName)) {
                txt_select_usercode.setText(selectedUserCode);
                txt_selected_username.setText(selectedUserName);
                userCode = selectedUserCode;
                username = selectedUserName;

                // Restoring a saved user also refreshes the MDO list for that code from the
                // server.
                getMDOList(userCode);
                relSelectedUser.setVisibility(View.VISIBLE);

                lblSelection.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                lblSelection.setVisibility(View.VISIBLE);

                // With nothing saved, these roles get the selection dialog automatically. Because
                // this runs from onResume, the dialog opens again on each resume until a user is
                // saved.
                if ((Role.equalsIgnoreCase("0") || Role.equals("1") || Role.equals("2") || Role.equals("3")
                        || Role.equalsIgnoreCase("4") || Role.equalsIgnoreCase("9")) && TextUtils.isEmpty(selectedUserCode)) {
                    showUserSelectionDialog();

                }
            }
        }
    }

    /**
     * Shows a custom alert that Back cannot dismiss, with the message padded by four spaces on
     * each side. The OK handler sets closeOnBackTap back to true. context must be an Activity for
     * the builder cast.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        message = StringUtils.concat("    ", message, "    ");
        builder.bodyMsg = message;
        builder.closeOnBackTap = false;
        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };

        builder.show();
    }

}
